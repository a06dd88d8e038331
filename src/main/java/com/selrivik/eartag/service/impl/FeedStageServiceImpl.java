package com.selrivik.eartag.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.selrivik.eartag.entity.FeedStage;
import com.selrivik.eartag.mapper.FeedStageMapper;
import com.selrivik.eartag.service.IFeedStageService;

import org.springframework.stereotype.Service;

/**
 * <p>
 * 养殖过程表 服务实现类
 * </p>
 *
 */
@Service
public class FeedStageServiceImpl extends ServiceImpl<FeedStageMapper, FeedStage> implements IFeedStageService {

}

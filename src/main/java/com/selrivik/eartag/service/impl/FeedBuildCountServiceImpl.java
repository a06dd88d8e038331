package com.selrivik.eartag.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.selrivik.eartag.entity.FeedBuildCount;
import com.selrivik.eartag.mapper.FeedBuildCountMapper;
import com.selrivik.eartag.service.IFeedBuildCountService;

import org.springframework.stereotype.Service;

/**
 * <p>
 * 料舍统计数量 服务实现类
 * </p>
 *
 */
@Service
public class FeedBuildCountServiceImpl extends ServiceImpl<FeedBuildCountMapper, FeedBuildCount> implements IFeedBuildCountService {

}

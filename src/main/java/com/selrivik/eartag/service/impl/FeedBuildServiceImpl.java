package com.selrivik.eartag.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.selrivik.eartag.entity.FeedBuild;
import com.selrivik.eartag.mapper.FeedBuildMapper;
import com.selrivik.eartag.service.IFeedBuildService;

import org.springframework.stereotype.Service;

/**
 * <p>
 * 料舍信息表 服务实现类
 * </p>
 *
 */
@Service
public class FeedBuildServiceImpl extends ServiceImpl<FeedBuildMapper, FeedBuild> implements IFeedBuildService {

}

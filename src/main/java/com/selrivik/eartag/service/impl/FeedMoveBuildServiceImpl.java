package com.selrivik.eartag.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.selrivik.eartag.entity.FeedMoveBuild;
import com.selrivik.eartag.mapper.FeedMoveBuildMapper;
import com.selrivik.eartag.service.IFeedMoveBuildService;

import org.springframework.stereotype.Service;

/**
 * <p>
 * 饲喂移动料舍表 服务实现类
 * </p>
 *
 */
@Service
public class FeedMoveBuildServiceImpl extends ServiceImpl<FeedMoveBuildMapper, FeedMoveBuild> implements IFeedMoveBuildService {

}

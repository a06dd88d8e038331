package com.selrivik.eartag.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.selrivik.eartag.entity.FeedEartagFlow;
import com.selrivik.eartag.mapper.FeedEartagFlowMapper;
import com.selrivik.eartag.service.IFeedEartagFlowService;

import org.springframework.stereotype.Service;

/**
 * <p>
 * 耳标流水 服务实现类
 * </p>
 *
 */
@Service
public class FeedEartagFlowServiceImpl extends ServiceImpl<FeedEartagFlowMapper, FeedEartagFlow> implements IFeedEartagFlowService {

}

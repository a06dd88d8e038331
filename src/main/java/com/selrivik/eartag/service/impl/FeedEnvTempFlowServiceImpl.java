package com.selrivik.eartag.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.selrivik.eartag.entity.FeedEnvTempFlow;
import com.selrivik.eartag.mapper.FeedEnvTempFlowMapper;
import com.selrivik.eartag.service.IFeedEnvTempFlowService;

import org.springframework.stereotype.Service;

/**
 * <p>
 * 温度环境耳标数据 服务实现类
 * </p>
 *
 */
@Service
public class FeedEnvTempFlowServiceImpl extends ServiceImpl<FeedEnvTempFlowMapper, FeedEnvTempFlow> implements IFeedEnvTempFlowService {

}

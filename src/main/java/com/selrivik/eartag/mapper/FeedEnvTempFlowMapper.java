package com.selrivik.eartag.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.selrivik.eartag.entity.FeedEnvTempFlow;

/**
 * <p>
 * 环境气温数据流水 Mapper 接口
 * </p>
 *
 */
public interface FeedEnvTempFlowMapper extends BaseMapper<FeedEnvTempFlow> {

}

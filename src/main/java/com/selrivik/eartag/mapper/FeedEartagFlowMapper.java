package com.selrivik.eartag.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.selrivik.eartag.entity.FeedEartagFlow;

/**
 * <p>
 * 耳标信息 Mapper 接口
 * </p>
 *
 */
public interface FeedEartagFlowMapper extends BaseMapper<FeedEartagFlow> {

}

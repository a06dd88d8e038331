package com.selrivik.eartag.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.selrivik.eartag.entity.FeedBuildCount;

/**
 * <p>
 * 数量、栋舍管理(核对) Mapper 接口
 * </p>
 *
 */
public interface FeedBuildCountMapper extends BaseMapper<FeedBuildCount> {

}

package com.selrivik.eartag.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.selrivik.eartag.entity.FeedMoveBuild;

/**
 * <p>
 * 移舍 Mapper 接口
 * </p>
 *
 */
public interface FeedMoveBuildMapper extends BaseMapper<FeedMoveBuild> {

}

package com.selrivik.eartag.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.selrivik.eartag.entity.FeedBuild;

/**
 * <p>
 * 栋舍 Mapper 接口
 * </p>
 *
 */
public interface FeedBuildMapper extends BaseMapper<FeedBuild> {

}

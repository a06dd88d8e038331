package com.selrivik.eartag.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.selrivik.eartag.entity.FeedAncestry;

/**
 * <p>
 * 血缘谱系 Mapper 接口
 * </p>
 *
 */
public interface FeedAncestryMapper extends BaseMapper<FeedAncestry> {

}

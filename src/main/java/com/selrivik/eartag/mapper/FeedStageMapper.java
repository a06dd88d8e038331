package com.selrivik.eartag.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.selrivik.eartag.entity.FeedStage;

/**
 * <p>
 * 阶段（字典） Mapper 接口
 * </p>
 *
 */
public interface FeedStageMapper extends BaseMapper<FeedStage> {

}

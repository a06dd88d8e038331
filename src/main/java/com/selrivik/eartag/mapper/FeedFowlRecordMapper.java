package com.selrivik.eartag.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.selrivik.eartag.entity.FeedFowlRecord;

/**
 * <p>
 * 存栏记录（自动生成） Mapper 接口
 * </p>
 *
 */
public interface FeedFowlRecordMapper extends BaseMapper<FeedFowlRecord> {

}

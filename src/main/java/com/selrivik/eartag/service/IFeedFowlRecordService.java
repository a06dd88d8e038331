/*
 * MyBatis-Plus service for FeedFowlRecord entities, adding one listing by building code that
 * returns a raw, untyped Map.
 */
package com.selrivik.eartag.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.selrivik.eartag.entity.FeedFowlRecord;

import java.util.Map;

public interface IFeedFowlRecordService extends IService<FeedFowlRecord> {
    Map listAll(String buildCode);
}

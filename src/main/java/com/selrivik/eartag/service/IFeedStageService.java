/*
 * MyBatis-Plus service for FeedStage entities, inheriting the generic CRUD operations with nothing
 * added.
 */
package com.selrivik.eartag.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.selrivik.eartag.entity.FeedStage;

public interface IFeedStageService extends IService<FeedStage> {
}

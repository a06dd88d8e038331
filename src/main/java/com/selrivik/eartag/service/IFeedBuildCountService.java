/*
 * MyBatis-Plus service for FeedBuildCount entities, inheriting the generic CRUD operations with
 * nothing added.
 */
package com.selrivik.eartag.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.selrivik.eartag.entity.FeedBuildCount;

public interface IFeedBuildCountService extends IService<FeedBuildCount> {
}

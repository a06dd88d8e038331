/*
 * MyBatis-Plus service for FeedBuild entities, inheriting the generic CRUD operations with nothing
 * added.
 */
package com.selrivik.eartag.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.selrivik.eartag.entity.FeedBuild;

public interface IFeedBuildService extends IService<FeedBuild> {
}

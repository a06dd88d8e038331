/*
 * MyBatis-Plus service for FeedMoveBuild entities, inheriting the generic CRUD operations with
 * nothing added.
 */
package com.selrivik.eartag.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.selrivik.eartag.entity.FeedMoveBuild;

public interface IFeedMoveBuildService extends IService<FeedMoveBuild> {
}

/*
 * MyBatis-Plus service for FeedAncestry entities, inheriting the generic CRUD operations with
 * nothing added.
 */
package com.selrivik.eartag.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.selrivik.eartag.entity.FeedAncestry;

public interface IFeedAncestryService extends IService<FeedAncestry> {
}

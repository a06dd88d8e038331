/*
 * MyBatis-Plus service for FeedEartagFlow entities, inheriting the generic CRUD operations with
 * nothing added.
 */
package com.selrivik.eartag.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.selrivik.eartag.entity.FeedEartagFlow;

public interface IFeedEartagFlowService extends IService<FeedEartagFlow> {
}

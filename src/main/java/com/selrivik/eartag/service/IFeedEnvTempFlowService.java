/*
 * MyBatis-Plus service for FeedEnvTempFlow entities, inheriting the generic CRUD operations with
 * nothing added.
 */
package com.selrivik.eartag.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.selrivik.eartag.entity.FeedEnvTempFlow;

public interface IFeedEnvTempFlowService extends IService<FeedEnvTempFlow> {
}

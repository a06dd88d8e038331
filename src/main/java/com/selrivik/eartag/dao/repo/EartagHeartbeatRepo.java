/*
 * Spring Data JPA repository for EartagHeartbeatEntity rows keyed by Integer; only inherited CRUD,
 * paging and Specification methods.
 */
package com.selrivik.eartag.dao.repo;

import com.selrivik.eartag.dao.entity.EartagHeartbeatEntity;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;

public interface EartagHeartbeatRepo extends JpaRepository<EartagHeartbeatEntity, Integer>, JpaSpecificationExecutor<EartagHeartbeatEntity> {

}

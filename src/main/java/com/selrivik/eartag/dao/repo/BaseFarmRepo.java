/*
 * Spring Data JPA repository for BaseFarmEntity rows keyed by Integer, offering inherited CRUD,
 * paging and Specification queries.
 */
package com.selrivik.eartag.dao.repo;

import com.selrivik.eartag.dao.entity.BaseFarmEntity;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;

public interface BaseFarmRepo extends JpaRepository<BaseFarmEntity, Integer>, JpaSpecificationExecutor<BaseFarmEntity> {

}

/*
 * Spring Data JPA repository for EartagRawEntity rows keyed by Integer, offering inherited CRUD,
 * paging and Specification queries.
 */
package com.selrivik.eartag.dao.repo;

import com.selrivik.eartag.dao.entity.EartagRawEntity;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;

public interface EartagRawRepo extends JpaRepository<EartagRawEntity, Integer>, JpaSpecificationExecutor<EartagRawEntity> {

}

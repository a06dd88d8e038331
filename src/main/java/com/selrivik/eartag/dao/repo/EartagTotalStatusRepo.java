/*
 * Spring Data JPA repository for EartagTotalStatusEntity rows keyed by Integer; all access uses
 * inherited CRUD, paging and Specification methods.
 */
package com.selrivik.eartag.dao.repo;

import com.selrivik.eartag.dao.entity.EartagTotalStatusEntity;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;

public interface EartagTotalStatusRepo extends JpaRepository<EartagTotalStatusEntity, Integer>, JpaSpecificationExecutor<EartagTotalStatusEntity> {

}

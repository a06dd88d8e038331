/*
 * Spring Data JPA repository for BaseFarmServerConfigEntity rows keyed by Integer; all access uses
 * inherited CRUD, paging and Specification methods.
 */
package com.selrivik.eartag.dao.repo;

import com.selrivik.eartag.dao.entity.BaseFarmServerConfigEntity;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;

public interface BaseFarmServerConfigRepo extends JpaRepository<BaseFarmServerConfigEntity, Integer>, JpaSpecificationExecutor<BaseFarmServerConfigEntity> {

}

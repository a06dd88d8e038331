/*
 * Spring Data JPA repository for EartagAbnormalDeviceCountEntity; since the id type is Void, reads
 * go through findAll or Specification queries.
 */
package com.selrivik.eartag.dao.repo;

import com.selrivik.eartag.dao.entity.EartagAbnormalDeviceCountEntity;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;

public interface EartagAbnormalDeviceCountRepo extends JpaRepository<EartagAbnormalDeviceCountEntity, Void>, JpaSpecificationExecutor<EartagAbnormalDeviceCountEntity> {

}

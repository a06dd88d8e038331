/*
 * Spring Data JPA repository for EartagAbnormalDeviceDetailEntity; since the id type is Void,
 * reads go through findAll or Specification queries.
 */
package com.selrivik.eartag.dao.repo;

import com.selrivik.eartag.dao.entity.EartagAbnormalDeviceDetailEntity;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;

public interface EartagAbnormalDeviceDetailRepo extends JpaRepository<EartagAbnormalDeviceDetailEntity, Void>, JpaSpecificationExecutor<EartagAbnormalDeviceDetailEntity> {

}

/*
 * Spring Data JPA repository for EartagAbnormalDeviceTimesEntity; since the id type is Void, reads
 * go through findAll or Specification queries.
 */
package com.selrivik.eartag.dao.repo;

import com.selrivik.eartag.dao.entity.EartagAbnormalDeviceTimesEntity;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;

public interface EartagAbnormalDeviceTimesRepo extends JpaRepository<EartagAbnormalDeviceTimesEntity, Void>, JpaSpecificationExecutor<EartagAbnormalDeviceTimesEntity> {

}

package com.selrivik.eartag.dao.repo;

import com.selrivik.eartag.dao.entity.EartagDeviceDayStatusEntity;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;

/**
 * Repository for daily device status rows, using only the inherited JPA operations.
 */
public interface EartagDeviceDayStatusRepo extends JpaRepository<EartagDeviceDayStatusEntity, Integer>, JpaSpecificationExecutor<EartagDeviceDayStatusEntity> {

}

package com.selrivik.eartag.dao.repo;

import com.selrivik.eartag.dao.entity.EartagEartagDayStatusEntity;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;

/**
 * Repository for daily eartag status rows, with no custom queries declared.
 */
public interface EartagEartagDayStatusRepo extends JpaRepository<EartagEartagDayStatusEntity, Integer>, JpaSpecificationExecutor<EartagEartagDayStatusEntity> {

}

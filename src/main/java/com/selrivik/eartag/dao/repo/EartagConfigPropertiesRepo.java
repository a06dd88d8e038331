/*
 * Stores per-farm configuration properties keyed by Integer, with inherited CRUD and Specification
 * queries plus one native lookup by farm and sort value.
 */
package com.selrivik.eartag.dao.repo;

import com.selrivik.eartag.dao.entity.EartagConfigPropertiesEntity;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.data.jpa.repository.Query;

/**
 * The lookup returns a single entity, so no match gives null and more than one match makes Spring
 * Data throw instead of picking a row.
 */
public interface EartagConfigPropertiesRepo extends JpaRepository<EartagConfigPropertiesEntity, Integer>, JpaSpecificationExecutor<EartagConfigPropertiesEntity> {
    /**
     * Parameters bind by position: ?1 is the farm id and ?2 the property's sort value.
     */
    @Query(nativeQuery = true, value = "SELECT * FROM eartag_config_properties WHERE farm_id=?1 AND pro_sort=?2")
    EartagConfigPropertiesEntity getThresholdVal(String farmId, String proSort);
}

package com.selrivik.eartag.dao.repo;

import com.selrivik.eartag.dao.entity.EartagConfigPropertiesEntity;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.data.jpa.repository.Query;

/**
 * Repository for eartag configuration properties keyed by an Integer id.
 */
public interface EartagConfigPropertiesRepo extends JpaRepository<EartagConfigPropertiesEntity, Integer>, JpaSpecificationExecutor<EartagConfigPropertiesEntity> {
    /**
     * Parameters bind by position, so ?1 is the first argument and ?2 the second, whatever their
     * names say.
     */
    @Query(nativeQuery = true, value = "SELECT * FROM eartag_config_properties WHERE farm_id=?1 AND farm_id=?2")
    EartagConfigPropertiesEntity getThresholdVal(String inter_id, String pressure);
}

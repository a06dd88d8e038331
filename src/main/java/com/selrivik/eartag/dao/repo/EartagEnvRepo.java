/*
 * Reads environment readings from eartag_env for one device and day through a native query,
 * besides inherited CRUD methods.
 */
package com.selrivik.eartag.dao.repo;

import com.selrivik.eartag.dao.entity.EartagEnvEntity;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.data.jpa.repository.Query;

public interface EartagEnvRepo extends JpaRepository<EartagEnvEntity, Integer>, JpaSpecificationExecutor<EartagEnvEntity> {
    /**
     * LIMIT 1 means the list holds at most one reading, and it is empty when the device has none
     * on that day.
     */
    @Query(nativeQuery = true, value = "SELECT * FROM eartag_env WHERE device_code=?1 AND DATE_FORMAT(add_time,'%Y-%m-%d')=DATE_FORMAT(?2,'%Y-%m-%d') limit 1")
    List<EartagEnvEntity> getDeviceEnvtempByDeviceCode(String deviceCode, String date);
}

package com.selrivik.eartag.dao.repo;

import com.selrivik.eartag.dao.entity.EartagDeviceEartagCountEntity;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.data.jpa.repository.Query;

/**
 * Repository for the daily count of readings per earmark and device.
 */
public interface EartagDeviceEartagCountRepo extends JpaRepository<EartagDeviceEartagCountEntity, Integer>, JpaSpecificationExecutor<EartagDeviceEartagCountEntity> {

    /**
     * The count rows of one earmark under one device on one day.
     */
    @Query(nativeQuery = true, value = "SELECT * FROM eartag_device_eartag_count WHERE earmark=?1 AND device_code=?2 AND DATE_FORMAT(create_date,'%Y-%m-%d')=DATE_FORMAT(?3,'%Y-%m-%d')")
    List<EartagDeviceEartagCountEntity> getEartagDeviceCount(String earmark, String deviceCode, String createDate);

    /**
     * The earmarks seen by one device on one day, most readings first.
     */
    @Query(nativeQuery = true, value = "SELECT * FROM eartag_device_eartag_count WHERE device_code=?1 AND DATE_FORMAT(create_date,'%Y-%m-%d')=DATE_FORMAT(?2,'%Y-%m-%d') ORDER BY total DESC")
    List<EartagDeviceEartagCountEntity> getOnlineEartagByDeviceCode(String deviceCode, String createDate);

    /**
     * The devices that saw one earmark on one day, most readings first.
     */
    @Query(nativeQuery = true, value = "SELECT * FROM eartag_device_eartag_count WHERE earmark=?1 AND DATE_FORMAT(create_date,'%Y-%m-%d')=DATE_FORMAT(?2,'%Y-%m-%d') ORDER BY total DESC")
    List<EartagDeviceEartagCountEntity> getOnlineEartagDeviceByEarmarkAndAddDate(String earmark, String addDate);
}

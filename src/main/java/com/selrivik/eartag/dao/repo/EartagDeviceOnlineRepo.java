/*
 * Reads daily online records of devices from eartag_device_online by device code, farm and date.
 * Dates arrive as strings and are cut to year-month-day before they are compared with add_date.
 */
package com.selrivik.eartag.dao.repo;

import com.selrivik.eartag.dao.entity.EartagDeviceOnlineEntity;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.data.jpa.repository.Query;

public interface EartagDeviceOnlineRepo extends JpaRepository<EartagDeviceOnlineEntity, Integer>, JpaSpecificationExecutor<EartagDeviceOnlineEntity> {
    /**
     * LIMIT 1 without ORDER BY means that when a device has several rows for the day, the database
     * picks which one is returned; no row gives null.
     */
    @Query(nativeQuery = true, value = "SELECT * FROM eartag_device_online WHERE device_code=?1 AND DATE_FORMAT(add_date,'%Y-%m-%d')=DATE_FORMAT(?2,'%Y-%m-%d') limit 1")
    EartagDeviceOnlineEntity getDeviceOnline(String deviceCode, String date);

    /**
     * Returns every device row of the farm for the given day, latest add_date first.
     */
    @Query(nativeQuery = true, value = "SELECT * FROM eartag_device_online WHERE farm_id=?1 AND DATE_FORMAT(add_date,'%Y-%m-%d')=DATE_FORMAT(?2,'%Y-%m-%d') ORDER BY add_date DESC")
    List<EartagDeviceOnlineEntity> getDeviceOnlineByFarmIdAndCreateDate(String farmId, String createDate);

    /**
     * BETWEEN includes both bounds after each string is cut to year-month-day; rows come oldest
     * first, suited to building a time series.
     */
    @Query(nativeQuery = true, value = "SELECT * FROM eartag_device_online WHERE device_code=?1 AND add_date BETWEEN DATE_FORMAT(?2,'%Y-%m-%d') AND DATE_FORMAT(?3,'%Y-%m-%d') ORDER BY add_date ASC")
    List<EartagDeviceOnlineEntity> getDeviceOnlineByDeviceCode(String device, String startDate, String endDate);
}

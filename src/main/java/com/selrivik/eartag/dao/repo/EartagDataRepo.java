/*
 * Queries the eartag_data reading table by device, earmark and time through native SQL, alongside
 * inherited CRUD and Specification methods. The day-based queries take the day as a string and
 * compare only its year-month-day part with the row's add_time.
 */
package com.selrivik.eartag.dao.repo;

import com.selrivik.eartag.dao.entity.EartagDataEntity;

import java.util.Date;
import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.data.jpa.repository.Query;

public interface EartagDataRepo extends JpaRepository<EartagDataEntity, Integer>, JpaSpecificationExecutor<EartagDataEntity> {
    /**
     * The row with the highest id is taken as the device's latest reading; a device with no rows
     * gives null.
     */
    @Query(nativeQuery = true, value = "SELECT * FROM eartag_data WHERE device=?1 ORDER BY id DESC LIMIT 1")
    EartagDataEntity getLastEartagData(String device);

    /**
     * Any add_time on the given calendar day matches, whatever its hour, because both sides are
     * reduced to year-month-day before comparing; results come newest id first.
     */
    @Query(nativeQuery = true, value = "SELECT * FROM eartag_data WHERE device=?1 AND earmark=?2 AND DATE_FORMAT(add_time,'%Y-%m-%d')=DATE_FORMAT(?3,'%Y-%m-%d') ORDER BY id DESC")

    List<EartagDataEntity> getEartagFlowByDeviceCodeAndEarmarkAndToday(String device, String earmark, String date);

    /**
     * Same day match as the device-and-earmark query, but across every device that reported the
     * earmark.
     */
    @Query(nativeQuery = true, value = "SELECT * FROM eartag_data WHERE earmark=?1 AND DATE_FORMAT(add_time,'%Y-%m-%d')=DATE_FORMAT(?2,'%Y-%m-%d') ORDER BY id DESC")
    List<EartagDataEntity> getEartagFlowByEarmarkAndToday(String earmark, String date);

    /**
     * Inclusive lower bound on ask_time; rows exactly at cutTime are returned. cutTime must be a
     * plain java.util.Date, which is bound as a timestamp.
     */
    @Query(nativeQuery = true, value = "select * from eartag_data where ask_time >= ?1")
    List<EartagDataEntity> getAllTem(Date cutTime);
}

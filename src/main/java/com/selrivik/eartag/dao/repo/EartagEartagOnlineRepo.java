/*
 * Reads daily eartag online records from eartag_eartag_online by earmark, farm and date. Date
 * strings are cut to year-month-day before comparison, and the range queries differ only in result
 * order.
 */
package com.selrivik.eartag.dao.repo;

import com.selrivik.eartag.dao.entity.EartagEartagOnlineEntity;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.data.jpa.repository.Query;

public interface EartagEartagOnlineRepo extends JpaRepository<EartagEartagOnlineEntity, Integer>, JpaSpecificationExecutor<EartagEartagOnlineEntity> {
    /**
     * Placeholders follow the parameter order: earmark, day, then farm id. A single entity is
     * returned, so two rows for one earmark, farm and day make Spring Data throw.
     */
    @Query(nativeQuery = true, value = "SELECT * FROM eartag_eartag_online WHERE earmark=?1 AND DATE_FORMAT(add_date,'%Y-%m-%d')=DATE_FORMAT(?2,'%Y-%m-%d') AND farm_id=?3")
    EartagEartagOnlineEntity getOneByEarmarkAndFarmId(String earmark, String addDate, String farmId);

    /**
     * Inclusive range on add_date, oldest first; getEartagOnlineRecordsByEarmarkAndDate runs the
     * same filter newest first.
     */
    @Query(nativeQuery = true, value = "SELECT * FROM eartag_eartag_online WHERE earmark=?1 AND add_date BETWEEN DATE_FORMAT(?2,'%Y-%m-%d') AND DATE_FORMAT(?3,'%Y-%m-%d') ORDER BY add_date ASC")
    List<EartagEartagOnlineEntity> getEartagOnlineByEarmarkAndDate(String earmark, String startDate, String endDate);

    /**
     * Returns all eartag rows of the farm for one day, oldest first.
     */
    @Query(nativeQuery = true, value = "SELECT * FROM eartag_eartag_online WHERE farm_id=?1 AND DATE_FORMAT(add_date,'%Y-%m-%d')=DATE_FORMAT(?2,'%Y-%m-%d') ORDER BY add_date ASC")
    List<EartagEartagOnlineEntity> getEartagOnlineByFarmIdAndDate(String farmId, String createDate);

    @Query(nativeQuery = true, value = "SELECT * FROM eartag_eartag_online WHERE earmark=?1 AND add_date BETWEEN DATE_FORMAT(?2,'%Y-%m-%d') AND DATE_FORMAT(?3,'%Y-%m-%d') ORDER BY add_date DESC")
    List<EartagEartagOnlineEntity> getEartagOnlineRecordsByEarmarkAndDate(String earmark, String startDate, String endDate);
}

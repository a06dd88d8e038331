package com.selrivik.eartag.dao.repo;

import com.selrivik.eartag.dao.entity.EartarFarmAllStatusEntity;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.data.jpa.repository.Query;

/**
 * Repository for the farm's daily status rows, one row per farm and day.
 */
public interface EartarFarmAllStatusRepo extends JpaRepository<EartarFarmAllStatusEntity, Integer>, JpaSpecificationExecutor<EartarFarmAllStatusEntity> {

    /**
     * The farm's row for one day, matched on the date part only.
     */
    @Query(nativeQuery = true, value = "SELECT * FROM eartar_farm_all_status WHERE farm_id=?1 AND DATE_FORMAT(create_date,'%Y-%m-%d')=DATE_FORMAT(?2,'%Y-%m-%d') ORDER BY id DESC LIMIT 1")
    EartarFarmAllStatusEntity getOneByFarmIdAndCreateDate(String farmId, String createDate);

    /**
     * The farm's rows from the past day up to today, both ends included, oldest first.
     */
    @Query(nativeQuery = true, value = "SELECT * FROM eartar_farm_all_status WHERE farm_id=?1 AND create_date BETWEEN DATE_FORMAT(?2,'%Y-%m-%d') AND DATE_FORMAT(?3,'%Y-%m-%d') ORDER BY create_date ASC")
    List<EartarFarmAllStatusEntity> getOneByFarmIdAndCreateDateAndPastDate(String farmId, String pastDate, String todayDate);
}

/*
 * Looks up registered devices in eartag_device_register by device code, row id or chip id, and
 * counts a farm's devices by status. Count queries return a one-row list of Object[], so callers
 * read the total from the first element of the first row.
 */
package com.selrivik.eartag.dao.repo;

import com.selrivik.eartag.dao.entity.EartagDeviceRegisterEntity;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.data.jpa.repository.Query;

public interface EartagDeviceRegisterRepo extends JpaRepository<EartagDeviceRegisterEntity, Integer>, JpaSpecificationExecutor<EartagDeviceRegisterEntity> {
    /**
     * LIMIT 1 keeps a duplicated device code from raising an error; which duplicate is returned is
     * left to the database.
     */
    @Query(nativeQuery = true, value = "SELECT * FROM eartag_device_register WHERE device_code=?1 LIMIT 1")
    EartagDeviceRegisterEntity getDeviceRegister(String deviceCode);

    /**
     * Same SQL as getDeviceRegisterById, but the id is passed as a String and left to the database
     * to compare with the id column.
     */
    @Query(nativeQuery = true, value = "SELECT * FROM eartag_device_register WHERE id=?1")
    EartagDeviceRegisterEntity getDeviceRegisterByRowId(String id);

    /**
     * Counts devices whose status is 0, 1 or 2; for example a farm with statuses 0, 1, 1 and 3
     * gives a total of 3.
     */
    @Query(nativeQuery = true, value = "SELECT COUNT(*) total FROM eartag_device_register WHERE farm_id=?1 AND device_status IN(0,1,2)")
    List<Object[]> getDeviceCountByFarmId(String farmId);

    /**
     * A null status matches no rows, because device_status=NULL is never true in SQL.
     */
    @Query(nativeQuery = true, value = "SELECT COUNT(*) total FROM eartag_device_register WHERE farm_id=?1 AND device_status=?2")
    List<Object[]> getDeviceCountByFarmIdAndLiveStatus(String farmId, Integer status);

    /**
     * Only devices with status 1 are listed; each Object[] entry carries a single device_code
     * column.
     */
    @Query(nativeQuery = true, value = "SELECT device_code FROM eartag_device_register WHERE device_status=1")
    List<Object[]> getDeviceCodeFromDeviceRegister();

    @Query(nativeQuery = true,value = "SELECT * FROM eartag_device_register WHERE id=?1")
    EartagDeviceRegisterEntity getDeviceRegisterById(Integer deviceId);

    /**
     * Expects at most one device per chip id; several matches make Spring Data throw, none gives
     * null.
     */
    @Query(nativeQuery = true, value = "SELECT * FROM eartag_device_register WHERE chip_id=?1")
    EartagDeviceRegisterEntity getByChipId(String chipId);
}

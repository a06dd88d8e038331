/*
 * Counts registered eartags per farm by live status and looks up a single eartag by earmark, with
 * or without a farm filter.
 */
package com.selrivik.eartag.dao.repo;

import com.selrivik.eartag.dao.entity.EartagEartagRegisterEntity;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.data.jpa.repository.Query;

public interface EartagEartagRegisterRepo extends JpaRepository<EartagEartagRegisterEntity, Integer>, JpaSpecificationExecutor<EartagEartagRegisterEntity> {
    /**
     * One-argument overload fixes live_status at 1; the two-argument overload counts any given
     * status. Both return one row holding the total.
     */
    @Query(nativeQuery = true, value = "SELECT COUNT(*) total FROM eartag_eartag_register WHERE farm_id=?1 AND live_status=1")
    List<Object[]> getEartagCountByFarmId(String farmId);

    @Query(nativeQuery = true, value = "SELECT COUNT(*) total FROM eartag_eartag_register WHERE farm_id=?1 AND live_status=?2")
    List<Object[]> getEartagCountByFarmId(String farmId, Integer status);

    /**
     * Placeholders are reversed in the SQL: ?2 is the farm id and ?1 the earmark, matching the
     * method's argument order.
     */
    @Query(nativeQuery = true, value = "SELECT * FROM eartag_eartag_register WHERE farm_id=?2 AND earmark=?1")
    EartagEartagRegisterEntity getOneByEarmark(String earmark, String farmId);

    /**
     * LIMIT 1 ignores the farm, so an earmark registered on several farms yields whichever row the
     * database returns first.
     */
    @Query(nativeQuery = true, value = "SELECT * FROM eartag_eartag_register WHERE earmark=?1 LIMIT 1")
    EartagEartagRegisterEntity getEartagByEarmark(String earmark);


}

/*
 * Spring Data JPA repository for EartagAbnormalEartagTimesEntity; since the id type is Void, reads
 * go through findAll or Specification queries.
 */
package com.selrivik.eartag.dao.repo;

import com.selrivik.eartag.dao.entity.EartagAbnormalEartagTimesEntity;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;

public interface EartagAbnormalEartagTimesRepo extends JpaRepository<EartagAbnormalEartagTimesEntity, Void>, JpaSpecificationExecutor<EartagAbnormalEartagTimesEntity> {

}

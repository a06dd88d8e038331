/*
 * Spring Data JPA repository for EartagAbnormalEartagDetailEntity; since the id type is Void,
 * reads go through findAll or Specification queries.
 */
package com.selrivik.eartag.dao.repo;

import com.selrivik.eartag.dao.entity.EartagAbnormalEartagDetailEntity;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;

public interface EartagAbnormalEartagDetailRepo extends JpaRepository<EartagAbnormalEartagDetailEntity, Void>, JpaSpecificationExecutor<EartagAbnormalEartagDetailEntity> {

}

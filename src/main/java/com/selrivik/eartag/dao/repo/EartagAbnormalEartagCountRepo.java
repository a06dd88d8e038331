/*
 * Spring Data JPA repository for EartagAbnormalEartagCountEntity; since the id type is Void, reads
 * go through findAll or Specification queries.
 */
package com.selrivik.eartag.dao.repo;

import com.selrivik.eartag.dao.entity.EartagAbnormalEartagCountEntity;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;

public interface EartagAbnormalEartagCountRepo extends JpaRepository<EartagAbnormalEartagCountEntity, Void>, JpaSpecificationExecutor<EartagAbnormalEartagCountEntity> {

}

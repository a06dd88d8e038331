/*
 * JPA mapping of the eartag_abnormal_eartag_count table that carries only a database-generated
 * key.
 */
package com.selrivik.eartag.dao.entity;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * 耳标异常统计
 */
@Entity
@Table(name = "eartag_abnormal_eartag_count")
public class EartagAbnormalEartagCountEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * With IDENTITY the key exists only after the insert runs, so a freshly built instance has a
     * null id despite nullable=false on the column.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Column(name = "id", nullable = false)
    private Integer id;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }
}

/*
 * JPA mapping of one eartag_heartbeat row: a generated key, the device code it belongs to, a full
 * timestamp and a day-only date. In the collector test a single heartbeat frame from a device
 * leaves exactly one row here under that device_code.
 */
package com.selrivik.eartag.dao.entity;

import java.io.Serializable;
import java.sql.Date;
import java.sql.Timestamp;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * 设备心跳记录
 */
@Entity
@Table(name = "eartag_heartbeat")
public class EartagHeartbeatEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Column(name = "id", nullable = false)
    private Integer id;

    @Column(name = "device_code")
    private String deviceCode;

    /**
     * java.sql.Timestamp keeps the time of day; DateUtil.getTimestamp returns this type for the
     * current moment.
     */
    @Column(name = "add_time")
    private Timestamp addTime;

    /**
     * java.sql.Date holds a day value; DateUtil.getTodayMySQLDate supplies today's midnight in
     * this type.
     */
    @Column(name = "create_date")
    private Date createDate;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getDeviceCode() {
        return deviceCode;
    }

    public void setDeviceCode(String deviceCode) {
        this.deviceCode = deviceCode;
    }

    public Timestamp getAddTime() {
        return addTime;
    }

    public void setAddTime(Timestamp addTime) {
        this.addTime = addTime;
    }

    public Date getCreateDate() {
        return createDate;
    }

    public void setCreateDate(Date createDate) {
        this.createDate = createDate;
    }
}

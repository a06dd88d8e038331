/*
 * Maps a row of eartag_device_eartag_count, pairing a device code and an earmark with a total and
 * a farm id, plus a creation date and an update timestamp. All state is set through plain setters
 * with no checks, so raising total or refreshing updateTime is left to the calling code. The id is
 * generated by a database identity column on insert.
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

@Entity
@Table(name = "eartag_device_eartag_count")
public class EartagDeviceEartagCountEntity implements Serializable{

    private static final long serialVersionUID = 1L;
    
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Column(nullable = false, name = "id") // 主键自增长（设置主键自增生成方式）
    private Integer id;

    
    /**
     * deviceCode and earmark are independent strings, and the mapping declares no uniqueness on
     * either of them or on the pair.
     */
    @Column(name = "device_code")
    private String deviceCode;

    
    @Column(name = "earmark")
    private String earmark;

    
    /**
     * Integer wrapper, so a new instance has total null rather than 0; code that adds to it must
     * handle null first.
     */
    @Column(name = "total")
    private Integer total;

    
    @Column(name = "create_date")
    private Date createDate;

    
    @Column(name = "farm_id")
    private String farmId;

    
    /**
     * updateTime is a Timestamp that keeps the time of day, while createDate keeps only the
     * calendar day.
     */
    @Column(name = "update_time")
    private Timestamp updateTime;



    

    public void setId(Integer id) {
        this.id = id ;
    }

    public Integer getId() {
        return this.id;
    }

    
    public void setDeviceCode(String deviceCode) {
        this.deviceCode = deviceCode ;
    }

    public String getDeviceCode() {
        return this.deviceCode;
    }

    
    public void setEarmark(String earmark) {
        this.earmark = earmark ;
    }

    public String getEarmark() {
        return this.earmark;
    }

    
    public void setTotal(Integer total) {
        this.total = total ;
    }

    public Integer getTotal() {
        return this.total;
    }

    
    public void setCreateDate(Date createDate) {
        this.createDate = createDate ;
    }

    public Date getCreateDate() {
        return this.createDate;
    }

    
    public void setFarmId(String farmId) {
        this.farmId = farmId ;
    }

    public String getFarmId() {
        return this.farmId;
    }

    
    public void setUpdateTime(Timestamp updateTime) {
        this.updateTime = updateTime ;
    }

    public Timestamp getUpdateTime() {
        return this.updateTime;
    }

    @Override
    public String toString() {
        StringBuilder toStringBuilder = new StringBuilder();
        		// Values are separated by a single quote, e.g.
        		// EartagDeviceEartagCountEntity{id=2'deviceCode=...'total=4'...'}; null fields
        		// print as null.
        		toStringBuilder.append("EartagDeviceEartagCountEntity{").append("id=").append(this.id).append('\'').append("deviceCode=").append(this.deviceCode).append('\'').append("earmark=").append(this.earmark).append('\'').append("total=").append(this.total)
				.append('\'').append("createDate=").append(this.createDate).append('\'').append("farmId=").append(this.farmId).append('\'').append("updateTime=").append(this.updateTime).append('\'').append('}');
        return toStringBuilder.toString();
    }



}

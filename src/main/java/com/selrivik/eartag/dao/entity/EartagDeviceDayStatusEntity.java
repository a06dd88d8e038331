/*
 * Maps a row of eartag_device_day_status, which holds a farm id, total, online and offline counts,
 * an online rate and a date. The class only stores what callers set: it does not compute
 * onlineRate from the counts, and it does not check that online plus offline equals total. The id
 * comes from a database identity column and is null until the row is inserted.
 */
package com.selrivik.eartag.dao.entity;

import java.io.Serializable;
import java.sql.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

@Entity
@Table(name = "eartag_device_day_status")
public class EartagDeviceDayStatusEntity implements Serializable{

    private static final long serialVersionUID = 1L;
    
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Column(nullable = false, name = "id") // 主键自增长（设置主键自增生成方式）
    private Integer id;

    
    /**
     * Unlike the other entities in this package, farmId is an Integer here, so a String farm id
     * taken from those entities must be converted before it is set.
     */
    @Column(name = "farm_id")
    private Integer farmId;

    
    @Column(name = "total")
    private Integer total;

    
    @Column(name = "online")
    private Integer online;

    
    @Column(name = "offline")
    private Integer offline;

    
    /**
     * Never derived in this class: if a caller sets online=8 and total=10, onlineRate stays null
     * until it is set explicitly.
     */
    @Column(name = "online_rate")
    private Float onlineRate;

    
    /**
     * java.sql.Date, so only the calendar day is kept.
     */
    @Column(name = "add_date")
    private Date addDate;



    

    public void setId(Integer id) {
        this.id = id ;
    }

    public Integer getId() {
        return this.id;
    }

    
    public void setFarmId(Integer farmId) {
        this.farmId = farmId ;
    }

    public Integer getFarmId() {
        return this.farmId;
    }

    
    public void setTotal(Integer total) {
        this.total = total ;
    }

    public Integer getTotal() {
        return this.total;
    }

    
    public void setOnline(Integer online) {
        this.online = online ;
    }

    public Integer getOnline() {
        return this.online;
    }

    
    public void setOffline(Integer offline) {
        this.offline = offline ;
    }

    public Integer getOffline() {
        return this.offline;
    }

    
    public void setOnlineRate(Float onlineRate) {
        this.onlineRate = onlineRate ;
    }

    public Float getOnlineRate() {
        return this.onlineRate;
    }

    
    public void setAddDate(Date addDate) {
        this.addDate = addDate ;
    }

    public Date getAddDate() {
        return this.addDate;
    }

    @Override
    public String toString() {
        StringBuilder toStringBuilder = new StringBuilder();
        		// Same layout as the other entities, with values separated by a single quote, for
        		// example EartagDeviceDayStatusEntity{id=1'farmId=3'total=10'...'}.
        		toStringBuilder.append("EartagDeviceDayStatusEntity{").append("id=").append(this.id).append('\'').append("farmId=").append(this.farmId).append('\'').append("total=").append(this.total).append('\'').append("online=").append(this.online)
				.append('\'').append("offline=").append(this.offline).append('\'').append("onlineRate=").append(this.onlineRate).append('\'').append("addDate=").append(this.addDate).append('\'').append('}');
        return toStringBuilder.toString();
    }



}

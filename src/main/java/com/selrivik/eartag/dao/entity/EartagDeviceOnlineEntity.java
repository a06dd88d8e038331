/*
 * Maps a row of eartag_device_online, which holds, for a device code and farm, three totals named
 * heartbeat, envtemp and eartag, an overall first and last time, a first and last time for each of
 * those three names, the last envtemp and eartag values as text, a day and a live status. The
 * class only holds these values and never updates a total or a timestamp by itself. Keeping the
 * overall firstTime and lastTime consistent with the per-name times is therefore the callers' job.
 * The id is assigned by a database identity column when the row is inserted.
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
@Table(name = "eartag_device_online")
public class EartagDeviceOnlineEntity implements Serializable{

    private static final long serialVersionUID = 1L;
    
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Column(nullable = false, name = "id") // 主键自增长（设置主键自增生成方式）
    private Integer id;

    
    /**
     * deviceCode and alias are plain strings with no uniqueness declared in the mapping.
     */
    @Column(name = "device_code")
    private String deviceCode;

    
    @Column(name = "alias")
    private String alias;

    
    /**
     * The three totals are Integer wrappers and start as null on a new instance, so a caller
     * counting upward must treat null as the starting value before adding.
     */
    @Column(name = "heartbeat_total")
    private Integer heartbeatTotal;

    
    @Column(name = "envtemp_total")
    private Integer envtempTotal;

    
    @Column(name = "eartag_total")
    private Integer eartagTotal;

    
    /**
     * firstTime and lastTime are stored apart from the per-name times below; for example, setting
     * eartagLastTime leaves lastTime unchanged.
     */
    @Column(name = "first_time")
    private Timestamp firstTime;

    
    @Column(name = "last_time")
    private Timestamp lastTime;

    
    /**
     * Both last values are text columns, not numbers, so any parsing is left to the reader.
     */
    @Column(name = "last_envtemp")
    private String lastEnvtemp;

    
    @Column(name = "last_eartag")
    private String lastEartag;

    
    /**
     * addDate keeps only the calendar day, unlike the Timestamp columns.
     */
    @Column(name = "add_date")
    private Date addDate;

    
    /**
     * farmId is a String here, as in the data and register entities but not the day-status entity.
     */
    @Column(name = "farm_id")
    private String farmId;

    
    /**
     * Each first/last pair is set separately, and nothing checks that a first time is not later
     * than its matching last time.
     */
    @Column(name = "heartbeat_first_time")
    private Timestamp heartbeatFirstTime;

    
    @Column(name = "heartbeat_last_time")
    private Timestamp heartbeatLastTime;

    
    @Column(name = "envtemp_first_time")
    private Timestamp envtempFirstTime;

    
    @Column(name = "envtemp_last_time")
    private Timestamp envtempLastTime;

    
    @Column(name = "eartag_first_time")
    private Timestamp eartagFirstTime;

    
    @Column(name = "eartag_last_time")
    private Timestamp eartagLastTime;

    
    /**
     * Integer code whose allowed values are not defined in this class.
     */
    @Column(name = "live_status")
    private Integer liveStatus;



    

    /**
     * Every setter assigns without checks, so null or out-of-order times are stored as given.
     */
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

    
    public void setAlias(String alias) {
        this.alias = alias ;
    }

    public String getAlias() {
        return this.alias;
    }

    
    public void setHeartbeatTotal(Integer heartbeatTotal) {
        this.heartbeatTotal = heartbeatTotal ;
    }

    public Integer getHeartbeatTotal() {
        return this.heartbeatTotal;
    }

    
    public void setEnvtempTotal(Integer envtempTotal) {
        this.envtempTotal = envtempTotal ;
    }

    public Integer getEnvtempTotal() {
        return this.envtempTotal;
    }

    
    public void setEartagTotal(Integer eartagTotal) {
        this.eartagTotal = eartagTotal ;
    }

    public Integer getEartagTotal() {
        return this.eartagTotal;
    }

    
    public void setFirstTime(Timestamp firstTime) {
        this.firstTime = firstTime ;
    }

    public Timestamp getFirstTime() {
        return this.firstTime;
    }

    
    public void setLastTime(Timestamp lastTime) {
        this.lastTime = lastTime ;
    }

    public Timestamp getLastTime() {
        return this.lastTime;
    }

    
    public void setLastEnvtemp(String lastEnvtemp) {
        this.lastEnvtemp = lastEnvtemp ;
    }

    public String getLastEnvtemp() {
        return this.lastEnvtemp;
    }

    
    public void setLastEartag(String lastEartag) {
        this.lastEartag = lastEartag ;
    }

    public String getLastEartag() {
        return this.lastEartag;
    }

    
    public void setAddDate(Date addDate) {
        this.addDate = addDate ;
    }

    public Date getAddDate() {
        return this.addDate;
    }

    
    public void setFarmId(String farmId) {
        this.farmId = farmId ;
    }

    public String getFarmId() {
        return this.farmId;
    }

    
    public void setHeartbeatFirstTime(Timestamp heartbeatFirstTime) {
        this.heartbeatFirstTime = heartbeatFirstTime ;
    }

    public Timestamp getHeartbeatFirstTime() {
        return this.heartbeatFirstTime;
    }

    
    public void setHeartbeatLastTime(Timestamp heartbeatLastTime) {
        this.heartbeatLastTime = heartbeatLastTime ;
    }

    public Timestamp getHeartbeatLastTime() {
        return this.heartbeatLastTime;
    }

    
    public void setEnvtempFirstTime(Timestamp envtempFirstTime) {
        this.envtempFirstTime = envtempFirstTime ;
    }

    public Timestamp getEnvtempFirstTime() {
        return this.envtempFirstTime;
    }

    
    public void setEnvtempLastTime(Timestamp envtempLastTime) {
        this.envtempLastTime = envtempLastTime ;
    }

    public Timestamp getEnvtempLastTime() {
        return this.envtempLastTime;
    }

    
    public void setEartagFirstTime(Timestamp eartagFirstTime) {
        this.eartagFirstTime = eartagFirstTime ;
    }

    public Timestamp getEartagFirstTime() {
        return this.eartagFirstTime;
    }

    
    public void setEartagLastTime(Timestamp eartagLastTime) {
        this.eartagLastTime = eartagLastTime ;
    }

    public Timestamp getEartagLastTime() {
        return this.eartagLastTime;
    }

    
    public void setLiveStatus(Integer liveStatus) {
        this.liveStatus = liveStatus ;
    }

    public Integer getLiveStatus() {
        return this.liveStatus;
    }

    @Override
    public String toString() {
        StringBuilder toStringBuilder = new StringBuilder();
        		// Values are separated by a single quote only, e.g.
        		// EartagDeviceOnlineEntity{id=7'deviceCode=...'heartbeatTotal=3'...'liveStatus=1'};
        		// Timestamp fields print in their own toString form.
        		toStringBuilder.append("EartagDeviceOnlineEntity{").append("id=").append(this.id).append('\'').append("deviceCode=").append(this.deviceCode).append('\'').append("alias=").append(this.alias).append('\'').append("heartbeatTotal=").append(this.heartbeatTotal)
				.append('\'').append("envtempTotal=").append(this.envtempTotal).append('\'').append("eartagTotal=").append(this.eartagTotal).append('\'').append("firstTime=").append(this.firstTime).append('\'').append("lastTime=").append(this.lastTime)
				.append('\'').append("lastEnvtemp=").append(this.lastEnvtemp).append('\'').append("lastEartag=").append(this.lastEartag).append('\'').append("addDate=").append(this.addDate).append('\'').append("farmId=").append(this.farmId)
				.append('\'').append("heartbeatFirstTime=").append(this.heartbeatFirstTime).append('\'').append("heartbeatLastTime=").append(this.heartbeatLastTime).append('\'').append("envtempFirstTime=").append(this.envtempFirstTime).append('\'').append("envtempLastTime=").append(this.envtempLastTime)
				.append('\'').append("eartagFirstTime=").append(this.eartagFirstTime).append('\'').append("eartagLastTime=").append(this.eartagLastTime).append('\'').append("liveStatus=").append(this.liveStatus).append('\'').append('}');
        return toStringBuilder.toString();
    }

}

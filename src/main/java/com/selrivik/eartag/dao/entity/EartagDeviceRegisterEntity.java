/*
 * Maps a row of eartag_device_register, the registration record for a device code. The row holds
 * its chip id, county and farm codes with their names, typeF, stage, pigpen and unit ids,
 * registration, last and activation times, status codes, alias, location, remark, creation date
 * and an update type. Getters and setters pass values straight through. The only rule in the
 * mapping is that device_status is declared not nullable, so any rule about which other fields
 * must be filled lives outside this class. The id is generated by a database identity column and
 * is null until insert.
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
@Table(name = "eartag_device_register")
public class EartagDeviceRegisterEntity implements Serializable{

    private static final long serialVersionUID = 1L;
    
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Column(nullable = false, name = "id") // 主键自增长（设置主键自增生成方式）
    private Integer id;

    
    /**
     * deviceCode and chipId are separate strings, and the mapping declares no uniqueness for
     * either.
     */
    @Column(name = "device_code")
    private String deviceCode;

    
    @Column(name = "chip_id")
    private String chipId;

    
    /**
     * County and farm are each held as a code or id plus a name in plain columns, not as entity
     * relations, so the names stay whatever was last set on this row.
     */
    @Column(name = "county_code")
    private String countyCode;

    
    @Column(name = "county_name")
    private String countyName;

    
    @Column(name = "farm_id")
    private String farmId;

    
    @Column(name = "farm_name")
    private String farmName;

    
    /**
     * typeF, stage, pigpenId and unitId are Integer codes with no allowed range checked here.
     */
    @Column(name = "type_f")
    private Integer typeF;

    
    @Column(name = "stage")
    private Integer stage;

    
    @Column(name = "pigpen_id")
    private Integer pigpenId;

    
    @Column(name = "unit_id")
    private Integer unitId;

    
    /**
     * registerTime, lastTime and activeTime are independent Timestamps; setting activeTime does
     * not change activeStatus, and setting activeStatus does not change activeTime.
     */
    @Column(name = "register_time")
    private Timestamp registerTime;

    
    @Column(name = "last_time")
    private Timestamp lastTime;

    
    @Column(name = "active_status")
    private Integer activeStatus;

    
    @Column(name = "active_time")
    private Timestamp activeTime;

    
    /**
     * The only non-key column mapped with nullable=false, so deviceStatus must be set before the
     * entity is saved.
     */
    @Column(name = "device_status", nullable = false)
    private Integer deviceStatus;

    
    @Column(name = "device_alias")
    private String deviceAlias;

    
    @Column(name = "location")
    private String location;

    
    @Column(name = "remark")
    private String remark;

    
    /**
     * createDate keeps only the calendar day.
     */
    @Column(name = "create_date")
    private Date createDate;

    
    /**
     * Free text; this class assigns no values to it.
     */
    @Column(name = "update_type")
    private String updateType;



    

    /**
     * Setters assign without checks, so a null passed to setDeviceStatus is accepted here and only
     * rejected under the non-null mapping when saved.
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

    
    public void setChipId(String chipId) {
        this.chipId = chipId ;
    }

    public String getChipId() {
        return this.chipId;
    }

    
    public void setCountyCode(String countyCode) {
        this.countyCode = countyCode ;
    }

    public String getCountyCode() {
        return this.countyCode;
    }

    
    public void setCountyName(String countyName) {
        this.countyName = countyName ;
    }

    public String getCountyName() {
        return this.countyName;
    }

    
    public void setFarmId(String farmId) {
        this.farmId = farmId ;
    }

    public String getFarmId() {
        return this.farmId;
    }

    
    public void setFarmName(String farmName) {
        this.farmName = farmName ;
    }

    public String getFarmName() {
        return this.farmName;
    }

    
    public void setTypeF(Integer typeF) {
        this.typeF = typeF ;
    }

    public Integer getTypeF() {
        return this.typeF;
    }

    
    public void setStage(Integer stage) {
        this.stage = stage ;
    }

    public Integer getStage() {
        return this.stage;
    }

    
    public void setPigpenId(Integer pigpenId) {
        this.pigpenId = pigpenId ;
    }

    public Integer getPigpenId() {
        return this.pigpenId;
    }

    
    public void setUnitId(Integer unitId) {
        this.unitId = unitId ;
    }

    public Integer getUnitId() {
        return this.unitId;
    }

    
    public void setRegisterTime(Timestamp registerTime) {
        this.registerTime = registerTime ;
    }

    public Timestamp getRegisterTime() {
        return this.registerTime;
    }

    
    public void setLastTime(Timestamp lastTime) {
        this.lastTime = lastTime ;
    }

    public Timestamp getLastTime() {
        return this.lastTime;
    }

    
    public void setActiveStatus(Integer activeStatus) {
        this.activeStatus = activeStatus ;
    }

    public Integer getActiveStatus() {
        return this.activeStatus;
    }

    
    public void setActiveTime(Timestamp activeTime) {
        this.activeTime = activeTime ;
    }

    public Timestamp getActiveTime() {
        return this.activeTime;
    }

    
    public void setDeviceStatus(Integer deviceStatus) {
        this.deviceStatus = deviceStatus ;
    }

    public Integer getDeviceStatus() {
        return this.deviceStatus;
    }

    
    public void setDeviceAlias(String deviceAlias) {
        this.deviceAlias = deviceAlias ;
    }

    public String getDeviceAlias() {
        return this.deviceAlias;
    }

    
    public void setLocation(String location) {
        this.location = location ;
    }

    public String getLocation() {
        return this.location;
    }

    
    public void setRemark(String remark) {
        this.remark = remark ;
    }

    public String getRemark() {
        return this.remark;
    }

    
    public void setCreateDate(Date createDate) {
        this.createDate = createDate ;
    }

    public Date getCreateDate() {
        return this.createDate;
    }

    
    public void setUpdateType(String updateType) {
        this.updateType = updateType ;
    }

    public String getUpdateType() {
        return this.updateType;
    }

    @Override
    public String toString() {
        StringBuilder toStringBuilder = new StringBuilder();
        		// Values are separated by a single quote only, e.g.
        		// EartagDeviceRegisterEntity{id=4'deviceCode=...'chipId=...'...'updateType=null'};
        		// null fields print as null.
        		toStringBuilder.append("EartagDeviceRegisterEntity{").append("id=").append(this.id).append('\'').append("deviceCode=").append(this.deviceCode).append('\'').append("chipId=").append(this.chipId).append('\'').append("countyCode=").append(this.countyCode)
				.append('\'').append("countyName=").append(this.countyName).append('\'').append("farmId=").append(this.farmId).append('\'').append("farmName=").append(this.farmName).append('\'').append("typeF=").append(this.typeF)
				.append('\'').append("stage=").append(this.stage).append('\'').append("pigpenId=").append(this.pigpenId).append('\'').append("unitId=").append(this.unitId).append('\'').append("registerTime=").append(this.registerTime)
				.append('\'').append("lastTime=").append(this.lastTime).append('\'').append("activeStatus=").append(this.activeStatus).append('\'').append("activeTime=").append(this.activeTime).append('\'').append("deviceStatus=").append(this.deviceStatus)
				.append('\'').append("deviceAlias=").append(this.deviceAlias).append('\'').append("location=").append(this.location).append('\'').append("remark=").append(this.remark).append('\'').append("createDate=").append(this.createDate)
				.append('\'').append("updateType=").append(this.updateType).append('\'').append('}');
        return toStringBuilder.toString();
    }



}

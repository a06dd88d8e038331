/*
 * MyBatis-Plus mapping of the eartag_data table, one row per stored ear-tag reading, with every
 * field tied to a column by MyBatis-Plus's default camel-case to snake_case naming, so earTemp1 is
 * ear_temp1 and farmId is farm_id. All fields are boxed or references and stay null for NULL
 * columns, so code that unboxes them has to check first.
 */
package com.selrivik.eartag.entity;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import java.io.Serializable;
import java.util.Date;

/**
 * 耳标所有数据(包括电量，测温，活跃度)，与 EartagDataEntity 同表
 */
@TableName("eartag_data")
public class EartagData implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * IdType.AUTO leaves the key to the database's auto increment, and MyBatis-Plus writes the new
     * key back into this field after an insert.
     */
    @TableId(type = IdType.AUTO)
    private Integer id;

    private String cmdHeader;

    private String device;

    private String earmark;

    private Integer bat;

    /**
     * Integer and Float forms sit side by side for ear and environment temperature; in the
     * collector test the reading whose tail ends 1#2#10000 is read back from ear_temp1 as about
     * 25.0.
     */
    private Integer earTemp;

    private Float earTemp1;

    private Integer envTemp;

    private Float envTemp1;

    private Integer act;

    private Integer act1;

    private Integer signal1;

    /**
     * Kept as text although the test stores values like 2024-01-01 00:00:00 in ask_time;
     * DateUtil.rebuildDateTime turns a collector's 14-digit time into that form.
     */
    private String askTime;

    /**
     * Free text; the collector test reads back the string 25.0 here, the average tag temperature
     * of the reading's minute.
     */
    private String other;

    private Date addTime;

    private Date createDate;

    /**
     * Text, unlike the Integer key of BaseFarmEntity; the test compares it with the farm code the
     * device was registered under.
     */
    private String farmId;

    private Date askDate;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getCmdHeader() {
        return cmdHeader;
    }

    public void setCmdHeader(String cmdHeader) {
        this.cmdHeader = cmdHeader;
    }

    public String getDevice() {
        return device;
    }

    public void setDevice(String device) {
        this.device = device;
    }

    public String getEarmark() {
        return earmark;
    }

    public void setEarmark(String earmark) {
        this.earmark = earmark;
    }

    public Integer getBat() {
        return bat;
    }

    public void setBat(Integer bat) {
        this.bat = bat;
    }

    public Integer getEarTemp() {
        return earTemp;
    }

    public void setEarTemp(Integer earTemp) {
        this.earTemp = earTemp;
    }

    public Float getEarTemp1() {
        return earTemp1;
    }

    public void setEarTemp1(Float earTemp1) {
        this.earTemp1 = earTemp1;
    }

    public Integer getEnvTemp() {
        return envTemp;
    }

    public void setEnvTemp(Integer envTemp) {
        this.envTemp = envTemp;
    }

    public Float getEnvTemp1() {
        return envTemp1;
    }

    public void setEnvTemp1(Float envTemp1) {
        this.envTemp1 = envTemp1;
    }

    public Integer getAct() {
        return act;
    }

    public void setAct(Integer act) {
        this.act = act;
    }

    public Integer getAct1() {
        return act1;
    }

    public void setAct1(Integer act1) {
        this.act1 = act1;
    }

    public Integer getSignal1() {
        return signal1;
    }

    public void setSignal1(Integer signal1) {
        this.signal1 = signal1;
    }

    public String getAskTime() {
        return askTime;
    }

    public void setAskTime(String askTime) {
        this.askTime = askTime;
    }

    public String getOther() {
        return other;
    }

    public void setOther(String other) {
        this.other = other;
    }

    public Date getAddTime() {
        return addTime;
    }

    public void setAddTime(Date addTime) {
        this.addTime = addTime;
    }

    public Date getCreateDate() {
        return createDate;
    }

    public void setCreateDate(Date createDate) {
        this.createDate = createDate;
    }

    public String getFarmId() {
        return farmId;
    }

    public void setFarmId(String farmId) {
        this.farmId = farmId;
    }

    public Date getAskDate() {
        return askDate;
    }

    public void setAskDate(Date askDate) {
        this.askDate = askDate;
    }
}

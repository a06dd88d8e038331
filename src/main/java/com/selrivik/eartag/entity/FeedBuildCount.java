/*
 * MyBatis-Plus mapping of the feed_build_count table with a database-assigned key. Each field maps
 * to the snake_case column of its name, so aveTemp is ave_temp and updateDate is update_date.
 */
package com.selrivik.eartag.entity;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import java.io.Serializable;
import java.util.Date;

/**
 * 数量、栋舍管理(核对)
 */
@TableName("feed_build_count")
public class FeedBuildCount implements Serializable {

    private static final long serialVersionUID = 1L;

    @TableId(type = IdType.AUTO)
    private Integer id;

    private String buildCode;

    /**
     * Boxed Integer: a NULL column gives null here, and unboxing it into an int throws
     * NullPointerException.
     */
    private Integer abnormity;

    /**
     * aveTemp and envTemp are Float, with the same names and types as in FeedFowlRecord, so values
     * copy between the two without conversion.
     */
    private Float aveTemp;

    private Float envTemp;

    /**
     * Integer code, while fowlType is free text; this class gives neither a fixed range.
     */
    private Integer fowlGender;

    private String fowlType;

    private Date updateDate;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getBuildCode() {
        return buildCode;
    }

    public void setBuildCode(String buildCode) {
        this.buildCode = buildCode;
    }

    public Integer getAbnormity() {
        return abnormity;
    }

    public void setAbnormity(Integer abnormity) {
        this.abnormity = abnormity;
    }

    public Float getAveTemp() {
        return aveTemp;
    }

    public void setAveTemp(Float aveTemp) {
        this.aveTemp = aveTemp;
    }

    public Float getEnvTemp() {
        return envTemp;
    }

    public void setEnvTemp(Float envTemp) {
        this.envTemp = envTemp;
    }

    public Integer getFowlGender() {
        return fowlGender;
    }

    public void setFowlGender(Integer fowlGender) {
        this.fowlGender = fowlGender;
    }

    public String getFowlType() {
        return fowlType;
    }

    public void setFowlType(String fowlType) {
        this.fowlType = fowlType;
    }

    public Date getUpdateDate() {
        return updateDate;
    }

    public void setUpdateDate(Date updateDate) {
        this.updateDate = updateDate;
    }
}

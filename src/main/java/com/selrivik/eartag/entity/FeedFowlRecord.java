/*
 * MyBatis-Plus mapping of the feed_fowl_record table, linking an earmark to a building code and
 * holding three Float temperatures, with an auto-increment key the database sets on insert.
 */
package com.selrivik.eartag.entity;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import java.io.Serializable;

/**
 * 存栏记录
 */
@TableName("feed_fowl_record")
public class FeedFowlRecord implements Serializable {

    private static final long serialVersionUID = 1L;

    @TableId(type = IdType.AUTO)
    private Integer id;

    /**
     * The same text field as FeedBuild.buildCode and FeedBuildCount.buildCode, which is the only
     * link between these rows; no join is declared.
     */
    private String buildCode;

    private String earmark;

    /**
     * aveTemp, earTemp and envTemp map to ave_temp, ear_temp and env_temp; each may be null
     * independently of the others.
     */
    private Float aveTemp;

    private Float earTemp;

    private Float envTemp;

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

    public String getEarmark() {
        return earmark;
    }

    public void setEarmark(String earmark) {
        this.earmark = earmark;
    }

    public Float getAveTemp() {
        return aveTemp;
    }

    public void setAveTemp(Float aveTemp) {
        this.aveTemp = aveTemp;
    }

    public Float getEarTemp() {
        return earTemp;
    }

    public void setEarTemp(Float earTemp) {
        this.earTemp = earTemp;
    }

    public Float getEnvTemp() {
        return envTemp;
    }

    public void setEnvTemp(Float envTemp) {
        this.envTemp = envTemp;
    }
}

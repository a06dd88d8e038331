/*
 * MyBatis-Plus mapping of the feed_build table: a database-assigned key plus a building code and a
 * stage code, both text.
 */
package com.selrivik.eartag.entity;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import java.io.Serializable;

/**
 * 栋舍
 */
@TableName("feed_build")
public class FeedBuild implements Serializable {

    private static final long serialVersionUID = 1L;

    @TableId(type = IdType.AUTO)
    private Integer id;

    private String buildCode;

    /**
     * Shares its name and type with FeedStage.stageCode, but nothing here checks that the value
     * exists in feed_stage.
     */
    private String stageCode;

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

    public String getStageCode() {
        return stageCode;
    }

    public void setStageCode(String stageCode) {
        this.stageCode = stageCode;
    }
}

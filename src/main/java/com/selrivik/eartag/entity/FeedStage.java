/*
 * MyBatis-Plus mapping of the feed_stage table: an auto-increment key, a stage code and its
 * display name.
 */
package com.selrivik.eartag.entity;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import java.io.Serializable;

/**
 * 阶段（字典）
 */
@TableName("feed_stage")
public class FeedStage implements Serializable {

    private static final long serialVersionUID = 1L;

    @TableId(type = IdType.AUTO)
    private Integer id;

    /**
     * FeedBuild.stageCode holds values of this same text field; the class does not mark stageCode
     * unique, so duplicate codes are not rejected here.
     */
    private String stageCode;

    private String stageName;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getStageCode() {
        return stageCode;
    }

    public void setStageCode(String stageCode) {
        this.stageCode = stageCode;
    }

    public String getStageName() {
        return stageName;
    }

    public void setStageName(String stageName) {
        this.stageName = stageName;
    }
}

/*
 * MyBatis-Plus mapping of the feed_env_temp_flow table reduced to its auto-increment key, which is
 * null on a new object until the insert fills it in.
 */
package com.selrivik.eartag.entity;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import java.io.Serializable;

/**
 * 环境气温数据流水
 */
@TableName("feed_env_temp_flow")
public class FeedEnvTempFlow implements Serializable {

    private static final long serialVersionUID = 1L;

    @TableId(type = IdType.AUTO)
    private Integer id;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }
}

/*
 * MyBatis-Plus mapping of the feed_ancestry table with an auto-increment key and an earmark text;
 * fields map to columns by default camel-case to snake_case naming, and a NULL earmark reads back
 * as null.
 */
package com.selrivik.eartag.entity;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import java.io.Serializable;

/**
 * 血缘谱系
 */
@TableName("feed_ancestry")
public class FeedAncestry implements Serializable {

    private static final long serialVersionUID = 1L;

    @TableId(type = IdType.AUTO)
    private Integer id;

    private String earmark;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getEarmark() {
        return earmark;
    }

    public void setEarmark(String earmark) {
        this.earmark = earmark;
    }
}

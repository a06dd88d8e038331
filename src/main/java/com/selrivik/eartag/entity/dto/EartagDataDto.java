/*
 * Serializable pair of a time text and a boxed activity count with no table mapping; act stays
 * null when the source value is missing.
 */
package com.selrivik.eartag.entity.dto;

import java.io.Serializable;

/**
 * 耳标每日活跃度(EartagDataMapper.getAct 的一行)
 */
public class EartagDataDto implements Serializable {

    private static final long serialVersionUID = 1L;

    private String time;

    private Integer act;

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public Integer getAct() {
        return act;
    }

    public void setAct(Integer act) {
        this.act = act;
    }
}

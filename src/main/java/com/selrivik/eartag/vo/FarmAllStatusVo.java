/*
 * Carries a farm id with today's date in three forms, text, java.sql.Date and the current
 * Timestamp, matching the types DateUtil returns from getTodayDateText, getTodayMySQLDate and
 * getTimestamp. The fields are independent, so nothing here keeps the text and the Date on the
 * same day.
 */
package com.selrivik.eartag.vo;

import java.sql.Date;
import java.sql.Timestamp;

/**
 * 牧场全景状态重新统计的请求参数
 */
public class FarmAllStatusVo {

    private String farmId;
    private String todayDateText;
    private Date todayDate;
    private Timestamp nowTimestamp;

    public String getFarmId() {
        return farmId;
    }

    public void setFarmId(String farmId) {
        this.farmId = farmId;
    }

    public String getTodayDateText() {
        return todayDateText;
    }

    public void setTodayDateText(String todayDateText) {
        this.todayDateText = todayDateText;
    }

    public Date getTodayDate() {
        return todayDate;
    }

    public void setTodayDate(Date todayDate) {
        this.todayDate = todayDate;
    }

    public Timestamp getNowTimestamp() {
        return nowTimestamp;
    }

    public void setNowTimestamp(Timestamp nowTimestamp) {
        this.nowTimestamp = nowTimestamp;
    }
}

/*
 * Declares read queries over ear tags, each returning a Result. They cover the register record,
 * the flow of reports for an earmark (optionally narrowed by device code and day), daily online
 * counts and statuses, and farm-wide lists. Paged variants take pageNo and pageSize, and dates are
 * passed as text.
 */
package com.selrivik.eartag.service;

import com.selrivik.eartag.vo.Result;

import java.text.ParseException;

public interface IEartagManageService {
    Result getEartagRegisterByEarmark(String earmark) throws ParseException;

    Result listEartagFlowByEarmarkAndToday(String earmark) throws ParseException;

    Result listEartagFlowByDeviceCodeAndEarmarkAndToday(String earmark, String deviceCode) throws ParseException;

    /**
     * The day argument sets how many days back the count covers; showMode chooses the form.
     */
    Result listEartagOnlineCountByEarmarkAndDate(String earmark, Integer day, Integer showMode) throws ParseException;

    Result listEartagOnlineStatusByEarmarkAndDate(String earmark, Integer day) throws ParseException;

    /**
     * Parameter order differs from the next two paged methods: here pageNo and pageSize come
     * before createDate and deviceCode.
     */
    Result listEartagFlowByEarmarkAndTodayInPager(String earmark, Integer pageNo, Integer pageSize, String createDate, String deviceCode) throws ParseException;

    Result listEartagFlowByDeviceCodeAndEarmarkAndTodayInPager(String earmark, String deviceCode, String createDate, Integer pageNo, Integer pageSize) throws ParseException;

    Result listEartagFlowByDeviceCodeAndEarmarkAndDateInPager(String earmark, String deviceCode, String addDate, Integer pageNo, Integer pageSize) throws ParseException;

    Result listEartagOnlineAllStatus(String farmId, Integer day) throws ParseException;

    /**
     * showMode selects the form of the counts, as in listEartagOnlineCountByEarmarkAndDate.
     */
    Result listOnlineEartagCount(String farmId, String addDate, Integer pageNo, Integer pageSize, Integer showMode) throws ParseException;

    /**
     * The only method here that declares no ParseException.
     */
    Result listEartagDeviceByEarmarkAndAddDate(String earmark, String addDate);

    Result listAllEartagRegister(String farmId, String earmark, Integer activeStatus, Integer liveStatus, Integer registerType, String startDate, String endDate, Integer pageNo, Integer pageSize) throws ParseException;

    Result listAllEartagFlow(String farmId, String createDate, String deviceCode, String earmark, Integer pageNo, Integer pageSize) throws ParseException;

    Result listManyEartagOnlineStatus(String farmId, Integer day) throws ParseException;
}

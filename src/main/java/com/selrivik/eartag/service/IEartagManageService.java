package com.selrivik.eartag.service;

import com.selrivik.eartag.vo.Result;

import java.text.ParseException;

/**
 * Eartag query contract; earmark is the key and dates are strings that may raise ParseException.
 */
public interface IEartagManageService {
    Result getEartagRegisterByEarmark(String earmark) throws ParseException;

    Result listEartagFlowByEarmarkAndToday(String earmark) throws ParseException;

    Result listEartagFlowByDeviceCodeAndEarmarkAndToday(String deviceCode, String earmark) throws ParseException;

    /**
     * The day argument sets how many days back the count covers, filtered by status.
     */
    Result listEartagOnlineCountByEarmarkAndDate(String earmark, Integer day, Integer status) throws ParseException;

    Result listEartagOnlineStatusByEarmarkAndDate(String earmark, Integer day) throws ParseException;

    /**
     * Argument order here is pageSize, pageNum, today; the next two methods put today before
     * paging.
     */
    Result listEartagFlowByEarmarkAndTodayInPager(String earmark, Integer pageSize, Integer pageNum, String today, String action) throws ParseException;

    Result listEartagFlowByDeviceCodeAndEarmarkAndTodayInPager(String deviceCode, String earmark, String today, Integer pageSize, Integer pageNum) throws ParseException;

    Result listEartagFlowByDeviceCodeAndEarmarkAndDateInPager(String deviceCode, String earmark, String today, Integer pageSize, Integer pageNum) throws ParseException;

    Result listEartagOnlineAllStatus(String farmId, Integer day) throws ParseException;

    Result listOnlineEartagCount(String farmId, String earmark, Integer type, Integer pageSize, Integer pageNum) throws ParseException;

    /**
     * The second argument is a date string even though it is named sdf.
     */
    Result listEartagDeviceByEarmarkAndAddDate(String earmark, String sdf);

    /**
     * Status is taken as a String while sex and online are Integers.
     */
    Result listAllEartagRegister(String farmId, String deviceCode, Integer type, Integer pageSize, Integer pageNum, String earmark, String status,Integer sex,Integer online) throws ParseException;

    Result listAllEartagFlow(String farmId, String deviceCode, String earmark, String type, Integer pageSize, Integer pageNum) throws ParseException;

    Result listManyEartagOnlineStatus(String earmark, Integer day) throws ParseException;
}

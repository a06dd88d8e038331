/*
 * Declares read queries over device state for a farm or a device code, each wrapping its data in a
 * Result, plus recount operations keyed by farm id or by a device register given as JSON. Many
 * queries have a paged form taking pageNo and pageSize, with dates passed as text. All but
 * countEffectiveDeviceTotal and listDeviceEartagOnlineStatusByDeviceCodeAndDate declare
 * ParseException.
 */
package com.selrivik.eartag.service;

import com.alibaba.fastjson.JSONObject;
import com.selrivik.eartag.vo.Result;

import java.text.ParseException;

public interface IDeviceManageService {
    Result getNowAllStatus(String farmId) throws ParseException;

    Result listManyDaysAllStatus(String farmId, Integer days) throws ParseException;

    Result listOnlineDevice(String farmId, String date) throws ParseException;

    Result getDeviceRegisterByDeviceCode(String deviceCode) throws ParseException;

    Result listDeviceOnlineCountByDeviceCode(String deviceCode, Integer days) throws ParseException;

    Result listDeviceOnlineStatusByDeviceCode(String deviceCode, Integer days) throws ParseException;

    Result listDeviceEartagOnlineCountByDeviceCode(String deviceCode) throws ParseException;

    /**
     * Both remote processing variants return nothing, so callers get no result from them.
     */
    void remoteProcessFarmAllStatus(String farmId) throws ParseException;

    void remoteProcessFarmAllStatus2(String farmId) throws ParseException;

    /**
     * Paged overload of listOnlineDevice, filtered by device code, alias and date.
     */
    Result listOnlineDevice(String farmId, String deviceCode, String alias, String addDate, Integer pageNo, Integer pageSize) throws ParseException;

    Result listDeviceEnvtempByDeviceCode(String deviceCode) throws ParseException;

    Result listDeviceEartagOnlineCountByDeviceCodeInPager(String deviceCode, String earmark, String addDate, Integer pageNo, Integer pageSize) throws ParseException;

    Result listHeartbeatByDeviceCodeAndDateInPager(String deviceCode, String addDate, Integer pageNo, Integer pageSize) throws ParseException;

    Result listDeviceEnvtempByDeviceCodeInPager(String deviceCode, String addDate, Integer pageNo, Integer pageSize) throws ParseException;

    /**
     * Narrows the register list by boxed activeStatus and liveStatus values and by a startDate to
     * endDate range given as text.
     */
    Result listDeviceRegisterInPager(String farmId, String deviceCode, String alias, String startDate, String endDate, Integer activeStatus, Integer liveStatus, Integer pageNo, Integer pageSize) throws ParseException;

    Result listDeviceOnlineCountByDeviceCodeInPager(String deviceCode, String startDate, String endDate, Integer pageNo, Integer pageSize) throws ParseException;

    /**
     * Takes the register as a fastjson JSONObject rather than a typed entity.
     */
    void countEffectiveDeviceTotal(JSONObject deviceRegisterJo);

    void countFarmAllStatus(JSONObject deviceRegisterJo) throws ParseException;

    Result listDeviceEartagOnlineStatusByDeviceCodeAndDate(String deviceCode, String earmark, String addDate);

}

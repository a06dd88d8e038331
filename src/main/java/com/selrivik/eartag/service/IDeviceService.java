/*
 * Declares device processing. It covers saving raw request text, resolving chip id to device code
 * and device code to farm id, and handling heartbeat and environment temperature records given as
 * JSON. It also keeps farm totals and online status in step with registration and cancellation.
 */
package com.selrivik.eartag.service;

import com.alibaba.fastjson.JSONObject;

import java.sql.Date;
import java.sql.Timestamp;
import java.text.ParseException;
import java.util.Map;

public interface IDeviceService {
	void handleDeviceInfo();
	void saveRawData(String askText) throws ParseException;
	String getDeviceCodeByChipId(String chipId);
	String getFarmIdByDeviceCode(String deviceCode);
	int getDeviceTotalByFarmIdFromDeviceRegister(String farmId);
	int getDeviceCancelTotalFromDeviceRegister(String farmId);
	Integer getDeviceSum(String farmId, Integer liveStatus);
	/**
	 * Receives the day three ways at once: as text, as a java.sql.Date and as a Timestamp.
	 */
	void updateEnvtempOfDeviceAllStatus(String farmId, String todayDateText, Date todayDate, Timestamp nowTimestamp) throws ParseException;
	void handleDeviceHeartbeat(JSONObject dataJo) throws ParseException;
	void handleDeviceEnvtemp(JSONObject dataJo) throws ParseException;
	void countEffectiveDeviceTotal(JSONObject deviceRegisterJo);
	/**
	 * Overload of countEffectiveDeviceTotal that takes a raw Map message instead of a JSONObject.
	 */
	void countEffectiveDeviceTotal(Map message);
	void countFarmAllStatus(JSONObject deviceRegisterJo) throws ParseException;
	void unCancelDeviceOnlineLiveStatus(JSONObject deviceRegisterJo, String todayDateText);
	void cancelFarmAllStatus(Map message) throws ParseException;
	void cancelDeviceOnlineLiveStatus(Map message, String todayDateText);
}

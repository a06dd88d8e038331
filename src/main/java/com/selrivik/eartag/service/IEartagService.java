/*
 * Declares ear tag handling: processing a report given as JSON, counting activity against a device
 * or an earmark, and reading a farm's registered ear tag total.
 */
package com.selrivik.eartag.service;

import com.alibaba.fastjson.JSONObject;

import java.text.ParseException;

public interface IEartagService {
	void handleEartagInfo();
	Integer countAct(String deviceCode, String nowAct);
	Integer getEartagRegTotalByFarmId(String farmId);
	Integer countEartagAct(String earmark, String nowAct);
	void handleEartag(JSONObject dataJo) throws ParseException;
}

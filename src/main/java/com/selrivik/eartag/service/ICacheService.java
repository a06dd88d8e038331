/*
 * Declares the cache operations that the ear tag services use to read and write device, ear tag
 * and farm state. These cover chip id to device code lookups, device code to farm id lookups,
 * per-farm totals, and per-day online sets keyed by farm id, member and date text. Generic hash
 * access works through a key and field name. Device codes also belong to an all-device set, which
 * can be filled one code at a time or from a list.
 */
package com.selrivik.eartag.service;

import com.selrivik.eartag.dao.entity.EartagDataEntity;
import com.selrivik.eartag.dao.entity.EartagDeviceEartagCountEntity;
import com.selrivik.eartag.dao.entity.EartagDeviceOnlineEntity;
import com.selrivik.eartag.dao.entity.EartagDeviceRegisterEntity;
import com.selrivik.eartag.dao.entity.EartagEartagOnlineEntity;
import com.selrivik.eartag.dao.entity.EartagEartagRegisterEntity;
import com.selrivik.eartag.dao.entity.EartarFarmAllStatusEntity;

import java.text.ParseException;
import java.util.List;
import java.util.Map;

public interface ICacheService {
	/**
	 * Returns Object rather than String, so the caller must cast or convert the device code it
	 * gets.
	 */
	Object getDeviceCodeByChipId(String chipId);
	boolean checkEffectiveDeviceSet(String deviceCode);
	Object getFarmIdByDeviceCode(String deviceCode);
	void putDeviceRegister(String deviceCode, EartagDeviceRegisterEntity deviceRegister);
	void putEartagFlowToCache(String earmark, EartagDataEntity eartagFlowEntity);
	void putEartagRegister(String earmark, EartagEartagRegisterEntity eartagRegisterEntity);
	void putEartagTotal(Integer total, String farmId);

    /**
     * Generic access for entries that no named method covers: this reads one field, getHashEntries
     * reads all fields under a key, and putHashKeyProperty writes one field.
     */
    Object getHashProperty(String hashKey, String fieldName);
	void putDeviceInOnline(String deviceCode, EartagDeviceOnlineEntity deviceOnlineEntity);
	void putEartagOnlineCount(String earmark, EartagEartagOnlineEntity eartagOnlineEntity);
	/**
	 * total is the tag's count of reports on that device, written over the cached one.
	 */
	void countEartagDeviceOnlineTimes(String earmark, String deviceCode, int total, EartagDeviceEartagCountEntity eartagCountEntity);
	Map<Object, Object> getHashEntries(String hashKey);
	void putHashKeyProperty(String hashKey, String fieldName, Object value);
	/**
	 * Takes the same farm id, earmark and date text as putEartagToOnlineInSet, so the check and
	 * the write address the same per-day set.
	 */
	boolean isExistEartagOnlineSet(String farmId, String earmark, String todayDateText);
	void putEartagDeviceOnlineCount(String earmark, String deviceCode, String date, EartagDeviceEartagCountEntity eartagCountEntity);
	Integer getDeviceTotal(String farmId);
	void putDeviceTotal(Integer total, String farmId);
	/**
	 * Returns a boxed Integer, which, unlike the int of getDeviceOnlineTotal, can carry null;
	 * unboxing it directly would then throw.
	 */
	Integer getDeviceOnlineSum(String farmId, String date);
	Integer getDeviceCancel(String farmId);
	void putDeviceCancel(Integer total, String farmId);
	void flashAllStatusCache(String farmId, EartarFarmAllStatusEntity allStatusEntity);
	Integer getEartagTotal(String farmId);
	Integer getEartagOnlineTotalFromCache(String farmId, String todayDateText);
	/**
	 * The only cache write that declares ParseException, so callers must handle it even though the
	 * matching isExist check does not.
	 */
	void putEartagToOnlineInSet(String farmId, String earmark, String todayDateText) throws ParseException;
	Object getEartagLastAct(String earmark);
	void putEartagAct(String earmark, String nowAct);
	boolean isExistDeviceOnlineSet(String farmId, String deviceCode, String todayDateText);
	void putDeviceToOnlineSet(String farmId, String deviceCode, String todayDateText);
	Object getEnvTempThresholdVal(String farmId);
	void deleteDeviceToOnlineSet(String farmId, String deviceCode, String todayDateText);

	/**
	 * Returns a raw Map, so keys and values reach the caller untyped.
	 */
	Map getFarmAllStatusByFarmId(String farmId);

	void putFarmAllStatusCache(String farmId, EartarFarmAllStatusEntity entity);

	int getDeviceOnlineTotal(String farmId, String date);

	int getEartagOnlineTotal(String farmId, String date);

	/**
	 * Writes the same key as putDeviceTotal, with the effective device total.
	 */
	void putDeviceTotal_(Integer deviceTotal, String farmId);

	/**
	 * Single-code form of putAllDeviceSet; the overload below takes a raw List of codes.
	 */
	void putAllDeviceSet(String deviceCode);

    void putChipIdToCache(String chipId, String deviceCode);

	void deleteDeviceRegister(String deviceCode);

	void deleteDeviceCodeSetCache(String deviceCode);

	void deleteOnlineDeviceSet(String farmId, String deviceCode, String todayDateText);

	void deleteChipIdHashCache(String chipId);

	/**
	 * Answers with an int, unlike isExistDeviceCode, which answers with a boolean.
	 */
	int isExistAllDeviceSet();

    boolean isExistDeviceCode(String deviceCode);

	 void putAllDeviceSet(List deviceCodes);
}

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

/**
 * Cache-facing contract for device, eartag and farm status data; getters return Object or boxed
 * Integer, so callers must handle a null result when nothing is cached.
 */
public interface ICacheService {
	Object getDeviceCodeByChipId(String chipId);
	boolean checkEffectiveDeviceSet(String deviceCode);
	Object getFarmIdByDeviceCode(String deviceCode);
	void putDeviceRegister(String deviceCode, EartagDeviceRegisterEntity deviceRegister);
	void putEartagFlowToCache(String earmark, EartagDataEntity eartagFlowEntity);
	void putEartagRegister(String earmark, EartagEartagRegisterEntity eartagRegisterEntity);
	void putEartagTotal(Integer cancel, String farmId);

    Object getHashProperty(String deviceCode, String status);
	void putDeviceInOnline(String farmId, EartagDeviceOnlineEntity deviceOnlineEntity);
	void putEartagOnlineCount(String deviceCode, EartagEartagOnlineEntity eartagOnlineEntity);
	/**
	 * The onlineInterval is an int supplied by the caller; the contract leaves its unit to the
	 * implementation.
	 */
	void countEartagDeviceOnlineTimes(String farmId, String deviceCode, int onlineInterval, EartagDeviceEartagCountEntity eartagCountEntity);
	Map<Object, Object> getHashEntries(String deviceCode);
	void putHashKeyProperty(String deviceCode, String status, Object value);
	/**
	 * Takes two earmark arguments; the contract alone does not say how they differ, so check the
	 * implementation before swapping them.
	 */
	boolean isExistEartagOnlineSet(String deviceCode, String earmark, String earmark1);
	void putEartagDeviceOnlineCount(String farmId, String deviceCode, String date, EartagDeviceEartagCountEntity eartagCountEntity);
	Integer getDeviceTotal(String farmId);
	void putDeviceTotal(Integer deviceCancelTotal, String farmId);
	Integer getDeviceOnlineSum(String farmId, String date);
	Integer getDeviceCancel(String farmId);
	void putDeviceCancel(Integer deviceCancel, String farmId);
	void flashAllStatusCache(String devieCode, EartarFarmAllStatusEntity allStatusEntity);
	Integer getEartagTotal(String farmId);
	Integer getEartagOnlineTotalFromCache(String farmId, String status);
	/**
	 * Declares ParseException, so the date string is parsed here and a malformed date fails the
	 * call rather than being stored.
	 */
	void putEartagToOnlineInSet(String deviceCode, String date, String earmark) throws ParseException;
	Object getEartagLastAct(String earmark);
	void putEartagAct(String earmark, String all);
	boolean isExistDeviceOnlineSet(String farmId, String deviceCode, String deviceType);
	void putDeviceToOnlineSet(String farmId, String deviceCode, String deviceType);
	Object getEnvTempThresholdVal(String farmId);
	void deleteDeviceToOnlineSet(String farmId, String deviceCode, String sex);

	Map getFarmAllStatusByFarmId(String farmId);

	void putFarmAllStatusCache(String farmId, EartarFarmAllStatusEntity entity);

	int getDeviceOnlineTotal(String farmId, String date);

	int getEartagOnlineTotal(String farmId, String date);

	/**
	 * Separate from putDeviceTotal, which takes a cancel total; keep the two distinct when writing
	 * farm totals.
	 */
	void putDeviceTotal_(Integer deviceTotal, String farmId);

	void putAllDeviceSet(String devieCode);

    void putChipIdToCache(String cutTime, String chipId);

	void deleteDeviceRegister(String devieCode);

	void deleteDeviceCodeSetCache(String singleDate);

	void deleteOnlineDeviceSet(String deviceCode, String startDate, String toTime);

	void deleteChipIdHashCache(String deviceCode);

	/**
	 * Returns an int rather than a boolean, so callers compare the result instead of testing it as
	 * true or false.
	 */
	int isExistAllDeviceSet();

    boolean isExistDeviceCode(String deviceCode);

	 /**
	  * Overload of the single-code putAllDeviceSet; the raw List carries no element type, so
	  * callers must pass device code values.
	  */
	 void putAllDeviceSet(List deviceCodes);
}

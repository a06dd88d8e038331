package com.selrivik.eartag.service;

import com.selrivik.eartag.vo.Result;

import java.text.ParseException;

/**
 * Contract for creating, editing and removing registered devices.
 */
public interface IDeviceRegisterService {

    Result addDevice(String
                         farmId, String deviceCode, Integer type, Integer status, String chipId, String model, String deviceName, String remark) throws ParseException;

    /**
     * Both the status and state arguments are passed through; they are separate fields.
     */
    Result editDevice(String farmId, String deviceCode, Integer id, Integer type, Integer status, String chipId, String model, String remark, Integer state) throws ParseException;

    Result removeDevice(String deviceCode);

    Result listDevice(String farmId, String deviceCode, Integer pageNum, Integer pageSize, String chipId,String model, Integer status, Integer type);

    /**
     * Takes all device codes packed into one string rather than a list.
     */
    Result removeBatchDevice(String deviceCodes);

    /**
     * Addresses a device by numeric id, not by device code.
     */
    Result setDeviceStatus(Integer id, Integer status) throws ParseException;
}

package com.selrivik.eartag.service;

import com.selrivik.eartag.vo.Result;

import java.text.ParseException;

/**
 * Contract for creating, editing and removing registered devices.
 */
public interface IDeviceRegisterService {

    Result addDevice(String chipId, String deviceCode, Integer deviceStatus, Integer activeStatus, String deviceAlias, String location, String remark, String farmId) throws ParseException;

    /**
     * lastDeviceStatus is the status before the edit and deviceStatus the new one.
     */
    Result editDevice(String chipId, String deviceCode, Integer lastDeviceStatus, Integer deviceStatus, Integer activeStatus, String deviceAlias, String location, String remark, Integer id) throws ParseException;

    Result removeDevice(String ids);

    Result listDevice(String farmId, String deviceCode, Integer deviceStatus, Integer activeStatus, String deviceAlias, String location, Integer pageNo, Integer pageSize);

    /**
     * Takes all ids packed into one string rather than a list.
     */
    Result removeBatchDevice(String ids);

    /**
     * Addresses a device by numeric id, not by device code.
     */
    Result setDeviceStatus(Integer id, Integer deviceStatus) throws ParseException;
}

/*
 * Exposes one POST endpoint that reads a farm id, a date as text, a java.sql.Date and a timestamp
 * from a JSON body. It prints them to standard output and hands them to the device service's
 * environment-temperature update for the farm's all-status record.
 */
package com.selrivik.eartag.controller;

import com.selrivik.eartag.service.IDeviceService;
import com.selrivik.eartag.vo.FarmAllStatusVo;

import java.text.ParseException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/deviceController")
public class DeviceController {
    private static final Logger log = LoggerFactory.getLogger(DeviceController.class);
    @Autowired
    private IDeviceService deviceService;

    /**
     * 更新农场设备全景状态中的环境温度
     */
    @PostMapping(value="/updateFarmAllStatus")
    public String updateFarmAllStatus(@RequestBody FarmAllStatusVo farmAllStatusVo) throws ParseException {
        String farmId = farmAllStatusVo.getFarmId();
        String todayDateText = farmAllStatusVo.getTodayDateText();
        java.sql.Date todayDate = farmAllStatusVo.getTodayDate();
        java.sql.Timestamp nowTimestamp = farmAllStatusVo.getNowTimestamp();
        System.out.println("farmId>>"+farmId);
        System.out.println("todayDateText>>"+todayDateText);
        System.out.println("todayDate>>"+todayDate);
        System.out.println("nowTimestamp>>"+nowTimestamp);
        // The reply is the plain text ok once the service call returns; a ParseException or any
        // other exception from the call is not caught and reaches Spring's error handling instead.
        deviceService.updateEnvtempOfDeviceAllStatus(farmId,todayDateText,todayDate,nowTimestamp);
        return "ok";
    }

}

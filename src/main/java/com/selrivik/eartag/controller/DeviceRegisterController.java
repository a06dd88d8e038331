package com.selrivik.eartag.controller;

import com.alibaba.fastjson.JSONObject;
import com.selrivik.eartag.service.IDeviceRegisterService;
import com.selrivik.eartag.vo.Result;
import com.selrivik.eartag.vo.ResultCode;

import java.text.ParseException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * (DeviceRegister)设备Controller
 */
@RestController
@RequestMapping("/deviceRegister")
public class DeviceRegisterController {

    /**
     * Shared by every handler in this class; each handler logs its inputs before delegating, so
     * request values show up in the log at info level.
     */
    private static final Logger log = LoggerFactory.getLogger(DeviceRegisterController.class);

    /**
     * The service owns all validation and persistence; this controller only binds query parameters
     * and passes them through unchanged, apart from the status defaults below.
     */
    @Autowired
    private IDeviceRegisterService deviceRegisterService;


    /**
     * 录入芯片信息
     * 示例：http://localhost:8080/eartag/deviceRegister/addDevice?farmId=xxx&chipId=xxxxx&deviceCode=xxxxxxddd&deviceStatus=1&activeStatus=1
     * @param chipId 必填 -设备品
     * @param deviceCode 必填 -名称/编码
     * @param deviceStatus 必填 - 设备状态 0(停用)，1(正常)
     * @param activeStatus 必填 - 激活状态 0(未激活)，1(已激活)
     * @param deviceAlias 选填 -设备别名
     * @param location 选填 -位置
     * @param remark 选填 -备注
     * @param farmId 必填 -农场ID
     * @return Result
     */
    @GetMapping("/addDevice")
    public Result addDevice(@RequestParam(value = "deviceCode") String deviceCode, @RequestParam(value = "chipId") String chipId,
                            @RequestParam(value="deviceStatus") Integer deviceStatus, @RequestParam(value="activeStatus") Integer activeStatus,
                            @RequestParam(value = "deviceAlias", required = false) String deviceAlias,
                            @RequestParam(value = "location", required = false) String location,
                            @RequestParam(value = "remark", required = false) String remark,
                            @RequestParam(value = "farmId") String farmId) throws ParseException {

        // Only the required identifiers and the two status codes are logged; the optional alias,
        // location and remark are passed on without being logged.
        log.info("farmId>>" + farmId);
        log.info("chipId>>" + chipId);
        log.info("deviceCode>>" + deviceCode);
        log.info("deviceStatus>>" + deviceStatus);
        log.info("activeStatus>>" + activeStatus);
        
        // The service receives a non-null int for both status codes. 0 means stopped for
        // deviceStatus and not activated for activeStatus.
        if(deviceStatus == null) {
        	deviceStatus = 0;
        }
        
        if(activeStatus == null) {
        	activeStatus = 0;
        }
        
        // The argument order here is chipId then deviceCode, while the request binds deviceCode
        // first; keep this order in line with the service signature.
        return deviceRegisterService.addDevice(chipId, deviceCode, deviceStatus, activeStatus, deviceAlias, location, remark, farmId);
    }

    /**
     * 录入芯片信息
     * 示例：http://localhost:8080/eartag/deviceRegister/addDevice1 + json
     * @param json json
     * @return Result
     */
    @PostMapping("/addDevice1")
    public Result addDevice1(@RequestBody JSONObject json) {
        // Prints the raw body to standard output rather than the logger. The body is not stored or
        // forwarded.
        System.out.println("## json>>" + json);
        // Always answers success with an empty message, whatever the body holds.
        String msg = "";
        return new Result(ResultCode.SUCCESS, msg);
    }

    /**
     * 编辑芯片信息
     * 示例：http://192.168.1.105:8080/eartag/deviceRegister/editDevice?id=1&deviceCode=2&chipId=2&LastDeviceStatus=1&deviceStatus=1&activeStatus=1
     * @param deviceCode 必填 -设备品
     * @param chipId 必填 -名称/编码
     * @param lastDeviceStatus 必填 -上一次芯片状态
     * @param deviceStatus 必填 -设备状态 0(停用)，1(正常)
     * @param activeStatus 必填 -激活状态 0(未激活)，1(已激活)
     * @param deviceAlias 选填 -设备别名
     * @param location 选填 -位置
     * @param remark 选填 -备注
     * @param id 必填 -主键
     * @return Result
     * @throws ParseException 异常
     */
    @GetMapping("/editDevice")
    public Result editDevice(@RequestParam(value = "deviceCode") String deviceCode,
                            @RequestParam(value="chipId") String chipId,
                            @RequestParam(value = "LastDeviceStatus") Integer lastDeviceStatus,
                            @RequestParam(value = "deviceStatus") Integer deviceStatus, @RequestParam(value = "activeStatus") Integer activeStatus,
                            @RequestParam(value = "deviceAlias", required = false) String deviceAlias,@RequestParam(value = "location", required = false) String location,
                            @RequestParam(value = "remark", required = false) String remark,@RequestParam(value = "id") Integer id) throws ParseException {

        // Every argument is logged, including the optional ones, so a null optional value shows up
        // as "null" in the log.
        log.info("(editDevice).deviceCode>>" + deviceCode);
        log.info("(editDevice).chipId>>" + chipId);
        log.info("(editDevice).LastDeviceStatus>>" + lastDeviceStatus);
        log.info("(editDevice).deviceStatus>>" + deviceStatus);
        log.info("(editDevice).activeStatus>>" + activeStatus);
        log.info("(editDevice).deviceAlias>>" + deviceAlias);
        log.info("(editDevice).location>>" + location);
        log.info("(editDevice).remark>>" + remark);
        log.info("(editDevice).id>>" + id);
        // lastDeviceStatus is passed through as received, next to the new deviceStatus, so the
        // service gets both the previous and the new chip status.
        return deviceRegisterService.editDevice(chipId, deviceCode, lastDeviceStatus, deviceStatus, activeStatus, deviceAlias, location, remark, id);
    }

    /**
     * 删除芯片信息
     * 示例：http://192.168.1.105:8080/eartag/deviceRegister/removeDevice?ids=zzz,xxx
     * @param ids 必填-多个ID以逗号隔开
     * @return Result
     */
    @GetMapping("/removeDevice")
    public Result removeDevice(@RequestParam(value = "ids") String ids) {
        // The comma-separated id list goes to the service as one string; splitting it and handling
        // blanks or duplicates is left to the service.
        return deviceRegisterService.removeDevice(ids);
    }


    /**
     * 分页查询(设备)
     * 示例：http://192.168.1.104:8080/eartag/deviceRegister/listAllDeviceInPager?farmId=xxx&deviceCode=xxx&pageNo=1&pageSize=15
     * @param farmId  必填-农场ID
     * @param deviceCode 必填-设备编码
     * @param deviceStatus 可选-设备状态 0(停用) ，1(正常)
     * @param activeStatus 可选-激活状态 0(未激活) 1(已激活)
     * @param deviceAlias 可选-设备名称
     * @param location 可选-位置
     * @param pageNo 必填-页码
     * @param pageSize 必填-页码每一页大小
     * @return Result
     */
    @RequestMapping(value = "/listAllDeviceInPager", method = RequestMethod.GET)
    public Result listDevice(@RequestParam(value = "farmId") String farmId, @RequestParam(value = "deviceCode" ) String deviceCode,
                             @RequestParam(value = "deviceStatus", required = false) Integer deviceStatus,
                             @RequestParam(value = "activeStatus", required = false) Integer activeStatus,
                             @RequestParam(value = "deviceAlias", required = false) String deviceAlias,
                             @RequestParam(value = "location", required = false) String location,
                             @RequestParam(value = "pageNo") Integer pageNo, @RequestParam(value = "pageSize") Integer pageSize) {

        // Rejects a request that has no page number or page size with code 10010 and a false flag,
        // before any query runs.
        if(pageNo == null || pageNo.toString().length() == 0 || pageSize == null || pageSize.toString().length() == 0) {
            return new Result(10010, "页码或页码尺寸不能为空.", false);
        }
        // deviceStatus, activeStatus, alias and location may be null here; they are passed on as
        // null rather than given defaults.
        return deviceRegisterService.listDevice(farmId, deviceCode, deviceStatus, activeStatus, deviceAlias, location, pageNo, pageSize);
    }

    /**
     * 设置设备状态
     * 示例：http://192.168.1.105:8080/eartag/deviceRegister/setDeviceStatus?id=1&deviceStatus=0
     * @param id 必填-主键ID
     * @param deviceStatus 必填-设备状态 0（停用）1（正常）
     * @return Result
     * @throws ParseException 异常
     */
    @GetMapping("/setDeviceStatus")
    public Result setDeviceStatus(@RequestParam(value="id") Integer id,@RequestParam(value="deviceStatus") Integer deviceStatus) throws ParseException {

        // The id and the new status are logged before the update, so a failed change can be traced
        // to its input.
        log.info("(setDeviceStatus).id>>" + id);
        log.info("(setDeviceStatus).deviceStatus>>" + deviceStatus);
        return deviceRegisterService.setDeviceStatus(id, deviceStatus);
    }
}

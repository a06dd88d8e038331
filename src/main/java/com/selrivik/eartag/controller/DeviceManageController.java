/*
 * Serves read-only GET queries over a farm's devices: status today and across days, online
 * devices, registrations, per-device online counts and status, eartag counts and status seen by a
 * device, environment temperature and heartbeats. Each handler logs its inputs and fills in
 * defaults for some missing values. It then returns the Result built by the device-manage service
 * unchanged, so paging, filtering and date parsing all happen there. Date defaults come from
 * DateUtil.getTodayDateText, which makes an omitted or blank date mean today on the endpoints that
 * apply it.
 */
package com.selrivik.eartag.controller;

import com.selrivik.eartag.service.IDeviceManageService;
import com.selrivik.eartag.utils.DateUtil;
import com.selrivik.eartag.vo.Result;

import java.text.ParseException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.amqp.rabbit.core.RabbitTemplate;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.CrossOrigin;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@CrossOrigin
@RestController
@RequestMapping("/device")
public class DeviceManageController {
    private static final Logger log = LoggerFactory.getLogger(DeviceManageController.class);
    @Autowired
    private RabbitTemplate rabbitTemplate;
    /**
     * Each handler makes exactly one call into this service. listOnlineDeviceByPager reaches it
     * through a six-argument overload of listOnlineDevice, not a method of its own name.
     */
    @Autowired
    private IDeviceManageService deviceManageService;

    /**
     * ①设备全景.今天
     */
    @RequestMapping(value = "/getNowAllStatus", method = RequestMethod.GET)
    public Result getNowAllStatus(
                                  @RequestParam(value = "farmId", required = true) String farmId//农场id
    ) throws ParseException {
        // Only farmId reaches the service; the request carries no date, so the caller cannot pick
        // which day is shown.
        log.info("<getNowAllStatus>输入参数 farmId>>" + farmId);
        // No handler here catches ParseException or any other exception, so a failure inside the
        // service reaches Spring's error handling rather than coming back as a Result.
        return deviceManageService.getNowAllStatus(farmId);
    }

    /**
     * ②设备全景.一段时间（天）
     */
    @RequestMapping(value = "/listManyDaysAllStatus", method = RequestMethod.GET)
    public Result listManyDaysAllStatus(
                                        @RequestParam(value = "farmId", required = true) String farmId,//农场id
                                        @RequestParam(value = "days", required = true) Integer days//天数
    ) throws ParseException {
        log.info("<listManyDaysAllStatus>输入参数 farmId>>" + farmId);
        log.info("<listManyDaysAllStatus>输入参数 days>>" + days);
        // A null days falls back to a seven-day window before the service sees it; any other
        // value, including zero or a negative number, passes through unchecked.
        if (days == null) days = 7;
        return deviceManageService.listManyDaysAllStatus(farmId, days);
    }

    /**
     * ③设备全景.在线设备LIST
     */
    @RequestMapping(value = "/listOnlineDevice", method = RequestMethod.GET)
    public Result listOnlineDevice(
                                   @RequestParam(value = "farmId", required = true) String farmId,//农场id
                                   @RequestParam(value = "date", required = true) String date//日期
    ) throws ParseException {
        log.info("<listOnlineDevice>输入参数 farmId>>" + farmId);
        log.info("<listOnlineDevice>输入参数 date>>" + date);
        // date is handed to the service as the raw request text; unlike the paged and per-eartag
        // endpoints, no blank-to-today default is applied here.
        return deviceManageService.listOnlineDevice(farmId, date);
    }

    /**
     * ③设备全景.在线设备LIST.带分页
     */
    @RequestMapping(value = "/listOnlineDeviceByPager", method = RequestMethod.GET)
    public Result listOnlineDeviceByPager(
                                          @RequestParam(value = "farmId", required = true) String farmId,//root农场id
                                          @RequestParam(value = "deviceCode", required = false) String deviceCode,// 设备编号
                                          @RequestParam(value = "alias", required = false) String alias,// 设备别名
                                          @RequestParam(value = "addDate", required = false) String addDate,//日期
                                          @RequestParam(value = "pageNo", required = true) Integer pageNo,
                                          @RequestParam(value = "pageSize", required = true) Integer pageSize
    ) throws ParseException {
        // These log lines reuse the <listOnlineDevice> tag of the unpaged endpoint, so a log
        // search on that tag catches both endpoints.
        log.info("<listOnlineDevice>输入参数 farmId>>" + farmId);
        log.info("<listOnlineDevice>输入参数 deviceCode>>" + deviceCode);
        log.info("<listOnlineDevice>输入参数 alias>>" + alias);
        log.info("<listOnlineDevice>输入参数 addDate>>" + addDate);
        log.info("<listOnlineDevice>输入参数 pageNo>>" + pageNo);
        log.info("<listOnlineDevice>输入参数 pageSize>>" + pageSize);
        // Calls the six-argument overload of listOnlineDevice. deviceCode, alias and addDate are
        // optional filters that arrive as null when omitted, and addDate is not replaced by today
        // here.
        return deviceManageService.listOnlineDevice(farmId, deviceCode, alias, addDate, pageNo, pageSize);
    }

    /**
     * ④设备全景.查询一个设备注册内容
     */
    @RequestMapping(value = "/getDeviceRegisterByDeviceCode", method = RequestMethod.GET)
    public Result getDeviceRegisterByDeviceCode(
                                                @RequestParam(value = "deviceCode", required = true) String deviceCode// 设备编号
    ) throws ParseException {
        log.info("<getDeviceRegisterByDeviceCode>输入参数 deviceCode>>" + deviceCode);
        // The lookup uses the device code alone, with no farm id, so this layer does not restrict
        // the result to any farm.
        return deviceManageService.getDeviceRegisterByDeviceCode(deviceCode);
    }

    /**
     * ⑤设备全景.设备清单LIST.带分页
     */
    @RequestMapping(value = "/listDeviceRegisterInPager", method = RequestMethod.GET)
    public Result listDeviceRegisterInPager(
                                            @RequestParam(value = "farmId", required = true) String farmId,//root农场id
                                            @RequestParam(value = "deviceCode", required = false) String deviceCode,// 设备编号
                                            @RequestParam(value = "alias", required = false) String alias,// 设备别名
                                            @RequestParam(value = "startDate", required = false) String startDate,//开始日期
                                            @RequestParam(value = "endDate", required = false) String endDate,//结束日期
                                            @RequestParam(value = "activeStatus", required = false) Integer activeStatus,//活动状态
                                            @RequestParam(value = "liveStatus", required = false) Integer liveStatus,//存活状态
                                            @RequestParam(value = "pageNo", required = true) Integer pageNo,
                                            @RequestParam(value = "pageSize", required = true) Integer pageSize
    ) throws ParseException {
        log.info("<listDeviceRegisterInPager>输入参数 farmId>>" + farmId);
        log.info("<listDeviceRegisterInPager>输入参数 deviceCode>>" + deviceCode);
        log.info("<listDeviceRegisterInPager>输入参数 alias>>" + alias);
        log.info("<listDeviceRegisterInPager>输入参数 startDate>>" + startDate);
        log.info("<listDeviceRegisterInPager>输入参数 endDate>>" + endDate);
        log.info("<listDeviceRegisterInPager>输入参数 activeStatus>>" + activeStatus);
        log.info("<listDeviceRegisterInPager>输入参数 liveStatus>>" + liveStatus);
        // pageNo and pageSize are required, so Spring rejects a request missing either before this
        // method runs; zero or negative values are not checked here.
        log.info("<listDeviceRegisterInPager>输入参数 pageNo>>" + pageNo);
        log.info("<listDeviceRegisterInPager>输入参数 pageSize>>" + pageSize);
        // All nine values reach the service exactly as received. A null activeStatus or liveStatus
        // and blank date strings are neither defaulted nor trimmed at this layer.
        return deviceManageService.listDeviceRegisterInPager(farmId, deviceCode, alias, startDate, endDate, activeStatus, liveStatus, pageNo, pageSize);
    }

    /**
     * ⑥设备全景.看一个设备
     */
    @RequestMapping(value = "/listDeviceOnlineCountByDeviceCode", method = RequestMethod.GET)
    public Result listDeviceOnlineCountByDeviceCode(
                                                    @RequestParam(value = "deviceCode", required = true) String deviceCode,// 设备编号
                                                    @RequestParam(value = "pastDays", required = false) Integer pastDays//往前天数
    ) throws ParseException {
        // Logged under the tag <listManyDaysOnlineByDeviceCode>, which the paged variant and the
        // online-status endpoint below also use.
        log.info("<listManyDaysOnlineByDeviceCode>输入参数 deviceCode>>" + deviceCode);
        log.info("<listManyDaysOnlineByDeviceCode>输入参数 pastDays>>" + pastDays);
        // pastDays is optional here, so an omitted value becomes 7 while, for example, pastDays=30
        // passes through as 30.
        if (pastDays == null) pastDays = 7;
        return deviceManageService.listDeviceOnlineCountByDeviceCode(deviceCode, pastDays);
    }

    /**
     * ⑥设备全景.看一个设备.分页
     */
    @RequestMapping(value = "/listDeviceOnlineCountByDeviceCodeInPager", method = RequestMethod.GET)
    public Result listDeviceOnlineCountByDeviceCodeInPager(
                                                           @RequestParam(value = "deviceCode", required = true) String deviceCode,// 设备编号
                                                           @RequestParam(value = "startDate", required = false) String startDate,//开始日期
                                                           @RequestParam(value = "endDate", required = false) String endDate,//结束日期
                                                           @RequestParam(value = "pageNo", required = true) Integer pageNo,
                                                           @RequestParam(value = "pageSize", required = true) Integer pageSize
    ) throws ParseException {
        log.info("<listManyDaysOnlineByDeviceCode>输入参数 deviceCode>>" + deviceCode);
        log.info("<listManyDaysOnlineByDeviceCode>输入参数 startDate>>" + startDate);
        log.info("<listManyDaysOnlineByDeviceCode>输入参数 endDate>>" + endDate);
        log.info("<listManyDaysOnlineByDeviceCode>输入参数 pageNo>>" + pageNo);
        log.info("<listManyDaysOnlineByDeviceCode>输入参数 pageSize>>" + pageSize);
        // DateUtil is created per request and used only for the two default lookups that follow.
        DateUtil dateUtil = new DateUtil();
        // A bound that is null or only whitespace becomes today's date text. With both bounds
        // omitted the range is just today; with only startDate given, endDate becomes today, so
        // the query runs from startDate up to today. Non-blank values are passed on untrimmed, so
        // spaces around a given date reach the service as sent.
        if (startDate == null || startDate.trim().length() == 0) startDate = dateUtil.getTodayDateText();
        if (endDate == null || endDate.trim().length() == 0) endDate = dateUtil.getTodayDateText();
        return deviceManageService.listDeviceOnlineCountByDeviceCodeInPager(deviceCode, startDate, endDate, pageNo, pageSize);
    }

    /**
     * ⑦设备全景.在线状态
     */
    @RequestMapping(value = "/listDeviceOnlineStatusByDeviceCode", method = RequestMethod.GET)
    public Result listDeviceOnlineStatusByDeviceCode(
                                                     @RequestParam(value = "deviceCode", required = true) String deviceCode,// 设备编号
                                                     @RequestParam(value = "pastDays", required = true) Integer pastDays//往前天数
    ) throws ParseException {
        log.info("<listManyDaysOnlineByDeviceCode>输入参数 deviceCode>>" + deviceCode);
        log.info("<listManyDaysOnlineByDeviceCode>输入参数 pastDays>>" + pastDays);
        // Mirrors the seven-day fallback of listDeviceOnlineCountByDeviceCode for a null pastDays.
        if (pastDays == null) pastDays = 7;
        return deviceManageService.listDeviceOnlineStatusByDeviceCode(deviceCode, pastDays);
    }

    /**
     * ⑧设备全景.设备耳标在线计数
     */
    @RequestMapping(value = "/listDeviceEartagOnlineCountByDeviceCode", method = RequestMethod.GET)
    public Result listDeviceEartagOnlineCountByDeviceCode(
                                                          @RequestParam(value = "deviceCode", required = true) String deviceCode// 设备编号
    ) throws ParseException {
        log.info("<listEartagOnlineCountByDeviceCode>输入参数 deviceCode>>" + deviceCode);
        // Only the device code reaches the service, so the request cannot choose a date or a page
        // for these counts.
        return deviceManageService.listDeviceEartagOnlineCountByDeviceCode(deviceCode);
    }

    /**
     * ⑧设备全景.设备耳标在线计数.分页
     */
    @RequestMapping(value = "/listDeviceEartagOnlineCountByDeviceCodeInPager", method = RequestMethod.GET)
    public Result listDeviceEartagOnlineCountByDeviceCodeInPager(
                                                                 @RequestParam(value = "deviceCode", required = true) String deviceCode,// 设备编号
                                                                 @RequestParam(value = "earmark", required = false) String earmark,// 耳标号
                                                                 @RequestParam(value = "addDate", required = false) String addDate,//日期
                                                                 @RequestParam(value = "pageNo", required = true) Integer pageNo,
                                                                 @RequestParam(value = "pageSize", required = true) Integer pageSize
    ) throws ParseException {
        log.info("<listDeviceEartagOnlineCountByDeviceCodeInPager>输入参数 deviceCode>>" + deviceCode);
        log.info("<listDeviceEartagOnlineCountByDeviceCodeInPager>输入参数 earmark>>" + earmark);
        log.info("<listDeviceEartagOnlineCountByDeviceCodeInPager>输入参数 addDate>>" + addDate);
        log.info("<listDeviceEartagOnlineCountByDeviceCodeInPager>输入参数 pageNo>>" + pageNo);
        log.info("<listDeviceEartagOnlineCountByDeviceCodeInPager>输入参数 pageSize>>" + pageSize);
        // An omitted or blank addDate becomes today's text, so without a date the page covers
        // today. earmark stays optional and is passed as null when absent.
        if (addDate == null || addDate.trim().length() == 0) addDate = new DateUtil().getTodayDateText();
        return deviceManageService.listDeviceEartagOnlineCountByDeviceCodeInPager(deviceCode, earmark, addDate, pageNo, pageSize);
    }

    /**
     * ⑧设备全景.设备耳标在线状态
     */
    @RequestMapping(value = "/listDeviceEartagOnlineStatusByDeviceCodeAndDate", method = RequestMethod.GET)
    public Result listDeviceEartagOnlineStatusByDeviceCodeAndDate(
                                                                  @RequestParam(value = "deviceCode", required = true) String deviceCode,// 设备编号
                                                                  @RequestParam(value = "earmark", required = false) String earmark,// 耳标号
                                                                  @RequestParam(value = "addDate", required = false) String addDate//日期
    ) throws ParseException {
        log.info("<listDeviceEartagOnlineStatusByDeviceCodeAndDate>输入参数 deviceCode>>" + deviceCode);
        log.info("<listDeviceEartagOnlineStatusByDeviceCodeAndDate>输入参数 earmark>>" + earmark);
        log.info("<listDeviceEartagOnlineStatusByDeviceCodeAndDate>输入参数 addDate>>" + addDate);
        // Uses the same today default for addDate as the paged count endpoint, but no paging
        // values are sent; earmark is optional and passed through as received.
        if (addDate == null || addDate.trim().length() == 0) addDate = new DateUtil().getTodayDateText();
        return deviceManageService.listDeviceEartagOnlineStatusByDeviceCodeAndDate(deviceCode, earmark, addDate);
    }

    /**
     * ⑨设备全景.设备环境温度
     */
    @RequestMapping(value = "/listDeviceEnvtempByDeviceCode", method = RequestMethod.GET)
    public Result listDeviceEnvtempByDeviceCode(
                                                @RequestParam(value = "deviceCode", required = true) String deviceCode// 设备编号
    ) throws ParseException {
        log.info("<listDeviceEnvtempByDeviceCode>输入参数 deviceCode>>" + deviceCode);
        // Only the device code is sent; unlike the paged temperature endpoint below, the request
        // carries no date or page.
        return deviceManageService.listDeviceEnvtempByDeviceCode(deviceCode);
    }
    /**
     * ⑨设备全景.设备环境温度.分页
     */
    @RequestMapping(value = "/listDeviceEnvtempByDeviceCodeInPager", method = RequestMethod.GET)
    public Result listDeviceEnvtempByDeviceCodeInPager(
                                                       @RequestParam(value = "deviceCode", required = true) String deviceCode,// 设备编号
                                                       @RequestParam(value = "addDate", required = false) String addDate,//日期
                                                       @RequestParam(value = "pageNo", required = true) Integer pageNo,
                                                       @RequestParam(value = "pageSize", required = true) Integer pageSize
    ) throws ParseException {
        log.info("<listDeviceEnvtempByDeviceCodeInPager>输入参数 deviceCode>>" + deviceCode);
        log.info("<listDeviceEnvtempByDeviceCodeInPager>输入参数 addDate>>" + addDate);
        log.info("<listDeviceEnvtempByDeviceCodeInPager>输入参数 pageNo>>" + pageNo);
        log.info("<listDeviceEnvtempByDeviceCodeInPager>输入参数 pageSize>>" + pageSize);
        // A blank or missing addDate means today, so the temperature page defaults to today's
        // date. pageNo and pageSize are forwarded unchanged.
        if (addDate == null || addDate.trim().length() == 0) addDate = new DateUtil().getTodayDateText();
        return deviceManageService.listDeviceEnvtempByDeviceCodeInPager(deviceCode, addDate, pageNo, pageSize);
    }
    /**
     * ⑩设备全景.设备心跳信息.分页
     */
    @RequestMapping(value = "/listHeartbeatByDeviceCodeAndDateInPager", method = RequestMethod.GET)
    public Result listHeartbeatByDeviceCodeAndDateInPager(
                                                       @RequestParam(value = "deviceCode", required = true) String deviceCode,// 设备编号
                                                       @RequestParam(value = "addDate", required = false) String addDate,//日期
                                                       @RequestParam(value = "pageNo", required = true) Integer pageNo,
                                                       @RequestParam(value = "pageSize", required = true) Integer pageSize
    ) throws ParseException {
        log.info("<listHeartbeatByDeviceCodeAndDateInPager>输入参数 deviceCode>>" + deviceCode);
        log.info("<listHeartbeatByDeviceCodeAndDateInPager>输入参数 addDate>>" + addDate);
        log.info("<listHeartbeatByDeviceCodeAndDateInPager>输入参数 pageNo>>" + pageNo);
        log.info("<listHeartbeatByDeviceCodeAndDateInPager>输入参数 pageSize>>" + pageSize);
        // Heartbeats follow the same pattern: addDate becomes today's text when null or
        // whitespace, and the service pages the result with the given pageNo and pageSize.
        if (addDate == null || addDate.trim().length() == 0) addDate = new DateUtil().getTodayDateText();
        return deviceManageService.listHeartbeatByDeviceCodeAndDateInPager(deviceCode, addDate, pageNo, pageSize);
    }
}

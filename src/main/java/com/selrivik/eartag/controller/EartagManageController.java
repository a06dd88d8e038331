/*
 * Serves GET queries about ear tags under /eartag: farm-wide online status over a number of days,
 * a tag's registration record, its flow records for a day (optionally per device and paged),
 * counts of days with data, the devices that received a tag, and farm-wide registration and flow
 * listings. Each handler logs its inputs, in some cases fills in a default, and then makes exactly
 * one call to the injected IEartagManageService, returning that Result as is. Defaults are set
 * here rather than passed through: a null day count becomes 7, a null show mode becomes 1, and a
 * null or blank date becomes today's date text from a new DateUtil. Apart from the logger and the
 * injected service, no state is kept between requests.
 */
package com.selrivik.eartag.controller;

import com.selrivik.eartag.service.IEartagManageService;
import com.selrivik.eartag.utils.DateUtil;
import com.selrivik.eartag.vo.Result;

import java.text.ParseException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.CrossOrigin;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * Because the annotation sits on the class, the cross-origin permission applies to every handler
 * below, not to a single endpoint.
 */
@CrossOrigin //设置跨域请求 添加注解代表允许所有Origin的跨域调用
@RestController
@RequestMapping("/eartag")
public class EartagManageController {

    /**
     * Every handler logs its parameters before any default is applied, so the log shows values as
     * received, for example days=null rather than the 7 that is then used.
     */
    private static final Logger log = LoggerFactory.getLogger(EartagManageController.class);

    /**
     * The single service that every handler delegates to; this controller does not check earmarks,
     * farm ids or page numbers itself, it only fills in the defaults described per handler.
     */
    @Autowired
    private IEartagManageService eartagManageService;


    /**
     * 查询多个天数Eartag的在线状态
     * 示例：http://192.168.1.105:8080/eartag/eartag/listManyEartagOnlineStatus?farmId=xxx&days=7
     * @param farmId 必填-农场ID
     * @param days 必填-查询天数，例如7
     * @return Result
     * @throws ParseException 异常
     */
    @RequestMapping(value = "/listManyEartagOnlineStatus", method = RequestMethod.GET)
    public Result listManyEartagOnlineStatus(@RequestParam(value = "farmId") String farmId, @RequestParam(value = "days") Integer days) throws ParseException {
        log.info("<listManyDaysAllStatus>输入参数 farmId>>" + farmId);
        log.info("<listManyDaysAllStatus>输入参数 days>>" + days);
        // A null day count falls back to 7, so the service always receives a non-null days value
        // from this handler.
        if(days == null){
            //默认天数为7天
            days = 7;
        }
        // farmId is forwarded as received; it is not trimmed or checked for blank here.
        return eartagManageService.listManyEartagOnlineStatus(farmId, days);
    }

    /**
     * 查询Eartag录入信息 (示例：http://192.168.1.105:8080/eartag/eartag/getEartagRegisterByEarmark?earmark=xxx)
     * @param earmark 必填-Eartag标记号
     * @return Result
     * @throws ParseException 异常
     */
    @RequestMapping(value = "/getEartagRegisterByEarmark", method = RequestMethod.GET)
    public Result getEartagRegisterByEarmark(@RequestParam(value = "earmark") String earmark) throws ParseException {
        // No defaults apply to this lookup; the earmark goes to the service exactly as received.
        log.info("<getEartagRegisterByEarmark> 输入参数earmark>>"+ earmark);
        return eartagManageService.getEartagRegisterByEarmark(earmark);
    }


    /**
     * 查询某天实时流水 (示例：http://192.168.1.105:8080/eartag/eartag/listEartagFlowByEarmarkAndToday?earmark=xxx)
     * @param earmark 必填-Eartag标记号
     * @return Result
     * @throws ParseException 异常
     */
    @RequestMapping(value = "/listEartagFlowByEarmarkAndToday", method = RequestMethod.GET)
    public Result listEartagFlowByEarmarkAndToday(@RequestParam(value = "earmark") String earmark) throws ParseException {
        log.info("<listEartagFlowByEarmarkAndToday> 输入参数 earmark>>"+earmark);
        // No date is passed, so which day counts as today is decided inside the service, unlike
        // the paged variant below that resolves the date in this controller.
        return eartagManageService.listEartagFlowByEarmarkAndToday(earmark);
    }

    /**
     * 查询某天实时流水-分页 (示例：http://192.168.1.105:8080/eartag/eartag/listEartagFlowByEarmarkAndTodayInPager?earmark=xxx&pageNo=1&pageSize=15)
     * @param earmark 必填-Eartag标记号
     * @param pageNo 必填-页码
     * @param pageSize 必填-页码大小
     * @param createDate 可选-日期，如果为空则默认为当天日期
     * @param deviceCode 可选-设备编码 如果为空则默认查询所有设备
     * @return Result
     * @throws ParseException 异常
     */
    @RequestMapping(value = "/listEartagFlowByEarmarkAndTodayInPager", method = RequestMethod.GET)
    public Result listEartagFlowByEarmarkAndTodayInPager(
            @RequestParam(value = "earmark") String earmark,
            @RequestParam(value = "pageNo") Integer pageNo,
            @RequestParam(value = "pageSize") Integer pageSize,
            @RequestParam(value = "createDate", required = false) String createDate,
            @RequestParam(value = "deviceCode", required = false) String deviceCode) throws ParseException {
        log.info("<listEartagFlowByEarmarkAndTodayInPager> 输入参数 earmark>>"+earmark);
        log.info("<listEartagFlowByEarmarkAndTodayInPager> 输入参数 pageNo>>"+pageNo);
        log.info("<listEartagFlowByEarmarkAndTodayInPager> 输入参数 pageSize>>"+pageSize);
        log.info("<listEartagFlowByEarmarkAndTodayInPager> 输入参数 createDate>>"+createDate);
        log.info("<listEartagFlowByEarmarkAndTodayInPager> 输入参数 deviceCode>>"+deviceCode);
        // Null and whitespace-only dates are both treated as absent: createDate="  " trims to
        // length 0 and is replaced by today's text. A non-blank value is passed on untrimmed and
        // unparsed, so its format is whatever the caller sent.
        if(createDate == null || createDate.trim().length() == 0) {
            // 默认查询当天
            createDate = new DateUtil().getTodayDateText();
        }
        // deviceCode gets no default and may reach the service as null, while createDate is
        // non-blank by this point.
        return eartagManageService.listEartagFlowByEarmarkAndTodayInPager(earmark, pageNo, pageSize,createDate,deviceCode);
    }

    /**
     * 查询某天某设备接收的Earag流水
     * 示例：http://192.168.1.105:8080/eartag/eartag/listEartagFlowByDeviceCodeAndEarmarkAndToday?earmark=xxx&deviceCode=xxx
     * @param earmark 必填-Eartag标记号
     * @param deviceCode 必填-设备编码
     * @return Result
     * @throws ParseException 异常
     */
    @RequestMapping(value = "/listEartagFlowByDeviceCodeAndEarmarkAndToday", method = RequestMethod.GET)
    public Result listEartagFlowByDeviceCodeAndEarmarkAndToday(@RequestParam(value = "earmark") String earmark,
                                                               @RequestParam(value = "deviceCode") String deviceCode) throws ParseException {
        log.info("<listEartagFlowByDeviceCodeAndEarmarkAndToday> 输入参数 earmark>>"+earmark);
        log.info("<listEartagFlowByDeviceCodeAndEarmarkAndToday> 输入参数 deviceCode>" + deviceCode);
        // Both earmark and deviceCode are required and no date is passed, so the day used is
        // chosen by the service, as with listEartagFlowByEarmarkAndToday.
        return eartagManageService.listEartagFlowByDeviceCodeAndEarmarkAndToday(earmark, deviceCode);
    }

    /**
     * 查询指定日期 - 特定设备 - eartag接收环境数据信息
     * 示例：http://192.168.1.104:8080/eartag/eartag/listEartagFlowByDeviceCodeAndEarmarkAndDateInPager?earmark=xxx&deviceCode=xxx&addDate=its&pageNo=1&pageSize=15
     * @param earmark 必填-Eartag标记号
     * @param deviceCode 必填-设备编码
     * @param addDate 可选-日期 默认为当天
     * @param pageNo 必填-页码
     * @param pageSize 必填-页码大小
     * @return Result
     * @throws ParseException 异常
     */
    @RequestMapping(value = "/listEartagFlowByDeviceCodeAndEarmarkAndDateInPager", method = RequestMethod.GET)
    public Result listEartagFlowByDeviceCodeAndEarmarkAndDateInPager(@RequestParam(value = "earmark") String earmark, @RequestParam(value = "deviceCode") String deviceCode,
                                                                 @RequestParam(value = "addDate",required = false) String addDate,
                                                                 @RequestParam(value = "pageNo") Integer pageNo, @RequestParam(value = "pageSize") Integer pageSize) throws ParseException {
        log.info("<listEartagFlowByDeviceCodeAndEarmarkAndDateInPager> 输入参数 earmark>>"+earmark);
        log.info("<listEartagFlowByDeviceCodeAndEarmarkAndDateInPager> 输入参数 deviceCode>"+deviceCode);
        log.info("<listDeviceEnvtempByDeviceCodeInPager>输入参数 addDate>>" + addDate);
        log.info("<listDeviceEnvtempByDeviceCodeInPager>输入参数 pageNo>>" + pageNo);
        log.info("<listDeviceEnvtempByDeviceCodeInPager>输入参数 pageSize>>" + pageSize);
        // Only null is replaced here; unlike the other date checks in this class, a
        // whitespace-only addDate such as "  " is not trimmed and is forwarded unchanged.
        if(addDate == null) {
            addDate = new DateUtil().getTodayDateText();
        }
        // The resolved addDate sits between deviceCode and the paging values in the service call;
        // pageNo and pageSize are forwarded without a null check.
        return eartagManageService.listEartagFlowByDeviceCodeAndEarmarkAndDateInPager(earmark, deviceCode, addDate, pageNo, pageSize);
    }

    /**
     * 查询实时流水
     * 示例：http://192.168.1.105:8080/eartag/eartag/listEartagFlowByDeviceCodeAndEarmarkAndTodayInPager?earmark=xxx&deviceCode=xxx&createDate=20200102&pageNo=1&pageSize=15
     * @param earmark 必填 -Eartag标记号
     * @param deviceCode 必填 -设备编码
     * @param createDate 必填 -日期
     * @param pageNo 必填 -页码
     * @param pageSize 必填 -页码大小
     * @return Result
     * @throws ParseException 异常
     */
    @RequestMapping(value = "/listEartagFlowByDeviceCodeAndEarmarkAndTodayInPager", method = RequestMethod.GET)
    public Result listEartagFlowByDeviceCodeAndEarmarkAndTodayInPager(
            @RequestParam(value = "earmark") String earmark,@RequestParam(value = "deviceCode") String deviceCode,
            @RequestParam(value = "createDate") String createDate, @RequestParam(value = "pageNo") Integer pageNo,
            @RequestParam(value = "pageSize") Integer pageSize) throws ParseException {
        log.info("<listEartagFlowByDeviceCodeAndEarmarkAndTodayInPager> 输入参数 earmark>>"+earmark);
        log.info("<listEartagFlowByDeviceCodeAndEarmarkAndTodayInPager> 输入参数 deviceCode>"+deviceCode);
        log.info("<listEartagFlowByDeviceCodeAndEarmarkAndTodayInPager> 输入参数 createDate>" + createDate);
        log.info("<listEartagFlowByDeviceCodeAndEarmarkAndTodayInPager> 输入参数 pageNo>>"+pageNo);
        log.info("<listEartagFlowByDeviceCodeAndEarmarkAndTodayInPager> 输入参数 pageSize>>"+pageSize);
        // Even though createDate is declared required, a value that is present but blank, such as
        // createDate=%20, still passes through this check and is swapped for today's date text.
        if(createDate == null || createDate.trim().length() == 0) {
            // 默认查询当天
            createDate = new DateUtil().getTodayDateText();
        }
        // Arguments reach the service in the order earmark, deviceCode, createDate, pageNo,
        // pageSize, which differs from the paged per-earmark variant where the date follows the
        // paging values.
        return eartagManageService.listEartagFlowByDeviceCodeAndEarmarkAndTodayInPager(earmark, deviceCode, createDate, pageNo, pageSize);
    }

    /**
     * 查询Eartag的累计有数据的天数或连续天数
     * 示例：http://192.168.1.105:8080/eartag/eartag/listEartagOnlineCountByEarmarkAndDate?earmark=xxx&pastDays=1&showMode=1
     * @param earmark 必填-Eartag标记号
     * @param pastDays 必填-天数
     * @param showMode 必填-显示模式 1（连续显示）2（不连续显示）
     * @return Result
     * @throws ParseException 异常
     */
    @RequestMapping(value = "/listEartagOnlineCountByEarmarkAndDate", method = RequestMethod.GET)
    public Result listEartagCountByEarmarkAndDate(@RequestParam(value = "earmark") String earmark, @RequestParam(value = "pastDays") Integer pastDays,
                                                  @RequestParam(value = "showMode") Integer showMode) throws ParseException {
        log.info("<listEartagOnlineCountByEarmarkAndDate> 输入参数 earmark>>"+earmark);
        log.info("<listEartagOnlineCountByEarmarkAndDate> 输入参数 pastDays>" + pastDays);
        log.info("<listEartagOnlineStatusByEarmarkAndDate> 输入参数 showMode>" + showMode);
        // A null showMode becomes 1; any other value, including numbers outside 1 and 2, goes to
        // the service unchanged.
        if(showMode == null) showMode = 1;
        // pastDays gets no default here and may reach the service as null.
        return eartagManageService.listEartagOnlineCountByEarmarkAndDate(earmark, pastDays, showMode);
    }


    /**
     * 查询使用当前设备的Eartag在线状态
     * 示例：http://192.168.1.105:8080/eartag/eartag/listEartagOnlineStatusByEarmarkAndDate
     * @param earmark 必填-Eartag标记号
     * @param pastDays 必填-天数
     * @return Result
     * @throws ParseException 异常
     */
    @RequestMapping(value = "/listEartagOnlineStatusByEarmarkAndDate", method = RequestMethod.GET)
    public Result listEartagOnlineStatusByEarmarkAndDate(@RequestParam(value = "earmark") String earmark, @RequestParam(value = "pastDays") Integer pastDays) throws ParseException {
        log.info("<listEartagOnlineStatusByEarmarkAndDate> 输入参数 earmark>>"+earmark);
        log.info("<listEartagOnlineStatusByEarmarkAndDate> 输入参数 pastDays>" + pastDays);
        // Unlike the farm-wide status queries, this handler has no fallback for a null day count;
        // pastDays is forwarded exactly as received.
        return eartagManageService.listEartagOnlineStatusByEarmarkAndDate(earmark, pastDays);
    }

    /**
     * 查询该农场多天Eartag的数据在线状态
     * (示例：http://192.168.1.104:8080/eartag/eartag/listEartagOnlineAllStatus?farmId=xxxxx&days=7)
     * @param farmId 必填-农场ID
     * @param days 必填-查询当前日期的N天前，默认查询近7天数据
     * @return Result
     * @throws ParseException 异常
     */
    @RequestMapping(value = "/listEartagOnlineAllStatus", method = RequestMethod.GET)
    public Result listEartagOnlineAllStatus(@RequestParam(value = "farmId") String farmId, @RequestParam(value = "days") Integer days) throws ParseException {
        log.info("<listEartagOnlineAllStatus>输入参数 farmId>>"+farmId);
        log.info("<listEartagOnlineAllStatus>输入参数 days>>"+days);
        // Same 7-day fallback as listManyEartagOnlineStatus, but the result comes from a different
        // service method, so the two endpoints share their defaulting, not their query.
        if(days == null) {
            //默认查询近7天
            days = 7;
        }
        // After the default above, days is never null when it reaches the service from this
        // handler.
        return eartagManageService.listEartagOnlineAllStatus(farmId, days);
    }

    /**
     * 查询近期接收到Eartag数据的设备-分页查询
     * 示例：http://192.168.1.105:8080/eartag/eartag/listOnlineEartagCount?farmId=xxx&addDate=2020-09-20&pageNo=1&pageSize=15&showMode=1
     * @param farmId 必填-农厂ID
     * @param addDate 可选-入录时间 如果为空默认当天
     * @param pageNo 必填-页码
     * @param pageSize 必填-页码大小
     * @param showMode 必填- 显示模式  1(显示所有)，2(显示近7天数据)
     * @return Result
     */
    @RequestMapping(value = "/listOnlineEartagCount", method = RequestMethod.GET)
    public Result listEartagOnlineCount(@RequestParam(value = "farmId") String farmId,@RequestParam(value = "addDate" ,required = false) String addDate,
                                         @RequestParam(value = "pageNo") Integer pageNo,
                                         @RequestParam(value = "pageSize") Integer pageSize,
                                        @RequestParam(value = "showMode") Integer showMode) throws ParseException {
        log.info("<listOnlineEartagCount>输入参数 farmId>>"+farmId);
        log.info("<listOnlineEartagCount>输入参数 addDate>>"+addDate);
        log.info("<listOnlineEartagCount>输入参数 pageNo>>"+pageNo);
        log.info("<listOnlineEartagCount>输入参数 pageSize>>" + pageSize);
        log.info("<listOnlineEartagCount>输入参数 showMode>>" + showMode);

        // Null and blank dates are both replaced: addDate="" or "   " becomes today's date text,
        // while a non-blank addDate is forwarded untrimmed.
        if(addDate == null || addDate.trim().length() == 0) {
            addDate = new DateUtil().getTodayDateText();
        }
        // showMode is forwarded without a default here, so a null showMode reaches the service as
        // null, unlike listEartagOnlineCountByEarmarkAndDate, which falls back to 1.
        return eartagManageService.listOnlineEartagCount(farmId, addDate, pageNo, pageSize, showMode);
    }


    /**
     * 查询当天Eartag接收过的设备
     * 示例：http://192.168.1.104:8080/eartag/eartag/listEartagDeviceByEarmarkAndAddDate?earmark=xxxx
     * @param earmark 必填-Eartag标记号
     * @param addDate 可选-入录日期  默认为当天
     * @return Result
     */
    @RequestMapping(value = "/listEartagDeviceByEarmarkAndAddDate", method = RequestMethod.GET)
    public Result listEartagDeviceByEarmarkAndAddDate(@RequestParam(value = "earmark") String earmark,@RequestParam(value = "addDate" ,required = false) String addDate) throws ParseException {
        log.info("<listEartagDeviceByEarmarkAndAddDate>输入参数 earmark>>"+earmark);
        log.info("<listEartagDeviceByEarmarkAndAddDate>输入参数 addDate>>"+addDate);
        // Same blank rule as the other date parameters: null or whitespace-only addDate becomes
        // today's date text before the service call.
        if(addDate == null || addDate.trim().length() == 0) {
            addDate = new DateUtil().getTodayDateText();
        }
        // The service receives a non-null, non-blank addDate from this handler in every case.
        return eartagManageService.listEartagDeviceByEarmarkAndAddDate(earmark, addDate);
    }

    /**
     * 查询所有Eartag录入信息
     * 示例：http://192.168.1.105:8080/eartag/eartag/listAllEartagRegister?farmId=xxx&earmark=xxx&activeStatus=1&liveStatus=1&startDate=2020-09-19&endDate=2021-09-20&pageNo=1&pageSize=15
     * @param farmId 必填-农厂ID
     * @param earmark 可选-Eartag标识号
     * @param activeStatus 可选-激活状态   0(未激活) 1（激活）
     * @param liveStatus 可选-存活状态   0(死亡) 1（存活）
     * @param registerType 可选- 录入方式 1（扫描二维码）2（手动输入）3（Excel导入）
     * @param startDate 可选-开始日期
     * @param endDate 可选-结束日期
     * @param pageNo 必填-页码
     * @param pageSize 必填-页码大小
     * @return Result
     */
    @RequestMapping(value = "/listAllEartagRegister", method = RequestMethod.GET)
    public Result listAllEartagRegister(@RequestParam(value = "farmId") String farmId,
                                        @RequestParam(value = "earmark", required = false) String earmark,
                                        @RequestParam(value = "activeStatus",required = false) Integer activeStatus,
                                        @RequestParam(value = "liveStatus",required = false) Integer liveStatus,
                                        @RequestParam(value = "registerType",required = false) Integer registerType,
                                        @RequestParam(value = "startDate", required = false) String startDate,
                                        @RequestParam(value = "endDate", required = false) String endDate,
                                        @RequestParam(value = "pageNo") Integer pageNo,
                                        @RequestParam(value = "pageSize") Integer pageSize) throws ParseException {


        // These log lines are the only processing before the service call; no parameter is
        // defaulted in this handler.
        log.info("<listAllEartagRegister> 输入参数 farmId>>" + farmId);
        log.info("<listAllEartagRegister> 输入参数 earmark>>" + earmark);
        log.info("<listAllEartagRegister> 输入参数 activeStatus>>" + activeStatus);
        log.info("<listAllEartagRegister> 输入参数 liveStatus>>" + liveStatus);
        log.info("<listAllEartagRegister> 输入参数 registerType>>" + registerType);
        log.info("<listAllEartagRegister> 输入参数 startDate>>" + startDate);
        log.info("<listAllEartagRegister> 输入参数 endDate>>" + endDate);
        log.info("<listAllEartagRegister> 输入参数 pageNo>>" + pageNo);
        log.info("<listAllEartagRegister> 输入参数 pageSize>>" + pageSize);

        // Every optional filter, including startDate and endDate, is forwarded as received, so an
        // absent filter or date reaches the service as null and pageNo and pageSize are passed
        // without checks.
        return eartagManageService.listAllEartagRegister( farmId, earmark, activeStatus, liveStatus, registerType,  startDate, endDate, pageNo, pageSize);
    }


    /**
     * 查询所有Eartag收到流水
     * 示例：http://192.168.1.105:8080/eartag/eartag/listAllEartagFlow?farmId=xxx&createDate=20210120&deviceCode=xxxxxx&earmark=yyy&pageNo=1&pageSize=15
     * @param farmId 必填-农场ID
     * @param createDate 可选-创建时间，如果为空则默认为当天日期
     * @param deviceCode 可选- 设备编码
     * @param earmark 可选- Earmark
     * @param pageNo 必填-页码
     * @param pageSize 必填-页码大小
     * @return Result
     * @throws ParseException 异常
     */
    @RequestMapping(value = "/listAllEartagFlow", method = RequestMethod.GET)
    public Result listAllEartagFlow(@RequestParam(value = "farmId") String farmId,
                                        @RequestParam(value = "createDate",required = false) String createDate,
                                        @RequestParam(value = "deviceCode",required = false) String deviceCode,
                                        @RequestParam(value = "earmark",required = false) String earmark,
                                        @RequestParam(value = "pageNo") Integer pageNo,
                                        @RequestParam(value = "pageSize") Integer pageSize) throws ParseException {


        log.info("<listAllEartagRegister> 输入参数 farmId>>" + farmId);
        log.info("<listAllEartagRegister> 输入参数 createDate>>" + createDate);
        log.info("<listAllEartagRegister> 输入参数 deviceCode>>" + deviceCode);
        log.info("<listAllEartagRegister> 输入参数 earmark>>" + earmark);
        log.info("<listAllEartagRegister> 输入参数 pageNo>>" + pageNo);
        log.info("<listAllEartagRegister> 输入参数 pageSize>>" + pageSize);

        // Only createDate is defaulted: null or whitespace-only becomes today's date text, while
        // deviceCode and earmark stay null when omitted.
        if(createDate == null || createDate.trim().length() == 0) {
            createDate = new DateUtil().getTodayDateText();
        }

        // The service receives farmId, the resolved createDate, the two optional filters and the
        // paging values in that order.
        return eartagManageService.listAllEartagFlow( farmId, createDate, deviceCode, earmark, pageNo, pageSize);
    }


}

/*
 * Consumes device management events from two RabbitMQ queues and runs the device service's recount
 * methods. A registration event carries its payload as JSON text under deviceRegister. A
 * total-sync event passes its whole map straight to the service. Both build today's date text for
 * each message to use in the online-status calls.
 */
package com.selrivik.eartag.listener;

import com.alibaba.fastjson.JSONObject;
import com.selrivik.eartag.service.IDeviceService;
import com.selrivik.eartag.utils.DateUtil;

import java.text.ParseException;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.amqp.rabbit.annotation.RabbitHandler;
import org.springframework.amqp.rabbit.annotation.RabbitListener;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class ManageListener {
    private static final Logger log = LoggerFactory.getLogger(ManageListener.class);

    @Autowired
    private IDeviceService deviceService;


    /**
     * 注册基站相关
     */
    @RabbitListener(queues = "topic.syncDeviceRegister.queue")
    @RabbitHandler
    public void processSyncDeviceRegister(Map map) throws ParseException{
        System.out.println("device queue>>");
        // The deviceRegister entry must be present, and its toString must be JSON text that
        // fastjson can parse into an object.
        JSONObject deviceRegisterJo = JSONObject.parseObject(map.get("deviceRegister").toString());
        System.out.println("deviceRegisterJo>>" + deviceRegisterJo.toJSONString());
        DateUtil dateUtil = new DateUtil();
        String todayDateText = dateUtil.getTodayDateText();

        // The registration path recounts the effective total first, then restores the online status
        // for today, and recounts the farm status from that online set.
        deviceService.countEffectiveDeviceTotal(deviceRegisterJo);
        System.out.println("4.");
        deviceService.unCancelDeviceOnlineLiveStatus(deviceRegisterJo,todayDateText);
        System.out.println("5.");
        deviceService.countFarmAllStatus(deviceRegisterJo);
        System.out.println("6.");

    }
    /**
     * 计算总数
     */
    @RabbitListener(queues = "topic.syncDeviceTotal.queue")
    @RabbitHandler
    public void processSyncDeviceTotal(Map map) throws ParseException {
        DateUtil dateUtil = new DateUtil();
        String todayDateText = dateUtil.getTodayDateText();

        // After recounting the total, this path cancels the farm status and today's online status,
        // where registration restores them. The farm status is cancelled before the online status,
        // which is the reverse of the registration order.
        deviceService.countEffectiveDeviceTotal(map);
        deviceService.cancelFarmAllStatus(map);
        deviceService.cancelDeviceOnlineLiveStatus(map,todayDateText);
        System.out.println("重新计算有效设备总数并存储到缓存完成.");


    }


}

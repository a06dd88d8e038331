/*
 * Publishes device-management sync messages to RabbitMQ: each sender puts its string arguments in
 * a map, sends it to a dedicated topic exchange and routing key through RabbitTemplate, and prints
 * the map.
 */
package com.selrivik.eartag.producer;

import java.util.HashMap;
import java.util.Map;

import org.springframework.amqp.rabbit.core.RabbitTemplate;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class ManageProducer {

    @Autowired
    RabbitTemplate rabbitTemplate;


    public String sendSyncDeviceRegister(String deviceRegister) {
        Map map = new HashMap();
        map.put("deviceRegister", deviceRegister);

        // mq路由
        rabbitTemplate.convertAndSend("topic.syncDeviceRegister.exchange", "topic.syncDeviceRegister.routeKey", map);
        System.out.println("同步设备注册信息 >>" + map.toString());
        return "ok";
    }

    /**
     * farmId and deviceCode travel in one message, so a consumer receives the pair together;
     * unlike the register sync, nothing is returned.
     */
    public void sendSyncDeviceTotal(String farmId, String deviceCode) {
        Map map = new HashMap();
        map.put("farmId", farmId);
        map.put("deviceCode", deviceCode);

        // mq路由
        rabbitTemplate.convertAndSend("topic.syncDeviceTotal.exchange", "topic.syncDeviceTotal.routeKey", map);
        System.out.println("设置取消状态 3.同步设备总数信息 >>" + map.toString());
    }

    public void sendUpdateDeviceAlias(String deviceRegisterText) {

    }
}

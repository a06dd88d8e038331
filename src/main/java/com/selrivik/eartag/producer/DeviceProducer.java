/*
 * Publishes device data to RabbitMQ: each method puts the given JSON in a one-entry map, sends it
 * through RabbitTemplate to a topic exchange with a fixed routing key, prints it and returns "ok".
 * Heartbeat and temperature share the device exchange and differ only by routing key, while
 * ear-tag data has its own exchange.
 */
package com.selrivik.eartag.producer;

import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

import org.springframework.amqp.rabbit.core.RabbitTemplate;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * 功能描述: 该类用来处理对rabbitmq进行发送的消息
 */
@Component
public class DeviceProducer {

    @Autowired
    RabbitTemplate rabbitTemplate;

    public String sendHeartbeat(JSONObject dataJo) {
        Map map = new HashMap();
        // The heartbeat goes into the map as JSON text, while the temperature and ear-tag maps
        // hold the JSONObject itself.
        map.put("heartbeat", dataJo.toString());
        // mq路由
        rabbitTemplate.convertAndSend("topic.device.exchange", "topic.device_heartbeat.key", map);
        System.out.println("处理心跳 >>" + dataJo);
        return "ok";
    }

    public String sendDeviceTemp(JSONObject dataJo) {
        Map map = new HashMap();
        map.put("deviceTemp", dataJo);
        // mq路由
        rabbitTemplate.convertAndSend("topic.device.exchange", "topic.device_temp.key", map);
        System.out.println("处理环境温度 >>" + dataJo);
        return "ok";
    }

    public String sendEartag(JSONObject dataJo) {
        Map map = new HashMap();
        map.put("eartag", dataJo);

        // mq路由
        rabbitTemplate.convertAndSend("topic.eartag.exchange", "topic.eartag.key", map);
        System.out.println("处理耳标数据 >>" + dataJo);
        return "ok";
    }
}

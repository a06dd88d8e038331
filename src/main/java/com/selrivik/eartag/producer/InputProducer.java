/*
 * Sends incoming client text and device data to RabbitMQ topic exchanges. Each call puts its
 * payload in a one-entry map and returns "ok" whatever happens. The heartbeat, temperature and
 * ear-tag senders use the same exchanges and keys as the device producer. sendClientAsk2 cleans a
 * raw message and picks its exchange from the first plus-separated field, while sendClientAsk
 * publishes the text unchanged to a single ask exchange.
 */
package com.selrivik.eartag.producer;

import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.amqp.rabbit.core.RabbitTemplate;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * 功能描述: 该类用来处理对rabbitmq进行发送的消息
 *           用于输入数据的消息发送
 */
@Component
public class InputProducer {

    private static final Logger log = LoggerFactory.getLogger(InputProducer.class);


    @Autowired
    RabbitTemplate rabbitTemplate;


    public String sendClientAsk(String askText) {
        Map map = new HashMap();
        map.put("askText", askText);

        rabbitTemplate.convertAndSend("topic.ask.exchange", "topic.ask.key", map);
        return "ok";
    }

    public String sendHeartbeat(JSONObject dataJo) {
        Map map = new HashMap();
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


    public String sendClientAsk2(String askText) {
        // Line breaks are removed first, so neither the map nor the split fields carry a trailing
        // CR or LF.
        askText = askText.replaceAll("\r", "").replaceAll("\n", "");
        Map map = new HashMap();
        map.put("askText", askText);

        // split takes a regex, so the plus is escaped; for example "zj+A1+1234567890ABCDEF+end"
        // gives header "zj" and third field "1234567890ABCDEF".
        String[] dataArray = askText.split("\\+");
        String cmdHeader = dataArray[0];
        if (cmdHeader.trim().equalsIgnoreCase("hm")) {
            //设备
            rabbitTemplate.convertAndSend("topic.askDevice.exchange", "topic.askDevice.routeKey", map);
            System.out.println("## >> 发送设备处理 ...");
        } else if (cmdHeader.trim().equalsIgnoreCase("zj")) {
            //耳标
            //判断是未配置过的耳标号的耳标
            if (dataArray[2].trim().equalsIgnoreCase("ffffffffffffffff")
                    || dataArray[2].trim().equalsIgnoreCase("0000000000000000")) {
                // A zj message whose third field is sixteen f's or sixteen zeros is logged and not
                // published; headers other than hm and zj are neither published nor logged.
                log.error("舍弃掉未配置耳标号的耳标，" + askText + "");
            } else {
                rabbitTemplate.convertAndSend("topic.askEartag.exchange", "topic.askEartag.routeKey", map);
                System.out.println("## >> 发送耳标处理 ...");
            }
        }
        return "ok";
    }
}

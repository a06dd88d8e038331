/*
 * Holds manual trigger endpoints for messaging and device handling. Two endpoints publish fixed
 * payloads straight to RabbitMQ topic exchanges through RabbitTemplate. A third sends the same
 * device JSON through ManageProducer. One endpoint runs the device service's farm-status
 * processing for a fixed farm id, and getName returns constant text. The endpoints share no state.
 */
package com.selrivik.eartag.controller;

import com.selrivik.eartag.producer.ManageProducer;
import com.selrivik.eartag.service.IDeviceManageService;

import java.text.ParseException;
import java.util.HashMap;
import java.util.Map;

import org.springframework.amqp.rabbit.core.RabbitTemplate;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/test")
public class TestController {

    @Autowired
    private IDeviceManageService deviceManageService;

    @Autowired
    RabbitTemplate rabbitTemplate;

    @Autowired
    private ManageProducer producer;

    @GetMapping("/sendMq")
    public void sendMq() {
        Map map = new HashMap();
        // A fixed plus-separated text, sent as it stands under the map key askText.
        String askText="hm+202007239999866+4+1+247+20220407140548+0+end";
        map.put("askText", askText);
        // The template's message converter serialises the map, and the result is published to the
        // topic exchange with this routing key.
        rabbitTemplate.convertAndSend("topic.askDevice.exchange", "topic.askDevice.routeKey", map);
        System.out.println("同步设备注册信息 >>" + map.toString());
    }

    @GetMapping("/getName")
    public String getName() {
        // @RestController writes this string as the response body rather than resolving it as a
        // view name.
        return "Hello,World.";
    }

    @PostMapping("/testRemoteProcessFarmAllStatus")
    public void testRemoteProcessFarmAllStatus() throws ParseException {
        // The farm id is fixed at "101". A ParseException from the service propagates out of this
        // handler.
        deviceManageService.remoteProcessFarmAllStatus("101");
    }

    @PostMapping("/testSendMq")
    public void testSendMq() throws ParseException {
        System.out.println("2.");
        Map map = new HashMap();
        // The payload is a JSON string stored as a map value, so the receiver gets text under the
        // key deviceRegister, not a nested object.
        map.put("deviceRegister", "{\"activeStatus\":0,\"chipId\":\"30\",\"createDate\":1647878400000,\"deviceAlias\":\"\",\"deviceCode\":\"30\",\"deviceStatus\":0,\"farmId\":\"101\",\"id\":52,\"location\":\"\",\"registerTime\":1647955296670,\"remark\":\"\"}");
        rabbitTemplate.convertAndSend("topic.syncDeviceRegister.exchange", "topic.syncDeviceRegister.routeKey", map);
        System.out.println("同步设备注册信息 >>" + map.toString());
        System.out.println("2.1");
    }

    @PostMapping("/testSendMq2")
    public void testSendMq2() throws ParseException {

        String msg = "{\"activeStatus\":0,\"chipId\":\"30\",\"createDate\":1647878400000,\"deviceAlias\":\"\",\"deviceCode\":\"30\",\"deviceStatus\":0,\"farmId\":\"101\",\"id\":52,\"location\":\"\",\"registerTime\":1647955296670,\"remark\":\"\"}";
        // The same JSON as testSendMq goes out as a plain string through ManageProducer, not
        // wrapped in a map.
        producer.sendSyncDeviceRegister(msg);
    }

}

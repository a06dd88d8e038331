/*
 * Declares the RabbitMQ setup shared with the openapi side: a message converter limited to a few
 * Java packages, plus durable queues, topic exchanges and bindings. Each binding ties one queue to
 * one exchange under one fixed routing key. None of the keys holds a * or # wildcard, so a
 * publisher must send to the exchange with exactly the key bound here. The device exchange feeds
 * two queues, heartbeat and temperature, told apart only by routing key; every other exchange
 * feeds a single queue.
 */
package com.selrivik.eartag.config;

import org.springframework.amqp.core.Binding;
import org.springframework.amqp.core.BindingBuilder;
import org.springframework.amqp.core.Queue;
import org.springframework.amqp.core.TopicExchange;
import org.springframework.amqp.support.converter.SimpleMessageConverter;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

import java.util.Arrays;

@Configuration
public class TopicRabbitMQConfig {
    /**
     * 消息以Java序列化的Map(及fastjson的JSONObject)收发，监听端只反序列化这些类
     */
    @Bean
    public SimpleMessageConverter messageConverter() {
        // SimpleMessageConverter writes Serializable payloads with Java serialization. On receipt
        // it rebuilds only classes whose names match the allowed patterns, and a message holding a
        // class from any other package fails to convert. A new payload type therefore needs its
        // package added to this list.
        SimpleMessageConverter converter = new SimpleMessageConverter();
        converter.setAllowedListPatterns(Arrays.asList("java.util.*", "java.lang.*", "com.alibaba.fastjson.*"));
        return converter;
    }

    @Bean
    public Queue askDeviceQueue() {        //定义接口openapi的询问设备状态队列
        return new Queue("topic.askDevice.queue");
    }
    @Bean
    public Queue askEartagQueue() {        //定义接口openapi的询问耳标状态队列
        return new Queue("topic.askEartag.queue");
    }
    @Bean
    public Queue heartbeatQueue() {        //定义接口openapi的设备心跳队列
        return new Queue("topic.device_heartbeat.queue");
    }
    @Bean
    public Queue deviceTempQueue() {        //定义接口openapi的设备温度队列
        return new Queue("topic.device_temp.queue");
    }
    @Bean
    public Queue eartagQueue() {        //定义接口openapi的耳标心跳队列
        return new Queue("topic.eartag.queue");
    }

    @Bean
    TopicExchange askDeviceExchange() {        //定义接口openapi的询问设备状态TopicExchange
        return new TopicExchange("topic.askDevice.exchange");
    }
    @Bean
    TopicExchange askEartagExchange() {        //定义接口openapi的询问耳标状态TopicExchange
        return new TopicExchange("topic.askEartag.exchange");
    }
    @Bean
    TopicExchange deviceExchange() {        //定义设备TopicExchange
        return new TopicExchange("topic.device.exchange");
    }
    @Bean
    TopicExchange eartagExchange() {        //定义耳标TopicExchange
        return new TopicExchange("topic.eartag.exchange");
    }

    @Bean
    Binding bindingDeviceExchangeMessage() {
        // Calling the other bean methods is fine inside a @Configuration class: Spring proxies
        // these calls and returns the single queue and exchange beans, not new objects.
        return BindingBuilder.bind(askDeviceQueue()).to(askDeviceExchange()).with("topic.askDevice.routeKey");
    }
    @Bean
    Binding bindingAskEartagExchangeMessage() {
        return BindingBuilder.bind(askEartagQueue()).to(askEartagExchange()).with("topic.askEartag.routeKey");
    }

    @Bean
    Binding bindingHeartbeatExchangeMessage() {
        // Heartbeat and temperature messages both go to topic.device.exchange, and the routing key
        // alone decides which queue gets each one. A message whose key matches neither binding has
        // no queue to land in.
        return BindingBuilder.bind(heartbeatQueue()).to(deviceExchange()).with("topic.device_heartbeat.key");
    }
    @Bean
    Binding bindingDeviceTempExchangeMessage() {
        return BindingBuilder.bind(deviceTempQueue()).to(deviceExchange()).with("topic.device_temp.key");
    }

    @Bean
    Binding bindingEartagExchangeMessage() {
        return BindingBuilder.bind(eartagQueue()).to(eartagExchange()).with("topic.eartag.key");
    }

    //定义一个队列：设备注册消息设备总数
    @Bean
    public Queue syncDeviceRegisterQueue() {
        return new Queue("topic.syncDeviceRegister.queue");
    }
    //定义一个mq Exchange：设备注册消息总数
    @Bean
    TopicExchange syncDeviceRegisterExchange() {
        return new TopicExchange("topic.syncDeviceRegister.exchange");
    }
    //定义一个路由项：设备注册消息总数
    @Bean
    Binding bindingDeviceRegisterExchangeMessage() {
        return BindingBuilder.bind(syncDeviceRegisterQueue()).to(syncDeviceRegisterExchange()).with("topic.syncDeviceRegister.routeKey");
    }
    //定义一个队列：耳标注册消息实时耳标数
    @Bean
    public Queue syncEartagRegisterQueue() {
        return new Queue("topic.syncEartagRegister.queue");
    }
    //定义一个mq Exchange：耳标注册消息实时耳标数
    @Bean
    TopicExchange syncEartagRegisterExchange() {
        return new TopicExchange("topic.syncEartagRegister.exchange");
    }
    //定义一个路由项：耳标注册消息实时耳标数
    @Bean
    Binding bindingEartagRegisterExchangeMessage() {
        return BindingBuilder.bind(syncEartagRegisterQueue()).to(syncEartagRegisterExchange()).with("topic.syncEartagRegister.routeKey");
    }
    //定义一个队列：设备注册消息总数
    @Bean
    public Queue syncDeviceTotalQueue() {
        return new Queue("topic.syncDeviceTotal.queue");
    }
    //定义一个mq Exchange：设备注册消息总数
    @Bean
    TopicExchange syncDeviceTotalExchange() {
        return new TopicExchange("topic.syncDeviceTotal.exchange");
    }
    //定义一个路由项：设备注册消息总数
    @Bean
    Binding bindingDeviceTotalExchangeMessage() {
        return BindingBuilder.bind(syncDeviceTotalQueue()).to(syncDeviceTotalExchange()).with("topic.syncDeviceTotal.routeKey");
    }

}

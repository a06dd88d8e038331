/*
 * Collects the names of topic exchanges, queues and routing keys used for messaging, grouped by
 * purpose: general asks, device heartbeat and environment temperature, ear tag pushes, asks about
 * device or ear tag registration, and syncing of registration data and device totals. The broker
 * matches on these exact strings, so a producer and its consumer must use the same constants.
 */
package com.selrivik.eartag.utils;

/**
 * 消息队列的交换器、队列和路由key名称
 */
public class Const {
    public static final String ROUTING_KEY_ASK = "topic.ask.key";//主题模式 key
    public static final String QUEUE_ASK = "topic.ask.queue";//主题模式 队列名
    public static final String EXCHANGE_ASK = "topic.ask.exchange";//主题模式 交换器名
    /**
     * This one device exchange feeds two queues, heartbeat and environment temperature, which are
     * told apart only by their routing keys below.
     */
    public static final String EXCHANGE_DEVICE = "topic.device.exchange";//推送设备消息
    public static final String QUEUE_DEVICE_HEARTBEAT = "topic.device_heartbeat.queue";//心跳队列
    public static final String ROUTING_KEY_DEVICE_HEARTBEAT = "topic.device_heartbeat.key";//心跳队列key
    public static final String QUEUE_DEVICE_TEMP = "topic.device_temp.queue";//环境温度队列
    public static final String ROUTING_KEY_DEVICE_TEMP = "topic.device_temp.key";//环境温度key

    /*-------------------------------耳标相关----------------------------*/
    public static final String EXCHANGE_EARTAG = "topic.eartag.exchange";//耳标推送
    public static final String QUEUE_EARTAG = "topic.eartag.queue";//耳标
    public static final String ROUTING_KEY_EARTAG = "topic.eartag.key";//耳标

    /*------------------------------询问二级平台用的------------------------------------*/
    public static final String EXCHANGE_ASK_DEVICE = "topic.askDevice.exchange";//询问设备注册信息
    /**
     * From this group on, routing keys end in ".routeKey" while the earlier groups end in ".key".
     * The whole string is what gets matched, so keep each value exactly as written.
     */
    public static final String ROUTING_KEY_ASK_DEVICE = "topic.askDevice.routeKey";//询问设备注册信息key
    public static final String QUEUE_ASK_DEVICE = "topic.askDevice.queue";//询问设备注册信息队列

    public static final String EXCHANGE_ASK_EARTAG = "topic.askEartag.exchange";//询问耳标注册信息交换器
    public static final String ROUTING_KEY_ASK_EARTAG = "topic.askEartag.routeKey";//询问耳标注册信息key
    public static final String QUEUE_ASK_EARTAG = "topic.askEartag.queue";//询问耳标注册信息队列

    /*------------------------------同步平台用的------------------------------------*/
    //同步注册设备信息用的
    public static final String QUEUE_SYNC_DEVICE_REGISTER = "topic.syncDeviceRegister.queue";
    /**
     * Each sync group is a queue, exchange and routing key triple named
     * "topic.<name>.queue/.exchange/.routeKey", so a new sync type should follow the same pattern.
     */
    public static final String EXCHANGE_SYNC_DEVICE_REGISTER = "topic.syncDeviceRegister.exchange";
    public static final String ROUTING_KEY_SYNC_DEVICE_REGISTER = "topic.syncDeviceRegister.routeKey";

    /*同步注册耳标信息用*/
    public static final String QUEUE_SYNC_EARTAG_REGISTER = "topic.syncEartagRegister.queue";
    public static final String EXCHANGE_SYNC_EARTAG_REGISTER = "topic.syncEartagRegister.exchange";
    public static final String ROUTING_KEY_SYNC_EARTAG_REGISTER = "topic.syncEartagRegister.routeKey";

    /*同步设备注册总数据*/
    public static final String QUEUE_SYNC_DEVICE_TOTAL = "topic.syncDeviceTotal.queue";
    public static final String EXCHANGE_SYNC_DEVICE_TOTAL = "topic.syncDeviceTotal.exchange";
    public static final String ROUTING_KEY_SYNC_DEVICE_TOTAL = "topic.syncDeviceTotal.routeKey";
}

/*
 * Holds shared constants: prefixes for cache keys about farms, devices and ear tags, plus numeric
 * result codes with Chinese messages that report missing or duplicate data. Every member is public
 * static final, so callers read the values directly and never need an instance.
 */
package com.selrivik.eartag.utils;

public class BizConst {
    //耳标最后一次活动时间缓存
    public static final String EARTAG_LAST_ACT_PREFIX = "lastAct:earmark:";
    //设备注册信息前缀
    public static final String DEVICE_REGISTER_PREFIX = "hash:register:device:";
    //设备上传心跳统计信息
    public static final String DEVICE_ONLINE_PREFIX = "hash:online:device:";
    //集合：养殖场下所有的设备Id的集合的缓存
    public static final String SET_FARM_DEVICE_ALL_PREFIX = "farm_device_all_";
    //集合：养殖场下在线设备Id的集合的缓存
    public static final String SET_FARM_DEVICE_ONLINE_PREFIX = "set:onlineDevice:farm:";
    //hash：耳标注册信息
    public static final String EARTAG_REGISTER_PREFIX = "hash:register:eartag:";
    //hash：耳标在线统计信息
    public static final String EARTAG_ONLINE_PREFIX = "hash:online:eartag:";
    //集合：养殖场所有在线耳标缓存
    public static final String SET_FARM_EARMARK_ONLINE_PREFIX = "set:onlineEartag:farm:";
    //集合所有设备
    public static final String SET_ALL_DEVICE_PREFIX = "set:all:deviceCode";
    //养殖场各种状态缓存
    public static final String FARM_ALL_STATUS_PREFIX = "allStatus:farm:";
    //养殖场设备注册总数
    public static final String FARM_DEVICE_TOTAL_PREFIX = "deviceTotal:farm:";
    //养殖场设备注销总数
    public static final String FARM_DEVICE_CANCEL_PREFIX = "deviceCancel:farm:";
    //养殖场耳标注册总数
    public static final String FARM_EARTAG_TOTAL_PREFIX = "eartagTotal:farm:";
    //hash 耳标上下线次数统计缓存
    public static final String ONLINE_EARMARK_DEVICE_PREFIX = "hash:onlineTimes:earmark:device:";
    //缓存耳标的每天体温流水信息
    public static final String EARTAG_FLOW_PREFIX = "hash:eartag.flow:earmark:";
    //缓存芯片和设备表的id的关系
    public static final String CHIP_DEVICE_PREFIX = "hash:chipId";
    //缓存环境温度的每天tv（类似于流水）
    public static final String HASH_ENV_TEMP_TV_PREFIX = "hash:envTempTv:farmId";
    //缓存耳标的每天体温tv（类似于流水）
    public static final String HASH_EARTAG_TEMP_TV_PREFIX = "hash:eartagTempTv:farmId";

    /**
     * Result codes run from 10001 to 10009 in steps of one, and most are followed by the MSG_
     * constant with the same suffix. A new code should take the next free number. These are boxed
     * Integer values above the small-value cache, so compare them with equals rather than ==.
     */
    public static final Integer CODE_DEVICE_ONLINE_NO_EXIST = 10001;
    public static final String MSG_DEVICE_ONLINE_NO_EXIST = "今天无在线设备.";
    public static final Integer CODE_DEVICE_REGISTER_NO_EXIST = 10002;
    public static final String MSG_DEVICE_REGISTER_NO_EXIST = "该设备的注册信息不存在.";
    /**
     * The message for 10003 is the MSG_DEVICE_EARTAG_COUNT_NO_EXIST string below, after the blank
     * line.
     */
    public static final Integer CODE_DEVICE_EARTAG_COUNT_NO_EXIST = 10003;

    public static final String MSG_DEVICE_EARTAG_COUNT_NO_EXIST = "该设备下暂无任何耳标上传数据.";

    public static final Integer CODE_EARTAG_REGISTER_NO_EXIST = 10004;
    public static final String MSG_EARTAG_REGISTER_NO_EXIST = "该耳标暂无任何注册信息.";

    public static final Integer CODE_EARTAG_FLOW_NO_EXIST = 10005;
    public static final String MSG_EARTAG_FLOW_NO_EXIST = "该耳标当天暂无流水信息.";
    public static final Integer CODE_EARTAG_ONLINE_NO_EXIST = 10006;
    public static final String MSG_EARTAG_ONLINE_NO_EXIST = "该耳标暂无在线统计信息.";
    public static final Integer CODE_ENVTEMP_FLOW_NO_EXIST = 10007;
    public static final String MSG_ENVTEMP_FLOW_NO_EXIST = "该设备暂无温度流水信息.";

    /**
     * 10008 reports that a device code already exists, which suits an insert that would duplicate
     * it, unlike the not-found codes before it.
     */
    public static final Integer CODE_DEVICE_CODE_EXIST = 10008;
    public static final String MSG_DEVICE_CODE_EXIST = "该设备编号已经存在.";
    public static final Integer CODE_DEVICE_STATUS_EXIST = 10009;

}

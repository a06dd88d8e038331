/*
 * Keeps the eartag platform's Redis cache. Per-device and per-eartag records live in Redis hashes,
 * farm-wide counters in plain string values, and membership sets hold every known device code plus
 * each farm's devices and eartags seen on a given day. Each method builds its key by joining a
 * fixed prefix with its arguments, so writers and readers agree only through those key strings: a
 * device stored by putDeviceRegister is read back by getFarmIdByDeviceCode through the same
 * "hash:register:device:" prefix. The daily online sets are keyed by a caller-supplied date text
 * and get their expiry renewed on each add. Their counts come from reading the whole member set.
 */
package com.selrivik.eartag.service.impl;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.selrivik.eartag.dao.entity.EartagDataEntity;
import com.selrivik.eartag.dao.entity.EartagDeviceEartagCountEntity;
import com.selrivik.eartag.dao.entity.EartagDeviceOnlineEntity;
import com.selrivik.eartag.dao.entity.EartagDeviceRegisterEntity;
import com.selrivik.eartag.dao.entity.EartagEartagOnlineEntity;
import com.selrivik.eartag.dao.entity.EartagEartagRegisterEntity;
import com.selrivik.eartag.dao.entity.EartarFarmAllStatusEntity;
import com.selrivik.eartag.service.ICacheService;

import java.text.ParseException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.stereotype.Service;

/**
 * 缓存服务接口实现类
 */
@Service
public class CacheServiceImpl implements ICacheService {

    /**
     * Used only by the two delete methods to report a cache entry they could not find.
     */
    private static final Logger log = LoggerFactory.getLogger(CacheServiceImpl.class);

    /**
     * Raw template, so keys, hash fields and values are serialized by whatever serializers the
     * injected bean is configured with, and every method in this class shares that one encoding.
     */
    @Autowired
    private RedisTemplate redisTemplate;

    /**
     * Lifetime in hours given to both the daily eartag set and the daily device set, renewed after
     * every addition to either.
     */
    @Value("${redis.expire.eartag_online_set}")
    private Integer eartagOnlineSetExpire;

    /**
     * 通过芯片ID从缓存中获取设备编码
     *
     * @param chipId
     * @return
     */
    @Override
    public Object getDeviceCodeByChipId(String chipId) {
        String hashKey = "hash:chipId";
        // One shared hash maps chip IDs, as fields, to device codes and is filled by
        // putChipIdToCache. An unknown chip yields null.
        return redisTemplate.opsForHash().get(hashKey, chipId);
    }

    /**
     * 检测缓存的全量设备中是否存在某个设备
     *
     * @param idCode
     * @return
     */
    @Override
    public boolean checkEffectiveDeviceSet(String idCode) {
        String setKey = "set:all:deviceCode";
        // Same membership test as isExistDeviceCode, against the global device-code set filled by
        // the putAllDeviceSet overloads.
        return redisTemplate.opsForSet().isMember(setKey, idCode);
    }

    /**
     * 通过设备编码获取养殖场ID
     *
     * @param deviceCode
     * @return
     */
    @Override
    public Object getFarmIdByDeviceCode(String deviceCode) {
        // Reads the "farmId" field written by registerEntityToMap. It returns null if the device
        // was never registered or its hash was removed by deleteDeviceRegister.
        return redisTemplate.opsForHash().get("hash:register:device:" + deviceCode, "farmId");
    }

    /**
     * 设备入驻后数据缓存
     *
     * @param deviceCode
     * @param deviceRegisterEntity
     */
    @Override
    public void putDeviceRegister(String deviceCode, EartagDeviceRegisterEntity deviceRegisterEntity) {
        // The same key prefix is read by getFarmIdByDeviceCode and deleted by
        // deleteDeviceRegister.
        String deviceRegHashKey = "hash:register:device:" + deviceCode;

        Map registerMap = registerEntityToMap(deviceRegisterEntity);

        // putAll merges into any existing hash. Fields present in the map are overwritten, and
        // fields already stored under other names stay.
        redisTemplate.opsForHash().putAll(deviceRegHashKey, registerMap);
    }

    /**
     * Entity转map
     *
     * @param deviceRegisterEntity
     */
    private Map registerEntityToMap(EartagDeviceRegisterEntity deviceRegisterEntity) {
        // Field names here are the contract for readers of the hash; note the identifier is stored
        // under "Id" with a capital letter, and the device's farm under "farmId".
        Map map = new HashMap();
        map.put("Id", deviceRegisterEntity.getId());
        map.put("deviceCode", deviceRegisterEntity.getDeviceCode());
        map.put("farmId", deviceRegisterEntity.getFarmId());
        map.put("farmName", deviceRegisterEntity.getFarmName());
        map.put("typeF", deviceRegisterEntity.getTypeF());
        map.put("stage", deviceRegisterEntity.getStage());
        map.put("pigpenId", deviceRegisterEntity.getPigpenId());
        map.put("unitId", deviceRegisterEntity.getUnitId());
        map.put("registerTime", deviceRegisterEntity.getRegisterTime());
        map.put("lastTime", deviceRegisterEntity.getLastTime());
        map.put("activeStatus", deviceRegisterEntity.getActiveStatus());
        map.put("activeTime", deviceRegisterEntity.getActiveTime());
        map.put("deviceStatus", deviceRegisterEntity.getDeviceStatus());
        map.put("deviceAlias", deviceRegisterEntity.getDeviceAlias());
        map.put("location", deviceRegisterEntity.getLocation());
        map.put("remark", deviceRegisterEntity.getRemark());
        return map;
    }

    /**
     * 耳标流水信息入缓存
     *
     * @param earmark
     * @param dataEntity
     */
    @Override
    public void putEartagFlowToCache(String earmark, EartagDataEntity dataEntity) {
        // Values are stored as strings. Every numeric getter below is dereferenced with toString,
        // so a null bat, temperature, act, signal or addTime field makes this throw
        // NullPointerException before anything is written.
        Map<String, String> map = new HashMap<>();

        map.put("cmdHeader", dataEntity.getCmdHeader());
        map.put("device", dataEntity.getDevice());
        map.put("earmark", dataEntity.getEarmark());
        map.put("bat", dataEntity.getBat().toString());
        map.put("earTemp", dataEntity.getEarTemp().toString());
        map.put("earTemp1", dataEntity.getEarTemp1().toString());
        map.put("envTemp", dataEntity.getEnvTemp().toString());
        map.put("envTemp1", dataEntity.getEnvTemp1().toString());
        map.put("act", dataEntity.getAct().toString());
        map.put("act1", dataEntity.getAct1().toString());
        map.put("signal1", dataEntity.getSignal1().toString());
        map.put("askTime", dataEntity.getAskTime());
        map.put("other", dataEntity.getOther());
        map.put("addTime", dataEntity.getAddTime().toString());

        // Each call overwrites the same field names under one key per earmark, so the hash holds
        // only the most recent flow record for that eartag, not a history.
        redisTemplate.opsForHash().putAll("hash:eartag.flow:earmark:" + earmark, map);
    }

    /**
     * 耳标提交入场后数据缓存
     *
     * @param earmark
     * @param eartagRegisterEntity
     */
    @Override
    public void putEartagRegister(String earmark, EartagEartagRegisterEntity eartagRegisterEntity) {
        // Raw map whose values keep the entity's own types, so how they are stored depends on the
        // template's value serializer.
        Map map = new HashMap();
        map.put("earmark", eartagRegisterEntity.getEarmark());
        map.put("firstTime", eartagRegisterEntity.getFirstTime());
        map.put("lastTime", eartagRegisterEntity.getLastTime());
        map.put("firstDevice", eartagRegisterEntity.getFirstDevice());
        map.put("belongDevice", eartagRegisterEntity.getBelongDevice());
        map.put("lastDevice", eartagRegisterEntity.getLastDevice());
        map.put("registerTime", eartagRegisterEntity.getRegisterTime());
        map.put("registerType", eartagRegisterEntity.getRegisterType());
        map.put("remark", eartagRegisterEntity.getRemark());
        map.put("farmId", eartagRegisterEntity.getFarmId());
        map.put("activeStatus", eartagRegisterEntity.getActiveStatus());
        map.put("activeTime", eartagRegisterEntity.getActiveTime());
        map.put("liveStatus", eartagRegisterEntity.getLiveStatus());
        String earmarkOnlineKey = "hash:register:eartag:" + earmark;
        // Merges into the per-eartag registration hash; repeated registration overwrites the
        // listed fields.
        redisTemplate.opsForHash().putAll(earmarkOnlineKey, map);
    }

    /**
     * 更新养殖场耳标总数缓存
     *
     * @param total
     * @param farmId
     */
    @Override
    public void putEartagTotal(Integer total, String farmId) {
        String valueKey = "eartagTotal:farm:" + farmId;
        // getEartagTotal reads this key back and parses it as text. The stored form must therefore
        // print as a plain integer.
        redisTemplate.opsForValue().set(valueKey, total);
    }

    /**
     * 从hash结构中获取属性的值
     *
     * @param hashKey
     * @param fieldName
     * @return
     */
    @Override
    public Object getHashProperty(String hashKey, String fieldName) {
        // Generic accessor that callers use with any key built from the prefixes in this class. A
        // missing key or field gives null.
        return redisTemplate.opsForHash().get(hashKey, fieldName);
    }

    /**
     * 在线设备信息缓存
     *
     * @param deviceCode
     * @param eartagDeviceOnlineEntity
     */
    @Override
    public void putDeviceInOnline(String deviceCode, EartagDeviceOnlineEntity eartagDeviceOnlineEntity) {
        // Snapshot of one device's online counters; each call replaces the listed fields in full
        // rather than incrementing them.
        Map map = new HashMap();
        map.put("deviceCode", eartagDeviceOnlineEntity.getDeviceCode());
        map.put("alias", eartagDeviceOnlineEntity.getAlias());
        map.put("heartbeatTotal", eartagDeviceOnlineEntity.getHeartbeatTotal());
        map.put("envtempTotal", eartagDeviceOnlineEntity.getEnvtempTotal());
        map.put("eartagTotal", eartagDeviceOnlineEntity.getEartagTotal());
        map.put("firstTime", eartagDeviceOnlineEntity.getFirstTime());
        map.put("lastTime", eartagDeviceOnlineEntity.getLastTime());
        map.put("lastEnvtemp", eartagDeviceOnlineEntity.getLastEnvtemp());
        map.put("lastEartag", eartagDeviceOnlineEntity.getLastEartag());
        map.put("addDate", eartagDeviceOnlineEntity.getAddDate());
        map.put("farmId", eartagDeviceOnlineEntity.getFarmId());

        String deviceOnlineKey = "hash:online:device:" + deviceCode;
        // One hash per device code, independent of farm and date.
        redisTemplate.opsForHash().putAll(deviceOnlineKey, map);
    }

    @Override
    public void putEartagOnlineCount(String earmark, EartagEartagOnlineEntity eartagOnlineEntity) {
        // Snapshot of an eartag's online counters, merged field by field into one hash per
        // earmark.
        Map map = new HashMap();
        map.put("earmark", eartagOnlineEntity.getEarmark());
        map.put("total", eartagOnlineEntity.getTotal());
        map.put("firstTime", eartagOnlineEntity.getFirstTime());
        map.put("lastTime", eartagOnlineEntity.getLastTime());
        map.put("envTemp", eartagOnlineEntity.getEnvTemp());
        map.put("eartagTemp", eartagOnlineEntity.getEartagTemp());
        map.put("addDate", eartagOnlineEntity.getAddDate());
        map.put("farmId", eartagOnlineEntity.getFarmId());

        String earmarkOnlineKey = "hash:online:eartag:" + earmark;
        redisTemplate.opsForHash().putAll(earmarkOnlineKey, map);
    }

    @Override
    public void countEartagDeviceOnlineTimes(String earmark, String deviceCode, int total, EartagDeviceEartagCountEntity deviceEartagCountEntity) {

        // One hash per eartag–device pair, for example earmark "E1" on device "D1" gives
        // "hash:onlineTimes:earmark:device:E1:D1".
        String hashKey = "hash:onlineTimes:earmark:device:" + earmark + ":" + deviceCode;

        // An absent key comes back as an empty map, which selects the insert branch below.
        Map map = getHashEntries(hashKey);

        // Once the hash has any field, only "total" is replaced with the passed count, and the
        // entity argument is not read. On first insert the stored total is the entity's own, not
        // the total argument.
        if (map.size() > 0) {
            //更新在线次数
            putHashKeyProperty(hashKey, "total", total);
        } else {
            //插入数据
            Map newMap = JSON.parseObject(JSONObject.toJSONString(deviceEartagCountEntity), Map.class);
            redisTemplate.opsForHash().putAll(hashKey, newMap);
        }
    }

    /**
     * 获取hash对象所有字段值
     *
     * @param hashKey
     * @return
     */
    @Override
    public Map<Object, Object> getHashEntries(String hashKey) {
        // Returns an empty map, not null, when the key does not exist;
        // countEartagDeviceOnlineTimes relies on that size check.
        return redisTemplate.opsForHash().entries(hashKey);
    }

    /**
     * 更新某一hash属性的值
     *
     * @param hashKey
     * @param fieldName
     * @param value
     */
    @Override
    public void putHashKeyProperty(String hashKey, String fieldName, Object value) {
        // Sets or overwrites one field without touching the rest of the hash.
        redisTemplate.opsForHash().put(hashKey, fieldName, value);
    }

    /**
     * 判断场内某只特定的耳标是否是在线状态
     *
     * @param farmId
     * @param earmark
     * @param todayDateText
     * @return
     */
    @Override
    public boolean isExistEartagOnlineSet(String farmId, String earmark, String todayDateText) {
        // One set per farm per day, for example farm "F1" with date text "d" gives
        // "set:onlineEartag:farm:F1:d". The same key is written by putEartagToOnlineInSet and
        // counted by getEartagOnlineTotal.
        String setKey = "set:onlineEartag:farm:" + farmId + ":" + todayDateText;
        return redisTemplate.opsForSet().isMember(setKey, earmark);
    }

    /**
     * 耳标在设备下的在线次数统计入缓存
     *
     * @param earmark
     */
    @Override
    public void putEartagDeviceOnlineCount(String earmark, String deviceCode, String todayDateText, EartagDeviceEartagCountEntity deviceEartagCountEntity) {

        // Unlike countEartagDeviceOnlineTimes, this always writes the whole converted entity,
        // whether or not the hash exists.
        Map map = JSON.parseObject(JSONObject.toJSONString(deviceEartagCountEntity), Map.class);

        // The key depends only on earmark and device code, so it is the same hash that
        // countEartagDeviceOnlineTimes updates.
        String hashKey = "hash:onlineTimes:earmark:device:" + earmark + ":" + deviceCode;
        redisTemplate.opsForHash().putAll(hashKey, map);
    }

    /**
     * 获取全局存储的设备总数缓存
     *
     * @param farmId
     * @return
     */
    @Override
    public Integer getDeviceTotal(String farmId) {
        String valueKey = "deviceTotal:farm:" + farmId;
        // Returns null when the farm has no cached total so callers can tell "never cached" from
        // zero. A stored value that is not an integer makes parseInt throw NumberFormatException.
        Object obj = redisTemplate.opsForValue().get(valueKey);
        if (obj == null) {
            return null;
        } else {
            return Integer.parseInt(String.valueOf(obj));
        }

    }

    /**
     * 更新全局存储的设备总数缓存
     *
     * @param total
     * @param farmId
     */
    @Override
    public void putDeviceTotal(Integer total, String farmId) {
        String valueKey = "deviceTotal:farm:" + farmId;
        // Writes the same key as putDeviceTotal_ and is read by getDeviceTotal.
        redisTemplate.opsForValue().set(valueKey, total);
    }

    /**
     * 获取场内今日设备在线总数
     *
     * @param farmId
     * @param todayDateText
     * @return
     */
    @Override
    public Integer getDeviceOnlineSum(String farmId, String todayDateText) {
        String setKey = "set:onlineDevice:farm:" + farmId + ":" + todayDateText;
        // A missing key yields an empty set, so a farm with no devices online on that date counts
        // 0. Counting loads every member into memory.
        Set<String> resultSet = redisTemplate.opsForSet().members(setKey);
        return resultSet.size();
    }

    /**
     * 获取标记注销的设备个数
     *
     * @param farmId
     * @return
     */
    @Override
    public Integer getDeviceCancel(String farmId) {
        String valueKey = "deviceCancel:farm:" + farmId;
        // Same null-or-parse rule as getDeviceTotal, for the cancelled-device counter.
        Object obj = redisTemplate.opsForValue().get(valueKey);
        if (obj == null) {
            return null;
        } else {
            return Integer.parseInt(String.valueOf(obj));
        }
    }

    /**
     * 更新标记注销的设备个数缓存
     *
     * @param total
     * @param farmId
     */
    @Override
    public void putDeviceCancel(Integer total, String farmId) {
        String valueKey = "deviceCancel:farm:" + farmId;
        // Overwrites the counter outright; it is not an increment.
        redisTemplate.opsForValue().set(valueKey, total);
    }

    /**
     * 更新全局状态表
     *
     * @param farmId
     * @param farmAllStatusEntity
     */
    @Override
    public void flashAllStatusCache(String farmId, EartarFarmAllStatusEntity farmAllStatusEntity) {
        // Hand-built field list: "farmId" comes from the argument, not the entity, and only these
        // ten fields are written.
        Map allStatusMap = new HashMap();

        allStatusMap.put("deviceTotal", farmAllStatusEntity.getDeviceTotal());
        allStatusMap.put("deviceOnline", farmAllStatusEntity.getDeviceOnline());
        allStatusMap.put("deviceOffline", farmAllStatusEntity.getDeviceOffline());
        allStatusMap.put("deviceRate", farmAllStatusEntity.getDeviceRate());
        allStatusMap.put("deviceCancel", farmAllStatusEntity.getDeviceCancel());
        allStatusMap.put("eartagTotal", farmAllStatusEntity.getEartagTotal());
        allStatusMap.put("eartagOnline", farmAllStatusEntity.getEartagOnline());
        allStatusMap.put("farmId", farmId);
        allStatusMap.put("updateTime", farmAllStatusEntity.getUpdateTime());
        allStatusMap.put("createDate", farmAllStatusEntity.getCreateDate());

        // Shares its key with putFarmAllStatusCache and getFarmAllStatusByFarmId. Whichever writer
        // runs last decides the fields they both set, and extra fields from a previous
        // putFarmAllStatusCache call stay.
        redisTemplate.opsForHash().putAll("allStatus:farm:" + farmId, allStatusMap);
    }

    /**
     * 获取全局存储的耳标总数缓存
     *
     * @param farmId
     * @return
     */
    @Override
    public Integer getEartagTotal(String farmId) {
        String valueKey = "eartagTotal:farm:" + farmId;
        // Reads the value written by putEartagTotal. The result is null if absent, and text that
        // is not an integer throws NumberFormatException.
        Object obj = redisTemplate.opsForValue().get(valueKey);
        if (obj != null) {
            return Integer.parseInt(String.valueOf(obj));
        } else {
            return null;
        }
    }

    /**
     * 获取从缓存里拿到的耳标在线总数
     *
     * @param farmId
     * @param todayDateText
     * @return
     */
    @Override
    public Integer getEartagOnlineTotalFromCache(String farmId, String todayDateText) {
        String setKey = "set:onlineEartag:farm:" + farmId + ":" + todayDateText;
        // Equivalent to getEartagOnlineTotal but returns a boxed Integer.
        return redisTemplate.opsForSet().members(setKey).size();
    }

    /**
     * 将耳标加入场内今日在线set
     *
     * @param farmId        耳标所在养殖场
     * @param earmark       耳标号
     * @param todayDateText 今日日期字符串
     * @throws ParseException
     */
    @Override
    public void putEartagToOnlineInSet(String farmId, String earmark, String todayDateText) throws ParseException {
        // 插入当前耳标到set中,并设置过期时间
        String setKey = "set:onlineEartag:farm:" + farmId + ":" + todayDateText;
        // Adding an earmark already in the set leaves the set unchanged, so a repeated report is
        // counted once per day.
        redisTemplate.opsForSet().add(setKey, earmark);

        // The expiry is reset on every add, so the set lives eartagOnlineSetExpire hours after the
        // last eartag was added, not after the first.
        redisTemplate.expire(setKey, eartagOnlineSetExpire, TimeUnit.HOURS);
    }

    @Override
    public Object getEartagLastAct(String earmark) {
        // Returns whatever putEartagAct stored, or null for an eartag with no recorded value.
        String valueKey = "lastAct:earmark:" + earmark;
        return redisTemplate.opsForValue().get(valueKey);
    }

    /**
     * 更新耳标最后的ACT存储到缓存
     *
     * @param earmark
     * @param nowAct
     */
    @Override
    public void putEartagAct(String earmark, String nowAct) {
        String valueKey = "lastAct:earmark:" + earmark;
        // Overwrites without expiry, so the last value persists until replaced.
        redisTemplate.opsForValue().set(valueKey, nowAct);
    }

    /**
     * 判断某设别是否在场内在线状态
     *
     * @param farmId
     * @param deviceCode
     * @param todayDateText
     * @return
     */
    @Override
    public boolean isExistDeviceOnlineSet(String farmId, String deviceCode, String todayDateText) {
        String setKey = "set:onlineDevice:farm:" + farmId + ":" + todayDateText;
        // Membership in the per-farm daily device set built the same way as the eartag set.
        return redisTemplate.opsForSet().isMember(setKey, deviceCode);
    }

    /**
     * 将设备置为今日在线状态
     *
     * @param farmId
     * @param deviceCode
     * @param todayDateText
     */
    @Override
    public void putDeviceToOnlineSet(String farmId, String deviceCode, String todayDateText) {
        String setKey = "set:onlineDevice:farm:" + farmId + ":" + todayDateText;
        // Duplicate adds are ignored by set semantics, and the expiry below is renewed on each
        // call.
        redisTemplate.opsForSet().add(setKey, deviceCode);
        redisTemplate.expire(setKey, eartagOnlineSetExpire, TimeUnit.HOURS);
    }

    /**
     * 获取养殖场对应的环温阈值
     *
     * @param farmId
     * @return
     */
    @Override
    public Object getEnvTempThresholdVal(String farmId) {
        // The farm ID is appended directly after "farmId" with no separator, for example farm "F1"
        // gives key "hash:envTempTv:farmIdF1". The threshold is read from its "envTemp" field.
        String key = "hash:envTempTv:farmId" + farmId;
        String hashKey = "envTemp";
        return redisTemplate.opsForHash().get(key, hashKey);
    }

    /**
     * 删除某设别是在线设备列表中的状态
     *
     * @param farmId
     * @param deviceCode
     * @param todayDateText
     */
    @Override
    public void deleteDeviceToOnlineSet(String farmId, String deviceCode, String todayDateText) {
        String setKey = "set:onlineDevice:farm:" + farmId + ":" + todayDateText;
        // Removing a code that is not in the set, or from a missing key, leaves the cache
        // unchanged. deleteOnlineDeviceSet does the same removal.
        redisTemplate.opsForSet().remove(setKey, deviceCode);
    }

    /**
     * 根据养殖场ID获取全局状态表状态数据
     *
     * @param farmId
     * @return
     */
    @Override
    public Map getFarmAllStatusByFarmId(String farmId) {
        String hashKey = "allStatus:farm:" + farmId;
        // Returns an empty map when no status has been cached for the farm.
        return redisTemplate.opsForHash().entries(hashKey);
    }

    /**
     * 刷新全局状态信息到缓存中
     *
     * @param farmId
     * @param farmAllStatusEntity
     */
    @Override
    public void putFarmAllStatusCache(String farmId, EartarFarmAllStatusEntity farmAllStatusEntity) {
        // 状态表入缓存
        Map allStatusMap = JSON.parseObject(JSONObject.toJSONString(farmAllStatusEntity), Map.class);
        // Stores every property that fastjson serializes from the entity, so the field set follows
        // the entity rather than the fixed list in flashAllStatusCache.
        redisTemplate.opsForHash().putAll("allStatus:farm:" + farmId, allStatusMap);

    }

    /**
     * 获取场内今日设备在线总数
     *
     * @param farmId
     * @param todayDateText
     * @return
     */
    @Override
    public int getDeviceOnlineTotal(String farmId, String todayDateText) {
        String setKey = "set:onlineDevice:farm:" + farmId + ":" + todayDateText;
        // Same count as getDeviceOnlineSum, returned as a primitive int.
        Set<String> resultSet = redisTemplate.opsForSet().members(setKey);
        return resultSet.size();
    }

    /**
     * 获取场内今日耳标在线总数
     *
     * @param farmId
     * @param todayDateText
     * @return
     */
    @Override
    public int getEartagOnlineTotal(String farmId, String todayDateText) {
        String setKey = "set:onlineEartag:farm:" + farmId + ":" + todayDateText;
        // A missing daily set counts as 0.
        Set<String> resultSet = redisTemplate.opsForSet().members(setKey);
        return resultSet.size();
    }

    /**
     * 更新全局存储的设备总数缓存
     *
     * @param effectiveDeviceTotal
     * @param farmId
     */
    @Override
    public void putDeviceTotal_(Integer effectiveDeviceTotal, String farmId) {
        String valueKey = "deviceTotal:farm:" + farmId;
        // Same key and effect as putDeviceTotal.
        redisTemplate.opsForValue().set(valueKey, effectiveDeviceTotal);
    }

    /**
     * 在全量设备中加一个设备编号
     *
     * @param deviceCode
     */
    @Override
    public void putAllDeviceSet(String deviceCode) {
        String setKey = "set:all:deviceCode";
        // Adds to the global device-code set checked by checkEffectiveDeviceSet and
        // isExistDeviceCode.
        redisTemplate.opsForSet().add(setKey, deviceCode);
    }

    /**
     * 将耳标芯片编码存入缓存
     *
     * @param chipId
     * @param deviceCode
     */
    @Override
    public void putChipIdToCache(String chipId, String deviceCode) {
        // Writes to standard output, not to the class logger.
        System.out.println("## <putChipIdToCache> chipId>>" + chipId);
        System.out.println("## <putChipIdToCache> deviceCode>>" + deviceCode);

        String key = "hash:chipId";
        // Each chip ID maps to one device code; storing a chip ID again replaces its previous
        // code.
        redisTemplate.opsForHash().put(key, chipId, deviceCode);
    }

    /**
     * 根据设备编号删除缓存中存在的入驻信息
     *
     * @param deviceCode
     */
    @Override
    public void deleteDeviceRegister(String deviceCode) {
        String key = "hash:register:device:" + deviceCode;
        // The whole registration hash is deleted below unless this lookup yields null.
        Object obj = redisTemplate.opsForHash().entries(key);
        if (obj == null) {
            log.error("##Error 该key[" + key + "]的缓存不存在.");

        } else {
            redisTemplate.delete(key);
        }
    }

    /**
     * 根据设备编号删除存储的设备编号set缓存
     *
     * @param deviceCode
     */
    @Override
    public void deleteDeviceCodeSetCache(String deviceCode) {
        // Removes the code from the global set, so checkEffectiveDeviceSet and isExistDeviceCode
        // then report false for it.
        String setKey = "set:all:deviceCode";
        redisTemplate.opsForSet().remove(setKey, deviceCode);
    }

    /**
     * 根据设备编号删除在线设备列表里的相应缓存
     *
     * @param farmId
     * @param deviceCode
     * @param todayDateText
     */
    @Override
    public void deleteOnlineDeviceSet(String farmId, String deviceCode, String todayDateText) {
        String setKey = "set:onlineDevice:farm:" + farmId + ":" + todayDateText;
        // Same removal as deleteDeviceToOnlineSet on the daily device set.
        redisTemplate.opsForSet().remove(setKey, deviceCode);
    }

    /**
     * 根据芯片编码删除缓存中存储的该芯片编码下的设备编号缓存
     *
     * @param chipId
     */
    @Override
    public void deleteChipIdHashCache(String chipId) {
        String key = "hash:chipId";
        // The field is looked up first so a missing chip ID is logged as an error rather than
        // silently ignored.
        Object obj = redisTemplate.opsForHash().get(key, chipId);
        if (obj == null) {
            log.error("##Error 该key>>" + key + ",hashKey>>" + chipId + "的缓存不存在.");
        } else {
            redisTemplate.opsForHash().delete(key, chipId);
        }
        System.out.println(">> end <deleteChipIdHashCache> key " + key);
    }

    /**
     * 获取缓存中存储的设备编码全集,判断该全集是否存在,并查询其长度
     *
     * @return
     */
    @Override
    public int isExistAllDeviceSet() {
        String setKey = "set:all:deviceCode";
        // Returns the number of stored device codes, which is 0 when the set has never been
        // filled.
        Set<String> resultSet = redisTemplate.opsForSet().members(setKey);
        return resultSet.size();
    }

    /**
     * 判断该设备编号是否存在于缓存中存储的设备编号全集中
     *
     * @param deviceCode
     * @return
     */
    @Override
    public boolean isExistDeviceCode(String deviceCode) {
        String setKey = "set:all:deviceCode";
        // Same check as checkEffectiveDeviceSet.
        return redisTemplate.opsForSet().isMember(setKey, deviceCode);
    }

    /**
     * 批量将数据库存储的无状态下线的设备全量加到缓存中
     *
     * @param list
     */
    @Override
    public void putAllDeviceSet(List list) {
        // Adds each element with its own Redis call, using its toString form. Duplicates are
        // absorbed by the set, and a null element throws NullPointerException partway through,
        // leaving earlier elements added.
        String setKey = "set:all:deviceCode";

        for (int i = 0; i < list.size(); i++) {
            redisTemplate.opsForSet().add(setKey, list.get(i).toString());
        }


    }
}

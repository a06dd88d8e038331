/*
 * Processes one ear-tag report, given as a JSON object. handleEartag finds the farm from the
 * reporting collector, saves the raw reading, then updates five records in order: the collector
 * register, the tag register, the collector's daily online row, the tag's daily online row and the
 * per-day tag-collector count. Each record is written with saveAndFlush and then mirrored into
 * ICacheService. Each daily record is either created with a count of 1 or has its stored count
 * raised by one. On an earmark's first report of the day in the cached online set, the farm's
 * daily summary of online counts and rates is recomputed.
 */
package com.selrivik.eartag.service.impl;

import cn.hutool.core.date.DateTime;
import cn.hutool.core.util.ObjectUtil;

import com.alibaba.fastjson.JSONObject;
import com.selrivik.eartag.dao.entity.EartagDataEntity;
import com.selrivik.eartag.dao.entity.EartagDeviceEartagCountEntity;
import com.selrivik.eartag.dao.entity.EartagDeviceOnlineEntity;
import com.selrivik.eartag.dao.entity.EartagDeviceRegisterEntity;
import com.selrivik.eartag.dao.entity.EartagEartagOnlineEntity;
import com.selrivik.eartag.dao.entity.EartagEartagRegisterEntity;
import com.selrivik.eartag.dao.entity.EartarFarmAllStatusEntity;
import com.selrivik.eartag.dao.repo.EartagDataRepo;
import com.selrivik.eartag.dao.repo.EartagDeviceEartagCountRepo;
import com.selrivik.eartag.dao.repo.EartagDeviceOnlineRepo;
import com.selrivik.eartag.dao.repo.EartagDeviceRegisterRepo;
import com.selrivik.eartag.dao.repo.EartagEartagOnlineRepo;
import com.selrivik.eartag.dao.repo.EartagEartagRegisterRepo;
import com.selrivik.eartag.dao.repo.EartarFarmAllStatusRepo;
import com.selrivik.eartag.service.ICacheService;
import com.selrivik.eartag.service.IDeviceService;
import com.selrivik.eartag.service.IEartagService;
import com.selrivik.eartag.utils.DateUtil;

import java.math.BigDecimal;
import java.sql.Date;
import java.sql.Timestamp;
import java.text.ParseException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.amqp.rabbit.core.RabbitTemplate;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.stereotype.Service;

/**
 * @Description 耳标服务层实现类
 */
@Service
public class EartagServiceImpl implements IEartagService {
    private final static Logger log = LoggerFactory.getLogger(EartagServiceImpl.class);

    @Autowired
    RabbitTemplate rabbitTemplate;

    /**
     * Used directly only by countAct and initRedisObj. They keep one Redis hash per device code,
     * holding the fields of the last stored reading as string values.
     */
    @Autowired
    private RedisTemplate redisTemplate;
    @Autowired
    private EartagDataRepo eartagDataRepo;

    @Autowired
    private IDeviceService deviceService;

    /**
     * Holds the cached registers, counters and online sets. This class refreshes them after each
     * database write and reads them back when it builds the farm summary.
     */
    @Autowired
    private ICacheService cacheService;

    @Autowired
    private EartagEartagRegisterRepo eartagRegisterRepo;

    @Autowired
    private EartagEartagOnlineRepo eartagOnlineRepo;

    @Autowired
    private EartarFarmAllStatusRepo farmAllStatusRepo;

    @Autowired
    private EartarFarmAllStatusRepo eartagFarmAllStatusRepo;

    @Autowired
    private EartagDeviceEartagCountRepo deviceEartagCountRepo;

    @Autowired
    private EartagDeviceRegisterRepo deviceRegisterRepo;

    @Autowired
    private EartagDeviceOnlineRepo eartagDeviceOnlineRepo;


    @Override
    public void handleEartagInfo() {
        this.handleEartagRegister();
        this.handleEartagOnline();
        this.handleEartagAllState();
    }

    private void handleEartagAllState() {
    }

    private void handleEartagOnline() {
    }

    private void handleEartagRegister() {
    }


    /**
     * 计算步数
     *
     * @param deviceCode 设备
     * @param nowAct     步数
     * @return
     */
    @Override
    public Integer countAct(String deviceCode, String nowAct) {
        // Reads the act field of the device's Redis hash. When that field is missing, initRedisObj
        // first seeds the hash from the device's last saved record.
        Object actObj = redisTemplate.opsForHash().get(deviceCode, "act");
        if (actObj == null) {
            this.initRedisObj(deviceCode);
            Object lastAct = redisTemplate.opsForHash().get(deviceCode, "act");
            // The field can still be missing after seeding, either because no saved record exists
            // or because Redis failed. In both cases the log blames Redis and the step difference
            // is 0.
            if (lastAct == null) {
                log.error("#--- redis数据库有问题，请检查redis是否能正常连接 ---# ");
                return 0;
            }
        }
        // The field is read again here, so the cached path and the just-seeded path share one
        // lookup. Example: a stored act of 1200 and nowAct of 1250 give 50. A non-numeric nowAct
        // throws NumberFormatException.
        Object lastAct = redisTemplate.opsForHash().get(deviceCode, "act");
        return Integer.parseInt(nowAct) - Integer.parseInt(lastAct.toString());
    }

    /**
     * Copies the newest saved record for the device into its Redis hash. With no record nothing is
     * written, and countAct then reports that as a Redis problem.
     */
    private void initRedisObj(String deviceCode) {
        EartagDataEntity lastEartagDataEntity = eartagDataRepo.getLastEartagData(deviceCode);
        if (lastEartagDataEntity != null) {
            Map<String, String> map = new HashMap<>();
            map.put("cmdHeader", lastEartagDataEntity.getCmdHeader());
            map.put("device", lastEartagDataEntity.getDevice());
            map.put("earmark", lastEartagDataEntity.getEarmark());
            // Numeric fields are stored through toString. Each one must be non-null on the loaded
            // record, or a NullPointerException ends the seeding before putAll writes anything.
            map.put("bat", lastEartagDataEntity.getBat().toString());
            map.put("earTemp", lastEartagDataEntity.getEarTemp().toString());
            map.put("earTemp1", lastEartagDataEntity.getEarTemp1().toString());
            map.put("envTemp", lastEartagDataEntity.getEnvTemp().toString());
            map.put("envTemp1", lastEartagDataEntity.getEnvTemp1().toString());
            map.put("act", lastEartagDataEntity.getAct().toString());
            map.put("act1", lastEartagDataEntity.getAct1().toString());
            map.put("signal1", lastEartagDataEntity.getSignal1().toString());
            map.put("askTime", lastEartagDataEntity.getAskTime());
            map.put("other", lastEartagDataEntity.getOther());
            map.put("addTime", lastEartagDataEntity.getAddTime().toString());
            redisTemplate.opsForHash().putAll(deviceCode, map);
        }
    }

    @Override
    public void handleEartag(JSONObject dataJo) throws ParseException {
        // earmark and bat are read once here and passed down to later steps. The register step
        // parses bat as an integer.
        String deviceCode = dataJo.getString("device");
        String earmark = dataJo.getString("earmark");
        String bat = dataJo.getString("bat");

        // The date text, the day and the timestamp are each taken once, so every row written for
        // this report carries the same day and the same instant.
        String todayDateText = new DateUtil().getTodayDateText();
        Date today = new Date(new java.util.Date().getTime());
        Timestamp nowTimestamp = new Timestamp(new java.util.Date().getTime());

        //  根据设备编号查找farmId
        String farmId = deviceService.getFarmIdByDeviceCode(deviceCode);

        // Without a farm no row is written at all, because each step below needs farmId for its
        // lookup or for its new record.
        if (farmId != null) {
            // The steps run in this order, and each one flushes its own row before the next
            // begins. The raw reading is always saved first.
            this.saveEartagFlow(dataJo, nowTimestamp, today, farmId);
            this.updateDeviceRegister(deviceCode, nowTimestamp, today, farmId);
            this.updateEartagRegister(earmark, deviceCode, bat, nowTimestamp, today, farmId);
            this.updateDeviceOnline(earmark, deviceCode, todayDateText, nowTimestamp, today, dataJo, farmId);
            this.updateEartagOnline(earmark, deviceCode, todayDateText, today, nowTimestamp, dataJo, farmId);
            this.updateEartagDeviceOnlineCount(earmark, deviceCode, todayDateText, today, nowTimestamp, farmId);

            // flag:本次在线耳标是否已统计
            if (!cacheService.isExistEartagOnlineSet(farmId, earmark, todayDateText)) {
                // The summary runs only when the cached set does not yet hold this earmark for the
                // day. The earmark is added only after the recompute, which is why the summary
                // adds one to the cached online count.
                this.updateEartagPropertyOfAllStatus(farmId, todayDateText, today, nowTimestamp);
                cacheService.putEartagToOnlineInSet(farmId, earmark, todayDateText);
            }
            // Printed after the summary step, so it marks the end of all writes for this report.
            System.out.println("## END 耳标数据。 " + new DateUtil().getTodayMissionText());
        } else {
            log.error("出错:该请求的FarmId为空.请检查该设备编号[" + deviceCode + "]是否存在FarmId.");
        }
    }

    /**
     * 1. 保存耳标数据流
     *
     * @param eartagJo     耳标数据流
     * @param nowTimestamp 当前时间
     * @param today        今日
     * @param farmId       场号
     * @throws ParseException
     */
    public void saveEartagFlow(JSONObject eartagJo, Timestamp nowTimestamp, Date today, String farmId) throws ParseException {
        DateUtil dateUtil = new DateUtil();
        EartagDataEntity dataEntity = new EartagDataEntity();
        dataEntity.setCmdHeader(eartagJo.getString("cmdHeader"));
        dataEntity.setDevice(eartagJo.getString("device"));
        dataEntity.setEarmark(eartagJo.getString("earmark"));
        // Numeric fields arrive as strings and are parsed with Integer.parseInt, so a missing or
        // non-integer value throws before anything is saved. earTemp1 and envTemp1 are read as
        // floats instead.
        dataEntity.setBat(Integer.parseInt(eartagJo.getString("bat")));
        dataEntity.setEarTemp(Integer.parseInt(eartagJo.getString("earTemp")));
        dataEntity.setEarTemp1(eartagJo.getFloat("earTemp1"));
        dataEntity.setEnvTemp(Integer.parseInt(eartagJo.getString("envTemp")));
        dataEntity.setEnvTemp1(eartagJo.getFloat("envTemp1"));
        dataEntity.setAct(Integer.parseInt(eartagJo.getString("act")));
        dataEntity.setAct1(Integer.parseInt(eartagJo.getString("act1")));
        // The incoming key is signal, and its value is stored in the signal1 column.
        dataEntity.setSignal1(Integer.parseInt(eartagJo.getString("signal")));
        // askTime must be at least 14 characters long; it is stored in the text form that
        // getAskTime builds.
        dataEntity.setAskTime(getAskTime(eartagJo.getString("askTime")));
        // The "other" column holds the minute's average tag temperature, computed before this row
        // is saved. So the current reading is not part of that average; with no reading yet in
        // the minute it is this reading's tag temperature.
        dataEntity.setOther(getAveTem(eartagJo.getFloat("earTemp1")));
        dataEntity.setAddTime(nowTimestamp);
        dataEntity.setCreateDate(today);
        dataEntity.setFarmId(farmId);
        // askDate keeps only the day part from getAskDate. DateUtil parses that part, and the
        // result is turned into a java.sql.Date.
        dataEntity.setAskDate(new java.sql.Date(dateUtil.parseDate(getAskDate(eartagJo.getString("askTime"))).getTime()));
        // The row is flushed before the cache call, so the cache receives a record that has
        // already been written.
        eartagDataRepo.saveAndFlush(dataEntity);

        //  刷新耳标数据缓存信息(初步)
        cacheService.putEartagFlowToCache(dataEntity.getEarmark(), dataEntity);
    }

    /**
     * 本分钟内耳标温度的平均值，无数据时返回传入的温度
     */
    private String getAveTem(Float temp1) {
        // hutool truncates the current time to the start of its minute. That instant is the only
        // argument passed to the query, so no earmark or farm narrows the rows that are averaged.
        DateTime dateTime = cn.hutool.core.date.DateUtil.beginOfMinute(new java.util.Date());
        List<EartagDataEntity> minuteDataList = eartagDataRepo.getAllTem(dateTime.toJdkDate());
        Float earTempSum = 0f;

        // With no rows, the passed temperature is returned as text through string concatenation. A
        // null temp1 therefore gives the text null.
        if (ObjectUtil.isEmpty(minuteDataList)) {
            return temp1 + "";
        }
        // Example: rows of 38.5 and 39.0 sum to 77.5, so the method returns 38.75. The sum is kept
        // as a Float and divided by the row count.
        for (EartagDataEntity eartagData : minuteDataList) {
            earTempSum = earTempSum + eartagData.getEarTemp1();
        }
        return (earTempSum / minuteDataList.size()) + "";
    }

    /**
     * Cuts the stamp at offsets 4, 6, 8, 10 and 12 into dash-separated date text and
     * colon-separated time text. A string shorter than 14 characters throws
     * StringIndexOutOfBoundsException, and characters past 14 are ignored.
     */
    public String getAskTime(String askTime) {
        // java: 20181126153239-->2018-11-26 15:32:39
        return askTime.substring(0, 4) + "-"
                + askTime.substring(4, 6) + "-"
                + askTime.substring(6, 8) + " "
                + askTime.substring(8, 10) + ":"
                + askTime.substring(10, 12) + ":"
                + askTime.substring(12, 14);
    }

    /**
     * Uses the same slicing as getAskTime but keeps only the first eight characters, as
     * dash-separated date text.
     */
    public String getAskDate(String askTime) {
        // java: 20181126153239-->2018-11-26
        return askTime.substring(0, 4) + "-"
                + askTime.substring(4, 6) + "-"
                + askTime.substring(6, 8);
    }

    /**
     * 2. 更新采集器注册信息
     *
     * @param deviceCode   设备编号
     * @param nowTimestamp 当前时间
     * @param today        日期
     * @param farmId
     */
    private void updateDeviceRegister(String deviceCode, Timestamp nowTimestamp, Date today, String farmId) {
        // A collector with no register row is only logged. handleEartag still goes on to the tag
        // steps for this report.
        EartagDeviceRegisterEntity deviceRegisterEntity = deviceRegisterRepo.getDeviceRegister(deviceCode);
        if (deviceRegisterEntity == null) {
            log.error("(updateDeviceRegister).deviceRegisterEntity=null <-- deviceCode>>" + deviceCode);
            return;
        }
        // Every tag report marks the collector active at this instant and sets both status flags
        // to 1, with the update type recorded as the ear-tag label.
        deviceRegisterEntity.setLastTime(nowTimestamp);
        //  该设备仍在活动状态下
        deviceRegisterEntity.setActiveStatus(1);
        deviceRegisterEntity.setActiveTime(nowTimestamp);
        deviceRegisterEntity.setUpdateType("耳标");
        deviceRegisterEntity.setDeviceStatus(1);
        deviceRegisterRepo.saveAndFlush(deviceRegisterEntity);
    }

    /**
     * 3. 耳标注册信息
     *
     * @param earmark  耳标编号
     * @param deviceCode       设备编号
     * @param bat
     * @param nowTimestamp  当前统计时间
     * @param today 当天日期
     * @param farmId
     */
    public void updateEartagRegister(String earmark, String deviceCode, String bat, Timestamp nowTimestamp, Date today, String farmId) {
        // These defaults apply only when the earmark has no register row in this farm. An existing
        // row keeps its register type and live status.
        Integer registerType = 1;   //  默认：首次登记
        Integer activeStatus = 1;   //  默认：活动状态
        Integer liveStatus = 1;   //  默认：存活状态
        // The lookup is per farm, so the same earmark in another farm gets its own register row.
        EartagEartagRegisterEntity eartagRegisterEntity = eartagRegisterRepo.getOneByEarmark(earmark, farmId);
        if (eartagRegisterEntity == null) {
            // 新增耳标注册信息
            this.newEartagRegister(earmark, nowTimestamp, deviceCode, registerType, activeStatus, liveStatus, bat, today, farmId);
        } else {
            // For a known tag only the latest sighting, last collector, activity and battery
            // change. The first device and first time stay as recorded.
            eartagRegisterEntity.setLastTime(nowTimestamp);
            eartagRegisterEntity.setLastDevice(deviceCode);
            eartagRegisterEntity.setActiveStatus(activeStatus);
            eartagRegisterEntity.setActiveTime(nowTimestamp);
            // bat is parsed here, so a non-integer battery value throws after the earlier steps in
            // handleEartag have already flushed their rows.
            eartagRegisterEntity.setBat(Integer.parseInt(bat));
            eartagRegisterRepo.saveAndFlush(eartagRegisterEntity);
            //  更新缓存信息
            cacheService.putEartagRegister(earmark, eartagRegisterEntity);
        }
    }

    /**
     * 3.1 新注册耳标信息
     *
     * @param earmark       耳标编号
     * @param nowTimestamp        当前统计时间
     * @param deviceCode           设备编号
     * @param registerType  注册类型
     * @param activeStatus  活动状态
     * @param liveStatus    生存状态
     * @param bat
     * @param today         当前日期
     * @param farmId
     */
    private void newEartagRegister(String earmark, Timestamp nowTimestamp, String deviceCode, Integer registerType,
                                   Integer activeStatus, Integer liveStatus, String bat, Date today, String farmId) {
        // The reporting collector becomes the first, belonging and last device at once, and every
        // time field takes the same instant.
        EartagEartagRegisterEntity newEartagRegisterEntity = new EartagEartagRegisterEntity();
        newEartagRegisterEntity.setEarmark(earmark);
        newEartagRegisterEntity.setFirstTime(nowTimestamp);
        newEartagRegisterEntity.setLastTime(nowTimestamp);
        newEartagRegisterEntity.setFirstDevice(deviceCode);
        newEartagRegisterEntity.setBelongDevice(deviceCode);
        newEartagRegisterEntity.setLastDevice(deviceCode);
        newEartagRegisterEntity.setRegisterTime(nowTimestamp);
        newEartagRegisterEntity.setRegisterType(registerType);
        newEartagRegisterEntity.setFarmId(farmId);
        newEartagRegisterEntity.setActiveStatus(activeStatus);
        newEartagRegisterEntity.setActiveTime(nowTimestamp);
        newEartagRegisterEntity.setLiveStatus(liveStatus);
        newEartagRegisterEntity.setCreateDate(today);
        newEartagRegisterEntity.setBat(Integer.parseInt(bat));
        eartagRegisterRepo.saveAndFlush(newEartagRegisterEntity);

        //  更新缓存信息
        cacheService.putEartagRegister(earmark, newEartagRegisterEntity);
        // Runs after the flush, so the recount of live-status tags includes the row just saved.
        // The cached farm total is replaced with that count, not incremented.
        cacheService.putEartagTotal(this.getEartagSum(farmId, liveStatus), farmId);
    }

    /**
     * 3.1.1 获取耳标注册总数
     *
     * @param farmId     养殖场编号
     * @param liveStatus 存活状态
     * @return Integer 耳标数量
     */
    private Integer getEartagSum(String farmId, Integer liveStatus) {
        // The query must return at least one row whose first column is the count; an empty list
        // throws from get(0). The value is parsed from its text form, so any numeric column type
        // works.
        List<Object[]> eartagRegList = eartagRegisterRepo.getEartagCountByFarmId(farmId, liveStatus);
        Object[] eartagRegObj = eartagRegList.get(0);
        return Integer.parseInt(eartagRegObj[0].toString());
    }


    /**
     * 4. 更新采集器在线统计
     *
     * @param earmark  耳标编号
     * @param deviceCode       设备编码
     * @param today       报表日期
     * @param nowTimestamp 当前时间
     * @param todayDate
     * @param dataJo      数据对象
     * @param farmId
     */
    private void updateDeviceOnline(String earmark, String deviceCode, String today, Timestamp nowTimestamp, Date todayDate, JSONObject dataJo, String farmId) {
        // 1. 查找相关信息
        //  java:缓存获取采集器别名
        String hashKey = "hash:register:device:" + deviceCode;
        // Whatever the cache returns for the alias, null included, is written into the row's alias
        // field.
        String alias = (String) cacheService.getHashProperty(hashKey, "deviceAlias");
        //  详细业务数据
        String earTemp1 = dataJo.getString("earTemp1");
        String envTemp1 = dataJo.getString("envTemp1");
        // 2. 查询报表
        EartagDeviceOnlineEntity eartagDeviceOnlineEntity = eartagDeviceOnlineRepo.getDeviceOnline(deviceCode, today);
        // The row is keyed by collector and day text. It keeps separate heartbeat,
        // environment-temperature and ear-tag counters, and this method changes only the ear-tag
        // ones.
        if (eartagDeviceOnlineEntity == null) {
            /**
             * 不存在该采集器的统计数据，新插入一条记录
             */
            Integer heartbeatTotal = 0;
            // A row first created by a tag report starts with zero heartbeat and environment
            // counts and with null times for them. Only the ear-tag counter starts at 1.
            Integer envtempTotal = 0;
            Integer eartagTotal = 1;
            Timestamp heartbeatFirstTime = null;
            Timestamp heartbeatLastTime = null;
            Timestamp envtempFirstTime = null;
            Timestamp envtempLastTime = null;
            Timestamp firstTime = nowTimestamp;
            Timestamp lastTime = nowTimestamp;
            Timestamp eartagFirstTime = nowTimestamp;
            Timestamp eartagLastTime = nowTimestamp;
            // 默认 活动状态
            Integer liveStatus = 1;
            this.newDeviceOnline(deviceCode, alias, heartbeatTotal, envtempTotal, eartagTotal, todayDate, farmId,
                    heartbeatFirstTime, heartbeatLastTime, envtempFirstTime, envtempLastTime, firstTime, lastTime,
                    eartagFirstTime, eartagLastTime, earTemp1, envTemp1, liveStatus);
        } else {
            // 3. 更新数据
            eartagDeviceOnlineEntity.setAlias(alias);
            // Example: a stored total of 7 becomes 8. The row also takes this report's tag and
            // environment temperatures as its latest values.
            int eartagTotal = eartagDeviceOnlineEntity.getEartagTotal();
            eartagTotal++;
            eartagDeviceOnlineEntity.setEartagTotal(eartagTotal);
            // eartagFirstTime is set by the day's first tag report only; eartagLastTime follows
            // every report.
            if (eartagDeviceOnlineEntity.getEartagFirstTime() == null) {
                eartagDeviceOnlineEntity.setEartagFirstTime(nowTimestamp);
            }
            eartagDeviceOnlineEntity.setEartagLastTime(nowTimestamp);
            eartagDeviceOnlineEntity.setLastEartag(earTemp1);
            eartagDeviceOnlineEntity.setLastEnvtemp(envTemp1);
            // Like the ear-tag pair, firstTime is filled only while it is null, and lastTime moves
            // forward on every report.
            if (eartagDeviceOnlineEntity.getFirstTime() == null) {
                eartagDeviceOnlineEntity.setFirstTime(nowTimestamp);
            }
            eartagDeviceOnlineEntity.setLastTime(nowTimestamp);
            eartagDeviceOnlineRepo.saveAndFlush(eartagDeviceOnlineEntity);
            //  更新采集器缓存
            cacheService.putDeviceInOnline(deviceCode, eartagDeviceOnlineEntity);
        }
    }

    /**
     * 4.1 采集器新数据报表
     *
     * @param deviceCode       设备编号
     * @param alias       昵称
     * @param heartbeatTotal  总心跳数
     * @param envtempTotal      环境温度总次数
     * @param eartagTotal          总耳标上线次数
     * @param today       日期
     * @param farmId
     * @param heartbeatFirstTime
     * @param heartbeatLastTime
     * @param envtempFirstTime
     * @param envtempLastTime
     * @param firstTime
     * @param lastTime
     * @param eartagFirstTime
     * @param eartagLastTime
     * @param earTemp1
     * @param envTemp1        环境温度
     * @param liveStatus      活动状态
     */
    private void newDeviceOnline(String deviceCode, String alias, Integer heartbeatTotal,
                                 Integer envtempTotal, Integer eartagTotal, Date today, String farmId,
                                 Timestamp heartbeatFirstTime, Timestamp heartbeatLastTime,
                                 Timestamp envtempFirstTime, Timestamp envtempLastTime,
                                 Timestamp firstTime, Timestamp lastTime,
                                 Timestamp eartagFirstTime, Timestamp eartagLastTime, String earTemp1, String envTemp1, Integer liveStatus) {
        // Builds the row only from the caller's values, so the zero counts and null times chosen
        // in updateDeviceOnline are stored exactly as given.
        EartagDeviceOnlineEntity newEartagDeviceOnlineEntity = new EartagDeviceOnlineEntity();
        newEartagDeviceOnlineEntity.setDeviceCode(deviceCode);
        newEartagDeviceOnlineEntity.setAlias(alias);
        newEartagDeviceOnlineEntity.setHeartbeatTotal(heartbeatTotal);
        newEartagDeviceOnlineEntity.setEnvtempTotal(envtempTotal);
        newEartagDeviceOnlineEntity.setEartagTotal(eartagTotal);
        newEartagDeviceOnlineEntity.setFirstTime(firstTime);
        newEartagDeviceOnlineEntity.setLastTime(lastTime);
        newEartagDeviceOnlineEntity.setLastEnvtemp(envTemp1);
        newEartagDeviceOnlineEntity.setLastEartag(earTemp1);
        newEartagDeviceOnlineEntity.setAddDate(today);
        newEartagDeviceOnlineEntity.setFarmId(farmId);
        newEartagDeviceOnlineEntity.setHeartbeatFirstTime(heartbeatFirstTime);
        newEartagDeviceOnlineEntity.setHeartbeatLastTime(heartbeatLastTime);
        newEartagDeviceOnlineEntity.setEnvtempFirstTime(envtempFirstTime);
        newEartagDeviceOnlineEntity.setEnvtempLastTime(envtempLastTime);
        newEartagDeviceOnlineEntity.setEartagFirstTime(eartagFirstTime);
        newEartagDeviceOnlineEntity.setEartagLastTime(eartagLastTime);
        newEartagDeviceOnlineEntity.setLiveStatus(liveStatus);
        eartagDeviceOnlineRepo.saveAndFlush(newEartagDeviceOnlineEntity);
        //  更新采集器缓存
        cacheService.putDeviceInOnline(deviceCode, newEartagDeviceOnlineEntity);
    }

    /**
     * 6. 更新耳标在线信息（根据当前、历史在线信息计算当日在线信息）
     *
     * @param earmark    耳标编号
     * @param deviceCode         采集器编号
     * @param today         今日日期
     * @param todayDate
     * @param nowTimestamp 当前统计时间
     * @param eartagJo      耳标数据流
     * @param farmId
     */
    public void updateEartagOnline(String earmark, String deviceCode, String today, Date todayDate, Timestamp nowTimestamp, JSONObject eartagJo, String farmId) {
        // 1. 从耳标数据流取得信息
        String envTemp = eartagJo.getString("envTemp1");
        // Both temperatures stay as the incoming text and overwrite the row's values on each
        // report. The row therefore holds the latest reading, not an average.
        String earTemp = eartagJo.getString("earTemp1");
        // 2. 查找相关信息
        EartagEartagOnlineEntity eartagOnlineEntity = eartagOnlineRepo.getOneByEarmarkAndFarmId(earmark, today, farmId);
        // The lookup uses earmark, day text and farm, which gives one row per tag per farm per
        // day.
        if (eartagOnlineEntity == null) {
            // 新插入数据
            int total = 1;
            this.newEartagOnline(earmark, total, nowTimestamp, earTemp, envTemp, todayDate, farmId);
        } else {
            // 更新数据
            int total = eartagOnlineEntity.getTotal();
            // total counts the tag's reports that day. firstTime is set only when the row is
            // created, while lastTime moves with each report.
            total++;
            eartagOnlineEntity.setTotal(total);
            eartagOnlineEntity.setLastTime(nowTimestamp);
            eartagOnlineEntity.setEnvTemp(envTemp);
            eartagOnlineEntity.setEartagTemp(earTemp);
            eartagOnlineRepo.saveAndFlush(eartagOnlineEntity);
            //  更新缓存
            cacheService.putEartagOnlineCount(earmark, eartagOnlineEntity);
        }
    }

    /**
     * 6.1 新增耳标在线
     *
     * @param earmark    耳标编号
     * @param total       上线次数
     * @param nowTimestamp 当前统计时间
     * @param earTemp      耳标温度
     * @param envTemp      环境温度
     * @param todayDate     当日日期
     * @param farmId
     */
    private void newEartagOnline(String earmark, int total, Timestamp nowTimestamp, String earTemp, String envTemp, Date todayDate, String farmId) {
        // Creates the day's row with the caller's count of 1 and both times set to this report's
        // instant. It then refreshes the same cache entry that the update path uses.
        EartagEartagOnlineEntity newEartagOnlineEntity = new EartagEartagOnlineEntity();
        newEartagOnlineEntity.setEarmark(earmark);
        newEartagOnlineEntity.setTotal(total);
        newEartagOnlineEntity.setFirstTime(nowTimestamp);
        newEartagOnlineEntity.setLastTime(nowTimestamp);
        newEartagOnlineEntity.setEnvTemp(envTemp);
        newEartagOnlineEntity.setEartagTemp(earTemp);
        newEartagOnlineEntity.setAddDate(todayDate);
        newEartagOnlineEntity.setFarmId(farmId);
        eartagOnlineRepo.saveAndFlush(newEartagOnlineEntity);
        //  更新缓存
        cacheService.putEartagOnlineCount(earmark, newEartagOnlineEntity);
    }

    /**
     * 7. 更新设备-耳标在线统计
     *
     * @param earmark    耳标编号
     * @param deviceCode         设备编号
     * @param today         当前日期
     * @param todayDate
     * @param nowTimestamp 当前时间
     * @param farmId
     */
    private void updateEartagDeviceOnlineCount(String earmark, String deviceCode, String today, Date todayDate, Timestamp nowTimestamp, String farmId) {
        // The query filters by earmark, collector and day text but returns a list. When several
        // rows match, only the first one is incremented.
        List<EartagDeviceEartagCountEntity> deviceEartagCountEntityList = deviceEartagCountRepo.getEartagDeviceCount(earmark, deviceCode, today);
        if (deviceEartagCountEntityList.size() == 0) {
            //  不存在,新建一条信息
            Integer count = 1;
            // A new tag-collector pairing starts at 1 and goes through putEartagDeviceOnlineCount.
            // Later increments go through countEartagDeviceOnlineTimes with the new total.
            this.newEartagDeviceCount(earmark, deviceCode, count, today, todayDate, nowTimestamp, farmId);
        } else {
            EartagDeviceEartagCountEntity deviceEartagCountEntity = deviceEartagCountEntityList.get(0);
            /**
             * 自增上线次数
             */
            int total = deviceEartagCountEntity.getTotal();
            total++;
            deviceEartagCountEntity.setTotal(total);
            deviceEartagCountEntity.setUpdateTime(nowTimestamp);
            deviceEartagCountRepo.saveAndFlush(deviceEartagCountEntity);
            //  缓存刷新
            cacheService.countEartagDeviceOnlineTimes(earmark, deviceCode, total, deviceEartagCountEntity);
        }
    }

    /**
     * 7.1 新增设备-耳标在线统计
     *
     * @param earmark          耳标编号
     * @param deviceCode       设备编号
     * @param count          上线次数
     * @param today            日期
     * @param todayDate
     * @param nowTimestamp     当前时间
     * @param farmId
     */
    private void newEartagDeviceCount(String earmark, String deviceCode, Integer count, String today, Date todayDate, Timestamp nowTimestamp, String farmId) {
        // The row stores only createDate. The day text is passed only to the cache call.
        EartagDeviceEartagCountEntity newDeviceEartagCountEntity = new EartagDeviceEartagCountEntity();
        newDeviceEartagCountEntity.setDeviceCode(deviceCode);
        newDeviceEartagCountEntity.setEarmark(earmark);
        newDeviceEartagCountEntity.setTotal(count);
        newDeviceEartagCountEntity.setCreateDate(todayDate);
        newDeviceEartagCountEntity.setFarmId(farmId);
        newDeviceEartagCountEntity.setUpdateTime(nowTimestamp);
        deviceEartagCountRepo.saveAndFlush(newDeviceEartagCountEntity);
        //  缓存刷新
        cacheService.putEartagDeviceOnlineCount(earmark, deviceCode, today, newDeviceEartagCountEntity);
    }

    /**
     * 8. 更新耳标观察属性，影响到报表内容信息
     * <p>
     * 1. 获取设备情况
     * 2. 获取耳标情况
     * 3. 生成/更新到报表
     *
     * @param farmId       养殖场编号
     * @param today        本日日期
     * @param todayDate
     * @param nowTimestamp 当前时间
     */
    public void updateEartagPropertyOfAllStatus(String farmId, String today, Date todayDate, Timestamp nowTimestamp) throws ParseException {
        // 1. 获取设备情况
        Integer deviceTotal = deviceService.getDeviceTotalByFarmIdFromDeviceRegister(farmId);
        // java:根据缓存统计-避免数据库压力
        Integer deviceOnlineSum = cacheService.getDeviceOnlineSum(farmId, today);
        // Offline is the total minus the online count, and it stays 0 when the cached online count
        // reaches or exceeds the register total. Example: 5 collectors with 3 online give 2
        // offline.
        Integer deviceOfflineSum = 0;
        if (deviceTotal > deviceOnlineSum) {
            deviceOfflineSum = deviceTotal - deviceOnlineSum;
        }
        // The rate is a fraction with one decimal, rounded half up, and is not scaled to a
        // percentage. Example: 3 of 5 gives 0.6, and 2 of 3 gives 0.7.
        BigDecimal deviceRateBd = new BigDecimal(deviceOnlineSum).divide(new BigDecimal(deviceTotal), 1, BigDecimal.ROUND_HALF_UP);
        Float deviceOnlineRate = Float.parseFloat(deviceRateBd.toString());
        Integer deviceCancelSum = deviceService.getDeviceCancelTotalFromDeviceRegister(farmId);
        // 2. 获取耳标情况
        Integer eartagTotal = this.getEartagRegTotalByFarmId(farmId);
        System.out.println("## eartagTotal>>" + eartagTotal);
        Integer eartagOnlineSum = 0;
        Float eartagOnlineRate = 0.0f;
        // The tag total comes from the cache, with a database count of live tags when the cache
        // holds null or 0. If that total is 0, both the online count and the rate stay 0.
        if (eartagTotal != 0) {
            // java:注：根据缓存统计额耳标-避免数据库压力
            eartagOnlineSum = this.getEartagOnlineTotal(farmId, today);
            // One is added for the current earmark, which handleEartag puts into the day's online
            // set only after this method returns. Example: 3 cached out of 10 tags becomes 4, a
            // rate of 0.4.
            eartagOnlineSum++;
            BigDecimal eartagRateBd = new BigDecimal(eartagOnlineSum).divide(new BigDecimal(eartagTotal), 1, BigDecimal.ROUND_HALF_UP);
            eartagOnlineRate = Float.parseFloat(eartagRateBd.toString());
        }

        // 3. 根据以上情况进行报表新增和更新
        EartarFarmAllStatusEntity farmAllStatusEntity = eartagFarmAllStatusRepo.getOneByFarmIdAndCreateDate(farmId, today);
        // The summary row is keyed by farm and day text. On the update path every figure is
        // overwritten with the values just computed.
        if (farmAllStatusEntity == null) {
            //  创建全局报表
            this.newFarmAllStatus(farmId, todayDate, nowTimestamp,
                    deviceTotal, deviceOnlineSum, deviceOfflineSum,
                    deviceCancelSum, deviceOnlineRate, eartagTotal,
                    eartagOnlineSum, eartagOnlineRate);
        } else {
            //  更新全局报表
            farmAllStatusEntity.setDeviceTotal(deviceTotal);
            farmAllStatusEntity.setDeviceOnline(deviceOnlineSum);
            farmAllStatusEntity.setDeviceOffline(deviceOfflineSum);
            farmAllStatusEntity.setDeviceRate(deviceOnlineRate);
            farmAllStatusEntity.setDeviceCancel(deviceCancelSum);
            farmAllStatusEntity.setEartagTotal(eartagTotal);
            farmAllStatusEntity.setEartagOnline(eartagOnlineSum);
            farmAllStatusEntity.setEartagRate(eartagOnlineRate);
            farmAllStatusEntity.setUpdateTime(nowTimestamp);
            eartagFarmAllStatusRepo.saveAndFlush(farmAllStatusEntity);
            //  更新缓存
            cacheService.flashAllStatusCache(farmId, farmAllStatusEntity);
        }
    }

    /**
     * 8.1 新增全局报表
     *
     * @param farmId            养殖场编号
     * @param todayDate           当日日期
     * @param nowTimestamp      当前时间
     * @param deviceTotal       设备总数
     * @param deviceOnlineSum   在线设备数
     * @param deviceOfflineSum  离线设备数
     * @param deviceCancelSum   注销设备数
     * @param deviceOnlineRate  设备在线率
     * @param eartagTotal       耳标总数
     * @param eartagOnlineSum   在线耳标数
     * @param eartagOnlineRate  耳标在线率
     */
    private void newFarmAllStatus(String farmId, Date todayDate, Timestamp nowTimestamp,
                                  Integer deviceTotal, Integer deviceOnlineSum, Integer deviceOfflineSum, Integer deviceCancelSum, Float deviceOnlineRate,
                                  Integer eartagTotal, Integer eartagOnlineSum, Float eartagOnlineRate) {
        // The row is created only when the farm has at least one collector with live status 1.
        // Otherwise nothing is saved or cached, and a later call computes the figures again.
        Integer liveStatus = 1;
        if (deviceService.getDeviceSum(farmId, liveStatus) == 0) {
            log.error("该牧场没有任何处于工作状态的采集器设备.");
        } else {
            EartarFarmAllStatusEntity farmAllStatusEntity = new EartarFarmAllStatusEntity();
            farmAllStatusEntity.setDeviceTotal(deviceTotal);
            farmAllStatusEntity.setDeviceOnline(deviceOnlineSum);
            farmAllStatusEntity.setDeviceOffline(deviceOfflineSum);
            farmAllStatusEntity.setDeviceRate(deviceOnlineRate);
            farmAllStatusEntity.setDeviceCancel(deviceCancelSum);
            farmAllStatusEntity.setEartagTotal(eartagTotal);
            farmAllStatusEntity.setEartagOnline(eartagOnlineSum);
            farmAllStatusEntity.setEartagRate(eartagOnlineRate);
            farmAllStatusEntity.setFarmId(farmId);
            farmAllStatusEntity.setUpdateTime(nowTimestamp);
            farmAllStatusEntity.setCreateDate(todayDate);
            eartagFarmAllStatusRepo.saveAndFlush(farmAllStatusEntity);
            //  更新缓存
            cacheService.flashAllStatusCache(farmId, farmAllStatusEntity);
        }
    }

    @Override
    public Integer getEartagRegTotalByFarmId(String farmId) {
        // A cached 0 is treated like a miss, so a farm with no live tags is recounted from the
        // database on every call. The fresh count is written back to the cache before it is
        // returned.
        Integer eartagTotal = cacheService.getEartagTotal(farmId);
        if ((eartagTotal == null) || (eartagTotal == 0)) {
            Integer liveStatus = 1;
            //  公共方法
            Integer total = this.getEartagSum(farmId, liveStatus);
            //  缓存新数据
            cacheService.putEartagTotal(total, farmId);
            return total;
        }
        return eartagTotal;
    }

    /**
     * Reads the day's online count from the cache only; this method has no database fallback.
     */
    public Integer getEartagOnlineTotal(String farmId, String today) {
        return cacheService.getEartagOnlineTotalFromCache(farmId, today);
    }

    @Override
    public Integer countEartagAct(String earmark, String nowAct) {
        // The last value is read before the new one is stored, so the difference is taken against
        // the previous report. Example: 1200 cached and 1250 now give 50. A lower new value gives
        // a negative result, and an earmark's first report gives 0.
        Object lastActObj = cacheService.getEartagLastAct(earmark);
        cacheService.putEartagAct(earmark, nowAct);
        if (lastActObj != null) {
            return Integer.parseInt(nowAct) - Integer.parseInt(lastActObj.toString());
        }
        // 上次测量步数为空-把本次值设置为0
        return 0;
    }
}

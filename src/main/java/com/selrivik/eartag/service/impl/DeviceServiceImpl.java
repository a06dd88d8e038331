/*
 * Handles messages from farm collector devices and keeps per-farm daily statistics. A heartbeat or
 * environment-temperature message resolves the device's farm through the cache or the register
 * table, stores the raw reading, marks the device register active, and creates or updates the
 * device's online record for today. When the device is not yet in the cache's online set for
 * today, the farm's daily status row is recounted before the device is added to that set. Register
 * and cancel events use separate entry points that refresh cached totals, flip a device's online
 * live status and recount the status row without adding a device. Counts come from the cache first
 * and fall back to repository count queries, whose results are written back to the cache.
 */
package com.selrivik.eartag.service.impl;

import com.alibaba.fastjson.JSONObject;
import com.selrivik.eartag.dao.entity.EartagConfigPropertiesEntity;
import com.selrivik.eartag.dao.entity.EartagDeviceOnlineEntity;
import com.selrivik.eartag.dao.entity.EartagDeviceRegisterEntity;
import com.selrivik.eartag.dao.entity.EartagEnvEntity;
import com.selrivik.eartag.dao.entity.EartagHeartbeatEntity;
import com.selrivik.eartag.dao.entity.EartagRawEntity;
import com.selrivik.eartag.dao.entity.EartarFarmAllStatusEntity;
import com.selrivik.eartag.dao.repo.EartagConfigPropertiesRepo;
import com.selrivik.eartag.dao.repo.EartagDeviceOnlineRepo;
import com.selrivik.eartag.dao.repo.EartagDeviceRegisterRepo;
import com.selrivik.eartag.dao.repo.EartagEartagRegisterRepo;
import com.selrivik.eartag.dao.repo.EartagEnvRepo;
import com.selrivik.eartag.dao.repo.EartagHeartbeatRepo;
import com.selrivik.eartag.dao.repo.EartagRawRepo;
import com.selrivik.eartag.dao.repo.EartarFarmAllStatusRepo;
import com.selrivik.eartag.service.ICacheService;
import com.selrivik.eartag.service.IDeviceService;
import com.selrivik.eartag.utils.DateUtil;
import com.selrivik.eartag.utils.MathUtil;

import java.math.BigDecimal;
import java.sql.Date;
import java.sql.Timestamp;
import java.text.ParseException;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.amqp.rabbit.core.RabbitTemplate;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;

@Service
public class DeviceServiceImpl implements IDeviceService {

  private final static Logger log = LoggerFactory.getLogger(DeviceServiceImpl.class);

  @Autowired
  RabbitTemplate rabbitTemplate;

  @Autowired
  private EartagRawRepo eartagRawRepo;

  @Autowired
  private EartagDeviceRegisterRepo deviceRegisterRepo;

  /**
   * Shared cache for register rows, per-farm totals, online records, today's online sets and
   * status rows; several lookups here try it before the repositories.
   */
  @Autowired
  private ICacheService cacheService;

  @Autowired
  private EartagDeviceOnlineRepo deviceOnlineRepo;

  @Autowired
  private EartarFarmAllStatusRepo eartagFarmAllStatusRepo;

  @Autowired
  private EartarFarmAllStatusRepo farmAllStatusRepo;

  @Autowired
  private EartagDeviceOnlineRepo eartagDeviceOnlineRepo;

  @Autowired
  private EartagEartagRegisterRepo eartagRegisterRepo;

  @Autowired
  private EartagConfigPropertiesRepo configPropertiesRepo;

  @Value("${service.farmAllStatus.host}")
  private String serviceFarmAllStatusHost;

  @Value("${service.farmAllStatus.ip}")
  private String serviceFarmAllStatusIp;

  @Value("${service.farmAllStatus.url}")
  private String serviceFarmAllStatusUrl;

  @Autowired
  private EartagHeartbeatRepo heartbeatRepo;

  @Autowired
  private EartagEnvRepo envRepo;

  /**
   * Runs the register, online and all-state steps in that order.
   */
  @Override
  public void handleDeviceInfo() {
    //1.设备注册事件
    handleDeviceRegister();

    //2.设备在线录入事件
    handleDeviceOnline();

    //3.更新牧场设备和耳标的所有状态
    handleDeviceAllState();

  }

  private void handleDeviceAllState() {
    
  }

  private void handleDeviceOnline() {
    
  }

  // 处理设备的注册
  private void handleDeviceRegister() {
    
  }

  /**
   * Stores the raw message text with the current timestamp and today's date from DateUtil,
   * flushing at once.
   */
  @Override
  public void saveRawData(String askText) throws ParseException {

    DateUtil dateUtil = new DateUtil();
    EartagRawEntity eartagRawEntity = new EartagRawEntity();
    eartagRawEntity.setAsk(askText);
    eartagRawEntity.setAddTime(dateUtil.getTimestamp());
    eartagRawEntity.setCreateDate(new java.sql.Date(dateUtil.getTodayDate().getTime()));
    eartagRawRepo.saveAndFlush(eartagRawEntity);
  }

  /**
   * 通过芯片id从缓存得到设备code
   */
  @Override
  public String getDeviceCodeByChipId(String chipId){

    // Only the cache is consulted here; a miss returns null.
    Object deviceCodeObj = cacheService.getDeviceCodeByChipId(chipId);
    if( deviceCodeObj!=null) {
      return (String)deviceCodeObj;
    }
    return null;
  }

  /**
   * 1.先从redis中查找
   * 2.然后从表eartag_device_register中查找
   * 3.将结果放进redis令其结构为hash
   * 4.key为字符串设备编码，value中包含对象设备注册表对象
   */
  @Override
  public String getFarmIdByDeviceCode(String deviceCode) {
    String farmId = (String)cacheService.getFarmIdByDeviceCode(deviceCode);

    // A blank cached farm id counts as a miss, so the register table is queried instead of
    // returning whitespace.
    if(farmId != null && farmId.trim().length() >0) {
      return farmId;
    }

    EartagDeviceRegisterEntity deviceRegisterEntity = deviceRegisterRepo.getDeviceRegister(deviceCode);
    // Unknown device codes return null and nothing is cached, so the next call queries the table
    // again; the message handlers treat null as an unresolved farm and log an error.
    if(deviceRegisterEntity == null) {
      return null;
    }

    // Caches the whole register row under the device code before returning its farm id.
    cacheService.putDeviceRegister(deviceCode, deviceRegisterEntity);

    return deviceRegisterEntity.getFarmId();
  }

  /**
   * 通过芯片id得到设备编码
   */
  private String getDeviceCodeByChipIdFromMySQL(String chipId) {
    // Table lookup of the register row by chip id; an unknown chip is logged and yields null.
    EartagDeviceRegisterEntity deviceRegisterEntity = deviceRegisterRepo.getByChipId(chipId);
    if(deviceRegisterEntity ==null) { 
      log.error("该芯片id不存在."); 
      return null; 
    }

    return deviceRegisterEntity.getDeviceCode();
  }

  /**
   * 通过FarmId得到设备的总数
   */
  @Override
  public int getDeviceTotalByFarmIdFromDeviceRegister(String farmId) {

    // A cached total is returned as is; the count query runs only on a miss.
    Integer deviceTotal = cacheService.getDeviceTotal(farmId);
    if(deviceTotal != null ) {
      return deviceTotal;
    }

    List<Object[]> deviceRegList = deviceRegisterRepo.getDeviceCountByFarmId(farmId);
    // The count query returns one row whose first column holds the count; parsing its text accepts
    // whatever numeric type the query yields.
    Object[] deviceRegObj = deviceRegList.get(0);
    Integer total = Integer.parseInt(deviceRegObj[0].toString());

    // The fresh count is cached per farm; countEffectiveDeviceTotal overwrites this entry after
    // register and cancel events.
    cacheService.putDeviceTotal(total, farmId);
    return total;
  }


  /**
   * 通过FarmId得到设备的注销总数
   */
  @Override
  public int getDeviceCancelTotalFromDeviceRegister(String farmId) {
    Integer deviceCancel = cacheService.getDeviceCancel(farmId);
    if(deviceCancel != null ) {
      return deviceCancel;
    }


    // Live status 2 selects the rows this count treats as cancelled; countEffectiveDeviceTotal
    // uses the same value to refresh the cached cancelled count.
    Integer liveStatus = 2;
    List<Object[]> deviceCancelList = deviceRegisterRepo.getDeviceCountByFarmIdAndLiveStatus(farmId, liveStatus);
    Object[] deviceRegObj = deviceCancelList.get(0);
    Integer total = Integer.parseInt(deviceRegObj[0].toString());

    cacheService.putDeviceCancel(total, farmId);
    return total;
  }

  /**
   * 通过FarmId得到设备的总数,激活的(或注销的)
   */
  @Override
  public Integer getDeviceSum(String farmId, Integer liveStatus) {
    // Always queries the table and never reads or writes the cache; createNewFarmAllStatus uses it
    // with live status 1 and the count refreshers with 2.
    List<Object[]> deviceRegList = deviceRegisterRepo.getDeviceCountByFarmIdAndLiveStatus(farmId, liveStatus);
    Object[] deviceRegObj = deviceRegList.get(0);
    return Integer.parseInt(deviceRegObj[0].toString());
  }

  /**
   * 更新设备在线数量 （会触发重新统计耳标耳标相关的在线率）
   */
  @Override
  public void updateEnvtempOfDeviceAllStatus(String farmId,
      String todayDateText, Date todayDate, Timestamp nowTimestamp) throws ParseException {

    // Recomputes today's status row for a device that is about to join today's online set, so it
    // counts that device once more than the set holds. Both message handlers call it only when the
    // device is not yet in the set; cancelEnvtempOfDeviceAllStatus is the same computation without
    // the extra device.
    System.out.println("## farmId>>"+farmId);
    Integer deviceTotal = getDeviceTotalByFarmIdFromDeviceRegister(farmId);

    System.out.println("## 1.deviceTotal>>"+deviceTotal);

    // This only logs. Execution continues, and the online rate stays 0 for a zero total.
    if(deviceTotal ==0) {
      log.error("出错:设备总数(deviceTotal)不能为0.");
    }

    //1.1.从缓存中获得设备在线数量
    Integer deviceOnlineSum = cacheService.getDeviceOnlineSum(farmId, todayDateText);

    System.out.println("## 2.设备当前在线数量(deviceOnlineSum)="+deviceOnlineSum);

    //1.2.当前设备在此之后才加入当日在线集合，所以这里加一
    deviceOnlineSum++;

    System.out.println("## 3.设备当前在线数量(deviceOnlineSum) 2="+deviceOnlineSum);

    Integer deviceOfflineSum = 0;
    // Offline is total minus online but never negative: with 6 devices and 7 online (set count 6
    // plus this one), offline stays 0.
    if(deviceTotal>deviceOnlineSum) {
      deviceOfflineSum=deviceTotal-deviceOnlineSum;
    }

    System.out.println("## 4.deviceOfflineSum>>"+deviceOfflineSum);

    Float deviceOnlineRate = 0.0f;
    // The rate is a fraction with one decimal, half-up, not a percentage: 4 online of 6 gives 4/6
    // = 0.666…, stored as 0.7; more online than total gives a rate above 1, such as 7/6 stored as
    // 1.2.
    if(deviceTotal != 0) {
      BigDecimal deviceRateBd = new BigDecimal(deviceOnlineSum)
          .divide(new BigDecimal(deviceTotal),1, BigDecimal.ROUND_HALF_UP);
      deviceOnlineRate = Float.parseFloat(deviceRateBd.toString());
    }

    System.out.println("## 5.deviceOnlineRate>>"+deviceOnlineRate);

    Integer deviceCancelSum = getDeviceCancelTotalFromDeviceRegister(farmId);//先从缓存中获得

    Integer eartagOnlineSum = 0;
    Float eartagOnlineRate = 0.0f;
    Integer eartagTotal = getEartagRegTotalByFarmId(farmId);//先从缓存中查找

    // With no registered ear tags the online ear-tag count is not read and both the online count
    // and the rate stay 0, which also avoids dividing by zero.
    if(eartagTotal != 0) {
      eartagOnlineSum = getEartagOnlineTotal(farmId, todayDateText);
      //计算耳标的在线率
      BigDecimal eartagRateBd = new BigDecimal(eartagOnlineSum).
          divide(new BigDecimal(eartagTotal), 1, BigDecimal.ROUND_HALF_UP);
      eartagOnlineRate = Float.parseFloat(eartagRateBd.toString());
    }
    // The row is keyed by farm and today's date text, so a farm gets one status row per day that
    // later recounts overwrite.
    EartarFarmAllStatusEntity farmAllStatusEntity  = eartagFarmAllStatusRepo.getOneByFarmIdAndCreateDate(farmId, todayDateText);

    if(farmAllStatusEntity  == null ) {

      // When no row exists yet, a new one is created only if the farm has at least one device with
      // live status 1; otherwise nothing is saved and the cache is not refreshed.
      createNewFarmAllStatus(farmId, todayDate, nowTimestamp, deviceTotal, deviceOnlineSum,
          deviceOfflineSum, deviceCancelSum, deviceOnlineRate, eartagTotal, eartagOnlineSum, eartagOnlineRate);

    }else {
      farmAllStatusEntity.setDeviceTotal(deviceTotal);
      farmAllStatusEntity.setDeviceOnline(deviceOnlineSum);
      farmAllStatusEntity.setDeviceOffline(deviceOfflineSum);
      farmAllStatusEntity.setDeviceRate(deviceOnlineRate);
      farmAllStatusEntity.setDeviceCancel(deviceCancelSum);
      farmAllStatusEntity.setEartagTotal(eartagTotal);
      farmAllStatusEntity.setEartagOnline(eartagOnlineSum);
      farmAllStatusEntity.setEartagRate(eartagOnlineRate);
      farmAllStatusEntity.setUpdateTime(nowTimestamp);
      // The row is saved before the cache copy is refreshed with the same entity, so both hold the
      // same figures after this call.
      eartagFarmAllStatusRepo.saveAndFlush(farmAllStatusEntity);
      System.out.println("## 更新的内容="+farmAllStatusEntity);
      cacheService.flashAllStatusCache(farmId, farmAllStatusEntity);
    }

  }

  /**
   * 通过FarmId得到耳标注册的总数
   */
  public Integer getEartagRegTotalByFarmId(String farmId) {
    // On a cache miss this counts ear tags with live status 1 and caches the result per farm.
    Integer eartagTotal = cacheService.getEartagTotal(farmId);
    if(eartagTotal != null) {
      return eartagTotal;
    }

    Integer liveStatus = 1;
    Integer total = getEartagSum(farmId, liveStatus);
    cacheService.putEartagTotal(total, farmId);
    return total;
  }

  /**
   * 通过FarmId得到耳标的总数
   */
  private Integer getEartagSum(String farmId,Integer liveStatus){

    // Reads the first column of the single count row, the same shape as the device count queries.
    List<Object[]> eartagRegList = eartagRegisterRepo.getEartagCountByFarmId(farmId,liveStatus);
    Object[] eartagRegObj = eartagRegList.get(0);

    return Integer.parseInt(eartagRegObj[0].toString());
  }

  /**
   * 从缓存中得到在线的耳标总数
   */
  public Integer getEartagOnlineTotal(String farmId, String todayDateText) {
    // Only the cache is consulted; there is no table fallback for online ear tags.
    return cacheService.getEartagOnlineTotalFromCache(farmId, todayDateText);
  }

  /**
   * Builds and saves today's status row from the figures the caller computed, adding the farm id
   * and creation date that an existing row already carries.
   */
  private void createNewFarmAllStatus(String farmId, Date todayDate,
      Timestamp nowTimestamp, Integer deviceTotal, Integer deviceOnlineSum,
      Integer deviceOfflineSum, Integer deviceCancelSum, Float deviceOnlineRate, 
      Integer eartagTotal, Integer eartagOnlineSum, Float eartagOnlineRate) {

    Integer liveStatus = 1;
    // The check uses a fresh count of live-status-1 devices rather than the cached deviceTotal
    // passed in.
    if(getDeviceSum(farmId, liveStatus) ==0) {
      log.error("该牧场没有任何处于工作状态的采集器设备.");
    }else {
      //新增 EartarFarmAllStatusEntity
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
      cacheService.flashAllStatusCache(farmId, farmAllStatusEntity);
    }
  }

  /** 设备心跳方法
   将心跳写入心跳表，更新设备注册和设备在线记录，
   设备当日首次在线时重新统计牧场状态并加入当日在线集合
   */

  @Override
  public void handleDeviceHeartbeat(JSONObject dataJo) throws ParseException {

    System.out.println("心跳数据 dataJo>>"+dataJo);

    System.out.println("dataJo>"+dataJo);

    String deviceCode = dataJo.getString("device");
    // A device whose farm cannot be resolved from the cache or register table is only logged; no
    // heartbeat row is saved.
    String farmId = getFarmIdByDeviceCode(deviceCode);

    if(farmId != null) {

      DateUtil dateUtil = new DateUtil();
      // The date text keys the online record, the online set and the status row; the SQL date and
      // timestamp are taken separately from the current clock.
      String todayDateText = dateUtil.getTodayDateText();  
      Date todayDate = new Date(new java.util.Date().getTime());
      Timestamp nowTimestamp = new Timestamp(new java.util.Date().getTime());
      // The heartbeat row is written before the register and online records, and it stamps its own
      // time rather than nowTimestamp.
      saveDeviceHeartbeat(dataJo, todayDate); 

      String updateType = "设备心跳";
      // The label is stored on the register row to record which kind of message last activated the
      // device.
      updateDeviceRegister(farmId, deviceCode, nowTimestamp, updateType);

      //判断该心跳所属设备在线情况，是否在在线, 将更新设备在线表的内容刷新入缓存
      updateDeviceOnlineCountWithHeartbeat(farmId, deviceCode, todayDateText, nowTimestamp, todayDate);
      //判断该设备是否已在当日在线集合中
      Boolean isExist = cacheService.isExistDeviceOnlineSet(farmId, deviceCode, todayDateText);
      System.out.println("心跳处理 isExist>>"+isExist);

      // The recount must run before the device is added to the set: updateEnvtempOfDeviceAllStatus
      // adds one to the set size for this device, so adding it first would count it twice. After
      // the first message of the day the device is in the set and later messages skip the recount.
      if(!isExist) {
        updateEnvtempOfDeviceAllStatus(farmId, todayDateText, todayDate, nowTimestamp);//根据当前缓存各项计数器的数量，从新计算设备在线数量并更新缓存

        cacheService.putDeviceToOnlineSet(farmId, deviceCode, todayDateText);//将该设备存入当日在线集合
      }

    }else {
      log.error("出错:该请求的FarmId为空.请检查该设备编码["+deviceCode+"]是否存在FarmId.");
    }
    System.out.println("## END 心跳数据。 "+ new DateUtil().getTodayMissionText());
  }

  /**
   *  判断该心跳所属设备在线情况，是否在在线, 将更新设备在线表的内容刷新入缓存 
   *  deviceOnlineEntity.setLiveStatus(1)存在则说明在线,反之
   *  已经存在的设备直接更新，不存在的设备则新增
   */
  public void updateDeviceOnlineCountWithHeartbeat(String farmId, String deviceCode,
      String todayDateText, Timestamp nowTimestamp, Date todayDate) throws ParseException {
    //1.从缓存中获取设备的别名
    String hashKey = "hash:register:device:"+deviceCode;
    // The alias comes from the cached register hash for the device and may be null; it is copied
    // onto the online record on every heartbeat.
    String alias = (String) cacheService.getHashProperty(hashKey, "deviceAlias");
    // The online record is looked up by device code and today's date text, giving one record per
    // device per day.
    EartagDeviceOnlineEntity eartagDeviceOnlineEntity = eartagDeviceOnlineRepo.getDeviceOnline(deviceCode, todayDateText);

    if(eartagDeviceOnlineEntity == null) {
      // A first heartbeat of the day starts the heartbeat count at 1 and the environment count at
      // 0, leaving environment times null until a temperature message arrives.
      Integer heartbeatTotal = 1;
      Integer envtempTotal = 0;
      Timestamp heartbeatFirstTime = nowTimestamp;
      Timestamp heartbeatLastTime = nowTimestamp;
      Timestamp envtempFirstTime = null;
      Timestamp envtempLastTime = null;
      Timestamp firstTime = nowTimestamp;
      Timestamp lastTime = nowTimestamp;
      Integer liveStatus = 1;
      Integer eartagTotal = 0;

      newDeviceOnline(deviceCode, alias, heartbeatTotal, envtempTotal, eartagTotal, todayDate,
          farmId, heartbeatFirstTime, heartbeatLastTime, envtempFirstTime,
          envtempLastTime, firstTime, lastTime, liveStatus);
    }else {
      eartagDeviceOnlineEntity.setAlias(alias);
      // Unboxing to int needs a non-null stored heartbeat total; a record created by an
      // environment message starts it at 0.
      int heartbeatTotal = eartagDeviceOnlineEntity.getHeartbeatTotal();
      heartbeatTotal++;
      eartagDeviceOnlineEntity.setHeartbeatTotal(heartbeatTotal);
      // First times are filled only while still null, for example on a record created by a
      // temperature message, so the earliest time of each kind is kept while last times move to
      // now.
      if(eartagDeviceOnlineEntity.getHeartbeatFirstTime()==null) {
        eartagDeviceOnlineEntity.setHeartbeatFirstTime(nowTimestamp);
      }
      eartagDeviceOnlineEntity.setHeartbeatLastTime(nowTimestamp);
      if(eartagDeviceOnlineEntity.getFirstTime()==null) {
        eartagDeviceOnlineEntity.setFirstTime(nowTimestamp);
      }
      eartagDeviceOnlineEntity.setLastTime(nowTimestamp);
      // Saved to the table first and then mirrored into the cache under the device code.
      eartagDeviceOnlineRepo.saveAndFlush(eartagDeviceOnlineEntity);
      cacheService.putDeviceInOnline(deviceCode, eartagDeviceOnlineEntity);
    }
  }

  /**
   * Heartbeat variant of the online-record builder; unlike the environment variant below, it sets
   * no last temperature.
   */
  private void newDeviceOnline(String deviceCode, String alias, Integer heartbeatTotal,
      Integer envtempTotal, Integer eartagTotal, Date todayDate,  String farmId,
      Timestamp heartbeatFirstTime, Timestamp heartbeatLastTime, Timestamp envtempFirstTime,
      Timestamp envtempLastTime, Timestamp firstTime, Timestamp lastTime, Integer liveStatus) {
    EartagDeviceOnlineEntity  newEartagDeviceOnlineEntity = new EartagDeviceOnlineEntity();
    newEartagDeviceOnlineEntity.setDeviceCode(deviceCode);
    newEartagDeviceOnlineEntity.setAlias(alias);
    newEartagDeviceOnlineEntity.setHeartbeatTotal(heartbeatTotal);
    newEartagDeviceOnlineEntity.setEnvtempTotal(envtempTotal);
    newEartagDeviceOnlineEntity.setEartagTotal(eartagTotal);
    newEartagDeviceOnlineEntity.setAddDate(todayDate);
    newEartagDeviceOnlineEntity.setFarmId(farmId);
    newEartagDeviceOnlineEntity.setHeartbeatFirstTime(heartbeatFirstTime);
    newEartagDeviceOnlineEntity.setHeartbeatLastTime(heartbeatLastTime);
    newEartagDeviceOnlineEntity.setEnvtempFirstTime(envtempFirstTime);
    newEartagDeviceOnlineEntity.setEnvtempLastTime(envtempLastTime);
    newEartagDeviceOnlineEntity.setFirstTime(firstTime);
    newEartagDeviceOnlineEntity.setLastTime(lastTime);
    newEartagDeviceOnlineEntity.setLiveStatus(liveStatus);
    eartagDeviceOnlineRepo.saveAndFlush(newEartagDeviceOnlineEntity);
    cacheService.putDeviceInOnline(deviceCode, newEartagDeviceOnlineEntity);
  }

  /*
   * 功能：更新设备信息，设备激活状态，设备状态，最后激活时间
   */
  private void updateDeviceRegister(String farmId, String deviceCode, 
      Timestamp nowTimestamp, String updateType) {
    // The register row is read from the table, not the cache, and is re-cached after the update.
    EartagDeviceRegisterEntity deviceRegisterEntity = deviceRegisterRepo.getDeviceRegister(deviceCode);

    if(deviceRegisterEntity != null) {
      // Any message sets the device status and active status to 1 and moves the active time to
      // now.
      deviceRegisterEntity.setDeviceStatus(1);
      deviceRegisterEntity.setActiveStatus(1);
      deviceRegisterEntity.setActiveTime(nowTimestamp);
      deviceRegisterEntity.setUpdateType(updateType);

      deviceRegisterRepo.saveAndFlush(deviceRegisterEntity);
      cacheService.putDeviceRegister(deviceCode, deviceRegisterEntity);
    }else {
      // A device with a resolved farm but no register row gets one created, with register time and
      // active time both set to now.
      newDeviceRegister(farmId, deviceCode, nowTimestamp, updateType);
    }
  }

  public void newDeviceRegister(String farmId, String deviceCode, 
      Timestamp nowTimestamp, String updateType) {
    EartagDeviceRegisterEntity newDeviceRegisterEntity = new EartagDeviceRegisterEntity();
    newDeviceRegisterEntity.setDeviceCode(deviceCode);
    newDeviceRegisterEntity.setFarmId(farmId);
    newDeviceRegisterEntity.setRegisterTime(nowTimestamp);
    newDeviceRegisterEntity.setActiveStatus(1);
    newDeviceRegisterEntity.setActiveTime(nowTimestamp);
    newDeviceRegisterEntity.setDeviceStatus(1);
    newDeviceRegisterEntity.setUpdateType(updateType);
    deviceRegisterRepo.saveAndFlush(newDeviceRegisterEntity);
    cacheService.putDeviceRegister(deviceCode, newDeviceRegisterEntity);
  }

  //2.将心跳存入心跳表
  public void saveDeviceHeartbeat(JSONObject dataJo, Date todayDate) {
    // The device code is read from the message again rather than passed in; only the code and
    // times are stored, no other message fields.
    String deviceCode = dataJo.getString("device");

    EartagHeartbeatEntity addHeartbeatEntity = new EartagHeartbeatEntity();
    addHeartbeatEntity.setDeviceCode(deviceCode);
    addHeartbeatEntity.setAddTime(new Timestamp(new java.util.Date().getTime()));
    addHeartbeatEntity.setCreateDate(todayDate);
    heartbeatRepo.saveAndFlush(addHeartbeatEntity);
  }

  /**
   *环境温度数据
   * 40-like: {"device":"W002301","askTime":"2017-01-10 15:12:40.889","temp":"4066"}
   */
  @Override
  public void handleDeviceEnvtemp(JSONObject dataJo) throws ParseException {
    System.out.println("环境数据 dataJo>>"+dataJo);

    String deviceCode = dataJo.getString("device");             
    String farmId = getFarmIdByDeviceCode(deviceCode);

    if(farmId != null) {
      //环境温度 
      String temp  = dataJo.getString("temp");//值为4023
      // The converted value is kept as text for the online record and the threshold check.
      String envtemp = MathUtil.countEnvtemp(temp, 2).toString();

      DateUtil dateUtil = new DateUtil();
      String todayDateText = dateUtil.getTodayDateText();  
      Date todayDate = new Date(new java.util.Date().getTime());
      Timestamp nowTimestamp = new Timestamp(new java.util.Date().getTime());

      String updateType = "环境温度";
      // The steps mirror the heartbeat handler: raw reading, register activation, online record,
      // then the online-set check, with the threshold check in between.
      saveDeviceTemp(dataJo, todayDate, nowTimestamp);       
      updateDeviceRegister(farmId, deviceCode, nowTimestamp, updateType);      
      updateDeviceOnlineWithEnvtemp(farmId, deviceCode, envtemp, todayDate, nowTimestamp);  
      checkAbnormalEnvTemp(farmId, envtemp);

      //判断该设备是否已在当日在线集合中,不在则将其保存入缓存
      Boolean isExist = cacheService.isExistDeviceOnlineSet(farmId, deviceCode, todayDateText);
      System.out.println("## 环境温度 isExist>>"+isExist);

      // Same order as in the heartbeat handler: recount with the extra device first, then add the
      // device to today's set.
      if(!isExist) {
        updateEnvtempOfDeviceAllStatus(farmId, todayDateText, todayDate, nowTimestamp);//根据当前缓存各项计数器的数量，从新计算设备在线数量并更新缓存

        cacheService.putDeviceToOnlineSet(farmId, deviceCode, todayDateText);//将该设备存入当日在线集合
      }

    }else {
      log.error("出错:该请求的FarmId为空.请检查该设备编码["+deviceCode+"]是否存在FarmId.");
    }    
    System.out.println("## END 环境数据。"+new DateUtil().getTodayMissionText());

  }

  /**
   * Reads the farm's temperature threshold from the cache, whose text is split on '-' into a low
   * and a high part, and falls back to the farm's config row when the cache has no value, logging
   * an error when neither exists.
   */
  private void checkAbnormalEnvTemp(String farmId, String envtemp) {
    //读取牧场的环境温度高低阈值(先从缓存，再从配置表)
    Object envTempTvObj = cacheService.getEnvTempThresholdVal(farmId);
    
    String envTempTv = "";
    if(envTempTvObj != null) {
      envTempTv = envTempTvObj.toString();
      String[] envTempArray = envTempTv.split("-");
      if(envTempArray.length==1) {
        
      }else if(envTempArray.length==2) {
        String lowTemp = envTempArray[0];
        if(lowTemp!= null && lowTemp.trim().length() == 0) {
          
        }
        String highTemp = envTempArray[1];
      }
      
    }else {
      String sort = "";
      EartagConfigPropertiesEntity configPropertiesEntity = configPropertiesRepo.getThresholdVal(farmId,
          sort);
        if(configPropertiesEntity != null) {
          String proVal1 = configPropertiesEntity.getProVal1();
          String proVal2 = configPropertiesEntity.getProVal2();
          
        }else {
          log.error(farmId+"牧场的环境温度高低温阈值为空.请检查，否则不能进行设备的高低温异常统计.");
        }     
      
    }
    
    
     
  }

  /**
   * 用环境温度数据更新设备当天的在线记录：
   * 不存在则新增，存在则更新环境温度计数、最后温度和时间，并刷新缓存
   */
  private void updateDeviceOnlineWithEnvtemp(String farmId, String deviceCode, 
      String envtemp, Date todayDate, Timestamp nowTimestamp) throws ParseException {    

    // Works like the heartbeat version but counts environment messages and stores the latest
    // converted temperature; today's date text is recomputed here instead of being passed in.
    String todayDateText = new DateUtil().getTodayDateText();

    //1.从缓存中获取设备的别名
    String hashKey = "hash:register:device:"+deviceCode;
    String alias = (String) cacheService.getHashProperty(hashKey, "deviceAlias");

    //2.填写设备在线表内容    


    //2.1.通过设备编码从数据库查询设备当天在线的记录
    EartagDeviceOnlineEntity eartagDeviceOnlineEntity = eartagDeviceOnlineRepo.getDeviceOnline(deviceCode, todayDateText);

    //2.2.新增设备在线记录
    if(eartagDeviceOnlineEntity == null) {
      // A first environment message of the day starts the environment count at 1 and the heartbeat
      // count at 0, which gives the heartbeat path a non-null total to increment later.
      Integer heartbeatTotal = 0;
      Integer envtempTotal = 1;
      Timestamp heartbeatFirstTime = null;
      Timestamp heartbeatLastTime = null;
      Timestamp envtempFirstTime = nowTimestamp;
      Timestamp envtempLastTime = nowTimestamp;
      Timestamp firstTime = nowTimestamp;
      Timestamp lastTime = nowTimestamp;
      Integer eartagTotal = 0;
      Integer liveStatus = 1;

      newDeviceOnline(deviceCode, alias, heartbeatTotal, envtempTotal, eartagTotal, envtemp, todayDate,
          farmId, heartbeatFirstTime, heartbeatLastTime, envtempFirstTime,
          envtempLastTime, firstTime, lastTime, liveStatus);

    }else {
      //2.3.更新设备在线记录
      eartagDeviceOnlineEntity.setAlias(alias);
      // Unboxing needs a non-null environment total; records created by a heartbeat start it at 0.
      int envtempTotal = eartagDeviceOnlineEntity.getEnvtempTotal();
      envtempTotal++;
      eartagDeviceOnlineEntity.setEnvtempTotal(envtempTotal);
      // Only the latest temperature is kept on the record; each reading is stored in full by
      // saveDeviceTemp.
      eartagDeviceOnlineEntity.setLastEnvtemp(envtemp);
      if(eartagDeviceOnlineEntity.getEnvtempFirstTime()==null) {
        eartagDeviceOnlineEntity.setEnvtempFirstTime(nowTimestamp);
      }
      eartagDeviceOnlineEntity.setEnvtempLastTime(nowTimestamp);
      if(eartagDeviceOnlineEntity.getFirstTime()==null) {
        eartagDeviceOnlineEntity.setFirstTime(nowTimestamp);
      }
      eartagDeviceOnlineEntity.setLastTime(nowTimestamp);
      eartagDeviceOnlineRepo.saveAndFlush(eartagDeviceOnlineEntity);
      cacheService.putDeviceInOnline(deviceCode, eartagDeviceOnlineEntity);
    }
  }

  //新增设备在线记录
  private void newDeviceOnline(String deviceCode, String alias, Integer heartbeatTotal,
      Integer envtempTotal, Integer eartagTotal, String temp, Date todayDate, String farmId,
      Timestamp heartbeatFirstTime, Timestamp heartbeatLastTime, Timestamp envtempFirstTime,
      Timestamp envtempLastTime, Timestamp firstTime, Timestamp lastTime, Integer liveStatus) {
    // Environment variant of the builder; it differs from the heartbeat one only by also setting
    // the last temperature.
    EartagDeviceOnlineEntity  newEartagDeviceOnlineEntity = new EartagDeviceOnlineEntity();
    newEartagDeviceOnlineEntity.setDeviceCode(deviceCode);
    newEartagDeviceOnlineEntity.setAlias(alias);
    newEartagDeviceOnlineEntity.setHeartbeatTotal(heartbeatTotal);
    newEartagDeviceOnlineEntity.setEnvtempTotal(envtempTotal);
    newEartagDeviceOnlineEntity.setEartagTotal(eartagTotal);
    newEartagDeviceOnlineEntity.setLastEnvtemp(temp);
    newEartagDeviceOnlineEntity.setAddDate(todayDate);
    newEartagDeviceOnlineEntity.setFarmId(farmId);
    newEartagDeviceOnlineEntity.setHeartbeatFirstTime(heartbeatFirstTime);
    newEartagDeviceOnlineEntity.setHeartbeatLastTime(heartbeatLastTime);
    newEartagDeviceOnlineEntity.setEnvtempFirstTime(envtempFirstTime);
    newEartagDeviceOnlineEntity.setEnvtempLastTime(envtempLastTime);
    newEartagDeviceOnlineEntity.setFirstTime(firstTime);
    newEartagDeviceOnlineEntity.setLastTime(lastTime);
    newEartagDeviceOnlineEntity.setLiveStatus(liveStatus);
    eartagDeviceOnlineRepo.saveAndFlush(newEartagDeviceOnlineEntity);
    cacheService.putDeviceInOnline(deviceCode, newEartagDeviceOnlineEntity);
  }

  /**
   * Stores one environment reading: the raw temp parsed as an integer, its converted value as a
   * float, the server time, and the ask time and ask date taken from the message. A temp that is
   * not an integer throws NumberFormatException before anything is saved.
   */
  public void saveDeviceTemp(JSONObject dataJo, Date todayDate, Timestamp nowTimestamp) throws ParseException {
    DateUtil dateUtil = new DateUtil();

    /*"{"device":"W002301","askTime":"2017-01-10 15:12:40.889","temp":"4066"}"*/
    String device = dataJo.getString("device");
    // The ask time text is rebuilt by DateUtil before parsing; the ask date below is derived from
    // the original text separately.
    String askTime = dateUtil.rebuildDateTime(dataJo.getString("askTime"));
    String temp = dataJo.getString("temp");

    EartagEnvEntity envEntity = new EartagEnvEntity();
    envEntity.setDeviceCode(device); 
    envEntity.setTemp1(Integer.parseInt(temp));
    envEntity.setTemp2(Float.parseFloat(MathUtil.countEnvtemp(temp, 2)));
    envEntity.setAddTime(nowTimestamp);      
    envEntity.setAskTime(new Timestamp(dateUtil.parseDateTime(askTime).getTime()));
    envEntity.setCreateDate(todayDate);      
    envEntity.setAskDate(new java.sql.Date(dateUtil.parseDate(dateUtil.getAskDate(dataJo.getString("askTime"))).getTime()));

    envRepo.saveAndFlush(envEntity);   

  }

  /**
   * 用于设备注册事件后，统计缓存中总设备数量 
   */
  @Override
  public void countEffectiveDeviceTotal(JSONObject deviceRegisterJo) {

    // Reads the farm id from the register event body; both overloads do the same work and differ
    // only in how the farm id arrives.
    String farmId = deviceRegisterJo.getString("farmId");     
    Integer effectiveDeviceTotal = getEffectiveDeviceSum(farmId);    
    System.out.println("## effectiveDeviceTotal >>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>"+effectiveDeviceTotal);
    // This overwrites the cached device total and cancelled count with fresh database counts, so
    // later recounts use the updated figures.
    cacheService.putDeviceTotal(effectiveDeviceTotal, farmId);
    cacheService.putDeviceCancel(getDeviceSum(farmId, 2), farmId);

  }

  /*
   * 用于设备的注销事件后，统计缓存中总设备数量
   */
  @Override
  public void countEffectiveDeviceTotal(Map inMap) {
    // A map without a farmId entry throws NullPointerException here, before any cache is touched.
    String farmId = inMap.get("farmId").toString();     
    Integer effectiveDeviceTotal = getEffectiveDeviceSum(farmId);    
    System.out.println("##<注销设备> effectiveDeviceTotal>>"+effectiveDeviceTotal );
    cacheService.putDeviceTotal(effectiveDeviceTotal, farmId);
    cacheService.putDeviceCancel(getDeviceSum(farmId, 2), farmId);

  }

  /**
   * Uses the same count query as getDeviceTotalByFarmIdFromDeviceRegister but never reads the
   * cache, so it serves where the cached total must be replaced.
   */
  public Integer getEffectiveDeviceSum(String farmId) {
    List<Object[]> deviceRegisterList = deviceRegisterRepo.getDeviceCountByFarmId(farmId);
    Object[] deviceRegObj = deviceRegisterList.get(0);
    return Integer.parseInt(deviceRegObj[0].toString());
  }


  /**
   * 设备注册事件后,刷新缓存中所属牧场的当日牧场总设备数量
   */
  @Override
  public void countFarmAllStatus(JSONObject deviceRegisterJo) throws ParseException {

    String farmId = deviceRegisterJo.getString("farmId");

    // The date text, date and timestamp are taken here because no device message supplies them.
    String todayDateText = new DateUtil().getTodayDateText();
    Date todayDate = new Date(new java.util.Date().getTime());
    Timestamp nowTimestamp = new Timestamp(new java.util.Date().getTime());

    // This recount runs outside any device message, after unCancelDeviceOnlineLiveStatus has put
    // the device back into today's online set, so it counts the set as it is and adds no one.
    cancelEnvtempOfDeviceAllStatus(farmId, todayDateText, todayDate, nowTimestamp);

  }

  /**
   * 作用：将该设备当日在线记录置为在线，并加入当日在线集合
   */
  @Override
  public void unCancelDeviceOnlineLiveStatus(JSONObject deviceRegisterJo, String todayDateText) {

    //1.查询到该设备编码
    String deviceCode = deviceRegisterJo.getString("deviceCode");
    String farmId = deviceRegisterJo.getString("farmId");
    System.out.println("## <unCancelDeviceOnlineLiveStatus> deviceCode="+deviceCode);
    System.out.println("## <unCancelDeviceOnlineLiveStatus> todayDateText="+todayDateText);

    // Only today's online record is changed; a device with no record today is logged and is
    // neither updated nor added to the online set.
    EartagDeviceOnlineEntity deviceOnlineEntity = eartagDeviceOnlineRepo.getDeviceOnline(deviceCode, todayDateText);

    if(deviceOnlineEntity == null) {
      log.error("该设备当天在线记录不存在.");
    }else {
      Integer liveStatus = 1;
      deviceOnlineEntity.setLiveStatus(liveStatus);
      eartagDeviceOnlineRepo.saveAndFlush(deviceOnlineEntity);
      cacheService.putDeviceInOnline(deviceCode, deviceOnlineEntity);
      // Adding the device back to today's set makes it count as online in the next recount, such
      // as the one in countFarmAllStatus.
      cacheService.putDeviceToOnlineSet(farmId, deviceCode, todayDateText);
    }
  }

  /**
   * 牧场设备注销后，重新统计该牧场当日状态
   */
  @Override
  public void cancelFarmAllStatus(Map map) throws ParseException {
    // The recount counts today's online set as it stands; cancelDeviceOnlineLiveStatus removes the
    // device from that set, so it has to run first for the device to drop out of the online
    // figure.
    String farmId = map.get("farmId").toString();

    String todayDateText = new DateUtil().getTodayDateText();
    Date todayDate = new Date(new java.util.Date().getTime());
    Timestamp nowTimestamp = new Timestamp(new java.util.Date().getTime());

    //更新牧场设备对应的当日在线状态表，
    cancelEnvtempOfDeviceAllStatus(farmId, todayDateText, todayDate, nowTimestamp);
  }

  /**
   * 更新设备在线数量，这个不能单纯按照设备，而是要看那几个定死的值
   * 1.设备总数
   * 2.当前在线设备数
   * 3.离线设备数
   * 4.设备在线率
   * 5.已注销设备数
   * 6.耳标数
   * 7.在线耳标数
   * 8.耳标在线率
   */
  public void cancelEnvtempOfDeviceAllStatus(String farmId,
      String todayDateText, Date todayDate, Timestamp nowTimestamp) throws ParseException {

    //1.从缓存或设备注册表中取出设备总数
    Integer deviceTotal = getDeviceTotalByFarmIdFromDeviceRegister(farmId);

    System.out.println("## A.deviceTotal>>"+deviceTotal);
    if(deviceTotal ==0) {
      log.error("出错:设备总数(deviceTotal)不能为0.");
    }

    //1.1.从缓存中获得设备在线数量
    Integer deviceOnlineSum = cacheService.getDeviceOnlineSum(farmId, todayDateText);
    System.out.println("# B.设备当前在线数量(deviceOnlineSum)="+deviceOnlineSum);

    // Unlike updateEnvtempOfDeviceAllStatus, the set size is used as is, with no added device:
    // with a cached total of 5 and 3 devices left in the set, offline is 2 and the rate is 3/5 =
    // 0.6.
    Integer deviceOfflineSum = 0;
    if(deviceTotal >deviceOnlineSum) {
      deviceOfflineSum=deviceTotal-deviceOnlineSum;
    }

    System.out.println("## C.deviceOnlineSum>>"+deviceOnlineSum);
    System.out.println("## D.deviceOfflineSum>>"+deviceOfflineSum);

    //4.计算设备在线率(设备总数为0时为0)
    Float deviceOnlineRate = 0.0f;
    if(deviceTotal != 0) {
      BigDecimal deviceRateBd = new BigDecimal(deviceOnlineSum).
          divide(new BigDecimal(deviceTotal), 1, BigDecimal.ROUND_HALF_UP);
      deviceOnlineRate = Float.parseFloat(deviceRateBd.toString());
    }

    System.out.println("## E.deviceOnlineRate>>"+deviceOnlineRate);

    //5.得到设备注销数量
    Integer deviceCancelSum = getDeviceCancelTotalFromDeviceRegister(farmId);

    //6.得到耳标数量
    Integer eartagOnlineSum = 0;
    Float eartagOnlineRate = 0.0f;
    // Ear-tag figures are computed exactly as in updateEnvtempOfDeviceAllStatus, so both recounts
    // write the same fields.
    Integer eartagTotal = getEartagRegTotalByFarmId(farmId);

    if(eartagTotal != 0) {
      //7.得到耳标在线数量
      eartagOnlineSum = getEartagOnlineTotal(farmId, todayDateText);

      //8.计算耳标在线率
      BigDecimal eartagRateBd = new BigDecimal(eartagOnlineSum).
          divide(new BigDecimal(eartagTotal), 1, BigDecimal.ROUND_HALF_UP);
      eartagOnlineRate = Float.parseFloat(eartagRateBd.toString());
    }

    EartarFarmAllStatusEntity farmAllStatusEntity  = eartagFarmAllStatusRepo.getOneByFarmIdAndCreateDate(farmId, todayDateText);

    // Creation here also depends on createNewFarmAllStatus finding at least one device with live
    // status 1.
    if(farmAllStatusEntity  == null ) {
      //新增 EartarFarmAllStatusEntity
      createNewFarmAllStatus(farmId, todayDate, nowTimestamp, deviceTotal, deviceOnlineSum,
          deviceOfflineSum, deviceCancelSum, deviceOnlineRate, eartagTotal, eartagOnlineSum, eartagOnlineRate);

    }else {		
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

      System.out.println("## 更新的内容="+farmAllStatusEntity);

      cacheService.flashAllStatusCache(farmId, farmAllStatusEntity);
    }
  }

  /**
   * 作用：将该设备当日在线记录置为离线(liveStatus=0)，并从当日在线集合中移除
   */
  @Override
  public void cancelDeviceOnlineLiveStatus(Map map, String todayDateText) {
    //1.查询到该设备编码
    String deviceCode = map.get("deviceCode").toString();
    // As in countEffectiveDeviceTotal(Map), a missing deviceCode or farmId entry throws
    // NullPointerException before the table is read.
    String farmId = map.get("farmId").toString();

    System.out.println("## <cancelDeviceOnlineLiveStatus> todayDateText="+todayDateText);
    System.out.println("## <cancelDeviceOnlineLiveStatus> deviceCode="+deviceCode);
    EartagDeviceOnlineEntity deviceOnlineEntity = eartagDeviceOnlineRepo.getDeviceOnline(deviceCode, todayDateText);

    System.out.println("## <cancelDeviceOnlineLiveStatus> deviceOnlineEntity="+deviceOnlineEntity);
    if(deviceOnlineEntity == null) {
      log.error("该设备当天在线记录不存在.");
    }else {
      // Live status 0 marks today's record offline; the record is kept, not deleted, so
      // unCancelDeviceOnlineLiveStatus can set it back to 1.
      Integer liveStatus = 0;
      deviceOnlineEntity.setLiveStatus(liveStatus);
      eartagDeviceOnlineRepo.saveAndFlush(deviceOnlineEntity);
      cacheService.putDeviceInOnline(deviceCode, deviceOnlineEntity);

      // Removing the device from today's set lowers the online count in the next recount; a later
      // message from the device finds it missing from the set and adds it again after a recount.
      cacheService.deleteDeviceToOnlineSet(farmId, deviceCode, todayDateText);
    }
  }

}

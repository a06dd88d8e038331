/*
 * Registers, edits, lists, re-statuses and deletes ear tag devices through a JPA repository, and
 * keeps a cache in step with each device's status: the registration by device code, the set of
 * known codes, and the chip-id to code mapping. Adding a device, or moving it back from status 2,
 * saves the entity and then calls setDeviceWorkStatus, which fills those cache entries and sends a
 * sync message. Moving a device to status 2 calls setDeviceCancelStatus, which removes the entries
 * and today's online entry and sends a total-sync message. Duplicate checks read the cached code
 * set, which isExistSameDevice loads from the database when it is empty. Only devices already in
 * status 2 can be deleted.
 */
package com.selrivik.eartag.service.impl;

import com.alibaba.fastjson.JSONObject;
import com.selrivik.eartag.dao.entity.EartagDeviceRegisterEntity;
import com.selrivik.eartag.dao.repo.EartagDeviceRegisterRepo;
import com.selrivik.eartag.producer.ManageProducer;
import com.selrivik.eartag.service.ICacheService;
import com.selrivik.eartag.service.IDeviceRegisterService;
import com.selrivik.eartag.utils.BizConst;
import com.selrivik.eartag.utils.DateUtil;
import com.selrivik.eartag.vo.Result;
import com.selrivik.eartag.vo.ResultCode;

import java.io.Serializable;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.persistence.criteria.Order;
import javax.persistence.criteria.Predicate;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.domain.Specification;
import org.springframework.stereotype.Service;

/**
 * 设备注册Service层的实现类
 */
@Service
public class DeviceRegisterServiceImpl implements IDeviceRegisterService {

    private final static Logger log = LoggerFactory.getLogger(DeviceRegisterServiceImpl.class);

    /**
     * Serves both the Specification paging in listDevice and the custom count and device-code
     * queries.
     */
    @Autowired
    private EartagDeviceRegisterRepo deviceRegisterRepo;
    @Autowired
    private ICacheService cacheService;
    /**
     * Receives entities serialized to JSON with fastjson, plus the farm and code pairs used for
     * total sync.
     */
    @Autowired
    private ManageProducer producer;

    /**
     * chipId, deviceCode and farmId are trimmed without a null check, so a null in any of them
     * throws NullPointerException before anything is saved.
     */
    @Override
    public Result addDevice(String chipId, String deviceCode, Integer deviceStatus, Integer activeStatus
            , String deviceAlias, String location, String remark, String farmId) throws ParseException {
        DateUtil dateUtil = new DateUtil();
        Date todayDate = dateUtil.getTodayDate();
        // 用于存储准确的注册时间
        java.sql.Timestamp nowTimestamp = dateUtil.getTimestamp();
        // The check uses the trimmed code, so " A1 " and "A1" count as the same device; a
        // duplicate returns CODE_DEVICE_CODE_EXIST and nothing is written or cached.
        if (isExistSameDevice(deviceCode.trim())) {
            return new Result(BizConst.CODE_DEVICE_CODE_EXIST, "该设备编号已经存在.", false);
        }
        EartagDeviceRegisterEntity deviceRegisterEntity = new EartagDeviceRegisterEntity();
        // Every text argument is trimmed; the optional alias, location and remark stay null when
        // they are not given.
        deviceRegisterEntity.setChipId(chipId.trim());
        deviceRegisterEntity.setDeviceCode(deviceCode.trim());
        deviceRegisterEntity.setFarmId(farmId.trim());
        deviceRegisterEntity.setRegisterTime(nowTimestamp);
        deviceRegisterEntity.setActiveStatus(activeStatus);
        deviceRegisterEntity.setDeviceStatus(deviceStatus);
        deviceRegisterEntity.setDeviceAlias(deviceAlias == null ? null : deviceAlias.trim());
        deviceRegisterEntity.setLocation(location == null ? null : location.trim());
        deviceRegisterEntity.setRemark(remark == null ? null : remark.trim());
        // The day from getTodayDate is stored as a java.sql.Date, next to the exact registerTime
        // timestamp.
        deviceRegisterEntity.setCreateDate(new java.sql.Date(todayDate.getTime()));
        // The row is saved before the cache is touched, so if the save throws, the cache and
        // message queue see nothing.
        deviceRegisterRepo.saveAndFlush(deviceRegisterEntity);
        // This runs whatever deviceStatus was passed in, so every newly added device enters the
        // cache.
        this.setDeviceWorkStatus(deviceRegisterEntity);
        return new Result(ResultCode.SUCCESS);
    }

    /**
     * The row is found by deviceCode, and the cache action depends on the change from
     * lastDeviceStatus to deviceStatus. For example, 1 to 2 removes the device from the cache, 2
     * to 0 adds it back, and 0 to 1 only sends the update message. These Integer comparisons
     * unbox, so a null status throws NullPointerException.
     */
    @Override
    public Result editDevice(String chipId, String deviceCode, Integer lastDeviceStatus, Integer deviceStatus, Integer activeStatus
            , String deviceAlias, String location, String remark, Integer id) throws ParseException {
        // 设备状态为注销的时候不能直接编辑，由设备状态配置相应的活动状态。2表示注销设备
        if (deviceStatus == 2) {
            // This overrides any activeStatus the caller passed in.
            activeStatus = 2;
        }
        EartagDeviceRegisterEntity deviceRegisterEntity = deviceRegisterRepo.getDeviceRegister(deviceCode);
        deviceRegisterEntity.setDeviceStatus(deviceStatus);
        deviceRegisterEntity.setActiveStatus(activeStatus);
        // Alias, location and remark are stored as given, without trimming as addDevice does, and
        // a null clears the stored value.
        deviceRegisterEntity.setDeviceAlias(deviceAlias);
        deviceRegisterEntity.setLocation(location);
        deviceRegisterEntity.setRemark(remark);
        deviceRegisterRepo.saveAndFlush(deviceRegisterEntity);
        // 从期初状态或者注册状态变成注销状态，需要从缓存中移除
        if ((lastDeviceStatus == 0 || lastDeviceStatus == 1) && deviceStatus == 2) {
            this.setDeviceCancelStatus(deviceRegisterEntity);
        }
        // 从注销状态变成期初状态或者注册状态，需要添加到缓存中
        if (lastDeviceStatus == 2 && (deviceStatus == 1 || deviceStatus == 0)) {
            this.setDeviceWorkStatus(deviceRegisterEntity);
        }

        // 发送设备信息更新消息
        producer.sendUpdateDeviceAlias(JSONObject.toJSONString(deviceRegisterEntity));

        return new Result(ResultCode.SUCCESS);
    }

    /**
     * Blank string filters and null status filters are left out. pageNo is 1-based: pageNo 1 with
     * pageSize 10 becomes PageRequest.of(0, 10), which gives the ten highest ids. pageNo 0 gives a
     * negative page index, which PageRequest rejects with IllegalArgumentException.
     */
    @Override
    public Result listDevice(String farmId, String deviceCode, Integer deviceStatus, Integer activeStatus,
                             String deviceAlias, String location, Integer pageNo, Integer pageSize) {
        //动态查询条件
        Specification<EartagDeviceRegisterEntity> sf = (Specification<EartagDeviceRegisterEntity> & Serializable) (root, criteriaQuery, criteriaBuilder) -> {
            List<Predicate> predList = new ArrayList<>();
            Predicate and;
            if (null != farmId && farmId.trim().length() > 0) {
                // The blank test trims, but the comparison uses the untrimmed value, so
                // surrounding spaces must match exactly.
                predList.add(criteriaBuilder.equal(root.get("farmId").as(String.class), farmId));
            }
            if (null != deviceCode && deviceCode.trim().length() > 0) {
                predList.add(criteriaBuilder.equal(root.get("deviceCode").as(String.class), deviceCode));
            }
            if (null != deviceStatus) {
                predList.add(criteriaBuilder.equal(root.get("deviceStatus").as(Integer.class), deviceStatus));
            }
            if (null != activeStatus) {
                predList.add(criteriaBuilder.equal(root.get("activeStatus").as(Integer.class), activeStatus));
            }
            if (null != location && location.trim().length() > 0) {
                // No % is added here, so the caller must supply any wildcards; without them the
                // like test acts as equality.
                predList.add(criteriaBuilder.like(root.get("location").as(String.class), location));
            }
            if (null != deviceAlias && deviceAlias.trim().length() > 0) {
                predList.add(criteriaBuilder.like(root.get("deviceAlias").as(String.class), deviceAlias));
            }
            Predicate[] pred = new Predicate[predList.size()];
            // With no filters, the conjunction of an empty array always holds, so every row
            // matches.
            and = criteriaBuilder.and(predList.toArray(pred));
            criteriaQuery.where(and);

            List<Order> orders = new ArrayList<>();
            orders.add(criteriaBuilder.desc(root.get("id")));

            // The order is set on the query itself, while the returned predicate carries only the
            // filters.
            return criteriaQuery.orderBy(orders).getRestriction();
        };
        //分页设置
        Pageable pageable = PageRequest.of(pageNo - 1, pageSize);
        Page<EartagDeviceRegisterEntity> entityPage = deviceRegisterRepo.findAll(sf, pageable);

        return new Result(ResultCode.SUCCESS, entityPage);
    }

    @Override
    public Result removeBatchDevice(String ids) {
        String id = "1";
        Integer id2 = 1;
        deviceRegisterRepo.getById(id2);
        return null;
    }

    /**
     * Status 1 refills the cache and status 2 clears it; any other value, such as 0, is only
     * saved. activeStatus is left as it was.
     */
    @Override
    public Result setDeviceStatus(Integer id, Integer deviceStatus) throws ParseException {
        EartagDeviceRegisterEntity deviceRegisterEntity = deviceRegisterRepo.findById(id).orElse(null);
        if (deviceRegisterEntity == null) {
            log.error("该设备的注册信息不存在.");
            return new Result(BizConst.CODE_DEVICE_REGISTER_NO_EXIST, "该设备的注册信息不存在.", false);
        }
        deviceRegisterEntity.setDeviceStatus(deviceStatus);
        deviceRegisterRepo.saveAndFlush(deviceRegisterEntity);
        String deviceCode = deviceRegisterEntity.getDeviceCode();
        if (deviceStatus == 1) {
            this.setDeviceWorkStatus(deviceRegisterEntity);
        } else if (deviceStatus == 2) {
            this.setDeviceCancelStatus(deviceRegisterEntity);
        }
        return new Result(ResultCode.SUCCESS);
    }


    /**
     * 将设备状态设置为启用状态，包括缓存数据设置和MQ发送
     *
     * @param deviceRegisterEntity
     */
    private void setDeviceWorkStatus(EartagDeviceRegisterEntity deviceRegisterEntity) throws ParseException {
        // The three cache writes are keyed by device code, except the chip map, which is keyed by
        // chipId. The full entity is then sent as JSON so other consumers can sync the
        // registration.
        String deviceCode = deviceRegisterEntity.getDeviceCode();
        String chipId = deviceRegisterEntity.getChipId();
        cacheService.putDeviceRegister(deviceCode, deviceRegisterEntity);
        cacheService.putAllDeviceSet(deviceCode);
        cacheService.putChipIdToCache(chipId, deviceCode);
        producer.sendSyncDeviceRegister(JSONObject.toJSONString(deviceRegisterEntity));
    }

    /**
     * Reads the first column of the first row as an integer, so the query must return at least one
     * row.
     */
    public Integer getDeviceSum(String farmId, Integer liveStatus) {
        List<Object[]> deviceRegList = deviceRegisterRepo.getDeviceCountByFarmIdAndLiveStatus(farmId, liveStatus);
        Object[] deviceRegObj = deviceRegList.get(0);
        return Integer.parseInt(deviceRegObj[0].toString());
    }

    /**
     * 设置设备为注销状态时的数据处理
     *
     * @param deviceRegisterEntity
     */
    private void setDeviceCancelStatus(EartagDeviceRegisterEntity deviceRegisterEntity) throws ParseException {
        // The date text picks which day's online set to remove the device from; only today's set
        // is changed.
        DateUtil dateUtil = new DateUtil();
        String todayDateText = dateUtil.getTodayDateText();
        String deviceCode = deviceRegisterEntity.getDeviceCode();
        String chipId = deviceRegisterEntity.getChipId();
        String farmId = deviceRegisterEntity.getFarmId();

        // 删除缓存中的设备注册信息
        cacheService.deleteDeviceRegister(deviceCode);
        // 删除缓存中的设备编号列表
        cacheService.deleteDeviceCodeSetCache(deviceCode);
        // 删除在线设备列表
        cacheService.deleteOnlineDeviceSet(farmId, deviceCode, todayDateText);
        // 删除chipId
        if (chipId != null) {
            // chipId is optional, so its cache key is removed only when one is set.
            cacheService.deleteChipIdHashCache(chipId);
        }
        // 发送设备总数同步消息
        producer.sendSyncDeviceTotal(farmId, deviceCode);
    }

    /**
     * 从设备注册列表中删除已注销的设备，未注销的设备返回提示
     *
     * @param ids 需要删除的设备id,以逗号隔开
     * @return
     */
    @Override
    public Result removeDevice(String ids) {
        // Each id is parsed with Integer.parseInt, so "1, 2" throws NumberFormatException. Ids
        // with no row are skipped. For example, with "3,5,9", where 3 is in status 2, 5 is in
        // status 1 and 9 does not exist, 3 is deleted and 5's code is reported.
        String[] idArray = ids.split(",");

        List<String> deviceCodeList = new ArrayList<>();
        for (int i = 0; i < idArray.length; i++) {
            EartagDeviceRegisterEntity deviceRegisterEntity = deviceRegisterRepo.findById(Integer.parseInt(idArray[i])).orElse(null);
            if (deviceRegisterEntity != null) {
                // 如果设备没有处于注销状态，则不能删除,需要后台返回提示才可以
                if (deviceRegisterEntity.getDeviceStatus() == 2) {
                    deviceRegisterRepo.delete(deviceRegisterEntity);
                } else {
                    deviceCodeList.add(deviceRegisterEntity.getDeviceCode());
                }
            }
        }
        // An empty list means every id found was deleted or did not exist.
        if (deviceCodeList.size() == 0) {
            return new Result(ResultCode.SUCCESS);
        }
        return new Result(BizConst.CODE_DEVICE_STATUS_EXIST, "这些设备[" + deviceCodeList.toString() + "]要先注销再删除.", false);
    }

    /**
     * The code set is loaded only when its size is zero. With no registered devices it stays
     * empty, so the database is queried on every check.
     */
    private Boolean isExistSameDevice(String deviceCode) {
        // 判断设备是否已经存在
        int allDeviceSetSize = cacheService.isExistAllDeviceSet();
        // 初始化设备编号列表缓存
        if (allDeviceSetSize == 0) {
            initAllDeviceSet();
        }
        return cacheService.isExistDeviceCode(deviceCode);
    }

    /**
     * 初始化注册设备列表缓存
     */
    private void initAllDeviceSet() {
        // Each row's first column is taken as a device code.
        List<Object[]> objectList = deviceRegisterRepo.getDeviceCodeFromDeviceRegister();
        List list = new ArrayList();
        for (int i = 0; i < objectList.size(); i++) {
            Object[] object = objectList.get(i);
            list.add(object[0]);
        }
        System.out.println("list.toString()>>" + list.toString());

        // All codes are pushed in one call, using the list form of putAllDeviceSet.
        cacheService.putAllDeviceSet(list);
    }
}

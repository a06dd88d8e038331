/*
 * Answers device and farm-status queries by reading JPA repositories, turning the entities into
 * fastjson objects and wrapping them in a Result. The paged list methods build a Specification
 * from optional filters, shift the caller's 1-based page number to Spring's 0-based PageRequest,
 * and return the page as JSON with timestamps replaced by formatted text. The unpaged lookups read
 * today's rows or a date range of rows, and most of them answer with an error code when nothing
 * matches. getNowAllStatus reads a farm summary from the cache, then from today's database row,
 * and only after both miss does it compute, save and cache a new summary. The
 * device.online.access_mode property sends the listOnlineDevice calls to either the MySQL path or
 * the cache path. The only shared state is the injected repositories, the cache service and the
 * configuration properties; DateUtil and RestTemplate are created anew inside each call.
 */
package com.selrivik.eartag.service.impl;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.selrivik.eartag.dao.entity.EartagDeviceEartagCountEntity;
import com.selrivik.eartag.dao.entity.EartagDeviceOnlineEntity;
import com.selrivik.eartag.dao.entity.EartagDeviceRegisterEntity;
import com.selrivik.eartag.dao.entity.EartagEnvEntity;
import com.selrivik.eartag.dao.entity.EartagHeartbeatEntity;
import com.selrivik.eartag.dao.entity.EartarFarmAllStatusEntity;
import com.selrivik.eartag.dao.repo.EartagDeviceEartagCountRepo;
import com.selrivik.eartag.dao.repo.EartagDeviceOnlineRepo;
import com.selrivik.eartag.dao.repo.EartagDeviceRegisterRepo;
import com.selrivik.eartag.dao.repo.EartagEartagOnlineRepo;
import com.selrivik.eartag.dao.repo.EartagEartagRegisterRepo;
import com.selrivik.eartag.dao.repo.EartagEnvRepo;
import com.selrivik.eartag.dao.repo.EartagHeartbeatRepo;
import com.selrivik.eartag.dao.repo.EartarFarmAllStatusRepo;
import com.selrivik.eartag.service.ICacheService;
import com.selrivik.eartag.service.IDeviceManageService;
import com.selrivik.eartag.utils.BizConst;
import com.selrivik.eartag.utils.DateUtil;
import com.selrivik.eartag.utils.JSONUtil;
import com.selrivik.eartag.utils.MathUtil;
import com.selrivik.eartag.vo.FarmAllStatusVo;
import com.selrivik.eartag.vo.Result;
import com.selrivik.eartag.vo.ResultCode;

import java.io.Serializable;
import java.math.BigDecimal;
import java.sql.Date;
import java.sql.Timestamp;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.persistence.criteria.Order;
import javax.persistence.criteria.Predicate;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.domain.Specification;
import org.springframework.stereotype.Service;
import org.springframework.web.client.RestTemplate;

@Service
public class DeviceManageServiceImpl implements IDeviceManageService {

	private static final Logger log = LoggerFactory.getLogger(DeviceManageServiceImpl.class);

	/**
	 * Both listOnlineDevice overloads trim this value and compare it to "mysql" without regard to
	 * case; any other value sends the call to the cache path.
	 */
	@Value("${device.online.access_mode}")
	private String  deviceOnlineAccessMode;
	/**
	 * These three properties make up the URL used by remoteProcessFarmAllStatus, in this order:
	 * host, a colon, the ip property, then the path. Spring fails at startup if any placeholder
	 * cannot be resolved.
	 */
	@Value("${service.farmAllStatus.host}")
	private String  serviceFarmAllStatusHost;
	@Value("${service.farmAllStatus.ip}")
	private String  serviceFarmAllStatusIp;
	@Value("${service.farmAllStatus.url}")
	private String  serviceFarmAllStatusUrl;

	/**
	 * Holds the per-farm device total and the cached farm summary. It also supplies today's online
	 * device and eartag counts that getNowAllStatus uses.
	 */
	@Autowired
	private ICacheService cacheService;

	@Autowired
	private EartarFarmAllStatusRepo  farmAllStatusRepo;
	@Autowired
	private EartagDeviceRegisterRepo deviceRegisterRepo;
	@Autowired
	private EartagEartagRegisterRepo eartagRegisterRepo;
	@Autowired
	private EartagDeviceOnlineRepo   deviceOnlineRepo;
	@Autowired
	private EartagEartagOnlineRepo   eartagOnlineRepo;
	@Autowired
	private EartagDeviceEartagCountRepo  deviceEartagCountRepo;
	@Autowired
	private EartagEnvRepo            eartagEnvRepo;
	@Autowired
	private EartagHeartbeatRepo      heartbeatRepo;

	/**
	 * Returns today's environment rows for one device, matched by the text date from DateUtil. An
	 * empty list gives the envtemp-not-found code with success false, never an empty array.
	 */
	@Override
	public Result listDeviceEnvtempByDeviceCode(String deviceCode)
			throws ParseException {
		DateUtil du = new DateUtil();
		String todayDateText = du.getTodayDateText();
		List<EartagEnvEntity> eartagEnvEntityList = eartagEnvRepo.getDeviceEnvtempByDeviceCode(deviceCode, todayDateText);
		if (eartagEnvEntityList.size() == 0) {
			return new Result(BizConst.CODE_ENVTEMP_FLOW_NO_EXIST,"该设备暂无温度流水信息.",false);
		}
		// The array keeps the order the repository returned.
		JSONArray dataJa   = new JSONArray();
		for(EartagEnvEntity eartagEnvEntity:eartagEnvEntityList){
			JSONObject eartagEnvJo = JSONUtil.convertEntityToJSONObject(eartagEnvEntity);
			// addTime is read back from the converted object as a Date and overwritten in place
			// with formatted text, so callers get a readable string.
			eartagEnvJo.put("addTime",du.formatDatetimeText(eartagEnvJo.getDate("addTime")));
			dataJa.add(eartagEnvJo);
		}
		return new Result(ResultCode.SUCCESS,dataJa);
	}

	/**
	 * Pages per-earmark upload counts. Each of earmark, deviceCode and addDate filters only when
	 * it is non-null and not blank, so three blank arguments return every row, newest id first.
	 */
	@Override
	public Result listDeviceEartagOnlineCountByDeviceCodeInPager(String deviceCode, String earmark,String addDate,Integer pageNo,
																 Integer pageSize) throws ParseException {
		Specification<EartagDeviceEartagCountEntity> sf = (Specification<EartagDeviceEartagCountEntity> & Serializable) (root, criteriaQuery, criteriaBuilder) -> {
			List<Predicate> predList = new ArrayList<Predicate>();
			// 按耳标号查询
			if (null != earmark && earmark.trim().length() > 0) {
				// This is an exact equality, so a partial earmark matches nothing.
				predList.add(criteriaBuilder.equal(root.get("earmark").as(String.class), earmark));
			}
			// 按设备号查询
			if (null != deviceCode && deviceCode.trim().length() > 0) {
				predList.add(criteriaBuilder.equal(root.get("deviceCode").as(String.class), deviceCode));
			}
			// 按上传日期查询
			if(null != addDate && addDate.trim().length() >0){
                try {
                    // addDate is parsed to epoch millis and compared as a SQL date against
                    // createDate, so only rows created on that day match.
                    predList.add(criteriaBuilder.equal(root.get("createDate").as(java.sql.Date.class),
                            new java.sql.Date(new DateUtil().parseDateTextToLong(addDate))));
                } catch (ParseException e) {
                    // A parse failure is printed and the date filter is left out. A malformed
                    // addDate therefore returns rows from all dates instead of failing the call.
                    e.printStackTrace();
                }
            }
			Predicate[] pred = new Predicate[predList.size()];
			// With no predicates, and() of an empty array is an always-true conjunction, so the
			// query runs unfiltered.
			Predicate and = criteriaBuilder.and(predList.toArray(pred));
			criteriaQuery.where(and);
			List<Order> orders = new ArrayList<Order>();
			// The Pageable built below carries no sort, so this descending id order decides which
			// rows land on each page.
			orders.add(criteriaBuilder.desc(root.get("id")));
			return criteriaQuery.orderBy(orders).getRestriction();
		};
		// pageNo is 1-based and is shifted to Spring's 0-based index; pageNo 1 with pageSize 20
		// reads rows 0 to 19. pageNo 0 or a pageSize below 1 makes PageRequest throw
		// IllegalArgumentException, and a null value throws when it is unboxed.
		Pageable pageable = PageRequest.of(pageNo - 1, pageSize);
		// The Page itself is returned, so its serialized form carries the content together with
		// totalElements, totalPages and the other paging fields.
		return new Result(ResultCode.SUCCESS,deviceEartagCountRepo.findAll(sf,pageable));
	}

	@Override
	public Result listHeartbeatByDeviceCodeAndDateInPager(String deviceCode,String addDate,Integer pageNo,Integer pageSize) throws ParseException {
		System.out.println("## addDate>>" + addDate);
		// Follows the same filter rules as the earmark count pager, without the earmark filter:
		// the device code and the creation day each apply only when given.
		Specification<EartagHeartbeatEntity> sf = (Specification<EartagHeartbeatEntity> & Serializable) (root, criteriaQuery, criteriaBuilder) -> {
			List<Predicate> predList = new ArrayList<Predicate>();
			// 按设备号查询
			if (null != deviceCode && deviceCode.trim().length() > 0) {
				predList.add(criteriaBuilder.equal(root.get("deviceCode").as(String.class), deviceCode));
			}
			// 按上传日期查询
			if(null != addDate && addDate.trim().length() >0){
				try {
					predList.add(criteriaBuilder.equal(root.get("createDate").as(java.sql.Date.class),
							new java.sql.Date(new DateUtil().parseDateTextToLong(addDate))));
				} catch (ParseException e) {
					e.printStackTrace();
				}
			}
			Predicate[] pred = new Predicate[predList.size()];
			Predicate and = criteriaBuilder.and(predList.toArray(pred));
			criteriaQuery.where(and);
			List<Order> orders = new ArrayList<Order>();
			orders.add(criteriaBuilder.desc(root.get("id")));
			return criteriaQuery.orderBy(orders).getRestriction();
		};
		// Uses the same 1-based to 0-based page shift as the earmark pager.
		Pageable pageable = PageRequest.of(pageNo - 1, pageSize);
		Page<EartagHeartbeatEntity> pageHeartbeatEntity = heartbeatRepo.findAll(sf, pageable);

		DateUtil dateUtil = new DateUtil();
		// The page is serialized and parsed back so that each content entry becomes a mutable
		// JSONObject whose addTime can be overwritten. The paging fields from the Page getters
		// come through unchanged.
		JSONObject pageJo = JSONObject.parseObject(JSONObject.toJSONString(pageHeartbeatEntity));
		JSONArray contentJa = pageJo.getJSONArray("content");
		for(int i = 0 ;i<contentJa.size();i++){
			JSONObject contentJo = contentJa.getJSONObject(i);
			// getDate turns the serialized time back into a Date before it is formatted.
			contentJo.put("addTime",dateUtil.formatDatetimeText(contentJo.getDate("addTime")));
		}
		return new Result(ResultCode.SUCCESS,pageJo);
	}


	@Override
	public Result listDeviceEnvtempByDeviceCodeInPager(String deviceCode,String addDate,Integer pageNo,Integer pageSize) throws ParseException {
		// Follows the same flow as the heartbeat pager, but over environment rows: optional device
		// and day filters, newest id first.
		Specification<EartagEnvEntity> sf = (Specification<EartagEnvEntity> & Serializable) (root, criteriaQuery, criteriaBuilder) -> {
			List<Predicate> predList = new ArrayList<Predicate>();
			// 按设备号查询
			if (null != deviceCode && deviceCode.trim().length() > 0) {
				predList.add(criteriaBuilder.equal(root.get("deviceCode").as(String.class), deviceCode));
			}
			// 按上传日期查询
			if(null != addDate && addDate.trim().length() >0){
				try {
					predList.add(criteriaBuilder.equal(root.get("createDate").as(java.sql.Date.class),
							new java.sql.Date(new DateUtil().parseDateTextToLong(addDate))));
				} catch (ParseException e) {
					e.printStackTrace();
				}
			}
			Predicate[] pred = new Predicate[predList.size()];
			Predicate and = criteriaBuilder.and(predList.toArray(pred));
			criteriaQuery.where(and);
			List<Order> orders = new ArrayList<Order>();
			orders.add(criteriaBuilder.desc(root.get("id")));
			return criteriaQuery.orderBy(orders).getRestriction();
		};
		Pageable pageable = PageRequest.of(pageNo - 1, pageSize);
		Page<EartagEnvEntity> pageEnvEntity = eartagEnvRepo.findAll(sf, pageable);

		DateUtil dateUtil = new DateUtil();
		// The same serialize-and-parse round trip exposes each environment entry's addTime for
		// reformatting.
		JSONObject pageJo = JSONObject.parseObject(JSONObject.toJSONString(pageEnvEntity));
		JSONArray contentJa = pageJo.getJSONArray("content");
		for(int i=0;i<contentJa.size();i++){
			JSONObject contentJo = contentJa.getJSONObject(i);
			contentJo.put("addTime",dateUtil.formatDatetimeText(contentJo.getDate("addTime")));
		}
		return new Result(ResultCode.SUCCESS,pageJo);
	}

	@Override
	public Result listDeviceRegisterInPager(String farmId,String deviceCode, String alias,
											String startDate, String endDate, Integer activeStatus,
											Integer liveStatus, Integer pageNo, Integer pageSize) throws ParseException {
		// Filters registered devices by farm, device code, alias, an inclusive registration date
		// range, activation state and device status. A null Integer or a blank string switches its
		// filter off.
		Specification<EartagDeviceRegisterEntity> sf = (Specification<EartagDeviceRegisterEntity> & Serializable) (root, criteriaQuery, criteriaBuilder) -> {
			List<Predicate> predList = new ArrayList<Predicate>();
			// 按农场号查询
			if (null != farmId && farmId.trim().length() > 0) {
				predList.add(criteriaBuilder.equal(root.get("farmId").as(String.class), farmId));
			}
			// 按设备号查询
			if (null != deviceCode && deviceCode.trim().length() > 0) {
				predList.add(criteriaBuilder.equal(root.get("deviceCode").as(String.class), deviceCode));
			}
			// 按用户添加的别名查询
			if (null != alias && alias.trim().length() > 0) {
				// like() without wildcards acts as an exact match. Partial matching happens only
				// if the caller puts % or _ into alias.
				predList.add(criteriaBuilder.like(root.get("deviceAlias").as(String.class), alias));
			}
			// 按注册日期范围查询
			if(null != startDate && startDate.trim().length() >0){
				try {
					// startDate and endDate each bound createDate inclusively and independently.
					// Giving only startDate returns everything registered on or after that day.
					predList.add(criteriaBuilder.greaterThanOrEqualTo(root.get("createDate").as(java.sql.Date.class),
							new java.sql.Date(new DateUtil().parseDateTextToLong(startDate))));
				} catch (ParseException e) {
					e.printStackTrace();
				}
			}
			if(null != endDate && endDate.trim().length() >0){
				try {
					predList.add(criteriaBuilder.lessThanOrEqualTo(root.get("createDate").as(java.sql.Date.class),
							new java.sql.Date(new DateUtil().parseDateTextToLong(endDate))));
				} catch (ParseException e) {
					e.printStackTrace();
				}
			}
			// 按激活状态查询
			if (null != activeStatus) {
				predList.add(criteriaBuilder.equal(root.get("activeStatus").as(Integer.class), activeStatus));
			}
			// 按设备状态条件查询
			if (null != liveStatus) {
				// The liveStatus argument is matched against the deviceStatus attribute.
				predList.add(criteriaBuilder.equal(root.get("deviceStatus").as(Integer.class), liveStatus));
			}
			Predicate[] pred = new Predicate[predList.size()];
			Predicate and = criteriaBuilder.and(predList.toArray(pred));
			criteriaQuery.where(and);
			List<Order> orders = new ArrayList<Order>();
			orders.add(criteriaBuilder.desc(root.get("id")));
			return criteriaQuery.orderBy(orders).getRestriction();
		};
		Pageable pageable = PageRequest.of(pageNo - 1, pageSize);
		DateUtil dateUtil = new DateUtil();
		Page<EartagDeviceRegisterEntity> pageDeviceRegister = deviceRegisterRepo.findAll(sf, pageable);
		// The round trip makes each register entry mutable so that its three time fields can be
		// replaced with text.
		JSONObject pageJo = JSONObject.parseObject(JSONObject.toJSONString(pageDeviceRegister));
		JSONArray contentJa = pageJo.getJSONArray("content");
		for(int i = 0 ;i<contentJa.size();i++){
			JSONObject contentJo = contentJa.getJSONObject(i);
			// All three of registerTime, lastTime and activeTime are reformatted in every entry of
			// the page.
			contentJo.put("registerTime",dateUtil.formatDatetimeText(contentJo.getDate("registerTime")));
			contentJo.put("lastTime",dateUtil.formatDatetimeText(contentJo.getDate("lastTime")));
			contentJo.put("activeTime",dateUtil.formatDatetimeText(contentJo.getDate("activeTime")));
		}
		return new Result(ResultCode.SUCCESS,pageJo);
	}

	@Override
	public Result listDeviceOnlineCountByDeviceCodeInPager(String deviceCode,
														   String startDate, String endDate,  Integer pageNo,
														   Integer pageSize) throws ParseException {
		// Selects per-day online summary rows for a device, with an optional inclusive date range.
		Specification<EartagDeviceOnlineEntity> sf = (Specification<EartagDeviceOnlineEntity> & Serializable) (root, criteriaQuery, criteriaBuilder) -> {
			List<Predicate> predList = new ArrayList<Predicate>();
			// 按设备号查询
			if (null != deviceCode && deviceCode.trim().length() > 0) {
				predList.add(criteriaBuilder.equal(root.get("deviceCode").as(String.class), deviceCode));
			}
			// 按上传日期范围查询
			if(null != startDate && startDate.trim().length() >0){
				try {
					// Here the range applies to addDate, not to createDate as in the other pagers.
					predList.add(criteriaBuilder.greaterThanOrEqualTo(root.get("addDate").as(java.sql.Date.class),
							new java.sql.Date(new DateUtil().parseDateTextToLong(startDate))));
				} catch (ParseException e) {
					e.printStackTrace();
				}
			}
			if(null != endDate && endDate.trim().length() >0){
				try {
					predList.add(criteriaBuilder.lessThanOrEqualTo(root.get("addDate").as(java.sql.Date.class),
							new java.sql.Date(new DateUtil().parseDateTextToLong(endDate))));
				} catch (ParseException e) {
					e.printStackTrace();
				}
			}
			Predicate[] pred = new Predicate[predList.size()];
			Predicate and = criteriaBuilder.and(predList.toArray(pred));
			criteriaQuery.where(and);
			List<Order> orders = new ArrayList<Order>();
			orders.add(criteriaBuilder.desc(root.get("id")));
			return criteriaQuery.orderBy(orders).getRestriction();
		};
		Pageable pageable = PageRequest.of(pageNo - 1, pageSize);
		DateUtil dateUtil = new DateUtil();
		Page<EartagDeviceOnlineEntity> pageDeviceOnline = deviceOnlineRepo.findAll(sf, pageable);

		// The response is built field by field instead of through the fastjson round trip. content
		// is attached first and filled as the loop runs, then the paging fields are copied from
		// the Page, which gives the same keys as a serialized Page.
		JSONObject outDataJo = new JSONObject();
		JSONArray outJa = new JSONArray();
		outDataJo.put("content",outJa);
		List<EartagDeviceOnlineEntity> deviceRegisterEntityList = pageDeviceOnline.getContent();
		for(EartagDeviceOnlineEntity deviceRegisterEntity:deviceRegisterEntityList){
			JSONObject outJo = new JSONObject();
			outJa.add(outJo);
			outJo.put("id",deviceRegisterEntity.getId());
			outJo.put("deviceCode",deviceRegisterEntity.getDeviceCode());
			outJo.put("alias",deviceRegisterEntity.getAlias());
			outJo.put("heartbeatTotal",deviceRegisterEntity.getHeartbeatTotal());
			outJo.put("envtempTotal",deviceRegisterEntity.getEnvtempTotal());
			outJo.put("eartagTotal",deviceRegisterEntity.getEartagTotal());
			outJo.put("lastEnvtemp",deviceRegisterEntity.getLastEnvtemp());
			outJo.put("lastEartag",deviceRegisterEntity.getLastEartag());

			// Each of the six first and last times goes through formatDatetimeText, while addDate
			// below is put as its raw value.
			outJo.put("heartbeatFirstTime",dateUtil.formatDatetimeText(deviceRegisterEntity.getHeartbeatFirstTime()));
			outJo.put("heartbeatLastTime",dateUtil.formatDatetimeText(deviceRegisterEntity.getHeartbeatLastTime()));
			outJo.put("envtempFirstTime",dateUtil.formatDatetimeText(deviceRegisterEntity.getEnvtempFirstTime()));
			outJo.put("envtempLastTime",dateUtil.formatDatetimeText(deviceRegisterEntity.getEnvtempLastTime()));
			outJo.put("eartagFirstTime",dateUtil.formatDatetimeText(deviceRegisterEntity.getEartagFirstTime()));
			outJo.put("eartagLastTime",dateUtil.formatDatetimeText(deviceRegisterEntity.getEartagLastTime()));

			outJo.put("addDate",deviceRegisterEntity.getAddDate());
			outJo.put("farmId",deviceRegisterEntity.getFarmId());
		}
		outDataJo.put("pageable",pageDeviceOnline.getPageable());
		outDataJo.put("last",pageDeviceOnline.isLast());
		outDataJo.put("totalElements",pageDeviceOnline.getTotalElements());
		outDataJo.put("totalPages",pageDeviceOnline.getTotalPages());
		outDataJo.put("number",pageDeviceOnline.getNumber());
		outDataJo.put("size",pageDeviceOnline.getSize());
		outDataJo.put("sort",pageDeviceOnline.getSort());
		outDataJo.put("numberOfElements",pageDeviceOnline.getNumberOfElements());
		outDataJo.put("first",pageDeviceOnline.isFirst());
		outDataJo.put("empty",pageDeviceOnline.isEmpty());
		return new Result(ResultCode.SUCCESS,outDataJo);
	}

	/**
	 * Reads farmId from the payload, takes the farm's device count from the first cell of the
	 * repository count and stores that number in the cache. A payload without farmId passes null
	 * through both calls.
	 */
	@Override
	public void countEffectiveDeviceTotal(JSONObject deviceRegisterJo) {
		String farmId = deviceRegisterJo.getString("farmId");
		// 统计有效设备数并写入缓存
		Integer effectiveDeviceTotal = getEffectiveDeviceSum(farmId);
		System.out.println("## effectiveDeviceTotal>>" + effectiveDeviceTotal);
		cacheService.putDeviceTotal_(effectiveDeviceTotal,farmId);
	}

	/**
	 * Only forwards the farm id to remoteProcessFarmAllStatus, so this summary is produced by the
	 * remote service, not by getNowAllStatus.
	 */
	@Override
	public void countFarmAllStatus(JSONObject deviceRegisterJo) throws ParseException {
		String farmId = deviceRegisterJo.getString("farmId");
		// 触发远端计算信息
		remoteProcessFarmAllStatus(farmId);
	}

	/**
	 * Unpaged form of the earmark count query. It returns one earmark and value pair per row,
	 * ordered by total descending so the busiest earmark comes first; no match gives success with
	 * an empty array.
	 */
	@Override
	public Result listDeviceEartagOnlineStatusByDeviceCodeAndDate(String deviceCode, String earmark,String addDate) {
		Specification<EartagDeviceEartagCountEntity> sf = (Specification<EartagDeviceEartagCountEntity> & Serializable) (root, criteriaQuery, criteriaBuilder) -> {
			List<Predicate> predList = new ArrayList<Predicate>();
			// 按耳标号查询
			if (null != earmark && earmark.trim().length() > 0) {
				predList.add(criteriaBuilder.equal(root.get("earmark").as(String.class), earmark));
			}
			// 按设备号查询
			if (null != deviceCode && deviceCode.trim().length() > 0) {
				predList.add(criteriaBuilder.equal(root.get("deviceCode").as(String.class), deviceCode));
			}
			// 按上传日期查询
			if(null != addDate && addDate.trim().length() >0){
				try {
					predList.add(criteriaBuilder.equal(root.get("createDate").as(java.sql.Date.class),
							new java.sql.Date(new DateUtil().parseDateTextToLong(addDate))));
				} catch (ParseException e) {
					e.printStackTrace();
				}
			}
			Predicate[] pred = new Predicate[predList.size()];
			Predicate and = criteriaBuilder.and(predList.toArray(pred));
			criteriaQuery.where(and);
			List<Order> orders = new ArrayList<Order>();
			// 根据总数降序排序
			orders.add(criteriaBuilder.desc(root.get("total")));
			return criteriaQuery.orderBy(orders).getRestriction();
		};
		// findAll without a Pageable loads every matching row into memory.
		List<EartagDeviceEartagCountEntity> deviceEartagCountEntityList = deviceEartagCountRepo.findAll(sf);

		JSONArray dataJa = new JSONArray();
		for(EartagDeviceEartagCountEntity deviceEartagCountEntity:deviceEartagCountEntityList){
			JSONObject eartagJo = new JSONObject();
			dataJa.add(eartagJo);
			eartagJo.put("earmark",deviceEartagCountEntity.getEarmark());
			eartagJo.put("value",deviceEartagCountEntity.getTotal());
		}
		return new Result(ResultCode.SUCCESS,dataJa);
	}

	/**
	 * Sends today's text date, SQL date and current timestamp for one farm to the configured
	 * farm-status service and only prints the String reply. Errors raised by RestTemplate
	 * propagate to the caller.
	 */
	@Override
	public void remoteProcessFarmAllStatus(String farmId) throws ParseException {
		// 获取今天Date类型的日期<java.sql包里的Date>
		String  todayDateText = new DateUtil().getTodayDateText();
		// The SQL date and the Timestamp each come from their own read of the current clock, taken
		// just after todayDateText.
		java.sql.Date todayDate = new java.sql.Date((new java.util.Date()).getTime());
		Timestamp nowTimestamp = new Timestamp((new java.util.Date()).getTime());
		// A new RestTemplate is built on every call.
		RestTemplate restTemplate = new RestTemplate();

		String url = "http://" + serviceFarmAllStatusHost  + ":" + serviceFarmAllStatusIp  + serviceFarmAllStatusUrl;
		System.out.println("## url>>" + url);
		FarmAllStatusVo farmAllStatusVo = new FarmAllStatusVo();
		farmAllStatusVo.setFarmId(farmId);
		farmAllStatusVo.setTodayDateText(todayDateText);
		farmAllStatusVo.setTodayDate(todayDate);
		farmAllStatusVo.setNowTimestamp(nowTimestamp);
		// The VO travels as the POST body through RestTemplate's message converters.
		String result = restTemplate.postForObject(url,farmAllStatusVo,String.class);
		System.out.println("result>>" + result);
	}

	/**
	 * Carries the same data as remoteProcessFarmAllStatus, but as query parameters of a GET to an
	 * address fixed in the code rather than the configured properties.
	 */
	@Override
	public void remoteProcessFarmAllStatus2(String farmId) throws ParseException {
		// 获取今天Date类型的日期<java.sql包里的Date>
		String  todayDateText = new DateUtil().getTodayDateText();
		java.sql.Date todayDate = new java.sql.Date((new java.util.Date()).getTime());
		Timestamp nowTimestamp = new Timestamp((new java.util.Date()).getTime());

		RestTemplate restTemplate = new RestTemplate();
		String host = "192.168.1.30";
		String port = "8092";
		String service = "/deviceController/updateFarmAllStatus";

		// In the query string the SQL date renders as yyyy-mm-dd and the Timestamp as yyyy-mm-dd
		// hh:mm:ss with fractional seconds, so the receiving side must parse those text forms.
		String url = "http://" + host + ":" + port +  service + "?farmId=" + farmId +
				"&todayDateText=" + todayDateText + "&todayDate=" + todayDate +
				"&nowTimestamp=" + nowTimestamp;
		System.out.println("## url>>" + url);
		String result = restTemplate.getForObject(url,String.class);
		System.out.println("result>>" + result);
	}

	/**
	 * Takes the first cell of the first row of the count query and parses its text as an int. An
	 * empty result list throws IndexOutOfBoundsException, and a null cell throws
	 * NullPointerException.
	 */
	public Integer getEffectiveDeviceSum(String farmId) {
		List<Object[]> deviceRegisterList = deviceRegisterRepo.getDeviceCountByFarmId(farmId);
		Object[] deviceRegObj = deviceRegisterList.get(0);
		System.out.println(">>>>>>>>>>>>>>>>>>>>>>>>>>>>>" + deviceRegObj[0].toString());
		int deviceTotal =  Integer.parseInt(deviceRegObj[0].toString());
		return deviceTotal;
	}

	/**
	 * With "mysql", the filtered paged query runs with addDate passed through. Any other mode
	 * ignores deviceCode, alias, addDate and paging, and asks the cache path for today's date.
	 */
	@Override
	public Result listOnlineDevice(String farmId, String deviceCode, String alias, String addDate, Integer pageNo, Integer pageSize) throws ParseException {
		DateUtil dateUtil = new DateUtil();
		String todayDate = dateUtil.getTodayDateText();

		// A null property value throws NullPointerException here at trim().
		if (deviceOnlineAccessMode.trim().equalsIgnoreCase("mysql")) {
			return listDeviceOnlineFromMySQL(farmId,addDate,deviceCode,alias,pageNo,pageSize);
		}
		return listDeviceOnlineFromCache(farmId, todayDate);
	}

	/**
	 * Pages a farm's online devices with liveStatus fixed to 1, most recently active first, plus
	 * optional filters on device code, day and exact alias.
	 */
	private Result listDeviceOnlineFromMySQL(String farmId, String addDate, String deviceCode, String alias, Integer pageNo, Integer pageSize) throws ParseException {
		Integer liveStatus = 1;
		DateUtil dateUtil = new DateUtil();
		// 查询条件
		Specification<EartagDeviceOnlineEntity> sf = (Specification<EartagDeviceOnlineEntity> & Serializable) (root, criteriaQuery, criteriaBuilder) -> {
			List<Predicate> predList = new ArrayList<Predicate>();
			// 按农场号查询
			if (null != farmId && farmId.trim().length() > 0) {
				predList.add(criteriaBuilder.equal(root.get("farmId").as(String.class), farmId));
			}
			// 按设备号查询
			if (null != deviceCode && deviceCode.trim().length() > 0) {
				predList.add(criteriaBuilder.equal(root.get("deviceCode").as(String.class), deviceCode));
			}
			// 按上传日期查询
			if(null != addDate && addDate.trim().length() >0){
				try {
					// dateUtil is captured by the lambda and reused each time the specification is
					// evaluated.
					predList.add(criteriaBuilder.equal(root.get("addDate").as(java.sql.Date.class),
							new java.sql.Date(dateUtil.parseDateTextToLong(addDate))));
				} catch (ParseException e) {
					e.printStackTrace();
				}
			}
			// 按用户添加的别名查询
			if (null != alias && alias.trim().length() > 0) {
				// Unlike the register query, the alias here is an exact equality.
				predList.add(criteriaBuilder.equal(root.get("alias").as(String.class), alias));
			}
			// 设备在线状态查询
			predList.add(criteriaBuilder.equal(root.get("liveStatus").as(Integer.class), liveStatus));
			Predicate[] pred = new Predicate[predList.size()];
			Predicate and = criteriaBuilder.and(predList.toArray(pred));
			criteriaQuery.where(and);
			List<Order> orders = new ArrayList<Order>();
			// 排序
			orders.add(criteriaBuilder.desc(root.get("lastTime")));
			return criteriaQuery.orderBy(orders).getRestriction();
		};

		// 分页
		Pageable pageable = PageRequest.of(pageNo - 1, pageSize);
		// 执行分页查询
		Page<EartagDeviceOnlineEntity> pageDeviceOnlineEntity = deviceOnlineRepo.findAll(sf,pageable);
		// The paging metadata is copied first, then content is attached and filled, so the keys
		// match those of a serialized Page.
		JSONObject outDataJo = new JSONObject();
		outDataJo.put("pageable",pageDeviceOnlineEntity.getPageable());
		outDataJo.put("last",pageDeviceOnlineEntity.isLast());
		outDataJo.put("totalElements",pageDeviceOnlineEntity.getTotalElements());
		outDataJo.put("totalPages",pageDeviceOnlineEntity.getTotalPages());
		outDataJo.put("number",pageDeviceOnlineEntity.getNumber());
		outDataJo.put("size",pageDeviceOnlineEntity.getSize());
		outDataJo.put("sort",pageDeviceOnlineEntity.getSort());
		outDataJo.put("numberOfElements",pageDeviceOnlineEntity.getNumberOfElements());
		outDataJo.put("first",pageDeviceOnlineEntity.isFirst());
		outDataJo.put("empty",pageDeviceOnlineEntity.isEmpty());
		List<EartagDeviceOnlineEntity> deviceOnlineEntityList = pageDeviceOnlineEntity.getContent();
		System.out.println(">>>>>>>>>>>>>>>>>>>>>>>>deviceOnlineEntityList.size>>" + deviceOnlineEntityList.size());
		JSONArray outJa = new JSONArray();
		outDataJo.put("content",outJa);
		for(EartagDeviceOnlineEntity deviceOnlineEntity : deviceOnlineEntityList){
			JSONObject outJo = new JSONObject();
			outJa.add(outJo);
			outJo.put("id",deviceOnlineEntity.getId());
			outJo.put("deviceCode",deviceOnlineEntity.getDeviceCode());
			outJo.put("alias",deviceOnlineEntity.getAlias());
			outJo.put("heartbeatTotal",deviceOnlineEntity.getHeartbeatTotal());
			outJo.put("envtempTotal",deviceOnlineEntity.getEnvtempTotal());
			outJo.put("eartagTotal",deviceOnlineEntity.getEartagTotal());
			// This response carries the overall first and last times as well as the per-stream
			// ones, all formatted; addDate stays raw.
			outJo.put("firstTime",dateUtil.formatDatetimeText(deviceOnlineEntity.getFirstTime()));
			outJo.put("lastTime",dateUtil.formatDatetimeText(deviceOnlineEntity.getLastTime()));
			outJo.put("lastEnvtemp",deviceOnlineEntity.getLastEnvtemp());
			outJo.put("lastEartag",deviceOnlineEntity.getLastEartag());
			outJo.put("addDate",deviceOnlineEntity.getAddDate());
			outJo.put("farmId",deviceOnlineEntity.getFarmId());

			outJo.put("heartbeatFirstTime",dateUtil.formatDatetimeText(deviceOnlineEntity.getHeartbeatFirstTime()));
			outJo.put("heartbeatLastTime",dateUtil.formatDatetimeText(deviceOnlineEntity.getHeartbeatLastTime()));
			outJo.put("envtempFirstTime",dateUtil.formatDatetimeText(deviceOnlineEntity.getEnvtempFirstTime()));
			outJo.put("envtempLastTime",dateUtil.formatDatetimeText(deviceOnlineEntity.getEnvtempLastTime()));
			outJo.put("eartagFirstTime",dateUtil.formatDatetimeText(deviceOnlineEntity.getEartagFirstTime()));
			outJo.put("eartagLastTime",dateUtil.formatDatetimeText(deviceOnlineEntity.getEartagLastTime()));
		}

		return new Result(ResultCode.SUCCESS,outDataJo);
	}

	/**
	 * Returns today's per-earmark counts for one device. An empty list gives the no-eartag-data
	 * code; otherwise JSON.toJSON converts the entities without reformatting any date.
	 */
	@Override
	public Result listDeviceEartagOnlineCountByDeviceCode(String deviceCode) throws ParseException {
		DateUtil du = new DateUtil();
		String todayDateText = du.getTodayDateText();
		List<EartagDeviceEartagCountEntity> deviceEartagCountEntityList =
				deviceEartagCountRepo.getOnlineEartagByDeviceCode(deviceCode,todayDateText);
		if(deviceEartagCountEntityList.size() == 0){
			return new Result(BizConst.CODE_DEVICE_EARTAG_COUNT_NO_EXIST,"该设备下暂无任何耳标上传数据.",false);
		}

		return new Result(ResultCode.SUCCESS,JSON.toJSON(deviceEartagCountEntityList));
	}

	/**
	 * Builds a day-by-day presence series: one entry per date from the ascending past interval,
	 * with value 1 when a fetched row has that addDate and 0 otherwise.
	 */
	@Override
	public Result listDeviceOnlineStatusByDeviceCode(String deviceCode, Integer pastDays) throws ParseException {
		DateUtil du = new DateUtil();
		DateUtil dateUtil = new DateUtil();
		// pastDate and todayDate bound the repository query, while the loop below walks the list
		// from getPastIntervalsASC; both are derived from pastDays.
		String pastDate = dateUtil.getPastDate(pastDays);
		String todayDate = dateUtil.getTodayDateText();
		List<EartagDeviceOnlineEntity> deviceOnlineEntityList = deviceOnlineRepo.getDeviceOnlineByDeviceCode(deviceCode,pastDate,todayDate);
		//如果有在线设备
		if (deviceOnlineEntityList.size() > 0) {
			// 获取时间区间内的日期字符串
			List<String> pastDateList = du.getPastIntervalsASC(pastDays);
			// This series is built only when at least one row exists. With no rows the call
			// returns the no-online code rather than a series of zeros.
			JSONArray dataJa = new JSONArray();
			for(String pastDayDate : pastDateList){
				//  每一个新的日期组成一个数据
				JSONObject newJo = new JSONObject();
				dataJa.add(newJo);
				newJo.put("time",pastDayDate);
				// isFound starts false, so a day with no matching row falls through to value 0.
				boolean isFound = false;
				// 在查出的待处理数据中找
				for(EartagDeviceOnlineEntity deviceOnlineEntity : deviceOnlineEntityList){
					// 比较每个日期字符串转化成的时间，不是按字符串比较大小
					int compareTo = du.parseDate(pastDayDate).compareTo(deviceOnlineEntity.getAddDate());
					// 如果字符串按时间比较相等
					if(compareTo == 0){
						// 就在组成的数据里加入【value: 1】
						newJo.put("value",1);
						// 表示已经找到
						isFound = true;
						// compareTo returns 0 only when the parsed date and addDate hold the same
						// point in time. The break stops at the first match, so duplicate rows for
						// one day still give a single 1; rows on the first and third of three
						// listed days give 1, 0, 1.
						break;
					}
				}
				// 在这段时间区间内没找到，为0
				if(!isFound){
					newJo.put("value",0);
				}
			}
			return new Result(ResultCode.SUCCESS,dataJa);
		}
		// 如果没有单个设备在线信息信息
		return new Result(BizConst.CODE_DEVICE_ONLINE_NO_EXIST,"今天无在线设备.",false);
	}

	/**
	 * Returns one point per fetched online row: its formatted addDate as time, and its heartbeat,
	 * envtemp and eartag totals as value1 to value3. Days without a row are absent rather than
	 * zero, and points keep the repository's order.
	 */
	@Override
	public Result listDeviceOnlineCountByDeviceCode(String deviceCode, Integer pastDays)
			throws ParseException {
		DateUtil dateUtil = new DateUtil();
		String pastDate = dateUtil.getPastDate(pastDays);
		String todayDate = dateUtil.getTodayDateText();
		System.out.println("# deviceCode>>" + deviceCode);
		System.out.println("# pastDate>>" + pastDate);
		System.out.println("# todayDate>>" + todayDate);
		List<EartagDeviceOnlineEntity> deviceOnlineEntityList = deviceOnlineRepo.getDeviceOnlineByDeviceCode(deviceCode,pastDate,todayDate);
		System.out.println("deviceOnlineEntityList.size>>" + deviceOnlineEntityList.size());
		//如果有在线设备
		if (deviceOnlineEntityList.size() > 0) {
			JSONArray dataJa = new JSONArray();
			for(EartagDeviceOnlineEntity deviceOnlineEntity : deviceOnlineEntityList){
				//  每一个新的日期组成一个数据
				JSONObject newJo = new JSONObject();
				dataJa.add(newJo);
				// formatDateText is used here, not formatDatetimeText, so the time label comes
				// from the date formatter.
				newJo.put("time",dateUtil.formatDateText(deviceOnlineEntity.getAddDate()));
				newJo.put("value1",deviceOnlineEntity.getHeartbeatTotal());
				newJo.put("value2",deviceOnlineEntity.getEnvtempTotal());
				newJo.put("value3",deviceOnlineEntity.getEartagTotal());
			}
			return new Result(ResultCode.SUCCESS,dataJa);
		}
		// 如果没有单个设备在线信息信息
		return new Result(BizConst.CODE_DEVICE_ONLINE_NO_EXIST,"今天无在线设备.",false);
	}

	/**
	 * A missing registration is logged and returned with the register-not-found code. Otherwise
	 * the entity is converted and its activeTime, registerTime and lastTime are reformatted.
	 */
	@Override
	public Result getDeviceRegisterByDeviceCode(String deviceCode) throws ParseException {
		DateUtil dateUtil = new DateUtil();
		EartagDeviceRegisterEntity deviceRegisterEntity = deviceRegisterRepo.getDeviceRegister(deviceCode);
		if(deviceRegisterEntity == null){
			log.error("该设备的注册信息不存在.");
			return new Result(BizConst.CODE_DEVICE_REGISTER_NO_EXIST,"该设备的注册信息不存在.",false);
		}
		// The cast relies on JSON.toJSON producing a JSONObject for a bean.
		JSONObject resultJo = (JSONObject)JSON.toJSON(deviceRegisterEntity);
		resultJo.put("activeTime",dateUtil.formatDatetimeText(resultJo.getDate("activeTime")));
		resultJo.put("registerTime",dateUtil.formatDatetimeText(resultJo.getDate("registerTime")));
		resultJo.put("lastTime",dateUtil.formatDatetimeText(resultJo.getDate("lastTime")));
		return new Result(ResultCode.SUCCESS,resultJo);
	}

	/**
	 * A null date defaults to today's text date, but an empty string is passed on unchanged. The
	 * access mode then chooses the MySQL path or the cache path.
	 */
	@Override
	public Result listOnlineDevice(String farmId,String date) throws ParseException {
		DateUtil dateUtil = new DateUtil();
		// 如果没传日期
		if(date == null){
			date = dateUtil.getTodayDateText();
		}
		System.out.println("deviceOnlineAccessMode>>" + deviceOnlineAccessMode);
		if(deviceOnlineAccessMode.trim().equalsIgnoreCase("mysql")){
			return listDeviceOnlineFromMySQL(farmId,date);
		}
		return listDeviceOnlineFromCache(farmId,date);
	}

	private Result listDeviceOnlineFromCache(String farmId, String todayDate) {
		return null;
	}

	/**
	 * Lists a farm's online rows for the given date text, and an empty result gives the no-online
	 * code. Only the two envtemp time fields are rewritten, through formatDateText from their
	 * timestamps.
	 */
	private Result listDeviceOnlineFromMySQL(String farmId, String todayDate) throws ParseException {
		DateUtil du = new DateUtil();
		List<EartagDeviceOnlineEntity> deviceOnlineEntityList = deviceOnlineRepo.getDeviceOnlineByFarmIdAndCreateDate(farmId,todayDate);
		if(deviceOnlineEntityList.size() == 0){
			return new Result(BizConst.CODE_DEVICE_ONLINE_NO_EXIST,"今天无在线设备.",false);
		}
		JSONArray resultJa = (JSONArray)JSON.toJSON(deviceOnlineEntityList);
		for(int i=0;i<resultJa.size();i++){
			JSONObject resultJo = resultJa.getJSONObject(i);
			resultJo.put("envtempFirstTime",du.formatDateText(resultJo.getTimestamp("envtempFirstTime")));
			resultJo.put("envtempLastTime",du.formatDateText(resultJo.getTimestamp("envtempLastTime")));
		}
		return new Result(ResultCode.SUCCESS,resultJa);
	}

	/**
	 * Rewrites a summary in place for output. deviceRate goes through countRate with its stored
	 * value and 1, eartagRate is recomputed from eartagOnline and eartagTotal, each gets a %
	 * suffix, and updateTime is formatted. A missing deviceRate key throws NullPointerException at
	 * floatValue.
	 */
	public void processReturnResult(JSONObject resultJo) throws ParseException {
		MathUtil mathUtil = new MathUtil();
		DateUtil dateUtil = new DateUtil();
		resultJo.put("deviceRate",mathUtil.countRate(resultJo.getFloat("deviceRate").floatValue(),1) + "%");
		resultJo.put("eartagRate",mathUtil.countRate(resultJo.getIntValue("eartagOnline"),resultJo.getIntValue("eartagTotal"),1) + "%");
		resultJo.put("updateTime",dateUtil.formatDatetimeText(resultJo.getDate("updateTime")));
	}

	/**
	 * Resolves today's farm summary in three steps and stops at the first hit: the cache, then
	 * today's database row, which is then cached, then a fresh computation that is saved and
	 * cached.
	 */
	@Override
	public Result getNowAllStatus(String farmId) throws ParseException {
		DateUtil dateUtil = new DateUtil();

		// 先找缓存
		Map farmAllStatusMap =  cacheService.getFarmAllStatusByFarmId(farmId);
		// An empty map counts as a miss; this check expects a map rather than null.
		if(farmAllStatusMap.size() > 0){ // 如果找到了
			log.info("返回缓存数据.");
			JSONObject resultJo = (JSONObject)JSON.toJSON(farmAllStatusMap);
			processReturnResult(resultJo);
			return new Result(ResultCode.SUCCESS,resultJo);
		}
		/*****************************到这里说明没找到缓存记录****************************************************/
		// 日期，用字符串方式判断
		String todayDateText =  dateUtil.getTodayDateText();
		// 【日期】，存入MySQL时用
		Date todayDate = dateUtil.getTodayMySQLDate();
		// 当前时间，存入数据库时用
		Timestamp timestamp = dateUtil.getTimestamp();
		// The lookup uses the farm and today's text date, while a new row stores today's SQL date
		// in createDate; both refer to the same day.
		EartarFarmAllStatusEntity farmAllStatusEntity = farmAllStatusRepo.getOneByFarmIdAndCreateDate(farmId,todayDateText);
		// 如果数据库中找到了一条记录
		if(farmAllStatusEntity != null){
			// 插入缓存
			cacheService.putFarmAllStatusCache(farmId,farmAllStatusEntity);
			JSONObject resultJo = (JSONObject)JSON.toJSON(farmAllStatusEntity);
			// A database hit is formatted the same way as a cache hit, so callers cannot tell the
			// two sources apart.
			processReturnResult(resultJo);
			return new Result(ResultCode.SUCCESS,resultJo);
		}
		/*****************************到这里说明并没找到对应的数据****************************************************/
		// 从数据库中找设备有效数
		int deviceTotal = getDeviceCancelTotalFromDeviceRegister(farmId);
		// 耳标总数
		int eartagTotal = getEartagRegTotalByFarmId(farmId);
		// 从缓存中找设备在线数
		int deviceOnlineTotal = cacheService.getDeviceOnlineTotal(farmId,todayDateText);
		// 从缓存中找耳标在线数
		int eartagOnlineTotal = cacheService.getEartagOnlineTotal(farmId,todayDateText);
		// 设备掉线数
		int deviceOffline = deviceTotal - deviceOnlineTotal;
		// 设备在线率，保留1位小数（总数为0时记为0）
		BigDecimal deviceRateBd = deviceTotal == 0 ? BigDecimal.ZERO
				: new BigDecimal(deviceOnlineTotal).divide(new BigDecimal(deviceTotal),1, BigDecimal.ROUND_HALF_UP);
		// 耳标在线率，保留1位小数（总数为0时记为0）
		BigDecimal eartagRateBd  = eartagTotal == 0 ? BigDecimal.ZERO
				: new BigDecimal(eartagOnlineTotal).divide(new BigDecimal(eartagTotal),1,BigDecimal.ROUND_HALF_UP);
		// Example: 9 registered devices with 7 online give deviceOffline 2 and a rate of 7/9 =
		// 0.777…, rounded half up at scale 1 to 0.8. Zero eartags skip the division and store 0.
		// These rates are fractions, and deviceOffline turns negative if the online count exceeds
		// the registered total.
		EartarFarmAllStatusEntity newFarmAllStatusEntity = new EartarFarmAllStatusEntity();
		newFarmAllStatusEntity.setDeviceTotal(deviceTotal);
		newFarmAllStatusEntity.setDeviceOnline(deviceOnlineTotal);
		newFarmAllStatusEntity.setDeviceOffline(deviceOffline);
		// bigDecimal转为float型
		newFarmAllStatusEntity.setDeviceRate(Float.parseFloat(deviceRateBd.toString()));
		newFarmAllStatusEntity.setEartagTotal(eartagTotal);
		newFarmAllStatusEntity.setEartagOnline(eartagOnlineTotal);
		newFarmAllStatusEntity.setEartagRate(Float.parseFloat(eartagRateBd.toString()));
		newFarmAllStatusEntity.setFarmId(farmId);
		newFarmAllStatusEntity.setUpdateTime(timestamp);
		// createDate carries today's date and updateTime the timestamp read earlier in this call.
		newFarmAllStatusEntity.setCreateDate(todayDate);
		// 保存到数据库
		farmAllStatusRepo.saveAndFlush(newFarmAllStatusEntity);
		// 插入缓存
		cacheService.putFarmAllStatusCache(farmId,newFarmAllStatusEntity);
		// The saved entity is also the one placed in the cache, so the cache and the database
		// start with the same values.
		JSONObject resultJo = (JSONObject)JSON.toJSON(newFarmAllStatusEntity);
		processReturnResult(resultJo);
		return new Result(ResultCode.SUCCESS,resultJo);
	}

	/**
	 * Returns one point per stored daily summary between the past date and today, with time from
	 * createDate and value from deviceOnline. Days without a stored summary are absent, and an
	 * empty range gives success with an empty array.
	 */
	@Override
	public Result listManyDaysAllStatus(String farmId, Integer days) throws ParseException {
		DateUtil dateUtil = new DateUtil();
		// 获取days天前的日期字符串
		String pastDate = dateUtil.getPastDate(days);
		// 今天日期字符串
		String todayDate = dateUtil.getTodayDateText();
		List<EartarFarmAllStatusEntity> FarmAllStatusEntityList = farmAllStatusRepo.getOneByFarmIdAndCreateDateAndPastDate(farmId,pastDate,todayDate);
		JSONArray dataJa = new JSONArray();
		for(EartarFarmAllStatusEntity farmAllStatusEntity:FarmAllStatusEntityList){
			JSONObject newJo = new JSONObject();
			dataJa.add(newJo);
			// createDate is rendered through formatDateText, so each point's label is the
			// summary's day.
			newJo.put("time",dateUtil.formatDateText(farmAllStatusEntity.getCreateDate()));
			newJo.put("value",farmAllStatusEntity.getDeviceOnline());
		}
		return new Result(ResultCode.SUCCESS,dataJa);
	}


	/**
	 * Uses the same first-cell parse of the device count query as getEffectiveDeviceSum, with the
	 * same exceptions on an empty list or a null cell.
	 */
	private int getDeviceCancelTotalFromDeviceRegister(String farmId) {
		List<Object[]> deviceRegList = deviceRegisterRepo.getDeviceCountByFarmId(farmId);
		Object[] deviceRegObj = deviceRegList.get(0);
		int deviceTotal =  Integer.parseInt(deviceRegObj[0].toString());
		return deviceTotal;
	}

	/**
	 * Parses the first cell of the farm's eartag count query as an int. An empty result throws
	 * IndexOutOfBoundsException, and a null cell throws NullPointerException.
	 */
	public Integer getEartagRegTotalByFarmId(String farmId) {
		int eartagTotal = 0;

		List<Object[]> eartagRegList = eartagRegisterRepo.getEartagCountByFarmId(farmId);
		Object[] eartagRegObj = eartagRegList.get(0);
		return Integer.parseInt(eartagRegObj[0].toString());
	}
}

/*
 * Serves read queries over ear-tag records for a farm: raw data flow readings, registration
 * records, daily online counts and farm-wide status, each wrapped in a Result. The paged methods
 * build a JPA Specification from whichever filters are non-blank, AND them together and order by
 * id descending. They run it through a repository with a page request and copy the page metadata
 * plus a chosen field list into a fastjson object. The trend methods compute a date window with
 * DateUtil, call a named repository query and turn each row into a time/value pair. Several of
 * them answer an empty query with a failure Result carrying a BizConst code rather than an empty
 * success.
 */
package com.selrivik.eartag.service.impl;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.selrivik.eartag.dao.entity.EartagDataEntity;
import com.selrivik.eartag.dao.entity.EartagDeviceEartagCountEntity;
import com.selrivik.eartag.dao.entity.EartagEartagOnlineEntity;
import com.selrivik.eartag.dao.entity.EartagEartagRegisterEntity;
import com.selrivik.eartag.dao.entity.EartarFarmAllStatusEntity;
import com.selrivik.eartag.dao.repo.EartagDataRepo;
import com.selrivik.eartag.dao.repo.EartagDeviceEartagCountRepo;
import com.selrivik.eartag.dao.repo.EartagEartagOnlineRepo;
import com.selrivik.eartag.dao.repo.EartagEartagRegisterRepo;
import com.selrivik.eartag.dao.repo.EartarFarmAllStatusRepo;
import com.selrivik.eartag.service.IEartagManageService;
import com.selrivik.eartag.utils.BizConst;
import com.selrivik.eartag.utils.DateUtil;
import com.selrivik.eartag.utils.JSONUtil;
import com.selrivik.eartag.vo.Result;
import com.selrivik.eartag.vo.ResultCode;

import java.io.Serializable;
import java.sql.Date;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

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
 * Spring creates one shared instance; every method keeps its working data in locals, so the only
 * state shared between calls is the injected repositories.
 */
@Service
public class EartagManageServiceImpl implements IEartagManageService {
	/**
	 * Used only by the methods that log their computed date window before querying.
	 */
	private static final Logger log = LoggerFactory.getLogger(EartagManageServiceImpl.class);

	/**
	 * Source for the registration listing and the single-tag registration lookup.
	 */
	@Autowired
	private EartagEartagRegisterRepo eartagRegisterRepo;

	/**
	 * Backs every flow query, both the Specification-based pagers and the named "today" queries.
	 */
	@Autowired
	private EartagDataRepo eartagDataRepo;

	/**
	 * Queried both through Specifications (paged records) and through named queries by farm or
	 * earmark and date range.
	 */
	@Autowired
	private EartagEartagOnlineRepo eartagOnlineRepo;

	/**
	 * Supplies the per-day farm rows behind the two farm-wide trend methods.
	 */
	@Autowired
	private EartarFarmAllStatusRepo farmAllStatusRepo;

	/**
	 * Used only by the device lookup for one earmark on one date.
	 */
	@Autowired
	private EartagDeviceEartagCountRepo deviceEartagCountRepo;

	/**
	 * Pages through raw tag readings, filtered by any mix of farm, earmark, exact creation date
	 * and device code, highest id first. Blank or null filters are left out, so calling with all
	 * four blank pages through every row. pageNo is 1-based: pageNo 3 with pageSize 20 becomes
	 * page index 2, rows 41 to 60 of the ordered result. Spring's PageRequest rejects an index
	 * below zero or a size below one with an IllegalArgumentException, so pageNo must be at least
	 * 1.
	 */
	@Override
	public Result listAllEartagFlow(String farmId, String createDate, String deviceCode, String earmark, Integer pageNo,
			Integer pageSize) throws ParseException {
		// The intersection cast makes the lambda Serializable as well as a Specification; it
		// captures the method arguments and runs each time Spring Data builds a query from it.
		Specification<EartagDataEntity> sf = (Specification<EartagDataEntity> & Serializable) (root, criteriaQuery,
				criteriaBuilder) -> {
			List<Predicate> predList = new ArrayList<>();

			// trim() is only used for the blank test; the untrimmed value is what gets compared,
			// so surrounding spaces must match the stored data exactly.
			if (null != farmId && farmId.trim().length() > 0) {
				predList.add(criteriaBuilder.equal(root.get("farmId").as(String.class), farmId));
			}

			if (null != earmark && earmark.trim().length() > 0) {
				predList.add(criteriaBuilder.equal(root.get("earmark").as(String.class), earmark));
			}

			// The date text becomes epoch millis through DateUtil and is wrapped as java.sql.Date,
			// so the column must equal that instant; text that fails to parse is printed and the
			// date filter is dropped, widening the result instead of failing the call.
			if (null != createDate && createDate.trim().length() > 0) {
				try {
					predList.add(
							criteriaBuilder.equal(root.get("createDate").as(Date.class),
									new Date(new DateUtil().parseDateTextToLong(createDate))));
				} catch (ParseException e) {
					e.printStackTrace();
				}
			}
			if (null != deviceCode && deviceCode.trim().length() > 0) {
				// The device code is matched against the entity's "device" attribute.
				predList.add(criteriaBuilder.equal(root.get("device").as(String.class), deviceCode));
			}

			Predicate[] pred = new Predicate[predList.size()];

			// With no predicates collected, CriteriaBuilder.and of an empty array is a conjunction
			// that is always true, so no filters means no restriction.
			Predicate and = criteriaBuilder.and(predList.toArray(pred));
			criteriaQuery.where(and);

			List<Order> orders = new ArrayList<>();

			// The Pageable below carries no Sort, so the ordering of every page comes from this
			// id-descending rule.
			orders.add(criteriaBuilder.desc(root.get("id")));

			// Returns the combined restriction for Spring Data to apply; where and orderBy have
			// already been set on the same query object.
			return criteriaQuery.orderBy(orders).getRestriction();
		};
		// Converts the 1-based page number from the caller to Spring's 0-based index.
		Pageable pageable = PageRequest.of(pageNo - 1, pageSize);
		Page<EartagDataEntity> pageEartagData = this.eartagDataRepo.findAll(sf, pageable);
		JSONObject outDataJo = new JSONObject();
		// The metadata keys mirror Spring's Page accessors, so the client sees the same shape a
		// serialized Page would have.
		outDataJo.put("pageable", pageEartagData.getPageable());
		outDataJo.put("last", pageEartagData.isLast());
		outDataJo.put("totalElements", pageEartagData.getTotalElements());
		outDataJo.put("totalPages", pageEartagData.getTotalPages());
		outDataJo.put("number", pageEartagData.getNumber());
		outDataJo.put("size", pageEartagData.getSize());
		outDataJo.put("sort", pageEartagData.getSort());
		outDataJo.put("numberOfElements", pageEartagData.getNumberOfElements());
		outDataJo.put("first", pageEartagData.isFirst());
		outDataJo.put("empty", pageEartagData.isEmpty());
		List<EartagDataEntity> dataEntityList = pageEartagData.getContent();
		JSONArray outJa = new JSONArray();
		// The array is put into the result before it is filled; the JSONObject keeps the
		// reference, so rows added in the loop still appear in the output.
		outDataJo.put("content", outJa);
		// One DateUtil per call, reused for every row's timestamp formatting.
		DateUtil dateUtil = new DateUtil();
		for (EartagDataEntity eartagDataEntity : dataEntityList) {
			JSONObject outJo = new JSONObject();
			outJa.add(outJo);
			outJo.put("id", eartagDataEntity.getId());
			outJo.put("cmdHeader", eartagDataEntity.getCmdHeader());
			outJo.put("device", eartagDataEntity.getDevice());
			outJo.put("earmark", eartagDataEntity.getEarmark());
			outJo.put("bat", eartagDataEntity.getBat());
			outJo.put("earTemp", eartagDataEntity.getEarTemp());
			outJo.put("earTemp1", eartagDataEntity.getEarTemp1());
			outJo.put("envTemp", eartagDataEntity.getEnvTemp());
			outJo.put("envTemp1", eartagDataEntity.getEnvTemp1());
			outJo.put("act", eartagDataEntity.getAct());
			outJo.put("act1", eartagDataEntity.getAct1());
			outJo.put("signal1", eartagDataEntity.getSignal1());
			outJo.put("askTime", eartagDataEntity.getAskTime());
			outJo.put("other", eartagDataEntity.getOther());
			// Only addTime is turned into datetime text; createDate is put as the raw value and
			// left to the JSON serializer.
			outJo.put("addTime", dateUtil.formatDatetimeText(eartagDataEntity.getAddTime()));
			outJo.put("createDate", eartagDataEntity.getCreateDate());
			outJo.put("farmId", eartagDataEntity.getFarmId());
		}
		// An empty page still returns SUCCESS, with "empty" true and an empty content array.
		return new Result(ResultCode.SUCCESS, outDataJo);
	}

	/**
	 * Returns one time/value point per farm status row between the date DateUtil computes for days
	 * back and today, value being the row's eartagOnline figure and time its createDate as date
	 * text. An empty list still yields SUCCESS with an empty array.
	 */
	@Override
	public Result listManyEartagOnlineStatus(String farmId, Integer days) throws ParseException {
		DateUtil dateUtil = new DateUtil();
		// Both window ends are date text handed to the repository query as strings; how the bounds
		// are applied is up to that query.
		String pastDate = dateUtil.getPastDate(days);
		String todayDate = dateUtil.getTodayDateText();
		List<EartarFarmAllStatusEntity> FarmAllStatusEntityList = farmAllStatusRepo
				.getOneByFarmIdAndCreateDateAndPastDate(farmId, pastDate, todayDate);

		JSONArray dataJa = new JSONArray();
		for (EartarFarmAllStatusEntity farmAllStatusEntity : FarmAllStatusEntityList) {
			JSONObject newJo = new JSONObject();
			dataJa.add(newJo);
			newJo.put("time", dateUtil.formatDateText(farmAllStatusEntity.getCreateDate()));
			newJo.put("value", farmAllStatusEntity.getEartagOnline());
		}
		return new Result(ResultCode.SUCCESS, dataJa);
	}

	/**
	 * Pages through registration records with optional farm, earmark, status and type filters and
	 * a creation-date range whose ends are inclusive. Each bound is independent: only startDate
	 * gives everything from that day on, only endDate everything up to it, neither gives all
	 * dates. Paging follows the same 1-based rule and id-descending order as the flow listing.
	 */
	@Override
	public Result listAllEartagRegister(String farmId, String earmark, Integer activeStatus, Integer liveStatus,
			Integer registerType, String startDate, String endDate, Integer pageNo, Integer pageSize)
			throws ParseException {
		Specification<EartagEartagRegisterEntity> sf = (Specification<EartagEartagRegisterEntity> & Serializable) (root,
				criteriaQuery, criteriaBuilder) -> {
			List<Predicate> predList = new ArrayList<>();

			if (null != farmId && farmId.trim().length() > 0) {
				predList.add(criteriaBuilder.equal(root.get("farmId").as(String.class), farmId));
			}

			if (null != earmark && earmark.trim().length() > 0) {
				predList.add(criteriaBuilder.equal(root.get("earmark").as(String.class), earmark));
			}
			// Integer filters use a null test instead of a blank test, so 0 is a real filter value
			// and only null skips the filter.
			if (null != activeStatus) {
				predList.add(criteriaBuilder.equal(root.get("activeStatus").as(Integer.class), activeStatus));
			}

			if (null != liveStatus) {
				predList.add(criteriaBuilder.equal(root.get("liveStatus").as(Integer.class), liveStatus));
			}
			if (null != registerType) {
				predList.add(criteriaBuilder.equal(root.get("registerType").as(Integer.class), registerType));
			}
			// Both bounds compare against the same createDate attribute; if startDate is after
			// endDate the two predicates together match nothing.
			if (null != startDate && startDate.trim().length() > 0) {
				try {
					predList.add(
							criteriaBuilder.greaterThanOrEqualTo(root.get("createDate").as(Date.class),
									new Date(new DateUtil().parseDateTextToLong(startDate))));
				} catch (ParseException e) {
					e.printStackTrace();
				}
			}
			// A bound whose text fails to parse is printed and dropped, leaving the range open on
			// that side.
			if (null != endDate && endDate.trim().length() > 0) {
				try {
					predList.add(criteriaBuilder.lessThanOrEqualTo(root.get("createDate").as(Date.class),
							new Date(new DateUtil().parseDateTextToLong(endDate))));
				} catch (ParseException e) {
					e.printStackTrace();
				}
			}

			Predicate[] pred = new Predicate[predList.size()];

			Predicate and = criteriaBuilder.and(predList.toArray(pred));
			criteriaQuery.where(and);

			List<Order> orders = new ArrayList<>();

			orders.add(criteriaBuilder.desc(root.get("id")));

			return criteriaQuery.orderBy(orders).getRestriction();
		};
		Pageable pageable = PageRequest.of(pageNo - 1, pageSize);
		Page<EartagEartagRegisterEntity> eartagRegisterPage = this.eartagRegisterRepo.findAll(sf, pageable);
		JSONObject outDataJo = new JSONObject();
		List<EartagEartagRegisterEntity> eartagRegisterEntityList = eartagRegisterPage.getContent();
		JSONArray outJa = new JSONArray();
		// Here the content array is filled first and the metadata added afterwards; the key order
		// differs from the flow pager but the set of keys is the same.
		outDataJo.put("content", outJa);
		DateUtil dateUtil = new DateUtil();
		for (EartagEartagRegisterEntity eartagRegisterEntity : eartagRegisterEntityList) {
			JSONObject outJo = new JSONObject();
			outJa.add(outJo);
			outJo.put("id", eartagRegisterEntity.getId());
			outJo.put("earmark", eartagRegisterEntity.getEarmark());
			// First, last, register and active times become datetime text, while createDate goes
			// out as the raw value.
			outJo.put("firstTime", dateUtil.formatDatetimeText(eartagRegisterEntity.getFirstTime()));
			outJo.put("lastTime", dateUtil.formatDatetimeText(eartagRegisterEntity.getLastTime()));
			outJo.put("firstDevice", eartagRegisterEntity.getFirstDevice());
			outJo.put("belongDevice", eartagRegisterEntity.getBelongDevice());
			outJo.put("lastDevice", eartagRegisterEntity.getLastDevice());
			outJo.put("registerTime", dateUtil.formatDatetimeText(eartagRegisterEntity.getRegisterTime()));
			outJo.put("registerType", eartagRegisterEntity.getRegisterType());
			outJo.put("remark", eartagRegisterEntity.getRemark());
			outJo.put("farmId", eartagRegisterEntity.getFarmId());
			outJo.put("activeStatus", eartagRegisterEntity.getActiveStatus());
			outJo.put("activeTime", dateUtil.formatDatetimeText(eartagRegisterEntity.getActiveTime()));
			outJo.put("liveStatus", eartagRegisterEntity.getLiveStatus());
			outJo.put("createDate", eartagRegisterEntity.getCreateDate());
		}
		outDataJo.put("pageable", eartagRegisterPage.getPageable());
		outDataJo.put("last", eartagRegisterPage.isLast());
		outDataJo.put("totalElements", eartagRegisterPage.getTotalElements());
		outDataJo.put("totalPages", eartagRegisterPage.getTotalPages());
		outDataJo.put("number", eartagRegisterPage.getNumber());
		outDataJo.put("size", eartagRegisterPage.getSize());
		outDataJo.put("sort", eartagRegisterPage.getSort());
		outDataJo.put("numberOfElements", eartagRegisterPage.getNumberOfElements());
		outDataJo.put("first", eartagRegisterPage.isFirst());
		outDataJo.put("empty", eartagRegisterPage.isEmpty());

		return new Result(ResultCode.SUCCESS, outDataJo);
	}

	/**
	 * Looks up the device count rows for one earmark and one date text and serializes them
	 * wholesale with fastjson. Only a null list takes the failure branch; an empty list passes the
	 * check and comes back as SUCCESS with an empty array.
	 */
	@Override
	public Result listEartagDeviceByEarmarkAndAddDate(String earmark, String addDate) {
		List<EartagDeviceEartagCountEntity> deviceEartagCountEntityList = deviceEartagCountRepo
				.getOnlineEartagDeviceByEarmarkAndAddDate(earmark, addDate);
		if (deviceEartagCountEntityList != null) {
			return new Result(ResultCode.SUCCESS, JSON.toJSON(deviceEartagCountEntityList));
		} else {
			return new Result(BizConst.CODE_DEVICE_EARTAG_COUNT_NO_EXIST, "该设备下暂无任何耳标上传数据.", false);
		}
	}

	/**
	 * Dispatches on showMode: 1 gives the paged record listing, any other value gives the chart
	 * form for the same farm and date. showMode is unboxed for the comparison, so it must not be
	 * null or a NullPointerException is thrown. pageNo and pageSize are only used in record mode.
	 */
	@Override
	public Result listOnlineEartagCount(String farmId, String addDate, Integer pageNo, Integer pageSize,
			Integer showMode) throws ParseException {
		if (showMode==1) {
			return listEartagOnlineInRecords(farmId, addDate, pageNo, pageSize);
		} else {
			return getEartagOnlineInChart(farmId, addDate);
		} 
		
	} 

	/**
	 * Builds a chart series from the farm's online rows for one date, one point per row, with
	 * "time" filled from the row's earmark and "value" from its total. A non-empty list is needed
	 * for success; an empty one returns the online-not-found business code.
	 */
	private Result getEartagOnlineInChart(String farmId, String addDate) throws ParseException {
		List<EartagEartagOnlineEntity> eartagOnlineEntityList = eartagOnlineRepo.getEartagOnlineByFarmIdAndDate(farmId,
				addDate);
		if (eartagOnlineEntityList.size() > 0) {
			JSONArray dataJa = new JSONArray();
			for (EartagEartagOnlineEntity eartagOnlineEntity : eartagOnlineEntityList) {
				JSONObject newJo = new JSONObject();
				newJo.put("time", eartagOnlineEntity.getEarmark());
				newJo.put("value", eartagOnlineEntity.getTotal());
				dataJa.add(newJo);
			}
			return new Result(ResultCode.SUCCESS, dataJa);
		} else {
			return new Result(BizConst.CODE_EARTAG_ONLINE_NO_EXIST, "该耳标暂无在线统计信息.", false);
		}
	}

	/**
	 * Pages through the online rows for one farm and one day, both filters optional, with the same
	 * 1-based paging and id-descending order as the flow pager. The day filter here is on the
	 * entity's addDate attribute, not createDate.
	 */
	private Result listEartagOnlineInRecords(String farmId, String addDate, Integer pageNo, Integer pageSize)
			throws ParseException {
		System.out.println("# addDate>>"+addDate);
		System.out.println("# farmId>>"+farmId);
		System.out.println("# pageNo>>"+pageNo);
		System.out.println("# pageSize>>"+pageSize);
		Specification<EartagEartagOnlineEntity> sf = (Specification<EartagEartagOnlineEntity> & Serializable) (root, criteriaQuery,
				criteriaBuilder) -> {
			List<Predicate> predList = new ArrayList<>();

			if (null != farmId && farmId.trim().length() > 0) {
				predList.add(criteriaBuilder.equal(root.get("farmId").as(String.class), farmId));
			}

			// Unparseable date text is printed and the day filter dropped, so the page then spans
			// every day for the farm.
			if (null != addDate && addDate.trim().length() > 0) {
				try {
					predList.add(
							criteriaBuilder.equal(root.get("addDate").as(Date.class),
									new Date(new DateUtil().parseDateTextToLong(addDate))));
				} catch (ParseException e) {
					e.printStackTrace();
				}
			}

			Predicate[] pred = new Predicate[predList.size()];

			Predicate and = criteriaBuilder.and(predList.toArray(pred));
			criteriaQuery.where(and);

			List<Order> orders = new ArrayList<>();

			orders.add(criteriaBuilder.desc(root.get("id")));

			return criteriaQuery.orderBy(orders).getRestriction();
		};
		Pageable pageable = PageRequest.of(pageNo - 1, pageSize);
		Page<EartagEartagOnlineEntity> pageEartagOnline = this.eartagOnlineRepo.findAll(sf, pageable);
		JSONObject outDataJo = new JSONObject();
		outDataJo.put("pageable", pageEartagOnline.getPageable());
		outDataJo.put("last", pageEartagOnline.isLast());
		outDataJo.put("totalElements", pageEartagOnline.getTotalElements());
		outDataJo.put("totalPages", pageEartagOnline.getTotalPages());
		outDataJo.put("number", pageEartagOnline.getNumber());
		outDataJo.put("size", pageEartagOnline.getSize());
		outDataJo.put("sort", pageEartagOnline.getSort());
		outDataJo.put("numberOfElements", pageEartagOnline.getNumberOfElements());
		outDataJo.put("first", pageEartagOnline.isFirst());
		outDataJo.put("empty", pageEartagOnline.isEmpty());
		List<EartagEartagOnlineEntity> eartagOnlineEntityList = pageEartagOnline.getContent();
		JSONArray outJa = new JSONArray();
		outDataJo.put("content", outJa);
		DateUtil dateUtil = new DateUtil();
		// Each row carries the online count as total plus first and last seen times as datetime
		// text; addDate is put as the raw value.
		for (EartagEartagOnlineEntity eartagOnlineEntity : eartagOnlineEntityList) {
			JSONObject outJo = new JSONObject();
			outJa.add(outJo);
			outJo.put("id", eartagOnlineEntity.getId());
			outJo.put("earmark", eartagOnlineEntity.getEarmark());
			outJo.put("total", eartagOnlineEntity.getTotal());
			outJo.put("firstTime", dateUtil.formatDatetimeText(eartagOnlineEntity.getFirstTime()));
			outJo.put("lastTime", dateUtil.formatDatetimeText(eartagOnlineEntity.getLastTime()));
			outJo.put("envTemp", eartagOnlineEntity.getEnvTemp());
			outJo.put("eartagTemp", eartagOnlineEntity.getEartagTemp());
			outJo.put("addDate", eartagOnlineEntity.getAddDate());
			outJo.put("farmId", eartagOnlineEntity.getFarmId());
		}
		return new Result(ResultCode.SUCCESS, outDataJo);
	}

	/**
	 * Produces the same time/value series as listManyEartagOnlineStatus, from the same repository
	 * call with the same window arguments, so a change to one should be checked against the other.
	 */
	@Override
	public Result listEartagOnlineAllStatus(String farmId, Integer days) throws ParseException {
		DateUtil dateUtil = new DateUtil();
		String pastDate = dateUtil.getPastDate(days);
		String todayDate = dateUtil.getTodayDateText();
		List<EartarFarmAllStatusEntity> FarmAllStatusEntityList = farmAllStatusRepo
				.getOneByFarmIdAndCreateDateAndPastDate(farmId, pastDate, todayDate);

		JSONArray dataJa = new JSONArray();
		for (EartarFarmAllStatusEntity farmAllStatusEntity : FarmAllStatusEntityList) {
			JSONObject newJo = new JSONObject();
			dataJa.add(newJo);
			newJo.put("time", dateUtil.formatDateText(farmAllStatusEntity.getCreateDate()));
			newJo.put("value", farmAllStatusEntity.getEartagOnline());
		}
		return new Result(ResultCode.SUCCESS, dataJa);
	}

	/**
	 * Returns a 0/1 presence series for one earmark over pastDays: for every date DateUtil lists
	 * for that window, value is 1 when the tag has an online row on that day and 0 otherwise. If
	 * the repository finds no rows at all in the window, the call fails with the online-not-found
	 * code instead of returning an all-zero series.
	 */
	@Override
	public Result listEartagOnlineStatusByEarmarkAndDate(String earmark, Integer pastDays) throws ParseException {
		DateUtil du = new DateUtil();
		String todayDateText = du.getTodayDateText();
		String startDateText = du.getPastDate(pastDays);
		log.info("<listEartagOnlineStatusByEarmarkAndDate> startDateText>>" + startDateText);
		log.info("<listEartagOnlineStatusByEarmarkAndDate> todayDateText>>" + todayDateText);
		List<EartagEartagOnlineEntity> eartagOnlineEntityList = eartagOnlineRepo.getEartagOnlineByEarmarkAndDate(
				earmark, startDateText, todayDateText);
		if (eartagOnlineEntityList.size() > 0) { 
			JSONArray dataJa = new JSONArray();
			// The x-axis comes from DateUtil, not from the rows, so days without data still appear
			// as points.
			List<String> pastDateList = du.getPastIntervalsASC(pastDays);
			for (String pastDayDate : pastDateList) {
				JSONObject newJo = new JSONObject();
				dataJa.add(newJo);
				newJo.put("time", pastDayDate);
				boolean isFound = false;
				// Scans all rows for each date, so the cost grows with days times rows; the first
				// match wins and further rows for the same day change nothing.
				for (EartagEartagOnlineEntity eartagOnlineEntity : eartagOnlineEntityList) {
					// The date text is parsed back to a Date and compared by instant, so a row
					// matches only if its addDate holds exactly the instant parseDate yields.
					// Example: with three listed dates and a row matching only the second, the
					// values come out 0, 1, 0.
					int compareTo = du.parseDate(pastDayDate).compareTo(eartagOnlineEntity.getAddDate());
					if (compareTo == 0) {
						newJo.put("value", 1);
						isFound = true;
						break;
					}
				}
				// The flag ensures a day with no matching row still gets a value key, set to 0.
				if (!isFound) {
					newJo.put("value", 0);
				}
			}

			return new Result(ResultCode.SUCCESS, dataJa); 
		} else {
			return new Result(BizConst.CODE_EARTAG_ONLINE_NO_EXIST, "该耳标暂无在线统计信息.", false);
		}
	}

	/**
	 * Pages through tag readings for one earmark, with optional creation date and device code,
	 * highest id first. No date is filled in by default: with createDate blank, rows from every
	 * day are included. Output shape and 1-based paging match listAllEartagFlow, without the farm
	 * filter.
	 */
	@Override
	public Result listEartagFlowByEarmarkAndTodayInPager(String earmark, Integer pageNo, Integer pageSize,
			String createDate, String deviceCode) throws ParseException {
		System.out.println("earmark>>"+earmark);
		System.out.println("pageNo>>"+pageNo);
		System.out.println("pageSize>>"+pageSize);
		System.out.println("createDate>>"+createDate);
		System.out.println("deviceCode>>"+deviceCode); 
		Specification<EartagDataEntity> sf = (Specification<EartagDataEntity> & Serializable) (root, criteriaQuery,
				criteriaBuilder) -> {
			List<Predicate> predList = new ArrayList<>();

			if (null != earmark && earmark.trim().length() > 0) {
				predList.add(criteriaBuilder.equal(root.get("earmark").as(String.class), earmark));
			}

			if (null != createDate && createDate.trim().length() > 0) {
				try {
					predList.add(
							criteriaBuilder.equal(root.get("createDate").as(Date.class),
									new Date(new DateUtil().parseDateTextToLong(createDate))));
				} catch (ParseException e) {
					e.printStackTrace();
				}
			}
			if (null != deviceCode && deviceCode.trim().length() > 0) {
				predList.add(criteriaBuilder.equal(root.get("device").as(String.class), deviceCode));
			}

			Predicate[] pred = new Predicate[predList.size()];

			Predicate and = criteriaBuilder.and(predList.toArray(pred));
			criteriaQuery.where(and);

			List<Order> orders = new ArrayList<>();

			orders.add(criteriaBuilder.desc(root.get("id")));

			return criteriaQuery.orderBy(orders).getRestriction();
		};
		Pageable pageable = PageRequest.of(pageNo - 1, pageSize);
		Page<EartagDataEntity> pageEartagData = this.eartagDataRepo.findAll(sf, pageable);
		JSONObject outDataJo = new JSONObject();
		outDataJo.put("pageable", pageEartagData.getPageable());
		outDataJo.put("last", pageEartagData.isLast());
		outDataJo.put("totalElements", pageEartagData.getTotalElements());
		outDataJo.put("totalPages", pageEartagData.getTotalPages());
		outDataJo.put("number", pageEartagData.getNumber());
		outDataJo.put("size", pageEartagData.getSize());
		outDataJo.put("sort", pageEartagData.getSort());
		outDataJo.put("numberOfElements", pageEartagData.getNumberOfElements());
		outDataJo.put("first", pageEartagData.isFirst());
		outDataJo.put("empty", pageEartagData.isEmpty());
		List<EartagDataEntity> dataEntityList = pageEartagData.getContent();
		System.out.println("## dataEntityList.size>>"+dataEntityList.size());
		JSONArray outJa = new JSONArray();
		outDataJo.put("content", outJa);
		DateUtil dateUtil = new DateUtil();
		for (EartagDataEntity eartagDataEntity : dataEntityList) {
			JSONObject outJo = new JSONObject();
			outJa.add(outJo);
			outJo.put("id", eartagDataEntity.getId());
			outJo.put("cmdHeader", eartagDataEntity.getCmdHeader());
			outJo.put("device", eartagDataEntity.getDevice());
			outJo.put("earmark", eartagDataEntity.getEarmark());
			outJo.put("bat", eartagDataEntity.getBat());
			outJo.put("earTemp", eartagDataEntity.getEarTemp());
			outJo.put("earTemp1", eartagDataEntity.getEarTemp1());
			outJo.put("envTemp", eartagDataEntity.getEnvTemp());
			outJo.put("envTemp1", eartagDataEntity.getEnvTemp1());
			outJo.put("act", eartagDataEntity.getAct());
			outJo.put("act1", eartagDataEntity.getAct1());
			outJo.put("signal1", eartagDataEntity.getSignal1());
			outJo.put("askTime", eartagDataEntity.getAskTime());
			outJo.put("other", eartagDataEntity.getOther());
			outJo.put("addTime", dateUtil.formatDatetimeText(eartagDataEntity.getAddTime()));
			outJo.put("createDate", eartagDataEntity.getCreateDate());
			outJo.put("farmId", eartagDataEntity.getFarmId());
		}
		return new Result(ResultCode.SUCCESS, outDataJo);
	}
	
	/**
	 * Builds the same query and output as the earmark pager above, with the parameters in a
	 * different order. Every filter is optional, so only non-blank arguments narrow the page.
	 */
	@Override
	public Result listEartagFlowByDeviceCodeAndEarmarkAndTodayInPager(String earmark, String deviceCode, String createDate,Integer pageNo, Integer pageSize)
			throws ParseException {
		Specification<EartagDataEntity> sf = (Specification<EartagDataEntity> & Serializable) (root, criteriaQuery,
				criteriaBuilder) -> {
			List<Predicate> predList = new ArrayList<>();
			if (null != earmark && earmark.trim().length() > 0) {
				predList.add(criteriaBuilder.equal(root.get("earmark").as(String.class), earmark));
			}
			if (null != deviceCode && deviceCode.trim().length() > 0) {
				predList.add(criteriaBuilder.equal(root.get("device").as(String.class), deviceCode));
			}
			if (null != createDate && createDate.trim().length() > 0) {
				try {
					predList.add(
							criteriaBuilder.equal(root.get("createDate").as(Date.class),
									new Date(new DateUtil().parseDateTextToLong(createDate))));
				} catch (ParseException e) {
					e.printStackTrace();
				}
			}

			Predicate[] pred = new Predicate[predList.size()];

			Predicate and = criteriaBuilder.and(predList.toArray(pred));
			criteriaQuery.where(and);

			List<Order> orders = new ArrayList<>();

			orders.add(criteriaBuilder.desc(root.get("id")));

			return criteriaQuery.orderBy(orders).getRestriction();
		};
		Pageable pageable = PageRequest.of(pageNo - 1, pageSize);
		Page<EartagDataEntity> pageEartagData = this.eartagDataRepo.findAll(sf, pageable);
		JSONObject outDataJo = new JSONObject();
		outDataJo.put("pageable", pageEartagData.getPageable());
		outDataJo.put("last", pageEartagData.isLast());
		outDataJo.put("totalElements", pageEartagData.getTotalElements());
		outDataJo.put("totalPages", pageEartagData.getTotalPages());
		outDataJo.put("number", pageEartagData.getNumber());
		outDataJo.put("size", pageEartagData.getSize());
		outDataJo.put("sort", pageEartagData.getSort());
		outDataJo.put("numberOfElements", pageEartagData.getNumberOfElements());
		outDataJo.put("first", pageEartagData.isFirst());
		outDataJo.put("empty", pageEartagData.isEmpty());
		List<EartagDataEntity> dataEntityList = pageEartagData.getContent();
		JSONArray outJa = new JSONArray();
		outDataJo.put("content", outJa);
		DateUtil dateUtil = new DateUtil();
		for (EartagDataEntity eartagDataEntity : dataEntityList) {
			JSONObject outJo = new JSONObject();
			outJa.add(outJo);
			outJo.put("id", eartagDataEntity.getId());
			outJo.put("cmdHeader", eartagDataEntity.getCmdHeader());
			outJo.put("device", eartagDataEntity.getDevice());
			outJo.put("earmark", eartagDataEntity.getEarmark());
			outJo.put("bat", eartagDataEntity.getBat());
			outJo.put("earTemp", eartagDataEntity.getEarTemp());
			outJo.put("earTemp1", eartagDataEntity.getEarTemp1());
			outJo.put("envTemp", eartagDataEntity.getEnvTemp());
			outJo.put("envTemp1", eartagDataEntity.getEnvTemp1());
			outJo.put("act", eartagDataEntity.getAct());
			outJo.put("act1", eartagDataEntity.getAct1());
			outJo.put("signal1", eartagDataEntity.getSignal1());
			outJo.put("askTime", eartagDataEntity.getAskTime());
			outJo.put("other", eartagDataEntity.getOther());
			outJo.put("addTime", dateUtil.formatDatetimeText(eartagDataEntity.getAddTime()));
			outJo.put("createDate", eartagDataEntity.getCreateDate());
			outJo.put("farmId", eartagDataEntity.getFarmId());
		}
		return new Result(ResultCode.SUCCESS, outDataJo);
	}
	
	/**
	 * Filters like the method above but shapes the output differently: the whole Page is
	 * serialized by fastjson and parsed back into a JSONObject, so every property of the page and
	 * of each entity appears rather than a chosen list. The addDate argument is matched against
	 * the createDate attribute.
	 */
	@Override
	public Result listEartagFlowByDeviceCodeAndEarmarkAndDateInPager(String earmark, String deviceCode, String addDate,Integer pageNo, Integer pageSize)
			throws ParseException {
		Specification<EartagDataEntity> sf = (Specification<EartagDataEntity> & Serializable) (root, criteriaQuery,
				criteriaBuilder) -> {
			List<Predicate> predList = new ArrayList<>();
			if (null != earmark && earmark.trim().length() > 0) {
				predList.add(criteriaBuilder.equal(root.get("earmark").as(String.class), earmark));
			}
			if (null != deviceCode && deviceCode.trim().length() > 0) {
				predList.add(criteriaBuilder.equal(root.get("device").as(String.class), deviceCode));
			}
			if (null != addDate && addDate.trim().length() > 0) {
				try {
					predList.add(
							criteriaBuilder.equal(root.get("createDate").as(Date.class),
									new Date(new DateUtil().parseDateTextToLong(addDate))));
				} catch (ParseException e) {
					e.printStackTrace();
				}
			}

			Predicate[] pred = new Predicate[predList.size()];

			Predicate and = criteriaBuilder.and(predList.toArray(pred));
			criteriaQuery.where(and);

			List<Order> orders = new ArrayList<>();

			orders.add(criteriaBuilder.desc(root.get("id")));

			return criteriaQuery.orderBy(orders).getRestriction();
		};
		Pageable pageable = PageRequest.of(pageNo - 1, pageSize);
		Page<EartagDataEntity> pageEartagData = eartagDataRepo.findAll(sf, pageable);
		DateUtil dateUtil = new DateUtil();
		// The round trip through a JSON string turns the Page into plain JSON so its content rows
		// can be edited in place.
		JSONObject pageJo = JSONObject.parseObject(JSONObject.toJSONString(pageEartagData));
		JSONArray contentJa = pageJo.getJSONArray("content");
		for (int i = 0; i < contentJa.size(); i++) {
			JSONObject contentJo = contentJa.getJSONObject(i);
			// getDate reads back the value fastjson wrote for the entity's addTime, and the key is
			// overwritten with datetime text; other date fields keep their serialized form.
			contentJo.put("addTime", dateUtil.formatDatetimeText(contentJo.getDate("addTime")));
		}
		return new Result(ResultCode.SUCCESS, pageJo);
	}

	public Result listEartagOnlineCountByEarmarkAndDate_old1(String earmark, Integer pastDays, Integer showMode)
			throws ParseException {
		DateUtil du = new DateUtil();
		String todayDateText = du.getTodayDateText();
		String startDateText = du.getPastDate(pastDays);
		log.info("<listEartagOnlineCountByEarmarkAndDate> startDateText>>" + startDateText);
		log.info("<listEartagOnlineCountByEarmarkAndDate> todayDateText>>" + todayDateText);
		List<EartagEartagOnlineEntity> eartagOnlineEntityList = eartagOnlineRepo.getEartagOnlineByEarmarkAndDate(
				earmark, startDateText, todayDateText);
		if (eartagOnlineEntityList.size() > 0) {
			if (showMode == 1) {// 实际在线信息数据模式
				JSONArray dataJa = new JSONArray();
				for (EartagEartagOnlineEntity eartagOnlineEntity : eartagOnlineEntityList) {
					// In record mode each entity is converted wholesale and its three date fields
					// rewritten as text.
					JSONObject eartagOnlineJo = JSONUtil.convertEntityToJSONObject(eartagOnlineEntity);
					eartagOnlineJo.put("firstTime", du.formatDatetimeText(eartagOnlineJo.getDate("firstTime")));
					eartagOnlineJo.put("lastTime", du.formatDatetimeText(eartagOnlineJo.getDate("lastTime")));
					eartagOnlineJo.put("addDate", du.formatDateText(eartagOnlineJo.getDate("addDate")));
					dataJa.add(eartagOnlineJo);
				}
				return new Result(ResultCode.SUCCESS, dataJa);
			} else {
				JSONArray dataJa = new JSONArray();
				for (EartagEartagOnlineEntity eartagOnlineEntity : eartagOnlineEntityList) {
					JSONObject newJo = new JSONObject();
					newJo.put("time", du.formatDateText(eartagOnlineEntity.getAddDate()));
					newJo.put("value", eartagOnlineEntity.getTotal());
					dataJa.add(newJo);
				}
				return new Result(ResultCode.SUCCESS, dataJa);
			}
		} else {
			return new Result(BizConst.CODE_EARTAG_ONLINE_NO_EXIST, "该耳标暂无在线统计信息.", false);
		}
	}

	/**
	 * Serves one earmark's online history over pastDays in two shapes chosen by showMode. Mode 1
	 * calls the records query and returns every row with firstTime and lastTime as datetime text
	 * and addDate as date text. Any other mode calls the count query and returns time/value pairs
	 * of date and total. Both fail with the online-not-found code when their query returns
	 * nothing, and showMode must not be null because the comparison unboxes it.
	 */
	@Override
	public Result listEartagOnlineCountByEarmarkAndDate(String earmark, Integer pastDays, Integer showMode)
			throws ParseException {
		DateUtil du = new DateUtil();
		String todayDateText = du.getTodayDateText();
		// Both modes share this window, from the date pastDays back up to today, passed as text to
		// the repository which applies the bounds.
		String startDateText = du.getPastDate(pastDays);
		log.info("<listEartagOnlineCountByEarmarkAndDate> startDateText>>" + startDateText);
		log.info("<listEartagOnlineCountByEarmarkAndDate> todayDateText>>" + todayDateText);
		if (showMode == 1) {// 实际在线信息数据模式
			List<EartagEartagOnlineEntity> eartagOnlineEntityList = eartagOnlineRepo
					.getEartagOnlineRecordsByEarmarkAndDate(earmark, startDateText, todayDateText);
			if (eartagOnlineEntityList.size() > 0) {
				JSONArray dataJa = new JSONArray();
				for (EartagEartagOnlineEntity eartagOnlineEntity : eartagOnlineEntityList) {
					// JSONUtil converts the entity first, then the three Date fields are read back
					// with getDate and replaced by text.
					JSONObject eartagOnlineJo = JSONUtil.convertEntityToJSONObject(eartagOnlineEntity);
					eartagOnlineJo.put("firstTime", du.formatDatetimeText(eartagOnlineJo.getDate("firstTime")));
					eartagOnlineJo.put("lastTime", du.formatDatetimeText(eartagOnlineJo.getDate("lastTime")));
					eartagOnlineJo.put("addDate", du.formatDateText(eartagOnlineJo.getDate("addDate")));
					dataJa.add(eartagOnlineJo);
				}

				return new Result(ResultCode.SUCCESS, dataJa);
			} else {
				return new Result(BizConst.CODE_EARTAG_ONLINE_NO_EXIST, "该耳标暂无在线统计信息.", false);
			}
		} else {// 在线数量统计模式
			List<EartagEartagOnlineEntity> eartagOnlineEntityList = eartagOnlineRepo.getEartagOnlineByEarmarkAndDate(
					earmark, startDateText, todayDateText);
			if (eartagOnlineEntityList.size() > 0) {
				JSONArray dataJa = new JSONArray();

				for (EartagEartagOnlineEntity eartagOnlineEntity : eartagOnlineEntityList) {
					JSONObject newJo = new JSONObject();
					newJo.put("time", du.formatDateText(eartagOnlineEntity.getAddDate()));
					newJo.put("value", eartagOnlineEntity.getTotal());
					dataJa.add(newJo);
				}

				return new Result(ResultCode.SUCCESS, dataJa);
			} else {
				return new Result(BizConst.CODE_EARTAG_ONLINE_NO_EXIST, "该耳标暂无在线统计信息.", false);
			}
		}

	}

	/**
	 * Returns every reading for this earmark seen by this device today, serialized wholesale by
	 * fastjson, or the flow-not-found code when there are none. The repository takes the device
	 * code before the earmark, the reverse of this method's parameter order.
	 */
	@Override
	public Result listEartagFlowByDeviceCodeAndEarmarkAndToday(String earmark, String deviceCode)
			throws ParseException {
		DateUtil du = new DateUtil();
		String todayDateText = du.getTodayDateText();
		List<EartagDataEntity> eartagDataEntityList = eartagDataRepo
				.getEartagFlowByDeviceCodeAndEarmarkAndToday(deviceCode, earmark, todayDateText);
		if (eartagDataEntityList.size() > 0) {
			return new Result(ResultCode.SUCCESS, JSON.toJSON(eartagDataEntityList));
		} else {
			return new Result(BizConst.CODE_EARTAG_FLOW_NO_EXIST, "该耳标当天暂无流水信息.", false);
		}

	}

	/**
	 * Today's readings for one earmark across all devices, serialized wholesale, or the
	 * flow-not-found code when the list is empty.
	 */
	@Override
	public Result listEartagFlowByEarmarkAndToday(String earmark) throws ParseException {
		DateUtil du = new DateUtil();
		String todayDateText = du.getTodayDateText();
		List<EartagDataEntity> eartagDataEntityList = eartagDataRepo.getEartagFlowByEarmarkAndToday(earmark,
				todayDateText);
		if (eartagDataEntityList.size() > 0) {
			return new Result(ResultCode.SUCCESS, JSON.toJSON(eartagDataEntityList));
		} else {
			return new Result(BizConst.CODE_EARTAG_FLOW_NO_EXIST, "该耳标当天暂无流水信息.", false);
		}

	}

	/**
	 * Looks up one registration record by earmark and returns it as a map with its time fields
	 * rewritten by formatLongToDate; a missing record returns the register-not-found code.
	 */
	@Override
	public Result getEartagRegisterByEarmark(String earmark) throws ParseException {
		DateUtil dateUtil = new DateUtil();
		EartagEartagRegisterEntity eartagRegisterEntity = eartagRegisterRepo.getEartagByEarmark(earmark);
		if (eartagRegisterEntity != null) {
			// fastjson writes Date fields as millisecond numbers by default, which is why the
			// lines below read each time back through Long.parseLong on its string form.
			Map map = JSON.parseObject(JSONObject.toJSONString(eartagRegisterEntity), Map.class);
			// The first, last and register times are set on every stored record; the active time
			// stays empty until the tag has been activated.
			map.put("firstTime", dateUtil.formatLongToDate(Long.parseLong(map.get("firstTime").toString())));
			map.put("lastTime", dateUtil.formatLongToDate(Long.parseLong(map.get("lastTime").toString())));
			// The null check keeps toString from being called on a missing activeTime, which would
			// throw a NullPointerException.
			if (map.get("activeTime") != null) {
				map.put("activeTime", dateUtil.formatLongToDate(Long.parseLong(map.get("activeTime").toString())));
			}
			map.put("registerTime", dateUtil.formatLongToDate(Long.parseLong(map.get("registerTime").toString())));
			return new Result(ResultCode.SUCCESS, map);
		} else {
			return new Result(BizConst.CODE_EARTAG_REGISTER_NO_EXIST, "该耳标暂无任何注册信息.", false);
		}

	}

}

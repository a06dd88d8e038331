/*
 * Parses '+'-separated text frames from two kinds of client, those with an "hm" header and those
 * with a "zj" header. It decides what answer text, if any, goes back and whether the frame is
 * forwarded over RabbitMQ. handleClientAsk builds the answer and passes the raw text to the
 * producer. parseDeviceAsk returns the same decision as a map of flags, and isValidDevice,
 * getDeviceAnswer and sendBizMQ cover those steps one at a time. Redis hashes are shared state:
 * ear-tag readings are kept under the device code, and device status under "hash:register:device:"
 * plus the id. handleClientAsk_old instead persists rows through the repositories and refreshes
 * that Redis hash, which countAct reads.
 */
package com.selrivik.eartag.service.impl;

import com.alibaba.fastjson.JSONObject;
import com.selrivik.eartag.dao.entity.EartagDataEntity;
import com.selrivik.eartag.dao.entity.EartagEnvEntity;
import com.selrivik.eartag.dao.entity.EartagHeartbeatEntity;
import com.selrivik.eartag.dao.entity.EartagRawEntity;
import com.selrivik.eartag.dao.repo.EartagDataRepo;
import com.selrivik.eartag.dao.repo.EartagEnvRepo;
import com.selrivik.eartag.dao.repo.EartagHeartbeatRepo;
import com.selrivik.eartag.dao.repo.EartagRawRepo;
import com.selrivik.eartag.producer.InputProducer;
import com.selrivik.eartag.service.ICacheService;
import com.selrivik.eartag.service.IDataService;
import com.selrivik.eartag.service.IDeviceService;
import com.selrivik.eartag.service.IEartagService;
import com.selrivik.eartag.utils.DateUtil;
import com.selrivik.eartag.utils.MathUtil;
import com.selrivik.eartag.utils.RegexUtil;

import io.netty.channel.ChannelHandlerContext;

import java.math.BigDecimal;
import java.sql.Timestamp;
import java.text.ParseException;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.amqp.rabbit.core.RabbitTemplate;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.stereotype.Service;

/**
 * Every collaborator is field-injected, so an instance built with new has null fields and fails on
 * its first call; it must be obtained from the Spring container.
 */
@Service
public class DataServiceImpl implements IDataService {
	
	private static final Logger log = LoggerFactory.getLogger(DataServiceImpl.class);
	
	@Autowired
	private DateUtil dateUtil;
	
	/**
	 * Raw RedisTemplate, so its configured serializers decide how keys and hash values are stored;
	 * values read back here are always turned into text with toString().
	 */
	@Autowired
	private RedisTemplate redisTemplate;
	
	@Autowired
	private EartagRawRepo rawRepo;
	@Autowired
	private EartagHeartbeatRepo heartbeatRepo;
	@Autowired
	private EartagEnvRepo envRepo;
	@Autowired
	private EartagDataRepo eartagDataRepo;
	
	@Autowired
	RabbitTemplate rabbitTemplate;
	
	@Autowired
	private IDeviceService deviceService;
	@Autowired
	private IEartagService eartagService;
	
	@Autowired
	private InputProducer producer;
	
	@Autowired
	private RegexUtil regexUtil;
	@Autowired
	private ICacheService cacheService;
	
	
	/**
	 * The answer is computed before the producer call, so if parsing throws (for example an "hm"
	 * frame with fewer than three fields), the frame is never sent on. Returns null for frames
	 * that need no reply.
	 */
	@Override
	public String handleClientAsk(String askText) throws ParseException {
		
		String answer = this.parseAskText2(askText);
		this.producer.sendClientAsk2(askText);
		
		return answer;
		
	}	
	
	/**
	 * Not every branch fills every key. Command "0" sets no validStatus, and the two invalid
	 * branches set no askText. An unregistered chip on command "1" sets only validStatus=false.
	 * Callers reading a missing key get null from the map.
	 */
	@Override
	public Map parseDeviceAsk(String askText) throws ParseException {
		
		Map resultMap = new HashMap();
		
		log.info("#开始解析Ask请求数据>>" + askText.trim().replace("\n", ""));
		// String.split drops trailing empty fields. Example: "hm+ABC+3+end" gives
		// ["hm","ABC","3","end"], so the header is "hm", the id is "ABC" and the command is "3".
		String[] dataArray = askText.split("\\+");
		
		String cmdHeader = dataArray[0];
		String answer = null;
		
		// Header and command checks trim and ignore case, so " HM" and "hm" are treated alike.
		if(cmdHeader.trim().equalsIgnoreCase("hm")) {
			String idCode = dataArray[1];
			String cmd = dataArray[2];
			if(cmd.trim().equalsIgnoreCase("0")) {
				answer = null;
				//无应答数据
				resultMap.put("clientType", "device");
				resultMap.put("answerStatus", false);
				resultMap.put("answerText", null);
				resultMap.put("mqStatus", false);
				resultMap.put("askText", askText);
			} else if(cmd.trim().equalsIgnoreCase("1")) {
				// Command "1" is the only "hm" command that needs a lookup; a null result marks
				// the chip as unregistered and no answer text is built.
				String deviceCode = this.getDeviceCodeByChipId(idCode);
				if(deviceCode == null) {
					log.error("异常:该芯片ID[" + idCode + "]未获取到设备编码，该设备为非法未注册设备.");
					resultMap.put("validStatus", false);
				} else {
					answer = "hm+1+0+" + deviceCode + "+123+8+end";
					log.info("##获取设备编码-应答数据>>" + answer);
					resultMap.put("validStatus", true);
					//获取设备编码, 有应答数据
					resultMap.put("clientType", "device");
					resultMap.put("answerStatus", true);
					resultMap.put("answerText", answer);
					resultMap.put("mqStatus", false);
					resultMap.put("askText", askText);
				}
			} else if(cmd.trim().equalsIgnoreCase("2")) {
				// The reply embeds the current server time in whatever text format
				// dateUtil.getNowText() produces.
				answer = "hm+2+" + this.dateUtil.getNowText() + "+4+end";
				log.info("##获取服务器时间-应答数据>>" + answer);
				resultMap.put("validStatus", true);
				//获取服务器时间, 有应答数据
				resultMap.put("clientType", "device");
				resultMap.put("answerStatus", true);
				resultMap.put("answerText", answer);
				resultMap.put("mqStatus", false);
				resultMap.put("askText", askText);
			} else if(cmd.trim().equalsIgnoreCase("3")) {
				answer = "hm+3+6+end";
				log.info("##心跳包-应答数据>>" + answer);
				resultMap.put("validStatus", true);
				//心跳包, 有应答数据
				resultMap.put("clientType", "device");
				resultMap.put("answerStatus", true);
				resultMap.put("answerText", answer);
				// mqStatus is true only for "hm" commands "3" and "4" and for "zj" frames, the
				// same frames that sendBizMQ routes to a queue.
				resultMap.put("mqStatus", true);
				resultMap.put("askText", askText);
			} else if(cmd.trim().equalsIgnoreCase("4")) {
				answer = "hm+4+7+end";
				log.info("##环境温度-应答数据>>" + answer);
				resultMap.put("validStatus", true);
				//环境温度-应答数据， 有应答数据
				resultMap.put("clientType", "device");
				resultMap.put("answerStatus", true);
				resultMap.put("answerText", answer);
				resultMap.put("mqStatus", true);
				resultMap.put("askText", askText);
			} else {
				log.error("##当前数据为非法数据>>" + askText);
				resultMap.put("validStatus", false);
				//当前数据为非法数据， 无应答数据
				resultMap.put("clientType", "device");
				resultMap.put("answerStatus", false);
				resultMap.put("answerText", null);
				resultMap.put("mqStatus", false);
			}
			
			
		} else if(cmdHeader.trim().equalsIgnoreCase("zj")) {
			// No field count is checked here, so even a two-field "zj" frame is reported as valid
			// and queued.
			answer = null;
			resultMap.put("validStatus", true);
			//无应答数据
			resultMap.put("clientType", "eartag");
			resultMap.put("answerStatus", false);
			resultMap.put("answerText", null);
			resultMap.put("mqStatus", true);
			resultMap.put("askText", askText);
			
		} else {
			log.error("##当前请求数据为非法数据>>" + askText);
			resultMap.put("validStatus", false);
			//当前请求数据为非法数据
			resultMap.put("clientType", "不清楚设备类型");
			resultMap.put("answerStatus", false);
			resultMap.put("answerText", null);
			resultMap.put("mqStatus", false);
		}

		return resultMap;
	}
	
	
	/**
	 * Only the "hm" header with command "1" is checked against the registry; every other
	 * combination returns true, unknown headers included. Example: ("hm","chip9","1") returns
	 * false when the device service has no code for chip9.
	 */
	@Override
	public boolean isValidDevice(String cmdHeader, String idCode, String cmd) {
		
		if(cmdHeader.trim().equalsIgnoreCase("hm") && cmd.trim().equalsIgnoreCase("1") ) {
			String deviceCode = this.getDeviceCodeByChipId(idCode);
			log.info("芯片id>>" + idCode + ", 设备编码>>" + deviceCode);
			if(deviceCode == null) {
				return false;
			} else {
				return true;
			}
		} else {
			return true;
		}
	}
	
	/**
	 * Same mapping as parseAskText2, but on fields that are already split. The parameter order
	 * here is (cmdHeader, cmd, idCode), while isValidDevice takes (cmdHeader, idCode, cmd).
	 */
	@Override
	public String getDeviceAnswer(String cmdHeader, String cmd, String idCode) throws ParseException {
		
		String answer = null;
		
		if(cmdHeader.trim().equalsIgnoreCase("hm")) {
			if(cmd.trim().equalsIgnoreCase("0")) {
				answer = null;
			} else if(cmd.trim().equalsIgnoreCase("1")) {
				String deviceCode = this.getDeviceCodeByChipId(idCode);
				answer = "hm+1+0+" + deviceCode + "+123+8+end";
				log.info("##获取设备编码-应答数据>>" + answer);
			} else if(cmd.trim().equalsIgnoreCase("2")) {
				answer = "hm+2+" + this.dateUtil.getNowText() + "+4+end";
				log.info("##获取服务器时间-应答数据>>" + answer);
			} else if(cmd.trim().equalsIgnoreCase("3")) {
				answer = "hm+3+6+end";
				log.info("##心跳包-应答数据>>" + answer);
			} else if(cmd.trim().equalsIgnoreCase("4")) {
				answer = "hm+4+7+end";
				log.info("##环境温度-应答数据>>" + answer);
			} else {
				// Only the split fields are passed in, so the whole frame is not available for
				// this log line.
				log.error("##当前数据为非法数据>>");
			}
		} else if(cmdHeader.trim().equalsIgnoreCase("zj")) {
			answer = null;
		} else {
			log.error("##当前请求数据为非法数据>>");
		}
		return answer;
	}
	
	
	@Override
	public void sendBizMQ(String cmdHeader, String cmd, String askText) {
		
		//1. 去掉askText中的换行符
		askText = askText.replaceAll("\r", "").replaceAll("\n", "");
		Map map = new HashMap<String, Object>();
		map.put("askText", askText);
		
		//2. 心跳 & 环境温度发送设备处理模块，耳标数据发送耳标处理模块
		System.out.println("-->3.1");
		// "hm" commands "3" and "4" go to the device exchange; other "hm" commands and unknown
		// headers are never queued.
		if(cmdHeader.trim().equalsIgnoreCase("hm") && (cmd.trim().equalsIgnoreCase("3") || cmd.trim().equalsIgnoreCase("4")) ) {	
			System.out.println("-->3.2");
			this.rabbitTemplate.convertAndSend("topic.askDevice.exchange", "topic.askDevice.routeKey", map);
			System.out.println("## --> 发送设备处理模块.");
		} else if(cmdHeader.trim().equalsIgnoreCase("zj")) {
			System.out.println("-->3.3");
			// For "zj" frames the caller passes a sixteen-character field as cmd. Frames equal to
			// either of these two fixed values are logged and discarded without being queued.
			if(cmd.trim().equalsIgnoreCase("ffffffffffffffff") || cmd.trim().equalsIgnoreCase("0000000000000000")) {
				log.error("舍弃掉未配置耳标号的耳标，" + askText + "");
			} else {
				System.out.println("-->3.4");
				// The status lookup is keyed by the device code, field 1 of the frame.
				if(isWorkStatusDevice(askText.split("\\+")[1])) {
					// Reached only when the Redis status is "0" or "1"; any other status or a
					// missing entry drops the frame with no log line.
					this.rabbitTemplate.convertAndSend("topic.askEartag.exchange", "topic.askEartag.routeKey", map);
					System.out.println("## --> 发送耳标处理模块.");
				}
			}
		}
		
		System.out.println("-->3.5");
		
	}
	
	/**
	 * Unlike sendBizMQ, this applies no header, value or status check and no CR/LF stripping, so
	 * the caller's map is sent exactly as given.
	 */
	@Override
	public void sendEartagMQ(Map map) {
		this.rabbitTemplate.convertAndSend("topic.askEartag.exchange", "topic.askEartag.routeKey", map);
	}
	

	/**
	 * Same body as handleClientAsk, but not part of the interface.
	 */
	public String handleClientAsk_1(String askText) throws ParseException {
		
		String answer = this.parseAskText2(askText);
		this.producer.sendClientAsk2(askText);
		
		return answer;
		
	}
	
	/**
	 * The order matters: parseAskText fills the four containers, save writes rows from them, and
	 * only then are the device and ear-tag services run. Each call needs fresh containers because
	 * save decides which tables to write from their sizes.
	 */
	public String handleClientAsk_old(String askText, ChannelHandlerContext ctx) throws ParseException {
		
		Map rawMap = new HashMap();
		Map heartbeatMap = new HashMap();
		Map envtempMap = new HashMap();
		JSONObject eartagJo = new JSONObject();
		
		String answer = this.parseAskText(askText, rawMap, heartbeatMap, envtempMap, eartagJo);
		this.save(rawMap, heartbeatMap, envtempMap, eartagJo);
		
		this.deviceService.handleDeviceInfo();
		this.eartagService.handleEartagInfo();
		
		return answer;
		
	}

	
	private void handleBranch() {
		// 1. 所有注册设备信息
		this.handleRegister();
		// 2. 所有在线设备信息
		this.handleOnline();
		// 3. 所有状态设备信息
		this.handleAllState();
	}
	
	private void handleAllState() {
	}

	private void handleOnline() {
	}

	/**
	 * The message body is an empty map, so consumers of "topic.device.register" learn nothing
	 * beyond its arrival.
	 */
	private void handleRegister() {
		
		Map map = new HashMap<String, Object>();
		
		this.rabbitTemplate.convertAndSend("deviceTopicExchange", "topic.device.register", map);
		
	}

	/**
	 * The raw row is always written first. For "hm" command "3" a heartbeat row follows, for
	 * command "4" an environment row, and for "zj" an ear-tag row; each depends on parseAskText
	 * having filled that container.
	 */
	private void save(Map rawMap, Map heartbeatMap, Map envtempMap, JSONObject eartagJo) throws ParseException {
		this.saveRawData(rawMap);
		if(heartbeatMap.size() > 0) {
			this.saveHeartBeat(heartbeatMap);
		}
		if(envtempMap.size() > 0) {
			this.saveEnvTempData(envtempMap);
		}
		if(eartagJo.size() > 0) {
			this.saveEartagData(eartagJo);
		}
	}
	
	private void saveHeartBeat(Map heartbeatMap) {
		// toString() throws NullPointerException if "device" is absent; parseAskText always puts
		// it into a heartbeat map it fills.
		String deviceCode = heartbeatMap.get("device").toString();
		
		EartagHeartbeatEntity addHeartbeatEntity = new EartagHeartbeatEntity();
		addHeartbeatEntity.setDeviceCode(deviceCode);
		// The stored time is when the server handled the frame, not a time taken from the frame.
		addHeartbeatEntity.setAddTime(new Timestamp(new Date().getTime()));
		this.heartbeatRepo.saveAndFlush(addHeartbeatEntity);
	}

	private void saveEnvTempData(Map tempMap) throws ParseException {
		EartagEnvEntity envEntity = new EartagEnvEntity();
		envEntity.setDeviceCode(tempMap.get("device").toString());
		// The temperature field must be an integer string: "23" parses, but "23.5" throws
		// NumberFormatException and no row is saved. The askTime entry in the map is not stored.
		envEntity.setTemp1(Integer.parseInt(tempMap.get("temp").toString()));
		envEntity.setTemp2(0.0f);
		envEntity.setAddTime(new Timestamp(new Date().getTime()));
		this.envRepo.saveAndFlush(envEntity);
	}

	/**
	 * Each numeric text field goes through Integer.parseInt, so one non-integer value throws
	 * before saveAndFlush and nothing is saved or cached. earTemp1 holds the Double computed in
	 * parseAskText, read back as a float.
	 */
	private void saveEartagData(JSONObject eartagJo) {
		EartagDataEntity dataEntity = new EartagDataEntity();
		
		dataEntity.setCmdHeader(eartagJo.getString("cmdHeader"));
		dataEntity.setDevice(eartagJo.getString("device"));
		dataEntity.setEarmark(eartagJo.getString("earmark"));
		dataEntity.setBat(Integer.parseInt(eartagJo.getString("bat")));
		dataEntity.setEarTemp(Integer.parseInt(eartagJo.getString("earTemp")));
		dataEntity.setEarTemp1(eartagJo.getFloat("earTemp1"));
		dataEntity.setEnvTemp(Integer.parseInt(eartagJo.getString("envTemp")));
		dataEntity.setEnvTemp1(eartagJo.getFloat("envTemp1"));
		dataEntity.setAct(Integer.parseInt(eartagJo.getString("act")));
		dataEntity.setAct1(Integer.parseInt(eartagJo.getString("act1")));
		// The JSON key "signal" is stored in Signal1 and cached under "signal1".
		dataEntity.setSignal1(Integer.parseInt(eartagJo.getString("signal")));
		
		dataEntity.setAskTime(this.getAskTime(eartagJo.getString("askTime")));
		dataEntity.setOther(eartagJo.getString("other"));
		dataEntity.setAddTime(new Timestamp(new Date().getTime()));
		this.eartagDataRepo.saveAndFlush(dataEntity);
		
		Map<String,String> map = new HashMap<String,String>();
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
		// putAll overwrites these fields in the hash named by the device code. The "act" written
		// here is what the next countAct call subtracts, and initRedisObj writes the same layout.
		this.redisTemplate.opsForHash().putAll(dataEntity.getDevice(), map);
		
	}

	/**
	 * Needs at least 14 characters in year-month-day-hour-minute-second order; fewer throws
	 * StringIndexOutOfBoundsException and extra characters are ignored. Example: "12345678901234"
	 * becomes "1234-56-78 90:12:34".
	 */
	public String getAskTime(String askTime) {
		return askTime.substring(0,4) + "-" + askTime.substring(4,6) + "-" + askTime.substring(6,8) + " " +
				askTime.substring(8,10) + ":" + askTime.substring(10,12) + ":" + askTime.substring(12,14);
	}
	
	
	/**
	 * All four keys must be present or toString() throws. The "addTime" that the "zj" branch puts
	 * into rawMap is not read here; the entity gets the current time instead.
	 */
	private void saveRawData(Map rawMap) {
		EartagRawEntity addRawEntity = new EartagRawEntity();	
		addRawEntity.setCmdHeader(rawMap.get("cmdHeader").toString());
		addRawEntity.setDevice(rawMap.get("device").toString());
		addRawEntity.setCmd(rawMap.get("cmd").toString());
		addRawEntity.setAsk(rawMap.get("ask").toString());
		addRawEntity.setAddTime(new Timestamp(new Date().getTime()));
		
		this.rawRepo.saveAndFlush(addRawEntity);
		
	}



	private void handleEartag(Map dataMap) {
		log.info("耳标数据>>" + dataMap.toString());
	}

	/**
	 * May return null for a chip with no registered device code, which parseDeviceAsk and
	 * isValidDevice treat as an unregistered device.
	 */
	@Override
	public String getDeviceCodeByChipId(String chipId) {
		
		return this.deviceService.getDeviceCodeByChipId(chipId);
	}
	
	/**
	 * Uses the same exchange and routing key as the "hm" heartbeat and temperature branch of
	 * sendBizMQ, but with no filtering.
	 */
	@Override
	public void sendDeviceMQ(Map map) {
		this.rabbitTemplate.convertAndSend("topic.askDevice.exchange", "topic.askDevice.routeKey", map);
	}
	

	/**
	 * Example: if the hash "hash:register:device:D01" has deviceStatus " 1", the trimmed value
	 * gives true; "2" gives false, and a missing hash or field gives false.
	 */
	@Override
	public boolean isWorkStatusDevice(String idCode) {
		
		String key = "hash:register:device:" + idCode;
		String hashKey = "deviceStatus";
		Object deviceStatusObj = this.redisTemplate.opsForHash().get(key, hashKey);
		System.out.println("## deviceStatusObj>>" + deviceStatusObj);
		if(deviceStatusObj == null) {
			return false;
		}
		String deviceStatus = deviceStatusObj.toString();
		if(deviceStatus.trim().equalsIgnoreCase("0") || deviceStatus.trim().equalsIgnoreCase("1")) {
			return true;
		} else {
			return false;
		}
		
	}

	
	@Override
	public boolean isEffectiveDevice(String idCode) {
		
		// Membership is decided wholly by the cache service's effective-device set.
		return this.cacheService.checkEffectiveDeviceSet(idCode);
		
	}
	
	
	/**
	 * Computes only the answer, with no persistence or queueing; an unknown "hm" command returns
	 * null, just like command "0".
	 */
	private String parseAskText2(String askText) throws ParseException {

		log.info("#开始解析Ask请求数据>>" + askText.trim().replace("\n", ""));
		String[] dataArray = askText.split("\\+");
		
		String cmdHeader = dataArray[0];
		String answer = null;
		
		if(cmdHeader.trim().equalsIgnoreCase("hm")) {
			String idCode = dataArray[1];
			String cmd = dataArray[2];
			if(cmd.trim().equalsIgnoreCase("0")) {
				answer = null;
			} else if(cmd.trim().equalsIgnoreCase("1")) {
				String deviceCode = this.getDeviceCodeByChipId(idCode);
				answer = "hm+1+0+" + deviceCode + "+123+8+end";
				log.info("##获取设备编码-应答数据>>" + answer);
			} else if(cmd.trim().equalsIgnoreCase("2")) {
				answer = "hm+2+" + this.dateUtil.getNowText() + "+4+end";
				log.info("##获取服务器时间-应答数据>>" + answer);
			} else if(cmd.trim().equalsIgnoreCase("3")) {
				answer = "hm+3+6+end";
				log.info("##心跳包-应答数据>>" + answer);
			} else if(cmd.trim().equalsIgnoreCase("4")) {
				answer = "hm+4+7+end";
				log.info("##环境温度-应答数据>>" + answer);
			} else {
				log.error("##当前数据为非法数据>>" + askText);
			}
		} else if(cmdHeader.trim().equalsIgnoreCase("zj")) {
			answer = null;
		} else {
			log.error("##当前请求数据为非法数据>>" + askText);
		}
		return answer;
	}
	
	/**
	 * Fills the caller's containers as output. rawMap is filled in all three branches, but only
	 * the container for the matched frame type gains entries. Reused containers would still hold
	 * entries from earlier frames.
	 */
	private String parseAskText(String askText, 
			Map rawMap, Map heartbeatMap, Map envTempMap, JSONObject eartagJo) throws ParseException {
		
		log.info("#开始解析Ask请求数据>>" + askText.trim().replace("\n", ""));
		String[] dataArray = askText.split("\\+");
		
		String cmdHeader = dataArray[0];
		String answer = null;
		
		if(cmdHeader.trim().equalsIgnoreCase("hm")) {
			String device = dataArray[1];
			String cmd = dataArray[2];
			
			rawMap.put("cmdHeader", cmdHeader);
			rawMap.put("device", device);
			rawMap.put("cmd", cmd);
			rawMap.put("ask", askText);
			
			if(cmd.trim().equalsIgnoreCase("0")) {
				answer = null;
			} else if(cmd.trim().equalsIgnoreCase("1")) {
				String deviceCode = this.getDeviceCodeByChipId(device);
				answer = "hm+1+0+" + deviceCode + "+123+8+end";
				log.info("##获取设备编码-应答数据>>" + answer);
			} else if(cmd.trim().equalsIgnoreCase("2")) {
				answer = "hm+2+" + this.dateUtil.getNowText() + "+4+end";
				log.info("##获取服务器时间-应答数据>>" + answer);
			} else if(cmd.trim().equalsIgnoreCase("3")) {
				heartbeatMap.put("device", device);
				answer = "hm+3+6+end";
				log.info("##心跳包-应答数据>>" + answer);
			} else if(cmd.trim().equalsIgnoreCase("4")) {
				// Environment frames need at least six fields: field 4 holds the temperature and
				// field 5 the time.
				envTempMap.put("device", dataArray[1]);
				envTempMap.put("temp", dataArray[4]);
				envTempMap.put("askTime", dataArray[5]);
				answer = "hm+4+7+end";
				log.info("##环境温度-应答数据>>" + answer);
			} else {
				log.error("##当前数据为非法数据>>" + askText);
			}
		} else if(cmdHeader.trim().equalsIgnoreCase("zj")) {
			answer = null;
			String device = dataArray[1];
			
			rawMap.put("cmdHeader", cmdHeader);
			rawMap.put("device", device);
			rawMap.put("cmd", "");
			rawMap.put("ask", askText);
			rawMap.put("addTime", this.dateUtil.getTodayMissionText());
			
			Double earTemp = 0.0;
			// An ear-tag message needs at least ten '+' separated fields, or indexing throws
			// ArrayIndexOutOfBoundsException. The third '#' field of the last one is the
			// resistance handed to resistanceToTemp().
			String other = dataArray[9];
			// Fields from split are never null, so this effectively checks for a blank field. A
			// blank field leaves earTemp at 0.0, and otherArray[2] must parse as an int.
			if(other != null && other.trim().length() > 0) {
				String[] otherArray = other.split("#");
				String resi = otherArray[2];
				Double temp = MathUtil.resistanceToTemp(Integer.parseInt(resi));
				
				//精确1位小数
				earTemp = new BigDecimal(temp.doubleValue()).setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();
				
			}
			
			// countAct runs while parsing, before saveEartagData overwrites the Redis "act". The
			// difference is therefore taken against the previous reading, under the same field-1
			// key that saveEartagData writes.
			Integer act1Int = countAct(dataArray[1], dataArray[6]);
			
			eartagJo.put("cmdHeader", dataArray[0]);
			eartagJo.put("device", dataArray[1]);
			eartagJo.put("earmark", dataArray[2]);
			eartagJo.put("bat", dataArray[3]);
			eartagJo.put("earTemp", dataArray[4]);
			// earTemp keeps the raw field-4 text, while earTemp1 holds the temperature computed
			// from the resistance.
			eartagJo.put("earTemp1", earTemp);
			eartagJo.put("envTemp", dataArray[5]);
			eartagJo.put("act", dataArray[6]);
			eartagJo.put("act1", act1Int);
			eartagJo.put("signal", dataArray[7]);
			eartagJo.put("askTime", dataArray[8]);
			eartagJo.put("other", dataArray[9]);
		} else {
			log.error("##当前请求数据为非法数据>>" + askText);
			// Unknown headers still need at least two fields, or this indexing throws.
			String device = dataArray[1];
			
			rawMap.put("cmdHeader", cmdHeader);
			rawMap.put("device", device);
			rawMap.put("cmd", "");
			rawMap.put("ask", askText);
			
		}
		
		return answer;
	}
	
	/**
	 * Example: cached act "1200" and nowAct "1350" give 150. Nothing clamps the result, so a
	 * nowAct of 100 against 1200 gives -1100. If neither Redis nor the database has a previous
	 * reading, the method returns 0.
	 */
	private Integer countAct(String deviceCode, String nowAct) {
		//1. 当前累计步数（相对）即nowAct
		
		//2. 从redis中获取上次的累计步数
		Object actObj = this.redisTemplate.opsForHash().get(deviceCode, "act");
		if(actObj == null) {
			//如果上一步数为空，则从服务库中初始化redis
			this.initRedisObj(deviceCode);
			
			//重新获取
			Object lastAct = this.redisTemplate.opsForHash().get(deviceCode, "act");
			if(lastAct == null) {
				log.error("#--- redis数据库有问题，请检查redis是否能正常连接 ---# ");
				return 0;
			}
		}
		
		// Read again after the null check, so both paths use one value taken after any
		// initialisation.
		Object lastAct = this.redisTemplate.opsForHash().get(deviceCode, "act");
		
		//3. 计算上次到现在的累计步数为： 3 = 1 - 2
		//4. 返回上次到现在的累计步数（3）
		return Integer.parseInt(nowAct) - Integer.parseInt(lastAct.toString());
	}
	
	/**
	 * Copies the device's last stored reading from the database into its Redis hash, every value
	 * as text. With no stored row nothing is written, and countAct then returns 0.
	 */
	private void initRedisObj(String deviceCode) {
		
		System.out.println("deviceCode>>" + deviceCode);
		
		//1. 从服务库中获取上一次数据
		EartagDataEntity lastEartagDataEntity = this.eartagDataRepo.getLastEartagData(deviceCode);
		//2. 初始化到redis
		
		if(lastEartagDataEntity != null) {
			
			System.out.println("## lastEartagDataEntity.toString>>" + lastEartagDataEntity.toString());
			
			Map<String,String> map = new HashMap<String,String>();
			map.put("cmdHeader", lastEartagDataEntity.getCmdHeader());
			map.put("device", lastEartagDataEntity.getDevice());
			map.put("earmark", lastEartagDataEntity.getEarmark());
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
			this.redisTemplate.opsForHash().putAll(deviceCode, map);
		}
	}
	
	
	
	/**
	 * Reassigning heartbeatMap, envTempMap and eartagMap only changes this method's local
	 * references. The caller's maps get nothing from this method, and only rawMap and the returned
	 * answer reach the caller.
	 */
	private String parseAskText_0(String askText, 
			Map rawMap, Map heartbeatMap, Map envTempMap, Map eartagMap) throws ParseException {
		
		log.info("#开始解析Ask请求数据>>" + askText.trim().replace("\n", ""));
		String[] dataArray = askText.split("\\+");
		
		String cmdHeader = dataArray[0];
		String answer = null;
		
		heartbeatMap = null;
		envTempMap = null;
		eartagMap = null;
		
		if(cmdHeader.trim().equalsIgnoreCase("hm")) {
			String device = dataArray[1];
			String cmd = dataArray[2];
			
			rawMap.put("cmdHeader", cmdHeader);
			rawMap.put("device", device);
			rawMap.put("cmd", cmd);
			rawMap.put("ask", askText);
			
			eartagMap = null;
			
			if(cmd.trim().equalsIgnoreCase("0")) {
				answer = null;
			} else if(cmd.trim().equalsIgnoreCase("1")) {
				String deviceCode = this.getDeviceCodeByChipId(device);
				answer = "hm+1+0+" + deviceCode + "+123+8+end";
				log.info("##获取设备编码-应答数据>>" + answer);
			} else if(cmd.trim().equalsIgnoreCase("2")) {
				answer = "hm+2+" + this.dateUtil.getNowText() + "+4+end";
				log.info("##获取服务器时间-应答数据>>" + answer);
			} else if(cmd.trim().equalsIgnoreCase("3")) {
				heartbeatMap = new HashMap();
				heartbeatMap.put("device", device);
				answer = "hm+3+6+end";
				log.info("##心跳包-应答数据>>" + answer);
			} else if(cmd.trim().equalsIgnoreCase("4")) {
				envTempMap = new HashMap();
				envTempMap.put("device", dataArray[1]);
				envTempMap.put("temp", dataArray[4]);
				envTempMap.put("askTime", dataArray[5]);
				
				System.out.println("envTempMap.toString()>>" + envTempMap.toString());
				
				answer = "hm+4+7+end";
				log.info("##环境温度-应答数据>>" + answer);
			} else {
				log.error("##当前数据为非法数据>>" + askText);
			}
		} else if(cmdHeader.trim().equalsIgnoreCase("zj")) {
			answer = null;
			String device = dataArray[1];
			
			rawMap.put("cmdHeader", cmdHeader);
			rawMap.put("device", device);
			rawMap.put("cmd", "");
			rawMap.put("ask", askText);
			rawMap.put("addTime", this.dateUtil.getTodayMissionText());
			
			// This map's entries can be seen only inside this method, in the debug print below.
			eartagMap = new HashMap();
			eartagMap.put("cmdHeader", dataArray[0]);
			eartagMap.put("device", dataArray[1]);
			eartagMap.put("earmark", dataArray[2]);
			eartagMap.put("bat", dataArray[3]);
			eartagMap.put("earTemp", dataArray[4]);
			eartagMap.put("envTemp", dataArray[5]);
			eartagMap.put("act", dataArray[6]);
			eartagMap.put("signal", dataArray[7]);
			eartagMap.put("askTime", dataArray[8]);
			eartagMap.put("other", dataArray[9]);
			
			System.out.println("11111111111111111 >>" + eartagMap.toString());
		} else {
			log.error("##当前请求数据为非法数据>>" + askText);
			String device = dataArray[1];
			
			rawMap.put("cmdHeader", cmdHeader);
			rawMap.put("device", device);
			rawMap.put("cmd", "");
			rawMap.put("ask", askText);
			
		}
		
		return answer;
	}

}

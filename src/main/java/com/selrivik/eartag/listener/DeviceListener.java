/*
 * Consumes raw device messages from the topic.askDevice.queue RabbitMQ queue, parses the
 * plus-separated askText into a type and a JSON payload, and sends heartbeat and temperature
 * reports on to the device service. processRawdata calls handleAskText first. The returned map
 * always holds a type key, which may be empty, and a data key. Only the device-heartbeat and
 * device-temp types reach the service.
 */
package com.selrivik.eartag.listener;

import com.alibaba.fastjson.JSONObject;
import com.selrivik.eartag.producer.DeviceProducer;
import com.selrivik.eartag.service.IDeviceService;
import com.selrivik.eartag.service.IEartagService;
import com.selrivik.eartag.utils.MathUtil;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.ParseException;
import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.amqp.rabbit.annotation.RabbitHandler;
import org.springframework.amqp.rabbit.annotation.RabbitListener;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class DeviceListener {
    private static final Logger log = LoggerFactory.getLogger(DeviceListener.class);

    @Autowired
    private IDeviceService deviceService;
    @Autowired
    private IEartagService eartagService;
    @Autowired
    private DeviceProducer deviceProducer;

    /**
     * 消费设备心跳、设备温度
     */
    @RabbitListener(queues = "topic.askDevice.queue")
    @RabbitHandler
    public void processRawdata(Map rawMap) throws ParseException {
        System.out.println("<<<<<<<<<<<<<<< RawMap>>" + rawMap.toString());

        // The message must carry an askText entry; if it is missing, toString throws a
        // NullPointerException.
        String askText = rawMap.get("askText").toString();
        //处理请求文本
        Map askMap = handleAskText(askText);
        System.out.println("## askMap>>" + askMap.toString());

        String type = askMap.get("type").toString();
        JSONObject dataJo = (JSONObject) askMap.get("data");
        // Any other type is ignored here. That includes the empty type from hm commands 0 to 2 and
        // from unknown headers, and the eartag type built for zj frames.
        if(type.trim().equalsIgnoreCase("device-heartbeat")){
            deviceService.handleDeviceHeartbeat(dataJo);
        }else if(type.trim().equalsIgnoreCase("device-temp")){
            deviceService.handleDeviceEnvtemp(dataJo);
        }

    }

    /**
     * 处理请求文本
     */
    private Map handleAskText(String askText){
        // type stays empty and data stays an empty JSONObject unless a recognised hm command or a
        // zj frame sets them.
        Map outMap = new HashMap();
        JSONObject dataJo = new JSONObject();
        String type = "";
        //以加号+拆分出各数据项
        String[] dataArray = askText.split("\\+");
        //获得指令标头hm或zj
        String cmdHeader = dataArray[0];
        // In hm frames, field 1 is the device and field 2 the command. Commands 0, 1 and 2 carry
        // no data, 3 is a heartbeat and 4 a temperature report. Example: hm+D01+3 gives type
        // device-heartbeat with data {device: D01}.
        if(cmdHeader.trim().equalsIgnoreCase("hm")){
            String device = dataArray[1];
            String cmd = dataArray[2];
            if(cmd.trim().equalsIgnoreCase("0") ||cmd.trim().equalsIgnoreCase("1") || cmd.trim().equalsIgnoreCase("2")){
                //无数据
            }else if(cmd.trim().equalsIgnoreCase("3")){
                dataJo.put("device",device);
                type = "device-heartbeat";
            }else if(cmd.trim().equalsIgnoreCase("4")){
                // Command 4 needs at least six fields. The temperature comes from field 4 and the
                // report time from field 5; field 3 is not read.
                dataJo.put("device",dataArray[1]);
                dataJo.put("temp",dataArray[4]);
                dataJo.put("askTime",dataArray[5]);
                type = "device-temp";
            }else{
                log.error("##当前数据为非法数据>>"+askText);
            }
        }else if(cmdHeader.trim().equalsIgnoreCase("zj")){
            // zj frames need at least ten fields. earTemp stays 0.0 when field 9 is empty or when
            // its third #-separated part is 0.
            Double earTemp = 0.0;
            String other = dataArray[9];
            if(other!=null && other.trim().length()>0){
                String[] otherArray = other.split("#");
                String resi = otherArray[2];
                // The third #-separated part must parse as an int, or NumberFormatException ends
                // processing of the message.
                int resiInt = Integer.parseInt(resi);
                if(resiInt != 0){
                    Double temp = MathUtil.resistanceToTemp(resiInt);
                    BigDecimal b = new BigDecimal(temp);
                    // Example: a converted value of 36.46 becomes 36.5.
                    earTemp = b.setScale(1, RoundingMode.HALF_UP).doubleValue();  // 保留一位小数,四舍五入
                }

            }
            // Passes the device (field 1) and the raw act value (field 6) to the eartag service.
            // The result is stored as act1 next to the raw act.
            Integer act1Int = eartagService.countAct(dataArray[1],dataArray[6]);

            // Raw fields are copied by position. earTemp1 and act1 are the derived values kept
            // alongside the raw earTemp and act.
            dataJo.put("cmdHeader",dataArray[0]);
            dataJo.put("device",dataArray[1]);
            dataJo.put("earmark",dataArray[2]);
            dataJo.put("bat",dataArray[3]);
            dataJo.put("earTemp",dataArray[4]);
            dataJo.put("earTemp1",earTemp);
            dataJo.put("envTemp",dataArray[5]);
            dataJo.put("act",dataArray[6]);
            dataJo.put("act1",act1Int);
            dataJo.put("signal",dataArray[7]);
            dataJo.put("askTime",dataArray[8]);
            dataJo.put("other",dataArray[9]);
            type = "eartag";
        }

        outMap.put("type",type);
        outMap.put("data",dataJo);
        return outMap;

    }

}

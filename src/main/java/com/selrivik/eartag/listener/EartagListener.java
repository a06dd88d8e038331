/*
 * Consumes eartag readings from topic.askEartag.queue. The askText is parsed into a type and a
 * JSON payload, and the earmark is checked against a fixed test range; only in-range eartag
 * records go to the eartag service. The parser follows the same rules as the device listener's,
 * with two differences. The activity count is keyed by earmark rather than by device, and an extra
 * envTemp1 value is derived from the environment temperature field. Messages outside the range are
 * only reported on standard output.
 */
package com.selrivik.eartag.listener;

import com.alibaba.fastjson.JSONObject;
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
public class EartagListener {
    private static final Logger log = LoggerFactory.getLogger(EartagListener.class);

    @Autowired
    private IDeviceService deviceService;
    @Autowired
    private IEartagService eartagService;

    /**
     * 处理耳标状态
     */
    @RabbitListener(queues = "topic.askEartag.queue")
    @RabbitHandler
    public void processRawdata(Map rawMap) throws ParseException {
        System.out.println("<<<<<<<<<<<<<<< RawMap>>" + rawMap.toString());

        // A message without askText throws a NullPointerException here.
        String askText = rawMap.get("askText").toString();
        //处理请求文本
        System.out.println("<<<<<<<<<<<<<<<<<<<<<<< 处理耳标 <<<<<<<<<<<<<<<<<<<<<<<");
        Map askMap = handleAskText(askText);

        String type = askMap.get("type").toString();
        JSONObject dataJo = (JSONObject) askMap.get("data");
        System.out.println("## dataJo>>" + dataJo);

        // An hm frame has no earmark; checkTestRange treats it as outside the test range.
        String earmark = dataJo.getString("earmark");
        System.out.println("earmark>>" + earmark);

        // The range check runs after parsing, so for an out-of-range zj frame the countEartagAct
        // call inside handleAskText has already run before the record is dropped.
        if(checkTestRange(earmark)){
            // Only type eartag is dispatched. hm heartbeat and temperature types reach no service
            // from this listener.
            if(type.trim().equalsIgnoreCase("eartag")){
                eartagService.handleEartag(dataJo);
            }
        }else{
            System.out.println("## 已过滤非测试耳标");
        }

    }

    /**
     * 检查是否测试范围内的耳标
     */
    private boolean checkTestRange(String earmark){
        // Both conditions together reduce to start <= earmarkNo <= end, so both ends of the range
        // are accepted. Example: 122083123610001 and 122083123610100 both return true.
        if(earmark == null){
            return false;
        }
        // A non-numeric earmark throws NumberFormatException here. The bounds are fixed literals,
        // so changing the test range means editing these two values. Example: 122083123610101 lies
        // above the end and returns false.
        Long earmarkNo = Long.parseLong(earmark);
        Long startEarmarkNo = 122083123610001L;
        Long endEarmarkNo = 122083123610100L;
        if((earmarkNo>=startEarmarkNo && earmarkNo<endEarmarkNo) || earmarkNo>startEarmarkNo && earmarkNo<=endEarmarkNo){
            return true;
        }else{
            return false;
        }

    }

    /**
     * 处理请求文本
     */
    private Map handleAskText(String askText){
        // type stays empty and data stays an empty JSONObject unless hm command 3 or 4 or a zj
        // frame matches. zj frames need at least ten plus-separated fields.
        Map outMap = new HashMap();
        JSONObject dataJo = new JSONObject();
        String type = "";
        //以加号+拆分出各数据项
        String[] dataArray = askText.split("\\+");
        //获得指令标头hm或zj
        String cmdHeader = dataArray[0];
        if(cmdHeader.trim().equalsIgnoreCase("hm")){
            String device = dataArray[1];
            String cmd = dataArray[2];
            if(cmd.trim().equalsIgnoreCase("0") ||cmd.trim().equalsIgnoreCase("1") || cmd.trim().equalsIgnoreCase("2")){
                //无数据
            }else if(cmd.trim().equalsIgnoreCase("3")){
                dataJo.put("device",device);
                type = "device-heartbeat";
            }else if(cmd.trim().equalsIgnoreCase("4")){
                dataJo.put("device",dataArray[1]);
                dataJo.put("temp",dataArray[4]);
                dataJo.put("askTime",dataArray[5]);
                type = "device-temp";
            }else{
                log.error("##当前数据为非法数据>>"+askText);
            }
        }else if(cmdHeader.trim().equalsIgnoreCase("zj")){
            Double earTemp = 0.0;
            String other = dataArray[9];
            if(other!=null && other.trim().length()>0){
                String[] otherArray = other.split("#");
                String resi = otherArray[2];
                int resiInt = Integer.parseInt(resi);
                // A resistance of 0 keeps earTemp1 at 0.0. Any other value goes through
                // MathUtil.resistanceToTemp and is rounded to one decimal, half up; for example,
                // 37.04 becomes 37.0.
                if(resiInt != 0){
                    Double temp = MathUtil.resistanceToTemp(resiInt);
                    BigDecimal b = new BigDecimal(temp);
                    earTemp = b.setScale(1, RoundingMode.HALF_UP).doubleValue();  // 保留一位小数,四舍五入
                }

            }
            // The activity count is computed from the earmark (field 2) and the raw act value
            // (field 6).
            Integer act1Int = eartagService.countEartagAct(dataArray[2],dataArray[6]);

            dataJo.put("cmdHeader",dataArray[0]);
            dataJo.put("device",dataArray[1]);//基站
            dataJo.put("earmark",dataArray[2]);//耳标
            dataJo.put("bat",dataArray[3]);//电量
            dataJo.put("earTemp",dataArray[4]);//耳温0
            dataJo.put("earTemp1",earTemp);//耳温1
            dataJo.put("envTemp",dataArray[5]);//环境气温0
            // envTemp1 is derived by MathUtil.countEnvtemp from the raw environment temperature in
            // field 5, with argument 2. The raw value stays in envTemp.
            dataJo.put("envTemp1",MathUtil.countEnvtemp(dataArray[5],2));//环境气温1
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

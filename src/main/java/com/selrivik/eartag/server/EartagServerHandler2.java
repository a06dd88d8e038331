/*
 * Reads a plus-separated, "end"-terminated text protocol from Netty connections, then answers
 * devices or forwards their messages. channelRead appends each decoded chunk to a per-channel
 * buffer, and channelReadComplete takes everything up to the last "end", handles it and keeps the
 * rest for later reads. handleClientEartagMessage strips line breaks, optionally stores the raw
 * batch, drops batches with too few plus signs and splits the rest into single messages with
 * getPerData. handleAskText2 then acts on each message's header and command: hm commands get
 * replies on the channel and some go to MQ, and zj ear-tag data goes to MQ after checks.
 */
package com.selrivik.eartag.server;

import com.alibaba.fastjson.JSONArray;
import com.selrivik.eartag.service.IDataService;
import com.selrivik.eartag.service.IDeviceService;
import com.selrivik.eartag.utils.DateUtil;
import com.selrivik.eartag.utils.RegexUtil;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;
import io.netty.channel.ChannelHandler;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInboundHandlerAdapter;
import io.netty.util.Attribute;
import io.netty.util.AttributeKey;
import io.netty.util.CharsetUtil;

import java.text.ParseException;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

@ChannelHandler.Sharable
@Component
public class EartagServerHandler2 extends ChannelInboundHandlerAdapter {

    private final static Logger log = LoggerFactory.getLogger(EartagServerHandler2.class);

    //每个连接各自的请求消息缓存
    private static final AttributeKey<StringBuilder> ASK_TEXT_KEY = AttributeKey.valueOf("eartagAskText");

    @Autowired
    private IDataService dataService;

    @Autowired
    private DateUtil dateUtil;

    @Autowired
    private RegexUtil regexUtil;

    @Autowired
    private IDeviceService deviceService;

    @Value("${data.input.flow}")
    private Integer dataInputFlow;

    /**
     * When this property is 1, every batch reaching handleClientEartagMessage is saved raw through
     * deviceService; the property must resolve to a number, since the comparison unboxes it.
     */
    @Value("${data.test.input}")
    private Integer dataTestInput;

    //客户端请求消息
    private StringBuilder askTextSb = null;
    private int num = 0;

    public void appendClientAsk(String text) {
        if (askTextSb == null) {
            askTextSb = new StringBuilder();
        }
        askTextSb.append(text);
    }

    /**
     * The buffer is created on a channel's first read and the same builder is returned afterwards,
     * so text accumulates across reads until an "end" is seen.
     */
    private StringBuilder getClientAsk(ChannelHandlerContext ctx) {
        Attribute<StringBuilder> attr = ctx.channel().attr(ASK_TEXT_KEY);
        StringBuilder sb = attr.get();
        if (sb == null) {
            sb = new StringBuilder();
            attr.set(sb);
        }
        return sb;
    }

    @Override
    public void channelRead(ChannelHandlerContext ctx, Object msg) throws Exception {
        //将msg转化成ByteBuf，ByteBuf是Netty提供的
        ByteBuf data = (ByteBuf) msg;
        String clientAskText = data.toString(CharsetUtil.UTF_8);
        // The buffer is released once it has been copied to a String, because this handler
        // consumes the message and does not pass it down the pipeline.
        data.release();
        getClientAsk(ctx).append(clientAskText);
    }

    @Override
    public void channelReadComplete(ChannelHandlerContext ctx) throws Exception {
        // 收到结束标识后处理到最后一个结束标识为止的数据，其后未完整的数据留在缓存中等待后续数据
        StringBuilder channelAskSb = getClientAsk(ctx);
        if (channelAskSb.indexOf("end") != -1) {
            // Example: the buffer "hm+1+3+endzj+A1+12" gives lastIndexOf 7 and handledLength 10,
            // so "hm+1+3+end" is handled and "zj+A1+12" stays buffered for the next read.
            int handledLength = channelAskSb.lastIndexOf("end") + 3;
            handleClientEartagMessage(channelAskSb.substring(0, handledLength), ctx);
            channelAskSb.delete(0, handledLength);
            num = 0;
        }
    }

    @Override
    public void exceptionCaught(ChannelHandlerContext ctx, Throwable cause) throws Exception {
        // Only a connection-reset message is logged; every exception then closes the channel, and
        // the buffered partial text goes with the channel's attribute.
        if (cause.getMessage() != null && cause.getMessage().indexOf("Connection reset") != -1) {
            log.info("相关采集器设备正在重启:" + cause.toString());
        }
        ctx.close();
    }

    //处理来自客户端的耳标数据(按指定+分隔符进行数据提取)
    private void handleClientEartagMessage(String clientAskText, ChannelHandlerContext ctx) throws ParseException {

        clientAskText = clientAskText.replaceAll("\r", "")
                .replaceAll("\n", "");

        //收集数据 start
        System.out.println("### 服务端接收数据 >>" + clientAskText);
        if (dataTestInput == 1) {
            deviceService.saveRawData(clientAskText);
        }
        //收集数据 end

        //判断包含的+符号个数
        int countPlus = regexUtil.countPlus(clientAskText);
        // The count covers the whole batch, so a batch with fewer than four plus signs is dropped
        // as a unit and none of its messages are handled.
        if (countPlus < 4) {
            System.out.println("当前数据为不完整数据，故丢弃.>>" + clientAskText);
        } else {
            //将其中包含多于一个结束标识的数据进行拆分
            JSONArray askJa = getPerData(clientAskText);
            for (int i = 0; i < askJa.size(); i++) {
                String askText = askJa.getString(i);
                handleAskText2(askText, ctx);
            }
        }
    }


    /**
     * 功能描述: 处理单条请求数据，按命令头和命令进行应答及发送MQ
     *
     * @param askText 单条请求数据
     * @param ctx     通道上下文
     */
    private void handleAskText2(String askText, ChannelHandlerContext ctx) throws ParseException {
        String[] dataArray = askText.split("\\+");
        // A message needs at least header, id and command fields; shorter ones are printed and
        // skipped without a reply.
        if (dataArray.length < 3) {
            System.out.println("当前数据为不完整数据，故丢弃.>>" + askText);
            return;
        }
        String cmdHeader = dataArray[0];
        String idCode = dataArray[1];
        // For zj messages this third field is what checkInvalidEarmark tests.
        String cmd = dataArray[2];

        // The map carries the whole single message, which is the only payload the MQ senders
        // receive.
        Map map = new HashMap();
        map.put("askText", askText);

        if (cmdHeader.trim().equalsIgnoreCase("hm")) {//设备数据
            // Command 0 is only printed: it gets no reply and sends no MQ message.
            if (cmd.trim().equalsIgnoreCase("0")) {
                System.out.println("==>命令0");
            } else if (cmd.trim().equalsIgnoreCase("1")) {
                System.out.println("==>命令1请求 askText>>" + askText.trim());

                // Unlike commands 2 to 4, command 1 does not call isEffectiveDevice; a null device
                // code from the chip-id lookup means no reply, only an error log.
                String deviceCode = dataService.getDeviceCodeByChipId(idCode);

                log.info("获取设备编码结果,芯片id>>" + idCode + " ,deviceCode>>" + deviceCode);
                if (deviceCode != null) {
                    // Example: device code "D01" gives the reply "hm+1+0+D01+123+8+end".
                    String answer = "hm+1+0+" + deviceCode + "+123+8+end";
                    log.info(">>命令1设备编码-应答数据>>" + answer);
                    ctx.writeAndFlush(Unpooled.copiedBuffer(answer.getBytes()));
                } else {
                    log.error("检测到未注册的采集器设备,已舍弃请求.");
                }
            } else if (cmd.trim().equalsIgnoreCase("2")) {
                System.out.println("==>命令2请求 askText>>" + askText);
                // Commands 2, 3 and 4 reply only when isEffectiveDevice accepts the id; otherwise
                // they print a message and send nothing.
                if (dataService.isEffectiveDevice(idCode)) {
                    String answer = "hm+2+" + dateUtil.getNowText() + "+4+end";
                    log.info(">>命令2服务器时间-应答数据>>" + answer);
                    ctx.writeAndFlush(Unpooled.copiedBuffer(answer.getBytes()));
                } else {
                    System.out.println("##获取服务器时间-无效设备编码 idCode=" + idCode);
                }
            } else if (cmd.trim().equalsIgnoreCase("3")) {
                System.out.println("==>命令3请求 askText>>" + askText);
                if (dataService.isEffectiveDevice(idCode)) {
                    // The heartbeat reply is written before the message goes to MQ; commands 3 and
                    // 4 both use sendDeviceMQ, so only the command field inside askText tells them
                    // apart.
                    String answer = "hm+3+6+end";
                    log.info(">>命令3心跳包-应答数据>>" + answer);
                    ctx.writeAndFlush(Unpooled.copiedBuffer(answer.getBytes()));

                    dataService.sendDeviceMQ(map);
                    log.info(">>发送设备心跳数据消息到MQ." + map);
                } else {
                    System.out.println("##心跳包-无效设备编码(" + idCode + ")，请求拒绝。");
                }
            } else if (cmd.trim().equalsIgnoreCase("4")) {
                System.out.println("==>命令4请求 askText>>" + askText);
                if (dataService.isEffectiveDevice(idCode)) {
                    String answer = "hm+4+7+end";
                    log.info(">>命令4环境温度-应答数据>>" + answer);
                    ctx.writeAndFlush(Unpooled.copiedBuffer(answer.getBytes()));

                    dataService.sendDeviceMQ(map);
                    log.info(">>发送设备环境温度数据消息到MQ." + map);
                } else {
                    System.out.println("##环境温度-无效设备编码(" + idCode + ")，请求拒绝。");
                }
            } else {
                System.out.println("==>未知命令");
                log.error(">>当前数据为非法数据>>" + askText);
            }
        } else if (cmdHeader.trim().equalsIgnoreCase("zj")) {//耳标数据
            System.out.println("==>耳标命令请求 askText>>" + askText);
            // Placeholder tags are rejected before the device check, so they cost no lookup in
            // dataService.
            if (checkInvalidEarmark(cmd)) {
                log.error(">>舍弃掉未配置耳标号的耳标，" + askText + "");
            } else if (dataService.isEffectiveDevice(idCode)) {
                dataService.sendEartagMQ(map);
                log.info(">>发送耳标数据消息到MQ." + map);
            } else {
                System.out.println("无效设备编码 idCode=" + idCode);
            }
        } else {
            System.out.println("==>未知命令");
            log.error("##当前请求数据为非法数据>>" + askText);
        }
    }

    /**
     * 功能描述: 判断耳标是否要舍弃掉
     *
     * @param earmark
     * @return true 需要舍弃
     * false 有效的耳标
     */
    public boolean checkInvalidEarmark(String earmark) {
        // Compares the trimmed value, ignoring case, with sixteen f's and sixteen zeros; "
        // FFFFFFFFFFFFFFFF " returns true, and any other text, including shorter runs, returns
        // false.
        if (earmark.trim().equalsIgnoreCase("ffffffffffffffff")
                || earmark.trim().equalsIgnoreCase("0000000000000000")) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 功能描述: 由业务逻辑判定请求有效后进行应答并发送业务数据到MQ
     *
     * @param askText 单条请求数据
     * @param ctx     通道上下文
     */
    private void handleAskText(String askText, ChannelHandlerContext ctx) throws ParseException {
        String[] dataArray = askText.split("\\+");
        String cmdHeader = dataArray[0];
        String idCode = dataArray[1];
        String cmd = dataArray[2];

        //##先交由业务逻辑进行有效请求数据判定(包括数据判定、设备编码有效判断)
        boolean validStatus = dataService.isValidDevice(cmdHeader, idCode, cmd);
        System.out.println("## validStatus>>" + validStatus);
        if (validStatus) {
            //##服务端响应应答数据
            System.out.println("-->1");
            String answer = dataService.getDeviceAnswer(cmdHeader, cmd, idCode);
            System.out.println("-->2");
            if (answer != null) {//需要应答
                System.out.println("-->2.1");
                log.info("###应答响应>>" + answer + "\n");
                ctx.writeAndFlush(Unpooled.copiedBuffer(answer.getBytes()));
                System.out.println("-->2.2");
            } else {
                System.out.println("-->2.3");
                log.info("###应答数据>>" + answer + "，不需要应答。\n");
            }
            System.out.println("-->3");

            dataService.sendBizMQ(cmdHeader, cmd, askText);       //##发送业务数据到MQ
            System.out.println("-->4");
        }
    }


    /**
     * 功能描述:将包含多个结束标识end的数据拆分成单条数据组成的JSONArray
     *
     * @param text
     * @return
     */
    public JSONArray getPerData(String text) {
        String key = "end";
        Pattern pattern = Pattern.compile(key);
        // Occurrences of "end" are counted first; with none, the loop never runs and an empty
        // array comes back.
        Matcher matcher = pattern.matcher(text);
        int count = 0;
        while (matcher.find()) {
            count++;
        }
        JSONArray dataJa = new JSONArray();
        if (count == 1) {
            dataJa.add(text);
        } else {
            // Each pass cuts the text just after its first "end": "hm+1+3+endzj+A1+X+end" yields
            // "hm+1+3+end" and then "zj+A1+X+end". Text after the last "end" is not returned, and
            // the caller cuts its input at that point.
            for (int i = 0; i < count; i++) {
                int p1 = text.indexOf("end");
                dataJa.add(text.substring(0, p1 + 3));
                text = text.substring(p1 + 3, text.length());
            }
        }
        return dataJa;
    }
}

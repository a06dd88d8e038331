/*
 * Drives the collector protocol end to end: frames reach the handler through send or an
 * EmbeddedChannel, replies are compared as text, and stored rows are checked by SQL once await
 * sees them. Each test registers its own farm, chip and device with addDevice first, and the
 * ear-tag test also calls the listener and IDataService directly.
 */
package com.selrivik.eartag;

import static org.junit.jupiter.api.Assertions.assertDoesNotThrow;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.selrivik.eartag.dao.repo.EartagConfigPropertiesRepo;
import com.selrivik.eartag.listener.EartagListener;
import com.selrivik.eartag.server.EartagServerHandler2;
import com.selrivik.eartag.service.IDataService;
import com.selrivik.eartag.utils.MathUtil;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;
import io.netty.channel.embedded.EmbeddedChannel;

import java.nio.charset.StandardCharsets;
import java.util.Locale;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * J1-J4: a collector on the TCP port, answered by EartagServerHandler2, with the stored rows that
 * the RabbitMQ listeners write.
 */
class CollectorLinkTest extends EartagTestSupport {

    @Autowired
    private EartagServerHandler2 handler;

    @Autowired
    private EartagListener eartagListener;

    @Autowired
    private IDataService dataService;

    @Autowired
    private EartagConfigPropertiesRepo configPropertiesRepo;

    @Test
    void handshakeAnswersRegisteredChipsOnlyAndDropsShortFrames() throws Exception {
        String farm = unique("F");
        String chip = unique("C");
        String device = unique("D");
        addDevice(farm, chip, device);

        // A handshake from a registered chip is answered with the device code it maps to; the same
        // frame from a chip never added gets no reply, seen here as an empty text.
        assertEquals("hm+1+0+" + device + "+123+8+end", send("hm+" + chip + "+1+0+end"));
        assertEquals("", send("hm+" + unique("C") + "+1+0+end"));
        // The +2 frame's reply carries a 14-digit field, so only its shape is matched, not a fixed
        // text.
        assertTrue(send("hm+" + device + "+2+0+end").matches("hm\\+2\\+\\d{14}\\+4\\+end"));
        assertEquals("", send("hm+" + device + "+2end"));
        // Exactly one eartag_raw row holds the chip handshake text, so that frame is stored once.
        assertEquals(1, rows("SELECT * FROM eartag_raw WHERE ask=?", "hm+" + chip + "+1+0+end").size());
    }

    @Test
    void aFrameSplitAcrossReadsIsKeptAndEveryReadIsReleased() {
        String device = unique("D");
        addDevice(unique("F"), unique("C"), device);
        // An EmbeddedChannel runs the same handler without a socket, so the test decides where one
        // read ends and the next begins.
        EmbeddedChannel channel = new EmbeddedChannel(handler);

        ByteBuf first = Unpooled.copiedBuffer("hm+" + device + "+2+0+endhm+" + device + "+2", StandardCharsets.UTF_8);
        channel.writeInbound(first);
        // The first read ends partway through a second frame; refCnt 0 proves the handler still
        // released that buffer.
        assertEquals(0, first.refCnt());
        channel.writeInbound(Unpooled.copiedBuffer("+0+end", StandardCharsets.UTF_8));
        // Two replies must be queued; a missing one makes readOutbound return null and the loop
        // fail.
        for (int i = 0; i < 2; i++) {
            ByteBuf answer = channel.readOutbound();
            assertTrue(answer.toString(StandardCharsets.UTF_8).matches("hm\\+2\\+\\d{14}\\+4\\+end"));
        }
    }

    @Test
    void temperaturesConvertUnderACommaLocale() {
        Locale before = Locale.getDefault();
        // The German locale formats decimals with a comma, so the dotted 25.37 below shows the
        // conversion does not format through the default locale.
        Locale.setDefault(Locale.GERMANY);
        try {
            assertEquals(25.001, MathUtil.resistanceToTemp(10000), 1e-9);
            assertEquals("25.37", MathUtil.countEnvtemp("2537", 2));
        } finally {
            // Restored in finally so the locale does not leak into later tests in the same JVM,
            // even when an assertion fails.
            Locale.setDefault(before);
        }
    }

    @Test
    void heartbeatIsAnsweredAndRecorded() throws Exception {
        String farm = unique("F");
        String device = unique("D");
        addDevice(farm, unique("C"), device);

        // The +3 frame is answered at once with a fixed reply, while the stored rows come later
        // from the listener, hence the await.
        assertEquals("hm+3+6+end", send("hm+" + device + "+3+0+end"));
        await(() -> rows("SELECT * FROM eartag_device_online WHERE device_code=?", device).size() == 1);
        // Read without waiting, so this relies on the heartbeat row being stored by the time the
        // online row appears.
        assertEquals(1, rows("SELECT * FROM eartag_heartbeat WHERE device_code=?", device).size());
        Map<String, Object> online = rows("SELECT * FROM eartag_device_online WHERE device_code=?", device).get(0);
        assertEquals(1, online.get("heartbeat_total"));
        assertEquals("设备心跳", rows("SELECT update_type FROM eartag_device_register WHERE device_code=?", device).get(0).get("update_type"));
        await(() -> rows("SELECT * FROM eartar_farm_all_status WHERE farm_id=? AND device_online=1", farm).size() == 1);
    }

    @Test
    void temperatureIsAnsweredAndRecorded() throws Exception {
        String farm = unique("F");
        String device = unique("D");
        addDevice(farm, unique("C"), device);

        assertEquals("hm+4+7+end", send("hm+" + device + "+4+1+2537+20240102030405+0+end"));
        await(() -> rows("SELECT * FROM eartag_device_online WHERE device_code=?", device).size() == 1);
        // CAST AS CHAR reads ask_time and ask_date as text, so the comparison does not depend on
        // how the driver maps date types.
        Map<String, Object> env = rows("SELECT temp1, temp2, CAST(ask_time AS CHAR) ask_time, CAST(ask_date AS CHAR) ask_date FROM eartag_env WHERE device_code=?", device).get(0);
        assertEquals(2537, env.get("temp1"));
        // temp2 is 2537 with two decimals placed, 25.37, the same result as MathUtil.countEnvtemp
        // in the locale test.
        assertEquals(25.37f, (Float) env.get("temp2"), 0.001);
        assertEquals("2024-01-02 03:04:05", env.get("ask_time"));
        assertEquals("2024-01-02", env.get("ask_date"));
        assertEquals("25.37", rows("SELECT last_envtemp FROM eartag_device_online WHERE device_code=?", device).get(0).get("last_envtemp"));
        // the farm's threshold row the temperature path falls back to
        jdbc.update("INSERT INTO eartag_config_properties (farm_id, pro_key, pro_sort) VALUES (?, 'envTemp', '')", farm);
        assertEquals("envTemp", configPropertiesRepo.getThresholdVal(farm, "").getProKey());
    }

    @Test
    void earTagReadingsAreSplitFilteredAndRecorded() throws Exception {
        String farm = unique("F");
        String device = unique("D");
        addDevice(farm, unique("C"), device);
        String earmark = "122083123610001";
        String tail = "+90+3650+3000+1500+60+20240102030405+1#2#10000+end";
        // an older reading of another temperature, outside this minute's average
        jdbc.update("INSERT INTO eartag_data (earmark, ear_temp1, ask_time) VALUES ('0', 40, '2024-01-01 00:00:00')");

        // one in range twice in one packet, one outside the test range, one unconfigured tag
        assertEquals("", send("zj+" + device + "+122083123610999" + tail + "zj+" + device + "+ffffffffffffffff" + tail));
        // Two identical frames in one packet, for an earmark that passes the checks; ear-tag
        // frames get no reply.
        assertEquals("", send("zj+" + device + "+" + earmark + tail + "zj+" + device + "+" + earmark + tail));
        // Only the second packet's two readings are stored, since the lowest id below already
        // holds the configured earmark, and the farm's status row shows eartag_online of 1.
        await(() -> rows("SELECT * FROM eartag_data WHERE device=?", device).size() == 2
                && rows("SELECT * FROM eartar_farm_all_status WHERE farm_id=? AND eartag_online=1", farm).size() == 1);

        Map<String, Object> data = rows("SELECT * FROM eartag_data WHERE device=? ORDER BY id LIMIT 1", device).get(0);
        assertEquals(earmark, data.get("earmark"));
        assertEquals(25.0f, (Float) data.get("ear_temp1"), 0.01);
        // no reading of this minute yet: the average tag temperature is this reading's own
        assertEquals("25.0", data.get("other"));
        assertEquals(farm, data.get("farm_id"));
        // Two readings still register the earmark once for the farm, while eartag_online, the
        // device-earmark count and the device's eartag_total each count 2.
        assertEquals(1, rows("SELECT * FROM eartag_eartag_register WHERE earmark=? AND farm_id=?", earmark, farm).size());
        assertEquals(2, rows("SELECT total FROM eartag_eartag_online WHERE earmark=? AND farm_id=?", earmark, farm).get(0).get("total"));
        assertEquals(2, rows("SELECT total FROM eartag_device_eartag_count WHERE device_code=?", device).get(0).get("total"));
        assertEquals(2, rows("SELECT eartag_total FROM eartag_device_online WHERE device_code=?", device).get(0).get("eartag_total"));

        // a device frame on the ear-tag queue is dropped; a reading forwarded by sendBizMQ is kept
        assertDoesNotThrow(() -> eartagListener.processRawdata(Map.of("askText", "hm+" + device + "+3+0+end")));
        // The same frame resent through sendBizMQ arrives as a third row; the exact count of 3
        // also shows the dropped hm frame stored nothing for this device.
        dataService.sendBizMQ("zj", earmark, "zj+" + device + "+" + earmark + tail);
        await(() -> rows("SELECT * FROM eartag_data WHERE device=?", device).size() == 3);
    }
}

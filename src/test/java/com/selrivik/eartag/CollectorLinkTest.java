package com.selrivik.eartag;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Map;

import org.junit.jupiter.api.Test;

/**
 * J1-J4: a collector on the TCP port, answered by EartagServerHandler2, with the stored rows that
 * the RabbitMQ listeners write.
 */
class CollectorLinkTest extends EartagTestSupport {

    @Test
    void handshakeAnswersRegisteredChipsOnlyAndDropsShortFrames() throws Exception {
        String farm = unique("F");
        String chip = unique("C");
        String device = unique("D");
        addDevice(farm, chip, device);

        assertEquals("hm+1+0+" + device + "+123+8+end", send("hm+" + chip + "+1+0+end"));
        assertEquals("", send("hm+" + unique("C") + "+1+0+end"));
        assertTrue(send("hm+" + device + "+2+0+end").matches("hm\\+2\\+\\d{14}\\+4\\+end"));
        assertEquals("", send("hm+" + device + "+2end"));
        assertEquals(1, rows("SELECT * FROM eartag_raw WHERE ask=?", "hm+" + chip + "+1+0+end").size());
    }

    @Test
    void heartbeatIsAnsweredAndRecorded() throws Exception {
        String farm = unique("F");
        String device = unique("D");
        addDevice(farm, unique("C"), device);

        assertEquals("hm+3+6+end", send("hm+" + device + "+3+0+end"));
        await(() -> rows("SELECT * FROM eartag_device_online WHERE device_code=?", device).size() == 1);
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
        Map<String, Object> env = rows("SELECT temp1, temp2, CAST(ask_time AS CHAR) ask_time, CAST(ask_date AS CHAR) ask_date FROM eartag_env WHERE device_code=?", device).get(0);
        assertEquals(2537, env.get("temp1"));
        assertEquals(25.37f, (Float) env.get("temp2"), 0.001);
        assertEquals("2024-01-02 03:04:05", env.get("ask_time"));
        assertEquals("2024-01-02", env.get("ask_date"));
        assertEquals("25.37", rows("SELECT last_envtemp FROM eartag_device_online WHERE device_code=?", device).get(0).get("last_envtemp"));
    }

    @Test
    void earTagReadingsAreSplitFilteredAndRecorded() throws Exception {
        String farm = unique("F");
        String device = unique("D");
        addDevice(farm, unique("C"), device);
        String earmark = "122083123610001";
        String tail = "+90+3650+2500+1500+60+20240102030405+1#2#10000+end";

        // one in range twice in one packet, one outside the test range, one unconfigured tag
        assertEquals("", send("zj+" + device + "+122083123610999" + tail + "zj+" + device + "+ffffffffffffffff" + tail));
        assertEquals("", send("zj+" + device + "+" + earmark + tail + "zj+" + device + "+" + earmark + tail));
        await(() -> rows("SELECT * FROM eartag_data WHERE device=?", device).size() == 2
                && rows("SELECT * FROM eartar_farm_all_status WHERE farm_id=? AND eartag_online=1", farm).size() == 1);

        Map<String, Object> data = rows("SELECT * FROM eartag_data WHERE device=? ORDER BY id LIMIT 1", device).get(0);
        assertEquals(earmark, data.get("earmark"));
        assertEquals(25.0f, (Float) data.get("ear_temp1"), 0.01);
        assertEquals(farm, data.get("farm_id"));
        assertEquals(1, rows("SELECT * FROM eartag_eartag_register WHERE earmark=? AND farm_id=?", earmark, farm).size());
        assertEquals(2, rows("SELECT total FROM eartag_eartag_online WHERE earmark=? AND farm_id=?", earmark, farm).get(0).get("total"));
        assertEquals(2, rows("SELECT total FROM eartag_device_eartag_count WHERE device_code=?", device).get(0).get("total"));
        assertEquals(2, rows("SELECT eartag_total FROM eartag_device_online WHERE device_code=?", device).get(0).get("eartag_total"));
    }
}

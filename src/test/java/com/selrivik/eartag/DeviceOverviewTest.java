/*
 * Registers two collectors on a new farm and replays heartbeat, environment and ear-tag packets
 * through the collector socket. It then waits until the listeners have written the database rows
 * and Redis counts, and checks the /device GET endpoints against that known traffic. The setup
 * runs before each test with fresh farm and device codes, so rows left by earlier runs never match
 * the queries. farmViews checks farm-wide figures, including a recount after the cache and the
 * stored row are gone; deviceViews checks per-device lookups and the error codes for unknown or
 * silent devices.
 */
package com.selrivik.eartag;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.selrivik.eartag.service.ICacheService;
import com.selrivik.eartag.utils.DateUtil;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.redis.core.RedisTemplate;

/**
 * J9: the GET endpoints under /device, answered from what real collector traffic stored.
 */
class DeviceOverviewTest extends EartagTestSupport {

    /**
     * Used to delete the cached farm status so the endpoint has to rebuild it.
     */
    @Autowired
    private RedisTemplate redisTemplate;

    /**
     * Read by the setup's wait conditions for the Redis online totals of the farm.
     */
    @Autowired
    private ICacheService cacheService;

    /**
     * Farm and device codes, set anew by the setup for every test.
     */
    private String farm;
    private String device1;
    private String device2;
    /**
     * Date text that the setup's Redis checks and the date-keyed queries compare against.
     */
    private final String today = new DateUtil().getTodayDateText();

    @BeforeEach
    void traffic() throws Exception {
        farm = unique("F");
        device1 = unique("D");
        device2 = unique("D");
        addDevice(farm, unique("C"), device1);
        addDevice(farm, unique("C"), device2);
        // Registration updates the farm status row asynchronously, so packets wait until it counts
        // both devices.
        await(() -> rows("SELECT * FROM eartar_farm_all_status WHERE farm_id=? AND device_total=2", farm).size() == 1);
        // One heartbeat from each device gives each a heartbeat_total of 1 and both a place in
        // today's online set.
        send("hm+" + device1 + "+3+0+end");
        send("hm+" + device2 + "+3+0+end");
        // Environment frame for device1 only; its 2537 comes back as temp1, and device2 stays
        // without environment data.
        send("hm+" + device1 + "+4+1+2537+20240102030405+0+end");
        // DeviceListener and EartagListener both write device1's online row: the ear-tag packet
        // goes out only once the device frames are stored, as a collector's frames arrive apart
        await(() -> rows("SELECT * FROM eartag_device_online WHERE device_code=? AND heartbeat_total=1 AND envtemp_total=1", device1).size() == 1
                && rows("SELECT * FROM eartag_device_online WHERE device_code=? AND heartbeat_total=1", device2).size() == 1
                && cacheService.getDeviceOnlineTotal(farm, today) == 2);
        // Shared tail of the ear-tag frames; each frame ends in "end", so several can go in one
        // write.
        String tail = "+90+3650+2500+1500+60+20240102030405+1#2#10000+end";
        // Earmark ...021 is read twice and ...022 once, giving device1 an eartag_total of 3 but
        // two count rows and two ear tags online.
        send("zj+" + device1 + "+122083123610021" + tail + "zj+" + device1 + "+122083123610021" + tail
                + "zj+" + device1 + "+122083123610022" + tail);
        await(() -> rows("SELECT * FROM eartag_device_online WHERE device_code=? AND eartag_total=3", device1).size() == 1
                && rows("SELECT * FROM eartag_device_eartag_count WHERE device_code=?", device1).size() == 2
                && rows("SELECT * FROM eartar_farm_all_status WHERE farm_id=? AND device_online=2 AND eartag_online=2", farm).size() == 1
                && cacheService.getEartagOnlineTotal(farm, today) == 2);
    }

    /**
     * Fails with the path as message unless the endpoint answers code 10000, then returns the
     * whole reply.
     */
    private JSONObject data(String path) {
        JSONObject result = get("/device/" + path);
        assertEquals(10000, result.getIntValue("code"), path);
        return result;
    }

    @Test
    void farmViews() {
        // Both registered devices sent heartbeats, so total and online are 2 and the ear-tag rate
        // is 100%.
        JSONObject status = data("getNowAllStatus?farmId=" + farm).getJSONObject("data");
        assertEquals(2, status.getIntValue("deviceTotal"));
        assertEquals(2, status.getIntValue("deviceOnline"));
        assertEquals("100%", status.getString("eartagRate"));

        // without cache and stored row the figures are counted again from today's online sets
        redisTemplate.delete("allStatus:farm:" + farm);
        // With both cache and row gone, the reply below can come only from the recount.
        jdbc.update("DELETE FROM eartar_farm_all_status WHERE farm_id=?", farm);
        status = data("getNowAllStatus?farmId=" + farm).getJSONObject("data");
        assertEquals(2, status.getIntValue("deviceOnline"));
        assertEquals(2, status.getIntValue("eartagOnline"));
        assertEquals("100%", status.getString("deviceRate"));

        // The seven-day series ends with today, which shows the two devices online.
        JSONArray days = data("listManyDaysAllStatus?farmId=" + farm + "&days=7").getJSONArray("data");
        assertEquals(today, days.getJSONObject(days.size() - 1).getString("time"));
        assertEquals(2, days.getJSONObject(days.size() - 1).getIntValue("value"));
        assertEquals(2, data("listOnlineDevice?farmId=" + farm + "&date=" + today).getJSONArray("data").size());
        // Two online devices at one per page give two pages.
        assertEquals(2, data("listOnlineDeviceByPager?farmId=" + farm + "&pageNo=1&pageSize=1").getJSONObject("data").getIntValue("totalPages"));
        // Filtering by device2's code leaves one register row.
        JSONObject registers = data("listDeviceRegisterInPager?farmId=" + farm + "&deviceCode=" + device2 + "&pageNo=1&pageSize=10").getJSONObject("data");
        assertEquals(1, registers.getIntValue("totalElements"));
    }

    @Test
    void deviceViews() {
        assertEquals(farm, data("getDeviceRegisterByDeviceCode?deviceCode=" + device1).getJSONObject("data").getString("farmId"));
        // An unknown device code is answered with 10002 rather than an empty result.
        assertEquals(10002, get("/device/getDeviceRegisterByDeviceCode?deviceCode=" + unique("X")).getIntValue("code"));

        // The 1, 1 and 3 in today's entry match the heartbeat, environment and ear-tag totals the
        // setup waited for.
        JSONObject counts = data("listDeviceOnlineCountByDeviceCode?deviceCode=" + device1 + "&pastDays=3").getJSONArray("data").getJSONObject(0);
        assertEquals(1, counts.getIntValue("value1"));
        assertEquals(1, counts.getIntValue("value2"));
        assertEquals(3, counts.getIntValue("value3"));
        assertEquals(1, data("listDeviceOnlineCountByDeviceCodeInPager?deviceCode=" + device1 + "&pageNo=1&pageSize=10").getJSONObject("data").getIntValue("totalElements"));

        // pastDays 3 yields four flags, so today is included; the first is 0 and the last 1
        // because the device only had traffic today.
        JSONArray flags = data("listDeviceOnlineStatusByDeviceCode?deviceCode=" + device1 + "&pastDays=3").getJSONArray("data");
        assertEquals(4, flags.size());
        assertEquals(0, flags.getJSONObject(0).getIntValue("value"));
        assertEquals(1, flags.getJSONObject(3).getIntValue("value"));

        JSONArray tags = data("listDeviceEartagOnlineCountByDeviceCode?deviceCode=" + device1).getJSONArray("data");
        // One entry per distinct earmark: two, not three.
        assertEquals(2, tags.size());
        // device2 sent no ear-tag frames, which is reported as 10003.
        assertEquals(10003, get("/device/listDeviceEartagOnlineCountByDeviceCode?deviceCode=" + device2).getIntValue("code"));
        assertEquals(1, data("listDeviceEartagOnlineCountByDeviceCodeInPager?deviceCode=" + device1 + "&earmark=122083123610022&pageNo=1&pageSize=10")
                .getJSONObject("data").getIntValue("totalElements"));
        // The earmark read twice comes first, with value 2.
        JSONArray byTotal = data("listDeviceEartagOnlineStatusByDeviceCodeAndDate?deviceCode=" + device1).getJSONArray("data");
        assertEquals("122083123610021", byTotal.getJSONObject(0).getString("earmark"));
        assertEquals(2, byTotal.getJSONObject(0).getIntValue("value"));

        assertEquals(2537, data("listDeviceEnvtempByDeviceCode?deviceCode=" + device1).getJSONArray("data").getJSONObject(0).getIntValue("temp1"));
        // device2 sent no environment frame, which is reported as 10007.
        assertEquals(10007, get("/device/listDeviceEnvtempByDeviceCode?deviceCode=" + device2).getIntValue("code"));
        assertEquals(1, data("listDeviceEnvtempByDeviceCodeInPager?deviceCode=" + device1 + "&pageNo=1&pageSize=10").getJSONObject("data").getIntValue("totalElements"));
        // device2's single heartbeat is its one row in the heartbeat pager.
        assertEquals(1, data("listHeartbeatByDeviceCodeAndDateInPager?deviceCode=" + device2 + "&pageNo=1&pageSize=10").getJSONObject("data").getIntValue("totalElements"));
    }
}

/*
 * Exercises HTTP-triggered recount and test endpoints of a service running on port 18080, checking
 * results through database queries and the cache service. The first test builds a fresh two-device
 * farm, posts a recount and checks the stored online count, then triggers the remote recount for
 * farm 101 and checks its update time moved. The second test calls the test endpoints and checks
 * their side effects, polling with await where the effect arrives later.
 */
package com.selrivik.eartag;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.alibaba.fastjson.JSONObject;
import com.selrivik.eartag.service.ICacheService;
import com.selrivik.eartag.utils.DateUtil;

import java.sql.Timestamp;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.redis.core.RedisTemplate;

/**
 * J7 and J8: the farm status recount over HTTP, directly and through the service.farmAllStatus.*
 * settings, and the manual triggers of TestController.
 */
class TriggersTest extends EartagTestSupport {

    @Autowired
    private ICacheService cacheService;

    @Autowired
    private RedisTemplate redisTemplate;

    @Test
    void farmStatusRecount() throws Exception {
        String farm = unique("F");
        addDevice(farm, unique("C"), unique("D"));
        addDevice(farm, unique("C"), unique("D"));
        // Waiting for device_total=2 ensures both registrations are counted before the recount
        // runs, so the online count starts from a known row.
        await(() -> rows("SELECT * FROM eartar_farm_all_status WHERE farm_id=? AND device_total=2", farm).size() == 1);

        JSONObject vo = new JSONObject();
        vo.put("farmId", farm);
        vo.put("todayDateText", new DateUtil().getTodayDateText());
        // todayDate is sent as epoch milliseconds of today's date, while todayDateText carries the
        // same day as text.
        vo.put("todayDate", new DateUtil().getTodayMySQLDate().getTime());
        vo.put("nowTimestamp", System.currentTimeMillis());
        String answer = rest.postForObject("http://127.0.0.1:18080/eartag/deviceController/updateFarmAllStatus", vo, String.class);
        assertEquals("ok", answer);
        // the recount counts the caller as one more online device
        assertEquals(1, rows("SELECT device_online FROM eartar_farm_all_status WHERE farm_id=?", farm).get(0).get("device_online"));

        addDevice("101", unique("C"), unique("D"));
        await(() -> rows("SELECT * FROM eartar_farm_all_status WHERE farm_id='101'").size() > 0);
        // A one-second margin keeps the update_time check passing if the stored timestamp lags
        // slightly behind the test clock.
        Timestamp before = new Timestamp(System.currentTimeMillis() - 1000);
        assertEquals(200, rest.postForEntity("http://127.0.0.1:18080/eartag/test/testRemoteProcessFarmAllStatus", null, String.class).getStatusCodeValue());
        assertEquals(1, rows("SELECT * FROM eartar_farm_all_status WHERE farm_id='101' AND update_time>=?", before).size());
    }

    @Test
    void manualTriggers() throws Exception {
        assertEquals("Hello,World.", rest.getForObject("http://127.0.0.1:18080/eartag/test/getName", String.class));

        // /test/sendMq sends a temperature frame of collector 202007239999866
        addDevice("101", "202007239999866", "202007239999866");
        // Farm 101 and this device code are fixed, so rows from earlier runs may exist; the
        // expectation is counted relative to them.
        int envRows = rows("SELECT * FROM eartag_env WHERE device_code='202007239999866'").size();
        rest.getForObject("http://127.0.0.1:18080/eartag/test/sendMq", String.class);
        await(() -> rows("SELECT * FROM eartag_env WHERE device_code='202007239999866'").size() == envRows + 1);

        // the register JSON of device 30 in farm 101 makes ManageListener recount farm 101
        for (String path : new String[]{"/test/testSendMq", "/test/testSendMq2"}) {
            // Deleting the key first means the non-null wait proves this trigger rewrote the total
            // rather than finding a stale one.
            redisTemplate.delete("deviceTotal:farm:101");
            rest.postForObject("http://127.0.0.1:18080/eartag" + path, null, String.class);
            await(() -> cacheService.getDeviceTotal("101") != null);
            // Both sides are compared as strings because the SQL count and the cached total may
            // differ in numeric type.
            assertEquals(rows("SELECT COUNT(*) c FROM eartag_device_register WHERE farm_id='101'").get(0).get("c").toString(),
                    cacheService.getDeviceTotal("101").toString());
        }
    }
}

/*
 * Drives the device registry over HTTP and checks the Redis lookups and database rows that the TCP
 * path and the listeners keep in step with it. The first test adds devices, rejects duplicates,
 * edits a device and filters the pager. The second test walks a device through its lifecycle.
 * Removal is refused while the device is active. Cancelling clears the chip lookup and the online
 * figures, and the collector gets no reply. Enabling restores both, and removal succeeds once the
 * device is cancelled again.
 */
package com.selrivik.eartag;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alibaba.fastjson.JSONObject;
import com.selrivik.eartag.service.ICacheService;
import com.selrivik.eartag.utils.DateUtil;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * J5 and J6: the device registry over HTTP, the Redis sets the TCP path reads, and the sync
 * messages that ManageListener turns into the farm's totals and online status.
 */
class DeviceRegistryTest extends EartagTestSupport {

    @Autowired
    private ICacheService cacheService;

    /**
     * Takes the first matching row, so it throws IndexOutOfBoundsException when the device has no
     * register row.
     */
    private Integer idOf(String device) {
        return (Integer) rows("SELECT id FROM eartag_device_register WHERE device_code=?", device).get(0).get("id");
    }

    @Test
    void addListEditAndEcho() throws Exception {
        String farm = unique("F");
        String chip = unique("C");
        String device = unique("D");

        assertEquals(10000, addDevice(farm, chip, device).getIntValue("code"));
        // The same chip and device again is refused with 10008, and so is a new chip with the
        // device code padded by spaces.
        assertEquals(10008, addDevice(farm, chip, device).getIntValue("code"));
        assertEquals(10008, addDevice(farm, unique("C"), " " + device + " ").getIntValue("code"));
        // Adding fills three Redis lookups: chip to device code, the set of valid devices, and
        // device to farm.
        assertEquals(device, cacheService.getDeviceCodeByChipId(chip));
        assertTrue(cacheService.checkEffectiveDeviceSet(device));
        assertEquals(farm, cacheService.getFarmIdByDeviceCode(device));

        Integer id = idOf(device);
        // Sets the alias "east", which the pager filter further down selects on.
        JSONObject edited = get("/deviceRegister/editDevice?id=" + id + "&deviceCode=" + device + "&chipId=" + chip
                + "&LastDeviceStatus=1&deviceStatus=1&activeStatus=1&deviceAlias=east");
        assertEquals(10000, edited.getIntValue("code"));

        addDevice(farm, unique("C"), unique("D"));
        // The farm's device_total is updated asynchronously, so the reads below wait until it
        // shows 2.
        await(() -> rows("SELECT * FROM eartar_farm_all_status WHERE farm_id=? AND device_total=2", farm).size() == 1);
        // registering counts no device as online
        assertEquals(0, rows("SELECT device_online FROM eartar_farm_all_status WHERE farm_id=?", farm).get(0).get("device_online"));
        // Of the two devices, the alias filter matches only the edited one.
        JSONObject page = get("/deviceRegister/listAllDeviceInPager?farmId=" + farm + "&deviceCode=&deviceAlias=east&pageNo=1&pageSize=10");
        assertEquals(1, page.getJSONObject("data").getIntValue("totalElements"));
        assertEquals(device, page.getJSONObject("data").getJSONArray("content").getJSONObject(0).getString("deviceCode"));
        // Two devices at page size 1 give two pages.
        assertEquals(2, get("/deviceRegister/listAllDeviceInPager?farmId=" + farm + "&deviceCode=&pageNo=1&pageSize=1")
                .getJSONObject("data").getIntValue("totalPages"));

        // This endpoint accepts an arbitrary JSON body and still answers 10000.
        assertEquals(10000, post("/deviceRegister/addDevice1", new JSONObject().fluentPut("a", 1)).getIntValue("code"));
    }

    @Test
    void cancelEnableAndRemove() throws Exception {
        String farm = unique("F");
        String chip = unique("C");
        String device = unique("D");
        addDevice(farm, chip, device);
        send("hm+" + device + "+3+0+end");
        // the heartbeat's last step puts the device into today's online set, which the cancel takes out
        await(() -> cacheService.isExistDeviceOnlineSet(farm, device, new DateUtil().getTodayDateText()));
        Integer id = idOf(device);

        // The device is still active, so removal is refused with 10009.
        assertEquals(10009, get("/deviceRegister/removeDevice?ids=" + id).getIntValue("code"));
        // An id with no register row is answered with 10002.
        assertEquals(10002, get("/deviceRegister/setDeviceStatus?id=-1&deviceStatus=1").getIntValue("code"));

        // Status 2 cancels the device: Redis drops it from the valid set and forgets its chip.
        assertEquals(10000, get("/deviceRegister/setDeviceStatus?id=" + id + "&deviceStatus=2").getIntValue("code"));
        assertFalse(cacheService.checkEffectiveDeviceSet(device));
        assertNull(cacheService.getDeviceCodeByChipId(chip));
        // The listeners set the device's live_status and the farm's online count to 0
        // asynchronously, hence the wait.
        await(() -> Integer.valueOf(0).equals(rows("SELECT live_status FROM eartag_device_online WHERE device_code=?", device).get(0).get("live_status"))
                && Integer.valueOf(0).equals(rows("SELECT device_online FROM eartar_farm_all_status WHERE farm_id=?", farm).get(0).get("device_online")));
        assertEquals(1, rows("SELECT device_cancel FROM eartar_farm_all_status WHERE farm_id=?", farm).get(0).get("device_cancel"));
        // With the chip lookup gone, the collector's hello gets no reply, and send returns "" on
        // the read timeout.
        assertEquals("", send("hm+" + chip + "+1+0+end"));

        assertEquals(10000, get("/deviceRegister/setDeviceStatus?id=" + id + "&deviceStatus=1").getIntValue("code"));
        // After enabling, the hello is answered again, and the reply carries the device code.
        assertEquals("hm+1+0+" + device + "+123+8+end", send("hm+" + chip + "+1+0+end"));
        // enabling again puts the device that was online today back into the farm's online count
        await(() -> Integer.valueOf(1).equals(rows("SELECT live_status FROM eartag_device_online WHERE device_code=?", device).get(0).get("live_status"))
                && Integer.valueOf(1).equals(rows("SELECT device_online FROM eartar_farm_all_status WHERE farm_id=?", farm).get(0).get("device_online")));
        // Enabling also takes the device back out of the farm's cancel count.
        assertEquals(0, rows("SELECT device_cancel FROM eartar_farm_all_status WHERE farm_id=?", farm).get(0).get("device_cancel"));

        get("/deviceRegister/setDeviceStatus?id=" + id + "&deviceStatus=2");
        assertEquals(10000, get("/deviceRegister/removeDevice?ids=" + id).getIntValue("code"));
        assertTrue(rows("SELECT * FROM eartag_device_register WHERE id=?", id).isEmpty());
    }
}

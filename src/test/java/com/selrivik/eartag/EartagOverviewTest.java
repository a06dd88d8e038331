/*
 * Sends four ear-tag readings from two collectors on a new farm: E1 twice and E2 once through
 * device1, then E1 once through device2. It waits until all four readings are stored and the farm
 * shows two ear tags online. The tests then query the /eartag endpoints for reading flows, ear-tag
 * registers and online figures. The earmarks are fixed rather than unique per run, so the setup
 * first deletes their rows from earlier runs. Earmark 122083123610099 stands for an ear tag that
 * was never read and draws the not-found codes.
 */
package com.selrivik.eartag;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.selrivik.eartag.utils.DateUtil;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * J10: the GET endpoints under /eartag/eartag, answered from what real ear-tag readings stored.
 */
class EartagOverviewTest extends EartagTestSupport {

    /**
     * Fixed earmarks shared by every run, cleared at the start of the setup.
     */
    private static final String E1 = "122083123610031";
    private static final String E2 = "122083123610032";
    private final String today = new DateUtil().getTodayDateText();
    private String farm;
    private String device1;
    private String device2;

    @BeforeEach
    void traffic() throws Exception {
        // Without this cleanup, readings and registers of earlier runs would raise every count
        // asserted below.
        for (String table : new String[]{"eartag_data", "eartag_eartag_register", "eartag_eartag_online", "eartag_device_eartag_count"}) {
            jdbc.update("DELETE FROM " + table + " WHERE earmark IN (?, ?)", E1, E2);
        }
        farm = unique("F");
        device1 = unique("D");
        device2 = unique("D");
        addDevice(farm, unique("C"), device1);
        addDevice(farm, unique("C"), device2);
        String tail = "+90+3650+2500+1500+60+20240102030405+1#2#10000+end";
        // Three frames in one write; E1 twice gives device1 two E1 flows.
        send("zj+" + device1 + "+" + E1 + tail + "zj+" + device1 + "+" + E1 + tail + "zj+" + device1 + "+" + E2 + tail);
        // Sent after device1's write, which makes device2 the last device to see E1.
        send("zj+" + device2 + "+" + E1 + tail);
        // Four readings stored and two ear tags online means every listener has finished with the
        // traffic.
        await(() -> rows("SELECT * FROM eartag_data WHERE farm_id=?", farm).size() == 4
                && rows("SELECT * FROM eartar_farm_all_status WHERE farm_id=? AND eartag_online=2", farm).size() == 1);
    }

    /**
     * Fails with the path as message unless the reply's code is 10000, then returns the reply.
     */
    private JSONObject data(String path) {
        JSONObject result = get("/eartag/" + path);
        assertEquals(10000, result.getIntValue("code"), path);
        return result;
    }

    /**
     * Reads totalElements from a pager reply.
     */
    private int total(String path) {
        return data(path).getJSONObject("data").getIntValue("totalElements");
    }

    @Test
    void flows() {
        // E1 was read three times today: twice by device1 and once by device2.
        assertEquals(3, data("listEartagFlowByEarmarkAndToday?earmark=" + E1).getJSONArray("data").size());
        // An earmark with no readings today is answered with 10005.
        assertEquals(10005, get("/eartag/listEartagFlowByEarmarkAndToday?earmark=122083123610099").getIntValue("code"));
        assertEquals(1, total("listEartagFlowByEarmarkAndTodayInPager?earmark=" + E1 + "&deviceCode=" + device2 + "&pageNo=1&pageSize=10"));
        assertEquals(2, data("listEartagFlowByDeviceCodeAndEarmarkAndToday?earmark=" + E1 + "&deviceCode=" + device1).getJSONArray("data").size());
        // Two device1 flows of E1 at page size 1 give two pages.
        assertEquals(2, data("listEartagFlowByDeviceCodeAndEarmarkAndDateInPager?earmark=" + E1 + "&deviceCode=" + device1 + "&pageNo=1&pageSize=1")
                .getJSONObject("data").getIntValue("totalPages"));
        assertEquals(2, total("listEartagFlowByDeviceCodeAndEarmarkAndTodayInPager?earmark=" + E1 + "&deviceCode=" + device1 + "&createDate=" + today + "&pageNo=1&pageSize=10"));
        // The farm holds all four readings; filtering by E2 leaves one.
        assertEquals(4, total("listAllEartagFlow?farmId=" + farm + "&pageNo=1&pageSize=10"));
        assertEquals(1, total("listAllEartagFlow?farmId=" + farm + "&earmark=" + E2 + "&pageNo=1&pageSize=10"));
    }

    @Test
    void registersAndOnlineFigures() {
        JSONObject register = data("getEartagRegisterByEarmark?earmark=" + E1).getJSONObject("data");
        // E1 was first read by device1 and last by device2.
        assertEquals(device1, register.getString("firstDevice"));
        assertEquals(device2, register.getString("lastDevice"));
        assertEquals(10004, get("/eartag/getEartagRegisterByEarmark?earmark=122083123610099").getIntValue("code"));
        assertEquals(2, total("listAllEartagRegister?farmId=" + farm + "&pageNo=1&pageSize=10"));
        String unactivated = unique("E");
        // A register row with no devices or readings, which the lookup still returns.
        jdbc.update("INSERT INTO eartag_eartag_register (earmark, first_time, last_time, register_time) VALUES (?, NOW(), NOW(), NOW())", unactivated);
        assertEquals(unactivated, data("getEartagRegisterByEarmark?earmark=" + unactivated).getJSONObject("data").getString("earmark"));

        // showMode 1 returns a total and showMode 2 a chart whose first point is today; both show
        // E1's three reads.
        assertEquals(3, data("listEartagOnlineCountByEarmarkAndDate?earmark=" + E1 + "&pastDays=3&showMode=1").getJSONArray("data").getJSONObject(0).getIntValue("total"));
        JSONArray chart = data("listEartagOnlineCountByEarmarkAndDate?earmark=" + E1 + "&pastDays=3&showMode=2").getJSONArray("data");
        assertEquals(today, chart.getJSONObject(0).getString("time"));
        assertEquals(3, chart.getJSONObject(0).getIntValue("value"));

        // Four flags for pastDays 3; the last, for today, is 1 because E2 was read today.
        JSONArray flags = data("listEartagOnlineStatusByEarmarkAndDate?earmark=" + E2 + "&pastDays=3").getJSONArray("data");
        assertEquals(4, flags.size());
        assertEquals(1, flags.getJSONObject(3).getIntValue("value"));
        // An earmark never read is answered with 10006.
        assertEquals(10006, get("/eartag/listEartagOnlineStatusByEarmarkAndDate?earmark=122083123610099&pastDays=3").getIntValue("code"));

        // Both daily series end with today's two online ear tags.
        for (String path : new String[]{"listEartagOnlineAllStatus", "listManyEartagOnlineStatus"}) {
            JSONArray days = data(path + "?farmId=" + farm + "&days=7").getJSONArray("data");
            assertEquals(2, days.getJSONObject(days.size() - 1).getIntValue("value"));
        }
        // Two ear tags at page size 1 give two pages.
        assertEquals(2, data("listOnlineEartagCount?farmId=" + farm + "&pageNo=1&pageSize=1&showMode=1").getJSONObject("data").getIntValue("totalPages"));
        // In showMode 2, each entry's time field holds an earmark; E1 comes first with its three
        // reads.
        JSONArray perTag = data("listOnlineEartagCount?farmId=" + farm + "&pageNo=1&pageSize=10&showMode=2").getJSONArray("data");
        assertEquals(E1, perTag.getJSONObject(0).getString("time"));
        assertEquals(3, perTag.getJSONObject(0).getIntValue("value"));
        // E1 was seen today by both devices.
        assertEquals(2, data("listEartagDeviceByEarmarkAndAddDate?earmark=" + E1 + "&addDate=" + today).getJSONArray("data").size());
    }
}

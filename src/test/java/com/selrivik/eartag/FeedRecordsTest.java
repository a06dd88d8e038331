/*
 * Covers the feed tables and the ear-tag data queries built on them. Before each test the five
 * feed tables are emptied completely, so list contents and counts depend only on what the test
 * adds. One test runs add, list, update and remove for four feed resources. Another checks the
 * per-building record list with the newest count row. The last sends readings spread over nine
 * days and checks today's temperatures, daily activity and the copying of readings into fowl
 * records and building counts.
 */
package com.selrivik.eartag;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.selrivik.eartag.utils.DateUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.redis.core.RedisTemplate;

/**
 * J11-J13: the feed records, the building summaries and the ear-tag data queries.
 */
class FeedRecordsTest extends EartagTestSupport {

    /**
     * Used to drop the earmark's cached last activity, so the readings below start from nothing.
     */
    @Autowired
    private RedisTemplate redisTemplate;

    @BeforeEach
    void emptyFeedTables() {
        // Deletes every row, not just rows from earlier runs of these tests.
        for (String table : new String[]{"feed_build", "feed_stage", "feed_fowl_record", "feed_build_count", "feed_ancestry"}) {
            jdbc.update("DELETE FROM " + table);
        }
    }

    /**
     * Returns the first entry whose field equals value, or null when none does.
     */
    private JSONObject only(JSONArray list, String field, String value) {
        for (int i = 0; i < list.size(); i++) {
            if (value.equals(list.getJSONObject(i).getString(field))) {
                return list.getJSONObject(i);
            }
        }
        return null;
    }

    @Test
    void addUpdateListAndRemove() {
        // Each pair is an endpoint base path and the code field that the loop sets, renames and
        // reads back.
        String[][] cases = {{"/feedBuild", "buildCode"}, {"/feedStage", "stageCode"}, {"/feedAncestry", "earmark"}, {"/feedFowlRecord", "earmark"}};
        for (String[] c : cases) {
            String code = unique("K");
            // For /feedBuild, the second put overwrites the "D001" buildCode with the unique code.
            assertEquals(10000, post(c[0] + "/add", new JSONObject().fluentPut("buildCode", "D001").fluentPut(c[1], code)).getIntValue("code"));
            Object data = get(c[0] + "/list").get("data");
            // Some list endpoints return a plain array and others an object holding a "list"
            // array.
            JSONArray list = data instanceof JSONArray ? (JSONArray) data : ((JSONObject) data).getJSONArray("list");
            JSONObject row = only(list, c[1], code);
            String renamed = code + "x";
            post(c[0] + "/update", new JSONObject().fluentPut("id", row.getInteger("id")).fluentPut(c[1], renamed));
            // Turns the path into its table name, for example "/feedFowlRecord" into
            // "/feed_fowl_record" and then "feed_fowl_record".
            String table = c[0].replaceAll("([A-Z])", "_$1").toLowerCase().substring(1);
            // For example, "buildCode" becomes "build_code"; a lowercase first letter means no
            // leading underscore.
            String column = c[1].replaceAll("([A-Z])", "_$1").toLowerCase();
            assertEquals(renamed, rows("SELECT " + column + " FROM " + table + " WHERE id=?", row.getInteger("id")).get(0).get(column));
            get(c[0] + "/remove?id=" + row.getInteger("id"));
            assertEquals(0, rows("SELECT * FROM " + table + " WHERE id=?", row.getInteger("id")).size());
        }
    }

    @Test
    void fowlRecordsByBuildingWithNewestCount() {
        post("/feedFowlRecord/add", new JSONObject().fluentPut("buildCode", "D001").fluentPut("earmark", "E1"));
        post("/feedFowlRecord/add", new JSONObject().fluentPut("buildCode", "D002").fluentPut("earmark", "E2"));
        // Two count rows for D002, where the one with the later update_date has fowl_type "new".
        jdbc.update("INSERT INTO feed_build_count (build_code, fowl_type, update_date) VALUES ('D002', 'old', '2024-01-01'), ('D002', 'new', '2024-01-02')");

        // Without bulidCode the list holds only the D001 record and carries no bulidCount.
        JSONObject fallback = get("/feedFowlRecord/list").getJSONObject("data");
        assertEquals(1, fallback.getJSONArray("list").size());
        assertEquals("E1", fallback.getJSONArray("list").getJSONObject(0).getString("earmark"));
        assertNull(fallback.get("bulidCount"));
        // For D002 the list shows its record together with the count row of the newest date.
        JSONObject d002 = get("/feedFowlRecord/list?bulidCode=D002").getJSONObject("data");
        assertEquals("E2", d002.getJSONArray("list").getJSONObject(0).getString("earmark"));
        assertEquals("new", d002.getJSONObject("bulidCount").getString("fowlType"));
    }

    @Test
    void buildingSummariesAndEarTagData() throws Exception {
        // A fixed earmark, so its stored readings and Redis key are cleared first.
        String earmark = "122083123610051";
        jdbc.update("DELETE FROM eartag_data WHERE earmark=?", earmark);
        redisTemplate.delete("lastAct:earmark:" + earmark);
        String farm = unique("F");
        String device = unique("D");
        addDevice(farm, unique("C"), device);
        SimpleDateFormat frameTime = new SimpleDateFormat("yyyyMMddHHmmss");
        long day = 24L * 3600 * 1000;
        long now = System.currentTimeMillis();
        String packet = "";
        // Pairs of (value placed in the fourth field of the frame, reading time): nine days ago,
        // two days ago and twice now.
        long[][] readings = {{1000, now - 9 * day}, {1100, now - 2 * day}, {1300, now}, {1350, now}};
        for (long[] r : readings) {
            packet += "zj+" + device + "+" + earmark + "+90+3650+2500+" + r[0] + "+60+" + frameTime.format(new Date(r[1])) + "+1#2#10000+end";
        }
        send(packet);
        await(() -> rows("SELECT * FROM eartag_data WHERE earmark=?", earmark).size() == 4);

        // J13: today's readings, and the last seven days' activity per day
        JSONArray temps = get("/eartagData/getTemp").getJSONArray("data");
        // Only the two readings taken today appear for this earmark.
        assertEquals(2, temps.stream().filter(o -> earmark.equals(((JSONObject) o).getString("earmark"))).count());
        JSONArray act = get("/eartagData/getAct?earmark=" + earmark).getJSONArray("data");
        // The reading from nine days ago falls outside the seven days, so two days remain.
        assertEquals(2, act.size());
        JSONObject todayAct = only(act, "time", new DateUtil().getTodayDateText());
        // The asserted 250 equals 1350 minus 1100, and 100 equals 1100 minus 1000.
        assertEquals(250, todayAct.getIntValue("act"));
        assertEquals(100, only(act, "time", new DateUtil().getPastDate(2)).getIntValue("act"));

        // J12: the newest reading onto each fowl record, then one count row per building, also
        // past a building with no stage and no record, a stage code given twice and a record
        // with no reading
        post("/feedBuild/add", new JSONObject().fluentPut("buildCode", "B0").fluentPut("stageCode", "S0"));
        post("/feedStage/add", new JSONObject().fluentPut("stageCode", "S1").fluentPut("stageName", "育成"));
        // The same stage code is added twice.
        post("/feedStage/add", new JSONObject().fluentPut("stageCode", "S1").fluentPut("stageName", "育成"));
        post("/feedBuild/add", new JSONObject().fluentPut("buildCode", "B1").fluentPut("stageCode", "S1"));
        // A record in building B2 whose new earmark has no readings.
        post("/feedFowlRecord/add", new JSONObject().fluentPut("buildCode", "B2").fluentPut("earmark", unique("E")));
        post("/feedFowlRecord/add", new JSONObject().fluentPut("buildCode", "B1").fluentPut("earmark", earmark));
        // This call puts the newest reading onto each fowl record, which gives the record the 25.0
        // temperatures checked below.
        rest.getForObject("http://127.0.0.1:18080/eartag/feedBuildCount/test", String.class);
        Map<String, Object> record = rows("SELECT * FROM feed_fowl_record WHERE earmark=?", earmark).get(0);
        assertEquals(25.0f, (Float) record.get("ear_temp"), 0.01);
        assertEquals(25.0f, (Float) record.get("env_temp"), 0.01);
        // This call writes one count row per building.
        rest.getForObject("http://127.0.0.1:18080/eartag/feedBuildCount/test1", String.class);
        // B0's stage doesn't exist, so its count row has no fowl_type.
        assertNull(rows("SELECT * FROM feed_build_count WHERE build_code='B0'").get(0).get("fowl_type"));
        Map<String, Object> count = rows("SELECT * FROM feed_build_count WHERE build_code='B1'").get(0);
        // B1's count row takes the name of stage S1 and the average temperature of its record.
        assertEquals("育成", count.get("fowl_type"));
        assertEquals(record.get("ave_temp"), count.get("ave_temp"));
    }
}

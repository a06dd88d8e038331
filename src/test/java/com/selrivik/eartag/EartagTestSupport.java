package com.selrivik.eartag;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.selrivik.eartag.server.EartagServer;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import org.junit.jupiter.api.BeforeAll;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.jdbc.core.JdbcTemplate;

/**
 * Starts the program as main does (context, then EartagServer.run2 on its own thread) against the
 * real MariaDB, Redis and RabbitMQ, with its own database eartag_test and Redis database 1, and
 * offers the collector socket and HTTP calls to the tests.
 */
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.DEFINED_PORT,
        properties = {"server.port=18080", "eartag.server.port=18091", "data.test.input=1",
                "spring.datasource.url=jdbc:mariadb://127.0.0.1:3306/eartag_test?createDatabaseIfNotExist=true",
                "spring.redis.database=1"})
public abstract class EartagTestSupport {

    // Static and guarded by the class lock, so the collector server starts once per JVM for every
    // test class that shares this context.
    private static boolean serverStarted = false;

    @Autowired
    protected TestRestTemplate rest;

    @Autowired
    protected JdbcTemplate jdbc;

    @BeforeAll
    static void startCollectorServer(@Autowired EartagServer server) throws Exception {
        synchronized (EartagTestSupport.class) {
            if (!serverStarted) {
                Thread thread = new Thread(() -> {
                    try {
                        server.run2();
                    } catch (InterruptedException ignored) {
                    }
                });
                // Daemon, so this thread does not keep the JVM alive once the tests end.
                thread.setDaemon(true);
                thread.start();
                serverStarted = true;
                // Polls up to 50 × 100 ms = 5 s for the port; if it never opens, this returns
                // quietly and the first send fails.
                for (int i = 0; i < 50; i++) {
                    try (Socket ignored = new Socket("127.0.0.1", 18091)) {
                        return;
                    } catch (Exception e) {
                        Thread.sleep(100);
                    }
                }
            }
        }
    }

    /** A code unique to this run, so that rows and Redis keys of earlier runs don't count. */
    protected static String unique(String prefix) {
        // Keeps at most 11 digits, so "D" yields a code of at most 12 characters.
        return prefix + System.nanoTime() % 100000000000L;
    }

    /** Sends one packet as a collector and returns what the server answers ("" for nothing). */
    protected String send(String packet) throws Exception {
        try (Socket socket = new Socket("127.0.0.1", 18091)) {
            // Silence maps to "", so every packet without a reply costs 1.5 s.
            socket.setSoTimeout(1500);
            OutputStream out = socket.getOutputStream();
            out.write(packet.getBytes(StandardCharsets.UTF_8));
            out.flush();
            InputStream in = socket.getInputStream();
            // Only the first read is returned, at most 256 bytes.
            byte[] buf = new byte[256];
            try {
                int n = in.read(buf);
                return n < 0 ? "" : new String(buf, 0, n, StandardCharsets.UTF_8);
            } catch (SocketTimeoutException e) {
                return "";
            }
        }
    }

    protected JSONObject get(String path) {
        // Every path is prefixed with the /eartag context path.
        return JSON.parseObject(rest.getForObject("http://127.0.0.1:18080/eartag" + path, String.class));
    }

    protected JSONObject post(String path, Object body) {
        return JSON.parseObject(rest.postForObject("http://127.0.0.1:18080/eartag" + path, body, String.class));
    }

    /** Registers a working collector through /deviceRegister/addDevice. */
    protected JSONObject addDevice(String farmId, String chipId, String deviceCode) {
        return get("/deviceRegister/addDevice?farmId=" + farmId + "&chipId=" + chipId
                + "&deviceCode=" + deviceCode + "&deviceStatus=1&activeStatus=1");
    }

    protected List<Map<String, Object>> rows(String sql, Object... args) {
        return jdbc.queryForList(sql, args);
    }

    /** Waits up to ten seconds for the listeners to make the condition true. */
    protected void await(Callable<Boolean> condition) throws Exception {
        // Ten seconds, polled every 100 ms; exceptions from the condition propagate, and null
        // counts as false.
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            if (Boolean.TRUE.equals(condition.call())) {
                return;
            }
            Thread.sleep(100);
        }
        throw new AssertionError("condition not reached in 10 s");
    }
}

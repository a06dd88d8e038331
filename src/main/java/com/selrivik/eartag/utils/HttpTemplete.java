/*
 * Wraps Apache HttpClient to send form POSTs and GETs with query parameters. Each call returns a
 * fastjson JSONObject whose "status" is true only for HTTP 200 and whose "content" is the response
 * body read as UTF-8. Each request builds a fresh default client and sets connect,
 * connection-request and socket timeouts from a map keyed "connectTimeout", "requestTimeout" and
 * "socketTimeout". The setTimeout overloads store values in instance fields that the two-argument
 * doGet and doGetBatch read, filling any null with 3000 ms. doGetBatch leaves its client and
 * response open in fields until closeHttpConn is called.
 */
package com.selrivik.eartag.utils;

import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.client.methods.RequestBuilder;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.springframework.stereotype.Component;

/**
 * Spring registers this as a bean, singleton by default, so the timeout fields and the doGetBatch
 * client fields are shared by every class that injects it.
 */
@Component
public class HttpTemplete {
    /**
     * Base URL that only testGetRequest1 uses.
     */
    private String testHttpIp = "http://localhost:9105";
    /**
     * These three stay null until a setTimeout overload or the first doGet(url, params) or
     * doGetBatch call sets them, and then they persist for later calls on this instance.
     */
    private Integer connectTimeout = null;
    private Integer requestTimeout = null;
    private Integer socketTimeout = null;

    /**
     * 推送数据到二级平台的方法
     * @param serviceUrl 推送地址
     * @param data 推送数据
     */
    public void doPostSimple(String serviceUrl, String data) {
        System.out.println("推送数据地址："+serviceUrl);
        Map<String,String> paramsMap = new HashMap<>();
        // The whole payload goes out as one URL-encoded form field named "data", so the receiver
        // must read that single field.
        paramsMap.put("data",data);
        Map<String, Integer> timeoutMap = new HashMap<>();
        // These fixed 5000 ms timeouts ignore whatever setTimeout stored in the fields.
        timeoutMap.put("connectTimeout", 5000);
        timeoutMap.put("requestTimeout", 5000);
        timeoutMap.put("socketTimeout", 5000);
        try {
            // The returned result is dropped, so a non-200 reply goes unnoticed here. An
            // IOException is printed and swallowed rather than passed to the caller.
            doPost(serviceUrl, paramsMap,timeoutMap);
        } catch (IOException e) {
            System.out.println("###错误信息："+e.getMessage());
        }
    }


    /**
     * timeoutMap must hold all three keys; a missing key fails with a NullPointerException when
     * the lines below unbox it. paramsMap may be empty, which sends an empty form body.
     */
    public JSONObject doPost(String url, Map<String,String> paramsMap,Map<String, Integer> timeoutMap) throws IOException {
        //  prepare httpClient http client.
        CloseableHttpClient httpClient = getHttpClientConnection();
        int connectTimeout = timeoutMap.get("connectTimeout");
        int requestTimeout = timeoutMap.get("requestTimeout");
        int socketTimeout = timeoutMap.get("socketTimeout");
        /**
         * step2. 准备HTTP的Post请求
         */
        HttpPost httpPost = new HttpPost(url);

        /**
         * step3. 设定连接时间.
         */
        RequestConfig requestConfig = RequestConfig.custom().setSocketTimeout(socketTimeout)
                .setConnectTimeout(connectTimeout).setConnectionRequestTimeout(requestTimeout)
                .build();
        httpPost.setConfig(requestConfig);

        /** step4. add parameters */
        List<NameValuePair> paramsList = new ArrayList<>();
        // Each map entry becomes one form pair. With a HashMap the order of the fields in the body
        // is not fixed.
        Set<Map.Entry<String, String>> entrySet = paramsMap.entrySet();
        for (Map.Entry<String, String> e : entrySet) {
            String name = e.getKey();
            String value = e.getValue();
            paramsList.add(new BasicNameValuePair(name, value));
        }
        // Encodes as application/x-www-form-urlencoded in UTF-8. For example, {"data":"a b"}
        // becomes the body "data=a+b".
        UrlEncodedFormEntity content = new UrlEncodedFormEntity(paramsList, "UTF-8");
        httpPost.setEntity(content);

        /** step5. execute request */
        CloseableHttpResponse response = null;
        // The client is closed in finally also when execute throws.
        try {
            response = httpClient.execute(httpPost);
            HttpEntity entity = response.getEntity();
            // Only an exact 200 counts as success; 201 or 302 gives status false, with the body
            // still returned as content.
            if (response.getStatusLine().getStatusCode() == 200) {
                // The body is read fully before the finally block closes the response, because the
                // stream cannot be read after close.
                String text = EntityUtils.toString(entity, "utf-8");
                JSONObject resultJo = new JSONObject();
                resultJo.put("status",true);
                resultJo.put("content",text);
                return resultJo;
            } else {
                String text = EntityUtils.toString(entity, "utf-8");
                JSONObject resultJo = new JSONObject();
                resultJo.put("status",false);
                resultJo.put("content",text);
                return resultJo;
            }
        } finally {
            /** step6. close. */
            if (response != null) response.close();
            // Closing the client that getHttpClientConnection created for this call frees its
            // connections, so nothing is reused between calls.
            if (httpClient != null) httpClient.close();
        }
    }


    /**为了使用方便。设置超时参数。
     *
     * @param connectTimeout
     * @param requestTimeout
     * @param socketTimeout
     * @return
     */
    public Map<String, Integer> setTimeout(Integer connectTimeout, Integer requestTimeout, Integer socketTimeout) {
        // connect timeout.
        if (connectTimeout == null) {
            this.connectTimeout = 3000;
        } else {
            this.connectTimeout = connectTimeout;
        }
        // request timeout
        if (requestTimeout == null) {
            this.requestTimeout = 3000;
        } else {
            this.requestTimeout = requestTimeout;
        }
        // socket timeout
        if (socketTimeout == null) {
            this.socketTimeout = 3000;
        } else {
            this.socketTimeout = socketTimeout;
        }

        Map<String, Integer> timeoutMap = new HashMap<>();
        timeoutMap.put("connectTimeout", this.connectTimeout);
        timeoutMap.put("requestTimeout", this.requestTimeout);
        timeoutMap.put("socketTimeout", this.socketTimeout);
        return timeoutMap;
    }

    /**
     * String form of the overload above. Only null gets the 3000 default; "" or "5s" throws
     * NumberFormatException from Integer.parseInt, and "5000" becomes 5000.
     */
    public Map<String, Integer> setTimeout(String connectTimeout, String requestTimeout, String socketTimeout) {
        // connect timeout
        if (connectTimeout == null) {
            this.connectTimeout = 3000;
        } else {
            this.connectTimeout = Integer.parseInt(connectTimeout);
        }
        // request timeout
        if (requestTimeout == null) {
            this.requestTimeout = 3000;
        } else {
            this.requestTimeout = Integer.parseInt(requestTimeout);
        }
        // socket timeout
        if (socketTimeout == null) {
            this.socketTimeout = 3000;
        } else {
            this.socketTimeout = Integer.parseInt(socketTimeout);
        }

        Map<String, Integer> timeoutMap = new HashMap<>();
        timeoutMap.put("connectTimeout", this.connectTimeout);
        timeoutMap.put("requestTimeout", this.requestTimeout);
        timeoutMap.put("socketTimeout", this.socketTimeout);
        return timeoutMap;
    }
    /**
     *
     * @param url
     * @param paramsMap
     * @return
     */
    public JSONObject doGet(String url, Map<String,String> paramsMap) throws IOException {
        // Defaults are written into the fields rather than kept in locals, so after this first
        // call the 3000 values persist for later calls on this instance.
        if(connectTimeout == null){
            connectTimeout = 3000;
        }
        if(requestTimeout == null){
            requestTimeout = 3000;
        }
        if(socketTimeout == null){
            socketTimeout = 3000;
        }
        Map<String, Integer> timeoutMap = new HashMap<>();
        timeoutMap.put("connectTimeout",connectTimeout );
        timeoutMap.put("requestTimeout", requestTimeout);
        timeoutMap.put("socketTimeout", socketTimeout);

        /**
         * step1. prepare httpClient http client.
         */
        CloseableHttpClient httpClient = getHttpClientConnection();

        /**
         * step2. 实例化一个GET方法。
         */
        CloseableHttpResponse response = null;

        // The response and client are closed in finally even when execute or reading the body
        // throws.
        try {
            // getHttpRequest puts paramsMap into the query string, so paramsMap must not be null;
            // pass an empty map when there are no parameters.
            response = httpClient.execute(getHttpRequest(url, paramsMap,timeoutMap));
            HttpEntity entity = response.getEntity();
            /**
             * getStatusCode 获取请求响应状态......
             * 200 是成功
             */
            if (response.getStatusLine().getStatusCode() == 200) {
                /**
                 *获取响应内容
                 * 请求服务端之后，服务端返回响应信息。
                 */
                String text = EntityUtils.toString(entity, "utf-8");
                JSONObject resultJo = new JSONObject();
                resultJo.put("status",true);
                resultJo.put("content",text);
                return resultJo;
            } else {
                String text = EntityUtils.toString(entity, "utf-8");
                JSONObject resultJo = new JSONObject();
                resultJo.put("status",false);
                resultJo.put("content",text);
                return resultJo;
            }
        } finally {
            if (response != null) response.close();
            if (httpClient != null) httpClient.close();
        }
    }
    /**
     * These hold only the latest doGetBatch client and response, so closeHttpConn must follow each
     * doGetBatch call before the next one replaces the references.
     */
    private CloseableHttpClient httpClient=null;
    private CloseableHttpResponse response = null;

    // 连接不在此处关闭，由 closeHttpConn 释放
    public JSONObject doGetBatch(String url, Map<String,String> paramsMap) throws IOException {
        if(connectTimeout == null){
            connectTimeout = 3000;
        }
        if(requestTimeout == null){
            requestTimeout = 3000;
        }
        if(socketTimeout == null){
            socketTimeout = 3000;
        }
        Map<String, Integer> timeoutMap = new HashMap<>();
        timeoutMap.put("connectTimeout",connectTimeout );
        timeoutMap.put("requestTimeout", requestTimeout);
        timeoutMap.put("socketTimeout", socketTimeout);

        /**
         * step1. prepare httpClient http client.
         */
        httpClient= getHttpClientConnection();

        // The client is not closed here, so its connection stays open until closeHttpConn runs.
        response = httpClient.execute(getHttpRequest(url, paramsMap,timeoutMap));

        HttpEntity entity = response.getEntity();

        /**
         * getStatusCode 获取请求响应状态......
         * 200 是成功
         */
        if (response.getStatusLine().getStatusCode() == 200) {
            /**
             *获取响应内容
             * 请求服务端之后，服务端返回响应信息。
             */
            String text = EntityUtils.toString(entity, "utf-8");
            JSONObject resultJo = new JSONObject();
            resultJo.put("status",true);
            resultJo.put("content",text);
            return resultJo;
        } else {
            String text = EntityUtils.toString(entity, "utf-8");
            JSONObject resultJo = new JSONObject();
            resultJo.put("status",false);
            resultJo.put("content",text);
            return resultJo;
        }
    }

    /**
     * Closes the response before the client, the same order as the other methods. The fields are
     * not reset to null afterwards.
     */
    public void closeHttpConn() throws IOException {
        System.out.println("开始释放http连接资源");

        if (response != null) response.close();
        if (httpClient != null) httpClient.close();
    }

    /**
     * A null timeoutMap gets 5000 ms for each timeout, unlike the 3000 default of doGet(url,
     * params), and this overload never reads or changes the timeout fields. A non-null map must
     * hold all three keys.
     */
    public JSONObject doGet(String url, Map<String,String> paramsMap,Map<String, Integer> timeoutMap) throws IOException {
        if(timeoutMap == null){
            timeoutMap = new HashMap<>();
            timeoutMap.put("connectTimeout", 5000);
            timeoutMap.put("requestTimeout", 5000);
            timeoutMap.put("socketTimeout", 5000);
        }
        /**
         * step1. prepare httpClient http client.
         */
        CloseableHttpClient httpClient = getHttpClientConnection();

        /**
         * step2. 实例化一个GET方法。
         */
        CloseableHttpResponse response = null;

        try {
            response = httpClient.execute(getHttpRequest(url, paramsMap,timeoutMap));
            HttpEntity entity = response.getEntity();
            /**
             * getStatusCode 获取请求响应状态......
             * 200 是成功
             */
            if (response.getStatusLine().getStatusCode() == 200) {
                /**
                 *获取响应内容
                 * 请求服务端之后，服务端返回响应信息。
                 */
                String text = EntityUtils.toString(entity, "utf-8");
                JSONObject resultJo = new JSONObject();
                resultJo.put("status",true);
                resultJo.put("content",text);
                return resultJo;
            } else {
                String text = EntityUtils.toString(entity, "utf-8");
                JSONObject resultJo = new JSONObject();
                resultJo.put("status",false);
                resultJo.put("content",text);
                return resultJo;
            }
        } finally {
            if (response != null) response.close();
            if (httpClient != null) httpClient.close();
        }
    }

    /**
     * Sends a GET to a fixed URL with the query already written in it, then parses a 200 body as
     * JSON and prints its "accessToken".
     */
    private void testGetRequest1() throws IOException {
        /**
         * step1. 调用URL时，可将参数写在路径中。
         */
        Map<String, Integer> timeoutMap = new HashMap<>();
        timeoutMap.put("connectTimeout", 5000);
        timeoutMap.put("requestTimeout", 5000);
        timeoutMap.put("socketTimeout", 5000);

        // step2. 调用URL时，可将参数写在URL中。将所有参数写在URL后面...
        String url = testHttpIp+"/token/getToken?userId=20210501&timestamp=45546546454&random=1156&sign=7fa431325504e01e9fa87ed0e274c40c";

        url = testHttpIp+"/token/getToken?userId=20210501&timestamp=45546546454&random=1156&sign=7fa431325504e01e9fa87ed0e274c40c&userId=20210501&timestamp=45546546454&random=1156&sign=7fa431325504e01e9fa87ed0e274c40c";

        /**
         * step2. prepare httpClient http client.
         */
        CloseableHttpClient httpClient = getHttpClientConnection();

        /**
         * step3. 实例化一个GET方法。
         */
        CloseableHttpResponse response = httpClient.execute(getHttpRequest(url, timeoutMap));

        // Prints the whole status line, for example "HTTP/1.1 200 OK", before the body is checked.
        System.out.println("响应状1 =" + response.getStatusLine());
        try {
            if (response.getStatusLine()
                    .getStatusCode() == 200) {
                /**
                 *获取响应内容
                 * 请求服务端之后，服务端返回响应信息。
                 */
                HttpEntity entity = response.getEntity();
                String text = EntityUtils.toString(entity, "utf-8");
                System.out.println("响应内容=" + text);

                // parseObject expects a JSON object, so a body that is plain text or a JSON array
                // throws a fastjson exception here.
                JSONObject resultJo = JSONObject.parseObject(text);
                System.out.println("accessToken=" + resultJo.getString("accessToken"));
            } else {
                System.out.println("请求失败");
            }
        } finally {
            if (response != null) response.close();
            if (httpClient != null) httpClient.close();
        }
    }

    /**
     * 请求一个连接
     *
     * @return the http client connection http client.
     */
    private CloseableHttpClient getHttpClientConnection() {
        // createDefault gives each call its own client with its own connection pool. The caller
        // owns the client and must close it.
        return HttpClients.createDefault();
    }

    /**
     * Gets http get.
     *
     * @param url      the url
     * @param map
     * @param timeoutMap
     * @return
     */
    private HttpUriRequest getHttpRequest(String url, Map<String,String> map, Map<String, Integer> timeoutMap) {
        // Unboxing fails with a NullPointerException if any of the three keys is missing.
        int connectTimeout = timeoutMap.get("connectTimeout");
        int requestTimeout = timeoutMap.get("requestTimeout");
        int socketTimeout = timeoutMap.get("socketTimeout");
        List<NameValuePair> params = new ArrayList<>();
        Set<Map.Entry<String, String>> entrySet = map.entrySet();
        for (Map.Entry<String, String> e : entrySet) {
            String name = e.getKey();
            String value = e.getValue();
            params.add(new BasicNameValuePair(name, value));
        }

        /**
         * step1. 设定连接时间
         */
        RequestConfig requestConfig =
                RequestConfig.custom().setConnectTimeout(connectTimeout).setConnectionRequestTimeout(requestTimeout)
                        .setSocketTimeout(socketTimeout).build();
        /**
         * step2. 准备请求
         */
        return RequestBuilder.get().setUri(url)
                .addParameters(params.toArray(new BasicNameValuePair[params.size()])).setConfig(requestConfig).build();
    }


    /**
     * Gets http get.
     *
     * @param url        the url
     * @param timeoutMap the timeout map
     * @return the http get
     */
    private HttpGet getHttpRequest(String url, Map<String, Integer> timeoutMap) {
        // Unlike the overload above, this one takes no parameter map; the URL is sent as given,
        // and a malformed URL makes the HttpGet constructor throw IllegalArgumentException.
        int connectTimeout = timeoutMap.get("connectTimeout");
        int requestTimeout = timeoutMap.get("requestTimeout");
        int socketTimeout = timeoutMap.get("socketTimeout");
        /**
         * step1. 准备http的Get请求
         */
        HttpGet httpGet = new HttpGet(url);

        /**
         * step2. 设定连接时间.
         */
        RequestConfig requestConfig =
                RequestConfig.custom().setConnectTimeout(connectTimeout)
                        .setConnectionRequestTimeout(requestTimeout).setSocketTimeout(socketTimeout)
                        .build();
        httpGet.setConfig(requestConfig);
        return httpGet;
    }

    private void get() {
    }

    private void getRequest() throws IOException {
    }


}

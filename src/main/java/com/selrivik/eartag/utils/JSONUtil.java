/*
 * Turns any object into a fastjson JSONObject by serializing it to a JSON string and parsing the
 * string back.
 */
package com.selrivik.eartag.utils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import org.springframework.stereotype.Component;

@Component
public class JSONUtil {

    /**
     * 将实体类转成json对象
     * @param obj
     */
    public static JSONObject convertEntityToJSONObject(Object obj){
        return JSON.parseObject(JSONObject.toJSONString(obj));
    }

}

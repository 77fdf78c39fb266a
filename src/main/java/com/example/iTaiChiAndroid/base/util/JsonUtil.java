/*
 * Holds the field names of the server's JSON envelope and converts a JSON array of objects into a
 * list of string-keyed maps. Only the conversion has logic; the constants are plain key names.
 */
package com.example.iTaiChiAndroid.base.util;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 服务器返回的字段名与 JSON 转换
 */
public class JsonUtil {
    /** 1 成功，0 失败 */
    public static final String SUCCESS_CODE = "result";
    /** 数据 */
    public static final String RESULT = "data";
    /** 列表数据 */
    public static final String RESULT_LIST = "resultList";
    public static final String INFO = "info";
    public static final String ERROR_NO = "error_no";
    public static final String ERROR_MSG = "error_msg";

    /**
     * JSONArray 中的每个对象转成 Map（null 为空列表）；JSON null 转成 null，嵌套对象/数组保持原样
     */
    public static List<Map<String, Object>> getMapList(JSONArray jsonArray) {
        List<Map<String, Object>> list = new ArrayList<>();
        if (jsonArray == null) {
            return list;
        }
        for (int i = 0; i < jsonArray.length(); i++) {
            // Elements that are not objects, such as numbers or nested arrays, are skipped, so the
            // list can be shorter than the array: [{"a":1}, 5] gives one map.
            JSONObject object = jsonArray.optJSONObject(i);
            if (object == null) {
                continue;
            }
            Map<String, Object> map = new HashMap<>();
            Iterator<String> keys = object.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                Object value = object.opt(key);
                // JSONObject.NULL becomes a real null, so map.get(key) == null covers both missing
                // and null fields. Key order is not kept because HashMap is used.
                map.put(key, value == JSONObject.NULL ? null : value);
            }
            list.add(map);
        }
        return list;
    }
}

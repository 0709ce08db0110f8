package com.talrario.gamehalltv.util;

import android.support.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;
import com.talrario.gamehalltv.manager.entity.Prize;
import com.talrario.gamehalltv.manager.entity.SignItem;
import com.talrario.gamehalltv.manager.entity.VideoInfos;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * GSON解析工具
 */
public class GsonUtilities {

    private static Gson sGson;

    /**
     * Created once under a lock on Gson.class and then reused. A Gson instance can be shared
     * across threads.
     */
    public static Gson getGson() {
        if (sGson == null) {
            synchronized (Gson.class) {
                if (sGson == null) {
                    sGson = new Gson();
                }
            }
        }
        return sGson;
    }

    /**
     * @param jsonStr json字符串
     * @param cls     目标类型
     * @param <T>     目标类型
     * @return 解析出的对象，解析失败返回null
     */
    public static <T> T toObject(String jsonStr, Class<T> cls) {
        // Returns null on a parse failure, and also when Gson yields null for null or empty input.
        T var = null;
        try {
            var = getGson().fromJson(jsonStr, cls);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return var;
    }

    public static String toString(Object object) {
        // Returns "" on failure. getJson instead lets exceptions propagate.
        String jsonStr = "";
        try {
            jsonStr = getGson().toJson(object);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonStr;
    }


    /**
     * Returns null on failure, so callers must check before iterating.
     */
    public static <T> List<T> toList(String jsonStr, @NonNull TypeToken<List<T>> token) {
        List<T> var = null;
        try {
            var = getGson().fromJson(jsonStr, token.getType());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return var;
    }

    /**
     * 获取指定类型对象的json字符串
     *
     * @param object 要转换的对象
     * @return json字符串
     */
    public static String getJson(Object object) {
        return getGson().toJson(object);
    }

    /** The video head, tail and watermark settings; null when the text does not parse. */
    public static VideoInfos getVideoResult(String jsonStr) {
        return toObject(jsonStr, VideoInfos.class);
    }

    /**
     * A reply as nested maps: objects become HashMaps, arrays ArrayLists and other values strings,
     * except that the items of "daysAndBonuseList" are SignItems and a "prize" object is a Prize.
     * Null when the text is no JSON object.
     */
    @SuppressWarnings("unchecked")
    public static Map<String, Object> getJsonMap(String jsonStr) {
        JsonElement json = toObject(jsonStr, JsonElement.class);
        return json != null && json.isJsonObject() ? (Map<String, Object>) toValue(null, json) : null;
    }

    private static Object toValue(String key, JsonElement json) {
        if (json.isJsonObject()) {
            if ("prize".equals(key)) {
                return getGson().fromJson(json, Prize.class);
            }
            HashMap<String, Object> map = new HashMap<String, Object>();
            for (Map.Entry<String, JsonElement> entry : json.getAsJsonObject().entrySet()) {
                map.put(entry.getKey(), toValue(entry.getKey(), entry.getValue()));
            }
            return map;
        }
        if (json.isJsonArray()) {
            ArrayList<Object> list = new ArrayList<Object>();
            for (JsonElement item : json.getAsJsonArray()) {
                list.add("daysAndBonuseList".equals(key) ? getGson().fromJson(item, SignItem.class) : toValue(null, item));
            }
            return list;
        }
        return json.isJsonNull() ? null : json.getAsString();
    }
}

package com.talrario.gamehalltv.util;

import android.support.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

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
}

/*
 * Process-wide login and pay settings held in one lazily created instance, plus static helpers for
 * a private SharedPreferences file with an in-memory cache. putValue writes a Boolean, String,
 * Integer, Long or Float with a synchronous commit and then records it through putCache; getCache
 * lets putValue skip a write whose value equals the cached one. The cache map sits behind a
 * SoftReference, so the garbage collector may drop it; getCache then returns null and putCache
 * starts a new map. The preference helpers return null or false, or skip the write, when context
 * is null.
 */
package app.login;

import android.content.Context;
import android.content.SharedPreferences;

import com.cmcc.migusso.sdk.common.BoolCallBack;
import com.cmcc.migusso.sdk.common.ICallBack;
import com.cmcc.migusso.sdk.common.JSONCallBack;
import com.cmcc.migusso.sdk.common.LoginFinishListener;
import com.cmcc.migusso.sdk.common.TokenProcess;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Map;

public final class HomeConfig {
    private static HomeConfig instance;

    public String origin;

    public String merchantId;

    public String channel;

    public int loginType;

    /**
     * 输入框获得焦点时的背景资源
     */
    public int cursorResId;

    public int backgroundResId;

    public int retryCount;

    public int timeout;

    public String mobile;

    public JSONCallBack jsonCallback;

    public ICallBack iCallback;

    public ICallBack iCallbackAlt;

    public BoolCallBack resultCallback;

    public BoolCallBack boolCallback;

    public TokenProcess tokenProcess;

    public Map<Integer, Object> extras;

    public LoginFinishListener loginFinishListener;

    /**
     * 是否使用屏幕键盘
     */
    public boolean keyboardEnabled = true;

    public boolean debugMode;

    public boolean enabled = true;

    public boolean animated = true;

    /**
     * 偏好设置的内存缓存
     */
    public static SoftReference<Map<String, Object>> cache;

    private HashMap<String, Object> paramsMap = null;
    private HashMap<String, Object> headersMap = null;
    private HashMap<String, Object> extraMap = null;

    public String orderNo;

    public boolean showHint = false;

    public boolean showLoading = false;

    public boolean autoLogin = false;

    public boolean soLoaded;

    public boolean userProtocolVisible;

    public boolean loginCancelEnable;

    public boolean useSdkThirdLogin;

    public boolean backArrow;

    public String userProtocol;

    public int themeColor;

    public int logo;

    public int loginAccountType;

    public ICallBack callBack;

    private boolean initialized = false;

    /**
     * Created on the first call and kept for the process; callers read and write its fields
     * directly.
     */
    public static HomeConfig getInstance() {
        if (instance == null) {
            instance = new HomeConfig();
        }
        return instance;
    }

    /*
     * 写入持久化数据，值与缓存相同时跳过
     */
    public static synchronized <T> void putValue(Context context, String key, T value) {
        SharedPreferences sp = HomeConfig.getPrefs(context);
        // Example: calling putValue(ctx, "k", true) twice writes once, because the second call
        // finds Boolean.TRUE cached and returns. After the cache is collected, the same call
        // writes again. value must not be null, since equals is called on it.
        if (sp == null || value.equals(getCache(key))) {
            return;
        }
        SharedPreferences.Editor editor = sp.edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        }
        if (value instanceof String) {
            editor.putString(key, (String) value);
        }
        if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        }
        if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        }
        if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        }
        // A value of any other type reaches commit with no pending change but is still cached, so
        // a later equal value skips the write.
        editor.commit();
        // 将该项内容增加至缓存
        putCache(key, value);
    }

    public static void putCache(String key, Object obj) {
        Map<String, Object> map;
        // Covers both a cache never created and one whose map was reclaimed; in either case a
        // fresh map replaces the reference.
        if (cache == null) {
            map = new HashMap<>();
            cache = new SoftReference<>(map);
        } else {
            map = cache.get();
            if (map == null) {
                map = new HashMap<>();
                cache = new SoftReference<>(map);
            }
        }
        map.put(key, obj);
    }

    public static Object getCache(String key) {
        Map<String, Object> map;
        if (cache != null && (map = cache.get()) != null) {
            return map.get(key);
        }
        return null;
    }

    public static boolean containsKey(Context context, String key) {
        SharedPreferences sp = HomeConfig.getPrefs(context);
        return sp != null && sp.contains(key);
    }

    public static String getString(Context context, String key) {
        SharedPreferences sp = HomeConfig.getPrefs(context);
        if (sp == null) {
            return null;
        }
        return sp.getString(key, null);
    }

    /**
     * Every preference helper goes through this one private file.
     */
    public static SharedPreferences getPrefs(Context context) {
        if (context == null) {
            return null;
        } else {
            return context.getSharedPreferences("SPHelper_sp_main", Context.MODE_PRIVATE);
        }
    }
}

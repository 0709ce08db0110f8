/*
 * Builds analytics events from static session fields and posts them through an HttpCountly client,
 * keeping selected events in memory until the client exists. init creates the client once and
 * starts a thread that drains the queue. Until then, recordEvent stores only ids accepted by
 * isCacheEvent, and only while caching is allowed. unInit and closeCache both empty the queue, and
 * unInit also marks the reporter stopped so a later init builds a new client. The error helpers
 * all end in recordEvent, and the request-check ones fire only when error-code checking or debug
 * mode is on.
 */
package com.privilin.hmcp.utils;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.privilin.hmcp.Constants;
import com.privilin.hmcp.beans.BaseResult;
import com.privilin.hmcp.beans.PostJson;

import java.math.BigInteger;
import java.net.URLEncoder;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentLinkedQueue;

public class  CountlyUtil {
    /**
     * Null until init succeeds; recordEvent uses it only while mStart is true.
     */
    public static HttpCountly httpCountly;
    private final static String TAG = CountlyUtil.class.getSimpleName();
    /**
     * Gates sending: true after init, false after unInit; events recorded while false are cached
     * or dropped.
     */
    public static boolean mStart = false;
    public static String mTransid;
    /**
     * Appended to mTransid as a suffix only when positive.
     */
    public static int mSEQ;
    public static String mServerTimestamp;
    public static String mDeviceID;
    public static String mCloudID;
    public static String mExtraId;
    public static String mChannelId;
    public static String mAccessKey;
    public static String mNetworkType;
    public static String mNetStatus;
    public static String mUID;
    public static String mResolutionID;
    public static String processName;

    /**
     * When false, events recorded before init are dropped instead of queued.
     */
    private static boolean allowCache = true;

    /**
     * Pending events, each an already built field map; the concurrent queue lets recordEvent add
     * while the drain thread polls.
     */
    private static ConcurrentLinkedQueue<Map> eventQueue = new ConcurrentLinkedQueue<>();
    public static boolean isCheckErrorCode = false; // 错误码上报

    public static void init(Context context, String url, String appKey) {
        LogUtils.i(TAG, "==init===" + url);
        try {
            // A second init while started is ignored, as is one with any null argument; an
            // exception from the HttpCountly constructor is logged and leaves mStart false.
            if (!mStart && context != null && url != null && appKey != null) {
                httpCountly = new HttpCountly(context, url, appKey);
                mStart = true;
                // Called after mStart is set, so events recorded during the drain go straight to
                // the client instead of the queue.
                sendCacheEvent();
            }
        } catch (Exception e) {
            LogUtils.e(TAG, e.toString());
        }
    }

    /**
     * Stops caching and discards anything already queued; openCache resumes queueing but does not
     * restore the discarded events.
     */
    public static void closeCache() {
        allowCache = false;
        clearCache();
    }

    public static void openCache() {
        allowCache = true;
    }

    private static void clearCache() {
        eventQueue.clear();
    }

    private static String getAndroidID(Context context) {
        // A stored id wins, so once chosen the id stays the same across launches.
        String id = DataUtils.getSharedInstance(context).getPreferences("countly_device_id", "");
        if (!TextUtils.isEmpty(id)) {
            LogUtils.d(TAG, "getAndroidID in sp");
            return id;
        }
        id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // The system id is replaced by a random one when it is null, equals this fixed value, or
        // is shorter than 15 characters.
        if (id == null || id.equals("9774d56d682e549c") || id.length() < 15) {
            SecureRandom random = new SecureRandom();
            // 64 random bits printed in hex give at most 16 digits; leading zeros are dropped, so
            // the value 255 would print as ff.
            id = new BigInteger(64, random).toString(16);
        }
        LogUtils.d(TAG, "getAndroidID new id");
        DataUtils.getSharedInstance(context).putPreferences("countly_device_id", id);
        return id;
    }

    public static void unInit() {
        LogUtils.i(TAG, "==unInit===");
        // Only a started reporter is reset; httpCountly is kept until the next init replaces it.
        if (mStart) {
            clearCache();
            mStart = false;
        }
    }

    public static void recordEvent(String eventId, String eventData, long timestamp) {
        LogUtils.i(TAG, "===recordEvent==" + eventId);
        String timeStamp;
        // A timestamp of 0 means now, in milliseconds.
        if (timestamp != 0) {
            timeStamp = timestamp + "";
        } else {
            timeStamp = String.valueOf(System.currentTimeMillis());
        }
        Map<String, String> map = new HashMap<>();
        // Each field is added only when non-empty, so missing session values are left out rather
        // than sent as empty strings.
        if (!TextUtils.isEmpty(eventId)) {
            map.put("eventID", eventId);
        }
        if (!TextUtils.isEmpty(timeStamp)) {
            map.put("timeStamp", timeStamp);
        }
        if (!TextUtils.isEmpty(mDeviceID)) {
            map.put("deviceID", mDeviceID);
        }
        if (!TextUtils.isEmpty(mCloudID)) {
            map.put("cloudID", mCloudID);
        }
        if (!TextUtils.isEmpty(mAccessKey)) {
            map.put("accessKeyId", mAccessKey);
        }
        if (!TextUtils.isEmpty(mNetworkType)) {
            map.put("networkType", mNetworkType);
        }
        if (!TextUtils.isEmpty(mNetStatus)) {
            map.put("netStatus", mNetStatus);
        }
        if (!TextUtils.isEmpty(mChannelId)) {
            map.put("channel", mChannelId);
        }
        if (!TextUtils.isEmpty(eventData)) {
            map.put("eventData", eventData);
        }
        if (!TextUtils.isEmpty(mExtraId)) {
            map.put("extraId", mExtraId);
        }
        if (!TextUtils.isEmpty(Constants.ANDROID_TYPE + "")) {
            map.put("key", Constants.ANDROID_TYPE + ""); // 端的类型
        }
        if (!TextUtils.isEmpty(mUID)){
            map.put("uid",mUID);
        }
        if (!TextUtils.isEmpty(mServerTimestamp)) {
            map.put("serverTimestamp",mServerTimestamp);
        }
        if (!TextUtils.isEmpty(mTransid)) {
            // E.g. mTransid abc with mSEQ 3 gives abc.3; with mSEQ 0 or below it stays abc.
            map.put("clientTransId", mTransid + (mSEQ > 0 ? "." + mSEQ : ""));
        }
        if (mStart) {
            try {
                LogUtils.i(TAG, "===recordEvent==" + eventId + "==clientTransId==" +
                        (map.get("clientTransId")) + "==serverTimestamp==" + mServerTimestamp +
                        "==timeStamp==" + timeStamp + "==did==" + mDeviceID + "==cid==" + mCloudID +
                        "==accessKey==" + mAccessKey + "==networkType==" + mNetworkType +
                        "==netStatus==" + mNetStatus + "==channel id==" + mChannelId +
                        "==extra id==" + mExtraId + "==uid==" + mUID +
                        "==eventData==" + eventData);
                // Posted under a fixed event name; an exception from the client is logged and the
                // event is not queued for retry.
                httpCountly.postEventData("HMCPAndroidEvent", map, 1);
            } catch (Exception e) {
                LogUtils.e(TAG, e.toString());
            }
        } else {
            // When not started, the map is kept only for whitelisted ids while caching is allowed,
            // and the session fields are frozen at their current values; other events are lost.
            if (allowCache && isCacheEvent(eventId)) {
                eventQueue.add(map);
            }
        }
    }

    public static void recordEvent(String eventId, String eventData) {
        recordEvent(eventId, eventData, 0);
    }

    public static void recordEvent(String eventId) {
        recordEvent(eventId, null);
    }

    public static void recordErrorEvent(String errorInfo) {
        try {
            // Sent as event 12200 with the text URL-encoded; if encoding throws, a fixed marker
            // text is sent instead.
            recordEvent("12200", URLEncoder.encode(errorInfo, "utf-8"));
        } catch (Exception e) {
            recordEvent("12200", "URLEncoder.encode.error");
        }
    }

    public static void recordCheckErrorCodeEvent(String errorCode, String checkInfo) {
        // Either flag enables reporting; otherwise the call does nothing.
        if (isCheckErrorCode || Constants.IS_DEBUG) {
            recordEvent(errorCode, checkInfo);
            LogUtils.d("recordCheckErrorCodeEvent", "errorCode :" + errorCode + " checkInfo : " + checkInfo);
        }
    }

    public static void recordOnSuccessRequestEvent(PostJson posJson, BaseResult result) {
        // Only a null result or a non-zero code is reported; a result with code 0 records nothing.
        if (result == null) {
            recordErrorRequestEvent(posJson, "result null");
            return;
        }else if (result.code != 0) {
            recordErrorRequestEvent(posJson, "resultCode : " + result.code);
            return;
        }
    }

    public static void recordOnErrorRequestEvent(PostJson posJson,  int code, String msg) {
        recordErrorRequestEvent(posJson, "code : " + code + "msg : " + msg);
    }

    private static void recordErrorRequestEvent(PostJson postJson, String respone) {
        try {
            // The request is serialized to JSON with fastjson; any exception, for example from a
            // null postJson or action, is swallowed so reporting never fails the caller.
            recordCheckErrorCodeEvent("14000", "Action:" + postJson.action.actionId + " Respone Error : " + respone + " Request :" + JSONObject.toJSONString(postJson));
        }
        catch (Exception e) {
        }
    }

    private static boolean isCacheEvent(String eventId) {
        // Ids worth keeping before init; a null id matches none, since equals on a literal returns
        // false for null.
        return "10012".equals(eventId) ||
                "10039".equals(eventId) ||
                "12011".equals(eventId) ||
                "12012".equals(eventId) ||
                "12013".equals(eventId) ||
                "12014".equals(eventId) ||
                "12015".equals(eventId) ||
                "12016".equals(eventId) ||
                "12017".equals(eventId) ||
                "12018".equals(eventId) ||
                "12019".equals(eventId) ||
                "12020".equals(eventId) ||
                "12021".equals(eventId) ||
                "12024".equals(eventId) ||
                "12025".equals(eventId) ||
                "12026".equals(eventId) ||
                "12027".equals(eventId) ||
                "12028".equals(eventId) ||
                "12029".equals(eventId) ||
                "12030".equals(eventId) ||
                "12031".equals(eventId) ||
                "12032".equals(eventId) ||
                "12033".equals(eventId) ||
                "12034".equals(eventId) ||
                "12035".equals(eventId) ||
                "12036".equals(eventId) ||
                "12039".equals(eventId) ||
                "12040".equals(eventId) ||
                "12041".equals(eventId) ||
                "12060".equals(eventId) ||
                "12061".equals(eventId) ||
                "12062".equals(eventId) ||
                "12065".equals(eventId) ||
                "12064".equals(eventId) ||
                "12046".equals(eventId) ||
                "12063".equals(eventId) ||
                "12078".equals(eventId) ||
                "12084".equals(eventId) ||
                "12080".equals(eventId) ||
                "12081".equals(eventId) ||
                "12082".equals(eventId) ||
                "12072".equals(eventId) ||
                "12073".equals(eventId) ||
                "12088".equals(eventId) ||
                "12089".equals(eventId) ||
                "12090".equals(eventId) ||
                "12050".equals(eventId) ||
                "12083".equals(eventId) ||
                "12074".equals(eventId) ||
                "12075".equals(eventId) ||
                "12120".equals(eventId) ||
                "12121".equals(eventId) ||
                "12122".equals(eventId) ||
                "12044".equals(eventId) ||
                "12085".equals(eventId) ||
                "10021".equals(eventId) ||
                "10022".equals(eventId) ||
                "12049".equals(eventId) ||
                "12086".equals(eventId) ||
                "12087".equals(eventId) ||
                "12045".equals(eventId) ||
                "12091".equals(eventId) ||
                "12076".equals(eventId) ||
                "12077".equals(eventId) ||
                "12053".equals(eventId) ||
                "12054".equals(eventId) ||
                "12055".equals(eventId) ||
                "12200".equals(eventId) ||
                "12299".equals(eventId) ||
                "13002".equals(eventId) ||
                "13005".equals(eventId) ||
                "13006".equals(eventId) ||
                "13003".equals(eventId) ||
                "13007".equals(eventId) ||
                "13008".equals(eventId) ||
                "13004".equals(eventId) ||
                "13009".equals(eventId) ||
                "13010".equals(eventId) ||
                "13011".equals(eventId) ||
                "13012".equals(eventId) ||
                "13013".equals(eventId) ||
                "13014".equals(eventId) ||
                "13015".equals(eventId) ||
                "13016".equals(eventId);
    }

    private static void sendCacheEvent(){
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Drains in FIFO order with a 50 ms pause between posts, so 20 cached events take
                // at least about one second.
                while (!eventQueue.isEmpty()) {
                    Map map = eventQueue.poll();
                    httpCountly.postEventData("HMCPAndroidEvent", map, 1);
                    LogUtils.e(TAG, map.toString());
                    try {
                        Thread.sleep(50);
                    }catch (InterruptedException e){}
                }
            }
        }).start();
    }
}

/*
 * Sends JSON POST requests synchronously through one shared OkHttpClient and turns each reply into
 * a caller-chosen class with Gson. postBySync serializes the parameter and adds headers taken from
 * NetManager, SharedPreferences and device data. When NetManager.isEncrypt is "1" it encrypts the
 * body and decrypts the reply under the same flag. Failures are logged and come back as a null
 * result rather than an exception.
 */
package com.talrario.gamehalltv.net;

import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.talrario.gamehalltv.Utilities;
import com.talrario.gamehalltv.manager.NetManager;
import com.talrario.gamehalltv.util.AESSecretUtil;
import com.talrario.gamehalltv.util.ChannelUtil;
import com.talrario.gamehalltv.util.LogPrint;
import com.talrario.gamehalltv.util.SPUtils;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class HttpUtil {

    private static String TAG = "HttpUtil";
    /**
     * Created by getInstance on its first call and reused afterwards, so every caller shares one
     * client, its connection pool and its 10-second timeouts.
     */
    private static HttpUtil httpUtil;
    private Handler mainHandler;
    private OkHttpClient okHttpClient;
    private HttpUtil() {
        // 创建10秒超时的OkHttpClient
        this.okHttpClient =
                new OkHttpClient.Builder()
                        .connectTimeout(10, TimeUnit.SECONDS)
                        .readTimeout(10,TimeUnit.SECONDS)
                        .writeTimeout(10,TimeUnit.SECONDS)
                        .build();
        // 初始化主线程Handler
        mainHandler = new Handler(Looper.getMainLooper());

    }

    public static HttpUtil getInstance(){
        if(httpUtil == null){
            httpUtil = new HttpUtil();
        }
        return httpUtil;
    }

    private String buildParams(Object param){
        Gson gson = new GsonBuilder().disableHtmlEscaping().create();
        return gson.toJson(param);
    }

    /**
     * 添加请求头
     * @param builder
     * @param isEncrypt
     * @return
     */
    private Request.Builder addSimpleHeaders(Request.Builder builder,boolean isEncrypt){

        builder.addHeader("channelCode", ChannelUtil.defaultChannel);
        builder.addHeader("versionCode", NetManager.getCLIENT_VERSION());
        String userToken = SPUtils.getShareString("liao_ning_info","liao_ning_user_token");
        builder.addHeader("userToken",userToken);
        builder.addHeader("userId",NetManager.getObscurityId());
        String localMacAddr = Utilities.getLocalMacAddress(NetManager.getAPP_CONTEXT());
        builder.addHeader("mac",localMacAddr);
        String deviceId = NetManager.getDEVICE_ID();
        builder.addHeader("deviceId", deviceId);
        // Set from the same flag that later drives body encryption and reply decryption in
        // postBySync, so the header always matches how the body was sent.
        if (isEncrypt){
            builder.addHeader("encrypt","encrypt");
        }
        // 区别本地还是云游戏
        String model = SPUtils.getShareString("play_model","curModel");
        builder.addHeader("playModel",model);
        // Gives each request a fresh 32-character id: the UUID's 36 characters minus its four
        // hyphens.
        String uuid = UUID.randomUUID().toString().trim().replaceAll("-", "");
        builder.addHeader("transId",uuid);
        // 盒子编号
        String boxNumber = SPUtils.getShareString("stbid","curstbid");
        builder.addHeader("boxNumber", boxNumber);
        builder.addHeader("loginMode", NetManager.loginMode);
        return builder;
    }

    /**
     * Blocks the calling thread until the reply arrives or a timeout hits, so do not call it on
     * Android's main thread, which rejects network calls. It returns null when the call throws,
     * the body is missing, decryption fails or the JSON does not fit cls.
     */
    public <T> T postBySync(@NonNull Object param, @NonNull Class<T> cls){
        String paramJson = "";
        if(param != null){
            paramJson = buildParams(param);
        }
        LogPrint.d(TAG,"request-param: :"+paramJson);
        final Request.Builder builder = new Request.Builder();
        builder.tag(param);
        boolean encrypt = false;
        // Encryption is on only when isEncrypt is exactly "1". Any other value, null included,
        // sends plain JSON.
        if(!TextUtils.isEmpty(NetManager.isEncrypt) && "1".equals(NetManager.isEncrypt)){
            encrypt = true;
        }
        addSimpleHeaders(builder,encrypt);
        // the setting gamehall.plaza points it at another server, e.g. one on this machine
        builder.url(System.getProperty("gamehall.plaza", "http://plaza.example:8088/gateway/post/json"));
        if(encrypt){
            // Runs after the request log line, so the log shows plain JSON while the encrypted
            // form is what gets sent.
            paramJson = AESSecretUtil.encryption(paramJson);
        }
        MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
        RequestBody body = RequestBody.create(mediaType, paramJson);
        builder.post(body);
        Request request = builder.build();
        T obj = null;
        String responseJson = "";
        try{
            Response response = okHttpClient.newCall(request).execute();
            if (response != null) {
                ResponseBody body1 = response.body();
                if (body1 != null) {
                    // string() reads the whole body into memory and can be called only once per
                    // response.
                    responseJson = body1.string();
                    LogPrint.d("response-param",":"+responseJson);
                }
                else {
                    LogPrint.e("response-param",":body  is null");
                }
            }else {
                LogPrint.e("response-param",":body  is null");
            }
        }catch (IOException e){
            e.printStackTrace();
            LogPrint.e(TAG,"IOException "+e.getMessage());
        }
        // If the call threw or returned no body, responseJson keeps its empty start value, and
        // Utilities.isNull decides whether parsing is skipped.
        if(!Utilities.isNull(responseJson)){
            try {
                Gson gson = new Gson();
                if(encrypt){
                    // Decryption sits inside the try, so a decryption failure is caught and logged
                    // like a JSON error, and obj stays null.
                    responseJson = AESSecretUtil.decryption(responseJson);
                }
                obj = gson.fromJson(responseJson,cls);
            }catch (Exception e){
                e.printStackTrace();
                LogPrint.e(TAG,"Parse Json Exception "+e.getMessage());
            }
        }
        return obj;
    }
}

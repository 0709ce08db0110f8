// Stand-in for the SaaS cloud-game SDK's service requests: it asks the SaaS service (the system
// property "hmcp.server", default http://127.0.0.1:18900; com.privilin.hmcp.server.SaasServer stands
// in for it on this machine) for a cloud instance of the game, and hands the player the cloud id,
// the resolutions and the stream notice that the service's access socket would send; a refusal or
// an unreachable service comes back as the retry prompt.
package com.privilin.hmcp.business;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.privilin.hmcp.HmcpManager;
import com.privilin.hmcp.beans.ResolutionInfo;
import com.privilin.hmcp.beans.UserInfo;
import com.privilin.hmcp.listeners.OnUpdataGameUIDListener;
import com.privilin.hmcp.utils.FileDownloadUtil;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Scanner;

public class HmcpRequest {
    private final HmcpRequestManager.OnHmcpSaasRequestListener listener;
    private final IWebSocket webSocket;
    private int playTime;
    private String resolutionId;
    private UserInfo userInfo;
    private String configInfo;
    private boolean allowConnect2Access;
    private String cloudId;
    private String appName;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public HmcpRequest(Context context, HmcpRequestManager.OnHmcpSaasRequestListener listener, IWebSocket webSocket) {
        this.listener = listener;
        this.webSocket = webSocket;
    }

    public void setmPlayTime(int playTime) {
        this.playTime = playTime;
    }

    public void setResolutionID(String resolutionId) {
        this.resolutionId = resolutionId;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public void setConfigInfo(String configInfo) {
        this.configInfo = configInfo;
    }

    public String getCloudId() {
        return cloudId;
    }

    public void isAllowConnect2Access(boolean allow) {
        allowConnect2Access = allow;
    }

    public void requestData(Bundle bundle) {
        appName = bundle.getString("appName");
        getCloudService(0, 0);
    }

    /**
     * Type 0 asks for a new instance, any other type refreshes the current one; so does opType 1,
     * which the player gives when a service already exists.
     */
    public void getCloudService(final int type, int opType) {
        final String url = server() + "/service?appName="
                + encode(appName) + "&userId=" + encode(userInfo != null ? userInfo.userId : null)
                + "&userToken=" + encode(userInfo != null ? userInfo.userToken : null) + "&playTime=" + playTime
                + "&resolution=" + encode(resolutionId) + "&cloudId=" + encode(type == 0 && opType == 0 ? null : cloudId);
        new Thread(new Runnable() {
            @Override
            public void run() {
                final JSONObject answer = get(url);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        answerService(type == 0, answer);
                    }
                });
            }
        }).start();
    }

    private void answerService(boolean first, JSONObject answer) {
        if (answer == null || !"0".equals(answer.getString("errorCode"))) {
            listener.showRetryPrompt("prompt_hmcp_error", answer != null ? answer.getString("errorCode") : "100000001",
                    answer != null ? answer.getString("errorMsg") : "cloud service unavailable");
            return;
        }
        cloudId = answer.getString("cloudId");
        HmcpManager.getInstance().setResolutionDatas(JSON.parseArray(answer.getString("resolutions"), ResolutionInfo.class));
        listener.onGetCloudServiceSuccess(cloudId, first, answer.getString("resolutionId"));
        JSONObject data = new JSONObject().fluentPut("videoUrl", answer.getString("videoUrl"))
                .fluentPut("audioUrl", answer.getString("audioUrl")).fluentPut("inputUrl", answer.getString("inputUrl"));
        JSONObject payload = new JSONObject().fluentPut("operation", 5).fluentPut("data", data);
        listener.handleMessage(new JSONObject().fluentPut("type", 2).fluentPut("payload", payload.toJSONString()).toJSONString());
    }

    private static JSONObject get(String url) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(5000);
            InputStream in = connection.getInputStream();
            try {
                Scanner scanner = new Scanner(in, "UTF-8").useDelimiter("\\A");
                return JSON.parseObject(scanner.hasNext() ? scanner.next() : "");
            } finally {
                in.close();
            }
        } catch (Exception e) {
            return null;
        }
    }

    /** The SaaS service's address: the setting hmcp.server. */
    private static String server() {
        return System.getProperty("hmcp.server", "http://127.0.0.1:18900");
    }

    private static String encode(String value) {
        try {
            return value == null ? "" : URLEncoder.encode(value, "UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    public void getReCloudServiceRequestV2() {
        getCloudService(1, 0);
    }

    public void connect2Access(int opType) {
        if (allowConnect2Access) {
            getCloudService(0, opType);
        }
    }

    public void dis2Access() {
        webSocket.disconnect();
    }

    public void stopCloudService() {
        if (cloudId != null) {
            final String url = server() + "/stop?cloudId=" + encode(cloudId);
            new Thread(new Runnable() {
                @Override
                public void run() {
                    get(url);
                }
            }).start();
        }
        cloudId = null;
    }

    public void switchResolution(String id, int bitRate) {
        resolutionId = id;
        getCloudService(1, 0);
    }

    public void updateGameUID(Bundle bundle, OnUpdataGameUIDListener callback) {
        callback.fail("cloud service unavailable");
    }

    public void speedTest(String url, int type, FileDownloadUtil.OnSpeedTestCompletionListener callback) {
        callback.onCompletion(0, null);
    }
}

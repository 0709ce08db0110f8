// Stand-in for the SaaS cloud-game SDK's service requests (the SaaS cloud-game service is not run): it
// keeps what the player sets; a cloud service request is answered with the "service unavailable" prompt.
package com.privilin.hmcp.business;

import android.content.Context;
import android.os.Bundle;

import com.privilin.hmcp.beans.UserInfo;
import com.privilin.hmcp.listeners.OnUpdataGameUIDListener;
import com.privilin.hmcp.utils.FileDownloadUtil;

public class HmcpRequest {
    private final HmcpRequestManager.OnHmcpSaasRequestListener listener;
    private final IWebSocket webSocket;
    private int playTime;
    private String resolutionId;
    private UserInfo userInfo;
    private String configInfo;
    private boolean allowConnect2Access;
    private String cloudId;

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
        getCloudService(0, 0);
    }

    public void getCloudService(int type, int opType) {
        listener.showRetryPrompt("prompt_hmcp_error", "100000001", "cloud service unavailable");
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
        cloudId = null;
    }

    public void switchResolution(String id, int bitRate) {
        resolutionId = id;
    }

    public void updateGameUID(Bundle bundle, OnUpdataGameUIDListener callback) {
        callback.fail("cloud service unavailable");
    }

    public void speedTest(String url, int type, FileDownloadUtil.OnSpeedTestCompletionListener callback) {
        callback.onCompletion(0, null);
    }
}

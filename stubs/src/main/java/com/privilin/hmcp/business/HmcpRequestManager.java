// Stand-in for the SaaS cloud-game SDK's request manager: the callback of its service requests.
package com.privilin.hmcp.business;

import com.privilin.hmcp.beans.IntroImageInfo;
import com.privilin.hmcp.beans.PlayStreamPayloadData;
import com.privilin.hmcp.beans.ResolutionInfo;
import com.privilin.hmcp.beans.TipsInfo;

import java.util.HashMap;
import java.util.List;

public class HmcpRequestManager {
    public interface OnHmcpSaasRequestListener {
        void onGetCloudServiceSuccess(String cloudId, boolean isNeedShowToast, String resolutionId);

        void onReceiveMetaInfos(int retCode, HashMap<String, String> metaInfos, List<TipsInfo> tipsInfo,
                                List<ResolutionInfo> resolutionInfo, List<IntroImageInfo> introImageInfos);

        void onResponse(int type, String message);

        void handleMessage(String message);

        void playPreparation(int apkType, PlayStreamPayloadData payloadData);

        void showRetryPrompt(String flag, String errorCode, String message);
    }
}

package com.talrario.gamesdk.lite.http.bean.resp;

import com.talrario.gamesdk.lite.http.bean.CampaignInfo;
import java.util.List;

/**
 * Answer of the package props query: the campaigns on the prop.
 */
public class PackagePropsQueryRsp {
    private String resultCode;
    private List<CampaignInfo> campaignInfoList;

    public String getResultCode() {
        return resultCode;
    }

    public void setResultCode(String resultCode) {
        this.resultCode = resultCode;
    }

    public List<CampaignInfo> getCampaignInfoList() {
        return campaignInfoList;
    }

    public void setCampaignInfoList(List<CampaignInfo> campaignInfoList) {
        this.campaignInfoList = campaignInfoList;
    }
}

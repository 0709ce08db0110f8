/*
 * Decodes and decrypts a package-props reply, parses it into PackagePropsQueryRsp and exposes its
 * campaign list. The constructor's Context is passed to EncryptUtil.decrypt. parseBody stores the
 * parsed bean in propsQueryRsp, then copies the campaign list only for accepted result codes.
 * isServerSuccess depends solely on that list, so getCampaignInfoList returns null unless one of
 * those codes arrives. Exceptions in any step are caught and printed.
 */
package com.talrario.gamesdk.lite.http.response;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.talrario.billingsdk.util.EncryptUtil;
import com.talrario.billingsdk.util.XmlUtil;
import com.talrario.gamesdk.lite.http.bean.CampaignInfo;
import com.talrario.gamesdk.lite.http.bean.resp.PackagePropsQueryRsp;
import com.talrario.gamesdk.lite.init.PayManager;
import com.talrario.gamesdk.lite.log.LogUtil;
import com.elrotec.plugable.api.ability.http.BaseResponse;

import java.util.List;

/**
 * query package props response
 */
public class PackagePropsQueryResponse extends BaseResponse {

    private Context context;
    private List<CampaignInfo> campaignInfoList;

    public List<CampaignInfo> getCampaignInfoList() {
        return campaignInfoList;
    }

    public PackagePropsQueryResponse(Context context) {
        this.context = context;
    }

    @Override
    public void parseBody(String body) {
        if (TextUtils.isEmpty(body)) {
            LogUtil.warn("PackagePropsQueryResponse", "parseBody", "response body is null");
        } else {
            try {
                PayManager.getInstance();

                byte[] bytes;

                bytes = android.util.Base64.decode(body, Base64.DEFAULT);

                String respXml = EncryptUtil.decrypt(bytes, context);

                PackagePropsQueryRsp queryRsp = XmlUtil.xmlToBean(respXml, PackagePropsQueryRsp.class);
                PackagePropsQueryResponse.this.propsQueryRsp = queryRsp;
                // Re-serializes the parsed bean to XML only for logging.
                LogUtil.debug("PackagePropsQueryResponse", "mRespParams==" + XmlUtil.beanToXml(queryRsp));
                // A null bean maps to "-1", so the equals chain below never runs on null.
                String resultCode = propsQueryRsp != null ? propsQueryRsp.getResultCode() : "-1";
                // Four codes are accepted: "200000", "201035", "201036" and "201037"; any other
                // code leaves campaignInfoList null.
                if (resultCode.equals("200000") || resultCode.equals("201036") || resultCode.equals("201035") || resultCode.equals("201037")) {
                    campaignInfoList = propsQueryRsp.getCampaignInfoList();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Declared after parseBody but written there; it holds the last parsed bean and is read only
     * inside parseBody.
     */
    private PackagePropsQueryRsp propsQueryRsp;

    @Override
    public boolean isServerSuccess() {
        // An empty list fails just as a null one does: for example, code "200000" with zero
        // campaigns still reports false.
        return campaignInfoList!=null && campaignInfoList.size() != 0;
    }
}

/*
 * Parses an SDK update-check reply from plain XML into SDKUpdateResponse, exposed by getUpdateRsp.
 */
package com.talrario.gamesdk.lite.http.response;

import com.talrario.billingsdk.util.XmlUtil;
import com.talrario.gamesdk.lite.http.bean.resp.SDKUpdateResponse;
import com.talrario.gamesdk.lite.log.LogUtil;
import com.elrotec.plugable.api.ability.http.BaseResponse;

public class SDKUpdateCheckResponse extends BaseResponse {

    private SDKUpdateResponse updateRsp;


    @Override
    public void parseBody(String body) {
        LogUtil.debug("SDKUpdateOResponse", "parseBody response: " + body);
        try {
            // There is no empty-body check before parsing; any exception thrown here is caught and
            // leaves updateRsp null.
            updateRsp = XmlUtil.xmlToBean(body, SDKUpdateResponse.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean isServerSuccess() {
        // Success only means a bean was produced; judging the update details is left to the
        // caller.
        return updateRsp!=null;
    }

    public SDKUpdateResponse getUpdateRsp() {
        return updateRsp;
    }
}

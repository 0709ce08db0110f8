/*
 * Maps a plain-text XML reply to a reporting request onto ReportInfoRsp. The bean is exposed
 * through getReportInfoRsp, and isServerSuccess accepts only result code "0". An empty body or a
 * parse exception leaves the bean null.
 */
package com.talrario.gamesdk.lite.http.response;

import android.text.TextUtils;

import com.talrario.billingsdk.util.XmlUtil;
import com.talrario.gamesdk.lite.http.bean.resp.ReportInfoRsp;
import com.talrario.gamesdk.lite.log.LogUtil;
import com.elrotec.plugable.api.ability.http.BaseResponse;

/**
 * 上报信息结果接收类
 */
public class ReportInfoResponse extends BaseResponse {

    private ReportInfoRsp reportInfoRsp;

    public ReportInfoRsp getReportInfoRsp() {
        return reportInfoRsp;
    }

    @Override
    public void parseBody(String body) {
        LogUtil.debug("ContentValues", "parseBody", "response body: " + body);
        if (!TextUtils.isEmpty(body)) {
            try {
                reportInfoRsp = XmlUtil.xmlToBean(body, ReportInfoRsp.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            LogUtil.warn("ContentValues", "parseBody", "response body is null");
        }
    }

    @Override
    public boolean isServerSuccess() {
        // A null bean gives false; here success is result code "0", not the "200000" used by
        // several sibling replies.
        return reportInfoRsp != null ? "0".equals(reportInfoRsp.getResultCode()) : false;
    }
}

/*
 * Parses a plain-text XML reply for an advice-price query into a Response bean and keeps only its
 * advice price. parseBody is the only writer of advicePrice, so getAdvicePrice and isServerSuccess
 * give meaningful results only after it has run.
 */
package com.talrario.gamesdk.lite.http.response;

import android.text.TextUtils;

import com.talrario.billingsdk.util.XmlUtil;
import com.talrario.gamesdk.lite.http.bean.resp.Response;
import com.talrario.gamesdk.lite.log.LogUtil;
import com.elrotec.plugable.api.ability.http.BaseResponse;

/**
 * 建议价格查询响应
 */
public class AdvicePriceResponse extends BaseResponse {

    private Response response;

    private String advicePrice;

    public String getAdvicePrice() {
        return advicePrice;
    }

    @Override
    public void parseBody(String body) {
        if (TextUtils.isEmpty(body)) {
            LogUtil.warn("AdvicePriceResponse", "parseBody", "response body is null");
        } else {
            try {

                response = XmlUtil.xmlToBean(body, Response.class);
                LogUtil.warn("AdvicePriceResponse", "parseBody", "s=="+ body);
                // A null bean falls back to "-1", so only result code "200000" copies the price;
                // any other code leaves advicePrice null.
                if ("200000".equals(response != null ? response.getResultCode() : "-1")) {
                    advicePrice = response.getAdvicePrice();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public boolean isServerSuccess() {
        // Success is judged by the extracted price, not the result code: a "200000" reply with an
        // empty price still counts as a failure.
        return !TextUtils.isEmpty(advicePrice);
    }
}

/*
 * Turns the response of a secure subscribe request into a Message dispatched to PayManager. The
 * message carries a SubResult as obj and a Bundle holding the phone number, the verify code and a
 * numeric status. Event 4117 with code 0 is used only when hRet is "0" and the status is "200000",
 * and all other outcomes use event 4118.
 */
package com.talrario.gamesdk.lite.init;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import com.talrario.gamesdk.lite.http.ResponseCallback;
import com.talrario.gamesdk.lite.http.bean.resp.SecuritySubscribeRsp;
import com.elrotec.plugable.api.entity.SubResult;

class SecuritySubscribeCallback implements ResponseCallback<SecuritySubscribeRsp> {
    final PayManager handler;
    final String phoneNum;
    final int verifyCode;

    SecuritySubscribeCallback(PayManager handler, String phoneNum, int verifyCode) {
        this.handler = handler;
        this.phoneNum = phoneNum;
        this.verifyCode = verifyCode;
    }

    @Override
    public void onResult(int statusCode, SecuritySubscribeRsp rsp) {
        int event = 4118;
        SubResult result = new SubResult();
        Message message = new Message();
        message.what = 4118;
        Bundle data = new Bundle();
        data.putString("telNum", this.phoneNum);
        data.putInt("vcode", this.verifyCode);
        data.putInt("status", 0);
        // A non-zero status code is reported as a network failure with code 12291, leaving the
        // bundle status at its default of 0.
        if (statusCode != 0) {
            result.setMsg("网络异常，订购失败");
            result.setCode(12291);
            message.obj = result;
            message.setData(data);
            this.handler.dispatch(message);
        } else {
            result.setMsg("订购失败");
            result.setCode(12292);
            // A missing response or empty hRet is reported as a plain failure with code 12292
            // before any status is copied.
            if (rsp == null || TextUtils.isEmpty(rsp.gethRet())) {
                message.obj = result;
                message.setData(data);
                this.handler.dispatch(message);
                return;
            }
            // The server status is copied onto the SubResult as text and, if it parses as an int,
            // into the bundle. A non-numeric status leaves the bundle value at 0.
            if (!TextUtils.isEmpty(rsp.getStatus())) {
                result.setStatus(rsp.getStatus());
                try {
                    data.putInt("status", Integer.valueOf(rsp.getStatus()));
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
            if ("0".equals(rsp.gethRet()) && String.valueOf(200000).equals(rsp.getStatus())) {
                event = 4117;
                result.setMsg("订购成功");
                result.setCode(0);
            }
            message.setData(data);
            message.what = event;
            message.obj = result;
            this.handler.dispatch(message);
        }
    }
}

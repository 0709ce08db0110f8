/*
 * Turns the response of a charge request into a Message for PayManager.dispatch. The outcome is
 * the message's what, 4115 or 4116. The bundle carries the parsed status together with the phone
 * number and verify code fixed at construction.
 */
package com.talrario.gamesdk.lite.init;

import android.os.Bundle;
import android.os.Message;

import com.talrario.gamesdk.lite.http.ResponseCallback;
import com.talrario.gamesdk.lite.http.bean.resp.SecurityChargeRsp;

class SecurityChargeCallback implements ResponseCallback<SecurityChargeRsp> {
    final PayManager handler;
    final String phoneNum;
    final int verifyCode;

    SecurityChargeCallback(PayManager handler, String phoneNum, int verifyCode) {
        this.handler = handler;
        this.phoneNum = phoneNum;
        this.verifyCode = verifyCode;
    }

    @Override
    public void onResult(int statusCode, SecurityChargeRsp rsp) {
        int event;
        int status;
        // Only a zero status code with a response gets parsed. A transport failure reports status
        // 8195 with event 4116.
        if (statusCode == 0 && rsp != null) {
            try {
                // A non-numeric status falls back to 0 and ends as 4116. Only 200000 yields event
                // 4115.
                status = Integer.parseInt(rsp.getStatus());
            } catch (NumberFormatException e) {
                e.printStackTrace();
                status = 0;
            }
            // For example, status "200000" gives 4115, while "200001", or an unparsable "abc" read
            // as 0, gives 4116.
            event = 200000 == status ? 4115 : 4116;
        } else {
            event = 4116;
            status = 8195;
        }
        // Every path reaches this point, so the bundle always holds status, telNum and vcode.
        Bundle data = new Bundle();
        data.putInt("status", status);
        data.putString("telNum", this.phoneNum);
        data.putInt("vcode", this.verifyCode);
        Message message = new Message();
        message.setData(data);
        message.what = event;
        this.handler.dispatch(message);
    }
}

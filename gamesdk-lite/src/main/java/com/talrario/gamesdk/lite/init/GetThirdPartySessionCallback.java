/*
 * Handles the reply to the SMS-path third-party session request from PayManager.sendSmsCharge. A
 * failed call, or a reply with no session ID, is sent back through the owner's dispatch as message
 * 4113 with a status code. A usable session moves on to sendChargeRequest.
 */
package com.talrario.gamesdk.lite.init;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import com.talrario.gamesdk.lite.http.ResponseCallback;
import com.talrario.gamesdk.lite.http.bean.resp.GetThirdPartySessionRsp;

class GetThirdPartySessionCallback implements ResponseCallback<GetThirdPartySessionRsp> {
    final PayManager owner;
    final String phoneNum;
    final String verifyCode;
    final Context context;
    GetThirdPartySessionCallback(PayManager owner, String phoneNum, String verifyCode, Context context) {
        this.owner=owner;
        this.phoneNum = phoneNum;
        this.verifyCode =verifyCode;
        this.context=context;
    }

    @Override
    public void onResult(int resultCode, GetThirdPartySessionRsp rsp) {
        final Bundle bundle = new Bundle();
        bundle.putString("telNum", phoneNum);
        // Only the length of the verification code goes into the bundle and on to
        // sendChargeRequest, not the code itself.
        bundle.putInt("vcode", verifyCode.length());
        //请求失败，发送错误
        if (resultCode != 0) {
            bundle.putInt("status", 8195);
            Message msg = new Message();
            msg.setData(bundle);
            msg.what = 4113;
            owner.dispatch(msg);
            return;
        }
        // A zero result code is not enough: a missing reply or empty session ID gets its own
        // status, 8196, instead of 8195.
        if (rsp == null || TextUtils.isEmpty(rsp.getSessionID())) {
            bundle.putInt("status", 8196);
            Message msg = new Message();
            msg.setData(bundle);
            msg.what = 4113;
            owner.dispatch(msg);
            return;
        }
        owner.sendChargeRequest(context, rsp.getKeyInfo(), rsp.getSessionID(), phoneNum, verifyCode.length());
    }
}

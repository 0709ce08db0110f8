/*
 * Handles the third-party session request that precedes a charge. When a non-empty session id
 * comes back, it continues with PayManager.queryChargeResult using the returned key info and
 * session id, the phone number and the length of the verify code. Otherwise it dispatches event
 * 4113 with a SubResult of code 12297 and a bundle holding the phone number, that same length and
 * status 0.
 */
package com.talrario.gamesdk.lite.init;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import com.talrario.gamesdk.lite.http.ResponseCallback;
import com.talrario.gamesdk.lite.http.bean.resp.GetThirdPartySessionRsp;
import com.elrotec.plugable.api.entity.SubResult;

class ThirdPartySessionCallback implements ResponseCallback<GetThirdPartySessionRsp> {
    final PayManager handler;
    final String phoneNum;
    final String verifyCode;

    ThirdPartySessionCallback(PayManager handler, String telNum, String verifyCode) {
        this.handler = handler;
        this.phoneNum = telNum;
        this.verifyCode = verifyCode;
    }

    @Override
    public void onResult(int status, GetThirdPartySessionRsp rsp) {
        // The status argument is not consulted, so only the presence of a session id decides which
        // path runs.
        if (rsp != null && !TextUtils.isEmpty(rsp.getSessionID())) {
            this.handler.queryChargeResult(rsp.getKeyInfo(), rsp.getSessionID(), this.phoneNum, this.verifyCode.length());
        } else {
            Message message = new Message();
            SubResult subResult = new SubResult();
            subResult.setCode(12297);
            subResult.setMsg("订购获取安全session失败");
            subResult.setPhoneNum(this.phoneNum);
            message.what = 4113;
            message.obj = subResult;
            Bundle data = new Bundle();
            data.putString("telNum", this.phoneNum);
            data.putInt("vcode", this.verifyCode.length());
            data.putInt("status", 0);
            message.setData(data);
            this.handler.dispatch(message);
        }
    }
}

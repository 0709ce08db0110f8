/*
 * Turns the reply to a verification-code request into messages on the owning PayManager. hRet "0"
 * sends 4104 with the reply. Any other hRet picks 4112, 4121 or 4105 from the status string and
 * reports the status. A failed request sends 4105.
 */
package com.talrario.gamesdk.lite.init;

import android.text.TextUtils;

import com.talrario.gamesdk.lite.http.ResponseCallback;
import com.talrario.gamesdk.lite.http.bean.resp.GetVCodeRsp;

class VCodeCallback implements ResponseCallback {
    final PayManager owner;
    final String phoneNum;
    VCodeCallback(PayManager owner, String phoneNum) {
        this.owner=owner;
        this.phoneNum = phoneNum;
    }

    @Override
    public void onResult(int resultCode, Object o) {
        int status = 0;
        GetVCodeRsp getVCodeRsp = (GetVCodeRsp) o;
        if (resultCode == 0 && getVCodeRsp != null) {
            String strStatus = getVCodeRsp.getStatus();
            String hRet = getVCodeRsp.gethRet();
            if ("0".equals(hRet)) {
                owner.send(4104, resultCode, 0, getVCodeRsp);
            } else {
                try {
                    status = Integer.parseInt(strStatus);
                } catch (NumberFormatException e) {
                    status = 0;
                }

                // A missing remaining time defaults to "30", which is sent only with messages 4112
                // and 4121.
                String remainTime =
                        TextUtils.isEmpty(getVCodeRsp.getRemainTime()) ? "30" : getVCodeRsp.getRemainTime();
                if ("601111".equals(strStatus)) {
                    owner.send(4112, resultCode, status, remainTime);
                } else if("1952".equals(strStatus)){
                    owner.send(4121, resultCode, status, remainTime);
                }else {
                    owner.send(4105, resultCode, status, null);
                }

                // A status of "0" or one that cannot be parsed is reported as 27999. phoneNum
                // holds the ms passed to requestVCode, so a non-empty value makes reportPayResult
                // use event type 3.
                if (status == 0) {
    				owner.reportPayResult(phoneNum, "27999");
                } else {
                    owner.reportPayResult(phoneNum, String.valueOf(status));
                }
            }
        } else {
            // Only result code 2 is reported; every failed request still sends 4105.
            if (resultCode == 2) {
                owner.reportPayResult(phoneNum, "27999");
            }
            owner.send(4105, resultCode, 0, null);
        }

    }
    }

/*
 * Receives the package policy query response and has PayManager build a PolicyInfo from it using
 * the channel's CP id. It then stores that policy's charge policy on the shared channelInfo and
 * sends event 4097 with the PolicyInfo.
 */
package com.talrario.gamesdk.lite.init;

import com.talrario.gamesdk.lite.http.ResponseCallback;
import com.talrario.gamesdk.lite.http.bean.PolicyInfo;
import com.talrario.gamesdk.lite.http.bean.resp.QueryPackagePolicyRsp;

class PackagePolicyCallback implements ResponseCallback<QueryPackagePolicyRsp> {
    final PayManager handler;

    PackagePolicyCallback(PayManager handler) {
        this.handler = handler;
    }

    @Override
    public void onResult(int statusCode, QueryPackagePolicyRsp queryPackagePolicyRsp) {
        PolicyInfo pInfo = this.handler.buildPolicyInfo(queryPackagePolicyRsp, this.handler.channelInfo.getCpId());
        this.handler.channelInfo.setChargePolicy(pInfo.getcPolicy());
        this.handler.send(4097, pInfo);
    }
}

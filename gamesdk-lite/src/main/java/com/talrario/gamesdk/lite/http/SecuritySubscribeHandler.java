/*
 * Rewrites a security-subscribe result message into a SecuritySubscribeRsp before the base
 * CallbackHandler sees it. Messages with any other what value pass to the base handler unchanged.
 */
package com.talrario.gamesdk.lite.http;

import android.os.Message;

import com.talrario.gamesdk.lite.http.bean.resp.SecuritySubscribeRsp;

class SecuritySubscribeHandler extends ServerHttpManager.CallbackHandler<SecuritySubscribeRsp> {
    final ServerHttpManager manager;
    final SecuritySubscribeRsp rsp;

    SecuritySubscribeHandler(ServerHttpManager serverhttpmanager, ResponseCallback responsecallback, SecuritySubscribeRsp securitysubscribersp) {
        serverhttpmanager.super(responsecallback);
        manager = serverhttpmanager;
        rsp = securitysubscribersp;
    }

    public void handleMessage(Message message) {
        switch (message.what) {
            case 216:
                if (message.arg1 == 1 && "200000".equals(message.obj)) {
                   rsp.sethRet("0");
                } else {
                 	rsp.sethRet("1");
                }
                // Status defaults to "0" and is overwritten with obj's text whenever obj is
                // non-null. This matches the charge handler's outcome.
                rsp.setStatus("0");
                if (message.obj != null) {
                    rsp.setStatus(message.obj.toString());
                }
                // Clearing arg1 and replacing obj must come after both reads of the original obj.
                message.arg1 = 0;
                message.obj = rsp;
                break;
        }
        super.handleMessage(message);
    }
}

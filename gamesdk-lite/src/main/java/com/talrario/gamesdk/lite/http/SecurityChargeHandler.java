/*
 * Adapts a security-charge result message into a SecurityChargeRsp before the shared
 * CallbackHandler base processes it. The raw status string arrives in obj and is copied into the
 * bean. The message is then rewritten to carry the bean instead.
 */
package com.talrario.gamesdk.lite.http;

import android.os.Message;

import com.talrario.gamesdk.lite.http.bean.resp.SecurityChargeRsp;

class SecurityChargeHandler extends ServerHttpManager.CallbackHandler<SecurityChargeRsp> {
    final ServerHttpManager manager;
    final SecurityChargeRsp rsp;

    SecurityChargeHandler(ServerHttpManager serverhttpmanager, ResponseCallback responsecallback, SecurityChargeRsp securitychargersp) {
        serverhttpmanager.super(responsecallback);
        manager = serverhttpmanager;
        rsp = securitychargersp;
    }

    public void handleMessage(Message message) {
        switch (message.what) {
            case 198:
                // hRet is "0" only when arg1 is 1 and obj equals "200000". Any other combination,
                // including a null obj or arg1 of 0, gives "1".
                if (message.arg1 == 1 && "200000".equals(message.obj)) {
                    rsp.sethRet("0");
                } else {
                    rsp.sethRet("1");
                }
                if (message.obj != null) {
                    rsp.setStatus(message.obj.toString());
                } else  {
                    rsp.setStatus("0");
                }
                // arg1 is reset to 0 and obj is swapped for the filled bean. This happens after
                // the status has been read from obj, so the order matters.
                message.arg1 = 0;
                message.obj = rsp;
                break;
        }
        super.handleMessage(message);
    }
}

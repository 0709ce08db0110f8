/*
 * Turns a get-session message into a GetThirdPartySessionRsp before the base CallbackHandler
 * handles it. Messages with any other what value reach the base handler untouched.
 */
package com.talrario.gamesdk.lite.http;

import android.os.Message;

import com.talrario.gamesdk.lite.http.bean.resp.GetThirdPartySessionRsp;

class ThirdPartySessionHandler extends ServerHttpManager.CallbackHandler<GetThirdPartySessionRsp> {
    final ServerHttpManager manager;
    final GetThirdPartySessionRsp rsp;

    ThirdPartySessionHandler(ServerHttpManager manager, ResponseCallback callback, GetThirdPartySessionRsp rsp) {
        manager.super(callback);
        this.manager = manager;
        this.rsp = rsp;
    }

    public void handleMessage(Message message) {
        switch (message.what){
            case 191:
                // When arg1 is 1, obj must be the session id string and arg1 becomes 0. For any
                // other arg1, it becomes 2 and obj carries the bean with no session id set.
                if(message.arg1 == 1) {
	         		rsp.setSessionID((String)message.obj);
	         		message.arg1 = 0;
	         		message.obj = rsp;
         		} else {
         			message.arg1 = 2;
	        		message.obj = rsp;
         		}
        }
        super.handleMessage(message);
    }
}

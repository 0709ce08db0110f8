/*
 * Reports a subscription status check to PayManager as a message with what 4128 and an integer
 * obj. The value is 0 when the request failed, 1 when the server says subscribed, and 2 otherwise.
 */
package com.talrario.gamesdk.lite.init;

import android.os.Message;

import com.talrario.gamesdk.lite.http.ResponseCallback;

class SubscribeStatusCallback implements ResponseCallback<Boolean> {
    final PayManager handler;

    SubscribeStatusCallback(PayManager handler) {
        this.handler = handler;
    }

    @Override
    public void onResult(int statusCode, Boolean isSubscribedStatus) {
        Message message = new Message();
        message.what = 4128;
        if (statusCode != 0) {
            message.obj = 0;
            this.handler.dispatch(message);
        } else if (isSubscribedStatus.booleanValue()) {
            message.obj = 1;
            this.handler.dispatch(message);
        } else {
            message.obj = 2;
            this.handler.dispatch(message);
        }
    }
}

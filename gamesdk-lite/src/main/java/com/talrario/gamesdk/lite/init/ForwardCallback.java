/*
 * Hands every response straight to PayManager.send, with 0 as the third argument, so neither the
 * status nor the payload is inspected here.
 */
package com.talrario.gamesdk.lite.init;

import com.talrario.gamesdk.lite.http.ResponseCallback;

class ForwardCallback implements ResponseCallback {
    final PayManager handler;

    ForwardCallback(PayManager handler) {
        this.handler = handler;
    }

    @Override
    public void onResult(int status, Object obj) {
        // Relays the status and payload unchanged as event 4103.
        this.handler.send(4103, status, 0, obj);
    }
}

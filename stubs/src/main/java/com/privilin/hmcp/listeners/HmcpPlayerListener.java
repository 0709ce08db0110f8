// Stand-in for the SaaS cloud-game SDK's player callback to the app.
package com.privilin.hmcp.listeners;

import com.privilin.hmcp.beans.Message;

public interface HmcpPlayerListener {
    void onSuccess();

    void onPlayerError(String errorCode, String errorMsg);

    void onMessage(Message message);

    void onPlayStatus(int type, long value, String data);

    void onSceneChanged(String sceneMessage);

    void HmcpPlayerStatusCallback(String callback);
}

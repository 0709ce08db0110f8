// Stand-in for the SaaS cloud-game SDK's player callback to a custom UI.
package com.privilin.hmcp.listeners;

public interface HmcpUIListener {
    void HmcpPlayerStatus(String callback);

    void onSceneChanged(String sceneMessage);

    void CloudServiceState(int state);
}

// Stand-in for the cloud-play SDK's network change callback (type as NetworkUtils gives it).
package com.draletro.play.manager.network;

public interface NetworkChangeListener {
    void onNetworkChanged(int networkType);
}

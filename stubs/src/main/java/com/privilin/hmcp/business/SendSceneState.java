// Stand-in for the SaaS cloud-game SDK's scene reports: each scene change reaches the app's player
// listener as {"sceneId":..} JSON.
package com.privilin.hmcp.business;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.privilin.hmcp.enums.NetWorkState;
import com.privilin.hmcp.listeners.HmcpPlayerListener;

public class SendSceneState {
    private static void send(HmcpPlayerListener listener, String sceneId, Object extra) {
        if (listener != null) {
            JSONObject scene = new JSONObject();
            scene.put("sceneId", sceneId);
            if (extra != null) {
                scene.put("extraInfo", extra);
            }
            listener.onSceneChanged(scene.toJSONString());
        }
    }

    public static void networkCuts(HmcpPlayerListener listener, NetWorkState state) {
        send(listener, "netchange", state.name());
    }

    public static void startWait(Context context, HmcpPlayerListener listener) {
        send(listener, "wait", null);
    }

    public static void needWait(Context context, HmcpPlayerListener listener) {
        send(listener, "needwait", null);
    }

    public static void firstFrameArrival(Context context, HmcpPlayerListener listener) {
        send(listener, "firstFrame", null);
    }

    public static void startPlayingTitles(Context context, HmcpPlayerListener listener) {
        send(listener, "playingTitles", null);
    }

    public static void speedTestStart(Context context, HmcpPlayerListener listener) {
        send(listener, "speedTestStart", null);
    }

    public static void speedTestCompleted(Context context, HmcpPlayerListener listener, float speed) {
        send(listener, "speedTestCompleted", speed);
    }
}

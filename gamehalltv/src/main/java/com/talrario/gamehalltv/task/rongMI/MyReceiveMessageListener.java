package com.talrario.gamehalltv.task.rongMI;

import android.content.Context;

import com.talrario.gamehalltv.util.LogUtils;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;

/**
 * Receives the messages that the server sends over the RongCloud connection. The hall acts on the
 * connection state alone (OnRongMiConnectionListener), so a message is logged and left to others.
 */
public class MyReceiveMessageListener implements RongIMClient.OnReceiveMessageListener {

    private final Context context;

    public MyReceiveMessageListener(Context context) {
        this.context = context;
    }

    @Override
    public boolean onReceived(Message message, int left) {
        LogUtils.e("融云rong", "收到消息：" + message + "，剩余：" + left);
        return false;
    }
}

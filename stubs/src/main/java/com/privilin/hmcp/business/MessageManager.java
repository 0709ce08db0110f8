// Stand-in for the SaaS cloud-game SDK's message channel: messages go out on the game instance socket
// as JSON; without that socket the sender is told it failed.
package com.privilin.hmcp.business;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.privilin.hmcp.beans.Message;
import com.privilin.hmcp.enums.MessageType;
import com.privilin.hmcp.listeners.OnSendMessageListener;

public class MessageManager implements IMessage {
    private final IWebSocket webSocket;

    public MessageManager(Context context, IWebSocket webSocket) {
        this.webSocket = webSocket;
    }

    @Override
    public void sendMessage(String payload, String cloudId, String uid, MessageType type, OnSendMessageListener listener) {
        boolean connected = webSocket.isConnect(WebSocketManager.WebSocketType.TYPE_INSTANCE);
        if (connected) {
            JSONObject message = new JSONObject();
            message.put("cid", cloudId);
            message.put("uid", uid);
            message.put("type", type.name());
            message.put("payload", payload);
            webSocket.sendTextMessage(WebSocketManager.WebSocketType.TYPE_INSTANCE, message.toJSONString());
        }
        if (listener != null) {
            listener.result(connected, connected ? "sent" : "not connected");
        }
    }

    @Override
    public void removeSendMessage(boolean acked, Message message) {
    }

    @Override
    public void stopRetrySendMessage() {
    }
}

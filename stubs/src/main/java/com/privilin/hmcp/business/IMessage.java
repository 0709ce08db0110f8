// Stand-in for the SaaS cloud-game SDK's message channel contract.
package com.privilin.hmcp.business;

import com.privilin.hmcp.beans.Message;
import com.privilin.hmcp.enums.MessageType;
import com.privilin.hmcp.listeners.OnSendMessageListener;

public interface IMessage {
    void sendMessage(String payload, String cloudId, String uid, MessageType type, OnSendMessageListener listener);

    void removeSendMessage(boolean acked, Message message);

    void stopRetrySendMessage();
}

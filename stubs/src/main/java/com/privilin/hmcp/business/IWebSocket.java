// Stand-in for the SaaS cloud-game SDK's socket contract: the access socket and the game instance socket.
package com.privilin.hmcp.business;

public interface IWebSocket {
    boolean isConnect(WebSocketManager.WebSocketType type);

    void connect2Instance(String url, WebSocketManager.SimpleConnectionHandler handler);

    void sendTextMessage(WebSocketManager.WebSocketType type, String text);

    void disconnect2Instance();

    void disconnect();
}

// Stand-in for the SaaS cloud-game SDK's websocket close reasons.
package com.privilin.hmcp.websocket;

public enum WebSocketCloseNotification {
    NORMAL,
    CANNOT_CONNECT,
    CONNECTION_LOST,
    PROTOCOL_ERROR,
    INTERNAL_ERROR,
    SERVER_ERROR,
    RECONNECT
}

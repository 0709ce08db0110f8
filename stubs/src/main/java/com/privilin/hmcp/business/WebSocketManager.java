// Stand-in for the SaaS cloud-game SDK's sockets: the game instance socket is a Java-WebSocket client
// to the URL the service hands out; the access socket is not run: HmcpRequest hands the player what
// it would send.
package com.privilin.hmcp.business;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.privilin.hmcp.websocket.WebSocketCloseNotification;

import java.net.URI;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;

public class WebSocketManager implements IWebSocket {
    public enum WebSocketType {
        TYPE_ACCESS,
        TYPE_INSTANCE
    }

    public interface SimpleConnectionHandler {
        void onConnect(boolean isReconnect);

        void onDisconnect(WebSocketCloseNotification code, String reason, boolean isUISuport);

        void onHeartBeatSuccess();
    }

    /** The socket's events reach the SDK's handler on the main thread, not the socket's own. */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private WebSocketClient instance;

    public WebSocketManager(Context context) {
    }

    @Override
    public boolean isConnect(WebSocketType type) {
        return type == WebSocketType.TYPE_INSTANCE && instance != null && instance.isOpen();
    }

    @Override
    public void connect2Instance(String url, final SimpleConnectionHandler handler) {
        disconnect2Instance();
        try {
            instance = new WebSocketClient(new URI(url)) {
                @Override
                public void onOpen(ServerHandshake handshake) {
                    MAIN.post(new Runnable() {
                        @Override
                        public void run() {
                            handler.onConnect(false);
                        }
                    });
                }

                @Override
                public void onMessage(String message) {
                }

                @Override
                public void onClose(final int code, final String reason, final boolean remote) {
                    MAIN.post(new Runnable() {
                        @Override
                        public void run() {
                            handler.onDisconnect(code == 1000 ? WebSocketCloseNotification.NORMAL
                                    : WebSocketCloseNotification.CONNECTION_LOST, reason, remote);
                        }
                    });
                }

                @Override
                public void onError(Exception ex) {
                }
            };
            instance.connect();
        } catch (Exception e) {
            handler.onDisconnect(WebSocketCloseNotification.CANNOT_CONNECT, String.valueOf(e.getMessage()), false);
        }
    }

    @Override
    public void sendTextMessage(WebSocketType type, String text) {
        if (isConnect(type)) {
            instance.send(text);
        }
    }

    @Override
    public void disconnect2Instance() {
        if (instance != null) {
            instance.close();
            instance = null;
        }
    }

    @Override
    public void disconnect() {
        disconnect2Instance();
    }
}

package com.talrario.gamehalltv.gamepad.socket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.ServerSocket;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.Collections;
import java.util.Map;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * The phone gamepad connects to the server on the TV; a port that is taken is reported so that
 * GamePadHelper moves to another one.
 */
@RunWith(RobolectricTestRunner.class)
public class WsServerTest {

    private final BlockingQueue<Object> events = new ArrayBlockingQueue<Object>(10);

    private final WsServerListener listener = new WsServerListener() {
        @Override
        public void onWsServerStatusChanged(boolean isRunning) {
            events.add(isRunning);
        }

        @Override
        public void onWsServerError(int errCode) {
            events.add(errCode);
        }

        @Override
        public void onWsServerConnChanged(WsServer.ConnectDevInfo connectDevInfo) {
            events.add(connectDevInfo);
        }
    };

    private static int freePort() throws Exception {
        ServerSocket socket = new ServerSocket(0);
        int port = socket.getLocalPort();
        socket.close();
        return port;
    }

    @Test
    public void phoneConnectsAndIsKnownByItsBrowser() throws Exception {
        int port = freePort();
        WsServer server = WsServer.init("127.0.0.1", port);
        server.setListener(listener);
        server.start();
        assertEquals(Boolean.TRUE, events.poll(5, TimeUnit.SECONDS));
        assertEquals("ws://127.0.0.1:" + port, server.getServerUrl());

        WebSocketClient phone = phone(server.getServerUrl(), Collections.singletonMap("User-Agent", "PhonePad/1.0"));
        assertTrue(phone.connectBlocking(5, TimeUnit.SECONDS));
        WsServer.ConnectDevInfo info = (WsServer.ConnectDevInfo) events.poll(5, TimeUnit.SECONDS);
        assertEquals("PhonePad/1.0", info.ua);
        assertTrue(server.isHasConnectInfo());
        phone.closeBlocking();
        server.stopWithException();
        assertEquals(Boolean.FALSE, events.poll(5, TimeUnit.SECONDS));
    }

    @Test
    public void takenPortIsReportedAsBindError() throws Exception {
        ServerSocket taken = new ServerSocket(0);
        try {
            WsServer server = WsServer.init("127.0.0.1", taken.getLocalPort());
            server.setListener(listener);
            server.start();
            assertEquals(WsServer.ERROR_BIND, events.poll(5, TimeUnit.SECONDS));
        } finally {
            taken.close();
        }
    }

    /** A phone's page that connects to the TV's server and only sends. */
    public static WebSocketClient phone(String url, Map<String, String> headers) throws URISyntaxException {
        return new WebSocketClient(new URI(url), headers) {
            @Override
            public void onOpen(ServerHandshake handshake) {
            }

            @Override
            public void onMessage(String message) {
            }

            @Override
            public void onClose(int code, String reason, boolean remote) {
            }

            @Override
            public void onError(Exception ex) {
            }
        };
    }
}

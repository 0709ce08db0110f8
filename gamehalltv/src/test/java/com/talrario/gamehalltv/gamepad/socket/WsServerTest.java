package com.talrario.gamehalltv.gamepad.socket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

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
 * GamePadHelper moves to another one; an arrow that the screen takes does not move the focus too.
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

    @Test
    public void phoneArrowThatTheFocusedViewTakesLeavesTheFocusThere() throws Exception {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        LinearLayout row = new LinearLayout(screen);
        SeekBar bar = new SeekBar(screen);
        row.addView(bar, new LinearLayout.LayoutParams(200, 40));
        row.addView(new Button(screen));
        screen.setContentView(row);
        assertTrue(bar.requestFocus());
        WsServer server = WsServer.init("127.0.0.1", freePort());
        server.setListener(listener);
        server.start();
        assertEquals(Boolean.TRUE, events.poll(5, TimeUnit.SECONDS));
        WebSocketClient phone = phone(server.getServerUrl(), Collections.<String, String>emptyMap());
        try {
            assertTrue(phone.connectBlocking(5, TimeUnit.SECONDS));
            phone.send(key(KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.ACTION_DOWN));
            for (int i = 0; i < 100 && bar.getProgress() == 0; i++) {
                Thread.sleep(50);
                Shadows.shadowOf(Looper.getMainLooper()).idle();
            }
            assertTrue(bar.getProgress() > 0);
            assertTrue(bar.isFocused());
        } finally {
            phone.closeBlocking();
            server.stopWithException();
        }
    }

    /** The message of the phone's page for a key's press or release. */
    private static String key(int keyCode, int action) {
        return "{\"keyCode\":" + keyCode + ",\"action\":" + action + "}";
    }

    /** Presses and releases a key on the phone's page. */
    public static void press(WebSocketClient phone, int keyCode) {
        phone.send(key(keyCode, KeyEvent.ACTION_DOWN));
        phone.send(key(keyCode, KeyEvent.ACTION_UP));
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

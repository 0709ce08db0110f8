package com.talrario.gamehalltv.gamepad.socket;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.View;

import com.talrario.gamehalltv.MyApplication;
import com.talrario.gamehalltv.gamepad.GamePadHelper;
import com.talrario.gamehalltv.util.LogPrint;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;
import org.json.JSONObject;

import java.net.BindException;
import java.net.InetSocketAddress;
import java.util.ArrayList;

/**
 * The WebSocket server on the TV that the phone gamepad page connects to. The page sends its keys
 * as text messages {"keyCode": code, "action": 0 for down or 1 for up}; a code is turned into the
 * TV key codes of the key mappings (GamePadHelper) and handed to the screen in front.
 */
public class WsServer extends WebSocketServer {

    /** The listener is told this code when the port cannot be bound. */
    public static final int ERROR_BIND = 1;
    public static final int ERROR_OTHER = 2;

    /** The phone that connected last: when and with what browser. */
    public static class ConnectDevInfo {
        public long connectTime;
        public String ua;
        public String address;
    }

    private final String host;
    private final int port;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private WsServerListener listener;
    private volatile boolean running;
    private volatile ConnectDevInfo connectInfo;

    private WsServer(String host, int port) {
        super(new InetSocketAddress(host, port));
        this.host = host;
        this.port = port;
        setReuseAddr(true);
    }

    public static WsServer init(String host, int port) {
        return new WsServer(host, port);
    }

    public void setListener(WsServerListener listener) {
        this.listener = listener;
    }

    public boolean isRunning() {
        return running;
    }

    /** The address the gamepad page connects to, such as ws://192.168.1.5:8888. */
    public String getServerUrl() {
        return "ws://" + host + ":" + port;
    }

    /** Whether a phone has connected since the server started. */
    public boolean isHasConnectInfo() {
        return connectInfo != null;
    }

    /** Stops the server; a failure to stop is only logged. */
    public void stopWithException() {
        try {
            stop(1000);
        } catch (Exception e) {
            LogPrint.e("WsServer", "stop " + e);
        }
        setRunning(false);
    }

    @Override
    public void onStart() {
        setRunning(true);
    }

    @Override
    public void onOpen(WebSocket conn, ClientHandshake handshake) {
        ConnectDevInfo info = new ConnectDevInfo();
        info.connectTime = System.currentTimeMillis();
        info.ua = handshake.getFieldValue("User-Agent");
        info.address = conn.getRemoteSocketAddress() == null ? "" : conn.getRemoteSocketAddress().toString();
        connectInfo = info;
        if (listener != null) {
            listener.onWsServerConnChanged(info);
        }
    }

    @Override
    public void onClose(WebSocket conn, int code, String reason, boolean remote) {
        LogPrint.d("WsServer", "closed " + code + " " + reason);
    }

    @Override
    public void onMessage(WebSocket conn, String message) {
        try {
            JSONObject json = new JSONObject(message);
            int code = json.getInt("keyCode");
            int action = json.optInt("action", KeyEvent.ACTION_DOWN);
            ArrayList<Integer> keyCodes = GamePadHelper.getInstance().getKeycodesMaps().get(code);
            if (keyCodes == null || keyCodes.isEmpty()) {
                keyCodes = new ArrayList<Integer>();
                keyCodes.add(code);
            }
            for (int keyCode : keyCodes) {
                dispatchKey(action == KeyEvent.ACTION_UP ? KeyEvent.ACTION_UP : KeyEvent.ACTION_DOWN, keyCode);
            }
        } catch (Exception e) {
            LogPrint.e("WsServer", "bad message " + message + " " + e);
        }
    }

    /** Hands the key to the screen in front, on the main thread. */
    private void dispatchKey(int action, final int keyCode) {
        long now = SystemClock.uptimeMillis();
        final KeyEvent event = new KeyEvent(now, now, action, keyCode, 0);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                Activity activity = MyApplication.getInstance() == null ? null
                        : MyApplication.getInstance().getCurActivity();
                // An arrow key-down that nothing handles moves the focus, as the TV's input path
                // does.
                if (activity != null && !activity.dispatchKeyEvent(event)
                        && event.getAction() == KeyEvent.ACTION_DOWN && activity.getWindow().getCurrentFocus() != null) {
                    int direction = keyCode == KeyEvent.KEYCODE_DPAD_LEFT ? View.FOCUS_LEFT
                            : keyCode == KeyEvent.KEYCODE_DPAD_RIGHT ? View.FOCUS_RIGHT
                            : keyCode == KeyEvent.KEYCODE_DPAD_UP ? View.FOCUS_UP
                            : keyCode == KeyEvent.KEYCODE_DPAD_DOWN ? View.FOCUS_DOWN : 0;
                    View next = direction == 0 ? null : activity.getWindow().getCurrentFocus().focusSearch(direction);
                    if (next != null) {
                        next.requestFocus(direction);
                    }
                }
            }
        });
    }

    @Override
    public void onError(WebSocket conn, Exception ex) {
        LogPrint.e("WsServer", "error " + ex);
        if (conn == null) {
            // The server itself failed, not one connection.
            setRunning(false);
            if (listener != null) {
                listener.onWsServerError(ex instanceof BindException ? ERROR_BIND : ERROR_OTHER);
            }
        }
    }

    private void setRunning(boolean running) {
        if (this.running != running) {
            this.running = running;
            if (listener != null) {
                listener.onWsServerStatusChanged(running);
            }
        }
    }
}

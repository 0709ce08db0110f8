/*
 * Holds one shared binary WebSocket connection for protobuf cloud-game messages, with listener
 * callbacks, a timed heartbeat and delayed reconnect attempts. connect builds a client whose
 * callbacks update the connected and connecting flags, start the heartbeat on the first open, and
 * hand errors to reconnect while attempts remain. Outside code sends frames through send and stops
 * everything with close. The heartbeat and the reconnect each run on their own Timer, which
 * stopTimers cancels and drops so that the next use creates a new one.
 */
package com.draletro.play.manager;

import android.content.Context;

import com.draletro.play.config.EndpointConfig;
import com.draletro.play.config.ErrorCode;
import com.draletro.play.log.LogFacade;
import com.draletro.play.utils.DeviceUtils;
import com.draletro.play.utils.NetworkUtils;
import com.pb.Cloudgame;

import java.net.URI;
import java.net.URISyntaxException;
import java.nio.ByteBuffer;
import java.util.Timer;
import java.util.TimerTask;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;

public class WebSocketManager {

    private static WebSocketManager instance;
    private WebSocketClient client;
    private Timer heartbeatTimer;
    private Timer reconnectTimer;
    private OpenListener openListener;
    private CloseListener  closeListener;
    private ErrorListener errorListener;
    private MessageListener messageListener;
    private String token;

    protected final int pingCode = 0x1001;
    /**
     * Delays are in milliseconds: 10 s before the heartbeat, and 4 s times the attempt count
     * before a reconnect.
     */
    protected int heartbeatInterval = 10*1000;
    protected int reconnectBaseDelay = 4*1000;
    private final int initialMaxRetries = 10;
    private Context context;


    private boolean connected = false;

    private  boolean connecting = false;

    public static WebSocketManager getInstance() {
        if (instance == null) {
            synchronized (WebSocketManager.class) {
                if (instance == null) {
                    instance = new WebSocketManager();
                }
            }
        }
        return instance;
    }

    private synchronized void startHeartbeat(String token) {
        if (heartbeatTimer == null) {
            heartbeatTimer = new Timer();
        }
        this.token = token;
        // With no open client, nothing is scheduled, although the token is still stored for
        // sendHeartbeat.
        if ( client != null && client.isOpen()) {
            TimerTask heartbeatTask = new TimerTask() {
                @Override
                public void run() {
                    sendHeartbeat();
                }
            };
            // schedule with a single delay runs the task once, and sendHeartbeat schedules no
            // further run, so each heartbeat needs its own startHeartbeat call.
            heartbeatTimer.schedule(heartbeatTask, heartbeatInterval);
        }
    }

    private void sendHeartbeat() {
        // ping
        String reqid = DeviceUtils.randomString(10);
        // The heartbeat is a CGMessage wrapping a CGReqHeartbeat whose header carries a random
        // 10-character request id, the current time in milliseconds and the stored token.
        Cloudgame.CommonHeader commonHeader = Cloudgame.CommonHeader.newBuilder()
                .setRequestId(reqid)
                .setTimestamp(System.currentTimeMillis())
                .setToken(token)
                .build();

        Cloudgame.CGReqHeartbeat cgBodyPing = Cloudgame.CGReqHeartbeat.newBuilder()
                .setHeader(commonHeader)
                .build();

        Cloudgame.CGMessage cgMessage = Cloudgame.CGMessage.newBuilder()
                .setCmdtype(Cloudgame.CmdType.ReqHeartbeat.getNumber())
                .setVersion(EndpointConfig.version)
                .setPayload(cgBodyPing.toByteString())
                .build();
        try {
            if (client != null) {
                // the request body carries the session token, so it is not logged
                LogFacade.log(2, ErrorCode.OK, "REQ:send beatheart " + " req id " + reqid + " cmd " + Cloudgame.CmdType.ReqHeartbeat.getNumber()
                        + " url " + client.getURI(), true);

                // A client that is not open is asked to connect before the send; any exception
                // from either step is logged, not thrown.
                if (client.isOpen()) {

                    client.send(cgMessage.toByteArray());
                } else {
                    client.connect();
                    client.send(cgMessage.toByteArray());
                }
            }

        } catch (Exception e) {
            LogFacade.log(8, ErrorCode.OK, "RESPONSE:send beatheart " + "Exception " + e.toString(), true);
        }

    }

    /**
     * The value is used as the Timer delay in milliseconds, and one heartbeat is scheduled right
     * away with the stored token.
     */
    public void setHeartbeatInterval(int second) {
        this.heartbeatInterval = second;
        startHeartbeat(token);
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public interface CloseListener {
        void onClose(int code, String reason, boolean remote);
    }

    public void setCloseListener(CloseListener listener) {
        this.closeListener = listener;
    }

    public interface ErrorListener {
        void onError(Exception ex);
    }

    public void setErrorListener(ErrorListener listener) {
        this.errorListener = listener;
    }

    public interface MessageListener {
        void onMessage(ByteBuffer message);
    }

    public void setMessageListener(MessageListener listener) {
        this.messageListener = listener;
    }

    public interface OpenListener {
        void onOpen(ServerHandshake handshakedata);
    }
    public void setOpenListener(OpenListener listener) {
        this.openListener = listener;
    }

    public void connect(final String url ,final String token) {
        try {
            connecting = true;

            // While a connection is up, calling connect again keeps the existing client and only
            // sets connecting.
            if (!connected) {

                client = new WebSocketClient(new URI(url)) {
                @Override
                public void onClose(int code, String reason, boolean remote) {
                    connected = false;

                    // Closes during retries stay silent; the close listener hears of a close only
                    // after close() has cleared the client or the retry count has reached
                    // maxReconnectTimes.
                    if ((client==null || reconnectCount >= maxReconnectTimes) && closeListener != null) {
                        closeListener.onClose(code, reason, remote);
                    }

                    connecting = false;
                }

                @Override
                public void onError(Exception ex) {
                    connected = false;
                    connecting = false;
                    // While retries remain and the client is still set, the error becomes a
                    // reconnect attempt instead of reaching the error listener.
                    if ( client != null && reconnectCount < maxReconnectTimes )
                    {
                        WebSocketManager.this.reconnect();
                    }
                    else
                    {
                        if (errorListener != null) {
                            errorListener.onError(ex);
                        }
                    }
                }

                @Override
                public void onMessage(ByteBuffer message) {
                    if (messageListener != null) {
                        messageListener.onMessage(message);
                    }
                }

                @Override
                public void onOpen(ServerHandshake handshakedata) {
                    connected = true;
                    connecting = false;
                    // An open that follows a reconnect flagged through setReconnecting skips
                    // startHeartbeat; the flag is cleared here either way.
                    if (!reconnecting) {
                        startHeartbeat(token);
                    }
                    reconnecting = false;

                    // The open listener fires only when no failed attempts are counted, so
                    // reconnections are not reported as new opens; the count resets afterwards.
                    if (reconnectCount == 0) {
                        if (openListener != null) {
                            openListener.onOpen(handshakedata);
                        }
                    }

                    reconnectCount = 0;
                    LogFacade.log(2, ErrorCode.OK, "RESP:onOpen url " + url, true);
                }

                @Override
                public void onMessage(String msg) {
                    LogFacade.log(2, ErrorCode.OK, "RESP:url = " + url + " msg " + msg, true);
                }
            };



            LogFacade.log(2, ErrorCode.OK, "REQ:open websocket url" + url, true);



            // WebSocketClient is a Runnable whose run does the connect and read loop, so the
            // connection proceeds on this new thread and connect returns at once.
            new Thread(client).start();

        }
        }
        catch (URISyntaxException e)
        {
            e.printStackTrace();

        }

    }

    public void setReconnecting(boolean reconnecting) {
        this.reconnecting = reconnecting;
    }


    /**
     * Synchronized, so frames from several threads go out one at a time, through the same open
     * check as sendHeartbeat.
     */
    public synchronized void send(byte[] data)
    {
        try {
            if (client != null) {
                if (client.isOpen()) {
                    client.send(data);
                } else {
                    client.connect();
                    client.send(data);
                }
            }

        } catch (Exception e) {
            LogFacade.log(8, ErrorCode.OK, "RESPONSE:send beatheart " + "Exception " + e.toString(), true);
        }

    }

    public boolean isConnected() {
        return connected;
    }

    public boolean isConnecting() {
        return connecting;
    }

    private int maxReconnectTimes = 10;
    private volatile int reconnectCount = 0;


    private boolean reconnecting = false;


    public synchronized void reconnect() {

        // The reconnecting flag is set only through setReconnecting, never by this method.
        if (reconnecting)  return;

        // Retries are attempted only for the NetworkUtils network types 0 and 1; any other type
        // leaves the count unchanged.
        if (NetworkUtils.getNetworkType(this.context) == 0
                || NetworkUtils.getNetworkType(this.context) == 1) {


            if (reconnectTimer == null) {
                reconnectTimer = new Timer();
            }

            reconnectCount++;
            // The count rises before the check, so with maxReconnectTimes at 10, at most nine
            // attempts are scheduled; a client that is open or closing gets none.
            if (reconnectCount < maxReconnectTimes && client != null && !client.isOpen() && !client.isClosing()) {
                TimerTask heartbeatTask = new TimerTask() {
                    @Override
                    public void run() {
                        LogFacade.log(5, -1, "REQ:reconnect websocket times " + reconnectCount, true);
                        client.close();
                        client.reconnect();
                    }
                };
                // The delay grows linearly with the attempt: attempt 1 waits 4000 ms, and attempt
                // 3 waits 12000 ms.
                reconnectTimer.schedule(heartbeatTask, reconnectBaseDelay * reconnectCount);
            }
        }
    }


    public void stopTimers() {
        if (heartbeatTimer != null) {
            // A cancelled Timer cannot take new tasks, so the field is cleared for startHeartbeat
            // and reconnect to build a fresh one.
            heartbeatTimer.cancel();
            heartbeatTimer = null;
        }

        if (reconnectTimer != null) {
            reconnectTimer.cancel();
            reconnectTimer = null;
        }
    }

    /**
     * Timers are stopped, and any client, open or still connecting, is closed and cleared.
     */
    public void close() {
        LogFacade.log(5, ErrorCode.OK, "REQ:close websocket ", true);

        stopTimers();
        if (client != null) {

            client.close();
            // Clearing the field makes later send and heartbeat calls do nothing, and lets the
            // client's onClose reach the close listener.
            client = null;
        }
    }
}

// Stand-in for the streaming client's connection to the streaming host (video, audio and input streams,
// not rebuilt): start asks the host (http://host:serverNumber/, the stand-in's
// com.draletro.play.server.CloudGameServer) to launch the stream of the game, then reports the stages
// and the started connection to its listener, from a worker thread; the input is handed to the host
// in order (/input), one event a request; stop ends it. No video or audio comes back.
package com.limelight.nvstream;

import com.draletro.play.binding.crypto.AndroidCryptoProvider;
import com.draletro.play.binding.video.DecoderRenderer;
import com.limelight.LimeLog;
import com.limelight.nvstream.http.NvHTTP;

import java.io.IOException;
import java.net.URLEncoder;
import java.security.cert.X509Certificate;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class NvConnection {
    private static final String[] STAGES = {"RTSP handshake", "control stream", "video stream", "input stream"};
    private final String host;
    private final int serverNumber;
    private final String uniqueId;
    private final StreamConfiguration config;
    private final AndroidCryptoProvider cryptoProvider;
    private final ExecutorService input = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable task) {
            Thread thread = new Thread(task, "NvConnection input");
            thread.setDaemon(true);
            return thread;
        }
    });

    public NvConnection(String host, int serverNumber, String uniqueId, StreamConfiguration config,
                        AndroidCryptoProvider cryptoProvider) {
        this.host = host;
        this.serverNumber = serverNumber;
        this.uniqueId = uniqueId;
        this.config = config;
        this.cryptoProvider = cryptoProvider;
    }

    public void start(X509Certificate serverCert, DecoderRenderer renderer, final NvConnectionListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    get("/launch", null);
                } catch (IOException e) {
                    listener.stageFailed(STAGES[0], -1);
                    return;
                }
                for (String stage : STAGES) {
                    listener.stageStarting(stage);
                    listener.stageComplete(stage);
                }
                LimeLog.info("stream to " + host + ":" + serverNumber + " " + config.getWidth() + "x"
                        + config.getHeight() + "@" + config.getRefreshRate());
                listener.connectionStarted();
            }
        }, "NvConnection").start();
    }

    public void reConnect(X509Certificate serverCert, DecoderRenderer renderer, NvConnectionListener listener) {
        stop();
        start(serverCert, renderer, listener);
    }

    /** No video or audio streams here; the input thread is a daemon, kept for a reconnect. */
    public void stop() {
    }

    public void sendMouseMove(short deltaX, short deltaY) {
        send("mouseMove:" + deltaX + ":" + deltaY);
    }

    public void sendMousePosition(short x, short y, short referenceWidth, short referenceHeight) {
        send("mousePosition:" + x + ":" + y + ":" + referenceWidth + ":" + referenceHeight);
    }

    public void sendMouseButtonDown(byte mouseButton) {
        send("mouseDown:" + mouseButton);
    }

    public void sendMouseButtonUp(byte mouseButton) {
        send("mouseUp:" + mouseButton);
    }

    public void sendMouseScroll(byte scrollClicks) {
        send("mouseScroll:" + scrollClicks);
    }

    public void sendKeyboardInput(short keyMap, byte keyDirection, byte modifier) {
        send("key:" + keyMap + ":" + keyDirection + ":" + modifier);
    }

    public void sendControllerInput(short controllerNumber, short activeGamepadMask, short buttonFlags,
                                    byte leftTrigger, byte rightTrigger, short leftStickX, short leftStickY,
                                    short rightStickX, short rightStickY) {
        send("controller:" + controllerNumber + ":" + activeGamepadMask + ":" + buttonFlags + ":" + leftTrigger
                + ":" + rightTrigger + ":" + leftStickX + ":" + leftStickY + ":" + rightStickX + ":" + rightStickY);
    }

    /** Hands the input event to the host, after the ones before it. */
    private void send(final String event) {
        input.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    get("/input", event);
                } catch (IOException e) {
                    LimeLog.warning("input not sent: " + e);
                }
            }
        });
    }

    private void get(String path, String event) throws IOException {
        new NvHTTP(host, serverNumber, uniqueId, cryptoProvider).get(path + "?appid=" + config.getApp().getAppId()
                + (event != null ? "&event=" + URLEncoder.encode(event, "UTF-8") : ""));
    }
}

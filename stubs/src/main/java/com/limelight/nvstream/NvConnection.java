// Stand-in for the streaming client's connection to the streaming host (video, audio and input streams,
// not rebuilt): start reports the stages and the started connection to its listener from a worker
// thread; the input calls are accepted and go nowhere, as there is no host stream; stop ends it.
package com.limelight.nvstream;

import com.draletro.play.binding.crypto.AndroidCryptoProvider;
import com.draletro.play.binding.video.DecoderRenderer;
import com.limelight.LimeLog;

import java.security.cert.X509Certificate;

public class NvConnection {
    private static final String[] STAGES = {"RTSP handshake", "control stream", "video stream", "input stream"};
    private final String host;
    private final int serverNumber;
    private final StreamConfiguration config;

    public NvConnection(String host, int serverNumber, String uniqueId, StreamConfiguration config,
                        AndroidCryptoProvider cryptoProvider) {
        this.host = host;
        this.serverNumber = serverNumber;
        this.config = config;
    }

    public void start(X509Certificate serverCert, DecoderRenderer renderer, final NvConnectionListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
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

    /** Nothing streams, so there is nothing to tear down. */
    public void stop() {
    }

    public void sendMouseMove(short deltaX, short deltaY) {
    }

    public void sendMousePosition(short x, short y, short referenceWidth, short referenceHeight) {
    }

    public void sendMouseButtonDown(byte mouseButton) {
    }

    public void sendMouseButtonUp(byte mouseButton) {
    }

    public void sendMouseScroll(byte scrollClicks) {
    }

    public void sendKeyboardInput(short keyMap, byte keyDirection, byte modifier) {
    }

    public void sendControllerInput(short controllerNumber, short activeGamepadMask, short buttonFlags,
                                    byte leftTrigger, byte rightTrigger, short leftStickX, short leftStickY,
                                    short rightStickX, short rightStickY) {
    }
}

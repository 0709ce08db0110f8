// Stand-in helper: a WebSocket server on loopback that its stand-in server can wait on until it
// listens, so that the port it hands to the client is open.
package com.talrario.stub;

import org.java_websocket.server.WebSocketServer;

import java.net.InetSocketAddress;

public abstract class StartedSocketServer extends WebSocketServer {
    private final Object started = new Object();
    private boolean isStarted;

    protected StartedSocketServer(InetSocketAddress address) {
        super(address);
    }

    /** Waits until the server listens. */
    public void waitStarted() throws InterruptedException {
        synchronized (started) {
            while (!isStarted) {
                started.wait(5000);
            }
        }
    }

    @Override
    public void onStart() {
        synchronized (started) {
            isStarted = true;
            started.notifyAll();
        }
    }
}

// Stand-in for the game-host monitor client (a native agent that starts, pairs and stops the game on
// the streaming host): each request is accepted on a worker thread. Start play reports event 0
// (rendering started); stop play reports event 3 with result 0; pairing reports result 0.
package com.draletro.play.gsmointor;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class GSMonitorClient {
    public static final int EVENT_RENDER_STARTED = 0;
    public static final int EVENT_STOPPED = 3;

    private static GSMonitorClient instance;
    private final ExecutorService worker = Executors.newSingleThreadExecutor();

    public static synchronized GSMonitorClient getInstance() {
        if (instance == null) {
            instance = new GSMonitorClient();
        }
        return instance;
    }

    public void gsClientInit(final INotificationCallback callback, String mac, String ip, String logPath) {
        worker.execute(new Runnable() {
            @Override
            public void run() {
                callback.onRetStatus(0, 0, 0);
            }
        });
    }

    public void gsClientPair(String userId, String host, int port, String pin, final INotificationCallback callback) {
        worker.execute(new Runnable() {
            @Override
            public void run() {
                callback.onRetStatus(0, 2, 0);
            }
        });
    }

    public void gsClientStartPlay(String userId, String host, int port, String path, final INotificationCallback callback) {
        worker.execute(new Runnable() {
            @Override
            public void run() {
                callback.onMessage(0, EVENT_RENDER_STARTED);
            }
        });
    }

    public void gsClentStopPlay(String host, int port, String path, String userId, final INotificationCallback callback) {
        worker.execute(new Runnable() {
            @Override
            public void run() {
                callback.onRetStatus(0, EVENT_STOPPED, 0);
            }
        });
    }

    /** 1 while the player gave input in the last period, 0 otherwise; the host stand-in keeps no idle timer. */
    public void gsClientReportState(int state) {
    }
}

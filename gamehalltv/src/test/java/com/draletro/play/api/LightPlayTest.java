package com.draletro.play.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.FrameLayout;

import com.draletro.play.config.ErrorCode;
import com.draletro.play.server.CloudGameServer;
import com.talrario.gamehalltv.CloudPlayTest;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The session's error path: a game the game server does not offer is reported to the error
 * listener as ERROR_GAME_ID, and the session never reports it prepared. A game played on a view
 * that streamed another before streams its own session.
 */
@RunWith(RobolectricTestRunner.class)
public class LightPlayTest {
    @Rule
    public TemporaryFolder logs = new TemporaryFolder();

    @Test
    public void unknownGameIsReportedAsGameIdErrorAndNeverPrepared() throws Exception {
        CloudGameServer server = startServer(300);
        try {
            final List<Integer> errors = Collections.synchronizedList(new ArrayList<Integer>());
            final List<String> prepared = Collections.synchronizedList(new ArrayList<String>());
            LightPlay play = initPlay();
            play.setOnErrorListener(new OnPlayErrorListener() {
                @Override
                public void onError(int errorCode, String message) {
                    errors.add(errorCode);
                }
            });
            play.setOnPreparedListener(new OnPlayPreparedListener() {
                @Override
                public void onPrepared() {
                    prepared.add("prepared");
                }
            });

            play.prepare("999");
            long end = System.currentTimeMillis() + 20000;
            while (errors.isEmpty() && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(50);
            }

            assertEquals(Collections.singletonList(ErrorCode.ERROR_GAME_ID), errors);
            assertEquals(PlayStatus.ERROR, play.getCurrentStatus());
            assertTrue(prepared.isEmpty());
            play.uninit();
        } finally {
            server.stop();
            System.clearProperty("cloudplay.ws");
        }
    }

    /**
     * One game is played and released, then another on the same view: the host launches the
     * second game's stream and reports the time left of it.
     */
    @Test
    public void secondGameOnTheSameViewStreamsItsOwnSession() throws Exception {
        CloudGameServer server = startServer(320);
        try {
            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            FrameLayout root = new FrameLayout(activity);
            LightPlayView view = new LightPlayView(activity);
            root.addView(view, new FrameLayout.LayoutParams(640, 360));
            activity.setContentView(root);
            final List<String> events = Collections.synchronizedList(new ArrayList<String>());
            LightPlay play = initPlay();
            play.setOnPreparedListener(new OnPlayPreparedListener() {
                @Override
                public void onPrepared() {
                    events.add("prepared");
                }
            });
            play.setOnReleasedListener(new OnPlayReleasedListener() {
                @Override
                public void onReleased() {
                    events.add("released");
                }
            });

            for (String game : new String[] {"1001", "1002"}) {
                events.clear();
                play.prepare(game);
                waitFor(events, "prepared");
                play.startPlay(view, activity);
                shadowOf(Looper.getMainLooper()).idle();
                CloudPlayTest.showSurface(activity.getWindow().getDecorView());
                long end = System.currentTimeMillis() + 10000;
                while (play.getRetrievedTime() > CloudGameServer.HOLD_SECONDS && System.currentTimeMillis() < end) {
                    shadowOf(Looper.getMainLooper()).idle();
                    Thread.sleep(50);
                }
                assertTrue(game + ": " + play.getRetrievedTime(), play.getRetrievedTime() <= CloudGameServer.HOLD_SECONDS);
                play.release();
                waitFor(events, "released");
            }
            play.uninit();
        } finally {
            server.stop();
            System.clearProperty("cloudplay.ws");
        }
    }

    /** The SDK as the hall initialises it, logging into the test's folder. */
    private LightPlay initPlay() {
        LightPlay play = new LightPlay();
        play.setLogPath(logs.getRoot().getPath());
        play.init(RuntimeEnvironment.getApplication(), "app-1", "key-id", "biz-1", "key", "user-1", "token-1", false);
        return play;
    }

    /** The game server stand-in with games 1001 and 1002, on free ports from the given segment up. */
    private static CloudGameServer startServer(int firstSegment) throws Exception {
        int wsPort;
        try (ServerSocket socket = new ServerSocket(0)) {
            wsPort = socket.getLocalPort();
        }
        CloudGameServer server = null;
        for (int segment = firstSegment; server == null; segment++) {
            try {
                server = new CloudGameServer(wsPort, segment * 100, segment, 1);
            } catch (java.io.IOException busy) {
                // try the next segment
            }
        }
        server.addGame(1001, "Demo", "D:\\games\\demo.bat");
        server.addGame(1002, "Racer", "D:\\games\\racer.bat");
        server.start();
        System.setProperty("cloudplay.ws", "ws://127.0.0.1:" + wsPort);
        return server;
    }

    private static void waitFor(List<String> events, String event) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (!events.contains(event) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue(events.toString(), events.contains(event));
    }
}

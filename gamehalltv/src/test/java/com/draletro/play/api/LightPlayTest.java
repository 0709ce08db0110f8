package com.draletro.play.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.draletro.play.config.ErrorCode;
import com.draletro.play.server.CloudGameServer;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The session's error path: a game the game server does not offer is reported to the error
 * listener as ERROR_GAME_ID, and the session never reports it prepared.
 */
@RunWith(RobolectricTestRunner.class)
public class LightPlayTest {
    @Rule
    public TemporaryFolder logs = new TemporaryFolder();

    @Test
    public void unknownGameIsReportedAsGameIdErrorAndNeverPrepared() throws Exception {
        int wsPort;
        try (ServerSocket socket = new ServerSocket(0)) {
            wsPort = socket.getLocalPort();
        }
        CloudGameServer server = null;
        for (int segment = 300; server == null; segment++) {
            try {
                server = new CloudGameServer(wsPort, segment * 100, segment, 1);
            } catch (java.io.IOException busy) {
                // try the next segment
            }
        }
        server.addGame(1001, "Demo", "D:\\games\\demo.bat");
        server.start();
        System.setProperty("cloudplay.ws", "ws://127.0.0.1:" + wsPort);
        try {
            final List<Integer> errors = Collections.synchronizedList(new ArrayList<Integer>());
            final List<String> prepared = Collections.synchronizedList(new ArrayList<String>());
            LightPlay play = new LightPlay();
            play.setLogPath(logs.getRoot().getPath());
            play.init(RuntimeEnvironment.getApplication(), "app-1", "key-id", "biz-1", "key", "user-1", "token-1", false);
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
}

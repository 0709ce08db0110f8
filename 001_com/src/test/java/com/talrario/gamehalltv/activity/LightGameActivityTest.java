package com.talrario.gamehalltv.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.hardware.input.InputManager;
import android.os.Looper;
import android.view.InputDevice;
import android.view.View;
import android.view.ViewGroup;

import com.draletro.play.log.LogFacade;
import com.draletro.play.server.CloudGameServer;
import com.draletro.play.ui.StreamView;
import com.talrario.gamehalltv.R;
import com.talrario.gamehalltv.manager.NetManager;
import com.talrario.gamehalltv.util.LightPlayCloudGameConstant;

import java.io.IOException;
import java.net.ServerSocket;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowInputManager;
import org.robolectric.util.ReflectionHelpers;

/**
 * A cloud game started on this screen runs through the cloud-play session against the loopback
 * game server stand-in: the server allocates a host, the session reports the first frame to the
 * screen, and shutting the screen down ends the game on the server.
 */
@RunWith(RobolectricTestRunner.class)
public class LightGameActivityTest {
    private static final String TOKEN = "token-1";
    private CloudGameServer server;
    @Rule
    public TemporaryFolder logs = new TemporaryFolder();

    @Before
    public void startServer() throws Exception {
        int wsPort;
        try (ServerSocket socket = new ServerSocket(0)) {
            wsPort = socket.getLocalPort();
        }
        // The host's HTTP port is a multiple of 100; take the first free one.
        for (int segment = 200; server == null; segment++) {
            try {
                server = new CloudGameServer(wsPort, segment * 100, segment, 1);
            } catch (IOException busy) {
                // try the next segment
            }
        }
        server.addGame(1001, "Demo", "D:\\games\\demo.bat");
        server.start();
        System.setProperty("cloudplay.ws", "ws://127.0.0.1:" + wsPort);
    }

    @After
    public void stopServer() throws Exception {
        server.stop();
        System.clearProperty("cloudplay.ws");
    }

    @Test
    public void cloudGameStartsReportsItsFirstFrameAndStopsOnShutdown() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The session's log goes to a temporary folder instead of /sdcard/lplogs.
        LogFacade.init(logs.getRoot().getPath());
        // Values the gateway hands over at start-up.
        NetManager.APP_CONTEXT = app;
        LightPlayCloudGameConstant.LIGHT_PLAY_APPID = "app-1";
        LightPlayCloudGameConstant.LIGHT_PLAY_ACCESSKEYID = "key-id";
        LightPlayCloudGameConstant.LIGHT_PLAY_BIZID = "biz-1";
        LightPlayCloudGameConstant.LIGHT_PLAY_ACCESSKEY = "key";
        // The game starts only once a gamepad is attached.
        ((ShadowInputManager) Shadow.extract(app.getSystemService(InputManager.class))).addInputDevice(new InputDevice.Builder()
                .setId(7).setName("pad").setSources(InputDevice.SOURCE_GAMEPAD | InputDevice.SOURCE_JOYSTICK).build());

        Intent intent = new Intent(app, LightGameActivity.class)
                .putExtra("appName", "1001")
                .putExtra("lightPlayUserId", "user-1")
                .putExtra("token", TOKEN)
                .putExtra("cloudId", "c-1")
                .putExtra("gameName", "Demo");
        final LightGameActivity activity = Robolectric.buildActivity(LightGameActivity.class, intent).setup().get();

        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ReflectionHelpers.getField(activity, "mFirstFrameIsArrive");
            }
        });
        assertTrue(server.isRunning(TOKEN));
        assertEquals(View.GONE, activity.findViewById(R.id.rl_fast_click).getVisibility());
        assertTrue(contains(activity.getWindow().getDecorView(), StreamView.class));

        activity.shutdown();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !server.isRunning(TOKEN);
            }
        });
        assertTrue(activity.isFinishing());
    }

    private static boolean contains(View view, Class<?> type) {
        if (type.isInstance(view)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (contains(group.getChildAt(i), type)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Runs the main looper until the condition holds, for at most 20 s. */
    private static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }
}

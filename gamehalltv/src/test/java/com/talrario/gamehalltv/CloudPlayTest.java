package com.talrario.gamehalltv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Rect;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import android.view.InputDevice;

import com.draletro.play.log.LogFacade;
import com.draletro.play.server.CloudGameServer;
import com.draletro.play.ui.StreamView;
import com.privilin.hmcp.server.SaasServer;
import com.talrario.gamehalltv.activity.LightGameActivity;
import com.talrario.gamehalltv.activity.SAASPlayAty;
import com.talrario.gamehalltv.manager.NetManager;
import com.talrario.gamehalltv.util.LightPlayCloudGameConstant;
import com.talrario.gamehalltv.view.CloudGameDialog;
import com.talrario.gamehalltv.view.LightPlayCloudGameWaitDialog;

import java.io.IOException;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.util.DataSource;

/**
 * Cloud games as a signed-in user plays them from the main page: a SAAS game runs through the SaaS
 * player against the SaaS service stand-in, takes the remote's keys, counts its time down and ends
 * through the game menu's exit; a light game, for a member with a gamepad attached, streams from
 * the cloud-play server stand-in, shows the time its host leaves it, passes the remote's keys to
 * the host and ends through the menu too. With no play time left, a game of either kind is refused
 * before any session starts.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w960dp-h540dp-land-mdpi")
public class CloudPlayTest {
    private static final String TEL = "13800000001";
    @Rule
    public TemporaryFolder logs = new TemporaryFolder();
    private HallDriver driver;
    private MainActivity main;

    @Before
    public void startGateway() throws Exception {
        driver = new HallDriver();
    }

    /** The main page, with the user as the sign-in leaves it. */
    private void startMainSignedIn() throws Exception {
        main = driver.startMain();
        assertNotNull(main);
        // The start's visitor sign-in and server settings (the cloud-play keys) come first.
        driver.runFor(1500);
        for (int i = 0; i < 100 && LightPlayCloudGameConstant.LIGHT_PLAY_APPID == null; i++) {
            driver.runFor(100);
        }
        MinePagesTest.signIn(driver, TEL);
    }

    @After
    public void stop() {
        NetManager.setLoginUser(null);
        driver.stop();
    }

    @Test
    public void lightGameQueueDialogClosesBeforeOrWhileItsIconsTurn() {
        // Frames come as the looper's clock moves on, as the icons, which turn without end, need.
        ShadowChoreographer.setPaused(true);
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        LightPlayCloudGameWaitDialog.onClickListener buttons = new LightPlayCloudGameWaitDialog.onClickListener() {
            @Override
            public void onConfirm() {
            }

            @Override
            public void onCancel() {
            }
        };
        // The queue ends as soon as it is shown, before the icons start to turn.
        LightPlayCloudGameWaitDialog early = new LightPlayCloudGameWaitDialog(game, "3", "1", buttons);
        early.show();
        early.dismiss();
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The queue ends after the icons have turned for a while.
        LightPlayCloudGameWaitDialog late = new LightPlayCloudGameWaitDialog(game, "3", "1", buttons);
        late.show();
        for (int i = 0; i < 100; i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        late.dismiss();
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(late.isShowing());
    }

    @Test
    public void saasGameRunsTakesKeysAndEndsThroughTheMenu() throws Exception {
        int port = freePort();
        SaasServer saas = new SaasServer(port, freePort());
        saas.addGame("kart");
        saas.start();
        System.setProperty("hmcp.server", "http://127.0.0.1:" + port);
        try {
            for (String part : new String[] {"video", "audio"}) {
                ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://127.0.0.1:" + port + "/stream/cid-1/" + part),
                        new ShadowMediaPlayer.MediaInfo(600000, 100));
            }
            startMainSignedIn();
            SAASPlayAty game = play("c-2001", SAASPlayAty.class);
            // The player's status shows over the start picture until the first frame.
            assertEquals(View.VISIBLE, game.findViewById(R.id.tv_loading).getVisibility());
            driver.runFor(500);
            assertTrue(saas.isRunning("kart"));
            showSurface(game.getWindow().getDecorView());
            driver.runFor(1500);
            // The first frame shows: the start picture goes, the play time counts down.
            assertEquals(View.GONE, game.findViewById(R.id.iv_all).getVisibility());
            assertTrue(driver.visibleTexts().toString(), driver.visibleTexts().contains("29"));
            driver.screenshot("target/saas-play.png");

            key(KeyEvent.KEYCODE_BUTTON_A);
            driver.runFor(300);
            assertTrue(saas.inputsOf("kart").toString(), saas.inputsOf("kart").contains("gamePad:96:1"));

            key(KeyEvent.KEYCODE_MENU);
            assertTrue(ShadowDialog.getLatestDialog() instanceof CloudGameDialog);
            for (int i = 0; i < 5; i++) {
                key(KeyEvent.KEYCODE_DPAD_DOWN);
            }
            // The exit, the menu's last item, shows whole in the menu's window.
            View exit = ShadowDialog.getLatestDialog().getCurrentFocus();
            Rect shown = new Rect();
            assertTrue("the menu's exit is cut", exit.getGlobalVisibleRect(shown) && shown.height() == exit.getHeight());
            key(KeyEvent.KEYCODE_DPAD_CENTER);
            driver.runFor(500);
            assertTrue(game.isFinishing());
            assertEquals(1001, Shadows.shadowOf(game).getResultCode());
            assertFalse(saas.isRunning("kart"));

            // With the free time used up, a package game is refused before any session starts.
            noTimeLeft();
            saas.addGame("chess");
            assertNull(play("c-2002", SAASPlayAty.class));
            assertFalse(saas.isRunning("chess"));
        } finally {
            saas.stop();
            System.clearProperty("hmcp.server");
        }
    }

    @Test
    public void lightGameShowsItsTimeTakesKeysAndEndsThroughTheMenu() throws Exception {
        int wsPort = freePort();
        int apiPort = freePort();
        CloudGameServer server = null;
        // The streaming host's port is its segment x 100, as the client reads it.
        for (int segment = 400; server == null; segment++) {
            try {
                server = new CloudGameServer(wsPort, apiPort, segment, 1);
            } catch (IOException busy) {
                // try the next segment
            }
        }
        server.addGame(1001, "Light Racer", "D:\\games\\racer.bat");
        server.start();
        System.setProperty("cloudplay.ws", "ws://127.0.0.1:" + wsPort);
        System.setProperty("cloudplay.api", "http://127.0.0.1:" + apiPort);
        LogFacade.init(logs.getRoot().getPath());
        try {
            startMainSignedIn();
            // A member: the user activates a member card.
            assertNotNull(NetManager.cardNumActive("880012345678"));
            // The game starts only once a gamepad is attached.
            driver.addInputDevice(7, "pad", InputDevice.SOURCE_GAMEPAD | InputDevice.SOURCE_JOYSTICK);
            LightGameActivity game = play("c-3001", LightGameActivity.class);
            for (int i = 0; i < 100 && game.findViewById(R.id.iv_all).getVisibility() != View.GONE; i++) {
                driver.runFor(200);
            }
            assertEquals(View.GONE, game.findViewById(R.id.rl_fast_click).getVisibility());
            assertEquals(View.GONE, game.findViewById(R.id.iv_all).getVisibility());
            // The stream shows and takes the remote's keys.
            assertTrue(String.valueOf(MinePagesTest.focused(driver)), MinePagesTest.focused(driver) instanceof StreamView);
            String token = driver.gateway.getUsers().record(driver.gateway.getUsers().member(TEL)).getString("lightPlayToken");
            assertTrue(server.isRunning(token));
            // The stream's surface shows: the stream starts on the host, which reports the time
            // that the launch left, and the remote's keys go to the host.
            showSurface(game.getWindow().getDecorView());
            TextView minutes = game.findViewById(R.id.tv_minute);
            MinePagesTest.waitFor(driver, () -> minutes.getText().length() > 0);
            int shown = 60 * Integer.parseInt(minutes.getText().toString())
                    + Integer.parseInt(((TextView) game.findViewById(R.id.tv_second)).getText().toString());
            assertTrue(shown + " s", shown <= CloudGameServer.HOLD_SECONDS && shown > CloudGameServer.HOLD_SECONDS - 60);
            key(KeyEvent.KEYCODE_DPAD_UP);
            CloudGameServer host = server;
            MinePagesTest.waitFor(driver, () -> host.inputsOf(token).contains("key:38:4:0"));
            // The host gets the key's press (3) before its release (4).
            List<String> inputs = host.inputsOf(token);
            assertTrue(inputs.toString(), inputs.contains("key:38:3:0")
                    && inputs.indexOf("key:38:3:0") < inputs.indexOf("key:38:4:0"));
            driver.screenshot("target/light-play.png");
            // A quick second Back shows the hint that Back can't stop the game; it goes after 3 s.
            key(KeyEvent.KEYCODE_BACK);
            key(KeyEvent.KEYCODE_BACK);
            assertEquals(View.VISIBLE, game.findViewById(R.id.tv_fastclick).getVisibility());
            driver.runFor(3500);
            assertEquals(View.GONE, game.findViewById(R.id.rl_fast_click).getVisibility());

            key(KeyEvent.KEYCODE_MENU);
            assertTrue(ShadowDialog.getLatestDialog() instanceof CloudGameDialog);
            for (int i = 0; i < 3; i++) {
                key(KeyEvent.KEYCODE_DPAD_DOWN);
            }
            key(KeyEvent.KEYCODE_DPAD_CENTER);
            driver.runFor(1000);
            assertTrue(game.isFinishing());
            assertEquals(1001, Shadows.shadowOf(game).getResultCode());
            assertFalse(server.isRunning(token));

            noTimeLeft();
            server.addGame(1002, "Light Puzzle", "D:\\games\\puzzle.bat");
            assertNull(play("c-3002", LightGameActivity.class));
        } finally {
            server.stop();
            System.clearProperty("cloudplay.ws");
            System.clearProperty("cloudplay.api");
        }
    }

    private static int freePort() throws Exception {
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        }
    }

    /**
     * Picks the game's tile on the main page's "Picks" tab with the remote, opens its detail page
     * and presses its play button; returns the screen that opened (null when none came).
     */
    private <T extends Activity> T play(String serviceId, Class<T> screen) throws Exception {
        String name = driver.gateway.findGame(serviceId).getString("gameName");
        driver.front = main;
        MinePagesTest.focusTab(driver, "Picks");
        View tile = null;
        for (int i = 0; i < 100 && tile == null; i++) {
            driver.runFor(100);
            tile = tileOf(main.getWindow().getDecorView(), name);
        }
        assertTrue("no tile of " + name, tile != null && tile.requestFocus());
        driver.press(KeyEvent.KEYCODE_DPAD_CENTER);
        GenericActivity detail = driver.runUntil(GenericActivity.class, 5000);
        for (int i = 0; i < 100 && (detail.findViewById(R.id.layout_button) == null
                || !detail.findViewById(R.id.layout_button).isFocused()); i++) {
            driver.runFor(100);
        }
        // The page takes one click in 1.5 s.
        driver.runFor(1500);
        key(KeyEvent.KEYCODE_DPAD_CENTER);
        return driver.runUntil(screen, 5000);
    }

    /** The focusable tile that shows the name (a tile may break a long name over two lines). */
    private static View tileOf(View view, String name) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && ((TextView) view).getText().toString().replace("\n", "").equals(name)) {
            View tile = view;
            while (tile != null && !tile.isFocusable()) {
                tile = tile.getParent() instanceof View ? (View) tile.getParent() : null;
            }
            return tile;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = tileOf(((ViewGroup) view).getChildAt(i), name);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The user's free play time is used up. */
    private void noTimeLeft() throws Exception {
        driver.gateway.getUsers().record(driver.gateway.getUsers().member(TEL)).put("freeMinutes", 0);
    }

    /** The window system's part: the video surfaces of the screen are created and sized. */
    public static void showSurface(View view) {
        if (view instanceof SurfaceView) {
            ShadowSurfaceView.FakeSurfaceHolder holder = Shadows.shadowOf((SurfaceView) view).getFakeSurfaceHolder();
            for (SurfaceHolder.Callback callback : new ArrayList<>(holder.getCallbacks())) {
                callback.surfaceCreated(holder);
                callback.surfaceChanged(holder, 1, view.getWidth(), view.getHeight());
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                showSurface(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    /**
     * Presses and releases a key of the remote, as the TV delivers it: through the input queue of
     * the window in front, a dialog's when one shows.
     */
    private void key(int keyCode) throws InterruptedException {
        Dialog dialog = ShadowDialog.getLatestDialog();
        driver.press(dialog == null || !dialog.isShowing() ? driver.front.getWindow() : dialog.getWindow(), keyCode);
    }
}

package com.talrario.gamehalltv;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.hardware.input.InputManager;
import android.os.Looper;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.chinamobile.authclient.AuthClient;
import com.cmcc.migusso.sdk.auth.MiguAuthFactory;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.talrario.gamehalltv.fragment.AdFragment;
import com.talrario.gamehalltv.manager.NetManager;
import com.talrario.gamehalltv.util.LoginUtils;
import com.talrario.gamehalltv.util.gameDownload.DownloadManagerImpl;
import com.talrario.stub.gateway.GatewayServer;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowInputManager;
import org.robolectric.shadows.ShadowMediaPlayer;

import androidx.test.platform.app.InstrumentationRegistry;

import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The host's part of the start: runs the gateway stand-in on this machine, launches the
 * launcher activity and each activity that the app starts next, as the device would, and reads
 * what the screen in front shows. The app is pointed at the stand-in by its own setting, the
 * system property gamehall.gateway (set for the tests in gamehalltv/pom.xml).
 */
public class HallDriver {

    final GatewayServer gateway;
    Activity front;

    HallDriver() throws IOException, ReflectiveOperationException {
        newProcess(RuntimeEnvironment.getApplication());
        gateway = new GatewayServer(System.getProperty("gamehall.gateway"));
        gateway.start();
    }

    /**
     * A process has one Application, but each test gets a new one while the classes stay loaded:
     * what the app keeps of its Application is set to this one, as its onCreate sets it; the download manager, the event
     * bus (pages that earlier tests left open no longer hear the app's events) and the sign-in
     * client start anew; and a player that an earlier test left playing is stopped. A video page
     * left by an earlier test may still move on to its next video (its own timer): the device
     * plays the streams it is given.
     */
    private static void newProcess(Application app) throws ReflectiveOperationException {
        setStatic(NetManager.class, "APP_CONTEXT", null);
        NetManager.init(app, null);
        setStatic(LoginUtils.class, "mAuthApi", MiguAuthFactory.createMiguApi(app));
        setStatic(AuthClient.class, "instance", null);
        setStatic(DownloadManagerImpl.class, "instance", null);
        setStatic(EventBus.class, "defaultInstance", null);
        setStatic(MainActivity.class, "isEpgThis", false);
        setStatic(MainActivity.class, "isEpgNew", false);
        setStatic(MainActivity.class, "activityTime", 0);
        GSYVideoManager player = GSYVideoManager.instance();
        player.release(player.getListener());
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 200));
    }

    private static void setStatic(Class<?> cls, String name, Object value) throws ReflectiveOperationException {
        Field field = cls.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    void stop() {
        gateway.stop();
    }

    /** Launches the app's launcher activity. */
    Activity launch() {
        return launch(null);
    }

    /** Launches the app's launcher activity with the intent that the box starts it with. */
    Activity launch(Intent intent) {
        ActivityController<WelcomeActivity> controller = Robolectric.buildActivity(WelcomeActivity.class, intent);
        InstrumentationRegistry.getInstrumentation().setInTouchMode(false);
        front = controller.setup().get();
        return front;
    }

    /**
     * The launcher checks the package's signature before it goes on, and a package that is not
     * signed (as here, where nothing was installed from an APK) is refused: the check stays in
     * force. The start then begins behind it, at the step that the launcher takes once the check
     * has passed: the ad page (AdFragment) over the launcher's content, which signs in, loads the
     * menus and opens the main screen.
     */
    void startBehindSignatureCheck() {
        ((WelcomeActivity) front).getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new AdFragment()).commit();
    }

    /**
     * The start as a user sees it: the launcher, refused by its signature check, then the start
     * behind the check, until the main page is in front. Returns the main page, or null.
     */
    MainActivity startMain() throws InterruptedException {
        return start(null, MainActivity.class);
    }

    /**
     * The start with the intent that the box starts the launcher with, behind the signature
     * check, until a page of the wanted class is in front. Returns it, or null.
     */
    <T extends Activity> T start(Intent intent, Class<T> wanted) throws InterruptedException {
        launch(intent);
        runFor(200);
        startBehindSignatureCheck();
        return runUntil(wanted, 20000);
    }

    /**
     * Lets the app run (main looper and its background tasks) until an activity of the given
     * class is in front, starting each activity that the app asks for, for at most the given
     * time. Returns that activity, or null.
     */
    <T extends Activity> T runUntil(Class<T> wanted, long millis) throws InterruptedException {
        // In steps of the main looper's clock, so that a slow machine lets as much of it pass.
        for (long passed = 0; passed < millis; passed += 50) {
            step();
            Intent next = Shadows.shadowOf(front).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                front = startActivity(next);
            }
            if (wanted.isInstance(front)) {
                return wanted.cast(front);
            }
        }
        return null;
    }

    /** Lets the main looper and background tasks run for the given time. */
    void runFor(long millis) throws InterruptedException {
        for (long passed = 0; passed < millis; passed += 50) {
            step();
            Intent next = Shadows.shadowOf(front).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                front = startActivity(next);
            }
        }
    }

    /** Lets 50 ms pass, on the main looper's clock too, so that posted-delayed work runs. */
    private static void step() throws InterruptedException {
        Thread.sleep(50);
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    /**
     * Presses and releases a key of the remote on the screen in front, as the TV delivers it:
     * through the input queue of the front window, which has the focus.
     */
    void press(int keyCode) throws InterruptedException {
        press(front.getWindow(), keyCode);
    }

    /** Presses and releases a key of the remote in the given window (a dialog's), which takes the focus. */
    void press(Window window, int keyCode) throws InterruptedException {
        key(window, keyCode);
        runFor(300);
    }

    /** Sends a key of the remote, down and up, to the given window, which takes the focus. */
    public static void key(Window window, int keyCode) throws InterruptedException {
        View decor = focusWindow(window);
        decor.getViewRootImpl().dispatchInputEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        decor.getViewRootImpl().dispatchInputEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
    }

    /** Presses and releases a key in the window in front, from the given input device of the box. */
    void press(int keyCode, int deviceId) throws InterruptedException {
        View decor = focusWindow();
        InputDevice device = InputDevice.getDevice(deviceId);
        for (int action : new int[] {KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP}) {
            KeyEvent key = new KeyEvent(0, 0, action, keyCode, 0, 0, deviceId, 0, 0, device.getSources());
            Shadows.shadowOf(key).setDevice(device);
            decor.getViewRootImpl().dispatchInputEvent(key);
        }
        runFor(300);
    }

    /** Attaches an input device of the given sources (a remote, a gamepad) to the box. */
    void addInputDevice(int id, String name, int sources) {
        ((ShadowInputManager) Shadow.extract(front.getSystemService(InputManager.class))).addInputDevice(
                new InputDevice.Builder().setId(id).setName(name).setSources(sources).build());
    }

    /** Gives the window in front the focus, as the TV's front window has; returns its decor view. */
    View focusWindow() throws InterruptedException {
        return focusWindow(front.getWindow());
    }

    public static View focusWindow(Window window) throws InterruptedException {
        View decor = window.getDecorView();
        if (!decor.hasWindowFocus()) {
            decor.getViewRootImpl().windowFocusChanged(true);
            step();
        }
        return decor;
    }

    private Activity startActivity(Intent intent) {
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(
                    intent.getComponent().getClassName());
            return Robolectric.buildActivity(cls, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The texts of the visible text views of the screen in front, in layout order. */
    List<String> visibleTexts() {
        List<String> texts = new ArrayList<String>();
        collect(front.getWindow().getDecorView(), texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) {
                texts.add(text.toString().trim());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }

    /** Draws the window in front into a PNG file. */
    Bitmap screenshot(String path) throws IOException {
        return screenshot(front.getWindow().getDecorView(), path);
    }

    /** Draws a view (a window's decor view, a dialog's too) into a PNG file; returns what it drew. */
    public static Bitmap screenshot(View decor, String path) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, decor.getWidth()), Math.max(1, decor.getHeight()),
                Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        FileOutputStream out = new FileOutputStream(path);
        try {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } finally {
            out.close();
        }
        return bitmap;
    }
}

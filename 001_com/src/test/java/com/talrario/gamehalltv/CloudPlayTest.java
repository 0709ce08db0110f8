package com.talrario.gamehalltv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.KeyEvent;

import com.privilin.hmcp.server.SaasServer;
import com.talrario.gamehalltv.activity.SAASPlayAty;
import com.talrario.gamehalltv.manager.NetManager;
import com.talrario.gamehalltv.manager.entity.LoginUserDetail;
import com.talrario.gamehalltv.manager.entity.ResultData;

import java.net.ServerSocket;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w960dp-h540dp-land-mdpi")
public class CloudPlayTest {

    private static int freePort() throws Exception {
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        }
    }

    /**
     * Presses and releases a key of the remote on the window in front (a dialog's, when one shows),
     * as the TV delivers it.
     */
    private static void key(HallDriver driver, int keyCode) throws InterruptedException {
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        android.view.Window window = dialog != null && dialog.isShowing() ? dialog.getWindow() : driver.front.getWindow();
        boolean handled = window.getCallback().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        window.getCallback().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
        // Unhandled arrows move the focus, as the window does.
        int direction = keyCode == KeyEvent.KEYCODE_DPAD_UP ? android.view.View.FOCUS_UP
                : keyCode == KeyEvent.KEYCODE_DPAD_DOWN ? android.view.View.FOCUS_DOWN
                : keyCode == KeyEvent.KEYCODE_DPAD_LEFT ? android.view.View.FOCUS_LEFT
                : keyCode == KeyEvent.KEYCODE_DPAD_RIGHT ? android.view.View.FOCUS_RIGHT : 0;
        android.view.View focused = window.getDecorView().findFocus();
        if (!handled && direction != 0 && focused != null && focused.focusSearch(direction) != null) {
            focused.focusSearch(direction).requestFocus(direction);
        }
        driver.runFor(50);
    }

    /** The window system's part: the video surface of the screen is created and sized. */
    private static void showSurface(android.view.View view) {
        if (view instanceof android.view.SurfaceView) {
            android.view.SurfaceHolder holder = ((android.view.SurfaceView) view).getHolder();
            ((android.view.SurfaceHolder.Callback) view).surfaceCreated(holder);
            ((android.view.SurfaceHolder.Callback) view).surfaceChanged(holder, 1, view.getWidth(), view.getHeight());
        } else if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                showSurface(((android.view.ViewGroup) view).getChildAt(i));
            }
        }
    }

    @Test
    public void saasGameRuns() throws Exception {
        org.robolectric.shadows.ShadowLog.stream = System.out;
        int httpPort = freePort();
        SaasServer saas = new SaasServer(httpPort, freePort());
        saas.addGame("kart");
        saas.start();
        System.setProperty("hmcp.server", "http://127.0.0.1:" + httpPort);
        HallDriver driver = new HallDriver();
        try {
            ResultData data = new ResultData();
            data.setIdentityID("100001");
            data.setTel("13800000001");
            LoginUserDetail user = new LoginUserDetail();
            user.setResultData(data);
            NetManager.setLoginUser(user);
            for (String part : new String[] {"video", "audio"}) {
                ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://127.0.0.1:" + httpPort + "/stream/cid-1/" + part),
                        new ShadowMediaPlayer.MediaInfo(600000, 100));
            }
            com.privilin.hmcp.HmcpManager.getInstance().init(RuntimeEnvironment.getApplication(), new com.privilin.hmcp.listeners.OnInitCallBackListener() {
                public void success() {}
                public void fail(String e) {}
            });
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), SAASPlayAty.class)
                    .putExtra("appName", "kart").putExtra("cloudId", "c-2001").putExtra("leftTime", 30 * 60000L)
                    .putExtra("gameName", "Cloud Kart").putExtra("tel", "13800000001");
            androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().setInTouchMode(false);
            driver.front = Robolectric.buildActivity(SAASPlayAty.class, intent).setup().get();
            for (int i = 0; i < 30; i++) {
                driver.runFor(100);
                if (i == 3) {
                    showSurface(driver.front.getWindow().getDecorView());
                }
                System.out.println("TEXTS " + driver.visibleTexts() + " running=" + saas.isRunning("kart"));
            }
            key(driver, KeyEvent.KEYCODE_BUTTON_A);
            driver.runFor(500);
            System.out.println("INPUTS " + saas.inputsOf("kart"));
            driver.screenshot("/tmp/g/saas.png");
            key(driver, KeyEvent.KEYCODE_MENU);
            driver.runFor(500);
            System.out.println("TEXTS " + driver.visibleTexts());
            android.app.Dialog menu = org.robolectric.shadows.ShadowDialog.getLatestDialog();
            System.out.println("MENU " + menu + " " + (menu != null && menu.isShowing()));
            android.view.View d = menu.getWindow().getDecorView();
            android.graphics.Bitmap b = android.graphics.Bitmap.createBitmap(Math.max(1, d.getWidth()), Math.max(1, d.getHeight()), android.graphics.Bitmap.Config.ARGB_8888);
            d.draw(new android.graphics.Canvas(b));
            b.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, new java.io.FileOutputStream("/tmp/g/menu.png"));
            for (int k : new int[] {KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_CENTER}) {
                key(driver, k);
                System.out.println("FOCUS " + d.findFocus());
            }
            driver.runFor(500);
            b = android.graphics.Bitmap.createBitmap(Math.max(1, d.getWidth()), Math.max(1, d.getHeight()), android.graphics.Bitmap.Config.ARGB_8888);
            d.draw(new android.graphics.Canvas(b));
            b.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, new java.io.FileOutputStream("/tmp/g/menu2.png"));
            key(driver, KeyEvent.KEYCODE_DPAD_DOWN);
            key(driver, KeyEvent.KEYCODE_DPAD_CENTER);
            driver.runFor(1000);
            System.out.println("END " + driver.front.isFinishing() + " running=" + saas.isRunning("kart"));
        } finally {
            driver.stop();
            saas.stop();
        }
    }
}

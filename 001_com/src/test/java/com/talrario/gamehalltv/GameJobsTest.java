package com.talrario.gamehalltv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.view.View;

import com.cmcc.migusso.sdk.homesdk.login.HomeLoginActivity;
import com.talrario.gamehalltv.fragment.GameDetailFragment;
import com.talrario.gamehalltv.manager.NetManager;
import com.talrario.gamehalltv.manager.entity.LoginUserDetail;
import com.talrario.gamehalltv.manager.entity.ResultData;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.List;

/** The game jobs from the main page: a game's detail and collecting it, search, download and install. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GameJobsTest {

    @Test
    public void gameTileOpensDetailAndSignedInUserCollectsIt() throws Exception {
        HallDriver driver = new HallDriver();
        try {
            MainActivity main = driver.startMain();
            assertNotNull("the main page did not show", main);
            driver.runFor(1000);
            // The first game tile has the focus.
            GenericActivity detail = openDetail(driver);
            JSONObject game = driver.gateway.findGame("1001");
            List<String> texts = driver.visibleTexts();
            assertTrue(texts.toString(), texts.contains(game.getString("gameSize"))
                    && texts.contains("应用简介：" + game.getString("gamebrief")) && texts.contains("Download"));
            assertEquals(game.getString("gameName"), texts.get(0) + texts.get(1));
            driver.screenshot("target/game-detail.png");

            // A visitor's collect opens the sign-in.
            press(driver, KeyEvent.KEYCODE_DPAD_RIGHT);
            press(driver, KeyEvent.KEYCODE_DPAD_CENTER);
            assertNotNull(driver.runUntil(HomeLoginActivity.class, 3000));
            driver.front.finish();
            driver.front = detail;
            signIn("13900000001");
            driver.runFor(1500); // the page takes one click in 1.5 s
            press(driver, KeyEvent.KEYCODE_DPAD_CENTER);
            driver.runFor(1000);
            assertTrue(driver.visibleTexts() + " " + driver.gateway.getMethods(), driver.visibleTexts().contains("Collected"));

            // Reopened, the page shows the game collected, and a click takes it out again.
            press(driver, KeyEvent.KEYCODE_BACK);
            assertTrue(detail.isFinishing());
            driver.front = main;
            detail = openDetail(driver);
            assertTrue(driver.visibleTexts().toString(), driver.visibleTexts().contains("Collected"));
            press(driver, KeyEvent.KEYCODE_DPAD_RIGHT);
            driver.runFor(1500);
            press(driver, KeyEvent.KEYCODE_DPAD_CENTER);
            driver.runFor(1000);
            assertTrue(driver.visibleTexts().contains("Collect"));
            assertEquals(0, driver.gateway.getUsers().record(driver.gateway.getUsers().member("13900000001"))
                    .getJSONArray("collections").length());
        } finally {
            NetManager.setLoginUser(null);
            driver.stop();
        }
    }

    /** Presses OK on the focused game tile and waits for its detail page. */
    private static GenericActivity openDetail(HallDriver driver) throws InterruptedException {
        for (int i = 0; i < 100 && !isFocused(driver, R.id.llGameContent); i++) {
            driver.runFor(100);
        }
        driver.runFor(1500);
        press(driver, KeyEvent.KEYCODE_DPAD_CENTER);
        GenericActivity detail = driver.runUntil(GenericActivity.class, 5000);
        assertNotNull("no detail page", detail);
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end && (!(detail.getmFragment() instanceof GameDetailFragment)
                || detail.findViewById(R.id.layout_button) == null)) {
            driver.runFor(100);
        }
        driver.runFor(1000);
        return detail;
    }

    private static boolean isFocused(HallDriver driver, int id) {
        View focused = driver.front.getWindow().getDecorView().findFocus();
        return focused != null && focused.getId() == id;
    }

    /** The user as the sign-in leaves it. */
    private static void signIn(String tel) {
        ResultData data = new ResultData();
        data.setIdentityID("id-" + tel);
        data.setTel(tel);
        LoginUserDetail user = new LoginUserDetail();
        user.setResultData(data);
        NetManager.setLoginUser(user);
    }

    /**
     * A key of the remote, pressed and released on the window in front as the TV delivers it: the
     * focused view gets it first, and an arrow that no view takes moves the focus that way.
     */
    static void press(HallDriver driver, int keyCode) throws InterruptedException {
        View decor = driver.front.getWindow().getDecorView();
        boolean handled = decor.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        int direction = keyCode == KeyEvent.KEYCODE_DPAD_UP ? View.FOCUS_UP
                : keyCode == KeyEvent.KEYCODE_DPAD_DOWN ? View.FOCUS_DOWN
                : keyCode == KeyEvent.KEYCODE_DPAD_LEFT ? View.FOCUS_LEFT
                : keyCode == KeyEvent.KEYCODE_DPAD_RIGHT ? View.FOCUS_RIGHT : 0;
        View focused = decor.findFocus();
        if (!handled && direction != 0 && focused != null) {
            View next = focused.focusSearch(direction);
            if (next != null) {
                next.requestFocus(direction);
            }
        }
        decor.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
        driver.runFor(100);
    }
}

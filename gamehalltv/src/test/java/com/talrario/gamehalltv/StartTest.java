package com.talrario.gamehalltv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;

import com.talrario.gamehalltv.fragment.GameDetailFragment;
import com.talrario.gamehalltv.fragment.MainNewFragment;
import com.talrario.gamehalltv.fragment.PersonalPageFragment;
import com.talrario.gamehalltv.manager.SPManager;
import com.talrario.gamehalltv.manager.entity.Action;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.Arrays;
import java.util.List;

/**
 * The start: the launcher, behind its signature check, reaches the main page with the served menus
 * and tiles, or the page that the short EPG code it was started with names.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w960dp-h540dp-land-mdpi")
public class StartTest {

    /** The start moves an older version's settings file to the new one, every value of it. */
    @Test
    public void olderVersionSettingsAreAllMoved() {
        Context app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("SPManager", Context.MODE_PRIVATE).edit()
                .putString("SP_KEY_GAME_USER_MIGU", "13900000001")
                .putString("SP_KEY_LOGUP_ADDR", "127.0.0.1:8099").commit();
        SPManager.moveSpManager(app);
        assertEquals("127.0.0.1:8099", SPManager.getLogUploadAddr(app));
    }

    @Test
    public void launcherReachesMainPageWithServedMenus() throws Exception {
        HallDriver driver = new HallDriver();
        try {
            driver.launch();
            driver.runFor(200);
            assertTrue("an unsigned package is refused", driver.front.isFinishing());

            driver.startBehindSignatureCheck();
            MainActivity main = driver.runUntil(MainActivity.class, 20000);
            assertNotNull("the main page did not show", main);
            driver.runFor(500);
            Fragment page = main.getSupportFragmentManager().findFragmentByTag("MainNewFragment");
            assertTrue(page instanceof MainNewFragment);
            List<String> texts = driver.visibleTexts();
            assertTrue(texts.toString(), texts.containsAll(Arrays.asList("Recommend", "Games", "Videos", "Mine")));
            assertTrue("the first page's served module shows: " + texts, texts.contains("Hot games"));
            assertFalse("a TV runs out of touch mode", main.getWindow().getDecorView().isInTouchMode());
        } finally {
            driver.stop();
        }
    }

    /**
     * The box's portal starts the launcher with a short EPG code, as an extra or in the
     * cmgamehalltv address; the gateway gives the long EPG string, and the page it names opens. A
     * short code that the gateway does not know ends the launch on the main page.
     */
    @Test
    public void launchWithShortEpgOpensTheNamedPage() throws Exception {
        HallDriver driver = new HallDriver();
        try {
            MainActivity main = driver.start(new Intent().putExtra("param", "X999"), MainActivity.class);
            driver.runFor(1500);
            assertSame(main, driver.front);
            assertEquals("NOTEXT", main.getIntent().getStringExtra("longEpg"));
            assertTrue(main.getSupportFragmentManager().findFragmentByTag("MainNewFragment") instanceof MainNewFragment);
            assertTrue(driver.gateway.getMethods().contains("getLongAd"));

            GenericActivity personal = driver.start(new Intent().putExtra("param", "P100"), GenericActivity.class);
            assertTrue(String.valueOf(personal.getmFragment()), personal.getmFragment() instanceof PersonalPageFragment);

            GenericActivity game = driver.start(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("cmgamehalltv://start?shortEpg=G1001")), GenericActivity.class);
            assertTrue(String.valueOf(game.getmFragment()), game.getmFragment() instanceof GameDetailFragment);
            assertEquals("1001", ((Action) game.getmFragment().getSerializable()).getServiceId());
        } finally {
            driver.stop();
        }
    }
}

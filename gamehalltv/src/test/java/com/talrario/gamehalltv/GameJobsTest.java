package com.talrario.gamehalltv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;

import com.cmcc.migusso.sdk.homesdk.login.HomeLoginActivity;
import com.talrario.gamehalltv.fragment.GameDetailFragment;
import com.talrario.gamehalltv.manager.AppInstallReceiver;
import com.talrario.gamehalltv.manager.NetManager;
import com.talrario.gamehalltv.manager.entity.Action;
import com.talrario.gamehalltv.util.SPUtils;
import com.talrario.gamehalltv.util.gameDownload.GameDownloadUtils;
import com.talrario.gamehalltv.util.gameDownload.domain.DownloadInfo;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;

/** The game jobs from the main page: a game's detail and collecting it, search, download and install. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w960dp-h540dp-land-mdpi")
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
            JSONObject game = driver.gateway.findGame(
                    ((Action) detail.getmFragment().getSerializable()).getServiceId());
            List<String> texts = driver.visibleTexts();
            assertTrue(texts.toString(), texts.contains(game.getString("gameSize"))
                    && texts.contains("应用简介：" + game.getString("gamebrief")) && texts.contains("Download"));
            // A long name is shown on two lines.
            assertTrue(texts.toString(), String.join("", texts).startsWith(game.getString("gameName")));

            // A visitor's collect opens the sign-in.
            driver.press(KeyEvent.KEYCODE_DPAD_RIGHT);
            driver.press(KeyEvent.KEYCODE_DPAD_CENTER);
            assertNotNull(driver.runUntil(HomeLoginActivity.class, 3000));
            driver.front.finish();
            driver.front = detail;
            MinePagesTest.signIn(driver, "13900000001");
            driver.runFor(1500); // the page takes one click in 1.5 s
            driver.press(KeyEvent.KEYCODE_DPAD_CENTER);
            driver.runFor(1000);
            assertTrue(driver.visibleTexts() + " " + driver.gateway.getMethods(), driver.visibleTexts().contains("Saved"));

            // Reopened, the page shows the game collected, and a click takes it out again.
            driver.press(KeyEvent.KEYCODE_BACK);
            assertTrue(detail.isFinishing());
            driver.front = main;
            openDetail(driver);
            assertTrue(driver.visibleTexts().toString(), driver.visibleTexts().contains("Saved"));
            driver.press(KeyEvent.KEYCODE_DPAD_RIGHT);
            driver.runFor(1500);
            driver.press(KeyEvent.KEYCODE_DPAD_CENTER);
            driver.runFor(1000);
            assertTrue(driver.visibleTexts().contains("Collect"));
            assertEquals(0, driver.gateway.getUsers().record(driver.gateway.getUsers().member("13900000001"))
                    .getJSONArray("collections").length());
        } finally {
            NetManager.setLoginUser(null);
            driver.stop();
        }
    }

    @Test
    public void detailButtonDownloadsTheGameAndTheInstalledGameStarts() throws Exception {
        HallDriver driver = new HallDriver();
        try {
            // The game found by "SK": S below 7's digit, K left of 5's.
            searchAndOpen(driver, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_LEFT,
                    KeyEvent.KEYCODE_DPAD_CENTER, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_UP,
                    KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_CENTER, KeyEvent.KEYCODE_DPAD_LEFT);
            int toasts = ShadowToast.shownToastCount();
            pressLeavingScreens(driver, KeyEvent.KEYCODE_DPAD_CENTER);
            // The download runs, and the APK is handed to the installer through the FileProvider.
            Intent install = null;
            for (int i = 0; i < 200 && install == null; i++) {
                install = nextInstallerIntent(driver);
            }
            assertNotNull("the APK never reached the installer", install);
            assertEquals("com.talrario.gamehalltv.fileProvider", install.getData().getAuthority());
            driver.runFor(1000);
            assertEquals("no second install", null, nextInstallerIntent(driver));
            assertEquals("no install fail hint", toasts, ShadowToast.shownToastCount());
            assertTrue(driver.visibleTexts().contains("Install"));

            // The installer installs the package it was handed, and the system tells the hall.
            Application app = RuntimeEnvironment.getApplication();
            // The provider's "files" root is the app's files folder.
            String path = install.getData().getPath();
            assertTrue(path, path.startsWith("/files/"));
            File apk = new File(app.getFilesDir(), path.substring("/files/".length()));
            PackageInfo info = app.getPackageManager().getPackageArchiveInfo(apk.getPath(), 0);
            assertEquals(driver.gateway.findGame("3001").getString("packageName"), info.packageName);
            Shadows.shadowOf(app.getPackageManager()).installPackage(info);
            // The system tells the receivers the manifest declares for it. (Robolectric keeps a
            // declared receiver's actions but not its package: data, so it is handed over here.)
            Intent added = new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + info.packageName));
            List<BroadcastReceiver> receivers = Shadows.shadowOf(app).getReceiversForIntent(added);
            assertEquals(1, receivers.size());
            receivers.get(0).onReceive(app, added);
            driver.runFor(1500);
            assertTrue(driver.gateway.getMethods().contains("install"));
            assertTrue(SPUtils.getShareString("game_download_local", info.packageName).length() > 0);
            assertEquals("", SPUtils.getShareString("game_download_history", info.packageName));
            assertTrue(driver.visibleTexts().toString(), driver.visibleTexts().contains("Start"));

            driver.runFor(1500);
            driver.press(KeyEvent.KEYCODE_DPAD_CENTER);
            driver.runFor(1000);
            assertTrue(driver.gateway.getMethods().contains("startGame"));
        } finally {
            driver.stop();
        }
    }

    @Test
    public void anUpdatedGameStaysInstalled() {
        // An update removes the old package, with EXTRA_REPLACING, before it adds the new one.
        Application app = RuntimeEnvironment.getApplication();
        String game = "{\"serviceId\":\"3001\",\"packageName\":\"com.example.skate\",\"versionCode\":\"1\"}";
        SPUtils.putShareValue("game_download_local", "com.example.skate", game);
        Intent removed = new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.example.skate"));
        removed.putExtra(Intent.EXTRA_REPLACING, true);
        new AppInstallReceiver().onReceive(app, removed);
        assertEquals(game, SPUtils.getShareString("game_download_local", "com.example.skate"));
    }

    @Test
    public void downloadFromAUrlThatFailsIsLeftPaused() throws Exception {
        HallDriver driver = new HallDriver();
        try {
            // The game whose APK is not served, found by "EA": E left of 3's digit, A above 2's.
            GenericActivity detail = searchAndOpen(driver, KeyEvent.KEYCODE_DPAD_UP, KeyEvent.KEYCODE_DPAD_RIGHT,
                    KeyEvent.KEYCODE_DPAD_CENTER, KeyEvent.KEYCODE_DPAD_LEFT, KeyEvent.KEYCODE_DPAD_LEFT,
                    KeyEvent.KEYCODE_DPAD_CENTER, KeyEvent.KEYCODE_DPAD_UP);
            assertTrue(driver.visibleTexts().toString(), driver.visibleTexts().contains("Sea Resc"));
            driver.press(KeyEvent.KEYCODE_DPAD_CENTER);
            driver.runFor(1500);
            DownloadInfo download = GameDownloadUtils.getDownloadGame("3002").getDownloadInfo();
            assertEquals(DownloadInfo.STATUS_PAUSED, download.getStatus());
            ProgressBar bar = detail.findViewById(R.id.bar_download);
            assertEquals(View.VISIBLE, bar.getVisibility());
            // A bar that fills with the download's percentage, not a spinner.
            assertFalse(bar.isIndeterminate());
            driver.screenshot("target/download-paused.png");
            assertEquals(null, nextInstallerIntent(driver));
        } finally {
            driver.stop();
        }
    }

    /** The next screen the app asked for, when it is the installer's; runs the app 50 ms first. */
    private static Intent nextInstallerIntent(HallDriver driver) throws InterruptedException {
        Thread.sleep(50);
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        Intent next = Shadows.shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
        if (next != null && Intent.ACTION_VIEW.equals(next.getAction())) {
            return Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        return null;
    }

    @Test
    public void searchKeysTypeAKeywordAndTheMatchingGamesShow() throws Exception {
        HallDriver driver = new HallDriver();
        try {
            MainActivity main = driver.startMain();
            assertNotNull(main);
            driver.runFor(1000);
            main.findViewById(R.id.llMainSearch).performClick();
            assertNotNull(driver.runUntil(GenericActivity.class, 5000));
            driver.runFor(1500);
            // No keyword: the recommendations, and no search posted.
            assertTrue(driver.visibleTexts().containsAll(Arrays.asList("You may like", "Skate Park", "Moon Rally")));
            assertFalse(driver.gateway.getMethods().contains("getTvGameSearch"));

            // The focus starts on 5 (JKL); 7 holds S below its digit, 5 holds K left of it.
            keys(driver, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_LEFT,
                    KeyEvent.KEYCODE_DPAD_CENTER, KeyEvent.KEYCODE_DPAD_DOWN,
                    KeyEvent.KEYCODE_DPAD_UP, KeyEvent.KEYCODE_DPAD_RIGHT,
                    KeyEvent.KEYCODE_DPAD_CENTER, KeyEvent.KEYCODE_DPAD_LEFT);
            driver.runFor(1500);
            List<String> texts = driver.visibleTexts();
            assertEquals(Arrays.asList("SK", "Search results", "Skate Park"), texts);

            // 9 holds Z below its digit: no game matches "SKZ".
            keys(driver, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT,
                    KeyEvent.KEYCODE_DPAD_CENTER, KeyEvent.KEYCODE_DPAD_DOWN);
            driver.runFor(1500);
            texts = driver.visibleTexts();
            assertTrue(texts.toString(), texts.get(0).equals("SKZ") && texts.contains("No game matches. Try")
                    && texts.contains("You may like"));
            // The button to the recommendations holds its word on one line.
            Button recommend = driver.front.findViewById(R.id.game_no_data_button);
            assertEquals("Picks", recommend.getText().toString());
            assertEquals(1, recommend.getLayout().getLineCount());
            assertTrue(recommend.getLayout().getLineWidth(0) <= recommend.getWidth());
            driver.screenshot("target/search-no-match.png");
        } finally {
            driver.stop();
        }
    }

    /** Presses the keys one after the other. */
    private static void keys(HallDriver driver, int... keyCodes) throws InterruptedException {
        for (int keyCode : keyCodes) {
            driver.press(keyCode);
        }
    }

    /**
     * From the main page: the Search button, the keys typed from 5, where the focus starts; the
     * one game found, reached by RIGHT from the right-hand keys, and its detail page.
     */
    private static GenericActivity searchAndOpen(HallDriver driver, int... typing) throws Exception {
        MainActivity main = driver.startMain();
        assertNotNull(main);
        driver.runFor(1000);
        main.findViewById(R.id.llMainSearch).performClick();
        assertNotNull(driver.runUntil(GenericActivity.class, 5000));
        driver.runFor(1500);
        keys(driver, typing);
        driver.runFor(1500);
        assertEquals(driver.visibleTexts().toString(), 3, driver.visibleTexts().size());
        keys(driver, KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_RIGHT);
        assertEquals(R.id.llGameContent, MinePagesTest.focused(driver).getId());
        return openDetail(driver);
    }

    /** Presses OK on the focused game tile and waits for its detail page. */
    private static GenericActivity openDetail(HallDriver driver) throws InterruptedException {
        for (int i = 0; i < 100 && (MinePagesTest.focused(driver) == null
                || MinePagesTest.focused(driver).getId() != R.id.llGameContent); i++) {
            driver.runFor(100);
        }
        driver.runFor(1500);
        Object before = driver.front;
        driver.press(KeyEvent.KEYCODE_DPAD_CENTER);
        for (int i = 0; i < 50 && driver.front == before; i++) {
            driver.runFor(100);
        }
        assertTrue("no detail page", driver.front != before && driver.front instanceof GenericActivity);
        GenericActivity detail = (GenericActivity) driver.front;
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end && (!(detail.getmFragment() instanceof GameDetailFragment)
                || detail.findViewById(R.id.layout_button) == null)) {
            driver.runFor(100);
        }
        // The page takes one click in 1.5 s, counting the click that opened it.
        driver.runFor(1500);
        return detail;
    }

    /**
     * HallDriver.press, with the app run on afterwards without starting the screens it asks for,
     * so that the test can see the installer's.
     */
    private static void pressLeavingScreens(HallDriver driver, int keyCode) throws InterruptedException {
        HallDriver.key(driver.front.getWindow(), keyCode);
    }

}

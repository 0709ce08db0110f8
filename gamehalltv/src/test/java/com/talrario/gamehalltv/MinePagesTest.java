package com.talrario.gamehalltv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.talrario.gamehalltv.event.ClientGamePackageChangeEvent;
import com.talrario.gamehalltv.fragment.MineFragmentNew;
import com.talrario.gamehalltv.fragment.MineGameFragmentNew;
import com.talrario.gamehalltv.fragment.MineGameUninstallFragment;
import com.talrario.gamehalltv.fragment.MineGameUpdateFragment;
import com.talrario.gamehalltv.manager.NetManager;
import com.talrario.gamehalltv.manager.entity.LoginUserDetail;
import com.talrario.gamehalltv.manager.entity.ResultData;
import com.talrario.gamehalltv.view.UnInstallDialog;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

/** The Mine pages, reached from the main page's History entry, with games installed on the box. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w960dp-h540dp-land-mdpi")
public class MinePagesTest {

    @Test
    public void minePagesShowInstalledGamesTheirUpdatesAndTheUninstallDialog() throws Exception {
        // Two of the hall's three games are on the box, Star Racer in an older version.
        install("com.example.starracer", 1);
        install("com.example.blockquest", 2);
        HallDriver driver = new HallDriver();
        try {
            driver.startMain();
            driver.runFor(500);
            click(driver, driver.front.findViewById(R.id.llHistory));
            GenericActivity mine = driver.runUntil(GenericActivity.class, 5000);
            assertTrue(String.valueOf(mine.getmFragment()), mine.getmFragment() instanceof MineFragmentNew);

            // It opens on "my games": the installed ones.
            MineFragmentNew pages = (MineFragmentNew) mine.getmFragment();
            waitFor(driver, () -> texts(page(pages, MineGameFragmentNew.class)).contains("Block Quest"));
            List<String> games = texts(page(pages, MineGameFragmentNew.class));
            assertTrue(games.toString(), games.contains("Star Racer"));
            assertFalse(games.toString(), games.contains("Sky Kingdom"));
            driver.screenshot("target/mine-games.png");

            // UP to the updates tab: only the game with a newer version.
            driver.press(KeyEvent.KEYCODE_DPAD_UP);
            ViewPager pager = pages.getView().findViewById(R.id.flMainIndex);
            assertEquals(0, pager.getCurrentItem());
            List<String> updates = texts(page(pages, MineGameUpdateFragment.class));
            assertTrue(updates.toString(), updates.contains("Star Racer") && !updates.contains("Block Quest"));

            // DOWN twice to uninstall management; a game there opens its uninstall dialog.
            driver.press(KeyEvent.KEYCODE_DPAD_DOWN);
            driver.press(KeyEvent.KEYCODE_DPAD_DOWN);
            assertEquals(2, pager.getCurrentItem());
            View uninstall = page(pages, MineGameUninstallFragment.class);
            assertTrue(texts(uninstall).containsAll(Arrays.asList("Star Racer", "Block Quest")));
            driver.press(KeyEvent.KEYCODE_DPAD_RIGHT);
            driver.press(KeyEvent.KEYCODE_DPAD_CENTER);
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(dialog instanceof UnInstallDialog && dialog.isShowing());
            assertEquals("Star Racer", ((TextView) dialog.findViewById(R.id.tv_gameName)).getText().toString());
        } finally {
            driver.stop();
        }
    }

    @Test
    public void aGameWithTwoLauncherActivitiesIsListedOnceOnEachMinePage() throws Exception {
        // Star Racer, in an older version, has a second launcher activity besides its main one.
        install("com.example.starracer", 1);
        addLauncher("com.example.starracer", "com.example.starracer.Settings");
        install("com.example.blockquest", 2);
        HallDriver driver = new HallDriver();
        try {
            MineFragmentNew pages = openMinePages(driver);
            waitFor(driver, () -> texts(page(pages, MineGameFragmentNew.class)).contains("Block Quest"));
            assertEachPageListsStarRacerOnce(pages);

            // A package change makes the Mine pages build their lists again.
            EventBus.getDefault().post(new ClientGamePackageChangeEvent("com.example.blockquest"));
            driver.runFor(2000);
            assertEachPageListsStarRacerOnce(pages);
        } finally {
            driver.stop();
        }
    }

    private static void assertEachPageListsStarRacerOnce(MineFragmentNew pages) {
        for (Class<?> type : Arrays.asList(MineGameFragmentNew.class, MineGameUpdateFragment.class,
                MineGameUninstallFragment.class)) {
            List<String> texts = texts(page(pages, type));
            assertEquals(type.getSimpleName() + " " + texts, 1, texts.stream().filter("Star Racer"::equals).count());
        }
    }

    @Test
    public void theUpdateDotGoesOnceTheUpdateIsInstalled() throws Exception {
        install("com.example.starracer", 1);
        HallDriver driver = new HallDriver();
        try {
            MineFragmentNew pages = openMinePages(driver);
            View dot = pages.getView().findViewById(R.id.iv_red_point);
            waitFor(driver, () -> dot.getVisibility() == View.VISIBLE);

            // The box installs the newer version that the hall offers, and the hall hears of it.
            install("com.example.starracer", 3);
            EventBus.getDefault().post(new ClientGamePackageChangeEvent("com.example.starracer"));
            waitFor(driver, () -> !texts(page(pages, MineGameUpdateFragment.class)).contains("Star Racer"));
            driver.runFor(500);
            assertFalse("the dot still tells of an update", dot.getVisibility() == View.VISIBLE);
        } finally {
            driver.stop();
        }
    }

    /** Starts the hall and opens the Mine pages from the main page's History entry. */
    private static MineFragmentNew openMinePages(HallDriver driver) throws InterruptedException {
        driver.startMain();
        driver.runFor(500);
        click(driver, driver.front.findViewById(R.id.llHistory));
        GenericActivity mine = driver.runUntil(GenericActivity.class, 5000);
        assertTrue(String.valueOf(mine.getmFragment()), mine.getmFragment() instanceof MineFragmentNew);
        return (MineFragmentNew) mine.getmFragment();
    }

    /** The view of the Mine page of the given class. */
    static View page(MineFragmentNew pages, Class<?> type) {
        for (Fragment fragment : pages.getChildFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return fragment.getView();
            }
        }
        throw new AssertionError("no page " + type.getSimpleName());
    }

    /** The texts of the visible text views under the view. */
    static List<String> texts(View view) {
        List<String> texts = new ArrayList<String>();
        if (view != null && view.getVisibility() == View.VISIBLE) {
            if (view instanceof TextView && ((TextView) view).getText().toString().trim().length() > 0) {
                texts.add(((TextView) view).getText().toString().trim());
            }
            for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    /** The visible text view under the view that shows the text, or null. */
    static TextView find(View view, String text) {
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Moves the remote's focus to the main page's menu tab with the given name. */
    static void focusTab(HallDriver driver, String name) throws InterruptedException {
        driver.focusWindow();
        waitFor(driver, () -> find(driver.front.getWindow().getDecorView(), name) != null);
        assertTrue(find(driver.front.getWindow().getDecorView(), name).requestFocus());
        driver.runFor(1000);
    }

    /** Installs a package with a launcher activity, as the box has it. */
    static void install(String packageName, int versionCode) {
        ShadowPackageManager packages = Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.versionCode = versionCode;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        packages.installPackage(info);
        ComponentName main = new ComponentName(packageName, packageName + ".Main");
        packages.addActivityIfNotPresent(main);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        packages.addIntentFilterForActivity(main, launcher);
    }

    /** Gives an installed package one more launcher activity. */
    static void addLauncher(String packageName, String activity) {
        ShadowPackageManager packages = Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        ComponentName component = new ComponentName(packageName, activity);
        packages.addActivityIfNotPresent(component);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        packages.addIntentFilterForActivity(component, launcher);
    }

    /** The user as the sign-in leaves it: the gateway's identity for the phone number. */
    static void signIn(HallDriver driver, String tel) {
        ResultData data = new ResultData();
        data.setIdentityID(driver.gateway.getUsers().member(tel));
        data.setTel(tel);
        LoginUserDetail user = new LoginUserDetail();
        user.setResultData(data);
        NetManager.setLoginUser(user);
    }

    /** The view with the remote's focus in the window in front. */
    static View focused(HallDriver driver) {
        return driver.front.getWindow().getDecorView().findFocus();
    }

    /** Picks the view, as a click on it does. */
    static void click(HallDriver driver, View view) throws InterruptedException {
        assertTrue("cannot click " + view, view.performClick());
        driver.runFor(300);
    }

    static void waitFor(HallDriver driver, BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out on " + driver.visibleTexts(), System.currentTimeMillis() < end);
            driver.runFor(100);
        }
    }
}

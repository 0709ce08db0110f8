package com.talrario.gamehalltv;

import static com.talrario.gamehalltv.MinePagesTest.focusTab;
import static com.talrario.gamehalltv.MinePagesTest.install;
import static com.talrario.gamehalltv.MinePagesTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talrario.gamehalltv.event.MyVideoChangeEvent;
import com.talrario.gamehalltv.fragment.PersonalPageFragment;
import com.talrario.gamehalltv.manager.NetManager;
import com.talrario.gamehalltv.manager.entity.Action;
import com.talrario.gamehalltv.util.SPUtils;
import com.talrario.gamehalltv.view.ChangeModeDialog;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;

/**
 * The Mine menu tab is the user centre: its entries, the games played and the videos watched;
 * each entry opens its page. The EPG jump to personal_page opens the personal page. Its mode tile
 * switches the play mode.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w960dp-h540dp-land-mdpi")
public class UserCentreTest {

    @Test
    public void mineTabShowsEntriesRecentGamesAndVideosAndEpgOpensPersonalPage() throws Exception {
        install("com.example.starracer", 3);
        install("com.example.blockquest", 2);
        HallDriver driver = new HallDriver();
        try {
            MainActivity main = driver.startMain();
            Thread recorder = new Thread(() -> NetManager.recordVideo("2002"));
            recorder.start();
            recorder.join();
            EventBus.getDefault().post(new MyVideoChangeEvent());

            focusTab(driver, "Mine");
            waitFor(driver, () -> driver.visibleTexts().containsAll(Arrays.asList(
                    "Card activation", "Member centre", "Order history", "Update", "Help centre",
                    "Recently played", "Star Racer", "Block Quest")));
            driver.screenshot("target/user-centre.png");
            // Both games played are drawn whole inside their row.
            ViewGroup tiles = main.findViewById(R.id.rlGameRecently).findViewById(R.id.llMouldContent);
            for (int i = 0; i < 2; i++) {
                View tile = tiles.getChildAt(i);
                Rect shown = new Rect();
                assertTrue(tile.getGlobalVisibleRect(shown));
                assertEquals("game " + i + " is cut", tile.getWidth(), shown.width());
            }

            assertEquals("member_guide", opened(driver, R.id.layout_member));

            // Down from the entries, past the games played, to the videos watched.
            assertTrue(main.findViewById(R.id.layout_card).requestFocus());
            driver.press(KeyEvent.KEYCODE_DPAD_DOWN);
            driver.press(KeyEvent.KEYCODE_DPAD_DOWN);
            waitFor(driver, () -> driver.visibleTexts().containsAll(Arrays.asList("Recently watched", "Puzzle walkthrough")));
            // With one video watched, the hint beside it shows whole in its row.
            TextView tip = MinePagesTest.find(main.getWindow().getDecorView(), "The videos you watch show up here");
            assertTrue("the hint is cut", tip.getRight() <= ((View) tip.getParent()).getWidth());

            main.onNewIntent(new Intent().putExtra("longEpg", "epg_type=personal_page;epg_name=Me;epg_url="));
            GenericActivity personal = driver.runUntil(GenericActivity.class, 5000);
            assertTrue(personal.getmFragment() instanceof PersonalPageFragment);
            waitFor(driver, () -> driver.visibleTexts().contains("VIP games"));
            List<String> texts = driver.visibleTexts();
            assertTrue(texts.toString(), texts.containsAll(Arrays.asList("Log in", "Card activation", "Order history")));
            driver.screenshot("target/personal-page.png");
        } finally {
            driver.stop();
        }
    }

    /**
     * The Mine tab's mode tile opens the mode dialog; choosing Child reloads the menus of that
     * mode, and the main page shows its Mode button with Buy VIP beside it.
     */
    @Test
    public void modeTileSwitchesToChildModeAndMainPageShowsModeButton() throws Exception {
        HallDriver driver = new HallDriver();
        try {
            MainActivity main = driver.startMain();
            View mode = main.findViewById(R.id.llMode);
            assertEquals(View.GONE, mode.getVisibility());
            focusTab(driver, "Mine");
            waitFor(driver, () -> driver.visibleTexts().contains("模式切换"));
            assertTrue(main.findViewById(R.id.layout_vip_game).requestFocus());
            driver.press(KeyEvent.KEYCODE_DPAD_CENTER);
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(dialog instanceof ChangeModeDialog && dialog.isShowing());
            driver.press(dialog.getWindow(), KeyEvent.KEYCODE_DPAD_RIGHT);
            // The mode cards show whole on the screen.
            View card = dialog.findViewById(R.id.llNormalMode);
            Rect shown = new Rect();
            assertTrue(card.getGlobalVisibleRect(shown));
            assertEquals("the mode cards are cut", card.getHeight(), shown.height());
            driver.press(dialog.getWindow(), KeyEvent.KEYCODE_DPAD_CENTER);

            waitFor(driver, () -> mode.getVisibility() == View.VISIBLE && !driver.visibleTexts().contains("Videos"));
            assertEquals("2", SPUtils.getShareString("play_model", "curModel"));
            driver.runFor(500);
            View vip = main.findViewById(R.id.llVip);
            assertTrue("Buy VIP beside Mode", vip.getLeft() >= mode.getRight() && vip.getWidth() > 0);
            assertTrue("Log in left of Mode", main.findViewById(R.id.llMine).getRight() <= mode.getLeft());
            driver.screenshot("target/main-page-child-mode.png");
        } finally {
            driver.stop();
        }
    }

    /** Clicks the user centre's entry and returns the type of the page it starts. */
    private static String opened(HallDriver driver, int entry) {
        assertTrue(driver.front.findViewById(entry).performClick());
        Intent next = Shadows.shadowOf(driver.front).getNextStartedActivity();
        return ((Action) next.getSerializableExtra("android.intent.extra.ACTION")).getType();
    }
}

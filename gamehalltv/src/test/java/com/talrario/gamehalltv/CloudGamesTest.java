package com.talrario.gamehalltv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Context;
import android.media.AudioManager;
import android.os.Looper;
import android.content.DialogInterface;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.TextView;

import com.caltetix.PlayerActivity;
import com.cloud.cyber.CyberJavaScript;
import com.cloud.cyber.jni.CalteTixKeys;
import com.cloud.cyber.jni.CyberNative;
import com.cmcc.migusso.sdk.homesdk.login.HomeLoginActivity;
import com.talrario.gamehalltv.fragment.AllCloudGamesFragment;
import com.talrario.gamehalltv.manager.NetManager;
import com.talrario.gamehalltv.manager.SPManager;
import com.talrario.gamehalltv.manager.entity.CloudGameInfo;
import com.talrario.gamehalltv.view.AllCloudGameDataHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileNotFoundException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * All cloud games, from the main page: the Picks tab's ad opens the list of the cloud games that
 * the gateway serves. A visitor who picks one is sent to the sign-in; a signed-in user's game
 * opens the cloud player (PlayerActivity on the CalteTix stand-in), whose dispatcher page (served
 * by the gateway stand-in) starts it; it plays, takes the remote's keys, and Back leaves it. A game
 * the dispatcher lacks never starts: the player gives up on the page and leaves.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w960dp-h540dp-land-mdpi")
public class CloudGamesTest {
    private static final int REMOTE = 3;

    @Test
    public void picksAdListsTheCloudGamesAndOnePlaysOnTheCloudPlayer() throws Exception {
        HallDriver driver = new HallDriver();
        try {
            assertNotNull(driver.startMain());
            // The TV's remote, an input device of the box.
            driver.addInputDevice(REMOTE, "remote", InputDevice.SOURCE_KEYBOARD | InputDevice.SOURCE_DPAD);
            GenericActivity list = HelpCentreTest.openAd(driver, "Picks", 1);
            assertTrue(list.getmFragment() instanceof AllCloudGamesFragment);
            MinePagesTest.waitFor(driver, () -> list.findViewById(R.id.gridview_all_cloud) != null
                    && ((GridView) list.findViewById(R.id.gridview_all_cloud)).getChildCount() > 0);
            GridView grid = list.findViewById(R.id.gridview_all_cloud);
            assertEquals(2, grid.getAdapter().getCount());
            // The remote's first arrow key gives the list the focus.
            driver.press(KeyEvent.KEYCODE_DPAD_DOWN);
            assertTrue(grid.isFocused());
            // The focused tile is brought to the front in its own frame: the grid keeps its order.
            assertEquals("Cloud racing", ((TextView) grid.getChildAt(0).findViewById(R.id.all_cloud_game_name)).getText().toString());
            driver.screenshot("target/all-cloud-games.png");

            // Signed out, a visitor's game opens the sign-in.
            Utilities.removeUserDate(list);
            driver.press(KeyEvent.KEYCODE_DPAD_CENTER);
            assertNotNull(driver.runUntil(HomeLoginActivity.class, 3000));
            driver.front = list;

            // Signed in, the game opens the cloud player; its dispatcher page starts the game.
            MinePagesTest.signIn(driver, "13800000002");
            driver.press(KeyEvent.KEYCODE_DPAD_CENTER);
            PlayerActivity player = driver.runUntil(PlayerActivity.class, 5000);
            assertNotNull(player);
            dispatch(player);
            driver.runFor(500);
            // The player reports the game playing: the hall keeps its start.
            assertEquals("3001", SPManager.getCloudAppId(list));
            driver.press(KeyEvent.KEYCODE_DPAD_UP, REMOTE);
            assertTrue(CalteTixKeys.received(), CalteTixKeys.received().contains("rc:82:1\nrc:82:0\n"));
            // Back asks whether to leave the game; leaving ends it.
            driver.press(KeyEvent.KEYCODE_BACK, REMOTE);
            AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
            assertTrue(ask.isShowing());
            ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            driver.runFor(300);
            assertTrue(player.isFinishing());

            // A game the dispatcher lacks: its page is not served, nothing starts, and the player
            // gives up on it after its 10 s wait.
            driver.front = list;
            driver.press(KeyEvent.KEYCODE_DPAD_RIGHT);
            driver.press(KeyEvent.KEYCODE_DPAD_CENTER);
            player = driver.runUntil(PlayerActivity.class, 5000);
            assertNotNull(player);
            assertNull(dispatch(player));
            MinePagesTest.waitFor(driver, () -> ShadowDialog.getLatestDialog() != ask);
            AlertDialog failed = (AlertDialog) ShadowDialog.getLatestDialog();
            assertTrue(failed.isShowing());
            failed.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            driver.runFor(300);
            assertTrue(player.isFinishing());
        } finally {
            NetManager.setLoginUser(null);
            driver.stop();
        }
    }

    /** The cloud mutes the game's sound and unmutes it: the box's volume is what it was. */
    @Test
    public void cloudMuteAndUnmuteKeepTheBoxVolume() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 7, 0);
        CyberNative cyber = CyberNative.getExistInstance();
        try {
            cyber.cyberSetup(app, 960, 540);
            cyber.cyberAudioMute(1);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            cyber.cyberAudioMute(0);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            assertEquals(7, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        } finally {
            cyber.cyberExit();
        }
    }

    /**
     * A game whose control icons end in a comma still gets its tile, and a tile reused for a game
     * without a tag drops the tag of the game it showed before.
     */
    @Test
    public void cloudGameTilesTakeOneIconWithACommaAndDropAnOldTag() {
        Context app = RuntimeEnvironment.getApplication();
        CloudGameInfo tagged = new CloudGameInfo();
        tagged.setServiceName("Cloud racing");
        tagged.setWsPic("file:///remote.png,");
        tagged.setGameTag("New");
        AllCloudGameDataHolder holder = new AllCloudGameDataHolder(tagged, null);
        View tile = holder.onCreateView(app, 0, tagged);
        TextView tag = tile.findViewById(R.id.img_cloud_game_item_tag);
        assertEquals("New", tag.getText().toString());

        CloudGameInfo untagged = new CloudGameInfo();
        untagged.setServiceName("Cloud chess");
        untagged.setWsPic("file:///remote.png,");
        holder.onUpdateView(app, 1, tile, untagged);
        assertEquals("", tag.getText().toString());
        assertNull(tag.getBackground());
    }

    /**
     * The web view's part, which Robolectric's does not run: loads the player's dispatcher page
     * and makes its calls of the player's "Cyber" interface. Returns the page, or null when it is
     * not served.
     */
    private String dispatch(PlayerActivity player) throws Exception {
        WebView web = player.mWebView;
        String page;
        try {
            page = HelpCentreTest.served(Shadows.shadowOf(web).getLastLoadedUrl());
        } catch (FileNotFoundException notServed) {
            return null;
        }
        CyberJavaScript cyber = (CyberJavaScript) Shadows.shadowOf(web).getJavascriptInterface("Cyber");
        Matcher control = Pattern.compile("Cyber\\.Control\\('(.*)'\\);").matcher(page);
        assertTrue(page, control.find());
        cyber.Control(control.group(1));
        cyber.DispatcheFinish(true);
        return page;
    }
}

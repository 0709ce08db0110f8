package com.talrario.gamehalltv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.talrario.gamehalltv.MinePagesTest.focusTab;
import static com.talrario.gamehalltv.MinePagesTest.waitFor;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.cmcc.migusso.sdk.homesdk.login.HomeLoginActivity;
import com.talrario.gamehalltv.activity.ExitDialogActivity;
import com.talrario.gamehalltv.activity.ImagePreviewActivity;
import com.talrario.gamehalltv.fragment.AnnouncementFragment;
import com.talrario.gamehalltv.fragment.GameDetailFragment;
import com.talrario.gamehalltv.fragment.MiguPrivacyFragment;
import com.talrario.gamehalltv.fragment.WaitFragment;
import com.talrario.gamehalltv.gamepad.GamePadHelper;
import com.talrario.gamehalltv.gamepad.socket.WsServerTest;
import com.talrario.gamehalltv.manager.NetManager;
import com.talrario.gamehalltv.manager.entity.ExitActivityInfo;
import com.talrario.gamehalltv.util.SharedPreferencesUtils;
import com.talrario.gamehalltv.util.StandbyPresenter;
import com.talrario.gamehalltv.view.CommonDialog;
import com.talrario.stub.gateway.GatewayArea;
import com.talrario.stub.gateway.GatewayServer;

import androidx.test.platform.app.InstrumentationRegistry;

import org.java_websocket.client.WebSocketClient;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

/**
 * From the main page: the help centre (feedback, message centre, announcements, privacy page) as
 * the Mine page's help entry opens it, the virtual gamepad page and a phone's keys, the wait page
 * of the standby timer and an ad's web page, the exit page of Back (or, with no exit page, the exit
 * dialog) and the screenshot preview.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w960dp-h540dp-land-mdpi")
public class HelpCentreTest {

    private HallDriver driver;

    @Before
    public void setUp() throws Exception {
        driver = new HallDriver();
    }

    @After
    public void tearDown() {
        driver.stop();
    }

    /** Picks, with the remote, the given ad row (1 is the first) below the tab's games. */
    static GenericActivity openAd(HallDriver driver, String tab, int row) throws InterruptedException {
        focusTab(driver, tab);
        // The tab's page comes from the gateway: its ads are there before the remote goes down.
        // Down to each ad row in turn, as the page may already have put the focus on its first game.
        waitFor(driver, () -> driver.front.findViewById(R.id.rlMouldAdv) != null);
        for (int i = 0; i < row; i++) {
            for (int presses = 0; presses < 3; presses++) {
                driver.press(KeyEvent.KEYCODE_DPAD_DOWN);
                if (MinePagesTest.focused(driver).getId() == R.id.rlMouldAdv) {
                    break;
                }
            }
        }
        assertEquals(R.id.rlMouldAdv, MinePagesTest.focused(driver).getId());
        driver.press(KeyEvent.KEYCODE_DPAD_CENTER);
        GenericActivity page = driver.runUntil(GenericActivity.class, 10000);
        assertNotNull("the page did not open", page);
        driver.runFor(1500);
        return page;
    }

    /** Opens the help centre from the main page: the Mine tab's help entry. */
    private static GenericActivity openHelpCentre(HallDriver driver, MainActivity main) throws InterruptedException {
        assertNotNull(main);
        driver.front = main;
        focusTab(driver, "Mine");
        waitFor(driver, () -> driver.visibleTexts().contains("Help centre"));
        assertTrue(main.findViewById(R.id.layout_setting).performClick());
        GenericActivity page = driver.runUntil(GenericActivity.class, 10000);
        assertNotNull("the help centre did not open", page);
        return page;
    }

    /** The text of a page that the gateway stand-in serves. */
    static String served(String url) throws Exception {
        InputStream in = new URL(url).openStream();
        try {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } finally {
            in.close();
        }
    }

    @Test
    public void helpCentreShowsFeedbackMessagesAnnouncementsAndPrivacy() throws Exception {
        GenericActivity page = openHelpCentre(driver, driver.startMain());
        waitFor(driver, () -> driver.visibleTexts().contains("Games load slowly"));
        List<String> texts = driver.visibleTexts();
        assertTrue(texts.toString(), texts.containsAll(List.of("400-000-0000", "Games load slowly", "Paying did not work")));

        // A feedback choice is sent and kept for this visitor.
        driver.press(KeyEvent.KEYCODE_DPAD_RIGHT);
        driver.press(KeyEvent.KEYCODE_DPAD_CENTER);
        driver.runFor(500);
        String visitor = driver.gateway.getUsers().visitor(NetManager.getDEVICE_ID());
        assertEquals("[\"Games load slowly\"]", String.valueOf(driver.gateway.getUsers().record(visitor).opt("opinions")));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        // Down the page, the choices scroll up past the hotline, which is drawn over none of them.
        page.findViewById(R.id.tv_customer_service).requestFocus();
        Rect hotline = new Rect();
        Rect third = new Rect();
        page.findViewById(R.id.help_service_telnum_layout).getGlobalVisibleRect(hotline);
        page.findViewById(30002).getGlobalVisibleRect(third);
        assertFalse(third + " under the hotline " + hotline, Rect.intersects(hotline, third));

        // Up to the news tab: every message of the list shows.
        page.findViewById(20002).requestFocus();
        driver.press(KeyEvent.KEYCODE_DPAD_UP);
        driver.runFor(1500);
        texts = driver.visibleTexts();
        assertTrue(texts.toString(), texts.containsAll(List.of("New racing season", "Service maintenance", "Phone as a gamepad")));

        // The second message opens its own announcement.
        RecyclerView list = page.findViewById(R.id.rlvMessage);
        list.getChildAt(1).performClick();
        driver.runFor(2000);
        assertTrue(((GenericActivity) driver.front).getSupportFragmentManager()
                .findFragmentById(R.id.llGenericWrap) instanceof AnnouncementFragment);
        assertTrue(driver.visibleTexts().contains("Service maintenance"));
        WebView body = driver.front.findViewById(R.id.wv_announce);
        assertTrue(Shadows.shadowOf(body).getLastLoadDataWithBaseURL().data.contains("Cloud play pauses on Sunday"));

        // Back on the help centre, the privacy row opens the privacy page that the stand-in serves.
        driver.press(KeyEvent.KEYCODE_BACK);
        assertTrue(driver.front.isFinishing());
        driver.front = page;
        page.findViewById(20002).requestFocus();
        driver.runFor(500);
        page.findViewById(R.id.ll_privacy).performClick();
        driver.runFor(2000);
        assertTrue(((GenericActivity) driver.front).getSupportFragmentManager()
                .findFragmentById(R.id.llGenericWrap) instanceof MiguPrivacyFragment);
        String privacy = Shadows.shadowOf((WebView) driver.front.findViewById(R.id.wv_announce)).getLastLoadedUrl();
        assertTrue(privacy, privacy.startsWith(driver.gateway.getBaseUrl()));
        assertTrue(served(privacy).contains("Privacy"));

        // Back on the help centre, a second choice is sent and the user leaves the page at once.
        driver.press(KeyEvent.KEYCODE_BACK);
        driver.front = page;
        List<Throwable> deaths = new CopyOnWriteArrayList<Throwable>();
        Thread.UncaughtExceptionHandler system = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> deaths.add(e));
        try {
            page.findViewById(30001).performClick();
            page.getSupportFragmentManager().beginTransaction()
                    .remove(page.getSupportFragmentManager().findFragmentById(R.id.llGenericWrap)).commitNow();
            driver.runFor(2000);
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(system);
        }
        assertEquals(Collections.emptyList(), deaths);
        assertEquals("[\"Games load slowly\",\"The picture stutters\"]",
                String.valueOf(driver.gateway.getUsers().record(visitor).opt("opinions")));
    }

    @Test
    public void virtualGamePadShowsHowToConnectAndPassesPhoneKeysToTheScreen() throws Exception {
        MainActivity main = driver.startMain();
        assertNotNull(main);
        GenericActivity page = openAd(driver, "Specials", 1);
        waitFor(driver, () -> driver.visibleTexts().containsAll(List.of("Use your phone as a gamepad:",
                "1. Join the same Wi-Fi as the TV", "3. Scan the code with the phone's browser")));
        ImageView qr = page.findViewById(R.id.iv_soft_gamepad_qr);
        assertTrue(qr.isShown() && qr.getDrawable() != null);

        // The phone page that the code points to connects to the TV's server and sends Back.
        String server = GamePadHelper.getInstance().getUrl();
        assertTrue(driver.gateway.getMethods().contains("queryPeripheralList"));
        WebSocketClient phone = WsServerTest.phone(server, Collections.<String, String>emptyMap());
        try {
            assertTrue(phone.connectBlocking(5, TimeUnit.SECONDS));
            WsServerTest.press(phone, KeyEvent.KEYCODE_BACK);
            waitFor(driver, page::isFinishing);

            // The main page is in front again, resumed as the device resumes it: the phone's
            // arrows move the focus along the games row as the remote's do, and OK opens the
            // focused game.
            driver.front = main;
            InstrumentationRegistry.getInstrumentation().callActivityOnResume(main);
            List<String> focused = new ArrayList<String>();
            for (int key : new int[] {KeyEvent.KEYCODE_DPAD_UP, KeyEvent.KEYCODE_DPAD_LEFT}) {
                View before = MinePagesTest.focused(driver);
                WsServerTest.press(phone, key);
                waitFor(driver, () -> MinePagesTest.focused(driver) != before);
                focused.addAll(MinePagesTest.texts(MinePagesTest.focused(driver)));
            }
            assertEquals(List.of("Word Tower", "Ocean Run"), focused);
            WsServerTest.press(phone, KeyEvent.KEYCODE_DPAD_CENTER);
            GenericActivity game = driver.runUntil(GenericActivity.class, 5000);
            assertTrue(String.valueOf(game), game != null && game.getmFragment() instanceof GameDetailFragment);
            waitFor(driver, () -> String.join("", driver.visibleTexts()).contains("Ocean Run"));
            phone.closeBlocking();
        } finally {
            GamePadHelper.getInstance().wsServerDestroy();
        }
    }

    @Test
    public void standbyOpensTheWaitPageWithItsServedPicturesAndAnAdOpensItsServedWebPage() throws Exception {
        MainActivity main = driver.startMain();
        assertNotNull(main);
        // No key for the standby time: the wait page comes up over the main page, with the two
        // pictures the gateway serves (not the one it does not), the first (an orange circle) with
        // its hint; OK opens the game that the picture names. The start stores them first, well
        // within the standby time on a device: its next request after them is for the error codes.
        // (The wait table outlives each test of this class, so its rows alone tell nothing.)
        waitFor(driver, () -> driver.gateway.getMethods().contains("getTotalErrorCode"));
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(StandbyPresenter.STANDBY_DELAY));
        assertNotNull("no wait page", driver.runUntil(GenericActivity.class, 5000));
        driver.runFor(500);
        GenericActivity wait = (GenericActivity) driver.front;
        assertTrue(wait.getmFragment() instanceof WaitFragment);
        assertEquals(2, ((ViewPager) wait.findViewById(R.id.adViewPager)).getAdapter().getCount());
        Bitmap screen = driver.screenshot("target/wait-page.png");
        assertEquals(0xfff28c28, screen.getPixel(screen.getWidth() / 2, screen.getHeight() / 2));
        TextView hint = wait.findViewById(R.id.tv_confirm);
        assertTrue(hint.isShown() && hint.getWidth() > 0);
        assertEquals("【按确认键进入游戏详情页】", hint.getText().toString());
        driver.press(KeyEvent.KEYCODE_DPAD_CENTER);
        waitFor(driver, () -> driver.front != wait && String.join("", driver.visibleTexts()).contains("Star Racer"));
        assertTrue(((GenericActivity) driver.front).getmFragment() instanceof GameDetailFragment);
        driver.front = main;

        // The Specials tab's second ad, of type 1, opens its address in the web page.
        GenericActivity page = openAd(driver, "Specials", 2);
        WebView web = page.findViewById(R.id.wvForum);
        String url = Shadows.shadowOf(web).getLastLoadedUrl();
        assertEquals(driver.gateway.getBaseUrl() + "/files/page.html", url);
        assertTrue(web.isShown());
        assertTrue(served(url).contains("Spring festival"));

        // A link to the page's own site opens in it; one to another site opens outside it.
        String own = driver.gateway.getBaseUrl() + "/files/more.html";
        assertTrue(Shadows.shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, own));
        assertTrue(Shadows.shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://example.com/"));
        assertEquals(own, Shadows.shadowOf(web).getLastLoadedUrl());
        assertEquals("http://example.com/", Shadows.shadowOf(page).getNextStartedActivity().getDataString());
    }

    /** Refuses the process's exit that leaving the app asks for, and keeps its status. */
    private static class ExitRecorder extends SecurityManager {
        volatile Integer status;

        @Override
        public void checkExit(int status) {
            this.status = status;
            throw new SecurityException("exit refused in the test");
        }

        @Override
        public void checkPermission(java.security.Permission perm) {
        }
    }

    /**
     * Leaves the app with the given action, the exit that leaving asks for (after its own wait)
     * refused and recorded; returns the exit status.
     */
    @SuppressWarnings("removal")
    private static Integer exitStatus(Callable<?> leave) throws Exception {
        ExitRecorder exit = new ExitRecorder();
        SecurityManager before = System.getSecurityManager();
        System.setSecurityManager(exit);
        try {
            leave.call();
            for (int i = 0; i < 200 && exit.status == null; i++) {
                Thread.sleep(50);
            }
        } finally {
            System.setSecurityManager(before);
        }
        return exit.status;
    }

    private static void backToExitPage(HallDriver driver, MainActivity main) throws InterruptedException {
        for (int i = 0; i < 2 && driver.front == main; i++) {
            driver.press(KeyEvent.KEYCODE_BACK);
            driver.runFor(300);
        }
        assertTrue("no exit page", driver.front instanceof ExitDialogActivity);
    }

    @Test
    public void backOnMainPageOpensTheExitPageAndTheRemoteMovesThroughScreenshots() throws Exception {
        MainActivity main = driver.startMain();
        assertNotNull(main);
        // The main page fetches the exit page in the background after it shows.
        long end = System.currentTimeMillis() + 15000;
        while (SharedPreferencesUtils.getExitPageDataResult(main, "exitpageData") == null
                && System.currentTimeMillis() < end) {
            driver.runFor(200);
        }

        // The first game's screenshots open in the preview, and the remote moves through them.
        waitFor(driver, () -> main.getWindow().getDecorView().findFocus() != null
                && main.getWindow().getDecorView().findFocus().getId() == R.id.llGameContent);
        driver.runFor(1500);
        driver.press(KeyEvent.KEYCODE_DPAD_CENTER);
        GenericActivity detail = driver.runUntil(GenericActivity.class, 10000);
        assertNotNull("no game page", detail);
        waitFor(driver, () -> detail.findViewById(R.id.rvPic) != null
                && ((RecyclerView) detail.findViewById(R.id.rvPic)).getChildCount() > 0);
        driver.runFor(1500); // the page takes one click in 1.5 s
        RecyclerView pictures = detail.findViewById(R.id.rvPic);
        assertTrue(pictures.getChildAt(0).findViewById(R.id.ivGamePoster).performClick());
        ImagePreviewActivity preview = driver.runUntil(ImagePreviewActivity.class, 5000);
        driver.runFor(1000);
        LinearLayout points = preview.findViewById(R.id.layout_point);
        assertEquals(3, points.getChildCount());
        driver.press(KeyEvent.KEYCODE_DPAD_LEFT);
        assertTrue("Left from the first picture goes to the last",
                points.getChildAt(2).getLayoutParams().width > points.getChildAt(0).getLayoutParams().width);
        driver.press(KeyEvent.KEYCODE_DPAD_RIGHT);
        driver.press(KeyEvent.KEYCODE_DPAD_RIGHT);
        driver.runFor(1000);
        assertTrue(points.getChildAt(1).getLayoutParams().width > points.getChildAt(0).getLayoutParams().width);

        // Back leaves the preview and the game page.
        driver.press(KeyEvent.KEYCODE_BACK);
        assertTrue(preview.isFinishing());
        driver.front = detail;
        driver.press(KeyEvent.KEYCODE_BACK);
        assertTrue(detail.isFinishing());
        driver.front = main;

        // Back (from a menu tab, the first Back goes to the home tab): the exit page that the
        // gateway gives; "keep playing" stays in the hall.
        backToExitPage(driver, main);
        driver.runFor(500);
        assertTrue(driver.visibleTexts().toString(), driver.visibleTexts().containsAll(
                List.of("Before you go", "Keep playing", "Leave")));
        driver.front.findViewById(R.id.tv_confirm).performClick();
        assertTrue(driver.front.isFinishing());
        assertFalse(main.isFinishing());
        driver.front = main;

        // Back again, and "leave" ends the app.
        backToExitPage(driver, main);
        assertEquals(Integer.valueOf(0), exitStatus(() -> driver.front.findViewById(R.id.tv_cancle).performClick()));
        assertTrue(driver.front.isFinishing());
    }

    @Test
    public void exitPageWithNoCachedDataTakesTheCheckClick() {
        // Nothing cached: the page keeps its layout, and its check button opens nothing.
        ExitDialogActivity page = Robolectric.buildActivity(ExitDialogActivity.class).setup().get();
        assertTrue(page.findViewById(R.id.tv_check).performClick());
        assertFalse(page.isFinishing());
    }

    /** Back on the main page until the hall's own exit dialog shows; returns it. */
    private static CommonDialog backToExitDialog(HallDriver driver) throws InterruptedException {
        for (int i = 0; i < 2 && !(ShadowDialog.getLatestDialog() instanceof CommonDialog
                && ShadowDialog.getLatestDialog().isShowing()); i++) {
            driver.press(KeyEvent.KEYCODE_BACK);
        }
        assertTrue("no exit dialog", ShadowDialog.getLatestDialog() instanceof CommonDialog);
        return (CommonDialog) ShadowDialog.getLatestDialog();
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void withNoExitPageBackAsksAndKeepPlayingStaysWhileLeaveEndsTheApp() throws Exception {
        MainActivity main = driver.startMain();
        assertNotNull(main);
        // Once the start has stored the served exit page, one without a name replaces it, as an
        // answer without one leaves it.
        waitFor(driver, () -> {
            ExitActivityInfo served = SharedPreferencesUtils.getExitPageDataResult(main, "exitpageData");
            return served != null && served.getExitActivityName() != null;
        });
        SharedPreferencesUtils.saveExitPageDataResult(main, "exitpageData", new ExitActivityInfo());

        CommonDialog dialog = backToExitDialog(driver);
        driver.runFor(500);
        assertEquals("Leave the game hall? Press Keep playing to stay.", text(dialog, R.id.tv_message));
        assertEquals("Keep playing", text(dialog, R.id.btn_confirm));
        assertEquals("Leave", text(dialog, R.id.btn_cancel));
        assertTrue("the focus starts on Keep playing", dialog.findViewById(R.id.btn_confirm).isFocused());
        HallDriver.screenshot(dialog.getWindow().getDecorView(), "target/exit-dialog.png");
        driver.press(dialog.getWindow(), KeyEvent.KEYCODE_DPAD_CENTER);
        assertFalse(dialog.isShowing());
        assertFalse(main.isFinishing());

        CommonDialog again = backToExitDialog(driver);
        assertEquals(Integer.valueOf(0), exitStatus(() -> {
            driver.press(again.getWindow(), KeyEvent.KEYCODE_DPAD_RIGHT);
            driver.press(again.getWindow(), KeyEvent.KEYCODE_DPAD_CENTER);
            return null;
        }));
        assertTrue(main.isFinishing());
    }

    /** The data of the stand-in's area that holds the given key (its data lives per GatewayServer). */
    private static JSONObject areaData(HallDriver driver, String key) throws Exception {
        Field areas = GatewayServer.class.getDeclaredField("mAreas");
        Field data = GatewayArea.class.getDeclaredField("mData");
        areas.setAccessible(true);
        data.setAccessible(true);
        for (Object area : (List<?>) areas.get(driver.gateway)) {
            if (((JSONObject) data.get(area)).has(key)) {
                return (JSONObject) data.get(area);
            }
        }
        throw new AssertionError("no area holds " + key);
    }

    @Test
    public void helpCentreWithNoHelpColumnOpensOnFeedback() throws Exception {
        // The stand-in serves no help column: the help centre still opens on its feedback tab.
        areaData(driver, "columns").put("columns", new JSONArray());
        GenericActivity page = openHelpCentre(driver, driver.startMain());
        waitFor(driver, () -> driver.visibleTexts().contains("Games load slowly"));
        driver.runFor(500);
        assertTrue(((RadioButton) page.findViewById(20002)).isChecked());
        assertTrue(driver.visibleTexts().contains("400-000-0000"));
    }

    @Test
    public void withOneMenuTabBackOnTheTabOpensTheExitPage() throws Exception {
        // The stand-in serves one menu tab for the standard mode.
        JSONObject menus = areaData(driver, "menus").getJSONObject("menus");
        menus.put("1", new JSONArray().put(menus.getJSONArray("1").getJSONObject(0)));
        MainActivity main = driver.startMain();
        assertNotNull(main);
        waitFor(driver, () -> {
            ExitActivityInfo served = SharedPreferencesUtils.getExitPageDataResult(main, "exitpageData");
            return served != null && served.getExitActivityName() != null;
        });
        // Back on the only tab, which has the focus.
        driver.focusWindow();
        driver.runFor(1500);
        View tab = main.findViewById(10000);
        assertTrue(tab.requestFocus());
        driver.press(KeyEvent.KEYCODE_BACK);
        assertTrue("no exit page", driver.front instanceof ExitDialogActivity);
    }

    @Test
    public void feedbackWithNoChoiceFocusesTheUserTestEntryThatAsksAVisitorToSignInAndTakesAUsersApplication() throws Exception {
        // The stand-in holds no feedback choice for this run (its data lives per GatewayServer).
        Field areas = GatewayServer.class.getDeclaredField("mAreas");
        Field data = GatewayArea.class.getDeclaredField("mData");
        areas.setAccessible(true);
        data.setAccessible(true);
        List<String> choices = new ArrayList<String>();
        for (Object area : (List<?>) areas.get(driver.gateway)) {
            JSONObject answer = ((JSONObject) data.get(area)).optJSONObject("answers");
            answer = answer == null ? null : answer.optJSONObject("getUserOpinionConfigInfo");
            if (answer != null) {
                JSONArray list = answer.getJSONObject("resultData").getJSONArray("configList");
                for (int i = 0; i < list.length(); i++) {
                    choices.add(list.getJSONObject(i).getString("opinionContent"));
                }
                answer.getJSONObject("resultData").put("configList", new JSONArray());
            }
        }
        assertFalse(choices.isEmpty());

        MainActivity main = driver.startMain();
        GenericActivity page = openHelpCentre(driver, main);
        waitFor(driver, () -> page.findViewById(R.id.rl_test) != null && page.findViewById(R.id.rl_test).isFocused());
        List<String> texts = driver.visibleTexts();
        assertTrue(texts.toString(), texts.contains("400-000-0000"));
        for (String choice : choices) {
            assertFalse(choice, texts.contains(choice));
        }
        assertNull(page.findViewById(30000));
        // A visitor's user-test entry shows its picture, and pressing it opens the sign-in page.
        ImageView entry = page.findViewById(R.id.iv_test);
        assertTrue(entry.isShown() && entry.getDrawable() != null);
        driver.press(KeyEvent.KEYCODE_DPAD_CENTER);
        assertNotNull("no sign-in page", driver.runUntil(HomeLoginActivity.class, 5000));
        String visitor = driver.gateway.getUsers().visitor(NetManager.getDEVICE_ID());
        assertNull(driver.gateway.getUsers().record(visitor).opt("opinions"));

        // Signed in, a user who is not a tester applies; the reopened help centre still says so.
        driver.front.finish();
        driver.front = page;
        MinePagesTest.signIn(driver, "13800000001");
        driver.press(KeyEvent.KEYCODE_DPAD_CENTER);
        waitFor(driver, () -> driver.visibleTexts().contains("Application sent. Please wait for the review"));
        driver.press(KeyEvent.KEYCODE_BACK);
        openHelpCentre(driver, main);
        waitFor(driver, () -> driver.visibleTexts().contains("Application sent. Please wait for the review"));
    }
}

package com.talrario.gamehalltv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.TransitionDrawable;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.talrario.gamehalltv.manager.NetManager;
import com.talrario.gamehalltv.manager.entity.Action;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Member jobs from the main page: the member guide ("Buy VIP") with its packages and, for a
 * member, the package list, the cloud play time left and Renew on his personal page; a
 * peripheral's page with its purchase code; card activation with its mistakes.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w960dp-h540dp-land-mdpi")
public class MemberTest {

    private static final String TEL = "13800000001";
    private static final long DAY = 24L * 60 * 60 * 1000;

    private HallDriver driver;
    private MainActivity main;

    @Before
    public void startMain() throws Exception {
        driver = new HallDriver();
        main = driver.startMain();
        assertNotNull("the main page did not show", main);
        driver.runFor(300);
    }

    /** Signs out, so that the user of this test does not reach the next one. */
    @After
    public void stop() {
        NetManager.setLoginUser(null);
        driver.stop();
    }

    /** Opens a page of the hall from the main page as the page's entry does (BaseFragment.startFragment). */
    private void open(Action action) throws InterruptedException {
        main.startActivity(new Intent(main, GenericActivity.class).putExtra("android.intent.extra.ACTION", action));
        driver.runFor(2500);
    }

    private static String lastToast() {
        Toast toast = ShadowToast.getLatestToast();
        return toast == null ? null : ((TextView) toast.getView().findViewById(R.id.tvMessage)).getText().toString();
    }

    @Test
    public void buyVipShowsPackagesAndAMemberReachesHisPackageList() throws Exception {
        main.findViewById(R.id.llVip).performClick();
        driver.runFor(2500);
        List<String> texts = driver.visibleTexts();
        assertTrue(texts.toString(), texts.containsAll(java.util.Arrays.asList("15", "20", "50", "Member games free")));
        assertEquals(R.id.ll_package_content, MinePagesTest.focused(driver).getId());

        // A member with a 90-day package bought yesterday.
        long now = System.currentTimeMillis();
        driver.gateway.getUsers().record(driver.gateway.getUsers().member(TEL)).put("memberOrders",
                new JSONArray().put(new JSONObject().put("orderId", "M1").put("memberId", "103").put("status", "paid")
                        .put("payMode", "3").put("price", 5000).put("createTime", now - DAY)
                        .put("startTime", now - DAY).put("endTime", now + 89 * DAY)));
        MinePagesTest.signIn(driver, TEL);
        driver.front.finish();
        main.findViewById(R.id.llVip).performClick();
        driver.runFor(2500);
        texts = driver.visibleTexts();
        assertTrue(texts.toString(), texts.contains("In use") && texts.contains("Renew"));
        // The 90-day package gives 1800 minutes of cloud play.
        MinePagesTest.waitFor(driver, () -> driver.visibleTexts().contains("您购买的在线玩游戏时长剩余：30小时0分钟"));
        driver.screenshot("target/member-guide-time-left.png");
        assertEquals(R.id.tv_renewal, MinePagesTest.focused(driver).getId());
        driver.press(KeyEvent.KEYCODE_DPAD_UP);
        assertEquals(R.id.ll_renewal, MinePagesTest.focused(driver).getId());
        driver.press(KeyEvent.KEYCODE_DPAD_CENTER);
        driver.runFor(2000);
        texts = driver.visibleTexts();
        assertTrue(texts.toString(), texts.contains("Game Member 90 Days") && texts.contains("话费支付"));

        // His personal page offers to renew the package that ends.
        driver.front = main;
        main.onNewIntent(new Intent().putExtra("longEpg", "epg_type=personal_page;epg_name=Me;epg_url="));
        MinePagesTest.waitFor(driver, () -> driver.visibleTexts().contains("Renew"));
    }

    @Test
    public void orderPageShowsPackageAndQrCodeAndPhonePayEndsUnpaid() throws Exception {
        bindSignInService();
        MinePagesTest.signIn(driver, TEL);
        main.findViewById(R.id.llVip).performClick();
        driver.runFor(2500);
        driver.press(KeyEvent.KEYCODE_DPAD_RIGHT);
        driver.press(KeyEvent.KEYCODE_DPAD_RIGHT);
        driver.press(KeyEvent.KEYCODE_DPAD_CENTER);
        driver.runFor(3000);
        List<String> texts = driver.visibleTexts();
        assertTrue(texts.toString(), texts.contains("Game Member 90 Days") && texts.contains(TEL));
        // The price as the page styles it: the label before index 3, the sign at 3, one unit last.
        String price = ((TextView) driver.front.findViewById(R.id.tv_member_current_price)).getText().toString();
        assertTrue(price, price.matches("Now¥\\d+(\\.\\d+)?元"));
        driver.screenshot("target/order-page.png");
        // The package has a "Was" price, and the order number still shows whole in the card.
        TextView orderNumber = (TextView) driver.front.findViewById(R.id.tv_orderid);
        android.graphics.Rect shownNumber = new android.graphics.Rect();
        assertTrue(orderNumber.getGlobalVisibleRect(shownNumber) && shownNumber.height() >= orderNumber.getLineHeight());
        String orderText = orderNumber.getText().toString();
        String orderId = orderText.substring(orderText.indexOf('M'));
        assertNotNull(((android.widget.ImageView) driver.front.findViewById(R.id.img_alipay_qccode)).getDrawable());
        assertEquals(View.VISIBLE, driver.front.findViewById(R.id.layout_other_pay).getVisibility());
        // The pay SDK's policy asks for an SMS code.
        assertEquals(R.id.btn_get_smscode, MinePagesTest.focused(driver).getId());

        MinePagesTest.focused(driver).performClick();
        driver.runFor(500);
        // The code's keyboard shows its 123/ABC switch and its third row (8 9 0 确定) whole.
        android.app.Dialog keyboard = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        View ok = ((android.view.ViewGroup) ((android.view.ViewGroup) keyboard.findViewById(R.id.content_rl)).getChildAt(0)).getChildAt(11);
        for (View key : new View[] {keyboard.findViewById(R.id.tv_switch_num), keyboard.findViewById(R.id.tv_switch_char), ok}) {
            android.graphics.Rect shown = new android.graphics.Rect();
            assertTrue(key.getGlobalVisibleRect(shown) && shown.width() == key.getWidth() && shown.height() == key.getHeight());
        }
        EditText code = (EditText) driver.front.findViewById(R.id.text_smscode);
        code.append("1234");
        org.robolectric.shadows.ShadowDialog.getLatestDialog().dismiss();
        driver.front.findViewById(R.id.btn_go_pay).performClick();
        driver.runFor(500);
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        driver.runFor(2500);
        android.app.Dialog result = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(result.isShowing());
        assertTrue(((TextView) result.findViewById(R.id.tv_message)).getText().toString().contains("not paid"));
        assertTrue(driver.visibleTexts().toString(), ((TextView) driver.front.findViewById(R.id.phone_tip)).getText()
                .toString().contains("not paid"));
        assertTrue(driver.gateway.getMethods().contains("queryOrderStatus"));
        JSONObject order = driver.gateway.getUsers().record(driver.gateway.getUsers().member(TEL))
                .getJSONArray("memberOrders").getJSONObject(0);
        assertEquals(orderId, order.getString("orderId"));
        assertEquals("unpaid", order.getString("status"));
    }

    /** The system's part: binding the app's own sign-in service, which the pay asks for a token. */
    private static void bindSignInService() {
        android.app.Application app = org.robolectric.RuntimeEnvironment.getApplication();
        org.robolectric.Shadows.shadowOf(app).setComponentNameAndServiceForBindService(
                new android.content.ComponentName(app, com.cmcc.migusso.service.SsoService.class),
                org.robolectric.Robolectric.setupService(com.cmcc.migusso.service.SsoService.class).onBind(null));
    }

    /** A game's member guide (opened with the game's package): its order, once paid, shows the success. */
    @Test
    public void aPaidOrderFromAGamesGuideShowsTheSuccess() throws Exception {
        bindSignInService();
        MinePagesTest.signIn(driver, TEL);
        Action guide = new Action();
        guide.setType("member_guide");
        guide.setPackageName("com.example.kart");
        open(guide);
        driver.press(KeyEvent.KEYCODE_DPAD_RIGHT);
        driver.press(KeyEvent.KEYCODE_DPAD_RIGHT);
        driver.press(KeyEvent.KEYCODE_DPAD_CENTER);
        driver.runFor(3000);
        assertTrue(driver.visibleTexts().toString(), driver.visibleTexts().contains("Game Member 90 Days"));
        // The user pays the order elsewhere; the page's polling finds it paid.
        driver.gateway.getUsers().record(driver.gateway.getUsers().member(TEL))
                .getJSONArray("memberOrders").getJSONObject(0).put("status", "paid");
        MinePagesTest.waitFor(driver, () -> {
            android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
            return dialog != null && dialog.isShowing() && dialog.findViewById(R.id.tv_message) != null
                    && "支付成功！".equals(((TextView) dialog.findViewById(R.id.tv_message)).getText().toString());
        });
    }

    private void openPeripheral(String id) throws InterruptedException {
        Action action = new Action();
        action.setType("peripheral");
        action.setCommonId(id);
        open(action);
    }

    /**
     * The text of the QR code that the page in front shows, once the served image faded in over the
     * placeholder (Glide's fade runs from the first frame drawn).
     */
    private String purchaseCode() throws Exception {
        ImageView view = (ImageView) driver.front.findViewById(R.id.iv_qrcode);
        MinePagesTest.waitFor(driver, () -> view.getDrawable() instanceof TransitionDrawable);
        HallDriver.screenshot(view, "target/peripheral-qr.png");
        driver.runFor(500);
        Bitmap bitmap = HallDriver.screenshot(view, "target/peripheral-qr.png");
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels)))).getText();
    }

    @Test
    public void peripheralPageShowsPricesAndItsOwnPurchaseCode() throws Exception {
        openPeripheral("31");
        List<String> texts = driver.visibleTexts();
        assertTrue(texts.toString(), texts.containsAll(java.util.Arrays.asList("Wireless Gamepad", "￥149.0", "￥199.0",
                "Scan the code with your phone to buy")));
        assertEquals(driver.gateway.getBaseUrl() + "/buy/peripheral/31", purchaseCode());
        assertEquals(R.id.rl_poster, MinePagesTest.focused(driver).getId());
        driver.screenshot("target/peripheral.png");

        // A peripheral that the gateway does not know shows the empty view.
        driver.front.finish();
        driver.front = main;
        openPeripheral("99");
        assertNotNull(driver.front.findViewById(R.id.text_hint));
        assertNull(driver.front.findViewById(R.id.iv_qrcode));
    }

    @Test
    public void cardActivationRefusesMistakesThenActivatesAKnownCard() throws Exception {
        openCardActivation();
        EditText input = (EditText) driver.front.findViewById(R.id.et_card);
        View activate = driver.front.findViewById(R.id.tv_card);

        activate.performClick();
        assertEquals("Enter the card number", lastToast());
        type(input, "8800");
        driver.runFor(600);
        activate.performClick();
        assertEquals("Enter all 12 digits of the card number", lastToast());
        type(input, "99999999");
        driver.runFor(600);
        activate.performClick();
        driver.runFor(1000);
        assertEquals("No card has this number", lastToast());

        input.setText("");
        type(input, "880012345678");
        assertEquals("8800 1234 5678", input.getText().toString());
        driver.runFor(600);
        activate.performClick();
        driver.runFor(1000);
        assertEquals("The card is activated", lastToast());
        List<String> texts = driver.visibleTexts();
        assertTrue(texts.toString(), texts.contains("Game Member 30-Day Card"));
        assertEquals(View.GONE, driver.front.findViewById(R.id.ll_active).getVisibility());
    }

    @Test
    public void leavingCardActivationWhileTheSignInResubmitRunsStopsNoThread() throws Exception {
        openCardActivation();
        type((EditText) driver.front.findViewById(R.id.et_card), "880012345678");
        List<Throwable> deaths = new CopyOnWriteArrayList<Throwable>();
        Thread.UncaughtExceptionHandler system = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> deaths.add(e));
        // The sign-in's refresh resubmits the typed number, and the user leaves the page at once.
        FragmentManager pages = ((FragmentActivity) driver.front).getSupportFragmentManager();
        cn.emagsoftware.ui.GenericActivity.sendRefresh(main, "EXTRA_USER_INFO_LOGINUSER", null);
        new Handler(Looper.getMainLooper()).post(() -> pages.beginTransaction()
                .remove(pages.findFragmentById(R.id.llGenericWrap)).commitNow());
        try {
            driver.runFor(2000);
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(system);
        }
        assertEquals(Collections.emptyList(), deaths);
    }

    /** Signs in and opens Mine's card activation page. */
    private void openCardActivation() throws Exception {
        MinePagesTest.signIn(driver, TEL);
        MinePagesTest.focusTab(driver, "Mine");
        MinePagesTest.waitFor(driver, () -> driver.visibleTexts().contains("Card activation"));
        main.findViewById(R.id.layout_card).performClick();
        driver.runFor(2000);
    }

    /** Types digits as the hall's on-screen keyboard does: each one inserted at the cursor. */
    private static void type(EditText input, String digits) {
        for (char c : digits.toCharArray()) {
            input.getEditableText().insert(input.getSelectionStart(), String.valueOf(c));
        }
    }
}

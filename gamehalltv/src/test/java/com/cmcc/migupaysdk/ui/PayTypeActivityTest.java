package com.cmcc.migupaysdk.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cmcc.migupaysdk.phonepay.bean.PhonePayBean;
import com.cmcc.migupaysdk.phonepay.common.SunEnum;
import com.cmcc.migupaysdk.server.PayServer;
import com.cmcc.migupaysdk.unionpay.PayCallback;
import com.cmcc.util.ResourceUtil;
import com.talrario.gamehalltv.HallDriver;
import com.zendarel.sdk.api.CommonInfo;
import com.zendarel.sdk.api.PayInfo;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import androidx.test.platform.app.InstrumentationRegistry;

import app.login.AppConfig;
import app.login.PollThread;
import app.login.UnionPayApiImpl;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w960dp-h540dp-land-mdpi")
public class PayTypeActivityTest {
    private PayServer server;
    private final List<String> returnCodes = new CopyOnWriteArrayList<String>();
    private ActivityController<PayTypeActivity> controller;

    @Before
    public void setUp() throws Exception {
        server = PayServer.start(0);
        AppConfig.getInstance().payServerUrl = server.url();
    }

    @After
    public void tearDown() throws InterruptedException {
        if (controller != null) {
            controller.pause().stop().destroy();
            // The shared status poll thread ends after its current 3 s wait; one still waiting
            // would be taken over by the next pay instead of a new one.
            for (int i = 0; i < 200 && Thread.getAllStackTraces().keySet().stream()
                    .anyMatch(t -> t instanceof PollThread); i++) {
                Thread.sleep(50);
            }
        }
        server.stop();
    }

    /** bankCode AP or WX asks for that QR type only; a phone-bill order brings the phone pay tab. */
    private PayTypeActivity startPay(String transactionCode, String bankCode, PhonePayBean phonePay)
            throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        JSONObject order = new JSONObject()
                .put("idType", 1).put("idValue", "user-1").put("token", "token-1")
                .put("companyID", "merchant-1").put("productID", "product-1").put("productInfo", "Game pass")
                .put("totalPrice", "100").put("transactionCode", transactionCode).put("holdpay", "1")
                .put("bankCode", bankCode);
        new UnionPayApiImpl(app, "app-token").pay(order, phonePay, phonePay == null ? null : SunEnum.TWELVE,
                new PayCallback() {
            @Override
            public void payCallback(JSONObject result) {
                returnCodes.add(result.optString("returnCode"));
            }
        });
        final Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = shadowOf(app).getNextStartedActivity()) != null);
        assertEquals(PayTypeActivity.class.getName(), started[0].getComponent().getClassName());
        InstrumentationRegistry.getInstrumentation().setInTouchMode(false); // a TV box
        controller = Robolectric.buildActivity(PayTypeActivity.class, started[0]).setup();
        final PayTypeActivity activity = controller.get();
        final ImageView qr = activity.findViewById(ResourceUtil.getId(activity, "iv_wx_qrcode"));
        waitFor(() -> qr.getDrawable() instanceof BitmapDrawable);
        return activity;
    }

    @Test
    public void payLeftBeforeTheServerConfirmsEndsUnpaid() throws Exception {
        PayTypeActivity activity = startPay("tx-unpaid", "WX", null);
        assertTrue(activity.findViewById(ResourceUtil.getId(activity, "iv_wx_qrcode")).isShown());
        assertFalse(activity.findViewById(ResourceUtil.getId(activity, "iv_ap_qrcode")).isShown());
        HallDriver.screenshot(activity.getWindow().getDecorView(), "target/pay-qr-wx-only.png");
        Thread.sleep(1000); // the first status poll: the server answers "waiting"
        waitFor(() -> true);
        assertTrue(returnCodes.isEmpty());
        activity.onBackPressed();
        assertEquals("S001", returnCodes.get(0));
        assertEquals(1, returnCodes.size());
    }

    @Test
    public void payEndsPaidOnlyWhenTheServerSaysSo() throws Exception {
        PayTypeActivity activity = startPay("tx-paid", "", null);
        final ImageView apQr = activity.findViewById(ResourceUtil.getId(activity, "iv_ap_qrcode"));
        waitFor(() -> apQr.getDrawable() instanceof BitmapDrawable);
        HallDriver.screenshot(activity.getWindow().getDecorView(), "target/pay-qr-both.png");
        server.setPaid("tx-paid");
        waitFor(() -> !returnCodes.isEmpty());
        assertEquals("0000", returnCodes.get(0));
    }

    @Test
    public void phonePayTabShowsPriceAndButtonsAndEndsUnpaid() throws Exception {
        CommonInfo info = new CommonInfo();
        info.setPrice("1999");
        info.setTel("13800000001");
        PayTypeActivity activity = startPay("tx-phone", "", new PhonePayBean(info, new PayInfo[] {new PayInfo()},
                "13800000001", "cp", "reserved"));
        press(activity, KeyEvent.KEYCODE_DPAD_RIGHT);
        // Drawing the frame runs the pager's scroll to the phone pay tab, as the screen does.
        HallDriver.screenshot(activity.getWindow().getDecorView(), "target/pay-phone.png");
        View page = PayTypeActivity.getViewPager(activity).getChildAt(1);
        Rect screen = new Rect(0, 0, 960, 540);
        for (String id : new String[] {"home_pay_tv_price", "btn_sms_pay_confirm", "btn_get_validate"}) {
            View view = page.findViewById(ResourceUtil.getId(activity, id));
            Rect shown = new Rect();
            assertTrue(id, view.isShown() && view.getGlobalVisibleRect(shown) && screen.contains(shown));
        }
        assertEquals("19.99", ((TextView) page.findViewById(ResourceUtil.getId(activity, "home_pay_tv_price")))
                .getText().toString());
        // The order's number is fixed, so the code button has the focus; once pressed it counts down.
        View getCode = page.findViewById(ResourceUtil.getId(activity, "btn_get_validate"));
        assertTrue(getCode.isFocused());
        press(activity, KeyEvent.KEYCODE_DPAD_CENTER);
        assertFalse(getCode.isEnabled());
        // The code field below takes the focus and the code; DOWN then reaches Pay.
        TextView code = page.findViewById(ResourceUtil.getId(activity, "edt_validate_code"));
        assertTrue(code.isFocused());
        code.append("123456");
        press(activity, KeyEvent.KEYCODE_DPAD_DOWN);
        assertTrue(page.findViewById(ResourceUtil.getId(activity, "btn_sms_pay_confirm")).isFocused());
        assertFalse(page.findViewById(ResourceUtil.getId(activity, "btn_onekey_pay_confirm")).isShown());
        press(activity, KeyEvent.KEYCODE_DPAD_CENTER);
        waitFor(() -> !returnCodes.isEmpty());
        assertEquals("S013", returnCodes.get(0));
    }

    private static void press(PayTypeActivity activity, int keyCode) throws Exception {
        HallDriver.key(activity.getWindow(), keyCode);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500)); // the pager scrolls on frames
    }

    static void waitFor(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 400; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.call()) {
                return;
            }
            Thread.sleep(25);
        }
        assertNotNull("timed out", done.call() ? "" : null);
    }
}

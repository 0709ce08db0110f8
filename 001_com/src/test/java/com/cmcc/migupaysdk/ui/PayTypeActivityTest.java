package com.cmcc.migupaysdk.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;

import com.cmcc.migupaysdk.server.PayServer;
import com.cmcc.migupaysdk.unionpay.PayCallback;
import com.cmcc.util.ResourceUtil;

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

import app.login.AppConfig;
import app.login.PollThread;
import app.login.UnionPayApiImpl;

@RunWith(RobolectricTestRunner.class)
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

    private PayTypeActivity startPay(String transactionCode) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        JSONObject order = new JSONObject()
                .put("idType", 1).put("idValue", "user-1").put("token", "token-1")
                .put("companyID", "merchant-1").put("productID", "product-1").put("productInfo", "Game pass")
                .put("totalPrice", "100").put("transactionCode", transactionCode).put("holdpay", "1");
        new UnionPayApiImpl(app, "app-token").pay(order, null, null, new PayCallback() {
            @Override
            public void payCallback(JSONObject result) {
                returnCodes.add(result.optString("returnCode"));
            }
        });
        final Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = shadowOf(app).getNextStartedActivity()) != null);
        assertEquals(PayTypeActivity.class.getName(), started[0].getComponent().getClassName());
        controller = Robolectric.buildActivity(PayTypeActivity.class, started[0]).setup();
        final PayTypeActivity activity = controller.get();
        final ImageView qr = activity.findViewById(ResourceUtil.getId(activity, "iv_wx_qrcode"));
        waitFor(() -> qr.getDrawable() instanceof BitmapDrawable);
        return activity;
    }

    @Test
    public void payLeftBeforeTheServerConfirmsEndsUnpaid() throws Exception {
        PayTypeActivity activity = startPay("tx-unpaid");
        Thread.sleep(1000); // the first status poll: the server answers "waiting"
        waitFor(() -> true);
        assertTrue(returnCodes.isEmpty());
        activity.onBackPressed();
        assertEquals("S001", returnCodes.get(0));
        assertEquals(1, returnCodes.size());
    }

    @Test
    public void payEndsPaidOnlyWhenTheServerSaysSo() throws Exception {
        startPay("tx-paid");
        server.setPaid("tx-paid");
        waitFor(() -> !returnCodes.isEmpty());
        assertEquals("0000", returnCodes.get(0));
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

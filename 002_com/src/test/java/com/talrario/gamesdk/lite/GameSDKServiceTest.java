package com.talrario.gamesdk.lite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.elrotec.plugable.api.GameSDKFactory;
import com.elrotec.plugable.api.IGameSDKService;
import com.elrotec.plugable.api.callback.ResultCode;
import com.elrotec.plugable.api.entity.InitResult;
import com.elrotec.plugable.api.entity.PayResult;
import com.elrotec.plugable.api.entity.PaymentInfo;
import com.elrotec.plugable.api.entity.SubResult;
import com.elrotec.plugable.api.entity.SubscribeInfo;
import com.talrario.billingsdk.home.BillingSDK;
import com.talrario.gamesdk.lite.example.HostGame;
import com.talrario.gamesdk.stub.PortalServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

/**
 * The game's four calls, through the framework's service lookup. The framework loads plug-ins
 * once per process, so one test walks the calls in order.
 */
@RunWith(RobolectricTestRunner.class)
public class GameSDKServiceTest {

    private static final String PHONE = "13800138000";

    private PortalServer portal;

    @Before
    public void startPortal() throws Exception {
        portal = PortalServer.start(PortalServer.DEFAULT_PORT);
        portal.addPackage("000000000001", "Monthly pass", "1500", "All levels for a month");
    }

    @After
    public void stopPortal() {
        portal.stop();
    }

    @Test
    public void initPaySubscribeAndExitThroughTheFramework() throws Exception {
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        HostGame.deliverPlugin(game);
        assertTrue(HostGame.initFramework(game));
        IGameSDKService sdk = GameSDKFactory.getsInstance().getGameSDKService();

        HostGame.Result<InitResult> init = new HostGame.Result<InitResult>();
        sdk.initGameSDK(init);
        assertEquals(ResultCode.SUCCESS, init.await().getCode());

        // the billing stand-in answers unpaid: the charge fails as a server failure
        PaymentInfo payment = new PaymentInfo();
        payment.setPropertyId("001");
        HostGame.Result<PayResult> pay = new HostGame.Result<PayResult>();
        sdk.pay(payment, pay);
        HostGame.type(R.id.pay_number, PHONE);
        HostGame.enterSmsCodeAndConfirm(portal, PHONE);
        HostGame.click(R.id.btn_giveup_failed);
        assertEquals(ResultCode.PAY_FAIL_SERVER, pay.await().getCode());
        assertEquals("600000000001001", pay.await().getPropertyId());

        SubscribeInfo subscription = new SubscribeInfo();
        subscription.setPackageId("000000000001");
        subscription.setPhoneNum(PHONE);
        HostGame.Result<SubResult> subscribe = new HostGame.Result<SubResult>();
        sdk.subscribe(subscription, subscribe);
        HostGame.enterSmsCodeAndConfirm(portal, PHONE);
        HostGame.click(R.id.btn_giveup_failed);
        assertEquals(0x3004, subscribe.await().getCode());
        assertEquals(BillingSDK.STATUS_UNPAID, subscribe.await().getStatus());

        HostGame.Result<Integer> exit = new HostGame.Result<Integer>();
        sdk.exitGameSDK(exit);
        assertEquals(ResultCode.GAMESDK_EXIT, exit.await().intValue());
        Map<String, String> last = portal.reports().get(portal.reports().size() - 1);
        assertEquals("E0005", last.get("eventId"));
    }
}

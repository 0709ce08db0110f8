package com.talrario.gamesdk.lite;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.elrotec.plugable.api.callback.ResultCode;
import com.elrotec.plugable.api.entity.PayResult;
import com.elrotec.plugable.api.entity.PaymentInfo;
import com.talrario.gamesdk.lite.example.HostGame;
import com.talrario.gamesdk.stub.PortalServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * A number paying for the first item, which no campaign gives: the portal advises a price, the
 * pay screen shows it beside the struck-through list price, and the SMS charge ends unpaid.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w960dp-h540dp-land-mdpi")
public class AdvicePriceTest {

    private static final String PHONE = "13800138000";

    private PortalServer portal;

    @Before
    public void startPortal() throws Exception {
        portal = PortalServer.start(PortalServer.DEFAULT_PORT);
    }

    @After
    public void stopPortal() {
        portal.stop();
    }

    @Test
    public void showsTheAdvisedPriceAndPaysUnpaid() throws Exception {
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        HostGame.Calls calls = HostGame.start(game);
        PaymentInfo payment = new PaymentInfo();
        payment.setPropertyId("001");
        payment.setPhoneNum(PHONE);
        HostGame.Result<PayResult> pay = new HostGame.Result<PayResult>();
        calls.sdk.pay(payment, pay);

        TextView price = (TextView) HostGame.awaitView(R.id.tv_payment_price_real);
        TextView listPrice = (TextView) HostGame.awaitView(R.id.tv_payment_original_price);
        assertEquals("\uffe5 1.50 \u5143/\u6708", price.getText().toString());
        assertEquals("\uffe5 2.00 \u5143/\u6708", listPrice.getText().toString());
        assertEquals(View.VISIBLE, listPrice.getVisibility());
        HostGame.screenshot(price.getRootView(), "advice_price");

        HostGame.enterSmsCodeAndConfirm(portal, PHONE);
        HostGame.click(R.id.btn_giveup_failed);
        assertEquals(ResultCode.PAY_FAIL_SERVER, pay.await().getCode());
    }
}

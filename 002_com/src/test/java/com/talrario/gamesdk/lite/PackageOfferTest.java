package com.talrario.gamesdk.lite;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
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
 * A number holding no package pays for the prop that the second package gives: the package is
 * offered on the subscribe screen with its price, and the SMS charge for it ends unpaid.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w960dp-h540dp-land-mdpi")
public class PackageOfferTest {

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
    public void offersThePackageGivingTheProp() throws Exception {
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        HostGame.Calls calls = HostGame.start(game);
        PaymentInfo payment = new PaymentInfo();
        payment.setPropertyId("002");
        payment.setPhoneNum(PHONE);
        HostGame.Result<PayResult> pay = new HostGame.Result<PayResult>();
        calls.sdk.pay(payment, pay);

        TextView name = (TextView) HostGame.awaitView(R.id.tv_package_name);
        TextView price = (TextView) HostGame.awaitView(R.id.tv_package_price);
        assertEquals("Lives club", name.getText().toString());
        assertEquals("\uffe5 6.00 \u5143/\u6708", price.getText().toString());
        HostGame.screenshot(HostGame.awaitView(R.id.pay_getsms_code).getRootView(), "package_offer");

        HostGame.enterSmsCodeAndConfirm(portal, PHONE);
        HostGame.click(R.id.btn_giveup_failed);
        assertEquals(ResultCode.PAY_FAIL_SERVER, pay.await().getCode());
    }
}

package com.talrario.gamesdk.lite;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.elrotec.plugable.api.callback.ResultCode;
import com.elrotec.plugable.api.entity.PayResult;
import com.talrario.gamesdk.lite.example.HostGame;

import org.junit.Test;
import org.junit.runner.RunWith;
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
public class PackageOfferTest extends PortalGameTest {

    private static final String PHONE = "13800138000";

    @Test
    public void offersThePackageGivingTheProp() throws Exception {
        HostGame.Calls calls = startGame();
        HostGame.Result<PayResult> pay = pay(calls, "002", PHONE);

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

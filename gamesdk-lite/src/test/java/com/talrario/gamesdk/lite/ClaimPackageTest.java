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
 * A number holding the second package pays for the prop the package gives: the claim screen
 * (policy 999) shows the claims left, the player claims one, and the next pay shows one less.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w960dp-h540dp-land-mdpi")
public class ClaimPackageTest extends PortalGameTest {

    private static final String SUBSCRIBER = "13900139000";

    @Test
    public void claimsAnEquityOfTheHeldPackage() throws Exception {
        HostGame.Calls calls = startGame();
        HostGame.Result<PayResult> claim = payForTheProp(calls);
        TextView left = (TextView) HostGame.awaitView(R.id.tv_pop_name);
        assertEquals("\u60a8\u7684\u5305\u6708\u6743\u76ca\u5269\u4f59\u6b21\u6570\u4e3a3", left.getText().toString());
        HostGame.screenshot(left.getRootView(), "claim");
        HostGame.click(R.id.claim_btn_draw);
        assertEquals(ResultCode.PAY_DRAW_SUCCESS, claim.await().getCode());

        payForTheProp(calls);
        left = (TextView) HostGame.awaitView(R.id.tv_pop_name);
        assertEquals("\u60a8\u7684\u5305\u6708\u6743\u76ca\u5269\u4f59\u6b21\u6570\u4e3a2", left.getText().toString());
    }

    private static HostGame.Result<PayResult> payForTheProp(HostGame.Calls calls) {
        return pay(calls, "002", SUBSCRIBER);
    }
}

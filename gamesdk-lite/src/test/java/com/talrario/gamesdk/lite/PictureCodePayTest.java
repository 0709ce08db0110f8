package com.talrario.gamesdk.lite;

import static org.junit.Assert.assertEquals;

import android.widget.ImageView;
import android.widget.TextView;

import com.elrotec.plugable.api.callback.ResultCode;
import com.elrotec.plugable.api.entity.PayResult;
import com.talrario.gamesdk.lite.example.HostGame;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.Map;
import java.util.concurrent.Callable;

/**
 * Pay by picture code (charge policy 6): the player types the number, gets the picture, picks two
 * wrong cells, is told so, then picks the cells the portal named; the charge ends unpaid.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w960dp-h540dp-land-mdpi")
public class PictureCodePayTest extends PortalGameTest {

    private static final String PHONE = "13800138000";

    @Before
    public void pictureCodePolicy() {
        portal.setChargePolicy(6);
    }

    @Test
    public void wrongChoiceIsToldThenRightChoiceChargesUnpaid() throws Exception {
        HostGame.Calls calls = startGame();
        HostGame.Result<PayResult> pay = pay(calls, "002", null);
        HostGame.type(R.id.pay_number, PHONE);
        HostGame.screenshot(HostGame.awaitView(R.id.btn_pic_vcode).getRootView(), "picture_pay");

        HostGame.choosePictureAndConfirm(portal, PHONE, false);
        TextView error = (TextView) HostGame.awaitView(R.id.tv_picvcode_error);
        assertEquals("\u9a8c\u8bc1\u7801\u8f93\u5165\u9519\u8bef", error.getText().toString());
        HostGame.screenshot(error.getRootView(), "picture_dialog_wrong");

        HostGame.chooseCells(portal, PHONE, (ImageView) HostGame.awaitView(R.id.iv_picvcode_content), true);
        HostGame.click(R.id.btn_giveup_failed);
        assertEquals(ResultCode.PAY_FAIL_SERVER, pay.await().getCode());
        assertEquals("600000000001002", pay.await().getPropertyId());
    }

    /** The game gives no number: the report of the opened screen still names the prop. */
    @Test
    public void openingReportCarriesThePropWithoutANumber() throws Exception {
        pay(startGame(), "002", null);
        HostGame.awaitView(R.id.btn_pic_vcode);
        HostGame.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                for (Map<String, String> report : portal.reports()) {
                    if ("E0002_0".equals(report.get("eventId"))) {
                        assertEquals("600000000001002", report.get("itemCode"));
                        return true;
                    }
                }
                return false;
            }
        });
    }
}

package com.talrario.gamesdk.lite;

import static org.junit.Assert.assertEquals;

import com.elrotec.plugable.api.callback.ResultCode;
import com.elrotec.plugable.api.entity.SubResult;
import com.elrotec.plugable.api.entity.SubscribeInfo;
import com.talrario.billingsdk.home.BillingSDK;
import com.talrario.gamesdk.lite.example.HostGame;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Subscribing the second package by picture code: the player picks the cells the portal named
 * and the subscription ends unpaid.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w960dp-h540dp-land-mdpi")
public class PictureCodeSubscribeTest extends PortalGameTest {

    private static final String PHONE = "13800138000";

    @Before
    public void pictureCodePolicy() {
        portal.setChargePolicy(6);
    }

    @Test
    public void picksThePictureCellsAndSubscribesUnpaid() throws Exception {
        HostGame.Calls calls = startGame();
        SubscribeInfo subscription = new SubscribeInfo();
        subscription.setPackageId("000000000002");
        subscription.setPhoneNum(PHONE);
        HostGame.Result<SubResult> subscribe = new HostGame.Result<SubResult>();
        calls.sdk.subscribe(subscription, subscribe);

        HostGame.screenshot(HostGame.awaitView(R.id.btn_pic_vcode).getRootView(), "picture_subscribe");

        HostGame.choosePictureAndConfirm(portal, PHONE, true);
        HostGame.click(R.id.btn_giveup_failed);
        assertEquals(ResultCode.SUB_FAIL_SERVER, subscribe.await().getCode());
        assertEquals(BillingSDK.STATUS_UNPAID, subscribe.await().getStatus());
    }
}

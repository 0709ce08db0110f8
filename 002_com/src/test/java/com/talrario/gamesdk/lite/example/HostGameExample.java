package com.talrario.gamesdk.lite.example;

import android.app.Activity;

import com.elrotec.plugable.api.GameSDKFactory;
import com.elrotec.plugable.api.IGameSDKService;
import com.elrotec.plugable.api.entity.InitResult;
import com.elrotec.plugable.api.entity.PayResult;
import com.elrotec.plugable.api.entity.PaymentInfo;
import com.elrotec.plugable.api.entity.SubResult;
import com.elrotec.plugable.api.entity.SubscribeInfo;
import com.talrario.gamesdk.lite.R;
import com.talrario.gamesdk.stub.PortalServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * README example: what a game does to use the plug-in, under Robolectric, with the portal server
 * stand-in on loopback. Where the plug-in shows its screens, HostGame plays the player. Run with
 * mvn -q -pl 002_com -am test -Dtest=HostGameExample -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class HostGameExample {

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
    public void run() throws Exception {
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        HostGame.deliverPlugin(game);
        System.out.println("Framework.init: " + HostGame.initFramework(game));

        IGameSDKService sdk = GameSDKFactory.getsInstance().getGameSDKService();
        System.out.println("GameSDKFactory.getGameSDKService: " + sdk.getClass().getName());

        HostGame.Result<InitResult> init = new HostGame.Result<InitResult>();
        sdk.initGameSDK(init);
        System.out.println("initGameSDK: " + init.await());

        PaymentInfo payment = new PaymentInfo();
        payment.setPropertyId("001");
        HostGame.Result<PayResult> pay = new HostGame.Result<PayResult>();
        sdk.pay(payment, pay);
        HostGame.type(R.id.pay_number, PHONE);
        HostGame.enterSmsCodeAndConfirm(portal, PHONE);
        HostGame.click(R.id.btn_giveup_failed);
        System.out.println("pay: " + pay.await());

        SubscribeInfo subscription = new SubscribeInfo();
        subscription.setPackageId("000000000001");
        subscription.setPhoneNum(PHONE);
        HostGame.Result<SubResult> subscribe = new HostGame.Result<SubResult>();
        sdk.subscribe(subscription, subscribe);
        HostGame.enterSmsCodeAndConfirm(portal, PHONE);
        HostGame.click(R.id.btn_giveup_failed);
        System.out.println("subscribe: " + subscribe.await());

        HostGame.Result<Integer> exit = new HostGame.Result<Integer>();
        sdk.exitGameSDK(exit);
        System.out.println("exitGameSDK: " + exit.await());
    }
}

package com.talrario.gamesdk.lite;

import android.app.Activity;

import com.elrotec.plugable.api.entity.PaymentInfo;
import com.elrotec.plugable.api.entity.PayResult;
import com.talrario.gamesdk.lite.example.HostGame;
import com.talrario.gamesdk.stub.PortalServer;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;

import java.io.IOException;

/** A game's job against the portal stand-in on this machine, which runs for each test. */
public abstract class PortalGameTest {

    protected PortalServer portal;

    @Before
    public void startPortal() throws Exception {
        portal = PortalServer.start(PortalServer.DEFAULT_PORT);
    }

    @After
    public void stopPortal() {
        portal.stop();
    }

    /** Starts the game, which starts the plug-in, and returns the plug-in's calls. */
    protected static HostGame.Calls startGame() throws IOException {
        return HostGame.start(Robolectric.buildActivity(Activity.class).setup().get());
    }

    /** The game pays for a prop, with the player's number when it has one (else null). */
    protected static HostGame.Result<PayResult> pay(HostGame.Calls calls, String propertyId, String phone) {
        PaymentInfo payment = new PaymentInfo();
        payment.setPropertyId(propertyId);
        if (phone != null) {
            payment.setPhoneNum(phone);
        }
        HostGame.Result<PayResult> result = new HostGame.Result<PayResult>();
        calls.sdk.pay(payment, result);
        return result;
    }
}

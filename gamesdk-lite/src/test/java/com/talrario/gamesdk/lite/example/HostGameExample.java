package com.talrario.gamesdk.lite.example;

import android.app.Activity;

import com.talrario.gamesdk.lite.PortalGameTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * README example: what a game does to use the plug-in, under Robolectric, with the portal server
 * stand-in on loopback. Where the plug-in shows its screens, HostGame plays the player. Run with
 * mvn -q -pl gamesdk-lite -am test -Dtest=HostGameExample -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class HostGameExample extends PortalGameTest {

    private static final String PHONE = "13800138000";

    @Test
    public void run() throws Exception {
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        HostGame.Calls calls = HostGame.play(game, portal, PHONE);
        System.out.println("Framework.init: " + calls.frameworkInit);
        System.out.println("GameSDKFactory.getGameSDKService: " + calls.sdk.getClass().getName());
        System.out.println("initGameSDK: " + calls.init);
        System.out.println("pay: " + calls.pay);
        System.out.println("subscribe: " + calls.subscribe);
        System.out.println("exitGameSDK: " + calls.exit);
    }
}

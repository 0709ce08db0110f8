package com.talrario.gamesdk.lite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.elrotec.plugable.api.callback.ResultCode;
import com.talrario.billingsdk.home.BillingSDK;
import com.talrario.gamesdk.lite.example.HostGame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Map;

/**
 * The game's four calls, through the framework's service lookup; pay and subscribe by SMS code,
 * each with a wrong code first. The framework loads plug-ins once per process, so one test walks
 * the calls in order.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-mdpi")
public class GameSDKServiceTest extends PortalGameTest {

    private static final String PHONE = "13800138000";

    @Test
    public void initPaySubscribeAndExitThroughTheFramework() throws Exception {
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        HostGame.Calls calls = HostGame.play(game, portal, PHONE);
        assertTrue(calls.frameworkInit);
        assertEquals(ResultCode.SUCCESS, calls.init.getCode());
        // a wrong SMS code is told with the tries left; the code sent then goes on to the charge
        assertEquals("Wrong code, 2 tries left", calls.payWrongCode);
        assertEquals("Wrong code, 2 tries left", calls.subscribeWrongCode);
        // the billing stand-in answers unpaid: the charge fails as a server failure
        assertEquals(ResultCode.PAY_FAIL_SERVER, calls.pay.getCode());
        assertEquals("600000000001001", calls.pay.getPropertyId());
        assertEquals(0x3004, calls.subscribe.getCode());
        assertEquals(BillingSDK.STATUS_UNPAID, calls.subscribe.getStatus());
        assertEquals(ResultCode.GAMESDK_EXIT, calls.exit.intValue());
        Map<String, String> last = portal.reports().get(portal.reports().size() - 1);
        assertEquals("E0005", last.get("eventId"));
    }
}

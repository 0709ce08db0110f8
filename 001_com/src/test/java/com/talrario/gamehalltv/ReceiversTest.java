package com.talrario.gamehalltv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.talrario.gamehalltv.manager.NetManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;

/** The broadcasts that the hall receives where its code registers or its manifest declares a receiver. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-mdpi")
public class ReceiversTest {
    private HallDriver driver;

    @Before
    public void setUp() throws Exception {
        SignInTest.freshProcess(RuntimeEnvironment.getApplication());
        driver = new HallDriver();
    }

    @After
    public void tearDown() {
        driver.stop();
    }

    @Test
    public void networkChangeIsReportedInTheRequests() throws Exception {
        MainActivity main = driver.startMain();
        assertNotNull(main);
        ConnectivityManager manager = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        Shadows.shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        main.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        driver.runFor(200);
        assertEquals("1", NetManager.getCacheNetworkType());

        Shadows.shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 13, true, NetworkInfo.State.CONNECTED));
        main.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        driver.runFor(200);
        assertEquals("0", NetManager.getCacheNetworkType());
    }
}

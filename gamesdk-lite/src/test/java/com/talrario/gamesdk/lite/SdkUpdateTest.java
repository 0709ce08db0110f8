package com.talrario.gamesdk.lite;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.elrotec.plugable.api.entity.InitResult;
import com.talrario.gamesdk.lite.example.HostGame;
import com.talrario.gamesdk.stub.PortalServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.Map;
import java.util.concurrent.Callable;

/**
 * The update check of the plug-in's init: a portal publishing the plug-in's own version offers
 * nothing; one publishing a newer version serves its file, which the plug-in downloads and
 * commits to the framework as the pending plug-in.
 */
@RunWith(RobolectricTestRunner.class)
public class SdkUpdateTest extends PortalGameTest {

    @Test
    public void newerPluginIsDownloadedAndCommittedTheSameVersionIsNot() throws Exception {
        HostGame.Calls calls = startGame();
        assertEquals("E0014_1", updateReport());
        final File pending = new File(RuntimeEnvironment.getApplication().getDir("odin", Context.MODE_PRIVATE), "pending");
        assertArrayEquals(new String[0], pending.list());

        portal.stop();
        portal = PortalServer.start(PortalServer.DEFAULT_PORT, "/portal/newer-plugin.xml");
        HostGame.Result<InitResult> init = new HostGame.Result<InitResult>();
        calls.sdk.initGameSDK(init);
        init.await();
        assertEquals("E0014_0", updateReport());
        HostGame.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return pending.list().length > 0;
            }
        });
        assertArrayEquals(new String[]{"odin_plugin_gamesdk_1x0x1.apk"}, pending.list());
    }

    /** Waits for the portal to receive the report of the update check; returns its event id. */
    private String updateReport() {
        final String[] eventId = new String[1];
        HostGame.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                for (Map<String, String> report : portal.reports()) {
                    String id = report.get("eventId");
                    if (id != null && id.startsWith("E0014")) {
                        eventId[0] = id;
                    }
                }
                return eventId[0] != null;
            }
        });
        return eventId[0];
    }
}

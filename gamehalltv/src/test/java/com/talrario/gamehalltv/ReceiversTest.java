package com.talrario.gamehalltv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.TextView;

import com.talrario.gamehalltv.manager.NetManager;
import com.talrario.gamehalltv.manager.SPManager;
import com.talrario.gamehalltv.manager.entity.ClientVersionInfo;
import com.talrario.gamehalltv.receicer.AppUpdateReceiver;
import com.talrario.gamehalltv.task.AppUpdateTask;
import com.talrario.gamehalltv.util.GsonUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

/** The broadcasts that the hall receives where its code registers or its manifest declares a receiver. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-mdpi")
public class ReceiversTest {
    private HallDriver driver;

    @Before
    public void setUp() throws Exception {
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

    @Test
    public void updaterBroadcastOffersTheDownloadedUpdateAndHandsItToTheInstaller() throws Exception {
        MainActivity main = driver.startMain();
        assertNotNull(main);
        // What the silent download leaves: the version's message, and its apk (the build's own package).
        ClientVersionInfo version = new ClientVersionInfo();
        version.setVersionCodeTwo("999");
        version.setBriefing("Faster start and new games");
        SPManager.setAppUpdateMsg(main, GsonUtilities.toString(version));
        File apk = new File(main.getFilesDir(), "migugame999.apk");
        Files.copy(Paths.get("target/gamehalltv.ap_"), apk.toPath());
        // The system updater tells the hall, as another app does: by the receiver's component.
        Intent update = new Intent().setComponent(new ComponentName(main, AppUpdateReceiver.class))
                .putExtra(AppUpdateTask.UpdateAppPath, apk.getPath());
        RuntimeEnvironment.getApplication().sendBroadcast(update);
        MinePagesTest.waitFor(driver, () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.btnDialogRecFirst) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Faster start and new games",
                ((TextView) dialog.findViewById(R.id.tvDialogRecContent)).getText().toString());

        // Its first button hands the apk to the installer through the FileProvider; the second closes it.
        dialog.findViewById(R.id.btnDialogRecFirst).performClick();
        Intent install = Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("content://com.talrario.gamehalltv.fileProvider/files/migugame999.apk", install.getData().toString());
        dialog.findViewById(R.id.btnDialogRecSecond).performClick();
        assertFalse(dialog.isShowing());

        // An apk that does not parse is deleted, and nothing is offered.
        Files.write(apk.toPath(), "not an apk".getBytes("UTF-8"));
        RuntimeEnvironment.getApplication().sendBroadcast(update);
        MinePagesTest.waitFor(driver, () -> !apk.exists());
        assertSame(dialog, ShadowDialog.getLatestDialog());
    }
}

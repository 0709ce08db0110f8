package com.talrario.gamehalltv.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.talrario.gamehalltv.util.DataCleanUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;

/** The download records the game manager lists, and the cloud-game stay times kept for the report. */
@RunWith(RobolectricTestRunner.class)
public class DataBaseManagerTest {

    @Before
    public void openDatabaseOfThisTest() throws Exception {
        Field helper = DataBaseOpenHelper.class.getDeclaredField("helper");
        helper.setAccessible(true);
        helper.set(null, null);
        DataBaseOpenHelper.createInstance(RuntimeEnvironment.getApplication());
    }

    @Test
    public void downloadedRecordsAreListedMarkedAndDeleted() {
        DataBaseOpenHelper.getInstance().execSQL("insert into t_downloaded(server_id,name,packageName,size,flag,isOnlineGame)"
                + " values (?,?,?,?,?,?)", new Object[] {"g1", "Game", "com.example.game", 2048, 0, "1"});
        DataBaseOpenHelper.getInstance().execSQL("insert into t_downloading(server_id,name,peripheralStr) values (?,?,?)",
                new Object[] {"g2", "Other", "pad,icon;"});

        List<Downloadedable> downloaded = DataBaseManager.getDownloadeds();
        assertEquals(1, downloaded.size());
        assertEquals("com.example.game", downloaded.get(0).getPackageName());
        assertEquals(2048, downloaded.get(0).getSize());
        assertTrue(downloaded.get(0).isOnlineGame());
        assertEquals("pad,icon;", DataBaseManager.getDownloadingList().get(0).getEverything());

        DataBaseManager.updateDownloadedFlag(downloaded.get(0), 2);
        assertEquals("2", DataBaseManager.getDownloadeds().get(0).getFlag());
        DataBaseManager.deleteDownloaded("g1");
        assertTrue(DataBaseManager.getDownloadeds().isEmpty());
    }

    @Test
    public void cloudStayTimeIsKeptPerGameAndStart() {
        assertFalse(DataBaseManager.getAppStaytimeCloudByID("app1", "1000"));
        DataBaseManager.insertAppStayTimeCloud("app1", "zone", "1000", "13900000000", "pass", "30");
        DataBaseManager.insertAppStayTimeCloud("app2", "zone", "1000", "13900000000", "pass", "5");
        assertTrue(DataBaseManager.getAppStaytimeCloudByID("app1", "1000"));

        DataBaseManager.updateAppStaytimeCloudByID("app1", "60", "1000");

        List<Map<String, String>> rows = DataBaseManager.getAllStayTimeCloud();
        assertEquals(2, rows.size());
        assertEquals("60", rows.get(0).get("staytime"));
        assertEquals("5", rows.get(1).get("staytime"));
        assertEquals("zone", rows.get(0).get("zoneid"));
    }

    @Test
    public void measuringTheCleanableFilesCountsEachFileThatNoDownloadNeeds() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        String save = DownloadTask.judgeSavePath(app);
        File dir = save.equals(app.getFilesDir().getAbsolutePath()) ? new File(save) : new File(save, "GameHallTV/Download");
        dir.mkdirs();
        DataBaseOpenHelper.getInstance().execSQL("insert into t_downloaded(server_id,name,packageName) values (?,?,?)",
                new Object[] {"g1", "Game", "com.example.game"});
        // The finished download's file is no APK, and a file has no extension: both count too.
        Files.write(new File(dir, "g1.apk").toPath(), new byte[50]);
        Files.write(new File(dir, "notes").toPath(), new byte[7]);
        // Each of two files is in turn the one still downloading, whichever the folder lists first.
        for (String[] ids : new String[][] {{"g2", "g3"}, {"g3", "g2"}}) {
            DataBaseOpenHelper.getInstance().execSQL("delete from t_downloading");
            DataBaseOpenHelper.getInstance().execSQL("insert into t_downloading(server_id,name) values (?,?)", new Object[] {ids[0], "Other"});
            Files.write(new File(dir, ids[0] + ".apk").toPath(), new byte[100]);
            Files.write(new File(dir, ids[1] + ".apk").toPath(), new byte[300]);
            DataCleanUtil.fileSize = 0;
            DataCleanUtil.caculateFileSize(app);
            assertEquals(357, DataCleanUtil.fileSize);
        }
        // With no finished download left, the clean keeps the one still downloading.
        DataBaseOpenHelper.getInstance().execSQL("delete from t_downloaded");
        DataCleanUtil.fileSize = 0;
        DataCleanUtil.caculateFileSize(app);
        assertEquals(357, DataCleanUtil.fileSize);
        DataCleanUtil.cleanNoUsefulFiles(app);
        assertTrue(new File(dir, "g3.apk").exists());
        assertFalse(new File(dir, "g2.apk").exists());
    }
}

package com.talrario.gamehalltv.util.gameDownload;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.talrario.gamehalltv.MyApplication;
import com.talrario.gamehalltv.util.gameDownload.callback.DownloadManager;
import com.talrario.gamehalltv.util.gameDownload.config.ManagerConfig;

/**
 * Keeps the process alive while games download and hands out the one download manager.
 */
public class DownloadService extends Service {

    public static DownloadManager getDownloadManager() {
        return DownloadManagerImpl.getInstance(MyApplication.getInstance(), new ManagerConfig());
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        getDownloadManager();
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        getDownloadManager().onDestroy();
        super.onDestroy();
    }
}

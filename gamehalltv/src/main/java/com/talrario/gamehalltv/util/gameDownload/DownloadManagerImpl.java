package com.talrario.gamehalltv.util.gameDownload;

import android.content.Context;

import com.talrario.gamehalltv.util.gameDownload.callback.DownloadManager;
import com.talrario.gamehalltv.util.gameDownload.config.ManagerConfig;
import com.talrario.gamehalltv.util.gameDownload.core.DownloadResponse;
import com.talrario.gamehalltv.util.gameDownload.core.DownloadResponseImpl;
import com.talrario.gamehalltv.util.gameDownload.core.task.DownloadTaskImpl;
import com.talrario.gamehalltv.util.gameDownload.db.DefaultDownloadDBController;
import com.talrario.gamehalltv.util.gameDownload.db.DownloadDBController;
import com.talrario.gamehalltv.util.gameDownload.domain.DownloadInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs the game downloads: as many at once as the config allows, the others wait in the order they
 * came. Every change of state goes through the DownloadResponse, which stores it and tells the
 * screens.
 */
public class DownloadManagerImpl implements DownloadManager, DownloadTaskImpl.Listener {

    private static DownloadManagerImpl instance;

    private final ManagerConfig config;
    private final DownloadDBController dbController;
    private final DownloadResponse response;
    private final ExecutorService executor;
    /** The unfinished downloads, and the finished ones that were asked for, by id. */
    private final Map<Long, DownloadInfo> downloads = new LinkedHashMap<Long, DownloadInfo>();
    private final Map<Long, DownloadTaskImpl> running = new LinkedHashMap<Long, DownloadTaskImpl>();

    public static synchronized DownloadManagerImpl getInstance(Context context, ManagerConfig config) {
        if (instance == null) {
            Context app = context.getApplicationContext() == null ? context : context.getApplicationContext();
            DownloadDBController db = new DefaultDownloadDBController(app);
            instance = new DownloadManagerImpl(config, db, new DownloadResponseImpl(app, db));
        }
        return instance;
    }

    DownloadManagerImpl(ManagerConfig config, DownloadDBController dbController, DownloadResponse response) {
        this.config = config == null ? new ManagerConfig() : config;
        this.dbController = dbController;
        this.response = response;
        this.executor = Executors.newFixedThreadPool(this.config.getDownloadThread());
        // Downloads that were running when the app stopped go on only when asked to.
        dbController.pauseAllDownloading();
        for (DownloadInfo info : dbController.findAllDownloading()) {
            downloads.put(info.getId(), info);
        }
    }

    @Override
    public synchronized void download(DownloadInfo downloadInfo) {
        downloads.put(downloadInfo.getId(), downloadInfo);
        DownloadTaskImpl task = running.remove(downloadInfo.getId());
        if (task != null) {
            task.stop();
        }
        schedule(downloadInfo);
    }

    @Override
    public synchronized void resume(DownloadInfo downloadInfo) {
        if (downloadInfo == null) {
            return;
        }
        downloads.put(downloadInfo.getId(), downloadInfo);
        if (!running.containsKey(downloadInfo.getId())) {
            schedule(downloadInfo);
        }
    }

    @Override
    public synchronized void pause(DownloadInfo downloadInfo) {
        if (downloadInfo == null) {
            return;
        }
        DownloadTaskImpl task = running.remove(downloadInfo.getId());
        if (task != null) {
            task.stop();
        }
        if (downloadInfo.getStatus() != DownloadInfo.STATUS_COMPLETED) {
            downloadInfo.setStatus(DownloadInfo.STATUS_PAUSED);
            response.onStatusChanged(downloadInfo);
        }
        startWaiting();
    }

    /** Stops and forgets the download and deletes its file. */
    @Override
    public synchronized void remove(DownloadInfo downloadInfo) {
        if (downloadInfo == null) {
            return;
        }
        forget(downloadInfo);
        downloadInfo.setStatus(DownloadInfo.STATUS_REMOVED);
        response.onStatusChanged(downloadInfo);
        new File(downloadInfo.getPath()).delete();
        startWaiting();
    }

    /** Stops and forgets a download that went wrong; the caller deals with its file. */
    @Override
    public synchronized void errorRemove(DownloadInfo downloadInfo) {
        if (downloadInfo == null) {
            return;
        }
        forget(downloadInfo);
        startWaiting();
    }

    @Override
    public synchronized void pauseAll() {
        for (DownloadInfo info : new ArrayList<DownloadInfo>(downloads.values())) {
            if (info.isActive()) {
                DownloadTaskImpl task = running.remove(info.getId());
                if (task != null) {
                    task.stop();
                }
                info.setStatus(DownloadInfo.STATUS_PAUSED);
                response.onStatusChanged(info);
            }
        }
    }

    @Override
    public synchronized void onDestroy() {
        pauseAll();
    }

    @Override
    public synchronized DownloadInfo getDownloadById(long id) {
        DownloadInfo info = downloads.get(id);
        if (info == null) {
            info = dbController.findDownloadedInfoById(id);
            if (info != null) {
                downloads.put(id, info);
            }
        }
        return info;
    }

    /** The downloads that are not finished, in the order they came. */
    public synchronized List<DownloadInfo> findAllDownloading() {
        List<DownloadInfo> list = new ArrayList<DownloadInfo>();
        for (DownloadInfo info : downloads.values()) {
            if (info.getStatus() != DownloadInfo.STATUS_COMPLETED) {
                list.add(info);
            }
        }
        return list;
    }

    @Override
    public synchronized void onTaskEnd(DownloadTaskImpl task, DownloadInfo downloadInfo) {
        // A paused task may end after the download was started again by a new one.
        if (running.get(downloadInfo.getId()) == task) {
            running.remove(downloadInfo.getId());
        }
        startWaiting();
    }

    private void forget(DownloadInfo downloadInfo) {
        DownloadTaskImpl task = running.remove(downloadInfo.getId());
        if (task != null) {
            task.stop();
        }
        downloads.remove(downloadInfo.getId());
        dbController.delete(downloadInfo);
    }

    private void schedule(DownloadInfo downloadInfo) {
        if (running.size() < config.getDownloadThread()) {
            start(downloadInfo);
        } else {
            downloadInfo.setStatus(DownloadInfo.STATUS_WAIT);
            response.onStatusChanged(downloadInfo);
        }
    }

    private void start(DownloadInfo downloadInfo) {
        downloadInfo.setStatus(DownloadInfo.STATUS_PREPARE_DOWNLOAD);
        DownloadTaskImpl task = new DownloadTaskImpl(executor, downloadInfo, response, config, this);
        running.put(downloadInfo.getId(), task);
        task.start();
    }

    private void startWaiting() {
        for (DownloadInfo info : downloads.values()) {
            if (running.size() >= config.getDownloadThread()) {
                return;
            }
            if (info.getStatus() == DownloadInfo.STATUS_WAIT && !running.containsKey(info.getId())) {
                start(info);
            }
        }
    }
}

package com.talrario.gamehalltv.manager;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.talrario.gamehalltv.MyApplication;
import com.talrario.gamehalltv.Utilities;
import com.talrario.gamehalltv.event.DownloadGameEvent;
import com.talrario.gamehalltv.manager.entity.DownInfo;
import com.talrario.gamehalltv.manager.entity.GameInfosDetail;
import com.talrario.gamehalltv.util.AppUtils;
import com.talrario.gamehalltv.util.LogPrint;
import com.talrario.gamehalltv.util.gameDownload.DownloadService;
import com.talrario.gamehalltv.util.gameDownload.callback.DownloadManager;
import com.talrario.gamehalltv.util.gameDownload.domain.DownloadInfo;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * The download of one game as the older screens see it: started with download, then asked for by
 * checkStatus, which gives this task while it runs or stops, a Downloadedable once the file is
 * there, the package name once the game is installed and current, "" when it needs an update, and
 * null when nothing was done. The work runs in the game download manager; its changes are
 * broadcast with the game id (STATE_CHANGED, PROGRESS_CHANGED, DOWNLOADED_CHANGED).
 */
public class DownloadTask {

    /** getState: the download runs or waits for its turn. */
    public static final int STATE_RUNNING = 1;
    /** getState: the download is paused. */
    public static final int STATE_PAUSED = 2;
    /** getState: the download failed and can be tried again. */
    public static final int STATE_FAILED = 5;

    public static final String ACTION_STATE_CHANGED = "android.intent.action.STATE_CHANGED";
    public static final String ACTION_PROGRESS_CHANGED = "android.intent.action.PROGRESS_CHANGED";
    public static final String ACTION_PROGRESS_CHANGED_DETAIL = "android.intent.action.PROGRESS_CHANGED_DETAIL";
    public static final String ACTION_DOWNLOADED_CHANGED = "android.intent.action.DOWNLOADED_CHANGED";

    /** Told whether a download could be started. */
    public interface DownloadCallBack {
        void onSuccess();

        void onCancel();
    }

    private static final Map<String, DownloadTask> TASKS = new HashMap<String, DownloadTask>();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final EventRelay EVENTS = new EventRelay();
    private static boolean registered;

    private final Downloadable downloadable;
    private DownloadInfo downloadInfo;
    private int lastStatus = -1;

    private DownloadTask(Downloadable downloadable, DownloadInfo downloadInfo) {
        this.downloadable = downloadable;
        this.downloadInfo = downloadInfo;
    }

    public Downloadable getDownloadable() {
        return downloadable;
    }

    /** STATE_RUNNING, STATE_PAUSED or STATE_FAILED. */
    public int getState() {
        switch (downloadInfo.getStatus()) {
            case DownloadInfo.STATUS_PREPARE_DOWNLOAD:
            case DownloadInfo.STATUS_DOWNLOADING:
            case DownloadInfo.STATUS_WAIT:
                return STATE_RUNNING;
            case DownloadInfo.STATUS_ERROR:
                return STATE_FAILED;
            default:
                return STATE_PAUSED;
        }
    }

    /** The share of the file that has arrived, 0 to 100. */
    public int getProgress() {
        long size = downloadInfo.getSize();
        return size <= 0 ? 0 : (int) (downloadInfo.getProgress() * 100 / size);
    }

    public boolean pause() {
        manager().pause(downloadInfo);
        return true;
    }

    public boolean resume() {
        manager().resume(downloadInfo);
        return true;
    }

    /** Starts the download again from the beginning. */
    public boolean retry() {
        DownloadManager manager = manager();
        manager.remove(downloadInfo);
        downloadInfo = newInfo(downloadInfo.getId() + "", downloadInfo.getUri(), downloadInfo.getPath());
        manager.download(downloadInfo);
        return true;
    }

    // ---------------------------------------------------------------- static side

    private static DownloadManager manager() {
        synchronized (DownloadTask.class) {
            if (!registered) {
                EventBus.getDefault().register(EVENTS);
                registered = true;
            }
        }
        return DownloadService.getDownloadManager();
    }

    /**
     * Starts the download of the game; a game without its address asks the server for it first.
     * The callback is told on the main thread whether it started.
     */
    public static void download(final Context context, final Downloadable game, final DownloadCallBack callBack) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String url = game.getDownloadUrl();
                try {
                    if (TextUtils.isEmpty(url) && game instanceof GameInfosDetail) {
                        DownInfo info = NetManager.checkDownloading((GameInfosDetail) game);
                        if (info != null && info.isSuccess() && info.getResultData() != null) {
                            url = info.getResultData().getDownloadURL();
                        }
                    }
                } catch (Exception e) {
                    LogPrint.e("DownloadTask", "download url " + e);
                }
                final boolean started = !TextUtils.isEmpty(url) && start(context, game, url);
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callBack != null) {
                            if (started) {
                                callBack.onSuccess();
                            } else {
                                callBack.onCancel();
                            }
                        }
                    }
                });
            }
        }).start();
    }

    private static boolean start(Context context, Downloadable game, String url) {
        String path = judgeSavePath(context) + File.separator + game.getId() + ".apk";
        DownloadManager manager = manager();
        DownloadInfo old = manager.getDownloadById(Utilities.string2Long(game.getId()));
        if (old != null) {
            manager.remove(old);
        }
        DownloadInfo info = newInfo(game.getId(), url, path);
        synchronized (TASKS) {
            TASKS.put(game.getId(), new DownloadTask(game, info));
        }
        manager.download(info);
        return true;
    }

    private static DownloadInfo newInfo(String id, String url, String path) {
        return new DownloadInfo.Builder().setId(id).setUrl(url).setPath(path)
                .setCreateAt(System.currentTimeMillis()).build();
    }

    /** The task of the game id while one exists. */
    public static DownloadTask getDownloadTask(String id) {
        synchronized (TASKS) {
            return TASKS.get(id);
        }
    }

    public static Object checkStatus(Context context, String id, String packageName) {
        return checkStatus(context, id, packageName, null);
    }

    /** See the class comment for what comes back. */
    public static Object checkStatus(Context context, String id, String packageName, String versionCode) {
        boolean installed = !TextUtils.isEmpty(packageName) && AppUtils.checkApkExist(context, packageName);
        boolean needUpdate = installed && versionCode != null && AppUtils.newNeedUpdate(packageName, versionCode);
        DownloadTask task = getDownloadTask(id);
        DownloadInfo info = task != null ? task.downloadInfo
                : manager().getDownloadById(Utilities.string2Long(id));
        if (info != null && info.getStatus() == DownloadInfo.STATUS_COMPLETED) {
            if ((!installed || needUpdate) && new File(info.getPath()).exists()) {
                return new DownloadedApp(id, packageName, task == null ? null : task.downloadable, info);
            }
        } else if (task != null && info.getStatus() != DownloadInfo.STATUS_REMOVED) {
            return task;
        }
        if (installed) {
            return needUpdate ? "" : packageName;
        }
        return null;
    }

    /** Starts the installed game. */
    public static void open(Context context, String packageName) {
        AppUtils.openApp(context, packageName);
    }

    public static void installApk(Context context, String path, boolean showToast, String packageName, String id) {
        AppUtils.installApk(context, path, showToast, packageName, id);
    }

    /** Installs without asking, where the box allows it. */
    public static void autoInstall(Context context, String path) {
        AppUtils.autoInstall(context, path);
    }

    /** The folder downloads are saved in; the app's own files when no other can be had. */
    public static String judgeSavePath(Context context) {
        try {
            return AppUtils.judgeSavePath(context);
        } catch (Exception e) {
            return context.getFilesDir().getAbsolutePath();
        }
    }

    /** Stops and forgets the download of the game and deletes its file. */
    public static void deleteDownloadable(Context context, Downloadable game) {
        if (game == null) {
            return;
        }
        DownloadTask task;
        synchronized (TASKS) {
            task = TASKS.remove(game.getId());
        }
        if (task != null) {
            manager().remove(task.downloadInfo);
        } else {
            DownloadInfo info = manager().getDownloadById(Utilities.string2Long(game.getId()));
            if (info != null) {
                manager().remove(info);
            }
        }
    }

    /** Deletes the downloaded file of a game that was never installed. */
    public static void deleteNotInstalledApp(String id) {
        DownloadManager manager = manager();
        DownloadInfo info = manager.getDownloadById(Utilities.string2Long(id));
        synchronized (TASKS) {
            TASKS.remove(id);
        }
        if (info != null) {
            manager.remove(info);
        }
    }

    public static void pauseAll() {
        manager().pauseAll();
    }

    /** Turns the changes of the download manager into the broadcasts of the older screens. */
    static void onDownloadEvent(DownloadGameEvent event) {
        String id = String.valueOf(event.id);
        DownloadTask task = getDownloadTask(id);
        Context context = MyApplication.getInstance();
        if (task == null || context == null) {
            return;
        }
        if (event.status != task.lastStatus) {
            task.lastStatus = event.status;
            Intent state = new Intent(ACTION_STATE_CHANGED);
            state.putExtra("android.intent.extra.STATE_ID", id);
            context.sendBroadcast(state);
            if (event.status == DownloadInfo.STATUS_COMPLETED) {
                Intent done = new Intent(ACTION_DOWNLOADED_CHANGED);
                done.putExtra("android.intent.extra.DOWNLOADED_ADD_OR_DELETE", "ADD");
                done.putExtra("android.intent.extra.DOWNLOADED_DOWNLOADEDABLE",
                        new DownloadedApp(id, null, task.downloadable, task.downloadInfo));
                context.sendBroadcast(done);
            }
        }
        if (event.status == DownloadInfo.STATUS_DOWNLOADING) {
            for (String action : new String[] {ACTION_PROGRESS_CHANGED, ACTION_PROGRESS_CHANGED_DETAIL}) {
                Intent progress = new Intent(action);
                progress.putExtra("android.intent.extra.PROGRESS_ID", id);
                context.sendBroadcast(progress);
            }
        }
    }

    /** Hands the events of the download manager to onDownloadEvent. */
    public static class EventRelay {
        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onEvent(DownloadGameEvent event) {
            onDownloadEvent(event);
        }
    }

    /** A finished download waiting to be installed. */
    static class DownloadedApp extends Downloadedable {

        private final String id;
        private final String packageName;
        private final Downloadable game;
        private final String path;
        private final long size;
        private final String url;

        DownloadedApp(String id, String packageName, Downloadable game, DownloadInfo info) {
            super(false);
            this.id = id;
            this.packageName = packageName;
            this.game = game;
            this.path = info.getPath();
            this.size = info.getSize();
            this.url = info.getUri();
        }

        @Override
        public String getId() {
            return id;
        }

        @Override
        public String getName() {
            return game == null ? "" : game.getName();
        }

        @Override
        public String getPackageName() {
            return packageName;
        }

        @Override
        public String getLogoSrc() {
            return game == null ? null : game.getLogoSrc();
        }

        @Override
        public String getPath() {
            return path;
        }

        @Override
        public String getFlag() {
            return "";
        }

        @Override
        public boolean isOnlineGame() {
            return game != null && game.isOnlineGame();
        }

        @Override
        public long getSize() {
            return size;
        }

        @Override
        public String getDownloadUrl() {
            return url;
        }

        @Override
        public String getDetailUrl() {
            return game == null ? null : game.getDetailUrl();
        }

        @Override
        public String getForumUrl() {
            return game == null ? null : game.getForumUrl();
        }

        @Override
        public String getMonthType() {
            return game == null ? null : game.getPackageMonthlyType();
        }

        @Override
        public String getVersionCode() {
            return game == null ? null : game.getVersionCode();
        }

        @Override
        public String getPackageId() {
            return game == null ? null : game.getPackageId();
        }

        @Override
        public String getTollgate() {
            return game == null ? null : game.getTollgate();
        }
    }
}

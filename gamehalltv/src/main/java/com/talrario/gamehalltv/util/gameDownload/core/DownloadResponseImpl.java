/*
 * Receives status updates from the download engine. Each update is saved to the download database
 * with its per-thread records unless its status is 7, then replayed on the main thread through a
 * Handler. The handler reacts by status code: 5 tries to install the APK, 2 checks progress
 * against size, and 6 discards the task and its file. It then posts a DownloadGameEvent; after an
 * install, whether that event is posted depends on the app channel. Errors go to the monitor log
 * and, when a config is given, the task is paused through the DownloadManagerImpl singleton.
 */
package com.talrario.gamehalltv.util.gameDownload.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.talrario.gamehalltv.MyApplication;
import com.talrario.gamehalltv.Utilities;
import com.talrario.gamehalltv.event.DownloadGameEvent;
import com.talrario.gamehalltv.manager.entity.GameInfosDetail;
import com.talrario.gamehalltv.task.MonitorLogUpload;
import com.talrario.gamehalltv.util.AidlUtil;
import com.talrario.gamehalltv.util.AppUtils;
import com.talrario.gamehalltv.util.FileUtils;
import com.talrario.gamehalltv.util.LogPrint;
import com.talrario.gamehalltv.util.ProvinceInstallUtil;
import com.talrario.gamehalltv.util.gameDownload.DownloadManagerImpl;
import com.talrario.gamehalltv.util.gameDownload.GameDownloadInfo;
import com.talrario.gamehalltv.util.gameDownload.GameDownloadUtils;
import com.talrario.gamehalltv.util.gameDownload.config.ManagerConfig;
import com.talrario.gamehalltv.util.gameDownload.db.DownloadDBController;
import com.talrario.gamehalltv.util.gameDownload.domain.DownloadInfo;
import com.talrario.gamehalltv.util.gameDownload.domain.DownloadThreadInfo;
import com.talrario.gamehalltv.util.gameDownload.exception.DownloadException;

import org.greenrobot.eventbus.EventBus;

/**
 * 下载响应
 */
public class DownloadResponseImpl implements DownloadResponse {

    private Context context;
    private final DownloadDBController downloadDBController;
    /**
     * Bound to the main looper, so every reaction below runs on the UI thread, whichever thread
     * calls onStatusChanged.
     */
    private final Handler handler;

    public DownloadResponseImpl(Context context,DownloadDBController downloadDBController) {
        this.context = context;
        this.downloadDBController = downloadDBController;

        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                DownloadInfo downloadInfo = (DownloadInfo) msg.obj;
                // Set only when status 5 starts an install. It decides below how the event is
                // posted.
                boolean isInstall = false;
                switch (downloadInfo.getStatus()) {
                    case 5: {
                        // Status 5 installs only when the task has saved game detail and the file
                        // is an installable APK. If the package is already present, the install
                        // needs the file to exist and newNeedUpdate to return true for the package
                        // and versionCode. If the package is absent, the file only needs to exist.
                        // The third argument to installApk is the negation of isAutoUpdate.
                        GameDownloadInfo downloadGame = GameDownloadUtils.getDownloadGame(downloadInfo.getId() + "");
                        if (!Utilities.isNull(downloadGame)) {
                            GameInfosDetail gameInfo = downloadGame.getGameInfo();
                            if (!Utilities.isNull(gameInfo) && !Utilities.isNull(downloadInfo)) {

                                String path = downloadInfo.getPath();
                                if (AppUtils.isApkCanInstall(context, path)) {
                                    if (AppUtils.checkApkExist(context, gameInfo.getPackageName())) {
                                        if (FileUtils.isFileExist(path)
                                                && AppUtils.newNeedUpdate(gameInfo.getPackageName(),
                                                    gameInfo.getVersionCode())) {
                                            AppUtils.installApk(context, path,
                                                    !downloadInfo.isAutoUpdate(), gameInfo.getPackageName(),
                                                    gameInfo.getId());
                                            isInstall = true;
                                        }
                                    } else {
                                        if (FileUtils.isFileExist(path)) {
                                            AppUtils.installApk(context, path,
                                                    !downloadInfo.isAutoUpdate(), gameInfo.getPackageName(),
                                                    gameInfo.getId());
                                            isInstall = true;
                                        }

                                    }
                                } else {
                                    // A file that cannot be installed is discarded: this task's
                                    // queued messages are dropped, the task is error-removed and
                                    // its file is deleted.
                                    DownloadResponseImpl.this.handler.removeMessages((downloadInfo.getId()+"").hashCode());
                                    GameDownloadUtils.errorRemove(context,downloadInfo.getId()+"");
                                    FileUtils.deleteFile(downloadInfo.getPath(),null);
                                }

                            }
                        }
                        break;
                    }
                    case 2: {
                        // 检测是否下载完毕
                        double progress = downloadInfo.getProgress() / 1024f / 1024f;
                        double size = downloadInfo.getSize() / 1024f / 1024f;
                        if (size > 0) {
                            // Both values were scaled by the same 1024*1024, so value is a plain
                            // percentage. For example, 5 MiB of 10 MiB gives 50. A size of zero or
                            // less skips these checks entirely.
                            double value = progress / size * 100;
                            GameDownloadInfo GameInfo = GameDownloadUtils.getDownloadGame(downloadInfo.getId() + "");
                            // Progress above 100 percent, for a task with saved game detail,
                            // discards the task and its file.
                            if (value > 100 && !Utilities.isNull(GameInfo)) {
                                DownloadResponseImpl.this.handler.removeMessages((downloadInfo.getId()+"").hashCode());
                                GameDownloadUtils.errorRemove(context,downloadInfo.getId()+"");
                                FileUtils.deleteFile(downloadInfo.getPath(), null);
                            }
                            final String path = downloadInfo.getPath();
                            // Below 100 percent, a file that already checks as installable is
                            // marked status 5, with its progress set to the size. The event posted
                            // below carries these new values, but the install branch does not run
                            // for this message. Exactly 100 triggers neither branch.
                            if(value < 100) {
                                if (AppUtils.isApkCanInstall(context, path)) {
                                    downloadInfo.setStatus(5);
                                    downloadInfo.setProgress(downloadInfo.getSize());
                                }
                            }
                        }
                        break;
                    }
                    case 6:
                        // Status 6 discards the task the same way: queued messages, the manager
                        // entry and the file all go.
                        DownloadResponseImpl.this.handler.removeMessages((downloadInfo.getId()+"").hashCode());
                        GameDownloadUtils.errorRemove(context,downloadInfo.getId()+"");
                        FileUtils.deleteFile(downloadInfo.getPath(), null);
                        break;
                    default:
                        break;
                }
                // When no install was started, every status posts the event.
                if (!isInstall) {
                    DownloadGameEvent event = new DownloadGameEvent();
                    event.id = downloadInfo.getId();
                    event.status = downloadInfo.getStatus();
                    event.progress = downloadInfo.getProgress();
                    event.size = downloadInfo.getSize();
                    event.downloadInfo = downloadInfo;
                    EventBus.getDefault().post(event);

                } else {
                    // After an install, the JiangSu and AnHui channels post nothing. The two box
                    // channels post only while AidlUtil reports not bound, and every other channel
                    // posts as usual.
                    switch (ProvinceInstallUtil.getChannel(MyApplication.getInstance())) {
                        case JiangSu:
                        case AnHui:
                            break;
                        case MIGU_BOX:
                        case MIGU_BOX_LAUNCHER: {
                            boolean mIsBinded = AidlUtil.getMiguBoxBindedState();
                            if (!mIsBinded) {
                                DownloadGameEvent event = new DownloadGameEvent();
                                event.id = downloadInfo.getId();
                                event.status = downloadInfo.getStatus();
                                event.progress = downloadInfo.getProgress();
                                event.size = downloadInfo.getSize();
                                event.downloadInfo = downloadInfo;
                                EventBus.getDefault().post(event);
                            }
                            break;
                        }
                        default: {
                            DownloadGameEvent event = new DownloadGameEvent();
                            event.id = downloadInfo.getId();
                            event.status = downloadInfo.getStatus();
                            event.progress = downloadInfo.getProgress();
                            event.size = downloadInfo.getSize();
                            event.downloadInfo = downloadInfo;
                            EventBus.getDefault().post(event);
                            break;
                        }
                    }
                }
            }
        };
    }

    /**
     * 状态改变
     */
    @Override
    public void onStatusChanged(DownloadInfo downloadInfo) {
        // Updates with status 7 are not written to the database but still reach the handler. The
        // thread records are saved after the task itself.
        if (downloadInfo.getStatus() != 7) {
            downloadDBController.createOrUpdate(downloadInfo);
            if (downloadInfo.getDownloadThreadInfos() != null) {
                for (DownloadThreadInfo info : downloadInfo.getDownloadThreadInfos()) {
                    downloadDBController.createOrUpdate(info);
                }
            }
        }

        // The message code is the hash of the id string; for example, id 42 gives "42".hashCode()
        // = 1662. The removeMessages calls in the handler rebuild the same code to drop updates
        // still queued for that task.
        Message message = handler.obtainMessage((downloadInfo.getId()+"").hashCode());
        message.obj = downloadInfo;
        message.sendToTarget();
        LogPrint.d("DownloadResponseImpl", "progress:" + downloadInfo.getProgress() + ",size:" + downloadInfo.getSize());
    }

    /**
     * 错误处理
     */
    @Override
    public void handleException(DownloadException downloadException, DownloadInfo downloadInfo, ManagerConfig config) {

        // The error code and the exception text go to the monitor log first, even when no config
        // is given.
        MonitorLogUpload.getSingleTon()
                .addMonitorLog(MonitorLogUpload.TYPE_DOWN + "^errorCode" + downloadException.getCode()
                        + "message:" + downloadException.toString() + "^;");
        LogPrint.d("handleException", "errorcode:" + downloadException.getCode() + "----" + downloadException.toString());

        // Without a config, no pause is requested. With one, the manager singleton obtained from
        // the context and config pauses this task.
        if (config == null) return;
        DownloadManagerImpl
                .getInstance(context, config)
                .pause(downloadInfo);
    }
}

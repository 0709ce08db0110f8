/*
 * Turns a game detail into a running download. queryDownloadUrlAndReport asks the server for a
 * download URL off the main thread, then resumes or recreates the task and posts a
 * StartGameDownloadEvent. start and reStart save the game detail as JSON in shared preferences
 * under the task id before they hand the task to the DownloadManager held by DownloadService.
 * getDownloadGame later joins that saved JSON with the live task. createDownload builds the target
 * APK path inside a fixed download subfolder and refuses any path that escapes it. The remaining
 * methods pause, error-remove or pause all tasks through the same manager.
 */
package com.talrario.gamehalltv.util.gameDownload;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import cn.emagsoftware.ui.ToastManager;
import cn.emagsoftware.util.AsyncWeakTask;

import com.alibaba.fastjson.JSONObject;
import com.talrario.gamehalltv.R;
import com.talrario.gamehalltv.Utilities;
import com.talrario.gamehalltv.event.StartGameDownloadEvent;
import com.talrario.gamehalltv.manager.NetManager;
import com.talrario.gamehalltv.manager.entity.DownInfo;
import com.talrario.gamehalltv.manager.entity.GameInfosDetail;
import com.talrario.gamehalltv.util.FileUtils;
import com.talrario.gamehalltv.util.GsonUtilities;
import com.talrario.gamehalltv.util.SPUtils;
import com.talrario.gamehalltv.util.gameDownload.callback.DownloadManager;
import com.talrario.gamehalltv.util.gameDownload.domain.DownloadInfo;

import java.io.File;
import java.io.IOException;

import org.greenrobot.eventbus.EventBus;

public class GameDownloadUtils {


    /**
     * Runs NetManager.checkDownloading in the background and handles the reply when it completes.
     * A null reply does nothing. A failed reply, or one without result data, shows the same long
     * toast. Only a usable reply starts the download (isRestart false) or restarts it (isRestart
     * true), and then posts the event carrying the game's serviceId. Any exception thrown while
     * creating or launching the task is swallowed.
     */
    public static void queryDownloadUrlAndReport(final Context context, final GameInfosDetail gameDetail,
                                                 final boolean isRestart) {
        try {
            new AsyncWeakTask<Object, Object, Object>() {
                @Override
                protected Object doInBackgroundImpl(Object... params) throws Exception {
                    return NetManager.checkDownloading(gameDetail);
                }

                @Override
                protected void onPostExecute(Object[] params, Object result) {
                    super.onPostExecute(params, result);
                    if (result != null) {
                        DownInfo checkDownloadInfo = (DownInfo) result;
                        boolean isSuccess = checkDownloadInfo.isSuccess();
                        if (!isSuccess) {
                            ToastManager.showLong(context,
                                    context.getResources().getString(R.string.download_task_failure2));
                        } else if (checkDownloadInfo.getResultData() == null) {
                            ToastManager.showLong(context,
                                    context.getResources().getString(R.string.download_task_failure2));
                        } else {
                            String downloadTips = "";
                            if (isRestart) {
                                checkAndRestartDownload(context, gameDetail.getId(),
                                        checkDownloadInfo.getResultData().getDownloadURL(), gameDetail,
                                        downloadTips);
                            } else {
                                checkAndStartDownload(context, gameDetail.getId(),
                                        checkDownloadInfo.getResultData().getDownloadURL(), gameDetail,
                                        downloadTips);
                            }
                            // Posted only on the success path, after start or reStart has been
                            // called.
                            StartGameDownloadEvent event = new StartGameDownloadEvent();
                            event.serviceId = gameDetail.getServiceId();
                            EventBus.getDefault().post(event);
                        }
                    }
                }
            }.execute();
        } catch (Exception e) {
        }
    }

    /**
     * Public entry that starts or resumes the task for downLoadId by delegating to start.
     */
    public static void checkAndStartDownload(Context context, String downLoadId, String url ,GameInfosDetail
            gameInfo, String fileSize) {
        start(downLoadId, url, gameInfo);
    }

    /**
     * Public entry that replaces any task for downLoadId with a new one by delegating to reStart.
     */
    public static void checkAndRestartDownload(Context context, String downLoadId, String url , GameInfosDetail
            gameInfo, String fileSize) {
        reStart(downLoadId, url, gameInfo);
    }



    /**
     * 开始下载:创建或继续下载 *
     */
    private static void start(String id, String url , GameInfosDetail gameInfo) {
        // The package name stays empty when gameInfo is null, and createDownload then names the
        // file after the id.
        String packageName = "";
        if (gameInfo != null) {
            packageName = gameInfo.getPackageName();
            String gameInfoString = GsonUtilities.getGson().toJson(gameInfo);
            // getDownloadGame parses back the JSON stored under the id. The history entry is keyed
            // by package name instead, so a later download of the same package overwrites it.
            SPUtils.putShareValue("game_download", id, gameInfoString);
            SPUtils.putShareValue("game_download_history", gameInfo.getPackageName(), gameInfoString);
        }

        DownloadManager downloadManager = DownloadService.getDownloadManager();
        DownloadInfo downloadInfo = downloadManager.getDownloadById(Utilities.string2Long(id));


        // With no existing task, a fresh one is built. Otherwise the freshly queried URL replaces
        // the stored one before the task resumes, so a resumed task uses the latest link.
        if (downloadInfo == null) {
            createDownload(downloadManager, packageName, id, url);
        } else {
            downloadInfo.setUri(url);
            downloadManager.resume(downloadInfo);
        }
    }

    /**
     * 重新下载:移除已有任务后重新创建 *
     */
    private static void reStart(String id, String url , GameInfosDetail gameInfo) {
        DownloadManager downloadManager = DownloadService.getDownloadManager();
        DownloadInfo downloadInfo = downloadManager.getDownloadById(Utilities.string2Long(id));

        // Any existing task is removed before a new one is created under the same id.
        if (downloadInfo != null) {
            downloadManager.remove(downloadInfo);
        }
        String packageName = "";
        if (gameInfo != null) {
            packageName = gameInfo.getPackageName();
            String gameInfoString = GsonUtilities.getGson().toJson(gameInfo);
            SPUtils.putShareValue("game_download", id, gameInfoString);
            SPUtils.putShareValue("game_download_history", gameInfo.getPackageName(), gameInfoString);
        }

        // Unlike start, this always builds a new task, even when the lookup found one.
        createDownload(downloadManager, packageName, id, url);
    }

    /**
     * 创建下载任务 *
     */
    private static DownloadInfo createDownload(DownloadManager downloadManager, String packageName, String id,
                                               String url) {
        // Returns the built task, or null when the download directory is unavailable, the
        // subfolder cannot be created, or the target path would fall outside it.
        DownloadInfo downloadInfo = null;
        File dir = FileUtils.getDownLoadDir();
        if (dir != null) {
            // 创建下载目录
            File file = new File(dir,"migudownload");
            if (!file.exists()) {
                file.mkdirs();
            }
            // exists is checked again after mkdirs, so a failed creation ends in null rather than
            // a path in a missing folder.
            if (file.exists()) {
                String tempName = null;
                // The file is named after the package when one is known, and after the id
                // otherwise. For example, package a.b gives <subfolder>/a.b.apk, while an empty
                // package with id 42 gives <subfolder>/42.apk.
                if (!Utilities.isNull(packageName)) {
                    tempName = file.getAbsolutePath().concat("/").concat(packageName + ".apk");
                } else {
                    tempName = file.getAbsolutePath().concat("/").concat(id + ".apk");
                }
                // A package name such as ../x would resolve outside the subfolder. isInsideDir
                // catches that, and no task is created.
                if (!isInsideDir(file, tempName)) {
                    return null;
                }
                // The chmod runs as a separate process that is not waited for. An IOException from
                // starting it is only printed, and the download still proceeds.
                String command = "chmod -R 755 " + file.getAbsolutePath();
                Runtime runtime = Runtime.getRuntime();
                try {
                    runtime.exec(command);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // Builds the task from the URL, the id as a string, the checked path and the
                // current time, then hands it to the manager.
                downloadInfo = new DownloadInfo.Builder().setUrl(url).setId("" + id).
                        setPath(tempName).setCreateAt(System.currentTimeMillis()).build();
                downloadManager.download(downloadInfo);
            }
        }
        return downloadInfo;
    }

    private static boolean isInsideDir(File dir, String path) {
        try {
            // Both paths are resolved canonically, so .. segments and links are followed before
            // the comparison.
            String base = dir.getCanonicalPath();
            String target = new File(path).getCanonicalPath();
            // The separator suffix makes the target count only when it is strictly inside the
            // folder. With base /d/s, /d/s/a.apk passes, while /d/s2/a.apk and /d/s itself fail.
            // Any IOException counts as outside.
            return target.startsWith(base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    public static void pause(Context context, String id) {
        DownloadManager downloadManager = DownloadService.getDownloadManager();
        // The lookup result is passed straight to the manager's pause.
        DownloadInfo downloadInfo = downloadManager.getDownloadById(Utilities.string2Long(id));
        downloadManager.pause(downloadInfo);
    }

    public static void errorRemove(Context context, String id) {
        DownloadManager downloadManager = DownloadService.getDownloadManager();
        // DownloadResponseImpl calls this, together with deleting the file, to discard a bad or
        // failed task.
        DownloadInfo downloadInfo = downloadManager.getDownloadById(Utilities.string2Long(id));
        downloadManager.errorRemove(downloadInfo);
    }

    public static void pauseAll(Context context) {
        // Pauses every task, then stops DownloadService. Any exception is printed and ignored, and
        // a failure in pauseAll skips stopping the service.
        try {
            DownloadManager downloadManager = DownloadService.getDownloadManager();
            downloadManager.pauseAll();
            Intent intent = new Intent(context, DownloadService.class);
            context.stopService(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the task paired with its saved game detail. It returns null when no task has the id,
     * nothing was saved for it, or the saved JSON parses to null.
     */
    public static GameDownloadInfo getDownloadGame(String id) {
        DownloadManager downloadManager = DownloadService.getDownloadManager();
        DownloadInfo downloadInfo = downloadManager.getDownloadById(Utilities.string2Long(id));
        GameDownloadInfo gameDownloadInfo = null;
        if (downloadInfo != null) {
            gameDownloadInfo = new GameDownloadInfo();
            String shareValue = SPUtils.getShareString("game_download", "" + downloadInfo.getId());
            if (TextUtils.isEmpty(shareValue)) {
                gameDownloadInfo = null;
            } else {
                // The JSON was written with Gson in start or reStart and is read here with
                // fastjson, so the fields of GameInfosDetail must map the same way in both.
                GameInfosDetail gameInfoDetail = JSONObject.parseObject(shareValue, GameInfosDetail.class);
                gameDownloadInfo.setGameInfo(gameInfoDetail);
                gameDownloadInfo.setDownloadInfo(downloadInfo);
                if (Utilities.isNull(gameInfoDetail)) {
                    gameDownloadInfo = null;
                }
            }
        }

        return gameDownloadInfo;
    }
}

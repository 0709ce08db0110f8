/*
 * Turns a game's stored download record and its install state into button text and progress
 * widgets, and turns clicks into start, pause, update, install or launch actions. Each public
 * method looks up the record by game id through GameDownloadUtils and then branches on the integer
 * download status. When no record exists, it falls back on whether the package is installed and
 * whether a newer version is needed. The refresh methods only change views. onClick starts work
 * and logs clicks through uploadLog. The status-5 decision tree (installed, file present, update
 * needed) is repeated in refreshDetailDownloadStatus, onClick, refreshProgresss and
 * isNeedCheckVip, so a change to one copy must be mirrored in the others to keep labels and
 * actions in step.
 */
package com.talrario.gamehalltv.util.gameDownload;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import cn.emagsoftware.util.AsyncWeakTask;

import com.talrario.gamehalltv.GenericActivity;
import com.talrario.gamehalltv.MainActivity;
import com.talrario.gamehalltv.R;
import com.talrario.gamehalltv.Utilities;
import com.talrario.gamehalltv.event.StartGameEvent;
import com.talrario.gamehalltv.fragment.GameDetailFragment;
import com.talrario.gamehalltv.manager.NetManager;
import com.talrario.gamehalltv.manager.entity.GameInfosDetail;
import com.talrario.gamehalltv.task.EventUploadTask;
import com.talrario.gamehalltv.task.WorkStation;
import com.talrario.gamehalltv.util.AppUtils;
import com.talrario.gamehalltv.util.FileUtils;
import com.talrario.gamehalltv.util.LogPrint;
import com.talrario.gamehalltv.util.gameDownload.domain.DownloadInfo;
import com.talrario.gamehalltv.view.CircleProgressBar;
import com.talrario.gamehalltv.view.DownloadProgressBar;
import com.makeramen.roundedimageview.RoundedImageView;

import org.greenrobot.eventbus.EventBus;

/**
 * 下载进度刷新
 */
public class DownloadStatusRefreshHelper {


    /**
     * 详情页
     *
     * @param mContext
     * @param game
     * @param mTv
     * @param mBar
     */
    public static void refreshDetailDownloadStatus(Context mContext, GameInfosDetail game, TextView mTv, DownloadProgressBar mBar) {
        // dInfo stays null when there is no record for this game id, which sends the method to the
        // install-state fallback at the end.
        DownloadInfo dInfo = null;
        GameDownloadInfo gameDownloadInfo = GameDownloadUtils.getDownloadGame(game.getId());
        String packageName = game.getPackageName();
        if (gameDownloadInfo != null) {
            dInfo = gameDownloadInfo.getDownloadInfo();
        }
        if (dInfo != null) {
            // Progress and size are both divided by 1024 twice, so only their ratio matters for
            // percent: for example, 52428800 and 104857600 give 50 and 100, and percent is 50.
            double current = dInfo.getProgress() / 1024f / 1024f;
            double totals = dInfo.getSize() / 1024f / 1024;
            double percent = (current / totals * 100);
            // Statuses map to labels as follows: 0 and 7 show download, 3 shows waiting, 1 and 2
            // show progress, 4 shows paused, 6 shows restart, and 5 picks start, update or
            // install; any other value leaves the views untouched.
            switch (dInfo.getStatus()) {
                case 0:
                case 7:// 下载
                    mTv.setText(mContext.getString(R.string.gamedetail_download));
                    break;
                case 3:// 等待
                    mTv.setText(mContext.getString(R.string.gamedetail_wait));
                    break;
                case 1:
                case 2:// 进度
                    // Only the progress and pause cases swap the text for the bar. Cases 0, 7, 3
                    // and 6 change only the text, so the bar stays visible until case 5 or another
                    // caller hides it again.
                    mTv.setVisibility(View.GONE);
                    mBar.setVisibility(View.VISIBLE);
                    LogPrint.e("0305", "percent:" + new Double(percent).intValue());
                    // The percentage is truncated toward zero, so 49.9 is shown as "49%"; the bar
                    // receives the same truncated value through the int cast.
                    mBar.setText(new Double(percent).intValue() + "%");
                    mBar.setProgress((int) percent);
                    break;

                case 4:// 暂停
                    mBar.setVisibility(View.VISIBLE);
                    mTv.setVisibility(View.GONE);
                    mBar.setProgress((int) percent);
                    // When paused, the bar keeps the last progress fill, but its label shows the
                    // pause string instead of a number.
                    mBar.setText(mContext.getString(R.string.download_pause));
                    break;

                case 6:// 重启
                    mTv.setText(mContext.getString(R.string.download_restart));
                    break;

                case 5: // 开始和升级按钮
                    mTv.setText(mContext.getString(R.string.download_start));
                    mBar.setVisibility(View.GONE);
                    mTv.setVisibility(View.VISIBLE);
                    // The file path decides between install and a fresh download. Installed and an
                    // update needed: install if the file exists, otherwise update. Installed and
                    // up to date: start. Not installed: install if the file exists, otherwise
                    // download.
                    String filePath = dInfo.getPath();
                    if (AppUtils.checkApkExist(mContext, packageName) && !Utilities.isNull(game)) {
                        if (FileUtils.isFileExist(filePath) && AppUtils.newNeedUpdate(game.getPackageName(), game.getVersionCode())) {
                            mTv.setText(mContext.getString(R.string.download_install));
                            mBar.setVisibility(View.GONE);
                        } else {
                            if (AppUtils.newNeedUpdate(game.getPackageName(), game.getVersionCode())) {
                                mTv.setText(mContext.getString(R.string.download_updata));
                            } else {
                                mTv.setText(mContext.getString(R.string.download_start));
                            }
                        }
                    } else {
                        if (FileUtils.isFileExist(filePath)) {
                            mTv.setText(mContext.getString(R.string.download_install));
                            mBar.setVisibility(View.GONE);
                        } else {
                            mTv.setText(mContext.getString(R.string.gamedetail_download));
                        }
                    }
                    break;
                default:
                    break;
            }
        } else {
            // With no record, an installed older version shows update, an installed current
            // version shows start, and a missing package shows download.
            if (AppUtils.checkApkExist(mContext, game.getPackageName())) {
                if (AppUtils.newNeedUpdate(game.getPackageName(), game.getVersionCode())) {
                    mTv.setText(mContext.getString(R.string.download_updata));
                } else {
                    mTv.setText(mContext.getString(R.string.download_start));
                }
            } else {
                mTv.setText(mContext.getString(R.string.gamedetail_download));
            }
        }
    }


    /**
     * 详情页
     *
     * @param mContext
     * @param gameInfo
     * @return void
     */
    public static void onClick(final Context mContext, GameInfosDetail gameInfo, boolean isChooseStatus) {

        // packageName comes from the game info stored in the record, not from the gameInfo
        // argument. It stays empty when there is no record or no stored game info, and that value
        // is what case 5 passes to checkApkExist, installApk and openApp.
        DownloadInfo dInfo = null;
        GameDownloadInfo gameDownloadInfo = GameDownloadUtils.getDownloadGame(gameInfo.getId());
        String packageName = "";
        if (gameDownloadInfo != null) {
            dInfo = gameDownloadInfo.getDownloadInfo();
            if (gameDownloadInfo.getGameInfo() != null) {
                packageName = gameDownloadInfo.getGameInfo().getPackageName();
            }
        }
        if (dInfo != null) {
            // The auto-update flag is set on the stored DownloadInfo itself, before any action
            // below runs. It is only set when isChooseStatus is false.
            if (!isChooseStatus) {
                //静默升级
                dInfo.setAutoUpdate(true);
            }

            // The click acts on the same status that refreshDetailDownloadStatus shows. Download
            // and paused states start a URL request, while waiting and in-progress states pause.
            // This makes the button a start/pause toggle.
            switch (dInfo.getStatus()) {
                case 0:// 下载
                case 7:
                case 4:// 暂停
                    // Statuses 0, 7 and 4 request the download URL with false. Status 6 and the
                    // update paths pass true.
                    GameDownloadUtils.queryDownloadUrlAndReport(mContext, gameInfo, false);
                    uploadLog(mContext, "10-1-1", gameInfo);
                    break;
                case 3:
                case 1:
                case 2:// 进度
                    // A waiting download (status 3) is paused the same way as an active one.
                    GameDownloadUtils.pause(mContext, gameInfo.getId());
                    uploadLog(mContext, "10-1-2", gameInfo);
                    break;
                case 6:// 重启
                    // A restart requests the URL without calling uploadLog, so no click event is
                    // logged for status 6.
                    GameDownloadUtils.queryDownloadUrlAndReport(mContext, gameInfo, true);
                    break;
                case 5: // 开始和升级按钮
                    String filePath = dInfo.getPath();
                    LogPrint.d("cld", "filePath=" + filePath);
                    // This mirrors the case-5 tree of the refresh methods, so the action always
                    // matches the label shown: install, update, launch, install, or download.
                    if (AppUtils.checkApkExist(mContext, packageName) && !Utilities.isNull(gameInfo)) {
                        if (FileUtils.isFileExist(filePath) && AppUtils.newNeedUpdate(gameInfo.getPackageName(), gameInfo.getVersionCode())) {
                            AppUtils.installApk(mContext, filePath, isChooseStatus, packageName, gameInfo.getId());
                        } else {
                            // 需要升级
                            if (AppUtils.newNeedUpdate(gameInfo.getPackageName(), gameInfo.getVersionCode())) {
                                GameDownloadUtils.queryDownloadUrlAndReport(mContext, gameInfo, true);
                            } else {

                                // This branch dispatches the launch event directly rather than
                                // through uploadLog, so it is sent whatever screen the context
                                // shows. The fallback launch path uses uploadLog with the same
                                // zone.
                                WorkStation.get().dispatch(new EventUploadTask(EventUploadTask.EVENT_TYPE_CLICK, "10-1-3", "2", gameInfo.getId(), gameInfo.getName(), ""));
                                // The app is opened first, and then sendStartGameMessage reports
                                // the start by service id on a background task.
                                AppUtils.openApp(mContext, packageName);
                                sendStartGameMessage(gameInfo.getServiceId());
                            }
                        }
                    } else {
                        if (FileUtils.isFileExist(filePath)) {// 安装包
                            uploadLog(mContext, "10-1-4", gameInfo);
                            AppUtils.installApk(mContext, filePath, isChooseStatus, packageName, gameInfo.getId());
                        } else {
                            GameDownloadUtils.queryDownloadUrlAndReport(mContext, gameInfo, true);
                        }
                    }
                    break;
                default:
                    break;
            }
        } else {
            // Without a record, the same three outcomes as the refresh fallback apply. An
            // installed older version requests an update URL with true. An installed current
            // version is launched and logged. A missing package requests a download URL with
            // false.
            if (AppUtils.checkApkExist(mContext, gameInfo.getPackageName()) && AppUtils.newNeedUpdate(gameInfo.getPackageName(), gameInfo.getVersionCode())) {
                GameDownloadUtils.queryDownloadUrlAndReport(mContext, gameInfo, true);
            } else if (AppUtils.checkApkExist(mContext, gameInfo.getPackageName())) {
                AppUtils.openApp(mContext, gameInfo.getPackageName());
                sendStartGameMessage(gameInfo.getServiceId());
                uploadLog(mContext, "10-1-3", gameInfo);
            } else {
                GameDownloadUtils.queryDownloadUrlAndReport(mContext, gameInfo, false);
            }
        }
    }

    /**
     * 启动游戏
     *
     * @param serviceId
     */
    public static void sendStartGameMessage(final String serviceId) {
        // 启动游戏
        MainActivity.activityTime++;
        // activityTime is incremented on the calling thread before the task starts. The network
        // call and the event post both run in doInBackgroundImpl, and the event is posted only
        // after startGame returns without throwing. Default EventBus subscribers are therefore
        // called on that background thread.
        new AsyncWeakTask<Object, Object, Object>() {

            @Override
            protected Object doInBackgroundImpl(Object... params) throws Exception {
                NetManager.startGame(serviceId);
                StartGameEvent event = new StartGameEvent();
                EventBus.getDefault().post(event);
                return null;
            }
        }.execute();
    }

    //=========================  以下为圆形进度条 ====================================================================================
    public static void refreshProgresss(Context mContext, GameInfosDetail info, TextView tvProgress, CircleProgressBar
            circleProgressBar, TextView btn_state, RoundedImageView iv_pause) {
        DownloadInfo dInfo = null;
        GameDownloadInfo gameDownloadInfo = GameDownloadUtils.getDownloadGame(info.getId());
        if (gameDownloadInfo != null) {
            dInfo = gameDownloadInfo.getDownloadInfo();
        }
        // btn_state and iv_pause are hidden first, so only the branch taken shows them again.
        // tvProgress and circleProgressBar are not reset here, so statuses 0, 6, 7 and unknown
        // values leave them as they were.
        btn_state.setVisibility(View.GONE);
        iv_pause.setVisibility(View.GONE);
        if (dInfo != null) {
            double current = dInfo.getProgress() / 1024f / 1024f;
            double totals = dInfo.getSize() / 1024f / 1024;
            double percent = (current / totals * 100);
            switch (dInfo.getStatus()) {
                case 3:// 等待
                    LogPrint.d("DownloadHelper", "wait" + info.getGameName());
                    tvProgress.setVisibility(View.VISIBLE);
                    // Waiting shows fixed text instead of a percentage, and it passes true to
                    // setData as the pause case does. Active progress passes false.
                    tvProgress.setText("等待中");
                    circleProgressBar.setData((float) (current / totals), true);
                    circleProgressBar.setVisibility(View.VISIBLE);
                    iv_pause.setVisibility(View.VISIBLE);
                    break;
                case 1:
                case 2:// 进度
                    tvProgress.setText(new Double(percent).intValue() + "%");
                    tvProgress.setVisibility(View.VISIBLE);
                    // setData takes a fraction, not a percent: 50 of 100 gives 0.5f, while the
                    // text shows "50%".
                    circleProgressBar.setData((float) (current / totals), false);
                    circleProgressBar.setVisibility(View.VISIBLE);
                    break;

                case 4:// 暂停
                    tvProgress.setVisibility(View.VISIBLE);
                    tvProgress.setText(new Double(percent).intValue() + "%");
                    circleProgressBar.setData((float) (current / totals), true);
                    circleProgressBar.setVisibility(View.VISIBLE);
                    iv_pause.setVisibility(View.VISIBLE);
                    break;

                case 5: // 开始和升级按钮
                    // The button is shown and the ring hidden up front. Each branch below repeats
                    // this and chooses the text: install, update, launch, or download.
                    btn_state.setVisibility(View.VISIBLE);
                    tvProgress.setVisibility(View.GONE);
                    circleProgressBar.setVisibility(View.GONE);
                    String filePath = dInfo.getPath();
                    if (AppUtils.checkApkExist(mContext, info.getPackageName()) && !Utilities.isNull(info)) {
                        if (FileUtils.isFileExist(filePath) && AppUtils.newNeedUpdate(info.getPackageName(), info.getVersionCode())) {
                            btn_state.setVisibility(View.VISIBLE);
                            tvProgress.setVisibility(View.GONE);
                            circleProgressBar.setVisibility(View.GONE);
                            btn_state.setText(mContext.getText(R.string.download_install_new));

                        } else {
                            if (AppUtils.newNeedUpdate(info.getPackageName(), info.getVersionCode())) {
                                btn_state.setVisibility(View.VISIBLE);
                                tvProgress.setVisibility(View.GONE);
                                circleProgressBar.setVisibility(View.GONE);
                                btn_state.setText(mContext.getText(R.string.download_updata_new));
                            } else {
                                btn_state.setVisibility(View.VISIBLE);
                                tvProgress.setVisibility(View.GONE);
                                circleProgressBar.setVisibility(View.GONE);
                                btn_state.setText(mContext.getText(R.string.gamedetail_launch_new));
                            }
                        }
                    } else {
                        if (FileUtils.isFileExist(filePath)) {
                            btn_state.setVisibility(View.VISIBLE);
                            tvProgress.setVisibility(View.GONE);
                            circleProgressBar.setVisibility(View.GONE);
                            btn_state.setText(mContext.getText(R.string.download_install_new));
                        } else {
                            btn_state.setVisibility(View.VISIBLE);
                            tvProgress.setVisibility(View.GONE);
                            circleProgressBar.setVisibility(View.GONE);
                            btn_state.setText(mContext.getText(R.string.download_download));
                        }
                    }
                    break;
                default:
                    break;
            }
        } else {
            // With no record, the label follows the install state only: update for an older
            // installed version, launch for a current one, download otherwise.
            if (AppUtils.checkApkExist(mContext, info.getPackageName()) && AppUtils
                    .newNeedUpdate(info.getPackageName(), info.getVersionCode())) {
                btn_state.setVisibility(View.VISIBLE);
                tvProgress.setVisibility(View.GONE);
                circleProgressBar.setVisibility(View.GONE);
                btn_state.setText(mContext.getText(R.string.download_updata_new));
            } else if (AppUtils.checkApkExist(mContext, info.getPackageName())) {
                btn_state.setVisibility(View.VISIBLE);
                tvProgress.setVisibility(View.GONE);
                circleProgressBar.setVisibility(View.GONE);
                btn_state.setText(mContext.getText(R.string.gamedetail_launch_new));
            } else {
                btn_state.setVisibility(View.VISIBLE);
                tvProgress.setVisibility(View.GONE);
                circleProgressBar.setVisibility(View.GONE);
                btn_state.setText(mContext.getText(R.string.download_download));
            }
        }
    }

    public static void refreshFocus(Context context, GameInfosDetail gameInfo, View viewFirstFocusIcon,
                                    CircleProgressBar circleProgressBar, boolean hasfocus) {
        // refreshFocus only manages the ring and the focus icon. Statuses 1, 2 and 4 show the ring
        // and hide the icon whatever the focus. Status 5, and the case with no record, hide the
        // ring and show the icon only while focused. Other statuses change nothing.
        GameDownloadInfo gameDownloadInfo = GameDownloadUtils.getDownloadGame(gameInfo.getId());
        DownloadInfo info = null;
        if (gameDownloadInfo != null) {
            info = gameDownloadInfo.getDownloadInfo();
        }
        if (info != null) {
            double current = info.getProgress() / 1024f / 1024f;
            double totals = info.getSize() / 1024f / 1024;
            double percent = (current / totals * 100);
            switch (info.getStatus()) {
                case 4:// 暂停
                    // Pause passes true and active progress passes false, matching
                    // refreshProgresss, so the ring looks the same on focus changes.
                    circleProgressBar.setData((float) (current / totals), true);
                    circleProgressBar.setVisibility(View.VISIBLE);
                    viewFirstFocusIcon.setVisibility(View.GONE);
                    break;

                case 1:
                case 2:// 进度
                    circleProgressBar.setData((float) (current / totals), false);
                    circleProgressBar.setVisibility(View.VISIBLE);
                    viewFirstFocusIcon.setVisibility(View.GONE);
                    break;

                case 5: // 开始和升级按钮

                    if (hasfocus) {
                        viewFirstFocusIcon.setVisibility(View.VISIBLE);
                    } else {
                        viewFirstFocusIcon.setVisibility(View.GONE);
                    }
                    circleProgressBar.setVisibility(View.GONE);

                    break;
                default:
                    break;
            }
        }else {
            circleProgressBar.setVisibility(View.GONE);
            if (hasfocus) {
                viewFirstFocusIcon.setVisibility(View.VISIBLE);
            } else {
                viewFirstFocusIcon.setVisibility(View.GONE);
            }
        }

    }

    public static boolean isNeedCheckVip(Context mContext, GameInfosDetail gameInfo) {

        // The result starts as true and is cleared only on certain paths. Checked case by case for
        // statuses 0 to 7 and for the no-record fallback, it stays true exactly where onClick
        // would call queryDownloadUrlAndReport. It becomes false where onClick pauses, installs or
        // launches.
        boolean flag = true;

        DownloadInfo dInfo = null;
        GameDownloadInfo gameDownloadInfo = GameDownloadUtils.getDownloadGame(gameInfo.getId());
        String packageName = "";
        if (gameDownloadInfo != null) {
            dInfo = gameDownloadInfo.getDownloadInfo();
            if (gameDownloadInfo.getGameInfo() != null) {
                packageName = gameDownloadInfo.getGameInfo().getPackageName();
            }
        }
        if (dInfo != null) {
            switch (dInfo.getStatus()) {
                case 5: // 开始和升级按钮
                    String filePath = dInfo.getPath();
                    // packageName comes from the stored record here too, as in onClick, so both
                    // methods take the same branch for the same record.
                    if (AppUtils.checkApkExist(mContext, packageName) && !Utilities.isNull(gameInfo)) {
                        if (FileUtils.isFileExist(filePath) && AppUtils.newNeedUpdate(gameInfo.getPackageName(), gameInfo.getVersionCode())) {
                            flag = false;
                        } else {
                            if (!AppUtils.newNeedUpdate(gameInfo.getPackageName(), gameInfo.getVersionCode())) {
                                flag = false;
                            }
                        }
                    } else {
                        // Not installed but the package file exists: onClick installs it, so no
                        // check is needed.
                        if (FileUtils.isFileExist(filePath)) {
                            flag = false;
                        }
                    }
                    break;
                // Waiting and in-progress clicks only pause, so they return false.
                case 3:
                case 1:
                case 2:// 进度
                    flag = false;
                    break;
            }
        } else {
            if (AppUtils.checkApkExist(mContext, gameInfo.getPackageName()) && AppUtils.newNeedUpdate(gameInfo.getPackageName(), gameInfo.getVersionCode())) {
                flag = true;
            } else if (AppUtils.checkApkExist(mContext, gameInfo.getPackageName())) {
                flag = false;
            }
        }
        return flag;
    }

    /**
     * Events are logged only when the context is a GenericActivity whose current fragment is a
     * GameDetailFragment. The instanceof test also covers a null context. At the call sites, zone
     * 10-1-1 marks start or resume, 10-1-2 pause, 10-1-3 launch and 10-1-4 install.
     */
    private static void uploadLog(Context mContext, String zoneId, GameInfosDetail info) {
        if (mContext != null && mContext instanceof GenericActivity && ((GenericActivity) mContext)
                .getmFragment() instanceof GameDetailFragment) {
            WorkStation.get().dispatch(new EventUploadTask(EventUploadTask.EVENT_TYPE_CLICK, zoneId, "2", info.getId(), info.getName(), ""));
        }
    }
}

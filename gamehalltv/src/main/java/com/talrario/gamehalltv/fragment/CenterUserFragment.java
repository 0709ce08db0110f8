/*
 * Shows a user-center screen as one horizontal grid row: a login tile first, then one tile per
 * loaded UserCenterContent item, and reports installed games that have server updates and handles
 * client self-upgrade. onCreateLoader builds a CenterUserLoader from the Action's catalog id, and
 * onCreateResult stores the data and hands the inflated layout to resetUI. resetUI sizes the grid,
 * then runs an async game-update check whose success and failure paths both append the content
 * tiles and attach the adapter. checkUpgrade fetches client version info, checkClientUpdate
 * compares it with the running version and either downloads silently or asks through a dialog, and
 * versionInfo streams the APK to a file and passes it to the installer. The grid is held in a
 * static field so focusMoveFromLeft can reach it without an instance; onDestroyView sets it back
 * to null.
 */
package com.talrario.gamehalltv.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.emagsoftware.content.pm.PackageMgr;
import cn.emagsoftware.net.http.HttpResponseResultStream;
import cn.emagsoftware.ui.BaseTaskLoader;
import cn.emagsoftware.ui.ToastManager;
import cn.emagsoftware.ui.adapterview.GenericAdapter;
import cn.emagsoftware.ui.dialog.DialogManager;
import cn.emagsoftware.util.AsyncWeakTask;
import cn.emagsoftware.util.CodeException;
import cn.emagsoftware.util.LogManager;
import cn.emagsoftware.util.StringUtilities;

import com.talrario.gamehalltv.BaseActivity;
import com.talrario.gamehalltv.MyApplication;
import com.talrario.gamehalltv.R;
import com.talrario.gamehalltv.Utilities;
import com.talrario.gamehalltv.loader.CenterUserLoader;
import com.talrario.gamehalltv.manager.DownloadTask;
import com.talrario.gamehalltv.manager.NetManager;
import com.talrario.gamehalltv.manager.entity.Action;
import com.talrario.gamehalltv.manager.entity.ClientVersionInfo;
import com.talrario.gamehalltv.manager.entity.GameUpdate;
import com.talrario.gamehalltv.manager.entity.GameUpdateList;
import com.talrario.gamehalltv.manager.entity.UserCenterContent;
import com.talrario.gamehalltv.view.CenterUserDataHolder;
import com.talrario.gamehalltv.view.TextProgress;
import com.talrario.gamehalltv.view.UserLoginDataHolder;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

/**
 * The loader produces a List<UserCenterContent>, which onCreateResult receives and keeps in mDate
 * for resetUI.
 */
public class CenterUserFragment extends LoaderFragment<List<UserCenterContent>> {

    // 获取展示的数据
    private List<UserCenterContent> mDate;
    // 中间GirdView选项
    private static GridView mGridView;
    // 拿到图片
    DisplayImageOptions option = Utilities.createNoRoundedDisplayImageOptions(R.drawable.default_icon);
    /**
     * Starts holding only the login tile; the content tiles are appended later by the update-check
     * callbacks, and onRefresh calls notifyDataSetChanged on it.
     */
    private GenericAdapter gvAdapter;
    // 传进来的action
    private Action action;
    /**
     * Each call to checkUpgrade or versionInfo replaces the matching field with a new task, so
     * only the most recent task of each kind is referenced.
     */
    private AsyncWeakTask<Object, Integer, Object> mCheckVersionTask;
    private AsyncWeakTask<Object, Integer, Object> mVersionTask;

    @Override
    protected BaseTaskLoader<List<UserCenterContent>> onCreateLoader() {
        // The Action is kept in a field because resetUI later reads its tab index; getSerializable
        // must return an Action here or the cast fails.
        action = (Action) getSerializable();
        String catalogId = action.getCatalogId();
        return new CenterUserLoader(getActivity(), catalogId);
    }

    @Override
    protected View onCreateResult(BaseTaskLoader<List<UserCenterContent>> loader, List<UserCenterContent> data) {
        // Must be assigned before resetUI, which sizes the grid from mDate.size().
        mDate = data;
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.gamecategory, null);
        resetUI(view);
        return view;
    }

    @Override
    protected String getRefreshType() {
        // Returns no single refresh type; the login refresh is declared through getRefreshTypes
        // instead.
        return null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The update-check callbacks and focusMoveFromLeft test this static field for null before
        // using it, so clearing it keeps them off a destroyed view.
        mGridView = null;
    }

    private void resetUI(View view) {
        int itemWidth = Utilities.getCurrentWidth(360);
        int itemHeight = Utilities.getCurrentHeight(420);
        // One extra slot for the login tile. With 3 content items, count is 4, so the width is 4
        // item widths plus 3 gaps; at a scale where getCurrentWidth returns its argument that is
        // 4*360 + 3*76 = 1668.
        int count = mDate.size() + 1;
        mGridView = (GridView) view.findViewById(R.id.girdview);
        int gvWidth = count * itemWidth + (count - 1) * Utilities.getCurrentWidth(76);

        RelativeLayout.LayoutParams paramGridView = new RelativeLayout.LayoutParams(gvWidth, itemHeight);
        paramGridView.leftMargin = Utilities.getCurrentWidth(126);
        mGridView.setLayoutParams(paramGridView);

        // Columns equal the tile count, so every tile sits in a single row.
        mGridView.setNumColumns(mDate.size() + 1);
        gvAdapter = new GenericAdapter(getActivity());
        // Added first, so the login tile is child 0, the view focusMoveFromLeft focuses.
        gvAdapter.addDataHolder(new UserLoginDataHolder(null, null, this, itemWidth, getActivity()));

        // The tab index string is parsed and used as the view id for focus moving down; a
        // non-numeric value throws NumberFormatException here.
        mGridView.setNextFocusDownId(Integer.parseInt(action.getTabIndex()));


        // Copied to a final local so the anonymous task can read it.
        final List<UserCenterContent> finalDate = mDate;
        // 开个线程 异步操作
        new AsyncWeakTask<String, Object, GameUpdateList>() {
            @Override
            protected GameUpdateList doInBackgroundImpl(String... strings) throws Exception {
                return NetManager.getCheckGameUpdata(Utilities.isGameUpdate(getActivity(), "none"));
            }

            @Override
            protected void onPostExecute(Object[] objs, GameUpdateList data) {
                super.onPostExecute(objs, data);
                for (UserCenterContent aData : finalDate) {
                    // Every tile gets the same update count; the boolean is true only for the tile
                    // whose name equals the game_manager string.
                    gvAdapter.addDataHolder(new CenterUserDataHolder(aData, null, CenterUserFragment.this, itemWidth, getActivity(), aData.getName().equals(getString(R.string.game_manager)), getUpdateCount(data)));
                }
                // The callback may run after onDestroyView has cleared the grid, so the adapter is
                // attached only while the view exists.
                if (mGridView != null) {
                    mGridView.setAdapter(gvAdapter);
                }
            }

            @Override
            protected void onException(Object[] objs, Exception e) {
                super.onException(objs, e);
                // On a failed update check every tile is still added with an update count of 0, so
                // the grid appears either way.
                for (UserCenterContent aData : finalDate) {
                    gvAdapter.addDataHolder(new CenterUserDataHolder(aData, null, CenterUserFragment.this, itemWidth, getActivity(), aData.getName().equals(getString(R.string.game_manager)), 0));
                }
                if (mGridView != null) {
                    mGridView.setAdapter(gvAdapter);
                }
            }

        }.execute();
    }

    /**
     * Counts server update entries whose package has a launcher activity on the device and whose
     * integer versionCode is greater than the installed one. A server "12" against installed 10
     * counts; "abc" or a missing installed package is skipped. The break keeps a package with
     * several launcher activities from being counted more than once.
     */
    private int getUpdateCount(GameUpdateList list) {
        List<GameUpdate> updateGames = list.getGameUpdateList();
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        List<ResolveInfo> localGames = PackageMgr.queryIntentActivities(getActivity(), intent, true);
        int updateCount = 0;
        for (GameUpdate updateGame : updateGames) {
            String packageName = updateGame.getPackageName();
            for (ResolveInfo resolveInfo : localGames) {
                if (resolveInfo.activityInfo.packageName.equals(packageName)) {
                    String versionCode = updateGame.getVersionCode();
                    PackageInfo info = PackageMgr.getInstalledPackage(getActivity(), updateGame.getPackageName());
                    if (info != null && versionCode != null && StringUtilities.isIntegral(versionCode)
                            && Integer.parseInt(versionCode) > info.versionCode) {
                        updateCount++;
                        break;
                    }
                }
            }
        }
        return updateCount;
    }

    /**
     * 检测版本升级
     */
    public void checkUpgrade(final Context context) {
        // The progress dialog's dismiss listener sets isCancelled, so a result that arrives after
        // the user closed the dialog is ignored.
        mCheckVersionTask = new AsyncWeakTask<Object, Integer, Object>() {
            ProgressDialog pDialog = null;
            boolean isCancelled = false;

            @Override
            protected void onPreExecute(Object[] objs) {
                super.onPreExecute(objs);
                pDialog = DialogManager.showProgressDialog(context, R.string.generic_dialog_title_tips, R.string.version_update_checking, null, null, true, false);
                pDialog.setOnDismissListener(new OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        isCancelled = true;
                    }
                });
            }

            @Override
            protected Object doInBackgroundImpl(Object... params) throws Exception {
                return NetManager.getVersionUp();
            }

            @Override
            protected void onPostExecute(Object[] objs, Object result) {
                super.onPostExecute(objs, result);
                Log.d("swg", "onPostExecute");
                Log.d("swg", "result :　" + String.valueOf(result));
                if (!isCancelled) {
                    // The listener is removed before the code's own dismiss, otherwise that
                    // dismiss would mark the task as cancelled.
                    pDialog.setOnDismissListener(null);
                    pDialog.dismiss();
                    if (result != null) {
                        // checkType 1 makes checkClientUpdate show a "no update" toast when
                        // nothing newer is found.
                        checkClientUpdate(context, (ClientVersionInfo) result, 1);
                    } else {
                        ToastManager.showLong(getActivity(),
                                R.string.version_no_update);
                    }
                }
            }

            @Override
            protected void onException(Object[] objs, Exception e) {
                // Both outcomes show an alert with a single confirm button: the network-error text
                // for CodeException "-100", the generic error text for anything else.
                if (!isCancelled) {
                    pDialog.setOnDismissListener(null);
                    pDialog.dismiss();
                    if (e instanceof CodeException && "-100".equals(((CodeException) e).getCode())) {//网络不可用
                        AlertDialog alerDialog = DialogManager.showAlertDialog(context,
                                R.string.generic_dialog_title_tips,
                                R.string.login_tip_net_error,
                                new int[]{R.string.generic_dialog_btn_confirm}, null, true, false);
                        alerDialog.setOnDismissListener(new OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {

                            }
                        });
                    } else {
                        // The failure is logged under the MainNewFragment class as its tag.
                        LogManager.logE(MainNewFragment.class, "check client update failed", e);
                        AlertDialog alerDialog = DialogManager.showAlertDialog(context,
                                R.string.generic_dialog_title_tips,
                                R.string.registeruser_tip_error,
                                new int[]{R.string.generic_dialog_btn_confirm}, null, true, false);
                        alerDialog.setOnDismissListener(new OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {

                            }
                        });
                    }
                }

            }
        };
        mCheckVersionTask.execute("");
    }

    /**
     * An upgrade is offered only when versionCodeTwo is present, compares greater than
     * NetManager.getVersionShow(), and an upgrade URL exists; otherwise only a manual check
     * (checkType 1) shows the "no update" toast.
     */
    private void checkClientUpdate(final Context context, final ClientVersionInfo clientInfo, int checkType) {
        Log.d("swg", "checkClientUpdate" );
        if (clientInfo != null && clientInfo.getVersionCodeTwo() != null
                && compareVersion(clientInfo.getVersionCodeTwo(), NetManager.getVersionShow()) > 0
                && clientInfo.getVersionUpUrl() != null) {
            // 后台升级
            if (clientInfo.getVersionType().equals("3")) {
                // Version type "3" downloads with no dialog and no progress bar, so versionInfo
                // gets null for both.
                versionInfo(clientInfo, null, null);
            } else {
                // Half the screen wide, centred and not cancelable, so only the two buttons can
                // close it.
                final Dialog taskDialog = new Dialog(context, R.style.task_dialog);
                View view = LayoutInflater.from(context).inflate(R.layout.client_update_dialog, null);
                taskDialog.setContentView(view);
                final android.view.WindowManager.LayoutParams lp = taskDialog.getWindow().getAttributes();
                lp.width = MyApplication.getInstance().CURRENT_WIDTH / 2;
                lp.gravity = Gravity.CENTER;
                taskDialog.getWindow().setAttributes(lp);
                taskDialog.setCancelable(false);

                final TextProgress pb = (TextProgress) view.findViewById(R.id.pbClientInfo);
                pb.setTextColor(Color.WHITE);
                pb.setTextSize(20);

                final View rlHead = view.findViewById(R.id.rlHead);
                final View rlProgress = view.findViewById(R.id.rlProgress);

                TextView tvDialogRecContent = (TextView) view.findViewById(R.id.tvDialogRecContent);
                tvDialogRecContent.setText(clientInfo.getBriefing());

                Button btnfirst = (Button) view.findViewById(R.id.btnDialogRecFirst);
                btnfirst.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        // Replaces the prompt with the progress area and starts the download that
                        // drives pb and dismisses this dialog when it ends.
                        rlHead.setVisibility(View.GONE);
                        rlProgress.setVisibility(View.VISIBLE);
                        versionInfo(clientInfo, pb, taskDialog);
                    }

                });

                Button btnsecond = (Button) view.findViewById(R.id.btnDialogRecSecond);
                btnsecond.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Declining closes the dialog; for version type "1" it also exits the app.
                        taskDialog.dismiss();
                        if (clientInfo.getVersionType().equals("1")) {
                            ((BaseActivity) getActivity()).exitApp(true, true);
                        }
                    }
                });

                taskDialog.show();
            }

        } else {
            if (checkType == 1) {
                ToastManager.showLong(getActivity(),
                        R.string.version_no_update);
            }
        }

    }

    /**
     * Compares dot-separated versions part by part, padding the shorter one with "0". "1.2" vs
     * "1.10" compares 2 with 10 numerically and returns negative; "1.2" vs "1.2.0" returns 0;
     * non-numeric parts such as "a" vs "B" use case-insensitive string order. Only the sign of the
     * result is meaningful.
     */
    private static int compareVersion(String v1, String v2) {
        String[] a = v1.split("\\.");
        String[] b = v2.split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            String x = i < a.length ? a[i].trim() : "0";
            String y = i < b.length ? b[i].trim() : "0";
            int c;
            if (StringUtilities.isIntegral(x) && StringUtilities.isIntegral(y)) {
                c = Long.valueOf(x).compareTo(Long.valueOf(y));
            } else {
                c = x.compareToIgnoreCase(y);
            }
            if (c != 0) {
                return c;
            }
        }
        return 0;
    }

    private void versionInfo(final ClientVersionInfo client, final TextProgress pb, final Dialog dialog) {
        // The callbacks below cast objs[0] to BaseActivity, so this task is given the activity at
        // construction.
        mVersionTask = new AsyncWeakTask<Object, Integer, Object>(getActivity()) {
            boolean isCancelled = false;

            @Override
            protected void onPreExecute(Object[] objs) {
                super.onPreExecute(objs);
            }

            @Override
            protected Object doInBackgroundImpl(Object... params) throws Exception {
                String downloadPath = DownloadTask.judgeSavePath(getActivity());
                // 创建下载目录。
                File fileDir;
                // When the save path is the app's internal files directory the APK goes straight
                // there; any other path gets a GameHallTV/VersionUpdate subfolder, created if
                // missing.
                if (downloadPath.equals(getActivity().getFilesDir().getAbsolutePath())) {
                    fileDir = new File(downloadPath);
                } else {
                    fileDir = new File(new File(downloadPath, "GameHallTV"), "VersionUpdate");
                    if (!fileDir.exists()) {
                        fileDir.mkdirs();
                    }
                }
                // 创建下载文件。
                File file = new File(fileDir, getString(R.string.app_update_name) + ".apk");
                // Keeps earlier downloads: if name.apk exists it tries name_1.apk, then
                // name_2.apk, and so on, until a free name is found.
                for (int suffix = 1; file.isFile(); suffix++) {
                    file = new File(fileDir, getString(R.string.app_update_name) + "_" + suffix + ".apk");
                }

                HttpResponseResultStream inputResult = null;
                InputStream input;
                OutputStream output = null;
                long mAllSize;
                long curAllSize = 0;
                int percent;
                byte[] cache = new byte[2048];
                try {
                    inputResult = NetManager.requestUpdate(client.getVersionUpUrl(), true);
                    input = inputResult.getResultStream();
                    output = new FileOutputStream(file);
                    // Without a content-length header the total is -1, so percentages stay 0 until
                    // the final 100.
                    mAllSize = inputResult.getResponseHeaders().get("content-length") == null ? -1
                            : Long.parseLong(inputResult.getResponseHeaders().get("content-length").get(0));
                    // 开始下载之前需要抛送一条初始消息。
                    publishProgress(0);
                    while (!isCancelled) {
                        int cacheIndex = 0;
                        // Fills the 2048-byte buffer completely unless the stream ends first;
                        // reads of 1000 and 1048 bytes fill it and the outer loop goes on.
                        for (; ; ) {
                            int stepSize = input.read(cache, cacheIndex, cache.length - cacheIndex);
                            if (stepSize == -1) {
                                break;
                            }
                            cacheIndex += stepSize;
                            if (cacheIndex == cache.length) {
                                break;
                            }
                        }
                        if (cacheIndex > 0) {
                            output.write(cache, 0, cacheIndex);
                            curAllSize += cacheIndex;
                            // Example: 1,024,000 of 4,096,000 bytes gives 25.
                            percent = mAllSize > 0 ? (int) (curAllSize * 100 / mAllSize) : 0;
                            publishProgress(percent);
                        }
                        // A partly filled buffer means end of stream. Ending short of the declared
                        // length throws IOException, which reaches onException; with an unknown
                        // length (-1) this check never trips.
                        if (cacheIndex < cache.length) {
                            if (curAllSize < mAllSize) {
                                throw new IOException("the input read stream has been interrupted");
                            }
                            output.flush();
                            // 下载结束以后需要再抛送一条消息。
                            publishProgress(100);
                            return file;
                        }
                    }
                } finally {
                    // The nested finally closes the output file even if closing the HTTP stream
                    // throws.
                    try {
                        if (inputResult != null) {
                            inputResult.close();
                        }
                    } finally {
                        if (output != null) {
                            output.close();
                        }
                    }
                }
                // Reached only when the loop exits through isCancelled instead of reaching end of
                // stream.
                return file;
            }

            @Override
            protected void onProgressUpdate(Object[] objs, Integer... values) {
                super.onProgressUpdate(objs, values);
                // pb is null on the silent path, so progress is then not shown.
                if (pb != null) {
                    pb.setProgress(values[0]);
                    pb.setText(values[0] + "%");
                }
            }

            @Override
            protected void onPostExecute(Object[] objs, Object result) {
                super.onPostExecute(objs, result);
                BaseActivity activity = (BaseActivity) objs[0];
                if (!isCancelled) {
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    File file = (File) result;
                    if (file.getAbsolutePath() != null) {
                        // On the silent path the APK is auto-installed only if the archive parses
                        // and its package name equals this app's; otherwise the normal installer
                        // is opened with the file and this app's package name.
                        if (client.getVersionType().equals("3")) {
                            PackageManager pm = activity.getPackageManager();
                            PackageInfo info = pm.getPackageArchiveInfo(file.getAbsolutePath(), PackageManager.GET_ACTIVITIES);
                            String apkPkgName = info == null ? null : info.packageName;
                            if (activity.getPackageName().equals(apkPkgName)) {
                                DownloadTask.autoInstall(activity, file.getAbsolutePath());
                            }
                        } else {
                            DownloadTask.installApk(activity, file.getAbsolutePath(), false, activity.getPackageName(), "");
                        }
                    }
                }
            }

            @Override
            protected void onException(Object[] objs, Exception e) {
                BaseActivity activity = (BaseActivity) objs[0];
                // Closes the upgrade dialog if there is one, logs the error and shows a
                // version_failed alert with one confirm button.
                if (!isCancelled) {
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    LogManager.logE(MainNewFragment.class, e.getMessage(), e);
                    AlertDialog alerDialog = DialogManager.showAlertDialog(activity, R.string.generic_dialog_title_tips, R.string.version_failed, new int[]{R.string.generic_dialog_btn_confirm}, null, true, false);
                    alerDialog.setOnDismissListener(new OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {

                        }
                    });
                }
            }
        };
        mVersionTask.execute("");
    }


    @Override
    protected String[] getRefreshTypes() {
        // The single refresh type this fragment handles; onRefresh reacts only to it.
        return new String[]{"EXTRA_USER_INFO_LOGINUSER"};
    }

    @Override
    protected void onRefresh(String refreshType, Bundle bundle) {
        super.onRefresh(refreshType, bundle);
        // A login-state change only redraws the existing tiles; no data is reloaded.
        if (refreshType.equals("EXTRA_USER_INFO_LOGINUSER") && gvAdapter != null) {
            //跟新登录状态
            gvAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Static so it can be called without an instance; it focuses child 0, the login tile, and does
     * nothing while the grid is absent or has no children yet.
     */
    public static void focusMoveFromLeft() {
        if (mGridView != null && mGridView.getChildAt(0) != null) {
            mGridView.getChildAt(0).requestFocus();
        }
    }

    /**
     * Only delegates to the superclass; no work is done here on start or resume.
     */
    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}

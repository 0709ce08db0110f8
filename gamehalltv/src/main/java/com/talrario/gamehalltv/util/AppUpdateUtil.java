/*
 * Checks the server for a newer client build and carries the upgrade through. checkUpgrade fetches
 * version info off the UI thread and hands it to checkClientUpdate. That method compares versions
 * with compareVersion, then either queues a silent update task or shows a full-screen update
 * dialog. From the dialog, versionInfo downloads the APK into the app's files directory and passes
 * it to the installer. The two static fields carry the target APK and a flag for a matching cached
 * copy from dialog setup to the install button's click handler. A successful download also stores
 * the version info in SPManager, which lets a later dialog reuse the cached APK instead of
 * downloading it again.
 */
package com.talrario.gamehalltv.util;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.emagsoftware.net.http.HttpResponseResultStream;
import cn.emagsoftware.ui.ToastManager;
import cn.emagsoftware.ui.dialog.DialogManager;
import cn.emagsoftware.util.AsyncWeakTask;
import cn.emagsoftware.util.CodeException;

import com.talrario.gamehalltv.BaseActivity;
import com.talrario.gamehalltv.R;
import com.talrario.gamehalltv.Utilities;
import com.talrario.gamehalltv.fragment.MainNewFragment;
import com.talrario.gamehalltv.manager.NetManager;
import com.talrario.gamehalltv.manager.SPManager;
import com.talrario.gamehalltv.manager.entity.ClientVersionInfo;
import com.talrario.gamehalltv.task.AppSilentUpdate;
import com.talrario.gamehalltv.task.AppUpdateTask;
import com.talrario.gamehalltv.task.MonitorLogUpload;
import com.talrario.gamehalltv.util.gameDownload.exception.DownloadException;
import com.talrario.gamehalltv.view.TextProgress;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * All members are static, so the file and flag below are shared by every dialog this class builds;
 * the click handler reads whatever the latest checkClientUpdate call left in them.
 */
public class AppUpdateUtil {
    // 客户端下载完成后的安装包文件
    private static File downLoadFile;
    /**
     * True only when the APK for the offered version is on disk, the stored update info equals the
     * offered info, and AppUtils reports the file installable; it is reset to false at the start
     * of each dialog setup.
     */
    private static boolean isDownLoadFileExist = false;

    /**
     * Manual update check: shows a blocking progress dialog, fetches version info in the
     * background, then reports "no update", shows the update dialog, or shows an error alert.
     */
    public static void checkUpgrade(final Context context) {
        AsyncWeakTask<Object, Integer, Object> mCheckVersionTask = new AsyncWeakTask<Object, Integer, Object>() {

            ProgressDialog pDialog = null;
            // Set when the progress dialog is dismissed by anything other than this task, so a
            // late result or error is dropped instead of opening dialogs the user backed out of.
            boolean isCancelled = false;

            @Override
            protected void onPreExecute(Object[] objs) {
                super.onPreExecute(objs);
                pDialog = DialogManager.showProgressDialog(context,
                        R.string.generic_dialog_title_tips,
                        R.string.version_update_checking, null, null, true, false);
                // The progress dialog is built with cancel enabled, so a dismissal that reaches
                // this listener means the user left the check.
                pDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        isCancelled = true;
                    }
                });
            }

            @Override
            protected Object doInBackgroundImpl(Object... params)
                    throws Exception {
                return NetManager.getVersionUp();
            }

            @Override
            protected void onPostExecute(Object[] objs, Object result) {
                super.onPostExecute(objs, result);
                LogPrint.d("swg", "onPostExecute");
                LogPrint.d("swg", "result :　" + result);
                if (!isCancelled) {
                    // The listener is removed before this task dismisses the dialog itself;
                    // otherwise its own dismissal would set isCancelled.
                    pDialog.setOnDismissListener(null);
                    pDialog.dismiss();
                    // A null result from NetManager.getVersionUp is treated as "no newer version";
                    // non-null results go through checkClientUpdate with checkType 1, so an
                    // up-to-date answer still gets a toast.
                    if (result != null) {
                        checkClientUpdate(context, (ClientVersionInfo) result, 1);
                    } else {
                        ToastManager.showLong(context,R.string.version_no_update);
                    }
                }

            }

            @Override
            protected void onException(Object[] objs, Exception e) {
                if (!isCancelled) {
                    pDialog.setOnDismissListener(null);
                    pDialog.dismiss();
                    // Only a CodeException whose code is the string "-100" gets the network-error
                    // message; any other failure is logged and gets the generic error alert.
                    if (e instanceof CodeException && "-100".equals(((CodeException) e).getCode())) {
                        DialogManager.showAlertDialog(context,
                                R.string.generic_dialog_title_tips,
                                R.string.login_tip_net_error,
                                new int[]{R.string.generic_dialog_btn_confirm},
                                null, true, false);
                    } else {
                        LogPrint.e(MainNewFragment.class, "check client update failed", e);
                        DialogManager.showAlertDialog(context,
                                R.string.generic_dialog_title_tips,
                                R.string.registeruser_tip_error,
                                new int[]{R.string.generic_dialog_btn_confirm},
                                null, true, false);
                    }
                }
            }

        };
        // The task uses no parameters; the empty string only fills the varargs.
        mCheckVersionTask.execute("");
    }

    /**
     * @param context    检测更新的上下文
     * @param clientInfo 从服务器获得的客户端信息
     * @param checkType  checkType==1时为手动升级检测，在版本提示的时候，如果当前版本不需要升级就会提示当前版本不需要升级,否则不会提示
     */
    private static void checkClientUpdate(final Context context,
                                          final ClientVersionInfo clientInfo, int checkType) {
        // When checkType is 1, a "no update" toast is shown if the info is missing, has no
        // versionCodeTwo or upgrade URL, or its version is not above NetManager.getVersionShow().
        // For example, "2.1.0" against "2.1" compares as 0, so no update is offered.
        LogPrint.d("swg", "checkClientUpdate");
        if (clientInfo == null || clientInfo.getVersionCodeTwo() == null
                || compareVersion(clientInfo.getVersionCodeTwo(), NetManager.getVersionShow()) <= 0
                || clientInfo.getVersionUpUrl() == null) {
            if (checkType == 1) {
                ToastManager.showLong(context,R.string.version_no_update);
            }
        }else {
            // Version type "3" never shows a dialog; the update is queued with AppSilentUpdate
            // under the given tag. Every other type goes through the interactive dialog.
            if(clientInfo.getVersionType().equals("3")){
                    AppSilentUpdate.addTask(new AppUpdateTask(clientInfo),"MyApplicationFragment");
            } else {
                Intent dismissDialogIntent = new Intent(
                        "com.talrario.gamehalltv.dismiss.dialog");
                context.sendBroadcast(dismissDialogIntent);
                // The dismiss-dialog broadcast goes out first, and then the update dialog is
                // inflated from client_update_dialog.
                final Dialog taskDialog = new Dialog(context, R.style.common_dialog_new);
                final View view = LayoutInflater.from(context).inflate(R.layout.client_update_dialog, null);
                taskDialog.setContentView(view);

                WindowManager.LayoutParams lp = taskDialog.getWindow().getAttributes();
                // -1 is MATCH_PARENT, so the dialog window fills the screen in both directions.
                lp.width = -1;
                lp.height = -1;
                lp.gravity = Gravity.CENTER;
                taskDialog.getWindow().setAttributes(lp);
                // Not cancelable, so the back key does nothing by default; back is handled
                // explicitly by the dialog key listener further down.
                taskDialog.setCancelable(false);

                TextView tvDialogTitle = (TextView) view.findViewById(R.id.tvDialogRecTitle);
                RelativeLayout.LayoutParams tvDialogTitleLayoutParams = (RelativeLayout.LayoutParams) tvDialogTitle.getLayoutParams();
                tvDialogTitleLayoutParams.topMargin = Utilities.getCurrentHeight(170);
                tvDialogTitleLayoutParams.bottomMargin = Utilities.getCurrentHeight(50);
                if (clientInfo.getVersionTitle() != null) {
                    tvDialogTitle.setText(clientInfo.getVersionTitle());
                    tvDialogTitle.setVisibility(View.VISIBLE);
                } else {
                    tvDialogTitle.setVisibility(View.INVISIBLE);
                }
                tvDialogTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(48));

                View vWhiteLine = view.findViewById(R.id.vWhiteLine);
                RelativeLayout.LayoutParams vWhiteLineLayoutParams = (RelativeLayout.LayoutParams) vWhiteLine.getLayoutParams();
                vWhiteLineLayoutParams.width = Utilities.getCurrentWidth(1620);

                final TextProgress pb = (TextProgress) view.findViewById(R.id.pbClientInfo);
                pb.setTextColor(Color.WHITE);
                pb.setTextSize(20);
                RelativeLayout.LayoutParams pbLayoutParams = (RelativeLayout.LayoutParams) pb.getLayoutParams();
                pbLayoutParams.height = Utilities.getCurrentWidth(90);
                pbLayoutParams.width = Utilities.getCurrentWidth(600);

                final TextView tv_tip = (TextView) view.findViewById(R.id.tv_tip);
                RelativeLayout.LayoutParams tv_tipLayoutParams = (RelativeLayout.LayoutParams) tv_tip.getLayoutParams();
                tv_tip.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(34));
                tv_tipLayoutParams.topMargin = Utilities.getCurrentHeight(40);


                final View rlProgress = view.findViewById(R.id.rlProgress);

                TextView tvDialogRecContent = (TextView) view.findViewById(R.id.tvDialogRecContent);
                RelativeLayout.LayoutParams contentLayoutParams = (RelativeLayout.LayoutParams) tvDialogRecContent.getLayoutParams();
                contentLayoutParams.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
                contentLayoutParams.leftMargin = Utilities.getCurrentWidth(544);
                contentLayoutParams.rightMargin = Utilities.getCurrentWidth(300);
                contentLayoutParams.topMargin = Utilities.getCurrentHeight(30);
                contentLayoutParams.bottomMargin = Utilities.getCurrentHeight(60);
                tvDialogRecContent.setText(clientInfo.getBriefing());

                tvDialogRecContent.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(38));
                tvDialogRecContent.setMovementMethod(ScrollingMovementMethod.getInstance());

                final LinearLayout btnDialogRecs = (LinearLayout) view.findViewById(R.id.btnDialogRecs);
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) btnDialogRecs.getLayoutParams();

                Button btnsecond = (Button) view.findViewById(R.id.btnDialogRecSecond);
                LinearLayout.LayoutParams btnSecondLayoutParams = (LinearLayout.LayoutParams) btnsecond.getLayoutParams();
                btnSecondLayoutParams.height = Utilities.getCurrentWidth(90);
                btnSecondLayoutParams.width = Utilities.getCurrentWidth(600);
                btnSecondLayoutParams.topMargin = Utilities.getCurrentWidth(40);
                btnsecond.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(38));

                // Type "1" is the forced update: the second button reads as an exit, and pressing
                // it closes the app. Other types label it as "not now", and it only closes the
                // dialog.
                if (!clientInfo.getVersionType().equals("1")) {
                    btnsecond.setText("暂不更新");
                } else {
                    btnsecond.setText("狠心退出");
                }

                btnsecond.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        taskDialog.dismiss();
                        if (clientInfo.getVersionType().equals("1")) {
                            ((BaseActivity) context).exitApp(true,true);
                        }
                    }
                });

                final Button btnfirst = (Button) view
                        .findViewById(R.id.btnDialogRecFirst);
                LinearLayout.LayoutParams btnFirstLayoutParams = (LinearLayout.LayoutParams) btnfirst.getLayoutParams();
                btnFirstLayoutParams.height = Utilities.getCurrentWidth(90);
                btnFirstLayoutParams.width = Utilities.getCurrentWidth(600);

                btnfirst.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(38));

                // Focus is requested in a posted runnable so it runs after taskDialog.show() later
                // in this method. This gives the update button initial focus for remote-control
                // navigation.
                btnfirst.post(new Runnable() {
                    @Override
                    public void run() {
                        btnfirst.requestFocus();
                    }
                });

                // Cleared before every check so a cached-file result from an earlier dialog cannot
                // carry over.
                isDownLoadFileExist = false;
                try {
                    File fileDir = NetManager.getAPP_CONTEXT().getFilesDir();// 获取App的当前包内存储的files路径
                    if (!fileDir.exists()) {
                        fileDir.mkdirs();
                    }

                    // The file name embeds the offered version, for example versionCodeTwo "3.2.1"
                    // gives "migugame3.2.1.apk". The same rule is used by versionInfo, so a
                    // finished download is found here next time.
                    String apkName = "migugame" + clientInfo.getVersionCodeTwo() + ".apk";
                    downLoadFile = new File(fileDir, apkName);
                    // The cached APK is reused only if the stored update JSON parses back to info
                    // equal to the one just received; a file left from a different or partial
                    // download fails this test and is downloaded again.
                    if (downLoadFile.exists() && !TextUtils.isEmpty(SPManager.getAppUpdateMsg(context))) {
                        ClientVersionInfo saveClientInfo = GsonUtilities.toObject(SPManager.getAppUpdateMsg(context),ClientVersionInfo.class);
                        if (saveClientInfo!=null &&  saveClientInfo.equals(clientInfo) && AppUtils.isApkCanInstall(context, downLoadFile.getAbsolutePath())) {
                            isDownLoadFileExist = true;
                        }
                    }
                    // In install mode the progress area is shown with the bar hidden and only the
                    // tip visible; otherwise the button offers "update now".
                    if (isDownLoadFileExist) {   //如果文件夹目录存在.apk的安装包，显示安装提示
                        btnfirst.setText(R.string.gamedetail_install);
                        rlProgress.setVisibility(View.VISIBLE);
                        pb.setVisibility(View.GONE);
                        tv_tip.setVisibility(View.VISIBLE);
                    } else {
                        btnfirst.setText(R.string.update_now);
                    }
                } catch (Exception e) {

                }

                btnfirst.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        // Three cases: with a cached APK that is not a silent install, the dialog
                        // closes and the installer is launched. With a cached APK that is a silent
                        // install, the dialog stays open showing "installing". Without a cached
                        // APK, the buttons are hidden and the download starts.
                        if (isDownLoadFileExist && downLoadFile != null && downLoadFile.exists() && !AppUtils.judgeIsSilentInstall(context, downLoadFile.getAbsolutePath(),
                                true, context.getPackageName(), "")) {
                            taskDialog.dismiss();
                            AppUtils.installApk(context, downLoadFile.getAbsolutePath(), true, context.getPackageName(), "");
                        }else if (isDownLoadFileExist && downLoadFile != null && downLoadFile.exists() && AppUtils.judgeIsSilentInstall(context, downLoadFile.getAbsolutePath(), true, context.getPackageName(), "") ) {
                            btnfirst.setText(R.string.gamedetail_installing);
                            btnfirst.setBackgroundResource(R.drawable.bg_version_up_installing);
                            AppUtils.installApk(context, downLoadFile.getAbsolutePath(), true, context.getPackageName(), "");
                        } else {
                            // The button row is hidden for the whole download, so the user cannot
                            // start a second download from this dialog; the task closes the dialog
                            // when it ends.
                            btnDialogRecs.setVisibility(View.GONE);
                            rlProgress.setVisibility(View.VISIBLE);
                            pb.setVisibility(View.VISIBLE);

                            tv_tip.setVisibility(View.VISIBLE);
                            /**
                             *版本更新的操作
                             */
                            versionInfo(context,clientInfo,pb,taskDialog);
                        }
                    }
                });

                //如果更新按钮获取到焦点，并且按了上键，拦截上键事件
                btnfirst.setOnKeyListener(new View.OnKeyListener() {
                    @Override
                    public boolean onKey(View v, int keyCode, KeyEvent event) {

                        // Only the key-down of DPAD_UP is consumed, which keeps focus on the
                        // update button instead of moving up; every other key is left to the
                        // default handling.
                        if (event.getAction() == KeyEvent.ACTION_DOWN) {
                            if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP) {
                                return true;
                            }
                        }
                        return false;
                    }
                });

                //设置版本升级提示框按了返回键的响应事件
                taskDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface dialog, int keyCode,
                                         KeyEvent event) {
                        boolean result = false;
                        // Back is always consumed, and only a non-forced update (type other than
                        // "1") dismisses the dialog; other keys return false and keep their normal
                        // behaviour.
                        switch (keyCode) {
                            case KeyEvent.KEYCODE_BACK:
                                //点击返回键，非强制更新时隐藏Dialog
                                if (!clientInfo.getVersionType().equals("1")) {
                                    taskDialog.dismiss();
                                }
                                result = true;
                                break;
                        }
                        return result;
                    }
                });
                taskDialog.show();

            }
        }
    }

    /**
     * Compares dot-separated versions part by part; a missing part counts as "0", so "1.0" equals
     * "1". Numeric parts compare as numbers, so "1.10" is greater than "1.9" because 10 > 9.
     * Callers should test only the sign, since the string fallback can return values other than
     * -1, 0 or 1.
     */
    public static int compareVersion(String v1, String v2) {
        String[] a = v1.trim().split("\\.");
        String[] b = v2.trim().split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            String x = i < a.length ? a[i].trim() : "0";
            String y = i < b.length ? b[i].trim() : "0";
            int c;
            try {
                // When either part is not a plain integer, for example "0b" against "0a", the pair
                // is compared as case-insensitive text instead.
                c = Long.valueOf(x).compareTo(Long.valueOf(y));
            } catch (NumberFormatException e) {
                c = x.compareToIgnoreCase(y);
            }
            if (c != 0) {
                return c;
            }
        }
        return 0;
    }

    /**
     * Downloads the APK for the offered version with progress shown in pb, then dismisses the
     * dialog and hands the file to the installer; failures close the dialog and show the error
     * text.
     */
    private static void versionInfo(final Context context,final ClientVersionInfo client, final TextProgress pb, final Dialog dialog){
        AsyncWeakTask<Object, Integer, Object> mVersionTask = new AsyncWeakTask<Object, Integer, Object>(context) {

            boolean isCancelled = false;

            @Override
            protected void onPreExecute(Object[] objs) {
                super.onPreExecute(objs);
            }

            @Override
            protected Object doInBackgroundImpl(Object... params) throws Exception {
                // Runs on the background thread before any file work starts.
                AppSilentUpdate.removeTask("cancel");
                long curAllSize = 0; // 累计已读数据
                File fileDir = NetManager.getAPP_CONTEXT().getFilesDir();// 获取App的当前包内存储的files路径
                if (!fileDir.exists()) {
                    fileDir.mkdirs();
                }
                String apkName = "migugame"
                        + client.getVersionCodeTwo() + ".apk";

                File file = new File(fileDir, apkName);
                // Every file in the files directory whose name starts with "migugame" or
                // "miguGame" is deleted, including an older cached APK, so only the file about to
                // be written remains.
                File[] files = fileDir.listFiles();
                for (File existingFile : files) {
                    if (existingFile.getName().startsWith("migugame")
                            || existingFile.getName().startsWith(
                            "miguGame")) {
                        existingFile.delete();
                    }
                }

                // 读写流
                HttpResponseResultStream inputResult = null;
                FileOutputStream output = null;

                try {
                    inputResult = NetManager.requestUpdate(
                            client.getVersionUpUrl(), true);
                    InputStream input = inputResult.getResultStream();
                    // From API 24, openFileOutput with MODE_WORLD_READABLE throws a
                    // SecurityException, so newer systems write through a plain FileOutputStream.
                    // Older systems use the world-readable mode so the installer can read the
                    // private file.
                    if (Build.VERSION.SDK_INT >= 24) {
                        output = new FileOutputStream(file);
                    } else {
                        // 创建文件
                        output = NetManager.getAPP_CONTEXT().openFileOutput(
                                apkName, Context.MODE_WORLD_READABLE);
                    }
                    // 内部可用空间小于80M时抛出异常
                    if (FileUtils.getAvailableInternalMemorySize() < 80L * 1024 * 1024) {
                        // Free internal space is checked after the output file is opened; below 80
                        // MB the download stops with code 11, and the message reaches the user
                        // through onException.
                        throw new DownloadException(
                                11,
                                "内部存储空间不足，请清理后重试！");
                    }
                    // 创建一个缓冲区
                    byte[] cache = new byte[2 * 1024];
                    // A missing content-length gives -1, which makes every progress value 0 and
                    // also skips the short-read check below.
                    long mAllSize = inputResult.getResponseHeaders().get("content-length") == null ? -1
                            : Long.parseLong(inputResult
                            .getResponseHeaders().get(
                                    "content-length").get(0));
                    publishProgress(new Integer[]{0});

                    // 每次读取的字节数
                    int lineSize = 0;
                    // 将资料写入到本地文件
                    while (!isCancelled) {
                        int cacheIndex = 0;
                        // Reads repeat until the 2 KB buffer is full or the stream ends, so a
                        // partly filled buffer always means end of stream.
                        do {
                            lineSize = input.read(cache, cacheIndex, cache.length - cacheIndex);
                            if (lineSize == -1) {
                                break;
                            }
                            cacheIndex += lineSize;
                        } while (cacheIndex != cache.length);
                        if (cacheIndex > 0) {
                            output.write(cache, 0, cacheIndex);
                            curAllSize += cacheIndex;
                            // The percentage is derived from bytes written, for example 1,048,576
                            // of 4,194,304 bytes gives 25.
                            int percent = mAllSize > 0 ? (int) ((curAllSize * 100) / mAllSize) : 0;
                            publishProgress(new Integer[]{percent});
                        }
                        // A short buffer means the stream ended. If fewer bytes arrived than
                        // content-length promised, for example 8,192 of 10,000, the download fails
                        // with an IOException; otherwise the file is flushed and progress set to
                        // 100.
                        if (cacheIndex < cache.length) {
                            if (curAllSize < mAllSize) {
                                throw new IOException("the input read stream has been interrupted");
                            }
                            output.flush();
                            publishProgress(new Integer[]{100});
                            return file;
                        }
                    }
                    // Reached only if the loop exits because isCancelled became true, returning
                    // the partly written file.
                    return file;
                } finally {
                    // The response stream is closed first; if that throws, the output file is
                    // still closed before the error is rethrown, so neither stream is left open.
                    if (inputResult != null) {
                        try {
                            inputResult.close();
                        } catch (Throwable e) {
                            if (output != null) {
                                output.close();
                            }
                            throw e;
                        }
                    }

                    if (output != null) {
                        output.close();
                    }
                }
            }

            @Override
            protected void onProgressUpdate(Object[] objs, Integer... values) {
                super.onProgressUpdate(objs, values);
                // values[0] is a percentage from 0 to 100 and is shown both as bar progress and as
                // text such as "25%".
                if (pb != null) {
                    pb.setProgress(values[0]);
                    pb.setText(values[0] + "%");
                }
            }

            @Override
            protected void onPostExecute(Object[] objs, Object result) {
                super.onPostExecute(objs, result);
                // The task's first stored object is cast to BaseActivity and used for the package
                // manager and the installer calls.
                BaseActivity activity = (BaseActivity) objs[0];
                if (!isCancelled) {
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    File file = (File) result;
                    if (file.getAbsolutePath() != null) {  //保存版本信息并安装下载的安装包
                        // The offered info is saved as JSON; checkClientUpdate compares against
                        // this record to decide whether the downloaded file can be installed
                        // without downloading again.
                        SPManager.setAppUpdateMsg(context, GsonUtilities.toString(client));
                        // For type "3", auto-install runs only when the downloaded archive's
                        // package name matches this app's; an unreadable archive yields null and
                        // is skipped.
                        if(client.getVersionType().equals("3")){
                            PackageManager pm = activity.getPackageManager();
                            PackageInfo info = pm.getPackageArchiveInfo(file.getAbsolutePath(), PackageManager.GET_ACTIVITIES);
                            String apkPkgName = info == null ? null : info.packageName;
                            if (activity.getPackageName().equals(apkPkgName)) {
                                AppUtils.autoInstall(activity, file.getAbsolutePath());
                            }
                        }else {
                            // Other types go to the normal installer with false as the third
                            // argument, unlike the cached-file path in the dialog, which passes
                            // true.
                            AppUtils.installApk(activity, file.getAbsolutePath(), false, activity.getPackageName(), "");
                        }
                    }
                }

            }

            @Override
            protected void onException(Object[] objs, Exception e) {
                BaseActivity activity = (BaseActivity) objs[0];
                if (!isCancelled) {
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    // The failure is logged and also queued as an app-download monitor record of
                    // the form TYPE_APP_DOWN + "^errorMsg:" + exception + "^;".
                    LogPrint.e(MainNewFragment.class, e.getMessage(), e);

                    MonitorLogUpload.getSingleTon().addMonitorLog(
                            MonitorLogUpload.TYPE_APP_DOWN + "^errorMsg:" + e.toString() + "^;");

                    // The exception message is appended after a space, for example the low-storage
                    // text from DownloadException; a null message appends nothing.
                    String s = e.getMessage() == null ? "" : " " + e.getMessage();
                    DialogManager.showAlertDialog(activity, context.getResources().getString(R.string.generic_dialog_title_tips),
                            context.getResources().getString(R.string.version_failed) + s,new String[]{context.getResources().getString(R.string.generic_dialog_btn_confirm)}, null, true, false);

                }
            }
        };
        mVersionTask.execute("");
    }
}

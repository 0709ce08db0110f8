/*
 * Builds the about screen, sized from the display height, and runs the in-app upgrade started by
 * its update button. A click starts a background check for the latest client info while a progress
 * dialog shows. If a different version with a download URL is offered, a dialog shows its
 * description; confirming it starts a second task that streams the package to storage, shows
 * progress in that same dialog, then passes the file to DownloadTask.installApk and finishes the
 * activity. Both tasks are kept in fields so onDestroyView can cancel them. Each task has its own
 * cancelled flag, so results arriving after the user dismisses a dialog are dropped.
 */
package com.talrario.gamehalltv.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.emagsoftware.net.http.HttpResponseResultStream;
import cn.emagsoftware.telephony.TelephonyMgr;
import cn.emagsoftware.ui.ToastManager;
import cn.emagsoftware.ui.dialog.DialogManager;
import cn.emagsoftware.util.AsyncWeakTask;
import cn.emagsoftware.util.CodeException;
import cn.emagsoftware.util.LogManager;

import com.talrario.gamehalltv.BaseActivity;
import com.talrario.gamehalltv.R;
import com.talrario.gamehalltv.manager.DownloadTask;
import com.talrario.gamehalltv.manager.NetManager;
import com.talrario.gamehalltv.manager.entity.ClientInfo;
import com.talrario.gamehalltv.view.TextProgress;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

public class AboutFragment extends BaseFragment{
    private TextView tvWebsite;
    private ImageView ivQccode;
    private ImageView ivGameLogo;
    private Button btnUpdateVersion;
    private TextView tvVersionNo;
    ViewGroup.LayoutParams param;
    
    /**
     * Task for the version check; mVersionTask below is the package download. Each is replaced
     * when a new one starts.
     */
    private AsyncWeakTask<Object, Integer, Object> mCheckVersionTask;
    private AsyncWeakTask<Object, Integer, Object> mVersionTask;
    /**
     * Version string from NetManager.getVersionShow, shown in the version label.
     */
    private String currentVersion="";
    WindowManager wm;
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        wm=(WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE); 
        View llTotal = inflater.inflate(R.layout.about, null);
        ivQccode=(ImageView) llTotal.findViewById(R.id.ivAboutQc);
        ivGameLogo=(ImageView) llTotal.findViewById(R.id.ivAboutLogo);
        param=ivQccode.getLayoutParams();
        // All sizes derive from the display height. With a height of 1080, the QR image is
        // 864x864, the root gets 108 px of left padding and the text block 216 px.
        param.height=wm.getDefaultDisplay().getHeight()*4/5;
        param.width=param.height;
        llTotal.setPadding(param.height/8, 0, 0, 0);
        LinearLayout llAboutText=(LinearLayout) llTotal.findViewById(R.id.llaboutText);
        llAboutText.setPadding(param.height/4, 0, 0, 0);
        ivQccode.setLayoutParams(param);
        // The logo width is a quarter of the display height and its height is 19/20 of that width;
        // for example, 270 wide gives 256 high after integer division.
        logoParam=ivGameLogo.getLayoutParams();
        logoParam.width=wm.getDefaultDisplay().getHeight()/4;
        logoParam.height=logoParam.width*19/20;
        ivGameLogo.setLayoutParams(logoParam);
        tvWebsite=(TextView) llTotal.findViewById(R.id.tvAboutWebsite);
        tvWebsite.setText("和家庭官网:portal.example");
        // Label text is 1/18 of the QR side, which is 48 px when the side is 864.
        tvWebsite.setTextSize(TypedValue.COMPLEX_UNIT_PX, param.height / 18);
        tvVersionNo=(TextView) llTotal.findViewById(R.id.tvAboutVersionNo);
        currentVersion=NetManager.getVersionShow();
        tvVersionNo.setText("当前版本号:"+currentVersion);
        tvVersionNo.setTextSize(TypedValue.COMPLEX_UNIT_PX, param.height / 18);
        // The button uses the same 1/18 step as its top margin. Its text is 1/16 and its padding
        // 1/37 of the QR side, for example 54 px and 23 px for a side of 864.
        LinearLayout.LayoutParams lp=
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.setMargins(8, param.height / 18, 0, 0);
        btnUpdateVersion=(Button) llTotal.findViewById(R.id.btnUpdateVersion);
        btnUpdateVersion.setLayoutParams(lp);
        btnUpdateVersion.setTextSize(TypedValue.COMPLEX_UNIT_PX,param.height/16);
        btnUpdateVersion.setFocusable(true);
        btnUpdateVersion.setPadding(param.height/37, param.height/37, param.height/37, param.height/37);
        btnUpdateVersion.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View arg0) {
                // Each click starts a fresh check. The new task replaces the field, so
                // onDestroyView can cancel only the latest one.
                checkUpgrade(getActivity());
                
            }
        });
        return llTotal;
    }
    ViewGroup.LayoutParams logoParam;

    @Override
    protected String getRefreshType() {
        return null;
    }
    
    public void onDestroyView() {
        super.onDestroyView();
        // Either task may still be running when the view goes away. A field is null if its task
        // never started.
        if (mCheckVersionTask != null) {
            mCheckVersionTask.cancel(true);
        }
        if (mVersionTask != null) {
            mVersionTask.cancel(true);
        }
    }
    
    public void checkUpgrade(final Context context) {
        mCheckVersionTask = new AsyncWeakTask<Object, Integer, Object>() {
            // pDialog and isCancelled belong to this one check only.
            ProgressDialog pDialog = null;
            boolean isCancelled = false;
            @Override
            protected void onPreExecute(Object[] objs) {
                super.onPreExecute(objs);
                // 进度条
                pDialog = DialogManager.showProgressDialog(context,
                        R.string.generic_dialog_title_tips,
                        R.string.version_update_checking, null, null, true,
                        false);
                // Dismissing the progress dialog from outside marks the check as abandoned, so
                // onPostExecute and onException then do nothing.
                pDialog.setOnDismissListener(new OnDismissListener() {

                    @Override
                    public void onDismiss(DialogInterface arg0) {
                        isCancelled = true;
                    }

                });
            }

            @Override
            protected Object doInBackgroundImpl(Object... params)
                    throws Exception {

                // Runs off the UI thread. The returned ClientInfo, or null, becomes the result.
                ClientInfo lastestClientInfo = NetManager
                        .getLastestClientInfo();

                return lastestClientInfo;
            }

            @Override
            protected void onPostExecute(Object[] objs, Object result) {
                super.onPostExecute(objs, result);
                if (!isCancelled) {
                    // The listener is cleared before the task closes the dialog itself; otherwise
                    // this dismiss would set isCancelled.
                    pDialog.setOnDismissListener(null);
                    pDialog.dismiss();
                    if (result != null) {
                        // checkType 1 makes checkClientUpdate show the no-update toast when
                        // nothing installable is offered.
                        checkClientUpdate(context, (ClientInfo) result, 1);
                    } else {
                        // A null result is reported as no update available.
                        ToastManager.showLong(getActivity(), R.string.version_no_update);
                    }

                }

            }

            @Override
            protected void onException(Object[] objs, Exception e) {
                if (!isCancelled) {
                    pDialog.setOnDismissListener(null);
                    pDialog.dismiss();
                    // A CodeException with code "-100" gets the network error message. Any other
                    // failure is logged under MainNewFragment's tag and gets the generic error
                    // message.
                    if (e instanceof CodeException && "-100".equals(((CodeException) e).getCode())) {
                        AlertDialog alerDialog = DialogManager.showAlertDialog( context, R.string.generic_dialog_title_tips, R.string.login_tip_net_error, new int[] {R.string.generic_dialog_btn_confirm}, null, true, false);                               
                        alerDialog.setOnDismissListener(new OnDismissListener() {

                            @Override
                            public void onDismiss(DialogInterface arg0) {
                                
                            }});
                    } else {
                        LogManager.logE(MainNewFragment.class,
                                "check client update failed", e);
                        AlertDialog alerDialog = DialogManager.showAlertDialog( context, R.string.generic_dialog_title_tips, R.string.registeruser_tip_error, new int[] {R.string.generic_dialog_btn_confirm}, null, true, false);                               
                        alerDialog.setOnDismissListener(new OnDismissListener() {

                            @Override
                            public void onDismiss(DialogInterface arg0) {
                                
                            }});
                    }

                }
            }

        };

        mCheckVersionTask.execute("");

    }
   
    private void checkClientUpdate(final Context context, final ClientInfo clientInfo, final int checkType) {
        // The update dialog appears only when a ClientInfo exists, its latest version differs as a
        // string from the version shown, and it has an update URL.
        if (clientInfo != null && !NetManager.getVersionShow().equals(clientInfo.getLastestVersion()) && clientInfo.getUpdateUrl() != null) {
            final Context newContext = DialogManager.convertToSystemDialogTheme(context);
            LayoutInflater layoutInflaters = LayoutInflater.from(newContext);
            LinearLayout llClient = (LinearLayout) layoutInflaters.inflate(R.layout.client_update_info, null);
            TextView tvClient = (TextView) llClient.findViewById(R.id.tvClientInfo);
            tvClient.setText(clientInfo.getDescription());
            // Progress bar inside the dialog content. versionInfo makes it visible and updates it.
            final TextProgress pbClient = (TextProgress) llClient.findViewById(R.id.pbClientInfo);
            pbClient.setTextSize(16);
            DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // On the positive button, if external storage is not valid, a toast appears
                    // and the dialog closes. Otherwise one button is removed (the negative one
                    // when TelephonyMgr reports the new button placement style, the positive one
                    // otherwise), the button row is re-padded, and the download starts with this
                    // dialog left open to show progress.
                    if (which == Dialog.BUTTON_POSITIVE) {
                        if (!TelephonyMgr.isExternalStorageValid()) {
                            ToastManager.showLong(context, R.string.version_no_sdcard);
                            dialog.dismiss();
                        } else {
                            final AlertDialog alert = (AlertDialog) dialog;
                            Button okBtn;
                            if (TelephonyMgr.isUsingNewButtonPlacementStyle()) {
                                okBtn = alert.getButton(Dialog.BUTTON_NEGATIVE);
                            } else {
                                okBtn = alert.getButton(Dialog.BUTTON_POSITIVE);
                            }
                            ViewGroup btnParent = (ViewGroup) okBtn.getParent();
                            btnParent.removeView(okBtn);
                            btnParent.setPadding(getResources().getDimensionPixelSize(R.dimen.version_update_new_button_padding), getResources().getDimensionPixelSize(R.dimen.version_update_new_button_padding_top),
                                    getResources().getDimensionPixelSize(R.dimen.version_update_new_button_padding), 0);
                            versionInfo(clientInfo, alert, pbClient);
                        }
                    } else if (which == Dialog.BUTTON_NEUTRAL) {
                        dialog.dismiss();
                    }
                }
            };
            // The yes and no labels share the listener above, which tells them apart by which.
            AlertDialog alert = DialogManager.showAlertDialog(context, context.getString(R.string.version_check_update), llClient, new String[]{context.getString(R.string.generic_dialog_btn_yes),

            context.getString(R.string.generic_dialog_btn_no)}, onClickListener, false, true);
            
            alert.setOnCancelListener(new DialogInterface.OnCancelListener(){

                @Override
                public void onCancel(DialogInterface arg0) {
                    
                }});
        } else {
            // Only a manual check (checkType 1) tells the user that there is nothing to install.
            if (checkType == 1) {
                ToastManager.showLong(getActivity(), R.string.version_no_update);
            }
        }
    }
    
    //版本升级
    private void versionInfo(final ClientInfo client, final AlertDialog alert, final TextProgress pb) {
        // Captured once and used by doInBackgroundImpl for the save path and the file name.
        final BaseActivity hostActivity = (BaseActivity) getActivity();
        mVersionTask = new AsyncWeakTask<Object, Integer, Object>(getActivity()) {

            // volatile because the cancel button sets it on the UI thread while the download loop
            // reads it on the worker thread.
            volatile boolean isCancelled = false;

            @Override
            protected void onPreExecute(Object[] objs) {
                super.onPreExecute(objs);
                final BaseActivity activity = (BaseActivity) objs[0];
                // The neutral button is relabelled Cancel. Its new listener dismisses the dialog
                // and sets isCancelled, which ends the download loop before its next chunk and
                // makes the completion callbacks do nothing.
                Button btn = alert.getButton(Dialog.BUTTON_NEUTRAL);
                btn.setText(R.string.generic_dialog_btn_cancel);
                btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        alert.dismiss();
                        isCancelled = true;
                    }

                });
                pb.setVisibility(View.VISIBLE);
            }

            @Override
            protected Object doInBackgroundImpl(Object... params)
                    throws Exception {
                File file = null;
                HttpResponseResultStream inputResult = null;
                OutputStream output = null;
                long curAllSize = 0;
                // When DownloadTask.judgeSavePath returns the app's internal files directory, the
                // package is saved there directly. Any other path gets GameHallTV/VersionUpdate
                // below it, created if absent.
                String savePath = DownloadTask.judgeSavePath(hostActivity);
                if (savePath.equals(hostActivity.getFilesDir()
                        .getAbsolutePath())) {
                    file = new File(savePath);
                } else {
                    file = new File(new File(savePath, "GameHallTV"), "VersionUpdate");
                    if (!file.exists()) {
                        file.mkdirs();
                    }
                }
                file = new File(file, hostActivity.getString(R.string.app_name) + ".apk");
                // An existing file is never reused. If <app_name>.apk exists the name becomes
                // <app_name>_1.apk, then _2 and so on, until a name is free.
                int n = 0;
                while (file.isFile()) {
                    n++;
                    file = new File(file.getParentFile(), new StringBuilder().append(hostActivity.getString(R.string.app_name)).append("_").append(n).append(".apk").toString());
                }

                try {
                    inputResult = NetManager.requestUpdate(client.getUpdateUrl(), true);
                    InputStream input = inputResult.getResultStream();
                    output = new FileOutputStream(file);
                    byte[] cache = new byte[2048];
                    int cacheIndex, stepSize;
                    // Total size comes from the content-length header, or is -1 when the header is
                    // absent.
                    long mAllSize = inputResult.getResponseHeaders().get("content-length") == null ? -1
                            : Long.parseLong(inputResult.getResponseHeaders().get("content-length").get(0));
                    int percent;
                    publishProgress(0);
                    // Each outer pass fills the 2048-byte buffer as far as the stream allows,
                    // writes it and reports progress. isCancelled is checked only between passes;
                    // after a cancel, the loop ends and the file written so far is returned.
                    while (!isCancelled) {
                        cacheIndex = 0;
                        // Keeps reading until the buffer is full or read returns -1, so a partly
                        // filled buffer means the stream has ended.
                        while ((stepSize = input.read(cache, cacheIndex, cache.length - cacheIndex)) != -1) {
                            cacheIndex += stepSize;
                            if (cacheIndex == cache.length) {
                                break;
                            }
                        }
                        if (cacheIndex > 0) {
                            output.write(cache, 0, cacheIndex);
                            curAllSize += cacheIndex;
                            // The percentage is computed in long before the cast: 4096 of 10240
                            // bytes gives 40. With no known size it stays at 0.
                            percent = mAllSize > 0 ? (int) (100 * curAllSize / mAllSize) : 0;
                            publishProgress(percent);
                        }
                        // A partly filled buffer is the last chunk. Fewer bytes than the header
                        // promised is an error; otherwise the file is flushed and 100 is reported.
                        // With an unknown size of -1, any length counts as complete.
                        if (cacheIndex < cache.length) {
                            if (curAllSize < mAllSize) {
                                throw new IOException("the input read stream has been interrupted");
                            } else {
                                output.flush();
                                publishProgress(100);
                                break;
                            }
                        }
                    }
                } finally {
                    // The nested finally closes the output stream even if closing the response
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
                // The returned file reaches onPostExecute, while an exception goes to onException
                // instead.
                return file;
            }

            @Override
            protected void onProgressUpdate(Object[] objs,
                    Integer... values) {
                super.onProgressUpdate(objs, values);
                // values[0] is the percentage from publishProgress, shown on the bar and as text
                // such as "40%".
                pb.setProgress(values[0]);
                pb.setText(values[0] + "%");
            }

            @Override
            protected void onPostExecute(Object[] objs, Object result) {
                super.onPostExecute(objs, result);
                BaseActivity activity = (BaseActivity) objs[0];
                // Skipped after Cancel. On success, DownloadTask.installApk is started and the
                // activity finishes. If the path is not a regular file, an install error dialog
                // appears instead.
                if (!isCancelled) {
                    alert.dismiss();
                    File file = (File) result;
                    if (file.isFile()) {
                        if (file.getAbsolutePath() != null) {
                            DownloadTask.installApk(activity,
                                    file.getAbsolutePath(), true, activity.getPackageName(),"");
                        }
                        activity.finish();
                    } else {
                        AlertDialog alerDialog = DialogManager.showAlertDialog( activity, R.string.generic_dialog_title_tips, R.string.download_task_install_ioerror, new int[] {R.string.generic_dialog_btn_confirm}, null, true, false);                               
                        alerDialog.setOnDismissListener(new OnDismissListener() {
    
                            @Override
                            public void onDismiss(DialogInterface arg0) {
                                
                            }});
                    }
                }
            }

            @Override
            protected void onException(Object[] objs, Exception e) {
                BaseActivity activity = (BaseActivity) objs[0];
                if (!isCancelled) {
                    alert.dismiss();
                    // Unless the user cancelled, any download failure is logged under
                    // MainNewFragment's tag and reported as a failed upgrade.
                    LogManager.logE(MainNewFragment.class, e.getMessage(), e);
                    AlertDialog alerDialog = DialogManager.showAlertDialog( activity, R.string.generic_dialog_title_tips, R.string.version_failed, new int[] {R.string.generic_dialog_btn_confirm}, null, true, false);                               
                    alerDialog.setOnDismissListener(new OnDismissListener() {

                        @Override
                        public void onDismiss(DialogInterface arg0) {
                            
                        }});
                }
            }

        };
        mVersionTask.execute("");
    }
    
}

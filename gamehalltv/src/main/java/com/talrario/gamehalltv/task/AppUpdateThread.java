/*
 * Waits on its own thread until the app is in the foreground on a suitable screen, then shows a
 * dialog on that activity's UI thread offering to install the APK at the given path. run polls
 * every two seconds with Utilities.getAppSatus, and only status 1 lets it go on. It stops waiting
 * once the current activity is not a GenericActivity whose fragment OrderChooseHelper reports as
 * an order fragment. The dialog is built only if the file exists, SPManager holds update info and
 * the package manager can parse the archive; an unparsable file is deleted instead. The dialog
 * shows the saved briefing, installs on the first button and closes on the second button or Back.
 */
package com.talrario.gamehalltv.task;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.talrario.gamehalltv.GenericActivity;
import com.talrario.gamehalltv.MyApplication;
import com.talrario.gamehalltv.R;
import com.talrario.gamehalltv.Utilities;
import com.talrario.gamehalltv.cashier.base.OrderChooseHelper;
import com.talrario.gamehalltv.manager.SPManager;
import com.talrario.gamehalltv.manager.entity.ClientVersionInfo;
import com.talrario.gamehalltv.util.AppUtils;
import com.talrario.gamehalltv.util.GsonUtilities;
import com.talrario.gamehalltv.util.LogPrint;
import com.talrario.gamehalltv.view.TextProgress;

import java.io.File;

public class AppUpdateThread implements Runnable {

    /**
     * Setting this to true from outside also ends the wait; if that happens before any poll has
     * recorded an activity, topAty stays null and no dialog is shown.
     */
    public boolean needShow = false;
    private String path;

    public AppUpdateThread(String msg) {
        this.path = msg;
    }

    @Override
    public void run() {
        long lStatTime_last = System.currentTimeMillis();

        Activity topAty = null;
        // The loop does not sleep: it reads the clock on every pass and only checks the app state
        // once more than 2000 ms have passed since the last check.
        while (true) {
            if (needShow) {
                break;
            } else {
                // 每两秒检查一次应用是否在前台
                long time_now = System.currentTimeMillis();
                if (time_now - lStatTime_last > 2 * 1000) {
                    lStatTime_last = System.currentTimeMillis();
                    int status = Utilities.getAppSatus(MyApplication.getInstance(),
                            "com.talrario.gamehalltv");

                    if (1 == status) {
                        topAty = MyApplication.getInstance().getCurActivity();
                        // A top activity that is not a GenericActivity ends the wait at once.
                        if (topAty instanceof GenericActivity) {
                            GenericActivity curActivity = (GenericActivity) topAty;
                            LogPrint.d("xxxxxxxx" + curActivity.getmFragment().getClass().getName());

                            // While an order fragment is showing, needShow stays false and polling
                            // goes on.
                            if (OrderChooseHelper.isOrderFrament(curActivity
                                    .getmFragment())) {
                                needShow = false;
                            } else {
                                needShow = true;
                            }
                        } else {
                            needShow = true;
                        }
                    } else {
                        // Any status other than 1 keeps the thread waiting.
                        needShow = false;
                    }
                }
            }
        }

        // topAty holds the activity found by the last successful poll, so the dialog attaches to
        // that screen.
        if (topAty != null) {
            final Activity topAty1 = topAty;
            topAty1.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    final File file = new File(path);
                    // The file and the saved info are checked again at display time, since either
                    // may have changed while the thread waited.
                    if (file.exists() && !TextUtils.isEmpty
                            (SPManager.getAppUpdateMsg(topAty1))) {
                        PackageManager pm = topAty1.getPackageManager();
                        // getPackageArchiveInfo returns null when the file is not a readable APK,
                        // so such a file is removed and nothing is shown.
                        PackageInfo info = pm.getPackageArchiveInfo(path,
                                PackageManager.GET_ACTIVITIES);
                        if (info == null) {
                            file.delete();
                            return;
                        }
                        final ClientVersionInfo clientInfo = GsonUtilities
                                .toObject(SPManager.getAppUpdateMsg(topAty1),
                                        ClientVersionInfo.class);
                        final Dialog taskDialog = new Dialog(topAty1, R.style.task_dialog);
                        View view = LayoutInflater.from(topAty1).inflate(
                                R.layout.client_update_dialog, null);
                        taskDialog.setContentView(view);
                        WindowManager.LayoutParams lp = taskDialog.getWindow()
                                .getAttributes();
                        // 设置宽度为半屏
                        lp.width = MyApplication.getInstance().CURRENT_WIDTH / 2;
                        // 设置显示在中心
                        lp.gravity = Gravity.CENTER;
                        // 设置最终效果
                        taskDialog.getWindow().setAttributes(lp);
                        // Because the dialog is not cancelable, Back is handled by the key
                        // listener below rather than by the dialog itself.
                        taskDialog.setCancelable(false);

                        final TextProgress pb = (TextProgress) view.findViewById(R.id.pbClientInfo);
                        pb.setTextColor(0xffffffff);
                        pb.setTextSize(20);

                        final TextView tvDialogRecContent = (TextView) view
                                .findViewById(R.id.tvDialogRecContent);
                        tvDialogRecContent.setText(clientInfo.getBriefing());
                        tvDialogRecContent.setMovementMethod(ScrollingMovementMethod.getInstance());

                        final Button btnfirst = (Button) view.findViewById(R.id.btnDialogRecFirst);
                        btnfirst.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View arg0) {
                                // 立即安装
                                AppUtils.installApk(topAty1, path, true, topAty1.getPackageName(), "");
                            }
                        });
                        // Posting the request lets the button take focus once the view is
                        // attached, so D-pad input starts on the install button.
                        btnfirst.post(new Runnable() {
                            @Override
                            public void run() {
                                btnfirst.requestFocus();
                            }
                        });
                        final Button btnsecond = (Button) view.findViewById(R.id.btnDialogRecSecond);
                        btnsecond.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View arg0) {
                                taskDialog.dismiss();
                            }
                        });

                        taskDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                            @Override
                            public boolean onKey(DialogInterface dialogInterface, int keyCode,
                                                 KeyEvent keyEvent) {
                                // Only Back, up and down are consumed; other keys return false and
                                // reach the focused buttons.
                                boolean isHandle = false;
                                if (keyCode == KeyEvent.KEYCODE_BACK) {
                                    taskDialog.dismiss();
                                    isHandle = true;
                                } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                                    int currentY = tvDialogRecContent.getScrollY();
                                    // Up scrolls by the amount Utilities.getCurrentHeight(30)
                                    // returns, and only when the text is not already at the top.
                                    if (currentY > 0) {
                                        tvDialogRecContent.scrollBy(0, -Utilities.getCurrentHeight
                                                (30));
                                    }
                                    isHandle = true;

                                } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                                    int currentY = tvDialogRecContent.getScrollY();
                                    // maxY estimates the full text height as line count times line
                                    // height. For example, 20 lines of 30 px give 600; with a 300
                                    // px view, down keeps scrolling while scrollY is at most 300,
                                    // so one last step can go past that point.
                                    int maxY = tvDialogRecContent.getLineCount() * tvDialogRecContent
                                            .getLineHeight();

                                    if (currentY <= (maxY - tvDialogRecContent.getHeight())) {
                                        tvDialogRecContent.scrollBy(0, Utilities.getCurrentHeight
                                                (30));
                                    }
                                    isHandle = true;
                                }
                                return isHandle;
                            }
                        });
                        // show() runs on the UI thread, because this whole block was posted
                        // through runOnUiThread.
                        taskDialog.show();
                    }
                }
            });
        }
    }
}

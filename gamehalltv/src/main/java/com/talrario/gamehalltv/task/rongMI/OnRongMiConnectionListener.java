/*
 * Handles RongIM connection-status changes, and acts only when the account is kicked offline by
 * another client while Utilities.getAppSatus reports 1 or 2 for this app's package. In that case
 * it pauses downloads, blanks the saved password, records and uploads activity data, and clears
 * the login data. It then either opens MainActivity at once and queues a notice dialog, or queues
 * a dialog whose confirm button opens MainActivity. The dialogs are posted to a main-looper
 * Handler, which reads the current activity only when each message is handled.
 */
package com.talrario.gamehalltv.task.rongMI;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;

import cn.emagsoftware.ui.GenericActivity;

import com.talrario.gamehalltv.BaseActivity;
import com.talrario.gamehalltv.MainActivity;
import com.talrario.gamehalltv.MyApplication;
import com.talrario.gamehalltv.R;
import com.talrario.gamehalltv.Utilities;
import com.talrario.gamehalltv.fragment.WaitFragment;
import com.talrario.gamehalltv.manager.ActionTask;
import com.talrario.gamehalltv.manager.NetManager;
import com.talrario.gamehalltv.manager.SPManager;
import com.talrario.gamehalltv.manager.entity.LoginUserDetail;
import com.talrario.gamehalltv.util.LogUtils;
import com.talrario.gamehalltv.util.gameDownload.GameDownloadUtils;
import com.talrario.gamehalltv.view.CommonDialog;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.RongIMClient.ConnectionStatusListener.ConnectionStatus;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 自定义的融云事件监听器
 *
 */
public class OnRongMiConnectionListener implements RongIMClient.ConnectionStatusListener {

    /**
     * Set from the constructor; RongMIHelper passes its application context here.
     */
    private Context context;

    public OnRongMiConnectionListener(Context cotext) {
        super();
        this.context = cotext;
    }

    @Override
    public void onChanged(ConnectionStatus connectionStatus) {
        // The formatted time only goes into the log line below.
        DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date curDate = new Date(System.currentTimeMillis());
        String time = formatter.format(curDate);
        LogUtils.e("融云", "连接状态发生变化" + connectionStatus + "时间：" + time);
        switch (connectionStatus) {
            case KICKED_OFFLINE_BY_OTHER_CLIENT://用户账户在其他设备登录，本机会被踢掉线
                // Any other status value skips the whole logout sequence.
                if (1 == Utilities.getAppSatus(MyApplication.getInstance(), "com.talrario.gamehalltv") || 2 == Utilities.getAppSatus(MyApplication.getInstance(), "com.talrario.gamehalltv")) {
                    GameDownloadUtils.pauseAll(MyApplication.getInstance());
                    SPManager.setPassword(MyApplication.getInstance(), "");
                    // Stay time is written to the database before the upload call, and all three
                    // activity records are handled before the login data is cleared further down.
                    ActionTask
                            .getInstance(MyApplication.getInstance())
                            .insertDataBaseTime();
                    ActionTask.getInstance(NetManager.getAPP_CONTEXT()).uploadStayTimeData();
                    // 保存用户登录行为(在退出登录之前)
                    ActionTask.getInstance(NetManager.getAPP_CONTEXT()).saveUserStartLog();
                    // 清除账号数据
                    LoginUserDetail loginUser = null;
                    // Read before clearLoginData, so the user being cleared is the one passed to
                    // it.
                    loginUser = (LoginUserDetail) NetManager.getLoginUser();
                    Utilities.clearLoginData(NetManager.getAPP_CONTEXT(), loginUser);
                    Utilities.shareUserInfo(MyApplication.getInstance(), null);
                    // One Message serves both branches below, each setting its own what code; the
                    // catch path sends none.
                    Message msg = new Message();
                    try {
                        // A null current activity, or one that is not a BaseActivity, makes this
                        // throw; the catch below then navigates from the application context.
                        Fragment fragment = ((BaseActivity) MyApplication.getInstance().getCurActivity()).getSupportFragmentManager().findFragmentById(R.id.llGenericWrap);
                        // With a WaitFragment in the main container, navigation happens first and
                        // the dialog follows; otherwise the dialog comes first and navigation
                        // waits for its confirm button.
                        if (fragment != null && fragment instanceof WaitFragment) {
                            final Intent intent = new Intent(MyApplication.getInstance().getCurActivity(), MainActivity.class);
                            // CLEAR_TOP removes activities above an existing MainActivity in its
                            // task, so the user lands on the main screen.
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            MyApplication.getInstance().getCurActivity().startActivity(intent);
                            // Passes null under EXTRA_USER_INFO_LOGINUSER through sendRefresh,
                            // matching the login data cleared above.
                            GenericActivity.sendRefresh(MyApplication.getInstance(), "EXTRA_USER_INFO_LOGINUSER", null);
                            msg.what = 2;
                            // The current activity is read only when the message is handled, so
                            // after the 1000 ms delay the dialog attaches to whichever activity is
                            // current then.
                            mHandler.sendMessageDelayed(msg, 1000);
                        } else {
                            msg.what = 1;
                            mHandler.sendMessage(msg);
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        // Starting an activity from the application context rather than an
                        // activity requires FLAG_ACTIVITY_NEW_TASK, which is set next.
                        final Intent intent = new Intent(MyApplication.getInstance(), MainActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        MyApplication.getInstance().startActivity(intent);
                        GenericActivity.sendRefresh(MyApplication.getInstance(), "EXTRA_USER_INFO_LOGINUSER", null);
                    }
                }
                break;
            default:
                break;
        }

    }


    /**
     * Bound to the main looper, so dialogs queued from onChanged are built on the UI thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Code 1 shows a dialog whose confirm opens MainActivity; code 2 shows the same text
            // with no-op buttons, because navigation has already happened.
            switch (msg.what) {
                case 1:
                    //被顶下线
                    new CommonDialog(MyApplication.getInstance().getCurActivity(), 1, MyApplication.getInstance().getCurActivity().getString(R.string.kicked_offline), new CommonDialog
                            .onClickListener() {
                        @Override
                        public void onConfirm() {
                            // The current activity is read again at click time, not when the
                            // dialog was built.
                            final Intent intent = new Intent(MyApplication.getInstance().getCurActivity(), MainActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            MyApplication.getInstance().getCurActivity().startActivity(intent);
                            GenericActivity.sendRefresh(MyApplication.getInstance(), "EXTRA_USER_INFO_LOGINUSER", null);
                        }

                        @Override
                        public void onCancel() {

                        }
                    }).show();
                    break;
                case 2:
                    // Debug log marking the code-2 path.
                    LogUtils.e("2");
                    new CommonDialog(MyApplication.getInstance().getCurActivity(), 1, MyApplication.getInstance().getCurActivity().getString(R.string.kicked_offline), new CommonDialog
                            .onClickListener() {
                        @Override
                        public void onConfirm() {
                        }

                        @Override
                        public void onCancel() {
                        }
                    }).show();
                    break;
            }
        }
    };
}

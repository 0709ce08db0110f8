/*
 * Bound service through which another app's SDK asks the hall to log in (opt "1") or to open
 * WelcomeActivity (opt "2"), keyed by the caller's package name. If a user is already logged in,
 * opt "1" only records monitor and event logs and sends no reply. Otherwise an implicit login
 * starts, and its result arrives later as a TvSdkLoginEvent on EventBus. handleLoginEvent forwards
 * that result to the last remembered replyTo and package as a what=32 message. Events are received
 * only between the register in onCreate and the unregister in onDestroy.
 */
package com.talrario.gamehalltv.service;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import com.talrario.gamehalltv.MyApplication;
import com.talrario.gamehalltv.Utilities;
import com.talrario.gamehalltv.WelcomeActivity;
import com.talrario.gamehalltv.event.TvSdkLoginEvent;
import com.talrario.gamehalltv.manager.ActionTask;
import com.talrario.gamehalltv.manager.NetManager;
import com.talrario.gamehalltv.task.EventUploadTask;
import com.talrario.gamehalltv.task.MonitorLogUpload;
import com.talrario.gamehalltv.task.WorkStation;
import com.talrario.gamehalltv.util.LogPrint;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TvGameSdkService extends Service {

    String TAG = "TvGameSdkService";

    /**
     * Overwritten by each incoming message that parses, so a login result goes to whichever client
     * asked last.
     */
    private Messenger replyMessenger;
    private String pkgname;
    public Messenger messenger = new Messenger(new MyHandler());

    @Override
    public void onCreate() {
        super.onCreate();

        EventBus.getDefault().register(this);

        ActionTask.getInstance(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleLoginEvent(TvSdkLoginEvent event) {
        LogPrint.d(TAG, "copy login event : " + event.success);
        // Cleared before the checks below, so the package recorded when the login was triggered
        // lasts for only one login event.
        MyApplication.sdkPackageName = "";
        // No reply is sent when no client has messaged yet (replyMessenger null) or when the last
        // message had an empty package.
        if (event != null && replyMessenger != null && pkgname != null && !pkgname.isEmpty()) {
            LogPrint.d(TAG, "copy login event and will send msg");
            sendMsg(this.replyMessenger, event.loginMsg, pkgname);
        }
    }


    /**
     * when binding to the service,we return an interface to our messenger
     * for sending message to the service
     */
    @Override
    public IBinder onBind(Intent intent) {

        LogPrint.d(TAG, "onBind");

        return messenger.getBinder();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LogPrint.d(TAG, "Service onStartCommand()-----");
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * message sendMsg form here
     */
    public void sendMsg(Messenger messenger, String token, String packageName) {
        Message message = Message.obtain(null, 0);
        Bundle bundle = new Bundle();
        try {
            bundle.putString("packageName", packageName);
            bundle.putString("tokenkey", token);
            message.setData(bundle);
            // 32 is the what code clients receive; the data bundle holds packageName and tokenkey.
            message.what = 32;


            try {
                LogPrint.d(TAG, "messenger.send ---->token:" + (Utilities.isEmpty(token) ? "" : "***") + "---->packagename:" + packageName);
                if (messenger != null) {
                    messenger.send(message);
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * handler for receive message from the client
     */
    public class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            final Messenger messenger = msg.replyTo;
            String packageName = "";
            String operation = "";
            try {
                packageName = msg.getData().getString("package");
                operation = msg.getData().getString("opt");
            } catch (Exception e) {
                //此处拦截异常并忽略，避免开发者传递异常字段导致SDK运行时出现异常闪退的现象
                return;
            }

            //保存replyMessenger,供登录结果使用,理论上不会有并发操作.
            replyMessenger = messenger;
            // Stored even when packageName is empty; the rest is then skipped, and
            // handleLoginEvent later sends nothing.
            pkgname = packageName;

            LogPrint.d(TAG, "packageName:" + packageName);
            if (!Utilities.isEmpty(packageName)) {
                NetManager.init(TvGameSdkService.this, null);

                LogPrint.d(TAG, "operation:" + operation);
                // Operation values other than "1" and "2" do nothing beyond NetManager.init and
                // super.handleMessage.
                if ("1".equals(operation)) {
                    EventUploadTask msgTask = new EventUploadTask(EventUploadTask.EVENT_TYPE_VISIT, "", "100", "", packageName, "", "");
                    WorkStation.get().dispatch(msgTask);

                    if (Utilities.isLogged()) {
                        MonitorLogUpload.getSingleTon().addMonitorLog(
                                MonitorLogUpload.TYPE_LOGIN + "^triggerLogin already logged: " + packageName);
                        LogPrint.d(TAG, "login: user is logged-" + (NetManager.getLoginUser() == null ? " null " : NetManager.getLoginUser().toString()));
                    } else {
                        LogPrint.d(TAG, "login: will trigger login operation-");
                        // The result is not waited for here; sdkPackageName records the caller's
                        // package while the login is pending, until handleLoginEvent clears it.
                        Utilities.implicitLogin(TvGameSdkService.this);
                        MyApplication.sdkPackageName = packageName;
                    }
                } else if ("2".equals(operation)) {

                    Intent welIntent = new Intent(TvGameSdkService.this, WelcomeActivity.class);
                    // NEW_TASK is required because a Service has no activity task to start into.
                    welIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(welIntent);

                    MonitorLogUpload.getSingleTon().addMonitorLog(
                            MonitorLogUpload.TYPE_SDK_GAME + "^OpenTvPkg: " + packageName);

                    EventUploadTask msgTask = new EventUploadTask(EventUploadTask.EVENT_TYPE_START, EventUploadTask.APP_START_PAGE_ID, "100", "", packageName, "", "");
                    WorkStation.get().dispatch(msgTask);
                }

                // Reached only with a non-empty package name.
                super.handleMessage(msg);
            }
        }
    }

    @Override
    public void onDestroy() {
        // Pairs with the register in onCreate, so no login event is delivered to a destroyed
        // service.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

}

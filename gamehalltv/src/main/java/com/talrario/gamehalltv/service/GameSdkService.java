/*
 * Bound service that answers a client's game status query over a Messenger. Each incoming message
 * starts a worker thread. When NetManager has no phone number, the thread gets a token from
 * AuthClient, logs in with it, waits up to 10 seconds for the login to take effect and then
 * queries the status; otherwise it queries the status directly. Replies go to msg.replyTo through
 * sendMsg as a what=17 message holding a gamestatus string, with "0" as the fallback.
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
import android.text.TextUtils;

import cn.emagsoftware.util.CodeException;

import com.chinamobile.authclient.AuthClient;
import com.talrario.gamehalltv.Utilities;
import com.talrario.gamehalltv.manager.LoginManager;
import com.talrario.gamehalltv.manager.NetManager;
import com.talrario.gamehalltv.util.LogPrint;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class GameSdkService extends Service {

    /**
     * Set inside the worker thread each time a message arrives, from the AuthClient instance built
     * with the app context.
     */
    private AuthClient mAuthClient;

    /**
     * onBind hands out this messenger's binder, so every bound client posts to the same MyHandler.
     */
    public Messenger messenger = new Messenger(new MyHandler());

    /**
     * when binding to the service,we return an interface to our messenger
     * for sending message to the service
     */
    @Override
    public IBinder onBind(Intent intent) {
        return messenger.getBinder();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LogPrint.i("Service", "onStartCommand()-----");
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * message sendMsg form here
     */
    public void sendMsg(Messenger messenger, String status) {
        // The what value given to obtain is overwritten with 17 below, and 17 is the code clients
        // receive.
        Message message = Message.obtain(null, 0);
        Bundle bundle = new Bundle();
        bundle.putString("gamestatus", status);
        message.setData(bundle);
        message.what = 17;
        try {
            // A client that sent no replyTo gets no answer, and a RemoteException, such as one
            // from a dead client process, is only logged.
            if (messenger != null) {
                messenger.send(message);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }

    }

    /**
     * handler for receive message from the client
     */
    public class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            // Captured before the thread starts because the Message can be recycled once
            // handleMessage returns.
            final Messenger messenger = msg.replyTo;
            String contentId = "";
            // When the bundle has no contentId, getString yields null, and that null is passed on
            // to getGameStatus.
            if (msg != null && msg.getData() != null) {
                contentId = msg.getData().getString("contentId");
            }
            final String contentIdTmp = contentId;
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // Runs on a plain thread so that the token fetch, the login and the status
                    // query stay off the main-looper handler.
                    NetManager.init(GameSdkService.this, null);
                    mAuthClient = AuthClient.getIntance(NetManager.getAPP_CONTEXT());
                    // An empty phone number means a token is fetched and a login is done first;
                    // the else branch queries the status right away.
                    if (TextUtils.isEmpty(NetManager.getTelIsNotNull())) {
                        mAuthClient.getToken(new AuthClient.CallBack() {
                            @Override
                            public void onResult(JSONObject jsonObject) {
                                LogPrint.printLn("------->GameSdkService：serverId:" + contentIdTmp);
                                String token = "";
                                try {
                                    // Only ResultCode 1000 yields a token; any other code leaves
                                    // it empty and falls through to a direct status query.
                                    if (jsonObject.getInt("ResultCode") == 1000) {
                                        token = jsonObject.getString("Token");
                                        LogPrint.printLn("token========" + (TextUtils.isEmpty(token) ? "" : "***"));
                                    }
                                    LogPrint.printLn("------->GameSdkService：token:" + (TextUtils.isEmpty(token) ? "" : "***"));
                                    if (!TextUtils.isEmpty(token)) {
                                        try {
                                            try {
                                                // Login exceptions are only logged, and the waiting
                                                // thread below starts either way.
                                                LoginManager.login(5, new String[]{token}, true, false);
                                            } catch (IOException e) {
                                                e.printStackTrace();
                                            }
                                        } catch (CodeException e) {
                                            e.printStackTrace();
                                        }
                                        final long time = System.currentTimeMillis();
                                        new Thread(new Runnable() {
                                            @Override
                                            public void run() {
                                                // wait up to 10 s for the login to finish
                                                while (System.currentTimeMillis() - time < 10 * 1000) {
                                                    // Checks isLogged again on every pass, with no
                                                    // pause, until it becomes true; the first time it
                                                    // does, one status is sent and the thread returns,
                                                    // so at most one reply goes out.
                                                    if (!Utilities.isLogged()) {
                                                        continue;
                                                    }
                                                    String status = "0";
                                                    try {
                                                        if (Utilities.isLogged()) {
                                                            status = NetManager.getGameStatus(contentIdTmp, "");
                                                        }
                                                        LogPrint.d("--------->status1:" + status);
                                                    } catch (CodeException e) {
                                                        e.printStackTrace();
                                                    }
                                                    sendMsg(messenger, status);
                                                    return;
                                                }
                                                // Reached only once more than 10 000 ms have passed
                                                // without a login, for example when a check at 10
                                                // 001 ms ends the loop; the client then gets "0".
                                                sendMsg(messenger, "0");
                                                LogPrint.d("--------->status1:登录超时");
                                            }
                                        }).start();
                                    } else {
                                        String status = "0";
                                        try {
                                            status = NetManager.getGameStatus(contentIdTmp, "");
                                            LogPrint.d("--------->status1:" + status);
                                        } catch (CodeException e) {
                                            e.printStackTrace();
                                        }
                                        sendMsg(messenger, status);
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    } else {
                        String status = "0";
                        try {
                            status = NetManager.getGameStatus(contentIdTmp, "");
                            LogPrint.d("--------->status2:" + status);
                        } catch (CodeException e) {
                            e.printStackTrace();
                        }
                        sendMsg(messenger, status);
                    }
                }
            }).start();

            // Runs as soon as the worker starts, without waiting for it, so every reply arrives
            // asynchronously.
            LogPrint.i("Ser---TAG", "msg::" + msg.arg1 + "want :" + msg.getData().getString("msg"));
            super.handleMessage(msg);
        }
    }

}

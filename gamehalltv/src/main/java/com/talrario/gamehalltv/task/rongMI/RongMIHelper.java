/*
 * Keeps one shared helper that connects the RongIM client for the logged-in user. connect()
 * installs the status listener and returns early when the client is already connected or
 * connecting as the same logged-in user. Otherwise it logs out any existing connection, fetches a
 * token on a new thread, and the private connect(token) installs a message listener and opens the
 * connection. disConnect either logs out or disconnects, depending on its flag.
 */
package com.talrario.gamehalltv.task.rongMI;

import android.content.Context;
import android.text.TextUtils;

import cn.emagsoftware.util.CodeException;

import com.talrario.gamehalltv.Utilities;
import com.talrario.gamehalltv.manager.NetManager;
import com.talrario.gamehalltv.util.LogUtils;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.RongIMClient.ConnectionStatusListener.ConnectionStatus;

/**
 *
 * 融云即时通信工具类，用于管理与融云的连接
 */
public class RongMIHelper {

    public static final String TAG = RongMIHelper.class.getSimpleName();
    private static RongMIHelper sInstance = null;

    public RongMIHelper(final Context applicationContext) {
        context = applicationContext;
        // Constructing directly also replaces the instance that getsInstance returns.
        sInstance = this;
        listener = new OnRongMiConnectionListener(applicationContext);
    }

    /**
     * Builds the instance once, from the application context of the context passed in; later calls
     * ignore their argument.
     */
    public static RongMIHelper getsInstance(final Context context) {
        if (sInstance == null) {
            synchronized (RongMIHelper.class) {
                if (sInstance == null) {
                    sInstance = new RongMIHelper(context.getApplicationContext());
                }
            }
        }
        return sInstance;
    }

    private Context context;
    /**
     * The same listener object is installed again on each connect call.
     */
    private final OnRongMiConnectionListener listener;

    /**
     * 连接融云
     */
    public synchronized void connect() {
        // Installed before the status checks, so status changes are reported even when this call
        // returns early.
        RongIMClient.setConnectionStatusListener(listener);
        LogUtils.e("融云rong", "准备连接融云服务器,status=" + RongIMClient.getInstance().getCurrentConnectionStatus());
        ConnectionStatus status = RongIMClient.getInstance().getCurrentConnectionStatus();
        if (status == ConnectionStatus.CONNECTED || status == ConnectionStatus.CONNECTING) {
            //已连接或者连接中
            if (Utilities.isLogged()) {//如果当前用户已登录，则判断当前登录的用户号与融云中当前用户是否相等，如果不相等，则断开先前的融云，连接新的
                LogUtils.e("融云rong", "已连接，同一用户不会重复连接。用户I_MIGU：" + NetManager.getTransferTel());
                // A match means the client is already connected or connecting as this user, so no
                // token is fetched; a different id, or no logged-in user, falls through to a
                // logout.
                if (NetManager.getTransferTel().equals(RongIMClient.getInstance().getCurrentUserId())) {
                    LogUtils.e("融云rong", "已连接，同一用户不会重复连接。用户I：" + RongIMClient.getInstance().getCurrentUserId());
                    return;
                }
            }
            disConnect(true);
        }

        LogUtils.e("融云rong", "请求token");
        // The token is fetched off the caller's thread; an empty token or a CodeException ends the
        // attempt with only a stack trace, and nothing retries.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    String token = NetManager.getRongToken();
                    if (!TextUtils.isEmpty(token)) {
                        connect(token);
                    }
                } catch (CodeException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * 使用token正式连接融云
     *
     * @param token
     */
    private void connect(final String token) {
        LogUtils.e("融云rong", "正式连接融云");
        // Checked again because this runs on the token thread, outside the lock, and the status
        // may have changed during the fetch.
        ConnectionStatus status = RongIMClient.getInstance().getCurrentConnectionStatus();
        if (status == ConnectionStatus.CONNECTED || status == ConnectionStatus.CONNECTING) {
            //已连接或者连接中
            LogUtils.e("融云rong", "存在连接中的融云");
            disConnect(true);
        }

        // A new MyReceiveMessageListener replaces the previous one on every connection attempt.
        RongIMClient.setOnReceiveMessageListener(new MyReceiveMessageListener(context));//设置接受融云消息监听
        // The callbacks only log the result; a wrong token or an error leaves the client
        // unconnected until connect is called again.
        RongIMClient.connect(token, new RongIMClient.ConnectCallback() {
            @Override
            public void onTokenIncorrect() {
                LogUtils.e("融云rong", "融云连接失败TokenIncorrect");
            }

            @Override
            public void onSuccess(String s) {
                LogUtils.e("融云rong", "融云连接成功：" + s);
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                if (errorCode != null) {
                    LogUtils.e("融云rong", "融云连接错误，错误代码为：" + errorCode.getValue() + ",错误信息为：" + errorCode.getMessage());
                }
            }
        });
    }

    /**
     * 关闭连接
     *
     * @param focus 是否是强制
     */
    public synchronized void disConnect(boolean focus) {
        // The built text only goes into the log.
        StringBuilder builder = new StringBuilder();
        builder.append("断开连接融云原因【");
        builder.append("当前用户是否已登录：").append(Utilities.isLogged() ? "已登录" : "未登录");
        if (Utilities.isLogged()) {
            builder.append(",登录用户ID为：").append(NetManager.getTransferTel());
            builder.append(",当前融云连接状态ID为：").append(RongIMClient.getInstance().getCurrentConnectionStatus());
            builder.append(",当前融云连接的用户ID为：").append(RongIMClient.getInstance().getCurrentUserId());
        } else {
            builder.append(",当前融云连接状态ID为：").append(RongIMClient.getInstance().getCurrentConnectionStatus());
            builder.append(",当前融云连接的用户ID为：").append(RongIMClient.getInstance().getCurrentUserId());
        }
        builder.append("】");
        LogUtils.e("融云rong", (focus ? "断开" : "注销") + "连接!" + builder.toString());
        // Both calls from connect pass true, so the logout branch is taken; false selects the
        // plain disconnect.
        if (focus) {
            LogUtils.e("融云rong", "断开logout");
            RongIMClient.getInstance().logout();
        } else {
            LogUtils.e("融云rong", "注销disconnect");
            RongIMClient.getInstance().disconnect();
        }
    }
}

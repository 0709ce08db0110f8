/*
 * Wraps a bound Android service, reached through the IAuthService interface of the auth middleware
 * package, in a process-wide singleton that runs login, token and logout calls off the caller's
 * thread. Each public call goes to request, which starts a new thread. If no interface is held
 * yet, that thread binds through bindService and polls until the ServiceConnection callback stores
 * the interface, then makes the remote call and hands a JSONObject to the CallBack. The
 * authService and connected fields are shared between worker threads and the connection callbacks,
 * hence volatile. ResultCode 1000 means success, 1001 no service held, 1004 an unparsable token
 * reply, 1005 a RemoteException.
 */
package com.chinamobile.authclient;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.chinamobile.middleware.authjs.aidl.IAuthService;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 授权认证内部封装调用类
 */
public class AuthClient {

    private final String TAG = "AuthClient";
    // 认证服务Action
    private final String ACTION = "com.chinamobile.action.AUTH_SERVICE";
    /**
     * Holds the application context rather than the one passed in, so the singleton does not pin
     * an Activity; it stays null when getIntance first got null, and then bindService never binds.
     */
    private Context mContext;
    // 认证服务远程接口AIDL
    private volatile IAuthService authService;

    // 服务连接状态标记
    private volatile boolean connected = true;
    // 登录
    private final int typeLogin = 0x1;
    // 获取Token
    private final int typeToken = 0x2;
    // 注销登录
    private final int typeLogout = 0x3;

    /**
     * Private so the only instance comes from getIntance.
     */
    private AuthClient() {

    }

    /**
     * Created once under the class lock in getIntance and never replaced or cleared in this class.
     */
    private static AuthClient instance;

    /**
     * 获取AuthClient实例
     */
    public static final AuthClient getIntance(Context context) {
        // The class lock makes the null check and creation atomic, so concurrent first calls share
        // one instance; only the first call's context is kept and later contexts are ignored.
        synchronized (AuthClient.class) {
            if (instance == null) {
                instance = new AuthClient();
                instance.mContext = context != null ? context.getApplicationContext() : null;
            }
        }
        return instance;
    }

    /**
     * 获取Token
     *
     * @param callBack callBack在认证服务异常或者获取失败的情况下返回JSON如下： { "ResultCode":
     *                 1001, // Aidl not connected
     *                 "ResultDesc":"Aidl not connected"
     *                 "Token":""
     *                 } { "ResultCode": 1004, // Data
     *                 parsing exception. "ResultDesc":"Data parsing exception."
     *                 "Token":""
     *                 }
     */
    public final void getToken(CallBack callBack) {
        // Returns at once; the token JSON arrives later through callBack on a worker thread.
        request(typeToken, callBack);
    }

    /**
     * 注销登录
     *
     * @param callBack callBack在注销异常或者注销失败的情况下返回JSON如下： {"ResultCode":1000,"ResultDesc":""} {"ResultCode":1005,"ResultDesc":"Aidl call exception."}
     */
    public final void logout(CallBack callBack) {
        request(typeLogout, callBack);
    }

    /**
     * 登录
     *
     * @param phone    登录手机号
     * @param token    登录密码
     * @param callBack 登录成功，返回结果JSON{"ResultCode":1000,"ResultDesc":""} 登录失败返回结果JSON{
     *                 "ResultCode": 1005, // Aidl call exception.
     *                 "ResultDesc":"Aidl call exception."
     *                 "Token":"" }
     */
    public final void login(String phone, String token, CallBack callBack) {
        // Phone and token travel as varargs and are read back as _args[0] and _args[1] in request.
        request(typeLogin, callBack, phone, token);
    }

    /**
     * 异步方式调用方法
     *
     * @param _type    方法类型：1：登录；2：获取TOKEN；3：注销
     * @param _args    参数
     * @param callBack 回调对象
     */
    private final void request(final int _type, final CallBack callBack,
                               final String... _args) {
        // Without a callback there is nowhere to deliver a result, so no thread is started and no
        // bind is attempted.
        if (callBack == null) {
            Log.d(TAG, "Not found callback.");
            return;
        }
        // Each request gets its own thread, so the wait for the binding and the remote call stay
        // off the caller's thread; onResult is invoked on this worker thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                JSONObject result = null;
                // Binding happens only while no interface is held; once connected, later requests
                // go straight to the remote call.
                if (authService == null) {
                    // 未绑定认证服务
                    if (bindService()) {
                        // 绑定成功，未连接，等待
                        while (authService == null || !connected) {
                            try {
                                // Polls every 500 ms until onServiceConnected has both stored the
                                // interface and set connected again; an interrupt is printed and
                                // polling continues.
                                Thread.currentThread().sleep(500);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
                // Reached when bindService returned false, because there is no context or the
                // system refused the bind, so the caller gets 1001 with an empty Token.
                if (authService == null) {
                    try {
                        result = new JSONObject();
                        result.put("ResultCode", 1001);
                        result.put("ResultDesc", "Aidl not connected");
                        result.put("Token", "");
                    } catch (JSONException e) {
                        Log.d(TAG, e.getMessage());
                    }
                    callBack.onResult(result);
                } else {
                    try {
                        // For logout and login, success is reported as ResultCode 1000 with an
                        // empty ResultDesc as soon as the remote call returns without a
                        // RemoteException.
                        switch (_type) {
                            case typeLogout:
                                authService.logout();
                                result = new JSONObject();
                                result.put("ResultCode", 1000);
                                result.put("ResultDesc", "");
                                break;
                            // _args holds the phone and token in the order login passed them.
                            case typeLogin:
                                /**
                                 * 登录信息
                                 * phone 手机号
                                 * token 真实token
                                 */
                                authService.login(_args[0], _args[1]);
                                result = new JSONObject();
                                result.put("ResultCode", 1000);
                                result.put("ResultDesc", "");
                                break;
                            case typeToken:
                                // The service's token reply is a JSON string passed on as parsed;
                                // text that does not parse raises JSONException and becomes code
                                // 1004 below.
                                String originalStr = authService.getToken();
                                result = new JSONObject(originalStr);
                                break;
                        }
                        callBack.onResult(result);
                    } catch (RemoteException e) {
                        // A failed binder call, such as the service process dying mid-call, is
                        // reported as 1005 with an empty Token.
                        try {
                            result = new JSONObject();
                            result.put("ResultCode", 1005);
                            result.put("ResultDesc", "Aidl call exception.");
                            result.put("Token", "");
                        } catch (JSONException e1) {
                            Log.d(TAG, e1.getMessage());
                        }
                        callBack.onResult(result);
                    } catch (JSONException e) {
                        // Only the getToken branch parses service output, so only it can end here.
                        try {
                            result = new JSONObject();
                            result.put("ResultCode", 1004);
                            result.put("ResultDesc", "Data parsing exception.");
                            result.put("Token", "");
                        } catch (JSONException e1) {
                            Log.d(TAG, e1.getMessage());
                        }
                        callBack.onResult(result);
                    }
                }
            }
        }).start();

    }

    /**
     * AuthService 服务连接接口
     */
    private ServiceConnection connection = new ServiceConnection() {

        // Clearing the interface sends the next request back through bindService and the wait loop
        // instead of calling a dead binder.
        @Override
        public void onServiceDisconnected(ComponentName name) {
            Log.d(TAG, "service disconnected,retry");
            authService = null;
        }

        // asInterface yields the local object or a proxy; connected is set after the interface is
        // stored, which lets the wait loop in request proceed.
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // 生成远程服务aidl对象
            authService = IAuthService.Stub.asInterface(service);
            connected = true;
        }
    };

    /**
     * 绑定Auth Service
     */
    private final boolean bindService() {
        boolean result = false;
        // With no context no bind is attempted and false is returned, which request turns into
        // 1001.
        if (mContext == null) {
            Log.d(TAG, "Not found context.");
            return result;
        }
        // Cleared before binding so the wait loop in request holds until onServiceConnected sets
        // it again; set back at once when an interface is already held.
        connected = false;
        if (authService != null) {
            connected = true;
        }
        // Setting the package makes the action intent resolve only to the auth middleware app's
        // service.
        Intent intent = new Intent(ACTION);
        intent.setPackage("com.chinamobile.middleware.authjs");
        // 绑定远程服务
        result = mContext.bindService(intent, connection,
                Context.BIND_AUTO_CREATE);
        // True only means the bind request was accepted; the interface arrives later in
        // onServiceConnected.
        return result;
    }

    /**
     * 解绑Auth Service
     */
    private final void unbindService() {
        if (mContext == null) {
            Log.d(TAG, "Not found context.");
            return;
        }
        mContext.unbindService(connection);
    }

    /**
     * No other method in this class calls unbindService, so unbinding is left to garbage
     * collection of this object.
     */
    @Override
    protected void finalize() throws Throwable {
        // 在对象回收前解绑服务
        unbindService();
    }

    /**
     * 回调接口，用于返回异步调用结果
     */
    public interface CallBack {
        /**
         * 返回结果
         *
         * @param result 结果JSON
         */
        public void onResult(JSONObject result);
    }

}

/*
 * Binds to an external order and payment service over Android IPC and forwards requests to it,
 * such as authorization, order checks, ordering, user lookups and init, all through static methods
 * sharing one service proxy. Each request first calls checkBindService, which starts a bind if the
 * order package is installed and otherwise broadcasts to an app store package. The proxy only
 * becomes usable once onServiceConnected runs, and that callback also registers resultListener.
 * Results come back asynchronously through resultListener, which passes the message to whichever
 * ResultCallBack was stored last. Any RemoteException drops the proxy, so the next request tries
 * to bind again.
 */
package com.braroro.ystframework.client;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.braroro.IPayMentService;
import com.braroro.IPayResultCallBack;
import com.braroro.ystframework.callback.ResultCallBack;
import com.braroro.ystframework.utils.BroadcastNotice;
import com.braroro.ystframework.utils.CommenUtil;

public class OrderClient {
	private static OrderClient instance = null;
	
	/**
	 * The service proxy; null means not bound or lost, and every request checks it before calling
	 * out.
	 */
	private static IPayMentService payManagerService = null;
	/**
	 * A single shared callback that authOrize, canOrder, goOrder and init overwrite, so a result
	 * arriving after a newer request goes to the newer caller's callback.
	 */
	private static ResultCallBack resultCallback;
	private static boolean serviceBound = false;
	/**
	 * Created the first time the app store broadcast path is taken, then kept for the rest of the
	 * process.
	 */
	private static BroadcastNotice broadcastNotice = null;
	
	public synchronized OrderClient getInstance() {
		if (instance == null) {
			instance = new OrderClient();
		}
		return instance;
	}
	
	/**
	 * Receives results from the service on a binder thread. Every known action name passes the
	 * message to resultCallback, and unknown names are ignored. The resultCode is only logged, so
	 * callers receive just the message text.
	 */
	private static IPayResultCallBack resultListener = new IPayResultCallBack.Stub() {
		
		@Override
		public void callback(String actionName, String resultCode,
				String message, String isFrom) throws RemoteException {
			Log.i("manager", "actionName:" + actionName + ", resultCode:" + resultCode 
					+ ",message:" + message + ",isFrom:" + isFrom);
			switch (actionName) {
			case "AUTH_RESULT":
				resultCallback.onResult(message);
				break;
			case "INIT_RESULT":
				resultCallback.onResult(message);
				Log.i("manager", "INIT_RESULT resultCode:" + resultCode);
				break;
			case "PAY_RESULT":
				resultCallback.onResult(message);
				Log.i("manager", "PAY_RESULT resultCode:" + resultCode);
				break;
			case "CAN_ORDER_RESULT":
				resultCallback.onResult(message);
				break;
			case "UPDATE_SDK_RESULT":
				resultCallback.onResult(message);
				break;
			case "ORDER_RESULT":
				resultCallback.onResult(message);
				break;
			default:
				break;
			}
		}
	};
	
	/**
	 * Android calls these when the bind started in doBindService completes, or when the service
	 * connection is lost.
	 */
	private static ServiceConnection serviceConnection = new ServiceConnection() {
		
		@Override
		public void onServiceDisconnected(ComponentName name) {
			Log.d("OrderClient", "onServiceDisconnected");
			payManagerService = null;
			serviceBound = false;
		}

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			Log.d("OrderClient", "onServiceConnected");
			payManagerService = IPayMentService.Stub.asInterface(service);
			serviceBound = true;
			// Registers resultListener with each newly obtained proxy; registCallback does not
			// read its context argument.
			registCallback(null);
			Log.i("OrderClient", "checkBindService end: " + System.currentTimeMillis());
		}
	};
	
	/**
	 * Returns false when there is no proxy, or when remote registration fails, in which case the
	 * proxy is also dropped.
	 */
	public static boolean registCallback(Context context) {
		if (payManagerService == null) {
			Log.e("OrderClient", "registCallback: mPayManagerService is NULL!");
			return false;
		} else {
			Log.e("OrderClient", "registCallback: mPayManagerService is not NULL!");
			try {
				payManagerService.registerListener(resultListener);
			} catch (RemoteException e) {
				e.printStackTrace();
				payManagerService = null;
				return false;
			}
			return true;
		}
	}
	
	public static void unregister(Context context) {
		if (payManagerService == null) {
			Log.e("OrderClient", "unregister: mPayManagerService is NULL!");
		} else {
			Log.e("OrderClient", "unregister: mPayManagerService is not NULL!");
			try {
				payManagerService.unRegisterListener(resultListener);
			} catch (RemoteException e) {
				e.printStackTrace();
				payManagerService = null;
			}
		}
	}
	
	/**
	 * Returns true only when bindService accepted the request; the connection itself arrives later
	 * through serviceConnection. A null context or any exception gives false.
	 */
	public static boolean doBindService(Context context) {
		if (context == null) {
			Log.d("OrderClient", "Not found context.");
		} else {
			boolean result = false;
			try {
				// The service is addressed by action plus explicit package, because newer Android
				// versions reject implicit service intents.
				Intent intent = new Intent("com.ysten.action.pay_order");
				intent.setPackage("com.ysten.order");
				Log.i("OrderClient", "checkBindService begin: " + System.currentTimeMillis());
				result = context.bindService(intent, serviceConnection,
						Context.BIND_AUTO_CREATE);
			} catch (Exception e) {
				e.printStackTrace();
				return false;
			}
			return result;
		}
		return false;
	}
	
	/**
	 * Clears the proxy at once, because onServiceDisconnected is not called when the client
	 * unbinds on its own.
	 */
	public static void unbindService(Context context) {
		if (context == null) {
			Log.d("OrderClient", "Not found context.");
		} else {
			context.unbindService(serviceConnection);
			payManagerService = null;
			serviceBound = false;
		}
	}
	
	/**
	 * Returns true only if the proxy already exists. Binding is asynchronous, so a fresh bind
	 * usually still leaves the proxy null here and the method returns false; callers ignore this
	 * result and check the proxy themselves.
	 */
	private static boolean checkBindService(Context context) {
		if (payManagerService != null) {
			Log.i("OrderClient", "checkBindService is true");
		} else {
			Log.i("OrderClient", "checkBindService is not bind");
			if (CommenUtil.isAppInstalled(context, "com.ysten.order")) {
				Log.i("OrderClient", "checkBindService- isInstalled com.ysten.order");
				Log.i("OrderClient", "checkBindService begin: " + System.currentTimeMillis());
				boolean flag = doBindService(context);
				Log.i("OrderClient", "checkBindService flag:" + flag);
			} else {
				Log.i("OrderClient", "checkBindService- is not Installed com.ysten.order");
				// When the order package is missing, the app store package gets a broadcast that
				// includes stopped packages, so even a stopped receiver gets it. No bind is
				// attempted on this path.
				if (CommenUtil.isAppInstalled(context, "com.braroro.appstore")) {
					Log.i("OrderClient", "checkBindService- isInstalled com.braroro.appstore");
					Intent intent = new Intent();
					intent.setAction("com.braroro.appStore.INS_LIST_CHANGED");
					intent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
					intent.setPackage("com.braroro.appstore");
					context.sendBroadcast(intent);
					Log.i("OrderClient", "checkBindService: com.braroro.appStore.INS_LIST_CHANGED");
					if (broadcastNotice == null) {
						broadcastNotice = new BroadcastNotice(context);
					}
				} else {
					Log.i("OrderClient", "checkBindService- is not Installed com.braroro.appstore");
					return false;
				}
			}
			if (payManagerService == null) {
				return false;
			}
			Log.e("OrderClient", "mPayManagerService is not NULL!");
		}
		return true;
	}
	
	
	/**
	 * 
	 * @param context
	 * @param appId 应用ID
	 * @param token 令牌
	 * @param orderContentId 订购内容ID
	 * @param orderPrice 订购内容价格
	 * @param enterType 进入支付方式
	 * @param contentType 订购内容类型
	 * @param callback
	 */
	public static void authOrize(Context context, String appId,
			String token, String orderContentId, String orderPrice,
			String enterType, String contentType, ResultCallBack callback) {
		// Binds if needed and registers the listener again before sending; registCallback simply
		// fails while the proxy is still null.
		checkBindService(context);
		registCallback(context);
		if (payManagerService == null) {
			Log.e("OrderClient", "authOrize: mPayManagerService is NULL!");
		} else {
			Log.e("OrderClient", "authOrize: mPayManagerService is not NULL!");
			try {
				resultCallback = callback;
				payManagerService.authOrize(appId, token, orderContentId,
						orderPrice, enterType, contentType);
			} catch (RemoteException e) {
				e.printStackTrace();
				payManagerService = null;
			}
			Log.e("OrderClient", "authOrize: mPayManagerService is not NULL!");
		}
		
	}
	
	public static void canOrder(Context context, String appId,
			String token, String enterType, String contentType,
			ResultCallBack callback) {
		checkBindService(context);
		if (payManagerService == null) {
			Log.e("OrderClient", "canOrder: mPayManagerService is NULL!");
		} else {
			Log.e("OrderClient", "canOrder: mPayManagerService is not NULL!");
			try {
				resultCallback = callback;
				payManagerService.canOrder(appId, token, enterType, contentType);
			} catch (RemoteException e) {
				e.printStackTrace();
				payManagerService = null;
			}
			Log.e("OrderClient", "canOrder: mPayManagerService is not NULL!");
		}
		
	}
	
	/**
	 * Sends the request without storing a callback, so any ORDER_RESULT goes to the callback
	 * stored by an earlier request.
	 */
	public static void orderList(Context context, String appId,
			String token, String callback2) {
		checkBindService(context);
		if (payManagerService == null) {
			Log.e("OrderClient", "orderList: mPayManagerService is NULL!");
		} else {
			Log.e("OrderClient", "orderList: mPayManagerService is not NULL!");
			try {
				payManagerService.orderList(appId, token, callback2);
			} catch (RemoteException e) {
				e.printStackTrace();
				payManagerService = null;
			}
			Log.e("OrderClient", "orderList: mPayManagerService is not NULL!");
		}
		
	}
	
	public static void goOrder(Context context, String appId, String token,
			String isDoubleScreen, String equipmentName,
			String orderContentType, String name, String orderContentId,
			ResultCallBack callback) {
		// Unlike the other requests, goOrder stores the callback even when there is no proxy and
		// nothing gets sent.
		resultCallback = callback;
		checkBindService(context);
		if (payManagerService == null) {
			Log.e("OrderClient", "goOrder: mPayManagerService is NULL!");
		} else {
			Log.e("OrderClient", "goOrder: mPayManagerService is not NULL!");
			try {
				payManagerService.goOrder(appId, token, isDoubleScreen, equipmentName,
						orderContentType, name, orderContentId);
			} catch (RemoteException e) {
				e.printStackTrace();
				payManagerService = null;
			}
		}
		
	}
	
	/**
	 * A synchronous call that returns the service's answer, or an empty string when there is no
	 * proxy or the remote call fails.
	 */
	public static String getUserId(Context context, String appId, String callback2) {
		checkBindService(context);
		if (payManagerService == null) {
			Log.e("OrderClient", "getUserId: mPayManagerService is NULL!");
			return "";
		} else {
			Log.e("OrderClient", "getUserId: mPayManagerService is not NULL!");
			String userId = "";
			try {
				userId = payManagerService.getUserId(appId, callback2);
			} catch (RemoteException e) {
				e.printStackTrace();
				payManagerService = null;
			}
			Log.e("OrderClient", "getUserId: mPayManagerService is not NULL!");
			return userId;
		}
		
	}
	
	/**
	 * Follows the same pattern as getUserId: an empty string when there is no proxy or the remote
	 * call fails.
	 */
	public static String getDefaultUid(Context context, String appId, String callback2) {
		checkBindService(context);
		if (payManagerService == null) {
			Log.e("OrderClient", "getDefaultUid: mPayManagerService is NULL!");
			return "";
		} else {
			Log.e("OrderClient", "getDefaultUid: mPayManagerService is not NULL!");
			String defaultUid = "";
			try {
				defaultUid = payManagerService.getDefaultUid(appId, callback2);
			} catch (RemoteException e) {
				e.printStackTrace();
				payManagerService = null;
			}
			Log.e("OrderClient", "getDefaultUid: mPayManagerService is not NULL!");
			return defaultUid;
		}
		
	}
	
	
	
	/**
	 * Waits for the bind before sending. After checkBindService it checks the proxy up to 40 times
	 * with a 500 ms sleep between checks, about 20 seconds at most, and blocks the calling thread
	 * meanwhile. An interrupt ends the wait early and restores the interrupt flag.
	 */
	public static void init(Context context, String appId, String callback,
			ResultCallBack callback2) {
		checkBindService(context);
		int count = 0;
		for (;count < 40;count++) {
			Log.i("OrderClient", "count:" + count);
			Log.i("OrderClient", "mPayManagerService:" + payManagerService);
			if(payManagerService != null){
				break;	
			}
			try {
				Thread.sleep(500);
			} catch (InterruptedException e) {
				e.printStackTrace();
				Thread.currentThread().interrupt();
				break;
			}
		}
		if (payManagerService == null) {
			Log.e("OrderClient", "init: mPayManagerService is NULL!");
		} else {
			Log.e("OrderClient", "init: mPayManagerService is not NULL!");
			try {
				// Registers the listener and stores the callback before calling init, so
				// INIT_RESULT has a receiver when it arrives.
				registCallback(context);
				resultCallback = callback2;
				payManagerService.init(appId, callback);
			} catch (RemoteException e) {
				e.printStackTrace();
				payManagerService = null;
			}
			Log.e("OrderClient", "init: mPayManagerService is not NULL!");
		};
	}

}

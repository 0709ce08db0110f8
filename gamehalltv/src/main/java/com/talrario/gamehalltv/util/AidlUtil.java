/*
 * Keeps static bindings to three external AIDL services: an install service found by intent
 * action, a data-access service and a share-data service. Each connection stores the interface and
 * a bound flag when connected, clears both on disconnect, and then rebinds with the last context.
 * install and unInstall use the install service when it is bound; otherwise they open the system
 * installer or uninstaller screen. All bind methods write the shared mContext, and either unbind
 * method sets it to null, after which a reconnect attempt with null does nothing.
 */
package com.talrario.gamehalltv.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.os.RemoteException;
import android.support.v4.content.FileProvider;

import cn.emagsoftware.ui.ToastManager;

import com.talrario.gamehalltv.MyApplication;
import com.talrario.gamehalltv.R;
import com.talrario.gamehalltv.event.GameInstallIngEvent;
import com.huawei.thirdparty.dataaccess.IDataAccess;
import com.dalvera.IShareData;

import java.io.File;
import java.io.IOException;
import java.util.List;

import net.dlb.aidl.InstallCallback;
import net.dlb.aidl.InstallService;
import net.dlb.aidl.UnInstallCallback;

import org.greenrobot.eventbus.EventBus;

public class AidlUtil {

	/**
	 * isBind and mInstallService are set only by mServiceConnection, so they stay false and null
	 * until the system delivers onServiceConnected.
	 */
	private static boolean isBind = false;
	private static InstallService mInstallService;
	private static Context mContext;

	/**
	 * Install results are only logged, so callers learn nothing about success or failure from this
	 * callback.
	 */
	private static final InstallCallback mInstallCallback = new InstallCallback.Stub() {
		@Override
		public void onInstallResult(int code, String msg) throws RemoteException {
			LogPrint.i("aidl_InstallCallback", "onInstallResult msg:" + msg);
		}
	};

	private static final UnInstallCallback mUnInstallCallback = new UnInstallCallback.Stub() {
		@Override
		public void onUnInstallResult(int code, String msg) throws RemoteException {
			LogPrint.i("aidl_UninstallCallback", "onUnInstallResult msg: " + msg);
		}
	};


	private static ServiceConnection mServiceConnection = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			LogPrint.i("aidl_InstallService", "onServiceConnected");
			mInstallService = InstallService.Stub.asInterface(service);
			isBind = true;
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			LogPrint.e("aidl_InstallService", "onServiceDisconnected");
			mInstallService = null;
			isBind = false;
			// Rebinds with the context from the last bind call; if an unbind method has set
			// mContext to null, bindService ignores the call.
			bindService(mContext);
		}
	};

	/**
	 * Binds only when exactly one service that answers the action belongs to a package holding
	 * INSTALL_PACKAGES; zero or several such services leave the class unbound.
	 */
	public static void bindService(Context context) {
		if (context != null) {
			mContext = context;

			Intent intent = new Intent("net.dlb.welvazo.installservice");

			// Resolve the single matching component whose package is able to install packages
			PackageManager pm = context.getPackageManager();
			List<ResolveInfo> resolveInfoList = pm.queryIntentServices(intent, 0);
			ComponentName playInstallComponentName = null;
			if (resolveInfoList != null) {
				for (ResolveInfo serviceInfo : resolveInfoList) {
					String playInstallPkg = serviceInfo.serviceInfo.packageName;
					if (pm.checkPermission(android.Manifest.permission.INSTALL_PACKAGES, playInstallPkg)
							!= PackageManager.PERMISSION_GRANTED) {
						continue;
					}
					// A second qualifying match aborts the whole bind. For example, if three
					// services resolve and two hold the permission, the method returns at the
					// second one without binding.
					if (playInstallComponentName != null) {
						return;
					}
					String playInstallClassName = serviceInfo.serviceInfo.name;
					playInstallComponentName = new ComponentName(playInstallPkg, playInstallClassName);
				}
			}
			if (playInstallComponentName == null) {
				return;
			}
			intent.setComponent(playInstallComponentName);
			// Skips the bind when a connection is already live; the flag is set only in the
			// callback, so this check cannot see a bind that is still pending.
			if (mInstallService == null || !isBind) {
				context.bindService(intent, mServiceConnection, Context.BIND_AUTO_CREATE);
			}
		}
	}


	/**
	 * 下边是自动安装
	 */


	public static boolean getMiguBoxBindedState() {
		// Uses the same test as isCanMiguBoxAutoInstall.
		return mInstallService != null && isBind;
	}

	public static void install(Context context, String path, boolean completeAutoInstall, String contentId) throws RemoteException {
		if(mInstallService != null && isBind) {
			// The call returns before installation finishes, so the toast and the event below mark
			// a started install, not a completed one.
			mInstallService.install(path, "cmgame", "YOUR_INSTALL_SERVICE_APP_ID", mInstallCallback);
			if (completeAutoInstall) {
				ToastManager.showLong(context, R.string.install_hint);
			}

			EventBus.getDefault().post(new GameInstallIngEvent(contentId));
		}
		else{
			MyApplication.canKillSelf = false;

			File file = new File(path);
			Intent intent = new Intent(Intent.ACTION_VIEW);
			if (Build.VERSION.SDK_INT >= 24) {//判读版本是否在7.0以上
				intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
				Uri apkUri = FileProvider.getUriForFile(context, "com.talrario.gamehalltv.fileProvider", file);//在AndroidManifest中的android:authorities值
				intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
			} else {
				// Before API 24, the installer reads the raw file path, so mode 644 makes the file
				// readable by other processes; if chmod fails, the error is printed and the
				// install intent is still sent.
				String command = "chmod 644 " + path;
				Runtime runtime = Runtime.getRuntime();
				try {
					runtime.exec(command).waitFor();
				} catch (IOException e) {
					e.printStackTrace();
				} catch (InterruptedException e) {
					// Restores the interrupt flag that waitFor cleared, so code further up can
					// still see the interrupt.
					Thread.currentThread().interrupt();
				}
				intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			}
			// Started from the application context rather than the caller's, which is why both
			// branches add FLAG_ACTIVITY_NEW_TASK.
			MyApplication.getInstance().startActivity(intent);

		}

	}

	/**
	 * Uses the bound install service when available; otherwise asks the system to uninstall, which
	 * needs user confirmation.
	 */
	public static void unInstall(String packageName) throws RemoteException {
		if(mInstallService != null && isBind) {
			LogPrint.w("---->unInstall:mInstallService");
			mInstallService.uninstall(packageName, "cmgame", "YOUR_INSTALL_SERVICE_APP_ID", mUnInstallCallback);
		}
		else{
			MyApplication.canKillSelf = false;
			LogPrint.w("---->unInstall:else");
			// ACTION_DELETE expects a URI of the form package:<name>.
			Uri packageURI = Uri.parse("package:" + packageName);
			Intent uninstallIntent = new Intent(Intent.ACTION_DELETE, packageURI);
			uninstallIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			MyApplication.getInstance().startActivity(uninstallIntent);
		}
	}

	public static boolean isCanMiguBoxAutoInstall() {// 判断咪咕box
		return (mInstallService != null && isBind);
	}



	//---------------------------------河南华为接口---------------------------------//

	public static void bindHeNanService(Context context) {
		if (context != null) {
			mContext = context;

			Intent intent = new Intent();
			intent.setAction("com.huawei.thirdparty.dataaccess.IDataAccess");

			// From API 21, bindService rejects implicit service intents, so the target package is
			// set to make the intent explicit.
			if (android.os.Build.VERSION.SDK_INT >= 21) {
				intent.setPackage("com.huawei.thirdparty.dataaccess");
			}

			if (iDataAccess == null || !isHeNanBind) {
				context.bindService(intent, heNanConnection, Context.BIND_AUTO_CREATE);
			}
		}

	}

	private static boolean isHeNanBind = false;
	private static IDataAccess iDataAccess;

	public static void unBindHeNanService() {
		// Unbinds only when connected; this also nulls the shared mContext, which stops the other
		// connections from rebinding on their next disconnect.
		if (mContext != null && isHeNanBind) {
			mContext.unbindService(heNanConnection);
			mContext = null;
			isHeNanBind = false;
			iDataAccess = null;
			LogPrint.i("--->IDataAccess", "unbind");
		}
	}

	private static ServiceConnection heNanConnection = new ServiceConnection() {

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			LogPrint.i("--->IDataAccess", "onServiceConnected");
			iDataAccess = IDataAccess.Stub.asInterface(service);
			isHeNanBind = true;
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			LogPrint.e("--->IDataAccess", "onServiceDisconnected");
			iDataAccess = null;
			isHeNanBind = false;
			// Reconnects on disconnect; this does nothing if mContext has been cleared.
			bindHeNanService(mContext);
		}
	};



	/**
	 * Reports only the flag; getHeNanAIDL may still return null if a disconnect raced the caller.
	 */
	public static boolean getHeNanBindedState() {
		return isHeNanBind;
	}


	public static IDataAccess getHeNanAIDL(){
		return iDataAccess;
	}



	//---------------------------------广东接口---------------------------------//
	public static void bindGuangDongService(Context context) {
		if (context != null) {
			mContext = context;

			Intent intent = new Intent();
			intent.setAction("com.dalvera.IShareData");

			if (android.os.Build.VERSION.SDK_INT >= 21) {
				intent.setPackage("cn.gd.snm.snmcm");
			}


			// Binds only if no live IShareData connection is recorded.
			if (iShareData == null || !isGuangDongBind) {
				context.bindService(intent, guangDongConnection, Context.BIND_AUTO_CREATE);
			}
		}

	}

	private static boolean isGuangDongBind = false;
	private static IShareData iShareData;

	public static void unBindGuangDongService() {
		if (mContext != null && isGuangDongBind) {
			mContext.unbindService(guangDongConnection);
			mContext = null;
			isGuangDongBind = false;
			iShareData = null;
		}
	}

	private static ServiceConnection guangDongConnection = new ServiceConnection() {

		@Override
		public void onServiceConnected(ComponentName className, IBinder service) {
			LogPrint.d("GuangDongAIDL", "服务连接!");
			// The flag is set before the getMac and getUserId calls. Their results are discarded
			// and any exception is swallowed, so a failing remote call still leaves the connection
			// marked as bound.
			try {
				iShareData = IShareData.Stub.asInterface(service);
				isGuangDongBind = true;
				iShareData.getMac();
				iShareData.getUserId();

			} catch (Exception e) {
			}
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			LogPrint.d("GuangDongAIDL", "断开连接!");
			iShareData = null;
			isGuangDongBind = false;
			bindGuangDongService(mContext);
		}
	};



	/**
	 * Reads the same flag that guangDongConnection sets and clears; it does not check iShareData
	 * for null.
	 */
	public static boolean getGuangDongindedState() {
		return isGuangDongBind;
	}

	public static IShareData getGuangDongAIDL(){
		return iShareData;
	}

}

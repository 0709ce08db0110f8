/*
 * Wraps app install and uninstall behind one callback listener, with four routes: installer
 * objects that report through a Handler, shell commands run on a single worker thread, system
 * prompts the user confirms, and a broadcast receiver that reports packages added or removed.
 * getInstance must be called first. It sets the shared static listener that every route reports
 * to. It should run on a thread with a Looper, because the Handler field binds to the Looper of
 * the thread that builds the instance.
 */
package com.renmevex.sdk.installer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;

import com.renmevex.sdk.installer.pm.PackageUtils;
import com.renmevex.sdk.installer.pm.ShellUtils;
import com.uptek.packageinstaller.UptekPackageInstaller;
import com.uptek.packageinstaller.UptekPackageInstaller_4_0;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class PackageManagement {
    private static PackageManagement instance;

    //线程池中同一时间运行的线程数量有限定,多余的会进入队列等待执行
    private static ExecutorService fixedThreadPool = Executors.newFixedThreadPool(1);

    /**
     * Static and replaced on each getInstance call, so the most recent listener gets the callbacks
     * for every operation, including ones already queued on the pool.
     */
    private static IPackageCallbackListener callbackListener;

    private PackageManagement() {
    }

    public static PackageManagement getInstance(IPackageCallbackListener listener) {
        callbackListener = listener;
        if (instance == null) {
            instance = new PackageManagement();
        }
        return instance;
    }

    /**
     * Runs pm with no arguments. It reports unavailable when no result comes back or the output
     * says the command was not found.
     */
    public boolean pmIsAvailable() {
        ShellUtils.CommandResult result = ShellUtils.execCommand("pm", false);
        if (result == null || result.successMsg.contains("not found"))
            return false;
        return true;
    }

    /**
     * 静默安装
     */
    public void installSilent(Context context, String targetPath, String argPackageName) {
        callbackListener.onInstalling(argPackageName);
        // API 17 and above uses one installer class and older releases use the other. Both are
        // handed packageHandler, which turns messages 1001 and 1002 into listener callbacks.
        if (Build.VERSION.SDK_INT >= 17) {
            new UptekPackageInstaller(packageHandler).install(Uri.parse(targetPath), null);
        } else {
            new UptekPackageInstaller_4_0(packageHandler).install(Uri.parse(targetPath), null);
        }
    }

    /**
     * 静默卸载
     */
    public void uninstallSilent(Context context, String argPackageName) {
        callbackListener.onUninstalling(argPackageName);
        if (Build.VERSION.SDK_INT >= 17) {
            new UptekPackageInstaller(packageHandler).unInstall(argPackageName);
        } else {
            new UptekPackageInstaller_4_0(packageHandler).unInstall(argPackageName);
        }
    }

    /**
     * 使用命令安装
     */
    public void installSilentByCMD(final Context argContext, final String argFilePath, final String argPackageName) {
        // The pool has one thread, so command installs and uninstalls run one at a time in
        // submission order. Their callbacks fire on that worker thread, not on the caller's
        // thread.
        fixedThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                callbackListener.onInstalling(argPackageName);
                int result = PackageUtils.installSilent(argContext, argFilePath);
                // Only a return of 1 counts as success. Any other value goes to onInstallFailure
                // as the error code, with an empty message.
                if (result == 1) {
                    callbackListener.onInstallSuccess(argPackageName);
                } else {
                    callbackListener.onInstallFailure(result, "");
                }
            }
        });
    }

    /**
     * 使用命令卸载
     */
    public void uninstallSilentByCMD(final Context argContext, final String argPackageName) {
        fixedThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                callbackListener.onUninstalling(argPackageName);
                int result = PackageUtils.uninstallSilent(argContext, argPackageName, false);
                // Same rule as the install path: 1 is success, and anything else is passed on as
                // the failure code.
                if (result == 1) {
                    callbackListener.onUninstallSucces(argPackageName);
                } else {
                    callbackListener.onUninstallFailure(result, "");
                }
            }
        });
    }

    /**
     * 安装的时候会出现一个界面提示用户，由用户选择是否安装
     */
    public void installApplication(Context context, String targetPath, String argPackageName) {
        // Only onInstalling is reported here. A success callback can come only from the package
        // receiver, if it is registered, and a cancelled prompt reports nothing.
        callbackListener.onInstalling(argPackageName);
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Intent.ACTION_VIEW);
        File file = new File(targetPath);
        intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        context.startActivity(intent);
    }

    /**
     * 卸载的时候会出现一个界面提示用户，由用户选择是否卸载
     */
    public void uninstallApplication(Context context, String argPackageName) {
        // As with the install prompt, completion is reported only through the package receiver.
        callbackListener.onUninstalling(argPackageName);
        Uri packageURI = Uri.parse("package:" + argPackageName);
        Intent uninstallIntent = new Intent(Intent.ACTION_DELETE, packageURI);
        uninstallIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(uninstallIntent);
    }

    // 1001: install result, 1002: uninstall result; arg1 == 1 means success, arg2 holds the error code
    private Handler packageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Runs on the Looper of the thread that constructed this instance. Message codes other
            // than 1001 and 1002 are ignored.
            switch (msg.what) {
                case 1001:
                    if (msg.arg1 == 1)
                        callbackListener.onInstallSuccess((String) msg.obj);
                    else
                        callbackListener.onInstallFailure(msg.arg2, "");
                    break;
                case 1002:
                    if (msg.arg1 == 1)
                        callbackListener.onUninstallSucces((String) msg.obj);
                    else
                        callbackListener.onUninstallFailure(msg.arg2, "");
                    break;
            }
        }
    };


    private PackageChangeReceiver packageChangeReceiver;

    public boolean registerPackageReceiver(Context mContext) {
        try {
            // A second call is a no-op that still returns true. The package data scheme is
            // required, because package broadcasts carry package: URIs and would not match a
            // filter without it.
            if (packageChangeReceiver == null) {
                packageChangeReceiver = new PackageChangeReceiver();
                IntentFilter intentFilter = new IntentFilter();
                intentFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
                intentFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
                intentFilter.addDataScheme("package");
                mContext.registerReceiver(packageChangeReceiver, intentFilter);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    public boolean unregisterPackageReceiver(Context mContext) {
        try {
            if (packageChangeReceiver != null) {
                mContext.unregisterReceiver(packageChangeReceiver);
                // Cleared so a later registerPackageReceiver call registers a fresh receiver.
                packageChangeReceiver = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    class PackageChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (Intent.ACTION_PACKAGE_ADDED.equals(intent.getAction())) {
                // The data string looks like package:com.example.app, so splitting on the colon
                // gives [package, com.example.app] and index 1 is the name. This fires for every
                // package change on the device, not only ones started through this class.
                String pkgname = intent.getDataString().split("\\:")[1];
                callbackListener.onInstallSuccess(pkgname);
            } else if (Intent.ACTION_PACKAGE_REMOVED.equals(intent.getAction())) {
                String pkgname = intent.getDataString().split("\\:")[1];
                callbackListener.onUninstallSucces(pkgname);
            }
        }
    }
}

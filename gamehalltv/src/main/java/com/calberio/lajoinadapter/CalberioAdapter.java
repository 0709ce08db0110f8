package com.calberio.lajoinadapter;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;

/**
 * calberio 适配模块
 *
 */
public class CalberioAdapter {
    private static CalberioAdapter instance = null;
    public CalberioDriverUpdateCallback callback = null;
    public ServiceConnection connection = new ServiceConnection() {
        public void onServiceConnected(ComponentName name, IBinder service) {
            Log.d("CalberioAdapter", "Activity ->Connected the Service");
        }

        public void onServiceDisconnected(ComponentName name) {
            Log.d("CalberioAdapter", "Activity ->Disconnected the Service");
        }
    };

    private CalberioAdapter() {

    }

    public static CalberioAdapter getInstance() {
        if (instance == null) {
            instance = new CalberioAdapter();
        }
        return instance;
    }

    public void init(Context context, String uri, String brand, CalberioDriverUpdateCallback callback) {
        this.callback = callback;
        Intent intent = new Intent(context, CalberioAdapterService.class);
        intent.putExtra("installType", 3);
        intent.putExtra("brand", brand);
        intent.putExtra("uri", uri);
        context.startService(intent);
    }

    public void init(Context context, CalberioDriverUpdateCallback callback) {
        this.callback = callback;
        Intent intent = new Intent(context, CalberioAdapterService.class);
        intent.putExtra("installType", 3);
        context.startService(intent);
    }

    /**
     * 释放资源
     */
    public void release(Context context) {
        Intent intent = new Intent(context, CalberioAdapterService.class);
        CalberioAdapterService.cancelUpdate = true;
        if (intent != null) {
            Log.i("ddp", "release---->stopService");
            context.stopService(intent);
        }
    }

}

/*
 * Binds to an Android Service across processes and holds the typed interface that a subclass
 * builds from the returned binder. Subclasses must override createIntent and asInterface; the
 * defaults return null, so connect fails or service stays null. connect only starts the bind:
 * service and connected are set later in onServiceConnected, so a true result does not mean the
 * interface is ready. disconnect unbinds and clears both fields.
 */
package com.zendarel.sdk.extension.identifier.tv.base.connector;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.IInterface;

/**
 * 提供跨进程获取数据功能，通过绑定Service的方式连接
 */
public class ServiceConnector<T extends IInterface> extends BaseConnector {

    protected T service;
    public boolean connected;
    private Intent serviceIntent;

    public ServiceConnector(Context context) {
        super(context);
    }

    protected Intent createIntent() {
        return null;
    }

    protected T asInterface(final ComponentName className, final IBinder service) {
        return null;
    }

    private ServiceConnection serviceConnection = new ServiceConnection() {

        public void onServiceConnected(final ComponentName className, final IBinder service) {
            ServiceConnector.this.service = asInterface(className, service);
            connected = true;
        }

        public void onServiceDisconnected(final ComponentName className) {
            service = null;
        }

    };

    @Override
    public final boolean connect() {
        boolean result = true;
        try {
            serviceIntent = createIntent();
            if (serviceIntent == null || mContext == null) {
                result = false;
            } else {
                // When service is already set, no new bind is made and connect still reports true.
                if (service == null) {
                    connected = false;
                    // bindService only reports whether binding started; connected turns true when
                    // the callback above fires.
                    result = mContext.bindService(serviceIntent, serviceConnection, Context.BIND_AUTO_CREATE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            result = false;
        }

        return result;
    }

    @Override
    public void disconnect() {
        try {
            if (mContext != null && serviceConnection != null) {
                // Unbinding a connection that was never bound throws, which the catch absorbs so
                // the fields below are still reset.
                mContext.unbindService(serviceConnection);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        service = null;
        connected = false;
    }

}

// Stand-in for the sign-in SDK's ISsoService binder interface: the app's SSO service, reached in-process through its local binder.
package com.cmcc.migusso.service;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface ISsoService extends IInterface {
    void callback(Bundle msg, IPCCallback callback) throws RemoteException;

    void updateAppRespDate(String date) throws RemoteException;

    abstract class Stub extends Binder implements ISsoService {
        private static final String DESCRIPTOR = "com.cmcc.migusso.service.ISsoService";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /** Only a local binder is served; anything else gives null. */
        public static ISsoService asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof ISsoService ? (ISsoService) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}

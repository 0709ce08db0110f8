// Stand-in for the Henan set-top box data service's AIDL interface, as the Java that AIDL generates.
package com.huawei.thirdparty.dataaccess;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IDataAccess extends IInterface {


    abstract class Stub extends Binder implements IDataAccess {
        private static final String DESCRIPTOR = "com.huawei.thirdparty.dataaccess.IDataAccess";


        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IDataAccess asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof IDataAccess) {
                return (IDataAccess) iin;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags)
                throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements IDataAccess {
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }
        }
    }
}

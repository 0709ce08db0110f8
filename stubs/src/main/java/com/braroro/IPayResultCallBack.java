// Stand-in for the set-top box order service's AIDL interface, as the Java that AIDL generates.
package com.braroro;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IPayResultCallBack extends IInterface {

    void callback(String actionName, String resultCode, String message, String isFrom) throws RemoteException;

    abstract class Stub extends Binder implements IPayResultCallBack {
        private static final String DESCRIPTOR = "com.braroro.IPayResultCallBack";

        static final int TRANSACTION_callback = IBinder.FIRST_CALL_TRANSACTION + 0;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IPayResultCallBack asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof IPayResultCallBack) {
                return (IPayResultCallBack) iin;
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
                case TRANSACTION_callback: {
                    data.enforceInterface(DESCRIPTOR);
                    callback(data.readString(), data.readString(), data.readString(), data.readString());
                    reply.writeNoException();
                    return true;
                }
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements IPayResultCallBack {
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public void callback(String actionName, String resultCode, String message, String isFrom) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(actionName);
                    data.writeString(resultCode);
                    data.writeString(message);
                    data.writeString(isFrom);
                    mRemote.transact(Stub.TRANSACTION_callback, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}

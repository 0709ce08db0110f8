// Stand-in for the TCL user centre's AIDL service interface, as the Java that AIDL generates.
package com.tcl.usercenter.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IUserCenterService extends IInterface {

    void addListener(IUserCenterListener listener, String appId) throws RemoteException;
    void getUserLoginStatus(String appId) throws RemoteException;
    void getUserDetailInfo(String appId) throws RemoteException;
    void userLogin(String appId, String packageName, boolean autoLogin, String extra) throws RemoteException;
    void userLogout(String appId) throws RemoteException;
    void userPayAndLogin(String appId, String tradeInfo, String userInfo, String extra) throws RemoteException;

    abstract class Stub extends Binder implements IUserCenterService {
        private static final String DESCRIPTOR = "com.tcl.usercenter.aidl.IUserCenterService";

        static final int TRANSACTION_addListener = IBinder.FIRST_CALL_TRANSACTION + 0;
        static final int TRANSACTION_getUserLoginStatus = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_getUserDetailInfo = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_userLogin = IBinder.FIRST_CALL_TRANSACTION + 3;
        static final int TRANSACTION_userLogout = IBinder.FIRST_CALL_TRANSACTION + 4;
        static final int TRANSACTION_userPayAndLogin = IBinder.FIRST_CALL_TRANSACTION + 5;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IUserCenterService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof IUserCenterService) {
                return (IUserCenterService) iin;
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
                case TRANSACTION_addListener: {
                    data.enforceInterface(DESCRIPTOR);
                    addListener(IUserCenterListener.Stub.asInterface(data.readStrongBinder()), data.readString());
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getUserLoginStatus: {
                    data.enforceInterface(DESCRIPTOR);
                    getUserLoginStatus(data.readString());
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getUserDetailInfo: {
                    data.enforceInterface(DESCRIPTOR);
                    getUserDetailInfo(data.readString());
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_userLogin: {
                    data.enforceInterface(DESCRIPTOR);
                    userLogin(data.readString(), data.readString(), data.readInt() != 0, data.readString());
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_userLogout: {
                    data.enforceInterface(DESCRIPTOR);
                    userLogout(data.readString());
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_userPayAndLogin: {
                    data.enforceInterface(DESCRIPTOR);
                    userPayAndLogin(data.readString(), data.readString(), data.readString(), data.readString());
                    reply.writeNoException();
                    return true;
                }
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements IUserCenterService {
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public void addListener(IUserCenterListener listener, String appId) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    data.writeString(appId);
                    mRemote.transact(Stub.TRANSACTION_addListener, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void getUserLoginStatus(String appId) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(appId);
                    mRemote.transact(Stub.TRANSACTION_getUserLoginStatus, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void getUserDetailInfo(String appId) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(appId);
                    mRemote.transact(Stub.TRANSACTION_getUserDetailInfo, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void userLogin(String appId, String packageName, boolean autoLogin, String extra) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(appId);
                    data.writeString(packageName);
                    data.writeInt(autoLogin ? 1 : 0);
                    data.writeString(extra);
                    mRemote.transact(Stub.TRANSACTION_userLogin, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void userLogout(String appId) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(appId);
                    mRemote.transact(Stub.TRANSACTION_userLogout, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void userPayAndLogin(String appId, String tradeInfo, String userInfo, String extra) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(appId);
                    data.writeString(tradeInfo);
                    data.writeString(userInfo);
                    data.writeString(extra);
                    mRemote.transact(Stub.TRANSACTION_userPayAndLogin, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}

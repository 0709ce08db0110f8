// Stand-in for the TCL user centre's AIDL listener interface, as the Java that AIDL generates.
package com.tcl.usercenter.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IUserCenterListener extends IInterface {

    void isUserLogin(boolean isLogin) throws RemoteException;
    void userDetail(String info) throws RemoteException;
    void onGetAddressSuccess(String list) throws RemoteException;
    void onGetAddressFail(String reason) throws RemoteException;
    void onEditAddressFinish() throws RemoteException;
    void onLoginSuccess() throws RemoteException;
    void onLoginFail() throws RemoteException;
    void onAutoLoginSuccess(String token) throws RemoteException;
    void onAutoLoginFail() throws RemoteException;
    void onLogoutSuccess() throws RemoteException;
    void onLogoutFail() throws RemoteException;
    void onPayQRCodeSuccess(String qrUrl, String payType, String tradeNo) throws RemoteException;
    void onPayQRCodeFail(String reason, String payType, String tradeNo) throws RemoteException;
    void onPaySuccess(String payType, String tradeNo) throws RemoteException;
    void onPayFail(String reason, String payType, String tradeNo) throws RemoteException;
    void onMemberExpires(String description) throws RemoteException;

    abstract class Stub extends Binder implements IUserCenterListener {
        private static final String DESCRIPTOR = "com.tcl.usercenter.aidl.IUserCenterListener";

        static final int TRANSACTION_isUserLogin = IBinder.FIRST_CALL_TRANSACTION + 0;
        static final int TRANSACTION_userDetail = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_onGetAddressSuccess = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_onGetAddressFail = IBinder.FIRST_CALL_TRANSACTION + 3;
        static final int TRANSACTION_onEditAddressFinish = IBinder.FIRST_CALL_TRANSACTION + 4;
        static final int TRANSACTION_onLoginSuccess = IBinder.FIRST_CALL_TRANSACTION + 5;
        static final int TRANSACTION_onLoginFail = IBinder.FIRST_CALL_TRANSACTION + 6;
        static final int TRANSACTION_onAutoLoginSuccess = IBinder.FIRST_CALL_TRANSACTION + 7;
        static final int TRANSACTION_onAutoLoginFail = IBinder.FIRST_CALL_TRANSACTION + 8;
        static final int TRANSACTION_onLogoutSuccess = IBinder.FIRST_CALL_TRANSACTION + 9;
        static final int TRANSACTION_onLogoutFail = IBinder.FIRST_CALL_TRANSACTION + 10;
        static final int TRANSACTION_onPayQRCodeSuccess = IBinder.FIRST_CALL_TRANSACTION + 11;
        static final int TRANSACTION_onPayQRCodeFail = IBinder.FIRST_CALL_TRANSACTION + 12;
        static final int TRANSACTION_onPaySuccess = IBinder.FIRST_CALL_TRANSACTION + 13;
        static final int TRANSACTION_onPayFail = IBinder.FIRST_CALL_TRANSACTION + 14;
        static final int TRANSACTION_onMemberExpires = IBinder.FIRST_CALL_TRANSACTION + 15;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IUserCenterListener asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof IUserCenterListener) {
                return (IUserCenterListener) iin;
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
                case TRANSACTION_isUserLogin: {
                    data.enforceInterface(DESCRIPTOR);
                    isUserLogin(data.readInt() != 0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_userDetail: {
                    data.enforceInterface(DESCRIPTOR);
                    userDetail(data.readString());
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onGetAddressSuccess: {
                    data.enforceInterface(DESCRIPTOR);
                    onGetAddressSuccess(data.readString());
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onGetAddressFail: {
                    data.enforceInterface(DESCRIPTOR);
                    onGetAddressFail(data.readString());
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onEditAddressFinish: {
                    data.enforceInterface(DESCRIPTOR);
                    onEditAddressFinish();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onLoginSuccess: {
                    data.enforceInterface(DESCRIPTOR);
                    onLoginSuccess();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onLoginFail: {
                    data.enforceInterface(DESCRIPTOR);
                    onLoginFail();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onAutoLoginSuccess: {
                    data.enforceInterface(DESCRIPTOR);
                    onAutoLoginSuccess(data.readString());
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onAutoLoginFail: {
                    data.enforceInterface(DESCRIPTOR);
                    onAutoLoginFail();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onLogoutSuccess: {
                    data.enforceInterface(DESCRIPTOR);
                    onLogoutSuccess();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onLogoutFail: {
                    data.enforceInterface(DESCRIPTOR);
                    onLogoutFail();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onPayQRCodeSuccess: {
                    data.enforceInterface(DESCRIPTOR);
                    onPayQRCodeSuccess(data.readString(), data.readString(), data.readString());
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onPayQRCodeFail: {
                    data.enforceInterface(DESCRIPTOR);
                    onPayQRCodeFail(data.readString(), data.readString(), data.readString());
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onPaySuccess: {
                    data.enforceInterface(DESCRIPTOR);
                    onPaySuccess(data.readString(), data.readString());
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onPayFail: {
                    data.enforceInterface(DESCRIPTOR);
                    onPayFail(data.readString(), data.readString(), data.readString());
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onMemberExpires: {
                    data.enforceInterface(DESCRIPTOR);
                    onMemberExpires(data.readString());
                    reply.writeNoException();
                    return true;
                }
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements IUserCenterListener {
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public void isUserLogin(boolean isLogin) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(isLogin ? 1 : 0);
                    mRemote.transact(Stub.TRANSACTION_isUserLogin, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void userDetail(String info) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(info);
                    mRemote.transact(Stub.TRANSACTION_userDetail, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onGetAddressSuccess(String list) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(list);
                    mRemote.transact(Stub.TRANSACTION_onGetAddressSuccess, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onGetAddressFail(String reason) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(reason);
                    mRemote.transact(Stub.TRANSACTION_onGetAddressFail, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onEditAddressFinish() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_onEditAddressFinish, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onLoginSuccess() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_onLoginSuccess, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onLoginFail() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_onLoginFail, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onAutoLoginSuccess(String token) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(token);
                    mRemote.transact(Stub.TRANSACTION_onAutoLoginSuccess, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onAutoLoginFail() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_onAutoLoginFail, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onLogoutSuccess() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_onLogoutSuccess, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onLogoutFail() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_onLogoutFail, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onPayQRCodeSuccess(String qrUrl, String payType, String tradeNo) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(qrUrl);
                    data.writeString(payType);
                    data.writeString(tradeNo);
                    mRemote.transact(Stub.TRANSACTION_onPayQRCodeSuccess, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onPayQRCodeFail(String reason, String payType, String tradeNo) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(reason);
                    data.writeString(payType);
                    data.writeString(tradeNo);
                    mRemote.transact(Stub.TRANSACTION_onPayQRCodeFail, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onPaySuccess(String payType, String tradeNo) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(payType);
                    data.writeString(tradeNo);
                    mRemote.transact(Stub.TRANSACTION_onPaySuccess, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onPayFail(String reason, String payType, String tradeNo) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(reason);
                    data.writeString(payType);
                    data.writeString(tradeNo);
                    mRemote.transact(Stub.TRANSACTION_onPayFail, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onMemberExpires(String description) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(description);
                    mRemote.transact(Stub.TRANSACTION_onMemberExpires, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}

// Stand-in for the set-top box order service's AIDL interface, as the Java that AIDL generates.
package com.braroro;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IPayMentService extends IInterface {

    void registerListener(IPayResultCallBack listener) throws RemoteException;
    void unRegisterListener(IPayResultCallBack listener) throws RemoteException;
    void init(String appId, String callback) throws RemoteException;
    void authOrize(String appId, String token, String orderContentId, String orderPrice, String enterType, String contentType) throws RemoteException;
    void canOrder(String appId, String token, String enterType, String contentType) throws RemoteException;
    void orderList(String appId, String token, String callback) throws RemoteException;
    void goOrder(String appId, String token, String isDoubleScreen, String equipmentName, String orderContentType, String name, String orderContentId) throws RemoteException;
    String getUserId(String appId, String callback) throws RemoteException;
    String getDefaultUid(String appId, String callback) throws RemoteException;

    abstract class Stub extends Binder implements IPayMentService {
        private static final String DESCRIPTOR = "com.braroro.IPayMentService";

        static final int TRANSACTION_registerListener = IBinder.FIRST_CALL_TRANSACTION + 0;
        static final int TRANSACTION_unRegisterListener = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_init = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_authOrize = IBinder.FIRST_CALL_TRANSACTION + 3;
        static final int TRANSACTION_canOrder = IBinder.FIRST_CALL_TRANSACTION + 4;
        static final int TRANSACTION_orderList = IBinder.FIRST_CALL_TRANSACTION + 5;
        static final int TRANSACTION_goOrder = IBinder.FIRST_CALL_TRANSACTION + 6;
        static final int TRANSACTION_getUserId = IBinder.FIRST_CALL_TRANSACTION + 7;
        static final int TRANSACTION_getDefaultUid = IBinder.FIRST_CALL_TRANSACTION + 8;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IPayMentService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof IPayMentService) {
                return (IPayMentService) iin;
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
                case TRANSACTION_registerListener: {
                    data.enforceInterface(DESCRIPTOR);
                    registerListener(IPayResultCallBack.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_unRegisterListener: {
                    data.enforceInterface(DESCRIPTOR);
                    unRegisterListener(IPayResultCallBack.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_init: {
                    data.enforceInterface(DESCRIPTOR);
                    init(data.readString(), data.readString());
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_authOrize: {
                    data.enforceInterface(DESCRIPTOR);
                    authOrize(data.readString(), data.readString(), data.readString(), data.readString(), data.readString(), data.readString());
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_canOrder: {
                    data.enforceInterface(DESCRIPTOR);
                    canOrder(data.readString(), data.readString(), data.readString(), data.readString());
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_orderList: {
                    data.enforceInterface(DESCRIPTOR);
                    orderList(data.readString(), data.readString(), data.readString());
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_goOrder: {
                    data.enforceInterface(DESCRIPTOR);
                    goOrder(data.readString(), data.readString(), data.readString(), data.readString(), data.readString(), data.readString(), data.readString());
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getUserId: {
                    data.enforceInterface(DESCRIPTOR);
                    String result = getUserId(data.readString(), data.readString());
                    reply.writeNoException();
                    reply.writeString(result);
                    return true;
                }
                case TRANSACTION_getDefaultUid: {
                    data.enforceInterface(DESCRIPTOR);
                    String result = getDefaultUid(data.readString(), data.readString());
                    reply.writeNoException();
                    reply.writeString(result);
                    return true;
                }
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements IPayMentService {
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public void registerListener(IPayResultCallBack listener) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    mRemote.transact(Stub.TRANSACTION_registerListener, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void unRegisterListener(IPayResultCallBack listener) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    mRemote.transact(Stub.TRANSACTION_unRegisterListener, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void init(String appId, String callback) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(appId);
                    data.writeString(callback);
                    mRemote.transact(Stub.TRANSACTION_init, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void authOrize(String appId, String token, String orderContentId, String orderPrice, String enterType, String contentType) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(appId);
                    data.writeString(token);
                    data.writeString(orderContentId);
                    data.writeString(orderPrice);
                    data.writeString(enterType);
                    data.writeString(contentType);
                    mRemote.transact(Stub.TRANSACTION_authOrize, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void canOrder(String appId, String token, String enterType, String contentType) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(appId);
                    data.writeString(token);
                    data.writeString(enterType);
                    data.writeString(contentType);
                    mRemote.transact(Stub.TRANSACTION_canOrder, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void orderList(String appId, String token, String callback) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(appId);
                    data.writeString(token);
                    data.writeString(callback);
                    mRemote.transact(Stub.TRANSACTION_orderList, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void goOrder(String appId, String token, String isDoubleScreen, String equipmentName, String orderContentType, String name, String orderContentId) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(appId);
                    data.writeString(token);
                    data.writeString(isDoubleScreen);
                    data.writeString(equipmentName);
                    data.writeString(orderContentType);
                    data.writeString(name);
                    data.writeString(orderContentId);
                    mRemote.transact(Stub.TRANSACTION_goOrder, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public String getUserId(String appId, String callback) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(appId);
                    data.writeString(callback);
                    mRemote.transact(Stub.TRANSACTION_getUserId, data, reply, 0);
                    reply.readException();
                    return reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public String getDefaultUid(String appId, String callback) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(appId);
                    data.writeString(callback);
                    mRemote.transact(Stub.TRANSACTION_getDefaultUid, data, reply, 0);
                    reply.readException();
                    return reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}

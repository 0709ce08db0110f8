/*
 * Defines a Binder contract through which one process hands fourteen string-valued device and user
 * fields to another. Callers turn an IBinder into an IShareData with Stub.asInterface, which
 * returns the local object when the binder lives in the same process and otherwise wraps it in
 * Proxy. Each Proxy getter writes the interface descriptor into a request parcel, sends a fixed
 * transaction code from 1 to 14, and then reads back an exception marker followed by a string. On
 * the serving side, Stub.onTransact checks the descriptor, sends the same code to the matching
 * getter that a subclass implements, and writes the marker and the result in that same order.
 */
package com.dalvera;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * The getters are declared in the order of their transaction codes: getStbId is 1 and
 * getDeviceCode is 14. Proxy and onTransact must agree on every number, so inserting or reordering
 * a method means renumbering both sides together.
 */
public interface IShareData extends IInterface {

    public String getStbId() throws RemoteException;
    public String getStbType() throws RemoteException;
    public String getIp() throws RemoteException;
    public String getMac() throws RemoteException;
    public String getUserId() throws RemoteException;
    public String getUserToken() throws RemoteException;
    public String getUserGroup() throws RemoteException;
    public String getPlatform() throws RemoteException;
    public String getVendor() throws RemoteException;
    public String getSupportMultiPlayer() throws RemoteException;
    public String getReserved() throws RemoteException;
    public String getEPGServerURL() throws RemoteException;
    public String getDeviceID() throws RemoteException;
    public String getDeviceCode() throws RemoteException;

    /**
     * Server-side base class: a subclass implements the fourteen getters, and this class turns
     * incoming transactions into calls on them. Because it is itself a Binder, the object can be
     * handed out directly as the service's IBinder.
     */
    public static abstract class Stub extends Binder implements IShareData {


        private static class Proxy implements IShareData {

            /**
             * Target of every transact call; asBinder returns it unchanged, so the proxy and the
             * remote object share one identity.
             */
            private IBinder remote;


            Proxy(IBinder remote) {
                this.remote = remote;
            }

            public IBinder asBinder() {
                return this.remote;
            }

            /**
             * Must equal the descriptor passed to attachInterface and enforceInterface in Stub; if
             * the strings differ, the server rejects every call.
             */
            public String getInterfaceDescriptor() {
                return "com.dalvera.IShareData";
            }

            public String getStbId() throws RemoteException {

                String result;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    // The token is read back by enforceInterface on the server before any getter
                    // runs; a mismatched token makes the server refuse the call.
                    data.writeInterfaceToken("com.dalvera.IShareData");
                    // Flags 0 makes this a two-way synchronous call, not oneway, so reply is
                    // filled by the time transact returns and the calling thread waits until then.
                    this.remote.transact(1, data, reply, 0);
                    // readException must come before readString because the server writes the
                    // no-exception marker first. If the server wrote an exception instead, it is
                    // rethrown here and result is never read.
                    reply.readException();
                    // A null written by the server with writeString comes back as null here, so
                    // callers can receive null as well as an empty string.
                    result = reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }

                return result;
            }

            /**
             * Follows the same round trip as getStbId, using code 2, which pairs with case 2 in
             * onTransact.
             */
            @Override
            public String getStbType() throws RemoteException {
                String result;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken("com.dalvera.IShareData");
                    this.remote.transact(2, data, reply, 0);
                    reply.readException();
                    result = reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }

                return result;
            }

            @Override
            public String getIp() throws RemoteException {
                String result;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken("com.dalvera.IShareData");
                    this.remote.transact(3, data, reply, 0);
                    reply.readException();
                    result = reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }

                return result;
            }

            @Override
            public String getMac() throws RemoteException {
                String result;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken("com.dalvera.IShareData");
                    this.remote.transact(4, data, reply, 0);
                    reply.readException();
                    result = reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }

                return result;
            }

            @Override
            public String getUserId() throws RemoteException {
                String result;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken("com.dalvera.IShareData");
                    // Code 5 pairs with case 5, which calls getUserId on the server.
                    this.remote.transact(5, data, reply, 0);
                    reply.readException();
                    result = reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }

                return result;
            }

            @Override
            public String getUserToken() throws RemoteException {
                String result;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken("com.dalvera.IShareData");
                    // Code 6 pairs with case 6 on the server; the token string travels in plain
                    // form inside the reply parcel.
                    this.remote.transact(6, data, reply, 0);
                    reply.readException();
                    result = reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }

                return result;
            }

            @Override
            public String getUserGroup() throws RemoteException {
                String result;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken("com.dalvera.IShareData");
                    this.remote.transact(7, data, reply, 0);
                    reply.readException();
                    result = reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }

                return result;
            }

            @Override
            public String getPlatform() throws RemoteException {
                String result;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken("com.dalvera.IShareData");
                    this.remote.transact(8, data, reply, 0);
                    reply.readException();
                    result = reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }

                return result;
            }

            @Override
            public String getVendor() throws RemoteException {
                String result;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken("com.dalvera.IShareData");
                    // Code 9 pairs with case 9, which calls getVendor.
                    this.remote.transact(9, data, reply, 0);
                    reply.readException();
                    result = reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }

                return result;
            }

            @Override
            public String getSupportMultiPlayer() throws RemoteException {
                String result;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken("com.dalvera.IShareData");
                    // Even though the name suggests a flag, the value travels as a string over
                    // code 10, so the caller has to interpret its text.
                    this.remote.transact(10, data, reply, 0);
                    reply.readException();
                    result = reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }

                return result;
            }

            @Override
            public String getReserved() throws RemoteException {
                String result;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken("com.dalvera.IShareData");
                    // Code 11 pairs with case 11, which calls getReserved.
                    this.remote.transact(11, data, reply, 0);
                    reply.readException();
                    result = reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }

                return result;
            }

            @Override
            public String getEPGServerURL() throws RemoteException {
                String result;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken("com.dalvera.IShareData");
                    this.remote.transact(12, data, reply, 0);
                    reply.readException();
                    result = reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }

                return result;
            }

            @Override
            public String getDeviceID() throws RemoteException {
                String result;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken("com.dalvera.IShareData");
                    this.remote.transact(13, data, reply, 0);
                    reply.readException();
                    result = reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }

                return result;
            }

            @Override
            public String getDeviceCode() throws RemoteException {
                String result;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken("com.dalvera.IShareData");
                    // Code 14 is the highest code in use; onTransact hands any code above it to
                    // the default branch.
                    this.remote.transact(14, data, reply, 0);
                    reply.readException();
                    result = reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }

                return result;
            }
        }

        /**
         * attachInterface links this object to the descriptor, so that queryLocalInterface with
         * the same string returns it. asInterface depends on that link to skip parceling when the
         * caller is in the same process.
         */
        public Stub() {
            this.attachInterface(this, "com.dalvera.IShareData");
        }

        /**
         * Example: a null binder gives null. A binder created by a Stub in this process gives that
         * same Stub through queryLocalInterface. A binder from another process yields null from
         * queryLocalInterface, so it is wrapped in a new Proxy.
         */
        public static IShareData asInterface(IBinder binder) {
            IShareData result;
            if (binder == null) {
                result = null;
            } else {
                IInterface localInterface = binder.queryLocalInterface("com.dalvera.IShareData");
                if (localInterface != null && localInterface instanceof IShareData) {
                    result = (IShareData) localInterface;
                } else {
                    // A new Proxy is created on each call, with no caching, so two calls with the
                    // same remote binder return different wrapper objects that share one binder.
                    result = new Proxy(binder);
                }
            }

            return result;
        }

        /**
         * The Stub is its own binder, which is what lets a service return it directly to clients.
         */
        public IBinder asBinder() {
            return this;
        }

        /**
         * Runs in the serving process when a Proxy calls transact. It returns true for the codes
         * handled here, and the reply parcel goes back to the waiting caller.
         */
        public boolean onTransact(int code, Parcel data, Parcel reply, int flag) throws RemoteException {

            String Ret;

            switch (code) {
                case 1:

                    // Reads the token that Proxy wrote and throws SecurityException if it does not
                    // match, before the getter is reached.
                    data.enforceInterface("com.dalvera.IShareData");
                    Ret = this.getStbId();
                    // The marker is written before the string to mirror Proxy's readException
                    // followed by readString; if the order differs on either side, the reply
                    // parses wrongly.
                    reply.writeNoException();
                    reply.writeString(Ret);
                    return true;

                case 2:

                    data.enforceInterface("com.dalvera.IShareData");
                    Ret = this.getStbType();
                    reply.writeNoException();
                    reply.writeString(Ret);
                    return true;

                case 3:

                    data.enforceInterface("com.dalvera.IShareData");
                    Ret = this.getIp();
                    reply.writeNoException();
                    reply.writeString(Ret);
                    return true;

                case 4:

                    data.enforceInterface("com.dalvera.IShareData");
                    Ret = this.getMac();
                    reply.writeNoException();
                    reply.writeString(Ret);
                    return true;

                case 5:

                    data.enforceInterface("com.dalvera.IShareData");
                    Ret = this.getUserId();
                    reply.writeNoException();
                    reply.writeString(Ret);
                    return true;

                case 6:

                    data.enforceInterface("com.dalvera.IShareData");
                    Ret = this.getUserToken();
                    reply.writeNoException();
                    reply.writeString(Ret);
                    return true;

                case 7:

                    data.enforceInterface("com.dalvera.IShareData");
                    Ret = this.getUserGroup();
                    reply.writeNoException();
                    reply.writeString(Ret);
                    return true;

                case 8:

                    data.enforceInterface("com.dalvera.IShareData");
                    Ret = this.getPlatform();
                    reply.writeNoException();
                    reply.writeString(Ret);
                    return true;

                case 9:

                    data.enforceInterface("com.dalvera.IShareData");
                    Ret = this.getVendor();
                    reply.writeNoException();
                    reply.writeString(Ret);
                    return true;

                case 10:

                    data.enforceInterface("com.dalvera.IShareData");
                    Ret = this.getSupportMultiPlayer();
                    reply.writeNoException();
                    reply.writeString(Ret);
                    return true;

                case 11:

                    data.enforceInterface("com.dalvera.IShareData");
                    Ret = this.getReserved();
                    reply.writeNoException();
                    reply.writeString(Ret);
                    return true;

                case 12:

                    data.enforceInterface("com.dalvera.IShareData");
                    Ret = this.getEPGServerURL();
                    reply.writeNoException();
                    reply.writeString(Ret);
                    return true;

                case 13:

                    data.enforceInterface("com.dalvera.IShareData");
                    Ret = this.getDeviceID();
                    reply.writeNoException();
                    reply.writeString(Ret);
                    return true;

                case 14:

                    data.enforceInterface("com.dalvera.IShareData");
                    Ret = this.getDeviceCode();
                    reply.writeNoException();
                    reply.writeString(Ret);
                    return true;

                // This is the value of IBinder.INTERFACE_TRANSACTION, which the platform uses to
                // ask a binder for its descriptor.
                case 1598968902:

                    // Only the descriptor is written here, with no token check and no exception
                    // marker, because a descriptor query sends no token.
                    reply.writeString("com.dalvera.IShareData");
                    return true;

                default:

                    // Unknown codes go to Binder.onTransact, which handles the platform's reserved
                    // codes and returns false for the rest.
                    return super.onTransact(code, data, reply, flag);
            }
        }
    }
}

/*
 * Binder IPC contract for a remote auth service with three calls: fetch a token string, report a
 * token status as bytes, and fetch a map of information. Stub is the service-side base; onTransact
 * checks the interface token, dispatches on the transaction code to the abstract method, and
 * writes a no-exception marker plus the result. Proxy is the client side; each method writes the
 * same descriptor and arguments, transacts with the matching code, rethrows remote exceptions
 * through readException, then reads the result. Both sides must keep codes 1 to 3 and the parcel
 * order identical.
 */
package com.chinamobile.middleware.auth;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.Map;

/**
 * 仅供内部调用，如有错误请忽略
 */
public interface IAuth extends IInterface {

	String getToken() throws RemoteException;

	void reportTokenStatus(byte[] tokenStatus) throws RemoteException;

	Map getInfos() throws RemoteException;

	abstract class Stub extends Binder implements IAuth {
		/**
		 * Transaction codes shared by Proxy and onTransact; a change on one side without the other
		 * sends calls to the wrong method.
		 */
		static final int TRANSACTION_getToken = 1;
		static final int TRANSACTION_reportTokenStatus = 2;
		static final int TRANSACTION_getInfos = 3;

		public Stub() {
			// Registers this object under the descriptor so asInterface in the same process finds
			// it through queryLocalInterface.
			attachInterface(this, "com.chinamobile.middleware.auth.IAuth");
		}

		public static IAuth asInterface(IBinder obj) {
			IInterface iin;
			if (obj == null) {
				return null;
			}
			// In-process callers get the Stub itself and skip parceling; any other binder is
			// wrapped in a Proxy.
			iin = obj
					.queryLocalInterface("com.chinamobile.middleware.auth.IAuth");
			if ((iin != null)
					&& ((iin instanceof IAuth)))
				return (IAuth) iin;
			return new Stub.Proxy(obj);

		}

		public IBinder asBinder() {
			return this;
		}

		public boolean onTransact(int code, Parcel data, Parcel reply,
				int flags) throws RemoteException {
			boolean result;
			switch (code) {
			case TRANSACTION_getToken:
				// enforceInterface rejects a parcel whose interface token is not this descriptor
				// before any method runs.
				data.enforceInterface("com.chinamobile.middleware.auth.IAuth");
				String tokens = getToken();
				reply.writeNoException();
				reply.writeString(tokens);
				result = true;
				break;
			case TRANSACTION_reportTokenStatus:
				data.enforceInterface("com.chinamobile.middleware.auth.IAuth");
				reportTokenStatus(data.createByteArray());
				reply.writeNoException();
				result = true;
				break;
			case TRANSACTION_getInfos:
				data.enforceInterface("com.chinamobile.middleware.auth.IAuth");
				Map<?, ?> infos = getInfos();
				reply.writeNoException();
				reply.writeMap(infos);
				result = true;
				break;
			// Answers the framework's descriptor query with the same string the other branches
			// enforce.
			case INTERFACE_TRANSACTION:
				reply.writeString("com.chinamobile.middleware.auth.IAuth");
				result = true;
				break;
			default:
				// Unknown codes fall through to Binder's default handling.
				result = super.onTransact(code, data, reply, flags);
			}
			return result;
		}

		private static class Proxy implements IAuth {
			private IBinder remote;

			Proxy(IBinder remote) {
				this.remote = remote;
			}

			public IBinder asBinder() {
				return this.remote;
			}

			public String getInterfaceDescriptor() {
				return "com.chinamobile.middleware.auth.IAuth";
			}

			public String getToken() throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					String str;
					_data.writeInterfaceToken("com.chinamobile.middleware.auth.IAuth");
					this.remote.transact(TRANSACTION_getToken, _data, _reply, 0);
					// readException rethrows an exception the service wrote into the reply;
					// otherwise reading continues to the returned string.
					_reply.readException();
					str = _reply.readString();
					return str;
				} finally {
					// Parcels come from a pool and are returned in finally whether or not transact
					// throws.
					_reply.recycle();
					_data.recycle();
				}
			}

			public void reportTokenStatus(byte[] tokenStatus)
					throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken("com.chinamobile.middleware.auth.IAuth");
					_data.writeByteArray(tokenStatus);
					this.remote.transact(TRANSACTION_reportTokenStatus, _data,
							_reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			public Map getInfos() throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken("com.chinamobile.middleware.auth.IAuth");
					this.remote.transact(TRANSACTION_getInfos, _data, _reply, 0);
					_reply.readException();
					// readHashMap needs a class loader to rebuild the values; the Proxy's own
					// loader is used.
					Map<?, ?> infos = _reply.readHashMap(getClass()
							.getClassLoader());
					Map<?, ?> _map = infos;
					return _map;
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}
		}
	}
}

/*
 * Carries one int status call across a Binder connection. Callers turn an IBinder into this
 * interface through Stub.asInterface, which returns the local object when the binder lives in this
 * process and otherwise wraps it in Proxy. Proxy writes the descriptor token and the int into a
 * Parcel, and the receiving Stub's onTransact checks the token, reads the int and calls status on
 * its own implementation.
 */
package com.cloud.cloudPlayer;

public  interface CableStatusListener extends android.os.IInterface
{
	/** Local-side IPC implementation stub class. */
	public abstract static class Stub extends android.os.Binder implements com.cloud.cloudPlayer.CableStatusListener
	{
		private static final java.lang.String DESCRIPTOR = "com.cloud.cloudPlayer.CableStatusListener";
		/** Construct the stub at attach it to the interface. */
		public Stub()
		{
			this.attachInterface(this, DESCRIPTOR);
		}
		/**
		 * Cast an IBinder object into an com.cloud.cloudPlayer.CableStatusListener interface,
		 * generating a proxy if needed.
		 */
		public static com.cloud.cloudPlayer.CableStatusListener asInterface(android.os.IBinder obj)
		{
			if ((obj==null)) {
				return null;
			}
			// queryLocalInterface gives non-null only for a Stub in this process with the same
			// descriptor, which lets same-process callers skip parceling entirely.
			android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			if (((iin!=null)&&(iin instanceof com.cloud.cloudPlayer.CableStatusListener))) {
				return ((com.cloud.cloudPlayer.CableStatusListener)iin);
			}
			return new com.cloud.cloudPlayer.CableStatusListener.Stub.Proxy(obj);
		}
		public android.os.IBinder asBinder()
		{
			return this;
		}
		@Override public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException
		{
			switch (code)
			{
			case INTERFACE_TRANSACTION:
			{
				reply.writeString(DESCRIPTOR);
				return true;
			}
			case TRANSACTION_status:
			{
				// enforceInterface rejects a parcel whose leading token differs from DESCRIPTOR,
				// so the reads here must mirror the Proxy's writes: token first, then one int.
				data.enforceInterface(DESCRIPTOR);
				int _arg0;
				_arg0 = data.readInt();
				this.status(_arg0);
				reply.writeNoException();
				return true;
			}
			}
			return super.onTransact(code, data, reply, flags);
		}
		private static class Proxy implements com.cloud.cloudPlayer.CableStatusListener
		{
			private android.os.IBinder mRemote;
			Proxy(android.os.IBinder remote)
			{
				mRemote = remote;
			}
			public android.os.IBinder asBinder()
			{
				return mRemote;
			}
			public java.lang.String getInterfaceDescriptor()
			{
				return DESCRIPTOR;
			}
			public void status(int status) throws android.os.RemoteException
			{
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(status);
					// Flags 0 makes this a two-way call that blocks until the Stub replies;
					// readException then rethrows any exception the Stub wrote into the reply.
					mRemote.transact(Stub.TRANSACTION_status, _data, _reply, 0);
					_reply.readException();
				}
				finally {
					_reply.recycle();
					_data.recycle();
				}
			}
		}
		static final int TRANSACTION_status = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
	}
	public void status(int status) throws android.os.RemoteException;
}

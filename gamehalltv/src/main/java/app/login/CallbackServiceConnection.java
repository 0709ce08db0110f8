/*
 * Binding callback that puts the SSO service binder into the owner's hostSsoService and sends the
 * stored bundle with the owner's IPC callback. Success marks the owner ready. A failed remote call
 * or a later disconnect hands result 102001 to the owner through unbindHostAndDeliver.
 */
package app.login;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;

import com.cmcc.migusso.service.ISsoService;
import com.cmcc.util.LogUtil;

final class CallbackServiceConnection
implements ServiceConnection {

private MiguAuthApiImpl owner;
private Bundle bundle;

CallbackServiceConnection(MiguAuthApiImpl instance,
		Bundle bundle) {
	owner = instance;
	this.bundle = bundle;
}

@Override
public final void onServiceConnected(ComponentName name,
		IBinder binder) {
	owner.hostSsoService = ISsoService.Stub.asInterface(binder);

	if (owner.hostSsoService == null) {
		LogUtil.error("com.cmcc.migusso.service.SsoService get token, mIService = null.");
	} else {
		
		try {
			owner.hostSsoService.callback(bundle, owner.ipcCallback);
			// ready is set only after callback() returns without a RemoteException; a null
			// interface only logs and leaves ready as it was.
			owner.ready = true;
		} catch (RemoteException e) {
			owner
					.unbindHostAndDeliver(ResultFactory.create(102001));
			
			LogUtil.error(e.getLocalizedMessage(), e);
		}

		return;
	}
}

@Override
public final void onServiceDisconnected(ComponentName name) {
	owner.unbindHostAndDeliver(ResultFactory.create(102001));
	owner.ready = false;
	return;
}

}

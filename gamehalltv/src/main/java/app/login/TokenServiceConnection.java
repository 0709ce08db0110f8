/*
 * Binding callback that stores the SSO service binder in the owner's ssoService, sends the stored
 * bundle with the owner's IPC callback, and reports failures straight through dispatchResult. A
 * disconnect delivers 102002 and clears bound.
 */
package app.login;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;

import com.cmcc.migusso.service.ISsoService;
import com.cmcc.util.LogUtil;

final class TokenServiceConnection
implements ServiceConnection {

private MiguAuthApiImpl owner;
private Bundle bundle;

TokenServiceConnection(MiguAuthApiImpl instance,
		Bundle bundle) {
	owner = instance;
	this.bundle = bundle;
}

@Override
public final void onServiceConnected(ComponentName name,
		IBinder binder) {
	owner.ssoService = ISsoService.Stub.asInterface(binder);

	// A null interface only logs; nothing goes to dispatchResult and bound stays as it was.
	if (owner.ssoService == null) {
		LogUtil.error("com.cmcc.migusso.service.SsoService get token, mIService = null.");
	} else {
		try {
			// bound is set only after callback() returns. A RemoteException leaves it unchanged
			// and delivers 102001 through dispatchResult.
			owner.ssoService.callback(bundle, owner.ipcCallback);
			owner.bound=true;
		} catch (RemoteException e) {
			MiguAuthApiImpl.dispatchResult(
					owner, ResultFactory.create(102001));
			
			LogUtil.error(e.getLocalizedMessage(), e);
		}

		return;
	}
}

@Override
public final void onServiceDisconnected(ComponentName name) {
	MiguAuthApiImpl.dispatchResult(owner, ResultFactory.create(102002));
	owner.bound = false;
	return;
}

}

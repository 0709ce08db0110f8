/*
 * Binding callback that sends the current time, formatted with the owner's dateFormat, to the SSO
 * service through updateAppRespDate, then unbinds at once through unbindSelfService. A disconnect
 * delivers 102001 through dispatchResult and clears bound.
 */
package app.login;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import com.cmcc.migusso.service.ISsoService;
import com.cmcc.util.LogUtil;

import java.util.Date;

final class UpdateServiceConnection
implements ServiceConnection {

private MiguAuthApiImpl owner;

UpdateServiceConnection(MiguAuthApiImpl instance) {
	owner = instance;
}

@Override
public final void onServiceConnected(ComponentName name,
		IBinder binder) {
	owner.ssoService = ISsoService.Stub.asInterface(binder);

	if (owner.ssoService == null) {
		LogUtil.info("com.cmcc.migusso.service.SsoService get token, mIService = null.");
	} else {
		try {
			owner.ssoService.updateAppRespDate(owner.dateFormat
					.format(new Date(System.currentTimeMillis())));
			// bound is set before unbindSelfService runs; a RemoteException skips both and only
			// logs.
			owner.bound =true;
			owner.unbindSelfService();
		} catch (RemoteException e) {
			
			LogUtil.error(e.getLocalizedMessage(), e);
		}

		return;
	}
}

@Override
public final void onServiceDisconnected(ComponentName name) {
	MiguAuthApiImpl.dispatchResult(owner, ResultFactory.create(102001));
	owner.bound = false;
	return;
}

}

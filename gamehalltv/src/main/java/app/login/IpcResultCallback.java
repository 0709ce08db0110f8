/*
 * IPC callback stub that the SSO service calls with a result bundle meant for a MiguAuthApiImpl
 * owner. Success code 102000 also calls markAppSignChecked on the owner and, for some command ids,
 * records the passid.
 */
package app.login;

import android.os.Bundle;

import com.cmcc.migusso.service.IPCCallback;
import com.cmcc.util.LogUtil;

import org.json.JSONObject;

/**
 * Turns a service result bundle into a JSON result and hands it to the owner through dispatchResult
 * on every branch.
 */
final class IpcResultCallback extends IPCCallback.Stub {

private MiguAuthApiImpl owner;

IpcResultCallback(MiguAuthApiImpl instance) {
	super();
	owner = instance;
}

@Override
public final void callback(Bundle bundle) {
	
	int resultCode = bundle.getInt("resultCode");
	JSONObject jsonobj;
	
	// For 102000 the commandid picks the path: the listed ids copy the whole bundle through
	// fromBundle, while any unlisted id keeps only the code, with a null message.
	if (102000 == resultCode) {
		MiguAuthApiImpl.markAppSignChecked(owner);
		int i = bundle.getInt("commandid");
		LogUtil.error((new StringBuilder(
				"IPCCallback commandid = ")).append(i)
				.toString());
		switch (i) {
		
		case 3:
		case 4:
		case 5:
		case 6:
		case 16:
		case 22:
		case 48:
		case 50:
			
			jsonobj = ResultFactory.fromBundle(bundle);
			LogUtil.info((new StringBuilder("jsonobj ")).append(
					jsonobj).toString());
			// Only these eight command ids update the static passId, so it is shared by every
			// owner and holds the last value received.
			MiguAuthApiImpl.passId = bundle
					.getString("passid");
			break;
		
		case 7:
		case 8:
			
			jsonobj = ResultFactory.fromBundle(bundle);
			break;
		
		case 17:
			
			jsonobj = ResultFactory.fromBundle(bundle);
			break;

		case 21:
			
			jsonobj = ResultFactory.fromBundle(bundle);
			break;
			
		case 23:
			
			jsonobj = ResultFactory.fromBundle(bundle);
			break;

		case 24:
			
			jsonobj = ResultFactory.fromBundle(bundle);
			break;

		case 49:
			
			jsonobj = ResultFactory.fromBundle(bundle);
			break;

		default:
			jsonobj = ResultFactory.fromCodeAndMessage(resultCode,
					null);
			break;
		}
	} else 
	if (103602 == resultCode) {
	
		jsonobj = ResultFactory.fromBundle(bundle);
	} else 
	if (103507 == resultCode) {
		jsonobj = ResultFactory.fromBundle(bundle);
	} else 
	if (103607 == resultCode) {
		jsonobj = ResultFactory.fromBundle(bundle);
	} else 
	if (103510 == resultCode) {
		jsonobj = ResultFactory.fromBundle(bundle);
	} else 
	if (103516 == resultCode || 103515 == resultCode) {
		jsonobj = ResultFactory.fromBundle(bundle);
	} else {

		// Codes not listed above keep only the code and the bundle's resultString rather than the
		// whole bundle.
		String s = bundle.getString("resultString");
		jsonobj = ResultFactory.fromCodeAndMessage(resultCode, s);
	}
	LogUtil.info("home callbackToApp:" + jsonobj.toString());
	MiguAuthApiImpl.dispatchResult(owner, jsonobj);
	return;
}

}

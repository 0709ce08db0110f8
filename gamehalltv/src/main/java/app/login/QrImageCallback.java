/*
 * Turns the result bundle of a QR image request into JSON and passes it to the listener of the
 * QrImageRequestTask that made it. Code 103000 keeps the whole bundle; any other code keeps only
 * the code and resultString.
 */
package app.login;

import android.os.Bundle;

import com.cmcc.migusso.auth.http.AbstractBaseSSO;
import com.cmcc.util.LogUtil;

import org.json.JSONObject;

final class QrImageCallback implements AbstractBaseSSO.Callback {

private QrImageRequestTask request;

QrImageCallback(QrImageRequestTask task) {
	super();
	request = task;
}

@Override
public final void callback(Bundle bundle) {
	int resultCode = bundle.getInt("resultCode");
	JSONObject jsonObject;
	
	if (103000 == resultCode) {
		jsonObject = ResultFactory.fromBundle(bundle);
	} else {
		
		String s = bundle.getString("resultString");
		jsonObject = ResultFactory.fromCodeAndMessage(resultCode, s);
	}
	
	LogUtil.error("requestGetQrImg", jsonObject.toString());
	request.listener.onGetTokenComplete(jsonObject);
	return;
}

}

/*
 * Runnable that sends a QR image HTTP request for an account and token, using origin and channel
 * from HomeConfig, and reports to the listener through QrImageCallback.
 */
package app.login;

import com.cmcc.migusso.auth.http.GetQrImageHttp;
import com.cmcc.migusso.sdk.auth.TokenListener;
import com.cmcc.util.LogUtil;

final class QrImageRequestTask implements Runnable {

private MiguAuthApiImpl owner;
private String account;
private String token;
final TokenListener listener;

QrImageRequestTask(MiguAuthApiImpl instance, String account,
		String token, TokenListener listener) {
	owner = instance;
	this.account = account;
	this.token = token;
	this.listener = listener;
}

@Override
public final void run() {
	try {
		new GetQrImageHttp(
				owner.context,
				account,
				token,
				HomeConfig.getInstance().origin,
				HomeConfig.getInstance().channel).doRequest(new QrImageCallback(
				this));
	} catch (Exception exception) {
		
		// If building or sending the request throws, the listener is given code 102002 instead.
		LogUtil.error("requestGetQrImg",
				exception.getLocalizedMessage(), exception);
		listener.onGetTokenComplete(ResultFactory.create(
				102002));
	}
	return;
}

}

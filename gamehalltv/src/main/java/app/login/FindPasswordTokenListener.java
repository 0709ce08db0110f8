/*
 * Token listener for the find-password screen: on each response it first sets the confirm
 * control's enabled state from isSecurityEnabled, then hands the response to handleTokenResponse.
 */
package app.login;

import com.cmcc.migusso.sdk.auth.TokenListener;
import com.cmcc.migusso.sdk.homesdk.HomeFindPasswordActivity;

import org.json.JSONObject;

public final class FindPasswordTokenListener implements TokenListener {

	private HomeFindPasswordActivity activity;

	public FindPasswordTokenListener(HomeFindPasswordActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onGetTokenComplete(JSONObject response) {
		activity.setConfirmEnabled(HomeFindPasswordActivity.isSecurityEnabled(activity));
		
		HomeFindPasswordActivity.handleTokenResponse(activity, response);
	}
	
}

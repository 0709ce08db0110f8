/*
 * When a dialog on the find-password screen is cancelled, sets HomeConfig.showHint, calls
 * loginCancel(true) on the token process, and posts message 22 to the activity's handler when one
 * exists.
 */
package app.login;

import android.content.DialogInterface;
import android.os.Message;

import com.cmcc.migusso.sdk.homesdk.HomeFindPasswordActivity;

public final class LoginCancelListener implements DialogInterface.OnCancelListener {

	private HomeFindPasswordActivity activity;

	public LoginCancelListener(HomeFindPasswordActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onCancel(DialogInterface dialog) {
		HomeConfig.getInstance().showHint = true;
		
		HomeFindPasswordActivity.getTokenProcess(activity).loginCancel(true);
		Message msg = Message.obtain();
		msg.what = 22;  // 取消登录时的处理
		if (HomeFindPasswordActivity.getHandler(activity) != null) {
			HomeFindPasswordActivity.getHandler(activity).sendMessage(msg);
		}
	}

}

/*
 * Handles the reset-password response. It reports the outcome through ResultFactory.report, posts
 * a message to the find-password screen's handler when one exists, and records the span from
 * startTime to now through UemUtils.actionAuth. A null response and any code other than 102000
 * post message 20 with error text; 102000 posts message 21.
 */
package app.login;

import android.os.Message;
import android.text.TextUtils;

import com.cmcc.migusso.sdk.auth.TokenListener;
import com.cmcc.migusso.sdk.homesdk.HomeFindPasswordActivity;
import com.cmcc.migusso.ssoutil.UemUtils;

import org.json.JSONObject;

/**
 * 处理重置密码的响应
 */
public final class ResetPasswordListener implements TokenListener {
	
	private HomeFindPasswordActivity activity;
	/**
	 * Start of the request's timing span; each UEM record pairs it with System.currentTimeMillis()
	 * taken at response time.
	 */
	private long startTime;

	public ResetPasswordListener(HomeFindPasswordActivity activity, long startTime) {
		this.activity = activity;
		this.startTime = startTime;
	}

	@Override
	public final void onGetTokenComplete(JSONObject jsonobj) {
		// A null response is reported with code 1 and a fixed failure text, because there is no
		// resultCode to read.
		if(jsonobj == null) {
			Message msg = Message.obtain();
			msg.what = 20;  // 重置密码失败的响应消息
			msg.obj = new String("重置密码失败");
			if (HomeFindPasswordActivity.getHandler(activity) != null) {
				HomeFindPasswordActivity.getHandler(activity).sendMessage(msg);
			}
			
			UemUtils.actionAuth(HomeFindPasswordActivity.getAppContext(activity), HomeFindPasswordActivity.getPhoneNumber(activity), startTime, System.currentTimeMillis(), // 记录UEM数据
					UemUtils.SMSResult.FAIL, UemUtils.ResultCode.FAIL, "重置密码失败");
			ResultFactory.report(HomeFindPasswordActivity.getLoginContext(activity), "3", HomeFindPasswordActivity.getPhoneNumber(activity), 1, "重置密码失败");
			return;
		}
		 
		// A response without a resultCode reads as -1, which takes the failure branch.
		int resultCode = jsonobj.optInt("resultCode", -1);
		ResultFactory.report(HomeFindPasswordActivity.getViewContext(activity), "3", HomeFindPasswordActivity.getPhoneNumber(activity), resultCode, jsonobj.optString("resultString"));
		
		if(resultCode != 102000) { // 重置密码失败
			Message msg = Message.obtain();
			msg.what = 20;  // 重置密码失败的响应消息
			msg.arg1 = resultCode;
			// 取得错误消息对应的错误提示语
			String errorMsg = HomeFindPasswordActivity.getErrorMessage(resultCode);
			if (TextUtils.isEmpty(errorMsg)) {
				msg.obj = jsonobj.optString("resultString");
			} else {
				msg.obj = errorMsg;
			}
			if (HomeFindPasswordActivity.getHandler(activity) != null) {
				HomeFindPasswordActivity.getHandler(activity).sendMessage(msg);
			}
			
			UemUtils.actionAuth(HomeFindPasswordActivity.getSmsContext(activity), HomeFindPasswordActivity.getPhoneNumber(activity), startTime, System.currentTimeMillis(), // 记录UEM数据
					UemUtils.SMSResult.FAIL, UemUtils.ResultCode.FAIL, String.valueOf(msg.obj));
		} else { // 重置密码成功
			Message msg = Message.obtain();
			msg.what = 21;  // 发送重置密码成功的响应消息
			if (HomeFindPasswordActivity.getHandler(activity) != null) {
				HomeFindPasswordActivity.getHandler(activity).sendMessage(msg);
			}
			
			UemUtils.actionAuth(HomeFindPasswordActivity.getPwdContext(activity), HomeFindPasswordActivity.getPhoneNumber(activity), startTime, System.currentTimeMillis(), // 记录UEM数据
					UemUtils.SMSResult.SUCCESS, UemUtils.ResultCode.SUCCESS, "OK");
		}
	}
}

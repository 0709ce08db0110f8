/*
 * Handles the response to an SMS-code request on the find-password screen. A null response or any
 * code other than 102000 posts message 19 to the activity's handler; success posts message 24 and
 * starts a countdown. Each message is dropped when the activity has no handler.
 */
package app.login;

import android.os.Message;
import android.text.TextUtils;

import com.cmcc.migusso.sdk.auth.TokenListener;
import com.cmcc.migusso.sdk.homesdk.HomeFindPasswordActivity;

import java.util.Timer;

import org.json.JSONObject;

/**
 * 处理获取短信验证码请求的响应
 */
public final class SmsCodeListener implements TokenListener {

	private HomeFindPasswordActivity activity;

	public SmsCodeListener(HomeFindPasswordActivity activity) {
		this.activity = activity;
		
	}

	@Override
	public final void onGetTokenComplete(JSONObject jsonobj) {
		if(jsonobj == null) {
			Message msg = Message.obtain();
			msg.what = 19; // 发送获取短信验证码失败的响应消息
			msg.obj = new String("获取短信验证码失败");
			if (HomeFindPasswordActivity.getHandler(activity) != null) {
				HomeFindPasswordActivity.getHandler(activity).sendMessage(msg);
			}
			return;
		}
		 
		int resultCode = jsonobj.optInt("resultCode", -1);
		if(resultCode != 102000) { // 获取短信验证码失败
			Message msg = Message.obtain();
			msg.what = 19;  // 发送获取短信验证码失败的响应消息
			msg.arg1 = resultCode;
			// For 103510 the message carries the response's smsCode field instead of an error
			// text.
			if(resultCode == 103510) {
				msg.obj = jsonobj.optString("smsCode");
			} else {
				// 取得错误消息对应的错误提示语
				String errorMsg = HomeFindPasswordActivity.getErrorMessage(resultCode);
				if (TextUtils.isEmpty(errorMsg)) {
					msg.obj = jsonobj.optString("resultString");
				} else {
					msg.obj = errorMsg;
				}
			}
			if (HomeFindPasswordActivity.getHandler(activity) != null) {
				HomeFindPasswordActivity.getHandler(activity).sendMessage(msg);
			}
		} else { // 获取短信验证码成功
			if (HomeFindPasswordActivity.getHandler(activity) != null) {
				HomeFindPasswordActivity.getHandler(activity).sendEmptyMessage(24);
			}

			// 每秒执行一次的倒计时
			HomeFindPasswordActivity.setCountdownTimer(activity, new Timer(true));
			HomeFindPasswordActivity.getCountdownTimer(activity).schedule(
					new HomeFindPasswordActivity.CountdownTask(HomeFindPasswordActivity.getActivityContext(activity)), 0L, 1000L);
		}

	}

}

/*
 * Handles the reply to a request for an SMS verification code on the registration screen. Any
 * failure, including a null reply, posts message 19 to the activity handler. Success posts message
 * 24 and starts a new daemon Timer that runs the activity's countdown task every second, beginning
 * at once.
 */
package app.login;

import android.os.Message;
import android.text.TextUtils;

import com.cmcc.migusso.sdk.auth.TokenListener;
import com.cmcc.migusso.sdk.homesdk.HomeRegisterActivity;

import java.util.Timer;

import org.json.JSONObject;

// 获取短信验证码的接口回调
public final class SmsCodeTokenListener implements TokenListener {
    private HomeRegisterActivity activity;

    public SmsCodeTokenListener(HomeRegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onGetTokenComplete(JSONObject jsonObject) {
        if (jsonObject == null) {

            Message message = Message.obtain();
            message.what = 19;
            message.obj = new String("获取短信验证码失败");
            if (HomeRegisterActivity.getHandler(activity) != null) {
                HomeRegisterActivity.getHandler(activity).sendMessage(message);
            }

        } else {
            // A missing resultCode reads as -1 and is handled as a failure.
            int code = jsonObject.optInt("resultCode", -1);
            if (code != 102000) {

                Message message = Message.obtain();
                message.what = 19;
                message.arg1 = code;
                // Code 103510 is handled apart from other failures: obj takes the reply's smsCode
                // field instead of an error text.
                if (code == 103510) {
                    message.obj = jsonObject.optString("smsCode");
                } else {
                    // A non-empty text from getErrorMessage(code) wins; otherwise the server's resultString is
                    // used, possibly empty.
                    String msg = HomeRegisterActivity.getErrorMessage(code);
                    if (TextUtils.isEmpty(msg)) {
                        message.obj = jsonObject.optString("resultString");
                    } else {
                        message.obj = msg;
                    }
                }
                if (HomeRegisterActivity.getHandler(activity) != null) {
                    HomeRegisterActivity.getHandler(activity).sendMessage(message);
                }

            } else {
                if (HomeRegisterActivity.getHandler(activity) != null) {
                    HomeRegisterActivity.getHandler(activity).sendEmptyMessage(24);
                }


                // The new Timer is stored first because the next line reads it back through
                // getCountdownTimer. Passing true makes its thread a daemon, and the task runs at
                // once, then every 1000 ms.
                HomeRegisterActivity.setCountdownTimer(activity, new Timer(true));
                HomeRegisterActivity.getCountdownTimer(activity).schedule(new HomeRegisterActivity.CountdownTask(activity), 0, 1000);

            }
        }
    }
}

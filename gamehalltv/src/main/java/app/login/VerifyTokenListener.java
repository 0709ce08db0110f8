/*
 * Handles the reply to an SMS code request on the security verification screen. Any failure,
 * including a null reply, posts message 19 to the activity handler. Success posts message 23 and
 * then starts a daemon Timer that runs VerifyCountdownTask every second.
 */
package app.login;

import android.os.Message;
import android.text.TextUtils;

import com.cmcc.migusso.sdk.auth.TokenListener;
import com.cmcc.migusso.sdk.homesdk.HomeSecurityVerifyActivity;

import java.util.Timer;

import org.json.JSONObject;

// 获取短信验证码的接口回调
public final class VerifyTokenListener implements TokenListener {
    /**
     * VerifyCountdownTask reads the activity through this package-visible field.
     */
    final HomeSecurityVerifyActivity activity;

    public VerifyTokenListener(HomeSecurityVerifyActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onGetTokenComplete(JSONObject jsonObject) {
        if (jsonObject == null) {

            Message message = Message.obtain();
            message.what = 19;
            message.obj = new String("获取短信验证码失败");
            if (HomeSecurityVerifyActivity.getHandler(activity) != null) {
                HomeSecurityVerifyActivity.getHandler(activity).sendMessage(message);
            }

        } else {
            // A missing resultCode reads as -1, so it takes the failure branch.
            int code = jsonObject.optInt("resultCode", -1);
            if (code != 102000) {

                Message message = Message.obtain();
                message.what = 19;
                message.arg1 = code;
                // For code 103510, obj holds the reply's smsCode field rather than an error text;
                // arg1 still holds the code.
                if (code == 103510) {
                    message.obj = jsonObject.optString("smsCode");
                } else {
                    // The server's resultString is used only when getErrorMessage(code) returns an empty text.
                    String msg = HomeSecurityVerifyActivity.getErrorMessage(code);
                    if (TextUtils.isEmpty(msg)) {
                        message.obj = jsonObject.optString("resultString");
                    } else {
                        message.obj = msg;
                    }
                }
                if (HomeSecurityVerifyActivity.getHandler(activity) != null) {
                    HomeSecurityVerifyActivity.getHandler(activity).sendMessage(message);
                }

            } else {
                if (HomeSecurityVerifyActivity.getHandler(activity) != null) {
                    HomeSecurityVerifyActivity.getHandler(activity).sendEmptyMessage(23);
                }


                // The Timer must be stored before the next line, which reads it back through
                // getTimer. The task fires at once and then every 1000 ms.
                HomeSecurityVerifyActivity.setTimer(activity, new Timer(true));
                HomeSecurityVerifyActivity.getTimer(activity).schedule(new VerifyCountdownTask(this), 0, 1000);
            }
        }
    }
}

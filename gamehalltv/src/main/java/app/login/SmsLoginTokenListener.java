/*
 * Handles the reply to an SMS code request on the SMS login screen. Any failure, including a null
 * reply, posts message 19 to the activity handler, with the raw code in arg1 when the reply has
 * one. Success posts no message; it only starts a daemon Timer that runs SmsLoginCountdownTask
 * every second.
 */
package app.login;

import android.os.Message;
import android.text.TextUtils;

import com.cmcc.migusso.sdk.auth.TokenListener;
import com.cmcc.migusso.sdk.homesdk.HomeSmsLoginActivity;

import java.util.Timer;

import org.json.JSONObject;

/**
 * ClassName  : SmsLoginTokenListener
 * Description  : 获取短信验证码的接口回调
 */
public final class SmsLoginTokenListener implements TokenListener {

    /**
     * SmsLoginCountdownTask reads the activity through this package-visible field.
     */
    final HomeSmsLoginActivity activity;

    public SmsLoginTokenListener(HomeSmsLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onGetTokenComplete(JSONObject jsonObject) {
        if (jsonObject == null) {

            Message message = Message.obtain();
            message.what = 19;
            message.obj = new String("获取短信验证码失败");
            if (HomeSmsLoginActivity.getHandler(activity) != null) {
                HomeSmsLoginActivity.getHandler(activity).sendMessage(message);
            }

        } else {
            int code = jsonObject.optInt("resultCode", -1);
            if (code != 102000) {

                Message message = Message.obtain();
                message.what = 19;
                message.arg1 = code;
                // Code 103510 puts the reply's smsCode field in obj in place of an error text.
                if (code == 103510) {
                    message.obj = jsonObject.optString("smsCode");
                } else {
                    // The server's resultString is the fallback when getResultMessage(code) gives an empty text.
                    String msg = HomeSmsLoginActivity.getResultMessage(code);
                    if (TextUtils.isEmpty(msg)) {
                        message.obj = jsonObject.optString("resultString");
                    } else {
                        message.obj = msg;
                    }
                }
                if (HomeSmsLoginActivity.getHandler(activity) != null) {
                    HomeSmsLoginActivity.getHandler(activity).sendMessage(message);
                }

            } else {
                // The Timer is stored before scheduling because getTimer reads it back. The task
                // runs at once and then every 1000 ms on the Timer's daemon thread.
                HomeSmsLoginActivity.setTimer(activity, new Timer(true));
                HomeSmsLoginActivity.getTimer(activity).schedule(new SmsLoginCountdownTask(this), 0, 1000);
            }
        }
    }
}

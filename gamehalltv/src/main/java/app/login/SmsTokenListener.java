/*
 * Handles the reply to an SMS code request for LoginPresenter and reports to its uiHandler,
 * posting nothing while uiHandler is null. A null reply posts 19 with a fixed text. A resultCode
 * other than 102000 posts 19 with the code in arg1 and a text in obj. 102000 posts 21 and starts a
 * daemon Timer that runs SmsCountdownTask every second.
 */
package app.login;

import android.os.Message;
import android.text.TextUtils;

import com.cmcc.migusso.sdk.auth.TokenListener;

import java.util.Timer;

import org.json.JSONObject;

public final class SmsTokenListener implements TokenListener {

    final LoginPresenter presenter;

    public SmsTokenListener(LoginPresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * 获取短信验证码结果回调
     */
    @Override
    public final void onGetTokenComplete(JSONObject ret) {
        if (ret == null) {
            // 提示请求异常
            Message msg = Message.obtain();
            msg.what = 19;
            msg.obj = new String("获取短信验证码失败");
            if (presenter.uiHandler != null) {
                presenter.uiHandler.sendMessage(msg);
            }
        } else {
            // A missing resultCode reads as -1, which takes the failure path; obj then comes from
            // LoginPresenter.errorMessage, or from resultString when that lookup is empty.
            int resultCode = ret.optInt("resultCode", -1);

            // 验证SDK请求结果代码是否返回正确
            boolean success = resultCode == 102000;

            if (!success) {
                Message msg = Message.obtain();
                msg.what = 19;
                msg.arg1 = resultCode;

                // 返回码为 103510 时取 smsCode
                if (resultCode == 103510) {
                    String smsCode = ret.optString("smsCode");
                    msg.obj = smsCode;
                } else {
                    String resultMessage = LoginPresenter.errorMessage(resultCode);
                    if (!TextUtils.isEmpty(resultMessage)) {
                        msg.obj = resultMessage;
                    } else {
                        resultMessage = ret.optString("resultString");
                        msg.obj = resultMessage;
                    }
                }

                if (presenter.uiHandler != null) {
                    presenter.uiHandler.sendMessage(msg);
                }
            } else {
                if (presenter.uiHandler != null) {
                    presenter.uiHandler.sendEmptyMessage(21);
                }

                // Stored on the presenter as countdownTimer; the first tick runs at once, then
                // every 1000 ms.
                presenter.countdownTimer = new Timer(true);
                // 每秒通知界面更新倒计时
                SmsCountdownTask task = new SmsCountdownTask(this);
                presenter.countdownTimer.schedule(task, 0, 1000L);

            }
        }
    }
}

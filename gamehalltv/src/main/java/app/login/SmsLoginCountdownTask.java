package app.login;

import com.cmcc.migusso.sdk.homesdk.HomeSmsLoginActivity;

import java.util.TimerTask;

/**
 * 倒计时任务类。
 */
final class SmsLoginCountdownTask extends TimerTask {

    private SmsLoginTokenListener listener;

    SmsLoginCountdownTask(SmsLoginTokenListener listener) {
        this.listener = listener;
    }

    /**
     * This runs on the Timer thread. It sends 17 while getCountdown(...) is above zero and 18 once it is zero
     * or below.
     */
    @Override
    public final void run() {

        if (HomeSmsLoginActivity.getCountdown(listener.activity) > 0) {
            //继续倒计时
            if (HomeSmsLoginActivity.getHandler(listener.activity) != null) {
                HomeSmsLoginActivity.getHandler(listener.activity).sendEmptyMessage(17);
            }
        } else {
            //倒计时结束
            if (HomeSmsLoginActivity.getHandler(listener.activity) != null) {
                HomeSmsLoginActivity.getHandler(listener.activity).sendEmptyMessage(18);
            }
        }
    }
}

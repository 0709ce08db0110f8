package app.login;

import com.cmcc.migusso.sdk.homesdk.HomeSecurityVerifyActivity;

import java.util.TimerTask;

/**
 * 倒计时任务
 */
final class VerifyCountdownTask extends TimerTask {
    private VerifyTokenListener listener;

    VerifyCountdownTask(VerifyTokenListener listener) {
        this.listener = listener;
    }

    /**
     * Runs on the Timer thread, so it only sends codes: 17 while getCountdown(...) is above zero, 18 from
     * zero down.
     */
    @Override
    public final void run() {

        if (HomeSecurityVerifyActivity.getCountdown(listener.activity) > 0) {
            //继续倒计时
            if (HomeSecurityVerifyActivity.getHandler(listener.activity) != null) {
                HomeSecurityVerifyActivity.getHandler(listener.activity).sendEmptyMessage(17);
            }
        } else {
            //倒计时结束
            if (HomeSecurityVerifyActivity.getHandler(listener.activity) != null) {
                HomeSecurityVerifyActivity.getHandler(listener.activity).sendEmptyMessage(18);
            }
        }
    }
}

/*
 * Timer tick for the SMS countdown: it posts message 17 to the presenter's uiHandler while
 * countdown is positive and 18 otherwise. It reads countdown but never changes it.
 */
package app.login;

import java.util.TimerTask;

final class SmsCountdownTask extends TimerTask {

    private SmsTokenListener listener;

    SmsCountdownTask(SmsTokenListener listener) {
        this.listener = listener;
    }

    @Override
    public final void run() {
        // 根据剩余倒计时通知界面
        if (listener.presenter.countdown > 0) {
            if (listener.presenter.uiHandler != null) {
                listener.presenter.uiHandler.sendEmptyMessage(17);
            }
        } else {
            if (listener.presenter.uiHandler != null) {
                listener.presenter.uiHandler.sendEmptyMessage(18);
            }
        }
    }
}

package app.login;

import java.util.TimerTask;

/**
 * One tick a second of the resend countdown: 0x11 counts down, 0x12 at the last second restores
 * the button.
 */
final class CountdownTask extends TimerTask {
    private final PhonePayFragment fragment;

    CountdownTask(PhonePayFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.handler.sendEmptyMessage(fragment.countdownSeconds > 1 ? 0x0011 : 0x0012);
    }
}

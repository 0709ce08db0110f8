/*
 * Receives screen-off and user-present events from PayFragment's ScreenStateMonitor and only
 * writes a debug log for each, leaving polling state untouched.
 */
package app.login;

import com.cmcc.util.LogUtil;

final class ScreenListener implements ScreenStateMonitor.ScreenListener {

    private PayFragment controller;

    ScreenListener(PayFragment controller) {
        this.controller = controller;
    }

    @Override
    public final void onScreenOff() {
        LogUtil.debug(PayFragment.logTag + "—screen", "屏幕锁定，任务停止");
    }

    @Override
    public final void onUserPresent() {
        LogUtil.debug(PayFragment.logTag + "—screen", "屏幕解锁，任务开始");
    }
}

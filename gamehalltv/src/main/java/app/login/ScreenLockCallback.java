/*
 * Listener that QrPayFragment gives to ScreenStateMonitor. Screen-off and unlock events are only
 * logged; they neither stop nor restart polling.
 */
package app.login;

import com.cmcc.util.LogUtil;

/**
 * 手机锁屏
 */
final class ScreenLockCallback implements ScreenStateMonitor.ScreenListener {

    private QrPayFragment fragment;

    ScreenLockCallback(QrPayFragment fragment){
        this.fragment = fragment;
    }
    @Override
    public final void onScreenOff() {
        LogUtil.debug(fragment.TAG + "—screen", "屏幕锁定，任务停止");
    }

    @Override
    public final void onUserPresent() {
        LogUtil.debug(fragment.TAG + "—screen", "屏幕解锁，任务开始");
    }
}

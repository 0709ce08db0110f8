/*
 * Periodic job that asks the payment gateway for a new WX QR code and passes the reply to the
 * fragment's handler as type 2009. It holds the fragment's one-permit queryLock while it works, so
 * it takes turns with ApPollTask.
 */
package app.login;

import com.cmcc.util.LogUtil;

import java.util.TimerTask;

/**
 * 微信轮询任务
 */
final class WxPollTask extends TimerTask {

    private QrPayFragment fragment;

    WxPollTask(QrPayFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        try {
            fragment.queryLock.acquire();
            if (ResultFactory.isAppForeground(fragment.context)) {
                LogUtil.debug("task", "程序处于后台，无需执行");
            } else {
                // requestQrCode signs and builds the request here on the timer thread. When
                // isAppForeground reports true, nothing is sent in this run.
                PayQueryDispatcher.dispatch(QrPayFragment.requestQrCode("WX", "2"), "https://pay.example:8080/paygate-web/query/dimensionalPay.do", 2009, fragment.handler);
            }
        } catch (InterruptedException e) {
            LogUtil.error(e.getLocalizedMessage(), e);
        } catch (AuthException e) {
            LogUtil.error(e.getLocalizedMessage(), e);
        } finally {
            fragment.queryLock.release();
        }
    }
}

/*
 * Periodic job that asks the payment gateway for a new AP QR code and passes the reply to the
 * fragment's handler as type 2008. It holds the fragment's one-permit queryLock while it works, so
 * it takes turns with WxPollTask.
 */
package app.login;

import com.cmcc.util.LogUtil;

import java.util.TimerTask;

/**
 * 支付宝轮询任务
 */
final class ApPollTask extends TimerTask {

    private QrPayFragment fragment;

    ApPollTask(QrPayFragment fragment){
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
                // isAppForeground reports true, no request is sent in this run.
                PayQueryDispatcher.dispatch(QrPayFragment.requestQrCode("AP", "2"), "https://pay.example:8080/paygate-web/query/dimensionalPay.do", 2008, fragment.handler);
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

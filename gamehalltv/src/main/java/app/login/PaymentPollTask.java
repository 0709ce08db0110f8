/*
 * Timer job that holds the host PayFragment's lock and sends one query built by
 * PayFragment.requestQrCode("AI", "3") to the dimensionalPay endpoint, with type 2010 and the
 * host's handler. The query is skipped when isAppForeground reports true for
 * PayFragment.appContext. Failures are logged, and the lock is released in finally.
 */
package app.login;

import com.cmcc.util.LogUtil;

import java.util.TimerTask;

/**
 * 轮询任务
 */
final class PaymentPollTask extends TimerTask {

    private PayFragment host;

    PaymentPollTask(final PayFragment host) {
        super();
        this.host = host;
    }

    @Override
    public final void run() {
        try {
            host.lock.acquire();
            if (ResultFactory.isAppForeground(PayFragment.appContext)) {
                LogUtil.debug("task", "程序处于后台，无需执行");
            } else {
                /**
                 * 轮询
                 */
                PayQueryDispatcher.dispatch(PayFragment.requestQrCode("AI", "3"),
                        "https://pay.example:8080/paygate-web/query/dimensionalPay.do",
                        2010,
                        host.handler);
            }
        } catch (InterruptedException e) {
            LogUtil.error(e.getLocalizedMessage(), e);
        } catch (AuthException e) {
            LogUtil.error(e.getLocalizedMessage(), e);
        }finally {
            host.lock.release();
        }
    }
}

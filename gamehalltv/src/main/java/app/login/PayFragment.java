/*
 * Payment screen that shows the goods name, the price and a payment QR code, and polls for the
 * payment status. newInstance stores the context in a static field and passes goods and price as
 * arguments, which onCreate reads back; onCreateView binds the views, starts a ScreenStateMonitor
 * and builds queryRequest around the shared handler. onResume calls pollOnce and starts a
 * one-thread scheduler that runs PaymentPollTask every 60 seconds; onPause and onDestroy stop
 * polling and the scheduler. Replies reach PayHandler as messages, are parsed through AuthApi into
 * PayResultListener or PayQrImageCallback, and end in showPayResult.
 */
package app.login;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cmcc.util.LogUtil;
import com.cmcc.util.ResourceUtil;
import com.cmcc.util.SignUtil;

import java.util.TimerTask;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class PayFragment extends Fragment {

    static final String logTag = PayFragment.class.getSimpleName();

    // 全局应用上下文
    static Context appContext;
    // 二维码图片
    ImageView qrCodeView;
    HomeSimpleToast toast;
    final Semaphore lock = new Semaphore(1);
    // 定时调度器
    private ScheduledExecutorService scheduler = null;
    // 为 true 时不发起轮询
    boolean ignoreResult = true;
    /**
     * Last bank code from a poll result, written by PayResultListener and copied into every result
     * that PayHandler reports.
     */
    String bankCode = "";
    /**
     * Receives every poll and server reply; it is also the handler set on queryRequest.
     */
    Handler handler = new PayHandler(this);
    private TextView priceView;
    private TextView goodsView;
    private String goodsName;
    private String price;
    private PollThread pollTask;
    // 轮询请求体
    private ResultFactory queryRequest;
    // 轮询定时器
    private final TimerTask pollTimerTask = new PaymentPollTask(this);
    // 屏幕状态监听
    private ScreenStateMonitor screenMonitor;
    // 是否正在轮询
    private boolean polling;

    /**
     * 构建获取二维码的请求参数
     */
    public static String requestQrCode(String bankCode, String appID) {
        // A new request id and the originId salt the key that encrypts idValue. The JSON adds the
        // transaction code, the bank code and appID as payType, and AuthApi signs request 20026
        // with the private key. A JSONException is logged and the empty string returned.
        String encMessage;
        String encKey;
        String result = "";
        try {
            String requestId = ResultFactory.newRequestId();
            encKey = SignUtil.getPaySaltKey(AppConfig.getInstance().originId, requestId, "20001");
            encMessage = SignUtil.getPayEncMessage(AppConfig.getInstance().idValue, encKey);

            JSONObject paramsJson = new JSONObject();
            paramsJson.put("idValue", encMessage);
            paramsJson.put("transactionCode", AppConfig.getInstance().transactionCode);
            paramsJson.put("bankCode", bankCode);
            paramsJson.put("payType", appID);
            LogUtil.debug(logTag + "—获取二维码请求参数", paramsJson.toString());

            result = AuthApi.request(requestId, "20026", paramsJson, AppConfig.getInstance().privateKey);
        } catch (JSONException e) {
            LogUtil.error(logTag, e.getLocalizedMessage(), e);
        }
        return result;
    }

    public static PayFragment newInstance(Context context, String goodsName, String price) {

        // Static, so each newInstance call replaces the context that every PayFragment uses for
        // resources and toasts.
        appContext = context;

        Bundle args = new Bundle();
        args.putString("GoodsName", goodsName);
        args.putString("Price", price);

        PayFragment fragment = new PayFragment();

        fragment.setArguments(args);
        return fragment;
    }

    static void parsePayResult(PayFragment controller, String response) {
        // The response is parsed with an empty key and its result goes to PayResultListener; any
        // parse exception is only logged.
        LogUtil.debug(logTag + "—parsePayResult", response);
        AuthApi authApi = new AuthApi(response, "");
        try {
            authApi.parse(new PayResultListener(controller));
        } catch (Exception e) {
            LogUtil.error(e.getLocalizedMessage(), e);
        }
    }

    /**
     * 展示支付结果
     */
    static void showPayResult(PayFragment controller, String code, String msgError, String bankCode, String status) {
        try {
            // Outcome by code: 0000 unregisters and shows a success ResultToastFragment, and S009
            // unregisters and shows a retry dialog. S002 with a non-empty message shows a toast
            // and keeps polling. Any other code, such as S003 from message 2000, shows nothing
            // beyond building userData.
            JSONObject userData = new JSONObject();
            userData.put("bankCode", bankCode);
            userData.put("originId", AppConfig.getInstance().originId);
            userData.put("totalPrice", AppConfig.getInstance().totalPrice);
            userData.put("statusCode", status);
            userData.put("returnCode", code);
            userData.put("returnMsg", msgError);
            userData.put("transactionCode", AppConfig.getInstance().transactionCode);

            FragmentTransaction ft = controller.getFragmentManager().beginTransaction();

            // A result fragment already under payResultTag is removed in the same transaction, so
            // the new one replaces it instead of stacking.
            Fragment tag = controller.getFragmentManager().findFragmentByTag("payResultTag");
            if (tag != null) {
                ft.remove(tag);
            }
            if (TextUtils.equals("0000", code)) {
                controller.unregisterResultListener();
                ResultToastFragment.newInstance("支付成功", 1, userData.toString()).show(ft, "payResultTag");

            } else if (TextUtils.equals("S009", code)) {
                controller.unregisterResultListener();
                ResultToastFragment.newInstance("支付失败，请重试", 2, userData.toString()).show(ft, "payResultTag");

            } else if (TextUtils.equals("S002", code) && !TextUtils.isEmpty(msgError)) {
                controller.toast = new HomeSimpleToast(appContext, msgError, 2);
                controller.toast.show();
            }
        } catch (JSONException e) {
            LogUtil.error(e.getLocalizedMessage(), e);
        }
    }

    /**
     * 构建签约查询参数
     */
    private static String buildQueryParams() {
        // Builds the sign-status query for the configured transaction and product with
        // agreementType 11 as request 20036, signed without the private key; returns the empty
        // string on a JSONException.
        String result = "";
        String requestId = ResultFactory.newRequestId();
        try {

            JSONObject paramsJson = new JSONObject();
            paramsJson.put("transactionId", AppConfig.getInstance().transactionCode);
            paramsJson.put("agreementType", "11");
            paramsJson.put("productId", AppConfig.getInstance().productId);

            LogUtil.debug(logTag + "—setQueryPayInfoRequestParams", paramsJson.toString());

            result = AuthApi.request(requestId, "20036", paramsJson);

        } catch (JSONException e) {
            LogUtil.error(logTag, e.getLocalizedMessage(), e);
        }
        return result;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments exist only when the fragment was made by newInstance; otherwise getArguments
        // returns null here.
        this.goodsName = getArguments().getString("GoodsName");
        this.price = getArguments().getString("Price");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(ResourceUtil.getLayoutId(appContext, "home_pay_fragment_hold_pay"), container, false);
        // An older monitor is unregistered first, so a rebuilt view does not leave its receiver
        // registered.
        if (PayFragment.this.screenMonitor != null) {
            PayFragment.this.screenMonitor.unregisterScreenReceiver();
        }
        PayFragment.this.screenMonitor = new ScreenStateMonitor(appContext);
        PayFragment.this.screenMonitor.start(new ScreenListener(this));
        priceView = (TextView) contentView.findViewById(ResourceUtil.getId(appContext, "home_pay_tv_price"));
        goodsView = (TextView) contentView.findViewById(ResourceUtil.getId(appContext, "home_pay_tv_goods_info"));

        qrCodeView = (ImageView) contentView.findViewById(ResourceUtil.getId(appContext, "iv_hold_qrcode"));

        priceView.setText(price);
        goodsView.setText(goodsName);

        // The request body is built once per view, so every poll sends the transaction and product
        // values read at this moment.
        queryRequest = new ResultFactory();
        queryRequest.requestBody = buildQueryParams();
        queryRequest.url = "https://pay.example:8080/pay-web/query/querySignStatus.do";
        queryRequest.handler = handler;
        queryRequest.requestType = 22;

        return contentView;
    }

    @Override
    public void onDestroy() {
        // Queued messages are dropped first, so no reply reaches the handler after the fragment is
        // gone.
        handler.removeCallbacksAndMessages(null);
        unregisterResultListener();
        shutdownScheduler();
        super.onDestroy();
    }

    @Override
    public void onPause() {
        // Polling and the timer stop while paused, and onResume starts them again.
        stopPollTask();
        shutdownScheduler();
        super.onPause();
    }

    @Override
    public void onResume() {
        pollOnce();

        // Any previous scheduler is shut down and nulled, so each resume builds a fresh one; its
        // first run is immediate, then it repeats every 60 seconds.
        shutdownScheduler();
        if (scheduler == null) {
            scheduler = Executors.newScheduledThreadPool(1);
            synchronized (scheduler) {
                scheduler.scheduleAtFixedRate(pollTimerTask, 0L, 60L, TimeUnit.SECONDS);
                LogUtil.debug(logTag + "—TodoTimer", "启动TODO定时器!");
            }
        } else {
            LogUtil.debug(logTag + "—TodoTimer", "TODO定时器正在运行!");
        }

        super.onResume();
    }

    /**
     * The fragment comes in as the target given to WeakHandler, while bankCode is read through the
     * enclosing instance.
     */
    final class PayHandler extends WeakHandler {

        public PayHandler(PayFragment target) {
            super(target);
        }

        @Override
        public final void onMessage(Object target, Message msg) {
            PayFragment controller = (PayFragment) target;
            // By what: 10 and 1000 report S002 with a message, which shows a toast; 2000 reports
            // S003; 22 parses msg.obj as a poll response; 23 is only logged; 2010 parses a QR
            // image reply with the private key.
            switch (msg.what) {
                case 10:
                    showPayResult(controller, "S002", "支付失败！", PayFragment.this.bankCode, "");
                    break;
                case 22: {
                    LogUtil.debug(logTag + "—轮询结果", (String) msg.obj);
                    parsePayResult(controller, (String) msg.obj);
                    break;
                }
                case 23:
                    LogUtil.debug(logTag + "—轮询失败", "无操作");
                    break;
                case 1000:
                    showPayResult(controller, "S002", "网络异常，请稍后重试~", PayFragment.this.bankCode, "");
                    break;
                case 2000:
                    showPayResult(controller, "S003", "支付失败！", PayFragment.this.bankCode, "");
                    break;
                case 2010: {
                    try {
                        LogUtil.debug(logTag + "—handleMessage", "收到支付二维码图片");
                        // The outer catch covers building AuthApi and the inner one covers
                        // parsing; both only log.
                        AuthApi authApi = new AuthApi(String.valueOf(msg.obj), AppConfig.getInstance().privateKey);

                        try {
                            authApi.parse(new PayQrImageCallback(this, controller));
                        } catch (Exception e) {
                            LogUtil.error("msg = " + msg.obj);
                            LogUtil.error(e.getLocalizedMessage(), e);

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                }
                default:
                    break;

            }
        }
    }

    /**
     * 满足条件时启动结果轮询
     */
    final void pollOnce() {
        LogUtil.debug(logTag, "开始轮询====================================");
        LogUtil.info(logTag + "—requestParams", this.queryRequest.requestBody);
        // Starts only when ignoreResult is false, a query exists and no poll is active.
        // ignoreResult starts true, so nothing runs until it is cleared. polling blocks a second
        // PollThread until stopPollTask resets it.
        if (!ignoreResult && this.queryRequest != null && !polling) {
            pollTask = PollThread.getInstanceAndStart(appContext, queryRequest);
            polling = true;
        }
    }

    // 停止轮询任务

    private void stopPollTask() {
        if (pollTask != null) {
            // Stops the task by clearing its running flag rather than by interrupting it.
            pollTask.running = false;
            polling = false;
        }
    }

    private void shutdownScheduler() {
        if (scheduler != null) {
            synchronized (this.scheduler) {
                // Checked again under the lock; shutdown stops further periodic runs without
                // interrupting a run in progress.
                if (scheduler != null && !scheduler.isShutdown()) {
                    scheduler.shutdown();
                    scheduler = null;
                    LogUtil.debug(logTag + "—TodoTimer", "关闭TODO定时器!");
                }
            }
        }
    }

    // 注销

    final void unregisterResultListener() {
        // Called from onDestroy and from showPayResult; the monitor is nulled here, so a repeat
        // call only stops the poll task again.
        if (screenMonitor != null) {
            screenMonitor.unregisterScreenReceiver();
            screenMonitor = null;
            LogUtil.debug(logTag + "—UnregisterListener", "注销结果轮询!");
        }
        stopPollTask();
    }
}

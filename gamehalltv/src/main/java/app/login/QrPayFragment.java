/*
 * Shows a QR payment screen for one order and drives two kinds of background work against the
 * payment gateway. ApPollTask and WxPollTask fetch QR codes every 60 seconds, and each reply
 * reaches QrPayMessageHandler, which parses and draws it. After a QR reply, startPolling launches
 * PollThread, which queries the order status every 3 seconds with the request built in
 * onCreateView. Status replies pass through parsePayResult and PayResultCallback to showPayResult,
 * which shows the outcome and stops polling on final states. onPause stops both kinds of work, and
 * onResume starts them again.
 */
package app.login;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cmcc.util.LogUtil;
import com.cmcc.util.ResourceUtil;
import com.cmcc.util.SignUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.TimerTask;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 二维码支付
 */
public class QrPayFragment extends Fragment {

    /**
     * One permit shared by ApPollTask and WxPollTask, so their QR requests take turns even though
     * the timer pool has two threads.
     */
    final Semaphore queryLock = new Semaphore(1);
    static final String TAG = QrPayFragment.class.getSimpleName();
    private String goodsName;
    private String price;
    private ResultFactory requestParams;
    Context context;
    ImageView wxQrImage;
    ImageView apQrImage;
    HomeSimpleToast dialog;
    /**
     * Channel code passed with each result. PayResultCallback sets it to "AP" or "WX" from a
     * status reply carrying "4" or "6"; until then it is null.
     */
    String payWay;
    private int payType;
    private TextView priceView;
    private TextView goodsView;
    private LinearLayout wxLayout;
    private LinearLayout apLayout;

    /**
     * Set once this fragment has started PollThread. startPolling returns early while it is set,
     * and stopPolling clears it.
     */
    private boolean payStarted;
    /**
     * Created in onResume and shut down in onPause and onDestroy; the QR tasks in timerTasks run
     * on it.
     */
    private ScheduledExecutorService todoTimer = null;
    private List<TimerTask> timerTasks = new ArrayList<>();


    /**
     * Handler
     */
    QrPayMessageHandler handler = new QrPayMessageHandler(this);

    /**
     * Routes gateway replies by msg.what. 2008, 2009 and 22 match the request types that
     * ApPollTask, WxPollTask and PollThread pass to PayQueryDispatcher. 10, 1000 and 2000 become
     * error results, while 23 and any other code are ignored.
     */
    final class QrPayMessageHandler extends WeakHandler {

        public QrPayMessageHandler(QrPayFragment host) {
            super(host);
        }

        @Override
        public final void onMessage(Object object, Message msg) {
            QrPayFragment host = (QrPayFragment) object;
            switch (msg.what) {
                case 10:
                    // "S002" with a non-empty message shows a HomeSimpleToast. Polling is not
                    // stopped.
                    host.showPayResult("S002", "支付失败！", payWay, "");
                    break;
                case 1000:
                    host.showPayResult("S002", "网络异常，请稍后重试~", payWay, "");
                    break;
                case 2000:
                    // "S003" is not a code showPayResult displays, so this message produces
                    // nothing visible.
                    host.showPayResult("S003", "支付失败！", payWay, "");
                    break;
                case 23:
                    LogUtil.debug(TAG + "—轮询失败", "无操作");
                    break;
                case 2009:
                    try {
                        LogUtil.debug(TAG + "—handleMessage", "收到微信支付二维码图片");
                        // msg.obj holds the raw reply. AuthApi parses it with the configured
                        // private key and calls WxQrImageCallback, which draws the image and
                        // starts result polling.
                        final AuthApi imageApi = new AuthApi(String.valueOf(msg.obj), AppConfig.getInstance().privateKey);
                        try {
                            imageApi.parse(new WxQrImageCallback(this, host));
                        } catch (Exception e) {
                            LogUtil.error("msg = " + msg.obj);
                            LogUtil.error(e.getLocalizedMessage(), e);
                        }
                    } catch (Exception e){
                        LogUtil.error(e.getLocalizedMessage(), e);
                    }
                    break;
                case 2008:
                    try {
                        LogUtil.debug(TAG + "—handleMessage", "收到支付宝支付二维码图片");
                        final AuthApi imageApi = new AuthApi(String.valueOf(msg.obj), AppConfig.getInstance().privateKey);
                        try {
                            imageApi.parse(new ApQrImageCallback(this, host));
                        } catch (Exception e) {
                            LogUtil.error("msg = " + msg.obj);
                            LogUtil.error(e.getLocalizedMessage(), e);
                        }
                    } catch (Exception e) {
                        LogUtil.error(e.getLocalizedMessage(), e);
                    }
                    break;
                case 22:
                    LogUtil.debug(TAG + "—轮询结果", (String) msg.obj);
                    host.parsePayResult((String) msg.obj);
                    break;
                default:
                    break;
            }
        }
    }


    /**
     * 获取二维码通用方法
     */
    public static String requestQrCode(String bankCode, String payType) {
        // Stays "" if building the JSON fails, and the calling task then dispatches that empty
        // body.
        String result = "";
        try {
            String sessionId = ResultFactory.getSessionId();
            // The salt depends on the current session id, so each QR request is signed for the
            // session at call time.
            String tempAppSign = SignUtil.getPaySaltKey(AppConfig.getInstance().originId, sessionId, "20001");
            String idValue = SignUtil.getPayEncMessage(AppConfig.getInstance().idValue, tempAppSign);

            JSONObject parameters = new JSONObject();
            parameters.put("idValue", idValue);
            parameters.put("transactionCode", AppConfig.getInstance().transactionCode);
            parameters.put("bankCode", bankCode);
            parameters.put("payType", payType);
            LogUtil.debug(TAG + "—获取二维码请求参数", parameters.toString());

            result = AuthApi.request(sessionId, "20026", parameters, AppConfig.getInstance().privateKey);
        } catch (JSONException e) {
            LogUtil.error(TAG, e.getLocalizedMessage(), e);
        }
        return result;
    }


    /**
     * 新建二维码支付实例
     */
    public static QrPayFragment newInstance(int payType, String goodsName, String price) {
        Bundle args = new Bundle();
        args.putInt("QrPayType", payType);
        args.putString("GoodsName", goodsName);
        args.putString("Price", price);
        QrPayFragment fragment = new QrPayFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * 解析轮询返回的支付结果
     */
    private void parsePayResult(String response) {
        LogUtil.debug(TAG + "—parsePayResult", response);
        // Uses the same private key as the QR replies. A parse failure is only logged, and the
        // status is retried on the next poll.
        final AuthApi payApi = new AuthApi(response, AppConfig.getInstance().privateKey);
        try {
            payApi.parse(new PayResultCallback(this));
        } catch (Exception e) {
            LogUtil.error(e.getLocalizedMessage(), e);
        }
    }

    /**
     * 按返回码显示支付结果
     */
    void showPayResult(String returnCode, String returnMsg, String bankCode, String statusCode) {
        // returnCode picks the output. "0000" and "S009" stop polling through
        // unregisterScreenListener and show a result dialog. "S002" with text shows a toast and
        // polling continues. Any other code shows nothing.
        try {
            final JSONObject result = new JSONObject();
            result.put("bankCode", bankCode);
            result.put("originId", AppConfig.getInstance().originId);
            result.put("totalPrice", AppConfig.getInstance().totalPrice);
            result.put("statusCode", statusCode);
            result.put("returnCode", returnCode);
            result.put("returnMsg", returnMsg);
            result.put("transactionCode", AppConfig.getInstance().transactionCode);

            FragmentTransaction ft = getFragmentManager().beginTransaction();
            // Any earlier result dialog under "payResultTag" is removed in the transaction that
            // show receives, so a repeated final reply replaces the dialog instead of stacking it.
            Fragment prevPayResult = getFragmentManager().findFragmentByTag("payResultTag");
            if (prevPayResult != null) {
                ft.remove(prevPayResult);
            }
            if (TextUtils.equals("0000", returnCode)) {
                unregisterScreenListener();
                ResultToastFragment.newInstance("支付成功", 1, result.toString()).show(ft, "payResultTag");
            } else if (TextUtils.equals("S009", returnCode)) {
                unregisterScreenListener();
                ResultToastFragment.newInstance("支付失败，请重试", 2, result.toString()).show(ft, "payResultTag");
            } else if (TextUtils.equals("S002", returnCode) && !TextUtils.isEmpty(returnMsg)) {
                dialog = new HomeSimpleToast(context, returnMsg, 2);
                dialog.show();
            }
        } catch (JSONException e) {
            LogUtil.error(e.getLocalizedMessage(), e);
        }
    }

    /**
     * 显示微信支付二维码
     */
    private void showWxLayout() {
        wxLayout.setVisibility(View.VISIBLE);
    }

    /**
     * 显示支付宝支付二维码
     */
    private void showApLayout() {
        apLayout.setVisibility(View.VISIBLE);
    }

    /**
     * 请求支付结果拼装查询参数
     */
    private static String queryPayInfoRequest() {
        // Built once per onCreateView and reused by every PollThread pass, so the session id
        // captured here stays fixed for the whole poll.
        String result = "";
        final String sessionId = ResultFactory.getSessionId();
        try {
            JSONObject parameters = new JSONObject();
            parameters.put("orderId", AppConfig.getInstance().transactionCode);
            LogUtil.debug(TAG + "—setQueryPayInfoRequestParams", parameters.toString());
            result = AuthApi.request(sessionId, "20022", parameters);
        } catch (JSONException e) {
            LogUtil.error(TAG, e.getLocalizedMessage(), e);
        }
        return result;
    }


    /**
     * 每次打开二维码支付页面时启动轮询
     */
    boolean polling = true;
    private PollThread pollThread;

    /**
     * Starts only after a QR reply: on the first onResume call polling is still true, so it
     * returns early. Later WxQrImageCallback or ApQrImageCallback clears the flag and calls this.
     * payStarted keeps QR refreshes, every 60 seconds, from calling getInstanceAndStart again.
     */
    final void startPolling() {
        LogUtil.debug(TAG + "—开始轮询", "====================================");
        LogUtil.info(TAG + "—requestParams", requestParams.requestBody);
        if (polling) {
            return;
        }
        if (requestParams != null) {
            if (payStarted) {
                return;
            }
            pollThread = PollThread.getInstanceAndStart(context, requestParams);
            payStarted = true;
        }
    }

    private void stopPolling() {
        // Only signals the thread. It exits after its current sleep unless getInstanceAndStart
        // revives it first, and clearing payStarted lets the next startPolling rejoin.
        if (pollThread != null) {
            pollThread.running = false;
            payStarted = false;
        }
    }


    /**
     * 关闭定时器
     */
    private void stopTodoTimer() {
        if (todoTimer != null) {
            // Locks on the executor, the same monitor onResume holds while scheduling, so shutdown
            // does not interleave with scheduling.
            synchronized (todoTimer) {
                if (todoTimer != null && !todoTimer.isShutdown()) {
                    todoTimer.shutdown();
                    todoTimer = null;
                    LogUtil.debug(TAG + "—TodoTimer", "关闭TODO定时器!");
                }
            }
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads the values newInstance stored. payType 1, 2 or 3 selects WX, AP or both in
        // onCreateView.
        payType = getArguments().getInt("QrPayType");
        goodsName = getArguments().getString("GoodsName");
        price = getArguments().getString("Price");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = getActivity();
        final View rootView = inflater.inflate(ResourceUtil.getLayoutId(context,
                "home_pay_fragment_qr_pay"), container, false);
        // Drops any monitor left from an earlier view before registering a new one, so only one
        // ScreenLockCallback stays active.
        if (screenReceiver != null) {
            screenReceiver.unregisterScreenReceiver();
        }
        screenReceiver = new ScreenStateMonitor(context);
        screenReceiver.start(new ScreenLockCallback(this));
        priceView = (TextView) rootView.findViewById(
                ResourceUtil.getId(context, "home_pay_tv_price"));
        goodsView = (TextView) rootView.findViewById(
                ResourceUtil.getId(context, "home_pay_tv_goods_info"));
        wxLayout = (LinearLayout) rootView.findViewById(
                ResourceUtil.getId(context, "llayout_wx_pay"));
        apLayout = (LinearLayout) rootView.findViewById(
                ResourceUtil.getId(context, "llayout_ap_pay"));
        wxLayout.setVisibility(View.GONE);
        apLayout.setVisibility(View.GONE);
        wxQrImage = (ImageView) rootView.findViewById(ResourceUtil.getId(context, "iv_wx_qrcode"));
        apQrImage = (ImageView) rootView.findViewById(ResourceUtil.getId(context, "iv_ap_qrcode"));
        priceView.setText(price);
        goodsView.setText(goodsName);
        // Cleared so a recreated view does not add the same task twice.
        timerTasks.clear();
        // Example: payType 3 shows both layouts and schedules both tasks. A value outside 1 to 3
        // leaves both layouts hidden and the list empty, so no QR is fetched and startPolling
        // never gets past its polling check.
        switch (payType) {
            case 1:
                apLayout.setVisibility(View.GONE);
                showWxLayout();
                timerTasks.add(wxTask);
                break;
            case 2:
                wxLayout.setVisibility(View.GONE);
                showApLayout();
                timerTasks.add(apTask);
                break;
            case 3:
                showWxLayout();
                showApLayout();
                timerTasks.add(wxTask);
                timerTasks.add(apTask);
                break;
            default:
                break;
        }
        requestParams = new ResultFactory();
        requestParams.requestBody = queryPayInfoRequest();
        requestParams.url = "https://pay.example:8080/paygate-web/query/queryPayInfo.do";
        requestParams.handler = handler;
        // Type 22 sends each status reply to parsePayResult through the handler's case 22.
        requestParams.requestType = 22;
        return rootView;
    }

    /*
     * 支付宝任务
     */
    private final TimerTask apTask = new ApPollTask(this);

    /**
     * 微信任务
     */
    private final TimerTask wxTask = new WxPollTask(this);

    @Override
    public void onDestroy() {
        // Drops pending QR image and poll result messages so no callback draws into a destroyed
        // fragment.
        handler.removeCallbacksAndMessages(null);
        unregisterScreenListener();
        stopTodoTimer();
        super.onDestroy();
    }

    @Override
    public void onPause() {
        // Leaving the screen stops both the status poll and the QR refresh; onResume starts them
        // again.
        stopPolling();
        stopTodoTimer();
        super.onPause();
    }

    @Override
    public void onResume() {
        // Returns early unless a QR reply has already cleared polling, so on the first resume the
        // poll thread waits for the QR image.
        startPolling();
        stopTodoTimer();
        // stopTodoTimer has just shut down and nulled any running timer, so a new two-thread pool
        // is built on every resume. Each task runs at once and then every 60 seconds.
        if ((todoTimer == null || timerTasks == null || timerTasks.isEmpty())) {
            todoTimer = Executors.newScheduledThreadPool(2);
            synchronized (todoTimer) {
                for (TimerTask task : timerTasks) {
                    todoTimer.scheduleAtFixedRate(task, 0, 60L, TimeUnit.SECONDS);
                }
                LogUtil.debug(TAG + "—TodoTimer", "启动TODO定时器!");
            }
        } else {
            LogUtil.debug(TAG + "—TodoTimer", "TODO定时器正在运行!");
        }

        super.onResume();
    }

    /**
     * 屏幕锁定监听
     */
    private ScreenStateMonitor screenReceiver;

    /**
     * Called for final results and from onDestroy. It stops the poll thread even when no monitor
     * is registered.
     */
    final void unregisterScreenListener() {
        if (screenReceiver != null) {
            screenReceiver.unregisterScreenReceiver();
            screenReceiver = null;
            LogUtil.debug(TAG + "—UnregisterListener", "注销结果轮询!");
        }
        stopPolling();
    }

}

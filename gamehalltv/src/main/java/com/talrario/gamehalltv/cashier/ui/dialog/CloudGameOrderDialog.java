/*
 * Runs a cloud-game item purchase on a TV screen, built from the order map that the caller passes
 * in. A background request fetches the order's payment data and any QR image. The payment SDK is
 * then asked for a verification policy, and the phone panel is laid out to match it: plain
 * confirm, picture code, 4- or 6-digit SMS code, or an SMS sent to a number the user types. From
 * initData on, a scheduled executor polls the payment result every two seconds. Success, failure
 * and timeout from both the poller and the order task reach mHandler on the main looper as message
 * numbers 1, 3 and 4, and mHandler shows the result and dismisses. onCreate must run getData,
 * initView and initData in that order, because the async callbacks and the poller read views and
 * the orderId that initView sets.
 */
package com.talrario.gamehalltv.cashier.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.FocusFinder;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.emagsoftware.util.AsyncWeakTask;
import cn.emagsoftware.util.Base64;
import cn.emagsoftware.util.CodeException;

import com.bumptech.glide.Glide;
import com.talrario.gamehalltv.R;
import com.talrario.gamehalltv.Utilities;
import com.talrario.gamehalltv.activity.SAASPlayAty;
import com.talrario.gamehalltv.manager.NetManager;
import com.talrario.gamehalltv.manager.entity.CodeImagePojo;
import com.talrario.gamehalltv.manager.entity.ErrorCodeInfo;
import com.talrario.gamehalltv.manager.entity.ErrorCodeResponse;
import com.talrario.gamehalltv.manager.entity.PayQrCodeResponse;
import com.talrario.gamehalltv.task.CloudGameOrderTask;
import com.talrario.gamehalltv.task.EventUploadTask;
import com.talrario.gamehalltv.task.MonitorLogUpload;
import com.talrario.gamehalltv.task.WorkStation;
import com.talrario.gamehalltv.util.LogPrint;
import com.talrario.gamehalltv.util.SharedPreferencesUtils;
import com.talrario.gamehalltv.util.StringUtils;
import com.talrario.gamehalltv.util.ViewUtils;
import com.talrario.gamehalltv.view.KeyboardDialog;
import com.zendarel.sdk.api.CallBack;
import com.zendarel.sdk.api.MiguSdk;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimerTask;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Acts as its own click, focus and key listener for the panel's buttons and fields, and dispatches
 * on view id in onClick, onFocusChange and onKey.
 */
public class CloudGameOrderDialog extends Dialog implements View.OnClickListener, View.OnFocusChangeListener, View.OnKeyListener {

    private Context mContext;

    private Button mBtnSms;


    private EditText mSmsCode;


    private Button mButtonBack;


    private Button mButtonBuy;

    private Dialog mDialogPayStatus;
    private Dialog mDialogPayConfirm;

    /**
     * Caller-supplied order fields read by key: contentCode, orderId, cpId, contentId, itemCode,
     * itemPrice, cpparam, productProvider, hotLine, itemName and serviceId. initView dereferences
     * it without a null check, so it must not be null.
     */
    private Map<String, String> mHashMap;

    private RelativeLayout mLayoutPay;
    /**
     * Kept as a field so mHandler can zero the buy button's top margin once the policy is known.
     */
    private LinearLayout.LayoutParams mParamsButtonBuy;


    private EditText mPicCode;
    private LinearLayout mPicLayout;


    private TextView mNotice;


    private TextView mTextViewTel;


    private EditText friendTel;


    private LinearLayout mSmsLayout;


    private RelativeLayout alipayLayout;


    private RelativeLayout phoneLayout;


    private RelativeLayout mGetPicCodeLayout;


    private TextView mTvGetPicCode;


    private ImageView imgAlipay;


    private ImageView imgPictureCode;


    private LinearLayout mLayoutPaySuccess;


    private TextView mTvPaySucess;


    private TextView mTextViewMoney;


    private TextView mTextViewOrderId;


    private TextView mTextName;


    private TextView tvPhoneTip;


    private TextView mTextHotLine;


    private TextView mTextItemName;


    private TextView mTextProductProvider;


    /**
     * Copied from the map in initView and read by the poller thread and by every result message,
     * so it must be set before initData starts polling.
     */
    private String orderId;

    private FrameLayout view;

    private LinearLayout payCenterLayout;

    private SAASPlayAty mActivity;
    /**
     * Written by getData's background thread and checked again in onPostExecute on the main
     * thread.
     */
    private PayQrCodeResponse.ResultData mResult = null;


    /**
     * Order data that initViewData and the keyboard branch of onClick use; payType decides which
     * panels are shown.
     */
    private PayQrCodeResponse.ResultData mOrderDate;
    /**
     * The starting value "-1" matches none of the policy branches in onClick or mHandler, so
     * validation and order submission do nothing until a policy callback replaces it.
     */
    public String policy = "-1";
    private boolean paySuccess = false;
    /**
     * Original Y of the pay layout. 0 means it has not been captured yet, and the on-screen
     * keyboard restores this value when it closes.
     */
    private float mLayoutPayY;
    /**
     * Timestamp string made once per dialog in initData and passed to every policy query and order
     * task.
     */
    private String mPayTag;
    /**
     * Cached table that maps an error code to a display text. It stays null until getErrorCodesDec
     * finishes or if nothing is cached.
     */
    private List<ErrorCodeInfo> errorCodes;
    /**
     * sdkSeq and feeRequestSeq are regenerated for each SMS or picture-code request and sent with
     * the order, so the order pairs with the most recent code request.
     */
    private String sdkSeq;
    private String feeRequestSeq;
    private String fTel;
    private String smsToken;
    private String smsCode;
    private String picToken;
    private String picCode;
    /**
     * Price in yuan, made by dividing itemPrice by 100. For example, "1500" gives 15.0. It stays
     * 0.0 if the price is missing or not a number.
     */
    private float moneyY;
    private KeyboardDialog keyboardDialog;
    /**
     * Budget of poll runs. Starting at 150 with a 2 s period, runs 1 to 149 poll and run 150
     * (about 298 s in) reports the timeout.
     */
    private int countTimes;
    /**
     * Poller executor. cancleTask sets it to null, and onKeyDown treats a non-null value as "order
     * still pending".
     */
    private ScheduledExecutorService service;

    public CloudGameOrderDialog(@NonNull Context context, Map<String, String> mHashMap, SAASPlayAty activity) {
        // The constructor only stores its arguments, and all view and network work is deferred to
        // onCreate.
        super(context, R.style.common_dialog);

        this.mContext = context;

        this.mHashMap = mHashMap;
        this.mActivity = activity;

        // Closes the on-screen keyboard dialog together with this one, so it does not stay over
        // the activity.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (keyboardDialog != null && keyboardDialog.isShowing()) {
                    keyboardDialog.dismiss();
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getData starts an async request whose onPostExecute runs later on the main thread, after
        // initView has bound the views it uses. initData then starts polling with the orderId that
        // initView set.
        setContentView(R.layout.cloud_buy_migu);

        getData();
        initView();
        initData();
    }

    private void initData() {
        // Resets all per-attempt state so each showing of the dialog starts with no tokens, codes
        // or sequence numbers.
        mPayTag = System.currentTimeMillis() + "";
        sdkSeq = null;
        feeRequestSeq = null;
        fTel = null;
        smsToken = null;
        smsCode = null;
        picToken = null;
        picCode = null;
        countTimes = 150;
        // Initial delay 0, so the first payment-result poll runs at once and then every 2 seconds,
        // until cancleTask shuts the executor down.
        service = Executors.newScheduledThreadPool(3);
        service.scheduleAtFixedRate(new OrderStautsRunnable(), 0, 2, TimeUnit.SECONDS);
        // Loads the error-code table in parallel, so payFaild can turn codes into display text.
        getErrorCodesDec();
    }

    /**
     * Fetches the order's payment data off the main thread. A valid result starts the policy query
     * and fills the panels, and an invalid one toasts and dismisses.
     */
    public void getData() {
        new AsyncWeakTask<Object, Object, Object>() {

            @Override
            protected void onPreExecute(Object[] objects) {
                super.onPreExecute(objects);
            }

            @Override
            protected Object doInBackgroundImpl(Object... params) throws Exception {
                if (mHashMap != null) {
                    Map<String, String> datas = mHashMap;
                    String contentCode = datas.get("contentCode"); // 必填
                    String orderId = datas.get("orderId"); // 必填
                    String cpId = datas.get("cpId"); // 必填
                    String contentId = datas.get("contentId"); // 必填
                    String chargeId = datas.get("itemCode"); // 必填
                    String price = datas.get("itemPrice"); // 必填
                    String cpparam = datas.get("cpparam"); // 选填

                    // If any required key is empty, the task returns null and mResult stays null,
                    // so onPostExecute takes the "cannot pay" branch and dismisses.
                    if (TextUtils.isEmpty(contentCode) || TextUtils.isEmpty(orderId)
                            || TextUtils.isEmpty(cpId) || TextUtils.isEmpty(contentId)
                            || TextUtils.isEmpty(chargeId) || TextUtils.isEmpty(price)) {
                        return null;
                    }
                    // Start time for the request latency that onPostExecute logs.
                    startTime = System.currentTimeMillis();
                    mResult = NetManager.getPayQrCode(contentCode, orderId, cpId
                            , contentId, chargeId, cpparam);
                }

                return mResult;
            }

            @Override
            protected void onPostExecute(Object[] objects, Object o) {
                // A result counts as usable only with a non-null bindingId and a non-empty
                // payChannelCode. Anything else aborts the dialog.
                if (mResult == null || mResult.bindingId == null || TextUtils.isEmpty(mResult.payChannelCode)) {
                    Toast.makeText(mContext, "系统异常，无法支付！", Toast.LENGTH_SHORT).show();
                    MonitorLogUpload.getSingleTon().addMonitorLog(MonitorLogUpload.TYPE_PAY + "^订单类型：云游戏购买无法计费" + ";");
                    dismiss();
                } else {
                    LogPrint.d("------>云游戏订单接口请求时间:" + (System.currentTimeMillis() - startTime));
                    MonitorLogUpload.getSingleTon().addMonitorLog(MonitorLogUpload.TYPE_PAY + "^渠道号:" + NetManager.getChannel() + ",版本号：" + NetManager.getCLIENT_VERSION() + ";");
                    MonitorLogUpload.getSingleTon().addMonitorLog(MonitorLogUpload.TYPE_PAY + "^订单接口请求时间:" + (System.currentTimeMillis() - startTime) + ";");
                    // o is the mResult value that doInBackgroundImpl returned, so mOrderDate and
                    // mResult refer to the same data here.
                    mOrderDate = (PayQrCodeResponse.ResultData) o;

                    if (mResult == null || mResult.bindingId == null || TextUtils.isEmpty(mResult.payChannelCode)) {
                        return;
                    } else {
                        // Builds the policy request. The map's contentCode goes out as contentId,
                        // its contentId as showCode and its itemCode as chargeId, with productId
                        // fixed to "009" and memberType "1".
                        HashMap<String, String> dataTmp = new HashMap<>();
                        dataTmp.put("orderId", orderId);
                        dataTmp.put("cpId", mHashMap.get("cpId"));
                        dataTmp.put("productId", "009");
                        dataTmp.put("contentId", mHashMap.get("contentCode"));
                        dataTmp.put("channelCode", mResult.payChannelCode);
                        dataTmp.put("money", mHashMap.get("itemPrice"));
                        dataTmp.put("memberType", "1");
                        dataTmp.put("showCode", mHashMap.get("contentId"));
                        dataTmp.put("chargeId", mHashMap.get("itemCode"));

                        // The policy arrives through an async callback that ends in
                        // policyListener.finish, so initViewData below runs before the phone panel
                        // is laid out for a policy.
                        queryPolicy(dataTmp);

                        MonitorLogUpload.getSingleTon().addMonitorLog(MonitorLogUpload.TYPE_PAY + "^订单号:" + orderId + ",手机号：" + NetManager.getTelIsNotNull() + ";");
                        initViewData();
                    }
                }
            }


        }.execute("");

    }

    /**
     * Binds views and scales sizes and font sizes with Utilities helpers that take numbers on a
     * 1920x1080 design grid. It also fills the price, order id, hotline and item texts from the
     * map.
     */
    public void initView() {
        view = (FrameLayout) findViewById(R.id.fl_total);
        view.setPadding(Utilities.getCurrentWidth(124), Utilities.getCurrentHeight(50), Utilities.getCurrentWidth(124), 0);

        mTextName = (TextView) findViewById(R.id.text_name);
        mTextName.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(32));

        mNotice = (TextView) view.findViewById(R.id.tv_notice);
        mNotice.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(26));

        tvPhoneTip = (TextView) findViewById(R.id.phone_tip);


        mTextViewMoney = (TextView) findViewById(R.id.text_money);
        mTextViewMoney.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(32));

        mTextViewOrderId = (TextView) findViewById(R.id.text_orderid);
        mTextViewOrderId.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(32));

        mLayoutPay = (RelativeLayout) findViewById(R.id.layout_pay);
        FrameLayout.LayoutParams mLayoutPayLp = (FrameLayout.LayoutParams) mLayoutPay.getLayoutParams();
        // The pay area is the design width minus 124 of padding on each side (1920 - 248 = 1672)
        // and the design height minus 92 (988), matching the padding set on the root.
        mLayoutPayLp.width = Utilities.getCurrentWidth(1920) - Utilities.getCurrentWidth(124) * 2;
        mLayoutPayLp.height = Utilities.getCurrentHeight(1080) - Utilities.getCurrentHeight(92);


        phoneLayout = (RelativeLayout) findViewById(R.id.layout_phone);

        mTextViewTel = (TextView) findViewById(R.id.text_tel);
        mTextViewTel.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(32));

        friendTel = (EditText) findViewById(R.id.text_tel_friend);
        friendTel.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(32));

        mSmsLayout = (LinearLayout) findViewById(R.id.layout_pay_smscode);
        mBtnSms = (Button) findViewById(R.id.btn_get_smscode);
        mSmsCode = (EditText) findViewById(R.id.text_smscode);
        mButtonBuy = (Button) findViewById(R.id.btn_go_pay);
        mButtonBuy.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(40));

        alipayLayout = (RelativeLayout) findViewById(R.id.layout_alipay);
        imgAlipay = (ImageView) findViewById(R.id.img_alipay_qccode);

        mLayoutPaySuccess = (LinearLayout) findViewById(R.id.layout_pay_success);
        mTvPaySucess = (TextView) findViewById(R.id.tv_pay_success);
        mButtonBack = (Button) findViewById(R.id.btnBackOk);

        mTextHotLine = (TextView) findViewById(R.id.text_hotline);
        mTextHotLine.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(32));

        mTextItemName = (TextView) findViewById(R.id.text_itemname);
        mTextItemName.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(32));

        mTextProductProvider = (TextView) findViewById(R.id.text_productprovider);
        mTextProductProvider.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(32));

        mPicLayout = (LinearLayout) view.findViewById(R.id.layout_pay_piccode);
        mPicCode = (EditText) view.findViewById(R.id.text_piccode);
        mTvGetPicCode = (TextView) view.findViewById(R.id.tv_get_piccode);

        mGetPicCodeLayout = (RelativeLayout) view.findViewById(R.id.layout_get_picture);

        imgPictureCode = (ImageView) view.findViewById(R.id.iv_picture_code);

        //支付引导
        payCenterLayout = (LinearLayout) findViewById(R.id.layout_pay_center);
        RelativeLayout.LayoutParams payCenterParams = (RelativeLayout.LayoutParams) payCenterLayout.getLayoutParams();
        payCenterParams.topMargin = Utilities.getCurrentHeight(34);
        TextView tvPrice = (TextView) view.findViewById(R.id.tv_price);
        tvPrice.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(32));
        TextView tvTip1 = (TextView) view.findViewById(R.id.tv_tip1);
        tvTip1.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(32));
        TextView tvTip2 = (TextView) view.findViewById(R.id.tv_tip2);
        tvTip2.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(32));
        TextView tvTip3 = (TextView) view.findViewById(R.id.tv_tip3);
        tvTip3.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(32));
        //左
        LinearLayout.LayoutParams phoneParams = (LinearLayout.LayoutParams) phoneLayout.getLayoutParams();
        phoneParams.width = Utilities.getCurrentWidth(534);
        phoneParams.height = Utilities.getCurrentHeight(618);
        //手机号
        LinearLayout.LayoutParams mParamsTextTel = (LinearLayout.LayoutParams) mTextViewTel.getLayoutParams();
        mParamsTextTel.width = Utilities.getCurrentWidth(464);
        mParamsTextTel.height = Utilities.getCurrentWidth(85);
        //其他手机号
        LinearLayout.LayoutParams mParamsfriTel = (LinearLayout.LayoutParams) friendTel.getLayoutParams();
        mParamsfriTel.width = Utilities.getCurrentWidth(464);
        mParamsfriTel.height = Utilities.getCurrentWidth(85);
        //短信验证
        LinearLayout.LayoutParams mParamsSmsLayout = (LinearLayout.LayoutParams) mSmsLayout.getLayoutParams();
        mParamsSmsLayout.width = Utilities.getCurrentWidth(464);
        mParamsSmsLayout.height = Utilities.getCurrentWidth(85);
        mParamsSmsLayout.topMargin = Utilities.getCurrentHeight(19);

        LinearLayout.LayoutParams mBtnSmsLayout = (LinearLayout.LayoutParams) mBtnSms.getLayoutParams();
        mBtnSmsLayout.width = Utilities.getCurrentWidth(260);
        mBtnSmsLayout.height = Utilities.getCurrentWidth(85);
        mBtnSmsLayout.leftMargin = Utilities.getCurrentWidth(10);


        LinearLayout.LayoutParams mSmsCodeLayout = (LinearLayout.LayoutParams) mSmsCode.getLayoutParams();
        mSmsCodeLayout.width = Utilities.getCurrentWidth(190);
        mSmsCodeLayout.height = Utilities.getCurrentWidth(85);

        //确认支付
        mParamsButtonBuy = (LinearLayout.LayoutParams) mButtonBuy.getLayoutParams();
        mParamsButtonBuy.width = Utilities.getCurrentWidth(464);
        mParamsButtonBuy.height = Utilities.getCurrentWidth(85);
        mParamsButtonBuy.topMargin = Utilities.getCurrentHeight(19);

        //支付成功
        mTvPaySucess.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(42));
        //底部提示
        LinearLayout payBottomLayout = (LinearLayout) findViewById(R.id.layout_pay_bottom);
        RelativeLayout.LayoutParams payBottomParams = (RelativeLayout.LayoutParams) payBottomLayout.getLayoutParams();
        payBottomParams.topMargin = Utilities.getCurrentHeight(52);
        //右
        LinearLayout.LayoutParams alipayParams = (LinearLayout.LayoutParams) alipayLayout.getLayoutParams();
        alipayParams.width = Utilities.getCurrentWidth(534);
        alipayParams.height = Utilities.getCurrentHeight(618);
        alipayParams.leftMargin = Utilities.getCurrentWidth(34);
        //二维码
        RelativeLayout.LayoutParams alipayQcCodeParams = (RelativeLayout.LayoutParams) imgAlipay.getLayoutParams();
        alipayQcCodeParams.width = Utilities.getCurrentWidth(394);
        alipayQcCodeParams.height = Utilities.getCurrentWidth(394);
        //返回按钮
        LinearLayout.LayoutParams btnBackLp = (LinearLayout.LayoutParams) mButtonBack.getLayoutParams();
        btnBackLp.width = Utilities.getCurrentWidth(464);
        btnBackLp.height = Utilities.getCurrentHeight(85);
        mButtonBack.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(36));
        //图片验证码
        LinearLayout.LayoutParams mParamsPicLayout = (LinearLayout.LayoutParams) mPicLayout.getLayoutParams();
        mParamsPicLayout.width = Utilities.getCurrentWidth(464);
        mParamsPicLayout.height = Utilities.getCurrentWidth(85);
        mParamsPicLayout.topMargin = Utilities.getCurrentHeight(19);

        LinearLayout.LayoutParams mPicCodeLayout = (LinearLayout.LayoutParams) mPicCode.getLayoutParams();
        mPicCodeLayout.width = Utilities.getCurrentWidth(190);
        mPicCodeLayout.height = Utilities.getCurrentWidth(85);

        LinearLayout.LayoutParams mPicGetCodeLayout = (LinearLayout.LayoutParams) mGetPicCodeLayout.getLayoutParams();
        mPicGetCodeLayout.width = Utilities.getCurrentWidth(260);
        mPicGetCodeLayout.height = Utilities.getCurrentWidth(85);
        mPicGetCodeLayout.leftMargin = Utilities.getCurrentWidth(10);
        RelativeLayout.LayoutParams mIvPicCodeLayout = (RelativeLayout.LayoutParams) imgPictureCode.getLayoutParams();
        mIvPicCodeLayout.width = Utilities.getCurrentWidth(260);
        mIvPicCodeLayout.height = Utilities.getCurrentWidth(85);
        mIvPicCodeLayout.leftMargin = Utilities.getCurrentWidth(10);
        RelativeLayout.LayoutParams mPicGetLayout = (RelativeLayout.LayoutParams) mTvGetPicCode.getLayoutParams();
        mPicGetLayout.width = Utilities.getCurrentWidth(260);
        mPicGetLayout.height = Utilities.getCurrentWidth(85);
        mPicGetLayout.leftMargin = Utilities.getCurrentWidth(10);
        mTvGetPicCode.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(30));

        // The picture-code image is clickable and also reacts to focus, to show or hide its
        // overlay label.
        imgPictureCode.setOnClickListener(this);
        imgPictureCode.setOnFocusChangeListener(this);
        mButtonBuy.setOnClickListener(this);
        mButtonBack.setOnClickListener(this);
        mBtnSms.setOnClickListener(this);
        mBtnSms.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(26));

        // Starting layout: the phone panel shows only the user's own number, the SMS row is
        // hidden, the buy button cannot take focus, and the QR panel stays hidden until
        // initViewData finds a decodable QR image.
        phoneLayout.setVisibility(View.VISIBLE);
        mTextViewTel.setVisibility(View.VISIBLE);
        friendTel.setVisibility(View.GONE);
        mSmsLayout.setVisibility(View.GONE);

        mButtonBuy.setFocusable(false);
        alipayLayout.setVisibility(View.GONE);

        tvPhoneTip.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(26));
        LinearLayout.LayoutParams tvPhoneTipLp = (LinearLayout.LayoutParams) tvPhoneTip.getLayoutParams();
        tvPhoneTipLp.topMargin = Utilities.getCurrentHeight(10);
        tvPhoneTipLp.width = Utilities.getCurrentWidth(464);


        // The price is parsed leniently. A missing key gives a NullPointerException and bad text a
        // NumberFormatException, and both leave moneyY at 0.0 instead of failing onCreate.
        try {
            String money = mHashMap.get("itemPrice");
            moneyY = Float.valueOf(money) / 100;
        } catch (NumberFormatException | NullPointerException e) {
            e.printStackTrace();
        }

        // Empty or missing map values are shown as an empty string inside the formatted resource
        // text.
        mTextProductProvider.setText(mContext.getResources().getString(R.string.productprovider, TextUtils.isEmpty(mHashMap.get("productProvider")) ? "" : mHashMap.get("productProvider")));
        mTextViewTel.setText(NetManager.getTelIsNotNull());
        mTextViewMoney.setText(moneyY + "元");

        orderId = mHashMap.get("orderId");


        mTextViewOrderId.setText(mContext.getResources().getString(R.string.pay_order_id)
                + orderId);

        // Without a hotline value the hotline line is hidden instead of showing an empty label.
        if (TextUtils.isEmpty(mHashMap.get("hotLine"))) {
            mTextHotLine.setVisibility(View.GONE);
        } else {
            mTextHotLine.setText(mContext.getResources().getString(R.string.hotline, TextUtils.isEmpty(mHashMap.get("hotLine")) ? "" : mHashMap.get("hotLine")));

        }
        mTextItemName.setText(mContext.getResources().getString(R.string.item_name, TextUtils.isEmpty(mHashMap.get("itemName")) ? "" : mHashMap.get("itemName")));


        // Clicking any of these inputs opens the app's KeyboardDialog in onClick, and the system
        // soft keyboard is suppressed.
        mSmsCode.setOnClickListener(this);
        hideSystemKeyBoard();
        // Only the buy and SMS buttons get the D-pad edge handling in onKey.
        mButtonBuy.setOnKeyListener(this);
        mBtnSms.setOnKeyListener(this);

        mPicCode.setOnClickListener(this);
        friendTel.setOnClickListener(this);
    }

    /**
     * Posted to the SMS field so it runs after the view is attached and has a window token. Before
     * that, the hide call would have no window to act on.
     */
    public void hideSystemKeyBoard() {
        final InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        mSmsCode.post(new Runnable() {
            @Override
            public void run() {
                imm.hideSoftInputFromWindow(mSmsCode.getWindowToken(), 0); //强制隐藏键盘
            }
        });
    }

    /**
     * Shows the panels that match payType: "1" keeps only the QR panel, "2" only the phone panel,
     * and "3" both. Any other or empty payType aborts with a toast.
     */
    public void initViewData() {
        if (mOrderDate == null || mOrderDate.bindingId == null || TextUtils.isEmpty(mOrderDate.payChannelCode)) {
            Toast.makeText(mContext, "系统异常，无法支付！", Toast.LENGTH_SHORT).show();
            dismiss();
            return;
        }

        // An empty payType counts as a broken order, the same as a missing bindingId.
        if (!TextUtils.isEmpty(mOrderDate.payType)) {
            String payType = mOrderDate.payType;
            if (payType.equals("1") || payType.equals("2") || payType.equals("3")) {
                if (payType.equals("1")) {
                    phoneLayout.setVisibility(View.GONE);
                } else if (payType.equals("2")) {
                    alipayLayout.setVisibility(View.GONE);
                } else if (payType.equals("3")) {

                } else {
                    phoneLayout.setVisibility(View.GONE);
                    alipayLayout.setVisibility(View.GONE);

                }
                // With payType "2" no QR panel is used, so the QR list is not read.
                if (payType.equals("2")) {
                    return;
                }
                // The QR list is walked in order. The first entry that reports failure hides the
                // notice and stops the walk. Type "1" entries show the notice and put their
                // decoded image into the QR panel. For example, payType "3" with one successful
                // type "1" entry whose image decodes leaves both panels visible.
                for (int i = 0; mOrderDate.payQrCoderList != null && i < mOrderDate.payQrCoderList.size(); i++) {
                    CodeImagePojo buyThirdPayment = mOrderDate.payQrCoderList.get(i);
                    if (!buyThirdPayment.isSuccess()) {
                        LogPrint.d("--->" + buyThirdPayment.isSuccess());
                        mNotice.setVisibility(View.GONE);
                        return;
                    }

                    if ("1".equals(buyThirdPayment.getType())) {
                        mNotice.setVisibility(View.VISIBLE);
                    } else {
                        mNotice.setVisibility(View.GONE);
                    }


                    if ("1".equals(buyThirdPayment.getType())) {
                        Bitmap bitmap = getBitmapBase64(buyThirdPayment.getQrCodeImage());
                        if (bitmap != null) {
                            alipayLayout.setVisibility(View.VISIBLE);
                            imgAlipay.setImageBitmap(bitmap);
                        } else {
                            // An undecodable image hides the QR panel, so an empty frame is not
                            // shown.
                            alipayLayout.setVisibility(View.GONE);
                        }
                    }
                }
            } else {
                Toast.makeText(mContext, "系统异常，无法支付！", Toast.LENGTH_SHORT).show();
                dismiss();
            }
        } else {
            Toast.makeText(mContext, "系统异常，无法支付！", Toast.LENGTH_SHORT).show();
            dismiss();
        }

    }

    /**
     * Decodes a Base64 image string into a Bitmap. It returns null for empty input, for a decode
     * with no bytes, or when BitmapFactory cannot decode the bytes.
     */
    public Bitmap getBitmapBase64(String base64Str) {
        Bitmap bitmap = null;
        if (!TextUtils.isEmpty(base64Str)) {
            byte[] img = Base64.decode(base64Str);
            if (img == null || img.length == 0) {
            } else {
                bitmap = BitmapFactory.decodeByteArray(img, 0, img.length);
            }
        }
        return bitmap;
    }

    /**
     * Handles the back button, code requests, order submission, picture-code refresh, and opening
     * the on-screen keyboard for the three input fields.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnBackOk:
                dismiss();
                break;

            case R.id.btn_get_smscode:
                // Policy "32" sends the SMS to the number typed in friendTel, or to the user's own
                // number if the field is empty. The same choice is saved in fTel so the order
                // later goes out with that number.
                if ("32".equals(policy)) {
                    if (Utilities.isChinaMobilePhoneNum(TextUtils.isEmpty(friendTel.getText()) ? NetManager.getTelIsNotNull() : friendTel.getText().toString())) {
                        fTel = TextUtils.isEmpty(friendTel.getText()) ? NetManager.getTelIsNotNull() : friendTel.getText().toString();
                        // New sequence numbers are made for each request, so a later order carries
                        // the numbers of the most recent code request.
                        sdkSeq = Utilities.generateSDKSeq();
                        feeRequestSeq = Utilities.generateFeeRequestSeq();
                        CloudGameOrderTask.querySmsCode(mContext, true, fTel, sdkSeq, feeRequestSeq, smsCallBack);
                        // Starts a 60 second countdown on the SMS button. smsCallBack cancels it
                        // early if sending fails.
                        runnable = new TimeRunnable(mActivity, 60, mBtnSms);
                        mHandler.post(runnable);
                        // Clicking the focused code field after requesting focus goes through this
                        // onClick again and opens the on-screen keyboard.
                        mSmsCode.requestFocus();
                        mSmsCode.performClick();
                    } else {
                        Toast.makeText(mContext, "请输入正确的移动手机号!", Toast.LENGTH_SHORT).show();
                    }
                } else if ("6".equals(policy) || "8".equals(policy)) {
                    sdkSeq = Utilities.generateSDKSeq();
                    feeRequestSeq = Utilities.generateFeeRequestSeq();
                    CloudGameOrderTask.querySmsCode(mContext, false, null, sdkSeq, feeRequestSeq, smsCallBack);
                    runnable = new TimeRunnable(mActivity, 60, mBtnSms);
                    mHandler.post(runnable);
                    mSmsCode.requestFocus();
                    mSmsCode.performClick();
                }
                break;
            case R.id.btn_go_pay:
                // Checks the entered code for the current policy before confirming. Each failed
                // check ends with break, so the confirmation dialog is not shown. Policy "1" needs
                // no input.
                if ("32".equals(policy)) {
                    if (TextUtils.isEmpty(mSmsCode.getText())) {
                        Toast.makeText(mContext, "请输入正确验证码!", Toast.LENGTH_SHORT).show();
                        break;
                    }
                } else if ("6".equals(policy)) {
                    if (TextUtils.isEmpty(mSmsCode.getText()) || !Utilities.isMatch4Num(mSmsCode.getText().toString())) {
                        Toast.makeText(mContext, "请输入正确4位验证码!", Toast.LENGTH_SHORT).show();
                        break;
                    }
                } else if ("8".equals(policy)) {
                    if (TextUtils.isEmpty(mSmsCode.getText()) || !Utilities.isMatch6Num(mSmsCode.getText().toString())) {
                        Toast.makeText(mContext, "请输入正确6位验证码!", Toast.LENGTH_SHORT).show();
                        break;
                    }
                } else if ("2".equals(policy)) {
                    if (TextUtils.isEmpty(mPicCode.getText()) || !Utilities.isMatch4(mPicCode.getText().toString())) {
                        Toast.makeText(mContext, "请输入正确4位验证码!", Toast.LENGTH_SHORT).show();
                        break;
                    }
                }

                // Asks the user to confirm with the item name and price in yuan. If itemName is
                // empty, a fixed default name is used.
                mDialogPayConfirm = new OrderConfirmDialog(mContext, mContext.getResources().getString(R.string.user_pay_cloud_ok, TextUtils.isEmpty(mHashMap.get("itemName")) ? "咪咕快游会员" : mHashMap.get("itemName"), String.valueOf(moneyY)), new OrderConfirmDialog.onClickListener() {

                    @Override
                    public void onConfirm() {
                        // After confirmation the buy button is taken out of D-pad focus.
                        mButtonBuy.setFocusable(false);
                        // Common order fields. Each policy branch adds the tokens, codes and
                        // sequence numbers from its own code request. The task's outcome comes
                        // back through policyListener.
                        Map<String, String> object = new HashMap<>();
                        object.put("policy", policy);
                        object.put("chargeId", mHashMap.get("itemCode"));
                        object.put("price", mHashMap.get("itemPrice"));
                        object.put("orderId", orderId);
                        object.put("showCode", mHashMap.get("contentId"));
                        object.put("bindingChannel", mOrderDate.bindingId);
                        object.put("cpparam", mHashMap.get("cpparam"));
                        // Policy "32" also sends friendTel, which holds the number that the SMS
                        // actually went to.
                        if ("32".equals(policy)) {
                            smsCode = mSmsCode.getText().toString();
                            object.put("SDKSeq", sdkSeq);
                            object.put("feeRequestSeq", feeRequestSeq);
                            object.put("smsToken", smsToken);
                            object.put("smsCode", smsCode);
                            object.put("friendTel", fTel);

                            CloudGameOrderTask task = new CloudGameOrderTask(mContext, object, mPayTag, policyListener);
                            task.execute("");
                        } else if ("6".equals(policy) || "8".equals(policy)) {
                            smsCode = mSmsCode.getText().toString();
                            object.put("SDKSeq", sdkSeq);
                            object.put("feeRequestSeq", feeRequestSeq);
                            object.put("smsToken", smsToken);
                            object.put("smsCode", smsCode);

                            CloudGameOrderTask task = new CloudGameOrderTask(mContext, object, mPayTag, policyListener);
                            task.execute("");
                        } else if ("2".equals(policy)) {
                            picCode = mPicCode.getText().toString();
                            object.put("SDKSeq", sdkSeq);
                            object.put("feeRequestSeq", feeRequestSeq);
                            object.put("picToken", picToken);
                            object.put("picCode", picCode);
                            CloudGameOrderTask task = new CloudGameOrderTask(mContext, object, mPayTag, policyListener);
                            task.execute("");
                        } else if ("1".equals(policy)) {

                            CloudGameOrderTask task1 = new CloudGameOrderTask(mContext, object, mPayTag, policyListener);
                            task1.execute("");
                        }
                        // The click event is uploaded whether or not a policy branch submitted an
                        // order.
                        WorkStation.get().dispatch(new EventUploadTask(EventUploadTask.EVENT_TYPE_CLICK, "19-1", "", "", "", "", ""));
                    }

                    @Override
                    public void onCancel() {

                    }
                });
                mDialogPayConfirm.show();
                break;
            case R.id.iv_picture_code:
                // Refreshes the picture code with type "1". The first load in mHandler uses "4".
                if ("2".equals(policy)) {
                    CloudGameOrderTask.queryPicCode(mContext, "1", sdkSeq, feeRequestSeq, picCallBack);
                }
                break;
            case R.id.text_piccode:
            case R.id.text_smscode:
            case R.id.text_tel_friend:
                // All three inputs share one on-screen keyboard flow, and keys typed there go into
                // whichever field was clicked.
                final EditText etView = (EditText) v;

                keyboardDialog = new KeyboardDialog(mActivity);
                // For payType "2" (the phone panel alone) the keyboard's number keys are centred.
                if (mOrderDate.payType.equals("2")) {
                    keyboardDialog.setNumCenter(true);
                }
                keyboardDialog.show();

                // The original Y is captured only once, so repeated opens always restore the same
                // position and do not drift.
                if (mLayoutPayY == 0) {
                    mLayoutPayY = mLayoutPay.getY();
                }
                // Shifts the pay area by (layout height - pay-guide bottom - keyboard height) +
                // original Y + an offset, so the inputs stay above the keyboard. For example,
                // height 988, bottom 900, a keyboard of 400, Y 50 and offset 20 give -312 + 70 =
                // -242, so the area moves up.
                int byH;
                // A non-zero top on the QR image shows the QR panel has been laid out, and the
                // image top is then used as the offset.
                if (imgAlipay.getTop() != 0) { // 支付宝
                    byH = (mLayoutPay.getHeight() - payCenterLayout.getBottom() - (KeyboardDialog.KEYBOARD_H))
                            + (int) mLayoutPayY + imgAlipay.getTop();
                } else { // 验证码
                    // Without a laid-out QR image, the offset is the space left in the phone panel
                    // once its first child and a 394-unit block are taken out, divided by two.
                    int padTop = (phoneLayout.getHeight() - phoneLayout.getChildAt(0).getHeight() - Utilities.getCurrentWidth(394)) / 2;
                    byH = (mLayoutPay.getHeight() - payCenterLayout.getBottom() - (KeyboardDialog.KEYBOARD_H))
                            + (int) mLayoutPayY + padTop;
                }
                mLayoutPay.setY(byH);
                // Puts the pay area back at its original Y when the keyboard closes.
                keyboardDialog.setOnDismissListener(new OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        mLayoutPay.setY(mLayoutPayY);
                    }
                });

                keyboardDialog.setOnKeyDownTextChange(new KeyboardDialog.OnKeyDownTextChange() {
                    @Override
                    public void onChange(String ch) {
                        etView.append(ch);
                    }

                    @Override
                    public void onOK() {
                        // OK submits only from the code fields. After a failure, case 3 makes the
                        // buy button non-clickable, so OK cannot re-submit.
                        if (etView == mPicCode || etView == mSmsCode) {
                            if (mButtonBuy.isClickable()) {
                                mButtonBuy.requestFocus();
                                mButtonBuy.performClick();
                            }
                        }
                    }

                    @Override
                    public boolean onDel() {
                        boolean hasDel = false;
                        if (etView.getText().length() > 0) {
                            etView.getEditableText().delete(etView.getText().length() - 1, etView.getText().length());
                            hasDel = true;
                        }
                        return hasDel;
                    }
                });
                break;
        }
    }


    /**
     * Shows the "get picture code" label only while the picture-code image has D-pad focus.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        switch (v.getId()) {
            case R.id.iv_picture_code:
                if (hasFocus) {
                    mTvGetPicCode.setVisibility(View.VISIBLE);
                } else {
                    mTvGetPicCode.setVisibility(View.GONE);
                }
                break;
        }
    }

    /**
     * Result of an SMS code request: 1 stores the token sent with the order, and 2 logs and toasts
     * the failure.
     */
    private CallBack.ISmsCallBack smsCallBack = new CallBack.ISmsCallBack() {
        @Override
        public void onResult(int resultCode, String resultDesc, String smsToken) {
            switch (resultCode) {
                case 1:
                    MonitorLogUpload.getSingleTon().addMonitorLog(MonitorLogUpload.TYPE_PAY + "^" + orderId + "^" + "订单类型:" + "云游戏" + ",验证码获取成功:" + ";");
                    CloudGameOrderDialog.this.smsToken = smsToken;
                    break;
                case 2:
                    MonitorLogUpload.getSingleTon().addMonitorLog(MonitorLogUpload.TYPE_PAY + "^" + orderId + "^" + "订单类型:" + "订单类型:" + "云游戏" + ",验证码获取失败:" + resultDesc + "," + smsToken + ";");
                    // In the failure branch, the third callback argument is what gets shown to the
                    // user.
                    Toast.makeText(mContext, smsToken, Toast.LENGTH_SHORT).show();
                    // Ends the countdown at once, so the SMS button is enabled again for a retry.
                    if (runnable != null) {
                        runnable.cancle();
                    }
                    break;
            }
        }
    };

    /**
     * Result of a picture-code request. On success the token and code are stored, and the code
     * value is handed to Glide as the image source.
     */
    private CallBack.IPicCallBack picCallBack = new CallBack.IPicCallBack() {
        @Override
        public void onResult(int resultCode, String resultDesc, String picToken, final String picCode) {
            switch (resultCode) {
                case 1:
                    MonitorLogUpload.getSingleTon().addMonitorLog(MonitorLogUpload.TYPE_PAY + "^" + orderId + "^" + "订单类型:" + "" + ",图片验证码获取成功:" + ";");
                    CloudGameOrderDialog.this.picCode = picCode;
                    CloudGameOrderDialog.this.picToken = picToken;
                    Glide.with(mContext).load(CloudGameOrderDialog.this.picCode).into(imgPictureCode);
                    // Moves focus to the input, so the user can type the code they see at once.
                    mPicCode.requestFocus();
                    break;
                case 2:
                    MonitorLogUpload.getSingleTon().addMonitorLog(MonitorLogUpload.TYPE_PAY + "^" + orderId + "^" + "订单类型:" + "" + ",图片验证码获取失败:" + resultDesc + "," + picToken + ";");
                    Toast.makeText(mContext, "【获取图片验证码失败】," + picToken, Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

    /**
     * One-second countdown on a button, driven by posting itself to mHandler. While limit > 0 the
     * button is disabled and shows the seconds left. At 0 it is enabled again with its original
     * label, and the dialog's runnable field is cleared.
     */
    class TimeRunnable implements Runnable {
        private Activity context;
        private int limit;
        private TextView tvTime;

        public TimeRunnable(Activity context, int limit, Button tvTime) {
            super();
            this.context = context;
            this.limit = limit;
            this.tvTime = tvTime;
        }


        @Override
        public void run() {
            // limit is lowered after each run, so a limit of 60 shows 60 down to 1 and the reset
            // runs on the 61st call, about 60 s after the start.
            if (limit > 0) {
                tvTime.setFocusable(false);
                tvTime.setClickable(false);
                context.runOnUiThread(new Runnable() {
                    public void run() {
                        tvTime.setText(mContext.getResources().getString(R.string.time_limit, limit));
                    }
                });
                mHandler.postDelayed(this, 1000);
            } else {
                tvTime.setFocusable(true);
                tvTime.setClickable(true);
                context.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        tvTime.setText("获取验证码");
                    }
                });
                // Removes any delayed post still pending. After cancle this stops the old
                // one-second chain, so only the reset runs.
                mHandler.removeCallbacks(this);
                runnable = null;
            }
            limit--;
        }

        /**
         * Setting limit to 0 and posting makes the next run take the reset branch immediately.
         */
        public void cancle() {
            limit = 0;
            mHandler.post(this);
        }
    }

    /**
     * Main-looper handler that receives all results: 1 success, 2 policy ready, 3 failure, 4
     * timeout. Poller threads and SDK callbacks send their messages here so every view change
     * happens on the UI thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (mContext == null) {
                return;
            }
            switch (msg.what) {
                case 1:
                    // Stops polling first, so no more result messages are produced.
                    cancleTask();
                    if (mDialogPayConfirm != null && mDialogPayConfirm.isShowing()) {
                        mDialogPayConfirm.dismiss();
                    }
                    // Both the order task and the poller can report success. Checking for a status
                    // dialog that is already showing keeps the broadcast and the success dialog
                    // from happening twice.
                    if (mDialogPayStatus == null || !mDialogPayStatus.isShowing()) {
                        LogPrint.d("------>ACTION_PAY_RESULT");
                        Intent payintent = new Intent(SAASPlayAty.ACTION_PAY_RESULT);
                        // The broadcast reports payresult "0" together with the order id to
                        // receivers of ACTION_PAY_RESULT.
                        payintent.putExtra("payresult", "0");
                        payintent.putExtra("pay_order_id", orderId);
                        mContext.sendBroadcast(payintent);

                        mDialogPayStatus = new OrderDialog(mContext, true, mContext.getResources().getString(R.string.pay_success), new OrderDialog.onClickListener() {
                            @Override
                            public void onConfirm() {
                                dismiss();
                            }

                            @Override
                            public void onCancel() {
                                dismiss();
                            }

                        });
                        mDialogPayStatus.show();
                    }
                    break;


                case 2:
                    // 订单数据未返回时，1 秒后重试
                    if (mOrderDate == null) {
                        mHandler.sendEmptyMessageDelayed(2, 1000);
                        return;
                    }

                    if (!TextUtils.isEmpty(mOrderDate.payType)) {
                        String payType = mOrderDate.payType;
                        // Only payType "2" or "3" keep the phone panel visible, and only then does
                        // the policy change its layout.
                        boolean isYun = false;
                        if (payType.equals("2") || payType.equals("3")) {
                            isYun = true;
                        }
                        // Policy "1": no code is needed, so only the user's number and the buy
                        // button are shown, and the button takes focus.
                        if (isYun && "1".equals(policy)) {
                            if (phoneLayout != null) {
                                phoneLayout.setVisibility(View.VISIBLE);
                                mTextViewTel.setVisibility(View.VISIBLE);
                                friendTel.setVisibility(View.GONE);
                                mSmsLayout.setVisibility(View.GONE);
                                mPicLayout.setVisibility(View.GONE);
                                mParamsButtonBuy.topMargin = Utilities.getCurrentWidth(0);
                                mButtonBuy.setFocusable(true);
                                mButtonBuy.requestFocus();
                            }
                        } else if (isYun && "2".equals(policy)) {
                            if (phoneLayout != null) {
                                phoneLayout.setVisibility(View.VISIBLE);
                                mTextViewTel.setVisibility(View.VISIBLE);
                                friendTel.setVisibility(View.GONE);
                                mSmsLayout.setVisibility(View.GONE);
                                mPicLayout.setVisibility(View.VISIBLE);
                                imgPictureCode.setVisibility(View.VISIBLE);
                                mTvGetPicCode.setVisibility(View.GONE);
                                mButtonBuy.setFocusable(true);
                                mBtnSms.setVisibility(View.GONE);
                                mPicCode.requestFocus();

                                sdkSeq = Utilities.generateSDKSeq();
                                feeRequestSeq = Utilities.generateFeeRequestSeq();
                                mPicCode.setFilters(new InputFilter[]{new InputFilter.LengthFilter(4)});
                                CloudGameOrderTask.queryPicCode(mContext, "4", sdkSeq, feeRequestSeq, picCallBack);
                            }
                        } else if (isYun && "6".equals(policy)) {

                            if (phoneLayout != null) {
                                phoneLayout.setVisibility(View.VISIBLE);
                                mTextViewTel.setVisibility(View.VISIBLE);
                                friendTel.setVisibility(View.GONE);
                                mSmsLayout.setVisibility(View.VISIBLE);
                                mBtnSms.setFocusable(true);
                                mPicLayout.setVisibility(View.GONE);
                                mBtnSms.requestFocus();
                                mSmsCode.setFilters(new InputFilter[]{new InputFilter.LengthFilter(4)});
                                mButtonBuy.setFocusable(true);
                            }
                        } else if (isYun && "8".equals(policy)) {
                            if (phoneLayout != null) {
                                phoneLayout.setVisibility(View.VISIBLE);
                                mTextViewTel.setVisibility(View.VISIBLE);
                                friendTel.setVisibility(View.GONE);
                                mSmsLayout.setVisibility(View.VISIBLE);
                                mPicLayout.setVisibility(View.GONE);
                                mBtnSms.requestFocus();
                                mSmsCode.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
                                mButtonBuy.setFocusable(true);
                            }
                        } else if (isYun && "32".equals(policy)) {
                            if (phoneLayout != null) {
                                phoneLayout.setVisibility(View.VISIBLE);
                                mTextViewTel.setVisibility(View.GONE);
                                friendTel.setVisibility(View.VISIBLE);
                                mPicLayout.setVisibility(View.GONE);
                                mSmsLayout.setVisibility(View.VISIBLE);
                                friendTel.setHint(NetManager.getTelIsNotNull());
                                friendTel.requestFocus();
                                mButtonBuy.setFocusable(true);
                            }
                        } else {
                            MonitorLogUpload.getSingleTon().addMonitorLog(MonitorLogUpload.TYPE_PAY + "^订单类型：云游戏购买无法计费;");
                        }
                    }
                    break;


                case 3:
                    // Failure stops polling. Its Bundle holds errorCode, and may hold errorDec,
                    // errorShowDesc and orderId, depending on whether payFaild or the poller sent
                    // it.
                    cancleTask();
                    Bundle data = (Bundle) msg.obj;
                    String errorCode = data.getString("errorCode");
                    String errorDec = data.getString("errorDec");
                    String errorShowDesc = data.getString("errorShowDesc");
                    String message;
                    // Uses the looked-up display text when there is one and a fixed failure text
                    // otherwise, followed by the code in brackets. For example, code "E1" with no
                    // table entry gives the fixed text followed by 【E1】.
                    if (StringUtils.isEmpty(errorShowDesc)) {
                        message = "订购失败，【" + errorCode + "】";
                    } else {
                        message = errorShowDesc + "【" + errorCode + "】";
                    }
                    MonitorLogUpload.getSingleTon().addMonitorLog(MonitorLogUpload.TYPE_PAY + "^" + data.get("orderId") + "^" + message);
                    // The failure dialog cannot be cancelled. Both of its buttons report result
                    // 1001 with the order id to the activity and then close this dialog.
                    mDialogPayConfirm = new OrderDialog(mContext, message, new OrderDialog.onClickListener() {
                        @Override
                        public void onConfirm() {
                            Intent intent = new Intent();
                            intent.putExtra("pay_order_id", orderId);
                            intent.putExtra("pay_result", 1001);
                            mActivity.sendResult(intent);
                            dismiss();
                        }

                        @Override
                        public void onCancel() {
                            Intent intent = new Intent();
                            intent.putExtra("pay_order_id", orderId);
                            intent.putExtra("pay_result", 1001);
                            mActivity.sendResult(intent);
                            dismiss();
                        }

                    });
                    mDialogPayConfirm.setCancelable(false);
                    mDialogPayConfirm.show();
                    // The message is also left on the panel, and the buy, SMS and code inputs are
                    // disabled, so this order cannot be retried from this dialog.
                    tvPhoneTip.setVisibility(View.VISIBLE);
                    tvPhoneTip.setText(message);
                    mButtonBuy.setFocusable(false);
                    mButtonBuy.setClickable(false);
                    mBtnSms.setFocusable(false);
                    mBtnSms.setClickable(false);
                    mSmsCode.setClickable(false);
                    mPicCode.setClickable(false);
                    break;
                case 4:
                    // Timeout reports result 1003 to the activity, then dismisses. cancleTask
                    // works again here, but it changes nothing once the first call has set service
                    // to null.
                    Toast.makeText(mContext, "支付请求超时!", Toast.LENGTH_SHORT).show();
                    Intent intent1 = new Intent();
                    intent1.putExtra("pay_order_id", orderId);
                    intent1.putExtra("pay_result", 1003);
                    mActivity.sendResult(intent1);
                    dismiss();
                    cancleTask();
                    break;
            }
        }
    };
    /**
     * The countdown that is currently running, or null. smsCallBack and dismiss use it to cancel
     * the countdown.
     */
    private TimeRunnable runnable = null;

    /**
     * Callbacks from policy queries and order tasks. Each one only records state and sends a
     * message to mHandler, so the UI work happens on the main thread.
     */
    private OnQueryPolicyListener policyListener = new OnQueryPolicyListener() {

        @Override
        public void finish(String policy) {
            // Stores the final policy, sends message 2 to lay out the panel, and reports the bill
            // info with this policy.
            CloudGameOrderDialog.this.policy = policy;
            LogPrint.d("-------->BuyFragment:finish:" + policy + ":" + CloudGameOrderDialog.this.policy);

            Message msg = new Message();
            msg.what = 2;
            mHandler.sendMessage(msg);

            addPropBillorderInfo();
        }

        @Override
        public void paySuccess() {
            Message msg = new Message();
            msg.what = 1;
            mHandler.sendMessage(msg);
        }

        @Override
        public void payFaild(String orderId, String error, String dec) {
            // Null code and description become "", so the equals lookup below and the Bundle do
            // not hold null.
            if (error == null) {
                error = "";
            }

            Bundle bundle = new Bundle();
            bundle.putString("errorCode", error);

            if (dec == null) {
                dec = "";
            }
            // With a table loaded, the first entry whose code matches replaces the description
            // with its display text. With no table or no match, errorShowDesc is left unset.
            if (errorCodes != null) {
                for (ErrorCodeInfo errorCodeInfo : errorCodes) {
                    if (error.equals(errorCodeInfo.getErrorCodeStr())) {
                        dec = errorCodeInfo.getShowDesc();
                        bundle.putString("errorShowDesc", dec);
                        break;
                    }
                }
            }
            bundle.putString("errorDec", dec);
            Message message = new Message();
            message.what = 3;
            message.obj = bundle;
            mHandler.sendMessage(message);
        }

        @Override
        public boolean getPaySuccess() {
            return paySuccess;
        }
    };

    /**
     * Contract between the order tasks and this dialog: the policy is delivered, then either
     * success or failure with a code.
     */
    public static interface OnQueryPolicyListener {

        void finish(String livePolicy);

        void paySuccess();

        void payFaild(String orderId, String error, String dec);

        boolean getPaySuccess();
    }

    /**
     * Reads the cached error-code table from shared preferences on a background thread. If it has
     * not finished before a failure arrives, errorCodes is still null and the fixed failure text
     * is used.
     */
    private void getErrorCodesDec() {
        new AsyncWeakTask<Object, Object, Object>() {

            @Override
            protected void onPreExecute(Object[] objects) {
                super.onPreExecute(objects);
            }

            @Override
            protected Object doInBackgroundImpl(Object... params) throws Exception {
                ErrorCodeResponse.ResultData resultData = SharedPreferencesUtils.getErrorCodeDataResult(NetManager.getAPP_CONTEXT(), "errorCodeData");
                if (resultData != null) {
                    errorCodes = resultData.getErrorCodes();
                }
                return null;
            }

            @Override
            protected void onPostExecute(Object[] objects, Object o) {
            }


        }.execute("");

    }

    /**
     * Gets the verification policy from the payment SDK. If the SDK is not initialized yet, it is
     * initialized first and the query follows. The elapsed time is logged, and
     * policyListener.finish is called with the result.
     */
    private void queryPolicy(HashMap<String, String> data) {
        final long startTime = System.currentTimeMillis();
        if (NetManager.isMiguSdkInitialize) {
            CloudGameOrderTask.policyFromDataBean(mContext, data, mPayTag, new CallBack.IPolicyCallback() {
                @Override
                public void onResult(int resultCode, String resultDesc, String policy, boolean isRedListOpen) {
                    if (resultCode == 1) {
                        LogPrint.d("获取策略成功！\n策略：" + policy
                                + "\n红名单功能：" + isRedListOpen);
                        CloudGameOrderDialog.this.policy = policy;
                        // In the initialized path, a successful but unsupported policy is forced
                        // to "32". For example, "16" becomes "32". The supported values are "1",
                        // "2", "6", "8" and "32".
                        if (!("1".equals(CloudGameOrderDialog.this.policy) || "6".equals(CloudGameOrderDialog.this.policy) || "8".equals(CloudGameOrderDialog.this.policy) || "32".equals(CloudGameOrderDialog.this.policy) || "2".equals(CloudGameOrderDialog.this.policy))) {
                            CloudGameOrderDialog.this.policy = "32";
                        }
                    } else {
                        // On failure the policy is set to whatever value the callback passed, so
                        // mHandler case 2 logs it as not chargeable.
                        CloudGameOrderDialog.this.policy = "-2";
                        CloudGameOrderDialog.this.policy = policy;
                        LogPrint.d("获取策略失败！\n状态码：" + resultDesc
                                + "\n错误信息:" + policy);
                    }
                    MonitorLogUpload.getSingleTon().addMonitorLog(MonitorLogUpload.TYPE_PAY + "^" + data.get("orderId") + "^策略1获取时间:" + (System.currentTimeMillis() - startTime) + ",策略:" + policy + ",statusCode:" + resultDesc + ";");
                    policyListener.finish(CloudGameOrderDialog.this.policy);
                }
            });
        } else {
            MiguSdk.initializeApp(mActivity, new CallBack.IInitCallBack() {
                @Override
                public void onResult(int responseCode, String responseMessage) {
                    if (responseCode == 1) {
                        LogPrint.e("---initializeApp success-----" + responseCode);
                        // The flag is set before querying, so later dialogs take the direct path.
                        // In this path a successful policy is stored as received, without the "32"
                        // fallback.
                        NetManager.isMiguSdkInitialize = true;
                        CloudGameOrderTask.policyFromDataBean(mContext, data, mPayTag, new CallBack.IPolicyCallback() {
                            @Override
                            public void onResult(int resultCode, String resultDesc, String policy, boolean isRedListOpen) {
                                if (resultCode == 1) {
                                    CloudGameOrderDialog.this.policy = policy;
                                    LogPrint.d("获取策略成功！\n策略：" + policy
                                            + "\n红名单功能：" + isRedListOpen);
                                } else {
                                    CloudGameOrderDialog.this.policy = "-2";
                                    CloudGameOrderDialog.this.policy = policy;
                                    LogPrint.d("获取策略失败！\n状态码：" + resultDesc
                                            + "\n错误信息:" + policy);
                                }
                                MonitorLogUpload.getSingleTon().addMonitorLog(MonitorLogUpload.TYPE_PAY + "^" + data.get("orderId") + "^策略2获取时间:" + (System.currentTimeMillis() - startTime) + ",策略:" + CloudGameOrderDialog.this.policy + ",statusCode:" + resultDesc + ";");
                                policyListener.finish(CloudGameOrderDialog.this.policy);
                            }
                        });
                    } else {
                        // If initialization fails, finish is not called, so message 2 is not sent
                        // and the panel keeps its initial layout with the buy button not
                        // focusable.
                        NetManager.isMiguSdkInitialize = false;
                        LogPrint.e("---initializeApp failed-----" + responseCode + ":" + responseMessage);
                    }
                }
            });
        }
    }

    /**
     * Shuts down everything the dialog started: the countdown, the poller and the confirmation
     * dialog. It can run more than once, and cancleTask then changes nothing.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        if (runnable != null) {
            runnable.cancle();
        }
        cancleTask();
        WorkStation.get().dispatch(new EventUploadTask(EventUploadTask.EVENT_TYPE_VISIT, "", "", "", "", "", ""));
        if (mDialogPayConfirm != null && mDialogPayConfirm.isShowing()) {
            mDialogPayConfirm.dismiss();
        }
        LogPrint.d("-------->BuyFragment:onDestroyView");
    }

    /**
     * Synchronized because the poller thread (on timeout) and the main thread can both call it.
     * Setting service to null makes later calls change nothing and tells onKeyDown that no order
     * is pending.
     */
    private synchronized void cancleTask() {
        if (service != null) {
            service.shutdownNow();//关闭线程池
            service = null;
        }
    }

    /**
     * Back closes any confirmation or status dialog. While polling is still active it also reports
     * result 1002 and dismisses. The key is consumed in every case, so once a result has stopped
     * polling, back does not close this dialog by itself.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:

                if (mDialogPayConfirm != null && mDialogPayConfirm.isShowing()) {
                    mDialogPayConfirm.dismiss();
                }
                if (mDialogPayStatus != null && mDialogPayStatus.isShowing()) {
                    mDialogPayStatus.dismiss();
                }
                if (service != null) {
                    Intent intent = new Intent();
                    intent.putExtra("pay_order_id", orderId);
                    intent.putExtra("pay_result", 1002);
                    mActivity.sendResult(intent);
                    cancleTask();
                    dismiss();
                }
                return true;
        }
        return false;
    }

    @Override
    public void show() {
        // The window attributes are set after super.show, so this dialog's window is sized to its
        // content.
        super.show();

        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(layoutParams);
    }

    /**
     * Start time of the order request, set on getData's background thread and read in
     * onPostExecute.
     */
    long startTime;

    /**
     * One poll run, scheduled on the executor rather than a Timer. It spends one unit of
     * countTimes and either queries the result or, when the budget is used up, reports the
     * timeout.
     */
    public class OrderStautsRunnable extends TimerTask {

        @Override
        public void run() {
            countTimes--;
            if (countTimes > 0) {
                try {
                    String error = NetManager.payResult(orderId);
                    // An empty result means the result is not known yet, so this run ends and the
                    // next run polls again.
                    if (TextUtils.isEmpty(error)) {
                        return;
                    }
                    // "200000" becomes success and "201298" and "201299" keep polling. Any other
                    // non-empty code is sent as a failure with that code and the order id.
                    if ("200000".equals(error)) {

                        Message msg = new Message();
                        msg.what = 1;
                        mHandler.sendMessage(msg);
                    } else if ("201298".equals(error)) {
                        // 不处理，继续轮询
                    } else if ("201299".equals(error)) {
                        // 不处理，继续轮询
                    } else {
                        Bundle bundle = new Bundle();
                        bundle.putString("errorCode", error);
                        bundle.putString("orderId", orderId);
                        Message msg = new Message();
                        msg.what = 3;
                        msg.obj = bundle;
                        mHandler.sendMessage(msg);
                    }
                } catch (CodeException e) {
                    e.printStackTrace();
                }
            } else {
                Message msg = new Message();
                msg.what = 4;
                mHandler.sendMessage(msg);
                // Shuts the executor down from this thread, so no further runs are scheduled after
                // the timeout message.
                cancleTask();
            }
        }
    }

    /**
     * Reports the order's bill info with the policy in effect when finish was called, on a
     * background thread, and ignores the result.
     */
    private void addPropBillorderInfo() {
        new AsyncWeakTask<Object, Object, Object>() {
            @Override
            protected void onPreExecute(Object[] objects) {
                super.onPreExecute(objects);
            }

            @Override
            protected Object doInBackgroundImpl(Object... params) throws Exception {
                Map<String, String> datas = mHashMap;
                String contentCode = datas.get("contentCode"); // 必填
                String orderId = datas.get("orderId"); // 必填
                String chargeId = datas.get("itemCode"); // 必填
                String price = datas.get("itemPrice"); // 必填
                // Unlike the other keys, serviceId is not checked, and is passed on even if it is
                // missing.
                String serviceId = datas.get("serviceId"); // 必填

                NetManager.addPropBillorderInfo(orderId, contentCode, serviceId, chargeId, price, policy);
                return null;
            }

            @Override
            protected void onPostExecute(Object[] objects, Object o) {
            }


        }.execute("");
    }


    /**
     * On a D-pad key down at a button, if FocusFinder finds no focusable view in that direction,
     * the button shakes and the key is consumed. Otherwise false is returned, so the normal focus
     * move happens.
     */
    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        switch (v.getId()) {
            case R.id.btn_refresh:
            case R.id.btn_get_smscode:
            case R.id.btn_go_pay:
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {
                        View nextView = FocusFinder.getInstance().findNextFocus((ViewGroup) v.getRootView(), v, View.FOCUS_LEFT);
                        if (nextView == null) {
                            ViewUtils.shakeWidget(v);
                            return true;
                        }
                    } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {
                        View nextView = FocusFinder.getInstance().findNextFocus((ViewGroup) v.getRootView(), v, View.FOCUS_RIGHT);
                        if (nextView == null) {
                            ViewUtils.shakeWidget(v);
                            return true;
                        }
                    } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP) {

                        View nextView = FocusFinder.getInstance().findNextFocus((ViewGroup) v.getRootView(), v, View.FOCUS_UP);
                        if (nextView == null) {
                            ViewUtils.shakeWidget(v);
                            return true;
                        }
                    } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
                        View nextView = FocusFinder.getInstance().findNextFocus((ViewGroup) v.getRootView(), v, View.FOCUS_DOWN);
                        if (nextView == null) {
                            ViewUtils.shakeWidget(v);
                            return true;
                        }
                    }
                }
                break;
        }
        return false;
    }
}

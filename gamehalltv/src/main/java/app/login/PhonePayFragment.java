/*
 * Drives the phone-bill payment screen. onInit reads the goods name, PhonePayBean, SunEnum and
 * one-key flag that newInstance put in the arguments, then binds the views. For SunEnum TWELVE it
 * shows a loading indicator, prepares InitTask and starts PolicyLoader on a new thread. InitTask
 * either initializes the SDK or marks the user logged in, then shows the SMS form or queries the
 * pay policy through MiguSdk. On the SMS path querySmsCode must run before pay, because pay reuses
 * the sdkSeq and feeRequestSeq that querySmsCode generates. The get-code button counts down with a
 * Timer and PayHandler messages. The static helpers take the fragment as an argument and change
 * its package-private fields directly.
 */
package app.login;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cmcc.migupaysdk.phonepay.bean.PhonePayBean;
import com.cmcc.migupaysdk.phonepay.common.SunEnum;
import com.cmcc.migusso.sdk.homesdk.view.HomeEditText;
import com.cmcc.migusso.ssoutil.EncUtil;
import com.cmcc.util.CommonUtils;
import com.cmcc.util.LogUtil;
import com.cmcc.util.ResourceUtil;
import com.zendarel.sdk.api.CallBack;
import com.zendarel.sdk.api.CommonInfo;
import com.zendarel.sdk.api.MiguSdk;
import com.zendarel.sdk.api.VerifyInfo;

import java.lang.ref.WeakReference;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.Timer;

import org.json.JSONObject;

public class PhonePayFragment extends HomeBaseFragment {
    static final String TAG = PhonePayFragment.class.getSimpleName();
    /**
     * Divisor for the price string, so that "1999" becomes 19.99 before formatting.
     */
    private static final Double HUNDRED = 100.00;
    Context context;
    /**
     * Started by startCountdown. It is null when no countdown runs, and resetCodeButton and
     * onDestroy check for that before cancelling.
     */
    Timer countdownTimer;
    private TextView priceView;
    private TextView goodsView;
    private String goodsName;
    LinearLayout rootLayout;
    LinearLayout smsPolicyLayout;
    LinearLayout oneKeyPolicyLayout;
    private Button smsConfirmButton;
    Button oneKeyConfirmButton;
    Button getCodeButton;
    HomeEditText phoneEdit;
    HomeEditText codeEdit;
    PhonePayBean payBean;
    private SunEnum sunEnum;
    private String priceText;
    private DecimalFormat feeFormatter;
    boolean oneKeyPay;
    /**
     * Set by InitTask when the app is in the foreground, or by markLoggedIn. InitTask only moves
     * on to the phone form or the policy query when this is true.
     */
    boolean loggedIn;
    /**
     * Set by markSdkReady and passed as the second argument of MiguSdk.querySmsCode.
     */
    boolean sdkReady = false;
    /**
     * False when CommonInfo supplies a phone number, true when that number is empty or null.
     */
    boolean telEditable = true;
    /**
     * Taken from CommonInfo in onInit and used for both the SMS code request and the payment. A
     * null value sends InitTask to the phone input form.
     */
    String telNumber;
    InitTask policyTask;
    /**
     * Regenerated on every querySmsCode call and later copied into VerifyInfo by pay, so a payment
     * carries the ids of the most recent code request.
     */
    String sdkSeq;
    /**
     * Seconds shown on the get-code button. resetCodeButton puts it back to 60, and each tick
     * lowers it by one.
     */
    int countdownSeconds = 60;
    String feeRequestSeq;
    String smsCode;
    /**
     * Compared with "1" in pay: only values other than "1" attach SMS verification data.
     */
    String payType;
    String smsToken;

    /**
     * Packs every input into the arguments under the keys that onInit reads back. It also sets a
     * lazyLoad flag that onInit does not read itself.
     */
    public static PhonePayFragment newInstance(String goodsName,
                                               PhonePayBean payInfo, SunEnum sunEnum, boolean oneKeyPay) {
        PhonePayFragment fragment = new PhonePayFragment();
        Bundle args = new Bundle();
        args.putString("GoodsName", goodsName);
        args.putSerializable("phonePayBean", payInfo);
        args.putSerializable("sunEnum", sunEnum);
        args.putBoolean("oneKeyPay", oneKeyPay);
        args.putBoolean("lazyLoad", true);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Uses the fragment's own on-screen keyboard when HomeConfig enables it and one exists.
     * Otherwise it asks the system input method to show itself forcibly for the field.
     */
    static void showKeyboard(PhonePayFragment fragment, HomeEditText editText) {
        if (HomeConfig.getInstance().keyboardEnabled && fragment.keyboard != null) {
            fragment.keyboard.showKeyboard(editText);
        } else {
            InputMethodManager imm = (InputMethodManager) editText
                    .getContext().getSystemService(
                            Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(editText, InputMethodManager.SHOW_FORCED);
        }
    }

    /**
     * Packs the outcome together with order data from AppConfig into JSON, with bankCode fixed to
     * "HF", and shows it in a ResultToastFragment. Any fragment already tagged "payResultTag" is
     * removed in the same transaction, so only one result dialog is up at a time. Exceptions from
     * the JSON or the fragment manager are only logged.
     */
    static void showPayResult(PhonePayFragment fragment, String returnCode, String statusCode,
                              String returnMsg, int resultType, String title) {
        JSONObject jo = new JSONObject();
        try {
            jo.put("bankCode", "HF");
            jo.put("originId", AppConfig.getInstance().originId);
            jo.put("totalPrice", AppConfig.getInstance().totalPrice);
            jo.put("statusCode", statusCode);
            jo.put("returnCode", returnCode);
            jo.put("returnMsg", returnMsg);
            jo.put("transactionCode", AppConfig.getInstance().transactionCode);
            FragmentTransaction ft = fragment.getFragmentManager().beginTransaction();
            Fragment prev = fragment.getFragmentManager().findFragmentByTag("payResultTag");
            if (prev != null) {
                ft.remove(prev);
            }
            ResultToastFragment.newInstance(title, resultType, jo.toString()).show(ft, "payResultTag");
        } catch (Exception e) {
            LogUtil.error(TAG, e.getLocalizedMessage(), e);
        }
    }

    /**
     * Formats a numeric string to two decimals with HALF_UP, so "7" gives "7.00". A string that
     * fails to parse comes back unchanged.
     */
    private String formatFee(String fee) {
        String result = fee;
        try {
            feeFormatter = new DecimalFormat("#0.00");
            feeFormatter.setRoundingMode(RoundingMode.HALF_UP);
            double d = Double.parseDouble(fee);
            result = feeFormatter.format(d);
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * Stops any running countdown and restores the button: the counter goes back to 60, the text
     * size to 28sp, the label to its original text, and the button is enabled. Nulling the timer
     * lets startCountdown create a fresh one. Called from onPause and for message 0x0012.
     */
    private void resetCodeButton() {
        if (countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer = null;
        }
        countdownSeconds = 60;
        float f = ResourceUtil.getDimen(context, "tv_dimen_28sp");
        getCodeButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, f);
        getCodeButton.setText(" 获取验证码");
        getCodeButton.setEnabled(true);
    }

    /**
     * Marks the SDK as ready for later querySmsCode calls; always returns true.
     */
    static boolean markSdkReady(PhonePayFragment fragment) {
        fragment.sdkReady = true;
        return true;
    }

    /**
     * Without a network only a toast is shown. Otherwise both sequence ids are regenerated, the
     * button is disabled to block repeat requests, and SmsCodeCallback receives the result. If the
     * SDK call throws synchronously, the button is enabled again.
     */
    static void querySmsCode(PhonePayFragment fragment) {
        if (!CommonUtils.hasNetwork(fragment.context)) {
            fragment.showFailToast("连接失败，请检查您的网络设置");
        } else {
            fragment.sdkSeq = RandomStringUtil.generate(Integer.valueOf(30));
            fragment.feeRequestSeq = RandomStringUtil.generate(Integer.valueOf(30));
            fragment.getCodeButton.setEnabled(false);
            try {
                MiguSdk.querySmsCode(fragment.context, fragment.sdkReady, fragment.telNumber,
                        fragment.sdkSeq, fragment.feeRequestSeq, new SmsCodeCallback(fragment));
            } catch (Exception e) {
                fragment.getCodeButton.setEnabled(true);
                LogUtil.error(e.getLocalizedMessage(), e);
            }
        }
    }

    /**
     * Shows the loading indicator and then calls MiguSdk.pay with payCallback. Any verification
     * data sent is the sequence ids from the most recent querySmsCode plus the smsToken and
     * smsCode fields, with the picture token and picture code set to null. An exception dismisses
     * the loading indicator and is logged.
     */
    static void pay(PhonePayFragment fragment) {
        VerifyInfo info = null;
        try {
            if (!CommonUtils.hasNetwork(fragment.context)) {
                fragment.showFailToast("连接失败，请检查您的网络设置");
            } else {
                fragment.showLoading("支付中");
                String cpparam = fragment.payBean.getCpparam();
                String reservedParam = fragment.payBean.getReservedParam();
                // 支付方式不是 "1" 时附带短信验证信息
                if (!"1".equals(fragment.payType)) {
                    info = new VerifyInfo();
                    info.setSdkSeq(fragment.sdkSeq);
                    info.setFeeRequestSeq(fragment.feeRequestSeq);
                    info.setPicToken(null);
                    info.setSmsToken(fragment.smsToken);
                    info.setSmsCode(fragment.smsCode);
                    info.setPicCode(null);
                }
                MiguSdk.pay(fragment.context, false, fragment.telNumber, fragment.payType, info,
                        cpparam, reservedParam, fragment.payCallback);
            }
        } catch (Exception e) {
            fragment.dismissLoading();
            LogUtil.error(TAG, e.getLocalizedMessage(), e);
        }
    }

    /**
     * Clears the inherited busy flag; always returns false.
     */
    static boolean releaseBusy(PhonePayFragment fragment) {
        fragment.busy = false;
        return false;
    }

    /**
     * Sets loggedIn, which InitTask checks before moving on; always returns true.
     */
    static boolean markLoggedIn(PhonePayFragment fragment) {
        fragment.loggedIn = true;
        return true;
    }

    /**
     * Clears the inherited busy flag; always returns false.
     */
    static boolean clearBusy(PhonePayFragment fragment) {
        fragment.busy = false;
        return false;
    }

    /**
     * Counterpart of showPhoneInput. It shows the root layout with the one-key policy section,
     * hides the SMS section and focuses the one-key confirm button.
     */
    static void showOneKeyPay(PhonePayFragment fragment) {
        fragment.rootLayout.setVisibility(View.VISIBLE);
        fragment.oneKeyPolicyLayout.setVisibility(View.VISIBLE);
        fragment.smsPolicyLayout.setVisibility(View.GONE);
        fragment.oneKeyConfirmButton.requestFocus();
    }

    /**
     * Clears the inherited busy flag; always returns false.
     */
    static boolean resetBusy(PhonePayFragment fragment) {
        fragment.busy = false;
        return false;
    }

    /**
     * Runs CountdownTask on a daemon Timer, first at once and then every 1000 ms. Being a daemon,
     * the timer thread does not keep the process alive.
     */
    static void startCountdown(PhonePayFragment fragment) {
        fragment.countdownTimer = new Timer(true);
        fragment.countdownTimer.schedule(new CountdownTask(fragment), 0L, 1000L);
    }

    /**
     * One countdown step. It decrements first, so starting from 60 the first tick shows
     * "59秒后重新获取". It also switches the label to 21sp and keeps the button disabled.
     */
    static void tickCountdown(PhonePayFragment fragment) {
        fragment.countdownSeconds--;
        float f = ResourceUtil.getDimen(fragment.context, "tv_dimen_21sp");
        fragment.getCodeButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, f);
        fragment.getCodeButton.setText(String.format("%d秒后重新获取", fragment.countdownSeconds));
        fragment.getCodeButton.setEnabled(false);
    }

    static final class InitTask extends WeakHandler {
        public InitTask(PhonePayFragment fragment) {
            super(fragment);
        }

        @Override
        public final void onMessage(Object host, Message what) {
            PhonePayFragment hostRef = (PhonePayFragment) host;
            if (!ForegroundState.getInstance().isForeground) {
                MiguSdk.initializeApp((Activity) hostRef.context, new InitCallback(hostRef));
            } else {
                hostRef.loggedIn = true;
            }
            if (hostRef.loggedIn) {
                if (hostRef.telNumber == null) {
                    hostRef.dismissLoading();
                    hostRef.showPhoneInput();
                } else {
                    hostRef.queryPolicy(hostRef.context, new PolicyCallback(hostRef));
                }
            }
        }
    }

    /**
     * The network check uses the fragment's context, while the query itself uses ctx. Every
     * failure path (no network, no bean, an exception) dismisses the loading indicator; on the
     * success path it stays up.
     */
    final void queryPolicy(Context ctx, CallBack.IPolicyCallback callback) {
        try {
            // 校验网络连接
            if (!CommonUtils.hasNetwork(context)) {
                dismissLoading();
                showFailToast("连接失败，请检查您的网络设置");
            } else {
                if (payBean !=null) {
                    MiguSdk.queryPolicy(ctx,payBean.getCommonInfo(),payBean.getPayInfo(),callback);
                } else {
                    dismissLoading();
                }
            }
        } catch (Exception e) {
            dismissLoading();
            LogUtil.error(TAG, e.getLocalizedMessage(), e);
        }
    }

    @Override
    public final void onPause() {
        resetCodeButton();
        super.onPause();
    }

    /**
     * Switches to the SMS form. With a known number the field is filled with the configured number
     * if EncUtil accepts it, or with the bean's own tel otherwise. The field is then dimmed to
     * white at 0x66 alpha, disabled and made unfocusable, and focus moves to the get-code button.
     * With no number the field stays editable.
     */
    final void showPhoneInput() {
        if (!TextUtils.isEmpty(telNumber)) {
            if (EncUtil.isRightPhoneNum(telNumber)) {
                phoneEdit.setText(telNumber);
            } else {
                phoneEdit.setText(payBean.getTel());
            }
            phoneEdit.setTextColor(0x66FFFFFF);
            phoneEdit.setEnabled(false);
            if (phoneEdit.getParent() instanceof LinearLayout) {
                ((LinearLayout) phoneEdit.getParent()).setBackgroundResource(0);
            }
            phoneEdit.setFocusable(false);
            getCodeButton.requestFocus();
        }
        rootLayout.setVisibility(View.VISIBLE);
        oneKeyPolicyLayout.setVisibility(View.GONE);
        smsPolicyLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Created in onInit; it applies countdown tick and reset messages.
     */
    PayHandler handler = null;
    /**
     * Built with this fragment when the fragment is constructed, and passed to every MiguSdk.pay
     * call made by pay.
     */
    CallBack.IPayCallback payCallback = new PayCallbackAdapter(this);

    @Override
    public final void onInit(Bundle savedInstanceState) {
        super.onInit(savedInstanceState);
        context = getActivity();
        inflateView(ResourceUtil.getLayoutId(context, "home_pay_fragment_phone_pay"));
        // These keys match the ones written by newInstance.
        payBean = (PhonePayBean) getArguments().getSerializable("phonePayBean");
        sunEnum = (SunEnum) getArguments().getSerializable("sunEnum");
        boolean oneKey = getArguments().getBoolean("oneKeyPay");
        oneKeyPay = oneKey;
        goodsName = getArguments().getString("GoodsName");
        priceView = (TextView) findView(ResourceUtil.getId(context, "home_pay_tv_price"));
        goodsView = (TextView) findView(ResourceUtil.getId(context, "home_pay_tv_goods_info"));
        rootLayout = (LinearLayout) findView(ResourceUtil.getId(context, "root_linearlayout"));
        smsPolicyLayout = (LinearLayout) findView(ResourceUtil.getId(context, "ll_sms_policy"));
        oneKeyPolicyLayout = (LinearLayout) findView(ResourceUtil.getId(context, "ll_onekey_pay_policy"));
        smsConfirmButton = (Button) findView(ResourceUtil.getId(context, "btn_sms_pay_confirm"));
        oneKeyConfirmButton = (Button) findView(ResourceUtil.getId(context, "btn_onekey_pay_confirm"));
        getCodeButton = (Button) findView(ResourceUtil.getId(context, "btn_get_validate"));
        phoneEdit = (HomeEditText) findView(ResourceUtil.getId(context, "et_phone_num"));
        codeEdit = (HomeEditText) findView(ResourceUtil.getId(context, "edt_validate_code"));
        // Every focusable control reports focus changes to this fragment.
        phoneEdit.setOnFocusChangeListener(this);
        codeEdit.setOnFocusChangeListener(this);
        getCodeButton.setOnFocusChangeListener(this);
        oneKeyConfirmButton.setOnFocusChangeListener(this);
        smsConfirmButton.setOnFocusChangeListener(this);
        // With the custom keyboard, tapping a field opens it through EditTextClickListener and the
        // system soft keyboard is suppressed for that field.
        if (HomeConfig.getInstance().keyboardEnabled && keyboard != null) {
            phoneEdit.setOnClickListener(new EditTextClickListener(keyboard));
            if (HomeConfig.getInstance().keyboardEnabled
                    && keyboard != null) {
                disableSoftKeyboard(phoneEdit);
            } else {
                InputMethodManager imm = (InputMethodManager) phoneEdit
                        .getContext().getSystemService(
                                Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(phoneEdit, InputMethodManager.SHOW_FORCED);
            }
            codeEdit.setOnClickListener(new EditTextClickListener(keyboard));
            if (HomeConfig.getInstance().keyboardEnabled
                    && keyboard != null) {
                disableSoftKeyboard(codeEdit);
            } else {
                InputMethodManager imm = (InputMethodManager) codeEdit
                        .getContext().getSystemService(
                                Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(codeEdit, InputMethodManager.SHOW_FORCED);
            }
        }
        getCodeButton.setOnClickListener(new GetCodeClickListener(this));
        smsConfirmButton.setOnClickListener(new SmsPayClickListener(this));
        oneKeyConfirmButton.setOnClickListener(new OneKeyPayClickListener(this));
        handler = new PayHandler(this);
        CommonInfo info = payBean.getCommonInfo();
        // Missing CommonInfo or a missing price stops setup with an error toast. Click listeners
        // are already attached at that point, but no price, goods name or policy load follows.
        if (info == null || info.getPrice() == null) {
            busy = false;
            showFailToast("输入参数不合法");
            return;
        }
        priceText = info.getPrice();
        telNumber = info.getTel();
        // A preset phone number makes the number read-only.
        if (!TextUtils.isEmpty(telNumber)) {
            telEditable = false;
        } else {
            telEditable = true;
        }
        // "1999" divided by 100 gives 19.99, which is shown as "19.99".
        Double price = CommonUtils.div(Double.valueOf(priceText), HUNDRED, 3);
        priceView.setText(formatFee(price.toString()));
        goodsView.setText(goodsName);
        // Only TWELVE starts the payment flow. ONE through ELEVEN only show an error toast, and
        // any other value does nothing.
        switch (sunEnum) {
            case ONE:
            case TWO:
            case THREE:
            case FOUR:
            case FIVE:
            case SIX:
            case SEVEN:
            case EIGHT:
            case NINE:
            case TEN:
            case ELEVEN:
                showFailToast("阳光计划不是自有版");
                break;
            case TWELVE:
                showLoading("加载中");
                // policyTask is assigned on the calling thread before PolicyLoader's thread
                // starts.
                policyTask = new InitTask(this);
                new Thread(new PolicyLoader(this)).start();
                break;
            default:
                break;
        }
    }

    /**
     * Holds the fragment only weakly, so queued messages do not keep it alive, and messages that
     * arrive after it is collected are dropped. 0x0011 runs one countdown tick and 0x0012 resets
     * the button.
     */
    static final class PayHandler extends Handler {
        private WeakReference<PhonePayFragment> ref = null;

        public PayHandler(PhonePayFragment hostRef) {
            this.ref = new WeakReference<>(hostRef);
        }

        @Override
        public final void handleMessage(Message msg) {
            super.handleMessage(msg);
            PhonePayFragment hostRef = ref.get();
            if (hostRef != null) {
                switch (msg.what) {
                    case 0x0011:
                        PhonePayFragment.tickCountdown(hostRef);
                        break;
                    case 0x0012:
                        hostRef.resetCodeButton();
                        break;
                    default:
                        break;
                }
            }
        }
    }

    @Override
    public final void onDestroy() {
        if (countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer = null;
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }
}

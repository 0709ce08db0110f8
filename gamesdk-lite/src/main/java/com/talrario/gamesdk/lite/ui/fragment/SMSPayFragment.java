/*
 * Drives the SMS-verification screen for both one-off payments and subscriptions. The arguments
 * carry the order and possibly a phone number; the user types an 11-digit number and a
 * verification code on a shared keypad popup, and the confirm button sends the charge through
 * PayManager. onCreate reads the arguments, and onViewCreated then runs initViews, initPayState
 * and bindListeners, each using fields the previous step set. Two InputBuffers hold the typed
 * text, and updateCursor mirrors their lengths onto the digit views. Per-number counts in
 * verifyCounts and lockCounts gate the code field, and a Timer runs the resend countdown alongside
 * timerHandler.
 */
package com.talrario.gamesdk.lite.ui.fragment;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrario.billingsdk.util.DateUtil;
import com.talrario.gamesdk.lite.R;
import com.talrario.gamesdk.lite.event.MessageDispatcher;
import com.talrario.gamesdk.lite.event.ReportManager;
import com.talrario.gamesdk.lite.init.PayManager;
import com.talrario.gamesdk.lite.http.bean.PolicyInfo;
import com.talrario.gamesdk.lite.http.bean.ReportInfoLocal;
import com.talrario.gamesdk.lite.ui.dialog.ConfirmDialog;
import com.talrario.gamesdk.lite.ui.widget.keypad.InputBuffer;
import com.talrario.gamesdk.lite.ui.widget.keypad.KeypadDialog;
import com.talrario.gamesdk.lite.util.DeviceInfo;
import com.talrario.gamesdk.lite.util.LoadingManager;
import com.talrario.gamesdk.lite.util.LocalStorage;
import com.elrotec.plugable.api.entity.PaymentInfo;
import com.elrotec.plugable.api.entity.SubscribeInfo;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;

/**
 * Serves as its own click listener; bindListeners registers it on the phone layout, the code
 * layout, the send button and the confirm button.
 */
public class SMSPayFragment extends BasePayFragment implements View.OnClickListener
{
    Button confirmButton;
    
    // 设置验证码按钮
    Button getSmsCodeButton;
    
    RelativeLayout smsCodeLayout;
    // 验证码光标
    private ImageView smsCodeCursor;
    
    private AnimationDrawable smsCodeCursorAnim;
    
    // 电话号码输入框layout
    RelativeLayout phoneNumberLayout;
    
    // 电话号码输入框
    TextView[] phoneDigitViews = new TextView[11];
    
    // 电话号码光标
    private ImageView numberCursor;
    
    private AnimationDrawable numberCursorAnim;
    
    // 验证码输入框
    TextView[] smsCodeViews = new TextView[6];
    
    TextView smsErrorText;
    
    TextView phoneErrorText;
    
    /**
     * 号码输入辅助计算器
     */
    InputBuffer phoneInput;
    
    /**
     * 验证码输入辅助计算器
     */
    InputBuffer smsCodeInput;
    
    /**
     * 电话键盘的popup
     */
    KeypadDialog inputPopup;
    
    // 需要支付的数据
    PaymentInfo paymentInfo;
    
    // 需要支付的数据
    SubscribeInfo subscribeInfo;
    
    private String phoneNumber;
    
    // 计费点编号
    private String propertyId;
    
    /**
     * 验证码长度
     */
    int codeLength;
    
    /**
     * Replaced by startCountdown and cancelled by initViews, resetCountdown and onDestroy; its
     * tasks run on the Timer's background thread, not the UI thread.
     */
    Timer countdownTimer;
    
    /**
     * Seconds left in the resend countdown; a value of zero or less lets a failed confirm
     * re-enable the send button.
     */
    int countdownSeconds;
    
    /**
     * 记录输入错误的号码和错误的次数
     * 还有错误次数达到锁死规定的post的ret值
     */
    Map<String, Integer> verifyCounts;
    
    /**
     * Keyed by the typed phone number like verifyCounts; a stored 601111 makes validateLockState
     * refuse the code field and makes updateConfirmState disable confirm.
     */
    Map<String, Integer> lockCounts;
    
    private PolicyInfo policyInfo;
    
    private ConfirmDialog confirmDialog;
    
    // 支付相关信息
    int payType = 1;

    /**
     * Takes effect only if set before onViewCreated: initPayState reads codeLength once and shows
     * that many code boxes when it is nonzero.
     */
    public void setCodeLength(int codeLength)
    {
        this.codeLength = codeLength;
    }

    /**
     * initPhoneInput reads this when the view is built, and an 11-character value fills and locks
     * the number field; readArguments in onCreate replaces it when the order carries a number.
     */
    public void setPhoneNumber(String phoneNumber)
    {
        this.phoneNumber = phoneNumber;
    }

    public void setLoginEnabled(boolean loginEnabled)
    {
        this.loginEnabled = loginEnabled;
    }

    // 锁死时间 ， 单位为秒
    int lockSeconds = 30;
    
    boolean loginEnabled = false;
    
    /**
     * Bound to the looper of the thread that constructs the fragment, so its messages, such as
     * resetCountdown's, are handled there rather than on the Timer thread; getHandler returns it.
     */
    Handler timerHandler = new SMSPayHandler(this, Looper.myLooper());

    /**
     * Returns the PayManager singleton, the same object the rest of this class also calls directly
     * through getInstance.
     */
    @Override
    public MessageDispatcher createLogic()
    {
        return PayManager.getInstance();
    }
    
    @Override
    public Handler getHandler()
    {
        return timerHandler;
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Runs before any view exists, so the open event reported here uses only argument data.
        readArguments();
    }
    
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        // initPayState uses the widgets found by initViews, and bindListeners attaches to the two
        // InputBuffers that initPayState creates, so this order must hold.
        initViews();
        initPayState();
        bindListeners();
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.fragment_pay_sms, null);
    }
    
    public void initViews()
    {
        getSmsCodeButton = (Button)getView().findViewById(R.id.pay_getsms_code);
        getSmsCodeButton.setOnFocusChangeListener(focusListener);
        String buttonText = String.format(getResources().getString(R.string.dialog_pay_login_get_smscode_btn),
            String.valueOf(60));
        getSmsCodeButton.setText(buttonText);
        
        // 确定按钮
        confirmButton = (Button)getView().findViewById(R.id.pay_confirm_btn);
        confirmButton.setEnabled(false);
        confirmButton.setOnFocusChangeListener(focusListener);
        
        // 手机号码滚轴
        phoneNumberLayout = (RelativeLayout)getView().findViewById(R.id.pay_number);
        numberCursorAnim = (AnimationDrawable)getResources().getDrawable(R.drawable.input_cursor_list);
        numberCursor = (ImageView)phoneNumberLayout.findViewById(R.id.number_cursor);
        numberCursor.setImageDrawable(numberCursorAnim);
        phoneDigitViews[0] = (TextView)phoneNumberLayout.findViewById(R.id.pay_item_input_phnum_tv0);
        phoneDigitViews[1] = (TextView)phoneNumberLayout.findViewById(R.id.pay_item_input_phnum_tv1);
        phoneDigitViews[2] = (TextView)phoneNumberLayout.findViewById(R.id.pay_item_input_phnum_tv2);
        phoneDigitViews[3] = (TextView)phoneNumberLayout.findViewById(R.id.pay_item_input_phnum_tv3);
        phoneDigitViews[4] = (TextView)phoneNumberLayout.findViewById(R.id.pay_item_input_phnum_tv4);
        phoneDigitViews[5] = (TextView)phoneNumberLayout.findViewById(R.id.pay_item_input_phnum_tv5);
        phoneDigitViews[6] = (TextView)phoneNumberLayout.findViewById(R.id.pay_item_input_phnum_tv6);
        phoneDigitViews[7] = (TextView)phoneNumberLayout.findViewById(R.id.pay_item_input_phnum_tv7);
        phoneDigitViews[8] = (TextView)phoneNumberLayout.findViewById(R.id.pay_item_input_phnum_tv8);
        phoneDigitViews[9] = (TextView)phoneNumberLayout.findViewById(R.id.pay_item_input_phnum_tv9);
        phoneDigitViews[10] = (TextView)phoneNumberLayout.findViewById(R.id.pay_item_input_phnum_tv10);
        
        // 验证码滚轴
        smsCodeLayout = (RelativeLayout)getView().findViewById(R.id.pay_layout_verifycode);
        smsCodeCursor = (ImageView)smsCodeLayout.findViewById(R.id.code_cursor);
        smsCodeCursorAnim = (AnimationDrawable)getResources().getDrawable(R.drawable.input_cursor_list);
        smsCodeCursor.setImageDrawable(smsCodeCursorAnim);
        smsCodeViews[0] = (TextView)smsCodeLayout.findViewById(R.id.pay_item_input_smscode_et0);
        smsCodeViews[1] = (TextView)smsCodeLayout.findViewById(R.id.pay_item_input_smscode_et1);
        smsCodeViews[2] = (TextView)smsCodeLayout.findViewById(R.id.pay_item_input_smscode_et2);
        smsCodeViews[3] = (TextView)smsCodeLayout.findViewById(R.id.pay_item_input_smscode_et3);
        smsCodeViews[4] = (TextView)smsCodeLayout.findViewById(R.id.pay_item_input_smscode_et4);
        smsCodeViews[5] = (TextView)smsCodeLayout.findViewById(R.id.pay_item_input_smscode_et5);
        smsErrorText = (TextView)getView().findViewById(R.id.tv_login_smscode_error);
        phoneErrorText = (TextView)getView().findViewById(R.id.tv_login_number_error);
        
        getSmsCodeButton.setText(String.format(getActivity().getString(R.string.dialog_pay_login_get_smscode_btn),
            String.valueOf(60)));
        
        // A Timer left from an earlier view is cancelled and dropped, so no earlier countdown
        // keeps running against the new widgets.
        if (countdownTimer != null)
        {
            countdownTimer.cancel();
            countdownTimer = null;
        }
    }
    
    /**
     * 读取参数，将游戏传递进来的值赋给本地参数
     *
     */
    public void readArguments()
    {
        Bundle args = getArguments();
        if (args != null)
        {
            // paymentInfo is read after subscribeInfo, so when both carry a phone number, the
            // payment's number wins.
            if (args.containsKey("subInfo"))
            {
                subscribeInfo = (SubscribeInfo)args.getSerializable("subInfo");
                if (subscribeInfo != null && !TextUtils.isEmpty(subscribeInfo.getPhoneNum()))
                {
                    this.phoneNumber = subscribeInfo.getPhoneNum();
                }
            }
            if (args.containsKey("propertyId"))
            {
                propertyId = args.getString("propertyId");
            }
            if (args.containsKey("paymentInfo"))
            {
                paymentInfo = (PaymentInfo)args.getSerializable("paymentInfo");
                // 电话号码是否为空
                if (null != paymentInfo && !TextUtils.isEmpty(paymentInfo.getPhoneNum()))
                {
                    this.phoneNumber = paymentInfo.getPhoneNum();
                }
            }
        }
        // A missing "type" reads as 0, so no open event is reported and, of the payType branches in
        // this class, only the exit dialog's prompt runs.
        payType = args != null ? args.getInt("type") : 0;
        if (1 == payType)
        {
            reportEvent("2", "E0002_0");
        }
        else if (2 == payType)
        {
            reportEvent("3", "E0003_0");
        }
    }
    
    /**
     * Fresh retry maps are created here, so counts do not survive a recreated view. The code
     * buffer is created with 4, and showSmsCodeFields later applies codeLength through
     * setMaxLength.
     */
    public void initPayState()
    {
        verifyCounts = new HashMap<String, Integer>();
        lockCounts = new HashMap<String, Integer>();
        initPhoneInput();
        smsCodeInput = new InputBuffer(4);
        
        // 是否需要获取短信配置
        if (null != paymentInfo && codeLength == 0)
        {
            // 处理数据
            LoadingManager.getInstance().showLoading(getActivity(), true);
            // A payment with no code length yet fetches it for propertyId; a subscription with
            // codeLength 0 takes neither branch, so showSmsCodeFields is not called here.
            PayManager.getInstance().queryVCodeInfo(propertyId, null);
        }
        else if (codeLength != 0)
        {
            // 显示验证码输入框
            showSmsCodeFields(codeLength);
        }
        // payType only picks the confirm button label here; type 0 keeps the layout's own text.
        if (1 == payType)
        {
            confirmButton.setText(getActivity().getResources()
                .getString(R.string.dialog_pay_install_client_btn_pay_confirm));
        }
        else if (2 == payType)
        {
            confirmButton.setText(getActivity().getResources().getString(R.string.dialog_subscribe_confirm));
        }
    }
    
    /**
     * Must follow initPayState, which creates phoneInput and smsCodeInput; SMSPayFirstCodeListener
     * goes on the phone buffer and SMSPaySecondCodeListener on the code buffer.
     */
    public void bindListeners()
    {
        phoneInput.setListener(new SMSPayFirstCodeListener(this));
        smsCodeInput.setListener(new SMSPaySecondCodeListener(this));
        phoneNumberLayout.setOnClickListener(this);
        smsCodeLayout.setOnClickListener(this);
        getSmsCodeButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
    }
    
    /**
     * 游戏是否已经传入了手机号码
     */
    final Boolean hasPresetPhoneNumber()
    {
        // Looks only at the order objects, not at phoneNumber, which validateInput overwrites with
        // whatever was typed.
        if (null != paymentInfo && !TextUtils.isEmpty(paymentInfo.getPhoneNum()))
        {
            return true;
        }
        if (null != subscribeInfo && !TextUtils.isEmpty(subscribeInfo.getPhoneNum()))
        {
            return true;
        }
        return false;
    }
    
    /**
     * True when a phone number was handed in, so the number field needs no input.
     */
    boolean hasPhoneNumber()
    {
        // phoneNumber is also set by setPhoneNumber and by validateInput from the typed text, so
        // this can turn true after typing, not only for a number handed in.
        return !TextUtils.isEmpty(phoneNumber);
    }

    /**
     * 验证码校验失败，扣减当前号码剩余的校验次数
     */
    final void onVerifyFailed()
    {
        // A number with no stored count reads as 9999999, so its first failure stores 9999998;
        // remain reaches 0 only when the stored count was 1, e.g. 3 to 2 to 1 to 0 over three
        // failures.
        int remain = getCount(verifyCounts, phoneInput.toString()) - 1;
        putCount(verifyCounts, phoneInput.toString(), remain);
        if (remain == 0)
        {
            // At zero the countdown stops and the typed code is cleared, the lock message shows
            // lockSeconds, and a number that was not preset is opened again on the keypad.
            resetCountdown();
            String errorMessage =
                String.format(getActivity().getResources().getString(R.string.p7_dialog_lock_time),
                    String.valueOf(lockSeconds));
            smsErrorText.setText(errorMessage);
            smsErrorText.setVisibility(View.VISIBLE);
            phoneErrorText.setVisibility(View.INVISIBLE);
            if (!hasPresetPhoneNumber())
            {
                phoneNumberLayout.requestFocus();
                showKeyboard(phoneInput, "1", phoneNumberLayout, 3);
            }
        }
        else
        {
            // With attempts left, the code field becomes focusable, takes focus and reopens the
            // keypad with 0 as its default key.
            smsCodeLayout.setFocusable(true);
            smsCodeLayout.setFocusableInTouchMode(true);
            smsCodeLayout.requestFocus();
            showKeyboard(smsCodeInput, "0", smsCodeLayout, 0);
            String errorMessage =
                String.format(getActivity().getResources().getString(R.string.p7_dialog_verify_count),
                    String.valueOf(remain));
            smsErrorText.setText(errorMessage);
            smsErrorText.setVisibility(View.VISIBLE);
            phoneErrorText.setVisibility(View.INVISIBLE);
        }
    }
    
    /**
     * Cancels the Timer but keeps the reference, zeroes countdownSeconds and posts message 2485
     * with arg1 0 to timerHandler, then clears the typed code.
     */
    private void resetCountdown()
    {
        if (countdownTimer != null)
        {
            countdownTimer.cancel();
        }
        countdownSeconds = 0;
        // 通知处理器刷新倒计时
        Message message = timerHandler.obtainMessage(2485);
        message.arg1 = countdownSeconds;
        timerHandler.sendMessage(message);
        smsCodeInput.clear();
    }
    
    /**
     * Replaces any earlier Timer and schedules a new task with zero delay, then every 1000 ms;
     * countdownSeconds is set first so it holds the start value before that first run.
     */
    void startCountdown(int seconds)
    {
        this.countdownSeconds = seconds;
        if (countdownTimer != null)
        {
            countdownTimer.cancel();
        }
        countdownTimer = new Timer();
        SMSPayCountdownTask task = new SMSPayCountdownTask(this);
        countdownTimer.scheduleAtFixedRate(task, 0L, 1000L);
    }
    
    /**
     * Consumes only BACK, turning it into the exit confirmation; every other key returns false.
     */
    @Override
    public boolean handleKey(int keyCode, KeyEvent event)
    {
        boolean handled = false;
        switch (keyCode)
        {
            case KeyEvent.KEYCODE_BACK:
                showExitDialog();
                handled = true;
                break;
            default:
                break;
        }
        return handled;
        
    }
    
    /**
     * 显示退出提示
     */
    private void showExitDialog()
    {
        // The dialog is built once, so its text follows the payType at first use; the cancel
        // listener is set again on every call.
        if (null == confirmDialog)
        {
            if (2 != payType)
            {
                confirmDialog = new ConfirmDialog(getActivity(), R.string.dialog_confirm_prompt);
            }
            else if (2 == payType)
            {
                confirmDialog = new ConfirmDialog(getActivity(), R.string.dialog_confirm_giveup_subscribe);
            }
        }
        confirmDialog.setConfirmListener(new SMSPayCancelListener(this));
        // The isShowing check stops a repeated BACK from showing the dialog twice.
        if (!confirmDialog.isShowing())
        {
            confirmDialog.show();
        }
    }
    
    @Override
    public void onClick(View v)
    {
        if (v.getId() == R.id.pay_number)
        {
            if (v.isInTouchMode())
            {
                v.requestFocusFromTouch();
            }
            showKeyboard(phoneInput, "1", phoneNumberLayout, 3);
        }
        else if (v.getId() == R.id.pay_layout_verifycode && validateLockState())
        {
            if (v.isInTouchMode())
            {
                v.requestFocusFromTouch();
            }
            showKeyboard(smsCodeInput, "0", smsCodeLayout, 0);
        }
        else if (v.getId() == R.id.pay_getsms_code)
        {
            // 提交手机号码
            requestSmsCode();
        }
        else if (v.getId() == R.id.pay_confirm_btn)
        {
            
            if (payType == 1)
            {
                reportEvent("2", "E0002");
            }
            else if (payType == 2)
            {
                reportEvent("3", "E0003");
            }
            // The send button is disabled up front; after a failed check it comes back only when
            // no countdown is running, so an active countdown keeps it disabled.
            setSendButtonEnabled(false);
            // 当验证手机号码、输入的验证码、锁状态都正确时再提交，否则重新获取
            if (validateInput(0) && validateLockState())
            {
                // Confirm stays disabled while the charge request is out; updateConfirmState is
                // what turns it back on.
                confirmButton.setEnabled(false);
                submitPayment();
            }
            else
            {
                // 如果计时器为0，则继续等待获取验证码，
                if (countdownSeconds <= 0)
                {
                    getSmsCodeButton.setEnabled(true);
                }
            }
        }
    }
    
    /**
     * 检查当前号码和验证码错误次数，是否已经达到锁死的状态
     * 
     */
    private Boolean validateLockState()
    {
        // Checks run in order against fixed values: the lock value 601111 first, then a verify
        // count of 1952, then 9999999, which getCount returns for a number with no stored count,
        // so such a number is refused here. Passing hides both error texts.
        if (getCount(lockCounts, phoneInput.toString()) == 601111)
        {// 验证码锁定
            smsErrorText.setText(getActivity().getResources().getString(R.string.p7_dialog_verify_locked));
            smsErrorText.setVisibility(View.VISIBLE);
            phoneErrorText.setVisibility(View.INVISIBLE);
            return false;
        }
        else if (getCount(verifyCounts, phoneInput.toString()) == 1952)
        {// 锁定30秒
            String errorMessage =
                String.format(getActivity().getResources().getString(R.string.p7_dialog_verify_over),
                    String.valueOf(lockSeconds));
            smsErrorText.setText(errorMessage);
            smsErrorText.setVisibility(View.VISIBLE);
            phoneErrorText.setVisibility(View.INVISIBLE);
            return false;
        }
        else if (getCount(verifyCounts, phoneInput.toString()) == 9999999)
        {// 验证码为空
            smsErrorText.setText(getActivity().getResources().getString(R.string.tv_input_getvcode_first));
            smsErrorText.setVisibility(View.VISIBLE);
            phoneErrorText.setVisibility(View.INVISIBLE);
            return false;
        }
        smsErrorText.setVisibility(View.INVISIBLE);
        phoneErrorText.setVisibility(View.INVISIBLE);
        return true;
    }
    
    void setSendButtonEnabled(boolean enabled)
    {
        getSmsCodeButton.setEnabled(enabled);
    }
    
    /**
     * cancel stops the Timer's thread and purge drops its cancelled tasks; the reference itself is
     * kept.
     */
    @Override
    public void onDestroy()
    {
        super.onDestroy();
        if (countdownTimer != null)
        {
            countdownTimer.cancel();
            countdownTimer.purge();
        }
    }
    
    /**
     * Reports the request event, then validates only the phone number (type 3). On success it
     * disables both buttons and clears the old code before calling requestVCode, passing the
     * subscription package id, or null for a one-off payment.
     */
    private void requestSmsCode()
    {
        if (payType == 1)
        {
            reportEvent("2", "E0002_1");
        }
        else if (payType == 2)
        {
            reportEvent("3", "E0003_1");
        }
        String number = phoneInput.toString();
        // 清除错误提示语
        smsErrorText.setVisibility(View.INVISIBLE);
        phoneErrorText.setVisibility(View.INVISIBLE);
        if (validateInput(3))
        {
            String pacageId = null;
            if (null != subscribeInfo)
            {
                pacageId = subscribeInfo.getPackageId();
            }
            setSendButtonEnabled(false);
            confirmButton.setEnabled(false);
            smsCodeInput.clear();
            LoadingManager.getInstance().showLoading(getActivity(), true);
            PayManager.getInstance().requestVCode(number, propertyId, pacageId);
        }
    }
    
    /**
     * Unless the number's lock value is 601111, enables confirm and moves focus to it, making it
     * focusable in touch mode first so that requestFocus can succeed in that mode too.
     */
    final void updateConfirmState()
    {
        if (getCount(lockCounts, phoneInput.toString()) == 601111)
        {
            confirmButton.setEnabled(false);
        }
        else
        {
            confirmButton.setEnabled(true);
            confirmButton.setFocusable(true);
            confirmButton.setFocusableInTouchMode(true);
            confirmButton.requestFocus();
            smsErrorText.setVisibility(View.INVISIBLE);
        }
    }
    
    /**
     * A payment order takes precedence over a subscription; both send the typed number and code
     * with an empty third argument. Only the subscription path shows the loading indicator here,
     * with false as its flag, and with neither order nothing is sent.
     */
    private void submitPayment()
    {
        // 确定支付，调用支付接口
        if (null != paymentInfo)
        {
            ((PayManager)logic).sendSmsCharge(getActivity(), phoneInput.toString(), "", smsCodeInput.toString());
        }
        else if (null != subscribeInfo)
        {// 包月
            LoadingManager.getInstance().showLoading(getActivity(), false);
            ((PayManager)logic).sendPicCharge(getActivity(), phoneInput.toString(), "", smsCodeInput.toString());
        }
    }
    
    /**
     * One KeypadDialog serves both fields: the first use creates it with defaultKey, and later
     * uses only swap the default key and the buffer. It is always shown with phoneNumberLayout
     * plus the given anchor, and updateCursor then places the cursor at the buffer's length, e.g.
     * 4 typed digits puts it on box 4.
     */
    final void showKeyboard(InputBuffer buffer, String defaultKey, View anchor, int type)
    {
        if (inputPopup == null)
        {
            inputPopup = new KeypadDialog(getActivity(), defaultKey);
        }
        else
        {
            inputPopup.setDefaultKey(defaultKey);
        }
        inputPopup.setInputBuffer(buffer);
        inputPopup.show(phoneNumberLayout, anchor);
        updateCursor(type, buffer.length(), true);
    }
    
    /**
     * Stores length and limits the code buffer to it. Only the first length boxes of the six stay
     * visible, e.g. 4 shows boxes 0 to 3 and removes 4 and 5 from the layout with GONE; a length
     * above 6 shows all six.
     */
    final void showSmsCodeFields(int length)
    {
        codeLength = length;
        smsCodeInput.setMaxLength(length);
        for (int i = 0; i < smsCodeViews.length; ++i)
        {
            if (i < length)
            {
                smsCodeViews[i].setVisibility(View.VISIBLE);
            }
            else
            {
                smsCodeViews[i].setVisibility(View.GONE);
            }
        }
        smsCodeLayout.setVisibility(View.VISIBLE);
    }
    
    /**
     * A linear scan over the entries compares keys with equals, updating the value in place when a
     * key matches and inserting otherwise; a null map is ignored. Entry keys must not be null,
     * since each one is dereferenced.
     */
    void putCount(Map<String, Integer> map, String key, int count)
    {
        if (map != null)
        {
            for (Map.Entry<String, Integer> entry : map.entrySet())
            {
                if (entry.getKey().equals(key))
                {
                    entry.setValue(count);
                    return;
                }
            }
            map.put(key, count);
        }
    }
    
    /**
     * Same scan as putCount; a missing key or a null map yields 9999999, which validateLockState
     * treats as a number with no count yet.
     */
    private Integer getCount(Map<String, Integer> map, String key)
    {
        if (map != null)
        {
            for (Map.Entry<String, Integer> entry : map.entrySet())
            {
                if (entry.getKey().equals(key))
                {
                    return entry.getValue();
                }
            }
            // 新增键值默认返回一个较大的数字
            return 9999999;
        }
        return 9999999;
    }
    
    /**
     * 校验输入的手机号码，type为0时同时校验验证码长度
     */
    private Boolean validateInput(int type)
    {
        
        // Copies the typed text into phoneNumber before any check, so reportEvent and
        // hasPhoneNumber see it even when validation fails.
        phoneNumber = phoneInput.toString();
        // Length is checked before DeviceInfo.isMobileNumber, so 10 digits and 11 digits failing
        // isMobileNumber each get their own error string; either case clears the buffer, disables
        // confirm and reopens the number keypad.
        boolean isPhoneNum = phoneInput.length() == 11;
        boolean isMobile = DeviceInfo.isMobileNumber(phoneNumber);
        if (!isPhoneNum)
        {
            phoneErrorText.setText(getActivity().getResources().getString(R.string.tv_input_error_num));
            phoneInput.clear();
            phoneErrorText.setVisibility(View.VISIBLE);
            confirmButton.setEnabled(false);
            phoneNumberLayout.requestFocus();
            showKeyboard(phoneInput, "1", phoneNumberLayout, 3);
            return false;
        }
        else if (isPhoneNum && !isMobile)
        {
            phoneErrorText.setText(getActivity().getString(R.string.dialog_pay_login_input_phonenum));
            phoneInput.clear();
            phoneErrorText.setVisibility(View.VISIBLE);
            confirmButton.setEnabled(false);
            phoneNumberLayout.requestFocus();
            showKeyboard(phoneInput, "1", phoneNumberLayout, 3);
            return false;
        }
        else if ((type == 0) && smsCodeInput.length() != codeLength)
        {
            // Only type 0 also requires exactly codeLength code digits, e.g. 5 of 6 clears the
            // code and reopens its keypad; onClick passes 0 on confirm, and requestSmsCode passes
            // 3.
            smsErrorText.setText(getActivity().getString(R.string.tv_input_error_code));
            smsCodeInput.clear();
            smsErrorText.setVisibility(View.VISIBLE);
            phoneErrorText.setVisibility(View.INVISIBLE);
            smsCodeLayout.setFocusable(true);
            smsCodeLayout.setFocusableInTouchMode(true);
            smsCodeLayout.requestFocus();
            confirmButton.setEnabled(false);
            showKeyboard(smsCodeInput, "0", smsCodeLayout, 0);
            return false;
        }
        else
        {
            smsErrorText.setVisibility(View.INVISIBLE);
            phoneErrorText.setVisibility(View.INVISIBLE);
            return true;
        }
        
    }
    
    /**
     * 描述：将上次登录中填写的手机号显示在控件上
     * 
     * @see
     */
    private void initPhoneInput()
    {
        // Only a number handed in with exactly 11 characters locks the number layout; otherwise a
        // nonempty value from LocalStorage.readVerifyCode fills the field but leaves it editable.
        String num = "";
        if (!TextUtils.isEmpty(phoneNumber) && phoneNumber.length() == 11)
        {
            num = phoneNumber;
            phoneNumberLayout.setEnabled(false);
            phoneNumberLayout.setFocusableInTouchMode(false);
            phoneNumberLayout.setFocusable(false);
        }
        else if (!TextUtils.isEmpty(LocalStorage.readVerifyCode(getActivity())))
        {
            
            num = LocalStorage.readVerifyCode(getActivity());
        }
        phoneInput = new InputBuffer(11, num);
        // An 11-character value fills each digit box, moves focus to the send button and enables
        // it; any other length, including none, opens the keypad on the number field with the
        // cursor at box 0.
        if (num != null && num.length() == 11)
        {
            for (int i = 0; i < phoneDigitViews.length; ++i)
            {
                if (num.length() > i)
                {
                    phoneDigitViews[i].setText(String.valueOf(num.charAt(i)));
                }
            }
            try
            {
                // A parse failure is ignored, leaving phoneInput as it was built from num.
                phoneInput.appendDigit(Integer.parseInt(num));
            }
            catch (NumberFormatException e)
            {
                // ignore
            }
            getSmsCodeButton.requestFocus();
            getSmsCodeButton.requestFocusFromTouch();
            setSendButtonEnabled(true);
        }
        else
        {
            phoneNumberLayout.requestFocus();
            showKeyboard(phoneInput, "1", phoneNumberLayout, 3);
            updateCursor(3, 0, true);
        }
    }
    
    /**
     * type 3 means the phone field, and any other value the code field. For the phone field, an
     * index up to 10 aligns the cursor's left edge with that box; index 11, after a full number,
     * leaves the cursor unchanged.
     */
    void updateCursor(int type, int index, boolean selected)
    {
        if (type == 3)
        {
            if (index <= 10)
            {
                TextView tv = phoneDigitViews[index];
                RelativeLayout.LayoutParams params =
                    (RelativeLayout.LayoutParams)numberCursor.getLayoutParams();
                
                params.addRule(RelativeLayout.ALIGN_LEFT, tv.getId());
                numberCursor.setLayoutParams(params);
                if (selected)
                {
                    numberCursorAnim.start();
                    numberCursor.setVisibility(View.VISIBLE);
                }
                else
                {
                    numberCursorAnim.stop();
                    numberCursor.setVisibility(View.GONE);
                }
            }
        }
        else
        {
            // With selected and an index below codeLength, that box is marked selected and its
            // neighbours cleared, e.g. index 2 selects box 2 and clears boxes 1 and 3, before the
            // cursor moves there. Otherwise the cursor hides, and at index == codeLength the last
            // box takes the selected flag.
            if (selected && index < codeLength)
            {
                TextView tv = smsCodeViews[index];
                tv.setSelected(true);
                
                if (index > 0)
                {
                    smsCodeViews[index - 1].setSelected(false);
                }
                
                if (index < codeLength - 1)
                {
                    smsCodeViews[index + 1].setSelected(false);
                }
                RelativeLayout.LayoutParams params =
                    (RelativeLayout.LayoutParams)smsCodeCursor.getLayoutParams();
                
                params.addRule(RelativeLayout.ALIGN_LEFT, tv.getId());
                smsCodeCursor.setLayoutParams(params);
                smsCodeCursor.setVisibility(View.VISIBLE);
                smsCodeCursorAnim.start();
            }
            else
            {
                smsCodeCursor.setVisibility(View.GONE);
                smsCodeCursorAnim.stop();
                
                if (index == codeLength)
                {
                    smsCodeViews[index - 1].setSelected(selected);
                }
                else
                {
                    smsCodeViews[index].setSelected(false);
                }
            }
        }
    }

    /**
     * Also sets codeLength from the policy; the code boxes change only when showSmsCodeFields or
     * initPayState next runs.
     */
    public void setPolicyInfo(PolicyInfo policyInfo)
    {
        this.policyInfo = policyInfo;
        this.codeLength = policyInfo.getLength();
    }
    
    /**
     * Mutates the shared ReportInfoLocal from ReportManager, then reports a copy of it. The open
     * event E0002_0 marks the end time and reports duration 0; other events report whole seconds
     * since that mark, e.g. 4500 ms gives "4", and eventInvokeTime counts seconds since the start
     * time. payType 1 adds charge fields from propertyId and paymentInfo, payType 2 adds the
     * subscription package id, and payType 0 adds neither.
     */
    void reportEvent(String type, String eventId)
    {
        ReportInfoLocal reportInfo = ReportManager.getInstance().getReportInfo();
        // 弹框显示的埋点
        if ("E0002_0".equals(eventId))
        {
            ReportManager.getInstance().setEndTime(System.currentTimeMillis());
            reportInfo.setPayDuration("0");
        }
        else
        {
            reportInfo.setPayDuration(((System.currentTimeMillis() - ReportManager.getInstance().getEndTime()) / 1000)
                + "");
        }
        reportInfo.setInvokeTime(DateUtil.getRequestTime());
        reportInfo.setEventInvokeTime(((System.currentTimeMillis() - ReportManager.getInstance().getStartTime()) / 1000)
            + "");
        reportInfo.setEventType(type);
        reportInfo.setEventId(eventId);
        reportInfo.setPhoneNumber(phoneNumber);
        if (payType == 1)
        {
            reportInfo.setChargePolicy("5");
            reportInfo.setChargeType("2");
            reportInfo.setItemCode(this.propertyId);
            reportInfo.setBillingCode(this.paymentInfo.getPayId());
            reportInfo.setPayType("5");
        }
        else if (payType == 2)
        {
            reportInfo.setSubscribePolicy("5");
            reportInfo.setSubscribeType("2");
            reportInfo.setPackgeId(this.subscribeInfo.getPackageId());
        }
        // 发送事件到发送器
        ReportManager.getInstance().report(ReportManager.getInstance().copyInfo(reportInfo), null);
    }
    
}

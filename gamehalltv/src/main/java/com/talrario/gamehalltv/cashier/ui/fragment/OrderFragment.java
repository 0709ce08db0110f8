/*
 * Runs a TV cashier screen that shows one membership package and lets the user pay by phone bill
 * or by scanning a QR code, then reports the outcome. isDataEmpty keeps the member and order parts
 * of an OrderInfo, and bindData fills the views and starts a Timer whose MemberStatusQuery polls
 * the order status. The order loader reports a payment policy through policyListener, and mHandler
 * turns that policy into an input layout: phone number only, a typed picture code, a four-image
 * choice, a 4- or 6-digit SMS code, or a friend's number plus an SMS code. Clicks request codes
 * and submit the order through OrderSdkTask. Success or failure comes back through the listener,
 * the poller and EventBus, and ends in dialogs shown on the main thread.
 */
package com.talrario.gamehalltv.cashier.ui.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.util.TypedValue;
import android.view.FocusFinder;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.emagsoftware.util.CodeException;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.talrario.gamehalltv.BaseActivity;
import com.talrario.gamehalltv.GenericActivity;
import com.talrario.gamehalltv.MyApplication;
import com.talrario.gamehalltv.R;
import com.talrario.gamehalltv.Utilities;
import com.talrario.gamehalltv.cashier.base.BaseCashierFragment;
import com.talrario.gamehalltv.cashier.base.BaseOrderLoader;
import com.talrario.gamehalltv.cashier.event.PayFailEvent;
import com.talrario.gamehalltv.cashier.event.PaySuccessEvent;
import com.talrario.gamehalltv.cashier.listener.OnQueryPolicyListener;
import com.talrario.gamehalltv.cashier.service.OrderLoader;
import com.talrario.gamehalltv.cashier.ui.dialog.OrderResultDialog;
import com.talrario.gamehalltv.cashier.ui.view.PayConfirmDialog;
import com.talrario.gamehalltv.cashier.ui.view.PayConfirmDialogNew;
import com.talrario.gamehalltv.fragment.MemberGuideFragment;
import com.talrario.gamehalltv.manager.NetManager;
import com.talrario.gamehalltv.manager.entity.Action;
import com.talrario.gamehalltv.manager.entity.CodeDataPojo;
import com.talrario.gamehalltv.manager.entity.CodeImagePojo;
import com.talrario.gamehalltv.manager.entity.ErrorCodeInfo;
import com.talrario.gamehalltv.manager.entity.ErrorCodeResponse;
import com.talrario.gamehalltv.manager.entity.MemberAddShip;
import com.talrario.gamehalltv.manager.entity.MemberPojo;
import com.talrario.gamehalltv.manager.entity.OrderInfo;
import com.talrario.gamehalltv.task.EventUploadTask;
import com.talrario.gamehalltv.task.MonitorLogUpload;
import com.talrario.gamehalltv.task.OrderSdkTask;
import com.talrario.gamehalltv.task.WorkStation;
import com.talrario.gamehalltv.util.ImageSplitter;
import com.talrario.gamehalltv.util.LayoutParamsUtils;
import com.talrario.gamehalltv.util.LogPrint;
import com.talrario.gamehalltv.util.PayUtil;
import com.talrario.gamehalltv.util.SharedPreferencesUtils;
import com.talrario.gamehalltv.util.StringUtils;
import com.talrario.gamehalltv.util.ViewUtils;
import com.talrario.gamehalltv.view.FullKeyboardDialog;
import com.talrario.gamehalltv.view.KeyboardDialog;
import com.talrario.gamehalltv.view.NumAndCharKeyboardDialog;
import com.talrario.gamehalltv.view.OnKeyDownTextChange;
import com.makeramen.roundedimageview.RoundedImageView;
import com.zendarel.sdk.api.CallBack;
import com.zendarel.sdk.api.PicBean;
import com.zendarel.sdk.api.PicRtnBean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;

import static com.talrario.gamehalltv.Utilities.getCurrentHeight;
import static com.talrario.gamehalltv.Utilities.getCurrentWidth;
import static com.talrario.gamehalltv.Utilities.getFontSize;
import static com.talrario.gamehalltv.Utilities.isChinaMobilePhoneNum;

public class OrderFragment extends BaseCashierFragment<OrderInfo> implements View.OnClickListener, View.OnFocusChangeListener, View.OnKeyListener {
    /**
     * Static, so every instance of this fragment shares one value. getOrderLoader overwrites it
     * from the Action, initViewData uses it to pick the header images, and it is sent in each
     * PaySuccessEvent. It stays 3 until a loader has been created.
     */
    private static int fromWhere = 3;
    private View view;
    private ImageView ivHead,ivIntro,ivOtherPayHead,ivTelPayHead;
    private LinearLayout mPackageLayout;
    private TextView tvPackageName,tvMemberTime,tvMemberPriceOrigin,tvMemberPriceOriginPrice,tvMemberCurrentPrice,tvCloudTime;
    LinearLayout.LayoutParams mParamsButtonBuy,tvMoreDetailLp;
    private RelativeLayout mLayoutPay, phoneLayout, otherPayLayout;
    private LinearLayout payCenterLayout;
    private TextView mTextViewTel,tvOrderId,tvPhoneTip,tv_choose;
    private LinearLayout mSmsLayout,mFourPicLayout;
    private EditText mSmsCode,mPicCode,friendTel;
    private Button mBtnSms;
    LinearLayout.LayoutParams mLayoutPayChooseParams;
    private LinearLayout mLayoutPayChoose;
    private LinearLayout mPicLayout;
    private RelativeLayout mGetPicCodeLayout,mQcCodeLayout;
    private TextView mTvGetPicCode;
    private ImageView imgPictureCode,iv_choose1,iv_choose2,iv_choose3,iv_choose4,tvMoreDetail;
    private Button mButtonBuy, btn_refresh_img;
    private RoundedImageView imgAlipay;
    private LinearLayout mLayoutPaySuccess;
    private TextView mTvPaySucess;
    private Button mButtonBack;
    /**
     * The last submitted order task, kept so that onDestroy can close its progress dialog.
     */
    private OrderSdkTask orderSdkTask;
    private Dialog pDialog=null;
    private CodeDataPojo mOrderDate;
    private PicRtnBean picRtnBean;
    /**
     * Sequence numbers, phone number, tokens and codes for one payment attempt. Each code request
     * makes a fresh sdkSeq and feeRequestSeq, and the confirm step sends the latest pair, so it
     * matches the most recent request. picCode holds the picture path after a picture-code
     * request; confirm replaces it with the typed text or the chosen index. clearData resets all
     * of them on every bind.
     */
    private String sdkSeq,feeRequestSeq,fTel,smsToken,smsCode,picToken,picCode;
    /**
     * Payment policy code from the order loader, "-1" until policyListener.finish replaces it.
     * mHandler case 3, onClick and onPayFailEvent all branch on it.
     */
    public String policy = "-1";
    private String orderId;
    /**
     * mLayoutPayY is the pay layout's resting Y, restored when an on-screen keyboard closes.
     * moneyY is the "price" entry divided by 100 and is shown in the confirm dialogs.
     */
    private float mLayoutPayY,moneyY;
    private MemberPojo memberPojo;
    /**
     * Drives MemberStatusQuery. A cancelled java.util.Timer cannot schedule again, so initType
     * replaces it instead of reusing it.
     */
    private Timer timer = new Timer();
    /**
     * The current SMS-code countdown, or null. TimeRunnable sets it back to null when its count
     * ends, and onDestroyView does the same.
     */
    private TimeRunnable runnable = null;
    private String serviceName;
    private MemberStatusQuery queryRunnable;
    private Button btnRefresh;
    /**
     * Number of poll ticks. initType starts it at -1 so that the first tick counts as 0.
     */
    private int countTimes;
    private LinearLayout llOriginalPrice,llRefresh;
    /**
     * Table that maps error codes to display text, loaded by getErrorCodesDec. When it is null,
     * payFaild passes on the raw description.
     */
    private List<ErrorCodeInfo> errorCodes;
    /**
     * Main-looper handler for results from the order listener and the polling thread. 1 means the
     * poll saw success, 2 means the long wait ran out, 3 means the policy is known, 4 means the
     * SDK reported success and 6 asks to show the refresh button.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Every case is skipped while getActivity() returns null, so a message that arrives
            // after detach touches no views and is not re-sent.
            if (getActivity()!=null){
                switch (msg.what) {
                    // Sent by MemberStatusQuery when the order status reads "2". Cancelling the
                    // timer stops further polls. The isShowing check keeps a message that was
                    // queued before the cancel from opening a second dialog.
                    case 1:
                        String orderidSuccess = (String) msg.obj;
                        timer.cancel();
                        if (mDialogPayConfirm != null && mDialogPayConfirm.isShowing()){
                            mDialogPayConfirm.dismiss();
                        }
                        LogPrint.d("------->orderids:"+orderidSuccess);
                        if (mDialogPayStatus == null || !mDialogPayStatus.isShowing()){
                            // The confirm action depends on whether a package name was passed in.
                            if (TextUtils.isEmpty( mPackageName)){
                                // With no package name, confirm posts PaySuccessEvent and then
                                // either starts the cloud game or leaves this screen, depending on
                                // isCloudWait.
                                mDialogPayStatus = new OrderResultDialog(getActivity(),true, getString(R.string.pay_success),new com.talrario.gamehalltv.cashier.ui.dialog.OrderResultDialog.onClickListener() {
                                    @Override
                                    public void onConfirm() {
                                        LogPrint.d("pay123","PaySuccessEvent 4");
                                        EventBus.getDefault().post(new PaySuccessEvent(orderId,null,serviceGameId,fromWhere));
                                        if (isCloudWait){
                                            launchCloudGame();
                                        }else {
                                            onBack();
                                        }
                                    }
                                });
                            }else{
                                // With a package name, confirm tries to open that app's launch
                                // activity. No PaySuccessEvent is posted on this path. A missing
                                // package or any launch error only shows a toast.
                                mDialogPayStatus = new OrderResultDialog(getActivity(),true, getString(R.string.pay_success),new com.talrario.gamehalltv.cashier.ui.dialog.OrderResultDialog.onClickListener() {
                                    @Override
                                    public void onConfirm() {
                                        try
                                        {
                                            Intent intent = getActivity().getPackageManager().getLaunchIntentForPackage(mPackageName);
                                            getActivity().startActivity(intent);
                                        }catch (Exception e){
                                            Toast.makeText(getActivity(),"no app found",Toast.LENGTH_LONG).show();
                                        }
                                    }
                                });
                            }
                            mDialogPayStatus.show();
                        }
                        break;
                    // Sent by policyListener.finish. A layout is chosen only when the bill-pay
                    // switch is "1" and the policy is one of the six handled below. Any other
                    // combination, including a closed bill-pay switch or the default "-1", only
                    // logs the member type.
                    case 3:
                        if (mOrderDate!=null){
                            String switchBillpay = mOrderDate.getBillPay();
                            boolean isBillPayOpen = "1".equals(switchBillpay);
                            // Policy "1" shows only the phone number and the pay button. The
                            // button takes focus at once because nothing has to be typed.
                            if (isBillPayOpen && "1".equals(policy)) {
                                if (phoneLayout != null){
                                    phoneLayout.setVisibility(View.VISIBLE);
                                    mTextViewTel.setVisibility(View.VISIBLE);
                                    friendTel.setVisibility(View.GONE);
                                    mSmsLayout.setVisibility(View.GONE);
                                    mPicLayout.setVisibility(View.GONE);
                                    mFourPicLayout.setVisibility(View.GONE);
                                    mButtonBuy.setFocusable(true);
                                    mButtonBuy.requestFocus();
                                }
                            } else if (isBillPayOpen && "2".equals(policy)) {
                                if (phoneLayout != null){
                                    phoneLayout.setVisibility(View.VISIBLE);
                                    mTextViewTel.setVisibility(View.VISIBLE);
                                    friendTel.setVisibility(View.GONE);
                                    mSmsLayout.setVisibility(View.GONE);
                                    mPicLayout.setVisibility(View.VISIBLE);
                                    mFourPicLayout.setVisibility(View.GONE);
                                    imgPictureCode.setVisibility(View.VISIBLE);
                                    mTvGetPicCode.setVisibility(View.GONE);
                                    mButtonBuy.setFocusable(true);
                                    mBtnSms.setVisibility(View.GONE);
                                    mPicCode.requestFocus();
                                    sdkSeq = Utilities.generateSDKSeq();
                                    feeRequestSeq = Utilities.generateFeeRequestSeq();
                                    // Caps the field at 4 characters, which matches the isMatch4
                                    // check in onClick.
                                    mPicCode.setFilters(new InputFilter[]{new InputFilter.LengthFilter(4)});
                                    OrderSdkTask.queryPicCode(getActivity(),"4",sdkSeq,feeRequestSeq,picCallBack);
                                }

                            } else if (isBillPayOpen && "3".equals(policy)){
                                if (phoneLayout != null){
                                    phoneLayout.setVisibility(View.VISIBLE);mTextViewTel.setVisibility(View.VISIBLE);
                                    mFourPicLayout.setVisibility(View.VISIBLE);
                                    friendTel.setVisibility(View.GONE);mSmsLayout.setVisibility(View.GONE);
                                    mPicLayout.setVisibility(View.GONE);mButtonBuy.setVisibility(View.GONE);
                                    sdkSeq = Utilities.generateSDKSeq();feeRequestSeq = Utilities.generateFeeRequestSeq();
                                    PicBean picBean = new PicBean();
                                    picBean.setSDKSeq(sdkSeq);picBean.setFeeRequestSeq(feeRequestSeq);
                                    picBean.setPicType(PicBean.PIC_TYPE_FOUR_ONE);
                                    OrderSdkTask.queryPicCode(getActivity(), picBean, fourPicCallBack);
                                }
                            } else if (isBillPayOpen && "6".equals(policy)){
                                if (phoneLayout != null){
                                    phoneLayout.setVisibility(View.VISIBLE);
                                    mTextViewTel.setVisibility(View.VISIBLE);
                                    friendTel.setVisibility(View.GONE);
                                    mSmsLayout.setVisibility(View.VISIBLE);
                                    mPicLayout.setVisibility(View.GONE);
                                    mFourPicLayout.setVisibility(View.GONE);
                                    mBtnSms.setFocusable(true);
                                    mBtnSms.requestFocus();
                                    mSmsCode.setFilters(new InputFilter[]{new InputFilter.LengthFilter(4)});
                                    mButtonBuy.setFocusable(true);
                                }
                            } else if (isBillPayOpen && "8".equals(policy)) {
                                if (phoneLayout != null){
                                    phoneLayout.setVisibility(View.VISIBLE);
                                    mTextViewTel.setVisibility(View.VISIBLE);
                                    friendTel.setVisibility(View.GONE);
                                    mSmsLayout.setVisibility(View.VISIBLE);
                                    mFourPicLayout.setVisibility(View.GONE);
                                    mPicLayout.setVisibility(View.GONE);
                                    mBtnSms.requestFocus();
                                    mSmsCode.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
                                    mButtonBuy.setFocusable(true);
                                }
                            }else if (isBillPayOpen && "32".equals(policy)) {
                                if (phoneLayout != null){
                                    phoneLayout.setVisibility(View.VISIBLE);
                                    mTextViewTel.setVisibility(View.GONE);
                                    friendTel.setVisibility(View.VISIBLE);
                                    mSmsLayout.setVisibility(View.VISIBLE);
                                    mPicLayout.setVisibility(View.GONE);
                                    mFourPicLayout.setVisibility(View.GONE);
                                    friendTel.setHint(NetManager.getTelIsNotNull());
                                    friendTel.requestFocus();
                                    mButtonBuy.setFocusable(true);
                                }
                            } else {
                                MonitorLogUpload.getSingleTon().addMonitorLog(MonitorLogUpload.TYPE_PAY + "^订单类型：" + mMemberType + ";");
                            }
                        }else{
                            // Retries once a second with no count limit. It stops when the order
                            // data arrives or when the getActivity() check skips the case.
                            mHandler.sendEmptyMessageDelayed(msg.what, 1000);
                        }

                        break;
                    // Sent by policyListener.paySuccess. For member type 0 the SDK report counts
                    // as success by itself and sets isOrder. For types 1 and 2 the full success
                    // dialog appears only if the poller has already set isOrder; otherwise a wait
                    // message appears whose confirm only leaves the screen.
                    case 4:
                        if (mMemberType == 0) {
                            LogPrint.d("pay123","case 4");
                            // The listener's getPaySuccess reads this flag.
                            isOrder = true;
                            if (mDialogPayStatus == null || !mDialogPayStatus.isShowing()) {
                                if (TextUtils.isEmpty( mPackageName)){
                                    mDialogPayStatus= new OrderResultDialog(getActivity(),true, getString(R.string.pay_success),new com.talrario.gamehalltv.cashier.ui.dialog.OrderResultDialog.onClickListener() {
                                        @Override
                                        public void onConfirm() {
                                            LogPrint.d("pay123","onConfirm");
                                            EventBus.getDefault().post(new PaySuccessEvent(orderId,null,serviceGameId, fromWhere));
                                            if (isCloudWait){
                                                LogPrint.d("pay123","launchCloudGame");
                                                launchCloudGame();
                                            }else {
                                                onBack();
                                            }
                                        }
                                    });
                                }else{
                                    mDialogPayStatus= new OrderResultDialog(getActivity(),true, getString(R.string.pay_success),new com.talrario.gamehalltv.cashier.ui.dialog.OrderResultDialog.onClickListener() {
                                        @Override
                                        public void onConfirm() {
                                            if (!TextUtils.isEmpty( mPackageName)){
                                                try
                                                {
                                                    Intent intent = getActivity().getPackageManager().getLaunchIntentForPackage(mPackageName);
                                                    getActivity().startActivity(intent);
                                                }
                                                catch (Exception e)
                                                {
                                                    Toast.makeText(getActivity(),"no app found",Toast.LENGTH_LONG).show();
                                                }
                                            }else {
                                                onBack();
                                            }
                                        }
                                    });
                                }

                                mDialogPayStatus.show();
                            }
                        } else if (1 == mMemberType || 2 == mMemberType) {
                            if (getActivity() != null) {
                                if (mDialogPayStatus == null || !mDialogPayStatus.isShowing()) {
                                    if (isOrder) {
                                        if (TextUtils.isEmpty( mPackageName)){
                                            mDialogPayStatus=new OrderResultDialog(getActivity(),true, getString(R.string.pay_success),new com.talrario.gamehalltv.cashier.ui.dialog.OrderResultDialog.onClickListener() {
                                                @Override
                                                public void onConfirm() {
                                                    EventBus.getDefault().post(new PaySuccessEvent(orderId,null,serviceGameId, fromWhere));
                                                    if (isCloudWait){
                                                        launchCloudGame();
                                                    }else {
                                                        onBack();
                                                    }
                                                }
                                            });
                                        }else{
                                            mDialogPayStatus= new OrderResultDialog(getActivity(),true, getString(R.string.pay_success),new com.talrario.gamehalltv.cashier.ui.dialog.OrderResultDialog.onClickListener() {
                                                @Override
                                                public void onConfirm() {
                                                    if (!TextUtils.isEmpty( mPackageName)){
                                                        try
                                                        {
                                                            Intent intent = getActivity().getPackageManager().getLaunchIntentForPackage(mPackageName);
                                                            getActivity().startActivity(intent);
                                                        }catch (Exception e){
                                                            Toast.makeText(getActivity(),"no app found",Toast.LENGTH_LONG).show();
                                                        }
                                                    }else {
                                                        onBack();
                                                    }
                                                }
                                            });
                                        }

                                        mDialogPayStatus.show();
                                    } else {
                                        mDialogPayStatus= new OrderResultDialog(getActivity(),true, getString(R.string.pay_success_wait),new com.talrario.gamehalltv.cashier.ui.dialog.OrderResultDialog.onClickListener() {
                                            @Override
                                            public void onConfirm() {
                                                onBack();
                                            }
                                        });
                                        mDialogPayStatus.show();
                                    }
                                }
                            }
                            // Types 1 and 2 stop polling here in either branch. Type 0 keeps its
                            // timer running until tick 1800 or until the view is destroyed.
                            if (timer != null) {
                                timer.cancel();
                            }
                        }
                        break;
                    // Sent on tick 45, about 90 seconds in, to offer a manual refresh.
                    case 6:
                        llRefresh.setVisibility(View.VISIBLE);
                        break;
                    // Sent on tick 1800, about an hour in. Closes any confirm dialog and reloads
                    // through refresh().
                    case 2:
                        if (mDialogPayConfirm != null && mDialogPayConfirm.isShowing()){
                            mDialogPayConfirm.dismiss();
                        }
                        refresh();
                        break;
                }
            }
        }
    };

    /**
     * Receives results from OrderLoader and OrderSdkTask. finish and paySuccess touch no views;
     * they only post to mHandler, which runs on the main looper.
     */
    private OnQueryPolicyListener policyListener = new OnQueryPolicyListener() {

        @Override
        public void finish(String newPolicy, String orderId) {
            // 支付policy
            policy = newPolicy;
            // The shown policy is the value already stored, so both fields in the log line match.
            LogPrint.d("-------->BuyFragment:finish:" + newPolicy+ ":"+ policy);
            Message msg = new Message();
            msg.what = 3;
            mHandler.sendMessage(msg);
        }

        @Override
        public void paySuccess() {
            Message msg = new Message();
            msg.what = 4;
            mHandler.sendMessage(msg);
        }
        // Lets the caller ask whether success has already been recorded through isOrder.
        @Override
        public boolean getPaySuccess(){
            return isOrder;
        }

        // Chooses the display text for a failure. The first ErrorCodeInfo whose code string equals
        // resultCode wins; with no match or no table, the raw description is used and may be null.
        // A null code becomes "" so that the comparison does not throw.
        @Override
        public void payFaild(String orderId, String resultCode, String resultDesc) {
            // 订购失败
            if (resultCode == null) {
                resultCode = "";
            }
            // Reporting gets the raw description, with null turned into "", while the event gets
            // the mapped text.
            String reportDesc = resultDesc == null ? "" : resultDesc;
            String showResultDesc = resultDesc;
            if (errorCodes != null) {
                for (ErrorCodeInfo errorCodeInfo : errorCodes) {
                    if (resultCode.equals(errorCodeInfo.getErrorCodeStr())) {
                        showResultDesc = errorCodeInfo.getShowDesc();
                        break;
                    }
                }
            }

            reportErrorBackground(orderId, resultCode, reportDesc);
            // onPayFailEvent in this class turns such an event's code and message into a dialog
            // and disables the inputs.
            EventBus.getDefault().post(new PayFailEvent(orderId,resultCode,showResultDesc));

        }
    };
    /**
     * Result of an SMS-code request. On 1 it stores the token that confirm sends with the typed
     * code. On 2 it logs, shows the SDK's message and ends the countdown early, so the SMS button
     * becomes usable again.
     */
    private CallBack.ISmsCallBack smsCallBack = new CallBack.ISmsCallBack() {
        @Override
        public void onResult(int result, String code, String data) {
            switch (result) {
                case 1://secess
					MonitorLogUpload.getSingleTon().addMonitorLog(MonitorLogUpload.TYPE_PAY + "^" + mOrderDate.getOrderId() + "^订单类型:"+mMemberType+",验证码获取成功:;");
                    smsToken = data;
                    break;
                case 2://fail
					MonitorLogUpload.getSingleTon().addMonitorLog(MonitorLogUpload.TYPE_PAY + "^" + mOrderDate.getOrderId() + "^订单类型:"+mMemberType+",验证码获取失败:"+code+","+data+";");
                    Toast.makeText(getActivity(), "【获取验证码失败】," + data, Toast.LENGTH_SHORT).show();
                    if (runnable != null){
                        runnable.cancle();
                    }
                    break;
            }
        }
    };
    /**
     * Result of a picture-code request for policy "2". On 1 it keeps the token for confirm, loads
     * the picture into imgPictureCode and focuses the input, but only while attached. On 2 it only
     * logs and shows a toast.
     */
    private CallBack.IPicCallBack picCallBack = new CallBack.IPicCallBack() {
        //获取验证码返回结果
        @Override
        public void onResult(int result, String code, String data, String picPath) {
            switch (result) {
                case 1://secess
					MonitorLogUpload.getSingleTon().addMonitorLog(MonitorLogUpload.TYPE_PAY + "^" + mOrderDate.getOrderId() + "^订单类型:"+mMemberType+",图片验证码获取成功:;");
                    picCode = picPath;
                    picToken = data;
                    if (getActivity() != null){
                        Glide.with(getActivity()).load(picCode).into(imgPictureCode);
                        mPicCode.requestFocus();
                    }

                    break;
                case 2://fail
					MonitorLogUpload.getSingleTon().addMonitorLog(MonitorLogUpload.TYPE_PAY + "^" + mOrderDate.getOrderId() + "^订单类型:"+mMemberType+",图片验证码获取失败:"+code+","+data+";");

                    if (getActivity() != null)
                    Toast.makeText(getActivity(), "【获取图片验证码失败】," + data, Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };
    /**
     * Result of a four-image request for policy "3". On 1 it shows the question and downloads the
     * image as a bitmap. The bitmap is split into pieces shown in iv_choose1 to iv_choose4 in list
     * order, so each piece's index matches the picCode that image sets in onClick. Focus moves to
     * the refresh button in both outcomes.
     */
    private CallBack.IPicExtCallBack fourPicCallBack = new CallBack.IPicExtCallBack() {
        @Override
        public void onResult(int result, String code, String data, PicRtnBean picRtnBeans) {
            switch (result) {
                case 1://secess
                    MonitorLogUpload.getSingleTon().addMonitorLog(MonitorLogUpload.TYPE_PAY + "^" + mOrderDate.getOrderId() + "^订单类型:"+mMemberType+",4位图片验证码获取成功:;");
                    picRtnBean = picRtnBeans;
                    picToken = data;
                    LogPrint.d("fourPicCallBack", picRtnBean.getPicUrl());
                    LogPrint.d("fourPicCallBack", picRtnBean.getPicQuestion());
                    tv_choose.setText(picRtnBean.getPicQuestion());
                    Glide.with(OrderFragment.this).load(picRtnBean.getPicUrl()).asBitmap().into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
                            if (bitmap != null) {
                                // Reads pieces 0 to 3, so the split must return at least four.
                                List<ImageSplitter.ImagePiece> ImagePieces = ImageSplitter.split(bitmap, 1, 4);
                                iv_choose1.setImageBitmap(ImagePieces.get(0).bitmap);
                                iv_choose2.setImageBitmap(ImagePieces.get(1).bitmap);
                                iv_choose3.setImageBitmap(ImagePieces.get(2).bitmap);
                                iv_choose4.setImageBitmap(ImagePieces.get(3).bitmap);
                            }
                        }
                    });
                    btn_refresh_img.requestFocus();
                    break;
                case 2://fail
                    MonitorLogUpload.getSingleTon().addMonitorLog(MonitorLogUpload.TYPE_PAY + "^" + mOrderDate.getOrderId() + "^订单类型:"+mMemberType+",4位图片验证码获取失败:"+code+","+data+";");
                    Toast.makeText(getActivity(), "【获取图片验证码失败】," + data, Toast.LENGTH_SHORT).show();
                    btn_refresh_img.requestFocus();
                    break;
            }
        }
    };

    /**
     * Data counts as present only when both the member part and the order part exist. As a side
     * effect it stores them in memberPojo and mOrderDate, which initViewData and the click
     * handlers read directly.
     */
    @Override
    protected boolean isDataEmpty(OrderInfo data) {
        boolean isDataEmpty = true;
        if (data != null) {
            memberPojo = data.getMemberPojo();
            mOrderDate = data.getCodeDataPojo();
            if (mOrderDate != null && memberPojo != null) {
                isDataEmpty = false;
            }
        }
        return isDataEmpty;
    }

    /**
     * Besides creating the OrderLoader wired to policyListener, it copies from the request the
     * service name sent with each order, the optional package name that changes the success
     * dialog, and fromWhere.
     */
    @Override
    protected BaseOrderLoader<OrderInfo> getOrderLoader() {
        serviceName = mHashMap.get("serviceName");
        mPackageName = mHashMap.get("pkgName");
        fromWhere = mAction.getFromWhere();
        return new OrderLoader(getActivity(),mAction,policyListener);
    }

    @Override
    public int getLayoutId() {
        return R.layout.buy_dialog_fragment_migu;
    }

    /**
     * The order of calls matters. clearData drops codes left from an earlier attempt, initType
     * restarts polling, initViewData fills the views and sets orderId, and getErrorCodesDec loads
     * the table payFaild uses. The upload runs last, so it sees the new orderId.
     */
    @Override
    public void bindData(OrderInfo data) {
        clearData();
        initType();
        initViewData();
        getErrorCodesDec();
		PayUtil.uploadLog(mAction,orderId);
    }

    private void clearData() {
        sdkSeq = null;
        feeRequestSeq = null;
        fTel = null;
        smsToken = null;
        smsCode = null;
        picToken = null;
        picCode = null;
    }

    /**
     * Only member types 0, 1 and 2 are polled. The first tick runs after 100 ms and the rest every
     * 2000 ms, so tick n fires at 100 + 2000n ms: tick 45 at about 90 s and tick 1800 at about
     * 3600 s.
     */
    private void initType() {
        if (mMemberType == 0 || 1 == mMemberType || 2 == mMemberType) {
            countTimes = -1;
            timer.cancel();
            timer = new Timer();
            queryRunnable = new MemberStatusQuery();
            timer.schedule(queryRunnable, 100, 2000);
        }
    }

    /**
     * Sizes are design values scaled with getCurrentWidth, getCurrentHeight and getFontSize, so
     * the layout keeps its proportions across screen sizes. Text sizes are applied in pixel units
     * to match those helpers.
     */
    @Override
    public void initView(View view) {
        this.view=view;

        view.setPadding(getCurrentWidth(0), getCurrentHeight(50), getCurrentWidth(0), 0);

        ivHead = (ImageView) view.findViewById(R.id.iv_head);
        LinearLayout.LayoutParams ivHeadParams = (LinearLayout.LayoutParams) ivHead.getLayoutParams();
        ivHeadParams.width = getCurrentWidth(1266);
        ivHeadParams.height = getCurrentHeight(122);
        ivIntro = (ImageView) view.findViewById(R.id.iv_intro);
        LinearLayout.LayoutParams ivIntroParams = (LinearLayout.LayoutParams) ivIntro.getLayoutParams();
        ivIntroParams.width = getCurrentWidth(846);
        ivIntroParams.height = getCurrentHeight(68);
        ivIntroParams.topMargin = getCurrentHeight(34);

        mPackageLayout = (LinearLayout) view.findViewById(R.id.layout_package);
        LinearLayout.LayoutParams mPackageLayoutParams = (LinearLayout.LayoutParams) mPackageLayout.getLayoutParams();
        mPackageLayoutParams.height = getCurrentHeight(476);
        mPackageLayoutParams.width = getCurrentWidth(600);
        tvPackageName = (TextView) view.findViewById(R.id.tv_package_name);
        tvPackageName.setTextSize(TypedValue.COMPLEX_UNIT_PX, getFontSize(42));
        LinearLayout.LayoutParams tvPackageNameParams = (LinearLayout.LayoutParams) tvPackageName.getLayoutParams();
        tvPackageNameParams.height = getCurrentHeight(83);

        tvMemberTime = (TextView) view.findViewById(R.id.tv_member_time);
        tvMemberTime.setTextSize(TypedValue.COMPLEX_UNIT_PX, getFontSize(34));
        LinearLayout.LayoutParams tvMemberTimeParams = (LinearLayout.LayoutParams) tvMemberTime.getLayoutParams();
        tvMemberTimeParams.topMargin = getCurrentHeight(27);

        tvMemberPriceOrigin = (TextView) view.findViewById(R.id.tv_original_price_name);
        tvMemberPriceOrigin.setTextSize(TypedValue.COMPLEX_UNIT_PX, getFontSize(38));
        LinearLayout.LayoutParams tvMemberPriceOriginParams = (LinearLayout.LayoutParams) tvMemberPriceOrigin.getLayoutParams();
        tvMemberPriceOriginParams.topMargin = getCurrentHeight(37);

        tvMemberPriceOriginPrice = (TextView) view.findViewById(R.id.tv_member_original_price);
        tvMemberPriceOriginPrice.setTextSize(TypedValue.COMPLEX_UNIT_PX, getFontSize(38));
        LinearLayout.LayoutParams tvMemberPriceOriginPriceParams = (LinearLayout.LayoutParams) tvMemberPriceOriginPrice.getLayoutParams();
        tvMemberPriceOriginPriceParams.topMargin = getCurrentHeight(37);
        // setFlags replaces every paint flag, so the strike-through and anti-aliasing flags are
        // set together.
        tvMemberPriceOriginPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);

        tvMemberCurrentPrice = (TextView) view.findViewById(R.id.tv_member_current_price);
        tvMemberCurrentPrice.setTextSize(TypedValue.COMPLEX_UNIT_PX, getFontSize(38));
        LinearLayout.LayoutParams tvMemberCurrentPriceParams = (LinearLayout.LayoutParams) tvMemberCurrentPrice.getLayoutParams();
        tvMemberCurrentPriceParams.topMargin = getCurrentHeight(0);

        tvCloudTime = (TextView) view.findViewById(R.id.tv_cloud_time);
        tvCloudTime.setTextSize(TypedValue.COMPLEX_UNIT_PX, getFontSize(35));

        LinearLayout.LayoutParams tvCloudTimeParams = (LinearLayout.LayoutParams) tvCloudTime.getLayoutParams();
        tvCloudTimeParams.topMargin = getCurrentHeight(20);
        tvCloudTimeParams.height = getCurrentHeight(50);
        tvCloudTimeParams.width = getCurrentWidth(520);

        mLayoutPay = (RelativeLayout) view.findViewById(R.id.layout_pay);

        phoneLayout = (RelativeLayout) view.findViewById(R.id.layout_phone);
        mTextViewTel = (TextView) view.findViewById(R.id.text_tel);
        mTextViewTel.setTextSize(TypedValue.COMPLEX_UNIT_PX, getFontSize(32));
        friendTel = (EditText) view.findViewById(R.id.text_tel_friend);
        friendTel.setTextSize(TypedValue.COMPLEX_UNIT_PX, getFontSize(32));

        mSmsLayout = (LinearLayout) view.findViewById(R.id.layout_pay_smscode);
        mBtnSms = (Button) view.findViewById(R.id.btn_get_smscode);
        // The focus listener swaps the SMS button's artwork between its focused and unfocused
        // images.
        mBtnSms.setOnFocusChangeListener(this);
        mSmsCode = (EditText) view.findViewById(R.id.text_smscode);

        mPicLayout = (LinearLayout) view.findViewById(R.id.layout_pay_piccode);
        mPicCode = (EditText) view.findViewById(R.id.text_piccode);
        mTvGetPicCode = (TextView) view.findViewById(R.id.tv_get_piccode);
        mGetPicCodeLayout = (RelativeLayout) view.findViewById(R.id.layout_get_picture);
        imgPictureCode = (ImageView) view.findViewById(R.id.iv_picture_code);

        mButtonBuy = (Button) view.findViewById(R.id.btn_go_pay);

        otherPayLayout = (RelativeLayout) view.findViewById(R.id.layout_other_pay);
        imgAlipay = (RoundedImageView) view.findViewById(R.id.img_alipay_qccode);

        mLayoutPaySuccess = (LinearLayout) view.findViewById(R.id.layout_pay_success);
        mTvPaySucess = (TextView) view.findViewById(R.id.tv_pay_success);
        mButtonBack = (Button) view.findViewById(R.id.btnBackOk);
        tvPhoneTip = (TextView)view.findViewById(R.id.phone_tip) ;

        payCenterLayout = (LinearLayout) view.findViewById(R.id.layout_pay_center);
        RelativeLayout.LayoutParams payCenterParams = (RelativeLayout.LayoutParams) payCenterLayout.getLayoutParams();
        payCenterParams.topMargin = getCurrentHeight(60);

        LinearLayout.LayoutParams phoneParams = (LinearLayout.LayoutParams) phoneLayout.getLayoutParams();
        phoneParams.width = getCurrentWidth(584);
        phoneParams.height = getCurrentHeight(500);
        LinearLayout.LayoutParams mParamsTextTel = (LinearLayout.LayoutParams) mTextViewTel.getLayoutParams();
        mParamsTextTel.width = getCurrentWidth(369);
        mParamsTextTel.height = getCurrentHeight(79);
        mParamsTextTel.bottomMargin = getCurrentHeight(30);

        LinearLayout.LayoutParams mParamsfriTel = (LinearLayout.LayoutParams) friendTel.getLayoutParams();
        mParamsfriTel.width = getCurrentWidth(369);
        mParamsfriTel.height = getCurrentWidth(79);

        LinearLayout.LayoutParams mParamsSmsLayout = (LinearLayout.LayoutParams) mSmsLayout.getLayoutParams();
        mParamsSmsLayout.width = getCurrentWidth(369);
        mParamsSmsLayout.height = getCurrentWidth(79);
        mParamsSmsLayout.topMargin = getCurrentHeight(22);

        LinearLayout.LayoutParams mBtnSmsLayout = (LinearLayout.LayoutParams) mBtnSms.getLayoutParams();
        mBtnSmsLayout.width = getCurrentWidth(170);
        mBtnSmsLayout.height = getCurrentWidth(75);
        mBtnSmsLayout.leftMargin = getCurrentWidth(10);
        mBtnSms.setTextSize(TypedValue.COMPLEX_UNIT_PX, getFontSize(20));

        LinearLayout.LayoutParams mSmsCodeLayout = (LinearLayout.LayoutParams) mSmsCode.getLayoutParams();
        mSmsCodeLayout.width = getCurrentWidth(190);
        mSmsCodeLayout.height = getCurrentWidth(85);

        LinearLayout.LayoutParams mParamsPicLayout = (LinearLayout.LayoutParams) mPicLayout.getLayoutParams();
        mParamsPicLayout.width = getCurrentWidth(369);
        mParamsPicLayout.height = getCurrentWidth(79);
        mParamsPicLayout.topMargin = getCurrentHeight(22);

        LinearLayout.LayoutParams mPicCodeLayout = (LinearLayout.LayoutParams) mPicCode.getLayoutParams();
        mPicCodeLayout.width = getCurrentWidth(190);
        mPicCodeLayout.height = getCurrentWidth(85);

        LinearLayout.LayoutParams mPicGetCodeLayout = (LinearLayout.LayoutParams) mGetPicCodeLayout.getLayoutParams();
        mPicGetCodeLayout.width = getCurrentWidth(170);
        mPicGetCodeLayout.height = getCurrentWidth(75);
        mPicGetCodeLayout.leftMargin = getCurrentWidth(10);

        RelativeLayout.LayoutParams mIvPicCodeLayout = (RelativeLayout.LayoutParams) imgPictureCode.getLayoutParams();
        mIvPicCodeLayout.width = getCurrentWidth(190);
        mIvPicCodeLayout.height = getCurrentWidth(85);
        mIvPicCodeLayout.leftMargin = getCurrentWidth(10);

        RelativeLayout.LayoutParams mPicGetLayout = (RelativeLayout.LayoutParams) mTvGetPicCode.getLayoutParams();
        mPicGetLayout.width = getCurrentWidth(190);
        mPicGetLayout.height = getCurrentWidth(85);
        mPicGetLayout.leftMargin = getCurrentWidth(10);
        mTvGetPicCode.setTextSize(TypedValue.COMPLEX_UNIT_PX, getFontSize(25));

        mParamsButtonBuy = (LinearLayout.LayoutParams) mButtonBuy.getLayoutParams();
        mParamsButtonBuy.width = getCurrentWidth(372);
        mParamsButtonBuy.height = getCurrentWidth(75);
        mParamsButtonBuy.topMargin = getCurrentHeight(20);

        mTvPaySucess.setTextSize(TypedValue.COMPLEX_UNIT_PX, getFontSize(42));

        LinearLayout payBottomLayout = (LinearLayout) view.findViewById(R.id.layout_pay_bottom);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) payBottomLayout.getLayoutParams();
        llOriginalPrice = (LinearLayout) view.findViewById(R.id.ll_original_price);

        mLayoutPayChoose = (LinearLayout) view.findViewById(R.id.layout_pay_choose);
        mLayoutPayChooseParams = (LinearLayout.LayoutParams) mLayoutPayChoose.getLayoutParams();
        mLayoutPayChooseParams.height = getCurrentHeight(500);
        mLayoutPayChooseParams.leftMargin = getCurrentWidth(34);



        ivOtherPayHead = (ImageView) view.findViewById(R.id.iv_other_pay_head);
        RelativeLayout.LayoutParams ivOtherPayHeadLp = (RelativeLayout.LayoutParams) ivOtherPayHead.getLayoutParams();
        ivOtherPayHeadLp.topMargin = getCurrentHeight(30);
        ivOtherPayHeadLp.width = getCurrentWidth(379);
        ivOtherPayHeadLp.height = getCurrentHeight(50);
        ivOtherPayHeadLp.rightMargin = getCurrentWidth(67);

        ivTelPayHead = (ImageView) view.findViewById(R.id.iv_tel_pay_head);
        LinearLayout.LayoutParams ivTelPayHeadLp = (LinearLayout.LayoutParams) ivTelPayHead.getLayoutParams();
        ivTelPayHeadLp.width = getCurrentWidth(320);
        ivTelPayHeadLp.height = getCurrentWidth(50);
        ivTelPayHeadLp.topMargin = getCurrentHeight(25);
        ivTelPayHeadLp.bottomMargin = getCurrentHeight(20);

        // The "more detail" image is hidden again in initViewData but stays clickable and
        // focusable for when it is shown.
        tvMoreDetail = (ImageView) view.findViewById(R.id.tv_more_detail);
        tvMoreDetailLp = (LinearLayout.LayoutParams) tvMoreDetail.getLayoutParams();
        tvMoreDetailLp.topMargin = getCurrentHeight(100);
        tvMoreDetailLp.height = getCurrentHeight(50);
        tvMoreDetailLp.width = getCurrentWidth(265);
        tvMoreDetail.setOnFocusChangeListener(this);
        tvMoreDetail.setOnClickListener(this);


        tvOrderId = (TextView) view.findViewById(R.id.tv_orderid);
        tvOrderId.setTextSize(TypedValue.COMPLEX_UNIT_PX, getFontSize(30));
        LinearLayout.LayoutParams tvOrderIdLp = (LinearLayout.LayoutParams) tvOrderId.getLayoutParams();
        tvOrderIdLp.topMargin = getCurrentHeight(50);


        LinearLayout.LayoutParams otherPayParams = (LinearLayout.LayoutParams) otherPayLayout.getLayoutParams();
        otherPayParams.width = getCurrentWidth(400);
        otherPayParams.height = getCurrentHeight(400);



        mQcCodeLayout = (RelativeLayout)view.findViewById(R.id.rl_qccode);
        RelativeLayout.LayoutParams mQcCodeLayoutLp = (RelativeLayout.LayoutParams) mQcCodeLayout.getLayoutParams();
        mQcCodeLayoutLp.topMargin = getCurrentHeight(20);
        mQcCodeLayoutLp.width = getCurrentWidth(350);
        mQcCodeLayoutLp.height = getCurrentWidth(350);
        mQcCodeLayoutLp.leftMargin = getCurrentWidth(10);

        RelativeLayout.LayoutParams alipayQcCodeParams = (RelativeLayout.LayoutParams) imgAlipay.getLayoutParams();
        alipayQcCodeParams.width = getCurrentWidth(350);
        alipayQcCodeParams.height = getCurrentWidth(350);


        LinearLayout.LayoutParams btnBackLp = (LinearLayout.LayoutParams) mButtonBack.getLayoutParams();
        btnBackLp.width = getCurrentWidth(464);
        btnBackLp.height = getCurrentHeight(85);
        mButtonBack.setTextSize(TypedValue.COMPLEX_UNIT_PX, getFontSize(36));

        mFourPicLayout = (LinearLayout) view.findViewById(R.id.layout_pay_four_piccode);
        LayoutParamsUtils.setViewLayoutParams(mFourPicLayout,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);

        tv_choose = (TextView) view.findViewById(R.id.tv_choose);
        tv_choose.setTextSize(TypedValue.COMPLEX_UNIT_PX, getFontSize(38));

        btn_refresh_img = (Button) view.findViewById(R.id.btn_refresh_img);
        LayoutParamsUtils.setViewLayoutParams(btn_refresh_img, 95, 54, 40, ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        btn_refresh_img.setOnClickListener(this);

        iv_choose1 = (ImageView) view.findViewById(R.id.iv_choose1);
        LayoutParamsUtils.setViewLayoutParams(iv_choose1,100,82,10,getCurrentHeight(20),ViewGroup.LayoutParams.MATCH_PARENT,getCurrentHeight(10));
        iv_choose1.setOnFocusChangeListener(this);
        iv_choose1.setOnClickListener(this);

        iv_choose2 = (ImageView) view.findViewById(R.id.iv_choose2);
        LayoutParamsUtils.setViewLayoutParams(iv_choose2,100,82,10,getCurrentHeight(20),ViewGroup.LayoutParams.MATCH_PARENT,getCurrentHeight(10));
        iv_choose2.setOnFocusChangeListener(this);
        iv_choose2.setOnClickListener(this);

        iv_choose3 = (ImageView) view.findViewById(R.id.iv_choose3);
        LayoutParamsUtils.setViewLayoutParams(iv_choose3,100,82,10,getCurrentHeight(20),ViewGroup.LayoutParams.MATCH_PARENT,getCurrentHeight(10));
        iv_choose3.setOnFocusChangeListener(this);
        iv_choose3.setOnClickListener(this);

        iv_choose4 = (ImageView) view.findViewById(R.id.iv_choose4);
        LayoutParamsUtils.setViewLayoutParams(iv_choose4,100,82,10,getCurrentHeight(20),getCurrentWidth(6),getCurrentHeight(10));
        iv_choose4.setOnFocusChangeListener(this);
        iv_choose4.setOnClickListener(this);

        TextView tv_confirm_pay = (TextView) view.findViewById(R.id.tv_confirm_pay);
        LayoutParamsUtils.setViewLayoutParams(tv_confirm_pay,ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT, getCurrentHeight(10),ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);

        // Colours characters 3 to 5 of the layout's confirm text. setSpan throws if that string is
        // shorter than 6 characters.
        SpannableStringBuilder builder = new SpannableStringBuilder(tv_confirm_pay.getText().toString());
        ForegroundColorSpan redSpan = new ForegroundColorSpan(getContext().getResources().getColor(R.color.color_confirm));
        builder.setSpan(redSpan, 3, 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_confirm_pay.setText(builder);






        mButtonBuy.setOnClickListener(this);
        mButtonBack.setOnClickListener(this);
        mBtnSms.setOnClickListener(this);
        imgPictureCode.setOnClickListener(this);
        imgPictureCode.setOnFocusChangeListener(this);
        mButtonBuy.setOnFocusChangeListener(this);
        mBtnSms.setTextSize(TypedValue.COMPLEX_UNIT_PX, getFontSize(26));
        // Default state before a policy arrives: phone number only, no SMS row, pay button not
        // focusable and QR area hidden. mHandler case 3 and initViewData change this later.
        phoneLayout.setVisibility(View.VISIBLE);
        mTextViewTel.setVisibility(View.VISIBLE);
        friendTel.setVisibility(View.GONE);
        mSmsLayout.setVisibility(View.GONE);
        mButtonBuy.setFocusable(false);
        otherPayLayout.setVisibility(View.GONE);
        tvPhoneTip.setTextSize(TypedValue.COMPLEX_UNIT_PX, getFontSize(26));
        LinearLayout.LayoutParams tvPhoneTipLp = (LinearLayout.LayoutParams) tvPhoneTip.getLayoutParams();
        tvPhoneTipLp.topMargin = getCurrentHeight(15);
        tvPhoneTipLp.width = getCurrentWidth(464);
        tvPhoneTipLp.leftMargin = getCurrentWidth(60);

        llRefresh = (LinearLayout)view.findViewById(R.id.ll_refresh);
        btnRefresh = (Button)view.findViewById(R.id.btn_refresh);
        btnRefresh.setOnClickListener(this);
        btnRefresh.setTextSize(TypedValue.COMPLEX_UNIT_PX, getFontSize(25));
        RelativeLayout.LayoutParams llRefreshParams = (RelativeLayout.LayoutParams) llRefresh.getLayoutParams();
        llRefreshParams.width = getCurrentWidth(350);
        llRefreshParams.height = getCurrentWidth(350);
        LinearLayout.LayoutParams btnRefreshParams = (LinearLayout.LayoutParams) btnRefresh.getLayoutParams();
        btnRefreshParams.width = getCurrentWidth(230);
        btnRefreshParams.height = getCurrentHeight(68);
        // Tapping the code and number fields opens the app's own keyboard dialogs in onClick, so
        // the system keyboard is hidden.
        mSmsCode.setOnClickListener(this);
        hideSystemKeyBoard();
        // onKey shakes these buttons when the D-pad has nowhere to go.
        mButtonBuy.setOnKeyListener(this);
        btnRefresh.setOnKeyListener(this);
        mBtnSms.setOnKeyListener(this);
        mPicCode.setOnClickListener(this);
        friendTel.setOnClickListener(this);
    }

    /**
     * Posting to mSmsCode puts the call on the view's message queue, so it runs once the view is
     * attached and has the window token that hideSoftInputFromWindow needs.
     */
    public void hideSystemKeyBoard(){
        final InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        mSmsCode.post(new Runnable() {
            @Override
            public void run() {
                imm.hideSoftInputFromWindow(mSmsCode.getWindowToken(), 0); //强制隐藏键盘
            }
        });
    }

    /**
     * Bill pay is hidden unless its switch is "1", and the QR panel is hidden when its switch is
     * not "1". The loop then checks every QR entry. A type "1" entry whose image decodes shows the
     * panel; one that fails hides it. A later entry can therefore undo an earlier one.
     */
    private void initViewData() {
        String switchAlippay = mOrderDate.getApPay();
        String switchBillpay = mOrderDate.getBillPay();
        List<CodeImagePojo> payQrCoderList = mOrderDate.getPayQrCoderList();
        if (!"1".equals(switchBillpay)) {
            phoneLayout.setVisibility(View.GONE);
        }
        if (!"1".equals(switchAlippay)) {
            otherPayLayout.setVisibility(View.GONE);
        }
        mLayoutPayChooseParams.width = getCurrentWidth(584);
        mLayoutPayChoose.setBackgroundResource(R.drawable.pay_bg_1);
        // With bill pay on as well, the choose area widens to 1080. Alone, the QR stays at 584
        // wide and is centred with extra left margins. Either way the two-panel background is
        // used.
        for (int i = 0; payQrCoderList != null && i < payQrCoderList.size(); i++) {
            CodeImagePojo buyThirdPayment = payQrCoderList.get(i);
            if ("1".equals(buyThirdPayment.getType())) {
                Bitmap bitmap = getBitmapBase64(buyThirdPayment.getQrCodeImage());
                if (bitmap != null){
                    otherPayLayout.setVisibility(View.VISIBLE);
                    imgAlipay.setImageBitmap(bitmap);
                    LogPrint.e("12111","11");
                    if (!"1".equals(switchBillpay)){
                        RelativeLayout.LayoutParams ivOtherPayHeadLp = (RelativeLayout.LayoutParams) ivOtherPayHead.getLayoutParams();
                        ivOtherPayHeadLp.leftMargin = getCurrentWidth(90);
                        mLayoutPayChooseParams.width = getCurrentWidth(584);

                        RelativeLayout.LayoutParams mQcCodeLayoutLp = (RelativeLayout.LayoutParams) mQcCodeLayout.getLayoutParams();
                        mQcCodeLayoutLp.leftMargin = getCurrentWidth(146);
                    } else {
                        mLayoutPayChooseParams.width = getCurrentWidth(1080);
                    }
                    mLayoutPayChoose.setBackgroundResource(R.drawable.pay_bg_2);
                }else {
                    otherPayLayout.setVisibility(View.GONE);
                }

            }
        }
        mLayoutPayChoose.setVisibility(View.VISIBLE);
        // The price entry is in hundredths, so "1500" gives moneyY 15.0, shown as "15.0" in the
        // confirm dialogs. A non-numeric price is caught and leaves moneyY at its earlier value.
        String money = null;
        try {
            money = (String) mHashMap.get("price");
            moneyY = Float.valueOf(money) / 100;
        } catch (NumberFormatException e1) {
            e1.printStackTrace();
        }
        // Shows the number returned by NetManager.getTelIsNotNull; policy "32" uses the same
        // number when the friend field is empty.
        mTextViewTel.setText(NetManager.getTelIsNotNull());
        orderId = mOrderDate.getOrderId();
        tvPackageName.setText(mHashMap.get("name"));

        // Duration line: hidden for type 0 with charge belong "4"; other type 0 orders show the
        // continuous-monthly text; type 1 shows duration and unit, using empty text and the day
        // string when they are missing; any other type hides it.
        if (mMemberType == 0 && "4".equals(memberPojo.getChargeBelong())) {
            tvMemberTime.setVisibility(View.GONE);
        } else if (0 == mMemberType) {
            tvMemberTime.setText(getString(R.string.continuous_monthly_new));
        } else if (1 == mMemberType) {
            String unit = memberPojo.getDurationUnit();
            String d = memberPojo.getDuration();
            tvMemberTime.setText(getString(R.string.mem_price_unit_new1, Utilities.isEmpty(d) ? "" : d, Utilities.isEmpty(unit) ? getString(R.string.day) : unit));
        } else {
            tvMemberTime.setVisibility(View.GONE);
        }
        // A zero original price hides the struck-through row. Otherwise the price is divided by
        // 100.0, so 3000 becomes 30.0 before getDoubleStr formats it.
        if (memberPojo.getChargeOldPrice() == 0) {
            llOriginalPrice.setVisibility(View.GONE);
        } else {
            llOriginalPrice.setVisibility(View.VISIBLE);
            tvMemberPriceOriginPrice.setText("¥" + Utilities.getDoubleStr(memberPojo.getChargeOldPrice() / 100.0) + "元");
        }
        // A member pojo of type 0 shows packagePrice and any other type shows chargePrice. Both
        // are in hundredths.
        if (memberPojo.getType() == 0) {
            tvMemberCurrentPrice.setText(getResources().getString(R.string.currnet_price, Utilities.getDoubleStr(memberPojo.getPackagePrice() / 100.0)));
        } else {
            tvMemberCurrentPrice.setText(getResources().getString(R.string.currnet_price, Utilities.getDoubleStr(memberPojo.getChargePrice() / 100.0)));
        }
        // The cloud time in minutes picks the wording. 45 gives the minutes form with 45, 120
        // gives whole hours with 2, and 150 gives hours and minutes with 2 and 30.
        if (memberPojo.getCloudGameDuration() / 60 == 0) {
            tvCloudTime.setText(getString(R.string.membe_cloud_time_m, String.valueOf(memberPojo.getCloudGameDuration())));
        } else if (memberPojo.getCloudGameDuration() % 60 == 0) {
            tvCloudTime.setText(getString(R.string.membe_cloud_time_h, String.valueOf(memberPojo.getCloudGameDuration() / 60)));
        } else {
            tvCloudTime.setText(getString(R.string.membe_cloud_time, String.valueOf(memberPojo.getCloudGameDuration() / 60), String.valueOf(memberPojo.getCloudGameDuration() % 60)));
        }
        // Colours the price text from index 3 to the end and doubles its size from index 4 to one
        // before the end. The formatted string therefore needs at least five characters, or
        // setSpan throws.
        SpannableStringBuilder builder = new SpannableStringBuilder(tvMemberCurrentPrice.getText().toString());
        ForegroundColorSpan yellowSpan = new ForegroundColorSpan(getResources().getColor(R.color.color_current_price));
        RelativeSizeSpan bigSpan = new RelativeSizeSpan(2f);
        builder.setSpan(yellowSpan, 3, tvMemberCurrentPrice.getText().toString().length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        builder.setSpan(bigSpan, 4, tvMemberCurrentPrice.getText().toString().length() - 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        tvMemberCurrentPrice.setText(builder);

        orderId = mOrderDate.getOrderId();
        // The id shown here is the one the poller queries and the confirm step submits.
        tvOrderId.setText(getActivity().getResources().getString(R.string.pay_order_id) + orderId);

        tvMemberPriceOrigin.setVisibility(View.VISIBLE);
        tvCloudTime.setVisibility(View.VISIBLE);
        mPackageLayout.setVisibility(View.VISIBLE);
        tvMoreDetail.setVisibility(View.GONE);
        tvMoreDetail.setFocusable(true);

        // fromWhere picks the header and intro images. Values 1, 2, 3, 5, 6, 7 and 9 have their
        // own pairs, and any other value falls back to the add-time images. For 2, a visitor trial
        // time of "0" hides the header.
        if (fromWhere == 1) {
            ivHead.setBackgroundResource(R.drawable.mem_only_game);
            ivIntro.setBackgroundResource(R.drawable.order_try_end_content);

        } else if (fromWhere == 2) {
            if (!TextUtils.isEmpty(NetManager.tryTimeForVisitor) && "0".equals(NetManager.tryTimeForVisitor)) {
                ivHead.setVisibility(View.GONE);
            } else {
                ivHead.setBackgroundResource(R.drawable.cloud_game_unvip);
            }
            ivIntro.setBackgroundResource(R.drawable.cloud_intro_unvip);
        } else if (fromWhere == 3) {
            ivHead.setBackgroundResource(R.drawable.cloud_time_over);
            ivIntro.setBackgroundResource(R.drawable.cloud_add);
        }else if (fromWhere==7){
            ivHead.setBackgroundResource(R.drawable.cloud_game_unvip);
            ivIntro.setBackgroundResource(R.drawable.cloud_intro_unvip);
        }else if (fromWhere==6){
            ivHead.setBackgroundResource(R.drawable.cloud_time_over);
            ivIntro.setBackgroundResource(R.drawable.cloud_add);
        } else if (fromWhere == 5) {
            ivHead.setBackgroundResource(R.drawable.order_try_end_title);
            ivIntro.setBackgroundResource(R.drawable.order_try_end_content);
            // Value 5 lets the header take the image's own size instead of the scaled 1266 by 122
            // set in initView.
            LinearLayout.LayoutParams ivHeadParams = (LinearLayout.LayoutParams) ivHead.getLayoutParams();
            ivHeadParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            ivHeadParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        } else if (fromWhere == 9){
            ivHead.setVisibility(View.INVISIBLE);
            ivIntro.setBackgroundResource(R.drawable.cloud_intro_unvip);
        } else {
            ivHead.setBackgroundResource(R.drawable.cloud_add_time);
            ivIntro.setBackgroundResource(R.drawable.order_try_end_content);
        }
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (pDialog!=null){
                    pDialog.dismiss();
                }
                LogPrint.e("dialog1","pDialog.dismiss();");
            }
        },50);
    }

    @Override
    public void onPaySuccessEvent(PaySuccessEvent successEvent) {

    }

    /**
     * The message is the description plus the code in brackets, or a generic failure text when the
     * description is empty. For example, code "E1" with no description gives "订购失败，【E1】".
     */
    @Override
    public void onPayFailEvent(PayFailEvent failEvent) {
        final String errorCode = failEvent.getErrorCode();
        String errorShowDesc = failEvent.getErrorMsg();
        final boolean overTime ="A4013".equals(errorCode);
        String showMsg;
        if (StringUtils.isEmpty(errorShowDesc)) {
            showMsg = "订购失败，【" + errorCode + "】";
        } else {
            showMsg = errorShowDesc + "【" + errorCode + "】";
        }
        // On confirm, code "A4013" reloads the order and hides the refresh row, policy "3" leaves
        // the screen, and anything else only closes the dialog.
        mDialogPayConfirm=new OrderResultDialog(getActivity(),false,showMsg,errorCode,new com.talrario.gamehalltv.cashier.ui.dialog.OrderResultDialog.onClickListener() {
            @Override
            public void onConfirm() {
                if (overTime){
                    refresh();
                    llRefresh.setVisibility(View.GONE);
                }else if (policy.equals("3")){
                    onBack();
                }else {
                    mDialogPayConfirm.dismiss();
                }
            }
        });
        mDialogPayConfirm.show();

        // The failure text stays on screen and the pay, SMS and code inputs are disabled. Making
        // the pay button unclickable also stops the keyboard's OK key from submitting, because
        // onOK checks isClickable. Nothing in this class makes these inputs clickable again.
        tvPhoneTip.setVisibility(View.VISIBLE);
        tvPhoneTip.setText(showMsg);
        mButtonBuy.setFocusable(false);mButtonBuy.setClickable(false);
        mBtnSms.setFocusable(false);mBtnSms.setClickable(false);
        mSmsCode.setFocusable(false);mSmsCode.setEnabled(false);mSmsCode.setClickable(false);
        mPicCode.setClickable(false);
    }

    /**
     * Dispatches on the view id. Several branches share state with the callbacks above through
     * policy, the sequence numbers and the tokens.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnBackOk:
				onBack();
				break;
            // Requests an SMS code. Policy "32" sends it to the friend number, or to the user's
            // own number when the field is empty, after checking that it is a China Mobile number.
            // Policies "6" and "8" send it to the user's own number. Any other policy does nothing
            // here.
            case R.id.btn_get_smscode:
                if ("32".equals(policy)) {
                    if (isChinaMobilePhoneNum(TextUtils.isEmpty(friendTel.getText()) ? NetManager.getTelIsNotNull() : friendTel.getText().toString())) {
                        fTel = TextUtils.isEmpty(friendTel.getText()) ? NetManager.getTelIsNotNull() : friendTel.getText().toString();
                        sdkSeq = Utilities.generateSDKSeq();
                        feeRequestSeq = Utilities.generateFeeRequestSeq();
                        OrderSdkTask.querySmsCode(getActivity(), true, fTel, sdkSeq, feeRequestSeq, smsCallBack);
                        // Starts a 60-second countdown on the button. performClick on the code
                        // field then opens the on-screen keyboard through the text_smscode branch
                        // below.
                        runnable =new TimeRunnable(getActivity(),60,mBtnSms);
                        mHandler.post(runnable);

                        mSmsCode.requestFocus();
                        mSmsCode.performClick();
                    } else {
                        Toast.makeText(getActivity(), "请输入正确的移动手机号!", Toast.LENGTH_SHORT).show();
                    }
                } else if ("6".equals(policy) || "8".equals(policy)) {
                    sdkSeq = Utilities.generateSDKSeq();
                    feeRequestSeq = Utilities.generateFeeRequestSeq();
                    OrderSdkTask.querySmsCode(getActivity(), false, null, sdkSeq, feeRequestSeq, smsCallBack);
                    runnable=new TimeRunnable(getActivity(),60,mBtnSms);
                    mHandler.post(runnable);

                    mSmsCode.requestFocus();
                    mSmsCode.performClick();
                }
                break;
            // Checks the entry against the policy. "32" needs any text, "6" four digits, "8" six
            // digits and "2" a four-character picture code after trimming. Other policies skip the
            // checks and go straight to the confirm dialog.
            case R.id.btn_go_pay://确认支付点击事件
                LogPrint.e("1234","onClick");
                if ("32".equals(policy)) {
                    if (TextUtils.isEmpty(mSmsCode.getText())) {
                        Toast.makeText(getActivity(), R.string.input_right_code, Toast.LENGTH_SHORT).show();
                        return;
                    }
                } else if ("6".equals(policy)) {
                    if (TextUtils.isEmpty(mSmsCode.getText()) || !Utilities.isMatch4Num(mSmsCode.getText().toString())) {
                        Toast.makeText(getActivity(), R.string.input_right_four_code, Toast.LENGTH_SHORT).show();
                        return;
                    }
                } else if ("8".equals(policy)) {
                    if (TextUtils.isEmpty(mSmsCode.getText()) || !Utilities.isMatch6Num(mSmsCode.getText().toString())) {
                        Toast.makeText(getActivity(), R.string.input_right_six_code, Toast.LENGTH_SHORT).show();
                        return;
                    }
                } else if ("2".equals(policy)) {
                    if (TextUtils.isEmpty(mPicCode.getText()) || !Utilities.isMatch4(mPicCode.getText().toString().trim())) {
                        Toast.makeText(getActivity(), R.string.input_right_four_code, Toast.LENGTH_SHORT).show();
                        return;
                    }
                }

                    // The confirm dialog shows the package name and moneyY. When the name entry is
                    // empty, a fixed member name is shown instead.
                    mDialogPayConfirm = new PayConfirmDialog(getActivity(), 2, getActivity().getString(R.string.user_pay_ok,
                            TextUtils.isEmpty(mHashMap.get("name")) ? "哪咔快游会员" : mHashMap.get("name"),String.valueOf(moneyY)),
                            getActivity().getString(R.string.generic_dialog_btn_confirm),
                            getActivity().getString(R.string.generic_dialog_btn_cancel),
                            new PayConfirmDialog.onClickListener() {
                                @Override
                                public void onConfirm() {
                                    mButtonBuy.setFocusable(false);
                                    MonitorLogUpload.getSingleTon().addMonitorLog(MonitorLogUpload.TYPE_PAY + "^" + "点击确认支付");
                                    // The request is built from mHashMap, the order data and the
                                    // collected codes. Member type 2 is sent as "1". The binding
                                    // channel is the binding id for type 0, or the channel code
                                    // plus the show code for types 1 and 2.
                                    Map<String, String> object = new HashMap<>();
                                    object.put("policy", policy);
                                    object.put("serviceName", serviceName);
                                    if (mMemberType == 0) {
                                        object.put("bindingChannel", mOrderDate.getBindingId());
                                    } else if (1 == mMemberType || 2 == mMemberType) {
                                        object.put("bindingChannel",mOrderDate.getBindingChannelCode());
                                        object.put("showCode",mOrderDate.getShowCode());
                                    }
                                    object.put("chargeId", mHashMap.get("chargeId"));
                                    object.put("memberId", mHashMap.get("memberId"));
                                    object.put("price", mHashMap.get("price"));
                                    object.put("orderId", orderId);
                                    if (mMemberType == 2) {
                                        object.put("memberType", String.valueOf(1));
                                    } else {
                                        object.put("memberType", String.valueOf(mMemberType));
                                    }
                                    // Each policy adds its own proof. "32" adds the SMS token and
                                    // code plus the friend number, "6" and "8" add the SMS token
                                    // and code, "2" adds the picture token and typed code, and "1"
                                    // sends the base map only. No OrderSdkTask starts for any
                                    // other policy, but the click event below is still uploaded.
                                    if ("32".equals(policy)) {
                                        smsCode = mSmsCode.getText().toString();
                                        object.put("SDKSeq",sdkSeq);
                                        object.put("feeRequestSeq",feeRequestSeq);
                                        object.put("smsToken", smsToken);
                                        object.put("smsCode", smsCode);
                                        object.put("friendTel", fTel);
                                        orderSdkTask = new OrderSdkTask(getActivity(),object, policyListener);
                                        orderSdkTask.execute("");
                                    } else if ("6".equals(policy) || "8".equals(policy)) {
                                        smsCode = mSmsCode.getText().toString();
                                        object.put("SDKSeq",sdkSeq);
                                        object.put("feeRequestSeq",feeRequestSeq);
                                        object.put("smsToken", smsToken);
                                        object.put("smsCode", smsCode);
                                        orderSdkTask = new OrderSdkTask(getActivity(),object, policyListener);
                                        orderSdkTask.execute("");
                                    } else if ("2".equals(policy)) {
                                        picCode = mPicCode.getText().toString();
                                        object.put("SDKSeq",sdkSeq);
                                        object.put("feeRequestSeq",feeRequestSeq);
                                        object.put("picToken", picToken);
                                        object.put("picCode", picCode);
                                        orderSdkTask = new OrderSdkTask(getActivity(),object, policyListener);
                                        orderSdkTask.execute("");
                                    } else if ("1".equals(policy)) {
                                        orderSdkTask = new OrderSdkTask(getActivity(),object, policyListener);
                                        orderSdkTask.execute("");
                                    }
                                    // The content type is "11" when a packageId is present, "10"
                                    // when only a chargeId is, and empty otherwise.
                                    String contentType="";
                                    if (mHashMap.get("packageId")!=null){
                                        contentType="11";
                                    }else if (mHashMap.get("chargeId")!=null){
                                        contentType="10";
                                    }
                                    WorkStation.get().dispatch(new EventUploadTask(EventUploadTask.EVENT_TYPE_CLICK, "19-1",contentType,mHashMap.get("memberId"),mHashMap.get("name"),"",""));
                                }

                                @Override
                                public void onCancel() {

                                }
                            });
                    mDialogPayConfirm.show();
                break;
            // Manual refresh: closes the confirm dialog, hides the refresh row and reloads through
            // refresh().
            case R.id.btn_refresh:
                if (mDialogPayConfirm != null && mDialogPayConfirm.isShowing()) {
                    mDialogPayConfirm.dismiss();
                }
                llRefresh.setVisibility(View.GONE);
                refresh();
                break;
            // Fetches a new four-image question. Its fresh sequence numbers replace the pair that
            // confirm sends.
            case R.id.btn_refresh_img:
                sdkSeq = Utilities.generateSDKSeq();
                feeRequestSeq = Utilities.generateFeeRequestSeq();
                PicBean picBean = new PicBean();
                picBean.setSDKSeq(sdkSeq);
                picBean.setFeeRequestSeq(feeRequestSeq);
                picBean.setPicType(PicBean.PIC_TYPE_FOUR_ONE);
                OrderSdkTask.queryPicCode(getActivity(), picBean, fourPicCallBack);
                break;
            // The chosen image's index, 0 to 3, becomes picCode, matching the order of the split
            // pieces in fourPicCallBack.
            case R.id.iv_choose1:
            case R.id.iv_choose2:
            case R.id.iv_choose3:
            case R.id.iv_choose4:
                if (view.getId() == R.id.iv_choose1) {
                    picCode = "0";
                }
                if (view.getId() == R.id.iv_choose2) {
                    picCode = "1";
                }
                if (view.getId() == R.id.iv_choose3) {
                    picCode = "2";
                }
                if (view.getId() == R.id.iv_choose4) {
                    picCode = "3";
                }
                // Only policy "3" opens the confirm dialog. The request it sends matches the pay
                // button's base map, plus the picture token and the chosen index.
                if ("3".equals(policy)) {
                    final String orderTel2 = NetManager.getTelIsNotNull();
                    mDialogPayConfirm = new PayConfirmDialogNew(getActivity(), 2, TextUtils.isEmpty(mHashMap.get("name")) ? "哪咔游戏会员"
                            : mHashMap.get("name"), orderTel2,String.valueOf(moneyY), new PayConfirmDialogNew.onClickListener() {
                        @Override
                        public void onConfirm() {
                            mButtonBuy.setFocusable(false);
                            MonitorLogUpload.getSingleTon().addMonitorLog(MonitorLogUpload.TYPE_PAY + "^" + "图验点击确认支付1");
                            Map<String, String> object = new HashMap<>();
                            object.put("policy", policy);
                            object.put("serviceName", serviceName);
                            if (mMemberType == 0) {
                                object.put("bindingChannel", mOrderDate.getBindingId());
                            } else if (1 == mMemberType || 2 == mMemberType) {
                                object.put("bindingChannel", mOrderDate.getBindingChannelCode());
                                object.put("showCode", mOrderDate.getShowCode());
                            }
                            object.put("chargeId", mHashMap.get("chargeId"));
                            object.put("memberId", mHashMap.get("memberId"));
                            object.put("price", mHashMap.get("price"));
                            object.put("orderId", orderId);
                            if (mMemberType == 2) {
                                object.put("memberType", String.valueOf(1));
                            } else {
                                object.put("memberType", String.valueOf(mMemberType));
                            }
                            object.put("SDKSeq",sdkSeq);
                            object.put("feeRequestSeq",feeRequestSeq);
                            object.put("picToken", picToken);
                            object.put("picCode", picCode);
                            orderSdkTask = new OrderSdkTask(getActivity(),object, policyListener);
                            orderSdkTask.execute("");
                            String contentType="";
                            if (mHashMap.get("packageId")!=null){
                                contentType="11";
                            }else if (mHashMap.get("chargeId")!=null){
                                contentType="10";
                            }
                            WorkStation.get().dispatch(new EventUploadTask(EventUploadTask.EVENT_TYPE_CLICK, "19-1",contentType,mHashMap.get("memberId"),mHashMap.get("name"),"",""));

                        }

                        @Override
                        public void onCancel() {

                        }
                    });
                    mDialogPayConfirm.show();
                }
                break;
            // Asks for a new picture with the current sequence numbers. It passes type "1", while
            // the first request in mHandler passed "4".
            case R.id.iv_picture_code:
                if ("2".equals(policy)) {
                    OrderSdkTask.queryPicCode(getActivity(),"1",sdkSeq,feeRequestSeq, picCallBack);
                }
                break;
            // Opens an on-screen keyboard for the tapped field: a number-and-letter pad for the
            // phone and SMS fields, and a full keyboard for the picture code. The pay layout moves
            // up while the keyboard shows and returns on dismiss.
            case R.id.text_tel_friend:
            case R.id.text_smscode:
            case R.id.text_piccode:
                final EditText editText = (EditText) view;
                if (view.getId() != R.id.text_piccode){
                    NumAndCharKeyboardDialog keyboardDialog = new NumAndCharKeyboardDialog(getActivity());
                    keyboardDialog.show();
                    // Caches the resting Y on first use only, because later reads would return the
                    // shifted position.
                    if (mLayoutPayY == 0) {
                        mLayoutPayY = mLayoutPay.getY();
                    }
                    // The target Y is the layout height minus the bottom of the centre block,
                    // minus the keyboard height, plus the resting Y, plus an offset. The offset is
                    // the QR image's top once it is laid out; otherwise it is half the phone
                    // panel's height left after its first child and a scaled 394. For example,
                    // 1000 − 800 − 300 + 50 + 40 moves the layout to −10.
                    int byH;
                    if (imgAlipay.getTop() != 0) {
                        byH = mLayoutPay.getHeight() - payCenterLayout.getBottom() - KeyboardDialog.KEYBOARD_H + (int) mLayoutPayY + imgAlipay.getTop();
                    } else {
                        int padTop = (phoneLayout.getHeight() - phoneLayout.getChildAt(0).getHeight() - getCurrentWidth(394)) / 2;
                        byH = mLayoutPay.getHeight() - payCenterLayout.getBottom() - KeyboardDialog.KEYBOARD_H + (int) mLayoutPayY + padTop;
                    }
                    mLayoutPay.setY(byH);
                    keyboardDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            mLayoutPay.setY(mLayoutPayY);
                        }
                    });
                    keyboardDialog.setOnKeyDownTextChange(new OnKeyDownTextChange() {
                        @Override
                        public void onChange(String ch) {
                            editText.append(ch);
                        }

                        // For the SMS and picture-code fields, OK submits at once by clicking the
                        // pay button, unless a failure has made it unclickable. For the
                        // friend-number field, OK only closes the keyboard.
                        @Override
                        public void onOK() {
                            if (editText==mPicCode || editText==mSmsCode) {
                                if (mButtonBuy.isClickable()){
                                    mButtonBuy.requestFocus();
                                    mButtonBuy.performClick();
                                }
                            }
                            keyboardDialog.dismiss();
                        }

                        // Deletes the last character. Returns false on an empty field so the
                        // keyboard knows nothing was removed.
                        @Override
                        public boolean onDel() {
                            boolean isDelSuc = false;
                            if (editText.getText().length() > 0) {
                                editText.getEditableText().delete(editText.getText().length() - 1, editText.getText().length());
                                isDelSuc = true;
                            }
                            return isDelSuc;
                        }
                    });
                }else {
                    // Same flow as above, using the full keyboard and its own height constant in
                    // the offset.
                    FullKeyboardDialog keyboardDialog = new FullKeyboardDialog(getActivity());
                    keyboardDialog.show();
                    if (mLayoutPayY == 0) {
                        mLayoutPayY = mLayoutPay.getY();
                    }
                    int byH;
                    if (imgAlipay.getTop() != 0) {
                        byH = mLayoutPay.getHeight() - payCenterLayout.getBottom() - FullKeyboardDialog.KEYBOARD_H + (int) mLayoutPayY + imgAlipay.getTop();
                    } else {
                        int padTop = (phoneLayout.getHeight() - phoneLayout.getChildAt(0).getHeight() - getCurrentWidth(394)) / 2;
                        byH = mLayoutPay.getHeight() - payCenterLayout.getBottom() - FullKeyboardDialog.KEYBOARD_H + (int) mLayoutPayY + padTop;
                    }
                    mLayoutPay.setY(byH);
                    keyboardDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            mLayoutPay.setY(mLayoutPayY);
                        }
                    });
                    keyboardDialog.setOnKeyDownTextChange(new OnKeyDownTextChange() {
                        @Override
                        public void onChange(String ch) {
                            editText.append(ch);
                        }

                        @Override
                        public void onOK() {
                            if (editText== mPicCode || editText == mSmsCode) {
                                if (mButtonBuy.isClickable()){
                                    mButtonBuy.requestFocus();
                                    mButtonBuy.performClick();
                                }
                            }
                            keyboardDialog.dismiss();
                        }

                        @Override
                        public boolean onDel() {
                            boolean isDelSuc = false;
                            if (editText.getText().length() > 0) {
                                editText.getEditableText().delete(editText.getText().length() - 1, editText.getText().length());
                                isDelSuc = true;
                            }
                            return isDelSuc;
                        }
                    });

                }

                break;
            // If the current activity already shows MemberGuideFragment in llGenericWrap, going
            // back returns to it instead of opening a second guide. Otherwise a GenericActivity is
            // started with a member_guide action.
            case R.id.tv_more_detail:
                if (MyApplication.getInstance().getCurActivity() instanceof BaseActivity) {
                    BaseActivity activity = (BaseActivity) MyApplication.getInstance().getCurActivity();
                    Fragment fragment = activity.getSupportFragmentManager().findFragmentById(R.id.llGenericWrap);
                    if (fragment != null && fragment instanceof MemberGuideFragment) {
                        onBack();
                        return;
                    }
                }
                Action action = new Action();
                action.setType("member_guide");
                action.setServiceId("");
                action.setEventName("");
                Intent intent = new Intent();
                intent.putExtra("android.intent.extra.TITLE_NAME", "");
                intent.putExtra("android.intent.extra.ACTION", action);
                intent.setClass(getActivity(), GenericActivity.class);
                getActivity().startActivity(intent);
                break;
        }
    }

    /**
     * Swaps focused and unfocused artwork for the SMS and pay buttons and the detail image. The
     * picture code shows mTvGetPicCode only while it has focus.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        switch (v.getId()) {
            case R.id.btn_get_smscode:
                if (hasFocus)
                    mBtnSms.setBackgroundResource(R.drawable.pic_getsms);
                else mBtnSms.setBackgroundResource(R.drawable.pic_un_getsms);
                break;
            case R.id.btn_go_pay:
                if (hasFocus)
                    mButtonBuy.setBackgroundResource(R.drawable.confirm_pay);
                else mButtonBuy.setBackgroundResource(R.drawable.confirm_un_pay);
                break;
            case R.id.iv_choose1:
            case R.id.iv_choose2:
            case R.id.iv_choose3:
            case R.id.iv_choose4:
                // A focused choice image is scaled to 108% and gets a padded frame. On losing
                // focus it returns to normal size with no padding.
                if (hasFocus) {
                    v.setBackgroundResource(R.drawable.choose_bg);
                    v.setScaleX(1.08f);
                    v.setScaleY(1.08f);
                    v.setPadding(getCurrentWidth(6), getCurrentHeight(6), getCurrentWidth(6), getCurrentHeight(6));
                } else {
                    v.setScaleX(1f);
                    v.setScaleY(1f);
                    v.setPadding(0, 0, 0, 0);
                }
                break;
            case R.id.iv_picture_code:
                if (hasFocus)
                    mTvGetPicCode.setVisibility(View.VISIBLE);
                else mTvGetPicCode.setVisibility(View.GONE);
                break;
            case R.id.tv_more_detail:
                if (hasFocus) {
                    tvMoreDetail.setBackgroundResource(R.drawable.more_detail_check);
                } else {
                    tvMoreDetail.setBackgroundResource(R.drawable.more_detail_uncheck);
                }
                break;
            default:
                break;
        }
    }


    /**
     * Stops polling and removes any queued countdown step when the view is torn down, so neither
     * keeps updating views that no longer exist.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        timer.cancel();
        if (runnable != null) {
            mHandler.removeCallbacks(runnable);
            runnable = null;
        }
        if (pDialog!=null)
            pDialog.dismiss();
        LogPrint.d("-------->BuyFragment:onDestroyView");
    }

    /**
     * Closes the confirm dialog, the result dialog and the SDK task's dialog. Any exception thrown
     * while closing them is ignored.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        LogPrint.d("-------->BuyFragment:onDestroy");
        try {
            if (mDialogPayConfirm != null) {
                mDialogPayConfirm.dismiss();
            }
            if (mDialogPayStatus != null) {
                mDialogPayStatus.dismiss();
            }
            if (orderSdkTask != null) {
                orderSdkTask.disMissDialog();
            }
        } catch (Exception e) {
        }

    }

    /**
     * Runs every 2 s on the Timer's own thread, so the NetManager.isAddVip call runs off the main
     * thread, and results reach the UI only as messages to mHandler. Tick 45 offers a refresh and
     * tick 1800 reloads unless success came first.
     */
    public class MemberStatusQuery extends TimerTask {
        @Override
        public void run() {
            LogPrint.d("------->查询线程执行了");
            countTimes++;
            if (45 == countTimes) {
                Message msg = new Message();
                msg.what = 6;
                mHandler.sendMessage(msg);
            }
            // Type 0 does not query the server; its success comes only from the SDK callback
            // through message 4.
            if (mMemberType == 0) {
                if (countTimes == 1800) {
                    Message msg = new Message();
                    msg.what = 2;
                    mHandler.sendMessage(msg);
                }
            } else if (mMemberType == 2) {
                // The type 2 branch and the final branch do the same work.
                try {
                    MemberAddShip payAddResult = NetManager.isAddVip(orderId);
                    // A status of "2" counts as success. Message 1 is sent on each tick until
                    // mHandler cancels the timer. A CodeException is printed and the poll tries
                    // again on the next tick.
                    if (payAddResult != null && payAddResult.getResultData() != null && payAddResult.getResultData().getStatus().equals("2")) {
                        isOrder = payAddResult.getResultData().getStatus().equals("2");
                        Message msg = new Message();
                        msg.what = 1;
                        msg.obj = orderId;
                        mHandler.sendMessage(msg);
                    }else {
                        if (countTimes == 1800) {
                            Message msg = new Message();
                            msg.what = 2;
                            mHandler.sendMessage(msg);
                        }
                    }
                } catch (CodeException e) {
                    e.printStackTrace();
                }
            } else {
                try {
                    MemberAddShip payAddResult = NetManager.isAddVip(orderId);
                    if (payAddResult != null && payAddResult.getResultData() != null && payAddResult.getResultData().getStatus().equals("2")) {
                        isOrder = payAddResult.getResultData().getStatus().equals("2");
                        Message msg = new Message();
                        msg.what = 1;
                        msg.obj = orderId;
                        mHandler.sendMessage(msg);
                    }else {
                        if (countTimes == 1800) {
                            Message msg = new Message();
                            msg.what = 2;
                            mHandler.sendMessage(msg);
                        }
                    }
                } catch (CodeException e) {
                    e.printStackTrace();
                }

            }
        }
    }

    /**
     * Reads the cached error-code table from shared preferences. When none is stored, errorCodes
     * keeps its earlier value.
     */
    private void getErrorCodesDec() {
        ErrorCodeResponse.ResultData resultData = SharedPreferencesUtils.getErrorCodeDataResult(NetManager.getAPP_CONTEXT(), "errorCodeData");
        if (resultData != null) {
            errorCodes = resultData.getErrorCodes();
        }
    }

    /**
     * On a D-pad press with no focusable view in that direction, the widget shakes and the key is
     * consumed. btnRefresh also shakes on up and down even when a target exists, which keeps focus
     * on it. Returning false in other cases lets normal focus movement run.
     */
    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        switch (v.getId()) {
             case R.id.tv_more_detail:
            case R.id.btn_get_smscode:
            case R.id.btn_refresh:
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {
                        View nextView = FocusFinder.getInstance().findNextFocus((ViewGroup) v.getRootView(),
                                v, View.FOCUS_LEFT);
                        if (nextView == null) {
                            ViewUtils.shakeWidget(v);
                            return true;
                        }
                    }else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {
                        View nextView = FocusFinder.getInstance().findNextFocus((ViewGroup) v.getRootView(),
                                v, View.FOCUS_RIGHT);
                        if (nextView == null) {
                            ViewUtils.shakeWidget(v);
                            return true;
                        }
                    }else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP){
                        View nextView = FocusFinder.getInstance().findNextFocus((ViewGroup) v.getRootView(),
                                v, View.FOCUS_UP);
                        if (nextView == null || v == btnRefresh) {
                            ViewUtils.shakeWidget(v);
                            return  true;
                        }
                    }else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
                        View nextView = FocusFinder.getInstance().findNextFocus((ViewGroup) v.getRootView(),
                                v, View.FOCUS_DOWN);
                        if (nextView == null || v == btnRefresh) {
                            ViewUtils.shakeWidget(v);
                            return  true;
                        }
                    }
                }
                break;
            default:
                break;
        }
        return false;
    }

    /**
     * Counts down on mHandler once a second, keeping the button unfocusable and unclickable. It is
     * created with limit 60, so the label shows 60 down to 1, and the next run restores the
     * button, clears the text and sets runnable back to null.
     */
    class TimeRunnable implements Runnable {
        private TextView tvTime;
        private Activity context;
        private int limit;
        public TimeRunnable(Activity context, int limit, Button tvTime) {
            this.context = context;
            this.limit = limit;
            this.tvTime = tvTime;
        }

        @Override
        public void run() {
            // limit drops only after each run, so the check and the label see the value before the
            // decrement: 60 first, then 59.
            if (limit > 0) {
                tvTime.setFocusable(false);tvTime.setClickable(false);
                // mHandler runs on the main looper, so runOnUiThread runs these blocks straight
                // away on the same thread.
                context.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        tvTime.setText(getString(R.string.time_limit, limit));
                        tvTime.setBackgroundResource(R.color.color_time_bg);
                    }
                });
                mHandler.postDelayed(this, 1000);
            } else {
                tvTime.setFocusable(true);tvTime.setClickable(true);
                context.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        tvTime.setBackgroundResource(R.drawable.pic_un_getsms);
                    }
                });
                tvTime.setText("");
                // Drops any step still queued. This matters after cancle posts an extra run while
                // a delayed one is pending.
                mHandler.removeCallbacks(this);
                runnable = null;
            }
            limit--;
        }

        /**
         * Ends the countdown early: with limit at 0, the posted run takes the restoring branch.
         */
        public void cancle(){
            limit = 0;
            mHandler.post(this);
        }
    }
}

/*
 * Runs the TV cashier screen for one membership order, with phone-bill payment and an optional
 * QR-code payment panel. The base class loads an OrderInfo through the OrderLoader from
 * getOrderLoader. isDataEmpty and bindData then fill the left summary and start a Timer whose
 * MemberStatusQuery polls the order status every two seconds on a background thread. The policy
 * code delivered to policyListener.finish becomes message 3 on mHandler and picks the inputs
 * shown: plain confirm, typed picture code, four-picture choice, SMS code, or SMS code to a typed
 * number. Pressing pay checks that input, shows a confirm dialog and runs an OrderSdkTask; success
 * comes back as message 4 and failure as a PayFailEvent that onPayFailEvent shows.
 */
package com.talrario.gamehalltv.cashier.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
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
import com.talrario.gamehalltv.R;
import com.talrario.gamehalltv.Utilities;
import com.talrario.gamehalltv.cashier.base.BaseCashierFragment;
import com.talrario.gamehalltv.cashier.base.BaseOrderLoader;
import com.talrario.gamehalltv.cashier.event.PayFailEvent;
import com.talrario.gamehalltv.cashier.event.PaySuccessEvent;
import com.talrario.gamehalltv.cashier.listener.OnQueryPolicyListener;
import com.talrario.gamehalltv.cashier.service.OrderLoader;
import com.talrario.gamehalltv.cashier.ui.dialog.OrderResultDialog;
import com.talrario.gamehalltv.cashier.ui.view.PayConfirmDialogNew;
import com.talrario.gamehalltv.manager.NetManager;
import com.talrario.gamehalltv.manager.entity.CodeDataPojo;
import com.talrario.gamehalltv.manager.entity.CodeImagePojo;
import com.talrario.gamehalltv.manager.entity.ErrorCodeInfo;
import com.talrario.gamehalltv.manager.entity.ErrorCodeResponse;
import com.talrario.gamehalltv.manager.entity.MemberAddShip;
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
import com.zendarel.sdk.api.CallBack;
import com.zendarel.sdk.api.PicBean;
import com.zendarel.sdk.api.PicRtnBean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;

/**
 * 支付页面聚合支付的入口
 */
public class OrderChongQingFragment extends BaseCashierFragment<OrderInfo> implements View.OnClickListener, View.OnFocusChangeListener, View.OnKeyListener {

    private TextView tvMemberName;
    private TextView tvMemberPrice;
    private TextView tvMemberTime;
    private Button mBtnSms;
    private Button mButtonBuy;
    private EditText mSmsCode;
    private TextView mPicCode;
    private EditText friendTel;

    private ImageView iv_choose1;
    private ImageView iv_choose2;
    private ImageView iv_choose3;
    private ImageView iv_choose4;
    private TextView tv_choose;

    /**
     * Sequence pair for the current SDK verification request. It is regenerated on every picture,
     * four-picture or SMS request and later copied into the order map, so the order always carries
     * the pair of the latest request.
     */
    private String sdkSeq;
    private String feeRequestSeq;
    /**
     * Number the SMS code was sent to under policy "32": the typed number, or the device number
     * when the field is empty. It is set only after the format check in onClick passes, so it
     * stays null until a code is requested.
     */
    private String fTel;
    /**
     * smsToken comes from smsCallBack on success; smsCode is read from mSmsCode when the order is
     * confirmed. clearData resets both to null on each bind.
     */
    private String smsToken;
    private String smsCode;
    /**
     * picToken is the token returned with a picture challenge. picCode first holds the picture URL
     * from picCallBack and is then overwritten with the typed code (policy "2") or the chosen
     * piece index "0" to "3" (policy "3") before the order map is built.
     */
    private String picToken;
    private String picCode;
    /**
     * mHashMap "price" divided by 100, e.g. "1500" gives 15.0; shown in the ordering text and the
     * confirm dialog, and left at 0 on a fresh fragment if the price is not numeric.
     */
    private float moneyY;
    private String serviceName;
    /**
     * Last four-picture challenge; its question fills tv_choose and its picture URL is the image
     * cut into the four choice views.
     */
    private PicRtnBean picRtnBean;

    // true 显示话费支付
    private boolean showPhonePay;

    // true 显示其他支付（支付宝，微信）
    private boolean showOtherPay;

    private RelativeLayout phoneLayout;
    private RelativeLayout layoutOtherPay;
    private TextView mTextViewTel;
    private LinearLayout mSmsLayout;
    private LinearLayout mFourPicLayout;
    private LinearLayout mPicLayout;
    private ImageView imgPictureCode;
    private Button btn_refresh_img;
    /**
     * Order details from the loaded OrderInfo; null until isDataEmpty accepts data, which message
     * 3 checks before touching any view.
     */
    private CodeDataPojo mOrderDate;
    private ImageView imgAliPay;

    private LinearLayout.LayoutParams layoutPayChooseLP;
    private RelativeLayout mLayoutPay;
    /**
     * Original Y of mLayoutPay, captured the first time a keyboard dialog opens and restored when
     * it closes; 0f is read as not yet captured.
     */
    private float mLayoutPayY;
    private int fromWhere;
    private ImageView ivBear;
    private LinearLayout.LayoutParams llTelHeadLP;
    private LinearLayout.LayoutParams layoutPhoneLP;
    private TextView tvOrderingInstructionsDetail;
    private LinearLayout.LayoutParams tvServiceNumLP;
    private TextView tvPayType;
    private LinearLayout llRefresh;
    private Button btnRefresh;
    private RelativeLayout llGetPicture;
    private TextView mTvGetPicCode;

    /**
     * Verification policy code set by policyListener.finish; "-1" until then, a value that none of
     * the policy checks in message 3, onClick or onPayFailEvent match.
     */
    public String policy = "-1";
    /**
     * Tick counter of MemberStatusQuery; initType sets it to -1 so the first tick reads 0.
     */
    private int countTimes;
    /**
     * Polling timer; initType replaces it because a cancelled java.util.Timer throws when given
     * new tasks.
     */
    private Timer timer = new Timer();
    /**
     * Running SMS countdown, or null when none runs; the countdown clears it when it ends, and
     * onDestroyView clears it too.
     */
    private TimeRunnable runnable = null;
    private MemberStatusQuery queryRunnable;

    /**
     * Main-thread handler that receives every status change, so the timer thread and SDK callbacks
     * never touch views directly. Codes: 1 order confirmed by polling, 2 polling ran out, 3 policy
     * received, 4 payment reported successful, 6 show the refresh panel.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(android.os.Message msg) {
            // Messages can still arrive after the fragment is detached, because the timer and the
            // delayed retry keep running; with no activity they are dropped before any view or
            // dialog is used.
            if (getActivity() == null) {
                return;
            }
            switch (msg.what) {
                // Polling saw status "2": stop polling, close the confirm dialog and show a
                // success dialog once.
                case 1:
                    String orderidSuccess = (String) msg.obj;
                    // Ends MemberStatusQuery so no further polls post more code 1 messages.
                    timer.cancel();
                    if (mDialogPayConfirm != null && mDialogPayConfirm.isShowing()) {
                        mDialogPayConfirm.dismiss();
                    }
                    LogPrint.d("------->orderids:" + orderidSuccess);
                    // A status dialog that is already showing, from code 4 or an earlier code 1,
                    // is kept and no second one is made.
                    if (mDialogPayStatus != null && mDialogPayStatus.isShowing()) {
                        return;
                    }

                    // With no target package, confirming posts PaySuccessEvent and then starts the
                    // cloud game when isCloudWait is set, else leaves the screen.
                    if (TextUtils.isEmpty(mPackageName)) {
                        mDialogPayStatus = new OrderResultDialog(getActivity(), true,
                                getString(R.string.pay_success), new OrderResultDialog.onClickListener() {
                            @Override
                            public void onConfirm() {
                                EventBus.getDefault().post(new PaySuccessEvent(orderId, null, serviceGameId, fromWhere));
                                LogPrint.d("pay123", "PaySuccessEvent 4");
                                if (isCloudWait) {
                                    launchCloudGame();
                                } else {
                                    onBack();
                                }
                            }
                        });
                    } else {
                        // With a target package, confirming opens its launch intent; if starting
                        // it throws, a toast is shown instead. This path posts no PaySuccessEvent.
                        mDialogPayStatus = new OrderResultDialog(getActivity(), true,
                                getString(R.string.pay_success), new OrderResultDialog.onClickListener() {
                            @Override
                            public void onConfirm() {
                                if (!TextUtils.isEmpty(mPackageName)) {
                                    try {
                                        Intent launchIntent = getActivity().getPackageManager().getLaunchIntentForPackage(mPackageName);
                                        getActivity().startActivity(launchIntent);
                                    } catch (Exception e) {
                                        Toast.makeText(getActivity(), "no app found", Toast.LENGTH_LONG).show();
                                    }
                                } else {
                                    onBack();
                                }
                            }
                        });
                    }
                    mDialogPayStatus.show();
                    break;
                // Polling reached tick 1800 without confirmation; the confirm dialog is closed and
                // refresh() reloads the order.
                case 2:
                    if (mDialogPayConfirm != null && mDialogPayConfirm.isShowing()) {
                        mDialogPayConfirm.dismiss();
                    }
                    refresh();
                    break;
                // Policy received: lays out the phone-bill panel for it. Only billPay "1" enables
                // any branch below, and each branch also needs initView to have run, so that
                // phoneLayout is set.
                case 3:
                    if (mOrderDate != null) {
                        String chongqingSwitch = mOrderDate.getBillPay();
                        // Policy "1": only the device number and the pay button show, with focus
                        // on pay; no code is requested.
                        if ("1".equals(chongqingSwitch) && "1".equals(policy)) {
                            if (null != phoneLayout) {
                                ivBear.setVisibility(View.VISIBLE);
                                //重庆页面只显示号码
                                phoneLayout.setVisibility(View.VISIBLE);
                                mTextViewTel.setVisibility(View.VISIBLE);
                                friendTel.setVisibility(View.GONE);
                                mSmsLayout.setVisibility(View.GONE);
                                mFourPicLayout.setVisibility(View.GONE);
                                mPicLayout.setVisibility(View.GONE);
                                mButtonBuy.setFocusable(true);
                                mButtonBuy.requestFocus();
                                // Pushes the header and the service text down to fill the space
                                // left by the hidden input rows.
                                llTelHeadLP.topMargin = Utilities.getCurrentHeight(66);
                                tvServiceNumLP.topMargin = Utilities.getCurrentHeight(52);
                            }
                        } else if ("1".equals(chongqingSwitch) && "2".equals(policy)) {
                            if (null != phoneLayout) {
                                ivBear.setVisibility(View.VISIBLE);
                                //重庆页面显示图片验证码
                                phoneLayout.setVisibility(View.VISIBLE);
                                mTextViewTel.setVisibility(View.VISIBLE);
                                friendTel.setVisibility(View.GONE);
                                mSmsLayout.setVisibility(View.GONE);
                                mFourPicLayout.setVisibility(View.GONE);
                                mPicLayout.setVisibility(View.VISIBLE);
                                imgPictureCode.setVisibility(View.VISIBLE);
                                mTvGetPicCode.setVisibility(View.GONE);
                                mButtonBuy.setFocusable(true);
                                mBtnSms.setVisibility(View.GONE);
                                mPicCode.requestFocus();
                                sdkSeq = Utilities.generateSDKSeq();
                                feeRequestSeq = Utilities.generateFeeRequestSeq();
                                // Limits the picture-code field to 4 characters, matching the
                                // isMatch4 check run on pay.
                                mPicCode.setFilters(new InputFilter[]{new InputFilter.LengthFilter(4)});
                                OrderSdkTask.queryPicCode(getActivity(), "4", sdkSeq, feeRequestSeq, picCallBack);
                            }
                        } else if ("1".equals(chongqingSwitch) && "3".equals(policy)) {
                            if (null != phoneLayout) {
                                ivBear.setVisibility(View.VISIBLE);
                                //重庆页面显示4位图片
                                phoneLayout.setVisibility(View.VISIBLE);
                                mTextViewTel.setVisibility(View.VISIBLE);
                                mFourPicLayout.setVisibility(View.VISIBLE);
                                friendTel.setVisibility(View.GONE);
                                mSmsLayout.setVisibility(View.GONE);
                                mPicLayout.setVisibility(View.GONE);
                                mButtonBuy.setVisibility(View.GONE);
                                llTelHeadLP.topMargin = Utilities.getCurrentHeight(66);
                                tvServiceNumLP.topMargin = Utilities.getCurrentHeight(10);

                                // Stores a new sequence pair for this policy; the image itself is
                                // requested through btn_refresh_img, which makes its own pair.
                                sdkSeq = Utilities.generateSDKSeq();
                                feeRequestSeq = Utilities.generateFeeRequestSeq();
                                PicBean picBean = new PicBean();
                                picBean.setSDKSeq(sdkSeq);
                                picBean.setFeeRequestSeq(feeRequestSeq);
                                picBean.setPicType(PicBean.PIC_TYPE_FOUR_ONE);
                            }
                        } else if ("1".equals(chongqingSwitch) && "6".equals(policy)) {
                            //重庆页面显示手机号和4位验证码
                            if (null != phoneLayout) {
                                // Policy "6": SMS code to the device number, with focus starting
                                // on the get-code button.
                                ivBear.setVisibility(View.VISIBLE);
                                phoneLayout.setVisibility(View.VISIBLE);
                                mTextViewTel.setVisibility(View.VISIBLE);
                                friendTel.setVisibility(View.GONE);
                                mFourPicLayout.setVisibility(View.GONE);
                                mSmsLayout.setVisibility(View.VISIBLE);
                                mPicLayout.setVisibility(View.GONE);
                                mBtnSms.setFocusable(true);
                                mBtnSms.requestFocus();
                                // Four-digit limit, matching isMatch4Num in the pay check.
                                mSmsCode.setFilters(new InputFilter[]{new InputFilter.LengthFilter(4)});
                                mButtonBuy.setFocusable(true);

                            }
                        } else if ("1".equals(chongqingSwitch) && "8".equals(policy)) {
                            //重庆页面显示手机号和6位验证码
                            if (null != phoneLayout) {
                                ivBear.setVisibility(View.VISIBLE);
                                phoneLayout.setVisibility(View.VISIBLE);
                                mTextViewTel.setVisibility(View.VISIBLE);
                                friendTel.setVisibility(View.GONE);
                                mSmsLayout.setVisibility(View.VISIBLE);
                                mPicLayout.setVisibility(View.GONE);
                                mFourPicLayout.setVisibility(View.GONE);
                                mBtnSms.requestFocus();
                                // Policy "8" works like "6" but with a six-digit limit, matching
                                // isMatch6Num.
                                mSmsCode.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
                                mButtonBuy.setFocusable(true);

                            }
                        } else if ("1".equals(chongqingSwitch) && "32".equals(policy)) {
                            // Policy "32": the number is typed into friendTel instead of being
                            // shown, followed by SMS code entry; focus starts on the number field.
                            if (null != phoneLayout) {
                                ivBear.setVisibility(View.VISIBLE);
                                //重庆页面显示绑定手机号和6位验证码(付款账号)
                                phoneLayout.setVisibility(View.VISIBLE);
                                mTextViewTel.setVisibility(View.GONE);
                                friendTel.setVisibility(View.VISIBLE);
                                mFourPicLayout.setVisibility(View.GONE);
                                mSmsLayout.setVisibility(View.VISIBLE);
                                mPicLayout.setVisibility(View.GONE);
                                // The device number is the hint, and onClick also uses it when the
                                // field is left empty.
                                friendTel.setHint(NetManager.getTelIsNotNull());
                                friendTel.requestFocus();
                                mButtonBuy.setFocusable(true);
                            }
                        } else {
                            // Reached for any policy outside "1", "2", "3", "6", "8" and "32".
                            MonitorLogUpload.getSingleTon().addMonitorLog(MonitorLogUpload.TYPE_PAY
                                    + "^订单类型：" + mMemberType + ";");
                        }
                    } else {
                        // The policy can arrive before bindData has set mOrderDate, so the same
                        // message is sent again every second until the data exists.
                        mHandler.sendEmptyMessageDelayed(msg.what, 1000);
                    }
                    break;
                // The order task reported success. For type 0 this alone counts as ordered; for
                // types 1 and 2 the dialog depends on whether polling has already confirmed.
                case 4:
                    if (mMemberType == 0) {
                        LogPrint.d("pay123", "case 4");
                        // Recorded so that getPaySuccess answers true from now on.
                        isOrder = true;
                        if (mDialogPayStatus != null && mDialogPayStatus.isShowing()) {
                            return;
                        }

                        if (TextUtils.isEmpty(mPackageName)) {
                            mDialogPayStatus = new OrderResultDialog(getActivity(), true,
                                    getString(R.string.pay_success), new OrderResultDialog.onClickListener() {
                                @Override
                                public void onConfirm() {
                                    LogPrint.d("pay123", "onConfirm");
                                    EventBus.getDefault().post(new PaySuccessEvent(orderId, null, serviceGameId, fromWhere));
                                    if (isCloudWait) {
                                        LogPrint.d("pay123", "launchCloudGame");
                                        launchCloudGame();
                                    } else {
                                        LogPrint.d("pay123", "isCloudWait  out ");
                                        onBack();
                                    }

                                }
                            });
                        } else {
                            mDialogPayStatus = new OrderResultDialog(getActivity(), true,
                                    getString(R.string.pay_success), new OrderResultDialog.onClickListener() {
                                @Override
                                public void onConfirm() {
                                    if (!TextUtils.isEmpty(mPackageName)) {
                                        try {
                                            Intent launchIntent = getActivity().getPackageManager().getLaunchIntentForPackage(mPackageName);
                                            getActivity().startActivity(launchIntent);
                                        } catch (Exception e) {
                                            Toast.makeText(getActivity(), "no app found", Toast.LENGTH_LONG).show();
                                        }
                                    } else {
                                        onBack();
                                    }

                                }
                            });
                        }
                        mDialogPayStatus.show();
                    } else if (1 == mMemberType || 2 == mMemberType) {
                        if (getActivity() == null) {
                            return;
                        }
                        if (mDialogPayStatus != null && mDialogPayStatus.isShowing()) {
                            return;
                        }
                        if (isOrder) {
                            if (TextUtils.isEmpty(mPackageName)) {
                                mDialogPayStatus = new OrderResultDialog(getActivity(), true,
                                        getString(R.string.pay_success), new OrderResultDialog.onClickListener() {
                                    @Override
                                    public void onConfirm() {
                                        EventBus.getDefault().post(new PaySuccessEvent(orderId, null, serviceGameId, fromWhere));
                                        if (isCloudWait) {
                                            launchCloudGame();
                                        } else {
                                            onBack();
                                        }
                                    }
                                });
                            } else {
                                mDialogPayStatus = new OrderResultDialog(getActivity(), true,
                                        getString(R.string.pay_success), new OrderResultDialog.onClickListener() {
                                    @Override
                                    public void onConfirm() {
                                        if (!TextUtils.isEmpty(mPackageName)) {
                                            try {
                                                Intent launchIntent = getActivity().getPackageManager().getLaunchIntentForPackage(mPackageName);
                                                getActivity().startActivity(launchIntent);
                                            } catch (Exception e) {
                                                Toast.makeText(getActivity(), "no app found", Toast.LENGTH_LONG).show();
                                            }
                                        } else {
                                            onBack();
                                        }

                                    }
                                });
                            }

                            mDialogPayStatus.show();
                        } else {
                            mDialogPayStatus = new OrderResultDialog(getActivity(), true,
                                    getString(R.string.pay_success_wait), new OrderResultDialog.onClickListener() {
                                @Override
                                public void onConfirm() {
                                    onBack();
                                }
                            });
                            mDialogPayStatus.show();
                        }
                        if (timer != null) {
                            timer.cancel();
                        }
                    }
                    break;
                // The refresh panel appears at tick 45 of polling, about 90 seconds in; see
                // MemberStatusQuery.
                case 6:
                    //处理刷新按钮的显示与隐藏
                    llRefresh.setVisibility(View.VISIBLE);
                    break;
            }
        }
    };
    /**
     * Result of a typed-picture request: code 1 success, 2 failure, anything else ignored.
     */
    private CallBack.IPicCallBack picCallBack = new CallBack.IPicCallBack() {

        @Override
        public void onResult(int resultCode, String desc, String token, String picUrl) {
            switch (resultCode) {
                case 1:
                    MonitorLogUpload.getSingleTon().addMonitorLog(MonitorLogUpload.TYPE_PAY
                            + "^" + mOrderDate.getOrderId()
                            + "^订单类型:" + mMemberType + ",图片验证码获取成功:;");
                    // picCode holds the image URL for now; pressing pay replaces it with the typed
                    // code.
                    picCode = picUrl;
                    picToken = token;
                    Glide.with(getActivity()).load(picCode).into(imgPictureCode);
                    mPicCode.requestFocus();
                    break;

                case 2:
                    MonitorLogUpload.getSingleTon().addMonitorLog(MonitorLogUpload.TYPE_PAY
                            + "^" + mOrderDate.getOrderId()
                            + "^订单类型:" + mMemberType + ",图片验证码获取失败:" + desc + "," + token + ";");
                    // The failure toast shows the token argument, which is logged next to desc.
                    Toast.makeText(getActivity(),
                            "【获取图片验证码失败】," + token, Toast.LENGTH_SHORT).show();
                    break;

                default:
                    break;
            }
        }


    };
    /**
     * Result of a four-picture request; s1 is the token later sent with the chosen index.
     */
    private CallBack.IPicExtCallBack fourPicCallBack = new CallBack.IPicExtCallBack() {

        @Override
        public void onResult(int resultCode, String desc, String s1,
                             PicRtnBean rtnBean) {
            switch (resultCode) {
                case 1:
                    MonitorLogUpload.getSingleTon().addMonitorLog(MonitorLogUpload.TYPE_PAY + "^" + mOrderDate.getOrderId() + "^订单类型:" + mMemberType + ",4位图片验证码获取成功:;");
                    picRtnBean = rtnBean;
                    picToken = s1;

                    LogPrint.d("fourPicCallBack", picRtnBean.getPicUrl());
                    LogPrint.d("fourPicCallBack", picRtnBean.getPicQuestion());
                    tv_choose.setText(picRtnBean.getPicQuestion());
                    // Loaded as a Bitmap so it can be cut into pieces; onResourceReady runs when
                    // Glide delivers the image, after this case has returned.
                    Glide.with(OrderChongQingFragment.this).load(picRtnBean.getPicUrl()).asBitmap().into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
                            if (bitmap != null) {
                                // 切图并展示
                                List<ImageSplitter.ImagePiece> bitmaps = ImageSplitter.split(bitmap, 1, 4);
                                // Pieces 0 to 3 fill choice views 1 to 4, matching the picCode
                                // values "0" to "3" stored when a view is clicked. A null bitmap
                                // leaves the previous pieces in place.
                                iv_choose1.setImageBitmap(bitmaps.get(0).bitmap);
                                iv_choose2.setImageBitmap(bitmaps.get(1).bitmap);
                                iv_choose3.setImageBitmap(bitmaps.get(2).bitmap);
                                iv_choose4.setImageBitmap(bitmaps.get(3).bitmap);
                            }

                        }
                    });
                    // Focus moves to the refresh-image button on both success and failure, so the
                    // remote can reach it.
                    btn_refresh_img.requestFocus();
                    break;

                case 2:
                    MonitorLogUpload.getSingleTon().addMonitorLog(MonitorLogUpload.TYPE_PAY + "^" + mOrderDate.getOrderId() + "^订单类型:" + mMemberType + ",4位图片验证码获取失败:" + desc + "," + s1 + ";");
                    Toast.makeText(getActivity(),
                            "【获取图片验证码失败】," + s1, Toast.LENGTH_SHORT).show();
                    btn_refresh_img.requestFocus();
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * Result of an SMS-code request; on success the token is stored for the order map.
     */
    private CallBack.ISmsCallBack smsCallBack = new CallBack.ISmsCallBack() {

        @Override
        public void onResult(int resultCode, String desc, String token) {
            switch (resultCode) {
                case 1:
                    MonitorLogUpload.getSingleTon().addMonitorLog(MonitorLogUpload.TYPE_PAY + "^" + mOrderDate.getOrderId() + "^订单类型:" + mMemberType + ",验证码获取成功:;");
                    smsToken = token;
                    break;

                case 2:
                    MonitorLogUpload.getSingleTon().addMonitorLog(MonitorLogUpload.TYPE_PAY + "^" + mOrderDate.getOrderId() + "^订单类型:" + mMemberType + ",验证码获取失败:" + desc + "," + token + ";");
                    Toast.makeText(getActivity(), "【获取验证码失败】," + token, Toast.LENGTH_SHORT).show();
                    // On failure the countdown is cut short, so the get-code button can be pressed
                    // again at once.
                    if (runnable != null) {
                        runnable.cancle();
                    }
                    break;

                default:
                    break;
            }
        }
    };
    private OrderSdkTask orderSdkTask;

    /**
     * Accepts data only when both the member and the order details are present. As a side effect
     * it stores them, and the order id used by polling and the order map.
     */
    @Override
    protected boolean isDataEmpty(OrderInfo data) {
        if (data != null) {
            memberPojo = data.getMemberPojo();
            mOrderDate = data.getCodeDataPojo();
            if (mOrderDate != null && memberPojo != null) {
                orderId = mOrderDate.getOrderId();
                return false;
            }
        }
        return true;
    }

    /**
     * Reads serviceName and fromWhere before the loader starts, and passes policyListener so the
     * loaded policy comes back through finish.
     */
    @Override
    protected BaseOrderLoader<OrderInfo> getOrderLoader() {
        serviceName = mHashMap.get("serviceName");
        fromWhere = mAction.getFromWhere();
        return new OrderLoader(getActivity(), mAction, policyListener);
    }

    @Override
    public int getLayoutId() {
        return R.layout.chongqing_bug_fragment_migu;
    }

    /**
     * The order of calls matters. clearData drops state from an earlier order and initType
     * restarts polling. initViewData needs the mOrderDate and memberPojo set by isDataEmpty, and
     * getErrorCodesDec loads the texts payFaild uses.
     */
    @Override
    public void bindData(OrderInfo data) {
        clearData();
        initType();
        initViewData();
        getErrorCodesDec();
        PayUtil.uploadLog(mAction, orderId);
    }

    /**
     * Resets the per-order verification state, so a reload never sends tokens or sequences from
     * the previous order.
     */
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
     * Polling runs only for member types 0, 1 and 2; the first tick comes after 100 ms, then one
     * every 2 s.
     */
    private void initType() {
        if (mMemberType == 0 || 1 == mMemberType || 2 == mMemberType) {
            countTimes = -1;
            // The old timer is cancelled and a new one made. Without the cancel, a second bind
            // would leave two pollers running; without the new Timer, schedule would throw on the
            // cancelled one.
            timer.cancel();
            timer = new Timer();
            queryRunnable = new MemberStatusQuery();
            timer.schedule(queryRunnable, 100, 2 * 1000);
        }
    }

    /**
     * Finds each view and sizes it from fixed values passed through Utilities.getCurrentWidth,
     * getCurrentHeight and getFontSize, then attaches the click, focus and key listeners. The only
     * data shown at this stage is the device number.
     */
    @Override
    public void initView(View view) {

        ImageView ivIntroLeft = (ImageView) view.findViewById(R.id.iv_intro_left);
        RelativeLayout.LayoutParams ivIntroLeftParams = (RelativeLayout.LayoutParams) ivIntroLeft.getLayoutParams();
        ivIntroLeftParams.width = Utilities.getCurrentWidth(5);
        ivIntroLeftParams.height = Utilities.getCurrentHeight(29);
        ivIntroLeftParams.topMargin = Utilities.getCurrentHeight(67);
        ivIntroLeftParams.leftMargin = Utilities.getCurrentWidth(402);
        TextView tvProductIntro = (TextView) view.findViewById(R.id.tv_product_intro);
        RelativeLayout.LayoutParams tvProductIntroParams = (RelativeLayout.LayoutParams) tvProductIntro.getLayoutParams();
        tvProductIntroParams.topMargin = Utilities.getCurrentHeight(62);
        tvProductIntroParams.leftMargin = Utilities.getCurrentHeight(431);
        tvProductIntro.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(36));
        TextView tvProductIntroDetail = (TextView) view.findViewById(R.id.tv_product_intro_detail);
        RelativeLayout.LayoutParams tvProductIntroDetailLP = (RelativeLayout.LayoutParams) tvProductIntroDetail.getLayoutParams();
        tvProductIntroDetailLP.topMargin = Utilities.getCurrentHeight(20);
        tvProductIntroDetailLP.leftMargin = Utilities.getCurrentHeight(431);
        tvProductIntroDetail.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(28));
        ImageView ivOrderingLeft = (ImageView) view.findViewById(R.id.iv_ordering_left);
        RelativeLayout.LayoutParams ivOrderingLeftParams = (RelativeLayout.LayoutParams) ivOrderingLeft.getLayoutParams();
        ivOrderingLeftParams.width = Utilities.getCurrentWidth(5);
        ivOrderingLeftParams.height = Utilities.getCurrentHeight(29);
        ivOrderingLeftParams.topMargin = Utilities.getCurrentHeight(52);
        ivOrderingLeftParams.leftMargin = Utilities.getCurrentWidth(402);
        TextView tvOrderingInstructions = (TextView) view.findViewById(R.id.tv_ordering_instructions);
        RelativeLayout.LayoutParams tvOrderingInstructionsParams = (RelativeLayout.LayoutParams) tvOrderingInstructions.getLayoutParams();
        tvOrderingInstructionsParams.topMargin = Utilities.getCurrentHeight(47);
        tvOrderingInstructionsParams.leftMargin = Utilities.getCurrentHeight(431);
        tvOrderingInstructions.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(36));
        tvOrderingInstructionsDetail = (TextView) view.findViewById(R.id.tv_ordering_instructions_detail);
        RelativeLayout.LayoutParams tvOrderingInstructionsDetailParams = (RelativeLayout.LayoutParams) tvOrderingInstructionsDetail.getLayoutParams();
        tvOrderingInstructionsDetailParams.topMargin = Utilities.getCurrentHeight(20);
        tvOrderingInstructionsDetailParams.leftMargin = Utilities.getCurrentHeight(431);
        tvOrderingInstructionsDetailParams.rightMargin = Utilities.getCurrentWidth(358);
        tvOrderingInstructionsDetail.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(28));
        LinearLayout llContent = (LinearLayout) view.findViewById(R.id.ll_content);
        LinearLayout.LayoutParams llContentLP = (LinearLayout.LayoutParams) llContent.getLayoutParams();
        llContentLP.topMargin = Utilities.getCurrentHeight(70);
        llContentLP.height = Utilities.getCurrentHeight(546);
        //左边包月类型展示
        RelativeLayout rlPackage = (RelativeLayout) view.findViewById(R.id.rl_package);
        LinearLayout.LayoutParams rlPackageLP = (LinearLayout.LayoutParams) rlPackage.getLayoutParams();
        rlPackageLP.height = Utilities.getCurrentHeight(546);
        rlPackageLP.width = Utilities.getCurrentWidth(430);
        tvMemberName = (TextView) view.findViewById(R.id.tv_member_name);
        RelativeLayout.LayoutParams tvMemberNameLP = (RelativeLayout.LayoutParams) tvMemberName.getLayoutParams();
        tvMemberNameLP.topMargin = Utilities.getCurrentHeight(107);
        tvMemberNameLP.leftMargin = Utilities.getCurrentWidth(100);
        tvMemberName.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(40));
        TextPaint tp = tvMemberName.getPaint();
        tp.setFakeBoldText(true); // 设置为粗体
        tvMemberPrice = (TextView) view.findViewById(R.id.tv_member_price);
        RelativeLayout.LayoutParams tvMemberPriceLP = (RelativeLayout.LayoutParams) tvMemberPrice.getLayoutParams();
        tvMemberPriceLP.leftMargin = Utilities.getCurrentWidth(100);
        tvMemberPrice.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(100));
        TextView tvMemberPriceUnit = (TextView) view.findViewById(R.id.tv_member_price_unit);
        RelativeLayout.LayoutParams tvMemberPriceUnitLP = (RelativeLayout.LayoutParams) tvMemberPriceUnit.getLayoutParams();
        tvMemberPriceUnitLP.topMargin = Utilities.getCurrentHeight(80);
        tvMemberPriceUnit.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(30));
        tvMemberTime = (TextView) view.findViewById(R.id.tv_member_time);
        RelativeLayout.LayoutParams tvMemberTimeLP = (RelativeLayout.LayoutParams) tvMemberTime.getLayoutParams();
        tvMemberTimeLP.leftMargin = Utilities.getCurrentWidth(100);
        tvMemberTime.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(30));
        tvPayType = (TextView) view.findViewById(R.id.tv_pay_type);
        RelativeLayout.LayoutParams tvPayTypeLP = (RelativeLayout.LayoutParams) tvPayType.getLayoutParams();
        tvPayTypeLP.topMargin = Utilities.getCurrentHeight(39);
        tvPayTypeLP.leftMargin = Utilities.getCurrentWidth(100);
        tvPayType.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(28));
        ImageView ivSale = (ImageView) view.findViewById(R.id.iv_sale);
        RelativeLayout.LayoutParams ivSaleLP = (RelativeLayout.LayoutParams) ivSale.getLayoutParams();
        ivSaleLP.leftMargin = Utilities.getCurrentWidth(5);
        ivSaleLP.topMargin = Utilities.getCurrentHeight(3);
        ivSaleLP.width = Utilities.getCurrentWidth(50);
        ivSaleLP.height = Utilities.getCurrentHeight(50);
        //右边支付方式
        LinearLayout layoutPayChoose = (LinearLayout) view.findViewById(R.id.layout_pay_choose);
        layoutPayChooseLP = (LinearLayout.LayoutParams) layoutPayChoose.getLayoutParams();
        layoutPayChooseLP.height = Utilities.getCurrentHeight(520);
        ImageView ivPacBar = (ImageView) view.findViewById(R.id.iv_pac_bar);
        LinearLayout.LayoutParams ivPacBarLP = (LinearLayout.LayoutParams) ivPacBar.getLayoutParams();
        // The divider width is a raw 2 pixels, unlike the scaled values around it.
        ivPacBarLP.width = 2;
        ivPacBarLP.height = Utilities.getCurrentHeight(520);
        //话费支付整体布局
        phoneLayout = (RelativeLayout) view.findViewById(R.id.layout_phone);
        layoutPhoneLP = (LinearLayout.LayoutParams) phoneLayout.getLayoutParams();
        layoutPhoneLP.width = Utilities.getCurrentWidth(520);
        //话费支付头部布局
        LinearLayout llTelHead = (LinearLayout) view.findViewById(R.id.ll_tel_head);
        llTelHeadLP = (LinearLayout.LayoutParams) llTelHead.getLayoutParams();
        llTelHeadLP.topMargin = Utilities.getCurrentHeight(40);
        llTelHeadLP.width = Utilities.getCurrentWidth(400);
        ImageView ivTelPay = (ImageView) view.findViewById(R.id.iv_tel_pay);
        LinearLayout.LayoutParams ivTelPayLP = (LinearLayout.LayoutParams) ivTelPay.getLayoutParams();
        ivTelPayLP.width = Utilities.getCurrentWidth(33);
        ivTelPayLP.height = Utilities.getCurrentHeight(44);
        TextView tvTelPay = (TextView) view.findViewById(R.id.tv_tel_pay);
        LinearLayout.LayoutParams tvTelPayLP = (LinearLayout.LayoutParams) tvTelPay.getLayoutParams();
        tvTelPay.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(40));
        tvTelPayLP.leftMargin = Utilities.getCurrentWidth(10);
        ImageView ivTelBar = (ImageView) view.findViewById(R.id.iv_tel_bar);
        LinearLayout.LayoutParams ivTelBarLP = (LinearLayout.LayoutParams) ivTelBar.getLayoutParams();
        ivTelBarLP.width = Utilities.getCurrentWidth(2);
        ivTelBarLP.height = Utilities.getCurrentHeight(20);
        ivTelBarLP.leftMargin = Utilities.getCurrentWidth(29);
        ivTelBarLP.topMargin = Utilities.getCurrentHeight(25);
        TextView tvNotice = (TextView) view.findViewById(R.id.tv_notice);
        tvNotice.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(24));
        LinearLayout.LayoutParams tvNoticeLP = (LinearLayout.LayoutParams) tvNotice.getLayoutParams();
        tvNoticeLP.leftMargin = Utilities.getCurrentWidth(10);
        mTextViewTel = (TextView) view.findViewById(R.id.text_tel);
        LinearLayout.LayoutParams textTelLP = (LinearLayout.LayoutParams) mTextViewTel.getLayoutParams();
        textTelLP.topMargin = Utilities.getCurrentHeight(24);
        textTelLP.width = Utilities.getCurrentWidth(400);
        textTelLP.height = Utilities.getCurrentHeight(80);
        mTextViewTel.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(30));
        // Every policy except "32" shows this number; under "32" it is hidden.
        mTextViewTel.setText(NetManager.getTelIsNotNull());
        textTelLP.bottomMargin = Utilities.getCurrentHeight(10);
        friendTel = (EditText) view.findViewById(R.id.text_tel_friend);
        LinearLayout.LayoutParams textTelFriendLP = (LinearLayout.LayoutParams) friendTel.getLayoutParams();
        textTelFriendLP.topMargin = Utilities.getCurrentHeight(24);
        textTelFriendLP.width = Utilities.getCurrentWidth(400);
        textTelFriendLP.height = Utilities.getCurrentHeight(80);
        friendTel.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(30));
        friendTel.setOnClickListener(this);
        textTelFriendLP.bottomMargin = Utilities.getCurrentHeight(10);
        mButtonBuy = (Button) view.findViewById(R.id.btn_go_pay);
        LinearLayout.LayoutParams btnGoPayLP = (LinearLayout.LayoutParams) mButtonBuy.getLayoutParams();
        btnGoPayLP.height = Utilities.getCurrentHeight(80);
        btnGoPayLP.width = Utilities.getCurrentWidth(400);
        mButtonBuy.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(30));
        // The pay button restyles itself on focus in onFocusChange and starts the pay check on
        // click.
        mButtonBuy.setOnFocusChangeListener(this);
        mButtonBuy.setOnClickListener(this);
        TextView tvServiceNum = (TextView) view.findViewById(R.id.tv_service_num);
        tvServiceNumLP = (LinearLayout.LayoutParams) tvServiceNum.getLayoutParams();
        tvServiceNumLP.topMargin = Utilities.getCurrentHeight(32);
        tvServiceNum.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(22));
        mSmsCode = (EditText) view.findViewById(R.id.text_smscode);
        LinearLayout.LayoutParams textSmscodeLP = (LinearLayout.LayoutParams) mSmsCode.getLayoutParams();
        textSmscodeLP.width = Utilities.getCurrentWidth(210);
        textSmscodeLP.height = Utilities.getCurrentHeight(80);
        mSmsCode.setOnClickListener(this);
        mBtnSms = (Button) view.findViewById(R.id.btn_get_smscode);
        LinearLayout.LayoutParams btnGetSmsCodeLP = (LinearLayout.LayoutParams) mBtnSms.getLayoutParams();
        btnGetSmsCodeLP.width = Utilities.getCurrentWidth(170);
        btnGetSmsCodeLP.height = Utilities.getCurrentHeight(80);
        btnGetSmsCodeLP.leftMargin = Utilities.getCurrentWidth(20);
        mBtnSms.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(28));
        mBtnSms.setOnKeyListener(this);
        mBtnSms.setOnClickListener(this);
        mBtnSms.setOnFocusChangeListener(this);

        mPicCode = (EditText) view.findViewById(R.id.text_piccode);
        LinearLayout.LayoutParams textPicCodeLP = (LinearLayout.LayoutParams) mPicCode.getLayoutParams();
        textPicCodeLP.width = Utilities.getCurrentWidth(210);
        textPicCodeLP.height = Utilities.getCurrentHeight(80);

        llGetPicture = (RelativeLayout) view.findViewById(R.id.layout_get_picture);
        LinearLayout.LayoutParams llGetPictureLP = (LinearLayout.LayoutParams) llGetPicture.getLayoutParams();
        llGetPictureLP.height = Utilities.getCurrentHeight(80);
        llGetPictureLP.leftMargin = Utilities.getCurrentWidth(20);

        imgPictureCode = (ImageView) view.findViewById(R.id.iv_picture_code);
        RelativeLayout.LayoutParams mIvPicCodeLayout = (RelativeLayout.LayoutParams) imgPictureCode.getLayoutParams();
        mIvPicCodeLayout.height = Utilities.getCurrentWidth(80);
        imgPictureCode.setOnFocusChangeListener(this);
        imgPictureCode.setOnClickListener(this);
        mTvGetPicCode = (TextView) view.findViewById(R.id.tv_get_piccode);
        RelativeLayout.LayoutParams tvGetPiccodeLP = (RelativeLayout.LayoutParams) mTvGetPicCode.getLayoutParams();
        tvGetPiccodeLP.height = Utilities.getCurrentWidth(80);
        mSmsLayout = (LinearLayout) view.findViewById(R.id.layout_pay_smscode);
        LayoutParamsUtils.setViewLayoutParams(mSmsLayout, -1, -1, -1, -1, -1, 20);

        mPicLayout = (LinearLayout) view.findViewById(R.id.layout_pay_piccode);
        LayoutParamsUtils.setViewLayoutParams(mPicLayout, -1, -1, -1, -1, -1, 20);
        mFourPicLayout = (LinearLayout) view.findViewById(R.id.layout_pay_four_piccode);
        LayoutParamsUtils.setViewLayoutParams(mFourPicLayout, -1, -1, -1, -1, -1, -1);
        tv_choose = (TextView) view.findViewById(R.id.tv_choose);
        tv_choose.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(38));
        btn_refresh_img = (Button) view.findViewById(R.id.btn_refresh_img);
        LayoutParamsUtils.setViewLayoutParams(btn_refresh_img, 95, 54, 40, -1, -1, -1);
        btn_refresh_img.setOnClickListener(this);
        iv_choose1 = (ImageView) view.findViewById(R.id.iv_choose1);
        LayoutParamsUtils.setViewLayoutParams(iv_choose1, 100, 82, 10, Utilities.getCurrentHeight(20), -1, Utilities.getCurrentHeight(10));
        iv_choose1.setOnFocusChangeListener(this);
        iv_choose1.setOnClickListener(this);
        iv_choose2 = (ImageView) view.findViewById(R.id.iv_choose2);
        LayoutParamsUtils.setViewLayoutParams(iv_choose2, 100, 82, 10, Utilities.getCurrentHeight(20), -1, Utilities.getCurrentHeight(10));
        iv_choose2.setOnFocusChangeListener(this);
        iv_choose2.setOnClickListener(this);
        iv_choose3 = (ImageView) view.findViewById(R.id.iv_choose3);
        LayoutParamsUtils.setViewLayoutParams(iv_choose3, 100, 82, 10, Utilities.getCurrentHeight(20), -1, Utilities.getCurrentHeight(10));
        iv_choose3.setOnFocusChangeListener(this);
        iv_choose3.setOnClickListener(this);
        iv_choose4 = (ImageView) view.findViewById(R.id.iv_choose4);
        LayoutParamsUtils.setViewLayoutParams(iv_choose4, 100, 82, 10, Utilities.getCurrentHeight(20), Utilities.getCurrentWidth(6), Utilities.getCurrentHeight(10));
        iv_choose4.setOnFocusChangeListener(this);
        iv_choose4.setOnClickListener(this);

        TextView tv_confirm_pay = (TextView) view.findViewById(R.id.tv_confirm_pay);
        LayoutParamsUtils.setViewLayoutParams(tv_confirm_pay, -1, -1, -1, Utilities.getCurrentHeight(10), -1, -1);

        // Colours characters 3 to 5 of the confirm text from the layout; setSpan throws if that
        // text is shorter than 6 characters.
        SpannableStringBuilder builder = new SpannableStringBuilder(tv_confirm_pay.getText().toString());
        //ForegroundColorSpan 为文字前景色，BackgroundColorSpan为文字背景色
        ForegroundColorSpan redSpan = new ForegroundColorSpan(getContext().getResources().getColor(R.color.color_confirm));

        builder.setSpan(redSpan, 3, 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_confirm_pay.setText(builder);
        //右边其他支付方式
        layoutOtherPay = (RelativeLayout) view.findViewById(R.id.layout_other_pay);
        LayoutParamsUtils.setViewLayoutParams(layoutOtherPay, 392, 453, -1, -1, 45, -1);
        LayoutParamsUtils.setViewLayoutParams((ImageView) view.findViewById(R.id.iv_alipay), 48, 48, 55, 20, -1, -1);
        LayoutParamsUtils.setViewLayoutParams((ImageView) view.findViewById(R.id.iv_wxpay), 48, 48, 15, 20, -1, -1);
        TextView tvOtherPay = (TextView) view.findViewById(R.id.tv_other_pay);
        LayoutParamsUtils.setViewLayoutParams(tvOtherPay, -1, -1, 13, 20, -1, -1);
        tvOtherPay.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(40));
        LayoutParamsUtils.setViewLayoutParams((RelativeLayout) view.findViewById(R.id.rl_qccode), 350, 350, -1, 0, -1, -1);

        mLayoutPay = (RelativeLayout) view.findViewById(R.id.layout_pay);
        imgAliPay = (ImageView) view.findViewById(R.id.img_alipay_qccode);
        // Runs after mSmsCode has been found, since it posts to that view.
        hideSystemKeyBoard();
        llRefresh = (LinearLayout) view.findViewById(R.id.ll_refresh);
        btnRefresh = (Button) view.findViewById(R.id.btn_refresh);
        btnRefresh.setOnClickListener(this);
        btnRefresh.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(25));
        RelativeLayout.LayoutParams llRefreshParams = (RelativeLayout.LayoutParams) llRefresh.getLayoutParams();
        llRefreshParams.width = Utilities.getCurrentWidth(350);
        llRefreshParams.height = Utilities.getCurrentWidth(350);
        LinearLayout.LayoutParams btnRefreshParams = (LinearLayout.LayoutParams) btnRefresh.getLayoutParams();
        btnRefreshParams.width = Utilities.getCurrentWidth(230);
        btnRefreshParams.height = Utilities.getCurrentHeight(68);
        ivBear = (ImageView) view.findViewById(R.id.iv_bear);
        // onKey serves both the refresh button and the get-code button, shaking them when focus
        // cannot move.
        btnRefresh.setOnKeyListener(this);
        mBtnSms.setOnKeyListener(this);
        // The code and number fields open on-screen keyboard dialogs when clicked.
        mPicCode.setOnClickListener(this);
        friendTel.setOnClickListener(this);
    }

    /**
     * Decides which payment panels show and fills the left summary from mHashMap and memberPojo;
     * it must run after isDataEmpty has set mOrderDate and memberPojo.
     */
    private void initViewData() {

        String switchOtherppay = mOrderDate.getApPay();
        String switchBillpay = mOrderDate.getBillPay();
        List<CodeImagePojo> payQrCoderList = mOrderDate.getPayQrCoderList();
        // For billPay and apPay, "1" shows the panel; any other value, null included, hides it.
        if (!"1".equals(switchBillpay)) {
            phoneLayout.setVisibility(View.GONE);
            showPhonePay = false;
        } else {
            showPhonePay = true;
        }
        if (!"1".equals(switchOtherppay)) {
            layoutOtherPay.setVisibility(View.GONE);
            showOtherPay = false;
        } else {
            showOtherPay = true;
        }
        // A non-empty QR list overrides the apPay switch: the other-pay panel shows only if the
        // first image decodes to a bitmap.
        if (!Utilities.isEmpty(payQrCoderList)) {
            Bitmap bitmap = getBitmapBase64(payQrCoderList.get(0).getQrCodeImage());
            if (bitmap != null) {
                showOtherPay = true;
                layoutOtherPay.setVisibility(View.VISIBLE);
                imgAliPay.setImageBitmap(bitmap);
                LogPrint.e("12111", "11" + bitmap);
            } else {
                showOtherPay = false;
                layoutOtherPay.setVisibility(View.GONE);
                LogPrint.e("12111", "111122");
            }

        }

        //只有话费支付
        if (showPhonePay && !showOtherPay) {
            // Widths by combination: phone only gives 720; both give 940, with the phone panel at
            // 516; other only gives 720 and shifts the QR panel. With neither, the widths from
            // initView stay.
            layoutPayChooseLP.width = Utilities.getCurrentWidth(720);
            layoutPhoneLP.width = Utilities.getCurrentWidth(720);
            LayoutParamsUtils.setViewLayoutParams(ivBear, 300, 388, 1340, 345, -1, -1);
        }
        //有话费支付 其他支付
        else if (showPhonePay && showOtherPay) {
            layoutPayChooseLP.width = Utilities.getCurrentWidth(940);
            layoutPhoneLP.width = Utilities.getCurrentWidth(516);
            LayoutParamsUtils.setViewLayoutParams(ivBear, 300, 388, 1450, 345, -1, -1);
        }
        //只有第三方支付
        else if (!showPhonePay && showOtherPay) {
            layoutPayChooseLP.width = Utilities.getCurrentWidth(720);
            LayoutParamsUtils.setViewLayoutParams(layoutOtherPay, 392, 453, 164, -1, 45, -1);
            LayoutParamsUtils.setViewLayoutParams(ivBear, 300, 388, 1340, 345, -1, -1);
        }
        // A non-numeric price is printed and leaves moneyY at its previous value.
        try {
            String money = mHashMap.get("price");
            moneyY = Float.valueOf(money) / 100;
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        tvOrderingInstructionsDetail.setText(getContext().getResources().getString(R.string.ordering_instructions_detail, String.valueOf(moneyY)));
        tvMemberName.setText(mHashMap.get("name"));
        // Pay-type label rules. Type 0 with chargeBelong "4" hides it, and other type 0 orders
        // show the continuous-monthly text. Type 1 shows duration and unit; a missing unit becomes
        // the day string, a missing duration empty. Any other type hides it.
        if (mMemberType == 0 && "4".equals(memberPojo.getChargeBelong())) {
            tvPayType.setVisibility(View.GONE);
        } else if (mMemberType == 0) {
            tvPayType.setText(getString(R.string.continuous_monthly_new));
        } else if (mMemberType == 1) {
            String unit = memberPojo.getDurationUnit();
            String duration = memberPojo.getDuration();
            tvPayType.setText(getString(R.string.mem_price_unit_new1, Utilities.isEmpty(duration) ? "" : duration,
                    Utilities.isEmpty(unit) ? getString(R.string.day) : unit));
        } else {
            tvPayType.setVisibility(View.GONE);
        }

        // Prices are kept in hundredths. getType 0 uses the package price and any other type the
        // charge price, e.g. 990 becomes 9.9 before getDoubleStr formats it.
        if (memberPojo.getType() == 0) {
            tvMemberPrice.setText(Utilities.getDoubleStr(memberPojo.getPackagePrice() / 100.0));
        } else {
            tvMemberPrice.setText(Utilities.getDoubleStr(memberPojo.getChargePrice() / 100.0));
        }

        // 时长
        if (memberPojo.getCloudGameDuration() / 60 == 0) {
            // Cloud time is given in minutes. Under 60 shows minutes only (45 gives "45", and 0
            // lands here too), whole hours show hours (120 gives "2"), anything else shows both
            // (150 gives "2" and "30").
            tvMemberTime.setText(getString(R.string.cloud_time_min, String.valueOf(memberPojo.getCloudGameDuration())));
        } else if (memberPojo.getCloudGameDuration() % 60 == 0) {
            tvMemberTime.setText(getString(R.string.cloud_time_hour, String.valueOf(memberPojo.getCloudGameDuration() / 60)));
        } else {
            tvMemberTime.setText(getString(R.string.cloud_time, String.valueOf(memberPojo.getCloudGameDuration() / 60), String.valueOf(memberPojo.getCloudGameDuration() % 60)));
        }

    }

    /**
     * 隐藏系统软键盘
     */
    public void hideSystemKeyBoard() {
        // Hidden through post, so the call runs after mSmsCode is attached and has a window token.
        final InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        mSmsCode.post(new Runnable() {
            @Override
            public void run() {
                imm.hideSoftInputFromWindow(mSmsCode.getWindowToken(), 0);
            }
        });
    }

    /**
     * Click dispatch for the phone-bill panel; what most controls do depends on the current
     * policy.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Get-code button: under "32" it needs a valid number; under "6" or "8" it sends to
            // the device number; under any other policy it does nothing.
            case R.id.btn_get_smscode:
                if ("32".equals(policy)) {

                    // An empty field falls back to the device number, so the format check and fTel
                    // use the same number.
                    if (Utilities.isChinaMobilePhoneNum(TextUtils.isEmpty(friendTel.getText()) ? NetManager.getTelIsNotNull() : friendTel.getText().toString())) {
                        fTel = TextUtils.isEmpty(friendTel.getText()) ? NetManager.getTelIsNotNull() : friendTel.getText().toString();
                        // A new pair is made for each request; these stored values are the ones
                        // later sent with the order, so requesting again replaces them.
                        sdkSeq = Utilities.generateSDKSeq();
                        feeRequestSeq = Utilities.generateFeeRequestSeq();
                        OrderSdkTask.querySmsCode(getActivity(), true, fTel, sdkSeq, feeRequestSeq, smsCallBack);
                        // Starts a 60-second countdown on the button, then moves focus to the code
                        // field and opens its keyboard through performClick.
                        runnable = new TimeRunnable(getActivity(), 60, mBtnSms);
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
                    runnable = new TimeRunnable(getActivity(), 60, mBtnSms);
                    mHandler.post(runnable);
                    mSmsCode.requestFocus();
                    mSmsCode.performClick();
                }
                break;
            // Pay: checks the input the policy requires, then asks for confirmation. Policies "1"
            // and "3" need no typed input here.
            case R.id.btn_go_pay:
                LogPrint.e("1234", "onClick");
                // "32" accepts any non-empty code, "6" needs four digits, "8" six digits, and "2"
                // four characters after trimming (isMatch4).
                if ("32".equals(policy)) {
                    if (TextUtils.isEmpty(mSmsCode.getText())) {
                        Toast.makeText(getActivity(), "请输入正确验证码!", Toast.LENGTH_SHORT).show();
                        return;
                    }
                } else if ("6".equals(policy)) {
                    if (TextUtils.isEmpty(mSmsCode.getText()) || !Utilities.isMatch4Num(mSmsCode.getText().toString())) {
                        Toast.makeText(getActivity(), "请输入正确4位验证码!", Toast.LENGTH_SHORT).show();
                        return;
                    }
                } else if ("8".equals(policy)) {
                    if (TextUtils.isEmpty(mSmsCode.getText()) || !Utilities.isMatch6Num(mSmsCode.getText().toString())) {
                        Toast.makeText(getActivity(), "请输入正确6位验证码!", Toast.LENGTH_SHORT).show();
                        return;
                    }
                } else if ("2".equals(policy)) {
                    if (TextUtils.isEmpty(mPicCode.getText()) || !Utilities.isMatch4(mPicCode.getText().toString().trim())) {
                        Toast.makeText(getActivity(), "请输入正确4位验证码!", Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
                // Under "32" the dialog shows fTel, which is still null if no code has been
                // requested.
                final String tel = "32".equals(policy) ? fTel : NetManager.getTelIsNotNull();
                // A fixed display name is used when mHashMap has no "name".
                mDialogPayConfirm = new PayConfirmDialogNew(getActivity(), 2,
                        TextUtils.isEmpty(mHashMap.get("name")) ? "咪咕游戏会员" : mHashMap.get("name"), tel, String.valueOf
                        (moneyY), new PayConfirmDialogNew.onClickListener() {
                    @Override
                    public void onConfirm() {
                        // From here on the pay button takes no focus; onPayFailEvent later also
                        // makes it unclickable.
                        mButtonBuy.setFocusable(false);
                        MonitorLogUpload.getSingleTon().addMonitorLog(MonitorLogUpload.TYPE_PAY + "^点击确认支付");
                        Map<String, String> hashMap = new HashMap<String, String>();
                        hashMap.put("policy", policy);
                        hashMap.put("serviceName", serviceName);
                        // Type 0 sends the binding id; types 1 and 2 send the binding channel code
                        // and showCode.
                        if (mMemberType == 0) {
                            hashMap.put("bindingChannel", mOrderDate.getBindingId());
                        } else if (1 == mMemberType || 2 == mMemberType) {
                            hashMap.put("bindingChannel", mOrderDate.getBindingChannelCode());
                            hashMap.put("showCode", mOrderDate.getShowCode());
                        }
                        hashMap.put("chargeId", mHashMap.get("chargeId"));
                        hashMap.put("memberId", mHashMap.get("memberId"));
                        hashMap.put("price", mHashMap.get("price"));
                        hashMap.put("orderId", orderId);
                        // Type 2 is sent as memberType "1"; types 0 and 1 are sent as they are.
                        if (mMemberType == 2) {
                            hashMap.put("memberType", String.valueOf(1));
                        } else {
                            hashMap.put("memberType", String.valueOf(mMemberType));
                        }

                        // Each policy adds its own verification fields, all using the sequence
                        // pair of the latest code request. Policy "1" sends only the common
                        // fields, and a policy outside these four starts no task.
                        if ("32".equals(policy)) {
                            smsCode = mSmsCode.getText().toString();
                            hashMap.put("SDKSeq", sdkSeq);
                            hashMap.put("feeRequestSeq", feeRequestSeq);
                            hashMap.put("smsToken", smsToken);
                            hashMap.put("smsCode", smsCode);
                            hashMap.put("friendTel", fTel);
                            // policyListener is handed to the task; its paySuccess and payFaild
                            // are what this screen reacts to.
                            orderSdkTask = new OrderSdkTask(getActivity(), hashMap, policyListener);
                            orderSdkTask.execute("");
                        } else if ("6".equals(policy) || "8".equals(policy)) {
                            smsCode = mSmsCode.getText().toString();
                            hashMap.put("SDKSeq", sdkSeq);
                            hashMap.put("feeRequestSeq", feeRequestSeq);
                            hashMap.put("smsToken", smsToken);
                            hashMap.put("smsCode", smsCode);
                            orderSdkTask = new OrderSdkTask(getActivity(), hashMap, policyListener);
                            orderSdkTask.execute("");
                        } else if ("2".equals(policy)) {
                            picCode = mPicCode.getText().toString();
                            hashMap.put("SDKSeq", sdkSeq);
                            hashMap.put("feeRequestSeq", feeRequestSeq);
                            hashMap.put("picToken", picToken);
                            hashMap.put("picCode", picCode);
                            orderSdkTask = new OrderSdkTask(getActivity(), hashMap, policyListener);
                            orderSdkTask.execute("");
                        } else if ("1".equals(policy)) {
                            orderSdkTask = new OrderSdkTask(getActivity(), hashMap, policyListener);
                            orderSdkTask.execute("");
                        }
                        // Event level: "11" when the item has a packageId, else "10" when it has a
                        // chargeId, else empty.
                        String gameLevel = "";
                        if (mHashMap.get("packageId") != null) {
                            gameLevel = "11";
                        } else if (mHashMap.get("chargeId") != null) {
                            gameLevel = "10";
                        }

                        // A click event is queued on WorkStation after the order task has started.
                        WorkStation.get().dispatch(new EventUploadTask(EventUploadTask.EVENT_TYPE_CLICK, "19-1", gameLevel, mHashMap.get("memberId"), mHashMap.get("name"), "", ""));

                    }

                    @Override
                    public void onCancel() {
                    }

                });
                mDialogPayConfirm.show();

                break;

            // Refresh closes any confirm dialog, hides the refresh panel and reloads the order.
            case R.id.btn_refresh:
                if (mDialogPayConfirm != null && mDialogPayConfirm.isShowing()) {
                    mDialogPayConfirm.dismiss();
                }
                llRefresh.setVisibility(View.GONE);
                refresh();
                break;
            // Requests a new four-picture challenge with a fresh sequence pair; the result arrives
            // in fourPicCallBack.
            case R.id.btn_refresh_img:
                sdkSeq = Utilities.generateSDKSeq();
                feeRequestSeq = Utilities.generateFeeRequestSeq();
                PicBean picBean = new PicBean();
                picBean.setSDKSeq(sdkSeq);
                picBean.setFeeRequestSeq(feeRequestSeq);
                picBean.setPicType(PicBean.PIC_TYPE_FOUR_ONE);
                OrderSdkTask.queryPicCode(getActivity(), picBean, fourPicCallBack);
                break;
            // Clicking a piece stores its index "0" to "3" as the answer. Only under policy "3"
            // does it open the confirm dialog, whose confirm sends the order with picToken and
            // that index.
            case R.id.iv_choose1:
            case R.id.iv_choose2:
            case R.id.iv_choose3:
            case R.id.iv_choose4:

                if (v.getId() == R.id.iv_choose1) {
                    picCode = "0";
                }
                if (v.getId() == R.id.iv_choose2) {
                    picCode = "1";
                }
                if (v.getId() == R.id.iv_choose3) {
                    picCode = "2";
                }
                if (v.getId() == R.id.iv_choose4) {
                    picCode = "3";
                }

                if ("3".equals(policy)) {

                    final String mTel = "32".equals(policy) ? fTel : NetManager.getTelIsNotNull();
                    mDialogPayConfirm = new PayConfirmDialogNew(getActivity(), 2,
                            TextUtils.isEmpty(mHashMap.get("name")) ? "咪咕游戏会员" : mHashMap.get("name"), mTel, String
                            .valueOf(moneyY), new PayConfirmDialogNew.onClickListener() {
                        @Override
                        public void onConfirm() {
                            mButtonBuy.setFocusable(false);
                            MonitorLogUpload.getSingleTon().addMonitorLog(MonitorLogUpload.TYPE_PAY + "^图验点击确认支付1");
                            Map<String, String> hashMap = new HashMap<String, String>();
                            hashMap.put("policy", policy);
                            hashMap.put("serviceName", serviceName);
                            if (mMemberType == 0) {
                                hashMap.put("bindingChannel", mOrderDate.getBindingId());
                            } else if (1 == mMemberType || 2 == mMemberType) {
                                hashMap.put("bindingChannel", mOrderDate.getBindingChannelCode());
                                hashMap.put("showCode", mOrderDate.getShowCode());
                            }
                            hashMap.put("chargeId", mHashMap.get("chargeId"));
                            hashMap.put("memberId", mHashMap.get("memberId"));
                            hashMap.put("price", mHashMap.get("price"));
                            hashMap.put("orderId", orderId);
                            if (mMemberType == 2) {
                                hashMap.put("memberType", String.valueOf(1));
                            } else {
                                hashMap.put("memberType", String.valueOf(mMemberType));
                            }

                            hashMap.put("SDKSeq", sdkSeq);
                            hashMap.put("feeRequestSeq", feeRequestSeq);
                            hashMap.put("picToken", picToken);
                            hashMap.put("picCode", picCode);
                            orderSdkTask = new OrderSdkTask(getActivity(), hashMap, policyListener);
                            orderSdkTask.execute("");
                            String gameLevel = "";
                            if (mHashMap.get("packageId") != null) {
                                gameLevel = "11";
                            } else if (mHashMap.get("chargeId") != null) {
                                gameLevel = "10";
                            }
                            WorkStation.get().dispatch(new EventUploadTask(EventUploadTask.EVENT_TYPE_CLICK, "19-1", gameLevel, mHashMap.get("memberId"), mHashMap.get("name"), "", ""));

                        }

                        @Override
                        public void onCancel() {
                        }

                    });
                    mDialogPayConfirm.show();
                }

                break;

            // Clicking the picture requests a new one with type "1", reusing the current sequence
            // pair.
            case R.id.iv_picture_code:
                if ("2".equals(policy)) {
                    OrderSdkTask.queryPicCode(getActivity(), "1", sdkSeq, feeRequestSeq, picCallBack);
                }
                break;
            // The picture-code field opens the full keyboard dialog and moves mLayoutPay so the
            // panel stays in view above it.
            case R.id.text_piccode:

                final EditText etPicView = (EditText) v;
                FullKeyboardDialog picKeyboardDialog = new FullKeyboardDialog(getActivity());
                picKeyboardDialog.show();
                // Captured only while still 0f, so later openings restore the first value rather
                // than a moved one.
                if (mLayoutPayY == 0f)
                    mLayoutPayY = mLayoutPay.getY();
                int pay;
                // New Y is layout height, minus the phone panel's bottom, minus the keyboard
                // height, plus the original Y and an offset. The offset is imgAliPay's top once
                // laid out, else half the panel space left after its first child and 600 scaled
                // units. E.g. height 1000, bottom 900, keyboard 300, Y 40 and offset 20 give -140.
                if (imgAliPay.getTop() != 0) {
                    pay = mLayoutPay.getHeight() - phoneLayout.getBottom() - FullKeyboardDialog.KEYBOARD_H +
                            (int) mLayoutPayY + imgAliPay.getTop();
                } else {
                    int padTop = (phoneLayout.getHeight() - phoneLayout.getChildAt(0).getHeight() - Utilities
                            .getCurrentWidth(600)) / 2;
                    pay = mLayoutPay.getHeight() - phoneLayout.getBottom() - FullKeyboardDialog.KEYBOARD_H +
                            (int) mLayoutPayY + padTop;
                }
                mLayoutPay.setY(pay);
                // However the keyboard closes, the layout goes back to its original Y.
                picKeyboardDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        mLayoutPay.setY(mLayoutPayY);
                    }
                });
                picKeyboardDialog.setOnKeyDownTextChange(new OnKeyDownTextChange() {
                    @Override
                    public void onChange(String ch) {
                        etPicView.append(ch);
                    }

                    @Override
                    public void onOK() {
                        // OK on a code field presses pay when pay is clickable, so the entry goes
                        // straight into the pay check; on any other field OK only closes the
                        // keyboard.
                        if (etPicView == mPicCode || etPicView == mSmsCode) {
                            if (mButtonBuy.isClickable()) {
                                mButtonBuy.requestFocus();
                                mButtonBuy.performClick();
                            }
                        }
                        picKeyboardDialog.dismiss();
                    }

                    @Override
                    public boolean onDel() {
                        // Delete removes the last character and returns true; on an empty field it
                        // removes nothing and returns false.
                        if (etPicView.getText().length() > 0) {
                            etPicView.getEditableText().delete(etPicView.getText().length() - 1, etPicView.getText()
                                    .length());
                            return true;
                        }
                        return false;
                    }

                });
                break;

            // The SMS code and the typed number use the number-and-letter keyboard; the layout
            // moves by the same formula, using KeyboardDialog.KEYBOARD_H.
            case R.id.text_smscode:
            case R.id.text_tel_friend:

                final EditText etView = (EditText) v;
                NumAndCharKeyboardDialog keyboardDialog = new NumAndCharKeyboardDialog(getActivity());
                keyboardDialog.show();
                if (mLayoutPayY == 0f)
                    mLayoutPayY = mLayoutPay.getY();
                int y;
                if (imgAliPay.getTop() != 0) {
                    y = mLayoutPay.getHeight() - phoneLayout.getBottom() - KeyboardDialog.KEYBOARD_H + (int)
                            mLayoutPayY + imgAliPay.getTop();
                } else {
                    int padTop = (phoneLayout.getHeight() - phoneLayout.getChildAt(0).getHeight() - Utilities
                            .getCurrentWidth(600)) / 2;
                    y = mLayoutPay.getHeight() - phoneLayout.getBottom() - KeyboardDialog.KEYBOARD_H + (int)
                            mLayoutPayY + padTop;
                }
                mLayoutPay.setY(y);
                keyboardDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        mLayoutPay.setY(mLayoutPayY);
                    }
                });
                keyboardDialog.setOnKeyDownTextChange(new OnKeyDownTextChange() {

                    @Override
                    public void onChange(String ch) {
                        etView.append(ch);
                    }

                    @Override
                    public void onOK() {
                        if (etView == mPicCode || etView == mSmsCode) {
                            if (mButtonBuy.isClickable()) {
                                mButtonBuy.requestFocus();
                                mButtonBuy.performClick();
                            }
                        }
                        keyboardDialog.dismiss();
                    }

                    @Override
                    public boolean onDel() {
                        if (etView.getText().length() > 0) {
                            etView.getEditableText().delete(etView.getText().length() - 1, etView.getText().length());
                            return true;
                        }
                        return false;
                    }

                });
                break;
        }
    }

    /**
     * Focus styling covers four cases. The get-code button changes text colour, and the pay button
     * swaps background and text colour. Choice pieces grow by 8% with padding, and the picture
     * hint shows only while the picture has focus.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {

        switch (v.getId()) {
            case R.id.btn_get_smscode:
                if (hasFocus) {
                    mBtnSms.setTextColor(getResources().getColor(R.color.white));
                } else {
                    mBtnSms.setTextColor(getResources().getColor(R.color.gray_6d6d6d));
                }
                break;
            case R.id.btn_go_pay:
                if (hasFocus) {
                    mButtonBuy.setBackgroundResource(R.drawable.btn_order_confirm);
                    mButtonBuy.setTextColor(0xffffffff);
                } else {
                    mButtonBuy.setBackgroundResource(R.drawable.btn_order_confirm2);
                    mButtonBuy.setTextColor(0xff000000);
                }
                break;
            case R.id.iv_choose1:
            case R.id.iv_choose2:
            case R.id.iv_choose3:
            case R.id.iv_choose4:
                if (hasFocus) {
                    v.setBackgroundResource(R.drawable.choose_bg);
                    v.setScaleX(1.08f);
                    v.setScaleY(1.08f);
                    v.setPadding(Utilities.getCurrentWidth(6), Utilities.getCurrentHeight(6), Utilities
                            .getCurrentWidth(6), Utilities.getCurrentHeight(6));
                } else {
                    // On focus loss a piece returns to normal size and loses its padding, but the
                    // choose_bg background set on focus stays.
                    v.setScaleX(1.0f);
                    v.setScaleY(1.0f);
                    v.setPadding(0, 0, 0, 0);
                }
                break;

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
     * Loads the error-code display texts saved in SharedPreferences under "errorCodeData"; when
     * none are saved, errorCodes keeps its value and payFaild uses the raw text.
     */
    private void getErrorCodesDec() {
        ErrorCodeResponse.ResultData responseSuccessInfo = SharedPreferencesUtils.getErrorCodeDataResult
                (NetManager.getAPP_CONTEXT(), "errorCodeData");
        if (responseSuccessInfo != null) {
            errorCodes = responseSuccessInfo.getErrorCodes();
        }
    }

    /**
     * On key-down, a D-pad press with no focusable view in that direction shakes the button and
     * consumes the key. The refresh button also shakes on up and down in every case, which keeps
     * focus on it.
     */
    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        switch (v.getId()) {
            case R.id.btn_get_smscode:
            case R.id.btn_refresh:
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    // 没有可移动焦点的方向时抖动提示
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
                        if (nextView == null || v == btnRefresh) {
                            ViewUtils.shakeWidget(v);
                            return true;
                        }
                    } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
                        View nextView = FocusFinder.getInstance().findNextFocus((ViewGroup) v.getRootView(), v, View.FOCUS_DOWN);
                        if (nextView == null || v == btnRefresh) {
                            ViewUtils.shakeWidget(v);
                            return true;
                        }
                    }
                }
                break;
        }
        // Other keys return false, so normal focus movement and clicks still happen.
        return false;
    }

    private List<ErrorCodeInfo> errorCodes;
    /**
     * Receives the loader's policy and the order task's results; the UI work is passed to mHandler
     * as messages 3 and 4, not done here.
     */
    private OnQueryPolicyListener policyListener = new OnQueryPolicyListener() {

        @Override
        public void finish(String code, String memberId) {
            // Stored before the message is sent, so message 3 reads the new policy.
            policy = code;
            LogPrint.d("-------->BuyFragment:finish:" + code + ":" + policy);
            android.os.Message msg = new android.os.Message();
            msg.what = 3;
            mHandler.sendMessage(msg);
        }


        @Override
        public void paySuccess() {
            android.os.Message msg = new android.os.Message();
            msg.what = 4;
            mHandler.sendMessage(msg);

        }

        // Lets the task side ask whether payment is already recorded (isOrder).
        @Override
        public boolean getPaySuccess() {
            return isOrder;
        }

        // Null codes become empty. The first saved entry whose code string equals errorCode
        // replaces dec with its display text. The background report gets the original description,
        // and the PayFailEvent gets the display text, or the original dec when nothing matches.
        @Override
        public void payFaild(String orderId, String errorCode, String dec) {
            if (errorCode == null)
                errorCode = "";
            String desc = dec == null ? "" : dec;
            if (errorCodes != null) {
                for (ErrorCodeInfo errorCodeInfo : errorCodes) {
                    if (errorCode.equals(errorCodeInfo.getErrorCodeStr())) {
                        dec = errorCodeInfo.getShowDesc();
                        break;
                    }
                }
            }
            reportErrorBackground(orderId, errorCode, desc);
            EventBus.getDefault().post(new PayFailEvent(orderId, errorCode, dec));
        }
    };

    /**
     * Shows a failure dialog with the display text and the code, or a default text with the code
     * when there is no display text. Then it disables the pay, get-code and code-entry controls.
     */
    @Override
    public void onPayFailEvent(PayFailEvent failEvent) {
        String errorCode = failEvent.getErrorCode();
        String errorShowDesc = failEvent.getErrorMsg();
        // With code "A4013", confirm reloads the order and hides the refresh panel. Under policy
        // "3" confirm leaves the screen, and in any other case it only closes the dialog.
        final boolean overTime = "A4013".equals(errorCode);
        String showText = "订购失败，【" + errorCode + "】";
        if (!StringUtils.isEmpty(errorShowDesc)) {
            showText = errorShowDesc + "【" + errorCode + "】";
        }
        // The failure dialog is kept in mDialogPayConfirm, so later dismiss calls (messages 1 and
        // 2, the refresh button, onDestroy) close it too.
        mDialogPayConfirm = new OrderResultDialog(getActivity(), false,
                showText, errorCode, new OrderResultDialog.onClickListener() {
            @Override
            public void onConfirm() {
                if (overTime) {
                    refresh();
                    llRefresh.setVisibility(View.GONE);
                } else if (policy.equals("3")) {
                    onBack();
                } else {
                    mDialogPayConfirm.dismiss();
                }
            }
        });
        mDialogPayConfirm.show();

        mButtonBuy.setFocusable(false);
        mButtonBuy.setClickable(false);
        mBtnSms.setFocusable(false);
        mBtnSms.setClickable(false);
        mSmsCode.setFocusable(false);
        mSmsCode.setEnabled(false);
        mSmsCode.setClickable(false);
        mPicCode.setClickable(false);
    }

    /**
     * Stops polling and the SMS countdown when the views go away, since both keep posting work
     * that touches these views.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        timer.cancel();
        if (runnable != null) {
            mHandler.removeCallbacks(runnable);
            runnable = null;
        }
        LogPrint.d("-------->BuyFragment:onDestroyView");
    }

    /**
     * Dismisses both dialogs and the order task's dialog; any exception while doing so is ignored.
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
            if (null != orderSdkTask) {
                orderSdkTask.disMissDialog();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Countdown for the get-code button, run on mHandler: it shows the seconds left once a second
     * and re-enables the button at zero.
     */
    class TimeRunnable implements Runnable {

        private Activity context;
        private int limit;
        private TextView tvTime;


        public TimeRunnable(Activity context, int limit, Button tvTime) {
            this.context = context;
            this.limit = limit;
            this.tvTime = tvTime;
        }

        @Override
        public void run() {
            // With limit 60 the runs show 60 down to 1, one per second, and the run after those,
            // at limit 0, restores the button: about 60 s in all.
            if (limit > 0) {
                tvTime.setFocusable(false);
                tvTime.setClickable(false);
                // mHandler runs on the main looper, so runOnUiThread here updates the text at
                // once.
                context.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        tvTime.setText(getString(R.string.time_limit, limit));
                    }
                });
                mHandler.postDelayed(this, 1000);
            } else {
                tvTime.setFocusable(true);
                tvTime.setClickable(true);
                context.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        tvTime.setText(getString(R.string.get_sms));
                    }
                });
                // Removes any pending copy of this runnable and clears the field, so the next
                // request creates a fresh countdown.
                mHandler.removeCallbacks(this);
                runnable = null;
            }
            // Decrements after every run, the final one included.
            limit--;
        }

        /**
         * Forces the finishing branch at once by zeroing limit and posting; that branch removes
         * the delayed run still pending.
         */
        public void cancle() {
            limit = 0;
            mHandler.post(this);
        }
    }

    /**
     * Polling task on the Timer's own thread. Every tick is counted, and tick 45 shows the refresh
     * panel. For types other than 0 it queries NetManager.isAddVip, and tick 1800 without success
     * triggers a reload.
     */
    public class MemberStatusQuery extends TimerTask {
        @Override
        public void run() {
            LogPrint.d("------->查询线程执行了");
            // Starts from -1, so the first tick, 100 ms after scheduling, is tick 0.
            countTimes++;
            // Tick 45 comes 100 ms + 45 × 2 s, about 90 s after polling starts.
            if (countTimes == 45) {
                android.os.Message msg = new android.os.Message();
                msg.what = 6;
                mHandler.sendMessage(msg);
            }

            // Type 0 makes no status query here; it only waits for the reload at tick 1800, which
            // comes 100 ms + 1800 × 2 s, about 3600 s, after start. Its success arrives through
            // message 4.
            if (mMemberType == 0) {
                int times = 1800;
                if (countTimes == times) {
                    android.os.Message msg = new android.os.Message();
                    msg.what = 2;
                    mHandler.sendMessage(msg);
                }
            } else {
                if (mMemberType == 2) {
                    try {
                        // Blocking network call, made here off the main thread. Status "2" counts
                        // as active: isOrder is set and message 1 carries the order id.
                        MemberAddShip payAddResult = NetManager.isAddVip(orderId);
                        if (payAddResult != null && payAddResult.getResultData() != null && payAddResult
                                .getResultData().getStatus().equals("2")) {
                            isOrder = payAddResult.getResultData().getStatus().equals("2");
                            android.os.Message msg = new android.os.Message();
                            msg.what = 1;
                            msg.obj = orderId;
                            mHandler.sendMessage(msg);
                        } else {
                            // Without confirmation, tick 1800 alone sends message 2 for a reload.
                            int times = 1800;
                            if (countTimes == times) {
                                android.os.Message msg = new android.os.Message();
                                msg.what = 2;
                                mHandler.sendMessage(msg);
                            }
                        }
                    } catch (CodeException e) {
                        // A CodeException is printed and ends this tick; polling goes on with the
                        // next one.
                        e.printStackTrace();
                    }
                } else {
                    // Every type other than 0 and 2, type 1 included, runs the same query and
                    // checks as type 2.
                    try {
                        MemberAddShip payAddResult = NetManager.isAddVip(orderId);
                        if (payAddResult != null && payAddResult.getResultData() != null && payAddResult
                                .getResultData().getStatus().equals("2")) {
                            isOrder = payAddResult.getResultData().getStatus().equals("2");
                            android.os.Message msg = new android.os.Message();
                            msg.what = 1;
                            msg.obj = orderId;
                            mHandler.sendMessage(msg);
                        } else {
                            int times = 1800;
                            if (countTimes == times) {
                                android.os.Message msg = new android.os.Message();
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
    }
}

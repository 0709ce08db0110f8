/*
 * Shows a TV dialog with the details of one membership package and lets the user unsubscribe, pay,
 * close it, or jump to the member page. The constructors only store the package data and flags.
 * onCreate inflates the layout, then init reads type, order status and isOrdered from the main
 * MemberPojo, sizes every view, fills in the text, and decides which buttons show and which one
 * gets focus. onClick branches on those same stored fields, so init must run before any click is
 * handled. Unsubscribing goes through either LiaoNingPayUtil or OrderChooseHelper, and each
 * outcome shows a toast, writes a monitor log and closes a loading dialog built by
 * createLoadingDialog.
 */
package com.talrario.gamehalltv.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.emagsoftware.ui.ToastManager;
import cn.emagsoftware.util.AsyncWeakTask;

import com.bumptech.glide.Glide;
import com.talrario.gamehalltv.R;
import com.talrario.gamehalltv.Utilities;
import com.talrario.gamehalltv.cashier.base.OrderChooseHelper;
import com.talrario.gamehalltv.cashier.event.PaySuccessEvent;
import com.talrario.gamehalltv.cashier.listener.OnThirdUnsubscribelistener;
import com.talrario.gamehalltv.cashier.listener.OnUnsubscribeListener;
import com.talrario.gamehalltv.manager.NetManager;
import com.talrario.gamehalltv.manager.entity.Action;
import com.talrario.gamehalltv.manager.entity.MemberPojo;
import com.talrario.gamehalltv.task.MonitorLogUpload;
import com.talrario.gamehalltv.util.JumpOrderUtil;
import com.talrario.gamehalltv.util.LiaoNingPayUtil;
import com.talrario.gamehalltv.util.PayUtil;
import com.talrario.gamehalltv.util.ViewUtils;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 包月详情弹窗
 * 
 */
public class MemberInfoDialog extends Dialog implements View.OnClickListener,
        View.OnFocusChangeListener{

    /**
     * Used when only the package's own details are shown; nOrderMember stays null, so init takes
     * the branch that reads everything from data.
     */
    public MemberInfoDialog(Context context, MemberPojo data, boolean isMiniOrdered) {
        super(context, R.style.common_dialog);
        
        mContext = context;
        mMember = data;
        mIsMiniOrdered = isMiniOrdered;
    }

    /**
     * When nOrderMember is non-null, init shows that package's picture, name and price instead,
     * names data's package in a tip line, and leaves a single button.
     */
    public MemberInfoDialog(Context context, MemberPojo data, MemberPojo nOrderMember, boolean isMiniOrdered) {
        super(context, R.style.common_dialog);
        
        mContext = context;
        mMember = data;
        this.nOrderMember = nOrderMember;
        mIsMiniOrdered = isMiniOrdered;
    }
    
    private Context mContext;
    /**
     * init does nothing without mMember; nOrderMember is optional and, when present, switches init
     * into the informational layout.
     */
    private MemberPojo mMember, nOrderMember;
    /**
     * Copied from mMember.getType() in init; 0 selects the package price with a month unit, and it
     * is the only type whose confirm click can unsubscribe or pay.
     */
    private int mType;
    /**
     * Copied from mMember.getOrderStatus() in init; onClick unsubscribes when it is 1 and starts
     * payment when it is 3, while any other value only dismisses.
     */
    private int mStatus;
    /**
     * Copied from getIsOrdered() in init; in the not-subscribed layout a value of 0 hides the
     * confirm button.
     */
    private int isOrdered = 0;
    
    private RelativeLayout confirmLayout, cancelLayout;
    private TextView confirmBtn, cancelBtn;
    
    private ImageView  goplayBtn;
    private boolean mIsMiniOrdered; //true 当前处于游戏内专享界面

    @Override
    public void onClick(View v) {
        // Clicks only arrive after init has attached this listener, and init skips that step when
        // mMember is null.
        if (v == null) return;
        switch (v.getId()) {
        case R.id.layout_button_cancel:
            dismiss();
            break;
        // Every confirm click ends in the dismiss() below, so this dialog closes right after the
        // unsubscribe confirmation is shown or payment is started; the callbacks keep using
        // mContext and mMember after that.
        case R.id.layout_button_confirm:
            if (mType == 0) {
                if (mStatus == 1) {
                    // Asks for a second confirmation first; nothing is unsubscribed unless the
                    // user confirms in the CommonDialog.
                    new CommonDialog(getContext(),
                            CommonDialog.CHOOSETWO,
                            mContext.getString(R.string.text_unsubscribe),
                            mContext.getString(R.string.member_dialog_hint_btn_order_cancel),
                            mContext.getString(R.string.commen_dialog_back),
                            new CommonDialog.onClickListener(){
                                @Override
                                public void onConfirm() {
                                	// A new loading dialog is created for each attempt, and each
                                	// success or failure callback below dismisses it.
                                	final Dialog preDialog = createLoadingDialog(mContext);
                                    preDialog.show();
                                	
                                	// Packages accepted by either JumpOrderUtil check are
                                	// unsubscribed through LiaoNingPayUtil, which hands its own
                                	// order id to the callbacks; all other packages go through
                                	// OrderChooseHelper with a locally generated id.
                                	if (isNeedThirdUnSubscribe(mMember)) {
										// 退订
										LiaoNingPayUtil.thirdPartyUnsubscribe(
												"" + mMember.getMemberId(),
												mMember.getPackageId(),
												"" + mMember.getPackagePrice(),
												new OnThirdUnsubscribelistener() {

													@Override
													public void OnSucess(String orderId) {
														ToastManager.showLong(
																mContext,
																R.string.unsubscribe_success_hint);
														// Posts a PaySuccessEvent carrying null on the
														// default EventBus so its subscribers can react to
														// the unsubscribe.
														EventBus.getDefault().post(
																new PaySuccessEvent(
																		null));
														// Monitor log entries join
														// MonitorLogUpload.TYPE_PAY, the order id and a
														// status text with ^ separators and end with a
														// semicolon.
														MonitorLogUpload
																.getSingleTon()
																.addMonitorLog(
																		MonitorLogUpload.TYPE_PAY
																				+ "^"
																				+ orderId + "^退订成功！;");
														
														preDialog.dismiss();
													}

													@Override
													public void OnFail(String orderId, String errorMsg) {
														ToastManager.showLong(
																mContext,
																R.string.unsubscribe_failed_hint);
														MonitorLogUpload
																.getSingleTon()
																.addMonitorLog(
																		MonitorLogUpload.TYPE_PAY
																				+ "^"
																				+ orderId
																				+ "^退订失败,," + errorMsg + ",上传日志;");
														
														// This path sends an empty error code, because the
														// third-party failure callback passes only an order
														// id and a message.
														reportErrorCode(orderId,
																"", errorMsg);
														preDialog.dismiss();
													}
												});
									} else {
										// The id is generated from NetManager.getTel() before the
										// call, so the same value appears in the unsubscribe
										// request, the monitor logs and both passMonthlyPayInfo
										// reports.
										final String orderId = Utilities
												.generateSelfOrderid(NetManager
														.getTel());
										OrderChooseHelper.onUnsubscribe(
												mContext,
												mMember.getServiceId(),
												mMember.getSpCode(),
												mMember.getBoxNumber(),
												orderId, new OnUnsubscribeListener() {

													@Override
													public void OnSucess() {
														ToastManager.showLong(
																mContext,
																R.string.unsubscribe_success_hint);
														EventBus.getDefault()
																.post(new PaySuccessEvent(
																		null));
														// passMonthlyPayInfo runs on a new thread so the
														// network report does not block the caller of this
														// callback; it passes "5" here and "6" on failure,
														// together with the member id and the package price.
														new Thread(new Runnable() {
															@Override
															public void run() {
																NetManager
																		.passMonthlyPayInfo(
																				orderId,
																				"5",
																				String.valueOf(mMember
																						.getMemberId()),
																				"0",
																				"",
																				"",
																				String.valueOf(mMember
																						.getPackagePrice()));
															}
														}).start();
														MonitorLogUpload
																.getSingleTon()
																.addMonitorLog(
																		MonitorLogUpload.TYPE_PAY
																				+ "^"
																				+ orderId
																				+ "^退订成功！;");
														
														// Each callback dismisses the loading dialog last,
														// after the toast, the event and the logging have
														// been started.
														preDialog.dismiss();
													}

													@Override
													public void OnFail(String errorCode,
															String errorMsg) {
														ToastManager.showLong(
																mContext,
																R.string.unsubscribe_failed_hint);
														MonitorLogUpload
																.getSingleTon()
																.addMonitorLog(
																		MonitorLogUpload.TYPE_PAY
																				+ "^"
																				+ orderId
																				+ "^退订失败,"
																				+ errorCode
																				+ ","
																				+ errorMsg
																				+ ",上传日志;");
														// Sends the same report as on success but with "6"
														// in place of "5"; the thread is fire-and-forget and
														// nothing waits for it.
														new Thread(new Runnable() {
															@Override
															public void run() {
																NetManager
																		.passMonthlyPayInfo(
																				orderId,
																				"6",
																				String.valueOf(mMember
																						.getMemberId()),
																				"0",
																				"",
																				"",
																				String.valueOf(mMember
																						.getPackagePrice()));
															}
														}).start();
														// The message is only forwarded when an error code
														// exists; with a null code, reportErrorCode gets a
														// null code and an empty description.
														String msg = "";
														if (errorCode != null) {
															msg = errorMsg;
														}
														reportErrorCode(orderId,
																errorCode, msg);
														preDialog.dismiss();
													}

												}
												);
									}
                                }
                                
                                @Override
                                public void onCancel() {}
                            }).show();
                } else if (mStatus == 3) {
                    // Status 3 starts a new payment. The Action carries the package fields as
                    // strings plus the MemberPojo itself, and PayUtil.pay needs mContext to be an
                    // Activity, so this cast throws if the dialog was built with any other
                    // Context.
                    Action action = new Action();
                    action.setType("member_order");
                    action.setMemberType(mType);
                    Map<String, String> datas = new HashMap<String, String>();
                    datas.put("name", mMember.getMemberName());
                    datas.put("memberId", String.valueOf(mMember.getMemberId()));
                    datas.put("serviceId", mMember.getServiceId());
                    datas.put("price", String.valueOf(mMember.getPackagePrice()));
                    datas.put("spCode", mMember.getSpCode());
                    action.setEverything(datas);
                    action.setMemberPojo(mMember);
                    PayUtil.pay(action, 1, (Activity) mContext);
                }
            }
            dismiss();
            break;
        case R.id.btn_goplay:
            // Sends a broadcast with this action string, which the receiver that switches to the
            // member page must listen for; the dialog closes either way.
            Intent intent = new Intent("com.talrario.gamehalltv.switch.member.page.action");
            mContext.sendBroadcast(intent);
            dismiss();
            break;
        default:
            break;
        }
    }

    /**
     * True when either JumpOrderUtil check accepts the package; onClick uses the result to choose
     * the third-party unsubscribe path.
     */
    private boolean isNeedThirdUnSubscribe(MemberPojo mMember2) {
		return JumpOrderUtil.isNeedToLiaoNingOrder(mMember2) || JumpOrderUtil.isNeedToGansuOrder(mMember2);
	}

	/**
	 * Only the two button layouts get this listener. On focus, the inner TextView's background is
	 * cleared to color 0 so that only the drawable applied by ViewUtils.setFocusUI shows. On focus
	 * loss, the same call runs with false before the normal drawable is restored.
	 */
	@Override
     public void onFocusChange(View v, boolean hasFocus) {
         if (v == null) return;
         switch (v.getId()) {
            case R.id.layout_button_cancel:                
                if (hasFocus) {
                    cancelBtn.setBackgroundColor(0);
                    ViewUtils.setFocusUI(v, 
                                         R.drawable.bg_member_dialog_btn_focus, 
                                         1.01f, 
                                         true);
                } else {
                    ViewUtils.setFocusUI(v, 
                                         R.drawable.bg_member_dialog_btn_focus, 
                                         1.01f, 
                                         false);
                    cancelBtn.setBackgroundResource(R.drawable.bg_member_dialog_btn_normal);
                }
                break;
            case R.id.layout_button_confirm:
                if (hasFocus) {
                    confirmBtn.setBackgroundColor(0);
                    ViewUtils.setFocusUI(v, 
                                         R.drawable.bg_member_dialog_btn_focus, 
                                         1.01f, 
                                         true);
                } else {
                    ViewUtils.setFocusUI(v, 
                                         R.drawable.bg_member_dialog_btn_focus, 
                                         1.01f, 
                                         false);
                    confirmBtn.setBackgroundResource(R.drawable.bg_member_dialog_btn_normal);
                }
                break;
            default:
                break;
         }
     }

    /**
     * The layout must be set before init, because init looks up every view with findViewById.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ui_dialog_member_detail);
        init();
    }

    private void init() {
        // A null member leaves the layout as inflated and attaches no listeners, so clicks on the
        // buttons do nothing.
        if (mMember == null) return;
        mType = mMember.getType();
        mStatus = mMember.getOrderStatus();
        isOrdered = mMember.getIsOrdered();
        RelativeLayout allLayout = (RelativeLayout) findViewById(R.id.layout_all);
        ViewGroup.LayoutParams alLP = allLayout.getLayoutParams();
        // Every size here is a fixed design value passed through Utilities.getCurrentWidth,
        // getCurrentHeight or getFontSize, and each result is written straight into the view's
        // existing LayoutParams.
        alLP.width = Utilities.getCurrentWidth(984);
        alLP.height = Utilities.getCurrentHeight(624);
        
        RelativeLayout infoLayout = (RelativeLayout) findViewById(R.id.layout_info);
        RelativeLayout.LayoutParams ilLP = (RelativeLayout.LayoutParams) infoLayout.getLayoutParams();
        ilLP.width = Utilities.getCurrentWidth(840);
        ilLP.height = Utilities.getCurrentHeight(300);
        ilLP.topMargin = Utilities.getCurrentHeight(70);
        ilLP.bottomMargin = Utilities.getCurrentHeight(27);
        
        ImageView memberIV = (ImageView) findViewById(R.id.img_member);
        RelativeLayout.LayoutParams miLP = (RelativeLayout.LayoutParams) memberIV.getLayoutParams();
        miLP.width = Utilities.getCurrentWidth(194);
        miLP.height = Utilities.getCurrentHeight(194);
        miLP.leftMargin = Utilities.getCurrentWidth(86);
        miLP.rightMargin = Utilities.getCurrentWidth(65);
        
        TextView nameTV = (TextView) findViewById(R.id.tv_name);
        RelativeLayout.LayoutParams ntLP = (RelativeLayout.LayoutParams) nameTV.getLayoutParams();
        ntLP.bottomMargin = Utilities.getCurrentHeight(18);
        nameTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(34));
        
        TextView priceTitleTV = (TextView) findViewById(R.id.tv_price_title);
        RelativeLayout.LayoutParams pttLP = (RelativeLayout.LayoutParams) priceTitleTV.getLayoutParams();
        pttLP.bottomMargin = Utilities.getCurrentHeight(12);
        priceTitleTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(34));
        
        TextView priceTV = (TextView) findViewById(R.id.tv_price);
        priceTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(34));
        
        TextView priceUnitTV = (TextView) findViewById(R.id.tv_price_unit);
        priceUnitTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(34));
        
        TextView startTitleTV = (TextView) findViewById(R.id.tv_start_title);
        RelativeLayout.LayoutParams sttLP = (RelativeLayout.LayoutParams) startTitleTV.getLayoutParams();
        sttLP.bottomMargin = Utilities.getCurrentHeight(12);
        startTitleTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(34));
        
        TextView startTV = (TextView) findViewById(R.id.tv_start);
        startTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(34));
        // The start and end strings are read here but used only in the branch without
        // nOrderMember, where formatTime renders them.
        String st = mMember.getStartTime();
        
        TextView endTitleTV = (TextView) findViewById(R.id.tv_end_title);
        endTitleTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(34));
        
        TextView endTV = (TextView) findViewById(R.id.tv_end);
        endTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(34));
        String et = mMember.getEndTime();
        
        ImageView orderIcon = (ImageView) findViewById(R.id.icon_order);
        RelativeLayout.LayoutParams oiLP = (RelativeLayout.LayoutParams) orderIcon.getLayoutParams();
        oiLP.width = Utilities.getCurrentWidth(100);
        oiLP.height = Utilities.getCurrentHeight(100);

        // The button layouts and their TextViews are kept in fields because onFocusChange later
        // swaps the TextViews' backgrounds.
        confirmLayout = (RelativeLayout) findViewById(R.id.layout_button_confirm);
        RelativeLayout.LayoutParams malLP = (RelativeLayout.LayoutParams) confirmLayout.getLayoutParams();
        malLP.width = Utilities.getCurrentWidth(218);
        malLP.height = Utilities.getCurrentHeight(74); //218 74
        confirmBtn = (TextView) findViewById(R.id.btn_confirm);
        RelativeLayout.LayoutParams mabLP = (RelativeLayout.LayoutParams) confirmBtn.getLayoutParams();
        mabLP.width = Utilities.getCurrentWidth(218);
        mabLP.height = Utilities.getCurrentHeight(74);
        confirmBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(36));
        
        cancelLayout = (RelativeLayout) findViewById(R.id.layout_button_cancel);
        RelativeLayout.LayoutParams mblLP = (RelativeLayout.LayoutParams) cancelLayout.getLayoutParams();
        mblLP.width = Utilities.getCurrentWidth(218);
        mblLP.height = Utilities.getCurrentHeight(74);
        cancelBtn = (TextView) findViewById(R.id.btn_cancel);
        RelativeLayout.LayoutParams mbbLP = (RelativeLayout.LayoutParams) cancelBtn.getLayoutParams();
        mbbLP.width = Utilities.getCurrentWidth(218);
        mbbLP.height = Utilities.getCurrentHeight(74);
        cancelBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(36));
        
        goplayBtn = (ImageView) findViewById(R.id.btn_goplay);
        RelativeLayout.LayoutParams goplayLP = (RelativeLayout.LayoutParams) goplayBtn.getLayoutParams();
        goplayLP.width = Utilities.getCurrentWidth(171);
        goplayLP.height = Utilities.getCurrentHeight(85);
        
        // With a second package the dialog only informs: the start line becomes a tip naming
        // mMember's package, the end fields and the order icon are hidden, and the cancel button
        // is the only button left.
        if (nOrderMember != null) {
            String picUrl = nOrderMember.getPicUrl();
            Glide.with(mContext).load(picUrl)
            .placeholder(R.drawable.default_icon)
            .error(R.drawable.default_icon).into(memberIV);
            priceTitleTV.setText(mContext.getString(R.string.member_price_title));
            startTitleTV.setVisibility(View.GONE);
            endTitleTV.setVisibility(View.GONE);
            endTV.setVisibility(View.GONE);
            orderIcon.setVisibility(View.GONE);
            nameTV.setText(nOrderMember.getMemberName());
            startTV.setText(mContext.getString(R.string.member_order_tip, mMember.getMemberName()));
            // Type 0 shows the package price per month, while other types show the charge price
            // with the duration in days. Prices are integers divided by 100, so a price of 1500
            // reaches getDoubleStr as 15.0.
            if (nOrderMember.getType() == 0) {
                priceTV.setText(mContext.getString(R.string.member_price,
                        Utilities.getDoubleStr(((double) nOrderMember.getPackagePrice()) / 100)));
                priceUnitTV.setText(mContext.getString(R.string.member_price_unit, "", 
                                                   mContext.getString(R.string.month)));
            } else {
                priceTV.setText(mContext.getString(R.string.member_price,
                        Utilities.getDoubleStr(((double) nOrderMember.getChargePrice()) / 100)));
                priceUnitTV.setText(mContext.getString(R.string.member_price_unit,
                                        nOrderMember.getDuration(), 
                                        mContext.getString(R.string.day)));
            }
            // 仅有确定按钮，无取消按钮
            confirmLayout.setVisibility(View.GONE);
            cancelBtn.setText("确定");
            // 设置默认焦点
            cancelLayout.post(new Runnable() {
                
                // Focus is requested from a posted Runnable, so it runs after the current setup
                // has finished and the view can take focus.
                @Override
                public void run() {
                    cancelLayout.requestFocus();
                }
            });
        } else {
            String picUrl = mMember.getPicUrl();
            Glide.with(mContext).load(picUrl)
            .placeholder(R.drawable.default_icon)
            .error(R.drawable.default_icon).into(memberIV);
            priceTitleTV.setText(mContext.getString(R.string.member_price_title_already));
            nameTV.setText(mMember.getMemberName());
            // An empty start or end value shows the date_empty string; any other value goes
            // through formatTime.
            startTV.setText(TextUtils.isEmpty(st) 
                                ? mContext.getString(R.string.date_empty) : formatTime(st));
            endTV.setText(TextUtils.isEmpty(et) 
                              ? mContext.getString(R.string.date_empty) : formatTime(et));
            if (mType == 0) {
                priceTV.setText(mContext.getString(R.string.member_price,
                                                   Utilities.getDoubleStr(((double) mMember.getPackagePrice()) / 100)));
                priceUnitTV.setText(mContext.getString(R.string.member_price_unit, "", 
                                                   mContext.getString(R.string.month)));
            } else {
                priceTV.setText(mContext.getString(R.string.member_price,
                                                   Utilities.getDoubleStr(((double) mMember.getChargePrice()) / 100)));
                // A missing duration becomes an empty string and a missing unit falls back to the
                // day string, so the unit line never shows null.
                String unit = mMember.getDurationUnit();
                String d = mMember.getDuration();
                priceUnitTV.setText(mContext.getString(R.string.member_price_unit,
                                        Utilities.isEmpty(d) ? "" : d,
                                        Utilities.isEmpty(unit) ? mContext.getString(R.string.day) : unit));
            }
            // For type 0 the confirm button is relabelled for unsubscribing and both buttons stay;
            // other types keep only the relabelled cancel button.
            if (mStatus == 1) {
                priceTV.setTextColor(mContext.getResources().getColor(R.color.text_member_price));
                // 当前状态为已订阅
                if (mType == 0) {
                    // For type 0 the end field is forced to date_empty, overriding the formatted
                    // end time set above.
                    endTV.setText(mContext.getString(R.string.date_empty));
                    confirmBtn.setText(mContext.getString(R.string.order_cancel_text));
                    // The left margin is added only when both buttons are visible. Focus is then
                    // wired so left and right move between the two buttons, and up from the
                    // go-play button lands on cancel.
                    mblLP.leftMargin = Utilities.getCurrentWidth(124);
                    
                    confirmLayout.setNextFocusRightId(R.id.layout_button_cancel);
                    cancelLayout.setNextFocusLeftId(R.id.layout_button_confirm);
                    goplayBtn.setNextFocusUpId(R.id.layout_button_cancel);
                } else {
                    confirmLayout.setVisibility(View.GONE);
                    cancelBtn.setText("确定");
                }
                // 默认选中确定按钮
                cancelLayout.post(new Runnable() {
                    
                    @Override
                    public void run() {
                        cancelLayout.requestFocus();
                    }
                });
            } else {
                priceTV.setTextColor(mContext.getResources().getColor(R.color.white));
                // Inside the in-game view, an unsubscribed package gets only the single relabelled
                // cancel button, with no way to continue ordering from here.
                if (mIsMiniOrdered) {
                    confirmLayout.setVisibility(View.GONE);
                    cancelBtn.setText("确定");
                    // 默认选中确定按钮
                    cancelLayout.post(new Runnable() {
                        
                        @Override
                        public void run() {
                            cancelLayout.requestFocus();
                        }
                    });
                } else {
                    // 当前状态是未订阅
                    confirmBtn.setText(mContext.getString(R.string.order_continue_text));
                    // When isOrdered is 0 the continue button is hidden and cancel stands alone;
                    // otherwise the cancel layout gets the same getCurrentWidth(124) left margin
                    // as in the subscribed case.
                    if (isOrdered == 0) {
                        confirmLayout.setVisibility(View.GONE);
                    } else {
                        mblLP.leftMargin = Utilities.getCurrentWidth(124);
                    }
                    
                    // This branch sends initial focus to confirmLayout, unlike the other branches,
                    // which all focus cancelLayout.
                    confirmLayout.setNextFocusRightId(R.id.layout_button_cancel);
                    cancelLayout.setNextFocusLeftId(R.id.layout_button_confirm);
                    goplayBtn.setNextFocusUpId(R.id.layout_button_confirm);
                    
                    // 默认选中订阅按钮
                    confirmLayout.post(new Runnable() {
                        
                        @Override
                        public void run() {
                            confirmLayout.requestFocus();
                        }
                    });
                }
            }
        }
         
        // Listeners are attached last, after visibility has been settled. goplayBtn gets a click
        // listener but no focus listener, so this class gives it no focus styling.
        confirmLayout.setOnClickListener(this);
        cancelLayout.setOnClickListener(this);
        goplayBtn.setOnClickListener(this);
        confirmLayout.setOnFocusChangeListener(this);
        cancelLayout.setOnFocusChangeListener(this);
    }
    
    /**
     * Builds the loading dialog but does not show it. The window background is made transparent so
     * only the progress layout is visible; the dialog uses the passed context, while its message
     * text comes from mContext.
     */
    private Dialog createLoadingDialog(final Context context) {
		Dialog progressDialog = new Dialog(context, R.style.progress_dialog);
		progressDialog.setContentView(R.layout.progress);
		progressDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		TextView msg = (TextView) progressDialog.findViewById(R.id.id_tv_loadingmsg);
		msg.setText(mContext.getString(R.string.unsubscribe_loading));
		return progressDialog;
	}
    
    /**
     * Expects a compact string whose characters 0-3, 4-5 and 6-7 are joined with the year, month
     * and date strings. Input shorter than 8 characters is returned unchanged, and anything past
     * the eighth character is dropped. Callers check TextUtils.isEmpty first, so null never
     * reaches length().
     */
    private String formatTime(String orig) {
        String result = orig;
        if (orig.length() < 8) return result;
        return orig.substring(0, 4) + mContext.getString(R.string.year) + orig.substring(4, 6) +
                mContext.getString(R.string.month) + orig.substring(6, 8) + mContext.getString(R.string.date);
    }
    
    
    /**
     * Calls NetManager.reportErrorCode from the task's doInBackgroundImpl. The task returns null
     * and onPostExecute ignores the result, so the outcome of the report itself is never shown to
     * the user. The "" passed to execute is not read.
     */
    private void reportErrorCode(final String orderId, final String errorCode, final String errorDesc) {
        new AsyncWeakTask<Object, Object, Object>() {
    
        @Override
        protected void onPreExecute(Object[] objs) {
            super.onPreExecute(objs);
        }
        
        @Override
        protected Object doInBackgroundImpl(Object... objs) throws Exception {
            NetManager.reportErrorCode(orderId, errorCode, errorDesc);
            return null;
        }
    
        @Override
        protected void onPostExecute(Object[] objs, Object result) {
            
        }
    }.execute("");
    }
}

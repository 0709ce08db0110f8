/*
 * Builds a membership purchase page from four loader results: the package list, the ordered list,
 * the page setup and the order history. onCreateResult sorts these into buyable, ordered and
 * add-on lists and picks the ordered members with the latest end and the earliest start. init then
 * sizes the views and fills the user header, rights grid, ads and bottom text. A logged-in user
 * with an order gets the renewal card plus add-on rows; anyone else gets the plain package rows.
 * Clicks lead to ad targets, payment, the member list or renewal. A pay-success event, the two
 * login refresh types, or result code 1001 from the list screen reloads the page.
 */
package com.talrario.gamehalltv.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.FocusFinder;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.emagsoftware.ui.BaseTaskLoader;
import cn.emagsoftware.ui.ToastManager;
import cn.emagsoftware.util.AsyncWeakTask;

import com.bumptech.glide.Glide;
import com.talrario.gamehalltv.GenericActivity;
import com.talrario.gamehalltv.R;
import com.talrario.gamehalltv.Utilities;
import com.talrario.gamehalltv.cashier.event.PaySuccessEvent;
import com.talrario.gamehalltv.loader.MemberGuideLoader;
import com.talrario.gamehalltv.manager.NetManager;
import com.talrario.gamehalltv.manager.entity.Action;
import com.talrario.gamehalltv.manager.entity.LoginUserDetail;
import com.talrario.gamehalltv.manager.entity.MemberAdvPojo;
import com.talrario.gamehalltv.manager.entity.MemberPackageOrder;
import com.talrario.gamehalltv.manager.entity.MemberPackagePojo;
import com.talrario.gamehalltv.manager.entity.MemberPojo;
import com.talrario.gamehalltv.manager.entity.OneLevelAdverBeanNew;
import com.talrario.gamehalltv.manager.entity.OrderedHistoryResponse;
import com.talrario.gamehalltv.manager.entity.ResultData;
import com.talrario.gamehalltv.manager.entity.RightsPojo;
import com.talrario.gamehalltv.manager.entity.UserInfoLoginThird;
import com.talrario.gamehalltv.manager.entity.VipPojo;
import com.talrario.gamehalltv.task.EventUploadTask;
import com.talrario.gamehalltv.task.WorkStation;
import com.talrario.gamehalltv.util.AppUtils;
import com.talrario.gamehalltv.util.DateUtil;
import com.talrario.gamehalltv.util.LogPrint;
import com.talrario.gamehalltv.util.OneLevelAdverUtils;
import com.talrario.gamehalltv.util.PayUtil;
import com.talrario.gamehalltv.util.SharedPreferencesUtils;
import com.talrario.gamehalltv.util.StringUtils;
import com.talrario.gamehalltv.util.ViewUtils;
import com.talrario.gamehalltv.view.MemberInfoDialog;
import com.talrario.gamehalltv.view.MyScrollView;
import com.talrario.gamehalltv.view.OrderStatusDialog;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * One instance is the click, focus and key listener for the renewal card, every package card and
 * every ad card. Each callback switches on the view id, so a new view wired to this class needs a
 * matching case or its events are ignored.
 */
public class MemberGuideFragment extends LoaderFragment<Object[]> implements
        View.OnClickListener, View.OnFocusChangeListener, View.OnKeyListener {

    /**
     * Inner padding of 5 scaled units set on package and ad cards. onFocusChange draws a focus
     * stroke of the same scaled width, so the stroke fills exactly this padding.
     */
    private static final int paddingW = Utilities.getCurrentWidth(5);

    /**
     * Lower bound for the marketing-tip label width. initPackageChildView widens any narrower
     * measured label up to this value.
     */
    private static final int minSellTipW = Utilities.getCurrentWidth(256);

    //标题位
    private ImageView ivTitle;

    //顶部副标题
    private TextView tvSubTitle;

    //应用包列表
    private LinearLayout llPackage;

    //右侧会员权益
    private LinearLayout llRight;

    //底部链接介绍
    private LinearLayout llBottom;

    //底部广告位
    private LinearLayout llAdv;
    //底部虚线
    private View dashLine;
    //底部链接简介
    private TextView tvIntroduceTitle;

    /**
     * Receives vipDetail.getLinkIntro(); its container llBottom is made visible only when that
     * text is non-empty.
     */
    private TextView tvIntroduce;
    //剩余在线游戏时长提示
    private TextView tvLeftPayTime;
    //会员续费
    private LinearLayout llRenewal;

    /**
     * Add-on section, shown in init when the user is logged in and mIsOrdered is true.
     */
    private LinearLayout llAddPackage;

    private TextView tvAddPackageTip;

    /**
     * Host for the rows of add-on cards built by initPackageChildView with type 2.
     */
    private LinearLayout llPackageAdd;

    /**
     * Loads the picture of latestEndTimeMember inside the renewal card.
     */
    private ImageView ivMember;

    private TextView tvMember;

    private TextView tvUsing;

    /**
     * Shows the end date of latestEndTimeMember, or the start date of earliestStartTimeMember when
     * no end date is shown.
     */
    private TextView tvVipEndtime;

    /**
     * Wrapper of the renewal card. init hides it unless the user is logged in and has an order.
     */
    private RelativeLayout rlRenewal;

    /**
     * Renewal button. initOrderPackageView hides it when renewal is not offered or the latest
     * member is a type 0 member with order status 1.
     */
    private TextView tvRenewal;

    /**
     * Header with avatar and user text; checkLogin shows it for logged-in users and hides it
     * otherwise.
     */
    private LinearLayout mUserLayout;
    private RoundedImageView mUserIV;
    private TextView mUserTV;

    /**
     * Shown when NetManager.getTvVipName returns a non-empty name, hidden otherwise and for
     * guests.
     */
    private ImageView vipIV;

    /**
     * Package list from the loader. onCreateResult removes entries from it in place, and onClick
     * passes the filtered list to the list and renewal screens.
     */
    private List<MemberPojo> mMembers;

    /**
     * Order history from the loader; only handed on to the member list screen.
     */
    private List<OrderedHistoryResponse.Record> memberOrderHistoryInfos;

    /**
     * Remaining entries of type 0 or 1; shown as buyable cards when the user has no order.
     */
    private List<MemberPojo> mOrignMembers;    //非续费的动态拉取的数据

    /**
     * Ordered list from the loader. It drives the latest-end and earliest-start scans, and
     * initOrderPackageView returns early when it is null or empty.
     */
    private List<MemberPojo> orderList;//报文返回的原始数据

    /**
     * Members from mOrignMembers whose order status is 1 or 3; scanned for a type 0, status 1
     * member that replaces latestEndTimeMember.
     */
    private List<MemberPojo> mOrignOrderMembers;//非续费的已购买会员数据

    /**
     * Remaining entries of type 2, shown as add-on cards in llPackageAdd.
     */
    private List<MemberPojo> mAddMembers;//加购包列表

    /**
     * When null or empty, the renewal button is hidden; otherwise it is passed to the renewal
     * screen.
     */
    private List<MemberPojo> reOrderList;

    /**
     * Any value other than 0 hides the renewal button.
     */
    private int isReOrder;

    /**
     * Ordered type 0/1 member with the latest end time, unless the type 0, status 1 override in
     * onCreateResult replaces it.
     */
    private MemberPojo latestEndTimeMember;

    /**
     * Ordered type 0/1 member with the earliest start time; its start date is shown when no end
     * date is.
     */
    private MemberPojo earliestStartTimeMember;

    /**
     * True when any remaining member of any type has order status 1 or 3. It picks the renewal
     * layout, opens the info dialog instead of payment, and allows add-on purchases.
     */
    private boolean mIsOrdered = false;

    /**
     * Remaining minutes from queryLeftPayTime. It stays 0 until that call returns an integer and
     * is passed to the member list screen.
     */
    private int leftTimeInt;

    /**
     * Optional intent extra, added as "subjectId" to the payment data when present.
     */
    private String subjectId;

    /**
     * Optional intent extra, added as "subjectName" to the payment data when present.
     */
    private String subjectName;
    private MyScrollView mScrollView;
    /**
     * Action passed to this fragment; it may be null, in which case all fields copied from it stay
     * null or default.
     */
    private Action mAtion;

    private String mMemberId;
    //计费点信息
    private String mChargeId;
    //包名
    private String mPackageName;

    /**
     * Passed to MemberGuideLoader and sent as "serviceGameId" with orders.
     */
    private String mServiceId;

    /**
     * Copied from the action's event name and sent as "serviceName" with orders.
     */
    private String mServiceName;

    /**
     * Copied onto the order Action for type 0 and type 1 purchases.
     */
    private boolean mIsCloudWait;

    /**
     * Copied from the action's tag name and sent as "gameName" with orders.
     */
    private String gameName;

    /**
     * Page setup from the loader: rights, ads, link intro, title image URL and subtitle. Each part
     * is applied in init only when present.
     */
    private VipPojo.VipDetail vipDetail;

    /**
     * Placeholder for ad images, with its layer 1 inset set in init.
     */
    private LayerDrawable drawable;

    //会员是否全部灰度，如果全部灰度为true 否则为false
    private boolean isAllGrey = false;

    /**
     * Loader flag. When it equals 1 and nothing is ordered, isAllGrey is set; it also reaches
     * MemberInfoDialog as a boolean.
     */
    private int mMiniVip;

    /**
     * Starts true and is overwritten only when the loader supplies a non-null value. When false,
     * the renewal button shows a toast instead of opening renewal.
     */
    private boolean canOrder = true;

    /**
     * Reads the action and the intent extras before creating the loader, because the loader needs
     * mServiceId and onClick needs the rest later.
     */
    @Override
    protected BaseTaskLoader<Object[]> onCreateLoader() {
        // With no action, mServiceId stays null, the loader receives null, and the service fields
        // are left out of orders.
        mAtion = (Action) getSerializable();
        if (mAtion != null) {
            mServiceId = mAtion.getServiceId();
            mServiceName = mAtion.getEventName();
            gameName = mAtion.getTagName();
            mChargeId = mAtion.getChargId();
            mMemberId = mAtion.getMemberId();
            mPackageName = mAtion.getPackageName();
            mIsCloudWait = mAtion.getIsCloudWait();
        }
        // Both extras are optional; when absent the fields stay null and are not put into payment
        // data.
        if (getActivity().getIntent().hasExtra("subjectId")) {
            subjectId = getActivity().getIntent().getStringExtra("subjectId");
        }
        if (getActivity().getIntent().hasExtra("subjectName")) {
            subjectName = getActivity().getIntent().getStringExtra("subjectName");
        }
        return new MemberGuideLoader(getActivity(), mServiceId);
    }

    /**
     * Expects data as [package result, order result, page setup, history records]. A null array or
     * a null first slot shows the empty view; a null in any other slot just leaves that field
     * unset.
     */
    @Override
    protected View onCreateResult(BaseTaskLoader<Object[]> loader, Object[] data) {
        View layout;
        if ((data != null) && (data[0] != null)) {
            MemberPackagePojo.ResultData rd = (MemberPackagePojo.ResultData) data[0];
            // A null canOrder keeps the value from the previous load, which is true on the first
            // load.
            if(rd.getCanOrder()!=null){
                canOrder = rd.getCanOrder();
            }
            reOrderList = rd.getReOrderList();
            isReOrder = rd.getIsReOrder();
            mMembers = rd.getPackList();
            if (data[1] != null) {
                MemberPackageOrder memberPackageOrder = (MemberPackageOrder) data[1];
                if (memberPackageOrder.getResultData() != null) {
                    orderList = memberPackageOrder.getResultData().getOrderList();
                }
            }
            if (data[2] != null) {
                vipDetail = (VipPojo.VipDetail) data[2];
            }
            mMiniVip = rd.getIsMiniVip();

            if (data[3] != null) {
                memberOrderHistoryInfos = (List<OrderedHistoryResponse.Record>) data[3];
            }
            // Lists and flags are rebuilt on every result so that a refresh does not mix old state
            // with new data.
            mOrignMembers = new ArrayList<>();
            mOrignOrderMembers = new ArrayList<>();
            mAddMembers = new ArrayList<>();
            latestEndTimeMember = null;
            earliestStartTimeMember = null;
            mIsOrdered = false;
            isAllGrey = false;
            // Removes entries whose isOrdered and orderStatus are both 0; an entry with isOrdered
            // 0 and status 1 is kept. The removal changes the loader's own list object, which
            // later goes to other screens.
            Iterator<MemberPojo> it = mMembers.iterator();
            while (it.hasNext()) {
                MemberPojo memberPojo = it.next();
                if (memberPojo.getIsOrdered() == 0 && memberPojo.getOrderStatus() == 0 ) {
                    it.remove();
                }
            }
            // Types 0 and 1 become buyable cards and type 2 becomes add-ons. Entries of any other
            // type are shown nowhere but can still set mIsOrdered below.
            if (mMembers.size() > 0) {
                for (MemberPojo mp : mMembers) {
                    if (mp.getType() == 2) {
                        mAddMembers.add(mp);
                    } else if (mp.getType() == 0 || mp.getType() == 1) {
                        mOrignMembers.add(mp);
                        if (mp.getOrderStatus() == 1 || mp.getOrderStatus() == 3) {
                            mOrignOrderMembers.add(mp);
                        }
                    }
                    // The ordered flag is checked for every type, so one ordered add-on is enough
                    // to switch the page to the renewal layout.
                    int status = mp.getOrderStatus();
                    if (status == 1 || status == 3) {
                        mIsOrdered = true;
                    }
                }
            }
            // Scans the separate ordered list for type 0/1 members with status 1 or 3. When a
            // later member ends after the current pick, it replaces latestEndTimeMember; when it
            // starts before the current pick, it replaces earliestStartTimeMember.
            if (orderList != null && orderList.size() > 0) {
                for (MemberPojo mp : orderList) {
                    if ((mp.getType() == 0 || mp.getType() == 1) && (mp.getOrderStatus() == 1 || mp.getOrderStatus() == 3)) {
                        if (latestEndTimeMember == null) {
                            latestEndTimeMember = mp;
                        } else {
                            if (DateUtil.dateBefore(latestEndTimeMember.getEndTime(), mp.getEndTime())) {
                                latestEndTimeMember = mp;
                            }
                        }
                        if (earliestStartTimeMember == null) {
                            earliestStartTimeMember = mp;
                        } else {
                            if (DateUtil.dateBefore(mp.getStartTime(), earliestStartTimeMember.getStartTime())) {
                                earliestStartTimeMember = mp;
                            }
                        }
                    }
                }
            }

            // The first buyable-list member of type 0 with status 1 replaces latestEndTimeMember
            // whatever its end time, and the loop stops there.
            if (mOrignOrderMembers.size() > 0) {
                for (MemberPojo mp : mOrignOrderMembers) {
                    if ((mp.getOrderStatus() == 1 || mp.getOrderStatus() == 3)){
                        if(mp.getType() == 0 && mp.getOrderStatus() == 1){
                            latestEndTimeMember = mp;
                            break;
                        }
                    }
                }
            }

            // With no order and the loader flag at 1, every buyable card opens the info dialog
            // with a placeholder member instead of payment.
            if (!mIsOrdered && mMiniVip == 1) {
                isAllGrey = true;
            }

            //会员订购首页访问事件
            EventUploadTask eventUploadTask = new EventUploadTask(EventUploadTask.EVENT_TYPE_VISIT, "14",
                    "", "", "", "",
                    mAtion != null ? mAtion.getEpgStr() : "", "");
            // Sends the visit event on every successful load, including refreshes. The EPG string
            // and page type come from the action when it exists.
            if (mAtion != null) {
                eventUploadTask.setEpgPageType(mAtion.getFromType());
            }
            WorkStation.get().dispatch(eventUploadTask);
            // init needs the parsed fields above, so it runs after them. The broadcast receiver
            // and EventBus subscription added here are removed in onDestroyView.
            layout = LayoutInflater.from(getActivity()).inflate(R.layout.ui_member_guide, null);
            init(layout);
            handlerReceiver(true);
            EventBus.getDefault().register(this);

        } else {
            // The empty view gets no receivers, no listeners and no focus handling.
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.view_empty, null);
            ViewUtils.setMemberEmptyView(view);
            layout = view;
        }

        return layout;
    }

    /**
     * handlerReceiver catches and logs the exception thrown when the receiver was never
     * registered, as on the empty-view path.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        handlerReceiver(false);
        EventBus.getDefault().unregister(this);
    }

    /**
     * The base class calls onRefresh for these two types.
     */
    @Override
    protected String[] getRefreshTypes() {
        return new String[]{
                "EXTRA_USER_INFO_LOGINUSER",
                "TYPE_LOIGN_UPDATE_SUCCESS"
        };
    }

    /**
     * Both types reload the whole page with refresh(), so login state and ordered packages are
     * read again.
     */
    @Override
    protected void onRefresh(String refreshType, Bundle bundle) {
        super.onRefresh(refreshType, bundle);
        //登录后刷新会员页面
        if (refreshType.equals("EXTRA_USER_INFO_LOGINUSER")) {
            refresh();
        } else if (refreshType.equals("TYPE_LOIGN_UPDATE_SUCCESS")) {
            refresh();
        }
    }

    @Override
    protected String getRefreshType() {
        return null;
    }

    /**
     * Applies scaled sizes to the views of ui_member_guide, then fills the content. checkLogin
     * must run before the final branch, because the header and the VIP and remaining-time requests
     * depend on login state.
     */
    private void init(View view) {

        // Layer 1 of the ad placeholder is inset by 728 scaled units on the left and right and 97
        // on the top and bottom.
        drawable = (LayerDrawable) getResources().getDrawable(R.drawable.bg_poster_default);
        drawable.setLayerInset(1, Utilities.getCurrentWidth(728),
                Utilities.getCurrentHeight(97), Utilities.getCurrentWidth(728),
                Utilities.getCurrentHeight(97));
        mScrollView = (MyScrollView) view.findViewById(R.id.view_scroll);
        vipIV = (ImageView) view.findViewById(R.id.img_vip);
        // The layout params are edited in place before the first layout pass, so no
        // setLayoutParams call is needed.
        LinearLayout.LayoutParams viLp=(LinearLayout.LayoutParams) vipIV.getLayoutParams();
        viLp.width=Utilities.getCurrentWidth(48);
        viLp.height=Utilities.getCurrentHeight(38);
        viLp.leftMargin=Utilities.getCurrentWidth(30);
        mUserLayout = (LinearLayout) view.findViewById(R.id.layout_user);
        LinearLayout.LayoutParams ulLp=(LinearLayout.LayoutParams) mUserLayout.getLayoutParams();
        ulLp.topMargin=Utilities.getCurrentHeight(50);
        mUserIV = (RoundedImageView) view.findViewById(R.id.img_user);
        LinearLayout.LayoutParams uiLp=(LinearLayout.LayoutParams) mUserIV.getLayoutParams();
        uiLp.width=Utilities.getCurrentWidth(70);
        uiLp.height=Utilities.getCurrentHeight(70);
        uiLp.rightMargin=Utilities.getCurrentWidth(30);
        mUserTV = (TextView) view.findViewById(R.id.tv_user);
        mUserTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(34));

        //标题图片
        ivTitle = (ImageView) view.findViewById(R.id.iv_title);
        LinearLayout.LayoutParams ivTitleLp = (LinearLayout.LayoutParams) ivTitle.getLayoutParams();
        ivTitleLp.width=Utilities.getCurrentWidth(938);
        ivTitleLp.height=Utilities.getCurrentHeight(70);
        ivTitleLp.topMargin=Utilities.getCurrentHeight(80);
        //标题副文案
        tvSubTitle = (TextView) view.findViewById(R.id.tv_sub_title);
        LinearLayout.LayoutParams tvSubTitleLp=(LinearLayout.LayoutParams) tvSubTitle.getLayoutParams();
        tvSubTitleLp.topMargin=Utilities.getCurrentHeight(30);
        tvSubTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(34));
        tvSubTitle.getPaint().setFakeBoldText(true);

        //会员应用列表
        llPackage = (LinearLayout) view.findViewById(R.id.ll_package);
        LinearLayout.LayoutParams llPackageLp=(LinearLayout.LayoutParams) llPackage.getLayoutParams();
        llPackageLp.topMargin=Utilities.getCurrentHeight(60);
        llPackageLp.leftMargin=Utilities.getCurrentWidth(90);

        llAddPackage = (LinearLayout) view.findViewById(R.id.ll_add_package);
        LinearLayout.LayoutParams llAddPackageLp = (LinearLayout.LayoutParams) llAddPackage.getLayoutParams();
        tvAddPackageTip = (TextView) view.findViewById(R.id.tv_package_add_tip);
        tvAddPackageTip.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(34));
        tvAddPackageTip.getPaint().setFakeBoldText(true);
        LinearLayout.LayoutParams tvAddPackageTipLp=(LinearLayout.LayoutParams) tvAddPackageTip.getLayoutParams();
        tvAddPackageTipLp.topMargin=Utilities.getCurrentHeight(10);


        llPackageAdd = (LinearLayout) view.findViewById(R.id.ll_package_add);
        LinearLayout.LayoutParams llPackageAddLp=(LinearLayout.LayoutParams) llPackageAdd.getLayoutParams();
        llPackageAddLp.topMargin=Utilities.getCurrentHeight(30);
        llPackageAddLp.leftMargin=Utilities.getCurrentWidth(90);
        //会员权益内容
        llRight = (LinearLayout) view.findViewById(R.id.ll_right);
        LinearLayout.LayoutParams llRightLp=(LinearLayout.LayoutParams) llRight.getLayoutParams();
        llRightLp.topMargin=Utilities.getCurrentHeight(50);
        //底部相关链接
        llBottom = (LinearLayout) view.findViewById(R.id.ll_bottom);
        LinearLayout.LayoutParams llBottomLp=(LinearLayout.LayoutParams) llBottom.getLayoutParams();
        llBottomLp.topMargin=Utilities.getCurrentHeight(30);
        llBottomLp.width=Utilities.getCurrentWidth(1620);
        //底部相关广告
        llAdv = (LinearLayout) view.findViewById(R.id.ll_adv);
        LinearLayout.LayoutParams llAdvLp=(LinearLayout.LayoutParams) llAdv.getLayoutParams();
        llAdvLp.topMargin =Utilities.getCurrentHeight(10);
        //底部虚线
        dashLine = view.findViewById(R.id.dash_line);
        LinearLayout.LayoutParams dashLineLp=(LinearLayout.LayoutParams) dashLine.getLayoutParams();
        dashLineLp.height= Utilities.getCurrentHeight(2);
        dashLineLp.bottomMargin=Utilities.getCurrentHeight(20);
        //设置底部链接标题
        tvIntroduceTitle = (TextView) view.findViewById(R.id.tv_introduce_title);
        tvIntroduceTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(38));
        LinearLayout.LayoutParams tvIntroduceTitleLp=(LinearLayout.LayoutParams) tvIntroduceTitle.getLayoutParams();
        tvIntroduceTitleLp.bottomMargin=Utilities.getCurrentHeight(20);
        //设置底部链接内容
        tvIntroduce = (TextView) view.findViewById(R.id.tv_introduce);
        tvIntroduce.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(30));
        LinearLayout.LayoutParams tvIntroduceLp=(LinearLayout.LayoutParams) tvIntroduce.getLayoutParams();
        tvIntroduceLp.bottomMargin=Utilities.getCurrentHeight(50);
        //剩余在线游戏时长提示
        tvLeftPayTime = (TextView) view.findViewById(R.id.tv_left_pay_time);
        tvLeftPayTime.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(34));
        LinearLayout.LayoutParams tvLeftPayTimeLp=(LinearLayout.LayoutParams) tvLeftPayTime.getLayoutParams();
        tvLeftPayTimeLp.topMargin=Utilities.getCurrentHeight(20);

        // The wrapper holds the 880 by 326 card plus 5 units of padding on each side, plus half of
        // the 64-unit button height. At scale 1 that is 890 wide and 5 + 326 + 32 = 363 high, so
        // the button can overhang the card.
        rlRenewal = (RelativeLayout) view.findViewById(R.id.rl_renewal);
        LinearLayout.LayoutParams rlRenewalLp= (LinearLayout.LayoutParams)rlRenewal.getLayoutParams();
        rlRenewalLp.width=paddingW * 2 + Utilities.getCurrentWidth(880);
        rlRenewalLp.height= Utilities.getCurrentHeight(5)
                + Utilities.getCurrentHeight(326)
                + Utilities.getCurrentHeight(64) /2;
        rlRenewalLp.topMargin=Utilities.getCurrentHeight(32);

        // The same listeners handle this card as the package cards; its focus look and click case
        // are keyed on R.id.ll_renewal.
        llRenewal = (LinearLayout) view.findViewById(R.id.ll_renewal);
        llRenewal.setOnFocusChangeListener(this);
        llRenewal.setOnClickListener(this);
        // The 5-unit padding leaves room for the focus stroke drawn in onFocusChange.
        llRenewal.setPadding(Utilities.getCurrentWidth(5), Utilities.getCurrentHeight(5), Utilities.getCurrentWidth(5), Utilities.getCurrentHeight(5));
        RelativeLayout.LayoutParams llRenewalLp=(RelativeLayout.LayoutParams) llRenewal.getLayoutParams();
        llRenewalLp.width=Utilities.getCurrentWidth(5) * 2 + Utilities.getCurrentWidth(880);
        llRenewalLp.height=Utilities.getCurrentHeight(5) * 2 + Utilities.getCurrentHeight(326);

        ivMember = (ImageView) view.findViewById(R.id.iv_member);
        LinearLayout.LayoutParams ivMemberLp=(LinearLayout.LayoutParams) ivMember.getLayoutParams();
        ivMemberLp.width=Utilities.getCurrentWidth(240);
        ivMemberLp.height=Utilities.getCurrentHeight(240);
        ivMemberLp.leftMargin=Utilities.getCurrentWidth(44);

        tvMember = (TextView) view.findViewById(R.id.tv_member);
        tvMember.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(44));
        LinearLayout.LayoutParams tvMemberLp=(LinearLayout.LayoutParams) tvMember.getLayoutParams();
        tvMemberLp.leftMargin=Utilities.getCurrentWidth(50);
        tvMemberLp.rightMargin=Utilities.getCurrentWidth(20);

        tvUsing = (TextView) view.findViewById(R.id.tv_using);
        tvUsing.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(22));
        LinearLayout.LayoutParams tvUsingLp=(LinearLayout.LayoutParams) tvUsing.getLayoutParams();
        tvUsingLp.width=Utilities.getCurrentWidth( 106);
        tvUsingLp.height=Utilities.getCurrentHeight( 36);

        // A radius of 18 is half the 36-unit label height, which turns the label into a pill; it
        // applies only when the background is a GradientDrawable.
        int tvUsingRadiiW = Utilities.getCurrentHeight( 18);
        if (tvUsing.getBackground() instanceof GradientDrawable) {
            GradientDrawable drawable = (GradientDrawable) tvUsing.getBackground();
            drawable.setCornerRadii(new float[] {
                    tvUsingRadiiW, tvUsingRadiiW,
                    tvUsingRadiiW, tvUsingRadiiW,
                    tvUsingRadiiW, tvUsingRadiiW,
                    tvUsingRadiiW, tvUsingRadiiW,
            });
        }

        tvVipEndtime = (TextView) view.findViewById(R.id.tv_vip_endtime);
        tvVipEndtime.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(36));
        LinearLayout.LayoutParams tvVipEndtimeLp=(LinearLayout.LayoutParams) tvVipEndtime.getLayoutParams();
        tvVipEndtimeLp.leftMargin=Utilities.getCurrentWidth(50);
        tvVipEndtimeLp.topMargin=Utilities.getCurrentHeight(46);

        tvRenewal = (TextView) view.findViewById(R.id.tv_renewal);
        tvRenewal.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(36));
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) tvRenewal.getLayoutParams();
        layoutParams.width = Utilities.getCurrentWidth( 320);
        layoutParams.height = Utilities.getCurrentHeight( 64);

        // A radius of 32 is half the 64-unit button height, giving the button fully rounded ends.
        int tvRenewalRadiiW = Utilities.getCurrentHeight( 32);
        if (tvRenewal.getBackground() instanceof GradientDrawable) {
            GradientDrawable drawable = (GradientDrawable) tvRenewal.getBackground();
            drawable.setCornerRadii(new float[] {
                    tvRenewalRadiiW, tvRenewalRadiiW,
                    tvRenewalRadiiW, tvRenewalRadiiW,
                    tvRenewalRadiiW, tvRenewalRadiiW,
                    tvRenewalRadiiW, tvRenewalRadiiW,
            });
        }

        // Swapping the background resource gives a drawable without the scaled radii, so the radii
        // are applied again after each swap.
        tvRenewal.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    v.setBackgroundResource(R.drawable.member_guide_login_bg_focus);
                    v.setSelected(true);
                } else {
                    v.setBackgroundResource(R.drawable.member_guide_renewal_bg_default);
                    v.setSelected(false);
                }

                if (v.getBackground() instanceof GradientDrawable) {
                    GradientDrawable drawable = (GradientDrawable) v.getBackground();
                    drawable.setCornerRadii(new float[] {
                            tvRenewalRadiiW, tvRenewalRadiiW,
                            tvRenewalRadiiW, tvRenewalRadiiW,
                            tvRenewalRadiiW, tvRenewalRadiiW,
                            tvRenewalRadiiW, tvRenewalRadiiW,
                    });

                }
            }
        });
        tvRenewal.setOnClickListener(this);

        // Must run before the layout branch below, which reads Utilities.isLogged() again.
        checkLogin();
        // With no rights the whole rights block is hidden rather than left empty.
        if (vipDetail != null && vipDetail.getRightsList() != null && vipDetail.getRightsList().size() != 0) {
            initRightChildView(vipDetail.getRightsList());
        } else {
            llRight.setVisibility(View.GONE);
        }

        if (vipDetail != null && vipDetail.getAdvInfoList() != null && vipDetail.getAdvInfoList().size() != 0) {
            initAdvView(vipDetail.getAdvInfoList());
        } else {
            llAdv.setVisibility(View.GONE);
        }

        // llBottom becomes visible only when link text exists; otherwise it keeps its layout-file
        // visibility.
        if (vipDetail != null 
                && !StringUtils.isEmpty(vipDetail.getLinkIntro())) {
            llBottom.setVisibility(View.VISIBLE);
            tvIntroduce.setText(vipDetail.getLinkIntro());
        }
        // The title field holds an image URL, loaded into ivTitle with default_icon as both
        // placeholder and error image.
        if (vipDetail != null
                && !StringUtils.isEmpty(vipDetail.getTitle())) {
            ivTitle.setVisibility(View.VISIBLE);
            String picUrl = vipDetail.getTitle();
            Glide.with(this).load(picUrl).placeholder(R.drawable.default_icon).error(R.drawable.default_icon).into(ivTitle);
        }

        if (vipDetail != null
                && !StringUtils.isEmpty(vipDetail.getSecondTitle())) {
            tvSubTitle.setVisibility(View.VISIBLE);
            tvSubTitle.setText(vipDetail.getSecondTitle());
        }

        // A logged-in user with any order sees the renewal card, add-on cards and ordered info.
        // Anyone else sees the buyable type 0/1 cards and no renewal wrapper.
        if (Utilities.isLogged() && mIsOrdered) {
            llAddPackage.setVisibility(View.VISIBLE);
            initOrderPackageView(orderList);
            initPackageChildView(mAddMembers, 2);
        } else {
            rlRenewal.setVisibility(View.GONE);
            initPackageChildView(mOrignMembers, 0);
        }

    }
    
    /**
     * Shared focus styling for ad cards, the renewal card and package cards. Focus sets the focus
     * background and a 5-unit stroke; blur clears the background.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            switch (v.getId()) {
                case R.id.layout_adv:
                case R.id.ll_renewal: {
                    v.setBackgroundResource(R.drawable.bg_item_focus_member_guide);

                    // The stroke is applied only when the focus background is a GradientDrawable;
                    // otherwise the resource is shown as is.
                    if (v.getBackground() instanceof GradientDrawable) {
                        GradientDrawable drawable = (GradientDrawable) v.getBackground();
                        drawable.setStroke(Utilities.getCurrentWidth( 5), Color.parseColor("#f38441"));
                    }
                }
                    break;
                case R.id.ll_package_content: {
                    v.setBackgroundResource(R.drawable.bg_item_focus_member_guide);

                    if (v.getBackground() instanceof GradientDrawable) {
                        GradientDrawable drawable = (GradientDrawable) v.getBackground();
                        drawable.setStroke(Utilities.getCurrentWidth( 5), Color.parseColor("#f38441"));
                    }

                    TextView tvMarketingTipRight = (TextView) ((View) v.getParent()).findViewById(R.id.tv_marketing_tip_right);
                    tvMarketingTipRight.setTextColor(Color.WHITE);
                }
                    break;
            }
        } else {
            switch (v.getId()) {
                case R.id.layout_adv:
                case R.id.ll_renewal: {
                    v.setBackgroundResource(0);
                }
                    break;
                case R.id.ll_package_content: {
                    v.setBackgroundResource(0);

                    TextView tvMarketingTipRight = (TextView) ((View) v.getParent()).findViewById(R.id.tv_marketing_tip_right);
                    tvMarketingTipRight.setTextColor(Color.parseColor("#fdfede"));
                }
                    break;
            }
        }
    }

    /**
     * 初始化会员包列表
     */
    private void initPackageChildView(List<MemberPojo> memberPojos, int type) {
        // Builds one card per member. Non-activity cards go into horizontal rows of at most three;
        // a type 0 activity card is added straight to llPackage as a full-width item. Rows for
        // types 0 and 1 go into llPackage, and rows for type 2 go into llPackageAdd.
        LinearLayout layout = new LinearLayout(getActivity());
        LinearLayout.LayoutParams layoutLp = new LinearLayout.LayoutParams(
                Utilities.getCurrentWidth(1680), LinearLayout.LayoutParams.WRAP_CONTENT);
        layout.setGravity(Gravity.CENTER);
        layoutLp.topMargin=Utilities.getCurrentHeight(30);
        for (MemberPojo mp : memberPojos) {
            View childView = LayoutInflater.from(getActivity()).inflate(R.layout.ui_package_item_new, null);
            //营销词
            LinearLayout llMarketingTip = (LinearLayout) childView.findViewById(R.id.ll_marketing_tip);
            RelativeLayout.LayoutParams llMarketingTippLp=(RelativeLayout.LayoutParams) llMarketingTip.getLayoutParams();
            llMarketingTippLp.topMargin=Utilities.getCurrentHeight(13);
        	llMarketingTippLp.leftMargin=Utilities.getCurrentHeight(10);
            TextView tvMarketingTipRight = (TextView) childView.findViewById(R.id.tv_marketing_tip_right);
            LinearLayout.LayoutParams tvMarketingTipRightLp=(LinearLayout.LayoutParams) tvMarketingTipRight.getLayoutParams();
            tvMarketingTipRightLp.height=Utilities.getCurrentHeight(68);
            tvMarketingTipRight.setPadding(0, 0, Utilities.getCurrentHeight(30), Utilities.getCurrentHeight(14));
            tvMarketingTipRight.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(32));
            ImageView ivMarketingTipLeft=(ImageView) childView.findViewById(R.id.iv_marketing_tip_left);
            LinearLayout.LayoutParams ivMarketingTipLeftLp=(LinearLayout.LayoutParams) ivMarketingTipLeft.getLayoutParams();
            ivMarketingTipLeftLp.height=Utilities.getCurrentHeight(68);
            ivMarketingTipLeftLp.width=Utilities.getCurrentWidth(50);

            //主内容区域

            LinearLayout llPackageContent = (LinearLayout) childView.findViewById(R.id.ll_package_content);
            RelativeLayout.LayoutParams llPackageContentLp=(RelativeLayout.LayoutParams) llPackageContent.getLayoutParams();
            llPackageContentLp.width=Utilities.getCurrentWidth(510);
            llPackageContentLp.height=Utilities.getCurrentHeight(310);
        	llPackageContentLp.leftMargin=Utilities.getCurrentWidth(50);
            llPackageContent.setPadding(paddingW, paddingW, paddingW, paddingW);
            llPackageContent.setOnFocusChangeListener(this);
            llPackageContent.setOnClickListener(this);
            llPackageContent.setOnKeyListener(this);
            // The tag carries the member to onClick and onKey, which both cast it back to
            // MemberPojo.
            llPackageContent.setTag(mp);
            //内容区域
            RelativeLayout rlPackageContent = (RelativeLayout) childView.findViewById(R.id.rl_package_content);
        	LinearLayout.LayoutParams rlPackageContentLp=(LinearLayout.LayoutParams) rlPackageContent.getLayoutParams();
        	rlPackageContentLp.width=Utilities.getCurrentWidth(500);
        	rlPackageContentLp.height=Utilities.getCurrentHeight(300);

        	RelativeLayout rlPrice = (RelativeLayout) childView.findViewById(R.id.rl_price);
        	RelativeLayout.LayoutParams rlPriceLp=(RelativeLayout.LayoutParams) rlPrice.getLayoutParams();
        	rlPriceLp.topMargin=Utilities.getCurrentHeight(70);
            //价格区域
            TextView tvMemberPrice = (TextView) childView.findViewById(R.id.tv_member_price);
            tvMemberPrice.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(60));
            TextView tvMemberPriceUnit = (TextView) childView.findViewById(R.id.tv_member_price_unit);
            tvMemberPriceUnit.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(34));
            //原价价格区域
            LinearLayout llOriginalPrice = (LinearLayout) childView.findViewById(R.id.ll_original_price);
            RelativeLayout.LayoutParams llOriginalPriceLp=(RelativeLayout.LayoutParams) llOriginalPrice.getLayoutParams();
            llOriginalPriceLp.topMargin=Utilities.getCurrentHeight(15);
            TextView tvOriginalPriceName = (TextView) childView.findViewById(R.id.tv_original_price_name);
            tvOriginalPriceName.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(30));
            TextView tvMemberOriginalPrice = (TextView) childView.findViewById(R.id.tv_member_original_price);
            tvMemberOriginalPrice.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(30));
            tvMemberOriginalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);

            //时长区域
            TextView tvMemberTime = (TextView) childView.findViewById(R.id.tv_member_time);
            RelativeLayout.LayoutParams tvMemberTimeLp=(RelativeLayout.LayoutParams) tvMemberTime.getLayoutParams();
            tvMemberTimeLp.height=Utilities.getCurrentHeight(60);
            tvMemberTime.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(34));

            //订购后图标
            ImageView ivOrder = (ImageView) childView.findViewById(R.id.icon_order);
            RelativeLayout.LayoutParams ivOrdereLp=(RelativeLayout.LayoutParams) ivOrder.getLayoutParams();
            ivOrdereLp.width=Utilities.getCurrentWidth(100);
            ivOrdereLp.height=Utilities.getCurrentHeight(100);
            
            ImageView ivPackageActivity = (ImageView) childView.findViewById(R.id.img_package_activity);
            LinearLayout.LayoutParams ivPackageActivityLp=(LinearLayout.LayoutParams) ivPackageActivity.getLayoutParams();
            ivPackageActivityLp.width=Utilities.getCurrentWidth(1120);
            ivPackageActivityLp.height=Utilities.getCurrentHeight(300);

            //白名单标识
            ImageView ivTest = (ImageView) childView.findViewById(R.id.iv_test);
            RelativeLayout.LayoutParams ivTestLP=(RelativeLayout.LayoutParams) ivTest.getLayoutParams();
            ivTestLP.width=Utilities.getCurrentWidth(96);
            ivTestLP.height=Utilities.getCurrentHeight(40);
            // A white-list flag of 1 reveals the marker image; otherwise it keeps its layout-file
            // visibility.
            if (mp.getIsWhite() == 1) {
                ivTest.setVisibility(android.view.View.VISIBLE);
            }

            // An empty sell tip hides the tip block. Otherwise the label is sized to the text:
            // measured width plus 30 scaled units, raised to at least minSellTipW. For example, at
            // scale 1 a text measuring 180 px gives 210, which is raised to 256.
            if (StringUtils.isEmpty(mp.getSellTip())) {
                llMarketingTip.setVisibility(View.GONE);
            } else {
                llMarketingTip.setVisibility(View.VISIBLE);
                tvMarketingTipRight.setText(mp.getSellTip());

                int sellTipW = (int) tvMarketingTipRight.getPaint().measureText(mp.getSellTip()) + Utilities.getCurrentWidth(30);
                if (sellTipW <= minSellTipW) {
                    sellTipW = minSellTipW;
                }
                tvMarketingTipRightLp.width=sellTipW;
            }

            // Prices are stored in hundredths. Type 0 uses packagePrice and other types use
            // chargePrice, so a stored 1990 becomes 19.9 before Utilities.getDoubleStr formats it.
            if (mp.getType() == 0) {
                tvMemberPrice.setText(Utilities.getDoubleStr((double) mp.getPackagePrice() / (double )100));
            } else {
                tvMemberPrice.setText(Utilities.getDoubleStr((double) mp.getChargePrice() / (double )100));
            }

            // An old price of 0 hides the struck-through original-price row.
            if(mp.getChargeOldPrice()==0){
                llOriginalPrice.setVisibility(View.GONE);
            }else {
                llOriginalPrice.setVisibility(View.VISIBLE);
                tvMemberOriginalPrice.setText(Utilities.getDoubleStr((double) mp.getChargeOldPrice() / (double )100)+"元");
            }


            // Type 0 with chargeBelong "4" hides the duration line, and other type 0 cards show
            // the monthly text. Other types show duration plus unit: a unit equal to the month
            // string is shown as one_month, and anything else, including empty, as day.
            if (mp.getType() == 0 && "4".equals(mp.getChargeBelong())) {
                tvMemberTime.setVisibility(View.GONE);
            } else if (mp.getType() == 0){
                tvMemberTime.setText(getString(R.string.continuous_monthly_new));
            } else {
                String unit = mp.getDurationUnit();
                String d = mp.getDuration();
                tvMemberTime.setText(getString(R.string.mem_price_unit_new1,Utilities.isEmpty(d)? "":d,
                        (Utilities.isEmpty(unit) ? getString(R.string.day) : unit.equals(getString(R.string.month)) ? getString(R.string.one_month) : getString(R.string.day))));
            }
            // The default unit is "元"; the type 2 branch below overrides it with "元/次".
            tvMemberPriceUnit.setText("元");
            if (type == 0) {
                // An activity card is added at once and widened to 1630. It does not count toward
                // the current three-card row.
                if(mp.getIsActivity() == 1){
                	llPackage.addView(childView, layoutLp);
                	ivPackageActivity.setVisibility(View.VISIBLE);
                	llPackageContentLp.width=Utilities.getCurrentWidth(1630);
                	
                	String picUrl = mp.getPresentPicUrl();
                    Glide.with(this).load(picUrl).placeholder(R.drawable.default_icon).error(R.drawable.default_icon).into(ivPackageActivity);
				}else{
					// A full row of three starts a fresh LinearLayout. A row with no children is
					// attached on its first add, and later cards are appended, so five cards make
					// rows of three and two. Only the first row object has CENTER gravity set.
					if (layout.getChildCount() == 3) {
                        layout = new LinearLayout(getActivity());
                    }
                    if (layout.getChildCount() == 0) {
                        layout.addView(childView);
                        llPackage.addView(layout, layoutLp);
                    }else if(layout.getChildCount()<3){
                    	layout.addView(childView);
                    }
				}
            } else if (type == 1) {
                ivOrder.setVisibility(View.VISIBLE);
                if (layout.getChildCount() == 3) {
                    layout = new LinearLayout(getActivity());
                }
                if (layout.getChildCount() == 0) {
                    layout.addView(childView);
                    llPackage.addView(layout, layoutLp);
                }else if(layout.getChildCount()<3){
                	layout.addView(childView);
                }

            } else if (type == 2) {
                tvMemberPriceUnit.setText("元/次");
                tvMemberTime.setText(getString(R.string.member_time_title)
                        + DateUtil.timeToStr((long) mp.getCloudGameDuration() * 60 * 1000));
                if (layout.getChildCount() == 3) {
                    layout = new LinearLayout(getActivity());
                }
                if (layout.getChildCount() == 0) {
                    layout.addView(childView);
                    llPackageAdd.addView(layout, layoutLp);
                }else if(layout.getChildCount()<3){
                	layout.addView(childView);
                }
            }

            // The first card of a type 0 or type 1 list takes focus after 50 ms, once it is laid
            // out. The add-on list (type 2) never grabs focus here, leaving focus to the renewal
            // card.
            if ((memberPojos.indexOf(mp) == 0) && (type == 0 || type == 1)) {
                llPackageContent.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        llPackageContent.requestFocus();
                        llPackageContent.setFocusable(true);
                    }
                }, 50);
            }

        }

    }

    /**
     * 初始化权益
     */
    private void initRightChildView(List<RightsPojo> rightsList) {
        // Lays the rights out in rows of four cards, each 405 units wide. Four cards fill the
        // 1620-unit row exactly; a fifth right starts a new row that is attached on its first add.
        LinearLayout layout = new LinearLayout(getActivity());
        LinearLayout.LayoutParams layoutLp = new LinearLayout.LayoutParams(
                Utilities.getCurrentWidth(1620), LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutLp.bottomMargin=Utilities.getCurrentHeight(20);
        for (RightsPojo right : rightsList) {
            View childView = LayoutInflater.from(getActivity()).inflate(R.layout.ui_member_rights_item_new, null);
            ImageView iconIV = (ImageView) childView.findViewById(R.id.icon_rights);
            LinearLayout.LayoutParams iiLP = (LinearLayout.LayoutParams) iconIV.getLayoutParams();
            iiLP.width=Utilities.getCurrentWidth(100);
            iiLP.height=Utilities.getCurrentHeight(80);
            iiLP.rightMargin=Utilities.getCurrentWidth(25);
            TextView nameTV = (TextView) childView.findViewById(R.id.tv_name);
            nameTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(30));
            nameTV.setText(right.getName());
            String picUrl = right.getPicUrl();
            Glide.with(this).load(picUrl).placeholder(R.drawable.default_icon).error(R.drawable.default_icon).into(iconIV);

            LinearLayout.LayoutParams childLp = new LinearLayout.LayoutParams(
                    Utilities.getCurrentWidth(405), LinearLayout.LayoutParams.WRAP_CONTENT);
            childView.setLayoutParams(childLp);
            if (layout.getChildCount() == 4) {
                layout = new LinearLayout(getActivity());
            }

            if (layout.getChildCount() == 0) {
                layout.addView(childView);
                llRight.addView(layout, layoutLp);
            }else if(layout.getChildCount()<4){
            	layout.addView(childView);
            }

        }

    }


    /**
     * 初始化广告位
     */
    private void initAdvView(List<MemberAdvPojo> advList) {
        // Each ad becomes a focusable 1630-wide card with 5 units of padding around a 1620-wide
        // image. Type "2" ads are filled in later through mHandler; all other types show their
        // poster directly.
        for (MemberAdvPojo adv : advList) {

            LinearLayout.LayoutParams iiLP = new LinearLayout.LayoutParams(
                    Utilities.getCurrentWidth(1630), LinearLayout.LayoutParams.WRAP_CONTENT);
            iiLP.topMargin=Utilities.getCurrentHeight(30);
            
            final MemberAdvPojo mp = adv;
            View childView = LayoutInflater.from(getActivity()).inflate(R.layout.ui_member_advs_item, null);
            RelativeLayout rlAdv = (RelativeLayout) childView.findViewById(R.id.layout_adv);
            // The click handler reads this tag to pick the ad's action.
            rlAdv.setTag(mp);
            ImageView advIV = (ImageView) childView.findViewById(R.id.iv_adv);
            ImageView flagIV = (ImageView) childView.findViewById(R.id.icon_adv);
            rlAdv.setLayoutParams(iiLP);
            rlAdv.setPadding(paddingW, paddingW, paddingW, paddingW);
            rlAdv.setOnFocusChangeListener(this);
            rlAdv.setOnClickListener(this);
            rlAdv.setOnKeyListener(this);
            RelativeLayout.LayoutParams advIVLp=(RelativeLayout.LayoutParams) advIV.getLayoutParams();
            advIVLp.width=Utilities.getCurrentWidth(1620);
            
            llAdv.addView(childView);

            String picUrl = adv.getAdvPoster();
            String type = adv.getAdvType();
            // For type "2", the ad content is fetched in the background. Message 100 carries
            // {card, result} to mHandler, so MyCallBack updates the views on the handler's thread.
            // The card's click does nothing until that callback has tagged the image.
            if ("2".equals(type)) {
                new AsyncWeakTask<RelativeLayout, Object, OneLevelAdverBeanNew.SeatsEntity.AdsEntity>() {
                    @Override
                    protected OneLevelAdverBeanNew.SeatsEntity.AdsEntity doInBackgroundImpl(
                            RelativeLayout... objects) throws Exception {
                        OneLevelAdverBeanNew.SeatsEntity.AdsEntity result = NetManager.getOneLevelAdverNew(mp.getAdvUrl());
                        Message msg = new Message();
                        Object[] os = new Object[]{
                                objects[0],result
                        };
                        msg.what = 100;
                        msg.obj = os;
                        mHandler.sendMessage(msg);

                        return result;
                    }
                }.execute(rlAdv);
            } else {
                // Non-type-"2" ads hide the flag icon and load the poster with the inset
                // placeholder and no error image.
                flagIV.setVisibility(View.GONE);
                Glide.with(this).load(picUrl).placeholder(drawable).into(advIV);
            }

        }

    }

    /**
     * Fills the renewal card for a logged-in user with an order; it does nothing when orderList is
     * null or empty. It then picks which date to show and decides where focus lands.
     */
    private void initOrderPackageView(List<MemberPojo> memberPojos) {
        if (memberPojos == null || memberPojos.isEmpty()) {
            return;
        }
        if (latestEndTimeMember != null) {
            String picUrl = latestEndTimeMember.getPicUrl();

            Glide.with(this).load(picUrl).placeholder(R.drawable.default_icon).error(R.drawable.default_icon).into(ivMember);
        }
        // When renewal is not offered, the button is hidden and the card itself takes focus after
        // 50 ms.
        if(isReOrder != 0 || reOrderList == null || reOrderList.isEmpty()){
            tvRenewal.setVisibility(View.GONE);
            llRenewal.postDelayed(new Runnable() {
                @Override
                public void run() {
                    llRenewal.requestFocus();
                }
            }, 50);
        }
        boolean isCheck = false;
        // A latest member of type 0 with status 1 also hides the button. isCheck then stops its
        // end date from being shown.
        if (latestEndTimeMember != null
                && latestEndTimeMember.getType() == 0
                && latestEndTimeMember.getOrderStatus() == 1) {
            tvRenewal.setVisibility(View.GONE);
            llRenewal.postDelayed(new Runnable() {

                @Override
                public void run() {
                    llRenewal.requestFocus();
                }
            }, 50);
            isCheck = true;
        }

        // The end date is shown only when it converts to a non-empty string not starting with
        // "2037"; any other result hides the line.
        if (latestEndTimeMember != null
                && !StringUtils.isEmpty(latestEndTimeMember.getEndTime()) && !isCheck) {
            String endTime = DateUtil.dateConvert(latestEndTimeMember.getEndTime());
            if(endTime!=null && !endTime.equals("") && !endTime.startsWith("2037")){
            	tvVipEndtime.setVisibility(View.VISIBLE);
            	tvVipEndtime.setText("将于" + endTime + "到期");
            }else{
            	tvVipEndtime.setVisibility(View.GONE);
            }

        } else {
            tvVipEndtime.setVisibility(View.GONE);
        }
        // When no end date is visible, the earliest start date is shown instead, if it converts to
        // a non-empty string.
        if(tvVipEndtime.getVisibility()==View.GONE&&earliestStartTimeMember != null
                && !StringUtils.isEmpty(earliestStartTimeMember.getStartTime())){
            String startTime = DateUtil.dateConvert(earliestStartTimeMember.getStartTime());
            if(startTime!=null && !startTime.equals("")){
            	tvVipEndtime.setVisibility(View.VISIBLE);
            	tvVipEndtime.setText("开始日期："+startTime);

            }else{
            	tvVipEndtime.setVisibility(View.GONE);
            }
        }
        // Auto-scroll is turned off while focus moves to the button, and the view is reset to the
        // top. When the button is GONE it cannot take focus, and the earlier llRenewal focus
        // request stands.
        tvRenewal.postDelayed(new Runnable() {

            @Override
            public void run() {
                mScrollView.setAutoScroll(false);
                tvRenewal.requestFocus();
                mScrollView.scrollTo(0, 0);
                mScrollView.setAutoScroll(true);
            }
        }, 50);
    }

    /**
     * For logged-in users, starts the VIP-name and remaining-time requests and fills the header
     * text: the third-party nickname (if non-empty) followed by the formatted phone number, or the
     * phone number alone. Guests get the header and VIP icon hidden.
     */
    private void checkLogin() {
        if (Utilities.isLogged()) {
            mUserLayout.setVisibility(View.VISIBLE);
            getMemberType();
            getLeftPayTime();
            LoginUserDetail userDetail = (LoginUserDetail) NetManager.getLoginUser();
            if (userDetail != null) {
                ResultData user = userDetail.getResultData();
                mUserIV.setImageResource(R.drawable.img_login_head_default);
                UserInfoLoginThird userInfoLoginThird = SharedPreferencesUtils.getThirdAccount(getActivity());
                if(userInfoLoginThird != null
                        && userInfoLoginThird.getBody() != null
                        && userInfoLoginThird.getBody().getThirdpartyinfo() != null
                        && userInfoLoginThird.getBody().getThirdpartyinfo().getNickname() != null){
                    String nickname = userInfoLoginThird.getBody().getThirdpartyinfo().getNickname();
                    if(!StringUtils.isEmpty(nickname)){
                        mUserTV.setText(nickname + "  " + Utilities.formatTelNum(user.getTel()));
                    }else{
                        mUserTV.setText( Utilities.formatTelNum(user.getTel()));
                    }

                }else{
                    mUserTV.setText( Utilities.formatTelNum(user.getTel()));
                }
            }
        } else {
            vipIV.setVisibility(View.GONE);
            mUserLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Fetches the VIP name in the background and shows the VIP icon for a non-empty result, hiding
     * it otherwise.
     */
    private void getMemberType() {
        new AsyncWeakTask<Object, Object, String>() {
            @Override
            protected String doInBackgroundImpl(
                    Object... objects) throws Exception {
                return NetManager.getTvVipName();
            }

            @Override
            protected void onPostExecute(Object[] objs, String s) {
                super.onPostExecute(objs, s);
                if (Utilities.isEmpty(s)) {
                    vipIV.setVisibility(View.GONE);
                } else {
                    vipIV.setVisibility(View.VISIBLE);
                }
            }
        }.execute("");

    }


    /**
     * 获取剩余在线游戏时长
     */
    private void getLeftPayTime() {
        // Fetches the remaining paid play time in minutes. Results over 60 are split into hours
        // and minutes, so 135 shows 2小时15分钟 and exactly 60 shows 60分钟. Empty or non-integer
        // results hide the line.
        new AsyncWeakTask<Object, Object, String>() {
            @Override
            protected String doInBackgroundImpl(
                    Object... objects) throws Exception {
                return NetManager.queryLeftPayTime();
            }

            @Override
            protected void onPostExecute(Object[] objs, String s) {
                super.onPostExecute(objs, s);
                if (!Utilities.isEmpty(s) && StringUtils.isInteger(s)) {
                    tvLeftPayTime.setVisibility(View.VISIBLE);
                    leftTimeInt = Integer.parseInt(s);
                    if (leftTimeInt > 60) {
                        tvLeftPayTime.setText("您购买的在线玩游戏时长剩余：" + leftTimeInt / 60 + "小时"
                                + leftTimeInt % 60 + "分钟");
                    } else {
                        tvLeftPayTime.setText("您购买的在线玩游戏时长剩余：" + s + "分钟");
                    }
                } else {
                    tvLeftPayTime.setVisibility(View.GONE);
                }

            }
        }.execute("");
    }

    /**
     * Dispatches clicks on ad cards, package cards, the renewal card and the renewal button. Each
     * case reads what it needs from the view tag or from the fields set in onCreateResult.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_adv: {
                if (v.getTag() != null) {
                    MemberAdvPojo memberAdvPojo = (MemberAdvPojo) v.getTag();
                    //根据advType判断参数类型
                    String advType = memberAdvPojo.getAdvType();
                    // Ad types "0" and "3" go to Utilities.startEpg with the ad URL. Type "1"
                    // opens the URL in the in-app webview, and an empty URL is ignored.
                    if ("0".equals(advType) || "3".equals(advType)) {
                        Utilities.startEpg(getActivity(), memberAdvPojo.getAdvUrl());
                    } else if ("1".equals(advType)) {
                        //跳转到自己客户端自家的webview
                        String url = memberAdvPojo.getAdvUrl();
                        if (!Utilities.isEmpty(url)) {
                            Action action = new Action();
                            action.setType("webview");
                            action.setUrl(url);
                            startFragment(action, "");
                        }
                    } else if ("2".equals(advType)) {
                        //广告图的tag中保存点击上报地址和落地页地址
                        View v1 = (ViewGroup) v;
                        // The type "2" card's first child is the image tagged by MyCallBack with
                        // {click-report URL, landing URL}. The click report is sent only when both
                        // URLs are non-empty, and the landing page opens whenever it is non-empty.
                        View child = ((ViewGroup) v1).getChildAt(0);
                        if (child != null && child.getTag() != null) {
                            String[] urls = (String[]) child.getTag();
                            String url1 = urls[0];
                            String url2 = urls[1];
                            if (!Utilities.isEmpty(url1) && !Utilities.isEmpty(url2)) {
                                OneLevelAdverUtils.reportAdverEvent(url1);
                            }
                            if (!Utilities.isEmpty(url2)) {
                                Action action = new Action();
                                action.setType("webview");
                                action.setUrl(url2);
                                startFragment(action, "");
                            }
                        }
                    } else if ("4".equals(advType)) {
                        //跳转到外部客户端
                        if (!TextUtils.isEmpty(memberAdvPojo.getMiguVideoPak())
                                && !TextUtils.isEmpty(memberAdvPojo.getMiguVideoCate())
                                && !TextUtils.isEmpty(memberAdvPojo.getAdvUrl())) {
                            //先判断客户端是否已安装
                            if (AppUtils.checkApkExist(getContext(), memberAdvPojo.getMiguVideoPak())) {
                                // Type "4" starts the named activity of the installed app with the
                                // ad URL as data. Launch failures are logged. A missing app or
                                // incomplete fields fall back to the game detail page when a
                                // service id and name exist.
                                try {
                                    Intent intent = new Intent();
                                    String packageStr = memberAdvPojo.getMiguVideoPak();
                                    intent.setClassName(packageStr, memberAdvPojo.getMiguVideoCate());
                                    String pathStr = memberAdvPojo.getAdvUrl();
                                    intent.setData(Uri.parse(pathStr));
                                    getContext().startActivity(intent);
                                } catch (Exception e) {
                                    LogPrint.e(e.toString());
                                }
                            } else {
                                if (!TextUtils.isEmpty(memberAdvPojo.getServiceId())
                                        && !TextUtils.isEmpty(memberAdvPojo.getServiceName())) {
                                    Action action = new Action();
                                    action.setType("gameDetail");
                                    action.setServiceId(memberAdvPojo.getServiceId());
                                    startFragment(action, memberAdvPojo.getServiceName());
                                }
                            }
                        } else {
                            if (!TextUtils.isEmpty(memberAdvPojo.getServiceId())
                                    && !TextUtils.isEmpty(memberAdvPojo.getServiceName())) {
                                Action action = new Action();
                                action.setType("gameDetail");
                                action.setServiceId(memberAdvPojo.getServiceId());
                                startFragment(action, memberAdvPojo.getServiceName());
                            }
                        }
                    }
                }

            }
            break;
            // A guest is sent to login first. Logged-in users are routed by member type: 0 and 1
            // go to the info dialog or payment, and 2 goes to the add-on checks.
            case R.id.ll_package_content: {
                if (v.getTag() != null) {
                    MemberPojo mp = (MemberPojo) v.getTag();
                    if (!Utilities.isLogged()) {
                        startLoginFragment();
                    } else {
                        if ((mp.getType() == 0) || (mp.getType() == 1)) {

                            boolean isPayed = mIsOrdered;

                            // With every card greyed out, a placeholder member named after my_vip
                            // is shown next to the chosen one, and payment is not started.
                            if (isAllGrey) {
                                MemberPojo emptyMP = new MemberPojo();
                                emptyMP.setMemberName(getActivity().getString(R.string.my_vip));
                                MemberInfoDialog dialog = new MemberInfoDialog(getActivity(), emptyMP, mp, mMiniVip == 1);
                                dialog.show();
                                return;
                            }
                            // A user who already has an order sees the member's info dialog
                            // instead of payment.
                            if (isPayed) {
                                MemberInfoDialog dialog = new MemberInfoDialog(getActivity(), mp, mMiniVip == 1);
                                dialog.show();
                            } else {
                                //会员订购点击事件
                                int type = mp.getType();

                                // Order data is sent to PayUtil through the Action. serviceGameId
                                // and serviceName are added only when set, and the subject and
                                // game keys are added further down, still before pay is called.
                                Map<String, String> datas = new HashMap<>();
                                datas.put("name", mp.getMemberName());
                                datas.put("memberId", String.valueOf(mp.getMemberId()));
                                datas.put("serviceId", mp.getServiceId());
								datas.put("pkgName",mPackageName);
                                if (mServiceId != null) {
                                    datas.put("serviceGameId", mServiceId);
                                }
                                if (!TextUtils.isEmpty(mServiceName)) {
                                    datas.put("serviceName", mServiceName);
                                }

                                Action action = new Action();
                                action.setType("member_order");
                                action.setCloudWait(mIsCloudWait);
                                LogPrint.e("IsCloudWait","GUDIE"+mIsCloudWait);
                                action.setMemberType(type);
                                action.setMemberPojo(mp);
                                // Type 0 sends packageId with packagePrice, and type 1 sends
                                // chargeId with chargePrice. Each logs a click event whose code
                                // differs by type.
                                if (type == 0) {
                                    datas.put("packageId", mp.getPackageId());
                                    datas.put("price", String.valueOf(mp.getPackagePrice()));
                                    datas.put("spCode",mp.getSpCode());
                                    action.setEverything(datas);
                                    WorkStation.get().dispatch(new EventUploadTask(EventUploadTask.EVENT_TYPE_CLICK, "14-0", "11",
                                            mp.getPackageId(),mp.getMemberName(),""));
                                } else {
                                    datas.put("chargeId", mp.getChargeid());
                                    datas.put("price", String.valueOf(mp.getChargePrice()));
                                    datas.put("spCode",mp.getSpCode());
                                    action.setEverything(datas);
                                    WorkStation.get().dispatch(new EventUploadTask(EventUploadTask.EVENT_TYPE_CLICK, "14-0", "10",
                                            mp.getPackageId(),mp.getMemberName(),""));
                                }

                                if (subjectId != null) {
                                    datas.put("subjectId", subjectId);
                                }
                                if (subjectName != null) {
                                    datas.put("subjectName", subjectName);
                                }

                                if (gameName != null) {
                                    datas.put("gameName", gameName);
                                }
                                PayUtil.pay(action, 4, getActivity());
                            }

                        } else if (mp.getType() == 2) {
                            // An add-on with no uses left shows the pay_no_left_time dialog.
                            // Without any order the notice dialog is shown instead, because
                            // add-ons need an existing order.
                            if (mp.getCloudGameLeftNum() == 0) {
                                new OrderStatusDialog(getActivity(), getActivity().getResources().getString(
                                        R.string.pay_no_left_time, mp.getMemberName()), null).show();
                            } else {
                                if (!mIsOrdered) {
                                    new OrderStatusDialog(getActivity(), getActivity().getResources().getString(
                                            R.string.member_add_package_notice), null).show();
                                } else {
                                    //会员订购点击事件
                                    int type = mp.getType();

                                    // Add-on orders always include serviceName, even when it is
                                    // null, unlike the type 0/1 path.
                                    Map<String, String> datas = new HashMap<>();
                                    datas.put("name", mp.getMemberName());
                                    datas.put("memberId", String.valueOf(mp.getMemberId()));
                                    datas.put("serviceId", mp.getServiceId());
		                            datas.put("serviceName", mServiceName);
                                    datas.put("pkgName",mPackageName);
                                    datas.put("spCode",mp.getSpCode());
                                    Action action = new Action();
                                    action.setType("member_order");
                                    action.setMemberType(mp.getType());
                                    action.setMemberPojo(mp);
                                    if (type == 2) {
                                        datas.put("chargeId", mp.getChargeid());
                                        datas.put("price", String.valueOf(mp.getChargePrice()));
                                        action.setEverything(datas);
                                        if (subjectId != null) {
                                            datas.put("subjectId", subjectId);
                                        }
                                        if (subjectName != null) {
                                            datas.put("subjectName", subjectName);
                                        }
                                        if (mServiceId != null) {
                                            datas.put("serviceGameId", mServiceId);
                                        }
                                        if (gameName != null) {
                                            datas.put("gameName", gameName);
                                        }
                                        WorkStation.get().dispatch(new EventUploadTask(EventUploadTask.EVENT_TYPE_CLICK, "14-2", "",
                                                mp.getPackageId(),mp.getMemberName(),""));
                                        PayUtil.pay(action, 4, getActivity());
                                    }
                                }
                            }
                        }
                    }
                }
            }
            break;
            // Reuses the fragment's own Action, retyped to member_list, to open the list screen
            // for a result. A result code of 1001 reloads this page in onActivityResult.
            case R.id.ll_renewal: {
                Action action2 = (Action) getSerializable();
                Map<String, Object> datas = new HashMap<String, Object>();
                action2.setType("member_list");
                datas.put("members", mMembers);
                datas.put("miniVip", mMiniVip);
                datas.put("leftTimeInt", leftTimeInt);
                datas.put("orderList", orderList);
                datas.put("memberOrderHistoryInfos", memberOrderHistoryInfos);
                action2.setEverything(datas);
                startMemberGuideListFragment(action2, "");

            }
            break;
            case R.id.tv_renewal: {
                // When canOrder is false the renewal screen is not opened and a toast is shown
                // instead.
                if(canOrder) {
                    WorkStation.get().dispatch(new EventUploadTask(EventUploadTask.EVENT_TYPE_CLICK, "14-1", "",
                            "", "", ""));
                    Action action = (Action) getSerializable();
                    action.setType("member_renewal");
                    Map<String, Object> datas = new HashMap<String, Object>();
                    datas.put("members", mMembers);
                    datas.put("vipDetail", vipDetail);
                    datas.put("miniVip", mMiniVip);
                    datas.put("reOrderList", reOrderList);
                    datas.put("latestEndTimeMember", latestEndTimeMember);
                    action.setEverything(datas);
                    startFragment(action, "");
                }else{
                    ToastManager.showShort(getActivity().getApplicationContext(),R.string.no_renewal);

                }

            }
            break;
        }
    }

    /**
     * Handles only key-down events. Right or left on an ad card, or on a package card at the end
     * of its row, shakes the widget and consumes the key so focus stays put. Returning false lets
     * normal focus movement happen.
     */
    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {
                switch (v.getId()) {
                    case R.id.layout_adv: {
                        ViewUtils.shakeWidget(v);
                        return true;
                    }
                    // A card's tagged member decides the rule. Activity cards shake on any
                    // sideways key. Other cards shake only when their parent is the last child of
                    // its own parent (right) or the first child (left).
                    case R.id.ll_package_content: {
                        ViewGroup packageParent = (ViewGroup) v.getParent();
                        MemberPojo mp = (MemberPojo) v.getTag();
                        if (mp.getIsActivity() == 1) {
                            ViewUtils.shakeWidget(packageParent);
                            return true;
                        } else {
                            ViewGroup packageParent1 = (ViewGroup) v.getParent().getParent();
                            if (packageParent1.indexOfChild(packageParent) == packageParent1.getChildCount() - 1) {
                                ViewUtils.shakeWidget(packageParent);
                                return true;
                            }
                        }
                    }
                    break;
                }

            } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {
                switch (v.getId()) {
                    case R.id.layout_adv: {
                        ViewUtils.shakeWidget(v);
                        return true;
                    }
                    case R.id.ll_package_content: {

                        ViewGroup packageParent = (ViewGroup) v.getParent();
                        MemberPojo mp = (MemberPojo) v.getTag();
                        if (mp.getIsActivity() == 1) {
                            ViewUtils.shakeWidget(packageParent);
                            return true;
                        } else {
                            ViewGroup packageParent1 = (ViewGroup) v.getParent().getParent();
                            if (packageParent1.indexOfChild(packageParent) == 0) {
                                ViewUtils.shakeWidget(packageParent);
                                return true;
                            }
                        }
                    }
                    break;
                }

            } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP) {
                // When no focusable view lies above a package card, the page scrolls to the top
                // and the card's parent shakes, and the key is consumed.
                switch (v.getId()) {
                    case R.id.ll_package_content: {
                        View nextFocusV = FocusFinder.getInstance().findNextFocus((ViewGroup) v.getRootView(), v, View.FOCUS_UP);
                        if (null == nextFocusV) {
                            mScrollView.scrollTo(0, 0);
                            ViewUtils.shakeWidget(((View) v.getParent()));
                            return true;
                        }
                    }
                    break;
                }
            }
        }
        return false;
    }

    /**
     * Runs on the main thread for each payment success posted to EventBus while the view exists.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPayEvent(PaySuccessEvent event) {
        handlePayEvent();
    }

    private void handlePayEvent() {
        LogPrint.d(MemberGuideFragment.class.getSimpleName(), "mPayReceiver_isSuccess");
        // The activity check skips the reload when the fragment is already detached.
        if (getActivity() != null) {
            refresh();
        }
    }

    /**
     * Registers or unregisters the page-switch receiver on the hosting activity. The exception
     * from unregistering a receiver that was never registered is caught and logged.
     */
    private void handlerReceiver(boolean isRegister) {
        try {
            if (isRegister) {
                getActivity().registerReceiver(memberJumpReceiver, new IntentFilter("com.talrario.gamehalltv.switch.member.page.action"));
            } else {
                getActivity().unregisterReceiver(memberJumpReceiver);
            }
        } catch (Exception e) {
            LogPrint.i(MemberGuideFragment.class.getSimpleName(), "mPayReceiver is not regiestered!");
        }
    }

    /**
     * On the page-switch action the hosting activity is finished.
     */
    private BroadcastReceiver memberJumpReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("com.talrario.gamehalltv.switch.member.page.action")) {
                getActivity().finish();
            }
        }

    };

    /**
     * Handles message 100 from initAdvView. It sends the first impression URL, tags the ad image
     * with {first click URL or "", landing URL}, shows the ad flag when the admark flag text ends
     * in "1", and loads the ad image.
     */
    private class MyCallBack implements Handler.Callback {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 100:
                    Object[] os = (Object[]) msg.obj;
                    if (os != null) {
                        RelativeLayout rlAdv = (RelativeLayout) os[0];
                        ImageView advIV = (ImageView) rlAdv.getChildAt(0);

                        OneLevelAdverBeanNew.SeatsEntity.AdsEntity pojo = (OneLevelAdverBeanNew.SeatsEntity.AdsEntity) os[1];
                        if (pojo != null) {
                            OneLevelAdverBeanNew.SeatsEntity.AdsEntity.NativeEntity oneLevelAdvList = pojo.getNativeX();

                            // Only the first impression URL is reported, and only when it is
                            // non-empty.
                            List<String> impressurls = oneLevelAdvList.getImpressurl();
                            if(impressurls != null && impressurls.size()>0){
                                String impressurl = impressurls.get(0);
                                if (!TextUtils.isEmpty(impressurl)) {
                                    OneLevelAdverUtils.reportAdverEvent(impressurl);
                                }
                            }

                            String[] s = new String[2];
                            List<String> clickurls = oneLevelAdvList.getClickurl();
                            if (clickurls != null && clickurls.size() > 0) {
                                String clickurl = clickurls.get(0);
                                s[0] =  clickurl;
                            } else {
                                s[0] = "";
                            }
                            // String.valueOf never yields an empty string, so the flag child
                            // (index 1) is always set to visible or gone here.
                            String admarkflag = String.valueOf(pojo.getAdmarkflag());
                            if (!TextUtils.isEmpty(admarkflag)) {
                                rlAdv.getChildAt(1).setVisibility(admarkflag.endsWith("1") ? View.VISIBLE : View.GONE);
                            }

                            String landingurl = oneLevelAdvList.getLandingurl();
                            s[1] = landingurl;
                            // onClick reads this tag back from the card's first child to get the
                            // click and landing URLs.
                            advIV.setTag(s);
                            String picUrl = oneLevelAdvList.getImage();
                            Glide.with(MemberGuideFragment.this).load(picUrl).placeholder(drawable).into(advIV);
                        }
                    }

                    break;
                default:
                    break;
            }
            return true;
        }
    }

    private MyCallBack callBack = new MyCallBack();
    /**
     * The handler is built with the instance and posts to the looper of the thread that creates
     * the fragment. Background ad tasks send to it, so view updates run there.
     */
    private Handler mHandler = new Handler(callBack);

    /**
     * Opens GenericActivity with request code 1000, carrying the title and action as extras.
     */
    public void startMemberGuideListFragment(Action action, String title) {
        Intent intent = new Intent();
        intent.putExtra("android.intent.extra.TITLE_NAME", title);
        intent.putExtra("android.intent.extra.ACTION", action);
        intent.setClass(getActivity(), GenericActivity.class);

        startActivityForResult(intent, 1000);
    }
    /**
     * Only request 1000 with result code 1001 reloads the page; other results are ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 1000 && resultCode == 1001) {
            refresh();
        }
    }
}

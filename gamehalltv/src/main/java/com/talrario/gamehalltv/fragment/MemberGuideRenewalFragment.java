/*
 * Builds a TV membership renewal screen from an Action passed in as the fragment's serializable
 * argument. onCreateView reads the member lists, VIP detail, expiry member and display list from
 * the Action's map, then sorts members into lists and sets the ordered and grey flags before init
 * runs. init sizes every view through Utilities scaling and fills the user, rights, expiry and
 * package sections. Package cards take D-pad focus, key and click events; a click builds an order
 * Action for PayUtil. A pay-success EventBus event or a page-switch broadcast can close the host
 * activity; both are registered in onCreateView and released in onDestroyView.
 */
package com.talrario.gamehalltv.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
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

import cn.emagsoftware.util.AsyncWeakTask;

import com.bumptech.glide.Glide;
import com.talrario.gamehalltv.R;
import com.talrario.gamehalltv.Utilities;
import com.talrario.gamehalltv.cashier.event.PaySuccessEvent;
import com.talrario.gamehalltv.manager.NetManager;
import com.talrario.gamehalltv.manager.entity.Action;
import com.talrario.gamehalltv.manager.entity.LoginUserDetail;
import com.talrario.gamehalltv.manager.entity.MemberPojo;
import com.talrario.gamehalltv.manager.entity.OneLevelAdverBeanNew;
import com.talrario.gamehalltv.manager.entity.ResultData;
import com.talrario.gamehalltv.manager.entity.RightsPojo;
import com.talrario.gamehalltv.manager.entity.VipPojo;
import com.talrario.gamehalltv.task.EventUploadTask;
import com.talrario.gamehalltv.task.WorkStation;
import com.talrario.gamehalltv.util.DateUtil;
import com.talrario.gamehalltv.util.LogPrint;
import com.talrario.gamehalltv.util.OneLevelAdverUtils;
import com.talrario.gamehalltv.util.PayUtil;
import com.talrario.gamehalltv.util.StringUtils;
import com.talrario.gamehalltv.util.ViewUtils;
import com.talrario.gamehalltv.view.MyScrollView;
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
 * 会员续费页
 */
public class MemberGuideRenewalFragment extends BaseFragment implements View.OnClickListener, View.OnFocusChangeListener, View.OnKeyListener {

    private String mMemberId;

    private String mChargeId;

    /**
     * Service id from the Action. When it is null, orders omit "serviceGameId". When it is empty,
     * a pay-success event finishes the host activity.
     */
    private String mServiceId;

    private String mServiceName;

    /**
     * Sent as "pkgName" only on the regular order path in onClick, not on the monthly renewal
     * path.
     */
    private String mPackageName;

    private MyScrollView mScrollView;

    private RoundedImageView mUserIV;
    private TextView mUserTV;
    private LinearLayout mUserLayout;//账号布局
    private ImageView ivTitle;//标题
    private LinearLayout llRight;
    private LinearLayout llMemberTip;
    private TextView tvVipEndtime;
    private TextView tvMemberTip1;
    private TextView tvMemberTip2;
    private TextView tvMemberTip3;
    private ImageView vipIV;

    // 会员套餐的布局ll 单行3个
    private LinearLayout llPackage;
    private LinearLayout llBottom;
    private View dashLine;
    private TextView tvIntroduce;
    private TextView tvIntroduceTitle;
    private TextView tvSubTitle;

    /**
     * Full member list from the "members" key. It is only split into the lists below; the cards
     * are built from reOrderList.
     */
    private List<MemberPojo> mMembers;
    /**
     * Members of type 0 or 1, in their original order.
     */
    private List<MemberPojo> mOrignMembers;
    /**
     * Subset of mOrignMembers whose order status is 1 or 3.
     */
    private List<MemberPojo> mOrignOrderMembers;
    /**
     * Members of type 2.
     */
    private List<MemberPojo> mAddMembers;
    /**
     * List rendered as package cards. A card's position in it, plus one, forms the click event id
     * in onClick.
     */
    private List<MemberPojo> reOrderList;
    /**
     * Drives the expiry tip. In onClick it selects the renewal path when a clicked card has the
     * same id and this member is of type 0.
     */
    private MemberPojo latestEndTimeMember;
    private VipPojo.VipDetail vipDetail;
    /**
     * Set when any member, whatever its type, has order status 1 or 3.
     */
    private boolean mIsOrdered = false;
    private boolean isAllGrey = false;//是否全部变灰状态
    /**
     * Read from "miniVip" and left at 0 when the key is absent. Together with mIsOrdered it
     * decides isAllGrey.
     */
    private int mMiniVip;

    /**
     * Card inner padding. It equals the focus stroke width set in onFocusChange. A 510-wide card
     * minus 5 on each side leaves the 500 width given to rl_package_content. Both statics are
     * computed once, when the class is initialized.
     */
    private static final int paddingW = Utilities.getCurrentWidth(5);
    /**
     * Lower bound for the marketing tip label width. The measured text width is raised to at least
     * this value.
     */
    private static final int minSellTipW = Utilities.getCurrentWidth(256);//价格标签最小的宽度


    /**
     * Placeholder for ad images loaded in MyCallBack. Its second layer is inset in init.
     */
    private LayerDrawable drawable;


    /**
     * Every key in the Action's map is optional; a missing key leaves its field null or 0. The
     * fields and lists must be filled before init, because init reads vipDetail,
     * latestEndTimeMember and reOrderList. Without an Action, an empty view is returned and
     * nothing is registered.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View layout;
        Action action = (Action) getSerializable();
        if (action != null) {
            mServiceId = action.getServiceId();
            mServiceName = action.getEventName();
            mChargeId = action.getChargId();
            mMemberId = action.getMemberId();
            mPackageName = action.getPackageName();
            HashMap<String, Object> mHashMap = (HashMap<String, Object>) action.getEverything();
            if (mHashMap.get("members") != null) {
                mMembers = (List<MemberPojo>) mHashMap.get("members");
            }
            if (mHashMap.get("vipDetail") != null) {
                vipDetail = (VipPojo.VipDetail) mHashMap.get("vipDetail");
            }
            if (mHashMap.get("miniVip") != null) {
                // The cast unboxes the stored Object, so the value must be stored as an Integer.
                mMiniVip = (int) mHashMap.get("miniVip");
            }
            if (mHashMap.get("latestEndTimeMember") != null) {
                latestEndTimeMember = (MemberPojo) mHashMap.get("latestEndTimeMember");
            }
            if (mHashMap.get("reOrderList") != null) {
                reOrderList = (List<MemberPojo>) mHashMap.get("reOrderList");
            }

            // Reports a page visit with code "27", the same prefix the click events in onClick
            // use.
            WorkStation.get().dispatch(new EventUploadTask(EventUploadTask.EVENT_TYPE_VISIT, "27", "", "", "", ""));
            mOrignMembers = new ArrayList<>();
            mOrignOrderMembers = new ArrayList<>();
            mAddMembers = new ArrayList<>();
            // Example: members [type 2 status 1, type 0 status 3, type 1 status 0] give
            // mAddMembers 1 entry, mOrignMembers 2 and mOrignOrderMembers 1. mIsOrdered becomes
            // true, because the status check at the loop end also counts the type 2 member.
            if (mMembers != null && mMembers.size() > 0) {
                Iterator<MemberPojo> iter = mMembers.iterator();
                while (iter.hasNext()) {
                    MemberPojo mp = iter.next();
                    if (mp.getType() == 2) {
                        mAddMembers.add(mp);
                    } else if (mp.getType() == 0 || mp.getType() == 1) {
                        mOrignMembers.add(mp);
                        if (mp.getOrderStatus() == 1 || mp.getOrderStatus() == 3) {
                            mOrignOrderMembers.add(mp);
                        }
                    }
                    int status = mp.getOrderStatus();
                    if (status == 1 || status == 3) {
                        mIsOrdered = true;
                    }
                }
            }
            // Grey state only when nothing is ordered and miniVip is exactly 1.
            if (!mIsOrdered && mMiniVip == 1) {
                isAllGrey = true;
            }
            // Inflated with a null parent, so the root element's layout_ attributes are not
            // applied here.
            layout = LayoutInflater.from(getActivity()).inflate(R.layout.ui_member_guide_renewal, null);
            init(layout);
            // These two registrations are undone in onDestroyView. Both happen only on the Action
            // branch.
            handlerReceiver(true);
            EventBus.getDefault().register(this);
        } else {
            layout = LayoutInflater.from(getActivity()).inflate(R.layout.view_empty, null);
        }
        return layout;
    }


    @Override
    public void onDestroyView() {
        // handlerReceiver catches the failure of unregistering a receiver that was never
        // registered, for example after the empty-view branch.
        super.onDestroyView();
        handlerReceiver(false);
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected String[] getRefreshTypes() {
        return null;
    }

    @Override
    protected void onRefresh(String refreshType, Bundle bundle) {
        super.onRefresh(refreshType, bundle);

    }

    @Override
    protected String getRefreshType() {
        return null;
    }


    /**
     * Sizes are changed on the existing LayoutParams objects without calling setLayoutParams. This
     * works because it happens before the first layout pass. The content builders run last, so the
     * focus request that initPackageChildView posts runs after the other sections exist.
     */
    private void init(View view) {
        drawable = (LayerDrawable) getResources().getDrawable(R.drawable.bg_poster_default);
        // Insets layer 1 by the same scaled amount on opposite sides, which keeps that layer
        // centered inside the placeholder.
        drawable.setLayerInset(1, Utilities.getCurrentWidth(728), Utilities.getCurrentHeight(97), Utilities.getCurrentWidth(728), Utilities.getCurrentHeight(97));

        mScrollView = (MyScrollView) view.findViewById(R.id.view_scroll);
        // VIP图标
        vipIV = (ImageView) view.findViewById(R.id.img_vip);
        LinearLayout.LayoutParams viLp = (LinearLayout.LayoutParams) vipIV.getLayoutParams();
        viLp.width = Utilities.getCurrentWidth(48);
        viLp.height = Utilities.getCurrentHeight(38);
        viLp.leftMargin = Utilities.getCurrentWidth(30);

        // 账号信息
        mUserLayout = (LinearLayout) view.findViewById(R.id.layout_user);
        LinearLayout.LayoutParams ulLp = (LinearLayout.LayoutParams) mUserLayout.getLayoutParams();
        ulLp.topMargin = Utilities.getCurrentHeight(50);

        // 用户头像
        mUserIV = (RoundedImageView) view.findViewById(R.id.img_user);
        LinearLayout.LayoutParams uiLp = (LinearLayout.LayoutParams) mUserIV.getLayoutParams();
        uiLp.width = Utilities.getCurrentWidth(70);
        uiLp.height = Utilities.getCurrentHeight(70);
        uiLp.rightMargin = Utilities.getCurrentWidth(30);

        // 用户手机号
        mUserTV = (TextView) view.findViewById(R.id.tv_user);
        mUserTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(34));
        // 标题
        ivTitle = (ImageView) view.findViewById(R.id.iv_title);
        LinearLayout.LayoutParams ivTitleLp = (LinearLayout.LayoutParams) ivTitle.getLayoutParams();
        ivTitleLp.width = Utilities.getCurrentWidth(938);
        ivTitleLp.height = Utilities.getCurrentHeight(70);
        ivTitleLp.topMargin = Utilities.getCurrentHeight(80);
        // 标题小字
        tvSubTitle = (TextView) view.findViewById(R.id.tv_sub_title);
        LinearLayout.LayoutParams tvSubTitleLp = (LinearLayout.LayoutParams) tvSubTitle.getLayoutParams();
        tvSubTitleLp.topMargin = Utilities.getCurrentHeight(30);
        tvSubTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(34));
        tvSubTitle.getPaint().setFakeBoldText(true);
        // 套餐列表
        llPackage = (LinearLayout) view.findViewById(R.id.ll_package);
        LinearLayout.LayoutParams llPackageLp = (LinearLayout.LayoutParams) llPackage.getLayoutParams();
        llPackageLp.topMargin = Utilities.getCurrentHeight(60);
        llPackageLp.leftMargin = Utilities.getCurrentWidth(90);
        // 权益列表
        llRight = (LinearLayout) view.findViewById(R.id.ll_right);
        LinearLayout.LayoutParams llRightLp = (LinearLayout.LayoutParams) llRight.getLayoutParams();
        llRightLp.topMargin = Utilities.getCurrentHeight(50);
        // 底部服务介绍
        llBottom = (LinearLayout) view.findViewById(R.id.ll_bottom);
        LinearLayout.LayoutParams llBottomLp = (LinearLayout.LayoutParams) llBottom.getLayoutParams();
        llBottomLp.topMargin = Utilities.getCurrentHeight(30);
        llBottomLp.width = Utilities.getCurrentWidth(1620);
        dashLine = view.findViewById(R.id.dash_line);
        LinearLayout.LayoutParams dashLineLp = (LinearLayout.LayoutParams) dashLine.getLayoutParams();
        dashLineLp.height = Utilities.getCurrentHeight(2);
        dashLineLp.bottomMargin = Utilities.getCurrentHeight(20);
        tvIntroduceTitle = (TextView) view.findViewById(R.id.tv_introduce_title);
        tvIntroduceTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(38));
        LinearLayout.LayoutParams tvIntroduceTitleLp = (LinearLayout.LayoutParams) tvIntroduceTitle.getLayoutParams();
        tvIntroduceTitleLp.bottomMargin = Utilities.getCurrentHeight(20);
        tvIntroduce = (TextView) view.findViewById(R.id.tv_introduce);
        tvIntroduce.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(30));
        LinearLayout.LayoutParams tvIntroduceLp = (LinearLayout.LayoutParams) tvIntroduce.getLayoutParams();
        tvIntroduceLp.bottomMargin = Utilities.getCurrentHeight(50);
        // 到期时间
        tvVipEndtime = (TextView) view.findViewById(R.id.tv_vip_endtime);
        // 会员到期提示
        llMemberTip = (LinearLayout) view.findViewById(R.id.ll_member_tip);
        LinearLayout.LayoutParams llMemberTipLp = (LinearLayout.LayoutParams) llMemberTip.getLayoutParams();
        llMemberTipLp.width = Utilities.getCurrentWidth(1240);
        llMemberTipLp.height = Utilities.getCurrentHeight(80);
        llMemberTipLp.topMargin = Utilities.getCurrentHeight(20);
        // One radius, 40 height-scaled, fills all eight corner values, which are x/y pairs for
        // four corners. With the tip height of 80 this gives fully rounded ends.
        int w = Utilities.getCurrentHeight(40);
        Drawable de = llMemberTip.getBackground();
        // The radius and stroke are applied only when the XML background is a GradientDrawable;
        // any other background is left unchanged.
        if (de instanceof GradientDrawable) {
            GradientDrawable drawable = (GradientDrawable) de;
            drawable.setCornerRadii(new float[]{w, w, w, w,
                    w, w, w, w});
            drawable.setStroke(Utilities.getCurrentWidth(2), getResources().getColor(R.color.color_update_progress_bg));
        }
        tvMemberTip1 = (TextView) view.findViewById(R.id.tv_member_tip1);
        tvMemberTip2 = (TextView) view.findViewById(R.id.tv_member_tip2);
        tvMemberTip3 = (TextView) view.findViewById(R.id.tv_member_tip3);
        tvVipEndtime.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(34));
        tvMemberTip1.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(34));
        tvMemberTip2.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(34));
        tvMemberTip3.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(34));

        LinearLayout llTotal = (LinearLayout) view.findViewById(R.id.ll_total);
        llTotal.getLayoutParams().width = Utilities.getCurrentWidth(1920);

        // When the user is logged in, this also starts the asynchronous VIP name lookup.
        checkLogin();

        // 权益列表
        if (vipDetail != null && vipDetail.getRightsList() != null && vipDetail.getRightsList().size() != 0) {
            initRightChildView(vipDetail.getRightsList());
        } else {
            llRight.setVisibility(View.GONE);
        }
        // 服务介绍
        if (vipDetail != null && !StringUtils.isEmpty(vipDetail.getLinkIntro())) {
            llBottom.setVisibility(View.VISIBLE);
            tvIntroduce.setText(vipDetail.getLinkIntro());
        }
        // 标题
        if (vipDetail != null && !StringUtils.isEmpty(vipDetail.getTitle())) {
            ivTitle.setVisibility(View.VISIBLE);
            String picUrl = vipDetail.getTitle();
            Glide.with(this).load(picUrl).placeholder(R.drawable.default_icon)
                    .error(R.drawable.default_icon)
                    .into(ivTitle);
        }
        // 标题小字
        if (vipDetail != null && !StringUtils.isEmpty(vipDetail.getSecondTitle())) {
            tvSubTitle.setVisibility(View.VISIBLE);
            tvSubTitle.setText(vipDetail.getSecondTitle());
        }
        // 会员到期的时间
        initMemberTipView(latestEndTimeMember);

        // vip套餐列表
        initPackageChildView(reOrderList);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            switch (v.getId()) {
                case R.id.layout_adv:
                case R.id.ll_renewal:
                    v.setBackgroundResource(R.drawable.bg_item_focus_member_guide);
                    // The stroke is set after setBackgroundResource, so it applies to the
                    // background that was just loaded.
                    Drawable ds = v.getBackground();
                    if (ds instanceof GradientDrawable) {
                        GradientDrawable drawable = (GradientDrawable) ds;
                        drawable.setStroke(Utilities.getCurrentWidth(5), Color.parseColor("#f38441"));
                    }
                    break;
                case R.id.ll_package_content:
                    // The tip is found by searching the card's parent, so the tip and
                    // ll_package_content must share that parent in ui_package_item_new.
                    View packageParent = (View) v.getParent();
                    TextView tvTip = (TextView) packageParent.findViewById(R.id.tv_marketing_tip_right);
                    tvTip.setTextColor(Color.parseColor("#ffffff"));
                    v.setBackgroundResource(R.drawable.bg_item_focus_member_guide);
                    Drawable d = v.getBackground();
                    if (d instanceof GradientDrawable) {
                        GradientDrawable drawable = (GradientDrawable) d;
                        drawable.setStroke(Utilities.getCurrentWidth(5), Color.parseColor("#f38441"));
                    }
                    break;
            }
        } else {
            switch (v.getId()) {
                case R.id.layout_adv:
                case R.id.ll_renewal:
                    v.setBackgroundResource(0);
                    break;
                case R.id.ll_package_content:
                    View packageParent = (View) v.getParent();
                    TextView tvTip = (TextView) packageParent.findViewById(R.id.tv_marketing_tip_right);
                    tvTip.setTextColor(Color.parseColor("#fdfede"));
                    v.setBackgroundResource(0);
                    break;
            }

        }
    }

    /**
     * 套餐列表
     *
     * @param memberPojos
     */
    private void initPackageChildView(List<MemberPojo> memberPojos) {
        if (memberPojos != null) {
            // The first row is created before the loop, so an empty list adds nothing to
            // llPackage.
            LinearLayout layout = new LinearLayout(getActivity());
            final LinearLayout.LayoutParams layoutLp = new LinearLayout.LayoutParams(
                    Utilities.getCurrentWidth(1680), LinearLayout.LayoutParams.WRAP_CONTENT);
            layout.setGravity(Gravity.CENTER);

            layoutLp.topMargin = Utilities.getCurrentHeight(30);

            for (MemberPojo memberPojo : memberPojos) {
                View childView = LayoutInflater.from(getActivity()).inflate(
                        R.layout.ui_package_item_new, null);
                LinearLayout llMarketingTip = (LinearLayout) childView.findViewById(R.id.ll_marketing_tip);
                RelativeLayout.LayoutParams llMarketingTippLp = (RelativeLayout.LayoutParams) llMarketingTip.getLayoutParams();
                llMarketingTippLp.topMargin = Utilities.getCurrentHeight(13);
                llMarketingTippLp.leftMargin = Utilities.getCurrentHeight(10);

                // 营销标签文字
                TextView tvMarketingTipRight = (TextView) childView.findViewById(R.id.tv_marketing_tip_right);
                LinearLayout.LayoutParams tvMarketingTipRightLp = (LinearLayout.LayoutParams) tvMarketingTipRight.getLayoutParams();
                tvMarketingTipRightLp.height = Utilities.getCurrentHeight(68);
                tvMarketingTipRight.setPadding(0, 0, Utilities.getCurrentHeight(30), Utilities.getCurrentHeight(14));
                tvMarketingTipRight.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(32));
                // 营销标签图标
                ImageView ivMarketingTipLeft = (ImageView) childView.findViewById(R.id.iv_marketing_tip_left);
                LinearLayout.LayoutParams ivMarketingTipLeftLp = (LinearLayout.LayoutParams) ivMarketingTipLeft.getLayoutParams();
                ivMarketingTipLeftLp.height = Utilities.getCurrentHeight(68);
                ivMarketingTipLeftLp.width = Utilities.getCurrentWidth(50);
                // 套餐内容
                LinearLayout llPackageContent = (LinearLayout) childView.findViewById(R.id.ll_package_content);
                RelativeLayout.LayoutParams llPackageContentLp = (RelativeLayout.LayoutParams) llPackageContent.getLayoutParams();
                // Later set to 1630 on the activity branch. The same params object is changed, so
                // the new width takes effect at layout.
                llPackageContentLp.width = Utilities.getCurrentWidth(510);//无活动卡片宽度为510，有活动为1630
                llPackageContentLp.height = Utilities.getCurrentHeight(310);
                llPackageContentLp.leftMargin = Utilities.getCurrentWidth(50);
                llPackageContent.setPadding(paddingW, paddingW, paddingW, paddingW);

                // The tag carries the MemberPojo that onClick and onKey read back from the focused
                // card.
                llPackageContent.setOnFocusChangeListener(MemberGuideRenewalFragment.this);
                llPackageContent.setOnClickListener(MemberGuideRenewalFragment.this);
                llPackageContent.setOnKeyListener(MemberGuideRenewalFragment.this);
                llPackageContent.setTag(memberPojo);
                RelativeLayout rlPackageContent = (RelativeLayout) childView.findViewById(R.id.rl_package_content);
                LinearLayout.LayoutParams rlPackageContentLp = (LinearLayout.LayoutParams) rlPackageContent.getLayoutParams();
                rlPackageContentLp.width = Utilities.getCurrentWidth(500);
                rlPackageContentLp.height = Utilities.getCurrentHeight(300);
                RelativeLayout rlPrice = (RelativeLayout) childView.findViewById(R.id.rl_price);
                RelativeLayout.LayoutParams rlPriceLp = (RelativeLayout.LayoutParams) rlPrice.getLayoutParams();
                rlPriceLp.topMargin = Utilities.getCurrentHeight(70);
                //套餐价格
                TextView tvMemberPrice = (TextView) childView.findViewById(R.id.tv_member_price);
                tvMemberPrice.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(60));
                TextView tvMemberPriceUnit = (TextView) childView.findViewById(R.id.tv_member_price_unit);
                tvMemberPriceUnit.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(34));
                // 原价布局
                LinearLayout llOriginalPrice = (LinearLayout) childView.findViewById(R.id.ll_original_price);
                RelativeLayout.LayoutParams llOriginalPriceLp = (RelativeLayout.LayoutParams) llOriginalPrice.getLayoutParams();
                llOriginalPriceLp.topMargin = Utilities.getCurrentHeight(15);

                TextView tvOriginalPriceName = (TextView) childView.findViewById(R.id.tv_original_price_name);
                tvOriginalPriceName.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(30));
                TextView tvMemberOriginalPrice = (TextView) childView.findViewById(R.id.tv_member_original_price);
                tvMemberOriginalPrice.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(30));
                tvMemberOriginalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                //周期
                TextView tvMemberTime = (TextView) childView.findViewById(R.id.tv_member_time);
                RelativeLayout.LayoutParams tvMemberTimeLp = (RelativeLayout.LayoutParams) tvMemberTime.getLayoutParams();
                tvMemberTimeLp.height = Utilities.getCurrentHeight(60);
                tvMemberTime.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(34));
                ImageView ivOrdere = (ImageView) childView.findViewById(R.id.icon_order);
                RelativeLayout.LayoutParams ivOrdereLp = (RelativeLayout.LayoutParams) ivOrdere.getLayoutParams();
                ivOrdereLp.width = Utilities.getCurrentWidth(100);
                ivOrdereLp.height = Utilities.getCurrentHeight(100);
                //右边活动大图
                ImageView ivPackageActivity = (ImageView) childView.findViewById(R.id.img_package_activity);
                LinearLayout.LayoutParams ivPackageActivityLp = (LinearLayout.LayoutParams) ivPackageActivity.getLayoutParams();
                ivPackageActivityLp.width = Utilities.getCurrentWidth(1120);
                ivPackageActivityLp.height = Utilities.getCurrentHeight(300);
                ImageView ivTest = (ImageView) childView.findViewById(R.id.iv_test);
                RelativeLayout.LayoutParams ivTestLP = (RelativeLayout.LayoutParams) ivTest.getLayoutParams();
                ivTestLP.width = Utilities.getCurrentWidth(96);
                ivTestLP.height = Utilities.getCurrentHeight(40);
                // isWhite=1时显示

                if (memberPojo.getIsWhite() == 1) {
                    ivTest.setVisibility(View.VISIBLE);
                }

                if (StringUtils.isEmpty(memberPojo.getSellTip())) {
                    llMarketingTip.setVisibility(View.GONE);
                } else {
                    llMarketingTip.setVisibility(View.VISIBLE);
                    tvMarketingTipRight.setText(memberPojo.getSellTip());
                    // Label width is the measured text plus a scaled 30 of padding, raised to at
                    // least minSellTipW. Example at scale 1: text measuring 200 gives 230, which
                    // is below 256, so the label is 256 wide.
                    int sellTipW = (int) tvMarketingTipRight.getPaint().measureText(memberPojo.getSellTip()) + Utilities.getCurrentWidth(30);
                    sellTipW = sellTipW > minSellTipW ? sellTipW : minSellTipW;
                    tvMarketingTipRightLp.width = sellTipW;
                }
                // Type 0 shows the package price and other types show the charge price, each
                // divided by 100.0. For example, 1500 becomes getDoubleStr(15.0).
                if (memberPojo.getType() == 0) {
                    tvMemberPrice.setText(Utilities.getDoubleStr(memberPojo.getPackagePrice() / 100.0));
                } else {
                    tvMemberPrice.setText(Utilities.getDoubleStr(memberPojo.getChargePrice() / 100.0));
                }
                // A zero old price hides the row. Otherwise the old price is shown with "元" and
                // the strike-through paint flag set above.
                if (memberPojo.getChargeOldPrice() == 0) {
                    llOriginalPrice.setVisibility(View.GONE);
                } else {
                    llOriginalPrice.setVisibility(View.VISIBLE);
                    tvMemberOriginalPrice.setText(Utilities.getDoubleStr(memberPojo.getChargeOldPrice() / 100.0) + "元");
                }
                // Type 0 shows a fixed monthly string. Other types fill duration and unit; an
                // empty duration becomes "" and an empty unit falls back to R.string.day.
                if (memberPojo.getType() == 0) {//包月
                    tvMemberTime.setText(getString(R.string.continuous_monthly_new));
                } else {
                    String unit = memberPojo.getDurationUnit();
                    String d = memberPojo.getDuration();
                    tvMemberTime.setText(getString(R.string.mem_price_unit_new1, Utilities.isEmpty(d)?"":d, Utilities.isEmpty(unit) ? getString(R.string.day) : unit));
                }
                tvMemberPriceUnit.setText("元");
                if (memberPojo.getIsActivity() == 1) {
                    llPackage.addView(childView, layoutLp);
                    ivPackageActivity.setVisibility(View.VISIBLE);
                    llPackageContentLp.width = Utilities.getCurrentWidth(1630);
                    String picUrl = memberPojo.getPresentPicUrl();
                    Glide.with(this).load(picUrl).placeholder(R.drawable.default_icon)
                            .error(R.drawable.default_icon)
                            .into(ivPackageActivity);
                } else {
                    // A full row of three is replaced by a new row, and the new row is attached to
                    // llPackage when it receives its first card.
                    if (layout.getChildCount() == 3) {// 每排3个，如果新的一排，从头再来
                        layout = new LinearLayout(getActivity());
                    }
                    if (layout.getChildCount() == 0) {
                        layout.addView(childView);
                        llPackage.addView(layout, layoutLp);
                    } else if (layout.getChildCount() < 3) {
                        layout.addView(childView);
                    }
                }
                // List.indexOf matches by equals, so the first card, or any later card equal to
                // it, posts this task. After 50 ms, auto-scroll is disabled while the card takes
                // focus and the view returns to the top; then auto-scroll is restored.
                if (memberPojos.indexOf(memberPojo) == 0) {
                    // The anonymous Runnable needs a final reference to the card.
                    final LinearLayout finalLlPackageContent = llPackageContent;
                    llPackageContent.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mScrollView.setAutoScroll(false);
                            finalLlPackageContent.requestFocus();
                            mScrollView.scrollTo(0, 0);
                            mScrollView.setAutoScroll(true);
                        }
                    }, 50);
                }
            }
        }
    }

    /**
     * 权益列表
     *
     * @param rightsList
     */
    private void initRightChildView(List<RightsPojo> rightsList) {
        LinearLayout layout = new LinearLayout(getActivity());
        LinearLayout.LayoutParams layoutLp = new LinearLayout.LayoutParams(
                Utilities.getCurrentWidth(1620), LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutLp.bottomMargin = Utilities.getCurrentHeight(20);
        for (RightsPojo right : rightsList) {
            View childView = LayoutInflater.from(getActivity()).inflate(
                    R.layout.ui_member_rights_item_new, null);
            ImageView iconIV = (ImageView) childView.findViewById(R.id.icon_rights);
            LinearLayout.LayoutParams iiLP = (LinearLayout.LayoutParams) iconIV.getLayoutParams();
            iiLP.width = Utilities.getCurrentWidth(100);
            iiLP.height = Utilities.getCurrentHeight(80);
            iiLP.rightMargin = Utilities.getCurrentWidth(25);
            TextView nameTV = (TextView) childView.findViewById(R.id.tv_name);
            nameTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(30));
            nameTV.setText(right.getName());
            String picUrl = right.getPicUrl();

            // Only a placeholder is set here; unlike the other Glide loads, there is no error
            // image.
            Glide.with(this).load(picUrl).placeholder(R.drawable.default_icon)
                    .into(iconIV);

            LinearLayout.LayoutParams childLp = new LinearLayout.LayoutParams(
                    Utilities.getCurrentWidth(405), LinearLayout.LayoutParams.WRAP_CONTENT);
            childView.setLayoutParams(childLp);
            // Same row-splitting rule as the package cards, with four items per row.
            if (layout.getChildCount() == 4) {// 如果新的一排，从头再来
                layout = new LinearLayout(getActivity());
            }
            if (layout.getChildCount() == 0) {
                layout.addView(childView);
                llRight.addView(layout, layoutLp);
            } else if (layout.getChildCount() < 4) {
                layout.addView(childView);
            }
        }
    }

    /**
     * 会员到期的时间
     *
     * @param member
     */
    private void initMemberTipView(MemberPojo member) {
        if (member == null) {
            llMemberTip.setVisibility(View.GONE);
            return;
        }
        if (!StringUtils.isEmpty(member.getEndTime())) {
            String endTime = DateUtil.dateConvert(member.getEndTime());
            if (endTime == null || endTime.equals("")) {
                llMemberTip.setVisibility(View.GONE);
            } else {
                llMemberTip.setVisibility(View.VISIBLE);
                tvVipEndtime.setText(endTime);
            }
        }
    }

    /**
     * 登陆控制
     */
    private void checkLogin() {
        if (Utilities.isLogged()) {
            mUserLayout.setVisibility(View.VISIBLE);
            vipIV.setVisibility(View.VISIBLE);
            getMemberType();
            LoginUserDetail userDetail = (LoginUserDetail) NetManager.getLoginUser();
            if (userDetail != null) {
                ResultData user = userDetail.getResultData();
                mUserIV.setImageResource(R.drawable.img_login_head_default);
                mUserTV.setText(Utilities.formatTelNum(user.getTel()));
            }
        } else {
            vipIV.setVisibility(View.GONE);
            mUserLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 获取会员名称，为空时隐藏VIP图标
     */
    private void getMemberType() {
        new AsyncWeakTask<Object, Object, String>() {

            @Override
            protected String doInBackgroundImpl(Object... params) throws Exception {
                return NetManager.getTvVipName();
            }

            @Override
            protected void onPostExecute(Object[] outs, String tvVipName) {
                super.onPostExecute(outs, tvVipName);
                if (Utilities.isEmpty(tvVipName)) {
                    vipIV.setVisibility(View.GONE);
                } else {
                    vipIV.setVisibility(View.VISIBLE);
                }
            }
        }.execute("");
    }

    /**
     * Only cards of type 0 or 1 start an order. If the card matches latestEndTimeMember by id and
     * that member is type 0, a reduced renewal order is sent with the package price. Otherwise
     * type 0 adds packageId and package price, and type 1 adds chargeId and charge price. Both
     * paths call PayUtil.pay with mode 1, then report a click event.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_package_content:
                if (v.getTag() != null) {
                    MemberPojo mp = (MemberPojo) v.getTag();
                    if (mp.getType() != 0 && mp.getType() != 1) {
                        return;
                    }
                    MemberPojo memberPojo = latestEndTimeMember;
                    if (memberPojo != null && memberPojo.getId() == mp.getId() && memberPojo.getType() == 0) {
                        //续包月交易
                        Action action = new Action();
                        action.setType("member_order");
                        action.setMemberType(mp.getType());
                        Map<String, String> datas = new HashMap<>();
                        datas.put("name", mp.getMemberName());
                        datas.put("memberId", String.valueOf(mp.getMemberId()));
                        datas.put("serviceId", mp.getServiceId());
                        datas.put("price", String.valueOf(mp.getPackagePrice()));
                        datas.put("spCode", mp.getSpCode());
                        action.setMemberPojo(mp);
                        action.setEverything(datas);
                        PayUtil.pay(action, 1, getActivity());
                    } else {
                        int type = mp.getType();
                        Map<String, String> datas = new HashMap<>();
                        datas.put("name", mp.getMemberName());
                        datas.put("memberId", String.valueOf(mp.getMemberId()));
                        datas.put("serviceId", mp.getServiceId());
                        datas.put("pkgName", mPackageName);
                        datas.put("spCode", mp.getSpCode());
                        // serviceGameId is added only when it is non-null, and serviceName only
                        // when it is non-empty. TextUtils.isEmpty treats null as empty.
                        if (mServiceId != null) {
                            datas.put("serviceGameId", mServiceId);
                        }
                        if (!TextUtils.isEmpty(mServiceName)) {
                            datas.put("serviceName", mServiceName);
                        }

                        Action action = new Action();
                        action.setType("member_order");
                        action.setMemberType(type);
                        action.setMemberPojo(mp);

                        if (type == 0) {
                            datas.put("packageId", mp.getPackageId());
                            datas.put("price", String.valueOf(mp.getPackagePrice()));
                            action.setEverything(datas);
                        } else {
                            datas.put("chargeId", mp.getChargeid());
                            datas.put("price", String.valueOf(mp.getChargePrice()));
                            action.setEverything(datas);
                        }
                        PayUtil.pay(action, 1, getActivity());
                    }
                    if (mp.getType() == 0) {
                        // Event id "27-1-" plus the card's position in reOrderList plus one; the
                        // third card gives "27-1-3". Type 0 reports code "11" and other types
                        // report "10".
                        WorkStation.get().dispatch(new EventUploadTask(EventUploadTask.EVENT_TYPE_CLICK, "27-1-" + (reOrderList.indexOf(mp) + 1), "11", mp.getPackageId(), mp.getMemberName(), ""));
                    } else {
                        WorkStation.get().dispatch(new EventUploadTask(EventUploadTask.EVENT_TYPE_CLICK, "27-1-" + (reOrderList.indexOf(mp) + 1), "10", mp.getPackageId(), mp.getMemberName(), ""));
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {
                switch (v.getId()) {
                    case R.id.ll_package_content:
                        ViewGroup packageParent = (ViewGroup) v.getParent();
                        MemberPojo mp = (MemberPojo) v.getTag();
                        // An activity card fills its row by itself, so left and right always shake
                        // it instead of moving focus.
                        if (mp.getIsActivity() == 1) {
                            ViewUtils.shakeWidget(packageParent);
                            return true;
                        } else {
                            ViewGroup packageParent1 = (ViewGroup) v.getParent().getParent();
                            // Right on the last card of a row shakes the card and consumes the
                            // key. Example: on the third card of a row of three, the index is 2,
                            // which equals the child count minus 1.
                            if (packageParent1.indexOfChild(packageParent) == packageParent1.getChildCount() - 1) {
                                ViewUtils.shakeWidget(packageParent);
                                return true;
                            }
                        }
                        break;
                    default:
                        break;
                }
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {
                switch (v.getId()) {
                    case R.id.ll_package_content:
                        ViewGroup packageParent = (ViewGroup) v.getParent();
                        MemberPojo mp = (MemberPojo) v.getTag();
                        if (mp.getIsActivity() == 1) {
                            ViewUtils.shakeWidget(packageParent);
                            return true;
                        } else {
                            ViewGroup packageParent1 = (ViewGroup) v.getParent().getParent();
                            // Left on the first card of a row shakes the card and consumes the
                            // key.
                            if (packageParent1.indexOfChild(packageParent) == 0) {
                                ViewUtils.shakeWidget(packageParent);
                                return true;
                            }
                        }
                        break;
                    default:
                        break;
                }
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP) {
                switch (v.getId()) {
                    case R.id.ll_package_content:
                        // The focus search covers the whole window. If nothing focusable lies
                        // above, the view scrolls to the top, the card shakes, and the key is
                        // consumed.
                        View nextFocusV = FocusFinder.getInstance().findNextFocus((ViewGroup) v.getRootView(),
                                v, View.FOCUS_UP);
                        if (nextFocusV == null) {
                            View mView = (View) v.getParent();
                            mScrollView.scrollTo(0, 0);
                            ViewUtils.shakeWidget(mView);
                            return true;
                        }
                        break;
                    default:
                        break;
                }
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
            }
        }
        return false;
    }

    /**
     * Delivered on the main thread while the fragment is registered with EventBus, which is from
     * onCreateView to onDestroyView.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPayEvent(PaySuccessEvent event) {
        handlePayEvent();
    }

    private void handlePayEvent() {
        LogPrint.d(MemberGuideRenewalFragment.class.getSimpleName(), "mPayReceiver_isSuccess");
        // The activity is finished only while the fragment is attached and the screen was opened
        // without a service id.
        if (getActivity() != null && TextUtils.isEmpty(mServiceId)) {
            getActivity().finish();
        }
    }

    /**
     * Handles message 100, whose obj is {RelativeLayout, AdsEntity}. Child 0 of the layout is the
     * ad image and child 1 is the ad mark. It reports the first impression URL and tags the image
     * with the click and landing URLs. Then it loads the picture with the inset placeholder. It
     * returns true for every message.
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
                            //广告曝光上报   --Impressurl
                            List<String> impressurls = oneLevelAdvList.getImpressurl();
                            if (impressurls != null && impressurls.size() > 0) {
                                String impressurl = impressurls.get(0);
                                if (!TextUtils.isEmpty(impressurl)) {
                                    //广告曝光上报
                                    OneLevelAdverUtils.reportAdverEvent(impressurl);
                                }
                            }
                            List<String> clickurls = oneLevelAdvList.getClickurl();
                            String clickurl;
                            if (clickurls != null && clickurls.size() > 0) {
                                clickurl = clickurls.get(0);
                            } else {
                                clickurl = "";
                            }
                            // The mark shows when the flag's text ends in "1". For example, 1 or
                            // 11 makes it visible and 0 hides it.
                            String admarkflag = String.valueOf(pojo.getAdmarkflag());
                            if (!TextUtils.isEmpty(admarkflag)) {
                                Integer i = admarkflag.endsWith("1") ? View.VISIBLE : View.GONE;
                                rlAdv.getChildAt(1).setVisibility(i);
                            }
                            String adurl = oneLevelAdvList.getLandingurl();
                            // Array order is the click URL first, then the landing URL; code
                            // reading this tag has to use the same order.
                            advIV.setTag(new String[]{clickurl, adurl});
                            String picUrl = oneLevelAdvList.getImage();
                            Glide.with(MemberGuideRenewalFragment.this).load(picUrl)
                                    .placeholder(drawable)
                                    .into(advIV);
                        }
                    }
                    break;
            }
            return true;
        }
    }

    /**
     * Registers or unregisters memberJumpReceiver for the page-switch action. Any exception is
     * caught and logged, such as unregistering a receiver that was never registered, or a null
     * activity.
     */
    private void handlerReceiver(boolean isRegister) {
        try {
            if (isRegister) {
                getActivity().registerReceiver(memberJumpReceiver, new IntentFilter("com.talrario.gamehalltv.switch.member.page.action"));
            } else {
                getActivity().unregisterReceiver(memberJumpReceiver);
            }
        } catch (Exception e) {
            LogPrint.i(MemberGuideRenewalFragment.class.getSimpleName(), "mPayReceiver is not regiestered!");
        }
    }

    /**
     * On the page-switch broadcast, finishes the host activity so the screen closes.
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
     * Handler(Callback) binds to the looper of the thread that constructs the fragment, and runs
     * MyCallBack for messages posted to it.
     */
    private Handler mHandler = new Handler(new MyCallBack());
}

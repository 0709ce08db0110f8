/*
 * Builds the TV personal page. A loader supplies an Object array, and initData turns it into
 * membership state. initView then sizes every widget for the screen and calls setData, which fills
 * the widgets and decides what the main button does. Fields such as mIsOrdered,
 * latestEndTimeMember, goType, vipDetail and the member lists are written by initData and setData
 * and read later by onClick to build the Action for the next screen. Login broadcasts, pay events
 * over EventBus and a result code from the member list screen all lead back to refresh().
 */
package com.talrario.gamehalltv.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.emagsoftware.ui.BaseTaskLoader;
import cn.emagsoftware.ui.GenericActivity;
import cn.emagsoftware.ui.ToastManager;
import cn.emagsoftware.util.AsyncWeakTask;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.talrario.gamehalltv.MyApplication;
import com.talrario.gamehalltv.R;
import com.talrario.gamehalltv.Utilities;
import com.talrario.gamehalltv.cashier.event.PayEvent;
import com.talrario.gamehalltv.loader.PersonalCenterLoader;
import com.talrario.gamehalltv.manager.ActionTask;
import com.talrario.gamehalltv.manager.NetManager;
import com.talrario.gamehalltv.manager.SPManager;
import com.talrario.gamehalltv.manager.entity.Action;
import com.talrario.gamehalltv.manager.entity.LoginUserDetail;
import com.talrario.gamehalltv.manager.entity.MemberPackageOrder;
import com.talrario.gamehalltv.manager.entity.MemberPackagePojo;
import com.talrario.gamehalltv.manager.entity.MemberPojo;
import com.talrario.gamehalltv.manager.entity.MouldGame;
import com.talrario.gamehalltv.manager.entity.OrderedHistoryResponse;
import com.talrario.gamehalltv.manager.entity.ResultData;
import com.talrario.gamehalltv.manager.entity.RightsPojo;
import com.talrario.gamehalltv.manager.entity.UserInfoLoginThird;
import com.talrario.gamehalltv.manager.entity.VipPojo;
import com.talrario.gamehalltv.util.AIRecommendUtil;
import com.talrario.gamehalltv.util.DateUtil;
import com.talrario.gamehalltv.util.JumpOrderUtil;
import com.talrario.gamehalltv.util.LogPrint;
import com.talrario.gamehalltv.util.SharedPreferencesUtils;
import com.talrario.gamehalltv.util.StringUtils;
import com.talrario.gamehalltv.util.ViewUtils;
import com.talrario.gamehalltv.view.AIRecommendAdapter;
import com.talrario.gamehalltv.view.AccountManageDialog;
import com.talrario.gamehalltv.view.MyLayoutManager;
import com.talrario.gamehalltv.view.MyScrollView;
import com.talrario.gamehalltv.view.UserInfoDialog;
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
 * The fragment is the click, focus and key listener for the cards it sets up in initView, so
 * onClick, onFocusChange and onKey each switch on the view id.
 */
public class PersonalPageFragment extends LoaderFragment<Object[]> implements View.OnClickListener, View.OnFocusChangeListener, View.OnKeyListener {

    private MyScrollView viewScroll;
    //ui_personal_page
//左边user
    private LinearLayout layoutUser;
    private RoundedImageView imgUser;
    private LinearLayout llUser, llAccount, llMemberVip, llRenewal, llVipGameList, llVipCard,
            llOrderHistory, llVip;
    private TextView tvLogin, tvNickname, tvPhone, tvOutOfDate, tvMemberVip,
            tvUsing, tvVipEndtime, tvMember, tvLeftPayTime, tvRenewal, tvVipGameList, tvVipCard, tvOrderHistory;
    private View line;
    private ImageView imgVip;
    //右边
    private static final int tvRenewalRadiiW = Utilities.getCurrentHeight(32);
    private static final int tvUserRadiiW = Utilities.getCurrentHeight(35);
    private static final int tvUsingRadiiW = Utilities.getCurrentHeight(18);

    private ImageView ivRightTitle;
    private LinearLayout llRight;
    private TextView tvRecommendMigu;
    private RecyclerView rvContent;
    private LinearLayout llRecommend;

    /**
     * Rights panel data taken from data[2]. initData only overwrites it when that element is
     * non-null, so a reload with a null element keeps the previous detail.
     */
    private VipPojo.VipDetail vipDetail;
    /**
     * True when any package kept by initData has order status 1 or 3. setData uses it to choose
     * between the member block and the buy prompt.
     */
    private boolean mIsOrdered;// 是否已下单
    private String mAccount;//帐号
    /**
     * Package list from data[4], after initData removes entries whose isOrdered and orderStatus
     * are both 0. It is passed on in the renewal and member list actions.
     */
    private List<MemberPojo> mMembers;
    /**
     * Packages of type 0 or 1 kept after filtering, in list order.
     */
    private List<MemberPojo> mOrignMembers;
    /**
     * The part of mOrignMembers with order status 1 or 3. initData scans it for a type 0, status 1
     * entry that overrides latestEndTimeMember.
     */
    private List<MemberPojo> mOrignOrderMembers;
    private List<MemberPojo> reOrderList;
    /**
     * Remaining minutes parsed by getLeftPayTime. It stays 0 until that task gets an integer
     * reply, and it is sent with the order history action.
     */
    private int leftTimeInt;

    /**
     * Packages of type 2 collected by initData.
     */
    private List<MemberPojo> mAddMembers;
    /**
     * Set by onRefresh when the order history card had focus during a login change. The next
     * setData run then opens the member list again and clears the flag.
     */
    private boolean isGotoOrderList;
    /**
     * String from data[1]. For a user without an active order, setData shows tvUsing only when
     * this equals "true".
     */
    private String isHasOrderTvVip;
    /**
     * Order list from data[0]. It is null when logged out or when the order response has no result
     * data.
     */
    private List<MemberPojo> orderList;
    /**
     * Order history from data[3], reset to an empty list on every load.
     */
    private List<OrderedHistoryResponse.Record> memberOrderHistoryInfos;
    /**
     * Written by every branch of setData and read only by the ll_renewal click. The starting value
     * -1 matches no case there.
     */
    private int goType = -1;//0:跳到会员中心,1:跳到VIP游戏专区,2:跳到续费界面
    /**
     * Defaults to true and only the loader result can set it false. When false, the renewal path
     * shows a toast instead of opening renewal.
     */
    private boolean canOrder = true;
    /**
     * Chosen in initData as the type 0 or 1 order with status 1 or 3 that ends latest, unless a
     * type 0, status 1 entry in mOrignOrderMembers replaces it.
     */
    private MemberPojo latestEndTimeMember;
    /**
     * The qualifying order with the earliest start time, compared with DateUtil.dateBefore in
     * initData.
     */
    private MemberPojo earliestStartTimeMember;

    //AI推荐更多相关游戏
    private List<MouldGame> mouldGames = new ArrayList<>();


    @Override
    protected BaseTaskLoader<Object[]> onCreateLoader() {
        Action action = (Action) getSerializable();
        return new PersonalCenterLoader(getActivity());
    }

    @Override
    protected View onCreateResult(BaseTaskLoader<Object[]> loader, Object[] data) {
        View result;
        if (data == null) {
            result = LayoutInflater.from(getActivity()).inflate(R.layout.view_empty, null);
        } else {
            result = LayoutInflater.from(getActivity()).inflate(R.layout.ui_personal_page, null);
            initData(data);
            initView(result);
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
        }
        return result;
    }

    @Override
    protected String getRefreshType() {
        return null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }


    /**
     * Each block finds a widget and replaces its size, margins, padding or text size with
     * screen-scaled values from Utilities getCurrentWidth, getCurrentHeight and getFontSize. The
     * method ends by calling setData, which needs every field assigned here.
     */
    private void initView(View view) {
        viewScroll = view.findViewById(R.id.view_scroll);
        //左边 layout_user
        layoutUser = view.findViewById(R.id.layout_user);
        LinearLayout.LayoutParams layoutUserrLP = (LinearLayout.LayoutParams) layoutUser.getLayoutParams();
        layoutUserrLP.topMargin = Utilities.getCurrentHeight(66);
        imgUser = view.findViewById(R.id.img_user);
        LinearLayout.LayoutParams uiLP = (LinearLayout.LayoutParams) imgUser.getLayoutParams();
        uiLP.width = Utilities.getCurrentWidth(156);
        uiLP.height = Utilities.getCurrentHeight(156);
        uiLP.rightMargin = Utilities.getCurrentWidth(10);
        // The avatar border width is scaled like the other sizes so the ring keeps its proportion
        // on any screen.
        imgUser.setBorderWidth((float) Utilities.getCurrentWidth(3));
        imgUser.setBorderColor(Color.parseColor("#fed779"));
        //ll_user
        llUser = view.findViewById(R.id.ll_user);
        //ll_account
        llAccount = view.findViewById(R.id.ll_account);
        LinearLayout.LayoutParams llAccountLP = (LinearLayout.LayoutParams) llAccount.getLayoutParams();
        llAccountLP.height = Utilities.getCurrentHeight(70);
        llAccountLP.rightMargin = Utilities.getCurrentWidth(10);
        llAccount.setPadding(Utilities.getCurrentWidth(28), 0, Utilities.getCurrentWidth(28), 0);
        llAccount.setOnFocusChangeListener(this);
        llAccount.setOnClickListener(this);
        //tv_out_of_date
        tvOutOfDate = view.findViewById(R.id.tv_out_of_date);
        tvOutOfDate.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(32));
        LinearLayout.LayoutParams tvOutOfDateLP = (LinearLayout.LayoutParams) tvOutOfDate.getLayoutParams();
        tvOutOfDateLP.topMargin = Utilities.getCurrentHeight(45);
        tvOutOfDateLP.bottomMargin = Utilities.getCurrentHeight(50);
        //ll_member_vip
        llMemberVip = view.findViewById(R.id.ll_member_vip);
        imgVip = view.findViewById(R.id.img_vip);
        LinearLayout.LayoutParams imgVipLP = (LinearLayout.LayoutParams) imgVip.getLayoutParams();
        imgVipLP.width = Utilities.getCurrentWidth(36);
        imgVipLP.height = Utilities.getCurrentHeight(36);
        imgVipLP.rightMargin = Utilities.getCurrentWidth(5);
        tvMemberVip = view.findViewById(R.id.tv_member_vip);
        tvMemberVip.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(28));
        //tv_login
        tvLogin = view.findViewById(R.id.tv_login);
        tvLogin.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(32));
        LinearLayout.LayoutParams tvLoginLP = (LinearLayout.LayoutParams) tvLogin.getLayoutParams();
        tvLoginLP.height = Utilities.getCurrentHeight(70);
        tvLogin.setPadding(Utilities.getCurrentWidth(28), 0, Utilities.getCurrentWidth(28), 0);
        tvLogin.setOnFocusChangeListener(this);
        tvLogin.setOnClickListener(this);
        //ll_vip
        llVip = view.findViewById(R.id.ll_vip);
        LinearLayout.LayoutParams llVipLP = (LinearLayout.LayoutParams) llVip.getLayoutParams();
        llVipLP.topMargin = Utilities.getCurrentHeight(45);
        llVipLP.leftMargin = Utilities.getCurrentHeight(155);
        //ll_renewal
        llRenewal = view.findViewById(R.id.ll_renewal);
        LinearLayout.LayoutParams llRenewalLP = (LinearLayout.LayoutParams) llRenewal.getLayoutParams();
        // The card size adds the 5-unit padding on both sides to its content, leaving room for the
        // 5-unit stroke that onFocusChange draws on the background. The height is three 106-unit
        // rows plus two 16-unit gaps plus the padding at top and bottom.
        llRenewalLP.width = Utilities.getCurrentWidth(930) + Utilities.getCurrentWidth(5) * 2;
        llRenewalLP.height = Utilities.getCurrentHeight(106) * 3 + Utilities.getCurrentHeight(16) * 2 + Utilities.getCurrentWidth(5) * 2;
        llRenewal.setPadding(Utilities.getCurrentWidth(5), Utilities.getCurrentWidth(5), Utilities.getCurrentWidth(5), Utilities.getCurrentWidth(5));
        llRenewal.setOnFocusChangeListener(this);
        llRenewal.setOnClickListener(this);
        llRenewal.setOnKeyListener(this);
        //tv_member
        tvMember = view.findViewById(R.id.tv_member);
        tvMember.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(44));
        ((View)tvMember.getParent()).setPadding(0, Utilities.getCurrentHeight(40), 0, 0);
        //tv_using
        tvUsing = view.findViewById(R.id.tv_using);
        LinearLayout.LayoutParams tvUsingLP = (LinearLayout.LayoutParams) tvUsing.getLayoutParams();
        tvUsingLP.width = Utilities.getCurrentWidth(107);
        tvUsingLP.height = Utilities.getCurrentHeight(36);
        tvUsingLP.leftMargin = Utilities.getCurrentWidth(20);
        tvUsing.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(22));
        // The background is only reshaped when it is a GradientDrawable; any other drawable from
        // the layout is left as it is.
        if (tvUsing.getBackground() instanceof GradientDrawable) {
            GradientDrawable gradientDrawable = (GradientDrawable) tvUsing.getBackground();
            gradientDrawable.setCornerRadii(new float[]{tvUsingRadiiW, tvUsingRadiiW, tvUsingRadiiW, tvUsingRadiiW,
                    tvUsingRadiiW, tvUsingRadiiW, tvUsingRadiiW, tvUsingRadiiW});
        }
        tvUsing.setOnFocusChangeListener(this);
        //tv_vip_endtime
        tvVipEndtime = view.findViewById(R.id.tv_vip_endtime);
        LinearLayout.LayoutParams tvVipEndtimeLP = (LinearLayout.LayoutParams) tvVipEndtime.getLayoutParams();
        tvVipEndtimeLP.leftMargin = Utilities.getCurrentWidth(180);
        tvVipEndtime.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(32));
        //tv_left_pay_time
        tvLeftPayTime = view.findViewById(R.id.tv_left_pay_time);
        LinearLayout.LayoutParams tvLeftPayTimeLP = (LinearLayout.LayoutParams) tvLeftPayTime.getLayoutParams();
        tvLeftPayTimeLP.leftMargin = Utilities.getCurrentWidth(180);
        tvLeftPayTime.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(32));
        //tv_renewal
        tvRenewal = view.findViewById(R.id.tv_renewal);
        tvRenewal.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(32));
        LinearLayout.LayoutParams tvRenewalLP = (LinearLayout.LayoutParams) tvRenewal.getLayoutParams();
        tvRenewalLP.width = Utilities.getCurrentWidth(380);
        tvRenewalLP.height = Utilities.getCurrentHeight(64);
        if (tvRenewal.getBackground() instanceof GradientDrawable) {
            GradientDrawable gradientDrawable = (GradientDrawable) tvRenewal.getBackground();
            gradientDrawable.setCornerRadii(new float[]{tvRenewalRadiiW, tvRenewalRadiiW, tvRenewalRadiiW, tvRenewalRadiiW,
                    tvRenewalRadiiW, tvRenewalRadiiW, tvRenewalRadiiW, tvRenewalRadiiW});
        }
        //ll_vip_game_list
        llVipGameList = view.findViewById(R.id.ll_vip_game_list);
        LinearLayout.LayoutParams llVipGameListLP = (LinearLayout.LayoutParams) llVipGameList.getLayoutParams();
        // Follows the same padding-plus-content rule as ll_renewal, but only one 106-unit row
        // high. These three side cards are the ones whose right key onKey blocks.
        llVipGameListLP.width = Utilities.getCurrentWidth(650) + Utilities.getCurrentWidth(5) * 2;
        llVipGameListLP.height = Utilities.getCurrentHeight(106) + Utilities.getCurrentWidth(5) * 2;
        llVipGameListLP.leftMargin = Utilities.getCurrentWidth(10);
        llVipGameListLP.bottomMargin = Utilities.getCurrentHeight(6);
        llVipGameList.setPadding(Utilities.getCurrentWidth(5), Utilities.getCurrentWidth(5), Utilities.getCurrentWidth(5), Utilities.getCurrentWidth(5));
        llVipGameList.setOnFocusChangeListener(this);
        llVipGameList.setOnClickListener(this);
        llVipGameList.setOnKeyListener(this);
        //tv_vip_game_list
        tvVipGameList = view.findViewById(R.id.tv_vip_game_list);
        tvVipGameList.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(32));
        //ll_vip_card
        llVipCard = view.findViewById(R.id.ll_vip_card);
        LinearLayout.LayoutParams llVipCardLP = (LinearLayout.LayoutParams) llVipCard.getLayoutParams();
        llVipCardLP.width = Utilities.getCurrentWidth(650) + Utilities.getCurrentWidth(5) * 2;
        llVipCardLP.height = Utilities.getCurrentHeight(106) + Utilities.getCurrentWidth(5) * 2;
        llVipCardLP.leftMargin = Utilities.getCurrentWidth(10);
        llVipCardLP.bottomMargin = Utilities.getCurrentHeight(6);
        llVipCard.setPadding(Utilities.getCurrentWidth(5), Utilities.getCurrentWidth(5), Utilities.getCurrentWidth(5), Utilities.getCurrentWidth(5));
        llVipCard.setOnFocusChangeListener(this);
        llVipCard.setOnKeyListener(this);
        llVipCard.setOnClickListener(this);
        //tv_vip_card
        tvVipCard = view.findViewById(R.id.tv_vip_card);
        tvVipCard.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(32));
        //ll_order_history
        llOrderHistory = view.findViewById(R.id.ll_order_history);
        LinearLayout.LayoutParams llOrderHistoryLP = (LinearLayout.LayoutParams) llOrderHistory.getLayoutParams();
        llOrderHistoryLP.width = Utilities.getCurrentWidth(650) + Utilities.getCurrentWidth(5) * 2;
        llOrderHistoryLP.height = Utilities.getCurrentHeight(106) + Utilities.getCurrentWidth(5) * 2;
        llOrderHistoryLP.leftMargin = Utilities.getCurrentWidth(10);
        llOrderHistory.setPadding(Utilities.getCurrentWidth(5), Utilities.getCurrentWidth(5), Utilities.getCurrentWidth(5), Utilities.getCurrentWidth(5));
        llOrderHistory.setOnFocusChangeListener(this);
        llOrderHistory.setOnClickListener(this);
        llOrderHistory.setOnKeyListener(this);
        //tv_order_history
        tvOrderHistory = view.findViewById(R.id.tv_order_history);
        tvOrderHistory.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(32));
        //ivRight
        ivRightTitle = view.findViewById(R.id.iv_right_title);
        LinearLayout.LayoutParams ivRightTitleLP = (LinearLayout.LayoutParams) ivRightTitle.getLayoutParams();
        ivRightTitleLP.width = Utilities.getCurrentWidth(1600);
        ivRightTitleLP.topMargin = Utilities.getCurrentHeight(45);
        //ll_right
        llRight = view.findViewById(R.id.ll_right);
        LinearLayout.LayoutParams llRightLP = (LinearLayout.LayoutParams) llRight.getLayoutParams();
        llRightLP.topMargin = Utilities.getCurrentHeight(50);
        //tv_recommend_migu
        tvRecommendMigu = view.findViewById(R.id.tv_recommend_migu);
        tvRecommendMigu.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(38));
        LinearLayout.LayoutParams tvRecommendMiguLP = (LinearLayout.LayoutParams) tvRecommendMigu.getLayoutParams();
        tvRecommendMiguLP.leftMargin = Utilities.getCurrentWidth(160);
        tvRecommendMiguLP.topMargin = Utilities.getCurrentHeight(40);
        //tv_nickname
        tvNickname = view.findViewById(R.id.tv_nickname);
        tvNickname.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(32));
        //line
        line = view.findViewById(R.id.line);
        LinearLayout.LayoutParams lineLP = (LinearLayout.LayoutParams) line.getLayoutParams();
        lineLP.width = Utilities.getCurrentWidth(2);
        lineLP.height = Utilities.getCurrentHeight(38);
        lineLP.leftMargin = Utilities.getCurrentWidth(5);
        lineLP.rightMargin = Utilities.getCurrentWidth(5);
        //tv_phone
        tvPhone = view.findViewById(R.id.tv_phone);
        tvPhone.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(32));
        //rvContent
        rvContent = view.findViewById(R.id.rvContent);
        rvContent.setPadding(0, Utilities.getCurrentHeight(30), Utilities.getCurrentWidth(20), Utilities.getCurrentHeight(75));
        //ll_recommend
        llRecommend = view.findViewById(R.id.ll_recommend);
        LinearLayout.LayoutParams llRecommendLP = (LinearLayout.LayoutParams) llRecommend.getLayoutParams();
        llRecommendLP.leftMargin = Utilities.getCurrentWidth(140);
        llRecommendLP.rightMargin = Utilities.getCurrentHeight(140);
        setData();
    }

    /**
     * Applies the state from initData to the views in three parts: the login and membership block,
     * the rights panel, then the recommendation task. For a logged-in user, goType becomes 0 with
     * no active order, 1 when the end time line ends up hidden, or 2 when it is shown. A
     * logged-out user always gets 0, and focus goes to the login button.
     */
    private void setData() {
        LogPrint.e("1234", mIsOrdered + "mIsOrderedsetData");
        if (Utilities.isLogged()) {
            // Reopens the member list after a login refresh that started from the order history
            // card. The data map is attached only when the history is non-empty, so an empty
            // history opens the list with no extras.
            if (isGotoOrderList) {
                Action action = new Action();
                action.setType("member_list");
                if (memberOrderHistoryInfos != null && memberOrderHistoryInfos.size() > 0) {
                    Map<String, Object> datas = new HashMap<>();
                    datas.put("members", mMembers);
                    datas.put("miniVip", 0);
                    datas.put("orderList", orderList);
                    datas.put("memberOrderHistoryInfos", memberOrderHistoryInfos);
                    action.setEverything(datas);
                }
                startMemberGuideListFragment(action, "");
                isGotoOrderList = false;
            }
            imgUser.setImageResource(R.drawable.img_login_head_default);
            llUser.setVisibility(View.VISIBLE);
            tvLogin.setVisibility(View.GONE);
            // When a stored third-party nickname is present and non-empty, it is shown beside the
            // formatted phone number; otherwise the phone number alone fills the account text.
            // getTel is called on getResultData directly, so a login detail must carry result
            // data.
            LoginUserDetail loginUserDetail = (LoginUserDetail) NetManager.getLoginUser();
            if (loginUserDetail != null) {
                ResultData resultData = loginUserDetail.getResultData();
                mAccount = resultData.getTel();
                UserInfoLoginThird loginThird = SharedPreferencesUtils.getThirdAccount(getActivity());
                if (loginThird != null && loginThird.getBody() != null &&
                        loginThird.getBody().getThirdpartyinfo() != null && loginThird.getBody().getThirdpartyinfo().getNickname() != null) {
                    String nickName = loginThird.getBody().getThirdpartyinfo().getNickname();
                    if (!StringUtils.isEmpty(nickName)) {
                        tvNickname.setVisibility(View.VISIBLE);
                        line.setVisibility(View.VISIBLE);
                        tvNickname.setText(getString(R.string.user_account_text, nickName));
                        tvPhone.setText(Utilities.formatTelNum(resultData.getTel()));
                    } else {
                        tvPhone.setText(getString(R.string.user_account_text, Utilities.formatTelNum(resultData.getTel())));
                    }
                } else {
                    tvPhone.setText(getString(R.string.user_account_text, Utilities.formatTelNum(resultData.getTel())));
                }
            }
            if (mIsOrdered) {
                tvOutOfDate.setVisibility(View.GONE);
                llMemberVip.setVisibility(View.VISIBLE);
                tvUsing.setVisibility(View.VISIBLE);
                tvUsing.setText(R.string.using);
                tvUsing.setTextColor(Color.parseColor("#ffffff"));
                tvLeftPayTime.setVisibility(View.VISIBLE);
                tvUsing.setBackgroundResource(R.drawable.member_guide_login_bg_focus);
                // Setting a new background resource drops the radii applied in initView, so they
                // are applied again to the new drawable.
                if (tvUsing.getBackground() instanceof GradientDrawable) {
                    GradientDrawable gradientDrawable = (GradientDrawable) tvUsing.getBackground();
                    gradientDrawable.setCornerRadii(new float[]{tvUsingRadiiW, tvUsingRadiiW, tvUsingRadiiW, tvUsingRadiiW,
                            tvUsingRadiiW, tvUsingRadiiW, tvUsingRadiiW, tvUsingRadiiW});
                }
                // Starts the async remaining-time query. tvLeftPayTime was made visible above, and
                // the task hides it again if the reply is not an integer.
                getLeftPayTime();
                boolean isCheck = false;
                // A latest member of type 0 with status 1 sets isCheck, which hides the end time
                // line below and so leads to goType 1. Example: type 0, status 1 gives
                // tvVipEndtime GONE, the button text go_to_play and goType 1.
                if (latestEndTimeMember != null && latestEndTimeMember.getType() == 0 && latestEndTimeMember.getOrderStatus() == 1) {
                    llRenewal.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            llRenewal.requestFocus();
                        }
                    }, 50);
                    isCheck = true;
                }
                // In every other case, the end time is converted by DateUtil.dateConvertEx and
                // shown only when the result is non-empty and does not begin with "2037". A
                // missing or empty end time also hides the line.
                if (latestEndTimeMember != null && !StringUtils.isEmpty(latestEndTimeMember.getEndTime()) && !isCheck) {
                    String endTime = DateUtil.dateConvertEx(latestEndTimeMember.getEndTime());
                    if (endTime != null && !endTime.equals("") && !endTime.startsWith("2037")) {
                        tvVipEndtime.setVisibility(View.VISIBLE);
                        tvVipEndtime.setText("到期时间：" + endTime);
                    } else {
                        tvVipEndtime.setVisibility(View.GONE);
                    }

                } else {
                    tvVipEndtime.setVisibility(View.GONE);
                }
                // The margins depend on whether the end time line is visible. Hidden gives the
                // remaining-time line the larger gaps and sets goType 1. Visible spaces both lines
                // and sets goType 2, so the button opens renewal.
                LinearLayout.LayoutParams tvLeftPayTimeLP = (LinearLayout.LayoutParams) tvLeftPayTime.getLayoutParams();
                if (tvVipEndtime.getVisibility() == View.GONE) {
                    tvRenewal.setText(R.string.go_to_play);
                    tvLeftPayTimeLP.topMargin = Utilities.getCurrentHeight(45);
                    tvLeftPayTimeLP.bottomMargin = Utilities.getCurrentHeight(50);
                    goType = 1;
                } else {
                    LinearLayout.LayoutParams tvVipEndtimeLP = (LinearLayout.LayoutParams) tvVipEndtime.getLayoutParams();
                    tvVipEndtimeLP.topMargin = Utilities.getCurrentHeight(25);
                    tvVipEndtimeLP.bottomMargin = Utilities.getCurrentHeight(16);
                    tvLeftPayTimeLP.bottomMargin = Utilities.getCurrentHeight(20);
                    goType = 2;
                }
            } else {
                llMemberVip.setVisibility(View.GONE);
                tvLeftPayTime.setVisibility(View.GONE);
                tvVipEndtime.setVisibility(View.GONE);
                // Without an active order, tvUsing stays visible only when data[1] was "true";
                // otherwise it is hidden and the buy tip replaces the out-of-date text.
                if (Utilities.isEmpty(isHasOrderTvVip) || !isHasOrderTvVip.equals("true")) {
                    tvUsing.setVisibility(View.GONE);

                    tvOutOfDate.setText(R.string.buy_vip_tip);
                } else {
                    tvUsing.setVisibility(View.VISIBLE);
                }
                tvRenewal.setText(R.string.go_to_vip);
                goType = 0;
            }
            // Focus is posted with a 50 ms delay instead of requested at once, because setData
            // runs from onCreateResult before the new view has been returned to its parent.
            llRenewal.postDelayed(new Runnable() {
                @Override
                public void run() {
                    llRenewal.requestFocus();
                }
            }, 50);
        } else {
            imgUser.setImageResource(R.drawable.img_head_default);
            llUser.setVisibility(View.GONE);
            tvLogin.setVisibility(View.VISIBLE);
            tvUsing.setVisibility(View.GONE);
            tvOutOfDate.setText(R.string.buy_vip_tip);
            tvLeftPayTime.setVisibility(View.GONE);
            tvVipEndtime.setVisibility(View.GONE);
            tvRenewal.setText(R.string.go_to_vip);
            tvRecommendMigu.setVisibility(View.GONE);
            llRecommend.setVisibility(View.GONE);
            goType = 0;
            tvLogin.postDelayed(new Runnable() {
                @Override
                public void run() {
                    tvLogin.requestFocus();
                }
            }, 50);
        }
        // The rights panel shows only when the detail has a non-empty rights list; otherwise both
        // the panel and its title image are hidden.
        if (vipDetail != null && vipDetail.getRightsList() != null && vipDetail.getRightsList().size() != 0) {
            initRightChildView(vipDetail.getRightsList());
            if (StringUtils.isEmpty(vipDetail.getTitlePicUrl())) {
                ivRightTitle.setVisibility(View.GONE);
            } else {

                // Layer 1 of the placeholder is inset 718 units on the left and right and 10 units
                // at top and bottom. Inside the 1600-unit-wide title area that leaves a piece 164
                // units wide.
                LayerDrawable layerDrawable = (LayerDrawable) getResources().getDrawable(R.drawable.bg_poster_default);
                layerDrawable.setLayerInset(1,
                        Utilities.getCurrentWidth(718), Utilities.getCurrentHeight(10),
                        Utilities.getCurrentWidth(718), Utilities.getCurrentHeight(10));
                // The title keeps the bitmap's aspect ratio at the scaled 1600-unit width.
                // Example: a 1600x200 bitmap gives a ratio of 0.125, so the height becomes
                // getCurrentWidth(1600) times 0.125, truncated to int.
                Glide.with(this).load(vipDetail.getTitlePicUrl()).asBitmap().placeholder(layerDrawable).into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                        if (resource != null) {
                            double i1 = (double) resource.getHeight() / resource.getWidth();
                            int height = (int) (Utilities.getCurrentWidth(1600) * i1);
                            ivRightTitle.getLayoutParams().height = height;
                            ivRightTitle.setImageBitmap(resource);
                        }
                    }
                });

            }
        } else {
            llRight.setVisibility(View.GONE);
            ivRightTitle.setVisibility(View.GONE);
        }
        // Called in both states, but the task only starts for a logged-in user; for a logged-out
        // user the recommendation views were already hidden above.
        setAIRecommendData();
    }

    /**
     * Reads the loader array by position, so it needs at least five elements: data[0] a
     * MemberPackageOrder, data[1] the TV VIP flag string, data[2] the rights detail, data[3] order
     * history and data[4] the package result. Every derived field except vipDetail is reset first,
     * so a reload starts from a clean state.
     */
    private void initData(Object[] data) {


        MemberPackagePojo.ResultData rd = (MemberPackagePojo.ResultData) data[4];
        canOrder = true;
        mMembers = null;
        if (rd != null) {
            // A null canOrder from the package result keeps the default of true.
            if (rd.getCanOrder() != null) canOrder = rd.getCanOrder();
            reOrderList = rd.getReOrderList();
            mMembers = rd.getPackList();
        }

        mOrignMembers = new ArrayList<>();
        mOrignOrderMembers = new ArrayList<>();
        mAddMembers = new ArrayList<>();
        memberOrderHistoryInfos = new ArrayList<>();
        latestEndTimeMember = null;
        earliestStartTimeMember = null;
        mIsOrdered = false;
        leftTimeInt = 0;
        orderList = null;
        isHasOrderTvVip = null;
        LogPrint.e("1234", mIsOrdered + "mIsOrdered");
        if (mMembers != null) {
            // Removes, through the iterator, the packages whose isOrdered and orderStatus are both
            // 0 from the list getPackList returned, so the loop stays valid while it shrinks the
            // list.
            Iterator<MemberPojo> iter = mMembers.iterator();
            while (iter.hasNext()) {
                MemberPojo mp = iter.next();
                if (mp.getIsOrdered() == 0 && mp.getOrderStatus() == 0) {
                    iter.remove();
                }
            }
            if (mMembers.size() > 0) {
                iter = mMembers.iterator();
                // Type 2 goes to mAddMembers, and types 0 and 1 go to mOrignMembers. Any kept
                // package with status 1 or 3, of any type, sets mIsOrdered.
                while (iter.hasNext()) {
                    MemberPojo mp = iter.next();
                    if (mp.getType() == 2) {
                        mAddMembers.add(mp);
                    } else if (mp.getType() == 0 || mp.getType() == 1) {
                        mOrignMembers.add(mp);
                        int status = mp.getOrderStatus();
                        if (status == 1 || status == 3) {
                            mOrignOrderMembers.add(mp);
                        }
                    }
                    int status = mp.getOrderStatus();
                    if (status == 1 || status == 3) {
                        mIsOrdered = true;
                    }
                }
            }
        }
        // Order and history data are only read for a logged-in user. When logged out, orderList
        // and latestEndTimeMember stay null and the history stays empty.
        if (Utilities.isLogged()) {
            if (data[0] != null) {
                MemberPackageOrder mpo = (MemberPackageOrder) data[0];
                if (mpo.getResultData() != null) {
                    orderList = mpo.getResultData().getOrderList();
                }
                if (orderList != null && orderList.size() > 0) {
                    Iterator<MemberPojo> iter1 = orderList.iterator();
                    while (iter1.hasNext()) {
                        MemberPojo mp = iter1.next();
                        // Keeps the type 0 or 1 order with status 1 or 3 that ends latest and,
                        // separately, the one that starts earliest, comparing with
                        // DateUtil.dateBefore. Example: A and B both qualify and A ends before B,
                        // so latestEndTimeMember moves from A to B.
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
            }
            // A type 0 entry with status 1 in mOrignOrderMembers then replaces the date-based
            // choice, and the loop stops at the first one found. setData treats this case as an
            // active order without an end time line.
            if (mOrignOrderMembers != null && mOrignOrderMembers.size() > 0) {
                Iterator<MemberPojo> iter1 = mOrignOrderMembers.iterator();
                while (iter1.hasNext()) {
                    MemberPojo mp = iter1.next();
                    if ((mp.getOrderStatus() == 1 || mp.getOrderStatus() == 3) && mp.getType() == 0) {
                        if (mp.getOrderStatus() == 1) {
                            latestEndTimeMember = mp;
                            break;
                        }
                    }
                }
            }

            if (data[1] != null) {
                //是否订购过TV会员
                isHasOrderTvVip = (String) data[1];
            }
            if (data[3] != null) {
                //订单历史
                memberOrderHistoryInfos = (List<OrderedHistoryResponse.Record>) data[3];
            }
        }


        // Read whether or not the user is logged in, so the rights panel can show in both states.
        if (data[2] != null) {
            //权益列表内容
            vipDetail = (VipPojo.VipDetail) data[2];
        }
    }

    /**
     * Queries the remaining play time in minutes off the main thread and writes it in
     * onPostExecute. Values above 60 are split into hours and minutes: 125 becomes 2 hours 5
     * minutes, while exactly 60 is shown as 60 minutes. An empty or non-integer reply hides the
     * line and leaves leftTimeInt unchanged.
     */
    private void getLeftPayTime() {
        new AsyncWeakTask<Object, Object, String>() {
            @Override
            protected String doInBackgroundImpl(Object... params) throws Exception {
                return NetManager.queryLeftPayTime();
            }

            @Override
            protected void onPostExecute(Object[] param, String result) {
                super.onPostExecute(param, result);
                if (!Utilities.isEmpty(result) && StringUtils.isInteger(result)) {
                    tvLeftPayTime.setVisibility(View.VISIBLE);
                    leftTimeInt = Integer.parseInt(result);
                    if (leftTimeInt > 60) {
                        tvLeftPayTime.setText("您的在线玩游戏时长剩余：" + leftTimeInt / 60 + "小时" + leftTimeInt % 60 + "分钟");
                    } else {
                        tvLeftPayTime.setText("您的在线玩游戏时长剩余：" + result + "分钟");
                    }

                } else {
                    tvLeftPayTime.setVisibility(View.GONE);
                }
            }
        }.execute("");
    }

    /**
     * ai推荐
     */
    private void setAIRecommendData() {
        // Fetches recommendations only while the static AIRecommendUtil.aiMouldGames is null, then
        // reuses that list. After the first fetch the list is non-null even when empty, so an
        // empty answer is kept and not requested again.
        if (Utilities.isLogged()) {
            new AsyncWeakTask<Object, String, List<MouldGame>>() {

                @Override
                protected List<MouldGame> doInBackgroundImpl(Object... params) throws Exception {
                    if (AIRecommendUtil.aiMouldGames == null) {
                        List<MouldGame> list = NetManager.getAIRecommend();
                        AIRecommendUtil.aiMouldGames = new ArrayList<>();
                        if (list != null && list.size() > 0) {
                            AIRecommendUtil.aiMouldGames.addAll(list);
                        }
                    }
                    return AIRecommendUtil.aiMouldGames;
                }

                @Override
                protected void onPostExecute(Object[] param, List<MouldGame> result) {
                    // A non-empty result gets a new horizontal layout manager and adapter each
                    // time. An empty or null result hides the heading and the list container.
                    if (result != null && result.size() > 0) {
                        LinearLayoutManager layoutManager = new MyLayoutManager(getActivity());
                        layoutManager.setOrientation(LinearLayout.HORIZONTAL);
                        AIRecommendAdapter mAdapter = new AIRecommendAdapter(result, PersonalPageFragment.this, layoutManager);
                        rvContent.setLayoutManager(layoutManager);
                        rvContent.setAdapter(mAdapter);
                    } else {
                        tvRecommendMigu.setVisibility(View.GONE);
                        llRecommend.setVisibility(View.GONE);
                    }
                }
            }.execute("");
        }
    }

    /**
     * Lays out rights items in rows of at most four. A new row starts once the current one holds
     * four, and each row is added to llRight when it gets its first item. Example: six rights give
     * one row of four and one row of two. All rows share one set of layout params, 1600 units wide
     * with a 30-unit bottom margin.
     */
    private void initRightChildView(List<RightsPojo> rightsPojoList) {
        LinearLayout linearLayout = new LinearLayout(getActivity());
        LinearLayout.LayoutParams layoutLp = new LinearLayout.LayoutParams(Utilities.getCurrentWidth(1600), LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutLp.bottomMargin = Utilities.getCurrentHeight(30);
        for (RightsPojo rightsPojo : rightsPojoList) {
            View childView = LayoutInflater.from(getActivity()).inflate(R.layout.ui_member_rights_item_new, null);
            ImageView iconIV = (ImageView) childView.findViewById(R.id.icon_rights);
            LinearLayout.LayoutParams iiLP = (LinearLayout.LayoutParams) iconIV.getLayoutParams();
            iiLP.width = Utilities.getCurrentWidth(100);
            iiLP.height = Utilities.getCurrentHeight(80);
            iiLP.rightMargin = Utilities.getCurrentWidth(25);
            TextView nameTV = (TextView) childView.findViewById(R.id.tv_name);
            nameTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(30));
            nameTV.setText(rightsPojo.getName());
            String url = rightsPojo.getPicUrl();
            // default_icon serves as both placeholder and error image, so a failed load still
            // shows an icon.
            Glide.with(this).load(url).placeholder(R.drawable.default_icon).error(R.drawable.default_icon).into(iconIV);
            LinearLayout.LayoutParams childLp = new LinearLayout.LayoutParams(Utilities.getCurrentWidth(400), LinearLayout.LayoutParams.WRAP_CONTENT);
            childView.setLayoutParams(childLp);
            if (linearLayout.getChildCount() == 4) {
                linearLayout = new LinearLayout(getActivity());
            }
            if (linearLayout.getChildCount() == 0) {
                linearLayout.addView(childView);
                llRight.addView(linearLayout, layoutLp);
            } else if (linearLayout.getChildCount() < 4) {
                linearLayout.addView(childView);
            }
        }
    }


    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            switch (v.getId()) {


                case R.id.ll_package_content:
                    TextView tvMarketingTip = (TextView) ((View) v.getParent()).findViewById(R.id.tv_marketing_tip_right);
                    tvMarketingTip.setTextColor(Color.WHITE);
                case R.id.ll_account:
                    tvNickname.setTextColor(getResources().getColor(R.color.white));
                    tvPhone.setTextColor(getResources().getColor(R.color.white));
                    line.setBackgroundResource(R.color.white);
                case R.id.tv_login:
                    if (v instanceof TextView) {
                        ((TextView) v).setTextColor(getResources().getColor(R.color.white));
                    }
                    v.setBackgroundResource(R.drawable.member_guide_login_bg_focus);
                    if (v.getBackground() instanceof GradientDrawable) {
                        GradientDrawable gradientDrawable = (GradientDrawable) v.getBackground();
                        gradientDrawable.setCornerRadii(new float[]{tvUserRadiiW, tvUserRadiiW, tvUserRadiiW, tvUserRadiiW,
                                tvUserRadiiW, tvUserRadiiW, tvUserRadiiW, tvUserRadiiW});
                    }
                    break;
                case R.id.ll_renewal:
                    v.setBackgroundResource(R.drawable.bg_item_focus_member_guide);
                    tvRenewal.setBackgroundResource(R.drawable.member_guide_login_bg_focus);
                    tvRenewal.setTextColor(getResources().getColor(R.color.white));
                    if (v.getBackground() instanceof GradientDrawable) {
                        GradientDrawable gradientDrawable = (GradientDrawable) v.getBackground();
                        gradientDrawable.setStroke(Utilities.getCurrentWidth(5), Color.parseColor("#f38441"));
                    }
                    if (tvRenewal.getBackground() instanceof GradientDrawable) {
                        GradientDrawable gradientDrawable = (GradientDrawable) tvRenewal.getBackground();
                        gradientDrawable.setCornerRadii(new float[]{tvRenewalRadiiW, tvRenewalRadiiW, tvRenewalRadiiW, tvRenewalRadiiW,
                                tvRenewalRadiiW, tvRenewalRadiiW, tvRenewalRadiiW, tvRenewalRadiiW});
                    }
                    break;
                case R.id.ll_vip_game_list:
                case R.id.ll_vip_card:
                case R.id.ll_order_history:
                    v.setBackgroundResource(R.drawable.bg_item_focus_member_guide);
                    if (v.getBackground() instanceof GradientDrawable) {
                        GradientDrawable gradientDrawable = (GradientDrawable) v.getBackground();
                        gradientDrawable.setStroke(Utilities.getCurrentWidth(5), Color.parseColor("#f38441"));
                    }
                    break;

            }
        } else {
            // Losing focus also falls through. ll_account resets the name, phone and divider
            // colours, then joins the side cards and tv_login in clearing the background with
            // resource 0. ll_renewal instead restores the default button drawable and its radii.
            switch (v.getId()) {
                case R.id.ll_package_content:
                    TextView tvMarketingTip = (TextView) ((View) v.getParent()).findViewById(R.id.tv_marketing_tip_right);
                    tvMarketingTip.setTextColor(Color.parseColor("#fdfede"));
                case R.id.ll_account:
                    tvNickname.setTextColor(getResources().getColor(R.color.color_text_calberio_guide));
                    tvPhone.setTextColor(getResources().getColor(R.color.color_text_calberio_guide));
                    line.setBackgroundResource(R.color.color_text_calberio_guide);
                case R.id.ll_vip_game_list:
                case R.id.ll_vip_card:
                case R.id.ll_order_history:
                case R.id.tv_login:
                    if (v instanceof TextView) {
                        ((TextView) v).setTextColor(getResources().getColor(R.color.color_text_calberio_guide));
                    }
                    v.setBackgroundResource(0);
                    break;
                case R.id.ll_renewal:
                    v.setBackgroundResource(0);
                    tvRenewal.setBackgroundResource(R.drawable.member_guide_login_bg_default);
                    tvRenewal.setTextColor(getResources().getColor(R.color.color_text_calberio_guide));
                    if (tvRenewal.getBackground() instanceof GradientDrawable) {
                        GradientDrawable gradientDrawable = (GradientDrawable) tvRenewal.getBackground();
                        gradientDrawable.setCornerRadii(new float[]{tvRenewalRadiiW, tvRenewalRadiiW, tvRenewalRadiiW, tvRenewalRadiiW,
                                tvRenewalRadiiW, tvRenewalRadiiW, tvRenewalRadiiW, tvRenewalRadiiW});
                    }

                    break;
            }
        }
    }

    /**
     * Time of the last accepted account click; clicks within 500 ms of it are ignored.
     */
    private long DOUBLE_CLICK_TIME = 0;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_account:
                // Only the last branch records the click time and opens the user dialog; the
                // earlier empty branches do nothing.
                if (System.currentTimeMillis() - DOUBLE_CLICK_TIME < 500) {
                } else if ("40415842874".equals("40350742295")) {
                } else if (JumpOrderUtil.isLeTVChannel()) {
                } else {
                    DOUBLE_CLICK_TIME = System.currentTimeMillis();
                    final UserInfoDialog dialog = new UserInfoDialog(getActivity(), mAccount, null);
                    dialog.setListener(new UserInfoDialog.OnDialogClickListener() {
                        @Override
                        public void loginout() {
                            // With a known account, shows an account dialog built from the stored
                            // third-party account, or from a new one whose token is mAccount. Its
                            // confirm opens login only if the user is no longer logged in and no
                            // login is under way.
                            if (!TextUtils.isEmpty(mAccount)) {
                                UserInfoLoginThird loginThirdTemp = SharedPreferencesUtils.getThirdAccount(getActivity());
                                if (loginThirdTemp == null) {
                                    loginThirdTemp = new UserInfoLoginThird();
                                    loginThirdTemp.setToken(mAccount);
                                }
                                final AccountManageDialog accountManageDialog = new AccountManageDialog(getActivity(), loginThirdTemp, new AccountManageDialog.onClickListener() {
                                    @Override
                                    public void onConfirm() {
                                        if (!Utilities.isLogged()) {
                                            if (MyApplication.isLogining) {
                                                ToastManager.showShort(getActivity(), getActivity().getResources().getString(R.string.login_ing));
                                            } else {
                                                Action action = new Action();
                                                action.setType("userLogin");
                                                startPersonalFragment(action, "");
                                            }
                                        }
                                    }

                                    @Override
                                    public void onCancel() {

                                    }
                                });
                                accountManageDialog.show();
                                accountManageDialog.setFirstFocus(true);
                            }
                            // Runs right after the account dialog is shown, before the user
                            // answers it, so user data is cleared even when mAccount was empty.
                            removeUserDate();
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                }
                break;
            case R.id.tv_login:
                // While MyApplication.isLogining is set, a second login is not started and a toast
                // is shown instead.
                if (MyApplication.isLogining) {
                    ToastManager.showShort(getActivity(), getActivity().getResources().getString(R.string.login_ing));
                } else {
                    startLoginFragment();
                }
                break;
            case R.id.ll_renewal:
                // Branches on goType as set by setData. Any other value, such as -1 before setData
                // has run, does nothing.
                switch (goType) {
                    case 0:
                        Action action = new Action();
                        action.setType("member_guide");
                        action.setServiceId("");
                        action.setEventName("");
                        startFragment(action, "");
                        break;
                    case 1:
                        Action actionTag = new Action();
                        actionTag.setType("tag");
                        // The tag id is set only when vipDetail has one; the action is started
                        // either way.
                        if (vipDetail != null && vipDetail.getTagId() != null) {
                            actionTag.setCommonId(vipDetail.getTagId());
                        }
                        actionTag.setTagName("");
                        actionTag.setTagType(1);
                        startFragment(actionTag, "");
                        break;
                    case 2:

                        // canOrder gates renewal. The renewal action carries the package list,
                        // rights detail, reorder list and latest member.
                        if (!canOrder) {
                            ToastManager.showShort(getActivity(), R.string.no_renewal);
                        } else {
                            Action action2 = new Action();
                            action2.setType("member_renewal");
                            Map<String, Object> datas = new HashMap<>();
                            datas.put("members", mMembers);
                            datas.put("vipDetail", vipDetail);
                            datas.put("miniVip", 0);
                            datas.put("reOrderList", reOrderList);
                            datas.put("latestEndTimeMember", latestEndTimeMember);
                            action2.setEverything(datas);
                            startFragment(action2, "");
                        }
                        break;
                }
                break;
            case R.id.ll_vip_game_list:
                Action actionTag = new Action();
                actionTag.setType("tag");
                if (vipDetail != null && vipDetail.getTagId() != null) {
                    actionTag.setCommonId(vipDetail.getTagId());
                }
                actionTag.setTagName("");
                actionTag.setTagType(1);
                startFragment(actionTag, "");
                break;
            case R.id.ll_vip_card:
                if (!Utilities.isLogged() && "40415842874".equals("40350742295")) {
                    ToastManager.showLong(getContext(), getString(R.string.guangdong_login_failed));
                } else {
                    // Card activation receives the current order flag and, when known, the rights
                    // tag id.
                    Action action1 = new Action();
                    action1.setType("card_active");
                    Map<String, Object> datas = new HashMap<>();
                    datas.put("mIsOrdered", mIsOrdered);
                    if (vipDetail != null && vipDetail.getTagId() != null) {
                        datas.put("tagId", vipDetail.getTagId());
                    }
                    action1.setEverything(datas);
                    startFragment(action1, "");
                }
                break;
            case R.id.ll_order_history:
                // Matches the list opening in setData but also passes leftTimeInt. A logged-out
                // user goes to login unless a login is already running.
                if (Utilities.isLogged()) {
                    Action action1 = new Action();
                    action1.setType("member_list");
                    if (memberOrderHistoryInfos != null && memberOrderHistoryInfos.size() > 0) {
                        Map<String, Object> datas = new HashMap<>();
                        datas.put("members", mMembers);
                        datas.put("miniVip", 0);
                        datas.put("leftTimeInt", leftTimeInt);
                        datas.put("orderList", orderList);
                        datas.put("memberOrderHistoryInfos", memberOrderHistoryInfos);
                        action1.setEverything(datas);
                    }
                    startMemberGuideListFragment(action1, "");
                } else {
                    if (MyApplication.isLogining) {
                        ToastManager.showShort(getActivity(), getActivity().getResources().getString(R.string.login_ing));
                    } else {
                        startLoginFragment();
                    }
                }
                break;

        }

    }

    /**
     * Clears the saved password and flushes stay-time and start logs through ActionTask. It then
     * clears login data and shared user info, and broadcasts EXTRA_USER_INFO_LOGINUSER, which this
     * fragment also receives in onRefresh.
     */
    private void removeUserDate() {
        SPManager.setPassword(getActivity(), "");
        ActionTask.getInstance(getActivity()).insertDataBaseTime();
        ActionTask.getInstance(NetManager.getAPP_CONTEXT()).uploadStayTimeData();
        ActionTask.getInstance(NetManager.getAPP_CONTEXT()).saveUserStartLog();
        LoginUserDetail loginUserDetail = (LoginUserDetail) NetManager.getLoginUser();
        Utilities.clearLoginData(NetManager.getAPP_CONTEXT(), loginUserDetail);
        Utilities.shareUserInfo(getActivity(), null);
        GenericActivity.sendRefresh(getActivity(), "EXTRA_USER_INFO_LOGINUSER", null);

    }

    @Override
    protected String[] getRefreshTypes() {
        return new String[]{"EXTRA_USER_INFO_LOGINUSER"};
    }

    @Override
    protected void onRefresh(String refreshType, Bundle extras) {
        super.onRefresh(refreshType, extras);
        if (refreshType.equals("EXTRA_USER_INFO_LOGINUSER")) {
            if (llOrderHistory != null && llOrderHistory.isFocused()) {
                isGotoOrderList = true;
            }
            if (Utilities.isLogged()) {
                refresh();
            } else {
                if (llUser != null && llUser.getVisibility() == View.VISIBLE) {
                    refresh();
                }
            }
        }
    }

    /**
     * Delivered on the main thread because handlePayEvent touches views and shows toasts.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPayEvent(PayEvent event) {
        handlePayEvent(event.isSuccess());
    }

    /**
     * 处理VIP会员支付结果回调
     */
    private void handlePayEvent(boolean isSuccess) {
        LogPrint.d(MemberGuideFragment.class.getSimpleName(), "mPayReceiver_" + isSuccess);
        // Returns early once the fragment has no activity, since getString and the toasts need
        // one.
        if (getActivity() == null) {
            return;
        }
        if (isSuccess) {
            refresh();
        } else {
            ToastManager.showLong(getActivity(), getString(R.string.pay_fail));
        }
    }

    /**
     * Opens GenericActivity with the title and Action extras under request code 1000, which
     * onActivityResult checks.
     */
    public void startMemberGuideListFragment(Action action, String title) {
        Intent intent = new Intent();
        intent.putExtra("android.intent.extra.TITLE_NAME", title);
        intent.putExtra("android.intent.extra.ACTION", action);
        intent.setClass(getActivity(), com.talrario.gamehalltv.GenericActivity.class);
        startActivityForResult(intent, 1000);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 1001 from that screen reloads the page; other results are ignored.
        if (requestCode == 1000 && resultCode == 1001) {
            refresh();
        }
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        boolean isTrue = true;
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {
                if (v.getId() == R.id.ll_vip_game_list || v.getId() == R.id.ll_vip_card || v.getId() == R.id.ll_order_history) {
                    ViewUtils.shakeWidget(v);
                    return isTrue;
                }
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {
                if (v.getId() == R.id.ll_renewal) {
                    ViewUtils.shakeWidget(v);
                    return isTrue;
                }
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {

            }
        }
        return false;
    }

}

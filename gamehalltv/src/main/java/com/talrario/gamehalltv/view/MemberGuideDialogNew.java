/*
 * Shows a TV membership-ordering dialog that lists up to three purchasable packages and sends the
 * user to login, a member guide page or an order page. The constructor filters the given packages
 * by isOrderVip and trims them to three. onCreate then inflates the layout, and initView sizes the
 * views through Utilities scaling, sets the title, shows login state via loginStatus and builds
 * one card per package in initPackageChildView. The dialog itself is the click and focus listener
 * for the login hint, the go button and every card. Each card carries its MemberPojo as its tag,
 * so onClick can build the order Action from it.
 */
package com.talrario.gamehalltv.view;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.talrario.gamehalltv.R;
import com.talrario.gamehalltv.Utilities;
import com.talrario.gamehalltv.fragment.BaseFragment;
import com.talrario.gamehalltv.manager.NetManager;
import com.talrario.gamehalltv.manager.entity.Action;
import com.talrario.gamehalltv.manager.entity.LoginUserDetail;
import com.talrario.gamehalltv.manager.entity.MemberPojo;
import com.talrario.gamehalltv.manager.entity.ResultData;
import com.talrario.gamehalltv.util.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MemberGuideDialogNew extends Dialog implements View.OnFocusChangeListener, View.OnClickListener {

    private TextView tip, line, noMemTip;
    private TextView loginTip, cloudTipTv;

    private LinearLayout userLayout, llPackage;

    private ImageView userIv;
    private TextView userTv;

    /**
     * Passed on unchanged as the serviceId of the member guide Action and, when non-null, as
     * "serviceGameId" in the order parameters.
     */
    private String serviceId;
    private BaseFragment baseFragment;
    /**
     * Chooses which packages survive the constructor filter (only type 2 when true, every type but
     * 2 when false) and picks the title and cloud tip wording.
     */
    private boolean isOrderVip;
    /**
     * When true, the title shows the expired-membership renewal message instead of the ordering
     * title chosen by isOrderVip.
     */
    private boolean isHasOrderTvVip;

    /**
     * Filtered copy of the packages given to the constructor, holding at most three; it decides
     * whether the card row or the empty message is shown.
     */
    private List<MemberPojo> datas;

    /**
     * Only used by loginStatus: the cloud tip becomes visible when this is true and the user is
     * logged in.
     */
    private boolean isCloudGame;

    /**
     * Both are computed once, when the class loads. paddingW pads each card on all sides, so a
     * 332x220 card around a 322x210 inner block leaves 5 design pixels per side.
     */
    private static final int paddingW = Utilities.getCurrentWidth(5);
    /**
     * Lower bound for the marketing badge width, so short tips still get a full-size badge.
     */
    private static final int minSellTipW = Utilities.getCurrentWidth(192);

    public MemberGuideDialogNew(BaseFragment baseFragment, String serviceId, List<MemberPojo> data, boolean isOrderVip, boolean isCloudGame, boolean isHasOrderTvVip) {
        super(baseFragment.getActivity(), R.style.common_dialog);
        this.baseFragment = baseFragment;
        this.serviceId = serviceId;
        // A fresh list is used so the filter below never alters the caller's list; iterating over
        // data while removing from this.datas also avoids modifying the list being looped over.
        this.datas = new ArrayList<>();
        this.isOrderVip = isOrderVip;
        this.isCloudGame = isCloudGame;
        this.isHasOrderTvVip = isHasOrderTvVip;
        if (data != null && !data.isEmpty()) {
            this.datas.addAll(data);
            // keep only type 2 packages when ordering duration packs, otherwise drop them
            for (MemberPojo memberPojo : data) {
                // Example: with isOrderVip false and types [0, 2, 1], the type 2 item is removed,
                // leaving [0, 1]; with isOrderVip true, only the type 2 item stays. remove(Object)
                // drops the first element equal to the item.
                if ((!isOrderVip && 2 == memberPojo.getType()) || (isOrderVip && 2 != memberPojo.getType())) {
                    this.datas.remove(memberPojo);
                }
            }
            // subList keeps only the first three packages in their given order; this is also the
            // order in which the cards are laid out.
            if (this.datas.size() > 3) {
                this.datas = this.datas.subList(0, 3);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView, because every findViewById there reads from it.
        this.setContentView(R.layout.member_guide_dialog_new);
        initView();

    }

    /**
     * tip is assigned in initView, so this only changes the text once the dialog has been created;
     * the text choice matches initView.
     */
    public void setHasOrderTvVip(boolean hasOrderTvVip) {
        this.isHasOrderTvVip = hasOrderTvVip;
        if (isHasOrderTvVip) {
            tip.setText("您的会员已失效，续订后可继续畅玩");
        } else {
            tip.setText(isOrderVip ? "时长叠加包订购" : "会员订购");
        }
    }

    /**
     * Each size is a design-pixel value scaled by Utilities. The layout params are changed in
     * place before the first layout pass, so they take effect without a setLayoutParams call.
     */
    private void initView() {

        LinearLayout allLayout = (LinearLayout) findViewById(R.id.mem_dlg_layout);
        ViewGroup.LayoutParams alLP = allLayout.getLayoutParams();
        alLP.width = Utilities.getCurrentWidth(1194);
        alLP.height = Utilities.getCurrentHeight(675);

        tip = (TextView) findViewById(R.id.tip_layout);
        RelativeLayout.LayoutParams tipLP = (RelativeLayout.LayoutParams) tip.getLayoutParams();
        tipLP.topMargin = Utilities.getCurrentHeight(35);
        tip.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(50));
        // The expired message takes precedence; otherwise isOrderVip selects "duration add-on pack
        // ordering" or "membership ordering".
        if (isHasOrderTvVip) {
            tip.setText("您的会员已失效，续订后可继续畅玩");
        } else {
            tip.setText(isOrderVip ? "时长叠加包订购" : "会员订购");
        }

        /**
         * 登录提醒
         */
        loginTip = (TextView) findViewById(R.id.tv_login_hint);
        RelativeLayout.LayoutParams loginTipLP = (RelativeLayout.LayoutParams) loginTip.getLayoutParams();
        loginTipLP.topMargin = Utilities.getCurrentHeight(170);
        loginTip.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(32));

        line = (TextView) findViewById(R.id.tv_line);
        RelativeLayout.LayoutParams lineLP = (RelativeLayout.LayoutParams) line.getLayoutParams();
        lineLP.width = Utilities.getCurrentWidth(266);
        lineLP.height = Utilities.getCurrentHeight(2);
        lineLP.topMargin = Utilities.getCurrentHeight(215);

        userLayout = (LinearLayout) findViewById(R.id.layout_user);
        RelativeLayout.LayoutParams userLayoutLP = (RelativeLayout.LayoutParams) userLayout.getLayoutParams();
        userLayoutLP.height = Utilities.getCurrentHeight(160);
        userLayoutLP.topMargin = Utilities.getCurrentHeight(156);

        userIv = (ImageView) findViewById(R.id.iv_user);
        userTv = (TextView) findViewById(R.id.tv_user);
        cloudTipTv = (TextView) findViewById(R.id.tv_cloud_tip);

        LinearLayout.LayoutParams userIvLP = (LinearLayout.LayoutParams) userIv.getLayoutParams();
        userIvLP.width = Utilities.getCurrentWidth(50);
        userIvLP.height = Utilities.getCurrentHeight(50);
        LinearLayout.LayoutParams userTvLP = (LinearLayout.LayoutParams) userTv.getLayoutParams();
        userTvLP.leftMargin = Utilities.getCurrentHeight(20);
        userTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(30));

        cloudTipTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(28));
        cloudTipTv.setVisibility(View.GONE);
        LinearLayout.LayoutParams cloudTipLP = (LinearLayout.LayoutParams) cloudTipTv.getLayoutParams();
        cloudTipLP.topMargin = Utilities.getCurrentHeight(20);
        // The string resource gets either the add-on pack wording or the membership wording. The
        // tip starts hidden, and loginStatus reveals it.
        cloudTipTv.setText(baseFragment.getResources().getString(R.string.member_cloud_tip, isOrderVip ? "时长叠加包" : "咪咕会员"));

        TextView memGo = (TextView) findViewById(R.id.mem_go);
        RelativeLayout.LayoutParams memGoLP = (RelativeLayout.LayoutParams) memGo.getLayoutParams();
        memGoLP.width = Utilities.getCurrentWidth(357);
        memGoLP.height = Utilities.getCurrentHeight(74);
        memGoLP.bottomMargin = Utilities.getCurrentHeight(30);
        memGo.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(32));

        noMemTip = (TextView) findViewById(R.id.mem_tip_text);
        noMemTip.setText("数据正在努力上架中，请先去别的地方逛逛吧~");
        noMemTip.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(30));
        // noMemTip and llPackage get opposite visibility: an empty package list shows the "data is
        // being added, look elsewhere for now" message and hides the card row.
        noMemTip.setVisibility(datas.size() > 0 ? View.GONE : View.VISIBLE);
        RelativeLayout.LayoutParams noMemLP = (RelativeLayout.LayoutParams) noMemTip.getLayoutParams();
        noMemLP.topMargin = Utilities.getCurrentHeight(320);

        llPackage = (LinearLayout) findViewById(R.id.ll_package);
        RelativeLayout.LayoutParams llPackageLP = (RelativeLayout.LayoutParams) llPackage.getLayoutParams();
        llPackageLP.topMargin = Utilities.getCurrentHeight(320);
        llPackage.setVisibility(datas.size() > 0 ? View.VISIBLE : View.GONE);

        // loginStatus reads loginTip, line, userLayout, userIv, userTv and cloudTipTv, so it must
        // run after all of them are assigned above.
        loginStatus();

        loginTip.setOnFocusChangeListener(this);
        loginTip.setOnClickListener(this);
        memGo.setOnFocusChangeListener(this);
        memGo.setOnClickListener(this);

        // Cards are added last. Each card registers this dialog as its own click and focus
        // listener inside initPackageChildView.
        initPackageChildView(datas);

    }

    @Override
    public void onClick(View v) {

        if (null == v) {
            return;
        }
        // The login hint opens the login page and leaves the dialog open. The go button dismisses
        // first and then opens the member guide page for serviceId.
        switch (v.getId()) {
            case R.id.tv_login_hint:
                Action action1 = new Action();
                action1.setType("userLogin");
                baseFragment.startPersonalFragment(action1, "");
                break;
            case R.id.mem_go:
                this.dismiss();
                Action action2 = new Action();
                action2.setType("member_guide");
                action2.setServiceId(serviceId);
                baseFragment.startFragment(action2, "");
                break;

            // A card click does nothing without a tag; the tag is the MemberPojo set in
            // initPackageChildView.
            case R.id.ll_package_content:
                if (v.getTag() != null) {
                    MemberPojo mp = (MemberPojo) v.getTag();
                    // A logged-out user is sent to login, the dialog stays open and no order is
                    // started.
                    if (!Utilities.isLogged()) {
                        Action actionLogin = new Action();
                        actionLogin.setType("userLogin");
                        baseFragment.startPersonalFragment(actionLogin, "");
                        return;
                    }
                    // A type 2 pack with no remaining count closes this dialog and shows a status
                    // message naming the pack, instead of ordering.
                    if (mp.getType() == 2) {
                        if (mp.getCloudGameLeftNum() <= 0) {
                            this.dismiss();
                            OrderStatusDialog orderStatusDialog = new OrderStatusDialog(baseFragment.getActivity(), baseFragment.getActivity().getResources().getString(R.string.pay_no_left_time, mp.getMemberName()), null);
                            orderStatusDialog.show();
                            return;
                        }
                    }

                    // This local map hides the datas field and holds the order parameters passed
                    // to the member_order Action.
                    Map<String, String> datas = new HashMap<String, String>();
                    datas.put("name", mp.getMemberName());
                    datas.put("memberId", String.valueOf(mp.getMemberId()));
                    datas.put("serviceId", mp.getServiceId());
                    if (serviceId != null) {
                        datas.put("serviceGameId", serviceId);
                    }
                    Action action = new Action();
                    action.setType("member_order");
                    action.setMemberType(mp.getType());
                    // Type 0 orders by package id and package price; every other type uses charge
                    // id and charge price. The price is sent as the raw integer, for example
                    // "1500", while the card shows it divided by 100.
                    if (0 == mp.getType()) {
                        datas.put("packageId", mp.getPackageId());
                        datas.put("price", String.valueOf(mp.getPackagePrice()));
                        action.setEverything(datas);
                    } else {
                        datas.put("chargeId", mp.getChargeid());
                        datas.put("price", String.valueOf(mp.getChargePrice()));
                        action.setEverything(datas);
                    }
                    baseFragment.startFragment(action, "");
                    // Dismissed only after the order page has been started.
                    MemberGuideDialogNew.this.dismiss();
                }
                break;
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // The underline below the login hint turns white while the hint has focus and returns to
        // #f7cf88 when focus leaves.
        if (v != null) {
            switch (v.getId()) {
                case R.id.tv_login_hint:
                    if (hasFocus) {
                        line.setBackgroundColor(Color.parseColor("#FFFFFF"));
                    } else {
                        line.setBackgroundColor(Color.parseColor("#f7cf88"));
                    }
                    break;
            }
        }
        // A focused card gets the focus background; losing focus clears it.
        if (hasFocus) {
            switch (v.getId()) {
                case R.id.ll_package_content:
                    v.setBackgroundResource(R.drawable.bg_item_focus_member_guide);
                    // The stroke is added only when the resource resolves to a GradientDrawable;
                    // any other background is shown as it is.
                    if (v.getBackground() instanceof GradientDrawable) {
                        GradientDrawable drawable = (GradientDrawable) v.getBackground();
                        drawable.setStroke(Utilities.getCurrentWidth(5), Color.parseColor("#f38441"));
                    }
                    break;
            }
        } else {
            switch (v.getId()) {
                case R.id.ll_package_content:
                    // Resource id 0 removes the background, so an unfocused card shows no frame.
                    v.setBackgroundResource(0);
                    break;
            }
        }
    }

    /**
     * Toggles between the login hint with its underline and the user row with avatar and account.
     * It can be called again later, but only after initView has assigned the views.
     */
    public void loginStatus() {
        if (Utilities.isLogged()) {
            loginTip.setVisibility(View.GONE);
            line.setVisibility(View.GONE);
            userLayout.setVisibility(View.VISIBLE);
            // When no login user is returned, the user row is still made visible with whatever it
            // already shows.
            LoginUserDetail userDetail = (LoginUserDetail) NetManager.getLoginUser();
            if (userDetail != null) {
                ResultData user = userDetail.getResultData();

                // The avatar is loaded as a center-cropped bitmap, and the setResource override
                // wraps it in a circular drawable. An empty avatar is passed as the string "null",
                // and the default head placeholder is shown until a bitmap arrives.
                Glide.with(baseFragment.getActivity()).load(Utilities.isEmpty(user.getAvatar()) ? "null" : user.getAvatar()).asBitmap().placeholder(R.drawable.img_login_head_default).centerCrop().into(new BitmapImageViewTarget(userIv) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        RoundedBitmapDrawable circularBitmapDrawable = RoundedBitmapDrawableFactory.create(baseFragment.getActivity().getResources(), resource);
                        circularBitmapDrawable.setCircular(true);
                        userIv.setImageDrawable(circularBitmapDrawable);
                    }
                });
                userTv.setText(baseFragment.getActivity().getString(R.string.user_account_text, Utilities.formatTelNum(user.getTel())));

            }
            // The cloud tip is only ever made visible here; nothing in this method hides it again.
            if (isCloudGame) {
                cloudTipTv.setVisibility(View.VISIBLE);
            }
        } else {
            loginTip.setVisibility(View.VISIBLE);
            line.setVisibility(View.VISIBLE);
            userLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Builds and appends one card per package. index tells the first card apart from the rest for
     * margin purposes.
     */
    private void initPackageChildView(List<MemberPojo> memberPojos) {
        int index = 0;
        for (MemberPojo memberPojo : memberPojos) {
            // Inflated with a null root, so the item's root gets default params when added with
            // addView; the children keep the params from their parents inside childView.
            View childView = LayoutInflater.from(getContext()).inflate(R.layout.ui_package_item_new, null);

            LinearLayout llMarketingTip = (LinearLayout) childView.findViewById(R.id.ll_marketing_tip);
            RelativeLayout.LayoutParams llMarketingTippLp = (RelativeLayout.LayoutParams) llMarketingTip.getLayoutParams();
            llMarketingTippLp.topMargin = Utilities.getCurrentHeight(10);
            // Only cards after the first shift their marketing badge right by 10 design pixels.
            if (index != 0) {
                llMarketingTippLp.leftMargin = Utilities.getCurrentWidth(10);
            }

            TextView tvMarketingTipRight = (TextView) childView.findViewById(R.id.tv_marketing_tip_right);
            tvMarketingTipRight.setTextColor(Color.parseColor("#fdfddf"));
            tvMarketingTipRight.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(24));
            LinearLayout.LayoutParams tvMarketingTipRightLp = (LinearLayout.LayoutParams) tvMarketingTipRight.getLayoutParams();
            tvMarketingTipRightLp.height = Utilities.getCurrentHeight(52);
            tvMarketingTipRight.setPadding(0, 0, Utilities.getCurrentHeight(30), Utilities.getCurrentHeight(10));

            ImageView ivMarketingTipLeft = (ImageView) childView.findViewById(R.id.iv_marketing_tip_left);
            LinearLayout.LayoutParams ivMarketingTipLeftLp = (LinearLayout.LayoutParams) ivMarketingTipLeft.getLayoutParams();
            ivMarketingTipLeftLp.height = Utilities.getCurrentHeight(52);
            ivMarketingTipLeftLp.width = Utilities.getCurrentWidth(39);

            LinearLayout llPackageContent = (LinearLayout) childView.findViewById(R.id.ll_package_content);
            RelativeLayout.LayoutParams llPackageContentLp = (RelativeLayout.LayoutParams) llPackageContent.getLayoutParams();
            llPackageContentLp.width = Utilities.getCurrentWidth(332);
            llPackageContentLp.height = Utilities.getCurrentHeight(220);
            // The first card is inset 32 design pixels from the row's edge; later cards are spaced
            // 42 from the previous one.
            if (index != 0) {
                llPackageContentLp.leftMargin = Utilities.getCurrentWidth(42);
            } else {
                llPackageContentLp.leftMargin = Utilities.getCurrentWidth(32);
            }
            llPackageContent.setPadding(paddingW, paddingW, paddingW, paddingW);
            llPackageContent.setOnFocusChangeListener(this);
            llPackageContent.setOnClickListener(this);
            // onClick reads this tag to know which package was chosen.
            llPackageContent.setTag(memberPojo);

            RelativeLayout rlPackageContent = (RelativeLayout) childView.findViewById(R.id.rl_package_content);
            LinearLayout.LayoutParams rlPackageContentLp = (LinearLayout.LayoutParams) rlPackageContent.getLayoutParams();
            rlPackageContentLp.width = Utilities.getCurrentWidth(322);
            rlPackageContentLp.height = Utilities.getCurrentHeight(210);

            RelativeLayout rlPrice = (RelativeLayout) childView.findViewById(R.id.rl_price);
            RelativeLayout.LayoutParams rlPriceLp = (RelativeLayout.LayoutParams) rlPrice.getLayoutParams();
            rlPriceLp.topMargin = Utilities.getCurrentHeight(50);

            TextView tvMemberPrice = (TextView) childView.findViewById(R.id.tv_member_price);
            tvMemberPrice.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(42));
            TextView tvMemberPriceUnit = (TextView) childView.findViewById(R.id.tv_member_price_unit);
            tvMemberPriceUnit.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(24));
            LinearLayout llOriginalPrice = (LinearLayout) childView.findViewById(R.id.ll_original_price);
            RelativeLayout.LayoutParams llOriginalPriceLp = (RelativeLayout.LayoutParams) llOriginalPrice.getLayoutParams();
            llOriginalPriceLp.topMargin = Utilities.getCurrentHeight(8);
            TextView tvOriginalPriceName = (TextView) childView.findViewById(R.id.tv_original_price_name);
            tvOriginalPriceName.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(20));
            TextView tvMemberOriginalPrice = (TextView) childView.findViewById(R.id.tv_member_original_price);
            tvMemberOriginalPrice.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(20));
            // setFlags replaces all paint flags, so the old price is drawn struck through and
            // anti-aliased.
            tvMemberOriginalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            TextView tvMemberTime = (TextView) childView.findViewById(R.id.tv_member_time);
            RelativeLayout.LayoutParams tvMemberTimeLp = (RelativeLayout.LayoutParams) tvMemberTime.getLayoutParams();
            tvMemberTimeLp.height = Utilities.getCurrentHeight(42);
            tvMemberTime.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(24));

            ImageView ivOrder = (ImageView) childView.findViewById(R.id.icon_order);
            RelativeLayout.LayoutParams ivOrdereLp = (RelativeLayout.LayoutParams) ivOrder.getLayoutParams();
            ivOrdereLp.width = Utilities.getCurrentWidth(100);
            ivOrdereLp.height = Utilities.getCurrentHeight(100);

            // Badge text priority is sellTip first, then the activity name when isAty is true;
            // otherwise the badge is hidden.
            if (StringUtils.isEmpty(memberPojo.getSellTip())) {
                if (memberPojo.isAty()) {
                    llMarketingTip.setVisibility(View.VISIBLE);
                    tvMarketingTipRight.setText(memberPojo.getActiveName());
                    // The badge width is the measured text width plus 30 scaled pixels, floored at
                    // minSellTipW. For example, where scaling returns its input, text measuring
                    // 120 gives 150, which is raised to 192.
                    int sellTipW = (int) tvMarketingTipRight.getPaint().measureText(memberPojo.getActiveName()) + Utilities.getCurrentWidth(30);
                    tvMarketingTipRightLp.width = sellTipW > minSellTipW ? sellTipW : minSellTipW;
                } else {
                    llMarketingTip.setVisibility(View.GONE);
                }
            } else {
                llMarketingTip.setVisibility(View.VISIBLE);
                tvMarketingTipRight.setText(memberPojo.getSellTip());
                int sellTipW = (int) tvMarketingTipRight.getPaint().measureText(memberPojo.getSellTip()) + Utilities.getCurrentWidth(30);
                tvMarketingTipRightLp.width = sellTipW > minSellTipW ? sellTipW : minSellTipW;
            }
            // Prices are divided by 100.00 before formatting, so 1990 is shown from 19.9. Type 0
            // is priced per month; other types use duration and unit, with an empty duration
            // becoming "" and an empty unit becoming the day string.
            if (memberPojo.getType() == 0) {
                tvMemberPrice.setText(Utilities.getDoubleStr(memberPojo.getPackagePrice() / 100.00));
                tvMemberPriceUnit.setText("元/月");
            } else {
                tvMemberPrice.setText(Utilities.getDoubleStr(memberPojo.getChargePrice() / 100.00));
                tvMemberPriceUnit.setText("元/" + getContext().getString(R.string.member_price_unit_new, Utilities.isEmpty(memberPojo.getDuration()) ? "" : memberPojo.getDuration(), Utilities.isEmpty(memberPojo.getDurationUnit()) ? getContext().getString(R.string.day) : memberPojo.getDurationUnit()));
            }
            // The struck-through original price appears only when chargeOldPrice is non-zero, and
            // it uses the charge old price for every type, including type 0.
            if (memberPojo.getChargeOldPrice() == 0) {
                llOriginalPrice.setVisibility(View.GONE);
            } else {
                llOriginalPrice.setVisibility(View.VISIBLE);
                tvMemberOriginalPrice.setText(Utilities.getDoubleStr(memberPojo.getChargeOldPrice() / 100.00) + "元");
            }
            // The duration is split by 60. For example, 45 uses the minutes string with "45"; 120
            // uses the hours string with "2"; 90 uses the combined string with "1" and "30".
            if (memberPojo.getCloudGameDuration() / 60 == 0) {
                tvMemberTime.setText(getContext().getString(R.string.member_cloud_time_m, String.valueOf(memberPojo.getCloudGameDuration())));
            } else if (memberPojo.getCloudGameDuration() % 60 == 0){
                tvMemberTime.setText(getContext().getString(R.string.member_cloud_time_h, String.valueOf(memberPojo.getCloudGameDuration() / 60)));
            } else {
                tvMemberTime.setText(getContext().getString(R.string.member_cloud_time, String.valueOf(memberPojo.getCloudGameDuration() / 60), String.valueOf(memberPojo.getCloudGameDuration() % 60)));
            }

            // Cards are appended in list order, so the first package sits leftmost.
            llPackage.addView(childView);
            index++;
        }
    }

}

/*
 * Shows a membership prompt for one game, in one of two states chosen by isOrder. The order state
 * has a single jump button; the cancel state has order-cancel and back buttons that only close the
 * dialog. Clicking jump dismisses the dialog and calls showMemberGuideDlg, which queries the
 * game's member packages through NetManager and filters them with findMemberPojo. It then passes
 * the first match to goOrderPage. goOrderPage builds a "member_order" Action holding a string map
 * of order fields and hands it to PayUtil.pay through startOrderDialog. The exception is a type-2
 * package whose cloudGameLeftNum is 0, which instead gets an OrderStatusDialog.
 */
package com.talrario.gamehalltv.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.emagsoftware.ui.ToastManager;
import cn.emagsoftware.util.AsyncWeakTask;

import com.talrario.gamehalltv.R;
import com.talrario.gamehalltv.Utilities;
import com.talrario.gamehalltv.manager.NetManager;
import com.talrario.gamehalltv.manager.entity.Action;
import com.talrario.gamehalltv.manager.entity.GameInfosDetail;
import com.talrario.gamehalltv.manager.entity.MemberPackagePojo;
import com.talrario.gamehalltv.manager.entity.MemberPojo;
import com.talrario.gamehalltv.util.PayUtil;
import com.talrario.gamehalltv.util.ViewUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class MemberHintDialog extends Dialog implements View.OnClickListener,View.OnFocusChangeListener{
    /**
     * Depending on mIsOrder, either mJumpLayout or the order-cancel and back fields stay null,
     * because init looks up the views of one branch only.
     */
    private TextView mOrderCancelBtn;
    private TextView mBackBtn;
    private RelativeLayout mOrderCancelLayout;
    private RelativeLayout mBackLayout;
    private RelativeLayout mJumpLayout;
    private Context mContext;
    private String mServiceName;
    private String mServiceId;
    /**
     * Fixed at construction; init reads it to choose which buttons are sized, shown and wired.
     */
    private boolean mIsOrder;
    private GameInfosDetail mData;

    /**
     * data must be non-null, since its service id and game name are read here. The whole object is
     * also kept for the package query and the order fields.
     */
    public MemberHintDialog(Context context, boolean isOrder, GameInfosDetail data) {
        super(context, R.style.common_dialog);
        mData = data;
        mContext = context;
        mIsOrder = isOrder;
        mServiceId = data.getServiceId();
        mServiceName = data.getGameName();
    }


    /**
     * Only the jump button leads anywhere; order-cancel and back just close. The package search
     * runs with isVip false, so entries whose type is 2 are filtered out.
     */
    @Override
    public void onClick(View v) {
        if (v != null) {
            switch (v.getId()) {
                case R.id.layout_button_jump:
                    dismiss();
                    // show order page
                    showMemberGuideDlg(false);
                    break;
                case R.id.layout_button_back:
                    dismiss();
                    break;
                case R.id.layout_button_order_cancel:
                    dismiss();
                    break;
                default:
                    break;
            }
        }
    }


    /**
     * mBackBtn and mOrderCancelBtn are assigned only in init's cancel branch. That is also the
     * only branch that registers this listener on their layouts, so those cases never see null
     * buttons.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (v != null) {
            switch (v.getId()) {
                case R.id.layout_button_jump:
                    ViewUtils.setFocusUI(v, R.drawable.bg_member_dialog_btn_focus,1.01f, true);
                    break;
                case R.id.layout_button_back:
                    if (hasFocus) {
                        mBackBtn.setBackgroundColor(Color.TRANSPARENT);
                        ViewUtils.setFocusUI(v, R.drawable.bg_member_dialog_btn_focus,1.01f, true);
                    } else {
                        ViewUtils.setFocusUI(v, R.drawable.bg_member_dialog_btn_focus,1.01f, false);
                        mBackBtn.setBackgroundResource(R.drawable.bg_member_dialog_btn_normal);
                    }
                    break;
                case R.id.layout_button_order_cancel:
                    if (hasFocus) {
                        mOrderCancelBtn.setBackgroundColor(Color.TRANSPARENT);
                        ViewUtils.setFocusUI(v, R.drawable.bg_member_dialog_btn_focus,1.01f, true);
                    } else {
                        ViewUtils.setFocusUI(v, R.drawable.bg_member_dialog_btn_focus,1.01f, false);
                        mOrderCancelBtn.setBackgroundResource(R.drawable.bg_member_dialog_btn_normal);
                    }
                    break;
                default:
                    break;
            }
        }
    }


    /**
     * setContentView must come first so that init can find the views by id.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.setContentView(R.layout.ui_dialog_order_hint);

        this.init();
    }
    private void init() {
        // all layout
		LinearLayout allLayout = (LinearLayout)findViewById(R.id.layout_all);
		ViewGroup.LayoutParams alLP = allLayout.getLayoutParams();
		// These are the same live-params edits as in the login dialog, with a smaller box of 984
		// by 608 design units.
		alLP.width = Utilities.getCurrentWidth(984);
		alLP.height = Utilities.getCurrentHeight(608);


		// title
		TextView titleTV = (TextView)findViewById(R.id.tv_title);
		LinearLayout.LayoutParams ttLP = (LinearLayout.LayoutParams)titleTV.getLayoutParams();
		ttLP.topMargin = Utilities.getCurrentHeight(64);
        ttLP.bottomMargin = Utilities.getCurrentHeight(112);
		titleTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(54));

		// hint
		TextView hintTV = (TextView)findViewById(R.id.tv_hint);
		hintTV.setLineSpacing(Utilities.getCurrentHeight(40), 1.0f);
		hintTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(46));

		// action layout
		RelativeLayout actionLayout = (RelativeLayout)findViewById(R.id.layout_action);
		LinearLayout.LayoutParams aclLP = (LinearLayout.LayoutParams)actionLayout.getLayoutParams();
		aclLP.topMargin = Utilities.getCurrentHeight(28);
		// hint
        if (mIsOrder) {
            // Order state: only the jump layout is sized, shown and wired; the cancel and back
            // layouts are left as the XML defines them.
            hintTV.setText(R.string.member_dialog_hint_order);
            // jump layout
            mJumpLayout = (RelativeLayout)findViewById(R.id.layout_button_jump);
            RelativeLayout.LayoutParams jlLP = (RelativeLayout.LayoutParams)mJumpLayout.getLayoutParams();
            jlLP.width = Utilities.getCurrentWidth(286);
            jlLP.height = Utilities.getCurrentHeight(129);
            TextView jumpBtn = (TextView)findViewById(R.id.btn_jump);
            jumpBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX,Utilities.getFontSize(36));

            mJumpLayout.setVisibility(View.VISIBLE);
            mJumpLayout.setOnFocusChangeListener(this);
            mJumpLayout.setOnClickListener(this);
            // The params were changed in place, so a re-layout is queued to apply the new size.
            mJumpLayout.post(new Runnable() {

                @Override
                public void run() {
                    mJumpLayout.requestLayout();
                }
            });
        } else {
            // Cancel state: both buttons get a 286 by 129 outer layout and a 240 by 82 inner
            // TextView, with 36-size text.
            hintTV.setText(R.string.member_dialog_hint_order_cancel);
            // order cancel layout
            mOrderCancelLayout = (RelativeLayout)findViewById(R.id.layout_button_order_cancel);
            RelativeLayout.LayoutParams ocLP = (RelativeLayout.LayoutParams)mOrderCancelLayout.getLayoutParams();
            ocLP.width = Utilities.getCurrentWidth(286);
            ocLP.height = Utilities.getCurrentHeight(129);
            // Order-cancel takes a left margin and back a right margin, both 124.
            ocLP.leftMargin = Utilities.getCurrentWidth(124);
            // order cancel btn
            mOrderCancelBtn = (TextView)findViewById(R.id.btn_order_cancel);
            RelativeLayout.LayoutParams ocbLP = (RelativeLayout.LayoutParams)mOrderCancelBtn.getLayoutParams();
            ocbLP.width = Utilities.getCurrentWidth(240);
            ocbLP.height = Utilities.getCurrentHeight(82);
            mOrderCancelBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX,Utilities.getFontSize(36));

            // back layout
            mBackLayout = (RelativeLayout)findViewById(R.id.layout_button_back);
            RelativeLayout.LayoutParams blLP = (RelativeLayout.LayoutParams)mBackLayout.getLayoutParams();
            blLP.width = Utilities.getCurrentWidth(286);
            blLP.height = Utilities.getCurrentHeight(129);
            blLP.rightMargin = Utilities.getCurrentWidth(124);
            // back btn
            mBackBtn = (TextView)findViewById(R.id.btn_back);
            RelativeLayout.LayoutParams bbLP = (RelativeLayout.LayoutParams)mBackBtn.getLayoutParams();
            bbLP.width = Utilities.getCurrentWidth(240);
            bbLP.height = Utilities.getCurrentHeight(82);
            mBackBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX,Utilities.getFontSize(36));

            // button type
            mOrderCancelLayout.setVisibility(View.VISIBLE);
            mBackLayout.setVisibility(View.VISIBLE);
            mOrderCancelLayout.setOnFocusChangeListener(this);
            mBackLayout.setOnFocusChangeListener(this);
            mOrderCancelLayout.setOnClickListener(this);
            mBackLayout.setOnClickListener(this);
            // Queued re-layout for the in-place params edits of both buttons.
            mBackLayout.post(new Runnable() {

                @Override
                public void run() {
                    mBackLayout.requestLayout();
                }
            });
        }
    }


    /**
     * isVip chooses which packages findMemberPojo keeps. Nothing happens when mData is null.
     */
    private void showMemberGuideDlg(final boolean isVip) {
        if (mData != null) {

            AsyncWeakTask<Object,Object,List<MemberPojo>> task = new AsyncWeakTask<Object,Object,List<MemberPojo>>() {

                @Override
                protected void onPreExecute(Object[] params) {
                    super.onPreExecute(params);
                }

                @Override
                protected List<MemberPojo> doInBackgroundImpl(Object... params) throws Exception {
                    List<MemberPojo> memberPojos = null;
                    // Queries by the game's service id. A null package, null result data, or a
                    // null or empty pack list all end as a null return, which findMemberPojo
                    // treats like an empty list.
                    MemberPackagePojo mp = NetManager.queryMemberPackInfoTotal(mData.getServiceId());
                    if (mp != null && mp.getResultData() != null) {
                        List<MemberPojo> memberPojo = mp.getResultData().getPackList();
                        if(memberPojo != null && memberPojo.size() > 0) {
                            memberPojos = memberPojo;
                        }
                    }
                    return memberPojos;
                }

                @Override
                protected void onPostExecute(Object[] params, List<MemberPojo> memberPojos) {
                    if (mContext != null) {
                        // When there is no data or no matching package, the no-member-data toast
                        // is shown instead of opening payment.
                        MemberPojo memberPojo = findMemberPojo(memberPojos,isVip);
                        if (memberPojo != null) {
                            // go to order page
                            goOrderPage(memberPojo,isVip);
                        } else {
                            // error
                            ToastManager.showShort(mContext, R.string.gameDetail_no_member_data_error_msg);
                        }
                    }
                }
            };

            // The empty-string argument is not read by doInBackgroundImpl.
            task.execute("");
        }
    }


    /**
     * Filters the list in place through its iterator and returns the first entry left, or null.
     * Example: types [2, 0, 1] with isVip false drop the 2 and return the type-0 entry; with isVip
     * true only the type-2 entry remains. The caller's list is modified.
     */
    private MemberPojo findMemberPojo(List<MemberPojo> memberPojos,boolean isVip) {
        MemberPojo pojo = null;
        // Null or empty input leaves pojo null.
        if (memberPojos == null || memberPojos.size() == 0) {

        } else {
            // trim the packages we don't need
            Iterator<MemberPojo> iterator = memberPojos.iterator();
            if (isVip) {
                // find the vip
                while (iterator.hasNext()) {
                    MemberPojo memberPojo = iterator.next();
                    // trim it which is not vip
                    if (memberPojo.getType() != 2) {
                        iterator.remove();
                    }
                }
            } else {
                // find the time
                while (iterator.hasNext()) {
                    MemberPojo memberPojo = iterator.next();
                    // trim it which is not time
                    if (memberPojo.getType() == 2) {
                        iterator.remove();
                    }
                }

            }
            // The server's order is kept, so the first remaining entry wins.
            if (memberPojos.size() > 0){
                pojo = memberPojos.get(0);
            }
        }
        return pojo;
    }

    /**
     * Dispatches on the package type: 0 and 1 go straight to payment, 2 first checks the remaining
     * count, and any other type does nothing. mp must be non-null.
     */
    public void goOrderPage(MemberPojo mp,boolean isVip) {

        // go to order page
        if (mp.getType() == 0 || mp.getType() == 1) {
            int type = mp.getType();
            // These fields are shared by types 0 and 1; the type-specific id and price are added
            // below.
            Map<String, String> datas = new HashMap<String, String>();
            datas.put("name", mp.getMemberName());
            datas.put("memberId", String.valueOf(mp.getMemberId()));
            datas.put("serviceId", mp.getServiceId());
            datas.put("serviceGameId", mData.getServiceId());
            datas.put("gameName", mData.getGameName());
            datas.put("spCode", mp.getSpCode());

            Action action = new Action();
            action.setType("member_order");
            action.setMemberPojo(mp);
            action.setMemberType(type);

            // Type 0 is priced by its package id and package price, type 1 by its charge id and
            // charge price. The price is stored as its string form.
            if (type == 0) {
                datas.put("packageId", mp.getPackageId());
                datas.put("price", String.valueOf(mp.getPackagePrice()));
                action.setEverything(datas);
            } else {
                datas.put("chargeId", mp.getChargeid());
                datas.put("price", String.valueOf(mp.getChargePrice()));
                action.setEverything(datas);
            }

            startOrderDialog(action,isVip);

        } else if (mp.getType() == 2) {
            // A remaining count of zero blocks the order. It shows a status dialog built on
            // NetManager's application context, with the package name formatted into the message.
            if (mp.getCloudGameLeftNum() == 0L) {
                OrderStatusDialog order = new OrderStatusDialog(NetManager.getAPP_CONTEXT(),
                        NetManager.getAPP_CONTEXT().getResources().getString(R.string.pay_no_left_time,mp.getMemberName()),null);
                order.show();
            } else {
                // This builds the same base map as types 0 and 1; in this branch the charge id and
                // charge price are the type-specific fields.
                int type = mp.getType();
                Map<String, String> datas = new HashMap<String, String>();
                datas.put("name", mp.getMemberName());
                datas.put("memberId", String.valueOf(mp.getMemberId()));
                datas.put("serviceId", mp.getServiceId());
                datas.put("serviceGameId", mData.getServiceId());
                datas.put("gameName", mData.getGameName());
                datas.put("spCode", mp.getSpCode());

                Action action = new Action();
                action.setType("member_order");
                action.setMemberType(mp.getType());
                action.setMemberPojo(mp);

                if (type == 2) {
                    datas.put("chargeId", mp.getChargeid());
                    datas.put("price", String.valueOf(mp.getChargePrice()));
                    action.setEverything(datas);
                    startOrderDialog(action,isVip);
                }
            }
        }
    }

    /**
     * mContext must be an Activity for the cast. The 1 is passed unchanged to PayUtil.pay.
     */
    private void startOrderDialog(Action action,final boolean isVip) {
        if (mContext != null) {
            PayUtil.pay(action, 1, (Activity) mContext);
        }
    }
}

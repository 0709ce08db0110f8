/*
 * Shows a signed-in user's member packages and their order history on a TV screen, and lets them
 * unsubscribe from monthly packages. onCreateView takes the Action passed to the fragment and
 * reads its "everything" map. When that map is null it inflates an empty page whose image leads
 * back to the member guide. Otherwise it sorts the members by type and order status, inflates the
 * list layout and calls initView. initView builds the package cards two per row, then the history
 * table, then the user line and remaining play time. A confirmed unsubscribe on a card runs one of
 * two unsubscribe paths; on success it disables the card and sets activity result 1001.
 * onFocusChange restyles cards as focus moves, and onKey stops D-pad movement at the edges.
 */
package com.talrario.gamehalltv.fragment;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.TypedValue;
import android.view.FocusFinder;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.emagsoftware.ui.ToastManager;
import cn.emagsoftware.util.AsyncWeakTask;

import com.bumptech.glide.Glide;
import com.talrario.gamehalltv.R;
import com.talrario.gamehalltv.Utilities;
import com.talrario.gamehalltv.cashier.base.OrderChooseHelper;
import com.talrario.gamehalltv.cashier.listener.OnThirdUnsubscribelistener;
import com.talrario.gamehalltv.cashier.listener.OnUnsubscribeListener;
import com.talrario.gamehalltv.manager.NetManager;
import com.talrario.gamehalltv.manager.entity.Action;
import com.talrario.gamehalltv.manager.entity.LoginUserDetail;
import com.talrario.gamehalltv.manager.entity.MemberPojo;
import com.talrario.gamehalltv.manager.entity.OrderedHistoryResponse;
import com.talrario.gamehalltv.manager.entity.ResultData;
import com.talrario.gamehalltv.manager.entity.UserInfoLoginThird;
import com.talrario.gamehalltv.task.EventUploadTask;
import com.talrario.gamehalltv.task.MonitorLogUpload;
import com.talrario.gamehalltv.task.WorkStation;
import com.talrario.gamehalltv.util.DateUtil;
import com.talrario.gamehalltv.util.JumpOrderUtil;
import com.talrario.gamehalltv.util.LiaoNingPayUtil;
import com.talrario.gamehalltv.util.SharedPreferencesUtils;
import com.talrario.gamehalltv.util.StringUtils;
import com.talrario.gamehalltv.util.ViewUtils;
import com.talrario.gamehalltv.view.CommonDialog;
import com.talrario.gamehalltv.view.MyScrollView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class MemberGuidePackageListFragment extends BaseFragment implements View.OnFocusChangeListener, View.OnKeyListener {

    /**
     * Inner padding of each package card, in scaled width units; initPackageChildView adds it
     * twice to the card width so the focus stroke fits inside the card.
     */
    private static final int paddingW = Utilities.getCurrentWidth(5);
    /**
     * Scaled to the current screen width like the other constants; nothing else shown here reads
     * it.
     */
    private static final int minSellTipW = Utilities.getCurrentWidth(256);
    /**
     * Full width of a table divider: three 398-wide cells, one 396-wide cell and five 2-wide
     * separators. If getCurrentWidth returned its argument unchanged this would be 398×3 + 396 +
     * 2×5 = 1600. Each term is scaled on its own, so rounding can make the sum differ slightly
     * from scaling 1600 in one call.
     */
    private static final int horizontalLineW = Utilities.getCurrentWidth(398) * 3 + Utilities.getCurrentWidth(396) + Utilities.getCurrentWidth(2) * 5;

    /**
     * Taken from the Action in onCreateView, together with the next two fields; nothing else shown
     * here reads them.
     */
    private String mServiceId;
    private String mServiceName;
    private String mPackageName;
    //包月
    private List<MemberPojo> mMembers;
    //包月历史订购
    private List<OrderedHistoryResponse.Record> memberOrderHistoryInfos;
    //包月包
    private List<MemberPojo> mOrignMembers;
    //包月已订购包
    private List<MemberPojo> mOrignOrderMembers;
    //加油包
    private List<MemberPojo> mAddMembers;
    /**
     * Value of "miniVip" from the action map, left at 0 when the key is absent; onCreateView uses
     * it with mIsOrdered to set isAllGrey.
     */
    private int mMiniVip;
    //是否已经订购
    private boolean mIsOrdered = false;
    /**
     * True only when no member has order status 1 or 3 and mMiniVip is 1; it is set once in
     * onCreateView.
     */
    private boolean isAllGrey = false;

    /**
     * Exists only on the empty page built by initEmptyView; it stays null on the list page.
     */
    private TextView tvOrderListEmpty;
    /**
     * Packages drawn as cards by initPackageChildView. The unsubscribe click event also uses an
     * entry's position in this list, so it must hold the same objects as the cards.
     */
    private List<MemberPojo> orderList;
    private MyScrollView viewScroll;
    private TextView tvPackageHave;
    private TextView tvPackageHaveHistory;
    private TextView tvPackageAddHave;
    private TextView tvPackageOrderHistory;
    private LinearLayout llPackage, llPackageAdd;
    private LinearLayout llTotal;
    private TextView tvTime;
    private TextView tvPackageName;
    private TextView tvPrice;
    private TextView tvPayType;
    private View row1VerticalLine2, row1VerticalLine3, row1VerticalLine4;
    private View row1HorizontalLine2;
    private TextView tvLeftPayTime;
    private TextView mUserTV;

    /**
     * Map that carries all page data. A null value chooses the empty page, and onResume checks it
     * again to close that page.
     */
    private HashMap<String, Object> mHashMap;
    /**
     * Remaining online play time in minutes. Zero, whether stored in the map or left by default,
     * makes getLeftPayTime query the server; a non-zero value is shown without a query.
     */
    private int leftTimeInt;

    /**
     * Set in onStop and never cleared; onResume reads it to close the empty page after it has been
     * stopped once.
     */
    private boolean isStop;

    /**
     * Picks one of two layouts from the action map. For the list page it reads each known key,
     * casting to the type that key is expected to hold. A present "miniVip" or "leftTimeInt" value
     * that is not an Integer fails its int cast with ClassCastException. Missing keys leave the
     * fields at null or 0.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // getSerializable must return an Action; a different type fails the cast, and a null value
        // fails on the next line.
        Action action = (Action) getSerializable();
        mServiceId = action.getServiceId();
        mServiceName = action.getEventName();
        mPackageName = action.getPackageName();

        // The map is cast without a check, so wrong value types only show up when a value is read
        // below.
        mHashMap = (HashMap<String, Object>) action.getEverything();
        View layout;
        if (mHashMap == null) {
            layout = LayoutInflater.from(getActivity()).inflate(R.layout.order_list_empty, null);
            initEmptyView(layout);
        } else {
            // Each key is looked up twice, once for the null check and once to read it; a key that
            // holds null is treated the same as a missing key.
            if (null != mHashMap.get("members")) {
                mMembers = (List<MemberPojo>) mHashMap.get("members");
            }
            if (null != mHashMap.get("memberOrderHistoryInfos")) {
                memberOrderHistoryInfos = (List<OrderedHistoryResponse.Record>) mHashMap.get("memberOrderHistoryInfos");
            }

            if (null != mHashMap.get("miniVip")) {
                mMiniVip = (int) mHashMap.get("miniVip");
            }
            if (null != mHashMap.get("orderList")) {
                orderList = (List<MemberPojo>) mHashMap.get("orderList");
            }
            if (null != mHashMap.get("leftTimeInt")) {
                leftTimeInt = (int) mHashMap.get("leftTimeInt");
            }

            // The three lists are rebuilt on each call, so entries from an earlier view creation
            // are not carried over.
            mOrignMembers = new ArrayList<>();
            mOrignOrderMembers = new ArrayList<>();
            mAddMembers = new ArrayList<>();

            // One pass sorts each member. Type 2 goes to the add-on list. Types 0 and 1 go to the
            // base list, and also to the ordered-base list when their order status is 1 or 3. Any
            // other type is kept in neither list.
            if (null != mMembers && 0 < mMembers.size()) {
                Iterator<MemberPojo> iter = mMembers.iterator();
                while (iter.hasNext()) {
                    MemberPojo mp = iter.next();
                    // Example: members of types 0, 2, 1 with statuses 1, 0, 3 give base = [first,
                    // third], ordered-base = [first, third] and add-on = [second].
                    if (2 == mp.getType()) {
                        mAddMembers.add(mp);
                    } else if (0 == mp.getType() || 1 == mp.getType()) {
                        mOrignMembers.add(mp);
                        if (1 == mp.getOrderStatus() || 3 == mp.getOrderStatus()) {
                            mOrignOrderMembers.add(mp);
                        }
                    }

                    // This check runs for every member, whatever its type. A type-2 entry with
                    // status 1 or 3 therefore also sets mIsOrdered, even though it is not in the
                    // ordered-base list.
                    int status = mp.getOrderStatus();
                    if (1 == status || 3 == status) {
                        mIsOrdered = true;
                    }
                }
            }

            // Example: with no member in status 1 or 3 and miniVip = 1, isAllGrey becomes true;
            // one member in status 3 makes it false whatever miniVip is.
            if (false == mIsOrdered && 1 == mMiniVip) {
                isAllGrey = true;
            } else {
                isAllGrey = false;
            }
            // initView must run after the fields above are filled, because it reads orderList,
            // memberOrderHistoryInfos and leftTimeInt.
            layout = LayoutInflater.from(getActivity()).inflate(R.layout.ui_member_package_list, null);
            initView(layout);
            // The visit event with page code "26" is dispatched only for the list page, not for
            // the empty page.
            WorkStation.get().dispatch(new EventUploadTask(EventUploadTask.EVENT_TYPE_VISIT, "26", "", "", "", ""));
        }
        return layout;
    }

    /**
     * Sizes the fixed header views for the current screen, then builds the dynamic sections in
     * order: package cards, history table, then the user line. Each step needs the views found
     * before it. initPackageChildView uses tvPackageHave, tvPackageHaveHistory and llPackage.
     * initPackageAddChildView uses llPackageAdd. checkLogin needs both mUserTV and tvLeftPayTime.
     */
    private void initView(View view) {

        viewScroll = (MyScrollView) view.findViewById(R.id.view_scroll);

        // Headings take margins and font sizes in scaled pixels (COMPLEX_UNIT_PX), so text keeps
        // its size relative to the layout on any screen width.
        tvPackageHave = (TextView) view.findViewById(R.id.tv_package_have);
        LinearLayout.LayoutParams lpTvPackageHave = (LinearLayout.LayoutParams) tvPackageHave.getLayoutParams();
        lpTvPackageHave.topMargin = Utilities.getCurrentHeight(75);
        lpTvPackageHave.bottomMargin = Utilities.getCurrentHeight(20);
        tvPackageHave.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(40));
        tvPackageHaveHistory = (TextView) view.findViewById(R.id.tv_package_have_history);
        tvPackageHaveHistory.setPadding(0, 0, 0, Utilities.getCurrentHeight(20));
        tvPackageHaveHistory.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(32));
        llPackage = (LinearLayout) view.findViewById(R.id.ll_package);

        tvPackageAddHave = (TextView) view.findViewById(R.id.tv_package_add_have);
        LinearLayout.LayoutParams lpTvPackageAddHave = (LinearLayout.LayoutParams) tvPackageAddHave.getLayoutParams();
        lpTvPackageAddHave.topMargin = Utilities.getCurrentHeight(70);
        lpTvPackageAddHave.bottomMargin = Utilities.getCurrentHeight(20);
        tvPackageAddHave.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(40));
        tvPackageOrderHistory = (TextView) view.findViewById(R.id.tv_package_order_history);
        tvPackageOrderHistory.setPadding(0, 0, 0, Utilities.getCurrentHeight(30));
        tvPackageOrderHistory.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(32));
        llPackageAdd = (LinearLayout) view.findViewById(R.id.ll_package_add);
        // The history box gets a 2-unit grey stroke and matching padding, so added rows sit inside
        // the border. The restyling only happens when the layout gives it a GradientDrawable
        // background.
        if (llPackageAdd.getBackground() instanceof GradientDrawable) {
            GradientDrawable bgDrawable = (GradientDrawable) llPackageAdd.getBackground();
            bgDrawable.setStroke(Utilities.getCurrentWidth(2), Color.parseColor("#98999a"));
            llPackageAdd.setPadding(Utilities.getCurrentWidth(2), Utilities.getCurrentWidth(2), Utilities.getCurrentWidth(2), Utilities.getCurrentWidth(2));
            int radiusSize = Utilities.getCurrentWidth(8);
            bgDrawable.setCornerRadii(new float[]{radiusSize, radiusSize, radiusSize, radiusSize,
                    radiusSize, radiusSize, radiusSize, radiusSize});
        }

        // The header row widths (398, 398, 398, 396, with 2-wide separators and height 86) match
        // the history rows built in initPackageAddChildView, so the columns line up. Only the row
        // height differs: 86 here, 72 there.
        tvTime = (TextView) view.findViewById(R.id.tv_time);
        LinearLayout.LayoutParams lpTvTime = (LinearLayout.LayoutParams) tvTime.getLayoutParams();
        lpTvTime.width = Utilities.getCurrentWidth(398);
        lpTvTime.height = Utilities.getCurrentHeight(86);
        tvTime.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(32));

        row1VerticalLine2 = view.findViewById(R.id.row1_vertical_line2);
        LinearLayout.LayoutParams lpRow1VerticalLine2 = (LinearLayout.LayoutParams) row1VerticalLine2.getLayoutParams();
        lpRow1VerticalLine2.width = Utilities.getCurrentWidth(2);
        lpRow1VerticalLine2.height = Utilities.getCurrentHeight(86);


        tvPackageName = (TextView) view.findViewById(R.id.tv_package_name);
        LinearLayout.LayoutParams lpTvPackageName = (LinearLayout.LayoutParams) tvPackageName.getLayoutParams();
        lpTvPackageName.width = Utilities.getCurrentWidth(398);
        lpTvPackageName.height = Utilities.getCurrentHeight(86);
        tvPackageName.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(32));


        row1VerticalLine3 = view.findViewById(R.id.row1_vertical_line3);
        LinearLayout.LayoutParams lpRow1VerticalLine3 = (LinearLayout.LayoutParams) row1VerticalLine3.getLayoutParams();
        lpRow1VerticalLine3.width = Utilities.getCurrentWidth(2);
        lpRow1VerticalLine3.height = Utilities.getCurrentHeight(86);

        tvPrice = (TextView) view.findViewById(R.id.tv_price);
        LinearLayout.LayoutParams lpTvPrice = (LinearLayout.LayoutParams) tvPrice.getLayoutParams();
        lpTvPrice.width = Utilities.getCurrentWidth(398);
        lpTvPrice.height = Utilities.getCurrentHeight(86);
        tvPrice.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(32));


        row1VerticalLine4 = view.findViewById(R.id.row1_vertical_line4);
        LinearLayout.LayoutParams lpRow1VerticalLine4 = (LinearLayout.LayoutParams) row1VerticalLine4.getLayoutParams();
        lpRow1VerticalLine4.width = Utilities.getCurrentWidth(2);
        lpRow1VerticalLine4.height = Utilities.getCurrentHeight(86);

        tvPayType = (TextView) view.findViewById(R.id.tv_pay_type);
        LinearLayout.LayoutParams lpTvPayType = (LinearLayout.LayoutParams) tvPayType.getLayoutParams();
        lpTvPayType.width = Utilities.getCurrentWidth(396);
        lpTvPayType.height = Utilities.getCurrentHeight(86);
        tvPayType.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(32));

        row1HorizontalLine2 = view.findViewById(R.id.row1_horizontal_line2);
        LinearLayout.LayoutParams lpRow1HorizontalLine2 = (LinearLayout.LayoutParams) row1HorizontalLine2.getLayoutParams();
        // Uses the same width as each history row's bottom divider, so header and rows span the
        // same width.
        lpRow1HorizontalLine2.width = horizontalLineW;
        lpRow1HorizontalLine2.height = Utilities.getCurrentHeight(2);


        // Cards come from orderList, not from mMembers; the sorted lists above do not affect what
        // is drawn here.
        initPackageChildView(orderList);
        // With no history records, the history box and both of its headings are removed from the
        // layout (GONE), so no empty table frame is shown.
        if (memberOrderHistoryInfos != null && !memberOrderHistoryInfos.isEmpty()) {
            initPackageAddChildView(memberOrderHistoryInfos);
        } else {
            llPackageAdd.setVisibility(View.GONE);
            tvPackageOrderHistory.setVisibility(View.GONE);
            tvPackageAddHave.setVisibility(View.GONE);
        }
        // Fixes the content width to 1920 scaled units and adds 160 units of bottom padding below
        // the sections.
        llTotal = (LinearLayout) view.findViewById(R.id.ll_total);
        llTotal.getLayoutParams().width = Utilities.getCurrentWidth(1920);
        llTotal.setPadding(0, 0, 0, Utilities.getCurrentHeight(160));
        tvLeftPayTime = (TextView) view.findViewById(R.id.tv_left_pay_time);
        tvLeftPayTime.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(32));

        mUserTV = (TextView) view.findViewById(R.id.tv_user);
        mUserTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(32));
        mUserTV.setPadding(Utilities.getCurrentWidth(160), 0, 0, 0);
        // Must come last: it writes to mUserTV and, through getLeftPayTime, to tvLeftPayTime, both
        // found just above.
        checkLogin();
    }

    /**
     * Sets up the page shown when the action carries no data map. It styles the labels and shows
     * the user line when logged in. It focuses the large image and makes both a click on it and
     * BACK or gamepad B open the member guide and finish the current activity.
     */
    private void initEmptyView(View view) {

        tvOrderListEmpty = (TextView) view.findViewById(R.id.tv_order_list_empty);
        tvOrderListEmpty.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(40));
        tvOrderListEmpty.setPadding(0, Utilities.getCurrentHeight(90), 0, Utilities.getCurrentHeight(20));
        // A local view that hides the field of the same name; the field stays null on this page,
        // so checkLogin must not run for it.
        TextView mUserTV = (TextView) view.findViewById(R.id.tv_user);
        mUserTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(32));
        mUserTV.setPadding(0, 0, Utilities.getCurrentWidth(40), 0);

        TextView tvPackageOrderHistory = (TextView) view.findViewById(R.id.tv_package_order_history);
        tvPackageOrderHistory.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(32));

        final ImageView ivEmpty = (ImageView) view.findViewById(R.id.ivEmpty);
        LinearLayout.LayoutParams ivEmptyLp = (LinearLayout.LayoutParams) ivEmpty.getLayoutParams();
        ivEmptyLp.width = Utilities.getCurrentWidth(1249);
        ivEmptyLp.height = Utilities.getCurrentHeight(499);
        ivEmptyLp.topMargin = Utilities.getCurrentHeight(80);
        // Focus is requested 50 ms later so the image is attached and laid out first; calling it
        // at once may have no effect on a view not yet in the window.
        ivEmpty.postDelayed(new Runnable() {
            @Override
            public void run() {
                ivEmpty.requestFocus();
            }
        },50);

        // The user line shows the third-party nickname followed by the formatted phone number in
        // parentheses, or the phone number alone when there is no nickname. Unlike checkLogin, no
        // trailing comma is added here, because no play-time text follows.
        if(Utilities.isLogged()){
            LoginUserDetail userDetail = (LoginUserDetail) NetManager.getLoginUser();
            if (userDetail != null) {
                ResultData user = userDetail.getResultData();
                UserInfoLoginThird userInfoLoginThird = SharedPreferencesUtils.getThirdAccount(getActivity());
                if(userInfoLoginThird!=null && userInfoLoginThird.getBody()!=null && userInfoLoginThird.getBody().getThirdpartyinfo()!=null && userInfoLoginThird.getBody()
                        .getThirdpartyinfo().getNickname()!=null){
                    String nickname = userInfoLoginThird.getBody()
                            .getThirdpartyinfo().getNickname();
                    if(!StringUtils.isEmpty(nickname)){
                        mUserTV.setText(nickname + "  (" + Utilities.formatTelNum(user.getTel()) + ")");
                    }else {
                        mUserTV.setText(Utilities.formatTelNum(user.getTel()));
                    }
                }else {
                    mUserTV.setText(Utilities.formatTelNum(user.getTel()));
                }
            }
        }else{
            ((View)mUserTV.getParent()).setVisibility(View.GONE);
        }

        // Opens a new Action of type "member_guide" with empty service id and event name, then
        // finishes the host activity, so going back does not return to this empty page.
        ivEmpty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Action action = new Action();

                action.setType("member_guide");
                action.setServiceId("");
                action.setEventName("");
                startFragment(action, "");
                getActivity().finish();

            }
        });
        // Only the key-down of BACK or gamepad B is consumed; all other keys return false and keep
        // their default handling. The key-up of BACK is not consumed here.
        ivEmpty.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                boolean hadled = false;
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (event.getKeyCode() == KeyEvent.KEYCODE_BACK || event.getKeyCode() == KeyEvent.KEYCODE_BUTTON_B) {
                        Action action = new Action();
                        action.setType("member_guide");
                        action.setServiceId("");
                        action.setEventName("");
                        startFragment(action, "");
                        getActivity().finish();
                        hadled = true;
                    }
                }
                return hadled;
            }
        });
    }

    /**
     * Both refresh hooks return null and onRefresh only defers to the base class, so this page
     * adds no refresh behaviour of its own.
     */
    @Override
    protected String[] getRefreshTypes() {
        return null;
    }

    @Override
    protected void onRefresh(String refreshType, Bundle args) {
        super.onRefresh(refreshType, args);
    }

    @Override
    protected String getRefreshType() {
        return null;
    }

    /**
     * Restyles a package card when it gains or loses focus; views with any other id are ignored.
     * Gaining focus sets the focus background with a 6-unit light stroke and fully rounded
     * corners, and turns the play-time strip light with focus-coloured text. Losing focus clears
     * the card background and restores the strip's white text on its translucent grey fill.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            switch (v.getId()) {
                case R.id.ll_package_have:
                    v.setBackgroundResource(R.drawable.bg_item_focus_round);
                    // Corner radius in design units, scaled per use. The focus-loss branch below
                    // uses a literal 7, so both must change together.
                    final int radiusSize = 7;
                    if (v.getBackground() != null && v.getBackground() instanceof GradientDrawable) {
                        GradientDrawable bgDrawable = (GradientDrawable) v.getBackground();
                        int radiusW = Utilities.getCurrentWidth(radiusSize);
                        bgDrawable.setStroke(Utilities.getCurrentWidth(6), getResources().getColor(R.color.white_f2f2f2));
                        bgDrawable.setCornerRadii(new float[]{radiusW, radiusW, radiusW, radiusW,
                                radiusW, radiusW, radiusW, radiusW});
                    }

                    // The radii array is four corner pairs (top-left, top-right, bottom-right,
                    // bottom-left). Zeros in the first two pairs round only the strip's bottom
                    // corners, matching the card's rounded bottom.
                    TextView tvPlayTime = (TextView) v.findViewById(R.id.tv_play_time);
                    tvPlayTime.setTextColor(getResources().getColor(R.color.color_focus));
                    if (tvPlayTime.getBackground() != null && tvPlayTime.getBackground() instanceof GradientDrawable) {
                        GradientDrawable bgDrawable = (GradientDrawable) tvPlayTime.getBackground();
                        bgDrawable.setColor(getResources().getColor(R.color.white_f2f2f2));
                        int radiusW = Utilities.getCurrentWidth(radiusSize);
                        bgDrawable.setCornerRadii(new float[]{0, 0, 0, 0,
                                radiusW, radiusW, radiusW, radiusW});
                    }


                    break;
                default:
                    break;
            }
        } else {
            switch (v.getId()) {
                case R.id.ll_package_have:
                    // Resource 0 removes the background entirely, leaving only the card's 5-unit
                    // padding around its content.
                    v.setBackgroundResource(0);

                    TextView tvPlayTime = (TextView) v.findViewById(R.id.tv_play_time);
                    tvPlayTime.setTextColor(Color.WHITE);
                    if (tvPlayTime.getBackground() != null && tvPlayTime.getBackground() instanceof GradientDrawable) {
                        GradientDrawable bgDrawable = (GradientDrawable) tvPlayTime.getBackground();
                        bgDrawable.setColor(Color.parseColor("#33d6d6d6"));
                        int radiusW = Utilities.getCurrentWidth(7);
                        bgDrawable.setCornerRadii(new float[]{0, 0, 0, 0,
                                radiusW, radiusW, radiusW, radiusW});
                    }

                    break;
            }
        }
    }


    /**
     * Builds one card per package, two cards per horizontal row inside llPackage. The first card
     * gets focus. Each card shows name, icon, price, start and end dates, play time and, for
     * monthly packages, an action pill. That pill can open the unsubscribe dialog.
     */
    private void initPackageChildView(List<MemberPojo> memberPojos) {
        // A null or empty list hides both headings with INVISIBLE, which keeps their space in the
        // layout, and adds no cards.
        if(memberPojos == null || memberPojos.size() == 0){
            tvPackageHave.setVisibility(View.INVISIBLE);
            tvPackageHaveHistory.setVisibility(View.INVISIBLE);
            return;
        }
        // This starting row is never attached: index 0 is even, so the first pass through the loop
        // replaces it with a new row that is added to llPackage.
        LinearLayout layout = new LinearLayout(getActivity());
        LinearLayout.LayoutParams layoutLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutLp.topMargin = Utilities.getCurrentHeight(30);
        // Column and row breaks use indexOf, which gives the position of the first equal element.
        // With equal entries in the list, a later copy gets the earlier copy's parity for both its
        // margin and its row break.
        for (final MemberPojo memberPojo : memberPojos) {
            View childView = LayoutInflater.from(getActivity()).inflate(R.layout.ui_package_have_item, null);

            final LinearLayout llPackageHave = (LinearLayout) childView.findViewById(R.id.ll_package_have);
            // Card size is 790 by 300 plus 5 units of padding on each side. Even-indexed (left)
            // cards get a 10-unit right margin as the gap between the two columns.
            LinearLayout.LayoutParams llPackageHaveLp = new LinearLayout.LayoutParams(Utilities.getCurrentWidth(790) + paddingW * 2, Utilities.getCurrentHeight(300) + Utilities.getCurrentHeight(5) * 2);
            if (0 == memberPojos.indexOf(memberPojo) % 2) {
                llPackageHaveLp.rightMargin = Utilities.getCurrentWidth(10);
            }
            llPackageHave.setLayoutParams(llPackageHaveLp);
            llPackageHave.setPadding(Utilities.getCurrentWidth(5), Utilities.getCurrentHeight(5), Utilities.getCurrentWidth(5), Utilities.getCurrentHeight(5));
            llPackageHave.setOnFocusChangeListener(this);

            //设置包月日期和下载
            LinearLayout llMember = (LinearLayout) childView.findViewById(R.id.ll_member);
            LinearLayout.LayoutParams llMemberLp = (LinearLayout.LayoutParams) llMember.getLayoutParams();
            // The member area takes the card height minus the 60-unit play-time strip below it,
            // 300 − 60 = 240 before scaling. Only its top corners are rounded, so it joins the
            // strip without a seam.
            llMemberLp.height = Utilities.getCurrentHeight(300) - Utilities.getCurrentHeight(60);
            llMember.setBackgroundResource(R.drawable.bg_member_order_list_bg_default);
            if (llMember.getBackground() != null && llMember.getBackground() instanceof GradientDrawable) {
                GradientDrawable bgDrawable = (GradientDrawable) llMember.getBackground();
                bgDrawable.setColor(Color.parseColor("#33999999"));
                int radiusSize = Utilities.getCurrentWidth(7);
                bgDrawable.setCornerRadii(new float[]{radiusSize, radiusSize, radiusSize, radiusSize,
                        0, 0, 0, 0});
            }

            LinearLayout llPlayTime = (LinearLayout) childView.findViewById(R.id.ll_play_time);
            LinearLayout.LayoutParams llPlayTimeLp = (LinearLayout.LayoutParams) llPlayTime.getLayoutParams();
            llPlayTimeLp.height = Utilities.getCurrentHeight(60);
            TextView tvPlayTime = (TextView) childView.findViewById(R.id.tv_play_time);

            // The strip's initial fill, #33d6d6d6, is the same value onFocusChange restores on
            // focus loss, so an unfocused card looks as it did when first built.
            tvPlayTime.setBackgroundResource(R.drawable.bg_second_game_item_bg_default);
            if (tvPlayTime.getBackground() != null && tvPlayTime.getBackground() instanceof GradientDrawable) {
                GradientDrawable bgDrawable = (GradientDrawable) tvPlayTime.getBackground();
                bgDrawable.setColor(Color.parseColor("#33d6d6d6"));
                int radiusSize = Utilities.getCurrentWidth(7);
                bgDrawable.setCornerRadii(new float[]{0, 0, 0, 0,
                        radiusSize, radiusSize, radiusSize, radiusSize});
            }

            tvPlayTime.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(32));
            // Duration is in minutes and is converted to milliseconds for DateUtil. For example,
            // 90 minutes gives 90 × 60 × 1000 = 5,400,000 ms. The long literal makes the last
            // multiplication long. Zero or negative values show the no-time text.
            if (memberPojo.getCloudGameDuration() > 0) {
                tvPlayTime.setText(getString(R.string.give_left_pay_time, DateUtil.timeToStr(memberPojo.getCloudGameDuration() * 60 * 1000l)));
            } else {
                tvPlayTime.setText(R.string.no_left_pay_time);
            }

            ImageView ivMember = (ImageView) childView.findViewById(R.id.iv_member);
            LinearLayout.LayoutParams ivMemberLp = (LinearLayout.LayoutParams) ivMember.getLayoutParams();
            ivMemberLp.width = Utilities.getCurrentWidth(180);
            ivMemberLp.height = Utilities.getCurrentHeight(180);
            ivMemberLp.leftMargin = Utilities.getCurrentWidth(60);
            ivMemberLp.topMargin = Utilities.getCurrentHeight(26);

            final String picUrl = memberPojo.getPicUrl();

            Glide
                    .with(MemberGuidePackageListFragment.this)
                    .load(picUrl)
                    .placeholder(R.drawable.default_icon)
                    .error(R.drawable.default_icon)
                    .into(ivMember);

            final TextView tvMember = (TextView) childView.findViewById(R.id.tv_member);
            tvMember.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(32));
            LinearLayout.LayoutParams tvMemberLp = (LinearLayout.LayoutParams) tvMember.getLayoutParams();
            tvMemberLp.leftMargin = Utilities.getCurrentWidth(40);
            tvMemberLp.topMargin = Utilities.getCurrentHeight(20);
            tvMemberLp.bottomMargin = Utilities.getCurrentHeight(6);


            TextView tvPriceTip = (TextView) childView.findViewById(R.id.tv_price_tip);
            tvPriceTip.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(32));

            LinearLayout.LayoutParams tvPriceTipLp = (LinearLayout.LayoutParams) tvPriceTip.getLayoutParams();
            tvPriceTipLp.leftMargin = Utilities.getCurrentWidth(40);


            tvPrice = (TextView) childView.findViewById(R.id.tv_price);
            tvPrice.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(32));

            final TextView tvUsing = (TextView) childView.findViewById(R.id.tv_using);
            tvUsing.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(30));
            LinearLayout.LayoutParams tvUsingLp = (LinearLayout.LayoutParams) tvUsing.getLayoutParams();
            tvUsingLp.width = Utilities.getCurrentWidth(180);
            tvUsingLp.height = Utilities.getCurrentHeight(54);
            tvUsingLp.leftMargin = Utilities.getCurrentWidth(35);
            final int tvUsingRadiiW = Utilities.getCurrentHeight(27);
            if (tvUsing.getBackground() instanceof GradientDrawable) {
                GradientDrawable bgDrawable = (GradientDrawable) tvUsing.getBackground();
                bgDrawable.setCornerRadii(new float[]{tvUsingRadiiW, tvUsingRadiiW, tvUsingRadiiW, tvUsingRadiiW,
                        tvUsingRadiiW, tvUsingRadiiW, tvUsingRadiiW, tvUsingRadiiW});
            }

            // For charge-belong "3", "4" or "5" the pill is removed. No later branch sets it
            // visible again, so text set on it below is never shown for these packages.
            if ("3".equals(memberPojo.getChargeBelong()) || "4".equals(memberPojo.getChargeBelong()) || "5".equals(memberPojo.getChargeBelong())) {
                tvUsing.setVisibility(View.GONE);
            }

            TextView tvVipStarttime = (TextView) childView.findViewById(R.id.tv_vip_starttime);
            tvVipStarttime.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(32));
            LinearLayout.LayoutParams tvVipStarttimeLp = (LinearLayout.LayoutParams) tvVipStarttime.getLayoutParams();
            tvVipStarttimeLp.leftMargin = Utilities.getCurrentWidth(40);
            tvVipStarttimeLp.topMargin = Utilities.getCurrentHeight(6);

            TextView tvVipEndtime = (TextView) childView.findViewById(R.id.tv_vip_endtime);
            tvVipEndtime.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(32));
            LinearLayout.LayoutParams tvVipEndtimeLp = (LinearLayout.LayoutParams) tvVipEndtime.getLayoutParams();
            tvVipEndtimeLp.leftMargin = Utilities.getCurrentWidth(40);
            tvVipEndtimeLp.topMargin = Utilities.getCurrentHeight(12);


            if (null != memberPojo.getMemberName()) {
                tvMember.setText(memberPojo.getMemberName());
            }

            // The start date appears only when the raw value is non-empty and DateUtil turns it
            // into a non-empty string; otherwise the row is removed.
            if (!StringUtils.isEmpty(memberPojo.getStartTime())) {
                String vipStartTime = DateUtil.dateConvert(memberPojo.getStartTime());
                if (vipStartTime != null && !vipStartTime.equals("")) {
                    tvVipStarttime.setVisibility(View.VISIBLE);
                    tvVipStarttime.setText("开始日期：" + vipStartTime);
                } else {
                    tvVipStarttime.setVisibility(View.GONE);
                }
            } else {
                tvVipStarttime.setVisibility(View.GONE);
            }

            // A type-0 package in order status 1 shows no end date. Every other case tries to show
            // the converted end time, which may be removed if conversion gives nothing.
            if (0 == memberPojo.getType() && 1 == memberPojo.getOrderStatus()) {
                tvVipEndtime.setVisibility(View.GONE);
            } else {
                String vipEndTime = DateUtil.dateConvert(memberPojo.getEndTime());
                if (vipEndTime != null && !vipEndTime.equals("")) {
                    tvVipEndtime.setVisibility(View.VISIBLE);
                    tvVipEndtime.setText("结束日期：" + vipEndTime);
                } else {
                    tvVipEndtime.setVisibility(View.GONE);
                }

            }
            final MemberPojo mMember = memberPojo;

            // Type 0 shows packagePrice per month. Other types show chargePrice with an optional
            // duration suffix. Prices are divided by 100.0, so 1500 becomes 15.0 before
            // getDoubleStr formats it.
            if (0 == memberPojo.getType()) {
                tvPrice.setText(Utilities.getDoubleStr(memberPojo.getPackagePrice() / 100.0) + "元");
                tvPrice.append("/月");
                int status = memberPojo.getOrderStatus();
                // Pill states for type 0: cancellable with status 1 gives the focus-styled
                // unsubscribe pill and the click handler. Cancellable with any other status gives
                // the already-unsubscribed pill. Not cancellable with status 1 hides the pill. Not
                // cancellable otherwise gives the already-unsubscribed pill.
                if (1 == memberPojo.getIsCancelOrder()) {
                    if (1 == status) {
                        tvUsing.setText(getText(R.string.unsubscribe));
                        tvUsing.setBackgroundResource(R.drawable.member_guide_order_list_focus);
                        tvUsing.setTextColor(getResources().getColor(R.color.color_focus));


                        // Only cards in the cancellable, status-1 state get a click listener.
                        // Other cards take no click action here.
                        llPackageHave.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                new CommonDialog(getContext(), CommonDialog.CHOOSETWO, getString(R.string.text_unsubscribe), getString(R
                                        .string.member_dialog_hint_btn_order_cancel), getString(R.string.commen_dialog_back), new
                                        CommonDialog.onClickListener() {
                                            @Override
                                            public void onConfirm() {

                                                // The event code uses the card's 1-based position in
                                                // orderList. Index 0 gives "26-1-1". An object
                                                // missing from orderList gives indexOf −1 and so
                                                // "26-0-1".
                                                WorkStation.get().dispatch(new EventUploadTask(EventUploadTask.EVENT_TYPE_CLICK, "26-" + (orderList.indexOf(mMember) + 1)+"-1"
                                                        , "", "", "", ""));

                                                // The loading dialog is shown before the
                                                // asynchronous call and dismissed in each success
                                                // and failure callback of both paths. A callback
                                                // that never fires would leave it on screen.
                                                final Dialog preDialog = createLoadingDialog(MemberGuidePackageListFragment.this.getActivity());
                                                preDialog.show();
                                                // isNeedThirdUnSubscribe picks the third-party
                                                // unsubscribe path, which passes memberId and
                                                // packagePrice as strings. All other packages take
                                                // the OrderChooseHelper path.
                                                if (isNeedThirdUnSubscribe(memberPojo)) {//辽宁、甘肃包月退订
                                                    LiaoNingPayUtil.thirdPartyUnsubscribe("" + mMember.getMemberId(), mMember.getPackageId(), ""
                                                            + mMember.getPackagePrice(), new OnThirdUnsubscribelistener() {
                                                        @Override
                                                        public void OnSucess(String orderId) {
                                                            tvUsing.setText(getText(R.string.have_unsubscribe));
                                                            tvUsing.setBackgroundResource(R.drawable.member_guide_login_bg_default);
                                                            tvUsing.setTextColor(Color.WHITE);
                                                            // Disabling the card blocks a second click on a
                                                            // package that is already unsubscribed. The pill is
                                                            // restyled to the same look as the
                                                            // already-unsubscribed state set at build time.
                                                            llPackageHave.setEnabled(false);

                                                            ToastManager.showLong(getActivity(), R.string.unsubscribe_success_hint);
                                                            //退订成功后返回刷新列表

                                                            MemberGuidePackageListFragment.this.getActivity().setResult(1001);

                                                            // The monitor log entry is the pay type, the order
                                                            // id and a status text, joined with "^" and ending
                                                            // in ";". The failure branch also appends the error
                                                            // message.
                                                            MonitorLogUpload.getSingleTon().addMonitorLog(MonitorLogUpload.TYPE_PAY + "^" + orderId + "^退订成功！;");

                                                            preDialog.dismiss();
                                                        }

                                                        @Override
                                                        public void OnFail(String orderId, String errorMsg) {
                                                            ToastManager.showLong(getActivity(), R.string.unsubscribe_failed_hint);

                                                            MonitorLogUpload.getSingleTon().addMonitorLog(MonitorLogUpload.TYPE_PAY + "^" + orderId + "^退订失败,," + errorMsg + ",上传日志;");

                                                            // The failure is also sent to the server through
                                                            // reportErrorCode, with an empty error code because
                                                            // this path's callback gives none.
                                                            reportErrorCode(orderId, "", errorMsg);

                                                            preDialog.dismiss();
                                                        }
                                                    });
                                                } else {//普通包月退订
                                                    // The order id is made locally from the phone number
                                                    // before the request. The same id then ties together
                                                    // the unsubscribe call, the monthly pay report, the
                                                    // monitor log and any error report.
                                                    final String orderId = Utilities.generateSelfOrderid(NetManager.getTel());
                                                    OrderChooseHelper.onUnsubscribe(getActivity(), mMember.getServiceId(), mMember.getSpCode(), mMember
                                                            .getBoxNumber(), orderId, new OnUnsubscribeListener() {
                                                        @Override
                                                        public void OnSucess() {
                                                            tvUsing.setText(getText(R.string.have_unsubscribe));
                                                            tvUsing.setBackgroundResource(R.drawable.member_guide_login_bg_default);
                                                            tvUsing.setTextColor(Color.WHITE);
                                                            // Same end state as the third-party success branch:
                                                            // pill restyled, card disabled, toast shown and
                                                            // activity result 1001 set.
                                                            llPackageHave.setEnabled(false);

                                                            ToastManager.showLong(getActivity(), R.string.unsubscribe_success_hint);
                                                            //退订成功后返回刷新列表

                                                            MemberGuidePackageListFragment.this.getActivity().setResult(1001);
                                                            // passMonthlyPayInfo is a network call, so it runs
                                                            // on a new thread off the UI thread. Status "5" is
                                                            // sent here, and status "6" in the failure branch.
                                                            new Thread(new Runnable() {
                                                                @Override
                                                                public void run() {
                                                                    NetManager.passMonthlyPayInfo(orderId, "5", mMember.getMemberId() + "", "0", "", "", mMember
                                                                            .getPackagePrice() + "");
                                                                }
                                                            }).start();
                                                            MonitorLogUpload.getSingleTon().addMonitorLog(MonitorLogUpload.TYPE_PAY + "^" + orderId + "^退订成功！;");

                                                            preDialog.dismiss();
                                                        }

                                                        @Override
                                                        public void OnFail(String code, String msg) {
                                                            ToastManager.showLong(getActivity(), R.string.unsubscribe_failed_hint);
                                                            MonitorLogUpload.getSingleTon().addMonitorLog(MonitorLogUpload.TYPE_PAY + "^" + orderId + "^退订失败," + code + "," + msg + ",上传日志;");

                                                            new Thread(new Runnable() {
                                                                @Override
                                                                public void run() {
                                                                    NetManager.passMonthlyPayInfo(orderId, "6", mMember.getMemberId() + "", "0", "", "", mMember
                                                                            .getPackagePrice() + "");
                                                                }
                                                            }).start();

                                                            // A null code becomes "" only before
                                                            // reportErrorCode. The monitor log line just above
                                                            // has already concatenated the raw value, so a null
                                                            // code appears there as "null".
                                                            code = (code == null) ? "" : code;

                                                            reportErrorCode(orderId, code, msg);
                                                            preDialog.dismiss();
                                                        }
                                                    });
                                                }
                                            }

                                            @Override
                                            public void onCancel() {

                                            }
                                        }).show();


                            }
                        });

                    } else {

                        // A cancellable package that is not in status 1 gets the
                        // already-unsubscribed pill with no click handler. Its text colour is left
                        // as set in the item layout.
                        tvUsing.setText(getText(R.string.have_unsubscribe));
                        tvUsing.setBackgroundResource(R.drawable.member_guide_login_bg_default);

                    }
                } else if (1 == status) {
                    // A non-cancellable package in status 1 shows no pill, so no unsubscribe
                    // action is offered for it.
                    tvUsing.setVisibility(View.GONE);
                } else {
                    tvUsing.setText(getText(R.string.have_unsubscribe));
                    tvUsing.setBackgroundResource(R.drawable.member_guide_login_bg_default);
                }
            } else {
                // Non-monthly packages never show the pill. Their duration suffix is added when
                // either duration or unit is non-empty, and a missing unit falls back to the "day"
                // string.
                tvUsing.setVisibility(View.GONE);
                tvPrice.setText(Utilities.getDoubleStr(memberPojo.getChargePrice() / 100.0) + "元");
                if (!StringUtils.isEmpty(memberPojo.getDuration()) || !StringUtils.isEmpty(memberPojo.getDurationUnit())) {
                    tvPrice.append("/" + getContext()
                            .getString(R.string.member_price_unit_new, Utilities
                                    .isEmpty(memberPojo.getDuration()) ? "" : memberPojo
                                    .getDuration(), Utilities.isEmpty(memberPojo.getDurationUnit
                            ()) ? getContext().getString(R.string.day) : memberPojo
                            .getDurationUnit()));
                }
            }

            // Each even index starts a new row and attaches it before the card is added. Example:
            // five cards get rows at indices 0, 2 and 4, giving three rows, with a single card in
            // the last one.
            if (0 == memberPojos.indexOf(memberPojo) % 2) {
                layout = new LinearLayout(getActivity());
                layout.setLayoutParams(layoutLp);
                llPackage.addView(layout);
            }

            layout.addView(childView);
            // Only the first card takes initial focus, 50 ms later, once it has been attached to
            // the window.
            if (memberPojos.indexOf(memberPojo) == 0) {
                llPackageHave.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        llPackageHave.requestFocus();
                        llPackageHave.setFocusable(true);
                    }
                }, 50);

            }
        }
    }

    /**
     * True when either JumpOrderUtil check matches this package; such packages are unsubscribed
     * through LiaoNingPayUtil instead of OrderChooseHelper.
     */
    private boolean isNeedThirdUnSubscribe(MemberPojo memberPojo) {
        return JumpOrderUtil.isNeedToLiaoNingOrder(memberPojo)|| JumpOrderUtil.isNeedToGansuOrder(memberPojo);
    }

    /**
     * Adds one table row per history record to llPackageAdd, with the same column widths as the
     * header row. Each row shows creation date, member name, price with a suffix chosen by member
     * type, and a payment label chosen by pay mode.
     */
    private void initPackageAddChildView(List<OrderedHistoryResponse.Record> memberOrderHistoryInfos) {

        // The caller only invokes this with a non-empty list, so at least one row is added.
        for (OrderedHistoryResponse.Record memberOrderHistoryInfo : memberOrderHistoryInfos) {
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.ui_package_add_item, null);


            TextView tvTime = (TextView) view.findViewById(R.id.tv_time);
            LinearLayout.LayoutParams lpTvTime = (LinearLayout.LayoutParams) tvTime.getLayoutParams();
            lpTvTime.width = Utilities.getCurrentWidth(398);
            lpTvTime.height = Utilities.getCurrentHeight(72);
            tvTime.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(32));

            View rowVerticalLine2 = view.findViewById(R.id.row_vertical_line2);
            LinearLayout.LayoutParams lpRowVerticalLine2 = (LinearLayout.LayoutParams) rowVerticalLine2.getLayoutParams();
            lpRowVerticalLine2.width = Utilities.getCurrentWidth(2);
            lpRowVerticalLine2.height = Utilities.getCurrentHeight(72);

            TextView tvPackageName = (TextView) view.findViewById(R.id.tv_package_name);
            LinearLayout.LayoutParams lpTvPackageName = (LinearLayout.LayoutParams) tvPackageName.getLayoutParams();
            lpTvPackageName.width = Utilities.getCurrentWidth(398);
            lpTvPackageName.height = Utilities.getCurrentHeight(72);
            tvPackageName.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(32));

            View rowVerticalLine3 = view.findViewById(R.id.row_vertical_line3);
            LinearLayout.LayoutParams lpRowVerticalLine3 = (LinearLayout.LayoutParams) rowVerticalLine3.getLayoutParams();
            lpRowVerticalLine3.width = Utilities.getCurrentWidth(2);
            lpRowVerticalLine3.height = Utilities.getCurrentHeight(72);

            TextView tvPrice = (TextView) view.findViewById(R.id.tv_price);
            LinearLayout.LayoutParams lpTvPrice = (LinearLayout.LayoutParams) tvPrice.getLayoutParams();
            lpTvPrice.width = Utilities.getCurrentWidth(398);
            lpTvPrice.height = Utilities.getCurrentHeight(72);
            tvPrice.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(32));

            View rowVerticalLine4 = view.findViewById(R.id.row_vertical_line4);
            LinearLayout.LayoutParams lpRowVerticalLine4 = (LinearLayout.LayoutParams) rowVerticalLine4.getLayoutParams();
            lpRowVerticalLine4.width = Utilities.getCurrentWidth(2);
            lpRowVerticalLine4.height = Utilities.getCurrentHeight(72);

            TextView tvPayType = (TextView) view.findViewById(R.id.tv_pay_type);
            LinearLayout.LayoutParams lpTvPayType = (LinearLayout.LayoutParams) tvPayType.getLayoutParams();
            lpTvPayType.width = Utilities.getCurrentWidth(396);
            lpTvPayType.height = Utilities.getCurrentHeight(72);
            tvPayType.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(32));

            View rowHorizontalLine = view.findViewById(R.id.row_horizontal_line);
            LinearLayout.LayoutParams lpRowHorizontalLine = (LinearLayout.LayoutParams) rowHorizontalLine.getLayoutParams();
            lpRowHorizontalLine.width = horizontalLineW;
            lpRowHorizontalLine.height = Utilities.getCurrentHeight(2);
            // The last row's divider is removed, because the box's own border closes the table.
            // Position comes from indexOf, so an equal record earlier in the list would keep its
            // divider.
            if (memberOrderHistoryInfos.indexOf(memberOrderHistoryInfo) == memberOrderHistoryInfos.size() - 1) {
                rowHorizontalLine.setVisibility(View.GONE);
            }
            // The row is attached before its text is set; views keep their references, so the
            // order does not matter.
            llPackageAdd.addView(view);

            // An empty creation time hides the date with INVISIBLE, which keeps the column width
            // so the other cells stay aligned.
            if (!StringUtils.isEmpty(memberOrderHistoryInfo.getCreateTime())) {

                tvTime.setVisibility(View.VISIBLE);
                tvTime.setText(DateUtil.dateConvertFormat(memberOrderHistoryInfo.getCreateTime()));
            } else {
                tvTime.setVisibility(View.INVISIBLE);
            }

            if (null != memberOrderHistoryInfo.getMemberName()) {
                tvPackageName.setText(memberOrderHistoryInfo.getMemberName());
            }

            //价格
            tvPrice.setText(Utilities.getDoubleStr(memberOrderHistoryInfo.getPrice() / 100.0));
            // Example: price 990 gives 9.9 from getDoubleStr, then this currency suffix, then a
            // per-unit suffix picked from memberType: "0" for month, "1" for duration and unit,
            // "2" for per use. Any other value, or null, adds no unit.
            tvPrice.append("元");
            if (memberOrderHistoryInfo.getMemberType() != null) {
                switch (memberOrderHistoryInfo.getMemberType()) {
                    case "0":
                        tvPrice.append("/月");
                        break;
                    case "1":
                        if (!StringUtils.isEmpty(memberOrderHistoryInfo.getDuration()) || !StringUtils.isEmpty(memberOrderHistoryInfo
                                .getTimeLength())) {
                            tvPrice.append("/" + getContext()
                                    .getString(R.string.member_price_unit_new, Utilities
                                            .isEmpty(memberOrderHistoryInfo.getDuration()) ? "" : memberOrderHistoryInfo
                                            .getDuration(), Utilities.isEmpty(memberOrderHistoryInfo.getTimeLength()) ?
                                            getContext().getString(R.string.day) : memberOrderHistoryInfo.getTimeLength()));

                        }
                        break;
                    case "2":
                        tvPrice.append("/次");
                        break;
                    default:
                        break;
                }
            }
            // A null pay mode leaves the cell's layout text unchanged. Modes 3 to 7 and 18 share
            // one phone-bill label. Any unlisted mode shows "--".
            if (null != memberOrderHistoryInfo.getPayMode()) {
                switch (memberOrderHistoryInfo.getPayMode()) {
                    case "1":
                        tvPayType.setText("支付宝支付");
                        break;
                    case "2":
                        tvPayType.setText("微信支付");
                        break;
                    case "3":
                    case "4":
                    case "5":
                    case "6":
                    case "7":
                    case "18":
                        tvPayType.setText("话费支付");
                        break;
                    case "8":
                        tvPayType.setText("卡密兑换");
                        break;
                    case "9":
                        tvPayType.setText("批量开通会员");
                        break;
                    case "10":
                        tvPayType.setText("活动赠送");
                        break;
                    case "11":
                        tvPayType.setText("现金支付");
                        break;

                    default:
                        tvPayType.setText("--");
                        break;
                }
            }

        }

    }

    /**
     * Handles key-down D-pad presses for the ad layout and package content views, shaking them at
     * edges instead of letting focus move. Returning true consumes the key. The final false lets
     * the framework move focus normally.
     */
    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        int action = event.getAction();
        // Key-up events and all keys other than left, right and up fall through to the false
        // return. Down has an empty branch.
        if (action == KeyEvent.ACTION_DOWN) {
            if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {
                switch (v.getId()) {
                    case R.id.layout_adv:
                        ViewUtils.shakeWidget(v);
                        return true;
                    // The content view's tag must hold a MemberPojo. A missing tag makes
                    // getIsActivity throw, and a tag of another type fails the cast.
                    case R.id.ll_package_content:
                        //已订购
                        final ViewGroup packageParent = (ViewGroup) v.getParent();
                        MemberPojo mp = (MemberPojo) v.getTag();
                        // An activity package blocks horizontal movement in both directions. A
                        // regular package blocks it only at the end of its row: right on the last
                        // child of the grandparent here, left on index 0 below.
                        if (1 == mp.getIsActivity()) {//营销活动
                            ViewUtils.shakeWidget(packageParent);
                            return true;
                        } else {//普通包月
                            final ViewGroup grandParent = (ViewGroup) v.getParent().getParent();
                            // Example: in a row whose grandparent has three children, a right
                            // press on the third (index 2 = 3 − 1) shakes and is consumed, while
                            // presses on the first two move focus.
                            if (grandParent.indexOfChild(packageParent) == grandParent.getChildCount() - 1) {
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
                    case R.id.layout_adv:
                        ViewUtils.shakeWidget(v);
                        return true;
                    case R.id.ll_package_content:
                        //已订购
                        final ViewGroup packageParent = (ViewGroup) v.getParent();
                        MemberPojo mp = (MemberPojo) v.getTag();
                        if (1 == mp.getIsActivity()) {//营销活动
                            ViewUtils.shakeWidget(packageParent);
                            return true;
                        } else {//普通包月
                            final ViewGroup grandParent = (ViewGroup) v.getParent().getParent();
                            if (grandParent.indexOfChild(packageParent) == 0) {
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
                        // FocusFinder searches the whole view tree from the root for a target
                        // above. Finding none means this is the top row, so the page scrolls to
                        // the top and the parent shakes.
                        View nextFocusV = FocusFinder.getInstance().findNextFocus((ViewGroup) v.getRootView(), v, View.FOCUS_UP);
                        if (nextFocusV == null) {
                            viewScroll.scrollTo(0, 0);
                            ViewUtils.shakeWidget((View) v.getParent());
                            return true;
                        }
                        break;
                    default:
                        break;
                }
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
            }
        }
        // Reached for unhandled keys and for cases that break out of a switch, leaving focus
        // movement to the framework.
        return false;
    }

    /**
     * Sends an unsubscribe failure to the server through NetManager.reportErrorCode on an
     * AsyncWeakTask background thread. The result is ignored and onPostExecute does nothing, so
     * failures of the report itself are not shown to the user.
     */
    private void reportErrorCode(final String orderId, final String errorCode, final String errdesc) {
        new AsyncWeakTask<Object, Object, Object>() {

            @Override
            protected void onPreExecute(Object[] objs) {
                super.onPreExecute(objs);
            }

            @Override
            protected Object doInBackgroundImpl(Object... objs) throws Exception {
                NetManager.reportErrorCode(orderId, errorCode, errdesc);
                return null;
            }

            @Override
            protected void onPostExecute(Object[] objs, Object result) {
            }
        }.execute("");
    }

    /**
     * Builds, but does not show, a progress dialog with the unsubscribe loading message; the
     * caller shows it and each callback dismisses it.
     */
    private Dialog createLoadingDialog(Context context) {
        Dialog progressDialog = new Dialog(context, R.style.progress_dialog);
        progressDialog.setContentView(R.layout.progress);
        // The transparent window background leaves only the progress layout visible on the
        // dialog's style.
        progressDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        TextView msg = (TextView) progressDialog.findViewById(R.id.id_tv_loadingmsg);
        msg.setText(getString(R.string.unsubscribe_loading));
        return progressDialog;
    }

    /**
     * Records that the page has been stopped, for onResume to check.
     */
    @Override
    public void onStop() {
        super.onStop();
        isStop = true;
    }

    /**
     * Only the empty page (null map) finishes its activity on a return after onStop, so coming
     * back from the member guide that page opened does not show the empty page again. The list
     * page is kept.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (isStop && null == mHashMap) {
            getActivity().finish();
        }
    }

    /**
     * Shows remaining play time from leftTimeInt, or fetches it first when it is 0. Values above
     * 60 are split into hours and minutes; for example, 125 gives 125 / 60 = 2 hours and 125 % 60
     * = 5 minutes. Exactly 60 or less is shown as minutes only.
     */
    private void getLeftPayTime() {
        // A value of 0 cannot be told apart from a missing key, so both lead to a server query.
        if (leftTimeInt == 0) {
            new AsyncWeakTask<Object, Object, String>() {
                @Override
                protected String doInBackgroundImpl(Object... objs) throws Exception {
                    return NetManager.queryLeftPayTime();
                }

                @Override
                protected void onPostExecute(Object[] objs, String s) {
                    super.onPostExecute(objs, s);
                    // Only a non-empty integer string is shown and stored in leftTimeInt, so a
                    // later call uses it directly. Anything else hides the label.
                    if (!Utilities.isEmpty(s) && StringUtils.isInteger(s)) {
                        tvLeftPayTime.setVisibility(View.VISIBLE);
                        leftTimeInt = Integer.parseInt(s);
                        if (leftTimeInt > 60) {
                            tvLeftPayTime.setText("您的在线玩游戏时长剩余：" + leftTimeInt / 60 + "小时" + leftTimeInt % 60 + "分钟");
                        } else {
                            tvLeftPayTime.setText("您的在线玩游戏时长剩余：" + s + "分钟");
                        }
                    } else {
                        tvLeftPayTime.setVisibility(View.GONE);
                    }
                }
            }.execute("");
        } else {
            // A stored value skips the query; a negative stored value would also take this branch
            // and be shown as minutes.
            tvLeftPayTime.setVisibility(View.VISIBLE);
            if (leftTimeInt > 60) {
                tvLeftPayTime.setText("您的在线玩游戏时长剩余：" + leftTimeInt / 60 + "小时" + leftTimeInt % 60 + "分钟");
            } else {
                tvLeftPayTime.setText("您的在线玩游戏时长剩余：" + leftTimeInt + "分钟");
            }
        }
    }

    /**
     * Fills the user line for the list page, or hides its parent row when not logged in. Logged-in
     * users also get getLeftPayTime, which may start a background query. The line ends with a
     * full-width comma so the remaining-time text reads as its continuation.
     */
    private void checkLogin(){
        if(Utilities.isLogged()){
            // Called before the user lookup, so the time query is already started even when the
            // stored user detail turns out to be null.
            getLeftPayTime();
            LoginUserDetail userDetail = (LoginUserDetail) NetManager.getLoginUser();
            if (userDetail != null) {
                ResultData user = userDetail.getResultData();
                UserInfoLoginThird userInfoLoginThird = SharedPreferencesUtils.getThirdAccount(getActivity());
                if(userInfoLoginThird!=null && userInfoLoginThird.getBody()!=null && userInfoLoginThird.getBody().getThirdpartyinfo()!=null && userInfoLoginThird.getBody()
                        .getThirdpartyinfo().getNickname()!=null){
                    String nickname = userInfoLoginThird.getBody()
                            .getThirdpartyinfo().getNickname();
                    if(!StringUtils.isEmpty(nickname)){
                        // The nickname, with the phone number in parentheses, is used only when
                        // the third-party account has a non-empty nickname; otherwise only the
                        // formatted phone number is shown.
                        mUserTV.setText(nickname + "  (" + Utilities.formatTelNum(user.getTel()) + ")，");
                    }else {
                        mUserTV.setText(Utilities.formatTelNum(user.getTel()) + "，");
                    }
                }else {
                    mUserTV.setText(Utilities.formatTelNum(user.getTel()) + "，");
                }
            }
        }else{
            ((View)mUserTV.getParent()).setVisibility(View.GONE);
        }
    }
}

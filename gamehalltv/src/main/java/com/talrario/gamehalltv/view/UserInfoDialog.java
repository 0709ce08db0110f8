/*
 * Shows a dialog with the signed-in account, an optional third-party nickname and VIP status, plus
 * cancel and log-out buttons. The constructor only stores the account and picture. onCreate
 * inflates the layout, then init sizes every view through the Utilities helpers and wires the
 * listeners. refreshVipInfo then fetches VIP data off the main thread and fills in or hides the
 * VIP row. Focus changes swap the button backgrounds through ViewUtils. Cancel dismisses the
 * dialog, while log-out is only forwarded to the listener given to setListener, so the dialog does
 * not dismiss itself on log-out.
 */
package com.talrario.gamehalltv.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.emagsoftware.util.AsyncWeakTask;

import com.talrario.gamehalltv.R;
import com.talrario.gamehalltv.Utilities;
import com.talrario.gamehalltv.manager.NetManager;
import com.talrario.gamehalltv.manager.entity.UserInfoLoginThird;
import com.talrario.gamehalltv.util.DateUtil;
import com.talrario.gamehalltv.util.SharedPreferencesUtils;
import com.talrario.gamehalltv.util.StringUtils;
import com.talrario.gamehalltv.util.ViewUtils;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.Map;

/**
 * The dialog is its own click and focus listener for both button layouts, so onClick and
 * onFocusChange dispatch on the layout ids.
 */
public class UserInfoDialog extends Dialog implements View.OnClickListener, View.OnFocusChangeListener {
    private Context mContext;

    /**
     * Receives log-out clicks; while it is null, pressing log-out does nothing.
     */
    private OnDialogClickListener mListener;

    private LinearLayout vipLayout;
    private TextView mCancelBtn;
    private RelativeLayout mCancelLayout;
    private TextView mLoginoutBtn;
    private RelativeLayout mLoginoutLayout;
    /**
     * Shown after formatting by Utilities.formatTelNum; a null or empty account is shown as an
     * empty string.
     */
    private String mAccount;
    private String mUserPic;
    private TextView mVipTv;
    private TextView tvNickname;
    private TextView tvVipEndtime;

    public UserInfoDialog(Context context, String account, String userPic) {
        super(context, R.style.common_dialog);
        mContext = context;
        mAccount = account;
        mUserPic = userPic;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // init must follow setContentView because every view it configures comes from findViewById
        // on this layout; refreshVipInfo comes after init because its callback uses vipLayout,
        // mVipTv, ivCrown and tvNickname.
        setContentView(R.layout.ui_dialog_user_info);
        init();
        refreshVipInfo();
    }

    private void init() {

        RelativeLayout allLayout = (RelativeLayout) findViewById(R.id.layout_all);
        ViewGroup.LayoutParams alLP = allLayout.getLayoutParams();
        // Every width, height, margin and font size in this method is the result of a Utilities
        // helper given a fixed number, not a literal pixel value.
        alLP.width = Utilities.getCurrentWidth(894);
        alLP.height = Utilities.getCurrentHeight(552);

        RoundedImageView userIV = (RoundedImageView) findViewById(R.id.iv_user);
        RelativeLayout.LayoutParams uiLP = (RelativeLayout.LayoutParams) userIV.getLayoutParams();
        uiLP.width = Utilities.getCurrentWidth(232);
        uiLP.height = Utilities.getCurrentHeight(232);
        uiLP.leftMargin = Utilities.getCurrentWidth(87);
        uiLP.topMargin = Utilities.getCurrentHeight(87);
        uiLP.rightMargin = Utilities.getCurrentWidth(30);
        // The avatar gets a border of getCurrentWidth(3) in colour #fed779 and always shows the
        // default head drawable.
        userIV.setBorderWidth((float) Utilities.getCurrentWidth(3));
        userIV.setBorderColor(Color.parseColor("#fed779"));
        userIV.setImageResource(R.drawable.img_login_head_default);
        TextView userTV = (TextView) findViewById(R.id.tv_user);
        LinearLayout.LayoutParams utLP = (LinearLayout.LayoutParams) userTV.getLayoutParams();
        utLP.topMargin = Utilities.getCurrentHeight(140);
        userTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(46));
        // title_account is a format string filled with the formatted account; the nickname branch
        // below may replace this text.
        userTV.setText(mContext.getString(R.string.title_account, TextUtils.isEmpty(mAccount) ? "" : Utilities.formatTelNum(mAccount)));

        vipLayout = (LinearLayout) findViewById(R.id.layout_vip);
        LinearLayout.LayoutParams vipLP = (LinearLayout.LayoutParams) vipLayout.getLayoutParams();
        vipLP.topMargin = Utilities.getCurrentHeight(20);
        vipLP.height = Utilities.getCurrentHeight(180);
        mVipTv = (TextView) findViewById(R.id.tv_vip);
        mVipTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(34));

        RelativeLayout buttonLayout = (RelativeLayout) findViewById(R.id.layout_button);
        RelativeLayout.LayoutParams blLP = (RelativeLayout.LayoutParams) buttonLayout.getLayoutParams();
        blLP.leftMargin = Utilities.getCurrentWidth(90);
        blLP.topMargin = Utilities.getCurrentHeight(66);
        blLP.rightMargin = Utilities.getCurrentWidth(90);

        mLoginoutLayout = (RelativeLayout) findViewById(R.id.layout_loginout);
        RelativeLayout.LayoutParams llLP = (RelativeLayout.LayoutParams) mLoginoutLayout.getLayoutParams();
        llLP.width = Utilities.getCurrentWidth(218);
        llLP.height = Utilities.getCurrentHeight(74);

        mLoginoutBtn = (TextView) findViewById(R.id.button_loginout);
        RelativeLayout.LayoutParams ltLP = (RelativeLayout.LayoutParams) mLoginoutBtn.getLayoutParams();
        ltLP.width = Utilities.getCurrentWidth(218);
        ltLP.height = Utilities.getCurrentHeight(74);
        mLoginoutBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(34));

        mCancelLayout = (RelativeLayout) findViewById(R.id.layout_cancel);
        RelativeLayout.LayoutParams clLP = (RelativeLayout.LayoutParams) mCancelLayout.getLayoutParams();
        clLP.width = Utilities.getCurrentWidth(218);
        clLP.height = Utilities.getCurrentHeight(74);
        mCancelBtn = (TextView) findViewById(R.id.button_cancel);
        RelativeLayout.LayoutParams ctLP = (RelativeLayout.LayoutParams) mCancelBtn.getLayoutParams();
        ctLP.width = Utilities.getCurrentWidth(218);
        ctLP.height = Utilities.getCurrentHeight(74);
        mCancelBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(34));

        // Listeners go on the layouts rather than the inner TextViews, so the ids seen in onClick
        // and onFocusChange are layout_loginout and layout_cancel.
        mLoginoutLayout.setOnClickListener(this);
        mCancelLayout.setOnClickListener(this);
        mLoginoutLayout.setOnFocusChangeListener(this);
        mCancelLayout.setOnFocusChangeListener(this);
        // Posting the request runs it later on the UI thread, after this setup finishes. Cancel
        // therefore starts focused, which also fires onFocusChange and draws its focus background.
        mCancelLayout.post(new Runnable() {
            @Override
            public void run() {
                mCancelLayout.requestFocus();
            }
        });

        ivCrown = (ImageView) findViewById(R.id.img_crown);
        RelativeLayout.LayoutParams ivCrownLp = (RelativeLayout.LayoutParams) ivCrown.getLayoutParams();
        ivCrownLp.topMargin = Utilities.getCurrentWidth(60);
        ivCrownLp.leftMargin = Utilities.getCurrentWidth(86);
        ivCrownLp.width = Utilities.getCurrentWidth(88);
        ivCrownLp.height = Utilities.getCurrentHeight(78);

        tvVipEndtime = (TextView) findViewById(R.id.tv_vip_endtime);
        tvVipEndtime.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(32));
        LinearLayout.LayoutParams tvVipEndtimeLp = (LinearLayout.LayoutParams) tvVipEndtime.getLayoutParams();
        tvVipEndtimeLp.topMargin = Utilities.getCurrentHeight(20);

        tvNickname = (TextView) findViewById(R.id.tv_nickname);
        LinearLayout.LayoutParams tvNicknameLP = (LinearLayout.LayoutParams) tvNickname.getLayoutParams();
        tvNicknameLP.topMargin = Utilities.getCurrentHeight(140);
        tvNicknameLP.bottomMargin = Utilities.getCurrentHeight(10);
        tvNickname.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(46));

           // There are three outcomes. If the stored third-party data or any link down to the
           // nickname is null, the nickname is hidden and the account line keeps top margin 140.
           // If StringUtils accepts the nickname as non-empty, it is shown through title_account,
           // the account line moves up to margin 0 and shows only the formatted number. Otherwise,
           // for an empty nickname, the line is hidden as in the null case.
           UserInfoLoginThird userInfoLoginThird = SharedPreferencesUtils.getThirdAccount(mContext);
           if(userInfoLoginThird==null || userInfoLoginThird.getBody()==null || userInfoLoginThird.getBody().getThirdpartyinfo()==null||
                   userInfoLoginThird.getBody().getThirdpartyinfo().getNickname()==null ){
        tvNickname.setVisibility(View.GONE);
        utLP.topMargin = Utilities.getCurrentHeight(140);
           }else
               if (!StringUtils.isEmpty(userInfoLoginThird.getBody().getThirdpartyinfo().getNickname())) {
            String nickName = userInfoLoginThird.getBody().getThirdpartyinfo().getNickname();
            tvNickname.setVisibility(View.VISIBLE);
            utLP.topMargin = Utilities.getCurrentHeight(0);
            tvNickname.setText(mContext.getString(R.string.title_account, nickName));
            userTV.setText(TextUtils.isEmpty(mAccount) ? "" : Utilities.formatTelNum(mAccount));

        } else {
            tvNickname.setVisibility(View.GONE);
            utLP.topMargin = Utilities.getCurrentHeight(140);
        }



    }

    /**
     * For either button, gaining focus clears the inner TextView background and has
     * ViewUtils.setFocusUI apply the focus drawable with factor 1.01 to the layout. Losing focus
     * calls setFocusUI with false and restores bg_dialog_button. Other ids are ignored.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        switch (v.getId()) {
            case R.id.layout_cancel:
                if (hasFocus) {
                    // Resource 0 removes the inner background, so only the layout's focus drawable
                    // is visible.
                    mCancelBtn.setBackgroundResource(0);
                    ViewUtils.setFocusUI(mCancelLayout, R.drawable.bg_dialog_button_focus, 1.01f, true);


                } else {
                    ViewUtils.setFocusUI(mCancelLayout, R.drawable.bg_dialog_button_focus, 1.01f, false);
                    mCancelBtn.setBackgroundResource(R.drawable.bg_dialog_button);
                }
                break;

            case R.id.layout_loginout:
                if (hasFocus) {
                    mLoginoutBtn.setBackgroundResource(0);
                    ViewUtils.setFocusUI(mLoginoutLayout, R.drawable.bg_dialog_button_focus, 1.01f, true);

                } else {
                    ViewUtils.setFocusUI(mLoginoutLayout, R.drawable.bg_dialog_button_focus, 1.01f, false);

                    mLoginoutBtn.setBackgroundResource(R.drawable.bg_dialog_button);
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void onClick(View view) {
        // Cancel dismisses the dialog directly; log-out leaves closing the dialog to the listener.
        switch (view.getId()) {
            case R.id.layout_cancel:
                dismiss();
                break;

            case R.id.layout_loginout:
                if (mListener != null) {
                    mListener.loginout();
                }
                break;
        }
    }

    public void setListener(OnDialogClickListener mListener) {
        this.mListener = mListener;
    }

    public interface OnDialogClickListener {
        void loginout();
    }

    private ImageView ivCrown;
    /**
     * NetManager.getTvVipInfo runs in AsyncWeakTask's background method and the returned map is
     * applied in onPostExecute; the "" passed to execute is not read by doInBackgroundImpl.
     */
    private void refreshVipInfo(){
        new AsyncWeakTask<Object, String, Map>() {
            @Override
            protected Map doInBackgroundImpl(Object[] objs) throws Exception {
                return NetManager.getTvVipInfo();
            }

            @Override
            protected void onPostExecute(Object[] objs, Map map) {
                // Stops without changes if the VIP views have not been assigned by init.
                if(vipLayout==null||mVipTv==null){
                    return;
                }

                // A missing or empty vipName hides both the VIP row and the crown and returns
                // early, so the nickname margin and the end-time line stay as init left them.
                if (map.get("vipName") == null || TextUtils.isEmpty(map.get("vipName").toString())){
                    vipLayout.setVisibility(View.GONE);
                    ivCrown.setVisibility(View.GONE);
                    return;
                }
                vipLayout.setVisibility(View.VISIBLE);
                ivCrown.setVisibility(View.VISIBLE);
                mVipTv.setText(map.get("vipName").toString());
                // When the VIP row appears, a visible nickname's top margin drops from
                // getCurrentHeight(140) to getCurrentHeight(70) so the taller block fits.
                if(tvNickname.getVisibility()==View.VISIBLE){
                    LinearLayout.LayoutParams tvNicknameLP = (LinearLayout.LayoutParams) tvNickname.getLayoutParams();
                    tvNicknameLP.topMargin = Utilities.getCurrentHeight(70);
                }
                // The raw endTime goes through DateUtil.dateConvert. A missing key, a null or
                // empty result, or a result starting with "2037" hides the line; any other result
                // is shown after a fixed label.
                if (map.get("endTime") == null) {
                    tvVipEndtime.setVisibility(View.GONE);
                } else {
                    String endTime = DateUtil.dateConvert(map.get("endTime").toString());
                    if (endTime == null || endTime.equals("") || endTime.startsWith("2037")) {
                        tvVipEndtime.setVisibility(View.GONE);
                    } else {
                        tvVipEndtime.setVisibility(View.VISIBLE);
                        tvVipEndtime.setText("到期时间：" + endTime);
                    }
                }

            }
        }.execute("");
    }

}

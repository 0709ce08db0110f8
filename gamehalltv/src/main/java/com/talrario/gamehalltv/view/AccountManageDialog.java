/*
 * Full-screen TV dialog with three focusable tiles for the account passed in: add an account, the
 * account's head tile with its nickname, and delete the account. initData measures each label at
 * font sizes 48 and 38 and derives margins so that a tile and its label grow around a fixed
 * centre. onFocusChange then switches each tile between its big and small parameters. Clicks
 * either call the caller's onClickListener, open a DelAccountDialog, or start one of several
 * implicit login paths. Between onStart and onStop the dialog is registered with EventBus, and a
 * failed LoginEvent clears stored login data and offers a re-verify prompt.
 */
package com.talrario.gamehalltv.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrario.gamehalltv.MyApplication;
import com.talrario.gamehalltv.R;
import com.talrario.gamehalltv.Utilities;
import com.talrario.gamehalltv.event.LoginEvent;
import com.talrario.gamehalltv.manager.ActionTask;
import com.talrario.gamehalltv.manager.NetManager;
import com.talrario.gamehalltv.manager.SPManager;
import com.talrario.gamehalltv.manager.entity.LoginUserDetail;
import com.talrario.gamehalltv.manager.entity.Province;
import com.talrario.gamehalltv.manager.entity.UserInfoLoginThird;
import com.talrario.gamehalltv.task.ImplicitLoginTask;
import com.talrario.gamehalltv.task.MonitorLogUpload;
import com.talrario.gamehalltv.util.AidlUtil;
import com.talrario.gamehalltv.util.LogPrint;
import com.talrario.gamehalltv.util.MiShiTongLoginUtil;
import com.talrario.gamehalltv.util.ProvinceInstallUtil;
import com.talrario.gamehalltv.util.ProvinceLoginUtil;
import com.talrario.gamehalltv.util.SharedPreferencesUtils;
import com.talrario.gamehalltv.util.StringUtils;
import com.talrario.gamehalltv.util.ViewUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AccountManageDialog extends Dialog implements View.OnClickListener, View.OnFocusChangeListener{

    /**
     * Edge length of a focused tile, from 210 through Utilities.getCurrentWidth. smallIvW below is
     * the unfocused edge from 150. Both are static, so they are computed once when the class is
     * loaded.
     */
    private static final int bigIvW = Utilities.getCurrentWidth(210);
    private static final int smallIvW = Utilities.getCurrentWidth(150);

    private LinearLayout commenLayout;

    private RelativeLayout rlAccount;
    private ImageView ivAddAccount, ivHead, ivDelAccount;
    private TextView tvAccountAdd, tvAccountNickname, tvAccountDel;
    private RoundView roundView;
    /**
     * Label text bounds measured by initData: index 1 is the add label, 2 the nickname and 3 the
     * delete label. "Big" means font size 48 (focused) and "Small" means 38.
     */
    private int str1WBig, str1WSmall, strHBig, strHSmall;
    private int str2WBig, str3WBig, str2WSmall, str3WSmall;
    /**
     * Focused tile margins. The top margins stay 0, so a focused tile touches the top of
     * rlAccount.
     */
    private int iv1BigLeftMargin, iv1BigTopMargin = 0, iv2BigLeftMargin, iv2BigTopMargin = 0, iv3BigLeftMargin, iv3BigTopMargin = 0;
    /**
     * Unfocused tile margins, derived from the big ones so that the small tile shares the big
     * tile's centre.
     */
    private int iv1SmallLeftMargin, iv1SmallTopMargin, iv2SmallLeftMargin, iv2SmallTopMargin, iv3SmallLeftMargin, iv3SmallTopMargin;
    /**
     * Focused label margins. str1BigLeftMargin and all big bottom margins stay 0, and the other
     * positions are centred under their tiles.
     */
    private int str1BigLeftMargin = 0, str1BigBottomMargin = 0, str2BigLeftMargin, str2BigBottomMargin = 0, str3BigLeftMargin, str3BigBottomMargin = 0;
    private int str1SmallLeftMargin, str1SmallBottomMargin, str2SmallLeftMargin, str2SmallBottomMargin, str3SmallLeftMargin, str3SmallBottomMargin;
    /**
     * Chooses the tile that takes first focus: true picks the add tile, false picks the head tile.
     * It is read only by the delayed runnable posted in initData.
     */
    private boolean isFirstFocus = false;
    private String nickName;

    onClickListener mClickListener;
    private Context mContext;
    /**
     * Dereferenced without a null check in initData and onClick, so it must be non-null.
     */
    private UserInfoLoginThird userInfoLoginThirdCurrent;
    CommonDialog commonDialog;
    /**
     * onConfirm is called after the add tile is clicked, after a delete is confirmed, and from the
     * re-verify prompt. onCancel is called only on back press.
     */
    public interface onClickListener {
        public void onConfirm();
        public void onCancel();
    }
    
    public AccountManageDialog(Context context, UserInfoLoginThird userInfoLoginThirdCurrent, onClickListener clickListener) {
        super(context, R.style.common_dialog_new);
        mContext = context;
        mClickListener = clickListener;
        this.userInfoLoginThirdCurrent = userInfoLoginThirdCurrent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.account_manage);
        // initView must run first, because initData reads the views it looks up.
        initView();
        initData();
    }

    /**
     * Looks up the views and attaches only focus listeners; the click listeners are attached at
     * the end of initData.
     */
    private void initView() {
        commenLayout = (LinearLayout) findViewById(R.id.commen_layout);
        rlAccount = (RelativeLayout) findViewById(R.id.rl_account);

        ivAddAccount = (ImageView) findViewById(R.id.ivAddAccount);
        ivHead = (ImageView) findViewById(R.id.ivHead);
        roundView = (RoundView) findViewById(R.id.roundView);
        ivDelAccount = (ImageView) findViewById(R.id.ivDelAccount);
        ivAddAccount.setOnFocusChangeListener(this);
        ivHead.setOnFocusChangeListener(this);
        ivDelAccount.setOnFocusChangeListener(this);

        tvAccountAdd = (TextView) findViewById(R.id.tvAccountAdd);
        tvAccountNickname = (TextView) findViewById(R.id.tvAccountNickname);
        tvAccountDel = (TextView) findViewById(R.id.tvAccountDel);
    }

    private void initData() {
        // Uses the third-party nickname when present and non-empty. Otherwise it falls back to the
        // account token formatted by Utilities.formatTelNum.
        if (userInfoLoginThirdCurrent.getBody() != null && userInfoLoginThirdCurrent.getBody().getThirdpartyinfo() != null && !StringUtils.isEmpty(userInfoLoginThirdCurrent.getBody().getThirdpartyinfo().getNickname())) {
            nickName = userInfoLoginThirdCurrent.getBody().getThirdpartyinfo().getNickname();
        }else {
            nickName = Utilities.formatTelNum(userInfoLoginThirdCurrent.getToken());
        }
        // tvAccountAdd's paint serves as a measuring tool: the same paint is measured at size 48,
        // then at size 38. The height comes from the delete label alone and is used for all three
        // labels.
        tvAccountAdd.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(48));
        str1WBig = getTextW(mContext.getString(R.string.add_account),tvAccountAdd.getPaint());
        str2WBig = getTextW(nickName, tvAccountAdd.getPaint());
        str3WBig = getTextW(mContext.getString(R.string.del_account), tvAccountAdd.getPaint());
        strHBig = getTextH(mContext.getString(R.string.del_account), tvAccountAdd.getPaint());
        tvAccountAdd.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(38));
        str1WSmall = getTextW(mContext.getString(R.string.add_account),tvAccountAdd.getPaint());
        str2WSmall = getTextW(nickName, tvAccountAdd.getPaint());
        str3WSmall = getTextW(mContext.getString(R.string.del_account), tvAccountAdd.getPaint());
        strHSmall = getTextH(mContext.getString(R.string.del_account), tvAccountAdd.getPaint());
        tvAccountNickname.setText(nickName);
        // Worked example, assuming getCurrentWidth returns its input and str1WBig = 300. iv1 = 150
        // - 105 = 45, which centres tile 1 over the add label starting at x = 0. iv2 = 45 + 210 +
        // 260 = 515 and iv3 = 985. A label narrower than the tile gives a negative first margin.
        iv1BigLeftMargin = str1WBig / 2 - bigIvW / 2;
        iv2BigLeftMargin = iv1BigLeftMargin + bigIvW + Utilities.getCurrentWidth(260);
        iv3BigLeftMargin = iv2BigLeftMargin + bigIvW + Utilities.getCurrentWidth(260);
        // Each big label is centred on its tile's centre. For a 200 px nickname: 515 + 105 - 100 =
        // 520.
        str2BigLeftMargin = iv2BigLeftMargin + bigIvW / 2 - str2WBig / 2;
        str3BigLeftMargin = iv3BigLeftMargin + bigIvW / 2 - str3WBig / 2;

        // The small tile keeps the big tile's centre: 45 + 105 - 75 = 75 with the example numbers.
        iv1SmallLeftMargin = iv1BigLeftMargin + bigIvW / 2 - smallIvW / 2;
        iv2SmallLeftMargin = iv2BigLeftMargin + bigIvW / 2 - smallIvW / 2;
        iv3SmallLeftMargin = iv3BigLeftMargin + bigIvW / 2 - smallIvW / 2;
        // The small labels are also centred on the big tile's centre, so a label does not drift
        // sideways when its font size changes.
        str1SmallLeftMargin = iv1BigLeftMargin + bigIvW / 2 - str1WSmall / 2;
        str2SmallLeftMargin = iv2BigLeftMargin + bigIvW / 2 - str2WSmall / 2;
        str3SmallLeftMargin = iv3BigLeftMargin + bigIvW / 2 - str3WSmall / 2;

        // Shifts the small tile down by half the size difference: 0 + 105 - 75 = 30, keeping it
        // vertically centred.
        iv1SmallTopMargin = iv1BigTopMargin + bigIvW / 2 - smallIvW / 2;
        iv2SmallTopMargin = iv2BigTopMargin + bigIvW / 2 - smallIvW / 2;
        iv3SmallTopMargin = iv3BigTopMargin + bigIvW / 2 - smallIvW / 2;
        // Raises the small label's baseline slot by half the height difference. For example,
        // heights of 36 and 28 give a bottom margin of 0 + 18 - 14 = 4.
        str1SmallBottomMargin = str1BigBottomMargin + strHBig / 2 - strHSmall / 2;
        str2SmallBottomMargin = str2BigBottomMargin + strHBig / 2 - strHSmall / 2;
        str3SmallBottomMargin = str3BigBottomMargin + strHBig / 2 - strHSmall / 2;

        // Every tile starts in its unfocused small state. The later focus request enlarges exactly
        // one of them.
        RelativeLayout.LayoutParams ivAddAccountLp = (RelativeLayout.LayoutParams) ivAddAccount.getLayoutParams();
        ivAddAccountLp.width = smallIvW;
        ivAddAccountLp.height = smallIvW;
        ivAddAccountLp.leftMargin = iv1SmallLeftMargin;
        ivAddAccountLp.topMargin = iv1SmallTopMargin;

        RelativeLayout.LayoutParams ivHeadLp = (RelativeLayout.LayoutParams) ivHead.getLayoutParams();
        ivHeadLp.width = smallIvW;
        ivHeadLp.height = smallIvW;
        ivHeadLp.leftMargin = iv2SmallLeftMargin;
        ivHeadLp.topMargin = iv2SmallTopMargin;

        // roundView copies the head tile's small size and position, so it overlays the unfocused
        // head. onFocusChange hides it while the head has focus.
        RelativeLayout.LayoutParams roundViewLp = (RelativeLayout.LayoutParams) roundView.getLayoutParams();
        roundViewLp.width = smallIvW;
        roundViewLp.height = smallIvW;
        roundViewLp.leftMargin = iv2SmallLeftMargin;
        roundViewLp.topMargin = iv2SmallTopMargin;

        RelativeLayout.LayoutParams ivDelAccountLp = (RelativeLayout.LayoutParams) ivDelAccount.getLayoutParams();
        ivDelAccountLp.width = smallIvW;
        ivDelAccountLp.height = smallIvW;
        ivDelAccountLp.leftMargin = iv3SmallLeftMargin;
        ivDelAccountLp.topMargin = iv3SmallTopMargin;

        RelativeLayout.LayoutParams tvAccountAddLp = (RelativeLayout.LayoutParams) tvAccountAdd.getLayoutParams();
        tvAccountAdd.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(38));
        tvAccountAddLp.leftMargin = str1SmallLeftMargin;
        tvAccountAddLp.bottomMargin = str1SmallBottomMargin;

        RelativeLayout.LayoutParams tvAccountNicknameLp = (RelativeLayout.LayoutParams) tvAccountNickname.getLayoutParams();
        tvAccountNickname.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(38));
        tvAccountNicknameLp.leftMargin = str2SmallLeftMargin;
        tvAccountNicknameLp.bottomMargin = str2SmallBottomMargin;

        RelativeLayout.LayoutParams tvAccountDelLp = (RelativeLayout.LayoutParams) tvAccountDel.getLayoutParams();
        tvAccountDel.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(38));
        tvAccountDelLp.leftMargin = str3SmallLeftMargin;
        tvAccountDelLp.bottomMargin = str3SmallBottomMargin;
        ivAddAccount.setOnClickListener(this);
        ivHead.setOnClickListener(this);
        ivDelAccount.setOnClickListener(this);
        // Height is fixed. The width spans to the right edge of the third big tile only when
        // ivHead is visible; otherwise the layout's own width stays.
        LinearLayout.LayoutParams rlAccountLp = (LinearLayout.LayoutParams) rlAccount.getLayoutParams();
        rlAccountLp.height = Utilities.getCurrentWidth(346);
        if (ivHead.getVisibility() == View.VISIBLE) {
            rlAccountLp.width = iv3BigLeftMargin + bigIvW;
        }

        // Runs 50 ms later on the view's queue. A setFirstFocus call made after show() (which runs
        // onCreate) but within that delay still picks the tile. The resulting focus gain enlarges
        // that tile through onFocusChange.
        ivAddAccount.postDelayed(new Runnable() {

            @Override
            public void run() {
                if (isFirstFocus) {
                    ivAddAccount.requestFocus();
                } else {
                    ivHead.requestFocus();
                }
            }
        }, 50);
    }

    @Override
    public void onClick(View v) {
        // A click that ViewUtils.isFastClick flags does nothing, so a repeated remote press takes
        // no action.
        if (ViewUtils.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.ivAddAccount:
                // Notifies the caller before dismissing, so the caller's onConfirm runs while this
                // dialog is still showing.
                mClickListener.onConfirm();
                dismiss();
                break;
            case R.id.ivDelAccount:
                // Nothing is removed until the user confirms. Confirming deletes the stored third
                // account, notifies the caller and closes this dialog, while cancelling leaves
                // everything unchanged.
                DelAccountDialog delAccountDialog = new DelAccountDialog(mContext, nickName, new DelAccountDialog.onClickListener() {
                    @Override
                    public void onConfirm() {
                        SharedPreferencesUtils.removeThirdAccount(mContext);
                        mClickListener.onConfirm();
                        dismiss();
                    }

                    @Override
                    public void onCancel() {

                    }
                });
                delAccountDialog.show();
                break;
            case R.id.ivHead:
                // Set to 1 on every head click, before any of the three login paths is chosen.
                MyApplication.changeloginingType = 1;
                // First path: the ImplicitLoginTask with mode 8 and the token. It breaks without
                // dismissing, so the dialog stays registered with EventBus, and the LoginEvent
                // handler dismisses it when the result arrives.
                if (!userInfoLoginThirdCurrent.getIsNoMiguLogin()) {
                    MonitorLogUpload.getSingleTon().addMonitorLog(MonitorLogUpload.TYPE_LOGIN + "^ivhead^" + userInfoLoginThirdCurrent.getToken());
                    new ImplicitLoginTask(mContext, 8).execute(userInfoLoginThirdCurrent.getToken());
                    break;
                }
                // Second path: the static flag or the account's own flag routes the token to
                // Utilities.implicitMiShiTongLogin.
                if (MiShiTongLoginUtil.isFromMiShiTongLogin || userInfoLoginThirdCurrent.getIsMiShiTongLogin()) {
                    Utilities.implicitMiShiTongLogin(mContext, userInfoLoginThirdCurrent.getToken());
                } else {
                    Province provinceLogin = ProvinceLoginUtil.getChannel(MyApplication.getInstance());
                    Province provinceInstall = ProvinceInstallUtil.getChannel(MyApplication.getInstance());
                    // The HeNan service is bound if either the login or the install channel is
                    // HeNan. The GuangDong service is bound only by the login channel. Both
                    // bindings happen before Utilities.implicitLogin starts.
                    if (provinceLogin == Province.HeNan || provinceInstall == Province.HeNan) {
                        AidlUtil.bindHeNanService(mContext.getApplicationContext());
                    }
                    if(provinceLogin == Province.GuangDong){
                        AidlUtil.bindGuangDongService(mContext.getApplicationContext());
                    }
                    MonitorLogUpload.getSingleTon().addMonitorLog(MonitorLogUpload.TYPE_LOGIN + "^ivhead auto");
                    Utilities.implicitLogin(mContext);
                }
                // The two later paths dismiss at once. onStop then unregisters from EventBus, so
                // LoginEvents from these logins never reach this dialog.
                dismiss();
                break;
            default:
                break;
        }
    }

    /**
     * 全屏显示
     */
    @Override
    public void show() {
        // On first show, super.show() runs onCreate, so the layout is built before the window is
        // widened to fill the screen.
        super.show();
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(layoutParams);
    }
    
    /**
     * Returns the tight glyph bounds width from Paint.getTextBounds, not the advance width. The
     * result depends on the paint's current text size, which is why initData resizes the paint
     * between calls. A null string throws at str.length().
     */
    private int getTextW(String str, Paint mPaint) {
        Rect rect = new Rect();
        mPaint.getTextBounds(str, 0, str.length(), rect);
        return rect.width();
    }

    /**
     * Tight bounds height, so it depends on the glyphs of the string passed in rather than on the
     * font's line height.
     */
    private int getTextH(String str, Paint mPaint) {
        Rect rect = new Rect();
        mPaint.getTextBounds(str, 0, str.length(), rect);
        return rect.height();
    }
    
    /**
     * Mutates the existing LayoutParams in place. Gaining focus applies the big size and margins,
     * font size 48 and the highlight colour. Losing focus restores exactly the small values that
     * initData set.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            switch (v.getId()) {
                case R.id.ivAddAccount:
                    RelativeLayout.LayoutParams ivAddAccountLp = (RelativeLayout.LayoutParams) ivAddAccount.getLayoutParams();
                    ivAddAccountLp.width = bigIvW;
                    ivAddAccountLp.height = bigIvW;
                    ivAddAccountLp.leftMargin = iv1BigLeftMargin;
                    ivAddAccountLp.topMargin = iv1BigTopMargin;

                    RelativeLayout.LayoutParams tvAccountAddLp = (RelativeLayout.LayoutParams) tvAccountAdd.getLayoutParams();
                    tvAccountAdd.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(48));
                    tvAccountAdd.setTextColor(mContext.getResources().getColor(R.color.color_vip_bg));
                    tvAccountAddLp.leftMargin = str1BigLeftMargin;
                    tvAccountAddLp.bottomMargin = str1BigBottomMargin;
                    ivAddAccount.setImageResource(R.drawable.account_add_focus);
                    break;
                // The head tile keeps its image in both states; only its size changes and the
                // round overlay is toggled.
                case R.id.ivHead:
                    RelativeLayout.LayoutParams ivHeadLp = (RelativeLayout.LayoutParams) ivHead.getLayoutParams();
                    ivHeadLp.width = bigIvW;
                    ivHeadLp.height = bigIvW;
                    ivHeadLp.leftMargin = iv2BigLeftMargin;
                    ivHeadLp.topMargin = iv2BigTopMargin;
                    // Hides the round overlay because it stays at small size and would otherwise
                    // sit inside the enlarged head.
                    roundView.setVisibility(View.GONE);

                    RelativeLayout.LayoutParams tvAccountNicknameLp = (RelativeLayout.LayoutParams) tvAccountNickname.getLayoutParams();
                    tvAccountNickname.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(48));
                    tvAccountNickname.setTextColor(mContext.getResources().getColor(R.color.color_vip_bg));
                    tvAccountNicknameLp.leftMargin = str2BigLeftMargin;
                    tvAccountNicknameLp.bottomMargin = str2BigBottomMargin;
                    break;
                case R.id.ivDelAccount:
                    RelativeLayout.LayoutParams ivDelAccountLp = (RelativeLayout.LayoutParams) ivDelAccount.getLayoutParams();
                    ivDelAccountLp.width = bigIvW;
                    ivDelAccountLp.height = bigIvW;
                    ivDelAccountLp.leftMargin = iv3BigLeftMargin;
                    ivDelAccountLp.topMargin = iv3BigTopMargin;

                    RelativeLayout.LayoutParams tvAccountDelLp = (RelativeLayout.LayoutParams) tvAccountDel.getLayoutParams();
                    tvAccountDel.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(48));
                    tvAccountDel.setTextColor(mContext.getResources().getColor(R.color.color_vip_bg));
                    tvAccountDelLp.leftMargin = str3BigLeftMargin;
                    tvAccountDelLp.bottomMargin = str3BigBottomMargin;
                    ivDelAccount.setImageResource(R.drawable.account_del_focus);
                    break;
                default:
                    break;
            }
        } else {
            // Mirrors the focus-gain branch with the small values, the default colour and the
            // default images.
            switch (v.getId()) {
                case R.id.ivAddAccount:
                    RelativeLayout.LayoutParams ivAddAccountLp = (RelativeLayout.LayoutParams) ivAddAccount.getLayoutParams();
                    ivAddAccountLp.width = smallIvW;
                    ivAddAccountLp.height = smallIvW;
                    ivAddAccountLp.leftMargin = iv1SmallLeftMargin;
                    ivAddAccountLp.topMargin = iv1SmallTopMargin;

                    RelativeLayout.LayoutParams tvAccountAddLp = (RelativeLayout.LayoutParams) tvAccountAdd.getLayoutParams();
                    tvAccountAdd.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(38));
                    tvAccountAdd.setTextColor(mContext.getResources().getColor(R.color.color_text_account_manage));
                    tvAccountAddLp.leftMargin = str1SmallLeftMargin;
                    tvAccountAddLp.bottomMargin = str1SmallBottomMargin;
                    ivAddAccount.setImageResource(R.drawable.account_add_default);
                    break;
                case R.id.ivHead:
                    RelativeLayout.LayoutParams ivHeadLp = (RelativeLayout.LayoutParams) ivHead.getLayoutParams();
                    ivHeadLp.width = smallIvW;
                    ivHeadLp.height = smallIvW;
                    ivHeadLp.leftMargin = iv2SmallLeftMargin;
                    ivHeadLp.topMargin = iv2SmallTopMargin;
                    roundView.setVisibility(View.VISIBLE);

                    RelativeLayout.LayoutParams tvAccountNicknameLp = (RelativeLayout.LayoutParams) tvAccountNickname.getLayoutParams();
                    tvAccountNickname.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(38));
                    tvAccountNickname.setTextColor(mContext.getResources().getColor(R.color.color_text_account_manage));
                    tvAccountNicknameLp.leftMargin = str2SmallLeftMargin;
                    tvAccountNicknameLp.bottomMargin = str2SmallBottomMargin;
                    break;
                case R.id.ivDelAccount:
                    RelativeLayout.LayoutParams ivDelAccountLp = (RelativeLayout.LayoutParams) ivDelAccount.getLayoutParams();
                    ivDelAccountLp.width = smallIvW;
                    ivDelAccountLp.height = smallIvW;
                    ivDelAccountLp.leftMargin = iv3SmallLeftMargin;
                    ivDelAccountLp.topMargin = iv3SmallTopMargin;

                    RelativeLayout.LayoutParams tvAccountDelLp = (RelativeLayout.LayoutParams) tvAccountDel.getLayoutParams();
                    tvAccountDel.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(38));
                    tvAccountDel.setTextColor(mContext.getResources().getColor(R.color.color_text_account_manage));
                    tvAccountDelLp.leftMargin = str3SmallLeftMargin;
                    tvAccountDelLp.bottomMargin = str3SmallBottomMargin;
                    ivDelAccount.setImageResource(R.drawable.account_del_default);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Has an effect only if called before the delayed focus runnable from initData runs.
     */
    public void setFirstFocus(boolean b) {
        this.isFirstFocus = b;
    }

    /**
     * Delivered on the main thread. Any event dismisses the dialog, including a successful or null
     * one. The dismiss triggers onStop and unregisters the dialog, but the rest of this method
     * still runs.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void LoginEvent(LoginEvent event) {
        dismiss();
        // On a failed login, the saved credentials and the stored third account are cleared before
        // the re-verify prompt opens.
        if (event != null && !event.isSuccess) {//重新验证
            LogPrint.e("121112", "LoginEvent.show();");
            removeUserDate();
            SharedPreferencesUtils.removeThirdAccount(mContext);
            // Built on mContext rather than on this dialog, so the prompt outlives the dismissed
            // dialog. The confirm label is a literal string, the cancel label is empty, and
            // confirming reuses the caller's onConfirm.
            commonDialog = new CommonDialog(mContext, CommonDialog.CHOOSEONE, mContext.getString(R.string.login_fail_message), "重新验证", "", new CommonDialog.onClickListener() {
                @Override
                public void onConfirm() {
                    mClickListener.onConfirm();
                    commonDialog.dismiss();
                }

                @Override
                public void onCancel() {

                }

            });
            if (commonDialog != null && !commonDialog.isShowing()) {
                commonDialog.show();
                LogPrint.e("121112", "commonDialog.show();");
            }
        }
    }
    @Override
    public void onStop() {
        super.onStop();
        unregisterEventBus();
        LogPrint.e("121112", "commonDialog.unregisterEventBus();");
    }

    @Override
    public void onStart() {
        super.onStart();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
            LogPrint.e("121112", "commonDialog.register();");
        }
    }

    /**
     * Order: clear the password, record the database time, upload stay-time data and save the
     * start log, then clear the current user's login data and share a null user.
     */
    private void removeUserDate() {
        SPManager.setPassword(mContext, "");
        ActionTask.getInstance(mContext).insertDataBaseTime();
        ActionTask.getInstance(NetManager.getAPP_CONTEXT()).uploadStayTimeData();
        ActionTask.getInstance(NetManager.getAPP_CONTEXT()).saveUserStartLog();
        LoginUserDetail loginUserDetail = (LoginUserDetail) NetManager.getLoginUser();
        Utilities.clearLoginData(NetManager.getAPP_CONTEXT(), loginUserDetail);
        Utilities.shareUserInfo(mContext, null);
    }

    /**
     * Public, so a caller can detach the dialog from EventBus without dismissing it. The guard
     * makes repeated calls harmless.
     */
    public void unregisterEventBus() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
            LogPrint.e("121112", "commonDialog.dismiss();");
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (mClickListener != null) {
            mClickListener.onCancel();
        }
    }
}

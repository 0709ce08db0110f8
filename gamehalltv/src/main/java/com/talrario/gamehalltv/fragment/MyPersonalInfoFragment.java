/*
 * Shows the user's personal info page from a PersonalInfo that MyPersonalInfoLoader loads for the
 * identity id in the passed Action. onCreateResult fills in the avatar, display name, contact line
 * and coin count, opens the member centre page from the pay button, and asks for confirmation
 * before logging out. Confirming logout pauses downloads, clears the stored password and the
 * identity id of the shared login user, and drops the user field before calling onBack. onBack
 * sends a refresh carrying the user only while that field is still set, then finishes the
 * activity.
 */
package com.talrario.gamehalltv.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.emagsoftware.ui.BaseTaskLoader;
import cn.emagsoftware.ui.GenericActivity;

import com.bumptech.glide.Glide;
import com.talrario.gamehalltv.R;
import com.talrario.gamehalltv.Utilities;
import com.talrario.gamehalltv.loader.MyPersonalInfoLoader;
import com.talrario.gamehalltv.manager.DownloadTask;
import com.talrario.gamehalltv.manager.NetManager;
import com.talrario.gamehalltv.manager.SPManager;
import com.talrario.gamehalltv.manager.entity.Action;
import com.talrario.gamehalltv.manager.entity.LoginUser;
import com.talrario.gamehalltv.manager.entity.LoginUserDetail;
import com.talrario.gamehalltv.manager.entity.PersonalInfo;
import com.talrario.gamehalltv.view.GlideCircleTransform;

/**
 * 我的 - 个人信息页面
 */
public class MyPersonalInfoFragment extends LoaderFragment<PersonalInfo> {

    private ImageView mUserProfile; // 个人信息 - 我的头像
    private TextView mUserName, mUserTel, mUserPoints;
    private ImageView myMonPay; // 个人信息 - 我要充值
    private Button mLogout; //个人信息 - 退出登录

    private View view;
    /**
     * Set from the loaded info and cleared on logout; onBack uses it to decide whether the refresh
     * bundle carries a user.
     */
    private LoginUser user;

    @Override
    protected BaseTaskLoader<PersonalInfo> onCreateLoader() {
        // The identity id in the Action passed to this fragment picks whose info is loaded.
        return new MyPersonalInfoLoader(getActivity(), ((Action) getSerializable()).getIdentityID());
    }

    @Override
    protected String getRefreshType() {
        return null;
    }

    @Override
    protected View onCreateResult(BaseTaskLoader<PersonalInfo> loader, final PersonalInfo info) {
        view = LayoutInflater.from(getActivity()).inflate(R.layout.personal_info_new, null);
        LinearLayout backLayout = (LinearLayout) view.findViewById(R.id.back);
        // Padding, margins and font size are scaled from fixed design values through Utilities, so
        // the layout matches across screen sizes.
        backLayout.setPadding(Utilities.getCurrentWidth(70), Utilities.getCurrentHeight(88), 0, 0);
        TextView titleTV = (TextView) view.findViewById(R.id.title);
        LinearLayout.LayoutParams titleLP = (LinearLayout.LayoutParams) titleTV.getLayoutParams();
        titleLP.leftMargin = Utilities.getCurrentWidth(70);
        titleTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(50));

        mUserProfile = (ImageView) view.findViewById(R.id.ivPersonalInfoUserIcon);
        mUserName = (TextView) view.findViewById(R.id.tvPersonalInfoUserName);
        mUserTel = (TextView) view.findViewById(R.id.tvPersonalInfoUserTel);
        mUserPoints = (TextView) view.findViewById(R.id.tvPersonalInfoCoin);

        myMonPay = (ImageView) view.findViewById(R.id.ivMyPay);
        mLogout = (Button) view.findViewById(R.id.logout);

        // info is dereferenced without a null check here, so the loader has to deliver a non-null
        // PersonalInfo; a null user leaves the avatar, name and contact line at their layout
        // defaults.
        user = info.getUser();

        if (user != null) {
            Glide.with(this).load(user.getIcon()).placeholder(R.drawable.main_menu_head).transform(new GlideCircleTransform(getActivity())).into(mUserProfile);
            // The name falls back from nickname to phone number to mail, then to the "设置昵称"
            // prompt; for example, a user with no nickname but a phone number shows the phone
            // number.
            if (!TextUtils.isEmpty(user.getNickName())) {
                mUserName.setText(user.getNickName());
            } else if (!TextUtils.isEmpty(user.getUserTel())) {
                mUserName.setText(user.getUserTel());
            } else if (!TextUtils.isEmpty(user.getMail())) {
                mUserName.setText(user.getMail());
            } else {
                mUserName.setText("设置昵称");
            }

            // The contact line prefers the formatted phone number, then mail, then nickname, and
            // keeps the layout text when all three are empty.
            if (!TextUtils.isEmpty(user.getUserTel())) {
                mUserTel.setText(Utilities.formatTelNum(user.getUserTel()));
            } else if (!TextUtils.isEmpty(user.getMail())) {
                mUserTel.setText(user.getMail());
            } else if (!TextUtils.isEmpty(user.getNickName())) {
                mUserTel.setText(user.getNickName());
            }
        }
        // Null or empty coin points show as "0".
        if (!TextUtils.isEmpty(info.getCoinPoints())) {
            mUserPoints.setText(info.getCoinPoints());
        } else {
            mUserPoints.setText("0");
        }

        myMonPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the member centre page with type "TVMyMember" and the catalog id that came
                // with the personal info.
                Action action = new Action();
                action.setType("TVMyMember");
                action.setCatalogId(info.getCatalogId());
                startFragment(action, "会员中心");
            }
        });

        // Swaps the button background on focus changes so the focused state is visible when
        // navigating with the remote.
        mLogout.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b) {
                    view.setBackgroundResource(R.drawable.login_secleted_btn_bg);
                } else {
                    view.setBackgroundResource(R.drawable.login_input_bg);
                }
            }
        });
        // Focus is requested in a posted runnable so it runs after the button is attached, making
        // logout the initially focused control.
        mLogout.post(new Runnable() {
            @Override
            public void run() {
                mLogout.requestFocus();
            }
        });
        mLogout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The confirmation dialog is centred and sized from dimension resources before
                // being shown.
                final Dialog quitMyInfo = new Dialog(getActivity(), R.style.task_dialog);
                View view = LayoutInflater.from(getActivity()).inflate(R.layout.main_dialog, null);
                quitMyInfo.setContentView(view);
                WindowManager.LayoutParams lp = quitMyInfo.getWindow().getAttributes();
                lp.gravity = Gravity.CENTER;
                lp.width = getActivity().getResources().getDimensionPixelSize(R.dimen.generic_dialog_width);
                lp.height = getActivity().getResources().getDimensionPixelSize(R.dimen.generic_dialog_height);
                quitMyInfo.getWindow().setAttributes(lp);
                TextView title = (TextView) view.findViewById(R.id.tvDialogTitle);
                title.setText(R.string.exit_title);
                TextView content = (TextView) view.findViewById(R.id.tvDialogMain);
                content.setText(R.string.login_out_content_tips);
                Button btnOk = (Button) view.findViewById(R.id.btnDialogFirst);
                btnOk.setText(R.string.generic_dialog_btn_confirm);
                btnOk.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        quitMyInfo.dismiss();
                        // Steps run in this order so that user is already null when onBack runs,
                        // which makes onBack send a null bundle and skip the avatar sync.
                        DownloadTask.pauseAll();
                        SPManager.setPassword(getActivity(), "");
                        LoginUserDetail loginUserDetail = (LoginUserDetail) NetManager.getLoginUser();
                        if(loginUserDetail!=null){
                            loginUserDetail.getResultData().setIdentityID("");
                        }
                        user = null;
                        NetManager.setLoginUser(loginUserDetail);
                        Utilities.shareUserInfo(getActivity(), null);
                        onBack();
                    }
                });
                final Button btnCancel = (Button) view.findViewById(R.id.btnDialogSecond);
                btnCancel.setText(R.string.generic_dialog_btn_cancel);
                btnCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        quitMyInfo.dismiss();
                    }
                });
                // Focus starts on cancel, so pressing select straight away dismisses the dialog
                // rather than logging out.
                btnCancel.post(new Runnable() {
                    @Override
                    public void run() {
                        btnCancel.requestFocus();
                    }
                });
                quitMyInfo.show();
            }
        });
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * With a user still set, the bundle carries it under "EXTRA_USER_INFO_LOGINUSER" and its icon,
     * or "" when the icon is null, is copied into the shared login user's avatar. The refresh is
     * sent with that key in every case, and the activity is then finished.
     */
    public void onBack() {
        Bundle bundle = null;
        if (user != null) {
            bundle = new Bundle();
            bundle.putSerializable("EXTRA_USER_INFO_LOGINUSER", user);
            LoginUserDetail loginUser = (LoginUserDetail) NetManager.getLoginUser();
            if (loginUser != null && loginUser.getResultData() != null) {
                String s;
                if (user.getIcon() == null) {
                    s = "";
                } else {
                    s = user.getIcon();
                }
                loginUser.getResultData().setAvatar(s);
            }
        }
        GenericActivity.sendRefresh(getActivity(), "EXTRA_USER_INFO_LOGINUSER", bundle);
        getActivity().finish();
    }


}

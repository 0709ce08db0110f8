/*
 * Builds and rebinds one grid tile in the user center whose look depends on whether someone is
 * logged in. onCreateView inflates and sizes the tile, then stores the background, avatar
 * container and avatar in a ViewHolder in that order. onUpdateView reads them back by those
 * indexes. Both paths call checkLogin, which reads the current user from NetManager and picks
 * images with Glide, and both attach the same click and focus handlers. A click asks the fragment
 * to open its personal page with a "userLogin" Action.
 */
package com.talrario.gamehalltv.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.emagsoftware.ui.adapterview.DataHolder;
import cn.emagsoftware.ui.adapterview.ViewHolder;

import com.bumptech.glide.Glide;
import com.talrario.gamehalltv.R;
import com.talrario.gamehalltv.Utilities;
import com.talrario.gamehalltv.fragment.CenterUserFragment;
import com.talrario.gamehalltv.manager.NetManager;
import com.talrario.gamehalltv.manager.entity.Action;
import com.talrario.gamehalltv.manager.entity.LoginUserDetail;
import com.talrario.gamehalltv.manager.entity.UserCenterContent;
import com.talrario.gamehalltv.util.LogUtils;
import com.talrario.gamehalltv.util.ViewUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

public class UserLoginDataHolder extends DataHolder {
    private CenterUserFragment mFragment;
    private int mSquareWidth;
    /**
     * The avatar and its container hold the views from the most recent onCreateView; onUpdateView
     * uses its own locals taken from the ViewHolder instead.
     */
    private ImageView mHead;
    private RelativeLayout mHeadBg;
    private Animation mFocusAni;
    private UserCenterContent userCenterContent;

    public UserLoginDataHolder(Object dataObj,
                               DisplayImageOptions[] options, CenterUserFragment fragment,
                               int squareWidth, final Context context) {
        super(dataObj, options);
        mFragment = fragment;
        mSquareWidth = squareWidth;
    }

    private ImageView viewBg;

    @Override
    public View onCreateView(Context context, int id, Object data) {
        View view = LayoutInflater.from(context).inflate(R.layout.user_login_item, null);
        // Tile height is one and a half times the square width with integer division, so a width
        // of 200 gives 300 and a width of 201 gives 301.
        view.setLayoutParams(new AbsListView.LayoutParams(mSquareWidth, mSquareWidth * 3 / 2));
        viewBg = (ImageView) view.findViewById(R.id.rl_user_login_bg);
        RelativeLayout.LayoutParams viewBgLP = (RelativeLayout.LayoutParams) viewBg.getLayoutParams();
        // The background size comes from Utilities with 360 and 520 and is set again in
        // onUpdateView, so new and recycled tiles end up the same size.
        viewBgLP.width = Utilities.getCurrentWidth(360);
        viewBgLP.height = Utilities.getCurrentHeight(520);
        mHeadBg = (RelativeLayout) view.findViewById(R.id.rlUserHeadBg);
        mHead = (ImageView) view.findViewById(R.id.ivUserHead);
        checkLogin(viewBg, mHeadBg, mHead);
        // The order background, avatar container, avatar is the index contract that onUpdateView
        // relies on when it reads getParams()[0], [1] and [2].
        ViewHolder viewHolder = new ViewHolder(viewBg, mHeadBg, mHead);
        viewBg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Action action = new Action();
                action.setType("userLogin");
                mFragment.startPersonalFragment(action, " ");
            }
        });
        viewBg.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                ViewUtils.setFocusUI(v, hasFocus);
            }
        });
        view.setTag(viewHolder);
        // Requires the fragment's serializable to be an Action; its tab index becomes the id of
        // the view that takes focus when moving down from the tile.
        Action action = (Action) mFragment.getSerializable();
        viewBg.setNextFocusDownId(Integer.valueOf(action.getTabIndex()));
        return view;
    }

    /**
     * The user counts as logged out when there is no user, no result data, or an empty identity
     * ID. In that case it shows the sign-in background and hides the avatar container. Otherwise
     * it shows the logged-in background, makes the container visible and loads the avatar URL,
     * with main_menu_head shown until it loads.
     */
    private void checkLogin(ImageView bg, RelativeLayout headBg, ImageView head) {
        LoginUserDetail user = (LoginUserDetail) NetManager.getLoginUser();
        LogUtils.printLn("----->user:" + user);
        if (user == null || user.getResultData() == null || TextUtils.isEmpty(user.getResultData().getIdentityID())) {
            LogUtils.printLn("---------->checkLogin2");
            Glide.with(mFragment)
                    .load(R.drawable.bg_user_login)
                    .placeholder(R.drawable.vertical_default_icon)
                    .into(bg);
            headBg.setVisibility(View.GONE);
        } else {
            LogUtils.printLn("---------->checkLogin1");
            Glide.with(mFragment)
                    .load(R.drawable.user_login_bg)
                    .placeholder(R.drawable.vertical_default_icon)
                    .into(bg);
            headBg.setVisibility(View.VISIBLE);
            LogUtils.printLn("------------>user.getResultData().getAvatar()：" + user.getResultData().getAvatar());
            Glide.with(mFragment)
                    .load(user.getResultData().getAvatar())
                    .placeholder(R.drawable.main_menu_head)
                    .into(head);
        }
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onUpdateView(Context context, int id, View convertView,
                             Object data) {
        // Rebinding repeats the sizing and the login check, so a recycled tile picks up a login or
        // logout that happened after it was first created.
        ViewHolder viewHolder = (ViewHolder) convertView.getTag();
        ImageView bg = (ImageView) viewHolder.getParams()[0];
        RelativeLayout mHeadBg = (RelativeLayout) viewHolder.getParams()[1];
        ImageView mHead = (ImageView) viewHolder.getParams()[2];
        RelativeLayout.LayoutParams viewBgLP = (RelativeLayout.LayoutParams) bg.getLayoutParams();
        viewBgLP.width = Utilities.getCurrentWidth(360);
        viewBgLP.height = Utilities.getCurrentHeight(520);
        checkLogin(bg, mHeadBg, mHead);

        bg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Action action = new Action();
                action.setType("userLogin");
                mFragment.startPersonalFragment(action, " ");
            }
        });
        bg.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                ViewUtils.setFocusUI(v, hasFocus);
            }
        });
        // Same focus-down rule as onCreateView, applied again because the recycled view may have
        // been set up for another state.
        Action action = (Action) mFragment.getSerializable();
        bg.setNextFocusDownId(Integer.valueOf(action.getTabIndex()));

    }

}

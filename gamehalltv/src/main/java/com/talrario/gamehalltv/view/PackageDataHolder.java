/*
 * Binds one monthly package entry into a grid cell. onCreateView inflates the cell and stores its
 * child views in a ViewHolder tag, and onUpdateView reads that tag back to rebind a recycled cell.
 * Both paths load the logo with Glide, show either the subscribed badge or the subscribe button,
 * and wire the same click handlers. Clicking the logo opens the package detail through the
 * fragment. The button shows a subscription tip dialog, or sends the user to login when there is
 * no identity. Focus on the logo runs a shared scale animation and reveals the description text.
 */
package com.talrario.gamehalltv.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.emagsoftware.ui.ToastManager;
import cn.emagsoftware.ui.adapterview.DataHolder;
import cn.emagsoftware.ui.adapterview.ViewHolder;

import com.bumptech.glide.Glide;
import com.talrario.gamehalltv.R;
import com.talrario.gamehalltv.Utilities;
import com.talrario.gamehalltv.fragment.PackageFragment;
import com.talrario.gamehalltv.manager.NetManager;
import com.talrario.gamehalltv.manager.entity.Action;
import com.talrario.gamehalltv.manager.entity.LoginUserDetail;
import com.talrario.gamehalltv.manager.entity.Monthly;
import com.talrario.gamehalltv.manager.entity.ResultData;
import com.talrario.gamehalltv.util.LogUtils;

/**
 * 包月
 */
public class PackageDataHolder extends DataHolder {

    private PackageFragment mFragment;
    /**
     * Holds the last item bound by onCreateView or onUpdateView. The click handlers read it when
     * clicked, not when they are wired, so they act on whichever item this holder bound most
     * recently.
     */
    private Monthly mPackageItem;
    /**
     * Created lazily on the first focus change, then shared by every cell this holder binds.
     */
    private Animation mFocusAni;
    private int reflectionHeight = Utilities.getCurrentHeight(500) / 5;
    private int mSize;

    public PackageDataHolder(Monthly data, PackageFragment packageFragment, int size) {
        super(data);
        mFragment = packageFragment;
        mSize = size;
    }

    @Override
    public View onCreateView(final Context context, int position, Object data) {
        // Each bind overwrites the shared item field before any listener is wired.
        mPackageItem = (Monthly) data;
        View view = LayoutInflater.from(context).inflate(R.layout.my_month_pay_item, null);
        View rlHeadIcon = view.findViewById(R.id.rlIconView);
        final ImageView mImageView = (ImageView) view.findViewById(R.id.ivIcon);
        ImageView ivOrderIcon = (ImageView) view.findViewById(R.id.itemHead_image);
        final TextView mInfo = (TextView) view.findViewById(R.id.month_pay_info);
        Button cancel=(Button) view.findViewById(R.id.btnOrderOrCancel);
        String url = mPackageItem.getLogoUrl();

        Glide.with(context).load(url)
                .placeholder(R.drawable.vertical_default_icon)
                .into(mImageView);

        mImageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                imageOnClick();
            }
        });

        // The listener captures this cell's own description view, so focus toggles the text of the
        // same cell.
        mImageView.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                focusChange(v, hasFocus, mInfo);
            }
        });
        // A subscribed package shows the badge and hides the button. Otherwise the button is
        // shown, unless the monthly type is "4", in which case neither appears. Disabling the
        // button together with hiding it matters below, where isEnabled picks the focus target.
        if (mPackageItem.isOrder()) {
            ivOrderIcon.setVisibility(View.VISIBLE);
            cancel.setVisibility(View.GONE);
            cancel.setEnabled(false);
        } else {
            ivOrderIcon.setVisibility(View.GONE);
            cancel.setEnabled(true);
            cancel.setVisibility(View.VISIBLE);

            if ("4".equals(mPackageItem.getPackageMonthlyType())) {
                cancel.setVisibility(View.GONE);
                cancel.setEnabled(false);
            }
        }
        // Login is judged only by a non-empty identity ID from the current login user. A null user
        // or null result data leaves the ID empty.
        cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                LoginUserDetail loginUserDetail = (LoginUserDetail) NetManager.getLoginUser();
                ResultData resultData = null;
                if (!(loginUserDetail == null)) {
                    resultData = loginUserDetail.getResultData();
                }
                String identityID = "";
                if (!(resultData == null)) {
                    identityID = resultData.getIdentityID();
                }

                if ((!identityID.equals(""))) {
                    // Logged in: only the tip dialog is shown from here.
                    showSubscribeTip();
                } else {
                    // Not logged in: a hint is toasted, then the personal fragment opens with a
                    // userLogin action carrying finish flag 1.
                    ToastManager.showShort(mFragment.getActivity(), R.string.subscribe_login_tip).show();
                    Action action = new Action();
                    action.setType("userLogin");
                    action.setFinishFlag(1);
                    mFragment.startPersonalFragment(action, "登录注册");
                }
            }
        });
        mInfo.setText(mPackageItem.getDocDesc());


        // The fragment's serialized Action may carry a tab index, which is used as a view id for
        // the down-focus target. It goes on the button when the button is enabled, otherwise on
        // the logo. Integer.valueOf throws NumberFormatException if the index is not a decimal
        // integer.
        Action action = (Action) mFragment.getSerializable();
        if (action != null && action.getTabIndex() != null) {
            if(cancel.isEnabled()){
                cancel.setNextFocusDownId(Integer.valueOf(action.getTabIndex()));
            }else{
                mImageView.setNextFocusDownId(Integer.valueOf(action.getTabIndex()));
            }
        }

        // The order matters: onUpdateView reads these by index, 0 logo, 1 icon container, 2 badge,
        // 3 button, 4 description.
        ViewHolder viewHolder = new ViewHolder(mImageView, rlHeadIcon, ivOrderIcon, cancel, mInfo);
        view.setTag(viewHolder);
        return view;
    }

    @Override
    public void onUpdateView(final Context context, int position, View convertView, Object data) {
        LogUtils.d("------>onUpdateView:" + "PackageDataHolder");
        mPackageItem = (Monthly) data;
        // convertView must come from this class's onCreateView so that its tag and indices match.
        ViewHolder viewHolder = (ViewHolder) convertView.getTag();

        final ImageView image = (ImageView) viewHolder.getParams()[0];
        View rlHeadIcon = viewHolder.getParams()[1];
        ImageView ivOrderIcon = (ImageView) viewHolder.getParams()[2];
        Button cancel= (Button) viewHolder.getParams()[3];
        final TextView mInfo = (TextView) viewHolder.getParams()[4];

        String url = mPackageItem.getLogoUrl();
        Glide.with(context).load(url)
                .placeholder(R.drawable.vertical_default_icon)
                .into(image);

        // The focus listener set in onCreateView stays on this recycled view and still points at
        // its own description text, so only the click handler is wired again here.
        image.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                imageOnClick();
            }
        });

        // Same badge and button rules as onCreateView. The down-focus target chosen at creation is
        // not recomputed on update.
        if (mPackageItem.isOrder()) {
            ivOrderIcon.setVisibility(View.VISIBLE);
            cancel.setVisibility(View.GONE);
        } else {
            ivOrderIcon.setVisibility(View.GONE);
            cancel.setEnabled(true);
            cancel.setVisibility(View.VISIBLE);

            if ("4".equals(mPackageItem.getPackageMonthlyType())) {
                cancel.setVisibility(View.GONE);
                cancel.setEnabled(false);
            }
        }
        // Same login check and routing as the button handler in onCreateView.
        cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                LoginUserDetail loginUserDetail = (LoginUserDetail) NetManager.getLoginUser();
                ResultData resultData = null;
                if (!(loginUserDetail == null)) {
                    resultData = loginUserDetail.getResultData();
                }
                String identityID = "";
                if (!(resultData == null)) {
                    identityID = resultData.getIdentityID();
                }
                if ((!identityID.equals(""))) {
                    showSubscribeTip();
                } else {
                    ToastManager.showShort(mFragment.getActivity(), R.string.subscribe_login_tip).show();
                    Action action = new Action();
                    action.setType("userLogin");
                    action.setFinishFlag(1);
                    mFragment.startPersonalFragment(action, "登录注册");
                }
            }
        });

        mInfo.setText(mPackageItem.getDocDesc());
    }


    /**
     * Scales the focused icon and shows the description text while it has focus.
     */
    private void focusChange(View v, boolean hasFocus, TextView tv) {
        // Scales from 1.0 to 1.1 about the centre (pivot 0.5, 0.5 relative to the view). A 200 px
        // wide icon grows to 220 px, 10 px on each side, and fill-after keeps it scaled until
        // clearAnimation.
        if (mFocusAni == null) {
            mFocusAni = new ScaleAnimation(1.0f, 1.1f, 1.0f, 1.1f, Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f);
            mFocusAni.setFillAfter(true);//Make it can hold the state of the animation
            mFocusAni.setDuration(200);
        }
        // Focus adds 8 px of padding and the flash background, and shows the description shifted 3
        // px down. Losing focus removes the padding, background and scale and hides the text.
        if (hasFocus) {
            v.setPadding(8, 8, 8, 8);
            v.setBackgroundResource(R.drawable.bg_flash);
            v.startAnimation(mFocusAni);
            tv.setVisibility(View.VISIBLE);
            tv.setTranslationY(3);
        } else {
            v.setPadding(0, 0, 0, 0);
            v.setBackgroundResource(R.drawable.transparent);
            v.clearAnimation();
            tv.setVisibility(View.GONE);
        }
    }

    /**
     * Opens the package detail with the whole Monthly as the action payload and its package name
     * as the title. It uses mPackageItem as it stands at click time.
     */
    private void imageOnClick() {
        Action detailAction = new Action();
        detailAction.setType("packageDetail");
        detailAction.setEverything(mPackageItem);
        mFragment.startFragment(detailAction, mPackageItem.getPackageName());
    }

    /**
     * The dialog gets a single listener, which only dismisses it. The message is the member
     * subscription tip string.
     */
    private void showSubscribeTip() {
        final Dialog taskDialog = new Dialog(mFragment.getActivity(), R.style.task_dialog);
        android.view.View.OnClickListener firstListener = new android.view.View.OnClickListener() {

            @Override
            public void onClick(android.view.View v) {
                taskDialog.dismiss();
            }
        };

        ChooseDialog.showSubscribeTipDialog(mFragment.getActivity(), taskDialog, "",
                mFragment.getString(R.string.member_subscibe_tip), firstListener);
    }
}

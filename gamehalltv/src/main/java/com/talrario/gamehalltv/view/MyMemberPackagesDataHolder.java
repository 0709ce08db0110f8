/*
 * Builds and rebinds one row of the user's monthly package list: a Glide-loaded icon that opens
 * the package detail page, a description that focus changes show or hide, and a button whose
 * label, visibility and enabled state follow the package's type, order flag and unsubscribe flag.
 * onCreateView inflates the row and stores its six views in a ViewHolder in a fixed order that
 * onUpdateView reads back by index, and both attach the same icon and button handlers. The button
 * leads to a subscribe tip, to a tip dialog, or to cancelOrder, whose confirmation dialog runs the
 * unsubscribe request and refreshes the owning fragment on success.
 */
package com.talrario.gamehalltv.view;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.emagsoftware.ui.ToastManager;
import cn.emagsoftware.ui.adapterview.DataHolder;
import cn.emagsoftware.ui.adapterview.ViewHolder;
import cn.emagsoftware.util.AsyncWeakTask;
import cn.emagsoftware.util.LogManager;

import com.bumptech.glide.Glide;
import com.talrario.gamehalltv.MyApplication;
import com.talrario.gamehalltv.R;
import com.talrario.gamehalltv.Utilities;
import com.talrario.gamehalltv.fragment.MyMemberPackagesFragment;
import com.talrario.gamehalltv.fragment.PackageFragment;
import com.talrario.gamehalltv.manager.NetManager;
import com.talrario.gamehalltv.manager.entity.Action;
import com.talrario.gamehalltv.manager.entity.Monthly;
import com.talrario.gamehalltv.manager.entity.UnsubscribeResult;

/**
 * 我的包月列表项的界面和数据
 *
 */
public class MyMemberPackagesDataHolder extends DataHolder {

    // 包月数据实体类
    private Monthly mMyMemberPackage;
    /**
     * Supplies the activity for dialogs and toasts, string resources, refresh() after a successful
     * unsubscribe, and startFragment() for the detail page.
     */
    private MyMemberPackagesFragment mFragment;
    /**
     * Created on the first focus change and reused afterwards, so every focus on this row's icon
     * runs the same animation instance.
     */
    private Animation mFocusAni;
    // 倒影高度
    private int reflectionHeight = Utilities.getCurrentHeight(500)/5;

    /**
     * The data object is cast to Monthly here, so any other type fails at construction; the
     * context argument is not stored.
     */
    public MyMemberPackagesDataHolder(Object data, Context context, MyMemberPackagesFragment fragment) {
        super(data);
        mMyMemberPackage = (Monthly) data;
        mFragment = fragment;
    }

    /**
     * Inflates a fresh row, binds it to this holder's package and records its views in a
     * ViewHolder, so onUpdateView can rebind a recycled row without looking the views up again.
     */
    @Override
    @SuppressLint("NewApi")
	public View onCreateView(final Context context, int position, Object data) {
        View view = LayoutInflater.from(context).inflate(
                R.layout.rights_month_pay_item, null);
        final View rlHeadIcon=view.findViewById(R.id.rlIconView);
        final ImageView mImageView = (ImageView) view
                .findViewById(R.id.ivIcon);
        final TextView mInfo = (TextView) view
                .findViewById(R.id.month_pay_info);
        final Button cancel = (Button) view
                .findViewById(R.id.btnOrderOrCancel);
        final ImageView headImage = (ImageView) view
        .findViewById(R.id.itemHead_image);
        final ImageView ivReflectView = (ImageView) view
                .findViewById(R.id.ivReflectedIcon);
        String url = mMyMemberPackage.getLogoUrl();
        Glide.with(context).load(url).placeholder(R.drawable.vertical_default_icon)
                .into(mImageView);
        mImageView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            	toMemberPackageList();
            }
        });
        // Posted so the request runs after the current message is handled; each newly created row
        // asks for focus this way, so a row created later can take focus from an earlier one.
        mImageView.post(new Runnable() {
            @Override
            public void run() {
            	mImageView.requestFocus();
            }
        });   
        mImageView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
            	focusChange(v, mInfo, hasFocus);
            }
        });
        mInfo.setText(mMyMemberPackage.getDocDesc()); 
   	 // Package type "4" hides and disables the button. An ordered package shows the cancel label
   	 // and the head badge, and the button is enabled only when isUnSub is true. Any other package
   	 // shows the order label with the button enabled and the badge hidden.
   	 if ("4".equals(mMyMemberPackage.getPackageMonthlyType())) {
            cancel.setVisibility(View.GONE);
            cancel.setEnabled(false);
        } else if (mMyMemberPackage.isOrder()) {
            cancel.setText(R.string.member_cancel);
            headImage.setVisibility(View.VISIBLE);
            if (mMyMemberPackage.isUnSub()) {
                    cancel.setEnabled(true);
                } else {
                    cancel.setEnabled(false);
                }
        } else {
            cancel.setText(R.string.member_order);
            cancel.setEnabled(true);
            headImage.setVisibility(View.GONE);
        }

        // For an ordered package with isUnSub true, state "1" opens the unsubscribe confirmation
        // and state "3" shows the unsubscribe-success tip without calling the server. Any other
        // state, or an ordered package with isUnSub false, does nothing. Packages that are not
        // ordered get the subscribe tip.
        cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
            	if (mMyMemberPackage.isOrder()) {
            		if (mMyMemberPackage.isUnSub()) {
                    if ("1".equals(mMyMemberPackage.getState())) {
                        cancelOrder(context,cancel);
                    } else if ("3".equals(mMyMemberPackage.getState())){
                        final Dialog taskDialog = new Dialog(
                                mFragment.getActivity(), R.style.task_dialog);
                        View.OnClickListener firstListener = new View.OnClickListener() {
                            @Override
                            public void onClick(View arg0) {
                            	taskDialog.dismiss();
                            }
                        };
                        ChooseDialog.showSubscribeTipDialog(mFragment.getActivity(), taskDialog, "", mFragment.getString(R.string.unsubscribe_success), firstListener);
                    }
                }
            } else {
            	 showSubscribeTip();
            }
            }
        });
        // Parameter order is a contract: onUpdateView casts by position, with 0 the icon, 1 the
        // description, 2 the button, 3 the icon container, 4 the reflection image and 5 the head
        // badge.
        ViewHolder viewHolder = new ViewHolder(mImageView, mInfo, cancel,
                rlHeadIcon, ivReflectView, headImage);
      view.setTag(viewHolder);
        return view;
    }

    /**
     * Rebinds a recycled row to this holder's package; the listeners are set again so that clicks
     * act on this package and not on the one the view was first created for.
     */
    @Override
    public void onUpdateView(final Context context, int position, View convertView, Object data) {
    	ViewHolder viewHolder=(ViewHolder) convertView.getTag();
		final ImageView image=(ImageView) viewHolder.getParams()[0];
		final TextView mInfo=(TextView) viewHolder.getParams()[1];
		final Button cancel=(Button) viewHolder.getParams()[2];
		final View view = viewHolder.getParams()[3];
		final ImageView view1=(ImageView) viewHolder.getParams()[4];
    	final ImageView headImage=(ImageView) viewHolder.getParams()[5];

        String url = mMyMemberPackage.getLogoUrl();
        Glide.with(context).load(url).placeholder(R.drawable.vertical_default_icon)
                .into(image);

        image.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                toMemberPackageList();
            }
        });

        mInfo.setText(mMyMemberPackage.getDocDesc());
        // Reset first because the recycled view may come from a type "4" row whose button was
        // hidden; the branches below only hide it again for type "4".
        cancel.setVisibility(View.VISIBLE);
        if ("4".equals(mMyMemberPackage.getPackageMonthlyType())) {
            cancel.setVisibility(View.GONE);
            cancel.setEnabled(false);
        } else if (mMyMemberPackage.isOrder()) {
            cancel.setText(R.string.member_cancel);
            headImage.setVisibility(View.VISIBLE);
            if (mMyMemberPackage.isUnSub()) {
                cancel.setEnabled(true);
            } else {
                cancel.setEnabled(false);
            }
        } else {
            cancel.setText(R.string.member_order);
            cancel.setEnabled(true);
            headImage.setVisibility(View.GONE);
        }

        // Uses the same branching as the handler in onCreateView, so the two handlers must be
        // changed together.
        cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (mMyMemberPackage.isOrder()) {
                    if (mMyMemberPackage.isUnSub()) {
                        if ("1".equals(mMyMemberPackage.getState())) {
                            cancelOrder(context,cancel);
                        } else if ("3".equals(mMyMemberPackage.getState())) {
                            final Dialog taskDialog = new Dialog(
                                    mFragment.getActivity(), R.style.task_dialog);
                            View.OnClickListener firstListener = new View.OnClickListener() {
                                @Override
                                public void onClick(View arg0) {
                                    taskDialog.dismiss();
                                }
                            };
                            ChooseDialog.showSubscribeTipDialog(mFragment.getActivity(), taskDialog, "", mFragment.getString(R.string.unsubscribe_success), firstListener);
                        }
                    }
                } else {
                    showSubscribeTip();
                }
            }
        });


    }

    /**
     * Builds a reflection of the bitmap using reflectionHeight (one fifth of
     * Utilities.getCurrentHeight(500)), rounds its corners and shows it in reView; a null bitmap
     * leaves reView untouched.
     */
    private void loadReflectImage(Bitmap bitmap, ImageView reView) {
        if (null != bitmap) {
            reView.setVisibility(View.VISIBLE);
            Bitmap reflectBit = Utilities.createReflectedImage1(bitmap,
                    reflectionHeight, false);

            Drawable drawable = new BitmapDrawable(Utilities
                    .getRoundedCornerBitmap(reflectBit, false));
            reView.setImageDrawable(drawable);
        }
    }
    /**
     * Shows a confirmation dialog one third of CURRENT_WIDTH wide. Confirming runs the unsubscribe
     * call through an AsyncWeakTask with this package's id, and the result code decides what the
     * user sees.
     */
    private void cancelOrder(final Context context, final Button btn) {
        final Dialog taskDialog = new Dialog(context,R.style.task_dialog);
        View view = LayoutInflater.from(context).inflate(R.layout.quit_app_dialog,null);
        taskDialog.setContentView(view);
        WindowManager.LayoutParams lp = taskDialog.getWindow().getAttributes();
        lp.width = MyApplication.getInstance().CURRENT_WIDTH / 3;
        taskDialog.getWindow().setAttributes(lp);
        lp.gravity  = Gravity.CENTER;
        ((TextView)view.findViewById(R.id.tvDialogRecContent)).setText(R.string.unsubscribe_dialog_content);
        Button btnfirst = (Button)view.findViewById(R.id.btnDialogRecFirst);
        btnfirst.setText(R.string.unsubscribe_dialog_OK);
        // Pressing left on the confirm button moves focus to the dismiss button.
        btnfirst.setNextFocusLeftId(R.id.btnDialogRecSecond);
        btnfirst.setOnClickListener(new View.OnClickListener() 
        {
            @Override
            public void onClick(View arg0)
            {
                AsyncWeakTask<Object, Object, Object> asyncWeakTask = new AsyncWeakTask<Object, Object, Object>()
                {
                    @Override
                    protected Object doInBackgroundImpl(Object... arg0)
                            throws Exception
                    {
                    	// The package id passed to execute() below arrives here as the first
                    	// argument.
                    	String productID=(String) arg0[0];
                        return NetManager.unsubscribeMember(productID);
                    }

                    @Override
                    protected void onException(Object[] objs, Exception e)
                    {
                        // Failures of the network call are logged and reported with the generic
                        // unsubscribe-failed toast.
                        LogManager.logE(PackageFragment.class, "packageListFragment unsubscribe failed.");
                        ToastManager.showShort(mFragment.getActivity(), R.string.unsubscribe_failed);
                    }

                    @Override
                    protected void onPostExecute(Object[] objs,
                            Object result)
                    {
                    	taskDialog.dismiss();
                    	UnsubscribeResult response=(UnsubscribeResult) result;
                    	String code=response.getResultData().getResultCode();
                    	response.getResultData().getResultMsg();
                    	// Result code "200000" refreshes the fragment's list and shows the success
                    	// tip, "201007" shows the not-ordered toast, and any other code shows the
                    	// generic failure toast.
                    	if("200000".equals(code)){
                    		mFragment.refresh();
                            // This local dialog shadows the confirmation dialog, which is already
                            // dismissed above, so its listener closes only the success tip.
                            final Dialog taskDialog = new Dialog(mFragment.getActivity(), R.style.task_dialog);
                            View.OnClickListener firstListener = new View.OnClickListener() {
                                @Override
                                public void onClick(View arg0) {
                                	taskDialog.dismiss();
                                }
                            };
                            ChooseDialog.showSubscribeTipDialog(mFragment.getActivity(), taskDialog, "", mFragment.getString(R.string.unsubscribe_success), firstListener);
                    	}else if("201007".equals(code)){
                        	ToastManager.showShort(mFragment.getActivity(), R.string.unsubscribe_failed_for_not_order);
                    	}else{
                    		ToastManager.showShort(mFragment.getActivity(), R.string.unsubscribe_failed);
                    	}
                    }
                };
                asyncWeakTask.execute(mMyMemberPackage.getPackageId());
            }});
        
        final Button btnsecond = (Button)view.findViewById(R.id.btnDialogRecSecond);
        btnsecond.setText(R.string.unsubscribe_dialog_cancel);
        btnsecond.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View arg0)
            {
                taskDialog.dismiss();
            }
        });
        // Default focus goes to the dismiss button, so an immediate confirm press on the remote
        // closes the dialog instead of unsubscribing.
        btnsecond.post(new Runnable() {
            @Override
            public void run() {
                btnsecond.requestFocus();
            }
        });
        taskDialog.show();
    }

    /**
     * On focus, the icon gets 8 of padding and the flash background, scales to 110% around its
     * centre over 200 ms, and shows the description shifted 3 down. fillAfter keeps it enlarged
     * until blur clears the animation, resets padding and background, and hides the description.
     */
    private void focusChange(View v,TextView info,boolean hasFocus){
    	if(mFocusAni==null){
    		mFocusAni=new ScaleAnimation(1.0f, 1.1f, 1.0f, 1.1f,Animation.RELATIVE_TO_SELF, 0.5f,Animation.RELATIVE_TO_SELF, 0.5f);
        	mFocusAni.setFillAfter(true);
        	mFocusAni.setDuration(200);
    	}
    	if(hasFocus){
    		v.setPadding(8, 8, 8, 8);
     		v.setBackgroundResource(R.drawable.bg_flash);
    		v.startAnimation(mFocusAni);
    		info.setVisibility(View.VISIBLE);
    		info.setTranslationY(3);
    	}else{
    		v.setPadding(0, 0, 0, 0);
     		v.setBackgroundResource(R.drawable.transparent);
    		v.clearAnimation();
    		info.setVisibility(View.GONE);
    	}

    }
    /**
     * Opens the detail page through the fragment with an Action of type "myPackageDetail" that
     * carries the whole Monthly and is titled with the package name.
     */
    private void toMemberPackageList(){
        Action detailAction = new Action();
        detailAction.setType("myPackageDetail");
        detailAction.setEverything(mMyMemberPackage);
        mFragment.startFragment(detailAction, mMyMemberPackage.getPackageName());
    }

    /**
     * Shown for packages that are not yet ordered: a tip dialog with the member_subscibe_tip text
     * whose only action dismisses it.
     */
    private void showSubscribeTip() {
        final Dialog taskDialog = new Dialog(mFragment.getActivity(), R.style.task_dialog);
        View.OnClickListener firstListener = new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                taskDialog.dismiss();
            }
        };
        ChooseDialog.showSubscribeTipDialog( mFragment.getActivity(), taskDialog, "", mFragment.getString(R.string.member_subscibe_tip), firstListener);
    }
}

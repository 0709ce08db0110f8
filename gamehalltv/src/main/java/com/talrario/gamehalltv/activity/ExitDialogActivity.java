/*
 * Shows an exit screen filled from exit-page data cached in shared preferences, while a background
 * task calls NetManager.getExitActivityInfo and discards its return value. onCreate loads the
 * cached ExitActivityInfo, sizes every view from a 1920x1080 design, fills them in updateView and
 * dispatches a visit event. onClick handles three buttons: confirm finishes this activity, cancel
 * calls Utilities.exitApp, and check opens a game detail page or a URL through startEpg and then
 * finishes 100 ms later. onFocusChange switches the check button between a highlighted background
 * and an underlined look with a trailing triangle.
 */
package com.talrario.gamehalltv.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.emagsoftware.util.AsyncWeakTask;

import com.bumptech.glide.Glide;
import com.talrario.gamehalltv.BaseActivity;
import com.talrario.gamehalltv.GenericActivity;
import com.talrario.gamehalltv.R;
import com.talrario.gamehalltv.Utilities;
import com.talrario.gamehalltv.manager.NetManager;
import com.talrario.gamehalltv.manager.SPManager;
import com.talrario.gamehalltv.manager.entity.Action;
import com.talrario.gamehalltv.manager.entity.ExitActivityInfo;
import com.talrario.gamehalltv.task.EventUploadTask;
import com.talrario.gamehalltv.task.WorkStation;
import com.talrario.gamehalltv.util.EmojiconSpan;
import com.talrario.gamehalltv.util.ImgFileUtil;
import com.talrario.gamehalltv.util.LayoutParamsUtils;
import com.talrario.gamehalltv.util.SharedPreferencesUtils;
import com.talrario.gamehalltv.util.TagUtils;
import com.talrario.gamehalltv.util.ViewUtils;

public class ExitDialogActivity extends BaseActivity implements View.OnClickListener, View.OnFocusChangeListener {

    /**
     * Set to this activity in onCreate and used as the context for starting activities from
     * onClick.
     */
    Context mContext;

    RelativeLayout rlPer;
    TextView tvPer;
    ImageView ivPeripheral;
    ImageView ivVip;

    ImageView mIvPoster;
    TextView mTvGameName;
    ImageView mIvCloud;
    TextView mTvDownloadNum;
    TextView mIntroduce;
    TextView mTvCheck;
    ImageView mIvTriangle;
    TextView mTvConfirm;
    LinearLayout mLlIntro;
    TextView mTvCancle;

    TextView tvGameType;

    /**
     * Null when nothing is cached under "exitpageData"; updateView and the check click both test
     * for null before reading it.
     */
    ExitActivityInfo exitInfo;

    @Override
    protected void onCreate(Bundle saveInstanceState) {
        super.onCreate(saveInstanceState);
        this.mContext = this;
        // initData must run before initView, because initView ends in updateView, which reads
        // exitInfo.
        initData();
        initView();
        // 访问页面埋点
        WorkStation.get().dispatch(
                new EventUploadTask(EventUploadTask.EVENT_TYPE_VISIT, "22", "", "", "", "", ""));
    }

    public void initData() {
        this.exitInfo = SharedPreferencesUtils.getExitPageDataResult(this, "exitpageData");
        // The fetch runs off the main thread and its result is ignored, so this screen shows only
        // the cached exitInfo read above.
        new AsyncWeakTask<Object, Object, Object>() {
            @Override
            protected Object doInBackgroundImpl(Object... params) throws Exception {
                NetManager.getExitActivityInfo();
                return null;
            }
        }.execute();
    }

    private void initView() {
        setContentView(R.layout.ui_dialog_exit);

        // 适应主屏幕放大或缩小
        LayoutParamsUtils.setViewLayoutParams((FrameLayout) this.findViewById(R.id.fl_total), 1920, 1080, -1, -1, -1,
                -1);
        // Sizes and offsets here and below are in design pixels on the same 1920x1080 base as the
        // root frame set just above.
        LayoutParamsUtils.setViewLayoutParams((RelativeLayout) this.findViewById(R.id.layout_all), 1100, 700, -1, 220,
                -1, -1);

        mIvPoster = (ImageView) this.findViewById(R.id.iv_poster);
        LayoutParamsUtils.setViewLayoutParams(mIvPoster, 434, 570, -1, -1, -1, -1);

        mLlIntro = (LinearLayout) this.findViewById(R.id.ll_intro);
        LayoutParamsUtils.setViewLayoutParams(mLlIntro, 1100, 506, -1, 30, -1, -1);

        mTvGameName = (TextView) this.findViewById(R.id.tv_gameName);
        LayoutParamsUtils.setViewLayoutParams(mTvGameName, -1, -1, 36, 60, -1, -1);
        // COMPLEX_UNIT_PX, so getFontSize must return already-scaled pixels. The other
        // setTextSize calls follow the same rule.
        mTvGameName.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(48));

        mIvCloud = (ImageView) this.findViewById(R.id.iv_cloud);
        LayoutParamsUtils.setViewLayoutParams(mIvCloud, 235, 52, 36, 26, -1, -1);

        mTvDownloadNum = (TextView) this.findViewById(R.id.tv_download_num);
        LayoutParamsUtils.setViewLayoutParams(mTvDownloadNum, -1, -1, 36, 36, -1, -1);
        mTvDownloadNum.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(34));

        mIntroduce = (TextView) this.findViewById(R.id.tv_introduce);
        LayoutParamsUtils.setViewLayoutParams(mIntroduce, -1, -1, 36, 26, 50, -1);
        mIntroduce.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(34));

        mTvCheck = (TextView) this.findViewById(R.id.tv_check);
        LayoutParamsUtils.setViewLayoutParams(mTvCheck, 208, 70, -1, -1, 60, 56);
        // Right padding goes through getCurrentWidth, so it scales with the screen like the other
        // design values.
        mTvCheck.setPadding(0, 0, Utilities.getCurrentWidth(20), 0);
        mTvCheck.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(34));
        mTvCheck.setOnClickListener(this);
        mTvCheck.setOnFocusChangeListener(this);

        mIvTriangle = (ImageView) this.findViewById(R.id.iv_triangle);
        LayoutParamsUtils.setViewLayoutParams(mIvTriangle, 12, 12, -1, -1, 36, 70);

        mTvConfirm = (TextView) this.findViewById(R.id.tv_confirm);
        LayoutParamsUtils.setViewLayoutParams(mTvConfirm, 270, 90, 230, 40, -1, -1);
        mTvConfirm.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(38));
        mTvConfirm.setOnClickListener(this);
        mTvConfirm.setOnFocusChangeListener(this);
        // Focus is requested 10 ms later rather than at once, so confirm holds the first focus;
        // check is made focusable only after that request.
        mTvConfirm.postDelayed(new Runnable() {
            @Override
            public void run() {
                mTvConfirm.requestFocus();
                mTvCheck.setFocusable(true);
            }
        }, 10);

        mTvCancle = (TextView) this.findViewById(R.id.tv_cancle);
        LayoutParamsUtils.setViewLayoutParams(mTvCancle, 270, 90, 60, 40, -1, -1);
        mTvCancle.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(38));
        mTvCancle.setOnClickListener(this);
        mTvCancle.setOnFocusChangeListener(this);

        tvGameType = (TextView) findViewById(R.id.tvGameType);
        tvGameType.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(26));
        tvGameType.setPadding(Utilities.getCurrentWidth(12), Utilities.getCurrentWidth(8),
                Utilities.getCurrentWidth(12), Utilities.getCurrentWidth(8));

        rlPer = (RelativeLayout) findViewById(R.id.rl_per);
        LayoutParamsUtils.setViewLayoutParams(rlPer, 152, 62, -1, -1, -1, -1);

        ivPeripheral = (ImageView) findViewById(R.id.iv_peripheral);
        LayoutParamsUtils.setViewLayoutParams(ivPeripheral, 70, 52, -1, -1, -1, -1);

        tvPer = (TextView) findViewById(R.id.tv_peripheral);
        tvPer.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(24));

        ivVip = (ImageView) findViewById(R.id.iv_vip);
        LayoutParamsUtils.setViewLayoutParams(ivVip, 152, 92, -1, -1, -1, -1);

        // Needs every view field assigned above, since updateView writes into them without null
        // checks.
        updateView();
    }

    private void updateView() {
        // With no cached data nothing is filled in, and every view keeps its layout defaults.
        if (this.exitInfo != null) {

            ViewUtils.showTag(tvGameType,ivVip, "", exitInfo.getEquitypicUrl(),
                    ViewUtils.getCornerTag(TagUtils.getTags(exitInfo.getGameTagNewList())));

            // A null or empty poster URL hides the poster; otherwise Glide shows a default bitmap
            // sized to the 434x570 design box until the image loads.
            if (!TextUtils.isEmpty(exitInfo.getPosterUrl())) {
                Glide.with(this)
                        .load(exitInfo.getPosterUrl())
                        .placeholder(
                                ImgFileUtil.getDefaultBitmapDrawable(Utilities.getCurrentWidth(434),
                                        Utilities.getCurrentHeight(570))).into(mIvPoster);
            } else {
                mIvPoster.setVisibility(View.GONE);
            }
            // 游戏标题
            mTvGameName.setText(exitInfo.getExitActivityName());
            // 判断离开页面是游戏还是活动
            if (exitInfo.isGame()) {
                // 是否为云游戏
                if (exitInfo.isCloudGame()) {
                    // Cloud games show the cloud icon instead of a download count; light-play
                    // games replace the icon with icon_pc_game, and other cloud games keep the
                    // layout's image.
                    mIvCloud.setVisibility(View.VISIBLE);
                    if (exitInfo.isLightPlayGame()) {
                        mIvCloud.setImageResource(R.drawable.icon_pc_game);
                    }
                    mTvDownloadNum.setVisibility(View.GONE);
                } else {
                    mIvCloud.setVisibility(View.GONE);
                    mTvDownloadNum.setVisibility(View.VISIBLE);
                    // Non-cloud games show the count after the label, for example a getDownNum of
                    // 1200 gives "下载量：1200".
                    mTvDownloadNum.setText("下载量：" + exitInfo.getDownNum());
                }

            } else {
                // For non-game entries the check button shows only when getPrimordialUrl is
                // non-null; INVISIBLE keeps its space in the layout. For games its visibility
                // stays as the layout sets it.
                mIvCloud.setVisibility(View.GONE);
                mTvDownloadNum.setVisibility(View.GONE);
                if (exitInfo.getPrimordialUrl() != null) {
                    mTvCheck.setVisibility(View.VISIBLE);
                } else {
                    mTvCheck.setVisibility(View.INVISIBLE);
                }
            }
            // With content present the text is built by appending, so the view ends up as any text
            // it already held, then the left quote image, the content and the right quote image.
            if (exitInfo.getExitActivityContent() == null) {
                mIntroduce.setVisibility(View.INVISIBLE);
            } else {
                addImageSpan(mIntroduce, "“", R.drawable.exit_intro_left);
                mIntroduce.append(exitInfo.getExitActivityContent());
                addImageSpan(mIntroduce, "”", R.drawable.exit_intro_right);
                mIntroduce.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        // 确认——退出
            case R.id.tv_confirm:
                // Confirm clears the fore-login state, sends click event "22-2" and closes only
                // this screen.
                SPManager.clearForeLogin(NetManager.getAPP_CONTEXT());
                WorkStation.get().dispatch(
                        new EventUploadTask(EventUploadTask.EVENT_TYPE_CLICK, "22-2", "", "", "", "",
                                ""));
                this.finish();
                break;
            // 取消
            case R.id.tv_cancle:
                WorkStation.get().dispatch(
                        new EventUploadTask(EventUploadTask.EVENT_TYPE_CLICK, "22-3", "", "", "", "",
                                ""));
                // Cancel sends click event "22-3" before clearing the fore-login state, then
                // leaves through Utilities.exitApp.
                SPManager.clearForeLogin(NetManager.getAPP_CONTEXT());
                Utilities.exitApp(this, true, true);
                break;
            // 查看
            case R.id.tv_check:
                if (this.exitInfo != null) {
                    // The click event carries the service id, with null replaced by "", together
                    // with the entry name.
                    WorkStation.get().dispatch(
                            new EventUploadTask(EventUploadTask.EVENT_TYPE_CLICK, "22-1", "", exitInfo
                                    .getServiceId() == null ? "" : exitInfo.getServiceId(), exitInfo
                                    .getExitActivityName(), "", ""));
                    // 是游戏
                    if (exitInfo.isGame()) {
                        // Games open GenericActivity with a "gameDetail" Action that carries the
                        // service id, and the entry name as the title extra.
                        Intent intent = new Intent();
                        Action action = new Action();
                        action.setType("gameDetail");
                        action.setServiceId(exitInfo.getServiceId());
                        intent.putExtra("android.intent.extra.TITLE_NAME", exitInfo.getExitActivityName());
                        intent.putExtra("android.intent.extra.ACTION", action);
                        intent.setClass(mContext, GenericActivity.class);
                        // This screen finishes 100 ms after the start call, through a runnable
                        // posted on the check view.
                        mContext.startActivity(intent);
                        // 延时100毫秒finish()当前页面
                        mTvCheck.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                finish();
                            }
                        }, 100);
                    }
                    // 不是游戏
                    else {
                        // Non-game entries open their primordial URL through startEpg, and this
                        // screen finishes after the same 100 ms delay.
                        Utilities.startEpg(mContext, exitInfo.getPrimordialUrl());
                        mTvCheck.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                finish();
                            }
                        }, 100);
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        switch (v.getId()) {
            case R.id.tv_check:
                if (hasFocus) {
                    mTvCheck.setBackgroundResource(R.drawable.bottom_navigation_select);
                    // setFlags(0) replaces every paint flag, which removes the underline; the
                    // focused look also drops the triangle drawable.
                    mTvCheck.getPaint().setFlags(0);
                    mTvCheck.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                } else {
                    mTvCheck.setBackgroundResource(0);
                    // Unfocused, the text is underlined again and the triangle drawable returns on
                    // the right, 1 design pixel from the text.
                    mTvCheck.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                    mTvCheck.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.exit_triangle, 0);
                    mTvCheck.setCompoundDrawablePadding(Utilities.getCurrentWidth(1));
                }
                break;
            default:
                break;
        }
    }

    /**
     * @param tv 文字显示的载体
     * @param source 文字内容
     * @param resourceId 绘制的资源id
     */
    public static void addImageSpan(TextView tv, String source, int resourceId) {
        // Appends source as text with one EmojiconSpan over its whole length. The span gets the
        // view's current text size, cast to int, for both size arguments, so a 34.7 px text size
        // passes 34 and 34.
        SpannableString ss = new SpannableString(source);
        EmojiconSpan ez1 = new EmojiconSpan(tv.getContext(), resourceId, (int) tv.getTextSize(),
                (int) tv.getTextSize());
        ss.setSpan(ez1, 0, source.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv.append(ss);
    }

    /**
     * onStop and onResume only call super.
     */
    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

}

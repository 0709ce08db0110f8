/*
 * Fills a horizontal row of topic posters for one module on a TV screen, one MouldTheme per item.
 * The constructor picks the poster size from the fragment's Action, and the inner ViewHolder
 * applies that size when it is created. Each bind loads the poster with Glide and draws a frame
 * while the poster has focus. It handles D-pad keys at the row's edges by shaking the poster and
 * consuming the key. A click opens the topic page and dispatches a click event. The owning
 * MouldTopicHolderNew supplies the module's position, header flag and first or last module checks.
 */
package com.talrario.gamehalltv.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.talrario.gamehalltv.MyApplication;
import com.talrario.gamehalltv.R;
import com.talrario.gamehalltv.Utilities;
import com.talrario.gamehalltv.fragment.BaseFragment;
import com.talrario.gamehalltv.manager.entity.Action;
import com.talrario.gamehalltv.manager.entity.MouldTheme;
import com.talrario.gamehalltv.task.EventUploadTask;
import com.talrario.gamehalltv.task.WorkStation;
import com.talrario.gamehalltv.util.AppUtils;
import com.talrario.gamehalltv.util.ImgFileUtil;
import com.talrario.gamehalltv.util.ViewUtils;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.List;

/**
 * 专题数据适配器
 */
public class MouldTopicAdapter extends RecyclerView.Adapter<MouldTopicAdapter.ViewHolder> {

    private Context mContext;
    private List<MouldTheme> mouldThemes;
    private BaseFragment mBaseFragment;
    /**
     * Static, so it is computed once and shared by every adapter, unlike the two size fields
     * below, which the constructor may overwrite.
     */
    private static final int itemPicLeftMargin =  Utilities.getCurrentWidth(20);//图片左边距
    /**
     * This size is kept only on a game detail page with three or fewer themes.
     */
    private int itemPicW = Utilities.getCurrentWidth(486);
    private int itemPicH = Utilities.getCurrentHeight(276);
    /**
     * Time in milliseconds of the last accepted left-key press, shared by every poster in this
     * row; starting at 0 lets the first press through.
     */
    private long DOUBLE_CLICK_TIME;
    private RecyclerView.SmoothScroller smoothScroller;
    private LinearLayoutManager linearLayoutManager;
    private MouldTopicHolderNew mouldTopicHolderNew;
    private Action mAction;
    private String menuType;

    public MouldTopicAdapter(BaseFragment baseFragment, LinearLayoutManager linearLayoutManager, List<MouldTheme> mouldThemes, MouldTopicHolderNew mouldTopicHolderNew) {
        this.DOUBLE_CLICK_TIME = 0;
        this.mouldThemes = mouldThemes;
        this.mBaseFragment = baseFragment;
        this.mContext = baseFragment.getContext();

        smoothScroller =
                new LinearSmoothScroller(mContext) {
                    @Override
                    protected int getVerticalSnapPreference() {
                        return LinearSmoothScroller.SNAP_TO_START;
                    }
                };

        this.linearLayoutManager = linearLayoutManager;
        this.mouldTopicHolderNew = mouldTopicHolderNew;

        mAction = (Action) baseFragment.getSerializable();
        menuType = AppUtils.getMenuType(mAction);
        // A null mAction takes the else branch, so the posters get the largest size, 565 by 318
        // scaled units.
        if (mAction != null && "gameDetail".equals(mAction.getType())) {
            if (this.mouldThemes.size() > 3) {
                itemPicW = Utilities.getCurrentWidth(468);
                itemPicH = Utilities.getCurrentWidth(266);
            }
        } else {
            itemPicW = Utilities.getCurrentWidth(565);
            itemPicH = Utilities.getCurrentWidth(318);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_mould_subject, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final MouldTheme mouldTheme = mouldThemes.get(position);
        String itemPicUrl = mouldTheme.getPoster();
        // The placeholder is built at the poster size so the cell keeps its size until the image
        // arrives.
        Glide.with(mContext).load(itemPicUrl).placeholder(ImgFileUtil.getDefaultBitmapDrawable(itemPicW, itemPicH)).into(holder.ivGamePoster);

        if ("6".equals(menuType)) {
            holder.ivGamePoster.setTag(R.id.focus_icon_is_show, true);
        }

        holder.ivGamePoster.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // The frame drawable is set first; stroke and corner radii are changed only
                    // when it turns out to be a GradientDrawable. The 5-unit padding pulls the
                    // image inside the stroke so the border stays visible.
                    v.setBackgroundResource(R.drawable.bg_topic_item_focus_round);
                    if (v.getBackground() != null && v.getBackground() instanceof GradientDrawable) {
                        GradientDrawable gd = (GradientDrawable) v.getBackground();
                        gd.setStroke(Utilities.getCurrentWidth(5), Color.parseColor("#f5f5f5"));
                        v.setPadding(Utilities.getCurrentWidth(5),Utilities.getCurrentWidth(5),Utilities.getCurrentWidth(5),Utilities.getCurrentWidth(5));
                        int itemRadius = Utilities.getCurrentWidth(7);
                        // Eight values because the radii are x and y pairs for the four corners.
                        gd.setCornerRadii(new float[]{itemRadius, itemRadius, itemRadius, itemRadius, itemRadius, itemRadius, itemRadius, itemRadius});
                    }
                } else {
                    // Clearing the background removes the focus frame when focus moves away.
                    v.setBackgroundResource(0);
                }
            }
        });
        // Only the first visible module without a header sends Up focus to the tab, whose view id
        // is the tabIndex string parsed as an integer. A non-numeric value makes Integer.valueOf
        // throw NumberFormatException.
        if (mAction != null && mAction.getTabIndex() != null && !mouldTopicHolderNew.isHaveHeader && mouldTopicHolderNew.isFirstPosition()) {
            holder.ivGamePoster.setNextFocusUpId(Integer.valueOf(mAction.getTabIndex()));
        }

        holder.ivGamePoster.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int i, KeyEvent keyEvent) {

                // Returning true consumes the key so the default focus search does not run; false
                // lets focus move normally.
                boolean result = false;
                if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {

                    // Repeats from a held key are never consumed, so the edge checks below apply
                    // only to the first press.
                    if (keyEvent.getRepeatCount() > 0) {
                        // 重复事件
                    } else {
                        if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {
                            // For example, with 4 themes the poster at position 3 shakes on Right
                            // instead of losing focus. The position used here is the one captured
                            // when this listener was bound.
                            if (position == (mouldThemes.size() - 1)) {
                                ViewUtils.shakeWidget(view);
                                result = true;
                            }
                        } else if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
                            // Down is blocked only on the last visible module of the page, as
                            // decided by the holder.
                            if (mouldTopicHolderNew.isLastPosition(mouldTopicHolderNew.currentPosition)) {
                                ViewUtils.shakeWidget(view);
                                result = true;
                            }
                        } else if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {
                            // Left presses within 100 ms of the last accepted one are consumed.
                            // Accepted presses at t=1000 and t=1120 go through, but a press at
                            // t=1050 is swallowed and does not move the stored time.
                            if ((System.currentTimeMillis() - DOUBLE_CLICK_TIME) >= 100) {
                                DOUBLE_CLICK_TIME = System.currentTimeMillis();
                            } else {
                                return result = true;
                            }
                            if (position == 0) {
                                ViewUtils.shakeWidget(view);
                                result = true;
                            }
                        } else if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP) {
                        }
                    }
                }
                return result;
            }
        });

        holder.ivGamePoster.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the topic page through a new Action of type "subject" that carries this
                // theme's id.
                Action action = new Action();
                action.setType("subject");
                action.setCommonId(mouldTheme.getId());
                mBaseFragment.startFragment(action, "");
                // The event label is menuType, module number and item number. On game detail the
                // module's adapter position gets 3 added, elsewhere 1. With menuType "10", module
                // position 0 and item 1, the label is "10-3-2".
                if ("gameDetail".equals(mAction.getType())) {
                    WorkStation.get().dispatch(new EventUploadTask(EventUploadTask.EVENT_TYPE_CLICK, menuType + "-" + (mouldTopicHolderNew.getAdapterPosition() + 3) + "-" + (position + 1), "8",mouldTheme.getId(),mouldTheme.getName(), mouldTopicHolderNew.catalogType, ""));
                } else {
                    WorkStation.get().dispatch(new EventUploadTask(EventUploadTask.EVENT_TYPE_CLICK, menuType + "-" + (mouldTopicHolderNew.getAdapterPosition() + 1) + "-" + (position + 1), "8",mouldTheme.getId(),mouldTheme.getName(), mouldTopicHolderNew.catalogType, ""));
                }
            }
        });

        // Only the first poster of a row ever tries to take initial focus.
        if (position == 0) {
            requestFirstViewFocus(holder.ivGamePoster);
        }
    }


    @Override
    public int getItemCount() {
        return mouldThemes.size();
    }


    /**
     * 让第一个位置的view获得焦点
     * @param view
     */
    public void requestFirstViewFocus(final View view) {
        // Focus is taken only when this page's menu position equals the globally selected one and
        // neither is -1. Resetting the global to -1 means a single bind acts on each selection.
        if (mAction.getMenuPosition() != -1 && MyApplication.currentSelectPosition != -1 && mAction.getMenuPosition() == MyApplication.currentSelectPosition) {
            //只执行一次
            MyApplication.currentSelectPosition = -1;

            if (!mouldTopicHolderNew.isHaveHeader && mouldTopicHolderNew.isFirstPosition()) {
                // Focus is requested 100 ms later on the UI thread rather than during the bind.
                WorkStation.get().runOnUiThreadDelayed(new Runnable() {
                    @Override
                    public void run() {
                        view.requestFocus();
                    }
                }, 100);
            }
        }
    }

    /**
     * An inner, non-static class, so it reads this adapter's itemPicW and itemPicH when created.
     * Every holder of one adapter therefore gets the same size.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        //游戏海报
        RoundedImageView ivGamePoster;

        public ViewHolder(View itemView) {
            super(itemView);
            ivGamePoster = (RoundedImageView) itemView.findViewById(R.id.ivGamePoster);
            ivGamePoster.setCornerRadius(Utilities.getCurrentWidth(7));
            RecyclerView.LayoutParams ivGamePosterLp = (RecyclerView.LayoutParams) ivGamePoster.getLayoutParams();
            ivGamePosterLp.width = itemPicW;
            ivGamePosterLp.height = itemPicH;
            ivGamePosterLp.leftMargin = itemPicLeftMargin;

            // These tags drive the shared focus animation: the poster scales between 1.1 and 1.15
            // and does not translate.
            ivGamePoster.setTag(R.id.focus_type, "focus_poster");
            ivGamePoster.setTag(R.id.focus_type_is_scale_anim, true);
            ivGamePoster.setTag(R.id.focus_type_is_translate, false);

            /**缩放系数*/
            ivGamePoster.setTag(R.id.focus_scale_value_min, 1.1f);
            ivGamePoster.setTag(R.id.focus_scale_value_max, 1.15f);
        }

    }
}

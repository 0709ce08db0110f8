/*
 * Shows a list of recommended games as rows that a TV remote can move through, each with a title
 * line, an intro line, a marker icon and an optional badge. setList supplies the games, the host
 * fragment, the flags for top and last section and the focus listener. setParentPosition supplies
 * the section index and catalog type, which are read only when a click event is sent. Each bound
 * row gets a click handler that opens the game detail page through the fragment and sends a click
 * event, and a focus handler that restyles the row and loads the badge with Glide. The holder's
 * key listener handles the D-pad at the edges of the list, and its listener field lets outside
 * code apply a focused, default or selected style by tag.
 */
package com.talrario.gamehalltv.adapter;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.talrario.gamehalltv.R;
import com.talrario.gamehalltv.Utilities;
import com.talrario.gamehalltv.fragment.BaseFragment;
import com.talrario.gamehalltv.manager.entity.Action;
import com.talrario.gamehalltv.manager.entity.MouldGame;
import com.talrario.gamehalltv.task.EventUploadTask;
import com.talrario.gamehalltv.task.MouldRecommendListener;
import com.talrario.gamehalltv.task.MouldRecommendTextFocusListener;
import com.talrario.gamehalltv.task.WorkStation;
import com.talrario.gamehalltv.util.LayoutParamsUtils;
import com.talrario.gamehalltv.util.LogPrint;
import com.talrario.gamehalltv.util.ViewUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * <h1>App通用专区推荐内容模板</h1>
 */
public class GenericMoudleRecommendAdapter extends RecyclerView.Adapter<GenericMoudleRecommendAdapter.RecommendHolder> {

    /**
     * Starts empty so that getItemCount and binding work before setList is called; setList
     * replaces the reference with the caller's list as given.
     */
    private List<MouldGame> list = new ArrayList<>();

    /**
     * Height of each bottom spacer: the space left when four scaled 116-unit rows sit inside a
     * scaled 495-unit column, split three ways. If getCurrentHeight returned its input unchanged,
     * this is (495 - 464) / 3 = 10 by integer division. It is static, so it is computed once when
     * the class loads.
     */
    private static final int viewHeight = (Utilities.getCurrentHeight(495) - Utilities.getCurrentHeight(116) * 4) / 3;
    /**
     * May be null; every call through it is guarded by a null check.
     */
    MouldRecommendTextFocusListener focusListener;
    private BaseFragment mBaseFragment;

    /**
     * Read only when a click event is sent, where it is passed to EventUploadTask.
     */
    public String catalogType;
    /**
     * Section index of this list within the page; the click event key adds 1 to it.
     */
    private int parentPosition;
    /**
     * When true, DPAD_DOWN on the last row shakes the row and keeps focus instead of letting it
     * leave.
     */
    private boolean isLast;

    /**
     * When true, DPAD_UP on the first row moves focus to the tab view named by the fragment's
     * Action.
     */
    private boolean isTop;
    private String menuType;

    /**
     * When Utilities.isEmpty reports the list empty, the call does nothing at all, so the previous
     * list, fragment, listener and flags are all kept.
     */
    public void setList(BaseFragment baseFragment, MouldRecommendTextFocusListener itemFocusListener, List<MouldGame> list, boolean isTop, boolean isLast, String menuType) {
        if (!Utilities.isEmpty(list)) {
            this.mBaseFragment = baseFragment;
            this.focusListener = itemFocusListener;
            this.list = list;
            this.isLast = isLast;
            this.isTop = isTop;
            this.menuType = menuType;
            notifyDataSetChanged();
        }
    }

    @Override
    public RecommendHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with no parent, so the XML root's layout params are not applied; the holder
        // sets sizes in code instead.
        return new RecommendHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_mould_recommend, null));
    }

    @Override
    public void onBindViewHolder(final RecommendHolder holder, final int position) {
        // Held as final so the click, focus and Glide callbacks can use the game that was bound
        // here.
        final MouldGame info = list.get(position);

        // The last row hides its bottom spacer so no gap follows the final item.
        if (position == list.size() - 1) {
            holder.view_bottom.setVisibility(View.GONE);
        } else {
            holder.view_bottom.setVisibility(View.VISIBLE);
        }

        //设置游戏名称和简介
        holder.textView.setText((info.getGameName() == null ? "" : info.getGameName() + ": ") + (info.getInstruction() == null ? "" : info.getInstruction()));
        holder.tv_top.setText(info.getGameName() == null ? "" : info.getGameName());
        holder.tv_down.setText(info.getInstruction() == null ? "" : info.getInstruction());
        holder.textView.setVisibility(View.GONE);
        // The marker icon stays hidden until the first focus change shows it.
        holder.iv_icon.setVisibility(View.INVISIBLE);
        holder.tv_top.setVisibility(View.VISIBLE);
        holder.tv_down.setVisibility(View.VISIBLE);

        // Opens the detail page with a "gameDetail" Action for this game's service id, then queues
        // a click event on WorkStation.
        holder.rl_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                com.talrario.gamehalltv.manager.entity.Action action = new com.talrario.gamehalltv.manager.entity.Action();
                action.setType("gameDetail");
                action.setServiceId(info.getServiceId());
                mBaseFragment.startFragment(action, info.getGameName());

                //数据上报
                WorkStation.get().dispatch(new EventUploadTask(
                        EventUploadTask.EVENT_TYPE_CLICK,
                        menuType + "-" + (parentPosition + 1) + "-" + (position + 2),
                        "2",
                        info.getServiceId(),
                        info.getGameName(),
                        catalogType,
                        ""));
            }
        });

        // Handles both gaining and losing focus, so a row's focused look is undone when focus
        // moves away.
        holder.rl_tv.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {

                // The listener is attached only to rl_tv, so this single case is the only branch
                // that runs.
                switch (v.getId()) {
                    case R.id.rl_tv:
                        if (hasFocus) {
                            // The row is scaled more in width than in height, and the size is
                            // reset to 660 by 116 so the scale is applied to a fixed base size.
                            v.setScaleX(1.1f);
                            v.setScaleY(1.04f);

                            LayoutParamsUtils.setViewLayoutParams(v, 660, 116, 0, 0, 0, 0);
                            holder.rl_tv.setBackgroundResource(R.drawable.bg_second_game_item_bg_focus);
                            // The row is raised within its parent, and its grandparent is raised
                            // as well, so the enlarged row is drawn over its neighbours and over
                            // the next section.
                            v.bringToFront();
                            holder.iv_icon.setVisibility(View.VISIBLE);
                            holder.iv_icon.setImageResource(R.drawable.icon_recommend_focus);
                            holder.tv_top.setVisibility(View.VISIBLE);
                            holder.tv_down.setVisibility(View.VISIBLE);
                            holder.textView.setVisibility(View.GONE);
                            ((View) v.getParent().getParent()).bringToFront();
                            if (focusListener != null) {
                                // Tells the listener which position now has focus.
                                focusListener.getItemSelected(position);
                            }

                            holder.tv_top.setTextColor(Color.parseColor("#4a4a4a"));
                            holder.tv_down.setTextColor(Color.parseColor("#4a4a4a"));

                            // A badge is shown only when ViewUtils.getPerTag finds a tag in the
                            // game's tag list; the image is loaded asynchronously with Glide.
                            if (ViewUtils.getPerTag(info.getGameTagNewList()) != null) {
                                Glide.with(holder.ivPeripheral.getContext()).load(ViewUtils.getPerTag(info.getGameTagNewList()).getTagPicUrl())
                                        .into(new SimpleTarget<GlideDrawable>() {
                                            @Override
                                            public void onResourceReady(GlideDrawable glideDrawable, GlideAnimation<? super GlideDrawable> glideAnimation) {
                                                // The load can finish after focus has moved or after
                                                // the holder was rebound to another game, so a stale
                                                // result is dropped.
                                                if (!isBadgeTargetCurrent(holder, position, info)) {
                                                    return;
                                                }
                                                holder.ivPeripheral.setImageDrawable(glideDrawable);
                                                holder.tvPer.setVisibility(View.GONE);
                                                holder.ivPeripheral.setVisibility(View.VISIBLE);
                                            }

                                            @Override
                                            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                                                if (!isBadgeTargetCurrent(holder, position, info)) {
                                                    // Even when the result is stale, the base failure
                                                    // handling still runs before returning.
                                                    super.onLoadFailed(e, errorDrawable);
                                                    return;
                                                }
                                                holder.ivPeripheral.setVisibility(View.GONE);
                                                holder.tvPer.setVisibility(View.VISIBLE);
                                                // If the badge image cannot load, the tag name is
                                                // shown as text instead.
                                                holder.tvPer.setText(ViewUtils.getPerTag(info.getGameTagNewList()).getTagName());
                                                super.onLoadFailed(e, errorDrawable);
                                            }
                                        });
                            } else {
                                // Without a tag, both badge views stay hidden.
                                holder.ivPeripheral.setVisibility(View.GONE);
                                holder.tvPer.setVisibility(View.GONE);
                            }
                        } else {
                            // Losing focus returns the row to scale 1, the default background, the
                            // unfocused icon and white text, and hides both badge views.
                            v.setScaleX(1.0f);
                            v.setScaleY(1.0f);

                            LayoutParamsUtils.setViewLayoutParams(v, 660, 116, 0, 0, 0, 0);
                            holder.rl_tv.setBackgroundResource(R.drawable.bg_second_game_item_bg_default);
                            holder.iv_icon.setVisibility(View.VISIBLE);
                            holder.iv_icon.setImageResource(R.drawable.icon_recommend);
                            holder.tv_top.setVisibility(View.VISIBLE);
                            holder.tv_down.setVisibility(View.VISIBLE);
                            holder.textView.setVisibility(View.GONE);

                            holder.tv_top.setTextColor(Color.parseColor("#ffffff"));
                            holder.tv_down.setTextColor(Color.parseColor("#ffffff"));
                            v.invalidate();
                            holder.ivPeripheral.setVisibility(View.GONE);
                            holder.tvPer.setVisibility(View.GONE);
                        }

                        // Setting a background replaces the drawable, so the rounded corners are
                        // set again here. All eight radii (an x and a y for each of the four
                        // corners) take the same scaled width of 7.
                        if (holder.rl_tv.getBackground() != null && holder.rl_tv.getBackground() instanceof GradientDrawable) {
                            GradientDrawable drawable = (GradientDrawable) holder.rl_tv.getBackground();
                            int w = Utilities.getCurrentWidth(7);
                            drawable.setCornerRadii(new float[]{w, w, w, w, w, w, w, w});
                        }
                        break;
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Returns 0 when the list is null.
        return list == null ? 0 : list.size();
    }

    /**
     * True only while the row still has focus, the holder's current adapter position equals the
     * position captured at bind, that position is within the list, and the entry there is the same
     * object. For example, if the holder is rebound to position 5 while a load for position 2 is
     * pending, 5 differs from 2, so the result is false. A holder with no adapter position (-1)
     * fails the >= 0 check.
     */
    private boolean isBadgeTargetCurrent(RecommendHolder holder, int position, MouldGame info) {
        int current = holder.getAdapterPosition();
        return holder.rl_tv.hasFocus() && current == position && current >= 0 && current < list.size() && list.get(current) == info;
    }

    /**
     * Does not notify the adapter; both values are read when a click happens, so they can be set
     * before or after setList.
     */
    public void setParentPosition(int parentPosition, String catalogType) {
        this.parentPosition = parentPosition;
        this.catalogType = catalogType;
    }

    /**
     * Sizes, colours and text sizes are set once when the holder is created; binding then changes
     * only text, visibility and focus styling.
     */
    public class RecommendHolder extends RecyclerView.ViewHolder {
        private TextView textView, tv_top, tv_down;
        private ImageView iv_icon;
        private View view_bottom;
        private RelativeLayout rl_tv;
        ImageView ivPeripheral;
        TextView tvPer;

        public RecommendHolder(View itemView) {
            super(itemView);
            iv_icon = (ImageView) itemView.findViewById(R.id.iv_icon);
            tv_top = (TextView) itemView.findViewById(R.id.tv_top);
            tv_down = (TextView) itemView.findViewById(R.id.tv_down);

            rl_tv = (RelativeLayout) itemView.findViewById(R.id.rl_tv);
            // Fixes the row at 660 by 116, the same size the focus handlers set again on each
            // focus change.
            LayoutParamsUtils.setViewLayoutParams(rl_tv, 660, 116, 0, 0, 0, 0);

            view_bottom = itemView.findViewById(R.id.view_bottom);
            // Changes the spacer's existing layout params in place, setting its height to the
            // shared viewHeight.
            RelativeLayout.LayoutParams ra1Lp = (RelativeLayout.LayoutParams) view_bottom.getLayoutParams();
            ra1Lp.height = viewHeight;

            rl_tv.setBackgroundResource(R.drawable.bg_second_game_item_bg_default);

            // The same corner rounding used after each background swap in the focus handlers.
            if (rl_tv.getBackground() != null && rl_tv.getBackground() instanceof GradientDrawable) {
                GradientDrawable drawable = (GradientDrawable) rl_tv.getBackground();
                int w = Utilities.getCurrentWidth(7);
                drawable.setCornerRadii(new float[]{w, w, w, w, w, w, w, w});
            }

            textView = (TextView) itemView.findViewById(R.id.tv);
            // The combined text view gets the same 660 by 116 size as the row.
            LayoutParamsUtils.setViewLayoutParams(textView, 660, 116, 52, 0, 52, 0);
            textView.setTextColor(Color.parseColor("#e0e0de"));
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(26));
            textView.setGravity(Gravity.CENTER_VERTICAL);

            LayoutParamsUtils.setViewLayoutParams(iv_icon, 13, 22, 31, 30, 0, 0);

            RelativeLayout.LayoutParams rvtLp = (RelativeLayout.LayoutParams) tv_top.getLayoutParams();
            rvtLp.leftMargin = Utilities.getCurrentWidth(10);
            rvtLp.topMargin = Utilities.getCurrentHeight(21);
            tv_top.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(28));
            tv_top.setTextColor(Color.parseColor("#ffffff"));
            // Uses -1 for arguments that are left unset, leaving the margins set directly above
            // unchanged.
            LayoutParamsUtils.setViewLayoutParams(tv_top, -1, -1, 1, -1, 100, -1);

            RelativeLayout.LayoutParams rtLp = (RelativeLayout.LayoutParams) tv_down.getLayoutParams();
            rtLp.leftMargin = Utilities.getCurrentWidth(4);
            rtLp.rightMargin = Utilities.getCurrentHeight(52);
            rtLp.topMargin = Utilities.getCurrentHeight(10);
            tv_down.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(21));
            tv_down.setTextColor(Color.parseColor("#ffffff"));

            ivPeripheral = (ImageView) itemView.findViewById(R.id.iv_peripheral);
            // The badge image has a fixed 56 by 42 size, while the text fallback below leaves its
            // size unset.
            LayoutParamsUtils.setViewLayoutParams(ivPeripheral, 56, 42, -1, 20, 10, -1);
            tvPer = (TextView) itemView.findViewById(R.id.tv_peripheral);
            tvPer.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(24));
            LayoutParamsUtils.setViewLayoutParams(tvPer, -1, -1, -1, 20, 10, -1);

            // Works from the holder's current position, so the edge checks stay correct after
            // items move.
            rl_tv.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {

                    // Moving right from a row always shakes it and consumes the key, so focus
                    // never leaves the row to the right.
                    if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {
                        // 继续右移时的抖动效果
                        ViewUtils.shakeWidget(rl_tv);
                        return true;
                    } else if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
                        // Down is passed on for default focus search except on the last row of the
                        // last section. On the last row of any other section, the listener is
                        // first told that focus is leaving the list.
                        if (!isLast || getPosition() != list.size() - 1) {
                            if (getPosition() == list.size() - 1) {
                                if (focusListener != null) {
                                    focusListener.getRecyleViewLoseFocus(true);
                                }
                            }
                            return false;
                        } else {
                            ViewUtils.shakeWidget(v);
                            return true;
                        }
                    } else if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP) {
                        // In the normal case, Up is passed on by the final return false, with the
                        // listener told when focus leaves from the first row.
                        if (!isTop || getPosition() != 0) {
                            if (getPosition() == 0) {
                                if (focusListener != null) {
                                    focusListener.getRecyleViewLoseFocus(true);
                                }
                            }
                        } else {
                            // On the first row of the top section, focus moves to the view whose
                            // id is the fragment Action's tabIndex. tabIndex must parse as an int,
                            // and a view with that id must exist in the root view. If the fragment
                            // has no serializable, the key is not consumed.
                            if (mBaseFragment.getSerializable() != null) {
                                com.talrario.gamehalltv.manager.entity.Action mAction = (com.talrario.gamehalltv.manager.entity.Action) mBaseFragment.getSerializable();
                                if (isTop && getPosition() == 0) {
                                    rl_tv.setNextFocusUpId(Integer.parseInt(mAction.getTabIndex()));
                                    View rootView = v.getRootView();
                                    View nextFocusView = rootView.findViewById(v.getNextFocusUpId());
                                    nextFocusView.requestFocus();
                                    if (focusListener != null) {
                                        focusListener.getRecyleViewLoseFocus(true);
                                    }
                                    return true;
                                }
                            }
                        }
                    }
                    return false;
                }
            });
        }

        /**
         * Lets outside code style the row by tag: 1 is focused, 2 is default with the icon hidden,
         * and 3 is the selected background with the unfocused icon. Any other tag only sets the
         * corners again.
         */
        public MouldRecommendListener listener = new MouldRecommendListener() {
            @Override
            public void getItemSelected(View view, int tag) {
                switch (view.getId()) {
                    case R.id.rl_tv:
                        if (tag == 1) {

                            LogPrint.e("10086", "MouldRecommendListener1");
                            view.setScaleX(1.1f);
                            view.setScaleY(1.04f);
                            LayoutParamsUtils.setViewLayoutParams(view, 660, 116, 0, 0, 0, 0);
                            rl_tv.setBackgroundResource(R.drawable.bg_second_game_item_bg_focus);
                            view.bringToFront();
                            // If the row gains focus here, the focus handler set at bind runs too
                            // and also applies the badge logic.
                            view.requestFocus();
                            iv_icon.setVisibility(View.VISIBLE);
                            iv_icon.setImageResource(R.drawable.icon_recommend_focus);
                            tv_top.setVisibility(View.VISIBLE);
                            tv_down.setVisibility(View.VISIBLE);
                            textView.setVisibility(View.GONE);
                            ((View) view.getParent().getParent()).bringToFront();
                            tv_top.setTextColor(Color.parseColor("#4a4a4a"));
                            tv_down.setTextColor(Color.parseColor("#4a4a4a"));
                        } else if (tag == 2) {
                            view.setScaleX(1.0f);
                            view.setScaleY(1.0f);
                            LayoutParamsUtils.setViewLayoutParams(view, 660, 116, 0, 0, 0, 0);
                            rl_tv.setBackgroundResource(R.drawable.bg_second_game_item_bg_default);
                            // Unlike the focus-lost handler, which shows the unfocused icon, this
                            // default style hides the icon.
                            iv_icon.setVisibility(View.INVISIBLE);
                            tv_top.setVisibility(View.VISIBLE);
                            tv_down.setVisibility(View.VISIBLE);
                            textView.setVisibility(View.GONE);
                            tv_top.setTextColor(Color.parseColor("#ffffff"));
                            tv_down.setTextColor(Color.parseColor("#ffffff"));
                            view.invalidate();
                        } else if (tag == 3) {
                            view.setScaleX(1.0f);
                            view.setScaleY(1.0f);
                            LayoutParamsUtils.setViewLayoutParams(view, 660, 116, 0, 0, 0, 0);
                            // The selected style differs from the default only in background and
                            // icon, which marks the row that was last chosen.
                            rl_tv.setBackgroundResource(R.drawable.bg_recommend_item_bg_selected);
                            textView.setVisibility(View.GONE);
                            iv_icon.setVisibility(View.VISIBLE);
                            iv_icon.setImageResource(R.drawable.icon_recommend);
                            tv_top.setVisibility(View.VISIBLE);
                            tv_down.setVisibility(View.VISIBLE);
                            tv_top.setTextColor(Color.parseColor("#ffffff"));
                            tv_down.setTextColor(Color.parseColor("#ffffff"));
                        }

                        // Sets the corners again on whichever background the chosen tag installed.
                        if (rl_tv.getBackground() != null && rl_tv.getBackground() instanceof GradientDrawable) {
                            GradientDrawable drawable = (GradientDrawable) rl_tv.getBackground();
                            int w = Utilities.getCurrentWidth(7);
                            drawable.setCornerRadii(new float[]{w, w, w, w, w, w, w, w});
                        }
                        break;
                }
            }
        };
    }
}

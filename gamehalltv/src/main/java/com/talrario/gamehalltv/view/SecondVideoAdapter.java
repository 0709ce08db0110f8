/*
 * Shows a list of MouldVideo items as fixed-size poster cards on a D-pad driven screen and opens a
 * video player when a card is clicked. onBindViewHolder attaches focus, key and click listeners to
 * each card. The focus listener restyles the title and can smooth-scroll the card to the start
 * edge. The key listener shakes the card and consumes the press at the list's edges. The click
 * listener starts a "VideoNewPlay" action and dispatches a click event. Row state (header flag,
 * current row position, catalog type) is shared with the MouldVideoSecondHolder passed in, and the
 * fragment's Action is read once in the constructor.
 */
package com.talrario.gamehalltv.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.talrario.gamehalltv.MyApplication;
import com.talrario.gamehalltv.R;
import com.talrario.gamehalltv.Utilities;
import com.talrario.gamehalltv.fragment.BaseFragment;
import com.talrario.gamehalltv.manager.entity.MouldVideo;
import com.talrario.gamehalltv.task.EventUploadTask;
import com.talrario.gamehalltv.task.WorkStation;
import com.talrario.gamehalltv.util.AppUtils;
import com.talrario.gamehalltv.util.ImgFileUtil;
import com.talrario.gamehalltv.util.LayoutParamsUtils;
import com.talrario.gamehalltv.util.LogPrint;
import com.talrario.gamehalltv.util.ViewUtils;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SecondVideoAdapter extends RecyclerView.Adapter<SecondVideoAdapter.ViewHolder> {
    private Context mContext;
    private List<MouldVideo> mouldGames;
    private BaseFragment mBaseFragment;
    /**
     * Sizes are design pixels scaled by Utilities.getCurrentWidth, so they follow the screen
     * width. The card is 474 tall and the poster 434, which leaves 40 for the title; that matches
     * the title height set in onBindViewHolder.
     */
    public static final int itemSecondGameW = Utilities.getCurrentWidth(331);
    private static final int itemSecondGameH = Utilities.getCurrentWidth(474);
    private static final int itemSecondGamePosterH = Utilities.getCurrentWidth(434);
    public static final int itemSecondGameLeftMargin = Utilities.getCurrentWidth(20);

    private static final int itemGameContentPadding = Utilities.getCurrentWidth(5);
    private MouldVideoSecondHolder mouldGameSecondHolder;
    private LinearLayoutManager linearLayoutManager;
    private com.talrario.gamehalltv.manager.entity.Action mAction;
    private String menuType;
    RecyclerView.SmoothScroller smoothScroller;
    /**
     * Time in milliseconds of the last accepted DPAD_LEFT press, shared by every card. It starts
     * at 0, so the first press always counts as accepted.
     */
    private long DOUBLE_CLICK_TIME = 0;

    public SecondVideoAdapter(List<MouldVideo> mouldGames,
                              BaseFragment baseFragment,
                              LinearLayoutManager linearLayoutManager,
                              MouldVideoSecondHolder mouldGameSecondHolder) {
        this.mouldGames = mouldGames;
        mBaseFragment = baseFragment;
        mContext = MyApplication.getInstance();
        this.mouldGameSecondHolder = mouldGameSecondHolder;
        // The fragment's serializable argument is used as the navigation Action. It supplies the
        // menu type, tab index, menu position and type used during binding and clicks.
        mAction = (com.talrario.gamehalltv.manager.entity.Action) mBaseFragment.getSerializable();
        if (mContext != null) {
            // Only the vertical snap preference is overridden, so a smooth scroll started from the
            // focus listener ends with the target aligned to the start edge.
            smoothScroller = new LinearSmoothScroller(mContext) {
                @Override
                protected int getVerticalSnapPreference() {
                    return LinearSmoothScroller.SNAP_TO_START;
                }
            };
            // menuType decides whether the focus-icon tag is set, and it forms the prefix of the
            // click-event label.
            menuType = AppUtils.getMenuType(mAction);
            this.linearLayoutManager = linearLayoutManager;
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        // Inflating with the parent but without attaching gives the root
        // RecyclerView.LayoutParams, which ViewHolder casts to.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_game_second_new, parent, false);
        return new ViewHolder(view, mAction);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // Only cards in menu type "6" get the focus-icon tag; it is set here and never cleared.
        if ("6".equals(menuType)) {
            holder.rlGameContent.setTag(R.id.focus_icon_is_show, true);
        }
        final MouldVideo mouldGame = mouldGames.get(position);
        ImageView ivGamePoster = holder.ivGamePoster;
        String itemPicUrl = mouldGame.getVerticalPicUrl();

        // The title is reset to one line, 40 scaled px tall, on every bind, because the focus
        // listener may have left a recycled holder's title at two lines and 80 px.
        holder.tvGameName.setSingleLine(true);
        ((RelativeLayout.LayoutParams) holder.tvGameName.getLayoutParams()).height = Utilities.getCurrentWidth(40);
        holder.tvGameName.setText(mouldGame.getMovieName());
        ((RelativeLayout.LayoutParams) ivGamePoster.getLayoutParams()).height = itemSecondGamePosterH;

        holder.tvGameName.setEllipsize(TextUtils.TruncateAt.END);
        // The placeholder is built at poster size so the card keeps its size until the bitmap
        // arrives.
        Glide.with(mContext).load(itemPicUrl).asBitmap()
                .placeholder(ImgFileUtil.getDefaultBitmapDrawable(itemSecondGameW, itemSecondGamePosterH))
                .into(ivGamePoster);
        final TextView tvGameType = holder.tvGameType;
        // ViewUtils.showVideoTag fills the type tag and the VIP icon from the member flag, the
        // equity picture URL and the item's angle list.
        ViewUtils.showVideoTag(tvGameType ,holder.ivVip,mouldGame.getIsMember(),mouldGame.equityPicUrl,mouldGame.angleList);
        final RelativeLayout rlGameContent = holder.rlGameContent;
        // The listener captures this bind's position and item, and each rebind replaces it.
        rlGameContent.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // The list scrolls only when the focused card is the first visible one. For
                    // example, if the first visible position is 3, focusing card 3 snaps it to the
                    // start edge, while focusing card 4 scrolls nothing.
                    int firstItemPosition = linearLayoutManager.findFirstVisibleItemPosition();
                    if (firstItemPosition == position) {
                        smoothScroller.setTargetPosition(position);
                        linearLayoutManager.startSmoothScroll(smoothScroller);
                    }

                    v.setBackgroundResource(R.drawable.bg_second_game_item_bg_focus);
                    holder.tvGameName.setPadding(Utilities.getCurrentWidth(20), 0, 0, 0);
                    holder.tvGameName.setTextColor(Color.BLACK);

                    // The title grows to two lines, 80 scaled px tall with a light background,
                    // only when its measured width exceeds the view width minus the 20-unit left
                    // padding. For example, with a 300 px view and 20 px padding, a title
                    // measuring 290 px expands.
                    if (mouldGame.getMovieName() != null && holder.tvGameName.getPaint().measureText(mouldGame.getMovieName())
                            > holder.tvGameName.getWidth() - Utilities.getCurrentWidth(20)) {
                        holder.tvGameName.setSingleLine(false);
                        holder.tvGameName.setMaxLines(2);
                        holder.tvGameName.setText(mouldGame.getMovieName());
                        ((RelativeLayout.LayoutParams) holder.tvGameName.getLayoutParams()).height = Utilities.getCurrentWidth(80);
                        holder.tvGameName.setBackgroundResource(R.color.white_f2f2f2);
                        holder.tvGameName.setLineSpacing(0.0f, 1.2f);
                    }
                    // While focused, the card gets 4 units of padding on the top and sides; losing
                    // focus sets it back to 0.
                    rlGameContent.setPadding(Utilities.getCurrentWidth(4), Utilities.getCurrentWidth(4), Utilities.getCurrentWidth(4), 0);
                } else {
                    holder.tvGameName.setPadding(Utilities.getCurrentWidth(20), 0, 0, 0);
                    rlGameContent.setPadding(0, 0, 0, 0);
                    v.setBackgroundResource(R.drawable.bg_second_game_item_bg_default);
                    // On focus loss, only titles longer than 10 characters are put back to one
                    // line, 40 px tall, with no background and normal line spacing.
                    if (mouldGame.getMovieName() != null && mouldGame.getMovieName().length() > 10) {
                        holder.tvGameName.setSingleLine(true);
                        ((RelativeLayout.LayoutParams) holder.tvGameName.getLayoutParams()).height = Utilities.getCurrentWidth(40);
                        holder.tvGameName.setText(mouldGame.getMovieName());
                        holder.tvGameName.setBackgroundResource(0);
                        holder.tvGameName.setLineSpacing(0.0f, 1.0f);
                    }
                    holder.tvGameName.setTextColor(Color.WHITE);
                }
                // setBackgroundResource installs a new drawable, so after each focus change the
                // corner radii are applied again whenever the background is a GradientDrawable.
                // The eight values are an x and a y radius for each of the four corners.
                if (rlGameContent.getBackground() != null && rlGameContent.getBackground() instanceof GradientDrawable) {
                    GradientDrawable drawable = (GradientDrawable) rlGameContent.getBackground();
                    int w = Utilities.getCurrentWidth(7);
                    drawable.setCornerRadii(new float[]{w, w, w, w, w, w, w, w});
                }
            }
        });
        // For the first row of a section without a header, pressing up from the card moves focus
        // to the view whose id is the action's tab index.
        if (mAction != null && mAction.getTabIndex() != null) {
            if (!mouldGameSecondHolder.isHaveHeader && mouldGameSecondHolder.isFirstPosition()) {
                rlGameContent.setNextFocusUpId(Integer.valueOf(mAction.getTabIndex()));
            }

        }
        // Only ACTION_DOWN events are handled. Returning true consumes the press and keeps focus
        // on the card; false lets normal focus search proceed.
        rlGameContent.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(final View view, int keyCode, KeyEvent keyEvent) {
                boolean handle = false;
                if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {
                        // Right on the last card of the list shakes the card instead of moving
                        // focus.
                        if (position == mouldGames.size() - 1) {
                            ViewUtils.shakeWidget(view);
                            handle = true;
                        }
                    } else if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
                        // Down is blocked when the holder reports its current row as the last one.
                        if (mouldGameSecondHolder.isLastPosition(mouldGameSecondHolder.currentPosition)) {
                            ViewUtils.shakeWidget(view);
                            handle = true;
                        }
                    } else if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {
                        // A left press within 100 ms of the last accepted one is swallowed and
                        // does not update the timestamp. For example, if a press is accepted at
                        // 1000, one at 1080 is consumed and one at 1120 is accepted. An accepted
                        // left press on card 0 shakes the card.
                        long currentClickTime = System.currentTimeMillis();
                        long diff = currentClickTime - DOUBLE_CLICK_TIME;
                        if (diff < 100) {
                            handle = true;
                        } else {
                            DOUBLE_CLICK_TIME = currentClickTime;
                            if (position == 0) {
                                ViewUtils.shakeWidget(view);
                                handle = true;
                            }
                        }
                    } else if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP) {

                    }
                }
                return handle;
            }
        });

        rlGameContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LogPrint.d("hyh","视频模板2");
                // The player action gets a new ArrayList of all items plus the clicked index, so
                // later changes to this adapter's list do not alter the list handed over.
                com.talrario.gamehalltv.manager.entity.Action action = new com.talrario.gamehalltv.manager.entity.Action();
                action.setType("VideoNewPlay");
                Map<String, Object> everything = new HashMap<>();
                everything.put("movieList", new ArrayList<>(mouldGames));
                everything.put("position", position);
                action.setEverything(everything);
                mBaseFragment.startFragment(action, "");
                //上报点击事件
                if (mouldGameSecondHolder.isHaveHeader && !"gameDetail".equals(mAction.getType())) {
                    // The event label is menuType-row-column, all 1-based. When there is a header
                    // and the action type is not gameDetail, the row number gets one extra. For
                    // example, menuType 3, currentPosition 0 and position 2 give "3-2-3" in that
                    // case and "3-1-3" otherwise.
                    WorkStation.get().dispatch(new EventUploadTask(EventUploadTask.EVENT_TYPE_CLICK,
                            menuType + "-" + (mouldGameSecondHolder.currentPosition + 1 + 1) + "-" + (position + 1),
                            "1", mouldGame.getId(), mouldGame.getMovieName(), mouldGameSecondHolder.catalogType, ""));
                } else {
                    WorkStation.get().dispatch(new EventUploadTask(EventUploadTask.EVENT_TYPE_CLICK,
                            menuType + "-" + (mouldGameSecondHolder.currentPosition + 1) + "-" + (position + 1),
                            "1", mouldGame.getId(), mouldGame.getMovieName(), mouldGameSecondHolder.catalogType, ""));
                }
            }
        });


        // Only the card at position 0 may request focus while it is being bound.
        if (position == 0) {
            requestFirstViewFocus(rlGameContent);
        }


    }

    @Override
    public int getItemCount() {
        return mouldGames.size();
    }

    /**
     * Focus is claimed at most once per menu selection. When the action's menu position equals
     * MyApplication.currentSelectPosition and neither is -1, the global is reset to -1 so later
     * binds do nothing. Then, only for the first row of a section without a header, focus is
     * requested on the UI thread 100 ms later. The reset happens even when that row check fails.
     */
    public void requestFirstViewFocus(final View view) {
        if (mAction.getMenuPosition() != -1 && MyApplication.currentSelectPosition != -1) {
            if (mAction.getMenuPosition() == MyApplication.currentSelectPosition) {
                MyApplication.currentSelectPosition = -1;
                if (!mouldGameSecondHolder.isHaveHeader && mouldGameSecondHolder.isFirstPosition()) {
                    WorkStation.get().runOnUiThreadDelayed(new Runnable() {
                        @Override
                        public void run() {
                            view.requestFocus();
                        }
                    }, 100);
                }

            }
        }
    }

    /**
     * Looks up the card's views once and fixes their sizes, font sizes, paddings and focus tags,
     * so binding only has to set content and listeners.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout rlGameContent;
        RoundedImageView ivGamePoster;
        ImageView ivVip;
        TextView tvGameType;
        TextView tvGameName;

        public ViewHolder(View itemView, com.talrario.gamehalltv.manager.entity.Action mAction) {
            super(itemView);
            rlGameContent = (RelativeLayout) itemView.findViewById(R.id.rlGameContent);
            // These tags mark the card for poster-style focus handling, with scale animation on
            // and translation off.
            rlGameContent.setTag(R.id.focus_type, "focus_poster");
            rlGameContent.setTag(R.id.focus_type_is_scale_anim, true);
            rlGameContent.setTag(R.id.focus_type_is_translate, false);
            // This cast relies on the card being inflated with the RecyclerView as parent; its
            // size and margin are set at the end of the constructor.
            RecyclerView.LayoutParams rlGameContentLp = (RecyclerView.LayoutParams) rlGameContent.getLayoutParams();

            ivGamePoster = (RoundedImageView) itemView.findViewById(R.id.ivGamePoster);
            // Only the poster's top corners are rounded, because the title sits below it.
            ivGamePoster.setCornerRadius(Utilities.getCurrentWidth(7), Utilities.getCurrentWidth(7), 0, 0);

            if (rlGameContent.getBackground() != null && rlGameContent.getBackground() instanceof GradientDrawable) {
                GradientDrawable drawable = (GradientDrawable) rlGameContent.getBackground();
                int w = Utilities.getCurrentWidth(7);
                drawable.setCornerRadii(new float[]{w, w, w, w, w, w, w, w});
            }

            ivVip = (ImageView) itemView.findViewById(R.id.iv_vip);
            LayoutParamsUtils.setViewLayoutParams(ivVip, 152, 92, -1, -1, -1, -1);

            RelativeLayout.LayoutParams ivGamePosterLp = (RelativeLayout.LayoutParams) ivGamePoster.getLayoutParams();
            ivGamePosterLp.width = itemSecondGameW;
            ivGamePosterLp.height = itemSecondGamePosterH;

            tvGameType = (TextView) itemView.findViewById(R.id.tvGameType);
            tvGameType.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(26));
            tvGameType.setPadding(Utilities.getCurrentWidth(12), Utilities.getCurrentWidth(8), Utilities.getCurrentWidth(12), Utilities.getCurrentWidth(8));

            tvGameName = (TextView) itemView.findViewById(R.id.tvGameName);
            tvGameName.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(24));
            tvGameName.setPadding(Utilities.getCurrentWidth(20), 0, 0, 0);

            // Both branches set the same size and left margin; a gameDetail action is also marked
            // with setLastMenu(true).
            if (mAction != null && "gameDetail".equals(mAction.getType())) {
                rlGameContentLp.width = itemSecondGameW;
                rlGameContentLp.height = itemSecondGameH;
                rlGameContentLp.leftMargin = itemSecondGameLeftMargin;
                mAction.setLastMenu(true);
            } else {
                rlGameContentLp.width = itemSecondGameW;
                rlGameContentLp.height = itemSecondGameH;
                rlGameContentLp.leftMargin = itemSecondGameLeftMargin;
            }

        }

    }
}

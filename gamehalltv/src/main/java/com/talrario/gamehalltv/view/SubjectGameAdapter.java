/*
 * Shows one subject's items as a horizontal row of poster cards for a remote-driven TV screen; a
 * constructor flag picks whether those items are videos or games. The constructor keeps only the
 * matching list, and getItemCount and getItemViewType fall back to one placeholder item when that
 * list is null or empty. onBindViewHolder loads the poster through Glide, then attaches focus, key
 * and click listeners that capture the position bound at that time. Focus enlarges and restyles a
 * card, D-pad left and right move focus by hand and scroll the row one card at a time, up and down
 * go to the OnkeyDown callback, and a click hands an Action to the fragment.
 */
package com.talrario.gamehalltv.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.talrario.gamehalltv.manager.entity.MouldVideo;
import com.talrario.gamehalltv.manager.entity.subject.SubjectGamePojo;
import com.talrario.gamehalltv.manager.entity.subject.SubjectInfoPojo;
import com.talrario.gamehalltv.task.EventUploadTask;
import com.talrario.gamehalltv.task.WorkStation;
import com.talrario.gamehalltv.util.ImgFileUtil;
import com.talrario.gamehalltv.util.LayoutParamsUtils;
import com.talrario.gamehalltv.util.ViewUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Only the list chosen by mIsVideo is filled, so every lookup checks mIsVideo first and reads the
 * matching list. mIsVideo is set once in the constructor and never changed.
 */
public class SubjectGameAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<SubjectGamePojo> mouldGames;
    private List<MouldVideo> mouldVideos;
    private Context mContext;
    private BaseFragment mBaseFragment;
    private LinearLayoutManager linearLayoutManager;
    RecyclerView.SmoothScroller smoothScroller;
    /**
     * Time of the last accepted D-pad left press. A left press within 100 ms of it is consumed and
     * does not update it, so a held key moves at most once per 100 ms.
     */
    private long DOUBLE_CLICK_TIME = 0;
    private boolean mIsVideo;//是否是视频
    private String mSubjectId;
    private OnkeyDown onkeyDown;
    /**
     * When true, D-pad up on a card shakes it and is consumed, so onTop is not called. The empty
     * placeholder does not check this flag.
     */
    private boolean isFirstPosition;
    private SubjectInfoPojo subjectInfo;
    /**
     * View types: 0 for the placeholder shown when the list is empty, 1 for a poster card.
     */
    private final int EMPTY_VIEW = 0;
    private final int NOT_EMPTY_VIEW = EMPTY_VIEW + 1;

    /**
     * Card width, card height and poster height, taken from Utilities for 310, 458 and 408 once
     * when the class loads. Card width plus itemSecondGameLeftMargin is the distance of one scroll
     * step in the key handling below.
     */
    private static final int itemSecondGameW = Utilities.getCurrentWidth(310);
    private static final int itemSecondGameH = Utilities.getCurrentHeight(458);
    private static final int itemSecondGamePosterH = Utilities.getCurrentHeight(408);

    private static final int itemSecondGameLeftMargin = Utilities
            .getCurrentWidth(30);
    /**
     * Padding added around a focused card's content and above its name bar. Unfocusing sets it
     * back to zero.
     */
    private static final int itemGameContentPadding = Utilities.getCurrentWidth(5);

    /**
     * Callbacks for leaving the row vertically. Cards pass the focused card's index among the
     * RecyclerView's attached children, not its adapter position. The empty placeholder always
     * passes 0.
     */
    public interface OnkeyDown {
        void onTop(int pos);

        void onDown(int pos);
    }

    /**
     * subjectInfo is dereferenced straight away, so it must be non-null here. The context is read
     * from the fragment once, at construction time.
     */
    public SubjectGameAdapter(SubjectInfoPojo subjectInfo, BaseFragment baseFragment, LinearLayoutManager linearLayoutManager,
                              String subjectId, boolean isVideo) {
        this.mIsVideo = isVideo;
        if (isVideo) {
            mouldVideos = subjectInfo.tvNewVideoList;
        } else {
            mouldGames = subjectInfo.getGameList();
        }
        this.mBaseFragment = baseFragment;
        this.mContext = baseFragment.getContext();
        // One scroller instance is reused for each focus-triggered scroll. Its vertical snap
        // preference aligns the target item with the start edge.
        smoothScroller = new LinearSmoothScroller(mContext) {
            @Override
            protected int getVerticalSnapPreference() {
                return LinearSmoothScroller.SNAP_TO_START;
            }
        };
        this.linearLayoutManager = linearLayoutManager;
        this.mSubjectId = subjectId;
        this.subjectInfo = subjectInfo;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        if (viewType == EMPTY_VIEW) {
            holder = new EmptyViewHolder(LayoutInflater.from(mContext).inflate(R.layout.view_empty, parent, false));
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_game_second, parent, false);
            holder = new ViewHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        // The placeholder has no data to bind. Its look and key handling are set up in its
        // constructor.
        if (viewHolder instanceof EmptyViewHolder) {
            return;
        }
        final ViewHolder holder = (ViewHolder) viewHolder;
        final ImageView ivGamePoster = holder.ivGamePoster;
        // A recycled holder may still be in the expanded focused state. These lines restore the
        // collapsed one: second name line hidden, name bar height back to the 50-based value, and
        // poster height back to the standard height.
        holder.tvGameName2.setVisibility(View.GONE);
        ((RelativeLayout.LayoutParams) holder.llGameName.getLayoutParams()).height = Utilities.getCurrentWidth(50);
        ((RelativeLayout.LayoutParams) ivGamePoster.getLayoutParams()).height = itemSecondGamePosterH;
        holder.tvGameName1.setEllipsize(TextUtils.TruncateAt.END);
        holder.tvGameName1.setEllipsize(TextUtils.TruncateAt.END);


        final TextView tvGameType = holder.tvGameType;
        // Cancels the Glide request still attached to a recycled holder. Without this, an older,
        // slower load could finish later and put another item's poster on this card.
        if (holder.posterTarget != null) {
            Glide.clear(holder.posterTarget);
        }
        if (mIsVideo) {
            final MouldVideo mouldVideo = mouldVideos.get(position);
            final String itemPicUrl =
                    mouldVideo.getVerticalPicUrl();
            // A SimpleTarget is used instead of loading into the ImageView, so each callback sets
            // the drawable by hand. The placeholder drawable is built at poster size, and
            // onLoadStarted shows it while the image loads.
            holder.posterTarget = Glide.with(mContext).load(itemPicUrl).dontAnimate().placeholder
                    (ImgFileUtil.getDefaultBitmapDrawable(itemSecondGameW, itemSecondGamePosterH)).
                    into
                            (new SimpleTarget<GlideDrawable>() {
                                @Override
                                public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable>
                                        glideAnimation) {
                                    ivGamePoster.setImageDrawable(resource);
                                }

                                @Override
                                public void onLoadFailed(Exception e, Drawable errorDrawable) {
                                    super.onLoadFailed(e, errorDrawable);
                                    ivGamePoster.setImageDrawable(errorDrawable);
                                }

                                @Override
                                public void onLoadStarted(Drawable placeholder) {
                                    super.onLoadStarted(placeholder);
                                    ivGamePoster.setImageDrawable(placeholder);
                                }
                            });
            holder.tvGameName1.setText(mouldVideo.getMovieName());
            // ViewUtils fills the type label and the VIP badge from the video's member flag,
            // equity picture and angle list.
            ViewUtils.showVideoTag(tvGameType,holder.ivVip,mouldVideo.getIsMember(),mouldVideo.equityPicUrl,mouldVideo.angleList);

        } else {
            final SubjectGamePojo mouldGame = mouldGames.get(position);
            final String itemPicUrl = mouldGame.getVerticalLogo();
            holder.posterTarget = Glide.with(mContext).load(itemPicUrl).dontAnimate().placeholder
                    (ImgFileUtil.getDefaultBitmapDrawable(itemSecondGameW, itemSecondGamePosterH)).
                    into
                            (new SimpleTarget<GlideDrawable>() {
                                @Override
                                public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable>
                                        glideAnimation) {
                                    ivGamePoster.setImageDrawable(resource);
                                }

                                @Override
                                public void onLoadFailed(Exception e, Drawable errorDrawable) {
                                    super.onLoadFailed(e, errorDrawable);
                                    ivGamePoster.setImageDrawable(errorDrawable);
                                }

                                // As in the video branch, the placeholder drawable goes into the
                                // poster as soon as loading starts.
                                @Override
                                public void onLoadStarted(Drawable placeholder) {
                                    super.onLoadStarted(placeholder);
                                    ivGamePoster.setImageDrawable(placeholder);
                                }

                            });
            holder.tvGameName1.setText(mouldGame.getServiceName());
            // Games fill the same two views from package id, equity picture and the corner tag
            // picked from the game's tag list.
            ViewUtils.showTag(tvGameType,holder.ivVip,mouldGame.getPackageId(),mouldGame.getEquitypicUrl(),ViewUtils.getCornerTag(mouldGame.getGameTagNewList()));
        }


        final RelativeLayout rlGameContent = holder.rlGameContent;
        // The listener captures the position bound at this time. Focus gain and focus loss each
        // redo the whole styling, so the two branches must stay symmetric.
        rlGameContent.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    if (mIsVideo) {
                        final MouldVideo mouldVideo = mouldVideos.get(position);
                        // 是否是可视区域中的第一个
                        int firstItemPos = linearLayoutManager.findFirstVisibleItemPosition();
                        if (firstItemPos == position) {
                            smoothScroller.setTargetPosition(position);
                            linearLayoutManager.startSmoothScroll(smoothScroller);
                        }
                        ViewUtils.setFocusUINew(v, 0, 1.1f, hasFocus);
                        holder.llGameName.setPadding(0, itemGameContentPadding, 0, 0);
                        // Names longer than 10 chars are split over two lines: chars 0 to 9 on the
                        // first, the rest on the second. For example, a 14-char name shows chars
                        // 0–9 and 10–13, and the name bar grows to the 90-based height with a
                        // light background. Shorter names keep their single ellipsized line.
                        if (mouldVideo.getMovieName().length() > 10) {
                            holder.tvGameName2.setVisibility(View.VISIBLE);
                            holder.tvGameName1.setText(mouldVideo.getMovieName().substring(0, 10));
                            holder.tvGameName2.setText(mouldVideo.getMovieName().substring(10, mouldVideo
                                    .getMovieName().length()));
                            ((RelativeLayout.LayoutParams) holder.llGameName.getLayoutParams()).height =
                                    Utilities.getCurrentWidth(90);
                            holder.llGameName.setBackgroundResource(R.color.white_f2f2f2);
                        }
                    } else {
                        final SubjectGamePojo mouldGame = mouldGames.get(position);
                        // The peripheral tag is shown only while a card has focus; focus loss
                        // hides rlPer again. Its image is tried first, and the text label is used
                        // only when that load fails.
                        if (ViewUtils.getPerTag(mouldGame.getGameTagNewList())!=null) {
                            holder.rlPer.setVisibility(View.VISIBLE);
                            Glide.with(mContext).load(ViewUtils.getPerTag(mouldGame.getGameTagNewList()).getTagPicUrl()).dontAnimate()
                                    .into
                                            (new SimpleTarget<GlideDrawable>() {
                                                @Override
                                                public void onResourceReady(GlideDrawable resource, GlideAnimation<?
                                                        super GlideDrawable> glideAnimation) {
                                                    // On success the picture replaces the text label.
                                                    holder.ivPeripheral.setImageDrawable(resource);
                                                    holder.ivPeripheral.setVisibility(View.VISIBLE);
                                                    holder.tvPer.setVisibility(View.GONE);
                                                }

                                                @Override
                                                public void onLoadFailed(Exception e, Drawable errorDrawable) {
                                                    //加载图片失败时显示文字标签
                                                    holder.ivPeripheral.setVisibility(View.GONE);
                                                    holder.tvPer.setVisibility(View.VISIBLE);
                                                    holder.tvPer.setText(ViewUtils.getPerTag(mouldGame.getGameTagNewList()).getTagName());
                                                    super.onLoadFailed(e, errorDrawable);
                                                }

                                            });
                        }
                        // 是否是可视区域中的第一个
                        int firstItemPos = linearLayoutManager.findFirstVisibleItemPosition();
                        if (firstItemPos == position) {
                            smoothScroller.setTargetPosition(position);
                            linearLayoutManager.startSmoothScroll(smoothScroller);
                        }

                        ViewUtils.setFocusUINew(v, 0, 1.1f, hasFocus);
                        holder.llGameName.setPadding(0, itemGameContentPadding, 0, 0);
                        // Same two-line split as the video branch, applied to the game's service
                        // name.
                        if (mouldGame.getServiceName().length() > 10) {
                            holder.tvGameName2.setVisibility(View.VISIBLE);
                            holder.tvGameName1.setText(mouldGame.getServiceName().substring(0, 10));
                            holder.tvGameName2.setText(mouldGame.getServiceName().substring(10, mouldGame
                                    .getServiceName().length()));
                            ((RelativeLayout.LayoutParams) holder.llGameName.getLayoutParams()).height =
                                    Utilities.getCurrentWidth(90);
                            holder.llGameName.setBackgroundResource(R.color.white_f2f2f2);
                        }
                    }
                    // Focused styling shared by both item kinds: light card background, black name
                    // text, and padding that insets the poster inside the card.
                    v.setBackgroundColor(v.getContext().getResources().getColor(R.color.white_f2f2f2));
                    holder.tvGameName1.setTextColor(ContextCompat.getColor
                            (mContext, R.color.black));
                    holder.tvGameName2.setTextColor(ContextCompat.getColor
                            (mContext, R.color.black));
                    rlGameContent.setPadding(itemGameContentPadding, itemGameContentPadding,
                            itemGameContentPadding, 0);
                } else {
                    // Focus loss undoes the focused styling. Names of 10 chars or fewer were never
                    // split, so only long names need their single line, height and background
                    // restored.
                    holder.rlPer.setVisibility(View.GONE);
                    holder.llGameName.setPadding(0, 0, 0, 0);
                    rlGameContent.setPadding(0, 0, 0, 0);
                    ViewUtils.setFocusUINew(v, 0, 1.1f, hasFocus);
                    if (mIsVideo) {
                        final MouldVideo mouldVideo = mouldVideos.get(position);
                        if (mouldVideo.getMovieName().length() > 10) {
                            holder.tvGameName2.setVisibility(View.GONE);
                            ((RelativeLayout.LayoutParams) holder.llGameName.getLayoutParams()).height =
                                    Utilities.getCurrentWidth(50);
                            holder.tvGameName1.setText(mouldVideo.getMovieName());
                            holder.tvGameName1.setEllipsize(TextUtils.TruncateAt.END);
                            holder.llGameName.setBackgroundResource(0);
                        }
                    } else {
                        final SubjectGamePojo mouldGame = mouldGames.get(position);
                        if (mouldGame.getServiceName().length() > 10) {
                            holder.tvGameName2.setVisibility(View.GONE);
                            ((RelativeLayout.LayoutParams) holder.llGameName.getLayoutParams()).height =
                                    Utilities.getCurrentWidth(50);
                            holder.tvGameName1.setText(mouldGame.getServiceName());
                            holder.tvGameName1.setEllipsize(TextUtils.TruncateAt.END);
                            holder.llGameName.setBackgroundResource(0);
                        }
                    }
                    holder.tvGameName1.setTextColor(ContextCompat.getColor
                            (mContext, R.color.white));
                    holder.tvGameName2.setTextColor(ContextCompat.getColor
                            (mContext, R.color.white));
                    v.setBackgroundColor(v.getContext().getResources().getColor(R.color
                            .color_game_second_default_bg));
                }
            }
        });

        // Only ACTION_DOWN is handled. Returning false, when no branch below consumed the key,
        // leaves the key to the default focus search.
        rlGameContent.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {
                        if (mIsVideo) {
                            // 右范围
                            if (position == mouldVideos.size() - 1) {
                                ViewUtils.shakeWidget(v);
                                return true;
                            }

                            // The item's parent is taken to be the RecyclerView itself, so the
                            // item view must be a direct child of it.
                            final RecyclerView recyclerView = (RecyclerView) holder.itemView.getParent();

                            // While the row is still settling from a scroll, presses are consumed,
                            // so focus does not move ahead of the content.
                            if (recyclerView.getScrollState() == RecyclerView.SCROLL_STATE_SETTLING) {
                                return true;
                            }
                            int firstVisibleItemPosition = linearLayoutManager.findFirstVisibleItemPosition();
                            // When the focused card is second from the left, the row scrolls left
                            // by one card step, keeping focus near the left edge. This happens
                            // only if at least four items follow this one; for example, with 10
                            // items, position 5 scrolls (5+4=9<10) but position 6 does not (10 is
                            // not below 10).
                            if (firstVisibleItemPosition + 1 == position) {
                                if (position + 4 < mouldVideos.size()) {
                                    recyclerView.smoothScrollBy(itemSecondGameW + itemSecondGameLeftMargin, 0);
                                }
                            }

                            // Focus moves to the next card only if its view is already laid out.
                            // Otherwise the method falls through to return false and the default
                            // focus search handles the key.
                            if (position + 1 < mouldVideos.size()) {
                                ViewGroup nextView = (ViewGroup) linearLayoutManager.findViewByPosition(position + 1);
                                if (null != nextView) {
                                    nextView.requestFocus();
                                    nextView.setFocusable(true);
                                    return true;
                                }
                            }
                        } else {
                            // 右范围
                            if (position == mouldGames.size() - 1) {
                                ViewUtils.shakeWidget(v);
                                return true;
                            }
                            final RecyclerView recyclerView = (RecyclerView) holder.itemView.getParent();

                            if (recyclerView.getScrollState() == RecyclerView.SCROLL_STATE_SETTLING) {
                                return true;
                            }
                            int firstVisibleItemPosition = linearLayoutManager.findFirstVisibleItemPosition();
                            if (firstVisibleItemPosition + 1 == position) {
                                if (position + 4 < mouldGames.size()) {
                                    recyclerView.smoothScrollBy(itemSecondGameW + itemSecondGameLeftMargin, 0);
                                }
                            }

                            if (position + 1 < mouldGames.size()) {
                                ViewGroup nextView = (ViewGroup) linearLayoutManager.findViewByPosition(position + 1);
                                if (null != nextView) {
                                    nextView.requestFocus();
                                    nextView.setFocusable(true);
                                    return true;
                                }
                            }
                        }
                    } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
                        // Down is consumed whenever a listener is set, even if the card is not
                        // found among the children. The card also shakes after the callback. With
                        // no listener the key falls through to the default handling.
                        if (onkeyDown != null) {
                            final RecyclerView recyclerView = (RecyclerView) holder.itemView.getParent();
                            for (int i = 0; i < recyclerView.getChildCount(); i++) {
                                if (recyclerView.getChildAt(i) == v) {
                                    onkeyDown.onDown(i);
                                    ViewUtils.shakeWidget(v);
                                    break;
                                }
                            }
                            return true;
                        }
                    } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {
                        // A left press within 100 ms of the last accepted one is swallowed. Right
                        // presses have no such limit.
                        if (System.currentTimeMillis() - DOUBLE_CLICK_TIME < 100) {
                            return true;
                        }
                        DOUBLE_CLICK_TIME = System.currentTimeMillis();
                        // 左范围
                        if (position == 0) {
                            ViewUtils.shakeWidget(v);
                            return true;
                        }

                        final RecyclerView recyclerView = (RecyclerView) holder.itemView.getParent();

                        if (recyclerView.getScrollState() == RecyclerView.SCROLL_STATE_SETTLING) {
                            return true;
                        }

                        int firstVisibleItemPosition = linearLayoutManager.findFirstVisibleItemPosition();
                        // When the focused card is second from the left and at least two items lie
                        // at or before the target, the row scrolls back one card step after a 50
                        // ms delay. The delayed post means the scroll starts after the focus
                        // change below.
                        if (firstVisibleItemPosition + 1 == position) {
                            if (position - 2 >= 0) {
                                v.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        recyclerView.smoothScrollBy(-(itemSecondGameW + itemSecondGameLeftMargin), 0);
                                    }
                                }, 50);
                            }
                        }

                        if (position - 1 >= 0) {
                            // When the focused card is the leftmost visible one, the previous card
                            // is at least partly off-screen. One step back, again delayed 50 ms,
                            // brings it into view.
                            if (firstVisibleItemPosition == position) {
                                v.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        recyclerView.smoothScrollBy(-(itemSecondGameW + itemSecondGameLeftMargin), 0);
                                    }
                                }, 50);
                            }

                            // Focus moves only if the previous card's view exists. If it does not,
                            // the scroll still runs and the key falls through to false.
                            ViewGroup preView = (ViewGroup) linearLayoutManager.findViewByPosition(position -
                                    1);
                            if (null != preView) {
                                preView.requestFocus();
                                preView.setFocusable(true);
                                return true;
                            }
                        }
                    } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP) {
                        // isFirstPosition is checked before the listener, so on the top row up is
                        // always consumed with a shake.
                        if (isFirstPosition) {
                            ViewUtils.shakeWidget(v);
                            return true;
                        }
                        if (onkeyDown != null) {
                            final RecyclerView recyclerView = (RecyclerView) holder.itemView.getParent();
                            for (int i = 0; i < recyclerView.getChildCount(); i++) {
                                if (recyclerView.getChildAt(i) == v) {
                                    onkeyDown.onTop(i);
                                    break;
                                }
                            }
                            return true;
                        }

                    }
                }
                return false;
            }
        });
        // A video click passes the whole list and the clicked position to a VideoNewPlay action. A
        // game click first dispatches a click event through WorkStation, then opens gameDetail for
        // the game's id with its name as the second argument. Both add the subject id and name
        // when subjectInfo is set.
        rlGameContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mIsVideo) {
                    Action action = new Action();
                    action.setType("VideoNewPlay");
                    Map<String, Object> data = new HashMap<>();
                    data.put("movieList", mouldVideos);
                    data.put("position", position);
                    if (null != subjectInfo) {
                        data.put("subjectId", subjectInfo.getId());
                        data.put("subjectName", subjectInfo.getDissertatoinName());
                    }
                    action.setEverything(data);
                    mBaseFragment.startFragment(action, "");
                } else {
                    SubjectGamePojo mouldGame = mouldGames.get(position);
                    WorkStation.get().dispatch(new EventUploadTask(
                            EventUploadTask.EVENT_TYPE_CLICK, "12-3",
                            "2", mouldGame.getId(),
                            mouldGame.getServiceName(), ""));

                    Action action = new Action();
                    action.setType("gameDetail");
                    action.setServiceId(mouldGame.getId());
                    Map<String, Object> data = new HashMap<>();
                    if (null != subjectInfo) {
                        data.put("subjectId", subjectInfo.getId());
                        data.put("subjectName", subjectInfo.getDissertatoinName());
                    }

                    action.setEverything(data);
                    mBaseFragment.startFragment(action, mouldGame.getServiceName());
                }
            }
        });

    }

    /**
     * Until this is called, up and down on cards are not consumed, except up while isFirstPosition
     * is set.
     */
    public void setOnkeyDown(OnkeyDown onkeyDown) {
        this.onkeyDown = onkeyDown;
    }

    /**
     * Affects only cards bound after the flag changes? No: the key listener reads the field on
     * each press, so a change takes effect at once for all cards.
     */
    public void setFirstPosition(boolean firstPosition) {
        isFirstPosition = firstPosition;
    }

    @Override
    public int getItemCount() {
        if (mIsVideo) {
            if (null != mouldVideos && mouldVideos.size() > 0)
                return mouldVideos.size();
            return 1;
        } else {
            if (null != mouldGames && mouldGames.size() > 0) {
                return mouldGames.size();
            }
            return 1;
        }

    }

    @Override
    public int getItemViewType(int position) {
        return mIsVideo ? ((null != mouldVideos && mouldVideos.size() > 0) ? NOT_EMPTY_VIEW : EMPTY_VIEW) :
                (null != mouldGames && mouldGames.size() > 0) ? NOT_EMPTY_VIEW : EMPTY_VIEW;
    }

    /**
     * Kept as an inner class so it can reach onkeyDown. It centers and sizes the hint, makes the
     * hint's parent focusable and requests focus on it 200 ms later, and forwards up and down with
     * index 0.
     */
    class EmptyViewHolder extends RecyclerView.ViewHolder {
        TextView tvHint;

        public EmptyViewHolder(View itemView) {
            super(itemView);
            tvHint = (TextView) itemView.findViewById(R.id.text_hint);
            ((LinearLayout) tvHint.getParent()).setGravity(Gravity.TOP);
            ((LinearLayout) tvHint.getParent()).setFocusable(true);
            tvHint.setGravity(Gravity.CENTER);
            tvHint.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(48));
            LinearLayout.LayoutParams tvHintLp = (LinearLayout.LayoutParams) tvHint.getLayoutParams();
            tvHintLp.width = Utilities.getCurrentWidth(1200);
            tvHintLp.height = Utilities.getCurrentWidth(130);
            tvHintLp.topMargin = Utilities.getCurrentHeight(150);
            tvHint.setBackgroundColor(Color.parseColor("#195d5d5d"));
            ((LinearLayout) tvHint.getParent()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    ((LinearLayout) tvHint.getParent()).requestFocus();
                }
            }, 200);
            ((LinearLayout) tvHint.getParent()).setFocusable(true);
            ((LinearLayout) tvHint.getParent()).setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
                            if (onkeyDown != null) {
                                onkeyDown.onDown(0);
                                return true;
                            }
                        } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP && onkeyDown != null) {
                            onkeyDown.onTop(0);
                            return true;
                        }
                    }
                    return false;
                }
            });
        }
    }

    /**
     * Sizes are set once when the holder is created. onBindViewHolder only resets the parts that
     * focus styling changes.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout rlGameContent;
        ImageView ivGamePoster;
        TextView tvGameName1;
        TextView tvGameName2;
        TextView tvGameType;
        LinearLayout llGameName;
        RelativeLayout rlPer;
        ImageView ivPeripheral;
        TextView tvPer;
        ImageView ivVip;
        /**
         * The poster target of the current bind, kept so the next bind can cancel it.
         */
        SimpleTarget<GlideDrawable> posterTarget;

        public ViewHolder(View v) {
            super(v);
            rlGameContent = (RelativeLayout) v.findViewById(R.id.rlGameContent);
            // The cast to RecyclerView.LayoutParams holds only because rlGameContent is the
            // inflated root, which gets its layout params from the RecyclerView. Width, height and
            // left margin are set on it below.
            RecyclerView.LayoutParams rlGameContentLp = (RecyclerView.LayoutParams) rlGameContent
                    .getLayoutParams();
            ivGamePoster = (ImageView) v.findViewById(R.id.ivGamePoster);
            RelativeLayout.LayoutParams ivGamePosterLp = (RelativeLayout.LayoutParams) ivGamePoster
                    .getLayoutParams();
            ivGamePosterLp.width = itemSecondGameW;
            ivGamePosterLp.height = itemSecondGamePosterH;
            tvGameType = (TextView) v.findViewById(R.id.tvGameType);
            tvGameType.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(26));
            tvGameType.setPadding(Utilities.getCurrentWidth(12), Utilities.getCurrentWidth(8)
                    , Utilities.getCurrentWidth(12), Utilities.getCurrentWidth(8));
            tvGameName1 = (TextView) v.findViewById(R.id.tvGameName1);
            tvGameName1.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(26));
            tvGameName2 = (TextView) v.findViewById(R.id.tvGameName2);
            tvGameName2.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(26));
            llGameName = (LinearLayout) v.findViewById(R.id.llGameName);

            // The left margin on each card is the gap that makes one scroll step equal card width
            // plus margin.
            rlGameContentLp.width = itemSecondGameW;
            rlGameContentLp.height = itemSecondGameH;
            rlGameContentLp.leftMargin = itemSecondGameLeftMargin;

            rlPer = (RelativeLayout) v.findViewById(R.id.rl_per);
            // Sizes for the peripheral tag area, its picture and the VIP badge, set through
            // LayoutParamsUtils.
            LayoutParamsUtils.setViewLayoutParams(rlPer, 152, 62, -1, -1, -1, -1);
            ivPeripheral = (ImageView) v.findViewById(R.id.iv_peripheral);
            LayoutParamsUtils.setViewLayoutParams(ivPeripheral, 70, 52, -1, -1, -1, -1);
            tvPer = (TextView) v.findViewById(R.id.tv_peripheral);
            tvPer.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(24));

            ivVip = (ImageView) v.findViewById(R.id.iv_vip);
            LayoutParamsUtils.setViewLayoutParams(ivVip, 152, 92, -1, -1, -1, -1);
        }
    }
}

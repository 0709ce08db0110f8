/*
 * Binds a list of MouldVideo entries to fixed-size poster cards in a remote-controlled
 * RecyclerView, with one extra "all" card after the last entry. The item count is the list size
 * plus one, and the view type is 1 only at that extra index. The constructor picks card sizes into
 * static fields, and both holder classes read those fields when they are created. Each poster bind
 * installs focus, key and click listeners: focus restyles the card, the D-pad edges shake the
 * view, and a click opens a VideoDetailNewPlay fragment and dispatches a click event.
 * mouldGameSecondHolder supplies the row index and header flags that steer focus, edge checks and
 * event labels, and requestFirstViewFocus consumes MyApplication.currentSelectPosition so focus is
 * grabbed once.
 */
package com.talrario.gamehalltv.view;

import android.content.Context;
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
import com.talrario.gamehalltv.manager.entity.Action;
import com.talrario.gamehalltv.manager.entity.MouldVideo;
import com.talrario.gamehalltv.task.EventUploadTask;
import com.talrario.gamehalltv.task.WorkStation;
import com.talrario.gamehalltv.util.AppUtils;
import com.talrario.gamehalltv.util.ImgFileUtil;
import com.talrario.gamehalltv.util.ViewUtils;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GameAllLikeVideoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;

    /**
     * Held by reference, not copied. An empty list still yields one item, the trailing "all" card.
     */
    private List<MouldVideo> mouldGames;

    private String loadTag;
    private BaseFragment mBaseFragment;
    private MouldVideoSecondHolder mouldGameSecondHolder;

    /**
     * These sizes are static, so they are shared by every instance. Each constructor call
     * overwrites them for all adapters, and holders created afterwards use the new values.
     */
    private static int itemSecondGameW = Utilities.getCurrentWidth(310);
    private static int itemSecondGameH = Utilities.getCurrentWidth(458);
    private static int itemSecondGamePosterH = Utilities.getCurrentWidth(408);

    /**
     * Left gap applied to every card, poster and "all" alike, when the holder is built.
     */
    private static final int itemSecondGameLeftMargin = Utilities.getCurrentWidth(20);

    private static final int itemGameContentPadding = Utilities.getCurrentWidth(5);
    private Action mAction;
    private String menuType;
    private LinearLayoutManager linearLayoutManager;
    /**
     * One scroller is reused for every focus-triggered scroll; its target is reset before each
     * start.
     */
    RecyclerView.SmoothScroller smoothScroller;

    public GameAllLikeVideoAdapter(List<MouldVideo> mouldGames, BaseFragment baseFragment, LinearLayoutManager linearLayoutManager, MouldVideoSecondHolder mouldGameSecondHolder) {
        this.mouldGames = mouldGames;
        this.mBaseFragment = baseFragment;
        this.mContext = MyApplication.getInstance();
        this.mouldGameSecondHolder = mouldGameSecondHolder;
        mAction = (Action) mBaseFragment.getSerializable();
        // -1 equals LinearSmoothScroller.SNAP_TO_START, so the target item's top edge lines up
        // with the list's top edge.
        smoothScroller = new LinearSmoothScroller(mContext) {
            @Override
            protected int getVerticalSnapPreference() {
                // 对齐到顶部
                return -1;
            }
        };
        menuType = AppUtils.getMenuType(mAction);
        this.linearLayoutManager = linearLayoutManager;
        // A null action or any type other than "gameDetail" selects the 331-wide card, whose
        // height and poster height (474, 434) are scaled by screen height. "gameDetail" keeps the
        // 310×458 card with a 408 poster, all scaled by width.
        if (mAction == null || !"gameDetail".equals(mAction.getType())) {
            itemSecondGameW = Utilities.getCurrentWidth(331);
            itemSecondGameH = Utilities.getCurrentHeight(474);
            itemSecondGamePosterH = Utilities.getCurrentHeight(434);
        } else {
            itemSecondGameW = Utilities.getCurrentWidth(310);
            itemSecondGameH = Utilities.getCurrentWidth(458);
            itemSecondGamePosterH = Utilities.getCurrentWidth(408);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        // Type 0 is a poster card for a list entry; type 1 is the trailing "all" card, see
        // getItemViewType.
        if (viewType == 0) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_game_second_new, parent, false);
            holder = new GameViewHolder(view, mAction);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_game_all, parent, false);
            holder = new AllViewHolder(view, mAction);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {

        if (viewHolder instanceof GameViewHolder) {
            final GameViewHolder holder = (GameViewHolder) viewHolder;

            if ("6".equals(this.menuType)) {
                holder.rlGameContent.setTag(R.id.focus_icon_is_show,true);
            }

            final MouldVideo mouldGame = mouldGames.get(position);

            ImageView ivGamePoster = holder.ivGamePoster;
            String itemPicUrl = mouldGame.getExecPicUrl();
            // The focus listener can switch the name to two lines at height 80. Resetting to one
            // line at height 40 on every bind keeps a recycled holder from carrying that expanded
            // state to another entry.
            holder.tvGameName.setSingleLine(true);
            ((RelativeLayout.LayoutParams)holder.tvGameName.getLayoutParams()).height = Utilities.getCurrentWidth(40);
            holder.tvGameName.setText(mouldGame.getMovieName());
            ((RelativeLayout.LayoutParams)ivGamePoster.getLayoutParams()).height = itemSecondGamePosterH;
            holder.tvGameName.setEllipsize(TextUtils.TruncateAt.END);
            // The placeholder is sized to the poster so the card keeps its size while the bitmap
            // loads.
            Glide.with(mContext).load(itemPicUrl).asBitmap().placeholder(ImgFileUtil.getDefaultBitmapDrawable(itemSecondGameW,itemSecondGamePosterH)).into(ivGamePoster);
            final TextView tvGameType = holder.tvGameType;
            final RelativeLayout rlGameContent = holder.rlGameContent;

            // The listener captures this bind's position and entry; a rebind replaces it with a
            // new one.
            rlGameContent.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {

                    if (hasFocus) {
                        // 首个可见项获得焦点时滚动使其居顶
                        final int firstItemPosition = linearLayoutManager.findFirstVisibleItemPosition();
                        // Only the first visible item triggers the explicit scroll. Focus moving
                        // to other items is left to the layout manager's own scrolling.
                        if (firstItemPosition == position)
                        {
                            smoothScroller.setTargetPosition(position);
                            linearLayoutManager.startSmoothScroll(smoothScroller);
                        }

                        v.setBackgroundResource(R.drawable.bg_second_game_item_bg_focus);
                        holder.tvGameName.setPadding(Utilities.getCurrentWidth(20),0,0,0);
                        holder.tvGameName.setTextColor(0xff000000);
                        // The name expands only when its measured width exceeds the view width
                        // minus the 20-unit left padding. For example, with a 300 px view and 20
                        // px padding, 280 px are available, so a name measuring 290 px switches to
                        // two lines at height 80 on a light background.
                        if (mouldGame.getMovieName() != null && holder.tvGameName.getPaint().measureText(mouldGame.getMovieName()) > (holder.tvGameName.getWidth()- Utilities.getCurrentWidth(20))) {
                            holder.tvGameName.setSingleLine(false);
                            holder.tvGameName.setMaxLines(2);
                            holder.tvGameName.setText(mouldGame.getMovieName());
                            ((RelativeLayout.LayoutParams)holder.tvGameName.getLayoutParams()).height = Utilities.getCurrentWidth(80);
                            holder.tvGameName.setBackgroundResource(R.color.white_f2f2f2);
                            holder.tvGameName.setLineSpacing(0, 1.2f);
                        }

                        // A 4-unit inset on the top, left and right keeps the content inside the
                        // focus background; blur resets it to zero.
                        rlGameContent.setPadding(Utilities.getCurrentWidth(4),Utilities.getCurrentWidth(4),Utilities.getCurrentWidth(4),0);
                    } else {
                        holder.tvGameName.setPadding(Utilities.getCurrentWidth(20),0,0,0);

                        rlGameContent.setPadding(0,0,0,0);
                        v.setBackgroundResource(R.drawable.bg_second_game_item_bg_default);
                        // The blur restore runs only for names longer than 10 characters. Shorter
                        // names just get the padding and white text below.
                        if (mouldGame.getMovieName() != null && mouldGame.getMovieName().length() > 10) {
                            holder.tvGameName.setSingleLine(true);
                            ((RelativeLayout.LayoutParams)holder.tvGameName.getLayoutParams()).height = Utilities.getCurrentWidth(40);
                            holder.tvGameName.setText(mouldGame.getMovieName());
                            holder.tvGameName.setBackgroundResource(0);
                            holder.tvGameName.setLineSpacing(0, 1.0f);
                        }
                        holder.tvGameName.setTextColor(0xffffffff);
                    }

                    // setBackgroundResource swaps in a new drawable, so the corner radii must be
                    // set again after each focus change. The eight values are x/y radius pairs for
                    // the four corners, all 7 design units.
                    if (rlGameContent.getBackground() != null && rlGameContent.getBackground() instanceof GradientDrawable) {
                        GradientDrawable drawable = (GradientDrawable) rlGameContent.getBackground();
                        int w = Utilities.getCurrentWidth(7);
                        drawable.setCornerRadii(new float[] { w, w, w, w, w, w, w, w});
                    }

                }
            });

            // For a first row with no header, pressing Up moves focus to the view whose id is the
            // action's tab index, parsed as an int.
            if (mAction != null && mAction.getTabIndex() != null && !mouldGameSecondHolder.isHaveHeader && mouldGameSecondHolder.isFirstPosition()) {
                rlGameContent.setNextFocusUpId(Integer.valueOf(mAction.getTabIndex()));
            }
            rlGameContent.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View view, int i, KeyEvent keyEvent) {

                    // Only key-down events are examined. Returning true consumes the key and stops
                    // the default focus search; false lets it proceed.
                    if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {

                        if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {

                        } else if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
                            // Down on the last row shakes the card and swallows the key, since no
                            // row lies below.
                            if (mouldGameSecondHolder.isLastPosition(mouldGameSecondHolder.currentPosition)) {
                                ViewUtils.shakeWidget(view);
                                return true;
                            }
                        } else if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {

                            // A Left press within 100 ms of the last recorded one is swallowed,
                            // and the timestamp is not updated. For example, with auto-repeat
                            // presses at 1000, 1050 and 1100 ms, 1000 is recorded, 1050 is
                            // swallowed (50 < 100), and 1100 passes (100 is not < 100) and is
                            // recorded.
                            if (System.currentTimeMillis() - DOUBLE_CLICK_TIME < 100) {
                                return true;
                            }
                            DOUBLE_CLICK_TIME = System.currentTimeMillis();

                            // The leftmost card shakes instead of letting focus leave the row.
                            if (position == 0) {
                                ViewUtils.shakeWidget(view);
                                return true;
                            }
                        } else if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP) {

                        }
                    }
                    return false;
                }
            });

            rlGameContent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Action action = new Action();
                    action.setType("VideoDetailNewPlay");
                    Map<String, Object> datas = new HashMap<String, Object>();
                    // The next fragment gets a copy of the list, plus this entry's index within
                    // it.
                    datas.put("movieList", new ArrayList<MouldVideo>(mouldGames));
                    datas.put("position",position);
                    action.setEverything(datas);
                    mBaseFragment.startFragment(action, mouldGame.getMovieName());
                    // The event label is menuType-row-column, both 1-based. The row gets one extra
                    // when the row has a header and the action is not "gameDetail". For example,
                    // menu "3", currentPosition 0 and position 2 give "3-2-3" with a header and
                    // "3-1-3" otherwise.
                    if (mouldGameSecondHolder.isHaveHeader && !"gameDetail".equals(mAction.getType())) {
                        WorkStation.get().dispatch(new EventUploadTask(EventUploadTask.EVENT_TYPE_CLICK, menuType + "-" + (mouldGameSecondHolder.currentPosition + 1 + 1) + "-" + (position + 1), "1", mouldGame.getId(),mouldGame.getMovieName(),mouldGameSecondHolder.catalogType,""));
                    } else {
                        WorkStation.get().dispatch(new EventUploadTask(EventUploadTask.EVENT_TYPE_CLICK, menuType + "-" + (mouldGameSecondHolder.currentPosition + 1) + "-" + (position + 1), "1", mouldGame.getId(),mouldGame.getMovieName(),mouldGameSecondHolder.catalogType,""));

                    }

                }
            });
            // Only the first card may grab initial focus; requestFirstViewFocus decides whether it
            // actually does.
            if (position == 0) {
                requestFirstViewFocus(rlGameContent);
                }
        }
        else if (viewHolder instanceof AllViewHolder) {
            final AllViewHolder holder = (AllViewHolder) viewHolder;
            if ("6".equals(this.menuType)) {
                holder.rlGameContent.setTag(R.id.focus_icon_is_show,true);
            }

            // The same Up-target rule as on poster cards, so the "all" card in a header-less first
            // row also leads to the tab.
            if (mAction != null && mAction.getTabIndex() != null && !mouldGameSecondHolder.isHaveHeader && mouldGameSecondHolder.isFirstPosition()) {
                holder.rlGameContent.setNextFocusUpId(Integer.valueOf(mAction.getTabIndex()));
            }
            holder.rlGameContent.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        v.setBackgroundResource(R.drawable.bg_second_game_item_bg_focus);
                        holder.ivGameAll.setSelected(true);
                        holder.tvGameAll.setTextColor(0xff000000);
                    } else {
                        // Unlike the poster card, focus here adds no padding, so blur only clears
                        // any padding left over.
                        holder.rlGameContent.setPadding(0, 0, 0, 0);
                        v.setBackgroundResource(R.drawable.bg_second_game_item_bg_default);
                        holder.ivGameAll.setSelected(false);
                        holder.tvGameAll.setTextColor(0xffffffff);
                    }

                    if (v.getBackground() != null && v.getBackground() instanceof GradientDrawable) {
                        GradientDrawable drawable = (GradientDrawable) v.getBackground();
                        int w = Utilities.getCurrentWidth(7);
                        drawable.setCornerRadii(new float[] { w, w, w, w, w, w, w, w});
                    }

                }
            });
            holder.rlGameContent.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View view, int i, KeyEvent keyEvent) {

                    if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {

                        // The "all" card is the last item, so Right always shakes and is consumed.
                        if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {
                            ViewUtils.shakeWidget(view);
                            return true;
                        } else if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
                            // Down on the last row is blocked the same way as on poster cards.
                            if (mouldGameSecondHolder.isLastPosition(mouldGameSecondHolder.currentPosition)) {
                                ViewUtils.shakeWidget(view);
                                return true;
                            }
                        } else if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {

                        } else if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP) {

                        }
                    }
                    return false;
                }
            });

            holder.rlGameContent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Action action = new Action();
                    // Clicking "all" opens a "tag" fragment with tag type 2, an empty common id
                    // and an empty title. No click event is dispatched here.
                    action.setType("tag");
                    action.setTagType(2);
                    action.setCommonId("");
                    mBaseFragment.startFragment(action, "");
                }
            });

        }
    }

    @Override
    public int getItemCount() {
        // The extra slot is the trailing "all" card.
        return mouldGames.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Index mouldGames.size() is one past the last entry, which is exactly the slot added by
        // getItemCount.
        if(position == mouldGames.size())
            return  1;
        else
            return 0;
    }

    /**
     * Per-adapter timestamp in milliseconds of the last Left press let through; all poster cards
     * share it.
     */
    private long DOUBLE_CLICK_TIME = 0;


    /**
     * Sizes the card once, when created, from the static dimensions. The tags set below are stored
     * on the card view under their ids.
     */
    static class GameViewHolder extends RecyclerView.ViewHolder {


        RelativeLayout rlGameContent;
        RoundedImageView ivGamePoster;
        TextView tvGameType;
        TextView tvGameName;


        public GameViewHolder(View itemView, Action mAction) {
            super(itemView);

            rlGameContent = (RelativeLayout) itemView.findViewById(R.id.rlGameContent);

            /***
             * 焦点框参数设置
             */
            rlGameContent.setTag(R.id.focus_type, "focus_poster");
            //是否带缩放特效
            rlGameContent.setTag(R.id.focus_type_is_scale_anim, true);
            //焦点框与内容View是否同步滚动
            rlGameContent.setTag(R.id.focus_type_is_translate, false);


            // This cast holds only if rlGameContent is the inflated item's root. Inflating with
            // the RecyclerView as parent gives the root RecyclerView.LayoutParams.
            RecyclerView.LayoutParams rlGameContentLp  = (RecyclerView.LayoutParams) rlGameContent.getLayoutParams();

            ivGamePoster = (RoundedImageView) itemView.findViewById(R.id.ivGamePoster);
            // Only the top two corners of the poster are rounded; the bottom corners stay square.
            ivGamePoster.setCornerRadius(Utilities.getCurrentWidth(7), Utilities.getCurrentWidth(7), 0, 0);
            if (rlGameContent.getBackground() != null && rlGameContent.getBackground() instanceof GradientDrawable) {
                GradientDrawable drawable = (GradientDrawable) rlGameContent.getBackground();
                int w = Utilities.getCurrentWidth(7);
                drawable.setCornerRadii(new float[] { w, w, w, w, w, w, w, w});
            }

            RelativeLayout.LayoutParams ivGamePosterLp = (RelativeLayout.LayoutParams) ivGamePoster.getLayoutParams();
            ivGamePosterLp.width = itemSecondGameW;
            ivGamePosterLp.height = itemSecondGamePosterH;

            tvGameType = (TextView) itemView.findViewById(R.id.tvGameType);
            tvGameType.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(26));
            tvGameType.setPadding(Utilities.getCurrentWidth(12),Utilities.getCurrentWidth(8),Utilities.getCurrentWidth(12),Utilities.getCurrentWidth(8));

            tvGameName = (TextView) itemView.findViewById(R.id.tvGameName);
            tvGameName.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(24));

            tvGameName.setPadding(Utilities.getCurrentWidth(20),0,0,0);

            // Card width, height and margin are fixed here and never reset in onBindViewHolder. A
            // holder therefore keeps the sizes that were current when it was created.
            rlGameContentLp.width = itemSecondGameW;
            rlGameContentLp.height = itemSecondGameH;
            rlGameContentLp.leftMargin = itemSecondGameLeftMargin;
        }
    }


    /**
     * Builds the trailing "all" card at the same outer size as a poster card, so the row stays
     * even.
     */
    static class AllViewHolder extends RecyclerView.ViewHolder {


        RelativeLayout rlGameContent;
        ImageView ivGameAll;
        TextView tvGameAll;

        public AllViewHolder(View itemView, Action mAction) {
            super(itemView);
            rlGameContent = (RelativeLayout) itemView.findViewById(R.id.rlGameContent);
            /***
             * 焦点框参数设置
             */
            rlGameContent.setTag(R.id.focus_type, "focus_poster");
            //是否带缩放特效
            rlGameContent.setTag(R.id.focus_type_is_scale_anim, true);
            //焦点框与内容View是否同步滚动
            rlGameContent.setTag(R.id.focus_type_is_translate, false);

            RecyclerView.LayoutParams rlGameContentLp = (RecyclerView.LayoutParams) rlGameContent.getLayoutParams();

            ivGameAll = (ImageView) itemView.findViewById(R.id.ivGameAll);
            RelativeLayout.LayoutParams ivGameAllLp = (RelativeLayout.LayoutParams) ivGameAll.getLayoutParams();

            // The icon's width is scaled by screen width and its height by screen height from the
            // same 80-unit design size.
            ivGameAllLp.width = Utilities.getCurrentWidth(80);
            ivGameAllLp.height = Utilities.getCurrentHeight(80);

            tvGameAll = (TextView) itemView.findViewById(R.id.tvGameAll);
            tvGameAll.setTextColor(0xffffffff);

            RelativeLayout.LayoutParams tvGameAllLp = (RelativeLayout.LayoutParams) tvGameAll.getLayoutParams();
            tvGameAllLp.topMargin = Utilities.getCurrentHeight(25);
            tvGameAll.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(36));

            rlGameContentLp.width = itemSecondGameW;
            rlGameContentLp.height = itemSecondGameH;
            rlGameContentLp.leftMargin = itemSecondGameLeftMargin;
        }
    }


    /**
     * Grabs focus at most once per menu selection. Resetting currentSelectPosition to -1 makes
     * later binds fail the check. Focus is requested only in a header-less first row, and only
     * after a 100 ms delay on the UI thread so the view can attach and lay out first.
     */
    public void requestFirstViewFocus(final View view) {

        // 仅当当前选中的菜单与本页菜单一致时抢占焦点
        if (mAction.getMenuPosition() != -1 && MyApplication.currentSelectPosition != -1 && mAction.getMenuPosition() == MyApplication.currentSelectPosition) {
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


    /**
     * Only stores the tag; nothing in this adapter reads it.
     */
    public void setLoadTag(String tag) {
        this.loadTag = tag;
    }
}

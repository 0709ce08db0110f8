/*
 * Feeds a sideways-scrolling TV row of recommended games to a RecyclerView, followed by one
 * trailing tile that opens a tag listing. When a game tile gains focus, it may load a peripheral
 * badge, snaps to the row start if it is the first visible tile, and breaks a long name onto two
 * lines. Losing focus undoes those changes. Each tile's key listener moves focus one tile left or
 * right itself and scrolls the row by one tile step near the edges; down presses only shake the
 * tile. Clicks hand an Action to the host fragment, which opens either a game's detail page or the
 * tag page.
 */
package com.talrario.gamehalltv.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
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
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.talrario.gamehalltv.MyApplication;
import com.talrario.gamehalltv.R;
import com.talrario.gamehalltv.Utilities;
import com.talrario.gamehalltv.fragment.BaseFragment;
import com.talrario.gamehalltv.manager.entity.Action;
import com.talrario.gamehalltv.manager.entity.MouldGame;
import com.talrario.gamehalltv.util.LayoutParamsUtils;
import com.talrario.gamehalltv.util.ViewUtils;

import java.util.List;

public class AIRecommendAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Host fragment that receives the Action built by each click listener.
     */
    private BaseFragment mBaseFragment;
    /**
     * Held by reference. Adapter positions index straight into it, and getItemCount adds one slot
     * for the trailing tile.
     */
    private List<MouldGame> mouldGames;
    /**
     * Application-wide context, used for Glide loads and colour lookups.
     */
    private Context mContext;
    /**
     * A single scroller shared by every tile; it is retargeted each time the first visible tile
     * gains focus.
     */
    RecyclerView.SmoothScroller smoothScroller;
    /**
     * Tile sizes are design values scaled by Utilities.getCurrentWidth. Width plus left margin
     * (310 + 20 design units) is the distance each key-driven scroll moves.
     */
    private static final int itemSecondGameW = Utilities.getCurrentWidth(310);
    private static final int itemSecondGameH = Utilities.getCurrentWidth(458);
    private static final int itemSecondGamePosterH = Utilities.getCurrentWidth(408);
    private static final int itemSecondGameLeftMargin = Utilities.getCurrentWidth(20);
    private static final int itemGameContentPadding = Utilities.getCurrentWidth(5);
    /**
     * Supplied by the caller. It is queried for the first visible position and for the
     * neighbouring tile views that focus moves to.
     */
    private LinearLayoutManager linearLayoutManager;
    /**
     * Time of the last accepted left press. It is shared by all tiles, so a left press within 100
     * ms of it is swallowed wherever it happens.
     */
    private long DOUBLE_CLICK_TIME = 0;

    public AIRecommendAdapter(List<MouldGame> mouldGames, BaseFragment baseFragment, LinearLayoutManager linearLayoutManager) {
        this.mouldGames = mouldGames;
        this.mBaseFragment = baseFragment;
        this.mContext = MyApplication.getInstance();
        smoothScroller = new LinearSmoothScroller(mContext) {
            @Override
            protected int getVerticalSnapPreference() {
                return SNAP_TO_START;
            }
        };
        this.linearLayoutManager = linearLayoutManager;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        // Type 0 inflates a game tile; any other type inflates the trailing tile.
        if (viewType == 0) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_game_second_new, parent, false);
            holder = new GameViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_game_all, parent, false);
            holder = new AllViewHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int position) {
        if (viewHolder instanceof GameViewHolder) {
            final GameViewHolder holder = (GameViewHolder) viewHolder;
            // Only reached for positions below mouldGames.size(), because getItemViewType gives
            // the last position type 1.
            final MouldGame mouldGame = mouldGames.get(position);
            ImageView ivGamePoster = holder.ivGamePoster;
            String itemPicUrl = mouldGame.getGameVerticalLogo();
            // Sets the unfocused layout for the name, single line and 50 units high, which the
            // focus-loss branch also restores.
            holder.tvGameName.setSingleLine(true);
            ((RelativeLayout.LayoutParams) holder.tvGameName.getLayoutParams()).height = Utilities.getCurrentWidth(50);
            holder.tvGameName.setText(mouldGame.getGameName());
            ((RelativeLayout.LayoutParams) ivGamePoster.getLayoutParams()).height = itemSecondGamePosterH;
            holder.tvGameName.setEllipsize(TextUtils.TruncateAt.END);
            Glide.with(mContext).load(itemPicUrl).asBitmap().placeholder(R.drawable.bg_item_default).into(ivGamePoster);
            TextView tvGameType = holder.tvGameType;
            ViewUtils.showTag(tvGameType, holder.ivVip, mouldGame.getPackageId(), mouldGame.getEquitypicUrl(), ViewUtils.getCornerTag(mouldGame.getGameTagNewList()));
            final RelativeLayout rlGameContent = holder.rlGameContent;
            rlGameContent.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(final View v, final boolean b) {
                    if (b) {
                        // 外设
                        if (ViewUtils.getPerTag(mouldGame.getGameTagNewList()) != null) {
                            holder.rlPer.setVisibility(View.VISIBLE);
                            Glide.with(mContext).load(ViewUtils.getPerTag(mouldGame.getGameTagNewList()).getTagPicUrl()).into(new SimpleTarget<GlideDrawable>() {
                                @Override
                                public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                                    holder.ivPeripheral.setImageDrawable(resource);
                                    holder.ivPeripheral.setVisibility(View.VISIBLE);
                                    holder.tvPer.setVisibility(View.GONE);
                                }

                                @Override
                                public void onLoadFailed(Exception e, Drawable errorDrawable) {
                                    // If the badge image fails to load, the tag's name is shown as
                                    // text instead.
                                    holder.ivPeripheral.setVisibility(View.GONE);
                                    holder.tvPer.setVisibility(View.VISIBLE);
                                    holder.tvPer.setText(ViewUtils.getPerTag(mouldGame.getGameTagNewList()).getTagName());
                                    super.onLoadFailed(e, errorDrawable);
                                }
                            });
                        }
                        // When the focused tile is the first visible one, the shared scroller is
                        // aimed at it so the row settles with that tile at its start.
                        int firstItemPosition = linearLayoutManager.findFirstVisibleItemPosition();
                        if (firstItemPosition == position) {
                            smoothScroller.setTargetPosition(position);
                            linearLayoutManager.startSmoothScroll(smoothScroller);
                        }
                        ViewUtils.setFocusUINew(v, 0, 1.1f, b);
                        holder.tvGameName.setPadding(0, Utilities.getCurrentHeight(8), 0, 0);
                        // Names over 10 characters are split after the tenth character. A
                        // 14-character name becomes its first 10 characters, a newline, then the
                        // last 4, in a taller 90-unit box with a backing colour.
                        if (mouldGame.getGameName().length() > 10) {
                            holder.tvGameName.setSingleLine(false);
                            holder.tvGameName.setMaxLines(2);
                            StringBuilder sb = new StringBuilder();
                            sb.append(mouldGame.getGameName().substring(0, 10)).append("\n").append(mouldGame.getGameName().substring(10, mouldGame.getGameName().length()));
                            holder.tvGameName.setText(sb.toString());
                            ((RelativeLayout.LayoutParams) holder.tvGameName.getLayoutParams()).height = Utilities.getCurrentWidth(90);
                            holder.tvGameName.setBackgroundResource(R.color.color_vip_bg);
                            holder.tvGameName.setLineSpacing(0, 1.2f);
                        }
                        // The focus background and padding are cleared again in the focus-loss
                        // branch.
                        v.setBackgroundColor(v.getContext().getResources().getColor(R.color.color_vip_bg));
                        rlGameContent.setPadding(itemGameContentPadding, itemGameContentPadding, itemGameContentPadding, 0);
                    } else {
                        // Hides the badge row whether or not a badge was shown.
                        holder.rlPer.setVisibility(View.GONE);
                        holder.tvGameName.setPadding(0, 0, 0, 0);
                        rlGameContent.setPadding(0, 0, 0, 0);
                        ViewUtils.setFocusUINew(v, 0, 1.1f, b);
                        // Only long names were changed on focus, so only they need restoring to
                        // one line, 50 units high, with no backing.
                        if (mouldGame.getGameName().length() > 10) {
                            holder.tvGameName.setSingleLine(true);
                            ((RelativeLayout.LayoutParams) holder.tvGameName.getLayoutParams()).height = Utilities.getCurrentWidth(50);
                            holder.tvGameName.setText(mouldGame.getGameName());
                            holder.tvGameName.setBackgroundResource(0);
                            holder.tvGameName.setLineSpacing(0, 1.0f);
                        }
                        v.setBackgroundColor(v.getContext().getResources().getColor(R.color.color_game_second_default_bg));
                    }
                }
            });

            rlGameContent.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                    boolean result = false;
                    // Only key-down events are handled; every other action falls through and is
                    // not consumed.
                    if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                        if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {
                            final RecyclerView recyclerView = (RecyclerView) holder.itemView.getParent();
                            // While the row is still settling from a scroll, right presses are
                            // consumed. This stops a new scroll or focus move from starting
                            // mid-animation.
                            if (recyclerView.getScrollState() == RecyclerView.SCROLL_STATE_SETTLING) {
                                return true;
                            }
                            int firstItemPosition = linearLayoutManager.findFirstVisibleItemPosition();
                            // Scrolls only when the focused tile is second in view and enough
                            // tiles lie ahead. With 10 games, position + 4 < 11 holds up to
                            // position 6, so pressing right on tile 6 scrolls but on tile 7 does
                            // not.
                            if (firstItemPosition + 1 == position && position + 4 < mouldGames.size() + 1) {
                                recyclerView.smoothScrollBy(itemSecondGameW + itemSecondGameLeftMargin, 0);
                            }
                            // The last game never moves right here, because the trailing tile is
                            // not targeted by this check. The event then goes unconsumed.
                            if (position + 1 < mouldGames.size()) {
                                // Returns null when the neighbour is not laid out; result then
                                // stays false and the key is not consumed.
                                ViewGroup view1 = (ViewGroup) linearLayoutManager.findViewByPosition(position + 1);
                                if (view1 != null) {
                                    view1.requestFocus();
                                    view1.setFocusable(true);
                                    result = true;
                                }
                            }
                        } else if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
                            // Down presses are always consumed and only shake the tile.
                            ViewUtils.shakeWidget(view);
                            return true;
                        } else if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {
                            // Left presses arriving within 100 ms of the last accepted one are
                            // dropped before any scroll or focus change.
                            if (System.currentTimeMillis() - DOUBLE_CLICK_TIME < 100) {
                                return true;
                            }
                            DOUBLE_CLICK_TIME = System.currentTimeMillis();
                            // The first tile has nothing to its left, so it shakes and consumes
                            // the press.
                            if (position == 0) {
                                ViewUtils.shakeWidget(view);
                                return true;
                            }
                            final RecyclerView recyclerView = (RecyclerView) holder.itemView.getParent();
                            if (recyclerView.getScrollState() == RecyclerView.SCROLL_STATE_SETTLING) {
                                return true;
                            }
                            int firstItemPosition = linearLayoutManager.findFirstVisibleItemPosition();
                            // The second visible tile, with at least two tiles before it (position
                            // 2 or more), scrolls back one step after a 50 ms delay.
                            if (firstItemPosition + 1 == position && position - 2 >= 0) {
                                view.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        recyclerView.smoothScrollBy(-(itemSecondGameW + itemSecondGameLeftMargin), 0);
                                    }
                                }, 50);
                            }
                            if (position - 1 >= 0) {
                                // 当前项恰好是第一个可见项时，继续向左滚动一格
                                if (firstItemPosition == position) {
                                    view.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            recyclerView.smoothScrollBy(-(itemSecondGameW + itemSecondGameLeftMargin), 0);
                                        }
                                    }, 50);
                                }
                                // Moves focus to the previous tile if its view is laid out;
                                // otherwise result stays false.
                                ViewGroup view1 = (ViewGroup) linearLayoutManager.findViewByPosition(position - 1);
                                if (view1 != null) {
                                    view1.requestFocus();
                                    view1.setFocusable(true);
                                    result = true;
                                }
                            }
                        }
                    }
                    // False leaves the key event to the default handling.
                    return result;
                }
            });

            rlGameContent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Opens the game's detail page, keyed by its service id, with the game name as
                    // title.
                    Action action = new Action();
                    action.setType("gameDetail");
                    action.setServiceId(mouldGame.getServiceId());
                    mBaseFragment.startFragment(action, mouldGame.getGameName());
                }
            });

        } else if (viewHolder instanceof AllViewHolder) {
            final AllViewHolder holder = (AllViewHolder) viewHolder;
            // The trailing tile uses the same focus call as game tiles and toggles the selected
            // state of its icon and label. Unfocused, it shows a different background colour from
            // game tiles.
            holder.rlGameContent.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean b) {
                    if (b) {
                        ViewUtils.setFocusUINew(v, 0, 1.1f, b);
                        v.setBackgroundColor(mContext.getResources().getColor(R.color.color_vip_bg));
                        holder.ivGameAll.setSelected(true);
                        holder.tvGameAll.setSelected(true);
                    } else {
                        holder.rlGameContent.setPadding(0, 0, 0, 0);
                        ViewUtils.setFocusUINew(v, 0, 1.1f, b);
                        v.setBackgroundColor(mContext.getResources().getColor(R.color.color_update_progress_bg));
                        holder.ivGameAll.setSelected(false);
                        holder.tvGameAll.setSelected(false);
                    }
                }
            });
            holder.rlGameContent.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                    // Right and down presses are consumed with a shake, since nothing lies right
                    // of or below this tile. Left and other keys return false.
                    boolean result = false;
                    if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                        if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {
                            ViewUtils.shakeWidget(view);
                            return true;
                        } else if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
                            ViewUtils.shakeWidget(view);
                            return result = true;
                        }
                    }
                    return result;
                }
            });
            holder.rlGameContent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the tag page with an empty common id, tag type 1 and an empty title.
                    Action action = new Action();
                    action.setType("tag");
                    action.setCommonId("");
                    action.setTagType(1);
                    mBaseFragment.startFragment(action, "");
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // One more than the game count, for the trailing tile.
        return mouldGames.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // The index just past the last game is the trailing tile. With 5 games, the count is 6 and
        // position 5 gets type 1.
        if (position == mouldGames.size()) {
            return 1;
        } else {
            return 0;
        }
    }

    /**
     * Sizes and text settings are applied once, when the holder is created; onBindViewHolder later
     * adjusts only the name height, padding and the poster height.
     */
    static class GameViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout rlGameContent;
        ImageView ivGamePoster;
        ImageView ivVip;
        TextView tvGameType;
        TextView tvGameName;
        ImageView ivPeripheral;
        TextView tvPer;
        RelativeLayout rlPer;


        public GameViewHolder(View itemView) {
            super(itemView);
            rlGameContent = (RelativeLayout) itemView.findViewById(R.id.rlGameContent);
            // The root's RecyclerView layout params are edited in place; its width, height and
            // left margin are set further down.
            RecyclerView.LayoutParams rlGameContentLp = (RecyclerView.LayoutParams) rlGameContent.getLayoutParams();

            ivGamePoster = (ImageView) itemView.findViewById(R.id.ivGamePoster);
            RelativeLayout.LayoutParams ivGamePosterLp = (RelativeLayout.LayoutParams) ivGamePoster.getLayoutParams();
            ivGamePosterLp.width = itemSecondGameW;
            ivGamePosterLp.height = itemSecondGamePosterH;

            tvGameType = (TextView) itemView.findViewById(R.id.tvGameType);
            tvGameType.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(26));
            tvGameType.setPadding(Utilities.getCurrentWidth(12), Utilities.getCurrentWidth(8),
                    Utilities.getCurrentWidth(12), Utilities.getCurrentWidth(8));

            tvGameName = (TextView) itemView.findViewById(R.id.tvGameName);
            tvGameName.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(26));
            // Sets the outer size and left margin that the key listeners' scroll step is based on.
            rlGameContentLp.width = itemSecondGameW;
            rlGameContentLp.height = itemSecondGameH;
            rlGameContentLp.leftMargin = itemSecondGameLeftMargin;

            ivVip = (ImageView) itemView.findViewById(R.id.iv_vip);

            LayoutParamsUtils.setViewLayoutParams(ivVip, 152, 92, -1, -1, -1, -1);

            rlPer = (RelativeLayout) itemView.findViewById(R.id.rl_per);
            LayoutParamsUtils.setViewLayoutParams(rlPer, 152, 62, -1, -1, -1, -1);

            ivPeripheral = (ImageView) itemView.findViewById(R.id.iv_peripheral);
            LayoutParamsUtils.setViewLayoutParams(ivPeripheral, 70, 52, -1, -1, -1, -1);

            tvPer = (TextView) itemView.findViewById(R.id.tv_peripheral);
            tvPer.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(24));

        }
    }

    /**
     * Gives the trailing tile the same outer width, height and left margin as a game tile, so the
     * one-tile scroll step matches it too.
     */
    static class AllViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout rlGameContent;
        ImageView ivGameAll;
        TextView tvGameAll;

        public AllViewHolder(View itemView) {
            super(itemView);
            rlGameContent = (RelativeLayout) itemView.findViewById(R.id.rlGameContent);
            RecyclerView.LayoutParams rlGameContentLp = (RecyclerView.LayoutParams) rlGameContent.getLayoutParams();

            ivGameAll = (ImageView) itemView.findViewById(R.id.ivGameAll);
            RelativeLayout.LayoutParams ivGameAllLp = (RelativeLayout.LayoutParams) ivGameAll.getLayoutParams();
            // Icon size and label spacing are scaled from design values, like the game tile's.
            ivGameAllLp.width = Utilities.getCurrentWidth(78);
            ivGameAllLp.height = Utilities.getCurrentHeight(78);

            tvGameAll = (TextView) itemView.findViewById(R.id.tvGameAll);
            RelativeLayout.LayoutParams tvGameAllLp = (RelativeLayout.LayoutParams) tvGameAll.getLayoutParams();
            tvGameAllLp.topMargin = Utilities.getCurrentHeight(30);

            tvGameAll.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(36));
            rlGameContentLp.width = itemSecondGameW;
            rlGameContentLp.height = itemSecondGameH;
            rlGameContentLp.leftMargin = itemSecondGameLeftMargin;
        }
    }
}

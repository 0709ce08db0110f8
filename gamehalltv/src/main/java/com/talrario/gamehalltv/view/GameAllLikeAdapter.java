/*
 * Feeds a RecyclerView row of game tiles followed by one trailing "all" tile, binding poster, name
 * and tag views and reacting to D-pad focus, keys and clicks. The constructor reads the Action
 * from the hosting BaseFragment and derives menuType from it; together they drive focus-up links,
 * click routing and the click event label. Each bound game tile installs focus, key and click
 * listeners that ask the enclosing MouldGameSecondHolder for its row position, header flag and
 * catalogType. Tile sizes live in static fields that each constructor call overwrites, and the
 * holders read them when they are created.
 */
package com.talrario.gamehalltv.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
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
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.talrario.gamehalltv.MyApplication;
import com.talrario.gamehalltv.R;
import com.talrario.gamehalltv.Utilities;
import com.talrario.gamehalltv.fragment.BaseFragment;
import com.talrario.gamehalltv.manager.entity.MouldGame;
import com.talrario.gamehalltv.task.EventUploadTask;
import com.talrario.gamehalltv.task.WorkStation;
import com.talrario.gamehalltv.util.AppUtils;
import com.talrario.gamehalltv.util.ImgFileUtil;
import com.talrario.gamehalltv.util.LayoutParamsUtils;
import com.talrario.gamehalltv.util.ViewUtils;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.List;

/**
 * Item count is the game list size plus one; the extra last position is the "all" tile (view type
 * 1), and every other position is a game tile (view type 0).
 */
public class GameAllLikeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Shared static sizes. The constructor replaces these initial values with width 331, height
     * 474 and poster height 434, passing the last two through getCurrentHeight instead of
     * getCurrentWidth.
     */
    private static int itemSecondGameW = Utilities.getCurrentWidth(310);
    private static int itemSecondGameH = Utilities.getCurrentWidth(458);
    private static int itemSecondGamePosterH = Utilities.getCurrentWidth(408);
    private static final int itemSecondGameLeftMargin = Utilities.getCurrentWidth(20);
    private static final int itemGameContentPadding = Utilities.getCurrentWidth(5);
    private BaseFragment mBaseFragment;
    private List<MouldGame> mouldGames;
    private Context mContext;
    private com.talrario.gamehalltv.manager.entity.Action mAction;
    /**
     * The enclosing row holder; its header flag, first/last checks, adapter position and
     * catalogType feed the focus links, key handling and event labels.
     */
    private MouldGameSecondHolder mouldGameSecondHolder;
    /**
     * One scroller instance is reused for every focus-triggered scroll, with its target position
     * set again before each start.
     */
    RecyclerView.SmoothScroller smoothScroller;
    private LinearLayoutManager linearLayoutManager;
    private String menuType;
    /**
     * Time in milliseconds of the last left key press that passed the 100 ms guard, shared by all
     * game tiles of this adapter.
     */
    private long DOUBLE_CLICK_TIME = 0L;

    public GameAllLikeAdapter(List<MouldGame> mouldGames, BaseFragment baseFragment, LinearLayoutManager linearLayoutManager, MouldGameSecondHolder mouldGameSecondHolder) {
        this.mouldGames = mouldGames;
        this.mBaseFragment = baseFragment;
        // Glide loads use the application context, so they follow the application lifecycle rather
        // than the fragment's.
        this.mContext = MyApplication.getInstance();
        this.mouldGameSecondHolder = mouldGameSecondHolder;
        // The fragment's serializable must be an Action or null, otherwise this cast throws
        // ClassCastException.
        mAction = (com.talrario.gamehalltv.manager.entity.Action) mBaseFragment.getSerializable();
        // Overrides only the vertical snap preference, so a vertical scroll to a target lines it
        // up with the start edge.
        smoothScroller = new LinearSmoothScroller(mContext) {
            @Override
            protected int getVerticalSnapPreference() {
                return LinearSmoothScroller.SNAP_TO_START;
            }
        };
        // menuType is compared with "6" to set the focus-icon tag and prefixes every click event
        // label.
        menuType = AppUtils.getMenuType(mAction);
        this.linearLayoutManager = linearLayoutManager;

        // These writes change the static sizes for every adapter instance; holders created
        // afterwards, in any instance, pick up the new values.
        itemSecondGameW = Utilities.getCurrentWidth(331);
        itemSecondGameH = Utilities.getCurrentHeight(474);
        itemSecondGamePosterH = Utilities.getCurrentHeight(434);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        // getItemViewType only returns 0 or 1, so 0 inflates a game tile and anything else the
        // "all" tile.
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

        // Game tiles index mouldGames by position. The "all" tile has no list entry, since its
        // position equals the list size.
        if (viewHolder instanceof GameViewHolder) {
            final GameViewHolder holder = (GameViewHolder) viewHolder;

            // The tag is only ever set here, never cleared; menuType is fixed per adapter, so
            // every tile of one adapter gets the same result.
            if ("6".equals(menuType)) {
                holder.rlGameContent.setTag(R.id.focus_icon_is_show, true);
            }

            final MouldGame mouldGame = mouldGames.get(position);

            final ImageView ivGamePoster = holder.ivGamePoster;
            final String itemPicUrl = mouldGame.getGameVerticalLogo();

            // Binding resets the name to one ellipsized line of height 40, undoing a two-line
            // state that a recycled view may keep from the focus listener.
            holder.tvGameName.setSingleLine(true);
            ((RelativeLayout.LayoutParams) holder.tvGameName.getLayoutParams()).height = Utilities.getCurrentWidth(40 );
            holder.tvGameName.setText( mouldGame.getGameName());

            ((RelativeLayout.LayoutParams) ivGamePoster.getLayoutParams()).height = itemSecondGamePosterH;
            holder.tvGameName.setEllipsize(TextUtils.TruncateAt.END);
            // The logo loads as a bitmap with no animation, behind a placeholder sized to the tile
            // width and poster height.
            Glide.with(mContext)
                    .load(itemPicUrl).asBitmap().dontAnimate()
                    .placeholder(ImgFileUtil.getDefaultBitmapDrawable(itemSecondGameW, itemSecondGamePosterH))
                    .into(ivGamePoster);

            final TextView tvGameType = holder.tvGameType;
            // showTag receives the package id, the equity picture URL and the corner tag taken
            // from the tag list; what it shows in tvGameType and ivVip is decided inside
            // ViewUtils.
            ViewUtils.showTag(tvGameType, holder.ivVip, mouldGame.getPackageId(), mouldGame.getEquitypicUrl(), ViewUtils.getCornerTag(mouldGame.getGameTagNewList()));

            final RelativeLayout rlGameContent = holder.rlGameContent;
            // Each focus change rebuilds the tile's look. The gained branch may also scroll, load
            // the per tag image and widen the name to two lines; the lost branch reverses the
            // styling.
            rlGameContent.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        // Only a tag found by getPerTag shows rlPer. Its picture goes into
                        // ivPeripheral on success; on failure the tag name is shown as text
                        // instead. The callbacks call getPerTag again rather than keeping the
                        // first result.
                        if (ViewUtils.getPerTag(mouldGame.getGameTagNewList()) != null) {
                            holder.rlPer.setVisibility(View.VISIBLE);
                            Glide.with(mContext)
                                    .load(ViewUtils.getPerTag(mouldGame.getGameTagNewList()).getTagPicUrl())
                                    .dontAnimate()
                                    .into(new SimpleTarget<GlideDrawable>() {
                                        @Override
                                        public void onResourceReady(GlideDrawable glideDrawable, GlideAnimation<? super GlideDrawable> glideAnimation) {
                                            holder.ivPeripheral.setImageDrawable(glideDrawable);
                                            holder.ivPeripheral.setVisibility(View.VISIBLE);
                                            holder.tvPer.setVisibility(View.GONE);
                                        }

                                        @Override
                                        public void onLoadFailed(Exception e, Drawable errorDrawable) {
                                            holder.ivPeripheral.setVisibility(View.GONE);
                                            holder.tvPer.setVisibility(View.VISIBLE);
                                            holder.tvPer.setText(ViewUtils.getPerTag(mouldGame.getGameTagNewList()).getTagName());
                                            super.onLoadFailed(e, errorDrawable);
                                        }
                                    });
                        }

                        // Only when the focused tile is the first visible item does the shared
                        // scroller move to this position, aligning it according to the scroller's
                        // snap preference.
                        int firstItemPosition = linearLayoutManager.findFirstVisibleItemPosition();
                        if (firstItemPosition == position) {
                            smoothScroller.setTargetPosition(position);
                            linearLayoutManager.startSmoothScroll(smoothScroller);
                        }

                        // Replacing the background here is why the corner radii are applied again
                        // at the end of this listener.
                        v.setBackgroundResource(R.drawable.bg_second_game_item_bg_focus);

                        holder.tvGameName.setPadding(Utilities.getCurrentWidth(20), 0, 0, 0);
                        holder.tvGameName.setTextColor(Color.BLACK);

                        if (mouldGame.getGameName() != null) {
                            // The name goes to two lines when its measured width exceeds the view
                            // width minus the 20 padding. Example: text 300 px, view 290 px, 300 >
                            // 270, so it gets height 80, a light background and line spacing 1.2.
                            if (holder.tvGameName.getPaint().measureText(mouldGame.getGameName()) > holder.tvGameName.getWidth() - Utilities.getCurrentWidth(20)) {
                                holder.tvGameName.setSingleLine(false);
                                holder.tvGameName.setMaxLines(2);
                                holder.tvGameName.setText(mouldGame.getGameName());
                                ((RelativeLayout.LayoutParams) holder.tvGameName.getLayoutParams()).height = Utilities.getCurrentWidth(80);
                                holder.tvGameName.setBackgroundResource(R.color.white_f2f2f2);
                                holder.tvGameName.setLineSpacing(0, 1.2F);
                            }
                        }

                        // A 4-unit padding on the top and sides while focused; the lost branch
                        // sets it back to zero.
                        rlGameContent.setPadding(Utilities.getCurrentWidth(4), Utilities.getCurrentWidth(4), Utilities.getCurrentWidth(4), 0);

                    } else {
                        // On focus loss, padding, background and text colour are reset for every
                        // tile, but the single-line reset runs only for names longer than 10
                        // characters.
                        holder.rlPer.setVisibility(View.GONE);
                        holder.tvGameName.setPadding(Utilities.getCurrentWidth(20), 0, 0, 0);
                        rlGameContent.setPadding(0, 0, 0, 0);
                        v.setBackgroundResource(R.drawable.bg_second_game_item_bg_default);
                        if (mouldGame.getGameName() != null && mouldGame.getGameName().length() > 10) {
                            holder.tvGameName.setSingleLine(true);
                            ((RelativeLayout.LayoutParams) holder.tvGameName.getLayoutParams()).height = Utilities.getCurrentWidth(40);
                            holder.tvGameName.setText(mouldGame.getGameName());
                            holder.tvGameName.setBackgroundResource(0);
                            holder.tvGameName.setLineSpacing(0, 1.0F);
                        }
                        holder.tvGameName.setTextColor(Color.WHITE);
                    }


                    // Applies radius 7 to all four corners when the new background is a
                    // GradientDrawable. The eight floats are x and y radii for each corner,
                    // clockwise from top-left.
                    if (rlGameContent.getBackground() != null && rlGameContent.getBackground() instanceof GradientDrawable) {
                        GradientDrawable myGrad = (GradientDrawable) rlGameContent.getBackground();
                        int w = Utilities.getCurrentWidth(7);
                        float[] floats = new float[]{w, w, w, w, w, w, w, w};
                        myGrad.setCornerRadii(floats);
                    }

                }
            });

            // For the first row when the row holder has no header, pressing up moves focus to the
            // view whose id is the parsed tabIndex. A non-numeric tabIndex throws
            // NumberFormatException during binding.
            if (mAction != null && mAction.getTabIndex() != null && !mouldGameSecondHolder.isHaveHeader && mouldGameSecondHolder.isFirstPosition()) {
                rlGameContent.setNextFocusUpId(Integer.valueOf(mAction.getTabIndex()));
            }

            rlGameContent.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                    // Only ACTION_DOWN is handled. Right and up fall through to false, so default
                    // focus search handles them.
                    if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                        int mKeyCode = keyEvent.getKeyCode();
                        if (mKeyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {

                        } else if (mKeyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                            // On the last row, down is consumed and the tile shakes instead of
                            // moving focus.
                            if (mouldGameSecondHolder.isLastPosition(mouldGameSecondHolder.currentPosition)) {
                                ViewUtils.shakeWidget(view);
                                return true;
                            }
                        } else if (mKeyCode == KeyEvent.KEYCODE_DPAD_LEFT) {

                            // A left press within 100 ms of the last accepted one is consumed
                            // without updating the timestamp. Example: presses at 0, 60 and 120
                            // ms; 60 is dropped (60 < 100), and 120 passes (120 − 0 ≥ 100) and
                            // becomes the new reference.
                            if (System.currentTimeMillis() - DOUBLE_CLICK_TIME < 100) {
                                return true;
                            }

                            DOUBLE_CLICK_TIME = System.currentTimeMillis();

                            // At the leftmost tile, left is consumed with a shake, so focus stays
                            // in the row.
                            if (position == 0) {
                                ViewUtils.shakeWidget(view);
                                return true;
                            }

                        } else if (mKeyCode == KeyEvent.KEYCODE_DPAD_UP) {

                        }
                    }
                    return false;
                }
            });

            // Opens game detail for this serviceId through the fragment, then dispatches a click
            // event.
            rlGameContent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    com.talrario.gamehalltv.manager.entity.Action action = new com.talrario.gamehalltv.manager.entity.Action();
                    action.setType("gameDetail");
                    action.setServiceId(mouldGame.getServiceId());
                    mBaseFragment.startFragment(action, mouldGame.getGameName());

                    // The label is menuType-row-item. Row is the holder's adapter position plus 3
                    // when the current action type is gameDetail, else plus 1. Example: menuType
                    // "6", adapter position 2, tile position 0 gives "6-5-1" or "6-3-1".
                    if ("gameDetail".equals(mAction.getType())) {

                        //埋点事件
                        WorkStation.get().dispatch(new EventUploadTask(EventUploadTask.EVENT_TYPE_CLICK, menuType + "-" + (mouldGameSecondHolder.getAdapterPosition() + 3) + "-" + (position + 1), "2", mouldGame.getServiceId(), mouldGame.getGameName(), mouldGameSecondHolder.catalogType, ""));
                    } else {
                        //埋点事件
                        WorkStation.get().dispatch(new EventUploadTask(EventUploadTask.EVENT_TYPE_CLICK, menuType + "-" + (mouldGameSecondHolder.getAdapterPosition() + 1) + "-" + (position + 1), "2", mouldGame.getServiceId(), mouldGame.getGameName(), mouldGameSecondHolder.catalogType, ""));
                    }
                }
            });

            // Every bind of position 0 offers its tile for focus restore; requestFirstViewFocus
            // decides whether it takes focus.
            if (position == 0) {
                requestFirstViewFocus(rlGameContent);
            }


        } else if (viewHolder instanceof AllViewHolder) {

            final AllViewHolder holder = (AllViewHolder) viewHolder;

            // Same focus-up link and NumberFormatException rule as for game tiles.
            if (mAction != null && mAction.getTabIndex() != null && !mouldGameSecondHolder.isHaveHeader && mouldGameSecondHolder.isFirstPosition()) {

                holder.rlGameContent.setNextFocusUpId(Integer.valueOf(mAction.getTabIndex()));
            }

            if ("6".equals(menuType)) {
                holder.rlGameContent.setTag(R.id.focus_icon_is_show, true);
            }

            // Focus toggles the background, the icon's selected state and the text colour, then
            // rounds the corners the same way as game tiles.
            holder.rlGameContent.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {

                    if (hasFocus) {
                        v.setBackgroundResource(R.drawable.bg_has_focus);
                        holder.ivGameAll.setSelected(true);
                        holder.tvGameAll.setTextColor(Color.BLACK);
                    } else {
                        v.setBackgroundResource(R.drawable.bg_second_game_item_bg_default);
                        holder.ivGameAll.setSelected(false);
                        holder.tvGameAll.setTextColor(Color.WHITE);
                    }

                    if (v.getBackground() != null && v.getBackground() instanceof GradientDrawable) {
                        GradientDrawable myGrad = (GradientDrawable) v.getBackground();
                        int w = Utilities.getCurrentWidth(7);
                        float[] floats = new float[]{w, w, w, w, w, w, w, w};
                        myGrad.setCornerRadii(floats);
                    }
                }
            });

            holder.rlGameContent.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                    if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                        int mKeyCode = keyEvent.getKeyCode();
                        // Right is consumed with a shake, since this tile always sits at the last
                        // position.
                        if (mKeyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                            ViewUtils.shakeWidget(view);
                            return true;
                        } else if (mKeyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                            if (mouldGameSecondHolder.isLastPosition(mouldGameSecondHolder.currentPosition)) {
                                ViewUtils.shakeWidget(view);
                                return true;
                            }
                        } else if (mKeyCode == KeyEvent.KEYCODE_DPAD_UP) {
                        }
                    }
                    return false;
                }
            });

            // Opens tag type 1 with an empty commonId and title. Unlike game tiles, no click event
            // is dispatched.
            holder.rlGameContent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    com.talrario.gamehalltv.manager.entity.Action action = new com.talrario.gamehalltv.manager.entity.Action();
                    action.setType("tag");
                    action.setTagType(1);
                    action.setCommonId("");
                    mBaseFragment.startFragment(action, "");
                }
            });

        }


    }

    /**
     * An empty list still yields one item, the "all" tile at position 0, and no game tile then
     * requests focus.
     */
    @Override
    public int getItemCount() {
        return mouldGames.size() + 1;
    }

    /**
     * Example: with 4 games, positions 0–3 return 0 and position 4 returns 1.
     */
    @Override
    public int getItemViewType(int position) {
        return position == mouldGames.size() ? 1 : 0;
    }

    /**
     * Restores focus only when the action's menu position equals
     * MyApplication.currentSelectPosition and neither is -1.
     */
    public void requestFirstViewFocus(final View view) {
        //如果用户之前选中的菜单当前菜单相等且、存在立即定位
        if (mAction.getMenuPosition() != -1 && MyApplication.currentSelectPosition != -1 && mAction.getMenuPosition() == MyApplication.currentSelectPosition) {
            // Cleared once the positions match, even if the check below then fails, so each stored
            // selection triggers at most one restore attempt.
            MyApplication.currentSelectPosition = -1;

            if (!mouldGameSecondHolder.isHaveHeader && mouldGameSecondHolder.isFirstPosition()) {
                // Focus is requested on the UI thread after 100 ms through WorkStation, not
                // straight away from within binding.
                WorkStation.get().runOnUiThreadDelayed(new Runnable() {
                    @Override
                    public void run() {
                        view.requestFocus();
                    }
                }, 100);
            }

        }
    }

    private String loadTag;

    public void setLoadTag(String loadTag) {
        this.loadTag = loadTag;
    }

    /**
     * Holds the trailing "all" tile, sized once at creation to the same frame as a game tile, with
     * an 80×80 icon and font size 36.
     */
    static class AllViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout rlGameContent;
        TextView tvGameAll;
        ImageView ivGameAll;

        public AllViewHolder(View itemView, com.talrario.gamehalltv.manager.entity.Action mAction) {
            super(itemView);
            rlGameContent = (RelativeLayout) itemView.findViewById(R.id.rlGameContent);

            // 焦点特效相关
            rlGameContent.setTag(R.id.focus_type, "focus_poster");
            // Three view tags carry focus-effect settings: type "focus_poster", scale animation
            // on, translation off. Nothing in this class reads them.
            rlGameContent.setTag(R.id.focus_type_is_scale_anim, true);
            rlGameContent.setTag(R.id.focus_type_is_translate, false);


            // The cast needs rlGameContent to be the item's root view. onCreateViewHolder inflates
            // with the parent and attachToRoot false, which gives it RecyclerView.LayoutParams.
            RecyclerView.LayoutParams rlGameContentLp = (RecyclerView.LayoutParams) rlGameContent.getLayoutParams();

            ivGameAll = (ImageView) itemView.findViewById(R.id.ivGameAll);
            RelativeLayout.LayoutParams ivGameAllLp = (RelativeLayout.LayoutParams) ivGameAll.getLayoutParams();
            ivGameAllLp.width = Utilities.getCurrentWidth(80);
            ivGameAllLp.height = Utilities.getCurrentHeight(80);

            tvGameAll = (TextView) itemView.findViewById(R.id.tvGameAll);
            tvGameAll.setTextColor(Color.WHITE);
            RelativeLayout.LayoutParams tvGameAllLp = (RelativeLayout.LayoutParams) tvGameAll.getLayoutParams();
            tvGameAllLp.topMargin = Utilities.getCurrentHeight(25);

            tvGameAll.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(36));

            // The static sizes are read once here; a holder keeps them even if a later constructor
            // call changes the fields.
            rlGameContentLp.width = itemSecondGameW;
            rlGameContentLp.height = itemSecondGameH;
            rlGameContentLp.leftMargin = itemSecondGameLeftMargin;

        }
    }

    /**
     * Holds one game tile: poster, name, type tag, VIP icon and the per tag views, with sizes,
     * fonts and paddings applied once at creation.
     */
    static class GameViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout rlGameContent;
        RoundedImageView ivGamePoster;
        TextView tvGameType;
        TextView tvGameName;
        RelativeLayout rlPer;
        ImageView ivPeripheral;
        TextView tvPer;
        ImageView ivVip;

        public GameViewHolder(View itemView, com.talrario.gamehalltv.manager.entity.Action mAction) {
            super(itemView);
            rlGameContent = (RelativeLayout) itemView.findViewById(R.id.rlGameContent);

            // 焦点特效相关
            rlGameContent.setTag(R.id.focus_type, "focus_poster");
            rlGameContent.setTag(R.id.focus_type_is_scale_anim, true);
            rlGameContent.setTag(R.id.focus_type_is_translate, false);

            RecyclerView.LayoutParams rlGameContentLp = (RecyclerView.LayoutParams) rlGameContent.getLayoutParams();
            ivGamePoster = (RoundedImageView) itemView.findViewById(R.id.ivGamePoster);

            // Only the poster's two top corners get radius 7; the bottom corners stay square.
            ivGamePoster.setCornerRadius(Utilities.getCurrentWidth(7), Utilities.getCurrentWidth(7), 0, 0);

            // 内容背景四角设置圆角
            if (rlGameContent.getBackground() != null && rlGameContent.getBackground() instanceof GradientDrawable) {
                // Rounds the content background once at creation. The focus listener repeats this
                // because setBackgroundResource replaces the drawable.
                GradientDrawable myGrad = (GradientDrawable) rlGameContent.getBackground();
                int w = Utilities.getCurrentWidth(7);
                float[] floats = new float[]{w, w, w, w, w, w, w, w};
                myGrad.setCornerRadii(floats);
            }

            // The poster gets the static width and poster height here; binding sets the height
            // again on each bind.
            RelativeLayout.LayoutParams ivGamePosterLp = (RelativeLayout.LayoutParams) ivGamePoster.getLayoutParams();
            ivGamePosterLp.width = itemSecondGameW;
            ivGamePosterLp.height = itemSecondGamePosterH;

            tvGameType = (TextView) itemView.findViewById(R.id.tvGameType);
            tvGameType.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(26));
            tvGameType.setPadding(Utilities.getCurrentWidth(12), Utilities.getCurrentWidth(8), Utilities.getCurrentWidth(12), Utilities.getCurrentWidth(8));

            tvGameName = (TextView) itemView.findViewById(R.id.tvGameName);
            tvGameName.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(24));
            tvGameName.setPadding(Utilities.getCurrentWidth(20), 0, 0, 0);

            rlGameContentLp.width = itemSecondGameW;
            rlGameContentLp.height = itemSecondGameH;
            rlGameContentLp.leftMargin = itemSecondGameLeftMargin;

            // Only the focus listener makes rlPer visible, and only when a per tag exists. Its
            // size, and those of ivPeripheral and ivVip, go through LayoutParamsUtils.
            rlPer = (RelativeLayout) itemView.findViewById(R.id.rl_per);
            LayoutParamsUtils.setViewLayoutParams(rlPer, 152, 62, -1, -1, -1, -1);
            ivPeripheral = (ImageView) itemView.findViewById(R.id.iv_peripheral);
            LayoutParamsUtils.setViewLayoutParams(ivPeripheral, 70, 52, -1, -1, -1, -1);
            tvPer = (TextView) itemView.findViewById(R.id.tv_peripheral);
            tvPer.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(24));
            ivVip = (ImageView) itemView.findViewById(R.id.iv_vip);
            LayoutParamsUtils.setViewLayoutParams(ivVip, 152, 92, -1, -1, -1, -1);

        }
    }
}

/*
 * Binds a list of MouldGame entries into fixed-size game poster cards for one row owned by a
 * MouldGameFirstHolder, loading posters and corner badges with Glide. When a card gains focus, its
 * listener restyles the card, splits long names onto two lines, shows a peripheral tag and
 * smooth-scrolls the row if that card is the first visible one. The key listener shakes the card
 * instead of moving past the row's edges. A click opens a gameDetail fragment and dispatches a
 * click EventUploadTask. Cards share state: the Action taken from the fragment, which binding may
 * mark as last menu, and the static MyApplication.currentSelectPosition, which the first card
 * consumes once to take initial focus.
 */
package com.talrario.gamehalltv.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.content.ContextCompat;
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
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

public class FirstGameAdapter extends RecyclerView.Adapter<FirstGameAdapter.ViewHolder> {
    /**
     * Computed once when the class loads, all through getCurrentWidth, including the heights, so
     * the card and the square poster take their size from the width scaling only.
     */
    private static final int itemFirstGameH = Utilities.getCurrentWidth(355);
    public static final int itemFirstGameW = Utilities.getCurrentWidth(331);
    public static final int itemFirstGameLeftMargin = Utilities.getCurrentWidth(20);
    private static final int itemFirstGamePosterH = Utilities.getCurrentWidth(180);
    private List<MouldGame> mouldGames;

    private BaseFragment mBaseFragment;
    private Context mContext;

    private MouldGameFirstHolder mouldGameFirstHolder;
    private com.talrario.gamehalltv.manager.entity.Action mAction;
    private String menuType;

    /**
     * Time of the last accepted left-key press. It is an adapter field, so the 100 ms throttle is
     * shared by every card in this row.
     */
    private long DOUBLE_CLICK_TIME = 0;

    private LinearLayoutManager linearLayoutManager;

    RecyclerView.SmoothScroller smoothScroller;
    private String loadTag;

    /**
     * isLastPosition is not stored; edge checks ask mouldGameFirstHolder instead. menuType is
     * derived once from the fragment's Action, so every card bound by this adapter uses the same
     * value.
     */
    public FirstGameAdapter(List<MouldGame> mouldGames, BaseFragment baseFragment, final LinearLayoutManager linearLayoutManager, boolean isLastPosition, MouldGameFirstHolder mouldGameFirstHolder) {
        this.mouldGames = mouldGames;
        this.mBaseFragment = baseFragment;
        this.mContext = baseFragment.getContext();
        this.mouldGameFirstHolder = mouldGameFirstHolder;
        this.mAction = (com.talrario.gamehalltv.manager.entity.Action) mBaseFragment.getSerializable();
        this.menuType = AppUtils.getMenuType(mAction);
        this.linearLayoutManager = linearLayoutManager;
        // Only the vertical snap preference is overridden, to SNAP_TO_START. This one scroller is
        // reused for every smooth scroll started from the focus listener.
        smoothScroller = new LinearSmoothScroller(mContext) {
            @Override
            protected int getVerticalSnapPreference() {
                return LinearSmoothScroller.SNAP_TO_START;
            }
        };
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_mould_game_first, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // menuType is fixed per adapter, so either every card gets this tag or none does; nothing
        // clears it when a holder is rebound.
        if ("6".equals(menuType)) {
            holder.llGameContent.setTag(R.id.focus_icon_is_show, true);
        }

        final MouldGame mouldGame = mouldGames.get(position);
        ImageView ivGamePoster = holder.ivGamePoster;
        String itemPicUrl = mouldGame.getGameLogoUrl();
        // The placeholder is built at the poster's square size, so the card keeps its shape while
        // the logo loads.
        Glide.with(mContext)
                .load(itemPicUrl)
                .asBitmap()
                .dontAnimate()
                .placeholder(ImgFileUtil.getDefaultHeadBitmapDrawable(itemFirstGamePosterH, itemFirstGamePosterH))
                .into(ivGamePoster);

        final TextView tvGameType = holder.tvGameType;
        holder.ivVip.bringToFront();
        // Cancels any badge load still pending from this holder's previous binding. This stops a
        // late corner picture for another game from landing on a recycled card.
        Glide.clear(holder.ivVip);

        // Corner tag precedence is: the tag picture first, then the tag name if that picture fails
        // to load. Without a corner tag, a non-empty packageId shows the equity picture, falling
        // back to icon_vip_1. Otherwise both badges are hidden. A corner tag with neither a
        // picture nor a name also hides both badges.
        if (ViewUtils.getCornerTag(mouldGame.getGameTagNewList()) != null) {
            if (!TextUtils.isEmpty(ViewUtils.getCornerTag(mouldGame.getGameTagNewList()).getTagPicUrl())) {
                tvGameType.setVisibility(View.GONE);
                holder.ivVip.setVisibility(View.VISIBLE);
                Glide.with(mContext).load(ViewUtils.getCornerTag(mouldGame.getGameTagNewList()).getTagPicUrl())
                        .into(new GlideDrawableImageViewTarget(holder.ivVip) {
                            @Override
                            public void onResourceReady(GlideDrawable glideDrawable, GlideAnimation<? super GlideDrawable> glideAnimation) {
                                holder.ivVip.setImageDrawable(glideDrawable);
                                tvGameType.setVisibility(View.GONE);
                            }

                            @Override
                            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                                tvGameType.setVisibility(View.VISIBLE);
                                holder.ivVip.setVisibility(View.GONE);
                                tvGameType.setText(ViewUtils.getCornerTag(mouldGame.getGameTagNewList()).getTagName());
                                super.onLoadFailed(e, errorDrawable);
                            }
                        });
            } else if (!TextUtils.isEmpty(ViewUtils.getCornerTag(mouldGame.getGameTagNewList()).getTagName())) {
                tvGameType.setVisibility(View.VISIBLE);
                holder.ivVip.setVisibility(View.GONE);
                tvGameType.setText(ViewUtils.getCornerTag(mouldGame.getGameTagNewList()).getTagName());
            } else {
                tvGameType.setVisibility(View.GONE);
                holder.ivVip.setVisibility(View.GONE);
            }
        } else {
            if (!TextUtils.isEmpty(mouldGame.getPackageId())) {
                tvGameType.setVisibility(View.GONE);
                holder.ivVip.setVisibility(View.VISIBLE);
                Glide.with(mContext).load(mouldGame.getEquitypicUrl()).error(R.drawable.icon_vip_1).into(holder.ivVip);
            } else {
                tvGameType.setVisibility(View.GONE);
                holder.ivVip.setVisibility(View.GONE);
            }
        }

        holder.tvGameName.setText(mouldGame.getGameName());
        holder.tvGameName.setEllipsize(TextUtils.TruncateAt.END);
        LinearLayout llGameContent = holder.llGameContent;
        // Both branches set the same size and margin. The gameDetail branch only adds marking the
        // shared Action as the last menu, and it does this on every bind.
        RecyclerView.LayoutParams rlGameContentLp = (RecyclerView.LayoutParams) llGameContent.getLayoutParams();
        if (mAction != null && "gameDetail".equals(mAction.getType())) {
            rlGameContentLp.width = itemFirstGameW;
            rlGameContentLp.height = itemFirstGameH;
            rlGameContentLp.leftMargin = itemFirstGameLeftMargin;
            mAction.setLastMenu(true);
        } else {
            rlGameContentLp.width = itemFirstGameW;
            rlGameContentLp.height = itemFirstGameH;
            rlGameContentLp.leftMargin = itemFirstGameLeftMargin;
        }

        llGameContent.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    v.setBackgroundResource(R.drawable.bg_second_game_item_bg_focus);
                    // Scrolls only when the focused card is the first visible one, targeting that
                    // card's position with the snap-to-start scroller.
                    int firstItemPosition = linearLayoutManager.findFirstVisibleItemPosition();
                    if (firstItemPosition == position) {
                        smoothScroller.setTargetPosition(position);
                        linearLayoutManager.startSmoothScroll(smoothScroller);
                    }
                    holder.tvGameName.setTextColor(Color.BLACK);
                    // Names longer than eight characters are split after the eighth. For example,
                    // an eleven-character name becomes eight characters, a line break, then the
                    // remaining three, shown on up to two lines with 1.2 spacing. The unfocused
                    // branch restores the single-line original; names of eight or fewer characters
                    // are never touched.
                    if (mouldGame.getGameName().length() > 8) {
                        holder.tvGameName.setSingleLine(false);
                        holder.tvGameName.setMaxLines(2);
                        StringBuilder sb = new StringBuilder();
                        sb.append(mouldGame.getGameName().substring(0, 8)).append("\n").append(mouldGame.getGameName().substring(8, mouldGame.getGameName().length()));
                        holder.tvGameName.setText(sb.toString());
                        holder.tvGameName.setLineSpacing(0.0f, 1.2f);
                    }

                    // The peripheral tag is loaded only while the card has focus, and both its
                    // views are hidden again when focus is lost.
                    showPerTag(holder.ivPer, holder.tvPer, mouldGame);

                } else {
                    holder.tvGameName.setTextColor(Color.WHITE);
                    v.setBackgroundResource(R.drawable.bg_second_game_item_bg_default);
                    if (mouldGame.getGameName().length() > 8) {
                        holder.tvGameName.setSingleLine(true);
                        holder.tvGameName.setText(mouldGame.getGameName());
                        holder.tvGameName.setLineSpacing(0.0f, 1.0f);
                    }
                    holder.ivPer.setVisibility(View.GONE);
                    holder.tvPer.setVisibility(View.GONE);
                }
                // setBackgroundResource installs a fresh drawable on each focus change, which
                // drops the radii set in the ViewHolder, so they are reapplied here after every
                // swap.
                if (v.getBackground() != null && v.getBackground() instanceof GradientDrawable) {
                    GradientDrawable drawable = (GradientDrawable) v.getBackground();
                    int w = Utilities.getCurrentWidth(7);
                    drawable.setCornerRadii(new float[]{w, w, w, w, w, w, w, w});
                }

            }
        });

        // tabIndex is parsed as a view id, so it must be a numeric string or Integer.valueOf
        // throws. Only the first row, and only when the holder has no header, links upward to the
        // tab.
        if (mAction != null && mAction.getTabIndex() != null) {
            if (!mouldGameFirstHolder.isHaveHeader && mouldGameFirstHolder.isFirstPosition()) {
                llGameContent.setNextFocusUpId(Integer.valueOf(mAction.getTabIndex()));
            }
        }

        llGameContent.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                // Only key-down events are examined. Returning true consumes the event and focus
                // stays put; returning false lets the default focus search move.
                if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {
                        // Right on the last card and down on the last row shake the card instead
                        // of leaving the row; up always falls through to the default.
                        if (position == mouldGames.size() - 1) {
                            ViewUtils.shakeWidget(view);
                            return true;
                        }
                    } else if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
                        if (mouldGameFirstHolder.isLastPosition(mouldGameFirstHolder.currentPosition)) {
                            ViewUtils.shakeWidget(view);
                            return true;
                        }
                    } else if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {
                        // Left presses within 100 ms of the previous accepted one are swallowed.
                        // Only accepted presses update the timestamp, so a held key moves at most
                        // once per 100 ms.
                        if (System.currentTimeMillis() - DOUBLE_CLICK_TIME < 100) { //控制按扭点击频率
                            return true;
                        }
                        DOUBLE_CLICK_TIME = System.currentTimeMillis();
                        // This check runs after the throttle, so a throttled left press on the
                        // first card is consumed without a shake.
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

        llGameContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The new Action carries only the type and the service id; the game name travels
                // separately as the page name.
                com.talrario.gamehalltv.manager.entity.Action action = new com.talrario.gamehalltv.manager.entity.Action();
                action.setType("gameDetail");
                action.setServiceId(mouldGame.getServiceId());
                mBaseFragment.startFragment(action, mouldGame.getGameName()); //游戏详情打点页面名称使用游戏名

                // For example, with holder adapter position 2 and card position 0, the event id is
                // menuType-5-1 inside game detail and menuType-3-1 elsewhere; the column is always
                // position + 1.
                if ("gameDetail".equals(mAction.getType())) {  //模板游戏是从下级点击进来时，eticid和模板游戏不同
                    //游戏详情id为menuType-层级-位置（位置和模板一致）
                    WorkStation.get().dispatch(new EventUploadTask(EventUploadTask.EVENT_TYPE_CLICK, menuType + "-" + (mouldGameFirstHolder.getAdapterPosition() + 3) + "-" + (position + 1), "2", mouldGame.getServiceId(), mouldGame.getGameName(), mouldGameFirstHolder.catalogType, ""));
                } else {
                    WorkStation.get().dispatch(new EventUploadTask(EventUploadTask.EVENT_TYPE_CLICK, menuType + "-" + (mouldGameFirstHolder.getAdapterPosition() + 1) + "-" + (position + 1), "2", mouldGame.getServiceId(), mouldGame.getGameName(), mouldGameFirstHolder.catalogType, ""));
                }
            }
        });

        if (position == 0) {//第一个poster增加自动获取焦点功能
            requestFirstViewFocus(llGameContent);
        }
    }

    @Override
    public int getItemCount() {
        return mouldGames.size();
    }

    /**
     * Sizes, fonts, corner radius and focus tags are applied once per inflated view here rather
     * than on every bind. onBindViewHolder therefore only sets content, visibility and listeners.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        RoundedImageView ivGamePoster;
        LinearLayout llGameContent;
        TextView tvGameName;
        TextView tvGameType;
        LinearLayout llGameName;
        ImageView ivVip;
        ImageView ivPer;
        TextView tvPer;

        public ViewHolder(View itemView) {
            super(itemView);
            llGameContent = (LinearLayout) itemView.findViewById(R.id.llGameContent);
            llGameContent.setTag(R.id.focus_type, "focus_poster");
            llGameContent.setTag(R.id.focus_type_is_scale_anim, true);
            llGameContent.setTag(R.id.focus_type_is_translate, false);

            ivGamePoster = (RoundedImageView) itemView.findViewById(R.id.ivGamePoster);
            ivGamePoster.setCornerRadius(Utilities.getCurrentWidth(30));
            LinearLayout.LayoutParams ivGamePosterLp = (LinearLayout.LayoutParams) ivGamePoster.getLayoutParams();
            ivGamePosterLp.width = itemFirstGamePosterH;
            ivGamePosterLp.height = itemFirstGamePosterH;
            ivGamePosterLp.topMargin = Utilities.getCurrentHeight(70);
            ivGamePosterLp.bottomMargin = Utilities.getCurrentHeight(15);
            tvGameType = (TextView) itemView.findViewById(R.id.tvGameType);
            tvGameType.setPadding(Utilities.getCurrentWidth(12), Utilities.getCurrentWidth(8), Utilities.getCurrentWidth(12), Utilities.getCurrentWidth(8));
            tvGameType.setTextColor(ContextCompat.getColor(tvGameType.getContext(), R.color.color_label));
            tvGameType.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(24));
            tvGameType.setBackgroundResource(R.drawable.bg_label);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) tvGameType.getLayoutParams();
            layoutParams.leftMargin = Utilities.getCurrentWidth(8);
            layoutParams.topMargin = Utilities.getCurrentWidth(8);
            tvGameName = (TextView) itemView.findViewById(R.id.tvGameName);
            tvGameName.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(24));
            llGameName = (LinearLayout) itemView.findViewById(R.id.llGameName);
            // Rounds the background as inflated; the focus listener repeats this after replacing
            // the background.
            if (llGameContent.getBackground() != null && llGameContent.getBackground() instanceof GradientDrawable) {
                GradientDrawable drawable = (GradientDrawable) llGameContent.getBackground();
                int w = Utilities.getCurrentWidth(7);
                drawable.setCornerRadii(new float[]{w, w, w, w, w, w, w, w});
            }
            ivVip = (ImageView) itemView.findViewById(R.id.iv_vip);
            LayoutParamsUtils.setViewLayoutParams(ivVip, 152, 92, -1, -1, -1, -1);
            ivPer = (ImageView) itemView.findViewById(R.id.iv_peripheral);
            LayoutParamsUtils.setViewLayoutParams(ivPer, 70, 52, -1, 10, 10, -1);
            tvPer = (TextView) itemView.findViewById(R.id.tv_peripheral);
            LayoutParamsUtils.setViewLayoutParams(tvPer, -1, -1, -1, 8, 8, -1);
            tvPer.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(24));
        }
    }

    /**
     * 判断游戏icon是否显示游戏外设icon
     */
    private void showPerTag(final ImageView ivTag, final TextView textView, final MouldGame mouldGame) {
        // The tag is looked up again on each focus. On success only the image is set, and the text
        // view keeps whatever visibility it had. On failure the image is hidden and the tag name
        // is shown as text.
        if (ViewUtils.getPerTag(mouldGame.getGameTagNewList()) != null) {
            ivTag.setVisibility(View.VISIBLE);
            Glide.with(mContext).load(ViewUtils.getPerTag(mouldGame.getGameTagNewList()).getTagPicUrl())
                    .into(new SimpleTarget<GlideDrawable>() {
                        @Override
                        public void onResourceReady(GlideDrawable glideDrawable, GlideAnimation<? super GlideDrawable> glideAnimation) {
                            ivTag.setImageDrawable(glideDrawable);
                        }

                        @Override
                        public void onLoadFailed(Exception e, Drawable errorDrawable) {
                            ivTag.setVisibility(View.GONE);
                            textView.setVisibility(View.VISIBLE);
                            textView.setText(ViewUtils.getPerTag(mouldGame.getGameTagNewList()).getTagName());
                            super.onLoadFailed(e, errorDrawable);
                        }
                    });
        } else {
            ivTag.setVisibility(View.GONE);
            textView.setVisibility(View.GONE);
        }
    }

    /**
     * 菜单位置与全局选中位置一致时，第一个poster延时获取焦点
     */
    public void requestFirstViewFocus(final View view) {
        // Proceeds only when the Action's menu position equals the global selection and neither is
        // -1. The global is reset to -1 before the header check, so the first matching card
        // consumes it even if it then skips focusing.
        if (mAction.getMenuPosition() != -1 && MyApplication.currentSelectPosition != -1 && mAction.getMenuPosition() == MyApplication.currentSelectPosition) {
            MyApplication.currentSelectPosition = -1;

            if (!mouldGameFirstHolder.isHaveHeader && mouldGameFirstHolder.isFirstPosition()) {
                // Focus is requested 100 ms later on the UI thread through WorkStation, and only
                // for the first row when it has no header.
                WorkStation.get().runOnUiThreadDelayed(new Runnable() {
                    @Override
                    public void run() {
                        view.requestFocus();
                    }
                }, 100);
            }
        }
    }

    public void setLoadTag(String tag) {
        this.loadTag = tag;
    }
}

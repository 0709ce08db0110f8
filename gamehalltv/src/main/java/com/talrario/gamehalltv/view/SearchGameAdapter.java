/*
 * Shows searched games as fixed-size poster cards in a RecyclerView and handles remote D-pad
 * navigation over them, with the key logic assuming rows of four. onCreateViewHolder inflates one
 * layout, and ViewHolder scales its child views once per inflated view. onBindViewHolder loads the
 * icon with Glide, sizes the card, shows a corner tag parsed from the game's tag JSON by
 * getCornerTag, and installs focus, key and click listeners. The focus listener restyles the card
 * and loads a peripheral tag image, falling back to the tag's name if loading fails. Clicks and
 * the first-row up-key check go to the OnItemClickListener given to setItemClickListener, which
 * may still be null.
 */
package com.talrario.gamehalltv.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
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
import com.bumptech.glide.request.target.SimpleTarget;
import com.talrario.gamehalltv.R;
import com.talrario.gamehalltv.Utilities;
import com.talrario.gamehalltv.fragment.BaseFragment;
import com.talrario.gamehalltv.manager.entity.PeripheralTag;
import com.talrario.gamehalltv.manager.entity.SearchAllPlayGame;
import com.talrario.gamehalltv.util.GsonUtilities;
import com.talrario.gamehalltv.util.ImgFileUtil;
import com.talrario.gamehalltv.util.LayoutParamsUtils;
import com.talrario.gamehalltv.util.TagUtils;
import com.talrario.gamehalltv.util.ViewUtils;
import com.google.gson.reflect.TypeToken;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.List;

public class SearchGameAdapter extends RecyclerView.Adapter<SearchGameAdapter.ViewHolder> {
    private long DOUBLE_CLICK_TIME = 0;
    private List<SearchAllPlayGame> mouldGames;
    private OnItemClickListener mItemClickListener;
    /**
     * Computed once when the class loads and shared by every adapter; the poster uses
     * itemFirstGamePosterH for both width and height, so it is always square, and the Glide
     * placeholder is built at that same size.
     */
    private static final int itemFirstGameW = Utilities.getCurrentWidth(234);
    private static final int itemFirstGameH = Utilities.getCurrentWidth(300);
    private static final int itemFirstGamePosterH = Utilities
            .getCurrentWidth(162);
    private static final int itemFirstGameLeftMargin = Utilities
            .getCurrentWidth(20);
    private BaseFragment mBaseFragment;
    private Context mContext;

    /**
     * The given list is held by reference, so getItemCount and binding always read its current
     * contents.
     */
    public SearchGameAdapter(List<SearchAllPlayGame> mouldGames,
                             BaseFragment baseFragment) {
        this.mouldGames = mouldGames;
        this.mBaseFragment = baseFragment;
        mContext = baseFragment.getContext();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.item_mould_game_first, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final SearchAllPlayGame mouldGame = mouldGames.get(position);
        ImageView ivGamePoster = holder.ivGamePoster;
        String itemPicUrl = mouldGame.getIconUrl();
        Glide.with(mContext)
                .load(itemPicUrl)
                .asBitmap()
                .placeholder(
                        ImgFileUtil.getDefaultHeadBitmapDrawable(
                                itemFirstGamePosterH, itemFirstGamePosterH))
                .into(ivGamePoster);
        // Holders are recycled, and the focus listener may have left the name split over two lines
        // with wider spacing, so every bind resets it to a single ellipsized line.
        holder.tvGameName.setSingleLine(true);
        holder.tvGameName.setText(mouldGame.getGameName());
        holder.tvGameName.setLineSpacing(0, 1.0f);
        holder.tvGameName.setEllipsize(TextUtils.TruncateAt.END);

        LinearLayout llGameContent = holder.llGameContent;
        // The cast to RecyclerView.LayoutParams holds only while llGameContent is the item's root
        // view, placed directly in the RecyclerView.
        RecyclerView.LayoutParams rlGameContentLp = (RecyclerView.LayoutParams) llGameContent
                .getLayoutParams();
        rlGameContentLp.width = itemFirstGameW;
        rlGameContentLp.height = itemFirstGameH;
        rlGameContentLp.leftMargin = itemFirstGameLeftMargin;
        rlGameContentLp.bottomMargin = Utilities.getCurrentHeight(20);
        // getCornerTag yields null when the game has no tag string or it fails to parse.
        ViewUtils.showTag(holder.tvGameType, holder.ivVip,
                mouldGame.getPackageId(), mouldGame.getEquitypicUrl(),
                getCornerTag(mouldGame.getNewGameTag()));
        // Raises the VIP badge above its siblings so the content drawn later does not cover it.
        holder.ivVip.bringToFront();
        llGameContent.setBackgroundColor(Color.parseColor("#19ffffff"));
        llGameContent.setOnFocusChangeListener((v, hasFocus) -> {
            ViewUtils.setFocusUINew(v, R.drawable.bg_game_poster_small, 1.1f,
                    hasFocus);
            if (hasFocus) {
                v.setBackgroundColor(mContext.getResources().getColor(R.color.white_f2f2f2));
                holder.tvGameName.setTextColor(0xff000000);
                // Names longer than eight characters are split after the eighth on focus; an
                // 11-character name becomes 8 characters, a newline, then the remaining 3, shown
                // on at most two lines. Losing focus restores the full single-line name.
                if (mouldGame.getGameName().length() > 8) {
                    holder.tvGameName.setSingleLine(false);
                    holder.tvGameName.setMaxLines(2);
                    StringBuilder sb = new StringBuilder();
                    sb.append(mouldGame.getGameName().substring(0, 8))
                            .append("\n")
                            .append(mouldGame.getGameName().substring(8,
                                    mouldGame.getGameName().length()));
                    holder.tvGameName.setText(sb.toString());
                    holder.tvGameName.setLineSpacing(0, 1.2f);
                }
                // The tag string is parsed again by each getPerTag call here and in the callbacks;
                // a null result leaves the peripheral views hidden.
                if (ViewUtils
                        .getPerTag(TagUtils.getTags(mouldGame.getNewGameTag())) != null) {
                    holder.ivPer.setVisibility(View.VISIBLE);
                    Glide.with(mContext)
                            .load(ViewUtils
                                    .getPerTag(
                                            TagUtils.getTags(mouldGame
                                                    .getNewGameTag()))
                                    .getTagPicUrl())
                            .into(new SimpleTarget<GlideDrawable>() {
                                // On success the image replaces the text label.
                                @Override
                                public void onResourceReady(
                                        GlideDrawable glideDrawable,
                                        GlideAnimation<? super GlideDrawable> glideAnimation) {
                                    holder.ivPer.setImageDrawable(glideDrawable);
                                    holder.tvPer.setVisibility(View.GONE);
                                }

                                @Override
                                public void onLoadFailed(Exception e, Drawable errorDrawable) {
                                    holder.ivPer.setVisibility(View.GONE);
                                    holder.tvPer.setVisibility(View.VISIBLE);
                                    holder.tvPer.setText(ViewUtils
                                            .getPerTag(
                                                    TagUtils.getTags(mouldGame
                                                            .getNewGameTag()))
                                            .getTagName());
                                    super.onLoadFailed(e, errorDrawable);
                                }
                            });
                }

            } else {
                // Losing focus undoes every focused change: colour, background, name layout and
                // both peripheral views.
                ViewUtils.setFocusUINew(v, R.drawable.bg_game_poster_small,
                        1.1f, hasFocus);
                holder.tvGameName.setTextColor(0xffffffff);
                v.setBackgroundColor(Color.parseColor("#19ffffff"));
                if (mouldGame.getGameName().length() > 8) {
                    holder.tvGameName.setSingleLine(true);
                    holder.tvGameName.setText(mouldGame.getGameName());
                    holder.tvGameName.setLineSpacing(0, 1.0f);
                }
                holder.ivPer.setVisibility(View.GONE);
                holder.tvPer.setVisibility(View.GONE);
            }
        });
        llGameContent.setOnKeyListener((v, keyCode, event) -> {
            // Only key-down events are acted on; key-up and other keys fall through to the final
            // return false and get default handling.
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {
                    // Right is consumed at the end of a row or on the last item: position 3 gives
                    // (3 + 1) % 4 == 0, so the card shakes and focus stays.
                    if (position == mouldGames.size() - 1
                            || (position + 1) % 4 == 0) {
                        ViewUtils.shakeWidget(v);
                        return true;
                    }
                } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {

                    RecyclerView recyclerView = (RecyclerView) holder.itemView
                            .getParent();

                    // Swallow the key while the list is still settling
                    if (recyclerView.getScrollState() == RecyclerView.SCROLL_STATE_SETTLING) {
                        return true;
                    }
                    // Down is consumed on the last row. With 10 items the last index 9 is in row 9
                    // / 4 = 2, so position 8 shakes, while position 5 (row 1) returns false and
                    // lets focus move down.
                    if ((position / 4) == (mouldGames.size() - 1) / 4) {
                        ViewUtils.shakeWidget(v);
                        return true;
                    }
                    return false;
                } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP) {
                    // Up from row 0 (positions 0 to 3) asks the listener; true means the move is
                    // blocked with a shake, false lets the key pass on.
                    if (position / 4 == 0 && mItemClickListener != null) {
                        if (mItemClickListener.onKeyUp()) {
                            ViewUtils.shakeWidget(v);
                            return true;
                        }
                    }
                }
            }
            return false;
        });
        // Reports the position captured when this holder was bound.
        llGameContent.setOnClickListener(v -> {
            if (mItemClickListener != null) {
                mItemClickListener.onItemClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mouldGames.size();
    }

    public void setList(List<SearchAllPlayGame> mouldGames) {
    }

    /**
     * Caches the card's child views and applies size, font and margin scaling that does not depend
     * on the item, so binding only sets content.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvGameType;
        LinearLayout llGameContent;
        RoundedImageView ivGamePoster;
        TextView tvGameName;
        LinearLayout llGameName;
        ImageView ivVip;
        LinearLayout itemContent;
        ImageView ivPer;
        TextView tvPer;

        public ViewHolder(View itemView) {
            super(itemView);
            tvGameType = (TextView) itemView.findViewById(R.id.tvGameType);
            RelativeLayout.LayoutParams tvGameTypeLp = (RelativeLayout.LayoutParams) tvGameType
                    .getLayoutParams();
            tvGameTypeLp.height = Utilities.getCurrentWidth(48);
            // The scaled font size is applied as is, in raw pixels.
            tvGameType.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(24));
            tvGameType.setPadding(Utilities.getCurrentWidth(10), 0,
                    Utilities.getCurrentWidth(10), 0);
            tvGameType.bringToFront();

            llGameContent = (LinearLayout) itemView.findViewById(R.id.llGameContent);

            ivGamePoster = (RoundedImageView) itemView.findViewById(R.id.ivGamePoster);
            ivGamePoster.setCornerRadius(Utilities.getCurrentWidth(30));
            LinearLayout.LayoutParams ivGamePosterLp = (LinearLayout.LayoutParams) ivGamePoster
                    .getLayoutParams();
            ivGamePosterLp.width = itemFirstGamePosterH;
            ivGamePosterLp.height = itemFirstGamePosterH;
            ivGamePosterLp.topMargin = Utilities.getCurrentWidth(10);
            ivGamePosterLp.bottomMargin = Utilities.getCurrentWidth(15);

            tvGameName = (TextView) itemView.findViewById(R.id.tvGameName);
            tvGameName.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(26));

            llGameName = (LinearLayout) itemView.findViewById(R.id.llGameName);

            itemContent = (LinearLayout)itemView.findViewById(R.id.ll_item_content);
            LayoutParamsUtils.setViewLayoutParams(itemContent, -1,-1,-1,40,-1, -1);

            ivVip = (ImageView) itemView.findViewById(R.id.iv_vip);
            LayoutParamsUtils.setViewLayoutParams(ivVip, 152,92,-1,-1,-1, -1);

            ivPer = (ImageView) itemView.findViewById(R.id.iv_peripheral);
            LayoutParamsUtils.setViewLayoutParams(ivPer, 70,52,-1,8,8, -1);
            // Keeps the peripheral image above the other children of the card.
            ivPer.bringToFront();

            tvPer = (TextView) itemView.findViewById(R.id.tv_peripheral);
            LayoutParamsUtils.setViewLayoutParams(tvPer, -1,-1,-1,8,8, -1);
            tvPer.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(24));
        }
    }

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.mItemClickListener = itemClickListener;
    }

    /**
     * Implemented by the host; onItemClick receives the adapter position, and onKeyUp decides
     * whether an up press on the first row is blocked.
     */
    public interface OnItemClickListener {
        void onItemClick(int position);

        boolean onKeyUp();
    }

    /**
     * Returns null for a null or empty tag string or when Gson parsing throws (the exception is
     * only printed); otherwise ViewUtils.getCornerTag picks the tag from the parsed list.
     */
    private PeripheralTag getCornerTag(String newTag) {
        PeripheralTag tag = null;
        if (!TextUtils.isEmpty(newTag)) {
            try {
                List<PeripheralTag> tags = GsonUtilities.toList(newTag,
                        new TypeToken<List<PeripheralTag>>() {
                        });
                tag = ViewUtils.getCornerTag(tags);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return tag;
    }
}

/*
 * Feeds a horizontal TV row of game cards: at most six games from a peripheral's tag game list,
 * then one trailing "more" card that opens a tag listing. Each game card loads its poster with
 * Glide, changes its look on focus, and wraps long names onto two lines while it holds focus.
 * D-pad keys are handled per card, moving focus to the neighbouring card by adapter position. A
 * shared LinearLayoutManager and SmoothScroller scroll the row so the focused card stays in view.
 * Clicks build an Action and hand it to the owning BaseFragment's startFragment.
 */
package com.talrario.gamehalltv.view;

import android.content.Context;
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
import com.talrario.gamehalltv.MyApplication;
import com.talrario.gamehalltv.R;
import com.talrario.gamehalltv.Utilities;
import com.talrario.gamehalltv.fragment.BaseFragment;
import com.talrario.gamehalltv.manager.entity.Action;
import com.talrario.gamehalltv.manager.entity.MouldGame;
import com.talrario.gamehalltv.manager.entity.PurchaseNew;
import com.talrario.gamehalltv.util.LayoutParamsUtils;
import com.talrario.gamehalltv.util.ViewUtils;

import java.util.List;

/**
 * Serves two view types: type 0 is a game card for positions below mouldGames.size(), and type 1
 * is the single "more" card in the last position.
 */
public class GameRecommAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Card sizes are computed once, when the class loads, and shared by every holder. Card width
     * plus left margin is the distance the row scrolls for one card step.
     */
    private static final int itemSecondGameW = Utilities.getCurrentWidth(280);
    private static final int itemSecondGameH = Utilities.getCurrentWidth(418);
    private static final int itemSecondGamePosterH = Utilities.getCurrentWidth(368);
    private static final int itemSecondGameLeftMargin = Utilities.getCurrentWidth(20);
    private LinearLayoutManager linearLayoutManager;
    private BaseFragment mBaseFragment;
    private Context mContext;
    private Action mAction;
    private List<MouldGame> mouldGames;
    private PurchaseNew.ResultDataEntity.TvPeripheralsEntity peripheral;
    RecyclerView.SmoothScroller smoothScroller;

    /**
     * Holds the time of the last accepted DPAD_LEFT press. It lives on the adapter, so all game
     * cards share one filter. Starting at 0 means the first press always passes the 100 ms check.
     */
    private long DOUBLE_CLICK_TIME = 0;

    /**
     * Requires a non-null peripheral whose tag game list is non-null. A list of 9 games is cut to
     * its first 6 with subList, which is a view of the original list, so the adapter shows 7 items
     * in all. Lists of 6 or fewer are used as they are.
     */
    public GameRecommAdapter(PurchaseNew.ResultDataEntity.TvPeripheralsEntity peripheral, BaseFragment baseFragment, LinearLayoutManager manager) {
        if(peripheral.getTagGameList().size()>6){
            mouldGames = peripheral.getTagGameList().subList(0,6);
        }else{
            mouldGames = peripheral.getTagGameList();
        }
        this.peripheral = peripheral;
        this.mBaseFragment = baseFragment;
        this.mContext = MyApplication.getInstance();
        // The fragment's serializable is cast to Action and passed to every holder. GameViewHolder
        // allows it to be null.
        mAction = (Action) mBaseFragment.getSerializable();
        // One scroller instance is shared by all cards. Its target position is set again before
        // each start.
        smoothScroller = new LinearSmoothScroller(mContext) {
            @Override protected int getVerticalSnapPreference() {
                return LinearSmoothScroller.SNAP_TO_START;
            }
        };
        this.linearLayoutManager = manager;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        // The view type comes from getItemViewType, where 1 marks the position just past the last
        // game.
        if (viewType == 0){
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_game_second_new, parent, false);
            holder = new GameViewHolder(view, mAction);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_game_more, parent, false);
            holder = new AllViewHolder(view, mAction);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int position) {

        if (viewHolder instanceof GameViewHolder) {
            final GameViewHolder holder = (GameViewHolder) viewHolder;
            // It is safe to index here because only positions below mouldGames.size() get a
            // GameViewHolder.
            final MouldGame mouldGame = mouldGames.get(position);
            ImageView ivGamePoster = holder.ivGamePoster;
            final String itemPicUrl = mouldGame.getGameVerticalLogo();
            holder.tvGameName.setSingleLine(true);
            ((RelativeLayout.LayoutParams)holder.tvGameName.getLayoutParams()).height = Utilities.getCurrentWidth(50);
            holder.tvGameName.setText(mouldGame.getGameName());//设置手游名称
            ((RelativeLayout.LayoutParams)ivGamePoster.getLayoutParams()).height = itemSecondGamePosterH;
            holder.tvGameName.setEllipsize(TextUtils.TruncateAt.END);
            Glide.with(mContext).load(itemPicUrl).asBitmap().placeholder(R.drawable.bg_item_default)
                    .into(ivGamePoster); //设置图片

            TextView tvGameType = holder.tvGameType;
            ViewUtils.showTag(tvGameType, holder.ivVip, mouldGame.getPackageId(), mouldGame.getEquitypicUrl(), ViewUtils.getCornerTag(mouldGame.getGameTagNewList()));

            final RelativeLayout rlGameContent = holder.rlGameContent;
            // The listener captures this bind's position and game. It is replaced each time the
            // holder is bound again.
            rlGameContent.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(final View v, boolean hasFocus) {
                    if (hasFocus) {
                        // When the newly focused card is the first visible item, it may be partly
                        // clipped. Scrolling to its own position with the shared scroller brings
                        // it fully into view.
                        int firstItemPosition = linearLayoutManager.findFirstVisibleItemPosition();
                        if (firstItemPosition == position){
                            smoothScroller.setTargetPosition(position);
                            linearLayoutManager.startSmoothScroll(smoothScroller);
                        }

                        ViewUtils.setFocusUINew(v, 0, 1.1f, hasFocus);
                        holder.tvGameName.setPadding(0, Utilities.getCurrentHeight(8), 0, 0);
                        // Names longer than 10 characters are split after the 10th character while
                        // the card is focused. For example, a 14-character name shows its first 10
                        // characters, then a line break, then the last 4. The label grows to the
                        // 90-unit height and gets the focus background.
                        if (mouldGame.getGameName().length()>10){
                            holder.tvGameName.setSingleLine(false);
                            holder.tvGameName.setMaxLines(2);
                            StringBuilder builder = new StringBuilder();
                            builder.append(mouldGame.getGameName().substring(0, 10)).append("\n")
                                    .append(mouldGame.getGameName().substring(10, mouldGame.getGameName().length()));
                            holder.tvGameName.setText(builder.toString());
                            ((RelativeLayout.LayoutParams)holder.tvGameName.getLayoutParams()).height = Utilities.getCurrentWidth(90);
                            holder.tvGameName.setBackgroundResource(R.color.color_vip_bg);
                            holder.tvGameName.setLineSpacing(0, 1.2f);
                        }
                        v.setBackgroundColor(v.getContext().getResources().getColor(R.color.color_vip_bg));
                        // The 5-unit padding is applied on the left, top and right only, leaving
                        // the bottom at 0.
                        rlGameContent.setPadding(itemGameContentPadding, itemGameContentPadding, itemGameContentPadding, 0);
                    } else {
                        // Losing focus undoes every focus change. Long names go back to one line,
                        // the original text, the 50-unit height, no background and normal line
                        // spacing.
                        holder.tvGameName.setPadding(0, 0, 0, 0);
                        rlGameContent.setPadding(0, 0, 0, 0);
                        ViewUtils.setFocusUINew(v, 0, 1.1f, hasFocus);
                        if (mouldGame.getGameName().length()>10){
                            holder.tvGameName.setSingleLine(true);
                            ((RelativeLayout.LayoutParams)holder.tvGameName.getLayoutParams()).height = Utilities.getCurrentWidth(50);
                            holder.tvGameName.setText(mouldGame.getGameName());
                            holder.tvGameName.setBackgroundResource(0);
                            holder.tvGameName.setLineSpacing(0, 1f);
                        }
                        v.setBackgroundColor(v.getContext().getResources().getColor(R.color.color_game_second_default_bg));

                    }
                }
            });
            rlGameContent.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                    // Only ACTION_DOWN is handled. Key-up events fall through and return false.
                    if(keyEvent.getAction() == KeyEvent.ACTION_DOWN){
                        if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT){
                            // The cast relies on the card's item view being a direct child of the
                            // RecyclerView.
                            final RecyclerView recyclerView = (RecyclerView) holder.itemView.getParent();
                            // While the row is still settling from an earlier scroll, the key is
                            // consumed and focus stays where it is.
                            if(recyclerView.getScrollState() == RecyclerView.SCROLL_STATE_SETTLING) {
                                return true;
                            }
                            //判断是否需要移动item
                            int firstItemPosition = linearLayoutManager.findFirstVisibleItemPosition();
                            // The row scrolls one card step only when this card is second in view
                            // and enough items remain to its right. With 6 games, position 2 with
                            // first visible 1 passes the test (6 < 7) and scrolls. Position 3 with
                            // first visible 2 fails it (7 < 7 is false), so the row holds still
                            // near its end.
                            if (firstItemPosition + 1 == position && position + 4 < mouldGames.size() + 1) {
                                recyclerView.smoothScrollBy(itemSecondGameW + itemSecondGameLeftMargin, 0);
                            }

                            // The last game card skips this block. So does any card whose next
                            // view is not laid out yet, which makes findViewByPosition return
                            // null. Both cases return false, leaving focus movement to the default
                            // handling.
                            if ((position + 1) < mouldGames.size()){ //如果下一个view存在,则滚动到那个view进行focus
                                ViewGroup nxtVG = (ViewGroup) linearLayoutManager.findViewByPosition(position+1);
                                if (nxtVG != null){
                                    nxtVG.requestFocus();
                                    nxtVG.setFocusable(true);
                                    return true;//消耗掉,不会继续捕获Base中的key_event
                                }
                            }

                        } else if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
                            // DPAD_DOWN is always consumed on a game card. The card is handed to
                            // ViewUtils.shakeWidget instead of moving focus.
                            ViewUtils.shakeWidget(view);
                            return true;
                        } else if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {
                            //过滤间隔小于100ms的连续左键
                            if ((System.currentTimeMillis() - DOUBLE_CLICK_TIME) >= 100){
                                DOUBLE_CLICK_TIME = System.currentTimeMillis();
                            } else {
                                return true;
                            }

                            // The first card has nothing to its left. The key is consumed and the
                            // card is passed to shakeWidget.
                            if (position == 0) {
                                ViewUtils.shakeWidget(view);
                                return true;
                            }
                            final RecyclerView recyclerView = (RecyclerView) holder.itemView.getParent();
                            if(recyclerView.getScrollState() == RecyclerView.SCROLL_STATE_SETTLING) {
                                return true;
                            }
                            //判断是否需要移动item
                            int firstItemPosition = linearLayoutManager.findFirstVisibleItemPosition();
                            // This mirrors the right-key rule. If the card before this one is
                            // first in view and position is at least 2, the row scrolls back one
                            // card step after a 50 ms delay.
                            if (firstItemPosition + 1 == position && position - 2 >= 0) {
                                view.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        recyclerView.smoothScrollBy(-(itemSecondGameW + itemSecondGameLeftMargin), 0);
                                    }
                                }, 50);
                            }

                            if ((position - 1) >= 0){ //如果上一个view存在,则滚动到那个view进行focus
                                // If this card is itself the first visible item, the previous card
                                // is at least partly off screen. The row scrolls back one card
                                // step after 50 ms so that card can be shown.
                                if (firstItemPosition == position){
                                    view.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            recyclerView.smoothScrollBy(-(itemSecondGameW + itemSecondGameLeftMargin), 0);
                                        }
                                    }, 50);
                                }
                                // The previous card's view may not be laid out yet. In that case
                                // findViewByPosition returns null and the handler falls through to
                                // return false.
                                ViewGroup preVG = (ViewGroup) linearLayoutManager.findViewByPosition(position -1);
                                if (preVG != null){
                                    preVG.requestFocus();
                                    preVG.setFocusable(true);
                                    return true;
                                }
                            }

                            if (position == 0){
                                try { //焦点移到左侧指定的下一个view
                                    View view1 = view.getRootView();
                                    View nextLeftOrRightId = view1.findViewById(view.getNextFocusLeftId());
                                    nextLeftOrRightId.requestFocus();
                                    nextLeftOrRightId.setFocusable(true);
                                } catch (Exception e) {
                                }
                                return true;
                            }


                        } else if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP) {
                        }
                    }

                    // Keys not handled above return false so the default key handling still runs.
                    return false;
                }
            });
            rlGameContent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Opens the game detail page for this game's service id, passing the game name
                    // as the second argument.
                    Action action = new Action();
                    action.setType("gameDetail");
                    action.setServiceId(mouldGame.getServiceId());
                    mBaseFragment.startFragment(action, mouldGame.getGameName());
                }
            });
        } else if (viewHolder instanceof AllViewHolder){
            final AllViewHolder holder = (AllViewHolder) viewHolder;
            // The more card signals focus by swapping its icon drawable and toggling the label's
            // selected state, as well as changing its background colour.
            holder.rlGameContent.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean hasFocus) {
                    if (hasFocus) {
                        ViewUtils.setFocusUINew(view, 0, 1.1f, hasFocus);
                        view.setBackgroundColor(mContext.getResources().getColor(R.color.color_vip_bg));
                        holder.ivGameMore.setImageResource(R.drawable.game_more_focus);
                        holder.tvGameMore.setSelected(true);
                    } else {
                        ViewUtils.setFocusUINew(view, 0, 1.1f, hasFocus);
                        view.setBackgroundColor(mContext.getResources().getColor(R.color.color_update_progress_bg));
                        holder.ivGameMore.setImageResource(R.drawable.game_more_default);
                        holder.tvGameMore.setSelected(false);
                    }
                }
            });
            holder.rlGameContent.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                    if(keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                        // The more card is the last item, so right and down have nowhere to go.
                        // Both are consumed after calling shakeWidget.
                        if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT || keyEvent.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
                            ViewUtils.shakeWidget(view);
                            return true;
                        }
                    }
                    return false;
                }
            });
            holder.rlGameContent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Action action = new Action();
                    action.setType("tag");
                    action.setTagType(1);
                    // A missing recommended tag id is replaced by an empty string, so setCommonId
                    // never receives null from here.
                    if(peripheral.getRecommondTagid()!=null){
                        action.setCommonId(peripheral.getRecommondTagid());
                    }else{
                        action.setCommonId("");
                    }
                    mBaseFragment.startFragment(action, "");
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // The extra item is the more card, so even an empty game list gives a count of 1.
        return mouldGames.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // With 6 games, positions 0 to 5 return type 0 and position 6 returns type 1.
        return position == mouldGames.size() ? 1 : 0;
    }

    /**
     * Fixes card, poster and text sizes once, when the holder is created. Binding adjusts only the
     * name label's height and text.
     */
    static class GameViewHolder extends RecyclerView.ViewHolder {

        RelativeLayout rlGameContent;
        ImageView ivGamePoster;
        ImageView ivVip;
        TextView tvGameType;
        TextView tvGameName;

        public GameViewHolder(View itemView, Action mAction) {
            super(itemView);
            rlGameContent = ((RelativeLayout) itemView.findViewById(R.id.rlGameContent));
            RecyclerView.LayoutParams rlGameContentLp = (RecyclerView.LayoutParams) rlGameContent.getLayoutParams();

            ivGamePoster = ((ImageView) itemView.findViewById(R.id.ivGamePoster));
            RelativeLayout.LayoutParams ivGamePosterLp = (RelativeLayout.LayoutParams) ivGamePoster.getLayoutParams();
            ivGamePosterLp.width = itemSecondGameW;
            ivGamePosterLp.height = itemSecondGamePosterH;

            tvGameType = ((TextView) itemView.findViewById(R.id.tvGameType));
            tvGameType.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(26));

            tvGameType.setPadding(Utilities.getCurrentWidth(12), Utilities.getCurrentWidth(8), Utilities.getCurrentWidth(12), Utilities.getCurrentWidth(8));
            tvGameName = ((TextView) itemView.findViewById(R.id.tvGameName));
            tvGameName.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(26));
            // Both branches give the card the same width, height and margin. The gameDetail branch
            // also calls setLastMenu(true) on the fragment's shared Action, and does so each time
            // a holder is created.
            if (mAction != null && "gameDetail".equals(mAction.getType())){ //游戏详情页面的更多相关
                rlGameContentLp.width = itemSecondGameW;
                rlGameContentLp.height = itemSecondGameH;
                rlGameContentLp.leftMargin = itemSecondGameLeftMargin;
                mAction.setLastMenu(true);
            }else{
                rlGameContentLp.width = itemSecondGameW;
                rlGameContentLp.height = itemSecondGameH;
                rlGameContentLp.leftMargin = itemSecondGameLeftMargin;
            }

            ivVip = (ImageView) itemView.findViewById(R.id.iv_vip);
            // Sizes the vip badge through LayoutParamsUtils with the values given here.
            LayoutParamsUtils.setViewLayoutParams(ivVip, 152, 92, -1, -1, -1, -1);
        }
    }

    /**
     * Holds the trailing more card, made of a container, an icon and a label. It has no per-item
     * data to bind.
     */
    static class AllViewHolder extends RecyclerView.ViewHolder {

        RelativeLayout rlGameContent;
        ImageView ivGameMore;
        TextView tvGameMore;

        public AllViewHolder(View itemView, Action mAction) {
            super(itemView);
            rlGameContent = ((RelativeLayout) itemView.findViewById(R.id.rlGameContent));
            RecyclerView.LayoutParams rlGameContentLp = (RecyclerView.LayoutParams) rlGameContent.getLayoutParams();

            ivGameMore = ((ImageView) itemView.findViewById(R.id.iv_game_more));
            LinearLayout.LayoutParams ivGameMoreLp = (LinearLayout.LayoutParams) ivGameMore.getLayoutParams();
            ivGameMoreLp.width = Utilities.getCurrentWidth(28);
            ivGameMoreLp.height = Utilities.getCurrentHeight(30);

            tvGameMore = (TextView) itemView.findViewById(R.id.tv_game_more);
            LinearLayout.LayoutParams tvGameMoreLp = (LinearLayout.LayoutParams) tvGameMore.getLayoutParams();
            tvGameMoreLp.width = Utilities.getCurrentWidth(40);
            tvGameMore.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(36));

            // The more card is narrower than a game card. It keeps the same height and left margin
            // so it lines up with the row.
            rlGameContentLp.width = Utilities.getCurrentWidth(140);
            rlGameContentLp.height = itemSecondGameH;
            rlGameContentLp.leftMargin = itemSecondGameLeftMargin;
        }
    }


    /**
     * This padding is applied to a game card's content only while the card holds focus. Like the
     * size constants above, it is computed once, when the class loads.
     */
    private static final int itemGameContentPadding = Utilities.getCurrentWidth(5);

}

/*
 * Adapter for one horizontal row of games on a tag screen: it shows a poster card for each
 * GameInfosDetail and then one trailing card after the last game. Binding attaches focus, click
 * and key listeners to each card's content layout. Focus changes restyle the card, and clicks
 * build an Action that goes to the fragment's handleAction; poster clicks also post a StatEvent.
 * The row holder passed in is shared state: it supplies the row's LinearLayoutManager, rowIndex,
 * hasExtraRow and isLastRow, while the tag adapter supplies the view that receives focus on
 * DPAD_UP from the trailing card.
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

import com.talrario.gamehalltv.R;
import com.talrario.gamehalltv.Utilities;
import com.talrario.gamehalltv.fragment.BaseFragment;
import com.talrario.gamehalltv.manager.entity.Action;
import com.talrario.gamehalltv.manager.entity.GameInfosDetail;
import com.makeramen.roundedimageview.RoundedImageView;
import com.squareup.picasso.Picasso;

import java.util.List;

import unnamed.EventDispatcher;
import unnamed.GameViewHelper;
import unnamed.StatEvent;
import unnamed.ViewScaler;

/**
 * 分类游戏 游戏视图
 */
public class TagGameView extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<GameInfosDetail> gameInfos;
    /**
     * Read when choosing the stat key on a poster click; compared by its type string "gameDetail".
     */
    private Action action;
    private String commonId;
    /**
     * Taken from the row holder's RecyclerView in the constructor, so it scrolls the same list
     * these cards sit in.
     */
    private LinearLayoutManager layoutManager;
    /**
     * One scroller instance is reused for every focus-driven scroll in this row, with its target
     * position reset before each start.
     */
    RecyclerView.SmoothScroller smoothScroller;
    private BaseFragment fragment;
    private GameTagAdapter tagAdapter;
    /**
     * Shared row holder; rowIndex and hasExtraRow shape the stat key, and isLastRow decides
     * whether DPAD_DOWN is consumed on the trailing card.
     */
    private MouldGameTagHolder tagHolder;
    /**
     * First segment of each click stat key, followed by row and position numbers.
     */
    private String statPrefix;

    private static final int itemSpacing = Utilities.getCurrentWidth(5);
    /**
     * Card sizes are design values scaled once, when the class loads, through the Utilities width
     * and height helpers, and every holder shares them.
     */
    private static int cardWidth = Utilities.getCurrentWidth(284);    // 卡片宽度
    private static int cardHeight = Utilities.getCurrentHeight(424);
    private static int posterHeight = Utilities.getCurrentHeight(374);
    private static int leftMargin = Utilities.getCurrentWidth(20);

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        // View type 0 is a game poster and anything else is the trailing card; getItemViewType
        // returns 1 only for the extra last position.
        if (viewType == 0) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_game_second_new, parent, false);
            holder = new TagGameView.SecondGameHolder(view, action);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_game_all, parent, false);
            holder = new TagGameView.AllGameHolder(view, action);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof TagGameView.SecondGameHolder) {
            final TagGameView.SecondGameHolder secondHolder = (TagGameView.SecondGameHolder) holder;
            final GameInfosDetail gameInfo = gameInfos.get(position);
            ImageView posterView = secondHolder.poster;
            // Picasso rejects an empty path, so an empty logo URL is replaced by the non-empty
            // string "null" before loading.
            String imgUrl = gameInfo.getGameVerticalLogo();

            // A recycled holder may still have the two-line focused layout, so bind resets it to
            // one line and a 40-unit height before setting the name.
            secondHolder.nameText.setSingleLine(true);
            ((RelativeLayout.LayoutParams)secondHolder.nameText.getLayoutParams()).height=Utilities.getCurrentWidth(40);

            secondHolder.nameText.setText(gameInfo.getGameName());

            ((RelativeLayout.LayoutParams) posterView.getLayoutParams()).height = posterHeight;
            secondHolder.nameText.setEllipsize(TextUtils.TruncateAt.END);
            if (action != null && "gameDetail".equals(action.getType())) {
                Picasso.with(context).load(Utilities.isEmpty(imgUrl) ? "null" : imgUrl).transform(Utilities.getTransformation(posterView.getWidth()))
                        .a(R.drawable.bg_item_default).into(posterView);
            } else {
                Picasso.with(context).load(Utilities.isEmpty(imgUrl) ? "null" : imgUrl).transform(Utilities.getTransformation(posterView.getWidth()))
                        .a(R.drawable.bg_item_default).into(posterView);
            }
            // The tag chosen by GameViewHelper.pickTag from the game's tag list and the VIP
            // picture URL are bound to the type label and VIP icon.
            GameViewHelper.bindTagAndVip(secondHolder.typeText, secondHolder.vipIcon, gameInfo.getPackageId(), gameInfo.getEquitypicUrl(), GameViewHelper.pickTag(gameInfo.getGameTagNewList()));

            final RelativeLayout contentLayout = secondHolder.contentLayout;
            contentLayout.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        // Scroll only when the focused card is the first visible item, which may
                        // be partly clipped; SNAP_TO_ANY horizontally moves the list just enough
                        // to show it.
                        if (layoutManager.findFirstVisibleItemPosition() == position) {
                            smoothScroller.setTargetPosition(position);
                            layoutManager.startSmoothScroll(smoothScroller);
                        }
                        v.setBackgroundResource(R.drawable.bg_second_game_item_bg_focus);
                        secondHolder.nameText.setPadding(Utilities.getCurrentWidth(20),0,0,0);
                        secondHolder.nameText.setTextColor(Color.BLACK);
                        // A focused name longer than 10 chars is split after the 10th char into
                        // two lines and the label grows from 40 to 80 units. For example, a
                        // 14-char name becomes its first 10 chars, a newline, then the last 4.
                        // Splitting counts UTF-16 chars.
                        if (gameInfo.getGameName().length() > 10) {
                            secondHolder.nameText.setSingleLine(false);
                            secondHolder.nameText.setMaxLines(2);
                            StringBuilder gameName=new StringBuilder();
                            gameName.append(gameInfo.getGameName().substring(0, 10))
                                    .append("\n")
                                    .append(gameInfo.getGameName().substring(10, gameInfo.getGameName().length()));
                            secondHolder.nameText.setText(gameName.toString());
                            ((RelativeLayout.LayoutParams)secondHolder.nameText.getLayoutParams()).height=Utilities.getCurrentWidth(80);
                            secondHolder.nameText.setBackgroundResource(R.color.white_f2f2f2);
                            secondHolder.nameText.setLineSpacing(0.0f,1.2f);
                        }
                        contentLayout.setPadding(Utilities.getCurrentWidth(4), Utilities.getCurrentWidth(4), Utilities.getCurrentWidth(4), 0);
                    } else {
                        secondHolder.nameText.setPadding(Utilities.getCurrentWidth(20),0,0,0);
                        contentLayout.setPadding(0, 0, 0, 0);
                        v.setBackgroundResource(R.drawable.bg_second_game_item_bg_default);
                        // Undoes the focused two-line layout: single line, 40-unit height, the
                        // original unsplit name, no background and normal line spacing.
                        if (gameInfo.getGameName().length() > 10) {
                            secondHolder.nameText.setSingleLine(true);
                            ((RelativeLayout.LayoutParams)secondHolder.nameText.getLayoutParams()).height=Utilities.getCurrentWidth(40);
                            secondHolder.nameText.setText(gameInfo.getGameName());
                            secondHolder.nameText.setBackgroundResource(0);
                            secondHolder.nameText.setLineSpacing(0.0f,1.0f);
                        }
                        secondHolder.nameText.setTextColor(Color.WHITE);
                    }
                    // Setting a background resource gives the view a new drawable, so the same
                    // 7-unit radius is applied to all four corners after every swap (eight values,
                    // an x and a y per corner).
                    if (contentLayout.getBackground() != null && contentLayout.getBackground() instanceof GradientDrawable) {
                        GradientDrawable drawable = (GradientDrawable) contentLayout.getBackground();
                        int corner = Utilities.getCurrentWidth(7);
                        drawable.setCornerRadii(new float[]{corner, corner, corner, corner, corner, corner, corner, corner});
                    }
                }
            });
            contentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // This local Action hides the field, which is why the stat check below reads
                    // TagGameView.this.action.
                    Action action = new Action();
                    action.setType("gameDetail");
                    action.setServiceId(gameInfo.getServiceId());
                    fragment.handleAction(action, gameInfo.getGameName());
                    // Stat keys are statPrefix-row-position, both numbers 1-based. With rowIndex 0
                    // and position 2, hasExtraRow and no "gameDetail" field action give "p-2-3",
                    // where "p" is the prefix. Otherwise the key is "p-1-3".
                    if (tagHolder.hasExtraRow && (TagGameView.this.action == null || !"gameDetail".equals(TagGameView.this.action.getType()))) {
                        EventDispatcher.getInstance().post(new StatEvent(StatEvent.EVENT_TYPE, statPrefix + "-" + (tagHolder.rowIndex + 1 + 1) + "-" + (position + 1), "2", gameInfo.getServiceId(), gameInfo.getGameName(), "2", ""));
                    } else {
                        EventDispatcher.getInstance().post(new StatEvent(StatEvent.EVENT_TYPE, statPrefix + "-" + (tagHolder.rowIndex + 1) + "-" + (position + 1), "2", gameInfo.getServiceId(), gameInfo.getGameName(), "2", ""));
                    }
                }
            });

        } else if (holder instanceof TagGameView.AllGameHolder) {
            final TagGameView.AllGameHolder allHolder = (TagGameView.AllGameHolder) holder;
            allHolder.contentLayout.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        v.setBackgroundResource(R.drawable.bg_second_game_item_bg_focus);
                        // Toggling the selected state lets the icon's drawable change with focus.
                        allHolder.image.setSelected(true);
                        allHolder.title.setTextColor(Color.BLACK);
                    } else {
                        // Focus gain sets no padding here, yet padding is cleared on focus loss,
                        // so a recycled poster layout does not keep its focused inset.
                        allHolder.contentLayout.setPadding(0, 0, 0, 0);
                        v.setBackgroundResource(R.drawable.bg_second_game_item_bg_default);
                        allHolder.image.setSelected(false);
                        allHolder.title.setTextColor(Color.WHITE);
                    }
                    if (v.getBackground() != null && v.getBackground() instanceof GradientDrawable) {
                        GradientDrawable drawable = (GradientDrawable) v.getBackground();
                        int corner = Utilities.getCurrentWidth(7);
                        drawable.setCornerRadii(new float[]{corner, corner, corner, corner, corner, corner, corner, corner});
                    }
                }
            });
            allHolder.contentLayout.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View view, int index, KeyEvent event) {
                    // Only ACTION_DOWN is handled. Returning false lets the default focus search
                    // move focus.
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        // The trailing card is the last item in the row, so DPAD_RIGHT is consumed
                        // and plays the edge animation instead of moving focus.
                        if ((event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT)) {
                            GameViewHelper.playEdgeAnimation(view);
                            return true;
                        } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP) {
                            // Focus moves up to the tag adapter's selected view when one exists;
                            // with none, the event is not consumed.
                            if (tagAdapter.getSelectedView() != null) {
                                tagAdapter.getSelectedView().requestFocus();
                                return true;
                            }
                        } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
                            // On the last row, DPAD_DOWN has nowhere to go, so it is consumed with
                            // the edge animation.
                            if (tagHolder.isLastRow(tagHolder.rowIndex)) {
                                GameViewHelper.playEdgeAnimation(view);
                                return true;
                            }
                        }
                    }
                    return false;
                }
            });
            allHolder.contentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The trailing card opens a tag view for commonId with tag type 1 and an empty
                    // title, and it posts no stat event.
                    Action action = new Action();
                    action.setType("tag");
                    action.setCommonId(commonId);
                    action.setTagType(1);
                    fragment.handleAction(action, "");

                }
            });

        }
    }


    /**
     * gameTagHolder.rvGames must already have a LinearLayoutManager, because the cast fails for
     * any other manager type.
     */
    public TagGameView(String statPrefix, List<GameInfosDetail> gameInfos, Context context, final GameTagAdapter tagAdapter, BaseFragment fragment, MouldGameTagHolder gameTagHolder) {
        this.gameInfos = gameInfos;
        this.context = context;
        this.tagAdapter = tagAdapter;
        this.fragment = fragment;
        this.tagHolder = gameTagHolder;
        this.statPrefix = statPrefix;
        layoutManager = (LinearLayoutManager) gameTagHolder.rvGames.getLayoutManager();
        // SNAP_TO_ANY aligns horizontally only as far as needed to bring the target fully into
        // view, and SNAP_TO_START governs the vertical axis.
        smoothScroller = new LinearSmoothScroller(context) {
            @Override
            protected int getHorizontalSnapPreference() {
                return SNAP_TO_ANY;
            }

            @Override
            protected int getVerticalSnapPreference() {
                return SNAP_TO_START;
            }
        };
    }

    @Override
    public int getItemCount() {
        // One extra slot for the trailing card, so an empty game list still shows that single
        // card.
        return gameInfos.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // The trailing card's position equals gameInfos.size(); for 3 games, positions 0–2 are
        // posters and position 3 is type 1.
        return position == gameInfos.size() ? 1 : 0;
    }

    /**
     * Holds a poster card. Sizes, corner shapes, text sizes and focus tags are set once here, and
     * per-game content is set in onBindViewHolder.
     */
    static class SecondGameHolder extends RecyclerView.ViewHolder {
        RelativeLayout contentLayout;
        RoundedImageView poster;
        TextView typeText;
        TextView nameText;
        ImageView vipIcon;

        public SecondGameHolder(View v, Action action) {
            super(v);
            contentLayout = (RelativeLayout) v.findViewById(R.id.rlGameContent);
            // The cast requires rlGameContent to be the item's root view, since only the root gets
            // RecyclerView.LayoutParams; the card size and margin are written to it below.
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) contentLayout.getLayoutParams();
            poster = (RoundedImageView) v.findViewById(R.id.ivGamePoster);
            // RoundedImageView takes the corners in the order top-left, top-right, bottom-right,
            // bottom-left, so only the poster's top corners are rounded.
            poster.setCornerRadius(Utilities.getCurrentWidth(7), Utilities.getCurrentWidth(7), 0f, 0f);
            if (contentLayout.getBackground() != null && contentLayout.getBackground() instanceof GradientDrawable) {
                GradientDrawable drawable = (GradientDrawable) contentLayout.getBackground();
                int corner = Utilities.getCurrentWidth(7);
                drawable.setCornerRadii(new float[]{corner, corner, corner, corner, corner, corner, corner, corner});
            }
            RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) poster.getLayoutParams();
            layoutParams1.width = cardWidth;
            layoutParams1.height = posterHeight;
            // These view tags select the focus effect for this card: poster style, with scale
            // animation on and translation off.
            contentLayout.setTag(R.id.focus_type, "focus_poster");
            contentLayout.setTag(R.id.focus_type_is_scale_anim, true);
            contentLayout.setTag(R.id.focus_type_is_translate, false);
            typeText = (TextView) v.findViewById(R.id.tvGameType);
            typeText.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(26));
            typeText.setPadding(Utilities.getCurrentWidth(12), Utilities.getCurrentWidth(8), Utilities.getCurrentWidth(12), Utilities.getCurrentWidth(8));
            nameText = (TextView) v.findViewById(R.id.tvGameName);
            nameText.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(24));
            nameText.setPadding(Utilities.getCurrentWidth(20),0,0,0);
            // Every card gets the same scaled width, height and left margin, so the row's spacing
            // comes from leftMargin alone.
            layoutParams.width = cardWidth;
            layoutParams.height = cardHeight;
            layoutParams.leftMargin = leftMargin;

            vipIcon = (ImageView) v.findViewById(R.id.iv_vip);
            ViewScaler.scale(vipIcon, 152, 92, -1, -1, -1, -1);
        }
    }

    /**
     * Holds the trailing card. It gets the same outer size and margin as a poster card, so it
     * lines up in the row, with an 80-unit icon and a larger title below it.
     */
    static class AllGameHolder extends RecyclerView.ViewHolder {
        RelativeLayout contentLayout;
        ImageView image;
        TextView title;

        public AllGameHolder(View v, Action action) {
            super(v);
            contentLayout = (RelativeLayout) v.findViewById(R.id.rlGameContent);
            // Uses the same focus-effect tags as the poster card, so both card types react to
            // focus alike.
            contentLayout.setTag(R.id.focus_type, "focus_poster");
            contentLayout.setTag(R.id.focus_type_is_scale_anim, true);
            contentLayout.setTag(R.id.focus_type_is_translate, false);
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) contentLayout.getLayoutParams();
            image = (ImageView) v.findViewById(R.id.ivGameAll);
            RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) image.getLayoutParams();
            layoutParams1.width = Utilities.getCurrentWidth(80);
            layoutParams1.height = Utilities.getCurrentHeight(80);
            title = (TextView) v.findViewById(R.id.tvGameAll);
            title.setTextColor(Color.WHITE);
            RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) title.getLayoutParams();
            layoutParams2.topMargin = Utilities.getCurrentHeight(25);
            title.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(36));
            layoutParams.width = cardWidth;
            layoutParams.height = cardHeight;
            layoutParams.leftMargin = leftMargin;
        }
    }
}

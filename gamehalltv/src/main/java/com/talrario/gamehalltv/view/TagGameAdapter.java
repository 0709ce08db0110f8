/*
 * Feeds one horizontal row of a tag section with either video cards or game cards, followed by one
 * trailing "all" card. The tag type given to the constructor picks which list backs the positions,
 * and with it the card text, the click destination and the event content type. Binding attaches
 * focus, click and D-pad key listeners to each card. Focus restyles the card and splits long names
 * onto two lines. A click opens a fragment through the host fragment and dispatches a click event.
 * The up key hands focus to the selected view of a GameTagAdapter, so setGameTagAdapter must be
 * called before any up key reaches a card, and setTagId supplies the id the "all" card opens.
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
import com.talrario.gamehalltv.manager.entity.Action;
import com.talrario.gamehalltv.manager.entity.GameInfosDetail;
import com.talrario.gamehalltv.manager.entity.MouldVideo;
import com.talrario.gamehalltv.manager.entity.TagPojo;
import com.talrario.gamehalltv.manager.entity.TagVideoListBean;
import com.talrario.gamehalltv.task.EventUploadTask;
import com.talrario.gamehalltv.task.WorkStation;
import com.talrario.gamehalltv.util.AppUtils;
import com.talrario.gamehalltv.util.ImgFileUtil;
import com.talrario.gamehalltv.util.LayoutParamsUtils;
import com.talrario.gamehalltv.util.ViewUtils;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TagGameAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private BaseFragment mBaseFragment;
    /**
     * Serializable read from the host fragment in the constructor. It may be null: the size choice
     * and the event-label choice both treat null like "not game detail", and menuType is derived
     * from it.
     */
    private Action mAction;
    private Context mContext;
    /**
     * Stays null until setTagId is called, and is passed as the common id when the "all" card is
     * clicked.
     */
    private String tagId;
    /**
     * Used without a null check in both key listeners, so it must be set before a D-pad up event
     * arrives.
     */
    private GameTagAdapter gameTagAdapter;


    /**
     * These sizes are static, so all adapter instances share them. The constructor sets the
     * first three for the page the adapter is built on. View holders copy the values only
     * when they are created.
     */
    private static int itemGameW = Utilities.getCurrentWidth(284);
    private static int itemGameH = Utilities.getCurrentHeight(424);
    private static int itemGamePosterH = Utilities.getCurrentHeight(374);
    private static int itemGameLeftMargin = Utilities.getCurrentWidth(20);
    private static final int itemGameContentPadding = Utilities.getCurrentWidth(5);
    /**
     * Backing list in game mode (tag type other than "4"). It stays null in video mode, and every
     * reader checks the mode before touching it.
     */
    private List<GameInfosDetail> mouldGames;
    /**
     * Backing list in video mode (tag type "4"). It is assigned by reference from the mould, and
     * it stays null in game mode.
     */
    private List<MouldVideo> mouldVideos;
    /**
     * Derived once from the action. The value "6" makes every card carry the focus_icon_is_show
     * tag, and the value prefixes every click-event label.
     */
    private String menuType;
    /**
     * Holder of the enclosing section. It supplies isHaveHeader, catalogType, currentPosition and
     * its own adapter position for the key handling and the event labels.
     */
    private MouldGameTagHolder mouldGameTagHolder;
    private LinearLayoutManager linearLayoutManager;
    /**
     * A single scroller is shared by all cards. Each focus sets a new target position before
     * starting it, and it overrides only the vertical snap preference, returning SNAP_TO_START.
     */
    RecyclerView.SmoothScroller smoothScroller;

    /**
     * "4" selects video mode. Any other value, null included, selects game mode, because
     * "4".equals(null) is false.
     */
    private String mTagType;

    /**
     * The mould must match the tag type: TagVideoListBean.ResultDataBean for "4" and
     * TagPojo.ResultData otherwise, or the cast throws ClassCastException. Only the list for the
     * chosen mode is kept.
     */
    public TagGameAdapter(Object mould, BaseFragment baseFragment, LinearLayoutManager linearLayoutManager,
                          MouldGameTagHolder mouldGameTagHolder, String tagType) {
        mTagType = tagType;
        if ("4".equals(mTagType)) {
            TagVideoListBean.ResultDataBean resultData = (TagVideoListBean.ResultDataBean) mould;
            this.mouldVideos = resultData.videos;
        } else {
            TagPojo.ResultData resultData = (TagPojo.ResultData) mould;
            this.mouldGames = resultData.gameList;
        }
        mBaseFragment = baseFragment;
        // Uses the application context rather than the fragment's, so the Glide requests made with
        // it follow the application lifecycle.
        mContext = MyApplication.getInstance();
        this.mouldGameTagHolder = mouldGameTagHolder;
        mAction = (Action) mBaseFragment.getSerializable();
        smoothScroller = new LinearSmoothScroller(mContext) {
            @Override
            protected int getVerticalSnapPreference() {
                return LinearSmoothScroller.SNAP_TO_START;
            }
        };
        // Computed after mAction is read, because it derives from the action.
        menuType = AppUtils.getMenuType(mAction);

        this.linearLayoutManager = linearLayoutManager;
        // Outside the game detail page the items are shown larger
        if (mAction == null || !"gameDetail".equals(mAction.getType())) {
            // This writes the shared static sizes. Adapters built inside game detail set them
            // back to the smaller sizes. It runs before any
            // holder exists, because holders read these fields in their constructors.
            TagGameAdapter.itemGameW = Utilities.getCurrentWidth(331);
            TagGameAdapter.itemGameH = Utilities.getCurrentHeight(474);
            TagGameAdapter.itemGamePosterH = Utilities.getCurrentHeight(434);
        } else {
            TagGameAdapter.itemGameW = Utilities.getCurrentWidth(284);
            TagGameAdapter.itemGameH = Utilities.getCurrentHeight(424);
            TagGameAdapter.itemGamePosterH = Utilities.getCurrentHeight(374);
        }
    }

    /**
     * View type 0 inflates a video or game card, and any other type inflates the "all" card. Both
     * holders read the static sizes only here, so the constructor must already have run.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        if (viewType == 0) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_game_second_new, parent, false);
            holder = new GameViewHolder(view, mAction);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_game_all, parent, false);
            holder = new AllViewHolder(view, mAction);
        }

        return holder;
    }
    /**
     * Time in milliseconds of the last accepted left press. It is per adapter, so one timestamp is
     * shared by every card in the row. It starts at 0, so the first left press always passes the
     * 100 ms check.
     */
    private long DOUBLE_CLICK_TIME = 0;


    /**
     * Both branches replace all listeners on every bind. The listeners capture the bound position
     * and item, so a recycled holder always acts on its latest item.
     */
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, int position) {
        if (viewHolder instanceof GameViewHolder) {
            final GameViewHolder holder = (GameViewHolder) viewHolder;
            // Tags the card only in menu type "6". The tag is never cleared, which holds because
            // menuType is fixed for the life of the adapter.
            if ("6".equals(menuType)) {
                holder.rlGameContent.setTag(R.id.focus_icon_is_show, true);
            }

            final TextView tvGameType = holder.tvGameType;
            final RelativeLayout rlGameContent = holder.rlGameContent;

            String itemPicUrl;
            if ("4".equals(mTagType)) {
                final MouldVideo mouldVideo = mouldVideos.get(position);
                itemPicUrl = mouldVideo.getVerticalPicUrl();
                holder.tvGameName.setText(mouldVideo.getMovieName());
                ViewUtils.showVideoTag(tvGameType,holder.ivVip,mouldVideo.getIsMember(),mouldVideo.equityPicUrl,mouldVideo.angleList);
                rlGameContent.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(final View v, boolean hasFocus) {
                        if (hasFocus) {
                            // Scrolls only when the focused card is the first visible one. For
                            // example, if the first visible position is 3, focusing card 3 scrolls
                            // it to the start, while focusing card 4 leaves the row still.
                            final int firstItemPosition = linearLayoutManager.findFirstVisibleItemPosition();
                            if (firstItemPosition == position) {
                                smoothScroller.setTargetPosition(position);
                                linearLayoutManager.startSmoothScroll(smoothScroller);
                            }
                            // Replacing the background resource yields a fresh drawable, which is
                            // why the corner radii are applied again after both branches.
                            v.setBackgroundResource(R.drawable.bg_second_game_item_bg_focus);
                            holder.tvGameName.setPadding(Utilities.getCurrentWidth(20), 0, 0, 0);
                            holder.tvGameName.setTextColor(Color.BLACK);
                            // A name longer than 10 characters is shown as its first 10
                            // characters, a newline, then the rest. A 14-character name becomes 10
                            // characters plus "\n" plus 4. The label also grows to 80 scaled
                            // units, takes a light background and uses 1.2 line spacing.
                            if (mouldVideo.getMovieName().length() > 10) {
                                holder.tvGameName.setSingleLine(false);
                                holder.tvGameName.setMaxLines(2);
                                StringBuilder sb = new StringBuilder();
                                sb.append(mouldVideo.getMovieName().substring(0, 10)).append("\n").append(mouldVideo.getMovieName().substring(10, mouldVideo.getMovieName().length()));
                                holder.tvGameName.setText(sb.toString());

                                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.tvGameName.getLayoutParams();
                                layoutParams.height = Utilities.getCurrentWidth(80);
                                holder.tvGameName.setBackgroundResource(R.color.white_f2f2f2);
                                holder.tvGameName.setLineSpacing(0, 1.2f);
                            }
                            // A 4-unit inset on the left, top and right, with none at the bottom,
                            // lets the focus background show around the content.
                            rlGameContent.setPadding(Utilities.getCurrentWidth(4), Utilities.getCurrentWidth(4),
                                    Utilities.getCurrentWidth(4),0);


                        } else {
                            // In video mode this listener never shows rlPer, so hiding it here
                            // only enforces the default.
                            holder.rlPer.setVisibility(View.GONE);
                            holder.tvGameName.setPadding(Utilities.getCurrentWidth(20), 0, 0, 0);
                            rlGameContent.setPadding(0,0,0,0);
                            v.setBackgroundResource(R.drawable.bg_second_game_item_bg_default);
                            // Undoes exactly what the focus branch did for long names: a single
                            // line, a height of 40, the unsplit name, no background and normal
                            // spacing. Short names were never altered, so they are skipped.
                            if (mouldVideo.getMovieName().length() > 10) {
                                holder.tvGameName.setSingleLine(true);
                                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.tvGameName.getLayoutParams();
                                layoutParams.height = Utilities.getCurrentWidth(40);
                                holder.tvGameName.setText(mouldVideo.getMovieName());
                                holder.tvGameName.setBackgroundResource(0);
                                holder.tvGameName.setLineSpacing(0, 1f);
                            }
                            holder.tvGameName.setTextColor(Color.WHITE);

                        }
                        // The eight floats are x and y radius pairs for the four corners, all set
                        // to 7 scaled units.
                        if (rlGameContent.getBackground() != null && rlGameContent.getBackground() instanceof GradientDrawable) {
                            GradientDrawable drawable = (GradientDrawable) rlGameContent.getBackground();
                            int t = Utilities.getCurrentWidth(7);
                            drawable.setCornerRadii(new float[]{t, t, t, t, t, t, t, t});
                        }

                    }
                });

                rlGameContent.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the player with the whole video list and the clicked index placed
                        // in the action's map.
                        Action detailAction = new Action();
                        detailAction.setType("VideoNewPlay");
                        Map<String, Object> datas = new HashMap<String, Object>();
                        datas.put("movieList", mouldVideos);
                        datas.put("position", position);
                        detailAction.setEverything(datas);
                        mBaseFragment.startFragment(detailAction, "");
                        // The label is menuType-row-column, both 1-based. With a header, outside
                        // game detail, the row gains one more. For menuType "3", section position
                        // 2 and item 0, the label is "3-4-1" with a header and "3-3-1" without.
                        // The content type "1" marks a video.
                        if (mouldGameTagHolder.isHaveHeader && (mAction == null || !"gameDetail".equals(mAction.getType()))) {
                            WorkStation.get().dispatch(new EventUploadTask(EventUploadTask.EVENT_TYPE_CLICK,
                                    menuType + "-"
                                            + (mouldGameTagHolder.getAdapterPosition() + 1 + 1) + "-"
                                            + (position + 1), "1", mouldVideo.getId(), mouldVideo.getMovieName(),
                                    mouldGameTagHolder.catalogType, ""));
                        } else {
                            WorkStation.get().dispatch(new EventUploadTask(EventUploadTask.EVENT_TYPE_CLICK,
                                    menuType + "-"
                                            + (mouldGameTagHolder.getAdapterPosition() + 1) + "-"
                                            + (position + 1), "1", mouldVideo.getId(), mouldVideo.getMovieName(),
                                    mouldGameTagHolder.catalogType, ""));
                        }
                    }
                });
            } else {
                // Game mode follows the same pattern as video mode. It also shows a peripheral
                // badge on focus.
                final GameInfosDetail mouldGame = mouldGames.get(position);
                itemPicUrl = mouldGame.getGameVerticalLogo();
                holder.tvGameName.setText(mouldGame.getGameName());
                ViewUtils.showTag(tvGameType, holder.ivVip, mouldGame.getPackageId(), mouldGame.getEquitypicUrl(),
                        ViewUtils.getCornerTag(mouldGame.getGameTagNewList()));
                rlGameContent.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(final View v, boolean hasFocus) {
                        if (hasFocus) {
                            // When the game has a peripheral tag, the badge area shows its picture
                            // once loaded. If the load fails, the image is hidden and the tag name
                            // is shown as text instead.
                            if (ViewUtils.getPerTag(mouldGame.getGameTagNewList()) != null) {
                                holder.rlPer.setVisibility(View.VISIBLE);
                                Glide.with(mContext)
                                        .load(ViewUtils.getPerTag(mouldGame.getGameTagNewList()).getTagPicUrl())
                                        .into(new SimpleTarget<GlideDrawable>() {
                                            @Override
                                            public void onResourceReady(GlideDrawable glideDrawable,
                                                                        GlideAnimation<? super GlideDrawable> glideAnimation) {
                                                holder.ivPeripheral.setImageDrawable(glideDrawable);
                                                holder.ivPeripheral.setVisibility(View.VISIBLE);
                                                holder.tvPer.setVisibility(View.GONE);
                                            }

                                            @Override
                                            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                                                holder.ivPeripheral.setVisibility(View.GONE);
                                                holder.tvPer.setVisibility(View.VISIBLE);
                                                holder.tvPer.setText(ViewUtils.getPerTag(mouldGame.getGameTagNewList())
                                                        .getTagName());
                                                super.onLoadFailed(e, errorDrawable);
                                            }
                                        });
                            }
                            // The scroll, restyle and two-line split here repeat the video branch,
                            // keyed on the game name.
                            final int firstItemPosition = linearLayoutManager.findFirstVisibleItemPosition();
                            if (firstItemPosition == position) {
                                smoothScroller.setTargetPosition(position);
                                linearLayoutManager.startSmoothScroll(smoothScroller);
                            }
                            v.setBackgroundResource(R.drawable.bg_second_game_item_bg_focus);
                            holder.tvGameName.setPadding(Utilities.getCurrentWidth(20), 0, 0, 0);
                            holder.tvGameName.setTextColor(Color.BLACK);
                            if (mouldGame.getGameName().length() > 10) {
                                holder.tvGameName.setSingleLine(false);
                                holder.tvGameName.setMaxLines(2);
                                StringBuilder sb = new StringBuilder();
                                sb.append(mouldGame.getGameName().substring(0, 10)).append("\n").append(mouldGame.getGameName().substring(10, mouldGame.getGameName().length()));
                                holder.tvGameName.setText(sb.toString());

                                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.tvGameName.getLayoutParams();
                                layoutParams.height = Utilities.getCurrentWidth(80);
                                holder.tvGameName.setBackgroundResource(R.color.white_f2f2f2);
                                holder.tvGameName.setLineSpacing(0, 1.2f);

                            }
                            rlGameContent.setPadding(Utilities.getCurrentWidth(4), Utilities.getCurrentWidth(4),
                                    Utilities.getCurrentWidth(4),0);


                        } else {
                            // Hides the peripheral badge on every focus loss, whether or not it
                            // was shown.
                            holder.rlPer.setVisibility(View.GONE);
                            holder.tvGameName.setPadding(Utilities.getCurrentWidth(20), 0, 0, 0);
                            rlGameContent.setPadding(0,0,0,0);
                            v.setBackgroundResource(R.drawable.bg_second_game_item_bg_default);
                            if (mouldGame.getGameName().length() > 10) {
                                holder.tvGameName.setSingleLine(true);
                                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.tvGameName.getLayoutParams();
                                layoutParams.height = Utilities.getCurrentWidth(40);
                                holder.tvGameName.setText(mouldGame.getGameName());
                                holder.tvGameName.setBackgroundResource(0);
                                holder.tvGameName.setLineSpacing(0, 1f);
                            }
                            holder.tvGameName.setTextColor(Color.WHITE);

                        }
                        if (rlGameContent.getBackground() != null && rlGameContent.getBackground() instanceof GradientDrawable) {
                            GradientDrawable drawable = (GradientDrawable) rlGameContent.getBackground();
                            int t = Utilities.getCurrentWidth(7);
                            drawable.setCornerRadii(new float[]{t, t, t, t, t, t, t, t});
                        }

                    }
                });

                rlGameContent.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Action detailAction = new Action();
                        // Opens game detail by service id, with the game name passed as the second
                        // argument.
                        detailAction.setType("gameDetail");
                        detailAction.setServiceId(mouldGame.getServiceId());
                        mBaseFragment.startFragment(detailAction, mouldGame.getGameName());
                        // Same label rule as for videos, with content type "2" for a game.
                        if (mouldGameTagHolder.isHaveHeader && (mAction == null || !"gameDetail".equals(mAction.getType()))) {
                            WorkStation.get().dispatch(new EventUploadTask(EventUploadTask.EVENT_TYPE_CLICK,
                                    menuType + "-"
                                            + (mouldGameTagHolder.getAdapterPosition() + 1 + 1) + "-"
                                            + (position + 1), "2", mouldGame.getServiceId(), mouldGame.getGameName(),
                                    mouldGameTagHolder.catalogType, ""));
                        } else {
                            WorkStation.get().dispatch(new EventUploadTask(EventUploadTask.EVENT_TYPE_CLICK,
                                    menuType + "-"
                                            + (mouldGameTagHolder.getAdapterPosition() + 1) + "-"
                                            + (position + 1), "2", mouldGame.getServiceId(), mouldGame.getGameName(),
                                    mouldGameTagHolder.catalogType, ""));
                        }
                    }
                });
            }

            ImageView ivGamePoster = holder.ivGamePoster;
            // Runs after either branch on every bind. It resets the label to one line of height 40
            // with an ellipsis, so a holder recycled while in its two-line focused state binds
            // collapsed.
            holder.tvGameName.setSingleLine(true);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.tvGameName.getLayoutParams();
            layoutParams.height = Utilities.getCurrentWidth(40);
            RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) ivGamePoster.getLayoutParams();
            // The poster height is re-read from the static field on each bind. Its width was fixed
            // when the holder was created.
            layoutParams1.height = itemGamePosterH;
            holder.tvGameName.setEllipsize(TextUtils.TruncateAt.END);
            // The placeholder is sized to the current card width and poster height.
            Glide.with(mContext).load(itemPicUrl).asBitmap().placeholder(ImgFileUtil.getDefaultBitmapDrawable(itemGameW, itemGamePosterH)).into(ivGamePoster);
            // Only ACTION_DOWN events are handled, and returning false hands the key on to default
            // handling. Right always passes on. Down on the section's last position shakes the
            // card and consumes the key. Left is first debounced, and at position 0 it shakes and
            // consumes. Up moves focus to the selected tag view when one exists.
            rlGameContent.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {
                            return false;
                        } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
                            // The check uses the section holder's currentPosition, not this card's
                            // position.
                            if (mouldGameTagHolder.isLastPosition(mouldGameTagHolder.currentPosition)) {
                                ViewUtils.shakeWidget(v);
                                return true;
                            }
                        } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {
                            // Swallow repeated left presses arriving within 100 ms
                            if (System.currentTimeMillis() - DOUBLE_CLICK_TIME < 100) {
                                return true;
                            }
                            DOUBLE_CLICK_TIME = System.currentTimeMillis();
                            if (position == 0) {
                                ViewUtils.shakeWidget(v);
                                return true;
                            }
                        } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP) {
                            if (gameTagAdapter.getSelectTagView() != null) {
                                gameTagAdapter.getSelectTagView().requestFocus();
                                return true;
                            }
                        }

                    }
                    return false;
                }
            });

        } else if (viewHolder instanceof AllViewHolder) {
            final AllViewHolder holder = (AllViewHolder) viewHolder;
            // The label picks the video or game "all" string, following the same mode rule.
            if(("4").equals(mTagType)){
                holder.tvGameAll.setText(mContext.getText(R.string.cloud_all_video));
            }else{
                holder.tvGameAll.setText(mContext.getText(R.string.cloud_all_game));
            }


            if ("6".equals(menuType)) {
                holder.rlGameContent.setTag(R.id.focus_icon_is_show, true);
            }
            // Gaining focus restyles the background, icon and text. Losing focus also clears
            // padding, then the corners are rounded again on the new background.
            holder.rlGameContent.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        v.setBackgroundResource(R.drawable.bg_second_game_item_bg_focus);
                        holder.ivGameAll.setSelected(true);
                        holder.tvGameAll.setTextColor(Color.BLACK);

                    } else {
                        holder.rlGameContent.setPadding(0, 0, 0, 0);
                        v.setBackgroundResource(R.drawable.bg_second_game_item_bg_default);
                        holder.ivGameAll.setSelected(false);
                        holder.tvGameAll.setTextColor(Color.WHITE);

                    }
                    if (v.getBackground() != null && v.getBackground() instanceof GradientDrawable) {
                        GradientDrawable drawable = (GradientDrawable) v.getBackground();
                        int t = Utilities.getCurrentWidth(7);
                        drawable.setCornerRadii(new float[]{t, t, t, t, t, t, t, t});
                    }
                }
            });
            // Right shakes the card and is consumed, since nothing follows this card in the row.
            // Up and down behave as on the other cards. Left is not handled, so it falls to
            // default focus handling without the debounce.
            holder.rlGameContent.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT)
                        {
                            ViewUtils.shakeWidget(v);
                            return true;
                        }
                        else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP) {
                            if (gameTagAdapter.getSelectTagView() != null) {
                                gameTagAdapter.getSelectTagView().requestFocus();
                                return true;
                            }
                        } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
                            if (mouldGameTagHolder.isLastPosition(mouldGameTagHolder.currentPosition)) {
                                ViewUtils.shakeWidget(v);
                                return true;
                            }
                        }
                    }
                    return false;
                }
            });
            // Opens the tag page for tagId, with tag type 2 in video mode and 1 in game mode.
            holder.rlGameContent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Action detailAction = new Action();
                    detailAction.setType("tag");
                    detailAction.setCommonId(tagId);
                    if(("4").equals(mTagType)){
                        detailAction.setTagType(2);
                    }else{
                        detailAction.setTagType(1);
                    }
                    mBaseFragment.startFragment(detailAction, "");
                }
            });

        }

    }

    /**
     * One more than the backing list for the "all" card. An empty list gives a count of 1, so only
     * the "all" card shows.
     */
    @Override
    public int getItemCount() {
        if (("4").equals(mTagType)) {
            return mouldVideos.size() + 1;
        } else {
            return mouldGames.size() + 1;
        }
    }

    /**
     * For a list of 5, positions 0 to 4 are type 0 cards and position 5 is the type 1 "all" card.
     */
    @Override
    public int getItemViewType(int position) {
        // The trailing "all" item uses view type 1
        if (("4").equals(mTagType)) {
            return position == mouldVideos.size() ? 1 : 0;
        } else {
            return position == mouldGames.size() ? 1 : 0;
        }

    }

    /**
     * Must be called before D-pad up events reach any card.
     */
    public void setGameTagAdapter(GameTagAdapter gameTagAdapter) {
        this.gameTagAdapter = gameTagAdapter;
    }

    /**
     * Sets the id sent when the "all" card is clicked.
     */
    public void setTagId(String tagId) {
        this.tagId = tagId;
    }

    /**
     * Looks up and sizes the card's views once, at creation. Binding reuses these references.
     */
    static class GameViewHolder extends RecyclerView.ViewHolder {

        RoundedImageView ivGamePoster;
        TextView tvGameName;
        RelativeLayout rlGameContent;
        TextView tvGameType;
        ImageView ivVip;
        RelativeLayout rlPer;
        ImageView ivPeripheral;
        TextView tvPer;

        public GameViewHolder(final View itemView, Action mAction) {
            super(itemView);

            rlGameContent = itemView.findViewById(R.id.rlGameContent);
            ViewGroup.LayoutParams lp = rlGameContent.getLayoutParams();
            // The cast requires rlGameContent to be the item's root, laid out directly by the
            // RecyclerView.
            RecyclerView.LayoutParams rlGameContentLp = (RecyclerView.LayoutParams) lp;
            ivGamePoster = itemView.findViewById(R.id.ivGamePoster);
            // Only the poster's top corners are rounded, so its bottom edge meets the name label
            // square.
            ivGamePoster.setCornerRadius(Utilities.getCurrentWidth(7), Utilities.getCurrentWidth(7), 0, 0);
            if (rlGameContent.getBackground() != null && rlGameContent.getBackground() instanceof GradientDrawable) {
                GradientDrawable drawable = (GradientDrawable) rlGameContent.getBackground();
                int t = Utilities.getCurrentWidth(7);
                drawable.setCornerRadii(new float[]{t, t, t, t, t, t, t, t});
            }
            // The poster takes the static width and poster height as they stand at creation.
            RelativeLayout.LayoutParams ivGamePosterLp = (RelativeLayout.LayoutParams) ivGamePoster.getLayoutParams();
            ivGamePosterLp.width = itemGameW;
            ivGamePosterLp.height = itemGamePosterH;
            // Records the card's focus style as view tags: a poster focus type, with a scale
            // animation and no translation.
            rlGameContent.setTag(R.id.focus_type,  "focus_poster");
            rlGameContent.setTag(R.id.focus_type_is_scale_anim,true);
            rlGameContent.setTag(R.id.focus_type_is_translate,false);
            tvGameType = (TextView) itemView.findViewById(R.id.tvGameType);
            tvGameType.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(26));
            tvGameType.setPadding(Utilities.getCurrentWidth(12), Utilities.getCurrentWidth(8), Utilities.getCurrentWidth(12), Utilities.getCurrentWidth(8));
            tvGameName = itemView.findViewById(R.id.tvGameName);
            tvGameName.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(24));
            tvGameName.setPadding(Utilities.getCurrentWidth(20), 0, 0, 0);

            // The card size and left margin come from the statics at creation time. These are the
            // values the constructor just wrote.
            rlGameContentLp.width = itemGameW;
            rlGameContentLp.height = itemGameH;
            rlGameContentLp.leftMargin = itemGameLeftMargin;
            rlPer = itemView.findViewById(R.id.rl_per);
            // The badge area, peripheral image and VIP image are sized through LayoutParamsUtils
            // to 152×62, 70×52 and 152×92. Each call passes -1 for the four remaining arguments.
            LayoutParamsUtils.setViewLayoutParams(rlPer, 152, 62, -1, -1, -1, -1);
            ivPeripheral = itemView.findViewById(R.id.iv_peripheral);
            LayoutParamsUtils.setViewLayoutParams(ivPeripheral, 70, 52, -1, -1, -1, -1);
            tvPer = itemView.findViewById(R.id.tv_peripheral);
            tvPer.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(24));
            ivVip = (ImageView) itemView.findViewById(R.id.iv_vip);
            LayoutParamsUtils.setViewLayoutParams(ivVip, 152, 92, -1, -1, -1, -1);

        }
    }

    /**
     * Builds the trailing "all" card. It is sized like the other cards so the row stays even.
     */
    static class AllViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout rlGameContent;
        ImageView ivGameAll;
        TextView tvGameAll;

        public AllViewHolder(final View itemView, Action mAction) {
            super(itemView);
            rlGameContent= itemView.findViewById(R.id.rlGameContent);
            rlGameContent.setTag(R.id.focus_type,  "focus_poster");
            rlGameContent.setTag(R.id.focus_type_is_scale_anim,true);
            rlGameContent.setTag(R.id.focus_type_is_translate,false);
            // The same cast as in GameViewHolder, so rlGameContent must be the root of this layout
            // too.
            ViewGroup.LayoutParams lp = rlGameContent.getLayoutParams();
            RecyclerView.LayoutParams rlGameContentLp = (RecyclerView.LayoutParams) lp;
            ivGameAll= itemView.findViewById(R.id.ivGameAll);
            RelativeLayout.LayoutParams ivGameAllLp= (RelativeLayout.LayoutParams) ivGameAll.getLayoutParams();
            // The icon is 80 by 80 scaled units, with the label 25 units below it in 36-size text.
            ivGameAllLp.width=Utilities.getCurrentWidth(80);
            ivGameAllLp.height=Utilities.getCurrentHeight(80);
            tvGameAll= itemView.findViewById(R.id.tvGameAll);
            tvGameAll.setTextColor(Color.WHITE);
            RelativeLayout.LayoutParams tvGameAllLp= (RelativeLayout.LayoutParams) tvGameAll.getLayoutParams();
            tvGameAllLp.topMargin=Utilities.getCurrentHeight(25);
            tvGameAll.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(36));

            // Uses the same static card width, height and margin that GameViewHolder reads at
            // creation.
            rlGameContentLp.width = itemGameW;
            rlGameContentLp.height = itemGameH;
            rlGameContentLp.leftMargin = itemGameLeftMargin;

        }
    }
}

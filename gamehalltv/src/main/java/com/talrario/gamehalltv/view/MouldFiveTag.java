/*
 * Binds one row of up to five fixed image slots to a mould's label list or, when that list is null
 * or empty, to its game list. Each slot loads a first image with Glide and swaps to a second image
 * while it holds focus. onUpdateViewHolder stores the row position and the whole mould list, which
 * isFirstPosition and isLastPosition scan to decide where D-pad focus may leave the row and
 * whether this row takes the initial focus. onKey blocks moves past the row's edges with a shake,
 * and onClick opens a game-detail or tag fragment and dispatches a click event.
 */
package com.talrario.gamehalltv.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.talrario.gamehalltv.manager.entity.GenericMould;
import com.talrario.gamehalltv.manager.entity.MouldGame;
import com.talrario.gamehalltv.manager.entity.MouldLabel;
import com.talrario.gamehalltv.task.EventUploadTask;
import com.talrario.gamehalltv.task.WorkStation;
import com.talrario.gamehalltv.util.AppUtils;
import com.talrario.gamehalltv.util.LayoutParamsUtils;
import com.talrario.gamehalltv.util.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public class MouldFiveTag extends BaseViewHolder<GenericMould> implements View.OnClickListener, View.OnKeyListener {

    /**
     * Both lists are replaced on every bind, and labels win over games in binding and in onClick,
     * so the slots show games only when the label list is null or empty.
     */
    private List<MouldGame> mouldGames;
    private List<MouldLabel> mouldLabels;

    private Context mContext;
    private BaseFragment mBaseFragment;

    /**
     * Read once from the fragment; its type picks the click target and the event row offset, and
     * its tab index and menu position drive focus.
     */
    private Action mAction;
    private TextView tvMouldTitele;
    private ImageView ivTagFirst;
    private ImageView ivTagSecond;
    private ImageView ivTagThird;
    private ImageView ivTagForth;
    private ImageView ivTagFifth;

    private String menuType;

    /**
     * Adapter position from the last bind; onKey and requestFirstViewFocus test it through
     * isLastPosition and isFirstPosition.
     */
    public int currentPosition;
    public boolean isHaveTitle;
    public boolean isHaveHeader;
    /**
     * The whole mould list from the last bind; isLastPosition dereferences it, so it is only
     * usable after onUpdateViewHolder has run.
     */
    private ArrayList<GenericMould> genericMoulds;

    /**
     * Title margin scaled from a design width of 20 through Utilities.getCurrentWidth.
     */
    private static final int itemSecondGameLeftMargin = Utilities.getCurrentWidth(20);

    public MouldFiveTag(Context context, BaseFragment baseFragment, View itemView) {
        super(itemView);

        mContext = context;
        mBaseFragment = baseFragment;
        mAction = (Action) mBaseFragment.getSerializable();
        tvMouldTitele = (TextView) itemView.findViewById(R.id.tvMouldTitele);
        LinearLayout.LayoutParams tvMouldTiteleLp = (LinearLayout.LayoutParams) tvMouldTitele.getLayoutParams();
        tvMouldTiteleLp.setMargins(itemSecondGameLeftMargin, 0, 0, 0);
        tvMouldTitele.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(38));

        ivTagFirst = (ImageView) itemView.findViewById(R.id.iv_tag_first);
        ivTagSecond = (ImageView) itemView.findViewById(R.id.iv_tag_second);
        ivTagThird = (ImageView) itemView.findViewById(R.id.iv_tag_third);
        ivTagForth = (ImageView) itemView.findViewById(R.id.iv_tag_forth);
        ivTagFifth = (ImageView) itemView.findViewById(R.id.iv_tag_fifth);

        ((View) ivTagFirst.getParent()).setPadding(Utilities.getCurrentWidth(20), Utilities.getCurrentHeight(30 + 20), 0, Utilities.getCurrentHeight(30 + 30));

        // Gives every slot the same focus style, which the focus handling reads back from these
        // view tags.
        setTag(ivTagFirst);
        setTag(ivTagSecond);
        setTag(ivTagThird);
        setTag(ivTagForth);
        setTag(ivTagFifth);

        // The row fills the parent RecyclerView's width and wraps its content's height.
        RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
        itemView.setLayoutParams(lp);
        // Every slot gets a size of 260 by 260; slots two to five also pass 110, 0, 0, 0, which
        // the first slot omits.
        LayoutParamsUtils.setViewLayoutParams(ivTagFirst, 260, 260);
        LayoutParamsUtils.setViewLayoutParams(ivTagSecond, 260, 260, 110, 0, 0, 0);
        LayoutParamsUtils.setViewLayoutParams(ivTagThird, 260, 260, 110, 0, 0, 0);
        LayoutParamsUtils.setViewLayoutParams(ivTagForth, 260, 260, 110, 0, 0, 0);
        LayoutParamsUtils.setViewLayoutParams(ivTagFifth, 260, 260, 110, 0, 0, 0);

        // The holder handles keys and clicks for all five slots, telling them apart by identity in
        // onKey and getChildPosition.
        ivTagFirst.setOnKeyListener(this);
        ivTagSecond.setOnKeyListener(this);
        ivTagThird.setOnKeyListener(this);
        ivTagForth.setOnKeyListener(this);
        ivTagFifth.setOnKeyListener(this);

        ivTagFirst.setOnClickListener(this);
        ivTagSecond.setOnClickListener(this);
        ivTagThird.setOnClickListener(this);
        ivTagForth.setOnClickListener(this);
        ivTagFifth.setOnClickListener(this);

        // Computed once here; it prefixes every click event id built in onClick.
        menuType = AppUtils.getMenuType(mAction);
        initChildView();
    }

    /**
     * Focus style: a poster that scales between 1.4 and 1.6 on focus and does not translate.
     */
    private void setTag(View v) {
        v.setTag(R.id.focus_type, "focus_poster");
        v.setTag(R.id.focus_type_is_scale_anim, true);
        v.setTag(R.id.focus_type_is_translate, false);
        v.setTag(R.id.focus_scale_value_min, 1.4f);
        v.setTag(R.id.focus_scale_value_max, 1.6f);
    }

    /**
     * The list argument is cast to ArrayList<GenericMould> and kept for the position checks. If
     * neither labels nor games have items, the slots keep the images and focus listeners from
     * their previous binding.
     */
    public void onUpdateViewHolder(GenericMould genericMould, Object list, boolean isHaveHeader, int position) {
        String title = genericMould.getCatalogName();
        genericMoulds = (ArrayList<GenericMould>)list;
        if (TextUtils.isEmpty(title)) {
            isHaveTitle = false;
            tvMouldTitele.setVisibility(View.GONE);
        } else {
            isHaveTitle = true;
            tvMouldTitele.setVisibility(View.VISIBLE);
            tvMouldTitele.setText(title);
        }

        currentPosition = position;
        this.isHaveHeader = isHaveHeader;
        LinearLayout.LayoutParams tvMouldTiteleLp = (LinearLayout.LayoutParams) tvMouldTitele.getLayoutParams();
        // The title margin is set again on each bind, using the same scaled value of 20 as the
        // constructor.
        tvMouldTiteleLp.setMargins(Utilities.getCurrentWidth(20), 0, 0, 0);

        mouldLabels = genericMould.getTagList();
        mouldGames = genericMould.getGameList();

        if (mouldLabels != null && mouldLabels.size() > 0) {
            updateChildViewLabelData(mouldLabels, list, position);
        } else if (mouldGames != null && mouldGames.size() > 0){
            updateChildViewGameData(mouldGames, list, position);
        }

        // Only the first visible row sends up-focus from each slot to the view whose id is parsed
        // from the tab index; Integer.valueOf throws NumberFormatException if that index is not
        // numeric.
        if (mAction != null && mAction.getTabIndex() != null && isFirstPosition()) {
            ivTagFirst.setNextFocusUpId(Integer.valueOf(mAction.getTabIndex()));
            ivTagSecond.setNextFocusUpId(Integer.valueOf(mAction.getTabIndex()));
            ivTagThird.setNextFocusUpId(Integer.valueOf(mAction.getTabIndex()));
            ivTagForth.setNextFocusUpId(Integer.valueOf(mAction.getTabIndex()));
            ivTagFifth.setNextFocusUpId(Integer.valueOf(mAction.getTabIndex()));
        }
        requestFirstViewFocus(ivTagFirst);
    }

    /**
     * Walks back from the end past moulds that are hidden or have catalog type "###", then
     * compares pos with the last index left. Example: with five moulds where indexes 3 and 4 are
     * hidden, lastPosition ends at 2, so only pos 2 counts as last. If every mould is skipped,
     * lastPosition is -1 and no position matches.
     */
    public boolean isLastPosition(int pos) {
        int totalSize = genericMoulds.size();
        int lastPosition = totalSize - 1;
        for (int i = lastPosition; i >= 0 && (genericMoulds.get(i).isHide() || "###".equals(genericMoulds.get(i).getCatalogType())); --i) {
            lastPosition--;
        }
        return pos == lastPosition;
    }

    private void initChildView() {
    }

    /**
     * The fifth slot hides when there are fewer than five labels, but slots one to four always
     * read indexes 0 to 3, so the list needs at least four entries.
     */
    private void updateChildViewLabelData(List<MouldLabel> mouldLabels, Object list, int position) {
        if (mouldLabels.size() < 5) {
            ivTagFifth.setVisibility(View.GONE);
        } else {
            ivTagFifth.setVisibility(View.VISIBLE);
            setLabelData(ivTagFifth, 4);
        }

        setLabelData(ivTagFirst, 0);
        setLabelData(ivTagSecond, 1);
        setLabelData(ivTagThird, 2);
        setLabelData(ivTagForth, 3);
    }

    /**
     * Same slot rules as the label path, reading from the game list: at least four games are
     * needed and the fifth slot shows only with five or more.
     */
    private void updateChildViewGameData(List<MouldGame> mouldGames, Object list, int position) {
        if (mouldGames.size() < 5) {
            ivTagFifth.setVisibility(View.GONE);
        } else {
            ivTagFifth.setVisibility(View.VISIBLE);
            setGameData(ivTagFifth, 4);
        }

        setGameData(ivTagFirst, 0);
        setGameData(ivTagSecond, 1);
        setGameData(ivTagThird, 2);
        setGameData(ivTagForth, 3);
    }

    /**
     * Stores i under view_position so onClick can find the label, loads the first image over a
     * default placeholder, and adds a focus listener that switches images. The listener reads
     * mouldLabels when focus changes, so it uses whichever list the latest bind stored.
     */
    private void setLabelData(ImageView ivGamePoster, int i) {
        ivGamePoster.setTag(R.id.view_position, i);
        Glide.with(mContext)
                .load(mouldLabels.get(i).getTagpicUrlOne())
                .placeholder(R.drawable.bg_tag_default)
                .into(ivGamePoster);

        ivGamePoster.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            /**
             * Called when the focus state of a view has changed.
             *
             * @param v        The view whose state has changed.
             * @param hasFocus The new focus state of v.
             */
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The focused image loads into a SimpleTarget with no placeholder, so the first
                // image stays until the second is ready; a failed load shows the default tag
                // background instead.
                if (hasFocus) {
                    Glide.with(mContext)
                            .load(mouldLabels.get(i).getTagpicUrlTwo())
                            .into(new SimpleTarget<GlideDrawable>() {
                                @Override
                                public void onResourceReady(GlideDrawable glideDrawable, GlideAnimation<? super GlideDrawable> glideAnimation) {
                                    ivGamePoster.setImageDrawable(glideDrawable);
                                }

                                @Override
                                public void onLoadFailed(Exception e, Drawable errorDrawable) {
                                    ivGamePoster.setImageResource(R.drawable.bg_tag_default);
                                    super.onLoadFailed(e, errorDrawable);
                                }
                            });
                } else
                    Glide.with(mContext)
                            .load(mouldLabels.get(i).getTagpicUrlOne())
                            .placeholder(R.drawable.bg_tag_default)
                            .into(ivGamePoster);
            }
        });
    }

    /**
     * Works like setLabelData but takes both images from the game at index i.
     */
    private void setGameData(final ImageView ivGamePoster, final int i) {
        ivGamePoster.setTag(R.id.view_position, i);
        Glide.with(mContext)
                .load(mouldGames.get(i).getTagpicUrlOne())
                .placeholder(R.drawable.bg_tag_default)
                .into(ivGamePoster);

        ivGamePoster.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    Glide.with(mContext)
                            .load(mouldGames.get(i).getTagpicUrlTwo())
                            .into(new SimpleTarget<GlideDrawable>() {
                                @Override
                                public void onResourceReady(GlideDrawable glideDrawable, GlideAnimation<? super GlideDrawable> glideAnimation) {
                                    ivGamePoster.setImageDrawable(glideDrawable);
                                }

                                @Override
                                public void onLoadFailed(Exception e, Drawable errorDrawable) {
                                    ivGamePoster.setImageResource(R.drawable.bg_tag_default);
                                    super.onLoadFailed(e, errorDrawable);
                                }
                            });
                } else
                    Glide.with(mContext)
                            .load(mouldGames.get(i).getTagpicUrlOne())
                            .placeholder(R.drawable.bg_tag_default)
                            .into(ivGamePoster);
            }
        });
    }

    /**
     * True when no visible mould comes before pos, that is, every index below pos is hidden. It is
     * also true for a null or empty list or a pos past the list size. Unlike isLastPosition it
     * ignores catalog type "###". Example: with moulds 0 and 1 hidden, pos 2 is first; if mould 1
     * is visible, it is not.
     */
    public boolean isFirstPosition(int pos) {
        if (genericMoulds == null || genericMoulds.isEmpty() || pos > genericMoulds.size()) {
            return true;
        }

        for (int i = 0; i < pos; i++) {
            if (!genericMoulds.get(i).isHide()) {
                return false;
            }
        }

        return true;
    }

    public boolean isFirstPosition() {
        return isFirstPosition(currentPosition);
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {

        // Only key-down events are handled; key-up returns false so default handling runs.
        if (event.getAction() != KeyEvent.ACTION_DOWN) {
            return false;
        }

        //当横向排列的最后一个item右键点击时，提示不能向右移动
        if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {
            // The rightmost visible slot is the fifth, or the fourth when the fifth is hidden;
            // consuming the event keeps focus in the row.
            if (v == ivTagFifth || (ivTagFifth.getVisibility() == View.GONE && v == ivTagForth)) {
                ViewUtils.shakeWidget(v);
                return true;
            }
        }

        //当瀑布流的最后一个item下键点击时，提示不能向下移动
        if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
            // Down is consumed only in the last visible row as reported by isLastPosition; in
            // other rows focus moves on as normal.
            if (isLastPosition(currentPosition) && (v == ivTagFirst || v == ivTagSecond || v == ivTagThird || v == ivTagForth || v == ivTagFifth)) {
                ViewUtils.shakeWidget(v);
                return true;
            }
        }

        if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {
            //当瀑布流的第一个item左键点击时，提示不能向左移动
            if (v == ivTagFirst) {
                ViewUtils.shakeWidget(v);
                return true;
            }
        }
        // Unconsumed keys return false, so the framework moves focus as usual.
        return false;
    }

    /**
     * Both branches open a fragment, then dispatch a click event with the id menuType-row-slot.
     * Row is the adapter position plus 3 when the current action type is gameDetail, and plus 1
     * otherwise. Example: adapter position 0, third slot, not on a game detail screen gives row 1
     * and slot 3.
     */
    @Override
    public void onClick(View v) {
        // Games are used only when there are no labels, as at bind time; the view_position tag set
        // at bind time selects the item.
        if ((mouldLabels == null || mouldLabels.size() == 0) && mouldGames != null && mouldGames.size() > 0) {
            // A game opens a gameDetail action keyed by its service id, and its click event passes
            // "2" as the item kind.
            MouldGame mouldGame = mouldGames.get((Integer) v.getTag(R.id.view_position));
            if (mouldGame != null) {
                Action action = new Action();
                action.setType("gameDetail");
                action.setServiceId(mouldGame.getServiceId());
                mBaseFragment.startFragment(action, mouldGame.getGameName());

                if ("gameDetail".equals(mAction.getType())) {
                    WorkStation.get().dispatch(new EventUploadTask(EventUploadTask.EVENT_TYPE_CLICK, menuType
                            + "-" + (getAdapterPosition() + 3) + "-" + getChildPosition(v), "2",
                            mouldGame.getServiceId(), mouldGame.getGameName(), catalogType, ""));
                } else {
                    WorkStation.get().dispatch(new EventUploadTask(EventUploadTask.EVENT_TYPE_CLICK, menuType
                            + "-" + (getAdapterPosition() + 1) + "-" + getChildPosition(v), "2",
                            mouldGame.getServiceId(), mouldGame.getGameName(), catalogType, ""));
                }
            }
        } else if (mouldLabels != null && mouldLabels.size() > 0) {
            MouldLabel mouldLabel = mouldLabels.get((Integer) v.getTag(R.id.view_position));
            if (mouldLabel != null) {
                Action action = new Action();
                // Labels open tagNew, except on a game detail screen, where they open tag.
                if (!"gameDetail".equals(mAction.getType())) {
                    action.setType("tagNew");
                }else {
                    action.setType("tag");
                }
                action.setCommonId(mouldLabel.getTagId());
                action.setTagName(mouldLabel.getTagName());
                // Tag type "4" maps to 2; any other value, null included, maps to 1.
                if (("4").equals(mouldLabel.getTagType())) {
                    action.setTagType(2);
                } else{
                    action.setTagType(1);
                }
                mBaseFragment.startFragment(action, mouldLabel.getTagName());

                if ("gameDetail".equals(mAction.getType())) {
                    // Label events pass "13" as the item kind where game events pass "2".
                    WorkStation.get().dispatch(new EventUploadTask(EventUploadTask.EVENT_TYPE_CLICK, menuType
                            + "-" + (getAdapterPosition() + 3) + "-" + getChildPosition(v), "13",
                            mouldLabel.getTagId(), mouldLabel.getTagName(), catalogType,""));
                }else {
                    WorkStation.get().dispatch(new EventUploadTask(EventUploadTask.EVENT_TYPE_CLICK, menuType
                            + "-" + (getAdapterPosition() + 1) + "-" + getChildPosition(v), "13",
                            mouldLabel.getTagId(), mouldLabel.getTagName(), catalogType, ""));
                }
            }
        }
    }

    /**
     * Maps a slot to its 1-based place for event ids, and any other view to -1.
     */
    private int getChildPosition(View v) {
        if (v == ivTagFirst) {
            return 1;
        } else if (v == ivTagSecond) {
            return 2;
        } else if (v == ivTagThird) {
            return 3;
        } else if (v == ivTagForth) {
            return 4;
        } else if (v == ivTagFifth) {
            return 5;
        }
        return -1;
    }

    /**
     * Takes focus once per menu selection, when the action's menu position equals the app-wide
     * selected position and neither is -1. The global is reset to -1 before the row check, so the
     * first row to bind with a match uses up the selection even when it is not the first visible
     * row. Only a first visible row with no header then requests focus, 100 ms later on the UI
     * thread.
     */
    public void requestFirstViewFocus(final View view) {
        if (mAction.getMenuPosition() != -1 && MyApplication.currentSelectPosition != -1 && mAction.getMenuPosition() == MyApplication.currentSelectPosition) {
            MyApplication.currentSelectPosition = -1;

            if (!isHaveHeader && isFirstPosition()) {
                WorkStation.get().runOnUiThreadDelayed(new Runnable() {
                    @Override
                    public void run() {
                        view.requestFocus();
                    }
                }, 100L);
            }
        }
    }
}

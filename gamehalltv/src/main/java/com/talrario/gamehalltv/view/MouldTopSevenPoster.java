/*
 * Binds one catalog entry's game or video list into a row of seven posters, four on top and three
 * below, with two optional attribute buttons that can take the third top slot. The constructor
 * finds and sizes the child views and wires every poster's content view to this holder's key and
 * click listeners. onUpdateViewHolder parses the button type, sets the title and fills the posters
 * from the game list or, failing that, the video list. It also sets up upward focus and initial
 * focus. onKey and onClick read the fields that the last bind stored, so they depend on
 * onUpdateViewHolder having run first.
 */
package com.talrario.gamehalltv.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrario.gamehalltv.MyApplication;
import com.talrario.gamehalltv.R;
import com.talrario.gamehalltv.Utilities;
import com.talrario.gamehalltv.fragment.BaseFragment;
import com.talrario.gamehalltv.manager.entity.Action;
import com.talrario.gamehalltv.manager.entity.GenericMould;
import com.talrario.gamehalltv.manager.entity.MouldGame;
import com.talrario.gamehalltv.manager.entity.MouldVideo;
import com.talrario.gamehalltv.task.EventUploadTask;
import com.talrario.gamehalltv.task.WorkStation;
import com.talrario.gamehalltv.util.AppUpdateUtil;
import com.talrario.gamehalltv.util.AppUtils;
import com.talrario.gamehalltv.util.LayoutParamsUtils;
import com.talrario.gamehalltv.util.StringUtils;
import com.talrario.gamehalltv.util.ViewUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 描述：七个海报的布局（上方 1,2,3,4  下方 5,6,7）
 */

public class MouldTopSevenPoster extends BaseViewHolder<GenericMould> implements View.OnClickListener, View.OnKeyListener {
    /**
     * Computed once when the class loads and shared by every instance; the constructor uses it as
     * the title's left margin.
     */
    private static final int itemSecondGameLeftMargin = Utilities.getCurrentWidth(20);
    private TextView tvMouldTitele;
    private ItemGamePosterLayout itemtopfirst;
    private ItemVideoPosterLayout itemtopsecond;
    private ItemGamePosterLayout itemtopthird;
    private ItemGamePosterLayout itemtopforth;
    private ItemGamePosterLayout itembottomfirst;
    private ItemGamePosterLayout itembottomsecond;
    private ItemGamePosterLayout itembottomthird;
    /**
     * The adapter's full list of catalog entries, stored on each bind; the first-position and
     * last-position checks scan it.
     */
    private ArrayList<GenericMould> genericMoulds;

    private Context mContext;
    private BaseFragment mBaseFragment;
    private Action mAction;
    /**
     * Adapter position passed to the last bind; the D-pad and focus logic compares it against
     * genericMoulds.
     */
    public int currentPosition;
    public boolean isHaveTitle;
    public boolean isHaveHeader;
    private GenericMould genericMould;
    private List<MouldGame> mouldGames;
    private ItemAttributeButton attributeBtnFrist, attributeBtnSecond;
    /**
     * True when the show-button type holds two numeric parts; it then selects the six-poster
     * layout with two attribute buttons in place of the third top poster.
     */
    private boolean isAddItemAttributes;
    /**
     * Parts of the show-button type split on commas; index 0 drives the first attribute button and
     * index 1 the second.
     */
    private String[] itemAttributes;
    /**
     * Derived from the hosting fragment's action; it prefixes every click-event label and, when it
     * equals "6", turns on the focus-icon tag.
     */
    private String menuType;
    /**
     * Sizes are handed to LayoutParamsUtils as width and height followed by four margins, so a
     * grid cell's width, height and 20-unit gaps all change together here.
     */
    public MouldTopSevenPoster(Context context, BaseFragment baseFragment, View itemView) {
        super(itemView);
        mContext = context;
        mBaseFragment = baseFragment;
        // The fragment's serialized Action supplies the menu type, the tab index used for upward
        // focus, and the menu position used by requestFirstViewFocus.
        mAction = (Action) mBaseFragment.getSerializable();
        tvMouldTitele = (TextView) itemView.findViewById(R.id.tvMouldTitele);
        LinearLayout.LayoutParams tvMouldTiteleLp = (LinearLayout.LayoutParams) tvMouldTitele.getLayoutParams();
        // This margin is replaced on every bind in onUpdateViewHolder, which also adds a bottom
        // margin.
        tvMouldTiteleLp.setMargins(itemSecondGameLeftMargin, 0, 0, 0);
        tvMouldTitele.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(38));
        itemtopfirst = (ItemGamePosterLayout) itemView.findViewById(R.id.item_top_first);
        itemtopsecond = (ItemVideoPosterLayout) itemView.findViewById(R.id.item_top_second);
        itemtopthird = (ItemGamePosterLayout) itemView.findViewById(R.id.item_top_third);
        itemtopforth = (ItemGamePosterLayout) itemView.findViewById(R.id.item_top_forth);
        itembottomfirst = (ItemGamePosterLayout) itemView.findViewById(R.id.item__bottom_first);
        itembottomsecond = (ItemGamePosterLayout) itemView.findViewById(R.id.item_bottom_second);
        itembottomthird = (ItemGamePosterLayout) itemView.findViewById(R.id.item_bottom_third);
        attributeBtnFrist = (ItemAttributeButton) itemView.findViewById(R.id.tab_item1);
        attributeBtnSecond = (ItemAttributeButton) itemView.findViewById(R.id.tab_item2);

        //parent
        ((View) itemtopfirst.getParent()).setPadding(Utilities.getCurrentWidth(20), 0, 0, Utilities.getCurrentHeight(60));
        //larger  first
        //left top
        LayoutParamsUtils.setViewLayoutParams(itemtopfirst, 380, 498);

        //right top
        LayoutParamsUtils.setViewLayoutParams(itemtopsecond, 880, 498, 20, 0, 0, 0);

        //center top
        LayoutParamsUtils.setViewLayoutParams(itemtopthird, 436, 238, 20, 0, 0, 0);
        //center bottom
        LayoutParamsUtils.setViewLayoutParams(itemtopforth, 436, 238, 20, 20, 0, 0);
        //small left
        LayoutParamsUtils.setViewLayoutParams(itembottomfirst, 565, 318, 0, 20, 0, 0);
        // The second and third bottom posters get a 20-unit left gap, while the first bottom
        // poster starts flush with the row.
        LayoutParamsUtils.setViewLayoutParams(itembottomsecond, 565, 318, 20, 20, 0, 0);
        LayoutParamsUtils.setViewLayoutParams(itembottomthird, 565, 318, 20, 20, 0, 0);
        // The two attribute buttons are 208 wide, and with one 20 gap between them they fill
        // exactly the 436-wide space that itemtopthird leaves when it is hidden.
        LayoutParamsUtils.setViewLayoutParams(attributeBtnFrist, 208, 238, 20, 0, 0, 0);
        LayoutParamsUtils.setViewLayoutParams(attributeBtnSecond, 208, 238, 20, 0, 0, 0);
        // Listeners go on each layout's inner content view, not the layout itself, so handlers
        // compare against rlGameContent, and onClick climbs to the parent to learn which poster
        // was hit.
        itemtopfirst.rlGameContent.setOnKeyListener(this);
        itemtopsecond.rlGameContent.setOnKeyListener(this);
        itemtopthird.rlGameContent.setOnKeyListener(this);
        itemtopforth.rlGameContent.setOnKeyListener(this);
        itembottomfirst.rlGameContent.setOnKeyListener(this);
        itembottomsecond.rlGameContent.setOnKeyListener(this);
        itembottomthird.rlGameContent.setOnKeyListener(this);
        // Only the second attribute button gets a key listener, because onKey treats it as part of
        // the right edge.
        attributeBtnSecond.rlTab.setOnKeyListener(this);
        itemtopfirst.rlGameContent.setOnClickListener(this);
        itemtopsecond.rlGameContent.setOnClickListener(this);
        itemtopthird.rlGameContent.setOnClickListener(this);
        itemtopforth.rlGameContent.setOnClickListener(this);
        itembottomfirst.rlGameContent.setOnClickListener(this);
        itembottomsecond.rlGameContent.setOnClickListener(this);
        itembottomthird.rlGameContent.setOnClickListener(this);
        attributeBtnFrist.rlTab.setOnClickListener(this);
        attributeBtnSecond.rlTab.setOnClickListener(this);
        // Computed once per holder, so a holder keeps the menu type of the fragment that created
        // it.
        menuType = AppUtils.getMenuType(mAction);
        /** 菜单类型为 6 时显示焦点图标 */
        if ("6".equals(menuType)) {
            // The tag on each content view marks it to show a focus icon; the attribute buttons
            // are not tagged.
            itemtopfirst.rlGameContent.setTag(R.id.focus_icon_is_show, true);
            itemtopsecond.rlGameContent.setTag(R.id.focus_icon_is_show, true);
            itemtopthird.rlGameContent.setTag(R.id.focus_icon_is_show, true);
            itemtopforth.rlGameContent.setTag(R.id.focus_icon_is_show, true);
            itembottomfirst.rlGameContent.setTag(R.id.focus_icon_is_show, true);
            itembottomsecond.rlGameContent.setTag(R.id.focus_icon_is_show, true);
            itembottomthird.rlGameContent.setTag(R.id.focus_icon_is_show, true);
        }
        // initChildView has an empty body, so this call changes nothing.
        initChildView();
    }

    /**
     * Gives the row its content: it decides the attribute mode, sets the title, fills the posters,
     * then sets up focus. For example, a show-button type of "1,3" splits to ["1","3"]; both parts
     * are numeric, so the row uses attribute mode with buttons for types 1 and 3.
     */
    public void onUpdateViewHolder(GenericMould genericMould, Object mList, boolean isHaveHeader, int position) {
        String type = genericMould.getShowButtonType();
        if (type != null && type.contains(",")) {
            // Only the first two parts are checked, so "2,4,5" still yields buttons for 2 and 4.
            itemAttributes = type.split(",");
            if (StringUtils.isNumeric(itemAttributes[0]) && StringUtils.isNumeric(itemAttributes[1])) {
                isAddItemAttributes = true;
            } else {
                isAddItemAttributes = false;
            }
        }
        this.genericMould = genericMould;
        // The unchecked cast requires the adapter to pass an ArrayList of GenericMould as mList.
        genericMoulds = (ArrayList<GenericMould>) mList;
        /** 布局标题 */
        String title = genericMould.getCatalogName();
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
        /** 动态设置 item 的标题和内容 */
        LinearLayout.LayoutParams tvMouldTiteleLp = (LinearLayout.LayoutParams) tvMouldTitele.getLayoutParams();
        // Re-applied on each bind so the title sits 20 from the left and 30 above the posters.
        tvMouldTiteleLp.setMargins(Utilities.getCurrentWidth(20), 0, 0, Utilities.getCurrentHeight(30));
        mouldGames = genericMould.getGameList();
        List<MouldVideo> mouldVideos = genericMould.getVedioList();

        // The list needs at least four items, because both fill methods read indices 0 to 2 or 0
        // to 3 without checks; games win when both lists qualify, and a row with neither keeps its
        // previous poster contents.
        if (mouldGames != null && mouldGames.size() > 3) {
            /** 更新数据 */
            updateChildViewData(mouldGames, mList, position);
        } else if (mouldVideos != null && mouldVideos.size() > 3) {
            updateChildViewVideoData(mouldVideos, mList, position);
        }

        // Only the first visible row points Up from its top-row views at the menu tab, whose id is
        // the tab index parsed as an integer; itemtopforth is left out because it sits below
        // itemtopthird in its column.
        if (mAction != null && mAction.getTabIndex() != null && isFirstPosition()) {
            itemtopfirst.rlGameContent.setNextFocusUpId(Integer.valueOf(mAction.getTabIndex()));
            itemtopsecond.rlGameContent.setNextFocusUpId(Integer.valueOf(mAction.getTabIndex()));
            itemtopthird.rlGameContent.setNextFocusUpId(Integer.valueOf(mAction.getTabIndex()));
            attributeBtnFrist.rlTab.setNextFocusUpId(Integer.valueOf(mAction.getTabIndex()));
            attributeBtnSecond.rlTab.setNextFocusUpId(Integer.valueOf(mAction.getTabIndex()));
        }

        // The large top poster receives the initial focus when requestFirstViewFocus's conditions
        // hold.
        requestFirstViewFocus(itemtopsecond.rlGameContent);
    }

    /**
     * Walks back from the end of the list past entries that are hidden or whose catalog type is
     * "###". For example, with five entries where indices 4 and 3 are hidden and index 2 is not,
     * lastPosition ends at 2, so only the row at position 2 counts as last.
     */
    public boolean isLastPosition(int pos) {
        int totalSize = genericMoulds.size();
        int lastPosition = totalSize - 1;
        // On an all-hidden list the loop leaves lastPosition at -1, which no valid position
        // matches.
        for (int i = lastPosition; i >= 0; i--) {
            if (genericMoulds.get(i).isHide() || "###".equals(genericMoulds.get(i).getCatalogType())) {
                lastPosition--;
            } else {
                break;
            }
        }
        return pos == lastPosition;
    }


    /**
     * Empty hook, called once at the end of the constructor.
     */
    private void initChildView() {
    }

    /**
     * 更新itemview 数据
     */
    private void updateChildViewData(List<MouldGame> mouldGames, Object mList, int position) {
        // Attribute mode fills six slots: index 0 goes to the large itemtopsecond, 1 to
        // itemtopfirst, 2 to itemtopforth and 3 to 5 to the bottom row, while itemtopthird is
        // replaced by the two attribute buttons.
        if (isAddItemAttributes) {
            // With four or five games the bottom row is hidden, and onKey then blocks Down on the
            // top row of the last row.
            if (mouldGames.size() < 6) {
                itembottomfirst.setVisibility(View.GONE);
                itembottomsecond.setVisibility(View.GONE);
                itembottomthird.setVisibility(View.GONE);
            } else {
                // The width, height and flag passed here match the constructor's sizes for each
                // slot; only itemtopfirst is given true.
                itembottomthird.setMouldGame(mouldGames.get(5), 565, 318, false);
                itembottomsecond.setMouldGame(mouldGames.get(4), 565, 318, false);
                itembottomfirst.setMouldGame(mouldGames.get(3), 565, 318, false);
            }
            itemtopforth.setMouldGame(mouldGames.get(2), 436, 238, false);
            itemtopfirst.setMouldGame(mouldGames.get(1), 380, 498, true);
            itemtopsecond.setMouldGame(mouldGames.get(0), 880, 498, false);
            // INVISIBLE rather than GONE keeps the 436-wide slot's space, so the attribute buttons
            // and itemtopforth stay where they are.
            itemtopthird.setVisibility(View.INVISIBLE);
            attributeBtnFrist.setVisibility(View.VISIBLE);
            attributeBtnSecond.setVisibility(View.VISIBLE);
            attributeBtnSecond.showAttributeView(itemAttributes[1], 67, 68);
            attributeBtnFrist.showAttributeView(itemAttributes[0], 67, 68);
        } else {
            // Normal mode fills seven slots: index 0 goes to itemtopsecond, 1 to itemtopfirst, 2
            // to itemtopthird, 3 to itemtopforth and 4 to 6 to the bottom row, which needs at
            // least seven items.
            if (mouldGames.size() < 7) {
                itembottomfirst.setVisibility(View.GONE);
                itembottomsecond.setVisibility(View.GONE);
                itembottomthird.setVisibility(View.GONE);
            } else {
                itembottomthird.setMouldGame(mouldGames.get(6), 565, 318, false);
                itembottomsecond.setMouldGame(mouldGames.get(5), 565, 318, false);
                itembottomfirst.setMouldGame(mouldGames.get(4), 565, 318, false);
            }
            itemtopforth.setMouldGame(mouldGames.get(3), 436, 238, false);
            itemtopthird.setMouldGame(mouldGames.get(2), 436, 238, false);
            // Restores itemtopthird and hides the buttons in case this holder was last bound in
            // attribute mode.
            itemtopthird.setVisibility(View.VISIBLE);
            attributeBtnFrist.setVisibility(View.GONE);
            attributeBtnSecond.setVisibility(View.GONE);
            itemtopfirst.setMouldGame(mouldGames.get(1), 380, 498, true);
            itemtopsecond.setMouldGame(mouldGames.get(0), 880, 498, false);
        }
    }

    /**
     * 更新itemView视频数据
     */
    private void updateChildViewVideoData(List<MouldVideo> mouldVideos, Object mList, int position) {
        // Same slot mapping and thresholds as updateChildViewData, but fills the posters with
        // MouldVideo items.
        if (isAddItemAttributes) {
            if (mouldVideos.size() < 6) {
                itembottomfirst.setVisibility(View.GONE);
                itembottomsecond.setVisibility(View.GONE);
                itembottomthird.setVisibility(View.GONE);
            } else {
                itembottomthird.setMouldVideo(mouldVideos.get(5), 565, 318, false);
                itembottomsecond.setMouldVideo(mouldVideos.get(4), 565, 318, false);
                itembottomfirst.setMouldVideo(mouldVideos.get(3), 565, 318, false);
            }
            itemtopforth.setMouldVideo(mouldVideos.get(2), 436, 238, false);
            itemtopfirst.setMouldVideo(mouldVideos.get(1), 380, 498, true);
            itemtopsecond.setMouldVideo(mouldVideos.get(0), 880, 498, false);
            itemtopthird.setVisibility(View.INVISIBLE);
            attributeBtnFrist.setVisibility(View.VISIBLE);
            attributeBtnSecond.setVisibility(View.VISIBLE);
            attributeBtnSecond.showAttributeView(itemAttributes[1], 67, 68);
            attributeBtnFrist.showAttributeView(itemAttributes[0], 67, 68);
        } else {
            if (mouldVideos.size() < 7) {
                itembottomfirst.setVisibility(View.GONE);
                itembottomsecond.setVisibility(View.GONE);
                itembottomthird.setVisibility(View.GONE);
            } else {
                itembottomthird.setMouldVideo(mouldVideos.get(6), 565, 318, false);
                itembottomsecond.setMouldVideo(mouldVideos.get(5), 565, 318, false);
                itembottomfirst.setMouldVideo(mouldVideos.get(4), 565, 318, false);
            }
            itemtopforth.setMouldVideo(mouldVideos.get(3), 436, 238, false);
            itemtopthird.setMouldVideo(mouldVideos.get(2), 436, 238, false);
            itemtopthird.setVisibility(View.VISIBLE);
            attributeBtnFrist.setVisibility(View.GONE);
            attributeBtnSecond.setVisibility(View.GONE);
            itemtopfirst.setMouldVideo(mouldVideos.get(1), 380, 498, true);
            itemtopsecond.setMouldVideo(mouldVideos.get(0), 880, 498, false);
        }
    }

    /**
     * 判断当前布局的位置 是不是 整个listView中的第一个布局
     */
    public boolean isFirstPosition(int pos) {
        // A missing or empty list, or a position past its size, counts as first, so Up-focus
        // wiring and initial focus still apply before the list is known.
        if (genericMoulds == null || genericMoulds.isEmpty() || pos > genericMoulds.size()) {
            return true;
        }
        // The row is first when every entry before it is hidden. For example, at pos 2 with
        // entries 0 and 1 hidden this returns true; one visible earlier entry makes it false.
        for (int i = 0; i < pos; i++) {
            if (!genericMoulds.get(i).isHide()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Uses the position stored by the last bind.
     */
    public boolean isFirstPosition() {
        return isFirstPosition(currentPosition);
    }

    /**
     * 实现按键侦听
     */
    @Override
    public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
        // Only key-down events for the three directions are examined; returning false lets the
        // system's normal focus search move focus.
        boolean consumed = false;
        if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
            if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {
                // In attribute mode, Right from the large poster is sent to the first attribute
                // button directly, because itemtopthird is invisible and cannot take focus.
                if (view == itemtopsecond.rlGameContent && isAddItemAttributes) {
                    attributeBtnFrist.rlTab.requestFocus();
                    consumed = true;
                } else if (view == itemtopthird.rlGameContent || view == itemtopforth.rlGameContent || view == itembottomthird.rlGameContent || view == attributeBtnSecond.rlTab) {
                    ViewUtils.shakeWidget(view);
                    consumed = true;
                }

            } else if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
                /** 是否是最后一个布局 */
                if (isLastPosition(currentPosition)) {
                    // 最后一个 item 禁止down
                    if (view == itembottomfirst.rlGameContent || view == itembottomsecond.rlGameContent
                            || view == itembottomthird.rlGameContent) {
                        // The bottom row of the last visible row has nothing below it, so Down
                        // shakes the view.
                        ViewUtils.shakeWidget(view);
                        consumed = true;
                    } else if (itembottomfirst.getVisibility() == View.GONE) {
                        // When the bottom row is gone, the top-row posters of the last row become
                        // the bottom edge and block Down in the same way; itemtopthird is not
                        // listed because itemtopforth lies below it.
                        if (view == itemtopfirst.rlGameContent || view == itemtopsecond.rlGameContent
                                || view == itemtopforth.rlGameContent) {
                            ViewUtils.shakeWidget(view);
                            consumed = true;
                        }
                    }
                }
            } else if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {
                // itemtopfirst and itembottomfirst are the left edge, so Left shakes them.
                if (view == itemtopfirst.rlGameContent || view == itembottomfirst.rlGameContent) {
                    ViewUtils.shakeWidget(view);
                    consumed = true;
                }
            }
        }
        return consumed;
    }


    /**
     * Handles a click on a poster or an attribute button: it finds the item through the clicked
     * view's parent, opens the matching fragment and dispatches a click event whose label is menu
     * type, row number and slot number joined by "-".
     */
    @Override
    public void onClick(View v) {
        MouldGame mouldGame = null;
        MouldVideo mouldVideo = null;
        // The data kind comes from the bound entry and not from the parent class: a non-empty game
        // list means the poster's game is used, otherwise its video, even for the video-poster
        // layout.
        if (v.getParent() instanceof ItemGamePosterLayout) {
            ItemGamePosterLayout parentView = (ItemGamePosterLayout) v.getParent();
            if (genericMould.getGameList() != null && genericMould.getGameList().size() > 0) {
                mouldGame = parentView.mouldGame;
            } else if (genericMould.getVedioList() != null && genericMould.getVedioList().size() > 0) {
                mouldVideo = parentView.mouldVideo;
            }
        } else if (v.getParent() instanceof ItemVideoPosterLayout) {
            ItemVideoPosterLayout parentView = (ItemVideoPosterLayout) v.getParent();
            if (genericMould.getGameList() != null && genericMould.getGameList().size() > 0) {
                mouldGame = parentView.mouldGame;
            } else if (genericMould.getVedioList() != null && genericMould.getVedioList().size() > 0) {
                mouldVideo = parentView.mouldVideo;
            }
        } else if (v.getParent() instanceof ItemAttributeButton) {
            // Attribute buttons are told apart by their own layout ids, and each uses its entry in
            // itemAttributes.
            int resId = ((ItemAttributeButton) v.getParent()).getId();
            String type = null;
            if (R.id.tab_item1 == resId) {
                skip(itemAttributes[0]);
                type = itemAttributes[0];
            } else if (resId == R.id.tab_item2) {
                skip(itemAttributes[1]);
                type = itemAttributes[1];
            }

            // The row number is the adapter position plus 3 when the hosting action type is
            // "gameDetail" and plus 1 otherwise. For example, menu type "6", adapter position 4
            // and the first button give "6-7-3" or "6-5-3", sent with event code "17" and the
            // attribute's display name.
            if ("gameDetail".equals(mAction.getType())) {
                WorkStation.get()
                        .dispatch(new EventUploadTask(EventUploadTask.EVENT_TYPE_CLICK, menuType + "-" +
                                (this.getAdapterPosition() + 3) + "-" + getChildPosition((View) v.getParent()), "17",
                                "",
                                getAttributeName(type), catalogType, ""));
            } else {
                WorkStation.get()
                        .dispatch(new EventUploadTask(EventUploadTask.EVENT_TYPE_CLICK, menuType + "-" +
                                (this.getAdapterPosition() + 1) + "-" + getChildPosition((View) v.getParent()), "17",
                                "",
                                getAttributeName(type), catalogType, ""));
            }
            // Returns early so an attribute click never reaches the game and video handling below.
            return;
        }
        // Game clicks open a "gameDetail" action for the game's service id, titled with the game
        // name, and report event code "2" with that id and name.
        if (mouldGame != null) {
            Action action = new Action();
            action.setType("gameDetail");
            action.setServiceId(mouldGame.getServiceId());
            mBaseFragment.startFragment(action, mouldGame.getGameName());
            if ("gameDetail".equals(mAction.getType())) {
                WorkStation.get()
                        .dispatch(new EventUploadTask(EventUploadTask.EVENT_TYPE_CLICK, menuType + "-" +
                                (this.getAdapterPosition() + 3) + "-" + getChildPosition((View) v.getParent()), "2",
                                mouldGame.getServiceId(),
                                mouldGame.getGameName(), catalogType, ""));
            } else {
                WorkStation.get()
                        .dispatch(new EventUploadTask(EventUploadTask.EVENT_TYPE_CLICK, menuType + "-" +
                                (this.getAdapterPosition() + 1) + "-" + getChildPosition((View) v.getParent()), "2",
                                mouldGame.getServiceId(),
                                mouldGame.getGameName(), catalogType, ""));
            }
        } else if (mouldVideo != null) {
            // Video clicks open "VideoNewPlay" with a copy of the whole video list and the clicked
            // item's index, and report event code "1" with the video's id and name.
            Action action = new Action();
            action.setType("VideoNewPlay");
            Map<String, Object> datas = new HashMap<String, Object>();
            datas.put("movieList", new ArrayList<MouldVideo>(genericMould.getVedioList()));
            datas.put("position", genericMould.getVedioList().indexOf(mouldVideo));
            action.setEverything(datas);
            mBaseFragment.startFragment(action, "");
            if ("gameDetail".equals(mAction.getType())) {
                WorkStation.get()
                        .dispatch(new EventUploadTask(EventUploadTask.EVENT_TYPE_CLICK, menuType + "-" +
                                (this.getAdapterPosition() + 3) + "-" + getChildPosition((View) v.getParent()), "1",
                                mouldVideo.getId(),
                                mouldVideo.getMovieName(), catalogType, ""));
            } else {
                WorkStation.get()
                        .dispatch(new EventUploadTask(EventUploadTask.EVENT_TYPE_CLICK, menuType + "-" +
                                (this.getAdapterPosition() + 1) + "-" + getChildPosition((View) v.getParent()), "1",
                                mouldVideo.getId(),
                                mouldVideo.getMovieName(), catalogType, ""));
            }
        }
    }

    /**
     * Maps a poster layout to its 1 to 7 slot number for event labels; both attribute buttons
     * report 3 because they stand in the third slot, and any other view gives -1.
     */
    private int getChildPosition(View v) {
        if (v == itemtopfirst) {
            return 1;
        } else if (v == itemtopsecond) {
            return 2;
        } else if (v == itemtopthird || v == attributeBtnFrist || v == attributeBtnSecond) {
            return 3;
        } else if (v == itemtopforth) {
            return 4;
        } else if (v == itembottomfirst) {
            return 5;
        } else if (v == itembottomsecond) {
            return 6;
        } else if (v == itembottomthird) {
            return 7;
        } else {
            return -1;
        }
    }

    /**
     * Converts attribute types "1" to "5" into entries 0 to 4 of the attributes string array for
     * event reporting; any other type yields null.
     */
    private String getAttributeName(String type) {
        String[] mAttributes = mContext.getResources().getStringArray(R.array.attributes);
        String itemAttributesName = null;
        if (type.equals("1")) {
            itemAttributesName = mAttributes[0];
        } else if (type.equals("2")) {
            itemAttributesName = mAttributes[1];
        } else if (type.equals("3")) {
            itemAttributesName = mAttributes[2];
        } else if (type.equals("4")) {
            itemAttributesName = mAttributes[3];
        } else if (type.equals("5")) {
            itemAttributesName = mAttributes[4];
        }
        return itemAttributesName;
    }

    public void requestFirstViewFocus(final View view) {
        // Runs only when this fragment's menu position equals the application-wide selected
        // position and neither is -1.
        if (mAction.getMenuPosition() != -1 && MyApplication.currentSelectPosition != -1 && mAction.getMenuPosition() == MyApplication.currentSelectPosition) {
            // Resetting the shared position to -1 means only the first row bound after a menu
            // selection can take the initial focus.
            MyApplication.currentSelectPosition = -1;
            /** 第一个item */
            if (!isHaveHeader && isFirstPosition()) {
                // Focus is requested 100 ms later on the UI thread, and only for the first visible
                // row of a list without a header.
                WorkStation.get().runOnUiThreadDelayed(new Runnable() {
                    @Override
                    public void run() {
                        view.requestFocus();
                    }
                },100);
            }
        }
    }


    /**
     * Video playback is forwarded to the large itemtopsecond poster only while it exists and is
     * visible.
     */
    public void stopVideo() {
        if (!(itemtopsecond == null || itemtopsecond.getVisibility() != View.VISIBLE)) {
            itemtopsecond.stopVideo();
        }
    }

    /**
     * Same guard as stopVideo, so a hidden or missing poster is never told to start playing.
     */
    public void startVideo() {
        if (!(itemtopsecond == null || itemtopsecond.getVisibility() != View.VISIBLE)) {
            itemtopsecond.startVideo();
        }
    }


    /**
     * Opens the screen for an attribute type: "1" opens "member_guide", "2" to "4" open "mineMain"
     * with different catalog names, and "5" shows a dialog. Any other value does nothing.
     */
    private void skip(String type) {
        Action action;
        switch (type) {
            case "1":
                action = new Action();
                action.setType("member_guide");
                action.setServiceId("");
                action.setEventName("");
                mBaseFragment.startFragment(action, "");
                break;
            case "2":
                action = new Action();
                action.setType("mineMain");
                action.setCatalogName("我的视频");
                mBaseFragment.startFragment(action, "");
                break;
            case "3":
                action = new Action();
                action.setType("mineMain");
                action.setServiceId("");
                action.setEventName("");
                action.setCatalogName("我的游戏");
                mBaseFragment.startFragment(action, "");
                break;
            case "4":
                action = new Action();
                action.setType("mineMain");
                action.setServiceId("");
                action.setEventName("");
                action.setCatalogName("我的收藏");
                mBaseFragment.startFragment(action, "");
                break;
            case "5":
                // Shows a two-button dialog with the appointment-error message; confirming starts
                // AppUpdateUtil.checkUpgrade and cancelling does nothing.
                CommonDialog dialog = new CommonDialog(
                        mContext, 2, mContext.getResources().getString(R.string.attribute_appointment_error), mContext.getResources().getString(R.string.generic_dialog_btn_confirm),
                        mContext.getResources().getString(R.string.generic_dialog_btn_cancel),
                        new CommonDialog.onClickListener() {
                            @Override
                            public void onConfirm() {
                                AppUpdateUtil.checkUpgrade(mContext);
                            }

                            @Override
                            public void onCancel() {

                            }
                        });
                dialog.show();
                break;
        }
    }
}

/*
 * Binds one catalog module into a two-row poster grid: a top row of narrow, wide and narrow tiles
 * and a bottom row of four tiles. The constructor sizes the tiles and points every tile's content
 * view at this holder's key and click listeners. onUpdateViewHolder then sets the title, picks
 * which rows show from the module's recommendations, links upward focus to the tab and may restore
 * focus. Key handling shakes a tile instead of moving focus at the grid's left and right edges
 * and, in the last visible module, at its bottom row. Clicks read the recommendation held by the
 * tile's parent layout, upload a click event and open a video, game, topic, ranking or ad target
 * through the owning fragment.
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
import com.talrario.gamehalltv.manager.entity.MouldAdv;
import com.talrario.gamehalltv.manager.entity.MouldRecommend;
import com.talrario.gamehalltv.manager.entity.MouldVideo;
import com.talrario.gamehalltv.task.EventUploadTask;
import com.talrario.gamehalltv.task.WorkStation;
import com.talrario.gamehalltv.util.AppUtils;
import com.talrario.gamehalltv.util.LayoutParamsUtils;
import com.talrario.gamehalltv.util.ViewUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Description:   底部七位推荐
 * Package: com.talrario.gamehalltv.view
 */

public class MouldBottomSevenPoster extends BaseViewHolder<GenericMould> implements View.OnClickListener, View.OnKeyListener {
    /**
     * Left margin of the title, scaled from 20 units by Utilities.getCurrentWidth and computed
     * once when the class is loaded.
     */
    private static final int itemSecondGameLeftMargin = Utilities.getCurrentWidth(20);
    /**
     * Adapter position from the last bind that had a non-empty recommendation list; it stays 0
     * until then, and isFirstPosition and isLastPosition in onKey read it.
     */
    public int currentPosition;
    public boolean isHaveTitle;
    public boolean isHaveHeader;
    private Context mContext;
    private BaseFragment mBaseFragment;
    /**
     * Read once in the constructor from the fragment; its tab index, menu position and type drive
     * focus linking, focus restoring and ad event labels, and requestFirstViewFocus reads it with
     * no null test.
     */
    private Action mAction;
    /**
     * Prefix of every click event label; the value "6" also switches on the focus icon tag in the
     * constructor.
     */
    private String menuType;

    private TextView tvMouldTitele;
    private ItemGamePosterLayout itemTopFirst;
    private ItemGamePosterLayout itemTopSecond;
    private ItemGamePosterLayout itemTopThird;
    private ItemGamePosterLayout itemBottomFirst;
    private ItemGamePosterLayout itemBottomSecond;
    private ItemGamePosterLayout itemBottomThird;
    private ItemGamePosterLayout itemBottomForth;
    /**
     * Recommendations of the bound module: index 0 feeds the wide centre tile through its first
     * content item, and later indexes feed the other tiles.
     */
    private List<MouldRecommend> mouldRecommends;
    /**
     * The whole module list passed as datas, used to find the first and last non-hidden module.
     */
    private ArrayList<GenericMould> genericMoulds;

    public MouldBottomSevenPoster(Context context, BaseFragment baseFragment, View itemView) {
        super(itemView);
        mContext = context;
        mBaseFragment = baseFragment;
        // Cast to Action, so getSerializable must return an Action or null, or a
        // ClassCastException is thrown.
        mAction = (Action) mBaseFragment.getSerializable();
        tvMouldTitele = (TextView) itemView.findViewById(R.id.tvMouldTitele);
        LinearLayout.LayoutParams tvMouldTiteleLp = (LinearLayout.LayoutParams) tvMouldTitele.getLayoutParams();
        tvMouldTiteleLp.setMargins(itemSecondGameLeftMargin, 0, 0, 0);
        // COMPLEX_UNIT_PX makes the value from Utilities.getFontSize count as raw pixels rather
        // than scaled sp.
        tvMouldTitele.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(38));
        itemTopFirst = (ItemGamePosterLayout) itemView.findViewById(R.id.item_top_first);
        itemTopSecond = (ItemGamePosterLayout) itemView.findViewById(R.id.item_top_second);
        itemTopThird = (ItemGamePosterLayout) itemView.findViewById(R.id.item_top_third);
        itemBottomFirst = (ItemGamePosterLayout) itemView.findViewById(R.id.item__bottom_first);
        itemBottomSecond = (ItemGamePosterLayout) itemView.findViewById(R.id.item_bottom_second);
        itemBottomThird = (ItemGamePosterLayout) itemView.findViewById(R.id.item_bottom_third);
        itemBottomForth = (ItemGamePosterLayout) itemView.findViewById(R.id.item_bottom_forth);
        //设置四周间距
        ((View) itemTopFirst.getParent()).setPadding(Utilities.getCurrentWidth(20), 0, 0, Utilities.getCurrentHeight(60));
        //只做了正常分辨率
        LayoutParamsUtils.setViewLayoutParams(itemTopFirst, 270, 350);
        // Each row adds up to 1734 design units once the 20-unit gaps in the first margin slot are
        // counted: 270 + 20 + 1154 + 20 + 270 on top and 270 + 20 + 567 + 20 + 567 + 20 + 270
        // below.
        LayoutParamsUtils.setViewLayoutParams(itemTopSecond, 1154, 350, 20, 0, 0, 0);
        LayoutParamsUtils.setViewLayoutParams(itemTopThird, 270, 350, 20, 0, 0, 0);
        LayoutParamsUtils.setViewLayoutParams(itemBottomFirst, 270, 350, 0, 20, 0, 0);
        LayoutParamsUtils.setViewLayoutParams(itemBottomSecond, 567, 350, 20, 20, 0, 0);
        LayoutParamsUtils.setViewLayoutParams(itemBottomThird, 567, 350, 20, 20, 0, 0);
        LayoutParamsUtils.setViewLayoutParams(itemBottomForth, 270, 350, 20, 20, 0, 0);
        // Listeners go on each tile's inner rlGameContent, not the tile, so onKey compares against
        // rlGameContent and onClick climbs to the tile through getParent.
        itemTopFirst.rlGameContent.setOnKeyListener(this);
        itemTopSecond.rlGameContent.setOnKeyListener(this);
        itemTopThird.rlGameContent.setOnKeyListener(this);
        itemBottomForth.rlGameContent.setOnKeyListener(this);
        itemBottomFirst.rlGameContent.setOnKeyListener(this);
        itemBottomSecond.rlGameContent.setOnKeyListener(this);
        itemBottomThird.rlGameContent.setOnKeyListener(this);
        itemTopFirst.rlGameContent.setOnClickListener(this);
        itemTopSecond.rlGameContent.setOnClickListener(this);
        itemTopThird.rlGameContent.setOnClickListener(this);
        itemBottomForth.rlGameContent.setOnClickListener(this);
        itemBottomFirst.rlGameContent.setOnClickListener(this);
        itemBottomSecond.rlGameContent.setOnClickListener(this);
        itemBottomThird.rlGameContent.setOnClickListener(this);

        menuType = AppUtils.getMenuType(mAction);

        // Only for menu type "6" does each content view get a true tag under focus_icon_is_show;
        // other menu types leave the tag unset.
        if ("6".equals(menuType)) {
            itemTopFirst.rlGameContent.setTag(R.id.focus_icon_is_show, true);
            itemTopSecond.rlGameContent.setTag(R.id.focus_icon_is_show, true);
            itemTopThird.rlGameContent.setTag(R.id.focus_icon_is_show, true);
            itemBottomForth.rlGameContent.setTag(R.id.focus_icon_is_show, true);
            itemBottomFirst.rlGameContent.setTag(R.id.focus_icon_is_show, true);
            itemBottomSecond.rlGameContent.setTag(R.id.focus_icon_is_show, true);
            itemBottomThird.rlGameContent.setTag(R.id.focus_icon_is_show, true);
        }

        // A no-op; all per-bind work happens in onUpdateViewHolder.
        initChildView();
    }


    /**
     * datas is cast to ArrayList of GenericMould, so the adapter must pass that list type or the
     * cast throws.
     */
    @Override
    public void onUpdateViewHolder(GenericMould entity, Object datas, boolean isHaveHeader, int position) {
        String mouldTitele = entity.getCatalogName();
        genericMoulds = (ArrayList<GenericMould>) datas;
        // A null or empty catalog name hides the title with GONE, so it takes no space, and clears
        // isHaveTitle.
        if (TextUtils.isEmpty(mouldTitele)) {
            isHaveTitle = false;
            tvMouldTitele.setVisibility(View.GONE);
        } else {
            isHaveTitle = true;
            tvMouldTitele.setVisibility(View.VISIBLE);
            tvMouldTitele.setText(mouldTitele);
        }
        mouldRecommends = entity.getPostModelList();
        // With a null or empty recommendation list, currentPosition, isHaveHeader, the tiles'
        // contents and their visibility all keep the values from an earlier bind.
        if (mouldRecommends != null && mouldRecommends.size() > 0) {
            currentPosition = position;
            this.isHaveHeader = isHaveHeader;
            updateChildViewData(mouldRecommends, datas, position);
            LinearLayout.LayoutParams tvMouldTiteleLp = (LinearLayout.LayoutParams) tvMouldTitele.getLayoutParams();
            // After a bind with recommendations the title also gets a bottom gap of 30 scaled
            // units; the left margin matches the constructor's 20.
            tvMouldTiteleLp.setMargins(Utilities.getCurrentWidth(20), 0, 0, Utilities.getCurrentHeight(30));

        }
        if (mAction != null) {
            //顶部栏目上移绑定
            if (mAction.getTabIndex() != null && isFirstPosition()) {
                itemTopFirst.rlGameContent.setNextFocusUpId(Integer.valueOf(mAction.getTabIndex()));
                itemTopSecond.rlGameContent.setNextFocusUpId(Integer.valueOf(mAction.getTabIndex()));
                itemTopThird.rlGameContent.setNextFocusUpId(Integer.valueOf(mAction.getTabIndex()));
            }
        }
        // The wide centre tile is the focus target while the top row shows; otherwise the first
        // bottom tile is.
        if (itemTopSecond.getVisibility() == View.VISIBLE) {
            requestFirstViewFocus(itemTopSecond.rlGameContent);
        } else {
            requestFirstViewFocus(itemBottomFirst.rlGameContent);
        }
    }

    /**
     * 保证判断是否是最后条目不会出错
     * @param pos
     * @return
     */
    public boolean isLastPosition(int pos) {
        // Walks back from the end, dropping each trailing module that is hidden or has catalog
        // type "###". Example: five modules with the last two hidden give lastPosition 2, so only
        // pos 2 counts as last. If every module is dropped the result is -1 and no pos matches.
        // genericMoulds must already be set by onUpdateViewHolder.
        int totalSize = genericMoulds.size();
        int lastPosition = totalSize - 1;
        for (int i = lastPosition; i >= 0; i--) {
            if (genericMoulds.get(i).isHide() || "###".
                    equals(genericMoulds.get(i).getCatalogType())) {//从最后一条往前一个一个减,直到减去错误数据
                lastPosition--;
            } else {
                break;
            }
        }
        return pos == lastPosition;
    }

    private void initChildView() {
        //do nothing
    }


    /**
     * The layout depends on whether entry 0 has a non-null first content item. With one, fewer
     * than 7 entries show only the top row and read indexes 0 to 2, so at least 3 are needed.
     * Seven or more show all tiles from indexes 0 to 6, and later entries are ignored. Example: 5
     * entries show the top row only, and entries 3 and 4 are not displayed.
     */
    private void updateChildViewData(List<MouldRecommend> mouldRecommends, Object datas, int position) {
        // The wide centre tile is told to show no name, whatever the layout chosen below.
        itemTopSecond.setShowName(false);
        if (mouldRecommends.get(0).getFirstContentList() != null && mouldRecommends.get(0).getFirstContentList().size() != 0
                && mouldRecommends.get(0).getFirstContentList().get(0) != null) {
            if (mouldRecommends.size() < 7) {
                itemTopFirst.setVisibility(View.VISIBLE);
                itemTopSecond.setVisibility(View.VISIBLE);
                itemTopThird.setVisibility(View.VISIBLE);
                itemBottomFirst.setVisibility(View.GONE);
                itemBottomSecond.setVisibility(View.GONE);
                itemBottomThird.setVisibility(View.GONE);
                itemBottomForth.setVisibility(View.GONE);
                // The wide tile shows the first content item of entry 0 at 1154 by 350, not entry
                // 0 itself.
                itemTopSecond.setCenterMouldRecommend(mouldRecommends.get(0).getFirstContentList().get(0), 1154, 350);
                // The last argument is true for every 270-wide tile and false for every 567-wide
                // tile.
                itemTopFirst.setMouldRecommend(mouldRecommends.get(1), 270, 350, true);
                itemTopThird.setMouldRecommend(mouldRecommends.get(2), 270, 350, true);
            } else {
                itemTopFirst.setVisibility(View.VISIBLE);
                itemTopSecond.setVisibility(View.VISIBLE);
                itemTopThird.setVisibility(View.VISIBLE);
                itemBottomFirst.setVisibility(View.VISIBLE);
                itemBottomSecond.setVisibility(View.VISIBLE);
                itemBottomThird.setVisibility(View.VISIBLE);
                itemBottomForth.setVisibility(View.VISIBLE);
                itemTopSecond.setCenterMouldRecommend(mouldRecommends.get(0).getFirstContentList().get(0), 1154, 350);
                itemTopFirst.setMouldRecommend(mouldRecommends.get(1), 270, 350, true);
                itemTopThird.setMouldRecommend(mouldRecommends.get(2), 270, 350, true);
                itemBottomFirst.setMouldRecommend(mouldRecommends.get(3), 270, 350, true);
                itemBottomSecond.setMouldRecommend(mouldRecommends.get(4), 567, 350, false);
                itemBottomThird.setMouldRecommend(mouldRecommends.get(5), 567, 350, false);
                itemBottomForth.setMouldRecommend(mouldRecommends.get(6), 270, 350, true);
            }

        } else {
            // The top row is hidden here and the bottom row reads indexes 1 to 4, so at least 4
            // entries are required; with 4 the last tile is hidden. Index 0 is not displayed.
            itemTopFirst.setVisibility(View.GONE);
            itemTopSecond.setVisibility(View.GONE);
            itemTopThird.setVisibility(View.GONE);
            itemBottomFirst.setVisibility(View.VISIBLE);
            itemBottomSecond.setVisibility(View.VISIBLE);
            itemBottomThird.setVisibility(View.VISIBLE);
            itemBottomForth.setVisibility(mouldRecommends.size() > 4 ? View.VISIBLE : View.GONE);
            itemBottomFirst.setMouldRecommend(mouldRecommends.get(1), 270, 350, true);
            itemBottomSecond.setMouldRecommend(mouldRecommends.get(2), 567, 350, false);
            itemBottomThird.setMouldRecommend(mouldRecommends.get(3), 567, 350, false);
            itemBottomForth.setMouldRecommend(mouldRecommends.size() > 4 ? mouldRecommends.get(4) : null, 270, 350, true);
        }

    }

    /**
     * Returns true when every module before pos is hidden. Example: modules hidden, hidden,
     * visible give true for pos 0, 1 and 2 but false for pos 3. A null or empty list, or a pos
     * past the list size, also gives true. Unlike isLastPosition, it tests only isHide and not the
     * "###" catalog type.
     */
    public boolean isFirstPosition(int pos) {
        if (genericMoulds != null && !genericMoulds.isEmpty() && pos <= genericMoulds.size()) {
            for (int i = 0; i < pos; i++) {
                if (!genericMoulds.get(i).isHide()) {
                    return false;
                }
            }
            return true;
        }
        return true;
    }

    /**
     * Uses the position stored by the last bind that had recommendations.
     */
    public boolean isFirstPosition() {
        return isFirstPosition(currentPosition);
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Only key-down events are handled; key-up and every unmatched case return false, so the
        // normal focus search moves focus. Returning true eats the key, leaving focus in place
        // with the shake as feedback.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {
                // Right is blocked on the last tile of each row, the top third and the bottom
                // fourth.
                if (v == itemTopThird.rlGameContent) {
                    ViewUtils.shakeWidget(v);
                    return true;
                } else if (v == itemBottomForth.rlGameContent) {
                    ViewUtils.shakeWidget(v);
                    return true;
                }
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
                // Down is blocked only in the last non-hidden module; in any other module focus
                // moves on to the next one.
                if (isLastPosition(currentPosition)) {
                    if (v == itemBottomFirst.rlGameContent) {
                        ViewUtils.shakeWidget(v);
                        return true;
                    } else if (v == itemBottomSecond.rlGameContent) {
                        ViewUtils.shakeWidget(v);
                        return true;
                    } else if (v == itemBottomThird.rlGameContent) {
                        ViewUtils.shakeWidget(v);
                        return true;
                    } else if (v == itemBottomForth.rlGameContent) {
                        ViewUtils.shakeWidget(v);
                        return true;
                    } else if (itemBottomFirst.getVisibility() == View.GONE) {//底部一行隐藏时,顶部一行即为最后一行
                        if (v == itemTopFirst.rlGameContent) {
                            ViewUtils.shakeWidget(v);
                            return true;
                        } else if (v == itemTopSecond.rlGameContent) {
                            ViewUtils.shakeWidget(v);
                            return true;
                        } else if (v == itemTopThird.rlGameContent) {
                            ViewUtils.shakeWidget(v);
                            return true;
                        }
                    }
                }
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {
                // Left is blocked on the first tile of each row.
                if (v == itemTopFirst.rlGameContent) {
                    ViewUtils.shakeWidget(v);
                    return true;
                } else if (v == itemBottomFirst.rlGameContent) {
                    ViewUtils.shakeWidget(v);
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 获取当前控件是第几位
     */
    private int getChildPosition(View v) {
        // Numbers the tiles 1 to 7, top row then bottom row, for click event labels, and returns
        // -1 for any other view. It compares tile layouts, not their content views, which is why
        // onClick passes the parent.
        int childPosition;
        if (v == itemTopFirst) {
            childPosition = 1;
        } else if (v == itemTopSecond) {
            childPosition = 2;
        } else if (v == itemTopThird) {
            childPosition = 3;
        } else if (v == itemBottomFirst) {
            childPosition = 4;
        } else if (v == itemBottomFirst && itemTopFirst.getVisibility() == View.GONE) {
            childPosition = 1;
        } else if (v == itemBottomSecond) {
            childPosition = 5;
        } else if (v == itemBottomSecond && itemTopFirst.getVisibility() == View.GONE) {
            childPosition = 2;
        } else if (v == itemBottomThird) {
            childPosition = 6;
        } else if (v == itemBottomThird && itemTopFirst.getVisibility() == View.GONE) {
            childPosition = 3;
        } else if (v == itemBottomForth) {
            childPosition = 7;
        } else if (v == itemBottomForth && itemTopFirst.getVisibility() == View.GONE) {
            childPosition = 4;
        } else {
            childPosition = -1;
        }
        return childPosition;
    }

    @Override
    public void onClick(View v) {
        // The click comes from rlGameContent; only when its parent is an ItemGamePosterLayout can
        // the tile's recommendation be read, and other clicks are ignored.
        if (v.getParent() instanceof ItemGamePosterLayout) {
            ItemGamePosterLayout parentView = (ItemGamePosterLayout) v.getParent();
            MouldRecommend mouldRecommend = parentView.mouldRecommend;
            if (mouldRecommend == null) {
                return;
            }
            // For position number "1" with a non-null first content item, the click acts on that
            // first item; in every other case it acts on the recommendation itself.
            if ("1".equals((mouldRecommend.getPositionNumber()))) {
                if (mouldRecommend.getFirstContentList() != null && mouldRecommend.getFirstContentList().size() > 0 && mouldRecommend.getFirstContentList().get(0) != null) {
                    //当前位视频
                    if ("0".equals(mouldRecommend.getFirstContentList().get(0).getContentType())) {
                        List<MouldRecommend> list = mouldRecommend.getFirstContentList();
                        ArrayList<MouldVideo> mouldVideos = new ArrayList<>();
                        for (MouldRecommend firstContent : list) {
                            MouldVideo mouldVideo = new MouldVideo();
                            mouldVideo.setId(firstContent.getContentId());
                            mouldVideo.setMovieUrl(firstContent.getVideoUrl());
                            mouldVideo.setIsMember(firstContent.getIsMember());
                            mouldVideo.setMovieName(firstContent.getContentName());
                            mouldVideo.setVerticalPicUrl(firstContent.getVerticalPicUrl());//竖图
                            mouldVideo.setExecPicUrl(firstContent.getPoster());
                            mouldVideo.angleList = firstContent.angleList;
                            mouldVideos.add(mouldVideo);
                        }
                    }
                    doOnClick(mouldRecommend.getFirstContentList().get(0), parentView);
                } else {
                    doOnClick(mouldRecommend, parentView);
                }
            } else {
                doOnClick(mouldRecommend, parentView);
            }
        }
    }

    /**
     * Dispatches on content type: "0" video, "1" game, "5" topic, "7" game ranking, "6" ad; any
     * other type does nothing. Each non-ad branch uploads a click event labelled menuType, adapter
     * position plus one and child position joined by dashes. Example: menu type "6", adapter
     * position 2 and the second bottom tile give "6-3-5".
     */
    private void doOnClick(MouldRecommend mouldRecommend, View parentView) {
        Action action = new Action();
        String type = mouldRecommend.getContentType();
        // Video clicks use event code "1".
        if ("0".equals(type)) {//视频
            WorkStation.get().dispatch(new EventUploadTask(EventUploadTask.EVENT_TYPE_CLICK, menuType + "-"
                    + (getAdapterPosition() + 1) + "-" + getChildPosition(parentView), "1", mouldRecommend
                    .getContentId(), mouldRecommend.getContentName(), catalogType, action.getCatalogName(), ""));


            // The player opens on the recommendation's own video list, starting at index 0.
            ArrayList<MouldVideo> videolist = mouldRecommend.getVideoList();
            action.setType("VideoNewPlay");
            Map<String, Object> datas = new HashMap<>();
            datas.put("movieList", videolist);
            datas.put("position", 0);
            action.setEverything(datas);
            mBaseFragment.startFragment(action, mouldRecommend.getContentName());
        } else if ("1".equals(type)) {//游戏
            // Game clicks use event code "2" and open the detail page keyed by the content id.
            WorkStation.get().dispatch(new EventUploadTask(EventUploadTask.EVENT_TYPE_CLICK, menuType + "-"
                    + (getAdapterPosition() + 1) + "-" + getChildPosition(parentView), "2", mouldRecommend
                    .getContentId(), mouldRecommend.getContentName(), catalogType, action.getCatalogName(), ""));

            action.setType("gameDetail");
            action.setServiceId(mouldRecommend.getContentId());
            mBaseFragment.startFragment(action, mouldRecommend.getContentName());
        } else if ("5".equals(type)) {//专题
            // Topic clicks use event code "8" and open the subject page with the content id as
            // common id.
            WorkStation.get().dispatch(new EventUploadTask(EventUploadTask.EVENT_TYPE_CLICK, menuType + "-"
                    + (getAdapterPosition() + 1) + "-" + getChildPosition(parentView), "8", mouldRecommend
                    .getContentId(), mouldRecommend.getContentName(), catalogType, action.getCatalogName(), ""));
            action.setType("subject");
            action.setCommonId(mouldRecommend.getContentId());
            mBaseFragment.startFragment(action, mouldRecommend.getContentName());
        } else if ("7".equals(type)) { //7-游戏榜单
            // Ranking clicks use event code "7" but open the same subject page as topics.
            WorkStation.get().dispatch(new EventUploadTask(EventUploadTask.EVENT_TYPE_CLICK, menuType + "-"
                    + (getAdapterPosition() + 1) + "-" + getChildPosition(parentView), "7", mouldRecommend
                    .getContentId(), mouldRecommend.getContentName(), catalogType, action.getCatalogName(), ""));
            action.setType("subject");
            action.setCommonId(mouldRecommend.getContentId());
            mBaseFragment.startFragment(action, mouldRecommend.getContentName());
        } else if ("6".equals(type)) {//广告
            MouldAdv mouldAdv = mouldRecommend.getAdvInfo();
            // An ad with no advInfo does nothing, not even an event upload; otherwise the jump
            // happens first and the event follows with code "9" and the ad URL.
            if (mouldAdv != null) {
                AppUtils.advJump(mouldAdv, mContext, mBaseFragment);

                if ("gameDetail".equals(mAction.getType())) { //游戏详情
                    // In a game detail page the label adds 3 to the adapter position instead of 1,
                    // and "1" is joined directly to the child position. Example: menu type "6",
                    // adapter position 0 and the top centre tile give "6-3-12".
                    WorkStation.get().dispatch(new EventUploadTask(EventUploadTask.EVENT_TYPE_CLICK, menuType + "-" +
                            (getAdapterPosition() + 3) + "-" + "1" + getChildPosition(parentView), "9", "", mouldAdv.getAdvUrl(),
                            catalogType, ""));
                } else { //菜单二级页面
                    WorkStation.get().dispatch(new EventUploadTask(EventUploadTask.EVENT_TYPE_CLICK, menuType + "-" +
                            (getAdapterPosition() + 1) + "-" + "1" + getChildPosition(parentView), "9", "", mouldAdv.getAdvUrl(),
                            catalogType, ""));
                }
            }
        }
    }

    public void requestFirstViewFocus(final View view) {
        // Runs only when the action's menu position equals MyApplication.currentSelectPosition and
        // neither is -1. Resetting the shared marker to -1 means later binds do not restore focus
        // again, and the reset happens even when focus is not requested below.
        if (mAction.getMenuPosition() != -1 && MyApplication.currentSelectPosition != -1 && mAction.getMenuPosition() == MyApplication.currentSelectPosition) {
            //处理返回到当前界面焦点处理的问题
            MyApplication.currentSelectPosition = -1;
            // Only the first non-hidden module, with no header, requests focus, and it does so on
            // the UI thread after a 100 ms delay.
            if (!isHaveHeader && isFirstPosition()) {
                WorkStation.get().runOnUiThreadDelayed(new Runnable() {
                    @Override
                    public void run() {
                        view.requestFocus();
                    }
                }, 100);
            }
        }
    }


}

/*
 * Shows one row of up to three topic posters in a TV list and handles D-pad moves and click
 * reporting for them. The constructor derives a menu code from the fragment's Action and builds
 * three hidden poster slots once. onUpdateViewHolder then fills and reveals as many slots as there
 * are themes, capped at three, and attaches key and click listeners for that row position. The
 * mould list passed with each update is kept so that isLastPosition and isFirstPosition can skip
 * hidden moulds when deciding whether a vertical move should shake the poster instead of moving
 * focus. Clicks open a subject fragment and dispatch a click event labelled with the menu code,
 * row and column.
 */
package com.talrario.gamehalltv.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.emagsoftware.ui.adapterview.ViewHolder;

import com.talrario.gamehalltv.R;
import com.talrario.gamehalltv.Utilities;
import com.talrario.gamehalltv.fragment.BaseFragment;
import com.talrario.gamehalltv.fragment.GameDetailFragment;
import com.talrario.gamehalltv.manager.entity.Action;
import com.talrario.gamehalltv.manager.entity.GenericMould;
import com.talrario.gamehalltv.manager.entity.MouldTheme;
import com.talrario.gamehalltv.task.EventUploadTask;
import com.talrario.gamehalltv.task.WorkStation;
import com.talrario.gamehalltv.util.ViewUtils;
import com.makeramen.roundedimageview.RoundedImageView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

/**
 * Row holder whose child slots are created once and reused on every rebind; genericMoulds stays
 * null until the first update with a non-empty theme list.
 */
public class MouldTopicHolder extends BaseViewHolder<GenericMould> {
    private Context mContext;
    private LinearLayout llMouldContent;
    private BaseFragment mBaseFragment;
    private Action mAction;
    private LinearLayout llMouldTitle;
    /**
     * Menu code that prefixes click-event labels. Custom menus get 100 plus their position, so
     * position 3 gives "103". An Action type not matched in the constructor leaves it null, and
     * string concatenation then writes the text "null" into the label.
     */
    private String menuType;
    private ArrayList<GenericMould> genericMoulds;

    public MouldTopicHolder(Context context, BaseFragment baseFragment, View itemView) {
        super(itemView);
        mContext = context;
        mBaseFragment = baseFragment;
        // Every later branch reads mAction, so this cast has to succeed before anything else in
        // the holder runs.
        mAction = (Action) mBaseFragment.getSerializable();
        if ("tvUserCenter".equals(mAction.getType())) {//用户中心
            menuType = "1";
        } else if ("recommendTV".equals(mAction.getType())) {//荐
            menuType = "2";
        } else if ("tvCatalogList".equals(mAction.getType())) {//游戏
            menuType = "3";
        } else if ("tvVideo".equals(mAction.getType())) {//视频
            menuType = "4";
        } else if ("TVMember".equals(mAction.getType())) {//会员
            menuType = "5";
        } else if ("tvCustom".equals(mAction.getType())) {//自定义
            int pos = mAction.getCustomMenuPos();
            menuType = Integer.toString(pos + 100);
        } else if ("gameDetail".equals(mAction.getType()) && mBaseFragment instanceof GameDetailFragment) {//游戏详情
            GameDetailFragment frag = (GameDetailFragment) mBaseFragment;
            if (frag.isCloudGame()) {

                menuType = "13";
            } else {

                menuType = "10";
            }

        }

        llMouldTitle = (LinearLayout) itemView.findViewById(R.id.llMouldTitle);
        // The title strip is hidden for this mould type, and nothing later shows it again.
        llMouldTitle.setVisibility(View.GONE);
        // Slots must exist before any update, because updateChildViewData only looks them up by
        // index.
        initChildView();
    }


    @Override
    public void onUpdateViewHolder(GenericMould genericMould, Object list, boolean isHaveHeader, int position) {
        List<MouldTheme> mouldThemes = genericMould.getThemeList();
        if (mouldThemes != null && mouldThemes.size() > 0) {
            //更新数据
            updateChildViewData(mouldThemes, list, isHaveHeader, position);
        }
    }

    /**
     * Inflates exactly three poster slots into llMouldContent, sized for game detail or for menu
     * pages, and hides them until an update reveals them. Each slot's tag holds a ViewHolder with
     * the poster at index 0 and the focusable container at index 1, and updateChildViewData relies
     * on that order.
     */
    private void initChildView() {
        llMouldContent = (LinearLayout) itemView.findViewById(R.id.llMouldContent);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) llMouldContent.getLayoutParams();
        // Default padding without a top gap; updateChildViewData adds a top gap only for the first
        // row of a list without a header.
        llMouldContent.setPadding(Utilities.getCurrentWidth(20), 0, Utilities.getCurrentWidth(20), Utilities.getCurrentWidth(75));
        for (int i = 0; i < 3; i++) {
            View childView = LayoutInflater.from(mContext).inflate(R.layout.item_mould_generic, null);
            RelativeLayout rlTopicContent = (RelativeLayout) childView.findViewById(R.id.rlGameContent);
            RelativeLayout rlTopicInfo = (RelativeLayout) childView.findViewById(R.id.rlGameInfo);

            RelativeLayout.LayoutParams rlTopicContentLp = (RelativeLayout.LayoutParams) rlTopicContent.getLayoutParams();
            RelativeLayout.LayoutParams rlTopicInfoLp = (RelativeLayout.LayoutParams) rlTopicInfo.getLayoutParams();
            // Game detail slots use a 636 by 414 container shifted left by 33 scaled units, with a
            // 580 by 358 info area. Menu pages use 487 by 353 containers with a 20-unit gap before
            // every slot after the first.
            if (mAction != null && "gameDetail".equals(mAction.getType())) {
                //游戏详情页
                rlTopicInfoLp.width = Utilities.getCurrentWidth(580);
                rlTopicInfoLp.height = Utilities.getCurrentHeight(358);
                rlTopicContentLp.width = Utilities.getCurrentWidth(636);
                rlTopicContentLp.height = Utilities.getCurrentHeight(414);
                rlTopicContentLp.leftMargin = Utilities.getCurrentWidth(-33);
                mAction.setLastMenu(true);
            } else {
                //非游戏详情页
                rlTopicContentLp.width = Utilities.getCurrentWidth(487);
                rlTopicContentLp.height = Utilities.getCurrentHeight(353);
                if (i != 0) {
                    rlTopicContentLp.leftMargin = Utilities.getCurrentWidth(20);
                }
            }

            // On focus, ViewUtils applies the focus drawable and a 1.03 scale. When the resulting
            // background is a GradientDrawable, it also gets a 5-unit stroke in the fixed colour,
            // plus equal padding so the content sits inside the stroke.
            rlTopicContent.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    ViewUtils.setFocusUI(v, R.drawable.bg_item_focus, 1.03f, hasFocus);
                    if (v.getBackground() != null && v.getBackground() instanceof GradientDrawable) {
                        GradientDrawable drawable = (GradientDrawable) v.getBackground();
                        drawable.setStroke(Utilities.getCurrentWidth(5), Color.parseColor("#f38441"));
                        v.setPadding(Utilities.getCurrentWidth(5), Utilities.getCurrentWidth(5), Utilities.getCurrentWidth(5), Utilities.getCurrentWidth(5));
                    }
                }
            });

            if (mAction != null && mAction.getTabIndex() != null) {
                if (i == 0) {
                    rlTopicContent.setNextFocusLeftId(Integer.valueOf(mAction.getTabIndex()));
                }
            }

            RoundedImageView ivGamePoster = (RoundedImageView) childView.findViewById(R.id.ivGamePoster);

            // Slots stay hidden until updateChildViewData knows how many themes the row has.
            childView.setVisibility(View.GONE);
            ViewHolder viewHolder = new ViewHolder(ivGamePoster, rlTopicContent);
            childView.setTag(viewHolder);
            llMouldContent.addView(childView);
        }
    }

    /**
     * Refreshes one row: it sets the top padding, stores the full mould list, shows min(themes, 3)
     * slots and hides the rest. It then loads the posters and replaces the key and click
     * listeners, so each closure captures this call's row position, column and theme.
     */
    private void updateChildViewData(final List<MouldTheme> mouldThemes, Object list, final boolean isHaveHeader, final int position) {
        // Only the very first row of a list without a header gets the 58-unit top gap; every other
        // row has none.
        if (!isHaveHeader && position == 0) {
            llMouldContent.setPadding(Utilities.getCurrentWidth(20), Utilities.getCurrentHeight(58), Utilities.getCurrentWidth(20),
                    Utilities.getCurrentWidth(75));
        } else {
            llMouldContent.setPadding(Utilities.getCurrentWidth(20), 0, Utilities.getCurrentWidth(20), Utilities.getCurrentWidth(75));
        }
        // The list must be an ArrayList of GenericMould or this cast throws; the position checks
        // in the key listener read this list.
        genericMoulds = (ArrayList<GenericMould>) list;
        int size = 0;
        // Example: five themes show three slots; two themes show slots 0 and 1 and leave slot 2
        // hidden.
        if (mouldThemes.size() > 3) {
            size = 3;
        } else {
            size = mouldThemes.size();
        }
        // Hiding from size upward matters because a reused holder may still show slots from a
        // longer earlier row.
        for (int i = size; i < llMouldContent.getChildCount(); i++) {
            llMouldContent.getChildAt(i).setVisibility(View.GONE);
        }
        for (int i = 0; i < size; i++) {
            final int itemPosition = i;
            final MouldTheme mouldTheme = mouldThemes.get(i);
            final View childView = llMouldContent.getChildAt(i);
            childView.setVisibility(View.VISIBLE);
            ViewHolder viewHolder = (ViewHolder) childView.getTag();
            View[] views = viewHolder.getParams();
            RoundedImageView ivGamePoster = (RoundedImageView) views[0];
            String picUrl = mouldTheme.getPoster();
            // Picasso rejects an empty path, so an empty URL is swapped for a non-empty string;
            // the placeholder shows while loading.
            if (mAction != null && "gameDetail".equals(mAction.getType())) {
                //游戏详情页
                Picasso.with(mContext).load(Utilities.isEmpty(picUrl)?"null":picUrl).transform(Utilities.getTransformation(ivGamePoster)).placeholder(R.drawable.default_img_poster_horizontal).into(ivGamePoster);
            } else {
                //非游戏详情页
                Picasso.with(mContext).load(Utilities.isEmpty(picUrl)?"null":picUrl).transform(Utilities.getTransformation(ivGamePoster)).placeholder(R.drawable.default_img_poster_horizontal).into(ivGamePoster);
            }
            RelativeLayout rlTopicContent = (RelativeLayout) views[1];
            // itemCount is the number of visible slots in this row, so right is blocked on the
            // last shown poster, for example slot 1 when there are two themes.
            final int itemCount = size;
            rlTopicContent.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                    // Only key-down events are handled; key-up and unmatched keys return false, so
                    // the normal focus search runs.
                    if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                        if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {
                            if (itemPosition == itemCount - 1) {
                                ViewUtils.shakeWidget(view);
                                return true;
                            }
                        } else if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
                            // Down on the last non-hidden row shakes. Otherwise focus goes to the
                            // view ViewUtils remembers below; if ViewUtils reports no move, the
                            // default search runs.
                            if (isLastPosition(position)) {
                                ViewUtils.shakeWidget(view);
                                return true;
                            } else {
                                //setLastViewFocus  智能上次焦点
                                if (ViewUtils.setLastViewFocus(itemView.getParent(), view, View.FOCUS_DOWN)) {
                                    return true;
                                }
                            }
                        } else if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {
                            if (mAction != null) {
                                // From the first slot, left never moves within the row. Game
                                // detail shakes, and other pages broadcast intoRecommend with the
                                // Action's menu position for any receiver of that action.
                                if (itemPosition == 0) {
                                    if ("gameDetail".equals(mAction.getType())) {
                                        ViewUtils.shakeWidget(view);
                                        return true;
                                    }
                                    //荐
                                    Intent intent = new Intent("android.intent.action.intoRecommend");
                                    intent.putExtra("KEY_MENU_INDEX", mAction.getMenuPosition());
                                    mBaseFragment.getActivity().sendBroadcast(intent);
                                    return true;
                                }
                            }
                        } else if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP) {
                            // Up is blocked only on menu pages without a header, and only on the
                            // first non-hidden row. Game detail rows and rows under a header
                            // always try the remembered focus above.
                            if (!"gameDetail".equals(mAction.getType())) {//非游戏详情页
                                if (!isHaveHeader) {//无头部
                                    if (isFirstPosition(position)) {
                                        ViewUtils.shakeWidget(view);
                                        return true;
                                    }
                                }
                            }
                            //setLastViewFocus  智能上次焦点
                            if (ViewUtils.setLastViewFocus(itemView.getParent(), view, View.FOCUS_UP)) {
                                return true;
                            }
                        }
                    }
                    return false;
                }
            });

            rlTopicContent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A new subject Action carrying the theme id opens the topic page through the
                    // fragment before the click is reported.
                    Action action = new Action();
                    action.setType("subject");
                    action.setCommonId(mouldTheme.getId());
                    mBaseFragment.startFragment(action, "");
                    // Row numbers are 1-based and shifted by one more when a header sits above the
                    // list, except on game detail. Example: menuType "2", position 2 and the
                    // second slot give "2-4-2" with a header and "2-3-2" without.
                    if (isHaveHeader && !"gameDetail".equals(mAction.getType())) {
                        //有头部
                        WorkStation.getInstance().dispatch(
                                new EventUploadTask(EventUploadTask.EVENT_TYPE_CLICK,
                                        menuType + "-" + (position + 1 + 1) + "-" + (itemPosition + 1), "",
                                        mouldTheme.getId(), "",
                                        "5", ""));
                    } else {
                        WorkStation.getInstance().dispatch(
                                new EventUploadTask(EventUploadTask.EVENT_TYPE_CLICK,
                                        menuType + "-" + (position + 1) + "-" + (itemPosition + 1), "",
                                        mouldTheme.getId(), "",
                                        "5", ""));
                    }
                }
            });

        }
    }

    @Override
    public boolean isLastPosition(int pos) {
        int totalSize = genericMoulds.size();
        int lastPosition = totalSize - 1;
        for (int i = lastPosition; i >= 0; i--) {
            GenericMould model = genericMoulds.get(i);
            if (model.isHide()) {
                lastPosition = lastPosition - 1;
            } else {
                break;
            }
        }
        return (pos == lastPosition) ? true : false;
    }

    /**
     * True when every mould before pos is hidden, so position 0 is always first, and a row
     * preceded only by hidden moulds also counts as first.
     */
    public boolean isFirstPosition(int pos) {
        for (int i = 0; i < pos; i++) {
            GenericMould model = genericMoulds.get(i);
            if (!model.isHide()) {
                return false;
            }
        }
        return true;
    }
}

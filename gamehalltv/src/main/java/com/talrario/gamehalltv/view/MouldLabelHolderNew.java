/*
 * Builds one horizontal row of tag tiles for a TV list, optionally followed by an attribute
 * button, and wires its D-pad focus, key handling and clicks. onUpdateViewHolder reads the mould's
 * button type and tag list, then updateChildViewData rebuilds the row in two passes: it inflates
 * hidden tiles and appends the button, then fills each tile and shows it. The adapter list kept in
 * genericMoulds lets isFirstPosition and isLastPosition decide edge behaviour, and the key
 * listeners share LabelSize and DOUBLE_CLICK_TIME. Clicks hand a new Action to the fragment's
 * startFragment and dispatch a click event through WorkStation.
 */
package com.talrario.gamehalltv.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.emagsoftware.ui.adapterview.ViewHolder;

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
import com.talrario.gamehalltv.manager.entity.MouldLabel;
import com.talrario.gamehalltv.task.EventUploadTask;
import com.talrario.gamehalltv.task.WorkStation;
import com.talrario.gamehalltv.util.AppUpdateUtil;
import com.talrario.gamehalltv.util.AppUtils;
import com.talrario.gamehalltv.util.ImgFileUtil;
import com.talrario.gamehalltv.util.LayoutParamsUtils;
import com.talrario.gamehalltv.util.StringUtils;
import com.talrario.gamehalltv.util.ViewUtils;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * View holder for a GenericMould row whose child views are rebuilt on every bind rather than
 * reused.
 */
public class MouldLabelHolderNew extends BaseViewHolder<GenericMould> {

    private Context mContext;

    private BaseFragment mBaseFragment;

    private MyLinearLayout llMouldContent;
    private HorizontalScrollView hsMouldContent;

    /**
     * Static, so these scaled sizes are computed once when the class loads; 331 design units is
     * the width shared by tiles, posters and the placeholder image.
     */
    private static final int itemLabelW = Utilities.getCurrentWidth(331);
    private static final int itemLabelLeftMargin = Utilities.getCurrentWidth(20);
    private static final int contentPadding = Utilities.getCurrentWidth(20);

    /**
     * Recomputed on each bind; when true, the button is appended after the tiles, and the right
     * key on the last tile is then not blocked.
     */
    private boolean isAddItemAttributes;
    /**
     * Only "1" to "5" have cases in the switches below, which pick the icon, background, label,
     * navigation target and event name.
     */
    private String itemAttributes;//属性按钮类型

    /**
     * Tag list of the mould currently bound; replaced on every onUpdateViewHolder call.
     */
    private List<MouldLabel> mouldLabels;

    /**
     * Becomes 4 when the button is shown and there are exactly five tags. The button's left-key
     * check and the button's click event, which reports LabelSize + 1 as its column, both read it.
     */
    private int LabelSize;//标签的个数(不包括属性按钮)

    /**
     * Computed once in the constructor from mAction; the value "6" adds the focus_icon_is_show tag
     * to every tile.
     */
    private String menuType;//标签界面的menuType

    /**
     * Taken once from the fragment; a type of "gameDetail" changes the reported row offset and the
     * Action type built on tile clicks.
     */
    private Action mAction;

    /**
     * Time of the last accepted left-key press, shared by all tiles and the button, so a left
     * press arriving within 100 ms of it is swallowed.
     */
    private long DOUBLE_CLICK_TIME = 0L;

    /**
     * Any numeric showButtonType turns the attribute button on. With a null or empty tag list the
     * row is cleared and the method returns without adding anything.
     */
    public void onUpdateViewHolder(GenericMould genericMould, Object list, boolean isHaveHeader, int position) {
        // Any value that StringUtils.isNumeric accepts enables the button, including numbers
        // outside 1 to 5.
        itemAttributes = genericMould.getShowButtonType();
        if (StringUtils.isNumeric(itemAttributes)) {
            isAddItemAttributes = true;
        } else {
            isAddItemAttributes = false;
        }
        mouldLabels = genericMould.getTagList();
        if (mouldLabels == null || mouldLabels.size() <= 0) {
            llMouldContent.removeAllViews();
            return;
        }
        // The adapter's full mould list is passed through so the edge checks can look at other
        // rows.
        updateChildViewData(mouldLabels, list, isHaveHeader, position);
    }

    /**
     * Walks back from the end of the list, skipping hidden moulds and moulds whose catalog type is
     * the literal "###", to find the last row that counts. Example: six moulds with index 5 hidden
     * and index 4 of type "###" gives lastPosition 3, so only pos 3 returns true. If every mould
     * is skipped, lastPosition ends at -1 and no valid position matches.
     */
    public boolean isLastPosition(int pos) {
        int lastPosition = genericMoulds.size() - 1;
        for (int i = lastPosition; i >= 0; i--) {
            if (genericMoulds.get(i).isHide()) {
                lastPosition--;
                continue;
            }
            if ("###".equals(genericMoulds.get(i).getCatalogType())) {
                lastPosition--;
                continue;
            }
            break;
        }
        return pos == lastPosition;
    }

    /**
     * Set by the cast in updateChildViewData; the cast throws ClassCastException if the adapter
     * passes anything other than an ArrayList. It stays null until the first non-empty bind.
     */
    private ArrayList<GenericMould> genericMoulds;

    /**
     * The fragment's serializable is cast to Action, so it must be an Action or null; menuType is
     * derived from it once here.
     */
    public MouldLabelHolderNew(Context context, BaseFragment baseFragment, View itemView) {
        super(itemView);
        mContext = context;
        mBaseFragment = baseFragment;
        mAction = (Action) mBaseFragment.getSerializable();
        menuType = AppUtils.getMenuType(mAction);
        initChildView();
    }

    /**
     * llMouldContent must be a MyLinearLayout, because the tile focus listener reports the focused
     * index to it.
     */
    private void initChildView() {
        llMouldContent = (MyLinearLayout) itemView.findViewById(R.id.llMouldContent);
        hsMouldContent = (HorizontalScrollView) itemView.findViewById(R.id.hsMouldContent);
        //宫格外边框的padding
        hsMouldContent.setPadding(contentPadding, 0, 0, Utilities.getCurrentWidth(60));
    }

    /**
     * Removing all views first stops a recycled holder from piling up old children. Tiles are
     * added at indices 0 to size-1 and the button after them, which is what lets the second loop
     * fetch tile i with getChildAt(i).
     */
    private void updateChildViewData(final List<MouldLabel> mouldLabels, Object list, final boolean isHaveHeader, final int position) {
        genericMoulds = (ArrayList<GenericMould>) list;
        llMouldContent.removeAllViews();
        int size = mouldLabels.size();
        // Caps the row at five children when the button is shown. Five tags become four tiles plus
        // the button, three tags become three tiles plus the button, and six tags all stay along
        // with the button.
        if (isAddItemAttributes && mouldLabels.size() == 5) {
            size = size - 1;
        }
        this.LabelSize = size;
        for (int i = 0; i < size; i++) {
            final int index = i;
            // Inflated with no parent; the inner views keep their RelativeLayout params from the
            // layout, and those params are edited in place below.
            View childView = LayoutInflater.from(mContext).inflate(R.layout.item_mould_label, null);
            RelativeLayout rlGameContent = (RelativeLayout) childView.findViewById(R.id.rlGameContent);
            // Focus-style flags are stored as view tags under the focus_type ids: poster style,
            // scale animation on, translation off.
            rlGameContent.setTag(R.id.focus_type, "focus_poster");
            rlGameContent.setTag(R.id.focus_type_is_scale_anim, true);
            rlGameContent.setTag(R.id.focus_type_is_translate, false);
            if ("6".equals(menuType)) {
                rlGameContent.setTag(R.id.focus_icon_is_show, true);
            }
            RelativeLayout.LayoutParams rlGameContentLp = (RelativeLayout.LayoutParams) rlGameContent.getLayoutParams();
            RoundedImageView ivGamePoster = (RoundedImageView) childView.findViewById(R.id.ivGamePoster);
            ivGamePoster.setCornerRadius(Utilities.getCurrentWidth(7),
                    Utilities.getCurrentWidth(7),
                    Utilities.getCurrentWidth(7),
                    Utilities.getCurrentWidth(7));
            RelativeLayout.LayoutParams ivGamePosterLp = (RelativeLayout.LayoutParams) ivGamePoster.getLayoutParams();

            // Poster height scales by screen width while the tile height below scales by height,
            // so both follow the same 331x200 design box.
            ivGamePosterLp.width = itemLabelW;
            ivGamePosterLp.height = Utilities.getCurrentWidth(200);

            LinearLayout llLabel = (LinearLayout) childView.findViewById(R.id.llLabel);
            TextView tvLabelName1 = (TextView) childView.findViewById(R.id.tvLabelName1);
            TextView tvLabelName2 = (TextView) childView.findViewById(R.id.tvLabelName2);
            tvLabelName1.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(26));
            tvLabelName2.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(26));
            RelativeLayout.LayoutParams llLabelLp = (RelativeLayout.LayoutParams) llLabel.getLayoutParams();
            llLabelLp.leftMargin = Utilities.getCurrentWidth(30);
            // Both branches give the same size and the 20-unit gap before every tile except the
            // first. The gameDetail branch also marks mAction as the last menu, once per tile.
            if (mAction != null && "gameDetail".equals(mAction.getType())) {
                rlGameContentLp.width = itemLabelW;
                rlGameContentLp.height = Utilities.getCurrentHeight(200);
                if (i != 0) {
                    rlGameContentLp.leftMargin = Utilities.getCurrentWidth(20);
                }
                mAction.setLastMenu(true);
            } else {
                rlGameContentLp.width = itemLabelW;
                rlGameContentLp.height = Utilities.getCurrentHeight(200);
                if (i != 0) {
                    rlGameContentLp.leftMargin = Utilities.getCurrentWidth(20);
                }
            }

            // When focused, the tile's parent is brought to front so the scaled tile draws over
            // its neighbours. It gets a 5-unit padding and a rounded stroke, and its index is
            // reported to llMouldContent; when focus is lost, the background and padding are
            // cleared.
            rlGameContent.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        ((View) v.getParent()).bringToFront();
                        v.setPadding(Utilities.getCurrentWidth(5),
                                Utilities.getCurrentWidth(5),
                                Utilities.getCurrentWidth(5),
                                Utilities.getCurrentWidth(5));
                        v.setBackgroundResource(R.drawable.bg_label_item_focus_round);
                        // Stroke width and corner radii are changed only when the inflated
                        // background is a GradientDrawable; instanceof is also false for null.
                        if (v.getBackground() != null
                                && v.getBackground() instanceof GradientDrawable) {
                            GradientDrawable drawable = (GradientDrawable) v.getBackground();
                            drawable.setStroke(Utilities.getCurrentWidth(5), Color.parseColor("#f5f5f5"));
                            int w = Utilities.getCurrentWidth(7);
                            // Eight values are x and y radii for four corners, all 7 units to
                            // match the poster corners set above.
                            drawable.setCornerRadii(new float[]{w, w, w, w, w, w, w, w});
                        }
                        llMouldContent.setCurrentFocusChildIndex(index);
                    } else {
                        v.setBackgroundResource(0);
                        v.setPadding(0, 0, 0, 0);
                    }
                }
            });
            // Pressing up is sent to the tab whose view id is tabIndex only on the first visible
            // row with no header. Integer.valueOf throws NumberFormatException if tabIndex is not
            // numeric.
            if (mAction != null && mAction.getTabIndex() != null && !isHaveHeader && isFirstPosition(position)) {
                rlGameContent.setNextFocusUpId(Integer.valueOf(mAction.getTabIndex()));
            }
            // Stays hidden until the second loop fills this tile and sets it visible.
            childView.setVisibility(View.GONE);//先隐藏
            // The order poster, name1, content, name2 matters: the second loop reads views[0],
            // views[1], views[3] and views[2] by these positions.
            ViewHolder viewHolder = new ViewHolder(ivGamePoster, tvLabelName1, rlGameContent, tvLabelName2);
            childView.setTag(viewHolder);
            llMouldContent.addView(childView);
        }
        if (isAddItemAttributes) {
            View tabButton = LayoutInflater.from(mContext).inflate(R.layout.mould_attribute_labelbutton, null);
            RoundRectView roundRectView = (RoundRectView) tabButton.findViewById(R.id.ivDefault);
            RelativeLayout relativeLayout = (RelativeLayout) tabButton.findViewById(R.id.rlTab);
            RelativeLayout relBackground = (RelativeLayout) tabButton.findViewById(R.id.rlBackground);
            TextView tvAttribute = (TextView) tabButton.findViewById(R.id.attributeName);
            tvAttribute.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(30));

            relativeLayout.setTag(R.id.focus_type, "focus_poster");
            relativeLayout.setTag(R.id.focus_type_is_scale_anim, true);
            relativeLayout.setTag(R.id.focus_type_is_translate, false);
            if (mAction != null && mAction.getTabIndex() != null && !isHaveHeader && isFirstPosition(position)) {
                relativeLayout.setNextFocusUpId(Integer.valueOf(mAction.getTabIndex()));
            }
            // Uses the same 331 and 200 design values as the tiles so the button lines up with
            // them.
            LayoutParamsUtils.setViewLayoutParams(relativeLayout, 331, 200, 20, -1, -1, -1);
            LayoutParamsUtils.setViewLayoutParams(roundRectView, 120, 100, 130, 34, -1, -1);

            // Falls back to id 1 and empty text when no case matches. Type n uses entry n-1 of
            // R.array.attributes, the same mapping getAttributeName uses, so that array needs at
            // least five entries.
            int id = 1;
            String content = "";
            String[] attributes = mContext.getResources().getStringArray(R.array.attributes);
            switch (itemAttributes) {
                case "1":
                    relBackground.setBackgroundResource(R.drawable.shape_giradient_attribute);
                    id = R.drawable.viporder;
                    content = attributes[0];
                    break;
                case "2":
                    id = R.drawable.watchinghistory;
                    relBackground.setBackgroundResource(R.drawable.shape_giradient_watchhistory);
                    content = attributes[1];
                    break;
                case "3":
                    relBackground.setBackgroundResource(R.drawable.shape_giradient_gamehistory);
                    id = R.drawable.gamehistory;
                    content = attributes[2];
                    break;
                case "4":
                    relBackground.setBackgroundResource(R.drawable.shape_giradient_mycollection);
                    id = R.drawable.mycollection;
                    content = attributes[3];
                    break;
                case "5":
                    relBackground.setBackgroundResource(R.drawable.shape_giradient_appointment);
                    id = R.drawable.myappointment;
                    content = attributes[4];
                    break;
                default:
                    break;
            }
            roundRectView.setImageResource(id);
            tvAttribute.setText(content);
            // Right is always consumed with a shake, since the button is the last item in the row.
            // Down shakes on the last visible row. Left is throttled to one press per 100 ms and
            // shakes when there are no tiles. Other keys fall through.
            relativeLayout.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {
                            ViewUtils.shakeWidget(v);
                            return true;
                        } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
                            if (isLastPosition(position)) {
                                ViewUtils.shakeWidget(v);
                                return true;
                            }
                        } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {
                            if (System.currentTimeMillis() - DOUBLE_CLICK_TIME < 100) {
                                return true;
                            }
                            // The timestamp is updated before the LabelSize check, so even a
                            // blocked left press restarts the 100 ms window.
                            DOUBLE_CLICK_TIME = System.currentTimeMillis();
                            if (LabelSize == 0) {
                                ViewUtils.shakeWidget(v);
                                return true;
                            }
                        } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP) {

                        }
                    }
                    // Returning false leaves the key to the default focus search, which moves
                    // focus normally.
                    return false;
                }
            });

            // Uses a 6-unit padding and its own focus background. Unlike the tiles, it does not
            // report an index to llMouldContent.
            relativeLayout.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        ((View) v.getParent()).bringToFront();
                        relativeLayout.setBackgroundResource(R.drawable.bg_game_child_item_focus);
                        relativeLayout.setPadding(Utilities.getCurrentWidth(6), Utilities.getCurrentWidth(6), Utilities.getCurrentWidth(6), Utilities.getCurrentWidth(6));
                    } else {
                        relativeLayout.setPadding(0, 0, 0, 0);
                        relativeLayout.setBackgroundResource(0);
                    }
                }
            });

            // Navigates first, then logs event code "17" with column LabelSize + 1. The row is
            // adapter position + 3 on gameDetail pages and + 1 elsewhere. Example: menuType "6",
            // adapter position 2 and four tiles give "6-3-5", or "6-5-5" on gameDetail.
            relativeLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    skip(itemAttributes);
                    if ("gameDetail".equals(mAction.getType())) {
                        WorkStation.get().dispatch(new EventUploadTask(EventUploadTask.EVENT_TYPE_CLICK, menuType + "-" + (getAdapterPosition() + 3) + "-" + (LabelSize + 1), "17", "", getAttributeName(itemAttributes), catalogType, ""));
                    } else {
                        WorkStation.get().dispatch(new EventUploadTask(EventUploadTask.EVENT_TYPE_CLICK, menuType + "-" + (getAdapterPosition() + 1) + "-" + (LabelSize + 1), "17", "", getAttributeName(itemAttributes), catalogType, ""));
                    }
                }
            });


            // Appended last, so it sits at child index size, after every tile.
            llMouldContent.addView(tabButton);
        }
        // Second pass: binds data and listeners to the tiles inflated above, in the same order.
        for (int i = 0; i < size; i++) {
            final int itemPosition = i;
            final MouldLabel mouldLabel = mouldLabels.get(i);
            //主题标签
            View childView = llMouldContent.getChildAt(i);
            childView.setVisibility(View.VISIBLE);//显示
            //展示图片
            View[] views = ((ViewHolder) childView.getTag()).getParams();
            final ImageView ivGamePoster = (ImageView) views[0];
            TextView tvLabelName1 = (TextView) views[1];
            TextView tvLabelName2 = (TextView) views[3];
            // With an image URL, both name lines are hidden. Glide shows a default bitmap sized to
            // the tile while loading, then the SimpleTarget sets the loaded drawable, or Glide's
            // error drawable on failure, directly on the poster.
            if (!StringUtils.isEmpty(mouldLabel.getTagPicUrl())) {
                tvLabelName1.setVisibility(View.GONE);
                tvLabelName2.setVisibility(View.GONE);
                Glide.with(mContext).load(mouldLabel.getTagPicUrl())
                        .placeholder(ImgFileUtil.getDefaultBitmapDrawable(itemLabelW, Utilities.getCurrentHeight(200)))
                        .into(new SimpleTarget<GlideDrawable>() {
                            @Override
                            public void onResourceReady(GlideDrawable glideDrawable,
                                                        GlideAnimation<? super GlideDrawable> glideAnimation) {
                                ivGamePoster.setImageDrawable(glideDrawable);
                            }

                            @Override
                            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                                super.onLoadFailed(e, errorDrawable);
                                ivGamePoster.setImageDrawable(errorDrawable);
                            }
                        });
            } else {
                // Without an image URL, a rotating default background and the tag name are shown
                // instead.
                setLabelBg(i, ivGamePoster);
                String name = mouldLabel.getTagName();
                // Names longer than three characters are split: the first two characters go on
                // line one and the rest on line two. "ABCDE" becomes "AB" / "CDE", while "ABC"
                // stays on one line.
                if (mouldLabel.getTagName().length() > 3) {
                    tvLabelName2.setVisibility(View.VISIBLE);
                    tvLabelName1.setText(name.substring(0, 2));
                    tvLabelName2.setText(name.substring(2));
                } else {
                    tvLabelName1.setText(name);
                    tvLabelName2.setVisibility(View.GONE);
                }
            }
            RelativeLayout rlGameContent = (RelativeLayout) views[2];
            // Right on the last tile is blocked only when there is no button; otherwise focus
            // moves on to the button. Down shakes on the last visible row. Left is throttled to
            // 100 ms and shakes on the first tile. Up and other keys fall through.
            rlGameContent.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View view, int i, KeyEvent keyEvent) {
                    if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                        if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {
                            //到了最后一个标签，阻止焦点右移了。
                            if (itemPosition == LabelSize - 1 && !isAddItemAttributes) {
                                ViewUtils.shakeWidget(view);
                                return true;
                            }
                            return false;
                        } else if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
                            if (isLastPosition(position)) {
                                ViewUtils.shakeWidget(view);
                                return true;
                            }
                        } else if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {
                            //长按屏蔽
                            if (System.currentTimeMillis() - DOUBLE_CLICK_TIME < 100) {
                                return true;
                            }
                            DOUBLE_CLICK_TIME = System.currentTimeMillis();
                            if (itemPosition == 0) {
                                ViewUtils.shakeWidget(view);
                                return true;
                            }
                            return false;
                        } else if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP) {

                        }
                    }
                    return false;
                }
            });
            // Builds the Action type "tagNew", or "tag" on gameDetail pages. Tag type "4" maps to
            // 2 and every other value to 1. It then logs event code "13" with column itemPosition
            // + 1, so the third tile reports 3, using the same row offsets as the button.
            rlGameContent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Action action = new Action();
                    if (!"gameDetail".equals(mAction.getType())) {
                        action.setType("tagNew");
                    } else {
                        action.setType("tag");
                    }
                    action.setCommonId(mouldLabel.getTagId());
                    action.setTagName(mouldLabel.getTagName());
                    if ("4".equals(mouldLabel.getTagType())) {
                        action.setTagType(2);
                    } else {
                        action.setTagType(1);
                    }
                    mBaseFragment.startFragment(action, mouldLabel.getTagName());

                    if ("gameDetail".equals(mAction.getType())) {
                        WorkStation.get().dispatch(new EventUploadTask(EventUploadTask.EVENT_TYPE_CLICK, menuType + "-" + (getAdapterPosition() + 3) + "-" + (itemPosition + 1), "13", mouldLabel.getTagId(), mouldLabel.getTagName(), catalogType, ""));
                    } else {
                        WorkStation.get().dispatch(new EventUploadTask(EventUploadTask.EVENT_TYPE_CLICK, menuType + "-" + (getAdapterPosition() + 1) + "-" + (itemPosition + 1), "13", mouldLabel.getTagId(), mouldLabel.getTagName(), catalogType, ""));
                    }
                }
            });
            // Only the first tile is a candidate for restored focus.
            if (i == 0) {
                requestFirstViewFocus(rlGameContent, isHaveHeader, position);
            }
        }
    }

    // 设置标签默认背景
    private void setLabelBg(int index, ImageView ivLabel) {
        switch (index % 5) {
            case 0:
                Glide.with(mContext).load(R.drawable.label_default_bg1).into(ivLabel);
                break;
            case 1:
                Glide.with(mContext).load(R.drawable.label_default_bg2).into(ivLabel);
                break;
            case 2:
                Glide.with(mContext).load(R.drawable.label_default_bg3).into(ivLabel);
                break;
            case 3:
                Glide.with(mContext).load(R.drawable.label_default_bg4).into(ivLabel);
                break;
            case 4:
                Glide.with(mContext).load(R.drawable.label_default_bg5).into(ivLabel);
                break;
            default:
                break;
        }
    }

    /**
     * Returns true when every mould before pos is hidden, meaning this is the first visible row.
     * Example: with moulds 0 and 1 hidden, pos 2 is true, and pos 3 is false if mould 2 is
     * visible. It also returns true when the list is null or empty, or when pos exceeds its size.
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
     * 第一次重新加载焦点从前页某一个位置返回，那么返回时的焦点获取第一个View
     */
    public void requestFirstViewFocus(final View view, final boolean isHaveHeader, final int pos) {
        if (mAction.getMenuPosition() != -1 && MyApplication.currentSelectPosition != -1) {
            if (mAction.getMenuPosition() == MyApplication.currentSelectPosition) {
                MyApplication.currentSelectPosition = -1;
                if (!isHaveHeader && isFirstPosition(pos)) {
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

    /**
     * 属性按钮的跳转逻辑
     */

    private void skip(String itemAttributes) {
        switch (itemAttributes) {
            case "1":
                Action action = new Action();
                action.setType("member_guide");
                action.setServiceId("");
                action.setEventName("");
                mBaseFragment.startFragment(action, "");
                break;
            case "2":
                Action action3 = new Action();
                action3.setType("mineMain");
                action3.setCatalogName("我的视频");
                mBaseFragment.startFragment(action3, "");
                break;
            case "3":
                Action action1 = new Action();
                action1.setType("mineMain");
                action1.setServiceId("");
                action1.setEventName("");
                action1.setCatalogName("我的游戏");
                mBaseFragment.startFragment(action1, "");
                break;
            case "4":
                Action action2 = new Action();
                action2.setType("mineMain");
                action2.setServiceId("");
                action2.setEventName("");
                action2.setCatalogName("我的收藏");
                mBaseFragment.startFragment(action2, "");
                break;
            case "5":
                CommonDialog dialog = new CommonDialog(mContext, 2, mContext.getResources().getString(R.string.attribute_appointment_error),
                        mContext.getResources().getString(R.string.generic_dialog_btn_confirm),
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
            default:
                break;
        }
    }

    /**
     * Same index mapping as the label switch above: types 1 to 5 map to attributes[0] to
     * attributes[4], and any other value returns null.
     */
    private String getAttributeName(String itemAttributes) {
        String[] attributes = mContext.getResources().getStringArray(R.array.attributes);
        String attributeName = null;
        if (itemAttributes.equals("1")) {
            attributeName = attributes[0];
        } else if (itemAttributes.equals("2")) {
            attributeName = attributes[1];
        } else if (itemAttributes.equals("3")) {
            attributeName = attributes[2];
        } else if (itemAttributes.equals("4")) {
            attributeName = attributes[3];
        } else if (itemAttributes.equals("5")) {
            attributeName = attributes[4];
        }
        return attributeName;
    }

}

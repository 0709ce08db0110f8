/*
 * Builds and rebinds one card in a D-pad driven grid of collected specials, laid out four to a
 * row. onCreateView inflates the card, sizes it for the detail page or another page, and attaches
 * focus, key and click listeners. onUpdateView later rebinds a reused card to a new entry through
 * the ViewHolder stored in the view's tag. The key listener reads the card's position from a keyed
 * tag, and uses mSize from the constructor and the shared FusionFeild empty flags to decide when a
 * D-pad press at a grid edge shakes the card instead of moving focus. Clicking opens a subject
 * page through the owning fragment.
 */
package com.talrario.gamehalltv.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.emagsoftware.ui.GenericActivity;
import cn.emagsoftware.ui.adapterview.DataHolder;
import cn.emagsoftware.ui.adapterview.ViewHolder;

import com.talrario.gamehalltv.R;
import com.talrario.gamehalltv.Utilities;
import com.talrario.gamehalltv.fragment.BaseFragment;
import com.talrario.gamehalltv.manager.entity.Action;
import com.talrario.gamehalltv.manager.entity.MyCollectGameBean;
import com.talrario.gamehalltv.util.FusionFeild;
import com.talrario.gamehalltv.util.ViewUtils;
import com.makeramen.roundedimageview.RoundedImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.squareup.picasso.Picasso;

public class CollectSpecialItemHolder extends DataHolder {

    /**
     * Opens subject pages through startFragment; its serializable argument is read once, in the
     * constructor.
     */
    private BaseFragment mBaseFragment;
    /**
     * The fragment's serializable argument. A type of "gameDetail" selects the larger sizes, and
     * its tab index gives card 0 its left-focus target; null skips both.
     */
    private Action mAction;
    /**
     * Number of cards in this grid; the right and down edge checks compare positions against it.
     */
    private int mSize;
    private Context mContext;
    /**
     * Per-direction counts of key events that were not consumed by a shake. All four are zeroed
     * when the card loses focus.
     */
    private int onKeyDownTimes;
    private int onKeyLeftTimes;
    private int onKeyRightTimes;
    private int onKeyUpTimes;

    public CollectSpecialItemHolder(Context context, Object obj, DisplayImageOptions[] displayImageOptions,
                                    BaseFragment fragment,
                                    int size) {
        super(obj, displayImageOptions);
        mContext = context;
        mBaseFragment = fragment;
        // The cast throws ClassCastException if the fragment's serializable is not an Action; a
        // null value passes and is handled by the null checks below.
        mAction = (Action) fragment.getSerializable();
        mSize = size;
    }

    @Override
    public View onCreateView(Context context, int i, Object o) {

        // o must be a MyCollectGameBean CollectionEntity; the final copy is captured by the click
        // listener.
        final MyCollectGameBean.ResultDataEntity.CollectionEntity mould = (MyCollectGameBean.ResultDataEntity
                .CollectionEntity) o;
        final int position = i;
        // The casts below rely on item_special placing layout_video_out and layout_video in
        // RelativeLayouts and img_game and tv_title in LinearLayouts; otherwise they throw
        // ClassCastException.
        View view = LayoutInflater.from(context)
                                  .inflate(R.layout.item_special, null);


        final RelativeLayout rlVideoContent = (RelativeLayout) view.findViewById(R.id.layout_video_out);
        final LinearLayout llVideoInfo = (LinearLayout) view.findViewById(R.id.layout_video);
        final RoundedImageView ivGamePoster = (RoundedImageView) view.findViewById(R.id.img_game);

        RelativeLayout.LayoutParams rlVideoContentLp = (RelativeLayout.LayoutParams) rlVideoContent.getLayoutParams();
        RelativeLayout.LayoutParams llVideoInfoLp = (RelativeLayout.LayoutParams) llVideoInfo.getLayoutParams();
        LinearLayout.LayoutParams ivGamePosterLp = (LinearLayout.LayoutParams) ivGamePoster.getLayoutParams();
        // The poster fills its parent's width; only its height depends on the page type below.
        ivGamePosterLp.width = LinearLayout.LayoutParams.MATCH_PARENT;
        final TextView tvGameName = (TextView) view.findViewById(R.id.tv_title);
        LinearLayout.LayoutParams tvGameNameLp = (LinearLayout.LayoutParams) tvGameName.getLayoutParams();
        tvGameNameLp.width = LinearLayout.LayoutParams.MATCH_PARENT;
        tvGameNameLp.height = LinearLayout.LayoutParams.MATCH_PARENT;

        // getSpecial is cast to String, so a non-String value throws ClassCastException.
        tvGameName.setText((String) mould.getSpecial());
        tvGameName.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(30));

        //判断是不是详情页面
        if (mAction != null && "gameDetail".equals(mAction.getType())) {

            // Detail page, in design units passed through Utilities: content 426×316 with a
            // 240-high poster, and an outer frame 494 wide (426 + 34 × 2) and 378 high. The frame
            // therefore adds 68 in width and 62 in height around the content.
            llVideoInfoLp.width = Utilities.getCurrentWidth(426);
            llVideoInfoLp.height = Utilities.getCurrentHeight(316);

            ivGamePosterLp.height = Utilities.getCurrentHeight(240);

            rlVideoContentLp.width = Utilities.getCurrentWidth(426 + 34 * 2);
            rlVideoContentLp.height = Utilities.getCurrentHeight(378);

        } else {
            //如果不是详情页面
            llVideoInfoLp.width = Utilities.getCurrentWidth(366);
            // Other pages: content 366×272 with a 206-high poster, and a frame 434 × 334. The same
            // 68 by 62 margin is kept.
            llVideoInfoLp.height = Utilities.getCurrentHeight(272);

            ivGamePosterLp.height = Utilities.getCurrentHeight(206);

            rlVideoContentLp.width = Utilities.getCurrentWidth(366 + 34 * 2);
            rlVideoContentLp.height = Utilities.getCurrentHeight(334);

        }

        rlVideoContent.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // A TextView marquee only scrolls while the view is selected or focused, so
                // selection follows the frame's focus.
                tvGameName.setSelected(hasFocus);

                // Passes the focus-tag drawable and a 1.03 factor to ViewUtils for both gaining
                // and losing focus.
                ViewUtils.setFocusUI(v, R.drawable.bg_item_focus_tag, 1.03f, hasFocus);
                if (hasFocus) {
                    tvGameName.setEllipsize(TextUtils.TruncateAt.MARQUEE);

                    // Layer 0 is restyled only when the background is a LayerDrawable, and the
                    // cast assumes that layer is a GradientDrawable. It gets a 5-unit orange
                    // stroke and is inset 29 units on each side, inside the frame's 34-unit side
                    // margin.
                    if (v.getBackground() instanceof LayerDrawable) {
                        LayerDrawable layDrawable = (LayerDrawable) v.getBackground();
                        GradientDrawable shapeDrawable = (GradientDrawable) layDrawable.getDrawable(0);
                        shapeDrawable.setStroke(Utilities.getCurrentWidth(5),
                                Color.parseColor("#f38441"));
                        layDrawable.setLayerInset(0, Utilities.getCurrentWidth(29), Utilities.getCurrentWidth(29),
                                Utilities.getCurrentWidth(29), Utilities.getCurrentWidth(29));
                    }
                } else {
                    // Switching back to END ellipsis stops the marquee.
                    tvGameName.setEllipsize(TextUtils.TruncateAt.END);
                    onKeyRightTimes = 0;
                    onKeyLeftTimes = 0;
                    onKeyUpTimes = 0;
                    onKeyDownTimes = 0;

                }

            }
        });

        rlVideoContent.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Reading the keyed tag instead of the captured position lets a recycled card
                // report the index onUpdateView last gave it. The unboxing needs that tag to be
                // set.
                int position = (Integer) v.getTag(R.id.layout_video_out);

                /**
                 * 竖屏时右键拦截
                 */
                if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        // Position % 4 == 3 is the last column of any row, and mSize − 1 is the
                        // last card. At either one the press is consumed with a shake instead of
                        // moving focus.
                        if (position % 4 == 3 || (position == (mSize - 1))) {
                            ViewUtils.shakeWidget(v);
                            return true;
                        }
                    }
                    onKeyRightTimes++;
                }

                /**
                 * 竖屏时上键拦截
                 */
                if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP) {
                    // Only key-down is checked; the top row (positions 0–3) shakes when
                    // FusionFeild.mineCollectGameIsEmpty is set. Key-up always passes and is
                    // counted.
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        if (FusionFeild.mineCollectGameIsEmpty) {
                            if (position == 0 || position == 1 || position == 2
                                    || position == 3) {
                                ViewUtils.shakeWidget(v);
                                return true;
                            }
                        }
                    }
                    onKeyUpTimes++;
                }

                /**
                 *  竖屏时下键拦截 ,第一个控件要判断是否是数据为空,第二个控件要判断数量是否大于4,然后判断 元素堆在最后一行
                 */
                if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        // Down is blocked only when the section below is empty. Cards in the
                        // last row shake: mSize 10 gives rows 2, so positions 8 and 9 shake. With
                        // mSize 8 rows is 1, so positions 4 to 7 shake. With mSize ≤ 4 every card
                        // is in the only row.
                        if (FusionFeild.mineCollectVideoSpecialIsEmpty) {
                            if (mSize <= 4 && (position < mSize)) {
                                ViewUtils.shakeWidget(v);
                                return true;
                            } else if (mSize > 4) {
                                int rows = (mSize - 1) / 4;
                                if ((position >= (rows * 4)) && (position < mSize)) {
                                    ViewUtils.shakeWidget(v);
                                    return true;
                                }
                            }
                        }
                    }
                    onKeyDownTimes++;
                }
                /**
                 * 首列向左时刷新一下界面
                 **/
                if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {
                    // On key-down in column 0 (position % 4 == 0), a refresh broadcast is sent
                    // through GenericActivity.sendRefresh. The event is not consumed, so normal
                    // left focus movement also runs, such as card 0's link to the tab.
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        if (position == 0 || position % 4 == 0) {
                            GenericActivity.sendRefresh(mContext, "TYPE_PAGE_FOUCUS_MINE_COLLECT", null);
                        }

                    }
                    onKeyLeftTimes++;
                }

                // Unblocked events fall through to the normal D-pad focus search.
                return false;
            }

        });

        // The tag is set after the listener is created but is read only when a key arrives.
        rlVideoContent.setTag(R.id.layout_video_out, position);
        //判断焦点id是否为空
        if (mAction != null && mAction.getTabIndex() != null) {
            // Only card 0 gets a left-focus link. The tab index string is parsed as a view id, so
            // a non-numeric value throws NumberFormatException.
            if (i == 0) {
                rlVideoContent.setNextFocusLeftId(Integer.valueOf(mAction.getTabIndex()));
            }
        }

        rlVideoContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Each click builds a fresh subject Action carrying the special id of the entry
                // bound to this listener.
                Action action = new Action();
                action.setType("subject");
                action.setCommonId((String) mould.getSpecialId());

                mBaseFragment.startFragment(action, "");
            }
        });


        // An empty URL is swapped for a non-empty string because Picasso rejects an empty path.
        // That load then fails and the placeholder stays shown.
        String url = (String) mould.getSpecialLogo();
        Picasso.with(context)
               .load(Utilities.isEmpty(url) ? "null" : url)
               .placeholder(R.drawable.vertical_default_icon)
               .into(ivGamePoster);
        // Only the top two corners are rounded, radius 10; the bottom edge stays square where the
        // title sits.
        ivGamePoster.setCornerRadius(10, 10, 0, 0);

        // The order poster, title, frame matters: onUpdateView reads them back as params[0], [1]
        // and [2].
        ViewHolder viewHolder = new ViewHolder(ivGamePoster, tvGameName, rlVideoContent);
        view.setTag(viewHolder);
        return view;
    }

    /**
     * Rebinds a reused view. The image, title, click target, position and left-focus link change.
     * Sizes and the focus and key listeners keep what onCreateView set.
     */
    @Override
    public void onUpdateView(Context context, int i, View view, Object o) {

        final MyCollectGameBean.ResultDataEntity.CollectionEntity mould = (MyCollectGameBean.ResultDataEntity
                .CollectionEntity) o;
        // This relies on the ViewHolder tag set in onCreateView; any other tag fails the cast.
        ViewHolder viewHolder = (ViewHolder) view.getTag();
        View[] params = viewHolder.getParams();

        /**
         * 图片赋值 ,加载资源
         */
        RoundedImageView ivGamePoster = (RoundedImageView) params[0];

        String url = (String) mould.getSpecialLogo();
        // The same empty-URL substitution as in onCreateView keeps Picasso from rejecting an empty
        // path.
        Picasso.with(context)
               .load(Utilities.isEmpty(url) ? "null" : url)
               .placeholder(R.drawable.vertical_default_icon)
               .into(ivGamePoster);
        ivGamePoster.setCornerRadius(10, 10, 0, 0);


        /**
         * 文字赋值
         */
        TextView tvGameName = (TextView) params[1];
        tvGameName.setText((String) mould.getSpecial());
        tvGameName.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(30));


        /**
         * 布局点击
         */
        RelativeLayout rlVideoContent = (RelativeLayout) params[2];
        // Updating the keyed tag makes the key listener's edge checks use the new index.
        rlVideoContent.setTag(R.id.layout_video_out, i);
        // NO_ID also clears the link, so a reused view that was card 0 does not keep pointing at
        // the tab from another position.
        rlVideoContent.setNextFocusLeftId(i == 0 && mAction != null && mAction.getTabIndex() != null
                ? Integer.valueOf(mAction.getTabIndex()) : View.NO_ID);
        // The listener is replaced so a click opens the new entry's special id instead of the one
        // captured at creation.
        rlVideoContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Action action = new Action();
                action.setType("subject");
                action.setCommonId((String) mould.getSpecialId());

                mBaseFragment.startFragment(action, "");
            }
        });

    }


}

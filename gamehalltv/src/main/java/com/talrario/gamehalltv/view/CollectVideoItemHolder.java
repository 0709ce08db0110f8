/*
 * Builds and rebinds one card in a four-column D-pad grid of collected videos, shown as special
 * cards with the same layout, sizes and focus styling as the specials grid. onCreateView inflates
 * and sizes the card and attaches focus, key and click listeners; onUpdateView rebinds a reused
 * card through the ViewHolder kept in the view's tag. The key listener receives both key-down and
 * key-up and checks neither. It counts events per direction, and an edge press shakes the card
 * only once the relevant counters show earlier events since the card gained focus. Losing focus
 * resets most of those counters, so the focus and key listeners share them as state.
 */
package com.talrario.gamehalltv.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.text.TextUtils;
import android.util.Log;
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
import com.talrario.gamehalltv.manager.entity.CollectVideoBean;
import com.talrario.gamehalltv.util.FusionFeild;
import com.talrario.gamehalltv.util.ViewUtils;
import com.makeramen.roundedimageview.RoundedImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.squareup.picasso.Picasso;

public class CollectVideoItemHolder extends DataHolder {
    private BaseFragment mBaseFragment;
    private Action mAction;
    private Context mContext;
    /**
     * Number of cards in this grid, used for the last-card and last-row checks.
     */
    private int mSize;

    //分别记录该按键的按下次数
    private int onKeyRightTimes;
    private int onKeyLeftTimes;
    private int onKeyDownTimes;
    private int onKeyUpTimes;

    public CollectVideoItemHolder(Context context, Object obj, DisplayImageOptions[] displayImageOptions,
                                  BaseFragment fragment, int size) {
        super(obj, displayImageOptions);
        mContext = context;
        mBaseFragment = fragment;
        // The cast throws if the fragment's serializable is not an Action; null is allowed and
        // skips the sizing and tab-link branches.
        mAction = (Action) fragment.getSerializable();
        mSize = size;
    }

    @Override
    public View onCreateView(Context context, int i, Object o) {
        // o must be a CollectVideoBean CollectionEntity; the final copy is captured by the click
        // listener.
        final CollectVideoBean.ResultDataEntity.CollectionEntity mouldVideo = (CollectVideoBean.ResultDataEntity
                .CollectionEntity) o;
        final int position = i;
        // Uses the same item_special layout as the specials card, so the same LayoutParams casts
        // apply.
        View view = LayoutInflater.from(context)
                                  .inflate(R.layout.item_special, null);

        final RelativeLayout rlVideoContent = (RelativeLayout) view.findViewById(R.id.layout_video_out);
        final LinearLayout llVideoInfo = (LinearLayout) view.findViewById(R.id.layout_video);
        final RoundedImageView ivGamePoster = (RoundedImageView) view.findViewById(R.id.img_game);

        RelativeLayout.LayoutParams rlVideoContentLp = (RelativeLayout.LayoutParams) rlVideoContent.getLayoutParams();
        RelativeLayout.LayoutParams llVideoInfoLp = (RelativeLayout.LayoutParams) llVideoInfo.getLayoutParams();
        LinearLayout.LayoutParams ivGamePosterLp = (LinearLayout.LayoutParams) ivGamePoster.getLayoutParams();
        ivGamePosterLp.width = LinearLayout.LayoutParams.MATCH_PARENT;
        final TextView tvGameName = (TextView) view.findViewById(R.id.tv_title);
        LinearLayout.LayoutParams tvGameNameLp = (LinearLayout.LayoutParams) tvGameName.getLayoutParams();
        tvGameNameLp.width = LinearLayout.LayoutParams.MATCH_PARENT;
        tvGameNameLp.height = LinearLayout.LayoutParams.MATCH_PARENT;

        tvGameName.setText(mouldVideo.getSpecial());
        tvGameName.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(30));

        //判断是不是详情页面
        if (mAction != null && "gameDetail".equals(mAction.getType())) {

            // Detail page: content 426×316, poster 240 high, frame 494×378, a 68 by 62 margin
            // around the content.
            llVideoInfoLp.width = Utilities.getCurrentWidth(426);
            llVideoInfoLp.height = Utilities.getCurrentHeight(316);

            ivGamePosterLp.height = Utilities.getCurrentHeight(240);

            rlVideoContentLp.width = Utilities.getCurrentWidth(426 + 34 * 2);
            rlVideoContentLp.height = Utilities.getCurrentHeight(378);

        } else {
            //如果不是详情页面
            llVideoInfoLp.width = Utilities.getCurrentWidth(366);
            // Other pages: content 366×272, poster 206 high, frame 434×334.
            llVideoInfoLp.height = Utilities.getCurrentHeight(272);

            ivGamePosterLp.height = Utilities.getCurrentHeight(206);

            rlVideoContentLp.width = Utilities.getCurrentWidth(366 + 34 * 2);
            rlVideoContentLp.height = Utilities.getCurrentHeight(334);

        }

        rlVideoContent.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Selection drives the title marquee, which only scrolls while the view is
                // selected or focused.
                tvGameName.setSelected(hasFocus);
                ViewUtils.setFocusUI(v, R.drawable.bg_item_focus_tag, 1.03f, hasFocus);
                if (hasFocus) {
                    tvGameName.setEllipsize(TextUtils.TruncateAt.MARQUEE);

                    // Layer 0 must be a GradientDrawable. It gets a 5-unit orange stroke and a
                    // 29-unit inset on each side.
                    if (v.getBackground() instanceof LayerDrawable) {
                        LayerDrawable layDrawable = (LayerDrawable) v.getBackground();
                        GradientDrawable shapeDrawable = (GradientDrawable) layDrawable.getDrawable(0);
                        shapeDrawable.setStroke(Utilities.getCurrentWidth(5),
                                Color.parseColor("#f38441"));
                        layDrawable.setLayerInset(0, Utilities.getCurrentWidth(29), Utilities.getCurrentWidth(29),
                                Utilities.getCurrentWidth(29), Utilities.getCurrentWidth(29));
                    }
                } else {
                    // Right, down and up counts are zeroed here, so their edge blocks must be
                    // re-armed after focus returns; onKeyLeftTimes keeps its value across focus
                    // changes.
                    tvGameName.setEllipsize(TextUtils.TruncateAt.END);
                    onKeyRightTimes = 0;
                    onKeyDownTimes = 0;
                    onKeyUpTimes = 0;
                }

            }
        });

        // An unkeyed tag holds the position; onKey unboxes it and onUpdateView overwrites it.
        rlVideoContent.setTag(i);
        rlVideoContent.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Each event goes to whichever card has focus when it arrives. The key-up of a
                // press that moved focus here therefore lands on this card and is counted.
                int position = (Integer) v.getTag();
                /**
                 * 竖屏时右键拦截
                 */
                if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {
                    // onKey receives both key-down and key-up, with no action check here, and each
                    // adds one. So the first right press after focus passes through, and from its
                    // key-up on, the last column (position % 4 == 3) or the last card shakes. A
                    // down event before it arms the check too.
                    if (onKeyRightTimes >= 1 || onKeyDownTimes >= 1) {
                        if (position % 4 == 3 || (position == (mSize - 1))) {
                            ViewUtils.shakeWidget(v);
                            return true;
                        }
                    }
                    onKeyRightTimes++;
                }

                /**
                 * 竖屏时首列左键,刷新界面
                 */
                if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {
                    // In column 0 the refresh broadcast is sent only once a down, left or up event
                    // has been counted. The press is never consumed, so focus can still move left.
                    if (position == 0 || position % 4 == 0) {
                        Log.d("1120", "position: " + position);
                        if (onKeyDownTimes >= 1 || onKeyLeftTimes >= 1 || onKeyUpTimes >= 1) {
                            GenericActivity.sendRefresh(mContext, "TYPE_PAGE_FOUCUS_MINE_COLLECT", null);
                        }
                    }
                    onKeyLeftTimes++;
                }

                /**
                 * 竖屏时上键拦截
                 */
                if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP) {
                    // Up is blocked only when both game sections above are empty. Positions 0–3
                    // are then all treated as having nothing above.
                    if (onKeyUpTimes >= 1 || onKeyRightTimes >= 1 || onKeyLeftTimes >= 1) {
                        // The guard above arms once any up, right or left event has been counted
                        // since focus was gained.
                        if (FusionFeild.mineCollectGameIsEmpty && FusionFeild.mineCollectGameSpecialIsEmpty) {
                            if (position == 0 || position == 1 || position == 2 || position == 3) {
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
                    // Down ignores the empty flags: once armed, cards in the last row shake. With
                    // mSize 6, rows = 5 / 4 = 1, so positions 4 and 5 shake; with mSize 3,
                    // positions 0–2 shake.
                    if (onKeyDownTimes >= 1) {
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
                    // Both key-down and key-up reach here, so one full press adds two.
                    onKeyDownTimes++;
                }

                // Events that are not blocked fall through to normal focus search.
                return false;

            }

        });

        //判断tabid是否为空
        if (mAction != null && mAction.getTabIndex() != null) {
            // Card 0 only; the tab index must parse as an int view id, or NumberFormatException is
            // thrown.
            if (i == 0) {
                rlVideoContent.setNextFocusLeftId(Integer.valueOf(mAction.getTabIndex()));
            }
        }

        rlVideoContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Each click builds a new subject Action with the captured entry's special id.
                Action action = new Action();
                action.setType("subject");
                action.setCommonId(mouldVideo.getSpecialId());

                mBaseFragment.startFragment(action, "");
            }
        });

        /**
         * 图片赋值 ,加载资源
         */
        String url = mouldVideo.getSpecialLogo();
        // TextUtils.isEmpty is true for null or "", and either case gets a non-empty path because
        // Picasso rejects an empty one. The image is resized to the scaled 366×272 content size.
        Picasso.with(context)
               .load(TextUtils.isEmpty(url) ? "null" : url)
               .placeholder(R.drawable.vertical_default_icon)
               .resize(Utilities.getCurrentWidth(366), Utilities.getCurrentHeight(272))
               .into(ivGamePoster);
        ivGamePoster.setCornerRadius(10, 10, 0, 0);


        // params[0], [1] and [2] in onUpdateView depend on this order.
        ViewHolder viewHolder = new ViewHolder(ivGamePoster, tvGameName, rlVideoContent);
        view.setTag(viewHolder);
        return view;
    }

    /**
     * Only the image, title, click target and position tag are rebound. Key and focus listeners
     * keep the counters from onCreateView.
     */
    @Override
    public void onUpdateView(Context context, int i, View view, Object o) {

        final CollectVideoBean.ResultDataEntity.CollectionEntity mouldVideo = (CollectVideoBean.ResultDataEntity
                .CollectionEntity) o;
        // The cast assumes the ViewHolder tag set in onCreateView.
        ViewHolder viewHolder = (ViewHolder) view.getTag();
        View[] params = viewHolder.getParams();

        RoundedImageView ivGamePoster = (RoundedImageView) params[0];

        /**
         * 图片赋值 ,加载资源
         */
        String url = mouldVideo.getSpecialLogo();
        // The same non-empty path substitution and resize as at creation.
        Picasso.with(context)
               .load(Utilities.isEmpty(url) ? "null" : url)
               .placeholder(R.drawable.vertical_default_icon)
               .resize(Utilities.getCurrentWidth(366), Utilities.getCurrentHeight(272))
               .into(ivGamePoster);
        ivGamePoster.setCornerRadius(10, 10, 0, 0);

        /**
         * 文字赋值
         */
        TextView tvGameName = (TextView) params[1];
        tvGameName.setText(mouldVideo.getSpecial());
        tvGameName.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(30));


        /**
         * 布局点击
         */
        RelativeLayout rlVideoContent = (RelativeLayout) params[2];
        // The new index replaces the old tag, so the key listener's edge checks follow the rebound
        // entry.
        rlVideoContent.setTag(i);
        // The listener is replaced so clicks use the new entry rather than the one captured
        // earlier.
        rlVideoContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Action action = new Action();
                action.setType("subject");
                action.setCommonId(mouldVideo.getSpecialId());
                mBaseFragment.startFragment(action, "");

            }
        });

    }
}

/*
 * Binds one recommendation block of a TV home screen. The block has a large left tile, a 2x2 right
 * column and an optional bottom row of four tiles; the left tile shows either a rotating poster
 * carousel or a muted looping video preview, and two attribute buttons can take the bottom row's
 * first slot. onUpdateViewHolder parses the button setting, then loadHeaderViewData fills the
 * tiles by fixed index from the hengban list. onFocusChange maps each tile id back to the same
 * index to restyle its caption and badge, and onKey stops D-pad moves at the block's edges with a
 * shake. topRecommendList, mCurrentIndex, isAddItemAttributes and isShowVideo are shared by all of
 * these, so a bind must run before focus or key events arrive. startVideo, stopVideo and showVideo
 * are public entry points that drive the carousel timer and the video player.
 */
package com.talrario.gamehalltv.view;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.talrario.gamehalltv.manager.NetManager;
import com.talrario.gamehalltv.manager.entity.Action;
import com.talrario.gamehalltv.manager.entity.GenericMould;
import com.talrario.gamehalltv.manager.entity.MouldRecommend;
import com.talrario.gamehalltv.manager.entity.MouldVideo;
import com.talrario.gamehalltv.manager.entity.PeripheralTag;
import com.talrario.gamehalltv.task.EventUploadTask;
import com.talrario.gamehalltv.task.WorkStation;
import com.talrario.gamehalltv.util.AppUpdateUtil;
import com.talrario.gamehalltv.util.AppUtils;
import com.talrario.gamehalltv.util.ImgFileUtil;
import com.talrario.gamehalltv.util.LayoutParamsUtils;
import com.talrario.gamehalltv.util.LogPrint;
import com.talrario.gamehalltv.util.MyRelativeLayout;
import com.talrario.gamehalltv.util.StringUtils;
import com.talrario.gamehalltv.util.ViewUtils;
import com.makeramen.roundedimageview.RoundedImageView;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * View holder for one block. It is the focus listener for all nine tiles and the key listener for
 * the tiles and attribute buttons it binds. It is also the playback listener passed to
 * LandLayoutVideo.setSize, which is why show and timeOut are implemented below.
 */
public class MouldHorizontal extends BaseViewHolder<GenericMould> implements View.OnFocusChangeListener,
        View.OnKeyListener, LandLayoutVideo.changeUiToPlayingShowListener {
    /**
     * Fragment that hosts the block; every navigation (tile click, attribute button, left tile
     * fallback) goes through its startFragment.
     */
    private BaseFragment mBaseFragment;
    /**
     * Read once from the fragment's serializable. Its tab index wires UP focus and blocks LEFT at
     * the block edge, and its menu position gates the initial focus request.
     */
    private Action mAction;
    private Context mContext;
    /**
     * Padding put around a focused small tile after the focus background is set; computed once
     * from 5 design units for the whole class.
     */
    private static final int itemGameContentPadding = Utilities.getCurrentWidth(5);

    private LinearLayout llHeaderRight, mPointContainer;
    private RelativeLayout llHeaderBottom, rlVideoLayout;
    private MyRelativeLayout rlHeaderLeft;
    /**
     * In the right column, First and Second form the top row and Third and Fourth the lower row,
     * bound to list items 1 to 4. The bottom-row tiles take items 5 to 8, shifted down by one when
     * the attribute buttons are shown.
     */
    private RelativeLayout rlHeaderRightFirst, rlHeaderRightSecond, rlHeaderRightThird,
            rlHeaderRightFourth, rlHeaderBottomFirst, rlHeaderBottomSecond, rlHeaderBottomThird,
            rlHeaderBottomFourth, rlHeaderLeftContent;
    private RoundedImageView ivHeaderLeftPoster, ivHeaderRightFirst, ivHeaderRightSecond, ivHeaderRightThird,
            ivHeaderRightFourth, ivHeaderBottomFirst, ivHeaderBottomSecond, ivHeaderBottomThird,
            ivHeaderBottomFourth;
    private TextView tvHeaderLeftPoseterName, tvRightFirstPoseterName, tvRightSecondPoseterName, tvRightThirdPoseterName,
            tvRightFouthPoseterName, tvBottomFirstPoseterName, tvBottomSecondPoseterName, tvBottomThirdPoseterName,
            tvBottomFourthPoseterName;
    private TextView tvHeaderLeftGameType, tvRightFirstGameType, tvRightSecondGameType, tvRightThirdGameType,
            tvRightFouthGameType, tvBottomFirstGameType, tvBottomSecondGameType, tvBottomThirdGameType,
            tvBottomFourthGameType;
    /**
     * Corner images, one per tile, filled by ViewUtils.showTag or ViewUtils.showVideoTag together
     * with the matching game-type text.
     */
    ImageView ivVip, ivVipRigthFirst, ivVipRightSecond, ivVipRightThird, ivVipRightFourth,
            ivVipBottomFirst, ivVipBottomSecond, ivVipBottomThird, ivVipBottomFourth;

    /**
     * Badge tag of the left tile, taken from item 0's tag list on each bind. It is handed to
     * focusView whenever the left tile gains or loses focus.
     */
    private PeripheralTag peripheralTag;
    /**
     * Last Glide target used for the badge. It is cleared before each new load, so an earlier
     * request is cancelled instead of adding its view to rlPer after focus has moved.
     */
    private SimpleTarget<GlideDrawable> perTagTarget;
    private LandLayoutVideo videoView;

    /**
     * Single badge container built in code and moved from tile to tile as focus moves. It holds
     * either ivPeripheral, when the tag image loads, or tvPer with the tag name as a fallback.
     */
    RelativeLayout rlPer;
    TextView tvPer;
    ImageView ivPeripheral;
    /**
     * Position of the slide shown on the left tile within item 0's first content list; reset to 0
     * on every bind and advanced by runnable.
     */
    private int mCurrentIndex = 0;
    /**
     * Created on the thread that builds the holder and bound to its looper; it runs the carousel
     * ticks.
     */
    private Handler handler = new Handler();
    /**
     * Full mould list of the adapter, used to find the first and last visible mould when deciding
     * the focus entry and DOWN blocking.
     */
    private ArrayList<GenericMould> genericMoulds;
    /**
     * Parts of showButtonType split on commas; entries 0 and 1 choose what the two attribute
     * buttons show and open.
     */
    private String[] itemAttributes;
    private ItemAttributeButton attributeBtnFrist, attributeBtnSecond;
    /**
     * Interval in milliseconds between carousel slides.
     */
    private int delayTime = 4000;
    /**
     * Carousel tick: advances mCurrentIndex modulo the number of slides, redraws the poster and
     * dots, and posts itself again. With 3 slides at index 2 the next index is (2+1)%3 = 0, so it
     * wraps to the first slide.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            if (Utilities.isEmpty(topRecommendList) || topRecommendList.get(0) == null ||
                    Utilities.isEmpty(topRecommendList.get(0).getFirstContentList())
                    || topRecommendList.get(0).getFirstContentList().size() == 1) {
                // Returning here ends the self-posting chain. It restarts only when
                // loadHeaderViewData or startVideo posts the runnable again.
                return;
            } else {
                mCurrentIndex =
                        (mCurrentIndex + 1) % topRecommendList.get(0).getFirstContentList().size();
                refreshImgAndPoint();
            }
            handler.postDelayed(runnable, delayTime);
        }
    };
    /**
     * True only when item 0 has exactly one first-content entry with a video URL and
     * NetManager.videoTryTime is non-empty and not "0". It decides between the poster carousel and
     * the video preview.
     */
    private boolean isShowVideo;
    /**
     * URL and poster of that single entry, kept so initVideo can set up the player again after a
     * release.
     */
    private String videoUrl;
    private String poster;
    /**
     * Starts playback 1500 ms after initVideo. The isInPlayingState check keeps a repeated post
     * from restarting a running video, and stopVideo removes any pending post.
     */
    Runnable startVideoRunnable = new Runnable() {
        @Override
        public void run() {
            if (!videoView.isInPlayingState()) {
                videoView.setVisibility(View.VISIBLE);
                videoView.startPlayLogic();
                LogPrint.e("videoView.startPlayLogic()", "showVideo");
                LogPrint.e("initVideo", poster + posterName);
            }
        }
    };

    /**
     * Hengban list of the current bind. Index 0 feeds the left tile, 1 to 4 the right column and 5
     * to 8 the bottom row; onFocusChange and onKey read it by the same fixed indices.
     */
    private List<MouldRecommend> topRecommendList;
    /**
     * Caption of the left tile: the content name, plus "：" and the instruction when one is
     * present. Its measured width decides between the one-line and two-line caption.
     */
    private String posterName;
    /**
     * Set once showVideo has set up the player while the holder is shown, so later calls do not
     * set it up again. Cleared whenever showVideo releases the player or stopVideo runs.
     */
    private boolean isShown = false;
    /**
     * Whether the two attribute buttons replace the first bottom tile. It shifts every bottom
     * index and changes LEFT and DOWN handling.
     */
    private boolean isAddItemAttributes;
    private String menuType;
    /**
     * Stored at bind; setFocusOrder and onKey read them.
     */
    private boolean isHaveHeader;
    private int currentPosition;
    /**
     * Views are looked up, sized and wired once here. Data arrives later through
     * onUpdateViewHolder, which runs again each time the holder is recycled.
     */
    public MouldHorizontal(Context context, BaseFragment fragment, View itemView) {
        super(itemView);
        mContext = context;
        mBaseFragment = fragment;
        // The fragment's serializable must be an Action, or this cast throws ClassCastException.
        mAction = (Action) mBaseFragment.getSerializable();
        menuType = AppUtils.getMenuType(mAction);
        initChildView();
    }

    /**
     * showButtonType is read as "a,b". The attribute buttons are enabled only when both of the
     * first two parts are numeric. Without a comma, the buttons are turned off. The flag must be
     * set before loadHeaderViewData, because the bottom-row layout
     * depends on it.
     */
    public void onUpdateViewHolder(GenericMould data, Object item, boolean isHaveHeader, int pos) {
        String attributes = data.getShowButtonType();
        if (attributes != null && attributes.contains(",")) {
            itemAttributes = attributes.split(",");
            // String.split drops trailing empty strings. So "2," gives a one-element array and
            // fails the length check, while "2,4" gives ["2","4"] and turns the buttons on.
            if (itemAttributes.length > 1 && StringUtils.isNumeric(itemAttributes[0]) && StringUtils.isNumeric(itemAttributes[1])) {
                isAddItemAttributes = true;
            } else {
                isAddItemAttributes = false;
            }
        } else {
            isAddItemAttributes = false;
        }

        // mCurrentIndex is reset because a recycled holder would otherwise start the new carousel
        // at the old slide, possibly past the end of the new list.
        topRecommendList = data.getHengbanList();
        mCurrentIndex = 0;
        // With a null or empty list nothing is redrawn and no focus is requested; the tiles keep
        // whatever the previous bind left.
        if (topRecommendList != null && topRecommendList.size() > 0) {
            loadHeaderViewData(topRecommendList);
            // Focus is requested only after the tiles are bound. This bind's header flag and
            // position are passed in directly because the fields are assigned below.
            requestFirstViewFocus(rlHeaderLeft, isHaveHeader, pos);
        }
        this.isHaveHeader = isHaveHeader;
        currentPosition = pos;
        // The adapter must pass its mould list as an ArrayList<GenericMould>; isFirstPosition and
        // isLastPosition read it.
        genericMoulds = (ArrayList<GenericMould>) item;
    }


    /**
     * Finds the last visible mould by walking back from the end and stepping over trailing moulds
     * that are hidden or whose catalog type is "###"; only that trailing run counts. With five
     * moulds where the last two are hidden, lastPosition is 2, so only pos 2 returns true.
     * genericMoulds must already be set by onUpdateViewHolder.
     */
    public boolean isLastPosition(int pos) {
        int totalSize = genericMoulds.size();
        int lastPosition = totalSize - 1;
        for (int i = totalSize - 1; i >= 0; i--) {
            if (genericMoulds.get(i).isHide() || "###".equals(genericMoulds.get(i).getCatalogType())) {
                lastPosition = lastPosition - 1;
            } else {
                break;
            }
        }
        return pos == lastPosition;
    }

    /**
     * Configures the focus effect through view tags only; no code in this class reads them back.
     * The large left tile scales between 1.05 and 1.1, every smaller tile between 1.15 and 1.2,
     * and menu type "6" also sets the focus icon tag.
     */
    private void setShadeAndAnim(View rlHeaderLeft) {
        if (rlHeaderLeft.getId() == R.id.rlHeaderLeft) {
            rlHeaderLeft.setTag(R.id.focus_type,
                    "focus_normal");
            rlHeaderLeft.setTag(R.id.focus_type_is_scale_anim, true);
            rlHeaderLeft.setTag(R.id.focus_type_is_translate, false);
            rlHeaderLeft.setTag(R.id.focus_scale_value_min, 1.05f);
            rlHeaderLeft.setTag(R.id.focus_scale_value_max, 1.1f);
        } else {
            rlHeaderLeft.setTag(R.id.focus_type,
                    "focus_normal");
            rlHeaderLeft.setTag(R.id.focus_type_is_scale_anim, true);
            rlHeaderLeft.setTag(R.id.focus_type_is_translate, false);
            rlHeaderLeft.setTag(R.id.focus_scale_value_min, 1.15f);
            rlHeaderLeft.setTag(R.id.focus_scale_value_max, 1.2f);
        }
        if ("6".equals(menuType)) {
            rlHeaderLeft.setTag(R.id.focus_icon_is_show, true);
        }
    }

    /**
     * Restyles a tile's caption and moves the shared badge in or out of it. On focus the caption
     * turns black on a focus background: two lines at 22 px when more is true, otherwise one
     * ellipsized line at 24 px, and the dot row margin follows. On blur the caption returns to one
     * white line, widths and backgrounds are reset and the badge is detached. Both paths end by
     * setting the poster's corner radii.
     */
    private void focusView(View view, TextView tv, RoundedImageView iv, String name, boolean hasFocus, boolean more, PeripheralTag peripheralTag) {
        tv.setText(name);
        // rlPer gets fresh layout params on each call, anchored above this tile's caption by the
        // caption's id and centered horizontally. The same container is reused by every tile, so
        // old anchors must not carry over.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(Utilities.getCurrentWidth(152), Utilities.getCurrentHeight(62));
        layoutParams.addRule(RelativeLayout.ABOVE, tv.getId());
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        layoutParams.bottomMargin = Utilities.getCurrentHeight(-2);
        rlPer.setLayoutParams(layoutParams);
        if (hasFocus) {
            if (more) {
                tv.setSingleLine(false);
                tv.setMaxLines(2);
                tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(22));
                tv.setGravity(Gravity.CENTER_VERTICAL);
                RelativeLayout.LayoutParams textViewNameLp = (RelativeLayout.LayoutParams) tv.getLayoutParams();
                if (view.getId() == R.id.rlHeaderLeft) {
                    textViewNameLp.width = Utilities.getCurrentWidth(866);
                } else {
                    textViewNameLp.width = Utilities.getCurrentWidth(415);
                }
                textViewNameLp.height = Utilities.getCurrentHeight(70);
                tv.setLineSpacing(0, 1.2f);
                // The dot row is lifted to 85 when the caption grows to two lines of height 70; it
                // stays at 65 for the one-line caption of height 40.
                LayoutParamsUtils.setViewMarginParams(mPointContainer, 0, 0, 15, 85);
            } else {
                LayoutParamsUtils.setViewMarginParams(mPointContainer, 0, 0, 15, 65);
                tv.setEllipsize(TextUtils.TruncateAt.END);
                tv.setSingleLine(true);
                tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(24));
                tv.setGravity(Gravity.CENTER_VERTICAL);
            }
            tv.setBackgroundResource(R.drawable.bg_has_focus_bottom);
            tv.setTextColor(ContextCompat.getColor(mContext, R.color.black));
            // The badge is shown only when the item carries a badge tag; without one rlPer stays
            // detached.
            if (peripheralTag != null) {
                rlPer.removeView(tvPer);
                rlPer.removeView(ivPeripheral);
                // addView throws if a child still has a parent. So any parent that kept
                // ivPeripheral from an earlier tile is emptied before the callback adds it again.
                if (ivPeripheral.getParent() != null) {
                    ((RelativeLayout) ivPeripheral.getParent()).removeAllViews();
                }
                if (perTagTarget != null) {
                    Glide.clear(perTagTarget);
                }
                // Loaded into a SimpleTarget rather than straight into the ImageView, so only a
                // successful load adds the image to rlPer and a failure falls back to text.
                perTagTarget = Glide.with(mContext).load(peripheralTag == null ? "" : peripheralTag.getTagPicUrl()).dontAnimate().into(new SimpleTarget<GlideDrawable>() {
                    @Override
                    public void onResourceReady(GlideDrawable glideDrawable, GlideAnimation<? super GlideDrawable> glideAnimation) {
                        ivPeripheral.setImageDrawable(glideDrawable);
                        rlPer.addView(ivPeripheral);
                    }

                    @Override
                    public void onLoadFailed(Exception e, Drawable errorDrawable) {
                        // The fallback keeps at most four characters of the tag name, so "ABCDEF"
                        // becomes "ABCD".
                        String peripheration = peripheralTag.getTagName();
                        if (peripheration != null && peripheration.length() > 4) {
                            peripheration = peripheration.substring(0, 4);
                        }
                        tvPer.setText(peripheration);
                        // Same parent rule as ivPeripheral: tvPer must be detached before it is
                        // added to rlPer.
                        ViewGroup tvPerparent = (ViewGroup) tvPer.getParent();
                        if (tvPerparent != null) {
                            tvPerparent.removeAllViews();
                        }
                        rlPer.addView(tvPer);
                        super.onLoadFailed(e, errorDrawable);
                    }
                });
                // rlPer is attached right away, while its image or text child arrives when Glide
                // reports success or failure. The left tile uses rlHeaderLeftContent as the
                // parent; other tiles are their own parent, so view must be a ViewGroup.
                if (view.getId() == R.id.rlHeaderLeft) {
                    rlHeaderLeftContent.addView(rlPer);
                } else {
                    ((ViewGroup) view).addView(rlPer);
                }
            }
        } else {
            tv.setEllipsize(TextUtils.TruncateAt.END);
            tv.setSingleLine(true);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(24));
            tv.setGravity(Gravity.CENTER_VERTICAL);
            tv.setTextColor(ContextCompat.getColor(mContext, R.color.white));
            RelativeLayout.LayoutParams textViewLp = (RelativeLayout.LayoutParams) tv.getLayoutParams();
            // Unfocused caption widths: the first two bottom tiles are 423 wide, the left tile 866
            // and all others 415, matching the tile widths set in initChildView.
            if (view.getId() == R.id.rlHeaderBottomFirst || view.getId() == R.id.rlHeaderBottomSecond) {
                textViewLp.width = Utilities.getCurrentWidth(423);
            } else if (view.getId() == R.id.rlHeaderLeft) {
                textViewLp.width = Utilities.getCurrentWidth(866);
                LayoutParamsUtils.setViewMarginParams(mPointContainer, 0, 0, 15, 65);
            } else {
                textViewLp.width = Utilities.getCurrentWidth(415);
            }
            textViewLp.height = Utilities.getCurrentHeight(40);
            // Undoes the padding that renderFocusView or onFocusChange adds on focus.
            view.setPadding(0, 0, 0, 0);
            if (view.getId() == R.id.rlHeaderRightFirst || view.getId() == R.id.rlHeaderRightSecond) {
                tv.setBackgroundResource(R.drawable.bg_text_no_focus_1);
            } else {
                tv.setBackgroundResource(R.drawable.bg_text_no_focus);
            }
            view.setBackgroundResource(R.drawable.bg_no_focus);
            // Removed from the same parent that the focus branch used.
            if (peripheralTag != null) {
                if (view.getId() == R.id.rlHeaderLeft) {
                    rlHeaderLeftContent.removeView(rlPer);
                } else {
                    ((ViewGroup) view).removeView(rlPer);
                }
            }
            // The badge children are removed on every blur, tag or not, so the next focused tile
            // starts from an empty container.
            rlPer.removeView(ivPeripheral);
            rlPer.removeView(tvPer);
        }

        // The first two right tiles round all four corners 5 dp; the other tiles round only their
        // two top corners.
        if (view.getId() == R.id.rlHeaderRightSecond || view.getId() == R.id.rlHeaderRightFirst) {
            iv.setCornerRadius(AppUtils.dip2px(mContext, 5), AppUtils.dip2px(mContext, 5), AppUtils.dip2px(mContext, 5), AppUtils.dip2px(mContext, 5));
        } else {
            iv.setCornerRadius(AppUtils.dip2px(mContext, 5), AppUtils.dip2px(mContext, 5), 0, 0);
        }

    }


    /**
     * Looks up every child view, gives it its design size and margins, sets the focus-effect tags
     * and registers listeners. The left tile is 866x528 with an 866x488 poster and video area.
     * Right tiles are 415x234 in the top row and 415x274 in the lower row, and bottom tiles are
     * 423 or 415 wide by 274, each with a 40-high caption.
     */
    private void initChildView() {
        rlHeaderLeft = (MyRelativeLayout) itemView.findViewById(R.id.rlHeaderLeft);
        LayoutParamsUtils.setViewLayoutParams(rlHeaderLeft, 866, 528, 20, 0, 0, 0);
        setShadeAndAnim(rlHeaderLeft);

        mPointContainer = (LinearLayout)itemView.findViewById(R.id.point_container);
        // The same 65 bottom margin that focusView and refreshImgAndPoint restore for a one-line
        // caption.
        LayoutParamsUtils.setViewMarginParams(mPointContainer, 0, 0, 15, 65);
        View marginView = itemView.findViewById(R.id.marginView);
        RelativeLayout.LayoutParams marginViewLp = (RelativeLayout.LayoutParams) marginView.getLayoutParams();
        marginViewLp.height = Utilities.getCurrentHeight(55);

        rlHeaderLeftContent = (RelativeLayout) itemView.findViewById(R.id.rlHeaderLeftContent);
        LayoutParamsUtils.setViewLayoutParams(rlHeaderLeftContent, 866, 528, 0, 0, 0, 0);
        
        rlVideoLayout = (RelativeLayout) itemView.findViewById(R.id.rl_layout);
        LayoutParamsUtils.setViewLayoutParams(rlVideoLayout, 866, 488, 0, 0, 0, 0);

        ivHeaderLeftPoster = (RoundedImageView) itemView.findViewById(R.id.ivHeaderLeftPoster);
        LayoutParamsUtils.setViewLayoutParams(ivHeaderLeftPoster, 866, 488, 0, 0, 0, 0);
        ivHeaderLeftPoster.setCornerRadius(Utilities.getCurrentWidth(7), Utilities.getCurrentWidth(7), 0, 0);

        videoView = (LandLayoutVideo) itemView.findViewById(R.id.videoview);
        // Passing this registers the holder as the player's listener, which is why show and
        // timeOut are implemented below.
        videoView.setSize(0.39, this);
        // Try time from NetManager. The same value, when empty or "0", turns the video preview off
        // in loadHeaderViewData.
        videoView.setTryTime(NetManager.videoTryTime);
        tvHeaderLeftPoseterName = (TextView) itemView.findViewById(R.id.tvHeaderLeftPoseterName);
        RelativeLayout.LayoutParams tvNameLp = (RelativeLayout.LayoutParams) tvHeaderLeftPoseterName.getLayoutParams();
        tvNameLp.height = Utilities.getCurrentHeight(40);
        setTextSizeAndPadding(tvHeaderLeftPoseterName, 24, 30, 0, 0, 0);

        llHeaderRight = (LinearLayout) itemView.findViewById(R.id.llHeaderRight);
        RelativeLayout.LayoutParams llHeaderRightLp = (RelativeLayout.LayoutParams) llHeaderRight.getLayoutParams();
        llHeaderRightLp.height = Utilities.getCurrentHeight(528);

        RelativeLayout llHeaderRightTop = (RelativeLayout) itemView.findViewById(R.id.llHeaderRightTop);
        LinearLayout.LayoutParams llHeaderRightTopLp = (LinearLayout.LayoutParams) llHeaderRightTop.getLayoutParams();
        llHeaderRightTopLp.bottomMargin = Utilities.getCurrentHeight(20);


        rlHeaderRightFirst = (RelativeLayout) itemView.findViewById(R.id.rlHeaderRightFirst);
        LayoutParamsUtils.setViewLayoutParams(rlHeaderRightFirst, 415, 234, 20, 0, 0, 0);
        setShadeAndAnim(rlHeaderRightFirst);

        ivHeaderRightFirst = (RoundedImageView) itemView.findViewById(R.id.ivHeaderRightFirst);
        LayoutParamsUtils.setViewLayoutParams(ivHeaderRightFirst, 415, 234, 0, 0, 0, 0);

        tvRightFirstPoseterName = (TextView) itemView.findViewById(R.id.tvRightFirstGamePoster);
        LayoutParamsUtils.setViewLayoutParams(tvRightFirstPoseterName, 415, 40, 0, 0, 0, 0);
        setTextSizeAndPadding(tvRightFirstPoseterName, 24, 30, 0, 0, 0);

        rlHeaderRightSecond = (RelativeLayout) itemView.findViewById(R.id.rlHeaderRightSecond);
        LayoutParamsUtils.setViewLayoutParams(rlHeaderRightSecond, 415, 234, 20, 0, 0, 0);
        setShadeAndAnim(rlHeaderRightSecond);

        ivHeaderRightSecond = (RoundedImageView) itemView.findViewById(R.id.ivHeaderRightSecond);
        LayoutParamsUtils.setViewLayoutParams(ivHeaderRightSecond, 415, 234, 0, 0, 0, 0);

        tvRightSecondPoseterName = (TextView) itemView.findViewById(R.id.tvRightSecondGamePoster);
        LayoutParamsUtils.setViewLayoutParams(tvRightSecondPoseterName, 415, 40, 0, 0, 0, 0);
        setTextSizeAndPadding(tvRightSecondPoseterName, 24, 30, 0, 0, 0);

        rlHeaderRightThird = (RelativeLayout) itemView.findViewById(R.id.rlHeaderRightThird);
        LayoutParamsUtils.setViewLayoutParams(rlHeaderRightThird, 415, 274, 20, 0, 0, 0);
        setShadeAndAnim(rlHeaderRightThird);

        ivHeaderRightThird = (RoundedImageView) itemView.findViewById(R.id.ivHeaderRightThird);
        LayoutParamsUtils.setViewLayoutParams(ivHeaderRightThird, 415, 234, 0, 0, 0, 0);

        tvRightThirdPoseterName = (TextView) itemView.findViewById(R.id.tvRightThirdGamePoster);
        LayoutParamsUtils.setViewLayoutParams(tvRightThirdPoseterName, 415, 40, 0, 0, 0, 0);
        setTextSizeAndPadding(tvRightThirdPoseterName, 24, 30, 0, 0, 0);

        rlHeaderRightFourth = (RelativeLayout) itemView.findViewById(R.id.rlHeaderRightFourth);
        LayoutParamsUtils.setViewLayoutParams(rlHeaderRightFourth, 415, 274, 20, 0, 0, 0);
        setShadeAndAnim(rlHeaderRightFourth);

        ivHeaderRightFourth = (RoundedImageView) itemView.findViewById(R.id.ivHeaderRightFourth);
        LayoutParamsUtils.setViewLayoutParams(ivHeaderRightFourth, 415, 234, 0, 0, 0, 0);

        tvRightFouthPoseterName = (TextView) itemView.findViewById(R.id.tvRightFouthGamePoster);
        LayoutParamsUtils.setViewLayoutParams(tvRightFouthPoseterName, 415, 40, 0, 0, 0, 0);
        setTextSizeAndPadding(tvRightFouthPoseterName, 24, 30, 0, 0, 0);

        llHeaderBottom = (RelativeLayout) itemView.findViewById(R.id.llHeaderBottom);
        RelativeLayout.LayoutParams llHeaderBottomLp = (RelativeLayout.LayoutParams) llHeaderBottom.getLayoutParams();
        llHeaderBottomLp.height = Utilities.getCurrentHeight(274);
        llHeaderBottomLp.topMargin = Utilities.getCurrentHeight(20);

        rlHeaderBottomFirst = (RelativeLayout) itemView.findViewById(R.id.rlHeaderBottomFirst);
        LayoutParamsUtils.setViewLayoutParams(rlHeaderBottomFirst, 423, 274, 20, 0, 0, 0);
        setShadeAndAnim(rlHeaderBottomFirst);

        ivHeaderBottomFirst = (RoundedImageView) itemView.findViewById(R.id.ivHeaderBottomFirst);
        LayoutParamsUtils.setViewLayoutParams(ivHeaderBottomFirst, 423, 234, 0, 0, 0, 0);

        tvBottomFirstPoseterName = (TextView) itemView.findViewById(R.id.tvBottomFirstGamePoster);
        LayoutParamsUtils.setViewLayoutParams(tvBottomFirstPoseterName, 423, 40, 0, 0, 0, 0);
        setTextSizeAndPadding(tvBottomFirstPoseterName, 24, 30, 0, 0, 0);


        attributeBtnFrist = (ItemAttributeButton) itemView.findViewById(R.id.tab_item1);
        LayoutParamsUtils.setViewLayoutParams(attributeBtnFrist, 202, 274, 20, 0, 0, 0);
        attributeBtnSecond = (ItemAttributeButton) itemView.findViewById(R.id.tab_item2);
        LayoutParamsUtils.setViewLayoutParams(attributeBtnSecond, 202, 274, 19, 0, 0, 0);
        // The click handlers read itemAttributes when clicked, so they follow the latest bind. The
        // event position is menuType, the adapter position plus one, and the fixed slot 6;
        // menuType "3" at adapter position 0 gives "3-1-6".
        attributeBtnFrist.rlTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                skip(itemAttributes[0]);
                WorkStation.get().dispatch(new EventUploadTask(EventUploadTask.EVENT_TYPE_CLICK,
                        menuType + "-" + (getAdapterPosition() + 1) + "-6", "17",
                        "",
                        getAttributeName(itemAttributes[0]),
                        catalogType, ""));
            }
        });
        // Same as the first button, but using the second attribute.
        attributeBtnSecond.rlTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                skip(itemAttributes[1]);
                WorkStation.get().dispatch(new EventUploadTask(EventUploadTask.EVENT_TYPE_CLICK,
                        menuType + "-" + (getAdapterPosition() + 1) + "-6", "17",
                        "",
                        getAttributeName(itemAttributes[1]),
                        catalogType, ""));
            }
        });

        rlHeaderBottomSecond = (RelativeLayout) itemView.findViewById(R.id.rlHeaderBottomSecond);
        LayoutParamsUtils.setViewLayoutParams(rlHeaderBottomSecond, 423, 274, 20, 0, 0, 0);
        setShadeAndAnim(rlHeaderBottomSecond);

        ivHeaderBottomSecond = (RoundedImageView) itemView.findViewById(R.id.ivHeaderBottomSecond);
        LayoutParamsUtils.setViewLayoutParams(ivHeaderBottomSecond, 423, 234, 0, 0, 0, 0);

        tvBottomSecondPoseterName = (TextView) itemView.findViewById(R.id.tvBottomSecondPoseterName);
        LayoutParamsUtils.setViewLayoutParams(tvBottomSecondPoseterName, 423, 40, 0, 0, 0, 0);
        setTextSizeAndPadding(tvBottomSecondPoseterName, 24, 30, 0, 0, 0);

        rlHeaderBottomThird = (RelativeLayout) itemView.findViewById(R.id.rlHeaderBottomThird);
        LayoutParamsUtils.setViewLayoutParams(rlHeaderBottomThird, 415, 274, 20, 0, 0, 0);
        setShadeAndAnim(rlHeaderBottomThird);

        ivHeaderBottomThird = (RoundedImageView) itemView.findViewById(R.id.ivHeaderBottomThird);
        LayoutParamsUtils.setViewLayoutParams(ivHeaderBottomThird, 425, 234, 0, 0, 0, 0);

        tvBottomThirdPoseterName = (TextView) itemView.findViewById(R.id.tvBottomThirdPoseterName);
        LayoutParamsUtils.setViewLayoutParams(tvBottomThirdPoseterName, 415, 40, 0, 0, 0, 0);
        setTextSizeAndPadding(tvBottomThirdPoseterName, 24, 30, 0, 0, 0);

        rlHeaderBottomFourth = (RelativeLayout) itemView.findViewById(R.id.rlHeaderBottomFourth);
        LayoutParamsUtils.setViewLayoutParams(rlHeaderBottomFourth, 415, 274, 20, 0, 0, 0);
        setShadeAndAnim(rlHeaderBottomFourth);

        ivHeaderBottomFourth = (RoundedImageView) itemView.findViewById(R.id.ivHeaderBottomFourth);
        LayoutParamsUtils.setViewLayoutParams(ivHeaderBottomFourth, 415, 234, 0, 0, 0, 0);

        tvBottomFourthPoseterName = (TextView) itemView.findViewById(R.id.tvBottomFourthPoseterName);
        LayoutParamsUtils.setViewLayoutParams(tvBottomFourthPoseterName, 415, 40, 0, 0, 0, 0);
        setTextSizeAndPadding(tvBottomFourthPoseterName, 24, 30, 0, 0, 0);



        // The badge views are created once in code and shared by all tiles; focusView moves them
        // between parents.
        rlPer = new RelativeLayout(mContext);
        rlPer.setId(2147482646);
        rlPer.setBackgroundResource(R.drawable.bg_white);
        ivPeripheral = new ImageView(mContext);
        ivPeripheral.setId(2147482647);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(Utilities.getCurrentWidth(70), Utilities.getCurrentHeight(52));
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        ivPeripheral.setLayoutParams(layoutParams);


        tvPer = new TextView(mContext);
        ivPeripheral.setId(2147482645);
        RelativeLayout.LayoutParams tvPerParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        tvPerParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        tvPer.setLayoutParams(tvPerParams);
        tvPer.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(24));
        tvPer.setTextColor(ContextCompat.getColor(mContext, R.color.black));

        // 152x92 corner images for all nine tiles.
        ivVip = (ImageView) itemView.findViewById(R.id.iv_vip);
        LayoutParamsUtils.setViewLayoutParams(ivVip, 152, 92, -1, -1, -1, -1);
        ivVipRigthFirst = (ImageView) itemView.findViewById(R.id.iv_vip_right_first);
        LayoutParamsUtils.setViewLayoutParams(ivVipRigthFirst, 152, 92, -1, -1, -1, -1);
        ivVipRightSecond = (ImageView) itemView.findViewById(R.id.iv_vip_right_second);
        LayoutParamsUtils.setViewLayoutParams(ivVipRightSecond, 152, 92, -1, -1, -1, -1);
        ivVipRightThird = (ImageView) itemView.findViewById(R.id.iv_vip_right_third);
        LayoutParamsUtils.setViewLayoutParams(ivVipRightThird, 152, 92, -1, -1, -1, -1);
        ivVipRightFourth = (ImageView) itemView.findViewById(R.id.iv_vip_right_fourth);
        LayoutParamsUtils.setViewLayoutParams(ivVipRightFourth, 152, 92, -1, -1, -1, -1);
        ivVipBottomFirst = (ImageView) itemView.findViewById(R.id.iv_vip_bottom_first);
        LayoutParamsUtils.setViewLayoutParams(ivVipBottomFirst, 152, 92, -1, -1, -1, -1);
        ivVipBottomSecond = (ImageView) itemView.findViewById(R.id.iv_vip_bottom_second);
        LayoutParamsUtils.setViewLayoutParams(ivVipBottomSecond, 152, 92, -1, -1, -1, -1);
        ivVipBottomThird = (ImageView) itemView.findViewById(R.id.iv_vip_bottom_third);
        LayoutParamsUtils.setViewLayoutParams(ivVipBottomThird, 152, 92, -1, -1, -1, -1);
        ivVipBottomFourth = (ImageView) itemView.findViewById(R.id.iv_vip_bottom_fourth);
        LayoutParamsUtils.setViewLayoutParams(ivVipBottomFourth, 152, 92, -1, -1, -1, -1);

        // All nine tiles share onFocusChange, which tells them apart by view id.
        rlHeaderLeft.setOnFocusChangeListener(this);
        rlHeaderRightFirst.setOnFocusChangeListener(this);
        rlHeaderRightSecond.setOnFocusChangeListener(this);
        rlHeaderRightThird.setOnFocusChangeListener(this);
        rlHeaderRightFourth.setOnFocusChangeListener(this);
        rlHeaderBottomFirst.setOnFocusChangeListener(this);
        rlHeaderBottomSecond.setOnFocusChangeListener(this);
        rlHeaderBottomThird.setOnFocusChangeListener(this);
        rlHeaderBottomFourth.setOnFocusChangeListener(this);

        tvHeaderLeftGameType = (TextView) itemView.findViewById(R.id.tvHeaderLeftGameType);
        tvRightFirstGameType = (TextView) itemView.findViewById(R.id.tvRightFirstGameType);
        tvRightSecondGameType = (TextView) itemView.findViewById(R.id.tvRightSecondGameType);
        tvRightThirdGameType = (TextView) itemView.findViewById(R.id.tvRightThirdGameType);
        tvRightFouthGameType = (TextView) itemView.findViewById(R.id.tvRightFouthGameType);
        tvBottomFirstGameType = (TextView) itemView.findViewById(R.id.tvBottomFirstGameType);
        tvBottomSecondGameType = (TextView) itemView.findViewById(R.id.tvBottomSecondGameType);
        tvBottomThirdGameType = (TextView) itemView.findViewById(R.id.tvBottomThirdGameType);
        tvBottomFourthGameType = (TextView) itemView.findViewById(R.id.tvBottomFourthGameType);
        setTextSizeAndPadding(tvHeaderLeftGameType, 24, 12, 8, 12, 8);
        setTextSizeAndPadding(tvRightFirstGameType, 24, 12, 8, 12, 8);
        setTextSizeAndPadding(tvRightSecondGameType, 24, 12, 8, 12, 8);
        setTextSizeAndPadding(tvRightThirdGameType, 24, 12, 8, 12, 8);
        setTextSizeAndPadding(tvRightFouthGameType, 24, 12, 8, 12, 8);
        setTextSizeAndPadding(tvBottomFirstGameType, 24, 12, 8, 12, 8);
        setTextSizeAndPadding(tvBottomSecondGameType, 24, 12, 8, 12, 8);
        setTextSizeAndPadding(tvBottomThirdGameType, 24, 12, 8, 12, 8);
        setTextSizeAndPadding(tvBottomFourthGameType, 24, 12, 8, 12, 8);

        // Runs once from the constructor, so setFocusOrder sees isHaveHeader and currentPosition
        // at their field defaults.
        setFocusOrder(mAction);
    }

    /**
     * Converts the text size through getFontSize and all four paddings through getCurrentWidth,
     * vertical ones included.
     */
    private void setTextSizeAndPadding(TextView tv, int textSize, int paddingLeft, int paddingTop, int paddingRight, int paddingBottom) {
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(textSize));
        tv.setPadding(Utilities.getCurrentWidth(paddingLeft), Utilities.getCurrentWidth(paddingTop), Utilities.getCurrentWidth(paddingRight), Utilities.getCurrentWidth(paddingBottom));
    }


    /**
     * True when no visible mould comes before pos, meaning every earlier mould is hidden. A null
     * or empty list, or pos beyond the list size, also counts as first. With [hidden, hidden,
     * visible], pos 2 returns true; with [visible, visible], pos 1 returns false. Unlike
     * isLastPosition, catalog type "###" is not checked.
     */
    public boolean isFirstPosition(int pos) {
        if (genericMoulds == null || genericMoulds.isEmpty() || pos > genericMoulds.size()) {
            return true;
        }
        for (int i = 0; i < pos; i++) {
            if (!genericMoulds.get(i).isHide())
                return false;
        }
        return true;
    }

    /**
     * For the first visible block without a header, UP from the left tile and the two top-right
     * tiles goes to the view whose id is the action's tab index. That index is parsed with
     * Integer.valueOf, so a non-numeric value throws NumberFormatException. The remaining links
     * fix LEFT and RIGHT moves inside the block.
     */
    private void setFocusOrder(Action action) {
        if (action != null && action.getTabIndex() != null && !isHaveHeader && isFirstPosition(currentPosition)) {
            rlHeaderLeft.setNextFocusUpId(Integer.valueOf(action.getTabIndex()));
            rlHeaderRightFirst.setNextFocusUpId(Integer.valueOf(action.getTabIndex()));
            rlHeaderRightSecond.setNextFocusUpId(Integer.valueOf(action.getTabIndex()));
        }
        rlHeaderLeft.setNextFocusRightId(R.id.rlHeaderRightFirst);
        rlHeaderRightFirst.setNextFocusRightId(R.id.rlHeaderRightSecond);
        rlHeaderRightFirst.setNextFocusLeftId(R.id.rlHeaderLeft);
        rlHeaderRightSecond.setNextFocusLeftId(R.id.rlHeaderRightFirst);
        rlHeaderRightThird.setNextFocusRightId(R.id.rlHeaderRightFourth);
        rlHeaderRightThird.setNextFocusLeftId(R.id.rlHeaderLeft);
        rlHeaderRightFourth.setNextFocusLeftId(R.id.rlHeaderRightThird);
    }

    /**
     * Binds list item pos to one small tile: makes it visible, sets the caption and poster, and
     * registers click and key handling. The click reports pos + 1, so event indices start at 1,
     * like the left tile's. Content type "0" shows the video tag; anything else shows the game tag
     * built from the package id and corner tag.
     */
    private void renderView(View rlView, List<MouldRecommend> recommendList, int pos,
                            TextView tvPoseterName, RoundedImageView ivPoster, TextView gameType, ImageView iv) {
        rlView.setVisibility(View.VISIBLE);
        final MouldRecommend mouldRecommend = recommendList.get(pos);
        tvPoseterName.setText(mouldRecommend.getContentName());
        loadPic(mouldRecommend, ivPoster, R.drawable.default_img_poster_horizontal, Utilities.getCurrentWidth(356), Utilities.getCurrentHeight(200));
        rlView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doOnClick(mouldRecommend, pos + 1);
            }
        });
        rlView.setOnKeyListener(this);

        if ("0".equals(mouldRecommend.getContentType())) {
            ViewUtils.showVideoTag(gameType, iv,
                    mouldRecommend.getIsMember(),
                    mouldRecommend.getEquitypicUrl(),
                    mouldRecommend.getAngleList());
        } else {
            ViewUtils.showTag(gameType, iv,
                    mouldRecommend.getPackageId(),
                    mouldRecommend.getEquitypicUrl(),
                    ViewUtils.getCornerTag(mouldRecommend.getGameTagNewList()));
        }
    }

    /**
     * Fills the whole block from the hengban list by fixed index. Item 0 drives the left tile and
     * items 1 to 4 the right column. The bottom row appears only for 9 items, or 8 when the
     * attribute buttons are on, so sizes 6 and 7 leave it hidden. Tiles beyond the list are set
     * GONE. onFocusChange and onKey depend on this same index mapping and must change with it.
     */
    private void loadHeaderViewData(List<MouldRecommend> top) {
        int totalSize = top.size();
        if (totalSize >= 1) {//have 1
            rlHeaderLeft.setVisibility(View.VISIBLE);
            final MouldRecommend mouldRecommend = top.get(0);
            peripheralTag = ViewUtils.getPerTag(mouldRecommend.getGameTagNewList());
            // When item 0's position number is not "1", its first content list is replaced by a
            // one-element list holding item 0 itself. The left tile then shows that item alone,
            // with no carousel.
            if (mouldRecommend != null && top.get(0) != null && !"1".equals(mouldRecommend.getPositionNumber())) {
                ArrayList<MouldRecommend> newTop = new ArrayList<>();
                newTop.add(mouldRecommend);
                top.get(0).setFirstContentList(newTop);
                topRecommendList.get(0).setFirstContentList(newTop);
            }
            // With no usable first content, the left tile gets a static poster, and its click
            // opens the game detail page with an Action that carries no service id.
            if (Utilities.isEmpty(top.get(0).getFirstContentList()
            ) || top.get(0).getFirstContentList().get(0) == null) {//no 1
                videoView.setVisibility(View.GONE);
                isShowVideo = false;
                String picUrl;
                // The lookup is wrapped because the list may be null, empty or hold a null entry,
                // which makes get or getPoster throw.
                try {
                    picUrl = top.get(0).getFirstContentList().get(mCurrentIndex).getPoster();
                } catch (Exception e) {
                    picUrl = "null";
                }
                Glide.with(mContext).load(picUrl)
                        .asBitmap()
                        .dontAnimate()
                        .thumbnail(0.5f).skipMemoryCache(true)
                        .placeholder(ImgFileUtil.getDefaultBitmapDrawable(
                                ivHeaderLeftPoster.getLayoutParams().width,
                                ivHeaderLeftPoster.getLayoutParams().height))
                        .into(ivHeaderLeftPoster);
                rlHeaderLeft.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Action action = new Action();
                        action.setType("gameDetail");
                        mBaseFragment.startFragment(action, "");
                    }
                });
            } else { //have 1
                MouldRecommend topRecommend = top.get(0);

                // Example: one entry with a video URL and videoTryTime "30" shows the video. The
                // same entry with videoTryTime "0", or a list of two entries, uses the poster
                // instead.
                if (!Utilities.isEmpty(topRecommend.getFirstContentList()) && topRecommend.getFirstContentList().size() == 1
                        && !TextUtils.isEmpty(topRecommend.getFirstContentList().get(0).getVideoUrl())
                        && !TextUtils.isEmpty(NetManager.videoTryTime) && !NetManager.videoTryTime.equals("0")) {
                    isShowVideo = true;
                } else {
                    isShowVideo = false;
                    if (topRecommend.getFirstContentList().size() != 1) {
                        // Removing first keeps a rebind from leaving two chains running, which
                        // would advance the slides twice per interval.
                        handler.removeCallbacks(runnable);
                        handler.postDelayed(runnable, delayTime);
                    }
                }

                // At bind mCurrentIndex is 0, so this is the first entry's poster;
                // refreshImgAndPoint replaces it on each tick.
                String picUrl = top.get(0).getFirstContentList().get(mCurrentIndex).getPoster();
                Glide.with(mContext).load(picUrl)
                        .asBitmap()
                        .dontAnimate()
                        .thumbnail(0.5f).skipMemoryCache(true)
                        .placeholder(ImgFileUtil.getDefaultBitmapDrawable(
                                ivHeaderLeftPoster.getLayoutParams().width,
                                ivHeaderLeftPoster.getLayoutParams().height))
                        .into(ivHeaderLeftPoster);
                // Dots are built and the first one highlighted only for a multi-entry carousel.
                if (!isShowVideo && topRecommend.getFirstContentList().size() != 1) {
                    LogPrint.e("mCurrentIndex", "isShowVideo" + isShowVideo + "  mouldRecommend.getFirstContentList().size()" + topRecommend.getFirstContentList().size()
                            + topRecommend.getFirstContentList().get(0).getContentName());
                    initPoints();
                    refreshImgAndPoint();
                }
                // Example: name "Race" with instruction "Drift" gives "Race：Drift"; an empty
                // instruction gives "Race".
                posterName =
                        top.get(0).getFirstContentList().get(mCurrentIndex).getContentName() +
                                (TextUtils.isEmpty(top.get(0).getFirstContentList().get(mCurrentIndex).getInstruction()) ? "" : "：" + top.get(0).getFirstContentList().get(mCurrentIndex).getInstruction());

                tvHeaderLeftPoseterName.setText(posterName);

                if (!isShowVideo) {
                    videoView.setVisibility(View.GONE);
                } else {
                    videoView.setVisibility(View.VISIBLE);
                    // The video and its poster come from entry 0, which is the only entry whenever
                    // isShowVideo is true.
                    videoUrl = topRecommend.getFirstContentList().get(0).getVideoUrl();
                    poster = topRecommend.getFirstContentList().get(0).getPoster();
                    initVideo();
                }
                rlHeaderLeft.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // mCurrentIndex is read at click time, so the click opens the slide shown
                        // at that moment; the event index is 1.
                        doOnClick(topRecommend.getFirstContentList().get(mCurrentIndex), 1);
                    }
                });
                rlHeaderLeft.setOnKeyListener(this);

                // The tag here follows item 0's own content type; refreshImgAndPoint switches it
                // to the current slide's type on each tick.
                if ("0".equals(topRecommend.getContentType())) {
                    ViewUtils.showVideoTag(tvHeaderLeftGameType, ivVip,
                            topRecommend.getIsMember(),
                            topRecommend.getEquitypicUrl(),
                            topRecommend.getAngleList());
                } else {
                    ViewUtils.showTag(tvHeaderLeftGameType, ivVip,
                            topRecommend.getPackageId(),
                            topRecommend.getEquitypicUrl(),
                            ViewUtils.getCornerTag(topRecommend.getGameTagNewList()));
                }
            }

        }

        // Each right tile is bound only if the list reaches its index. Otherwise it is GONE, which
        // also keeps it from taking focus.
        if (totalSize >= 2) {//have 1 , 2
            renderView(rlHeaderRightFirst, top, 1, tvRightFirstPoseterName, ivHeaderRightFirst, tvRightFirstGameType, ivVipRigthFirst);
        } else {
            rlHeaderRightFirst.setVisibility(View.GONE);
        }

        if (totalSize >= 3) {//have 1 , 2 , 3
            renderView(rlHeaderRightSecond, top, 2, tvRightSecondPoseterName, ivHeaderRightSecond, tvRightSecondGameType, ivVipRightSecond);
        } else {
            rlHeaderRightSecond.setVisibility(View.GONE);
        }

        if (totalSize >= 4) {//have 1 , 2 , 3, 4
            renderView(rlHeaderRightThird, top, 3, tvRightThirdPoseterName, ivHeaderRightThird, tvRightThirdGameType, ivVipRightThird);
        } else {
            rlHeaderRightThird.setVisibility(View.GONE);
        }

        if (totalSize >= 5) {//have 1 , 2 , 3, 4, 5
            renderView(rlHeaderRightFourth, top, 4, tvRightFouthPoseterName, ivHeaderRightFourth, tvRightFouthGameType, ivVipRightFourth);
        } else {
            rlHeaderRightFourth.setVisibility(View.GONE);
        }

        // Bottom mapping with buttons: the first tile is INVISIBLE, and the second, third and
        // fourth take items 5, 6 and 7. Without buttons, the first to fourth tiles take items 5 to
        // 8. Example: 8 items with buttons on fill the row exactly, while 8 items without buttons
        // hide the row.
        if (totalSize == 9 || (totalSize == 8 && isAddItemAttributes)) {
            llHeaderBottom.setVisibility(View.VISIBLE);
            if (totalSize >= 6) {//have 1 , 2, 3, 4, 5, 6
                if (isAddItemAttributes) {
                    rlHeaderBottomFirst.setVisibility(View.INVISIBLE);
                    attributeBtnFrist.setVisibility(View.VISIBLE);
                    attributeBtnSecond.setVisibility(View.VISIBLE);
                    attributeBtnFrist.showAttributeView(itemAttributes[0], 64, 70);
                    attributeBtnSecond.showAttributeView(itemAttributes[1], 64, 70);
                    attributeBtnFrist.rlTab.setOnKeyListener(this);
                    attributeBtnSecond.rlTab.setOnKeyListener(this);
                } else {
                    attributeBtnFrist.setVisibility(View.INVISIBLE);
                    attributeBtnSecond.setVisibility(View.INVISIBLE);
                    renderView(rlHeaderBottomFirst, top, 5, tvBottomFirstPoseterName, ivHeaderBottomFirst, tvBottomFirstGameType, ivVipBottomFirst);
                }
            }

            if (totalSize >= 7) {//have 1 , 2, 3, 4, 5, 6 , 7
                int offset = isAddItemAttributes ? 5 : 6;
                renderView(rlHeaderBottomSecond, top, offset, tvBottomSecondPoseterName, ivHeaderBottomSecond, tvBottomSecondGameType, ivVipBottomSecond);
            }

            if (totalSize >= 8) {//have 1 , 2, 3, 4, 5, 6 , 7, 8
                int offset = isAddItemAttributes ? 6 : 7;
                renderView(rlHeaderBottomThird, top, offset, tvBottomThirdPoseterName, ivHeaderBottomThird, tvBottomThirdGameType, ivVipBottomThird);

                if (isAddItemAttributes) {//If it has two Attribute, need load data to fourth view
                    offset = offset + 1;
                    renderView(rlHeaderBottomFourth, top, offset, tvBottomFourthPoseterName, ivHeaderBottomFourth, tvBottomFourthGameType, ivVipBottomFourth);
                }
            }

            if (totalSize >= 9) {//have 1 , 2, 3, 4, 5, 6 , 7, 8, 9
                if (!isAddItemAttributes) {
                    int offset = 8;
                    renderView(rlHeaderBottomFourth, top, offset, tvBottomFourthPoseterName, ivHeaderBottomFourth, tvBottomFourthGameType, ivVipBottomFourth);
                }
            }
        } else {
            llHeaderBottom.setVisibility(View.GONE);
        }
    }

    /**
     * Loads the item's poster with a placeholder sized from the image view's layout params, and
     * shows a half-size thumbnail while the full image loads.
     */
    private void loadPic(MouldRecommend mouldRecommend, ImageView imageView, int placeHolder,
                         int width, int height) {
        String poster = mouldRecommend.getPoster();
        int w = imageView.getLayoutParams().width;
        int h = imageView.getLayoutParams().height;
        Glide.with(mContext)
                .load(poster)
                .placeholder(ImgFileUtil.getDefaultBitmapDrawable(w, h))
                .dontAnimate()
                .thumbnail(0.5f)
                .into(imageView);
    }

    /**
     * Turns a clicked item into a navigation Action chosen by content type, reporting a click
     * event first. "0" plays the item's video list from position 0, "1" opens the game detail for
     * the content id, and "5" and "7" open a subject page for it. Each event position is menuType,
     * the adapter position plus one, and index; menuType "2" at adapter position 3 with index 1
     * gives "2-4-1". Other content types send no event and pass an untyped Action to
     * startFragment.
     */
    private void doOnClick(final MouldRecommend mouldRecommend, int index) {
        Action action = new Action();
        String contentType = mouldRecommend.getContentType();
        if ("0".equals(contentType)) {
            WorkStation.get()
                    .dispatch(
                            new EventUploadTask(
                                    EventUploadTask.EVENT_TYPE_CLICK,
                                    menuType + "-" + (getAdapterPosition() + 1) + "-" + index,
                                    "1",
                                    mouldRecommend.getContentId(),
                                    mouldRecommend.getContentName(), catalogType,
                                    action.getCatalogName(), ""));
            ArrayList<MouldVideo> videolist = mouldRecommend.getVideoList();
            action.setType("VideoNewPlay");
            Map<String, Object> datas = new HashMap<>();
            datas.put("movieList", videolist);
            datas.put("position", 0);
            action.setEverything(datas);
        } else if ("1".equals(contentType)) {
            WorkStation.get()
                    .dispatch(
                            new EventUploadTask(
                                    EventUploadTask.EVENT_TYPE_CLICK,
                                    menuType + "-" + (getAdapterPosition() + 1) + "-" + index,
                                    "2", mouldRecommend.getContentId(),
                                    mouldRecommend.getContentName(), catalogType,
                                    action.getCatalogName(), ""));
            action.setType("gameDetail");
            action.setServiceId(mouldRecommend.getContentId());
        } else if ("5".equals(contentType)) {
            WorkStation.get()
                    .dispatch(
                            new EventUploadTask(
                                    EventUploadTask.EVENT_TYPE_CLICK,
                                    menuType + "-" + (getAdapterPosition() + 1) + "-" + index,
                                    "8", mouldRecommend.getContentId(),
                                    mouldRecommend.getContentName(), catalogType,
                                    action.getCatalogName(), ""));
            action.setType("subject");
            action.setCommonId(mouldRecommend.getContentId());
        } else if ("7".equals(contentType)) {

            WorkStation.get()
                    .dispatch(
                            new EventUploadTask(
                                    EventUploadTask.EVENT_TYPE_CLICK,
                                    menuType + "-" + (getAdapterPosition() + 1) + "-" + index,
                                    "7", mouldRecommend.getContentId(),
                                    mouldRecommend.getContentName(), catalogType,
                                    action.getCatalogName(), ""));

            action.setType("subject");
            action.setCommonId(mouldRecommend.getContentId());
        }
        mBaseFragment.startFragment(action, mouldRecommend.getContentName());
    }

/**
 * 初始化点数量
 */
private void initPoints() {
        LogPrint.e("initPoints", "initPoints");
        // Each dot is 12x12 with a 20 left margin.
        LinearLayout.LayoutParams LP = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        LP.width = Utilities.getCurrentWidth(12);
        LP.height = Utilities.getCurrentHeight(12);
        LP.leftMargin = Utilities.getCurrentWidth(20);
        // Old dots are removed first so a rebind does not add a second set.
        mPointContainer.removeAllViews();

        if (Utilities.isEmpty(topRecommendList) || topRecommendList.get(0) == null ||
                Utilities.isEmpty(topRecommendList.get(0).getFirstContentList())) {
        } else {
        // One dot per carousel entry, in list order, so dot i matches slide i.
        for (int i = 0; i < topRecommendList.get(0).getFirstContentList().size(); i++) {
        View point = new View(mContext);
        point.setLayoutParams(LP);
        point.setBackgroundResource(R.drawable.point_preview_flag);
               mPointContainer.addView(point);
        }
        }
        }

/**
 * 刷新图片和点的状态
 */
private void refreshImgAndPoint() {
        // The current dot is stretched 1.6 times horizontally and given the focus drawable. Every
        // other dot is reset, because the previously highlighted one is not tracked.
        if (mPointContainer != null && mPointContainer.getChildCount() > 0) {
        for (int i = 0; i < mPointContainer.getChildCount(); i++) {
            View point = mPointContainer.getChildAt(i);
            if (i == mCurrentIndex) {
                point.setScaleX(1.6f);
            } else {
                point.setScaleX(1f);
            }
            point.setBackgroundResource(i == mCurrentIndex ? R.drawable.point_henban_focus : R.drawable.point_preview_flag);
        }
        }

        // The poster, caption and tag of the left tile are redrawn for the current slide.
        if (!Utilities.isEmpty(topRecommendList) && topRecommendList.get(0) != null &&
                !Utilities.isEmpty(topRecommendList.get(0).getFirstContentList())
                && topRecommendList.get(0).getFirstContentList().get(mCurrentIndex) != null) {
            String poster = topRecommendList.get(0).getFirstContentList().get(mCurrentIndex).getPoster();
            Glide.with(mContext).load(poster)
                    .dontAnimate()
                    .placeholder(ImgFileUtil.getDefaultBitmapDrawable(
                            ivHeaderLeftPoster.getLayoutParams().width,
                            ivHeaderLeftPoster.getLayoutParams().height))
                    .into(ivHeaderLeftPoster);
            posterName =
                    topRecommendList.get(0).getFirstContentList().get(mCurrentIndex).getContentName() +
                            (TextUtils.isEmpty(topRecommendList.get(0).getFirstContentList().get(mCurrentIndex).getInstruction()) ? "" : "：" + topRecommendList.get(0).getFirstContentList().get(mCurrentIndex).getInstruction());
            // While the left tile has focus, the caption layout is recomputed for the new text,
            // matching focusView. Text wider than the caption width minus 20 gets two 22 px lines
            // and the dots move up to 85; otherwise it gets one 24 px line and margin 65. Without
            // focus only the text changes.
            if (rlHeaderLeft.isFocused() && !TextUtils.isEmpty(posterName)
                    && tvHeaderLeftPoseterName.getPaint().measureText(posterName)
                    > tvHeaderLeftPoseterName.getWidth() - Utilities.getCurrentWidth(20)) {
                RelativeLayout.LayoutParams tvNameLp = (RelativeLayout.LayoutParams) tvHeaderLeftPoseterName.getLayoutParams();
                tvNameLp.height = Utilities.getCurrentHeight(70);
                tvHeaderLeftPoseterName.setSingleLine(false);
                tvHeaderLeftPoseterName.setMaxLines(2);
                tvHeaderLeftPoseterName.setText(posterName);
                tvHeaderLeftPoseterName.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(22));
                tvHeaderLeftPoseterName.setGravity(Gravity.CENTER_VERTICAL);
                tvHeaderLeftPoseterName.setLineSpacing(0, 1.2f);
                LayoutParamsUtils.setViewMarginParams(mPointContainer, 0, 0, 15, 85);
            } else if (rlHeaderLeft.isFocused()) {
                RelativeLayout.LayoutParams tvNameLp = (RelativeLayout.LayoutParams) tvHeaderLeftPoseterName.getLayoutParams();
                tvNameLp.height = Utilities.getCurrentHeight(40);
                tvHeaderLeftPoseterName.setEllipsize(TextUtils.TruncateAt.END);
                tvHeaderLeftPoseterName.setSingleLine(true);
                tvHeaderLeftPoseterName.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(24));
                tvHeaderLeftPoseterName.setGravity(Gravity.CENTER_VERTICAL);
                tvHeaderLeftPoseterName.setText(posterName);
                tvHeaderLeftPoseterName.setLineSpacing(0, 1.0f);
                LayoutParamsUtils.setViewMarginParams(mPointContainer, 0, 0, 15, 65);
            } else {
                tvHeaderLeftPoseterName.setText(posterName);
            }

            // A non-empty content type other than "0" shows the game tag; an empty or "0" type
            // shows the video tag.
            if (!TextUtils.isEmpty(topRecommendList.get(0).getFirstContentList().get(mCurrentIndex).getContentType())
                    && !topRecommendList.get(0).getFirstContentList().get(mCurrentIndex).getContentType().equals("0")) {
                ViewUtils.showTag(tvHeaderLeftGameType, ivVip,
                        topRecommendList.get(0).getFirstContentList().get(mCurrentIndex).getPackageId(),
                        topRecommendList.get(0).getFirstContentList().get(mCurrentIndex).getEquitypicUrl(),
                        ViewUtils.getCornerTag(topRecommendList.get(0).getFirstContentList().get(mCurrentIndex).getGameTagNewList()));
            } else {
                ViewUtils.showVideoTag(tvHeaderLeftGameType, ivVip,
                        topRecommendList.get(0).getFirstContentList().get(mCurrentIndex).getIsMember(),
                        topRecommendList.get(0).getFirstContentList().get(mCurrentIndex).getEquitypicUrl(),
                        topRecommendList.get(0).getFirstContentList().get(mCurrentIndex).getAngleList());
            }
        }
    }


    /**
     * Shared focus styling for the small tiles. On focus the focus background and padding are
     * applied and the caption is measured: a name wider than the caption width minus 20 asks
     * focusView for two lines, and an empty name asks for one. Both paths pass the item's own
     * badge tag.
     */
    private void renderFocusView(View rlView, TextView tvPoseterName, boolean hasFocus, MouldRecommend mouldRecommend, RoundedImageView ivPoster) {
        tvPoseterName.setSelected(hasFocus);
        if (hasFocus) {
            if (rlView.getId() == R.id.rlHeaderRightFirst || rlView.getId() == R.id.rlHeaderRightThird) {
                // When the first or third right tile gains focus, the whole right column is
                // brought to the front, so it draws above its siblings.
                llHeaderRight.bringToFront();
            }
            rlView.setBackgroundResource(R.drawable.bg_has_focus);
            rlView.setPadding(itemGameContentPadding, itemGameContentPadding, itemGameContentPadding, 0);
            if (TextUtils.isEmpty(mouldRecommend.getContentName()) || tvPoseterName.getPaint().measureText(mouldRecommend.getContentName()) <= tvPoseterName.getWidth() - Utilities.getCurrentWidth(20)) {
                focusView(rlView, tvPoseterName, ivPoster, mouldRecommend.getContentName(), true, false, ViewUtils.getPerTag(mouldRecommend.getGameTagNewList()));
            } else {
                focusView(rlView, tvPoseterName, ivPoster, mouldRecommend.getContentName(), true, true, ViewUtils.getPerTag(mouldRecommend.getGameTagNewList()));
            }
        } else {
            rlView.setBackgroundResource(0);
            focusView(rlView, tvPoseterName, ivPoster, mouldRecommend.getContentName(), false, false, ViewUtils.getPerTag(mouldRecommend.getGameTagNewList()));
        }

    }

    /**
     * Maps each focused tile back to the list index loadHeaderViewData gave it, so the two
     * mappings must stay in step. With attribute buttons on, the first bottom tile is INVISIBLE
     * and gets no styling, and the other bottom tiles read items 5 to 7 instead of 6 to 8. GONE
     * and INVISIBLE tiles cannot take focus, so these fixed indices are read only for tiles that
     * were bound.
     */
    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        switch (view.getId()) {
            case R.id.rlHeaderBottomFirst:
                if (!isAddItemAttributes) {
                    renderFocusView(view, tvBottomFirstPoseterName, hasFocus, topRecommendList.get(5), ivHeaderBottomFirst);
                }
                break;
            case R.id.rlHeaderBottomFourth:
                if (isAddItemAttributes) {
                    renderFocusView(view, tvBottomFourthPoseterName, hasFocus, topRecommendList.get(7), ivHeaderBottomFourth);
                } else {
                    renderFocusView(view, tvBottomFourthPoseterName, hasFocus, topRecommendList.get(8), ivHeaderBottomFourth);
                }
                break;
            case R.id.rlHeaderBottomSecond:
                if (isAddItemAttributes) {
                    renderFocusView(view, tvBottomSecondPoseterName, hasFocus, topRecommendList.get(5), ivHeaderBottomSecond);
                } else {
                    renderFocusView(view, tvBottomSecondPoseterName, hasFocus, topRecommendList.get(6), ivHeaderBottomSecond);
                }
                break;
            case R.id.rlHeaderBottomThird:
                if (isAddItemAttributes) {
                    renderFocusView(view, tvBottomThirdPoseterName, hasFocus, topRecommendList.get(6), ivHeaderBottomThird);
                } else {
                    renderFocusView(view, tvBottomThirdPoseterName, hasFocus, topRecommendList.get(7), ivHeaderBottomThird);
                }
                break;
            // The left tile uses posterName, the caption of the current slide, rather than a list
            // item, and gets a top padding of 10 instead of 5.
            case R.id.rlHeaderLeft:
                tvHeaderLeftPoseterName.setSelected(hasFocus);
                if (hasFocus) {
                    view.setBackgroundResource(R.drawable.bg_has_focus);
                    view.setPadding(itemGameContentPadding, Utilities.getCurrentWidth(10), itemGameContentPadding, 0);
                    if (!TextUtils.isEmpty(posterName) && tvHeaderLeftPoseterName.getPaint().measureText(posterName) > tvHeaderLeftPoseterName.getWidth() - Utilities.getCurrentWidth(20)) {
                        focusView(view, tvHeaderLeftPoseterName, ivHeaderLeftPoster, posterName, true, true, peripheralTag);
                    } else {
                        focusView(view, tvHeaderLeftPoseterName, ivHeaderLeftPoster, posterName, true, false, peripheralTag);
                    }
                } else {
                    view.setBackgroundResource(0);
                    focusView(view, tvHeaderLeftPoseterName, ivHeaderLeftPoster, posterName, false, false, peripheralTag);
                }
                break;
            case R.id.rlHeaderRightFirst:
                renderFocusView(view, tvRightFirstPoseterName, hasFocus, topRecommendList.get(1), ivHeaderRightFirst);
                break;
            case R.id.rlHeaderRightFourth:
                renderFocusView(view, tvRightFouthPoseterName, hasFocus, topRecommendList.get(4), ivHeaderRightFourth);
                break;
            case R.id.rlHeaderRightSecond:
                renderFocusView(view, tvRightSecondPoseterName, hasFocus, topRecommendList.get(2), ivHeaderRightSecond);
                break;
            case R.id.rlHeaderRightThird:
                renderFocusView(view, tvRightThirdPoseterName, hasFocus, topRecommendList.get(3), ivHeaderRightThird);
                break;
        }
    }


    /**
     * Consumes D-pad presses that would leave the block where it ends and shakes the view instead.
     * Returning false lets normal focus search move on. Only key-down events are examined.
     */
    @Override
    public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
        if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
            // RIGHT stops at the second right tile, which ends the top row. It also stops at the
            // third right tile when the list has 4 items and the fourth tile is missing, and at
            // the fourth right and fourth bottom tiles.
            if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {
                if (view.getId() == R.id.rlHeaderRightSecond) {
                    //rightmost item, can't move right
                    ViewUtils.shakeWidget(view);
                    return true;
                } else if (topRecommendList.size() == 4 && view.getId() == R.id.rlHeaderRightThird) {
                    //rightmost item, can't move right
                    ViewUtils.shakeWidget(view);
                    return true;
                } else if (view.getId() == R.id.rlHeaderRightFourth) {
                    //rightmost item, can't move right
                    ViewUtils.shakeWidget(view);
                    return true;
                } else if (view.getId() == R.id.rlHeaderBottomFourth) {
                    //rightmost item, can't move right
                    ViewUtils.shakeWidget(view);
                    return true;
                }

            } else if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {
                // LEFT stops at the left tile and the first bottom tile when the action has a tab
                // index, and at the first attribute button when it is shown.
                if (mAction != null && mAction.getTabIndex() != null && (view.getId() == R.id.rlHeaderLeft || view.getId() == R.id.rlHeaderBottomFirst)) {
                    //leftmost item, can't move left
                    ViewUtils.shakeWidget(view);
                    return true;
                } else if (isAddItemAttributes && view == attributeBtnFrist.rlTab) {
                    //already sixth item,can't move left
                    ViewUtils.shakeWidget(view);
                    return true;
                }
            } else if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
                //items in the bottom row of the last visible mould can't move down
                if (isLastPosition(currentPosition) && topRecommendList.size() >= 8 && isAddItemAttributes
                        && (view == attributeBtnFrist.rlTab || view == attributeBtnSecond.rlTab)) {
                    // DOWN is blocked only inside the last visible mould, on whichever tiles form
                    // its bottom edge for this list size. With 9 items, or 8 with buttons, the
                    // bottom row and the buttons are blocked. With 4 to 8 items and no bottom row,
                    // the left tile and the lower right tiles are blocked, and with 3 items the
                    // left tile and both top right tiles. Example: with 5 items and no buttons,
                    // DOWN on the third right tile shakes it.
                    ViewUtils.shakeWidget(view);
                    return true;
                } else if (isAddItemAttributes
                        && topRecommendList.size() >= 4
                        && topRecommendList.size() < 8
                        && isLastPosition(currentPosition)
                        && (view.getId() == R.id.rlHeaderLeft || view.getId() == R.id.rlHeaderRightThird || view.getId() == R.id.rlHeaderRightFourth)) {
                    ViewUtils.shakeWidget(view);
                    return true;
                } else if (isLastPosition(currentPosition) && topRecommendList.size() >= 4
                        && topRecommendList.size() <= 8 && !isAddItemAttributes && (view.getId() == R.id.rlHeaderLeft || view.getId() == R.id.rlHeaderRightThird || view.getId() == R.id.rlHeaderRightFourth)) {
                    ViewUtils.shakeWidget(view);
                    return true;
                } else if (isLastPosition(currentPosition) && topRecommendList.size() == 3 && (view.getId() == R.id.rlHeaderRightFirst
                        || view.getId() == R.id.rlHeaderRightSecond || view.getId() == R.id.rlHeaderLeft)) {
                    ViewUtils.shakeWidget(view);
                    return true;
                } else if (isLastPosition(currentPosition) && (topRecommendList.size() == 9 || (isAddItemAttributes && topRecommendList.size() == 8))
                        && (view.getId() == R.id.rlHeaderBottomFirst || view.getId() == R.id.rlHeaderBottomSecond
                        || view.getId() == R.id.rlHeaderBottomThird || view.getId() == R.id.rlHeaderBottomFourth)) {
                    ViewUtils.shakeWidget(view);
                    return true;
                }
            }
        }
        return false;
    }


    /**
     * Puts the poster back, releases the player if it is playing, and cancels both the carousel
     * tick and any pending delayed start. The carousel stays stopped until startVideo or a rebind
     * posts it again.
     */
    public void stopVideo() {
        ivHeaderLeftPoster.setVisibility(View.VISIBLE);
        if (isShowVideo) {
            if (videoView != null && videoView.isInPlayingState()) {
                videoView.release();
                LogPrint.e("videoView.release()", "stopVideo");
                LogPrint.e("releaseAllVideos()", "ivHeaderLeftPoster");
                videoView.setVisibility(View.GONE);
                LogPrint.e("stopVideo", "success");
                isShown = false;
            }
        }
        if (runnable != null) {
            handler.removeCallbacks(runnable);
        }
        // Removing this keeps a start queued by initVideo from playing after the block was
        // stopped.
        WorkStation.get().removeUiThreadCallbacks(startVideoRunnable);
        isShown = false;
    }

    /**
     * Resumes the block. It restarts the carousel tick, which returns at once for a single-slide
     * list, and sets up the video only when isShowVideo is true and part of the left tile is on
     * screen. getLocalVisibleRect returns false when the tile is fully clipped, so an off-screen
     * preview is not started.
     */
    public void startVideo() {
        LogPrint.e("startVideo", "startVideo" + isShowVideo + posterName);
        if (rlHeaderLeft.getVisibility() == View.GONE) {
            LogPrint.e("rlHeaderLeft.getVisibility() == View.GONE");
            return;
        }
        // Removing before posting keeps a single tick chain when startVideo runs several times in
        // a row.
        handler.removeCallbacks(runnable);
        handler.postDelayed(runnable, delayTime);
        Rect scrollBounds = new Rect();
        // The global rect is only logged; the decision below uses the local rect.
        LogPrint.e("initVideo", "可见： " + rlHeaderLeft.getGlobalVisibleRect(scrollBounds));
        if (!rlHeaderLeft.getLocalVisibleRect(scrollBounds) || !isShowVideo) {
            // not visible now
            LogPrint.e("startVideo", "!rlHeaderLeft.getLocalVisibleRect(scrollBounds) || !isShowVideo");
        } else {
            if (isShowVideo) {
                if (videoView != null && rlHeaderLeft.getVisibility() == View.VISIBLE) {
                    initVideo();
                    LogPrint.e("startVideo", "initVideo");
                }
            }
            LogPrint.e("startVideo", "finnal");
        }
    }

    /**
     * Prepares the muted looping preview; an empty videoUrl does nothing. The poster stays visible
     * until show hides it, and playback starts 1500 ms later through startVideoRunnable. Muting
     * goes through GSYVideoManager's shared instance once the video is prepared.
     */
    private void initVideo() {
        if (!TextUtils.isEmpty(videoUrl)) {
            videoView.setUp(videoUrl, true, "");
            videoView.setVideoAllCallBack(new GSYSampleCallBack() {
                @Override
                public void onPrepared(String url, Object... objects) {
                    super.onPrepared(url, objects);
                    GSYVideoManager.instance().setNeedMute(true);
                }
            });
            videoView.setLooping(true);
            ivHeaderLeftPoster.setVisibility(View.VISIBLE);
            WorkStation.get().runOnUiThreadDelayed(startVideoRunnable, 1500);
        }
    }

    /**
     * Requests initial focus at most once per matching menu selection. When the action's menu
     * position equals MyApplication.currentSelectPosition, the global is reset to -1 so later
     * binds skip this. Focus then goes to view only if the block has no header and is the first
     * visible mould, posted 50 ms later on the UI thread. The global is reset even when that
     * header or position check fails.
     */
    public void requestFirstViewFocus(View view, boolean isHaveHeader, int pos) {
        if (mAction.getMenuPosition() != -1 && MyApplication.currentSelectPosition != -1 && mAction.getMenuPosition() == MyApplication.currentSelectPosition) {
            MyApplication.currentSelectPosition = -1;
            if (!isHaveHeader
                    && isFirstPosition(pos)) {
                WorkStation.get().runOnUiThreadDelayed(new Runnable() {
                    @Override
                    public void run() {
                        view.requestFocus();
                    }
                }, 50);
            }
        }
    }

    /**
     * Called with whether the holder is shown, and acts only for video blocks. When shown, it sets
     * up the player unless the player is already playing or was set up since the last release.
     * When not shown, it releases a playing player, logs how long the release took and restores
     * the poster.
     */
    public void showVideo(boolean isHolderShow) {
        if (isShowVideo) {
            if (isHolderShow) {
                LogPrint.e("initVideo2", "可见");
                if (videoView.isInPlayingState()) {
                    LogPrint.e("showVideo", "isInPlayingState");
                } else {
                    LogPrint.e("showVideo", "initVideo");
                    if (!isShown) {
                        initVideo();
                        isShown = true;
                    }
                }
            } else {
                if (videoView != null && videoView.isInPlayingState()) {
                    LogPrint.e("initVideo2", "不可见");
                    long time = System.currentTimeMillis();
                    videoView.release();
                    isShown = false;
                    LogPrint.e("videoView.release()", "showstopVideo");
                    long currentTime = System.currentTimeMillis();
                    LogPrint.e("releaseAllVideos()", "cost :" + currentTime + "---" + (currentTime - time));
                    ivHeaderLeftPoster.setVisibility(View.VISIBLE);
                    videoView.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Player listener callback; it hides the poster 500 ms later, leaving the video view
     * uncovered.
     */
    @Override
    public void show() {
        WorkStation.get().runOnUiThreadDelayed(new Runnable() {
            @Override
            public void run() {
                LogPrint.e("videoView.startPlayLogic()", "showVideo" + "+ivHeaderLeftPoster.setVisibility(View.GONE);");
                ivHeaderLeftPoster.setVisibility(View.GONE);
            }
        }, 500);

    }

    /**
     * Player listener callback; it calls startPlayLogic again to restart playback.
     */
    @Override
    public void timeOut() {
        if (videoView != null) {
            videoView.startPlayLogic();
        }
    }

    /**
     * Navigates for an attribute button by its id. "1" opens the member guide page, "2", "3" and
     * "4" open the mine page with a catalog name, and "5" shows a confirm dialog whose confirm
     * runs the app upgrade check. Any other id does nothing, and the dialog's cancel runs no code
     * here.
     */
    private void skip(String type) {
        switch (type) {
            case "1"://订购关系
                Action action = new Action();
                action.setType(EVENT_NAME_MEMBER_GUIDE);
                action.setServiceId("");
                action.setEventName("");
                mBaseFragment.startFragment(action, "");
                break;
            case "2"://我的视频
                Action action1 = new Action();
                action1.setType("mineMain");
                action1.setCatalogName("我的视频");
                mBaseFragment.startFragment(action1, "");
                break;
            case "3"://我的游戏
                Action action2 = new Action();
                action2.setType("mineMain");
                action2.setServiceId("");
                action2.setEventName("");
                action2.setCatalogName("我的游戏");
                mBaseFragment.startFragment(action2, "");
                break;
            case "4"://我的收藏
                Action action3 = new Action();
                action3.setType("mineMain");
                action3.setServiceId("");
                action3.setEventName("");
                action3.setCatalogName("我的收藏");
                mBaseFragment.startFragment(action3, "");
                break;
            case "5"://应用升级
                CommonDialog dialog = new CommonDialog(mContext,
                        2, mContext.getResources()
                        .getString(R.string.attribute_appointment_error),
                        mContext.getResources()
                                .getString(R.string.generic_dialog_btn_confirm),
                        mContext.getResources()
                                .getString(R.string.generic_dialog_btn_cancel),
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

    /**
     * Maps ids "1" to "5" to entries 0 to 4 of the attributes string array for the click event.
     * Any other id returns null, which is then passed on as the event's name. id must not be null.
     */
    private String getAttributeName(String id) {
        String[] titles = mContext.getResources().getStringArray(R.array.attributes);
        String attributeName = null;
        if (id.equals("1")) {
            attributeName = titles[0];
        } else if (id.equals("2")) {
            attributeName = titles[1];
        } else if (id.equals("3")) {
            attributeName = titles[2];
        } else if (id.equals("4")) {
            attributeName = titles[3];
        } else if (id.equals("5")) {
            attributeName = titles[4];
        }
        return attributeName;
    }


    /**
     * Action type used when attribute id "1" is clicked.
     */
    private static final String EVENT_NAME_MEMBER_GUIDE = "member_guide";




}

/*
 * Binds one full-width advertising poster row inside a TV menu list, using only the first advert
 * of a GenericMould. The constructor fixes sizes, padding and focus styling once;
 * onUpdateViewHolder then sets the top margin, loads the poster through Glide, and installs D-pad
 * key and click handlers for that advert. isFirstPosition and isLastPosition scan the list saved
 * at bind time, skipping hidden entries, so bind must run before either check or the handlers that
 * use them. requestFirstViewFocus reads and resets the shared MyApplication.currentSelectPosition,
 * so only a matching bind claims the pending first focus.
 */
package com.talrario.gamehalltv.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.talrario.gamehalltv.MyApplication;
import com.talrario.gamehalltv.R;
import com.talrario.gamehalltv.Utilities;
import com.talrario.gamehalltv.fragment.BaseFragment;
import com.talrario.gamehalltv.manager.entity.Action;
import com.talrario.gamehalltv.manager.entity.GenericMould;
import com.talrario.gamehalltv.manager.entity.MouldAdv;
import com.talrario.gamehalltv.task.EventUploadTask;
import com.talrario.gamehalltv.task.WorkStation;
import com.talrario.gamehalltv.util.AppUtils;
import com.talrario.gamehalltv.util.ImgFileUtil;
import com.talrario.gamehalltv.util.LogPrint;
import com.talrario.gamehalltv.util.OneLevelAdverUtils;
import com.talrario.gamehalltv.util.ViewUtils;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.List;

public class MouldAdvHolder extends BaseViewHolder<GenericMould> {

    private RelativeLayout rlMouldAdv;
    private RoundedImageView ivMouldAdv;
    private View bottomView;
    /**
     * Context used for Glide loads, launching activities and installed-package checks; the
     * fragment below opens in-app screens.
     */
    private Context mContext;
    private BaseFragment mBaseFragment;
    private ImageView vipIV;
    /**
     * Serializable taken from the owning fragment; menuType, the first-row up-focus target and the
     * event labels are all derived from it.
     */
    private Action action;
    private String menuType;
    /**
     * Saved on each bind and read later by the position checks and the key listener, so it
     * reflects the list of the latest bind.
     */
    private ArrayList<GenericMould> genericMoulds;
    /**
     * Top margin the layout file gave the container, captured before any bind so the first visible
     * row can get it back after rows were set to 0.
     */
    private int mDefaultTopMargin;
    /**
     * The pending Glide target, kept so a rebind can cancel the previous load before starting a
     * new one.
     */
    private SimpleTarget<Bitmap> posterTarget;

    public MouldAdvHolder(Context context, BaseFragment baseFragment, View itemView) {
        super(itemView);
        this.mContext = context;
        this.mBaseFragment = baseFragment;
        this.action = (Action) baseFragment.getSerializable();
        menuType = AppUtils.getMenuType(action);
        rlMouldAdv = (RelativeLayout) itemView.findViewById(R.id.rlMouldAdv);
        // Focus-effect settings are attached as view tags keyed by resource ids: a poster-style
        // focus that scales between 1.03 and 1.06 without translating.
        rlMouldAdv.setTag(R.id.focus_type, "focus_poster");
        rlMouldAdv.setTag(R.id.focus_type_is_scale_anim,true);
        rlMouldAdv.setTag(R.id.focus_type_is_translate,false);
        rlMouldAdv.setTag(R.id.focus_scale_value_min, 1.03f);
        rlMouldAdv.setTag(R.id.focus_scale_value_max, 1.06f);
        if ("6".equals(menuType)){
            rlMouldAdv.setTag(R.id.focus_icon_is_show,true);
        }
        ivMouldAdv = (RoundedImageView) itemView.findViewById(R.id.ivMouldAdv);
        // Sizes below go through Utilities.getCurrentWidth/getCurrentHeight, so the constants are
        // design units scaled to the current screen.
        ivMouldAdv.setCornerRadius(Utilities.getCurrentWidth(7));
        bottomView = itemView.findViewById(R.id.bottomView);
        final LinearLayout.LayoutParams mBottomViewParams = (LinearLayout.LayoutParams) bottomView.getLayoutParams();
        vipIV = (ImageView) itemView.findViewById(R.id.iv_vip);
        final LinearLayout.LayoutParams mRlMouldAdvParams = (LinearLayout.LayoutParams) rlMouldAdv.getLayoutParams();
        // The 5-unit padding on every side is why the container is 10 units larger than the image
        // in both directions: 1735 wide against 1725, and 336 tall against 326.
        rlMouldAdv.setPadding(Utilities.getCurrentWidth(5), Utilities.getCurrentWidth(5), Utilities.getCurrentWidth(5), Utilities.getCurrentWidth(5));
        RelativeLayout.LayoutParams ivMouldAdvParams = (RelativeLayout.LayoutParams) ivMouldAdv.getLayoutParams();
        RelativeLayout.LayoutParams vipIVLayoutParams = (RelativeLayout.LayoutParams) vipIV.getLayoutParams();
        vipIVLayoutParams.rightMargin = Utilities.getCurrentWidth(5);
        vipIVLayoutParams.topMargin = Utilities.getCurrentWidth(5);
        ivMouldAdvParams.width = Utilities.getCurrentWidth(1725);
        mRlMouldAdvParams.width = Utilities.getCurrentWidth(1735);
        ivMouldAdvParams.height = Utilities.getCurrentHeight(326);
        mRlMouldAdvParams.height = Utilities.getCurrentHeight(336);
        mRlMouldAdvParams.leftMargin = Utilities.getCurrentWidth(20);
        // Read after the width, height and left margin are changed but before any bind touches
        // topMargin.
        mDefaultTopMargin = mRlMouldAdvParams.topMargin;

        rlMouldAdv.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus){
                    // The focused background is loaded from the resource, then its stroke and all
                    // eight corner radii (x and y per corner) are adjusted; the instanceof check
                    // skips this if the resource is not a GradientDrawable.
                    v.setBackgroundResource(R.drawable.bg_item_focus_round);
                    if (v.getBackground() != null && v.getBackground() instanceof GradientDrawable){
                        GradientDrawable gradientDrawable = (GradientDrawable) v.getBackground();
                        gradientDrawable.setStroke(Utilities.getCurrentWidth(5), Color.parseColor("#f5f5f5"));
                        int cornerRadius = Utilities.getCurrentWidth(8);
                        gradientDrawable.setCornerRadii(new float[]{cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius});
                    }
                }else {
                    // Resource id 0 removes the background, so only the focused row shows the
                    // outline.
                    v.setBackgroundResource(0);
                }
            }
        });
        // The strip under the poster matches the image width of 1725 units and is 60 units tall.
        bottomView.getLayoutParams().width = Utilities.getCurrentWidth(1725);
        bottomView.getLayoutParams().height = Utilities.getCurrentHeight(60);

    }

    @Override
    public void onUpdateViewHolder(final GenericMould genericMould, Object list, final boolean isHaveHeader, final int position) {
        // Unchecked cast; a list of any other type fails here with ClassCastException.
        this.genericMoulds = (ArrayList<GenericMould>) list;
        final LinearLayout.LayoutParams mMouldAdvTopParams = (LinearLayout.LayoutParams) rlMouldAdv.getLayoutParams();

        // Only the first visible row on a page without a header keeps the default top margin;
        // every other row sits flush with the row above.
        if (isHaveHeader || !isFirstPosition(position)) {
            mMouldAdvTopParams.topMargin = 0;
        } else {
            mMouldAdvTopParams.topMargin = mDefaultTopMargin;
            if (action != null && action.getTabIndex() != null){
                // From the first row, D-pad up goes to the view whose id is the tab index carried
                // by the action, parsed from its string form.
                rlMouldAdv.setNextFocusUpId(Integer.valueOf(action.getTabIndex()));
            }
        }
        if (posterTarget != null) {
            // A recycled holder may still have a load in flight for its old item; clearing it
            // stops the old poster from landing on the new row.
            Glide.clear(posterTarget);
            posterTarget = null;
        }
        List<MouldAdv> mouldAdvs = genericMould.getAdvList();
        // With no adverts, the row keeps its previous content and listeners; only the margin and
        // focus request are applied.
        if (mouldAdvs != null && mouldAdvs.size() > 0) {
            final MouldAdv mouldAdv = mouldAdvs.get(0);

            if (!TextUtils.isEmpty(mouldAdv.getAdmarkflag())) {
                // Only the last character of the flag matters, so "01" shows the icon and "10"
                // hides it; an empty flag leaves the icon as it was.
                vipIV.setVisibility(mouldAdv.getAdmarkflag().endsWith("1") ? View.VISIBLE : View.GONE);
            }

            if ("TYPE_ONE_LEVEL_ADV_HIDE".equals(mouldAdv.getAdvType())){
                LinearLayout.LayoutParams mRlMouldAdvParams = (LinearLayout.LayoutParams) rlMouldAdv.getLayoutParams();
                // Zero height plus GONE collapses the row entirely; no key or click listener is
                // installed in this branch.
                mRlMouldAdvParams.height = 0;
                rlMouldAdv.setVisibility(View.GONE);
                bottomView.setVisibility(View.GONE);
            }else {
                final LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) rlMouldAdv.getLayoutParams();
                if (action != null && "gameDetail".equals(action.getType())){
                }
                rlMouldAdv.setVisibility(View.VISIBLE);
                bottomView.setVisibility(View.VISIBLE);
                String picUrl = mouldAdv.getAdvPoster();
                // Memory cache is skipped and a half-size thumbnail is requested first; the
                // placeholder is a default drawable at the poster's design size.
                Glide.with(mContext).load(picUrl).asBitmap().dontAnimate().thumbnail(0.5f).skipMemoryCache(true).
                        placeholder(ImgFileUtil.getDefaultBitmapDrawable(Utilities.getCurrentWidth(1725), Utilities.getCurrentHeight(326))).into(posterTarget = new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                                // Keep the poster's aspect ratio at the fixed display width
                                double whRatio = ((double) resource.getHeight()) / resource.getWidth();
                                int spaceHeight = Utilities.getCurrentWidth(10);
                                int currentHeight = (int) (Utilities.getCurrentWidth(1725) * whRatio);
                                ivMouldAdv.getLayoutParams().height = currentHeight;
                                rlMouldAdv.getLayoutParams().height = currentHeight + spaceHeight;
                                ivMouldAdv.setImageBitmap(resource);
                            }

                            @Override
                            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                                // Shows whatever error drawable Glide passes, which may be null,
                                // before the superclass handling runs.
                                ivMouldAdv.setImageDrawable(errorDrawable);
                                super.onLoadFailed(e, errorDrawable);
                            }

                            // Clearing hands the bitmap back to Glide's pool, so the view lets go of it.
                            @Override
                            public void onLoadCleared(Drawable placeholder) {
                                ivMouldAdv.setImageDrawable(placeholder);
                            }
                        });

                rlMouldAdv.setOnKeyListener(new View.OnKeyListener() {
                    @Override
                    public boolean onKey(View v, int keyCode, KeyEvent event) {
                        // Returning true consumes the key so focus does not leave the row; false
                        // lets normal focus search run.
                        if (event.getAction() == KeyEvent.ACTION_DOWN) {
                            if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {
                                // Right is always blocked, with a shake as feedback.
                                ViewUtils.shakeWidget(v);
                                return true;
                            } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
                                // Down is only blocked on the last visible row; on other rows
                                // focus moves normally.
                                if (isLastPosition(position)) {
                                    // Scroll the enclosing ScrollView to its bottom
                                    ViewParent scrollParent;
                                    if ("gameDetail".equals(action.getType())) {
                                        // Detail pages look the scroll view up by id from the
                                        // root; other pages walk five parents up, which depends on
                                        // the exact nesting of the surrounding layouts.
                                        scrollParent = (ViewParent) itemView.getRootView().findViewById(R.id.scrollview_out);
                                    } else {
                                        scrollParent = itemView.getParent().getParent().getParent().getParent().getParent();
                                    }
                                    // If the found parent is not a ScrollView, nothing scrolls,
                                    // but the key is still consumed.
                                    if (scrollParent != null && scrollParent instanceof ScrollView) {
                                        ((ScrollView) scrollParent).scrollTo(0, ((ScrollView) scrollParent).getChildAt(0).getMeasuredHeight());
                                    }
                                    ViewUtils.shakeWidget(v);
                                    return true;
                                }
                            } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {
                                if (action != null) {
                                    // Left is blocked whenever an action exists, so with a null
                                    // action it falls through to normal focus handling.
                                    ViewUtils.shakeWidget(v);
                                    return true;
                                }
                            } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP) {
                            }
                        }
                        return false;
                    }
                });

                rlMouldAdv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The advert type selects the click target: types "0" and "3" go to
                        // Utilities.startEpg, "1" and "TYPE_ONE_LEVEL_ADV" open a webview
                        // fragment, and "4" tries an external component.
                        if ("0".equals(mouldAdv.getAdvType()) || "3".equals(mouldAdv.getAdvType())) {
                            LogPrint.d("------->advurl:" + mouldAdv.getAdvUrl());
                            Utilities.startEpg(mContext, mouldAdv.getAdvUrl());
                        } else if ("1".equals(mouldAdv.getAdvType())) {
                            Action action = new Action();
                            action.setType("webview");
                            action.setUrl(mouldAdv.getAdvUrl());
                            mBaseFragment.startFragment(action, "");
                            LogPrint.d("TvJsInterface", "点击广告位");
                        } else if ("TYPE_ONE_LEVEL_ADV".equals(mouldAdv.getAdvType())) {
                            if (!TextUtils.isEmpty(mouldAdv.getClickurl())
                                    && !TextUtils.isEmpty(mouldAdv.getAdvUrl())) {
                                // The click URL is reported only when both it and the target URL
                                // are set.
                                OneLevelAdverUtils.reportAdverEvent(mouldAdv.getClickurl());
                                LogPrint.e("MouldAdvHolder", "mouldAdv.getClickurl():" + mouldAdv.getClickurl());
                            }
                            if (!TextUtils.isEmpty(mouldAdv.getAdvUrl())) {
                                Action action = new Action();
                                action.setType("webview");
                                action.setUrl(mouldAdv.getAdvUrl());
                                mBaseFragment.startFragment(action, "");
                            } else {
                                // Without a target URL the click ends here, so no click event is
                                // uploaded either.
                                return;
                            }

                        } else if ("4".equals(mouldAdv.getAdvType())) {

                            if (!TextUtils.isEmpty(mouldAdv.getMiguVideoPak()) &&
                                    !TextUtils.isEmpty(mouldAdv.getMiguVideoCate()) && !TextUtils.isEmpty(mouldAdv.getAdvUrl())) {
                                // When the named package is installed, its given class is started
                                // explicitly with the advert URL as the intent data; any launch
                                // error is only logged.
                                if (AppUtils.checkApkExist(mContext, mouldAdv.getMiguVideoPak())) {
                                    try {
                                        Intent intent = new Intent();
                                        String packagename = mouldAdv.getMiguVideoPak();
                                        intent.setClassName(packagename, mouldAdv.getMiguVideoCate());
                                        String path = mouldAdv.getAdvUrl();
                                        intent.setData(Uri.parse(path));
                                        mContext.startActivity(intent);
                                    } catch (Exception e) {
                                        LogPrint.e(e.toString());
                                    }
                                } else {
                                    // If the package is missing, the row falls back to a game
                                    // detail page, but only when both service id and name are
                                    // present.
                                    if (!TextUtils.isEmpty(mouldAdv.getServiceId()) &&
                                            !TextUtils.isEmpty(mouldAdv.getServiceName())) {
                                        Action action = new Action();
                                        action.setType("gameDetail");
                                        action.setServiceId(mouldAdv.getServiceId());
                                        mBaseFragment.startFragment(action, mouldAdv.getServiceName());
                                    }
                                }
                            } else {
                                // Same detail-page fallback when the package, class or URL field
                                // is empty.
                                if (!TextUtils.isEmpty(mouldAdv.getServiceId()) &&
                                        !TextUtils.isEmpty(mouldAdv.getServiceName())) {
                                    Action action = new Action();
                                    action.setType("gameDetail");
                                    action.setServiceId(mouldAdv.getServiceId());
                                    mBaseFragment.startFragment(action, mouldAdv.getServiceName());
                                }
                            }
                        }

                        // Event labels have the form menuType-N-1, where N is the adapter position
                        // plus 3 on detail pages and plus 1 elsewhere; at adapter position 4 that
                        // is 7 or 5.
                        if ("gameDetail".equals(action.getType())){
                            WorkStation.get().dispatch(new EventUploadTask(EventUploadTask.EVENT_TYPE_CLICK, menuType + "-"
                                    + (getAdapterPosition() + 3) + "-1", "9", "", mouldAdv.getAdvUrl(), catalogType, ""));
                        }else {
                            WorkStation.get().dispatch(new EventUploadTask(EventUploadTask.EVENT_TYPE_CLICK, menuType + "-"
                                    + (getAdapterPosition() + 1) + "-1", "9", "", mouldAdv.getAdvUrl(), catalogType, ""));
                        }

                    }
                });
            }
        }
        requestFirstViewFocus(rlMouldAdv,isHaveHeader,position);
    }

    public boolean isLastPosition(int pos) {
        // Walks back from the end, dropping trailing rows that are hidden or whose catalog type is
        // "###". Example: six rows with row 5 "###", row 4 hidden and row 3 shown give a last
        // position of 3.
        int totalSize = genericMoulds.size();
        int lastPosition = totalSize - 1;

        for (int i = lastPosition; i >= 0; i--) {
            if (genericMoulds.get(i).isHide() || "###".equals(genericMoulds.get(i).getCatalogType())) {
                lastPosition--;
            } else {
                break;
            }
        }
        if (pos == lastPosition) {
            return true;
        } else {
            return false;
        }
    }

    public boolean isFirstPosition(int pos) {

        // A missing or empty list, or a position past the end, counts as first.
        if (genericMoulds == null || genericMoulds.isEmpty() || pos > genericMoulds.size()){
            return true;
        }
        // A row is first when every row before it is hidden. Example: at position 2 with rows 0
        // and 1 hidden the result is true; if row 1 is visible it is false.
        for (int i = 0; i < pos; i++){
            if (!genericMoulds.get(i).isHide()){
                return false;
            }
        }
        return true;
    }

    public void requestFirstViewFocus(final View view,final boolean isHaveHeader,final int pos) {

        // Runs only when the menu position this page belongs to equals the globally pending
        // selection; -1 on either side means none.
        if (action.getMenuPosition() != -1
                && MyApplication.currentSelectPosition != -1
                && action.getMenuPosition() == MyApplication.currentSelectPosition){
            // Reset before the check below, so the pending selection is consumed even when this
            // row is not the first one.
            MyApplication.currentSelectPosition = -1;
            if (!isHaveHeader && isFirstPosition(pos)) {
               // The 100 ms delay posts the request to the UI thread after the current layout
               // pass, so the view can take focus once it is attached.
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

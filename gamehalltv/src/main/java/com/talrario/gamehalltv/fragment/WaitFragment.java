/*
 * Shows an idle wait screen as a carousel of up to five pages that mixes locally stored images
 * with two native ad slots. onCreateView reads stored images from WaitDbHelper and shrinks each to
 * screen size. getWaitInfos then orders those images and the ad slot ids into waitInfos, which the
 * pager adapter and the page listener both index by position. A Handler message moves the pager
 * forward every six seconds and wraps to the first page, and onDestroyView cancels it. Confirming
 * a local image logs a click and jumps by its jump type through adJump, while an empty carousel
 * shows a default page that exits on a key press or click.
 */
package com.talrario.gamehalltv.fragment;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.talrario.gamehalltv.R;
import com.talrario.gamehalltv.Utilities;
import com.talrario.gamehalltv.manager.WaitDbHelper;
import com.talrario.gamehalltv.manager.entity.Action;
import com.talrario.gamehalltv.manager.entity.LoadImage;
import com.talrario.gamehalltv.manager.entity.WaitInfo;
import com.talrario.gamehalltv.task.EventUploadTask;
import com.talrario.gamehalltv.task.WorkStation;
import com.talrario.gamehalltv.util.ChannelUtil;
import com.talrario.gamehalltv.util.LayoutParamsUtils;
import com.talrario.gamehalltv.util.LogPrint;
import com.talrario.gamehalltv.util.OnelevelAdUtil;
import com.zendarel.MIGUVideoAdDataRef;
import com.zendarel.bussiness.nativead.MIGUNativeDefaultImgDataRef;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class WaitFragment extends BaseFragment {
    private ViewPager mViewPager;
    /**
     * Decoded local images, at most five, in the order the database returned them; filled in
     * onCreateView before getWaitInfos reads it.
     */
    public List<LoadImage> list = new ArrayList<>();
    private int contentId;
    /**
     * Slides in display order; the adapter, the click listeners and the page listener all index it
     * by pager position, so its order is the carousel order.
     */
    private ArrayList<WaitInfo> waitInfos = new ArrayList<>();
    private ArrayList<ImageView> advList = new ArrayList<>();
    /**
     * True when the last page built was the empty-carousel placeholder; onKeyDown then closes the
     * activity on any key.
     */
    private boolean isNull = false;
    /**
     * Static, so it holds the time in milliseconds of the latest onResume of any instance of this
     * fragment.
     */
    public static long startTime = 0;
    private TextView tv_confirm;
    private TextView mTvAd;
    /**
     * Native ad data and the view showing it for ad slot two (type 1) and slot three (type 2),
     * kept from onNativeAdLoaded so onPageSelected can report exposure later. One field per slot
     * is enough because getWaitInfos adds at most one entry of each ad type.
     */
    MIGUNativeDefaultImgDataRef imgTwoDataRef;
    MIGUNativeDefaultImgDataRef imgThreeDataRef;
    ImageView imgTwoView;
    ImageView imgThreeView;
    /**
     * Carousel timer. Each 0x2765 message advances one page with animation, or jumps back to page
     * 0 without animation from the last page, then schedules the next tick 6000 ms later. For
     * example, with three slides on page 2, 2 + 1 == 3, so page 0 is shown. Pending ticks are
     * removed before resending so only one stays queued. With no slides it returns without
     * rescheduling, which stops the timer.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0x2765:
                    int totalcount = waitInfos.size();
                    int currentItem = mViewPager.getCurrentItem();
                    if (totalcount == 0) {
                        return;
                    }
                    if (currentItem + 1 == totalcount) {
                        mViewPager.setCurrentItem(0, false);
                        mHandler.removeMessages(0x2765);
                        sendEmptyMessageDelayed(0x2765, 6000);
                        return;
                    }
                    mViewPager.setCurrentItem(currentItem + 1, true);
                    mHandler.removeMessages(0x2765);
                    sendEmptyMessageDelayed(0x2765, 6000);
                    break;
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The timer starts before the pager exists; the first tick comes six seconds later, after
        // the view has been built and returned.
        mHandler.sendEmptyMessageDelayed(0x2765, 6000);

        RelativeLayout rlTotal = (RelativeLayout) inflater.inflate(R.layout.wait_layout, null);
        // For one distribution channel the root uses a different welcome background, and the
        // placeholder page uses the same image.
        if (ChannelUtil.isDangBeiChannel()) {
            rlTotal.setBackgroundResource(R.drawable.welcome_dangbei);
        }
        ImageView v = (ImageView) rlTotal.findViewById(R.id.ivMainLogo);

        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) v.getLayoutParams();
        lp.width = Utilities.getCurrentWidth(164);
        lp.height = Utilities.getCurrentHeight(41);
        lp.setMargins(Utilities.getCurrentHeight(60), Utilities.getCurrentHeight(60), 0, 0);
        mTvAd = (TextView) rlTotal.findViewById(R.id.tv_ad);
        LayoutParamsUtils.setViewLayoutParams(mTvAd,
                Utilities.getCurrentWidth(150), Utilities.getCurrentHeight(75), -1,
                Utilities.getCurrentHeight(20), Utilities.getCurrentWidth(20), -1);
        mTvAd.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(30));
        // Keeps the id of the container view this fragment is placed in.
        contentId = container.getId();
        // 待机页面访问率 18
        WorkStation.get()
                .dispatch(
                        new EventUploadTask(EventUploadTask.EVENT_TYPE_VISIT, "18", "", "", "", ""));

        // Every entry with image data is decoded at reduced size, but an entry is kept, with its
        // bitmap attached, only while list holds fewer than five.
        List<LoadImage> LoadImageList = WaitDbHelper.getInstance().getWaitImgFile();

        if (LoadImageList != null && LoadImageList.size() != 0) {
            for (LoadImage loadImg : LoadImageList) {
                if (loadImg != null && null != loadImg.getImgData()) {
                    Bitmap bitmapBg = getSmallBitmap(loadImg.getImgData());
                    if (list.size() < 5) {
                        loadImg.setBitmapBg(bitmapBg);
                        list.add(loadImg);
                    }
                }
            }
        }

        // Must run after list is filled, since it reads list.size() and its entries to build
        // waitInfos.
        getWaitInfos(list);
        tv_confirm = (TextView) rlTotal.findViewById(R.id.tv_confirm);
        mViewPager = (ViewPager) rlTotal.findViewById(R.id.adViewPager);
        mViewPager.setAdapter(new PagerAdapter() {

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public int getCount() {
                // With no slides the pager still shows one placeholder page; otherwise the count
                // is the slide count capped at five, so three slides give three pages.
                return waitInfos.size() == 0 ? 1 : (waitInfos.size() <= 5 ? waitInfos.size() : 5);
            }

            @SuppressLint("NewApi")
            @Override
            public Object instantiateItem(ViewGroup container, final int position) {
                final ImageView adv = new ImageView(getActivity());
                LogPrint.d("Wait12", "adv hashcode" + adv.hashCode());
                // advList holds the views of the pages in the pager; destroyItem removes them.
                advList.add(adv);
                // Empty carousel: the single placeholder page shows the welcome background and the
                // exit prompt, and sets isNull so onKeyDown closes the activity.
                if (null != waitInfos && waitInfos.size() == 0) {
                    tv_confirm.setText("【按任意键退出】");
                    isNull = true;
                    if (ChannelUtil.isDangBeiChannel()) {
                        adv.setBackgroundResource(R.drawable.welcome_dangbei);
                    } else {
                        adv.setBackgroundResource(R.drawable.welcome_bg);
                    }
                } else {
                    // Type 0 entries come from local images and already hold a downsampled bitmap;
                    // types 1 and 2 are ad slots whose image is fetched with the entry's
                    // oneLevelId.
                    if (waitInfos.get(position).type == 0) {
                        if (Build.VERSION.SDK_INT >= 16) {
                            // API 16 and up use setBackground; older versions fall back to
                            // setBackgroundDrawable with the same bitmap.
                            adv.setBackground(new BitmapDrawable(getResources(), waitInfos
                                    .get(position).loadImage.getBitmapBg()));
                        } else {
                            adv.setBackgroundDrawable(new BitmapDrawable(getResources(), waitInfos
                                    .get(position).loadImage.getBitmapBg()));
                        }
                    } else {
                        // The listener captures adv and position, so whenever it is called it
                        // fills this page's own view.
                        OnelevelAdUtil.getNativeAd(getContext(), waitInfos
                                .get(position).oneLevelId, 1, new OnelevelAdUtil.getInfoListener() {

                            @Override
                            public void onAdLoaded(ArrayList<MIGUVideoAdDataRef> mVideoAdNativeDatas,
                                                   int durations) {
                            }

                            @Override
                            public void onNativeAdLoaded(MIGUNativeDefaultImgDataRef imgDataRef) {
                                // Glide loads the ad image into the view. The data ref and view
                                // are then stored per slot type so that onPageSelected reports
                                // exposure for the view actually shown.
                                Glide.with(getContext()).load(imgDataRef.getImage()).into(adv);
                                LogPrint.d("Wait12", imgDataRef.getImage() + "\n" + adv.hashCode());
                                if (waitInfos.get(position).type == 1) {
                                    imgTwoDataRef = imgDataRef;
                                    imgTwoView = adv;
                                } else if (waitInfos.get(position).type == 2) {
                                    imgThreeDataRef = imgDataRef;
                                    imgThreeView = adv;
                                }
                            }

                            @Override
                            public void onAdFailed() {
                                // If the ad fails, fall back to the entry's local bitmap, or to the
                                // default background when the entry has none.
                                if (waitInfos.get(position).loadImage == null) {
                                    adv.setBackgroundResource(ChannelUtil.isDangBeiChannel()
                                            ? R.drawable.welcome_dangbei : R.drawable.welcome_bg);
                                } else if (Build.VERSION.SDK_INT >= 16) {
                                    adv.setBackground(new BitmapDrawable(getResources(), waitInfos
                                            .get(position).loadImage.getBitmapBg()));
                                } else {
                                    adv.setBackgroundDrawable(new BitmapDrawable(getResources(),
                                            waitInfos
                                                    .get(position).loadImage.getBitmapBg()));
                                }
                            }
                        });
                    }

                    // Any real slide clears the flag, so key presses no longer close the activity.
                    isNull = false;
                }

                // FIT_XY stretches the ad image Glide loads to fill the page; local bitmaps are
                // set as the background, which fills the view as well.
                adv.setScaleType(ImageView.ScaleType.FIT_XY);
                container.addView(adv);
                // Gives the new page focus so key presses from the remote can reach its click
                // listener.
                adv.requestFocus();
                // Any exception thrown while wiring clicks and prompts is swallowed, and the page
                // is still returned and shown.
                try {
                    // Placeholder or missing slide: confirm simply finishes the activity, and the
                    // exit prompt stays visible.
                    if (waitInfos == null || waitInfos.size() == 0
                            || waitInfos.get(position) == null) {
                        adv.setFocusable(true);
                        adv.setClickable(true);
                        adv.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View arg0) {
                                getActivity().finish();

                            }
                        });
                        tv_confirm.setVisibility(View.VISIBLE);
                        return adv;
                    }
                    adv.setFocusable(true);
                    adv.setClickable(true);
                    // Confirming a local image logs a click event and follows its jump; on an ad
                    // slot or an entry without an image, it closes the activity.
                    adv.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View arg0) {
                            String contentType = "";
                            // The jump type maps to the reported content type: 0 to 2, 1 to 6, 2
                            // to 8. Any other value, including 3, is reported with an empty type.
                            // The event id is 17-n with n = position + 1, so page 0 reports 17-1.
                            if (waitInfos.get(position).type == 0
                                    && (waitInfos.get(position).loadImage != null)) {
                                if ("0".equals(waitInfos.get(position).loadImage
                                        .getJumpType())) {
                                    contentType = "2";
                                } else if ("1".equals(waitInfos
                                        .get(position).loadImage.getJumpType())) {
                                    contentType = "6";
                                } else if ("2".equals(waitInfos
                                        .get(position).loadImage.getJumpType())) {
                                    contentType = "8";
                                }
                                WorkStation.get().dispatch(
                                        new EventUploadTask(EventUploadTask.EVENT_TYPE_CLICK,
                                                "17-" + (position + 1), contentType,
                                                waitInfos.get(position).loadImage
                                                        .getContentId(), "", ""));
                                adJump(waitInfos.get(position).loadImage
                                        .getJumpType(), waitInfos.get(position).loadImage
                                        .getContentId());

                            } else {
                                getActivity().finish();
                            }

                        }
                    });

                    // The page listener is registered after the adapter and reacts only to page
                    // changes, so the labels for the first page are set here when page 0 is built.
                    // A local image gets the confirm prompt for its jump type and hides the ad
                    // label; an ad slot with an id shows the ad label.
                    if (position == 0 && waitInfos.get(0) != null && waitInfos.get(0).type == 0
                            && (waitInfos.get(0).loadImage != null)) {
                        // Prompt text per jump type: 0 opens game details, 1 peripheral details, 2
                        // a subject page, and 3 or any other value a generic detail page. These
                        // match the targets adJump opens.
                        if (waitInfos.get(position).loadImage.getJumpType().equals("0")) {
                            tv_confirm.setText("【按确认键进入游戏详情页】");
                        } else if (waitInfos.get(position).loadImage.getJumpType().equals("1")) {
                            tv_confirm.setText("【按确认键进入外设详情页】");
                        } else if (waitInfos.get(position).loadImage.getJumpType().equals("2")) {
                            tv_confirm.setText("【按确认键进入专题详情页】");
                        } else if (waitInfos.get(position).loadImage.getJumpType().equals("3")) {
                            tv_confirm.setText("【按确认键进入详情页】");
                        } else {
                            tv_confirm.setText("【按确认键进入详情页】");
                        }
                        tv_confirm.setVisibility(View.VISIBLE);
                        mTvAd.setVisibility(View.GONE);
                    } else if (position == 0 && waitInfos.get(0) != null
                            && (waitInfos.get(0).type == 1 || waitInfos.get(0).type == 2)
                            && (!TextUtils.isEmpty(waitInfos.get(0).oneLevelId))) {
                        mTvAd.setVisibility(View.VISIBLE);
                    }

                } catch (Exception e) {
                }
                return adv;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Removes the page both from the pager and from advList, so advList only holds
                // attached pages.
                container.removeView((View) object);
                advList.remove(object);
            }
        });

        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // A local image counts only when it has both a content id and a jump type. It
                // shows the confirm prompt and reports visit event 43-n with type 9, where n =
                // position + 1, so page 2 reports 43-3.
                if (!Utilities.isEmpty(waitInfos) && waitInfos.get(position) != null
                        && waitInfos.get(position).type == 0
                        && waitInfos.get(position).loadImage != null
                        && !TextUtils.isEmpty(waitInfos.get(position).loadImage.getContentId())
                        && !TextUtils.isEmpty(waitInfos.get(position).loadImage.getJumpType())) {
                    tv_confirm.setVisibility(View.VISIBLE);
                    mTvAd.setVisibility(View.GONE);
                    WorkStation.get().dispatch(
                            new EventUploadTask(EventUploadTask.EVENT_TYPE_VISIT,
                                    "43-" + (position + 1), "9",
                                    waitInfos.get(position).loadImage.getContentId(),
                                    waitInfos.get(position).loadImage
                                            .getName(), ""));
                    // Here jump types 0 and 1 are compared after trimming, so a value like " 0"
                    // still gets the game prompt; types 2 and 3 are compared as stored.
                    if (waitInfos.get(position).loadImage.getJumpType().trim()
                            .equals("0")) {
                        tv_confirm.setText("【按确认键进入游戏详情页】");
                    } else if (waitInfos.get(position).loadImage.getJumpType()
                            .trim().equals("1")) {
                        tv_confirm.setText("【按确认键进入外设详情页】");
                    } else if (waitInfos.get(position).loadImage.getJumpType()
                            .equals("2")) {
                        tv_confirm.setText("【按确认键进入专题详情页】");
                    } else if (waitInfos.get(position).loadImage.getJumpType()
                            .equals("3")) {
                        tv_confirm.setText("【按确认键进入详情页】");
                    } else {
                        tv_confirm.setText("【按确认键进入详情页】");
                    }

                } else if (!Utilities.isEmpty(waitInfos)
                        && waitInfos.get(position) != null
                        && (1 == waitInfos.get(position).type || 2 == waitInfos.get(position).type)
                        && !TextUtils.isEmpty(waitInfos.get(position).oneLevelId)) {
                    // Ad slot with an id: the ad label replaces the confirm prompt. Exposure and a
                    // visit event carrying the ad title are sent only if that slot's native ad has
                    // already loaded; if it has not, this selection reports nothing.
                    tv_confirm.setVisibility(View.GONE);
                    mTvAd.setVisibility(View.VISIBLE);
                    if (waitInfos.get(position).type == 1 && imgTwoDataRef != null) {
                        LogPrint.d("Wait12", "曝光2");
                        imgTwoDataRef.onExposured(imgTwoView);
                        WorkStation.get().dispatch(
                                new EventUploadTask(EventUploadTask.EVENT_TYPE_VISIT,
                                        "43-" + (position + 1), "9", "",
                                        imgTwoDataRef.getTitle(), ""));
                    } else if (waitInfos.get(position).type == 2 && imgThreeDataRef != null) {
                        LogPrint.d("Wait12", "曝光3");
                        imgThreeDataRef.onExposured(imgThreeView);
                        WorkStation.get().dispatch(
                                new EventUploadTask(EventUploadTask.EVENT_TYPE_VISIT,
                                        "43-" + (position + 1), "9", "",
                                        imgThreeDataRef.getTitle(), ""));
                    }
                } else {
                    // Anything else, such as a local image missing a content id or jump type,
                    // hides both labels.
                    tv_confirm.setVisibility(View.GONE);
                    mTvAd.setVisibility(View.GONE);

                }

            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });

        rlTotal.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return rlTotal;
    }

    private int getPosition(int position, int size) {
        // Returns the previous index with wrap-around: position 3 gives 2, position 0 with size 5
        // gives 4, and a negative position gives 0.
        return position >= 1 ? position - 1 : position == 0 ? size - 1 : 0;
    }

    /**
     * Closes the activity on any key while the placeholder page is showing. It always returns
     * false, so the event is reported as not consumed.
     */
    public boolean onKeyDown(KeyEvent event) {
        boolean result = false;
        if (isNull) {
            getActivity().finish();
        }
        return result;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Reports visit event 43-6 with type 9 each time the view is torn down.
        WorkStation.get()
                .dispatch(
                        new EventUploadTask(EventUploadTask.EVENT_TYPE_VISIT, "43-6", "9", "", "",
                                ""));
        // Cancels pending ticks so the handler stops moving a pager whose view has been destroyed.
        mHandler.removeMessages(0x2765);

    }

    @Override
    public void onResume() {
        super.onResume();
        startTime = new Date().getTime();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected String getRefreshType() {
        return null;
    }

    /**
     * 图片压缩
     */
    private Bitmap getSmallBitmap(byte[] data) {
        // Decodes in two passes. The first pass, with inJustDecodeBounds set, reads only the image
        // size; the second decodes the pixels using the sample size chosen from it.
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(data, 0, data.length, options);
        DisplayMetrics dm = getActivity().getApplicationContext().getResources()
                .getDisplayMetrics();
        int screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels;
        LogPrint.printLn("------>bitmap.getByteCount():" + screenWidth + ":" + screenHeight);
        // Ratios are rounded up. Sampling applies only when both dimensions exceed the screen, and
        // then the larger ratio is used. A 3840x2160 image on a 1920x1080 screen gives 2 and 2, so
        // inSampleSize is 2; a 2500x1000 image gives 2 and 1 and is decoded at full size.
        int hRatio = (int) Math.ceil(options.outHeight / (float) screenHeight);
        int wRatio = (int) Math.ceil(options.outWidth / (float) screenWidth);
        if (hRatio > 1 && wRatio > 1) {
            if (hRatio > wRatio) {
                options.inSampleSize = hRatio;
            } else {
                options.inSampleSize = wRatio;
            }
        }
        options.inJustDecodeBounds = false;
        // BitmapFactory returns null when the bytes are not a decodable image, and that null is
        // what the caller stores on the entry.
        return BitmapFactory.decodeByteArray(data, 0, data.length, options);
    }

    /**
     * Builds an Action for the jump type, opens it with startFragment, and only then finishes the
     * hosting activity so the wait screen does not stay behind it. Game uses the id as service id,
     * peripheral and subject use it as common id, and a link (3) passes it as the web view's URL.
     * A null or any other jump type does nothing, and the wait screen stays open.
     */
    public void adJump(String jumpType, String contentId) {
        if (jumpType != null) {
            if ("0".equals(jumpType)) {// 游戏
                Action action = new Action();
                action.setType("gameDetail");
                action.setServiceId(contentId);
                startFragment(action, "");
                getActivity().finish();
                return;

            } else if ("1".equals(jumpType)) {// 外设
                Action action = new Action();
                action.setType("peripheral");
                action.setCommonId(contentId);
                startFragment(action, "");
                getActivity().finish();
                return;
            } else if ("2".equals(jumpType)) {// 专题
                Action action = new Action();
                action.setType("subject");
                action.setCommonId(contentId);
                startFragment(action, "");
                getActivity().finish();
                return;
            } else if ("3".equals(jumpType)) {// 链接
                Action action = new Action();
                action.setType("webview");
                action.setUrl(contentId);
                startFragment(action, "");
                getActivity().finish();
                return;
            }
        }
    }

    /**
     * Orders the slides: the first local image, then ad slots two and three when their ids are
     * set, then the remaining local images, never more than five slides in all.
     */
    private void getWaitInfos(List<LoadImage> list) {
        switch (list.size()) {
            // Case 1 has no break and falls through into case 0, so a single image is followed by
            // whichever ad slots are set, giving one to three slides.
            case 1:
                waitInfos.add(new WaitInfo(0, list.get(0)));
            case 0:
                if (!TextUtils.isEmpty(OnelevelAdUtil.mWaitTwoPositionId)) {
                    waitInfos.add(new WaitInfo(1, OnelevelAdUtil.mWaitTwoPositionId));
                }
                if (!TextUtils.isEmpty(OnelevelAdUtil.mWaitThreePositionId)) {
                    waitInfos.add(new WaitInfo(2, OnelevelAdUtil.mWaitThreePositionId));
                }
                break;
            // Two images give image 0, the set ads, then image 1, for two to four slides.
            case 2:
                waitInfos.add(new WaitInfo(0, list.get(0)));
                if (!TextUtils.isEmpty(OnelevelAdUtil.mWaitTwoPositionId)) {
                    waitInfos.add(new WaitInfo(1, OnelevelAdUtil.mWaitTwoPositionId));
                }
                if (!TextUtils.isEmpty(OnelevelAdUtil.mWaitThreePositionId)) {
                    waitInfos.add(new WaitInfo(2, OnelevelAdUtil.mWaitThreePositionId));
                }
                waitInfos.add(new WaitInfo(0, list.get(1)));
                break;
            case 3:
                waitInfos.add(new WaitInfo(0, list.get(0)));
                if (!TextUtils.isEmpty(OnelevelAdUtil.mWaitTwoPositionId)) {
                    waitInfos.add(new WaitInfo(1, OnelevelAdUtil.mWaitTwoPositionId));
                }
                if (!TextUtils.isEmpty(OnelevelAdUtil.mWaitThreePositionId)) {
                    waitInfos.add(new WaitInfo(2, OnelevelAdUtil.mWaitThreePositionId));
                }
                waitInfos.add(new WaitInfo(0, list.get(1)));
                waitInfos.add(new WaitInfo(0, list.get(2)));
                break;
            case 4:
                waitInfos.add(new WaitInfo(0, list.get(0)));
                if (!TextUtils.isEmpty(OnelevelAdUtil.mWaitTwoPositionId)) {
                    waitInfos.add(new WaitInfo(1, OnelevelAdUtil.mWaitTwoPositionId));
                }
                if (!TextUtils.isEmpty(OnelevelAdUtil.mWaitThreePositionId)) {
                    waitInfos.add(new WaitInfo(2, OnelevelAdUtil.mWaitThreePositionId));
                }
                waitInfos.add(new WaitInfo(0, list.get(1)));
                waitInfos.add(new WaitInfo(0, list.get(2)));
                // Image 3 is added only when neither ad slot is set; with one or both ads the
                // count is already four or five, and image 3 is left out. For example, with only
                // slot two set the order is image 0, ad, image 1, image 2.
                if (waitInfos.size() == 3) {
                    waitInfos.add(new WaitInfo(0, list.get(3)));
                }
                break;


            case 5:
                waitInfos.add(new WaitInfo(0, list.get(0)));
                if (!TextUtils.isEmpty(OnelevelAdUtil.mWaitTwoPositionId)) {
                    waitInfos.add(new WaitInfo(1, OnelevelAdUtil.mWaitTwoPositionId));
                }
                if (!TextUtils.isEmpty(OnelevelAdUtil.mWaitThreePositionId)) {
                    waitInfos.add(new WaitInfo(2, OnelevelAdUtil.mWaitThreePositionId));
                }
                waitInfos.add(new WaitInfo(0, list.get(1)));
                waitInfos.add(new WaitInfo(0, list.get(2)));
                // The size checks always end at five slides. With no ads, images 3 and 4 are both
                // added. With one ad, the count reaches four after image 2, so only image 4 is
                // added. Two ads already make five.
                if (waitInfos.size() == 3) {
                    waitInfos.add(new WaitInfo(0, list.get(3)));
                }
                if (waitInfos.size() == 4) {
                    waitInfos.add(new WaitInfo(0, list.get(4)));
                }
                break;

        }
    }
}

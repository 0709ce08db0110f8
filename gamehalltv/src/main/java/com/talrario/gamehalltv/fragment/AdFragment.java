/*
 * Runs the ad screen as a ViewPager with at most two pages. Page 0 shows the channel's welcome
 * image. Page 1 appears only when the welcome-image database holds an entry with image data, and
 * shows that ad with a click handler that reports the click and jumps through LongEpgTask.
 * onCreateView downsamples the stored images, builds the pager, reports a visit, clears the
 * cookies for NetManager.URL_COOKIE, stores the client version and starts the task. onResume then
 * schedules one automatic page advance two seconds later. onDestroyView cancels the task and
 * clears the bitmap list.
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
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.emagsoftware.net.http.HttpConnectionManager;

import com.bumptech.glide.Glide;
import com.talrario.gamehalltv.R;
import com.talrario.gamehalltv.Utilities;
import com.talrario.gamehalltv.manager.NetManager;
import com.talrario.gamehalltv.manager.SPManager;
import com.talrario.gamehalltv.manager.WelcomeImgDbHelper;
import com.talrario.gamehalltv.manager.entity.LoadImage;
import com.talrario.gamehalltv.task.EventUploadTask;
import com.talrario.gamehalltv.task.LongEpgTask;
import com.talrario.gamehalltv.task.WorkStation;
import com.talrario.gamehalltv.util.ChannelUtil;
import com.talrario.gamehalltv.util.LogPrint;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 广告中间页面
 */
public class AdFragment extends BaseFragment {

    /**
     * Id of the container view passed to onCreateView, recorded there.
     */
    private int contentId;

    /**
     * Downsampled ad bitmaps filled in onCreateView and capped at two entries. Whether it is empty
     * decides the page count (1 or 2) in the adapter and in getAdNum, and gates the auto-advance
     * handler. onDestroyView clears it and sets it to null.
     */
    public List<Bitmap> list = new ArrayList<Bitmap>();

    private ViewPager mViewPager;

    /**
     * Built with this fragment at construction. getLongEpg executes it once, adJump hands it the
     * jump target through stop, and onDestroyView cancels it and drops it.
     */
    LongEpgTask task = new LongEpgTask(this);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        RelativeLayout rlTotal = (RelativeLayout) inflater.inflate(
                R.layout.ad_layout, null);

        // When ChannelUtil.isDangBeiChannel() holds, the root uses welcome_dangbei, the same
        // drawable showImage picks for page 0.
        if (ChannelUtil.isDangBeiChannel()) {
            rlTotal.setBackgroundResource(R.drawable.welcome_dangbei);
        }

        ImageView ivTop = (ImageView) rlTotal.findViewById(R.id.ivMainLogo);
        RelativeLayout.LayoutParams ivTopLp = (RelativeLayout.LayoutParams) ivTop
                .getLayoutParams();
        // Logo size and margins are design values scaled to the screen by Utilities; both margins
        // use the height scale.
        ivTopLp.width = Utilities.getCurrentWidth(164);
        ivTopLp.height = Utilities.getCurrentHeight(41);
        ivTopLp.setMargins(Utilities.getCurrentHeight(60), Utilities.getCurrentHeight(60), 0, 0);
        contentId = container.getId();

        // Reports a visit event for this screen as soon as its view is built.
        WorkStation
                .get()
                .dispatch(
                        new EventUploadTask(EventUploadTask.EVENT_TYPE_VISIT,
                                "17", "", "",
                                "", ""));

        final List<LoadImage> storedImgList = WelcomeImgDbHelper.getInstance().getImgFile();
        // Entries whose images were kept in list, in the same order.
        final List<LoadImage> LoadImageList = new ArrayList<LoadImage>();

        if (storedImgList != null && storedImgList.size() != 0) {
            for (LoadImage loadImg : storedImgList) {
                // Skips null rows and rows without image bytes, since getSmallBitmap needs a byte
                // array.
                if (loadImg == null || loadImg.getImgData() == null) continue;
                Bitmap bitmapBg = getSmallBitmap(loadImg.getImgData());
                // An entry is kept only while list has 0 or 1 items, so at most two survive.
                // LoadImageList gets the matching row, so index i in both lists refers to the same
                // ad.
                if (list.size() <= 1) {
                    list.add(bitmapBg);
                    LoadImageList.add(loadImg);
                }
            }
        }

        mViewPager = (ViewPager) rlTotal.findViewById(R.id.adViewPager);
        mViewPager.setAdapter(new PagerAdapter() {

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public int getCount() {
                // Without ads there is one page, the welcome image. Otherwise there are two: page
                // 0 is the welcome image and page 1 is the first kept ad, so a second kept ad
                // never gets a page.
                return list.size() == 0 ? 1 : 2;
            }

            @Override
            @SuppressLint("NewApi")
            public Object instantiateItem(ViewGroup view, final int position) {
                ImageView adv = new ImageView(getActivity());
                if (list.size() == 0) {
                    showImage(adv);
                } else if (Build.VERSION.SDK_INT >= 16) {
                    if (position == 0) {
                        showImage(adv);
                    } else if (position == 1) {
                        adv.setBackground(new BitmapDrawable(getResources(), list.get(0)));
                    }

                } else {
                    if (position == 0) {
                        showImage(adv);
                    } else if (position == 1) {
                        adv.setBackgroundDrawable(new BitmapDrawable(getResources(), list.get(0)));
                    }
                }
                adv.setScaleType(ImageView.ScaleType.FIT_XY);
                adv.setFocusable(true);

                try {
                    // Only the ad page gets a handler: position 1 reads LoadImageList entry 0, and
                    // only when that row has both a jump type and a content id. The catch absorbs
                    // any exception from this lookup.
                    if (position >= 1 && LoadImageList != null && LoadImageList.get(position - 1) != null &&
                            LoadImageList.get(position - 1).getJumpType() != null && LoadImageList.get(position - 1).getContentId() != null) {
                        adv.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                String contentType = "";
                                // Jump types 0, 1 and 2 are reported as content types 2, 6 and 8.
                                // Type 3 or any other value reports an empty content type, yet
                                // adJump still handles 3.
                                if ("0".equals(LoadImageList.get(position - 1).getJumpType())) {
                                    contentType = "2";
                                } else if ("1".equals(LoadImageList.get(position - 1).getJumpType())) {
                                    contentType = "6";
                                } else if ("2".equals(LoadImageList.get(position - 1).getJumpType())) {
                                    contentType = "8";
                                }
                                // The click label is "16-" plus the 1-based ad index, which for
                                // the only ad page gives "16-1". The report is dispatched before
                                // adJump performs the jump.
                                WorkStation
                                        .get()
                                        .dispatch(
                                                new EventUploadTask(
                                                        EventUploadTask.EVENT_TYPE_CLICK,
                                                        "16-" + (position - 1 + 1),
                                                        contentType,
                                                        LoadImageList.get(position - 1).getContentId(),
                                                        "", ""
                                                )
                                        );

                                adJump(LoadImageList.get(position - 1).getJumpType(), LoadImageList.get(position - 1).getContentId());
                            }
                        });
                    }
                } catch (Exception e) {

                }
                // The view is added to the pager container here and removed in destroyItem;
                // isViewFromObject matches by identity, so the returned object must be this same
                // view.
                view.addView(adv);
                return adv;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {

                container.removeView((View) object);

            }

        });
        ViewPager.OnPageChangeListener listener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        };
        mViewPager.setOnPageChangeListener(listener);
        rlTotal.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Drops cookies stored for NetManager.URL_COOKIE; an exception is swallowed so the screen
        // still opens.
        try {
            HttpConnectionManager
                    .removeAllCookies(new String[]{NetManager.URL_COOKIE});
        } catch (Exception e) {

        }

        String clientVersion = SPManager.getClientVersion(getActivity(), null);
        String nowClientVersion = NetManager.getCLIENT_VERSION();
        // Writes the running client version when none is stored yet or the stored one differs,
        // e.g. a stored 1.0 with a running 1.1 is overwritten.
        if (clientVersion == null || !nowClientVersion.equals(clientVersion)) {
            SPManager.setClientVersion(getActivity(), nowClientVersion);
        }

        // Starts LongEpgTask with an empty argument once the view is built.
        getLongEpg();
        return rlTotal;
    }

    /**
     * Loads the channel's welcome drawable into the view with Glide, resized to the scaled 1920 by
     * 1080 size. It fills page 0, and the single page when there are no ads.
     */
    private void showImage(ImageView imageView) {
        int resId;
        if (ChannelUtil.isDangBeiChannel()) {
            resId = R.drawable.welcome_dangbei;
        } else {
            resId = R.drawable.welcome_bg;
        }
        Glide.with(this).load(resId)
                .override(Utilities.getCurrentWidth(1920), Utilities.getCurrentHeight(1080))
                .into(imageView);
    }

    @Override
    protected String getRefreshType() {
        // Returning null means BaseFragment registers no refresh receiver for this screen.
        return null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the task's timer, cancels it and drops the reference. list is then emptied and
        // nulled, releasing the bitmaps the pager drew from.
        if (task != null) {
            task.cancelTimer();
            task.cancel(true);
            task = null;
        }
        if (list != null) {
            list.clear();
            list = null;
        }
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    private void getLongEpg() {
        task.execute("");
    }

    private Bitmap getSmallBitmap(byte[] data) {

        final BitmapFactory.Options newOpts = new BitmapFactory.Options();
        // First pass decodes only the bounds, filling outWidth and outHeight without allocating
        // pixels.
        newOpts.inJustDecodeBounds = true;
        // Only reads the image bounds into newOpts
        BitmapFactory.decodeByteArray(data, 0, data.length, newOpts);
        // Sampling is measured against the full display size.
        DisplayMetrics dm = getActivity().getApplicationContext().getResources().getDisplayMetrics();
        final int width = dm.widthPixels;
        final int height = dm.heightPixels;
        LogPrint.printLn("------>bitmap.getByteCount():" + width + ":" + height);
        // Ratios of image to screen size are rounded up. Sampling applies only when both exceed 1,
        // and takes the larger: a 3840x2160 image on a 1920x1080 screen gives 2 and 2, so it
        // decodes at 1920x1080. A 4000x1000 image gives wRatio 3 and hRatio 1, so it decodes at
        // full size.
        int hRatio = (int) Math.ceil(newOpts.outHeight / (float) height);
        int wRatio = (int) Math.ceil(newOpts.outWidth / (float) width);
        if (hRatio > 1 && wRatio > 1) {
            if (hRatio > wRatio) {
                newOpts.inSampleSize = hRatio;
            } else {
                newOpts.inSampleSize = wRatio;
            }
        }
        newOpts.inJustDecodeBounds = false;

        // Second pass decodes the pixels with the chosen sample size; decodeByteArray returns null
        // when the bytes are not a supported image.
        return BitmapFactory.decodeByteArray(data, 0, data.length, newOpts);
    }

    /**
     * Same count as the adapter's getCount: 1 without ads, 2 with them.
     */
    public int getAdNum() {
        return list.size() == 0 ? 1 : 2;
    }


    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 10086:

                    // When list holds ads, moves one page forward without animation if the current
                    // index differs from list.size(). With one ad, page 0 moves to page 1.
                    if (!Utilities.isEmpty(list)) {

                        int totalcount = list.size();
                        int currentItem = mViewPager.getCurrentItem();
                        if (currentItem != totalcount) {
                            mViewPager.setCurrentItem(currentItem + 1, false);
                        }
                    }

                    break;
            }
        }

    };

    @Override
    public void onResume() {
        super.onResume();

        // Stores the resume time in the static startTime, then posts a single auto-advance message
        // for 2000 ms later; each resume posts another.
        startTime = new Date().getTime();
        mHandler.sendEmptyMessageDelayed(10086, 2000);
    }

    /**
     * Turns jump types 0 to 3 into the target names passed to task.stop along with the content id;
     * a null or unknown type does nothing.
     */
    public void adJump(String jumpType, String contentId) {
        if (jumpType != null) {
            if ("0".equals(jumpType)) {
                task.stop("gameDetail", contentId);
            } else if ("1".equals(jumpType)) {
                task.stop("peripheral", contentId);
            } else if ("2".equals(jumpType)) {
                task.stop("subject", contentId);
            } else if ("3".equals(jumpType)) {
                task.stop("webview", contentId);
            }
        }
    }

    /**
     * Epoch milliseconds of the latest onResume of any AdFragment, shared by all instances.
     */
    public static long startTime;
}

/*
 * Shows one catalog's videos as a grid navigated with a TV remote. onCreateLoader reads the
 * catalog from the Action, keeps its picture, description, share URL, name and numeric id, and
 * returns a VideoListLoader for that id. onCreateResult then inflates the layout, scales sizes
 * from a 1920x1080 design to the current screen, fills a GenericAdapter with one
 * VideoListDataHolder per video, and attaches selection, click and focus listeners. The catalog id
 * also serves as the view id of the matching tab in the parent fragment, which links D-pad up and
 * down between that tab and the grid. Clicking a cell builds a RecomVideo from the item and starts
 * a "VideoDetailNew" fragment.
 */
package com.talrario.gamehalltv.fragment;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.emagsoftware.ui.BaseTaskLoader;
import cn.emagsoftware.ui.adapterview.DataHolder;
import cn.emagsoftware.ui.adapterview.GenericAdapter;

import com.bumptech.glide.Glide;
import com.talrario.gamehalltv.MyApplication;
import com.talrario.gamehalltv.R;
import com.talrario.gamehalltv.Utilities;
import com.talrario.gamehalltv.loader.VideoListLoader;
import com.talrario.gamehalltv.manager.entity.Action;
import com.talrario.gamehalltv.manager.entity.CatalogList;
import com.talrario.gamehalltv.manager.entity.RecomVideo;
import com.talrario.gamehalltv.manager.entity.VideoList;
import com.talrario.gamehalltv.manager.entity.VideoListResult;
import com.talrario.gamehalltv.util.ViewUtils;
import com.talrario.gamehalltv.view.VideoListDataHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class VideoListFragment extends LoaderFragment<VideoListResult> {

    private String picUrl;
    private String desc;
    private Animation mFocusAni;
    private String shareUrl;
    private String catalogName;
    /**
     * Holds at most one entry, under "current_video_item": the highlighted cell's layout. It lets
     * the previous highlight be cleared when selection moves, and it is emptied when the grid
     * loses focus.
     */
    private Map<String, View> mVideoMap = new HashMap<String, View>();
    /**
     * True until the grid first gains focus, when item 0 is selected by hand.
     */
    private boolean isVideoFirstFocus = true;
    private int tabId;

    @Override
    protected BaseTaskLoader<VideoListResult> onCreateLoader() {
        Action action = (Action) getSerializable();
        CatalogList catalogList = (CatalogList) action.getEverything();
        String catalogId = catalogList.getCatalogId();
        picUrl = catalogList.getPicUrl();
        desc = catalogList.getDesc();
        shareUrl = action.getShareUrl();
        catalogName = action.getCatalogName();
        // Parses the catalog id as an int because it is used as a view id. A non-numeric id throws
        // NumberFormatException here.
        tabId = Integer.parseInt(catalogList.getCatalogId());
        return new VideoListLoader(getActivity(), catalogId);
    }

    @Override
    protected View onCreateResult(BaseTaskLoader<VideoListResult> loader, VideoListResult data) {
        ArrayList<VideoList> videoList = data.getVideoLists();
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.video_list, null);
        LinearLayout llVideoTopic = (LinearLayout) view.findViewById(R.id.llVideoTopic);
        RelativeLayout rlVideoTopic = (RelativeLayout) view.findViewById(R.id.rlVideoTopic);
        ImageView ivVideoTopic = (ImageView) view.findViewById(R.id.ivVideoTopic);
        TextView tvUpdateTime = (TextView) view.findViewById(R.id.tvVideoTopicUpdateTime);
        TextView tvDesc = (TextView) view.findViewById(R.id.tvVideoTopicDesc);
        final GridView gvVideo = (GridView) view.findViewById(R.id.gvVideoList);
        gvVideo.setHorizontalSpacing(Utilities.getCurrentWidth(26));
        LinearLayout.LayoutParams rlVideoTopicParam = (LinearLayout.LayoutParams)rlVideoTopic.getLayoutParams();
        // Scales design pixels to the screen with multiply-then-divide in integers. For example,
        // on a 1280-wide screen 388 * 1280 / 1920 = 258 (258.67 truncated).
        rlVideoTopicParam.width = 388* MyApplication.getInstance().CURRENT_WIDTH/1920;
        rlVideoTopicParam.leftMargin = 150* MyApplication.getInstance().CURRENT_WIDTH/1920;

        LinearLayout.LayoutParams tvDescParam = (LinearLayout.LayoutParams)tvDesc.getLayoutParams();
        tvDescParam.width = 388* MyApplication.getInstance().CURRENT_WIDTH/1920;
        tvDescParam.height = 146*MyApplication.getInstance().CURRENT_HEIGHT/1080;
        tvDescParam.leftMargin = 150* MyApplication.getInstance().CURRENT_WIDTH/1920;

        // A black background at alpha 70 of 255 gives the description a translucent backdrop; the
        // update time below uses alpha 40.
        tvDesc.setBackgroundColor(0xff000000);

        tvDesc.getBackground().setAlpha(70);

        tvUpdateTime.setBackgroundColor(0xff000000);
        tvUpdateTime.getBackground().setAlpha(40);

        FrameLayout.LayoutParams gvVideoParam = (FrameLayout.LayoutParams)gvVideo.getLayoutParams();
        gvVideoParam.height = 698* MyApplication.getInstance().CURRENT_HEIGHT/1080;
        gvVideoParam.leftMargin = 30* MyApplication.getInstance().CURRENT_WIDTH/1920;
        gvVideoParam.rightMargin = 30* MyApplication.getInstance().CURRENT_WIDTH/1920;


        FrameLayout flVideoList = (FrameLayout) view.findViewById(R.id.flVideoList);
        LinearLayout.LayoutParams flVideoListParam = (LinearLayout.LayoutParams)flVideoList.getLayoutParams();
        flVideoListParam.height = 698* MyApplication.getInstance().CURRENT_HEIGHT/1080;

        ImageView imgCover = (ImageView) view.findViewById(R.id.video_image_cover);
        FrameLayout.LayoutParams coverParams = (FrameLayout.LayoutParams)imgCover.getLayoutParams();
        coverParams.height =200* MyApplication.getInstance().CURRENT_HEIGHT/1080;
        coverParams.width =1630* MyApplication.getInstance().CURRENT_WIDTH/1920;


        if (TextUtils.isEmpty(desc)) {
            tvDesc.setVisibility(View.GONE);
        } else {
            tvDesc.setVisibility(View.VISIBLE);
            tvDesc.setText(desc);
        }
        // With no picture, the topic panel is hidden and the grid gets 4 columns with a wider 150
        // design-pixel left margin. Otherwise the grid gets 3 columns beside the picture panel.
        if (TextUtils.isEmpty(picUrl)) {
            rlVideoTopic.setVisibility(View.GONE);
            gvVideo.setNumColumns(4);
            gvVideoParam.leftMargin = 150* MyApplication.getInstance().CURRENT_WIDTH/1920;
        } else {
            gvVideo.setNumColumns(3);
            rlVideoTopic.setVisibility(View.VISIBLE);
            Glide.with(getActivity()).load(picUrl).placeholder(R.drawable.vertical_default_icon).into(ivVideoTopic);
            if (data != null) {
                // The update-time label is shown only when the result carries a non-empty time.
                if (!TextUtils.isEmpty(data.getUpdateTime())) {
                    tvUpdateTime.setVisibility(View.VISIBLE);
                    tvUpdateTime.setText(getString(R.string.video_update_time, data.getUpdateTime()));
                } else {
                    tvUpdateTime.setVisibility(View.GONE);
                }
            }
        }

        ArrayList<DataHolder> dataHolders = new ArrayList<DataHolder>();
        if (videoList != null && videoList.size() > 0) {
            for (VideoList videoListItem : videoList) {
                // Each cell's holder also receives this fragment, the share URL, the tab id and
                // the catalog name.
                dataHolders.add(new VideoListDataHolder(videoListItem, this, shareUrl, tabId, catalogName));
            }
        }
        GenericAdapter adapter = new GenericAdapter(getActivity(), dataHolders);
        gvVideo.setAdapter(adapter);
        gvVideo.setNextFocusUpId(tabId);
        // The grid stays unfocusable until the posted runnable below has run, so it cannot take
        // focus while the layout settles.
        gvVideo.setFocusable(false);
        gvVideo.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
                if (v != null) {
                    // The old highlight is removed with ViewUtils.setFocusUI, and the new cell is
                    // scaled and framed by focusChange.
                    View preView = mVideoMap.get("current_video_item");
                    if (preView != null) {
                        ViewUtils.setFocusUI(preView, false);
                    }
                    LinearLayout layout = (LinearLayout) v.findViewById(R.id.llVideo);
                    focusChange(layout, true);
                    mVideoMap.put("current_video_item", layout);
                    // Cells at positions 0 to 2 get the tab as their up-focus target.
                    if (position < 3) {
                        v.setNextFocusUpId(tabId);
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        gvVideo.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes videoList directly because the adapter's holders were built
                // in the same order.
                VideoList videoListItem = videoList.get(position);
                if (videoListItem != null) {
                    RecomVideo videoItem = new RecomVideo();
                    videoItem.setId(videoListItem.getId());
                    videoItem.setMovieName(videoListItem.getMovieName());
                    videoItem.setMovieUrl(videoListItem.getMovieUrl());
                    videoItem.setExecVedioUrl(videoListItem.getExecVedioUrl());
                    videoItem.setClickCount(videoListItem.getClickCount());
                    Action action = new Action();
                    action.setEverything(videoItem);
                    action.setShareUrl(shareUrl);
                    action.setType("VideoDetailNew");
                    startFragment(action, videoListItem.getMovieName());
                }
            }
        });

        gvVideo.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // When the grid loses focus, the highlight and map are cleared and selection is
                // reset to -1, so no cell appears selected.
                if (!hasFocus) {
                    View preView = mVideoMap.get("current_video_item");
                    if (preView != null) {
                        ViewUtils.setFocusUI(preView, false);
                    }
                    mVideoMap.clear();
                    gvVideo.setSelection(-1);
                } else {
                    // Only on the first focus, item 0 is selected and the selection listener is
                    // called directly so its highlight is drawn at once.
                    if (isVideoFirstFocus) {
                        isVideoFirstFocus = false;
                        final View child = gvVideo.getChildAt(0);
                        if (child != null) {
                            gvVideo.setSelection(0);
                            gvVideo.getOnItemSelectedListener().onItemSelected(gvVideo, child, 0, 0);
                        }
                    }
                }
            }
        });
        // Runs after the current layout pass. It drops any focus, points the parent tab's
        // down-focus at the grid, and only then makes the grid focusable.
        gvVideo.post(new Runnable() {
            @Override
            public void run() {

                gvVideo.clearFocus();
                // This assumes the parent fragment's view contains a view whose id equals tabId.
                getParentFragment().getView().findViewById(tabId).setNextFocusDownId(R.id.gvVideoList);
                gvVideo.setFocusable(true);
            }
        });

        return view;
    }

    @Override
    protected String getRefreshType() {
        return null;
    }

    /**
     * The scale animation is built once and reused. It grows a view from 1.0 to 1.12 around its
     * centre over 200 ms, and fillAfter keeps the enlarged size.
     */
    private void focusChange(View v, boolean hasFocus) {
        if (mFocusAni == null) {
            mFocusAni = new ScaleAnimation(1f, 1.12f, 1f, 1.12f, Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f);
            mFocusAni.setFillAfter(true);
            mFocusAni.setDuration(200);
        }
        if (hasFocus) {
            // Brings the cell to the front so the enlarged cell draws over its neighbours. The
            // 8-pixel padding exposes the bg_flash frame around its content.
            v.bringToFront();
            v.setPadding(8, 8, 8, 8);
            v.setBackgroundResource(R.drawable.bg_flash);
            v.startAnimation(mFocusAni);
        } else {
            v.setPadding(0, 0, 0, 0);
            v.setBackgroundResource(R.drawable.transparent);
            v.clearAnimation();
        }
    }
}

/*
 * Shows the user's video records as a four-column RecyclerView poster grid, swapping in an
 * empty-state view when there are none. The loader supplies the first list. Later, a login refresh
 * while logged in, or a MyVideoChangeEvent, calls queryData, which fetches records in the
 * background and, when they differ, refills the same mouldVideos list that the adapter and parent
 * fragment hold. isQuery allows one fetch at a time, and isMyVideoChange puts off focusing the
 * first poster until the next onResume. setParentFragment must be called before the view is built,
 * because getView writes to parentFragment without a null check.
 */
package com.talrario.gamehalltv.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.emagsoftware.ui.BaseTaskLoader;
import cn.emagsoftware.util.AsyncWeakTask;

import com.talrario.gamehalltv.BaseActivity;
import com.talrario.gamehalltv.R;
import com.talrario.gamehalltv.Utilities;
import com.talrario.gamehalltv.event.MyVideoChangeEvent;
import com.talrario.gamehalltv.loader.QueryVideoLoader;
import com.talrario.gamehalltv.manager.NetManager;
import com.talrario.gamehalltv.manager.entity.Action;
import com.talrario.gamehalltv.manager.entity.MouldVideo;
import com.talrario.gamehalltv.manager.entity.QueryVideoRecordResponse;
import com.talrario.gamehalltv.util.LayoutParamsUtils;
import com.talrario.gamehalltv.util.LogPrint;
import com.talrario.gamehalltv.view.FourMultiPosterAdapter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MineVideoFragment extends LoaderFragment<QueryVideoRecordResponse.ResultData> {

    private FourMultiPosterAdapter fourMultiPosterAdapter;
    /**
     * When true at view creation, the first poster is asked for focus right after the grid is
     * built.
     */
    public boolean isFirstJump;
    private LinearLayout llTotal;
    private MineFragmentNew parentFragment;
    private TextView emptyHint1;
    private TextView emptyHint2;
    private ImageView ivEmpty;
    private RecyclerView rvContent;
    /**
     * One list instance shared with fourMultiPosterAdapter and parentFragment.myVideos. queryData
     * clears and refills it in place, so the adapter keeps pointing at the current data.
     */
    private List<MouldVideo> mouldVideos = new ArrayList<>();
    /**
     * Set when a refresh replaced the records while a poster had focus; onResume consumes it once
     * to refocus the first poster.
     */
    private boolean isMyVideoChange;
    /**
     * True while a background query runs. It is reset in both onPostExecute and onException, so a
     * failed query does not block later ones.
     */
    private boolean isQuery;

    @Override
    protected BaseTaskLoader<QueryVideoRecordResponse.ResultData> onCreateLoader() {
        return new QueryVideoLoader(getActivity());
    }

    @Override
    protected View onCreateResult(BaseTaskLoader<QueryVideoRecordResponse.ResultData> loader, QueryVideoRecordResponse.ResultData data) {
        // getView has to run before the empty check, because it is what assigns llTotal.
        View view = getView(data);
        if (data == null || data.vedioRecordList == null
                || data.vedioRecordList.size() == 0) {
            LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // Same layout as the refresh path: the empty view is the second child of llTotal and
            // the content child is hidden.
            llTotal.addView(getEmptyView(), ll);
            llTotal.getChildAt(0).setVisibility(View.GONE);
        }

        // Unregistered in onDestroy, not onDestroyView, so events can still arrive while the
        // fragment exists without a view.
        EventBus.getDefault().register(this);
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).setAbsFocusEffectView();
        }
        return view;
    }

    @NonNull
    private View getView(QueryVideoRecordResponse.ResultData data) {
        llTotal = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.videomine, null);
        rvContent = (RecyclerView) llTotal.findViewById(R.id.rvContent);


        LinearLayout.LayoutParams gvMouldContentLp = (LinearLayout.LayoutParams) rvContent.getLayoutParams();
        gvMouldContentLp.setMargins(Utilities.getCurrentWidth(-5), Utilities.getCurrentHeight(86), 0, 0);
        rvContent.setPadding(Utilities.getCurrentWidth(20), Utilities.getCurrentHeight(30), Utilities.getCurrentWidth(30), Utilities.getCurrentHeight(30));

        // The loader's list is adopted when present. Otherwise the field keeps its initial empty
        // list, and the null check makes sure the adapter never gets null.
        if(data != null && data.vedioRecordList != null) {
            mouldVideos = data.vedioRecordList;
        }
        if(mouldVideos == null) {
            mouldVideos = new ArrayList<>();
        }

        GridLayoutManager mLayoutManager = new GridLayoutManager(getActivity(), 4);

        fourMultiPosterAdapter = new FourMultiPosterAdapter(mouldVideos,this,null);
        // Fixed cell and poster dimensions handed to the adapter for sizing each poster item.
        fourMultiPosterAdapter.contentW = 360;
        fourMultiPosterAdapter.contentH = 243;
        fourMultiPosterAdapter.posterH = 203;
        rvContent.setLayoutManager(mLayoutManager);
        rvContent.setAdapter(fourMultiPosterAdapter);
        parentFragment.myVideos = mouldVideos;
        if (isFirstJump) {
            requestFirstViewFocus();
        }
        return llTotal;
    }

    @NonNull
    private View getEmptyView() {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.video_generic_no_data, null);
        ivEmpty = (ImageView) view.findViewById(R.id.ivEmpty);
        LayoutParamsUtils.setViewLayoutParams(ivEmpty, 450, 450);

        emptyHint1 = (TextView) view.findViewById(R.id.empty_hint1);

        emptyHint1.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(40));
        emptyHint1.setPadding(Utilities.getCurrentWidth(10), 0, 0, Utilities.getCurrentHeight(10));

        emptyHint2 = (TextView) view.findViewById(R.id.empty_hint2);
        emptyHint2.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(36));
        emptyHint2.setPadding(Utilities.getCurrentWidth(10), 0, 0, 0);
        emptyHint2.setText("赶紧去视频栏目看看吧！");
        return view;
    }

    @Override
    protected void onRefresh(String refreshType, Bundle bundle) {
        super.onRefresh(refreshType, bundle);
        // Only the login refresh triggers a new query, and only when a user is logged in.
        if (refreshType.equals("EXTRA_USER_INFO_LOGINUSER")) {
            if (Utilities.isLogged()) {
                queryData();
            }
        }
    }

    @Override
    protected String[] getRefreshTypes() {
        return new String[]{
                "EXTRA_USER_INFO_LOGINUSER"
        };
    }


    @Override
    protected String getRefreshType() {
        return null;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public void setParentFragment(MineFragmentNew mineFragmentNew) {
        this.parentFragment = mineFragmentNew;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void myVideoChangeEvent(MyVideoChangeEvent videoChangeEvent) {
        queryData();
    }

    private void queryData() {
        // A call made while a query is running is dropped, not queued.
        if (!isQuery) {
            isQuery = true;
            new AsyncWeakTask<Object, Object, QueryVideoRecordResponse.ResultData>() {
                @Override
                protected QueryVideoRecordResponse.ResultData doInBackgroundImpl(Object... params) throws Exception {
                    return NetManager.queryVideoRecord();
                }

                @Override
                protected void onPostExecute(Object[] params, QueryVideoRecordResponse.ResultData data) {
                    super.onPostExecute(params, data);
                    isQuery = false;

                    // Focus is checked before the data changes, because notifyDataSetChanged may
                    // rebind the focused cell.
                    boolean isFocusCheck = false;
                    for (int i = 0; i < rvContent.getChildCount(); i++) {
                        View v = rvContent.getChildAt(i).findViewById(R.id.rlGameContent);
                        if (v.isFocused()){
                            isFocusCheck = true;
                            break;
                        }
                    }
                    if(data != null) {
                        // When Utilities.ifEqualsVideo reports the same records, the adapter and
                        // the focus flags are left alone.
                        if(!Utilities.ifEqualsVideo(data.vedioRecordList, mouldVideos)){
                            mouldVideos.clear();
                            if(data.vedioRecordList != null && !data.vedioRecordList.isEmpty()){
                                mouldVideos.addAll(data.vedioRecordList);
                            }
                            parentFragment.myVideos = mouldVideos;
                            fourMultiPosterAdapter.notifyDataSetChanged();
                            // Focus is not moved right away; onResume picks up the flag and calls
                            // requestFirstViewFocus.
                            if(isFocusCheck && !mouldVideos.isEmpty()){
                                LogPrint.e("1234", "789");
                                isMyVideoChange = true;

                            }
                        }

                    } else {
                        // A null result is treated as no records, so the grid is emptied.
                        mouldVideos.clear();
                        fourMultiPosterAdapter.notifyDataSetChanged();
                    }

                    if (mouldVideos.isEmpty()) {
                        // 空视图只添加一次
                        if (llTotal.getChildCount() == 1) {
                            LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                            llTotal.addView(getEmptyView(), ll);
                        }
                        llTotal.getChildAt(0).setVisibility(View.GONE);

                        // When the grid had focus, the Action's tab index is parsed as a view id
                        // and focus moves there at once, so it does not stay on a removed poster.
                        if(isFocusCheck && ((Action) getSerializable()).getTabIndex()!=null){
                            View nextFocusView = rvContent.getRootView().findViewById(Integer.parseInt(((Action) getSerializable()).getTabIndex()));
                            if(nextFocusView!=null){
                                nextFocusView.requestFocus();
                                nextFocusView.setFocusable(true);
                            }
                        }

                    } else {
                        // Records are back, so the content child is shown and the empty view at
                        // index 1 is removed.
                        if (llTotal.getChildCount() > 1) {
                            llTotal.getChildAt(0).setVisibility(View.VISIBLE);
                            llTotal.removeViewAt(1);
                        }
                    }
                }

                @Override
                protected void onException(Object[] params, Exception e) {
                    super.onException(params, e);
                    isQuery = false;
                }
            }.execute("");
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // The flag is cleared before focusing, so each refresh moves focus at most once.
        if (isMyVideoChange) {
            isMyVideoChange = false;
            requestFirstViewFocus();
        }
    }

    public void requestFirstViewFocus() {
        // After 50 ms, focuses the first laid-out poster's rlGameContent. If the grid has no
        // children at that moment, nothing happens.
        rvContent.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (rvContent.getChildCount() != 0) {
                    View v = rvContent.getChildAt(0).findViewById(R.id.rlGameContent);
                    v.requestFocus();
                }
            }
        }, 50);
    }
}

/*
 * Loads a catalog's module list through GenericMouldLoader and shows it as a vertical TV list. It
 * also keeps a JSON copy of each catalog's data in SPManager, keyed by catalog id. When the loader
 * reports that it returned cached data, onCreateResult shows that data and starts loadNewData,
 * which fetches from the network on a worker thread. The fetched data only replaces resultData;
 * the list is redrawn later, when the owner calls refreshData. Scrolling and the jump-to-top
 * receiver exchange "main_menu_show" and "main_menu_jump_top" broadcasts to hide or show the main
 * menu. Video and timer playback follow the isShow flag through changeVideo, onResume, onStop,
 * onDestroyView and scroll idle.
 */
package com.talrario.gamehalltv.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import cn.emagsoftware.ui.BaseTaskLoader;
import cn.emagsoftware.util.AsyncWeakTask;

import com.talrario.gamehalltv.MyApplication;
import com.talrario.gamehalltv.R;
import com.talrario.gamehalltv.Utilities;
import com.talrario.gamehalltv.adapter.GenericMouldAdapter;
import com.talrario.gamehalltv.loader.GenericMouldLoader;
import com.talrario.gamehalltv.manager.NetManager;
import com.talrario.gamehalltv.manager.SPManager;
import com.talrario.gamehalltv.manager.entity.Action;
import com.talrario.gamehalltv.manager.entity.GenericMould;
import com.talrario.gamehalltv.manager.entity.GenericMouldResult;
import com.talrario.gamehalltv.manager.entity.MouldAdv;
import com.talrario.gamehalltv.util.AIRecommendUtil;
import com.talrario.gamehalltv.util.GsonUtilities;
import com.talrario.gamehalltv.util.LogPrint;
import com.talrario.gamehalltv.util.OneLevelAdverUtilsNew;
import com.talrario.gamehalltv.util.ViewUtils;
import com.talrario.gamehalltv.util.focus.FocusEffectViewUtil;
import com.talrario.gamehalltv.view.TvLayoutManager;
import com.talrario.gamehalltv.view.TvRecyclerViewEx;

import java.util.ArrayList;
import java.util.List;

public class RecommendMainFragment extends LoaderFragment<GenericMouldResult.ResultDataBean> {

    /**
     * Data currently bound to the list. onPostExecute replaces it with loadedData, and
     * refreshRvData reads it.
     */
    private GenericMouldResult.ResultDataBean resultData;
    private TvRecyclerViewEx rlv;
    private View view;
    private GenericMouldAdapter adapter;

    /**
     * Stays true until fresh data is in hand. refreshData uses it to choose between fetching again
     * and redrawing, and a failed fetch sets it back to true.
     */
    private boolean isNeedReload = true;
    /**
     * Keeps loadNewData from starting a second fetch. The post-execute, cancel and exception
     * callbacks each clear it.
     */
    private boolean isLoading;
    /**
     * Volatile because doInBackgroundImpl writes it on a worker thread and onPostExecute reads it
     * on the main thread.
     */
    private volatile GenericMouldResult.ResultDataBean loadedData;

    /**
     * Set true when fresh data is ready to show. After a fetch it is the negation of the
     * background result, so it is true only when the fetched JSON equalled the cached string.
     */
    private boolean isUpdateView;
    private boolean isCacheData;
    /**
     * True while this page is the one being shown. It gates video and timer start in onResume and
     * video playback when scrolling stops.
     */
    private boolean isShow = false;
    private String catalogId;
    private RelativeLayout llList;
    private String catalogType;
    private Action action;

    public boolean isCacheData() {
        return isCacheData;
    }

    public boolean isUpdateView() {
        return isUpdateView;
    }

    @Override
    protected String getRefreshType() {
        return null;
    }

    @Override
    protected BaseTaskLoader<GenericMouldResult.ResultDataBean> onCreateLoader() {

        // The Action passed to the fragment supplies the catalog id and type. The id serves as the
        // cache key and, with the type, drives both the loader and the network fetch.
        action = (Action) getSerializable();
        catalogId = action.getCatalogId();
        catalogType = action.getCatalogType();

        setCatalogId(catalogId);
        setAction(action);
        return new GenericMouldLoader(getActivity(), this, catalogId, catalogType);
    }

    @Override
    protected View onCreateResult(BaseTaskLoader<GenericMouldResult.ResultDataBean> loader, final GenericMouldResult.ResultDataBean data) {
        LogPrint.d("-------->RecommendMainFragment onCreateResult:" + catalogId);

        this.resultData = data;

        // The loader reports whether data came from the SPManager cache rather than the network.
        isCacheData = ((GenericMouldLoader) loader).isCacheData();

        // Cached data is shown at once while a network fetch starts in the background. Its result
        // appears only after a later refreshData call.
        if (isCacheData) {
            LogPrint.d("--------->RecommendMainFragment isNeedReload:" + catalogId);
            loadNewData();
        } else {
            if (resultData != null) {
                // Fresh data needs no reload. It is written to the cache only when it is not empty
                // and its JSON differs from the stored string. Exceptions from the comparison or
                // the write are swallowed, so display continues either way.
                isNeedReload = false;
                isUpdateView = true;
                String resultOri = SPManager.getMouldCacheDataById(NetManager.getAPP_CONTEXT(), catalogId);
                try {
                    if (!(Utilities.isEmpty(resultData) || ((resultOri.equals(GsonUtilities.getJson(resultData))))))
                        SPManager.setMouldCacheDataById(NetManager.getAPP_CONTEXT(), catalogId, GsonUtilities.getJson(resultData));
                } catch (Exception e) {

                }

            }
        }

        if (data != null) {
            if (resultData != null && resultData.getModelList() != null
                    && resultData.getModelList().size() > 0) {
                // filterMouldList changes the list in place. If nothing is left, the empty layout
                // is returned, and focus goes back to the tab when this page's menu position is
                // the selected one.
                ViewUtils.filterMouldList(resultData.getModelList());
                if (resultData.getModelList().isEmpty()) {
                    if ((MyApplication.currentSelectPosition != -1)
                            && (action.getMenuPosition() == MyApplication.currentSelectPosition)) {
                        requestCurrentRadioFocus();
                    }
                    return LayoutInflater.from(getActivity()).inflate(R.layout.view_empty, null);
                }
            }
            if (MyApplication.currentSelectPosition != -1)
                if (action.getMenuPosition() == MyApplication.currentSelectPosition)
                    isSelectPosition = true;
            view = LayoutInflater.from(getActivity()).inflate(R.layout.generic_index_view, null);
            if (resultData != null)
                initView(view);
        } else {
            // Null data produces the empty layout and the same focus handoff to the tab.
            if ((MyApplication.currentSelectPosition != -1)
                    && (action.getMenuPosition() == MyApplication.currentSelectPosition)) {
                requestCurrentRadioFocus();
            }

            return LayoutInflater.from(getActivity()).inflate(R.layout.view_empty, null);
        }
        return view;
    }

    private void requestCurrentRadioFocus() {
        // Clearing the global selection to -1 keeps later results from taking focus again. The tab
        // view is found by its tab index parsed as an id, for example "3" gives findViewById(3).
        // Its focus listener is then called directly, as if it had gained focus.
        MyApplication.currentSelectPosition = -1;
        if (action != null && action.getTabIndex() != null) {
            View view = getActivity().findViewById(Integer.valueOf(action.getTabIndex()));
            view.getOnFocusChangeListener().onFocusChange(view, true);
        }
    }

    private boolean isSelectPosition;
    LinearLayoutManager linearLayoutManager;

    private void initView(View view) {
        llList = (RelativeLayout) view.findViewById(R.id.llList);
        // Padding is given in base units (72, 28, 92) and scaled to the current screen by
        // Utilities.
        llList.setPadding(Utilities.getCurrentWidth(72), Utilities.getCurrentHeight(28), Utilities.getCurrentWidth(92), 0);
        rlv = (TvRecyclerViewEx) view.findViewById(R.id.rlvGeneric);
        rlv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Only when the list stops scrolling while the page is shown does the adapter
                // start videos for the visible range, first to last visible position.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && isShow) {
                    if (linearLayoutManager != null) {
                        int startPos = linearLayoutManager.findFirstVisibleItemPosition();// 获取可视的第一个view
                        int endPos = linearLayoutManager.findLastVisibleItemPosition();
                        adapter.showVideo(startPos, endPos);
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int itemPosition = linearLayoutManager.findFirstVisibleItemPosition();
                Intent intent = new Intent("com.talrario.gamehalltv.main_menu_show");
                // Scrolling down while item 0 is still first but its top has moved above the list
                // edge hides the menu. This needs more than one real item and the menu currently
                // shown. The flag on rlv stops the broadcast from repeating on every scroll frame.
                if (dy > 0 && itemPosition == 0 && linearLayoutManager.findViewByPosition(0).getTop() < 0 && adapter.getRealItemCount() > 1 && rlv.isCheckMenuVisible()) {//下
                    intent.putExtra("isShow", false);
                    getActivity().sendBroadcast(intent);
                    LogPrint.e("1234", dy + "isShowfalse");
                    rlv.setCheckMenuVisible(false);

                } else if (dy < 0 && itemPosition == 0 && linearLayoutManager.findViewByPosition(0).getTop() >= 0 && !rlv.isCheckMenuVisible()) {//上
                    rlv.setCheckMenuVisible(true);
                    intent.putExtra("isShow", true);
                    LogPrint.e("1234", dy + "isShowtrue" + linearLayoutManager.findViewByPosition(0).getTop());
                    getActivity().sendBroadcast(intent);
                    // A visible focus effect is hidden, and a posted task makes it visible again
                    // on a later pass of the view's message queue.
                    final View view = FocusEffectViewUtil.getFocusEffect(rlv);
                    if (view != null) {
                        if (view.getVisibility() == View.VISIBLE) {
                            view.setVisibility(View.GONE);
                            view.post(new Runnable() {
                                @Override
                                public void run() {
                                    view.setVisibility(View.VISIBLE);
                                }
                            });
                        }
                    }
                }
            }
        });
        // The layout manager and adapter are set up before the jump-to-top receiver is registered.
        // The receiver is unregistered in onDestroyView.
        loadDataForRecyclerViewGridLayout();

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.talrario.gamehalltv.main_menu_jump_top");
        getActivity().registerReceiver(jumpToTopReceiver, intentFilter);
    }


    private void loadDataForRecyclerViewGridLayout() {
        // The TvLayoutManager is kept in linearLayoutManager because the scroll listener reads
        // visible positions from it.
        linearLayoutManager = new TvLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rlv.setLayoutManager(linearLayoutManager);
        /**
         * 填充数据
         */
        createRecyclerViewItemData();
    }

    private void createRecyclerViewItemData() {
        // The adapter is built from resultData, and the catalog id is attached as its tag.
        adapter = new GenericMouldAdapter(getContext(), resultData, this, false);
        adapter.setTag(catalogId);
        // Passing true skips re-filtering, because onCreateResult has already filtered the list.
        refreshRvData(true);

    }

    /**
     * With isInit true the adapter is attached to rlv. With false the list is filtered again,
     * handed to the adapter, and the adapter is notified. In both cases one-level adverts and AI
     * recommendations are refreshed afterwards.
     */
    private void refreshRvData(boolean isInit) {
        if (resultData != null && resultData.getModelList() != null && resultData.getModelList().size() > 0) {
            if (!isInit) {
                ViewUtils.filterMouldList(resultData.getModelList());
            }
            // The adapter count is read before the "###" module is appended to the end of the
            // list. It is appended only when the list does not already end with one.
            if (adapter.getRealItemCount() > 1 && resultData != null && resultData.getModelList() != null
                    && resultData.getModelList().size() > 1
                    && !"###".equals(resultData.getModelList().get(resultData.getModelList().size() - 1).getCatalogType())) {
                GenericMould genericMould = new GenericMould();
                genericMould.setCatalogType("###");
                resultData.getModelList().add(genericMould);
            }
        }
        if (isInit) {
            rlv.setAdapter(adapter);
        } else if (resultData != null) {
            adapter.setModelList(resultData.getModelList());
            adapter.notifyDataSetChanged();
        }

        refreshOneLevelAdvData();
        if (resultData != null) {
            AIRecommendUtil.refreshRecommend(resultData.getModelList(), adapter, rlv);
        }
        // Long lists get an extra layout pass after posting
        if (resultData.getModelList() != null
                && resultData.getModelList().size() > 10) {
            rlv.post(new Runnable() {
                @Override
                public void run() {
                    rlv.requestLayout();
                }
            });
        }
    }

    /**
     * Acts only while the menu is marked hidden: it scrolls to the top, marks the menu visible and
     * broadcasts the show request. A jump request while the menu is shown does nothing.
     */
    private BroadcastReceiver jumpToTopReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("com.talrario.gamehalltv.main_menu_jump_top")) {
                if (rlv != null && (!rlv.isCheckMenuVisible())) {
                    rlv.scrollToPosition(0);
                    rlv.setCheckMenuVisible(true);
                    Intent showmenuIntent = new Intent("com.talrario.gamehalltv.main_menu_show");
                    showmenuIntent.putExtra("isShow", true);
                    getActivity().sendBroadcast(showmenuIntent);
                }
            }
        }
    };

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Video and timer are stopped before the receiver is unregistered. unregisterReceiver
        // throws IllegalArgumentException for a receiver that was never registered, which happens
        // when initView did not run, so the call is wrapped in try.
        if (adapter != null) {
            adapter.stopVideo();
            adapter.stopTimer();
        }
        if (jumpToTopReceiver != null)
            try {
                getActivity().unregisterReceiver(jumpToTopReceiver);
            } catch (Exception e) {
                e.printStackTrace();
            }
    }

    private void loadNewData() {
        // Calls made while a fetch is running are ignored.
        if (!isLoading) {
            isLoading = true;
            new AsyncWeakTask<Object, Object, Boolean>() {

                @Override
                protected Boolean doInBackgroundImpl(Object... param) throws Exception {
                    LogPrint.d("--------->MyApplicationFragment loadNewData");
                    // Returns false only when the fetched JSON equals a non-empty cached string. A
                    // null or empty result, changed data, or a swallowed exception all return
                    // true. A non-null result is parked in loadedData in every case.
                    GenericMouldResult.ResultDataBean result = NetManager.getMouldList(catalogId, catalogType);
                    if (result != null) {
                        loadedData = result;
                        String resultOri = SPManager.getMouldCacheDataById(NetManager.getAPP_CONTEXT(), catalogId);
                        try {
                            if (Utilities.isEmpty(result)) {
                                return true;
                            } else if (!Utilities.isEmpty(resultOri) && resultOri.equals(GsonUtilities.getJson(result))) {
                                return false;
                            } else
                                SPManager.setMouldCacheDataById(NetManager.getAPP_CONTEXT(), catalogId, GsonUtilities.getJson(result));
                        } catch (Exception e) {

                        }
                        return true;
                    }
                    return true;
                }

                @Override
                protected void onPostExecute(Object[] param, Boolean result) {
                    super.onPostExecute(param, result);

                    isLoading = false;
                    // Fetched data replaces resultData, but the view is not redrawn here.
                    // refreshData does that, because isNeedReload is now false.
                    if (loadedData != null) {
                        resultData = loadedData;
                        loadedData = null;
                        isNeedReload = false;
                    }
                    isUpdateView = !result;

                }

                @Override
                protected void onCancelled(Object[] param) {
                    super.onCancelled(param);
                    isLoading = false;
                }

                @Override
                protected void onException(Object[] param, Exception e) {
                    super.onException(param, e);
                    // A failed fetch leaves isNeedReload true, so the next refreshData tries
                    // again.
                    isNeedReload = true;
                    isLoading = false;
                }

            }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "");
        }
    }

    @Override
    public void refreshData() {
        LogPrint.d("--------->RecommendMainFragment refreshout:" + catalogId);
        // Does nothing until onCreateResult has inflated the list layout. Then it either fetches
        // again or redraws from resultData.
        if (view != null) {
            if (isNeedReload) {
                loadNewData();
            } else {
                if (resultData != null) {
                    isUpdateView = true;
                    // Both being null means initView has not yet run on this view, so the list is
                    // built instead of refreshed.
                    if (adapter == null && llList == null) {
                        initView(view);
                    } else {
                        refreshRvData(false);
                    }
                }
            }
        }
    }

    private void refreshOneLevelAdvData() {
        // Walks the adapter's list for items the adapter reports as view type 5. Adverts are
        // requested only for items whose first advert has type "2", and each request carries the
        // item's position.
        ArrayList<GenericMould> genericMoulds = adapter.getModelList();
        if (genericMoulds != null && genericMoulds.size() > 0) {
            for (int i = 0; i < genericMoulds.size(); i++) {
                if (5 == adapter.getItemViewType(i)) {
                    GenericMould genericMould = genericMoulds.get(i);
                    List<MouldAdv> mouldAdvs = genericMould.getAdvList();
                    if (mouldAdvs != null && mouldAdvs.size() > 0) {
                        MouldAdv mouldAdv = mouldAdvs.get(0);
                        if ("2".equals(mouldAdv.getAdvType())) {
                            OneLevelAdverUtilsNew.getOneLevelAdver(mouldAdv, i, genericMould, adapter);
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // onStop stops timer and video whatever isShow is, but onResume restarts them only when
        // isShow is true.
        if (adapter != null) {
            adapter.stopTimer();
            adapter.stopVideo();
            LogPrint.e("onStop");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        LogPrint.e("onResume");
        if (adapter != null && isShow) {
            adapter.startTimer();
            adapter.startVideo();
        }

    }

    /**
     * The owner calls this to mark the page shown or hidden. The flag is stored even before an
     * adapter exists, so onResume and scroll idle honour it later.
     */
    public void changeVideo(boolean isShow) {
        this.isShow = isShow;
        if (adapter != null) {
            if (isShow) {
                adapter.startVideo();
                adapter.startTimer();
                LogPrint.e("changeVideo", "adapter.startVideo();");
            } else {
                adapter.stopVideo();
                adapter.stopTimer();
                LogPrint.e("changeVideo", "adapter.stopVideo();");
            }
        }
    }

    @Override
    protected String[] getRefreshTypes() {
        // The fragment subscribes to one refresh type. onRefresh then reapplies AI recommendations
        // to the current list without reloading.
        return new String[]{"TYPE_REFRESH_AI_RECOMMEND"};
    }

    @Override
    protected void onRefresh(String refreshType, Bundle extras) {
        super.onRefresh(refreshType, extras);
        if (refreshType.equals("TYPE_REFRESH_AI_RECOMMEND")) {
            if (resultData != null) {
                AIRecommendUtil.refreshRecommend(resultData.getModelList(), adapter, rlv);
            }
        }
    }

}

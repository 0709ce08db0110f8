/*
 * Shows the member centre page as a vertical RecyclerView of generic moulds loaded by
 * GenericMouldLoader for the catalog in the passed Action. onCreateResult stores the data and,
 * when the loader says it came from cache, starts a background fetch through loadNewData, then
 * builds the list through initView, loadDataForRecyclerViewGridLayout and
 * createRecyclerViewItemData, which ends in refreshOneLevelAdvData. refreshData later re-reads the
 * stored member data from SPManager on the UI thread and rebuilds the list only once no reload is
 * pending. The flags isNeedReload and isLoading, shared by these paths, decide when another fetch
 * starts.
 */
package com.talrario.gamehalltv.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

import cn.emagsoftware.ui.BaseTaskLoader;
import cn.emagsoftware.util.AsyncWeakTask;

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
import com.talrario.gamehalltv.util.LogUtils;
import com.talrario.gamehalltv.util.OneLevelAdverUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 我是会员中心主页面
 */

public class MemberMainFragment extends LoaderFragment<GenericMouldResult.ResultDataBean> {

    private LinearLayout llGenericOut; // 中台页面recyclerView的底层 LinearLayout
    private RecyclerView rlv; // RecyclerView
    private View view;
    private GenericMouldAdapter adapter; // 数据适配器 GenericMouldAdapter of RecyclerView
    private GenericMouldResult.ResultDataBean resultData; // 页面中需要的 中台数据
    /**
     * Set to true by refreshData after it rebuilds the list; other code reads it through
     * isUpdateView().
     */
    private boolean isUpdateView; // 判断是否需要更新界面
    /**
     * Kept so that a later initView call can unregister the old listener before adding a new one,
     * and listeners do not pile up on the tree observer.
     */
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener; // 当前注册的布局监听

    /**
     * True when the loader reports that the member data came from cache rather than the network.
     */
    private boolean isCacheData; // 判断是否是缓存数据
    /**
     * Starts true so that the first cached result starts a fetch; cleared once fresh non-null data
     * or a non-null fetch result arrives, and set again when a fetch returns null or throws.
     */
    private boolean isNeedReload = true; // 是否需要重新拉数据
    /**
     * Stops a second fetch from starting while one is running; cleared on success, cancel and
     * exception.
     */
    private boolean isLoading; // 是否正在网络加载数据
    private Action action; // 界面传递信息

    public boolean isUpdateView() {
        return isUpdateView;
    }

    public void setUpdateView(boolean updateView) {
        isUpdateView = updateView;
    }

    public boolean isCacheData() {
        return isCacheData;
    }

    public void setCacheData(boolean cacheData) {
        isCacheData = cacheData;
    }

    @Override
    protected BaseTaskLoader<GenericMouldResult.ResultDataBean> onCreateLoader() {
        // The Action must be set here before loadNewData or refreshData run, since both read its
        // catalog id, catalog type and type.
        action = (Action) getSerializable();
        String catalogId = action.getCatalogId();
        String catalogType = action.getCatalogType();
        String actionType = action.getType();
        return new GenericMouldLoader(getActivity(), this, catalogId, catalogType, actionType);
    }

    @Override
    protected View onCreateResult(BaseTaskLoader<GenericMouldResult.ResultDataBean> loader, GenericMouldResult.ResultDataBean data) {
        LogUtils.d("--------->MemberMainFragment onCreateResult");
        resultData = data;
        // The cast holds because onCreateLoader always returns a GenericMouldLoader.
        isCacheData = ((GenericMouldLoader) loader).isCacheMemberData();
        // Cached data is shown at once while a fresh copy is fetched in the background; fresh
        // non-null data means no reload is needed, and fresh null data leaves isNeedReload
        // unchanged.
        if (isCacheData) {
            if (isNeedReload) {
                loadNewData();
            }
        } else {
            if (resultData != null) {
                isNeedReload = false;
            }
        }
        if (data == null) {
            // The view field is not assigned on this path, so on a first load refreshData does
            // nothing until a non-null result arrives.
            return (LayoutInflater.from(getActivity()).inflate(R.layout.view_empty, null));
        } else {
            view = LayoutInflater.from(getActivity()).inflate(R.layout.generic_index_view, null);
            if (resultData != null) {
                initView(view);
            }
            return view;
        }
    }

    /**
     * 初始化中台页面
     */
    private void initView(View view) {
        LogUtils.d("--------->MemberMainFragment initView");
        final LinearLayout llEmptyBottom = (LinearLayout) view.findViewById(R.id.llEmptyBottom);
        LinearLayout.LayoutParams llParam = (LinearLayout.LayoutParams) llEmptyBottom.getLayoutParams();
        // The bottom spacer is two thirds of the scaled screen height; if getCurrentHeight(1080)
        // returns 1080, the spacer is 1080 * 2 / 3 = 720 px.
        llParam.height = (Utilities.getCurrentHeight(1080) * 2 / 3);
        llGenericOut = (LinearLayout) view.findViewById(R.id.llGenericOut);
        rlv = (RecyclerView) view.findViewById(R.id.rlvGeneric);
        loadDataForRecyclerViewGridLayout();
        if (layoutListener != null) {
            rlv.getViewTreeObserver().removeGlobalOnLayoutListener(layoutListener);
        }
        layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The spacer is hidden once the list is at least one scaled screen tall and shown
                // again when it is shorter, so the check reruns on every layout pass.
                if (rlv.getHeight() >= Utilities.getCurrentHeight(1080)) {
                    llEmptyBottom.setVisibility(View.GONE);
                } else {
                    llEmptyBottom.setVisibility(View.VISIBLE);
                }
            }
        };
        rlv.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }

    /**
     * 加载数据到GridLayout的RecyclerView
     */
    private void loadDataForRecyclerViewGridLayout() {
        // Vertical scrolling is turned off in the layout manager and nested scrolling is disabled
        // below, so the RecyclerView never scrolls its own content.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity()) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rlv.setLayoutManager(linearLayoutManager);
        rlv.setNestedScrollingEnabled(false);
        // A zero change duration makes item change animations instant when items are updated in
        // place.
        rlv.getItemAnimator().setChangeDuration(0);
        createRecyclerViewItemData();
    }

    /**
     * 创建并且写入RecyclerView Item数据
     */
    private void createRecyclerViewItemData() {
        // A new adapter is built from the current resultData each time initView runs, replacing
        // the previous one.
        adapter = new GenericMouldAdapter(getActivity(), resultData, this, false);
        rlv.setAdapter(adapter);
        refreshOneLevelAdvData();
    }

    private void loadNewData() {
        if (!isLoading) {
            isLoading = true;
            // The fetched result is only checked for null to set isNeedReload; it is not assigned
            // to resultData here.
            new AsyncWeakTask<Object, Object, Object>() {

                @Override
                protected Object doInBackgroundImpl(Object[] objs) throws Exception {
                    LogUtils.d("--------->MemberMainFragment loadNewData");
                    return NetManager.getMouldList(action.getCatalogId(), action.getCatalogType(), action.getType());
                }

                @Override
                protected void onPostExecute(Object[] objs, Object o) {
                    super.onPostExecute(objs, o);
                    isLoading = false;
                    GenericMouldResult.ResultDataBean result = (GenericMouldResult.ResultDataBean) o;
                    if (result == null) {
                        isNeedReload = true;
                    } else {
                        isNeedReload = false;
                    }
                }

                // Cancelling clears only isLoading, so isNeedReload keeps whatever value it had.
                @Override
                protected void onCancelled(Object[] objs) {
                    super.onCancelled(objs);
                    isLoading = false;
                }

                @Override
                protected void onException(Object[] objs, Exception e) {
                    super.onException(objs, e);
                    isNeedReload = true;
                    isLoading = false;
                }
            }.execute("");
        }
    }

    @Override
    public void refreshData() {
        LogUtils.d("--------->MemberMainFragment refreshout");
        if (view != null) {
            // Posting to the view runs the rebuild on the UI thread; the stored string replaces
            // resultData only when it is not empty, and a pending reload starts a fetch instead of
            // a rebuild.
            view.post(new Runnable() {
                @Override
                public void run() {
                    LogUtils.d("--------->MemberMainFragment refresh");
                    String str = SPManager.getMainMemberData(getActivity());
                    if (!TextUtils.isEmpty(str)) {
                        resultData = NetManager.parseMouldList(str, action.getType());
                    }
                    if (resultData != null && !isNeedReload) {
                        initView(view);
                        isUpdateView = true;
                    }
                    if (isNeedReload) {
                        loadNewData();
                    }
                }
            });
        }
    }

    @Override
    protected String getRefreshType() {
        return null;
    }

    /**
     * 更新分层底图数据
     */
    private void refreshOneLevelAdvData() {
        // Walks every adapter item and, for items of view type 5 whose first advert has advert
        // type "2", hands that advert, its position and the mould to OneLevelAdverUtils together
        // with the adapter.
        ArrayList<GenericMould> genericMoulds = adapter.getModelList();
        if (genericMoulds != null && genericMoulds.size() > 0) {
            for (int i = 0; i < genericMoulds.size(); i++) {
                if (5 == adapter.getItemViewType(i)) {
                    GenericMould genericMould = genericMoulds.get(i);
                    List<MouldAdv> mouldAdvs = genericMould.getAdvList();
                    if (mouldAdvs != null && mouldAdvs.size() > 0) {
                        MouldAdv mouldAdv = mouldAdvs.get(0);
                        if ("2".equals(mouldAdv.getAdvType())) {
                            int finalI = i;
                            OneLevelAdverUtils.getOneLevelAdver(mouldAdv, finalI, genericMould, adapter);
                        }
                    }
                }
            }
        }
    }
}

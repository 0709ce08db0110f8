/*
 * Loads a catalog's module list through a loader built from a serialized Action, then shows either
 * an empty layout or a non-scrolling vertical RecyclerView of modules. When the loader reports
 * that its data came from cache, a background NetManager fetch runs, and its outcome only sets the
 * isNeedReload flag. isLoading keeps these fetches from overlapping. refreshData, called from
 * outside, re-parses the content saved by SPManager on the UI thread and rebuilds the list only
 * when no reload is pending. After each build, qualifying advertisement rows are handed to
 * OneLevelAdverUtils.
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
 * 游戏首页fragment
 *
 * @Description: App游戏列表(首页)
 */
public class GameMainFragment extends LoaderFragment<GenericMouldResult.ResultDataBean> {

    private LinearLayout llGenericOut;
    private RecyclerView rlv;
    /**
     * True while a loadNewData task is running; cleared in onPostExecute, onCancelled and
     * onException, so a later call can start a new fetch.
     */
    private boolean isLoading;
    //是否需要刷新
    private boolean isNeedReload = true;
    private GenericMouldAdapter adapter;
    private View view;
    private Action action;
    private GenericMouldResult.ResultDataBean resultData;
    /**
     * Set to true by refreshData after a rebuild; nothing in this class sets it back, so callers
     * reset it through setUpdateView.
     */
    private boolean isUpdateView;
    //是否使用缓存
    private boolean isCacheData;
    /**
     * Kept so the next initView call can detach the previous listener before adding a new one;
     * otherwise listeners would pile up on the tree.
     */
    private ViewTreeObserver.OnGlobalLayoutListener emptyBottomListener;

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
    protected String getRefreshType() {
        return null;
    }

    @Override
    protected BaseTaskLoader<GenericMouldResult.ResultDataBean> onCreateLoader() {
        // The serializable argument must be an Action, or the cast throws. It is stored because
        // loadNewData and refreshData read it later.
        action = (Action) getSerializable();
        String catalogId = action.getCatalogId();
        String catalogType = action.getCatalogType();
        String actionType = action.getType();
        return new GenericMouldLoader(getActivity(), this, catalogId, catalogType, actionType);
    }

    @Override
    protected View onCreateResult(BaseTaskLoader<GenericMouldResult.ResultDataBean> loader, GenericMouldResult.ResultDataBean result) {
        LogUtils.d("--------->GameMainFragment onCreateResult");
        resultData = result;
        // The cast relies on the loader being the GenericMouldLoader created in onCreateLoader.
        isCacheData = ((GenericMouldLoader) loader).isCacheGameData();
        //如果假如缓存数据
        if (isCacheData) {
            //判断数据是否为最新数据
            if (isNeedReload) {
                //重新请求新数据
                loadNewData();
            }
        } else {
            //不使用缓存数据
            if (resultData != null) {
                // Non-cached data counts as current. A null non-cached result leaves isNeedReload
                // unchanged.
                isNeedReload = false;
            }
        }
        View resultView;
        // On a null result the field view is not assigned, so refreshData does nothing until a
        // non-null result has been shown once.
        if (result == null) {
            resultView = LayoutInflater.from(getActivity()).inflate(R.layout.view_empty, null);
        } else {
            view = LayoutInflater.from(getActivity()).inflate(R.layout.generic_index_view, null);
            if (resultData != null) {
                initView(view);
            }
            resultView = view;
        }
        return resultView;
    }

    private void initView(View view) {
        LogUtils.d("--------->GameMainFragment initView");
        final LinearLayout llEmptyBottom = (LinearLayout) view.findViewById(R.id.llEmptyBottom);
        LinearLayout.LayoutParams llParam = (LinearLayout.LayoutParams) llEmptyBottom.getLayoutParams();
        // The spacer is two thirds of Utilities.getCurrentHeight(1080); if that returns 1080, it
        // is 720 pixels tall.
        llParam.height = Utilities.getCurrentHeight(1080) * 2 / 3;
        llGenericOut = (LinearLayout) view.findViewById(R.id.llGenericOut);
        rlv = (RecyclerView) view.findViewById(R.id.rlvGeneric);
        loadDataForRecyclerViewGridLayout();
        if (emptyBottomListener != null) {
            rlv.getViewTreeObserver().removeGlobalOnLayoutListener(emptyBottomListener);
        }
        emptyBottomListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                //如果rlv的高度大于等于1080高度的时候，隐藏底部空白的类
                if (rlv.getHeight() >= Utilities.getCurrentHeight(1080)) {
                    llEmptyBottom.setVisibility(View.GONE);
                } else {
                    llEmptyBottom.setVisibility(View.VISIBLE);
                }
            }
        };
        rlv.getViewTreeObserver().addOnGlobalLayoutListener(emptyBottomListener);
    }

    private void loadDataForRecyclerViewGridLayout() {
        //默认纵向滑动的加载控件
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity()) {
            @Override
            public boolean canScrollVertically() {
                // With vertical scrolling refused here and nested scrolling turned off below, the
                // RecyclerView lays out its rows without scrolling them itself.
                return false;
            }
        };
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rlv.setLayoutManager(linearLayoutManager);
        rlv.setNestedScrollingEnabled(false);
        // A zero change duration makes item-change updates, such as rows refreshed after
        // advertisement data arrives, redraw without the default crossfade.
        rlv.getItemAnimator().setChangeDuration(0);
        createRecyclerViewItemData();
    }

    private void createRecyclerViewItemData() {
        adapter = new GenericMouldAdapter(getActivity(), resultData, this, false);
        rlv.setAdapter(adapter);
        // Must follow creation of the adapter, because it reads adapter.getModelList.
        refreshOneLevelAdvData();
    }

    //加载最新数据
    private void loadNewData() {
        // A call made while a fetch is already running is ignored rather than queued.
        if (!isLoading) {
            isLoading = true;
            new AsyncWeakTask<Object, Object, Object>() {

                @Override
                protected Object doInBackgroundImpl(Object... params) throws Exception {
                    LogUtils.d("--------->GameMainFragment loadNewData");
                    return NetManager.getMouldList(action.getCatalogId(), action.getCatalogType(), action.getType());
                }

                @Override
                protected void onPostExecute(Object[] weakArgs, Object result) {
                    super.onPostExecute(weakArgs, result);
                    isLoading = false;
                    // The fetched data is only checked for null; neither the field resultData nor
                    // the list is updated here.
                    GenericMouldResult.ResultDataBean resultData = (GenericMouldResult.ResultDataBean) result;
                    if (resultData == null) {
                        isNeedReload = true;
                        return;
                    } else {
                        isNeedReload = false;
                    }
                }

                @Override
                protected void onCancelled(Object[] weakArgs) {
                    super.onCancelled(weakArgs);
                    isLoading = false;
                }

                @Override
                protected void onException(Object[] weakArgs, Exception exception) {
                    super.onException(weakArgs, exception);
                    // An exception leaves a reload pending, so the next refreshData call starts
                    // another fetch.
                    isNeedReload = true;
                    isLoading = false;
                }
            }.execute("");
        }
    }

    /**
     * 外部刷新入口  外部手动调用
     */
    @Override
    public void refreshData() {
        LogUtils.d("--------->GameMainFragment refreshout");
        if (view != null) {
            // Posting defers the work to the UI thread after the view's pending messages, so
            // initView can touch views safely.
            view.post(new Runnable() {
                @Override
                public void run() {
                    LogUtils.d("--------->GameMainFragment refresh");
                    String content = SPManager.getMainGameData(getActivity());
                    // If the saved content is empty, the previously held resultData is kept.
                    if (!TextUtils.isEmpty(content)) {
                        resultData = NetManager.parseMouldList(content, action.getType());
                    }
                    // Example: with data present and isNeedReload false, the list is rebuilt; with
                    // isNeedReload true, nothing is rebuilt and a fetch starts below instead.
                    if (!(resultData == null || isNeedReload)) {
                        initView(view);
                        isUpdateView = true;
                    }
                    // A successful fetch clears the flag, so the list is rebuilt on the following
                    // refreshData call and not on this one.
                    if (isNeedReload) {
                        loadNewData();
                    }
                }
            });
        }
    }

    //刷新一级页面数据
    private void refreshOneLevelAdvData() {
        ArrayList<GenericMould> genericMoulds = adapter.getModelList();
        if (genericMoulds != null && genericMoulds.size() > 0) {
            for (int i = 0; i < genericMoulds.size(); i++) {
                final int pos = i;
                int itemViewType = adapter.getItemViewType(i);
                // Only rows whose adapter view type equals 5 are examined. For each, only the
                // first entry of advList is checked, and only advertisement type "2" is passed on.
                if (5 == itemViewType) {
                    GenericMould genericMould = genericMoulds.get(i);
                    List<MouldAdv> advList = genericMould.getAdvList();
                    if (advList != null && advList.size() > 0) {
                        MouldAdv mouldAdv = advList.get(0);
                        String advType = mouldAdv.getAdvType();
                        if ("2".equals(advType)) {
                            OneLevelAdverUtils.getOneLevelAdver(mouldAdv, pos, genericMould, adapter);
                        }
                    }
                }
            }
        }
    }
}

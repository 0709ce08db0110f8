/*
 * Builds and runs a TV tab for the user's personal area: a header row of six action tiles, rows of
 * recently played games and watched videos, and a vertical list of content moulds loaded through
 * GenericMouldLoader. The loader supplies the first data, which may come from the per-catalog
 * cache. onCreateResult inflates the view and starts a background re-fetch when that data was
 * cached, and refreshData later applies the fetched result to the adapter. Header tiles lead to
 * child screens, login, the order history, or an update check whose dialog can download, store and
 * install a new package. Network calls run in AsyncWeakTask instances or on WorkStation, and their
 * callbacks update fields and views. Lifecycle callbacks start and stop the adapter's video and
 * timers and release the broadcast receiver, the EventBus subscription and the recent-item lists.
 */
package com.talrario.gamehalltv.fragment;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.emagsoftware.net.http.HttpResponseResultStream;
import cn.emagsoftware.ui.BaseTaskLoader;
import cn.emagsoftware.ui.ToastManager;
import cn.emagsoftware.ui.dialog.DialogManager;
import cn.emagsoftware.util.AsyncWeakTask;
import cn.emagsoftware.util.CodeException;

import com.talrario.gamehalltv.BaseActivity;
import com.talrario.gamehalltv.GenericActivity;
import com.talrario.gamehalltv.MainActivity;
import com.talrario.gamehalltv.MyApplication;
import com.talrario.gamehalltv.R;
import com.talrario.gamehalltv.Utilities;
import com.talrario.gamehalltv.adapter.GenericMouldAdapter;
import com.talrario.gamehalltv.event.MyVideoChangeEvent;
import com.talrario.gamehalltv.loader.GenericMouldLoader;
import com.talrario.gamehalltv.manager.NetManager;
import com.talrario.gamehalltv.manager.SPManager;
import com.talrario.gamehalltv.manager.entity.Action;
import com.talrario.gamehalltv.manager.entity.ClientVersionInfo;
import com.talrario.gamehalltv.manager.entity.GameInfosDetail;
import com.talrario.gamehalltv.manager.entity.GenericMould;
import com.talrario.gamehalltv.manager.entity.GenericMouldResult;
import com.talrario.gamehalltv.manager.entity.LoginUserDetail;
import com.talrario.gamehalltv.manager.entity.MemberPackageOrder;
import com.talrario.gamehalltv.manager.entity.ModelBean;
import com.talrario.gamehalltv.manager.entity.MouldAdv;
import com.talrario.gamehalltv.manager.entity.MouldVideo;
import com.talrario.gamehalltv.manager.entity.OrderedHistoryResponse;
import com.talrario.gamehalltv.manager.entity.QueryVideoRecordResponse;
import com.talrario.gamehalltv.manager.entity.ResultData;
import com.talrario.gamehalltv.manager.entity.VipPojo;
import com.talrario.gamehalltv.task.AppSilentUpdate;
import com.talrario.gamehalltv.task.AppUpdateTask;
import com.talrario.gamehalltv.task.EventUploadTask;
import com.talrario.gamehalltv.task.MonitorLogUpload;
import com.talrario.gamehalltv.task.WorkStation;
import com.talrario.gamehalltv.util.AIRecommendUtil;
import com.talrario.gamehalltv.util.AppUpdateUtil;
import com.talrario.gamehalltv.util.AppUtils;
import com.talrario.gamehalltv.util.FileUtils;
import com.talrario.gamehalltv.util.GsonUtilities;
import com.talrario.gamehalltv.util.JumpOrderUtil;
import com.talrario.gamehalltv.util.LayoutParamsUtils;
import com.talrario.gamehalltv.util.LogPrint;
import com.talrario.gamehalltv.util.OneLevelAdverUtilsNew;
import com.talrario.gamehalltv.util.SPUtils;
import com.talrario.gamehalltv.util.SharedPreferencesUtils;
import com.talrario.gamehalltv.util.ViewUtils;
import com.talrario.gamehalltv.util.focus.FocusEffectViewUtil;
import com.talrario.gamehalltv.util.gameDownload.exception.DownloadException;
import com.talrario.gamehalltv.view.AccountManageDialog;
import com.talrario.gamehalltv.view.ChangeModeDialog;
import com.talrario.gamehalltv.view.GenerateGameRecentlyView;
import com.talrario.gamehalltv.view.GenerateVideoRecentlyView;
import com.talrario.gamehalltv.view.TextProgress;
import com.talrario.gamehalltv.view.TvLayoutManager;
import com.talrario.gamehalltv.view.TvRecyclerViewEx;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as the click, focus and key listener for the header tiles and takes its list data from the
 * loader type parameter.
 */
public class MyApplicationFragment extends LoaderFragment<GenericMouldResult.ResultDataBean> implements View.OnClickListener, View.OnFocusChangeListener, View.OnKeyListener {

    private TvRecyclerViewEx rlv;
    private GenericMouldAdapter adapter;

    /**
     * Data the adapter is built from. loadNewData replaces it, and refreshRvData, refreshData and
     * onRefresh read it.
     */
    private GenericMouldResult.ResultDataBean resultData;
    private View view;

    /**
     * Starts true, so refreshData fetches from the network until network data has been accepted.
     * onCreateResult (for network data) and a successful loadNewData set it false, and a failed
     * loadNewData sets it back to true.
     */
    private boolean isNeedReload = true;
    /**
     * The background step of loadNewData writes this and its completion step moves it into
     * resultData; volatile because the two steps run on different threads.
     */
    private volatile GenericMouldResult.ResultDataBean loadedData;
    /**
     * Records whether jumpToTopReceiver is currently registered, so onDestroyView unregisters it
     * only once per registration.
     */
    private volatile boolean registBr = false;


    /**
     * True after network data was applied, or when a reload found the cached copy unchanged; false
     * after a reload brought different content.
     */
    public boolean isUpdateView() {
        return isUpdateView;
    }

    private boolean isUpdateView;

    private boolean isCacheData;

    /**
     * Reports whether the loader's result came from the local cache, which is what makes
     * onCreateResult start a network reload.
     */
    public boolean isCacheData() {
        return isCacheData;
    }

    private RelativeLayout llList;
    private RelativeLayout layoutCard;
    private RelativeLayout layoutMember;
    private RelativeLayout layoutOrderHistory;
    private RelativeLayout layoutUpdate;
    private RelativeLayout layoutSetting;
    private RelativeLayout layoutVipGame;
    private TextView tvCard;
    private TextView tvMember;
    private TextView tvOrderHistory;
    private TextView tvUpdate;
    private TextView tvSetting;
    private TextView tvVipGame;
    private ImageView ivCard;
    private ImageView ivMember;
    private ImageView ivOrderHistory;
    private ImageView ivUpdate;
    private ImageView ivSetting;
    private ImageView ivVipGame;
    private ImageView mHintIV;

    /**
     * Set when this fragment's menu position equals the globally selected one. Non-initial
     * refreshes in refreshRvData then move focus to the update tile.
     */
    private boolean isSelectPosition;
    private String catalogId;
    private String catalogType;
    /**
     * Task that only toggles the "new version" hint dot in the header.
     */
    private AsyncWeakTask<Object, Object, Object> mUpdateCheckTask;
    /**
     * Task for the user-triggered update check, which shows a progress dialog.
     */
    private AsyncWeakTask<Object, Integer, Object> mCheckVersionTask;
    /**
     * Task that downloads the update package and reports progress to the dialog.
     */
    private AsyncWeakTask<Object, Integer, Object> mVersionTask;
    /**
     * Guards loadNewData so that only one reload runs at a time; every completion path clears it.
     */
    private boolean isLoading;
    /**
     * Action that opened this tab; it supplies the catalog id and type, the menu position and the
     * tab view id used for upward focus.
     */
    private Action mAction;
    /**
     * Filled on a worker thread in onCreateResult and may still be null when a tile is clicked, so
     * readers check it first.
     */
    private VipPojo.VipDetail vipDetail;
    private LinearLayout rlGameRecently;
    private LinearLayout rlVideoRecently;
    /**
     * Kept as a field because the scroll listener and onScrolled query visible positions through
     * it.
     */
    LinearLayoutManager linearLayoutManager;
    private GenerateGameRecentlyView generateGameRecentlyView;
    private GenerateVideoRecentlyView generateVideoRecentlyView;
    /**
     * Set when the order-history tile asks for login, so the later login refresh can continue to
     * the order list.
     */
    private boolean isRequestLogin;
    /**
     * The same list instance goes to GenericMouldLoader and to GenerateGameRecentlyView;
     * refreshGameRecently clears and refills it in place so both see the same contents.
     */
    private List<GameInfosDetail> gameInfosDetailsRecently;
    /**
     * Shared in the same way with the loader and GenerateVideoRecentlyView; refreshVidoRecently
     * mutates it in place.
     */
    private List<MouldVideo> videosRecently;
    private File downLoadFile; //安装包下载的文件
    private boolean isDownLoadFileExist = false;//安装包是否存在
    private long DOUBLE_CLICK_TIME = 0;
    /**
     * True while goToMemberOrderList's worker is running; onClick skips another request during
     * that time.
     */
    private boolean isRequestOrderList;
    /**
     * Set when the recent-video row was rebuilt while one of its items had focus; onResume then
     * refocuses the first video and clears it.
     */
    private boolean isMyVideoChange;
    /**
     * Result of checkDisplayModelChange, which decides whether the fifth tile is mode switching or
     * the game library.
     */
    private boolean displayModelChange;
    /**
     * Whether the tab is currently shown, as set by changeVideo; adapter video playback and timers
     * run only while it is true.
     */
    private boolean isShow = false;
    private String mUserPic;
    private String mAccount;
    /**
     * Set by refreshVipInfo (true when a non-empty vipName came back) and cleared on logout;
     * passed to the card-activation screen.
     */
    private boolean mIsOrdered;

    @Override
    protected String getRefreshType() {
        return null;
    }

    /**
     * Reads the serializable Action given to the fragment for the catalog id and type and creates
     * fresh recent-item lists before building the loader. onCreateResult and initView depend on
     * mAction and both lists being set here first.
     */
    @Override
    protected BaseTaskLoader<GenericMouldResult.ResultDataBean> onCreateLoader() {
        mAction = (Action) getSerializable();
        catalogId = mAction.getCatalogId();
        catalogType = mAction.getCatalogType();

        gameInfosDetailsRecently = new ArrayList<>();
        videosRecently = new ArrayList<>();
        setAction(mAction);
        return new GenericMouldLoader(getActivity(), this, catalogId, catalogType, gameInfosDetailsRecently, videosRecently);
    }

    /**
     * Receives the loader's data. It registers the jump-to-top receiver, then either reloads from
     * the network (cached data) or stores network data in the cache, and inflates the full layout
     * or an empty view.
     */
    @Override
    protected View onCreateResult(BaseTaskLoader<GenericMouldResult.ResultDataBean> loader, GenericMouldResult.ResultDataBean data) {
        LogPrint.d("--------->MyApplicationFragment onCreateResult");
        resultData = data;
        isCacheData = ((GenericMouldLoader) loader).isCacheData();

        try {
            // Registration failures are only printed; registBr stays false, so onDestroyView will
            // not try to unregister.
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("com.talrario.gamehalltv.main_menu_jump_top");
            getActivity().registerReceiver(jumpToTopReceiver, intentFilter);
            registBr = true;
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Cached data is shown now, but loadNewData fetches fresh data, which refreshData applies
        // later.
        if (isCacheData) {
            //重新请求数据
            this.loadNewData();
        } else {
            if (resultData != null) {
                isUpdateView = true;
                isNeedReload = false;
                // The cache is rewritten only when the new data's JSON differs from the stored
                // string; any exception in the comparison is swallowed and the cache is left as it
                // was.
                String resultOri = SPManager.getMouldCacheDataById(NetManager.getAPP_CONTEXT(), catalogId);
                try {
                    if (!Utilities.isEmpty(resultData) && !resultOri.equals(GsonUtilities.getJson(resultData))) {
                        SPManager.setMouldCacheDataById(NetManager.getAPP_CONTEXT(), catalogId, GsonUtilities.getJson(resultData));
                    }
                } catch (Exception e) {
                }
            }
        }
        View view;
        if (data != null) {
            // The VIP intro is fetched on a worker thread and its failures are ignored; onClick
            // checks vipDetail for null before reading its tag id.
            WorkStation.get().dispatch(new Runnable() {
                @Override
                public void run() {
                    try {
                        vipDetail = NetManager.getTvVipIntroModelNew(null);
                    } catch (Exception e) {
                    }

                }
            });
            // A value of -1 means no menu position is pending; a match means this tab should take
            // focus once its content is ready.
            if (MyApplication.currentSelectPosition != -1 && mAction.getMenuPosition() == MyApplication.currentSelectPosition) {
                isSelectPosition = true;
            }
            view = LayoutInflater.from(getActivity()).inflate(R.layout.generic_index_view,
                    null);
            this.view = view;
            // The layout is inflated even when resultData is null, but the views are only set up
            // when there is data.
            if (resultData != null) {
                initView(view);
            }
            // EventBus registration happens only on this branch, which has data, so
            // myVideoChangeEvent is delivered only to a fully built tab.
            EventBus.getDefault().register(this);
        } else {
            // With no data there is nothing in the tab to focus, so focus styling goes back to the
            // menu tab.
            if (MyApplication.currentSelectPosition != -1 && mAction.getMenuPosition() == MyApplication.currentSelectPosition) {
                requestCurrentRadioFocus();
            }
            view = LayoutInflater.from(getActivity()).inflate(R.layout.view_empty, null);
        }

        return view;
    }

    /**
     * 将焦点定位到当前菜单对应的tab
     */
    private void requestCurrentRadioFocus() {
        // Reset first so that the pending selection is used only once, even when no tab index is
        // available.
        MyApplication.currentSelectPosition = -1;
        if (mAction == null || mAction.getTabIndex() == null) {
            return;
        }
        // The tab index string is parsed as a view id in the activity. Its focus listener is
        // called directly with hasFocus true to give the tab its focused appearance without moving
        // real focus.
        View focusView = getActivity().findViewById(Integer.valueOf(mAction.getTabIndex()));
        View.OnFocusChangeListener onFocusChangeListener = focusView.getOnFocusChangeListener();
        onFocusChangeListener.onFocusChange(focusView, true);
    }

    /**
     * Order matters here: the header and both recent rows are inflated and initialized before the
     * adapter is created, and the header is attached only after loadDataForRecyclerViewGridLayout
     * has created the adapter.
     */
    private void initView(View view) {
        llList = (RelativeLayout) view.findViewById(R.id.llList);

        // Padding values are design-size units scaled to the current screen by Utilities.
        llList.setPadding(Utilities.getCurrentWidth(72), Utilities.getCurrentHeight(28), Utilities.getCurrentWidth(92), 0);
        long time = System.currentTimeMillis();
        LogPrint.d("--------->MyApplicationFragment initView");
        View mineHeaderView = LayoutInflater.from(getActivity())
                .inflate(R.layout.my_application_header, null);
        long time1 = System.currentTimeMillis();
        LogPrint.e("1234", (time1 - time) + "mineHeaderView");
        initHeaderView(mineHeaderView);
        View mineRecentlyView = LayoutInflater.from(getActivity()).inflate(R.layout.item_recent_game, null);
        initRecentlyView(mineRecentlyView);

        View mineRecentlyVideoView = LayoutInflater.from(getActivity()).inflate(R.layout.item_recent_video, null);
        initRecentlyVideoView(mineRecentlyVideoView);
        // The scroll listener reads linearLayoutManager and adapter, which
        // loadDataForRecyclerViewGridLayout sets before any scroll can happen.
        rlv = (TvRecyclerViewEx) view.findViewById(R.id.rlvGeneric);
        rlv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Videos are started only for the visible range, and only after scrolling stops
                // while the tab is shown.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && isShow) {
                    if (linearLayoutManager != null) {
                        int first = linearLayoutManager.findFirstVisibleItemPosition();
                        int end = linearLayoutManager.findLastVisibleItemPosition();
                        adapter.showVideo(first, end);
                    }
                }
                // Runs on every scroll-state change so the focus highlight follows the focused
                // item after the list moves.
                FocusEffectViewUtil.updateFocusEffect(rlv);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Hides or shows the main menu by broadcast as the list leaves or returns to its
                // top. The rlv menu-visible flag makes each direction fire only once.
                int firstVisibleItem = linearLayoutManager.findFirstVisibleItemPosition();
                Intent intent = new Intent("com.talrario.gamehalltv.main_menu_show");
                // Scrolling down (dy>0) while item 0 is still first, with more than two items and
                // the menu visible, hides the menu. For example, with 5 items and dy=12 the
                // broadcast carries isShow=false.
                if (dy > 0 && firstVisibleItem == 0 && adapter.getItemCount() > 2 && rlv.isCheckMenuVisible()) {
                    intent.putExtra("isShow", false);
                    getActivity().sendBroadcast(intent);
                    rlv.setCheckMenuVisible(false);
                } else if (dy < 0 && firstVisibleItem == 0 && linearLayoutManager.findViewByPosition(0).getTop() >= 0 && !rlv.isCheckMenuVisible()) {
                    rlv.setCheckMenuVisible(true);
                    intent.putExtra("isShow", true);
                    getActivity().sendBroadcast(intent);
                }
            }

        });
        loadDataForRecyclerViewGridLayout();
        adapter.setMineHeaderView(mineHeaderView);
        // Recent rows are attached to the adapter only when the loader already provided items; the
        // refresh methods add or remove them later.
        if (gameInfosDetailsRecently.size() > 0) {
            adapter.setMineRecentlyView(rlGameRecently);
        }
        if (videosRecently.size() > 0) {
            adapter.setMineRecentlyVideoView(rlVideoRecently);
        }
        // Both positions must be set and equal. The global value is cleared so that only one tab
        // acts on it, and the 200 ms delay lets the header lay out before it takes focus.
        if (mAction.getMenuPosition() != -1 && MyApplication.currentSelectPosition != -1 && mAction.getMenuPosition() == MyApplication.currentSelectPosition) {
            MyApplication.currentSelectPosition = -1;
            WorkStation.get().runOnUiThreadDelayed(new Runnable() {
                @Override
                public void run() {
                    layoutUpdate.requestFocus();
                }
            }, 200);
        }
    }

    private void loadDataForRecyclerViewGridLayout() {
        // TvLayoutManager in vertical orientation lays the moulds out as one column.
        linearLayoutManager = new TvLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rlv.setLayoutManager(linearLayoutManager);
        createRecyclerViewItemData();
    }

    /**
     * 创建数据集合
     */
    private void createRecyclerViewItemData() {
        // The last argument and the "myApp" tag mark this adapter for the personal tab; the
        // adapter is built over resultData, which refreshRvData then adjusts.
        adapter = new GenericMouldAdapter(getContext(), resultData, this, true);
        adapter.setTag("myApp");
        refreshRvData(true);
    }

    /**
     * Filters the mould list and adds a trailing marker mould. With isInit it attaches the
     * adapter, otherwise it pushes the list into the adapter. It then refreshes remote ads and
     * recommendations.
     */
    private void refreshRvData(boolean isInit) {
        if (resultData != null && resultData.getModelList() != null && resultData.getModelList().size() > 0) {
            // ViewUtils.filterMouldList changes the list in place before the adapter counts are
            // read.
            ViewUtils.filterMouldList(resultData.getModelList());
            // The marker mould with catalog type "###" is added only when the adapter has more
            // than one item, and only if the last entry is not already one. This keeps repeated
            // refreshes from stacking duplicates.
            if (adapter.getItemCount() > 1 && adapter.getRealItemCount() > 1) {
                if (resultData != null && resultData.getModelList() != null && resultData.getModelList().size() > 0
                        && !"###".equals(resultData.getModelList().get(resultData.getModelList().size() - 1).getCatalogType())) {
                    GenericMould genericMould = new GenericMould();
                    genericMould.setCatalogType("###");
                    resultData.getModelList().add(genericMould);
                }
            }
        }
        if (isInit) {
            // The first call only attaches the adapter, because the adapter was just built from
            // the same resultData.
            rlv.setAdapter(adapter);
        } else {
            if (resultData != null) {
                // Later calls replace the adapter's list with the possibly newer resultData and
                // redraw everything.
                adapter.setModelList(resultData.getModelList());
                adapter.notifyDataSetChanged();
            }
        }
        // Ad and recommendation refreshes work on the adapter's current list, so they must come
        // after it has been set.
        if (resultData != null) {
            refreshOneLevelAdvData();
            AIRecommendUtil.refreshRecommend(resultData.getModelList(), adapter, rlv);
        }
        // After a data refresh of the selected tab, the update tile gets focus again after 200 ms,
        // once the rebuilt list has laid out.
        if (!isInit && isSelectPosition) {
            WorkStation.get().runOnUiThreadDelayed(
                    new Runnable() {
                        @Override
                        public void run() {
                            layoutUpdate.requestFocus();
                        }
                    }, 200);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        try {
            if (jumpToTopReceiver != null && registBr) {
                getActivity().unregisterReceiver(jumpToTopReceiver);
                registBr = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The lists are cleared and set to null; refreshGameRecently's callback checks for null,
        // so results arriving after this are dropped.
        if (gameInfosDetailsRecently != null) {
            gameInfosDetailsRecently.clear();
            gameInfosDetailsRecently = null;
        }
        if (videosRecently != null) {
            videosRecently.clear();
            videosRecently = null;
        }
        EventBus.getDefault().unregister(this);
    }

    /**
     * Refreshes the VIP state and both recent rows when logged in, and only the recent rows (with
     * mIsOrdered cleared) when not.
     */
    private void updateUserUI() {
        if (Utilities.isLogged()) {
            LogPrint.e("GuangDong", "isLogged");
            //登录账户
            LoginUserDetail loginUser = (LoginUserDetail) NetManager.getLoginUser();
            if (loginUser != null) {
                // Account phone and avatar are stored for the header; if the login user has no
                // result data they keep their previous values.
                ResultData resultData = loginUser.getResultData();
                if (resultData != null) {
                    mAccount = resultData.getTel();
                    mUserPic = resultData.getAvatar();
                }


                refreshVipInfo();
                refreshGameRecently();
                refreshVidoRecently();
            }
        } else {
            //未登录账户
            refreshGameRecently();
            refreshVidoRecently();

            mIsOrdered = false;
        }
    }

    /**
     * Fetches VIP info in the background and sets mIsOrdered from whether vipName is present and
     * non-empty, e.g. a map with vipName "" gives false.
     */
    private void refreshVipInfo() {
        new AsyncWeakTask<Object, String, Map>() {

            @Override
            protected Map doInBackgroundImpl(Object... params) throws Exception {
                return NetManager.getTvVipInfo();
            }

            @Override
            protected void onPostExecute(Object[] params,
                                         Map map) {
                if (map.get("vipName") != null && !TextUtils.isEmpty(map.get("vipName").toString())) {
                    mIsOrdered = true;
                } else {
                    mIsOrdered = false;
                }
            }

        }.execute("");
    }


    /**
     * Fetches recently played games and rebuilds the row only when the list changed, so an
     * unchanged list does not disturb focus.
     */
    private void refreshGameRecently() {
        if (generateGameRecentlyView == null) {
            return;
        }
        new AsyncWeakTask<Object, String, List<GameInfosDetail>>() {

            @Override
            protected List<GameInfosDetail> doInBackgroundImpl(Object... params) throws
                    Exception {
                return NetManager.getMyNewGameManageFromMain();
            }

            @Override
            protected void onPostExecute(Object[] params,
                                         List<GameInfosDetail> gameInfosDetails) {
                // The view may have been destroyed while the request ran; the null lists and views
                // then end the callback.
                if (rlGameRecently == null || gameInfosDetailsRecently == null) {
                    return;
                }
                // An empty or missing result hides the row and detaches it from the adapter.
                if (gameInfosDetails == null || gameInfosDetails.size() == 0) {
                    gameInfosDetailsRecently.clear();
                    rlGameRecently.setVisibility(View.GONE);
                    adapter.removeMineRecentlyView();
                } else {
                    adapter.setMineRecentlyView(rlGameRecently);
                    // Lists count as equal only if they have the same size and the same service
                    // ids at each position. Old [A,B] and new [A,C] differ at index 1, so the row
                    // is rebuilt; a null old service id also counts as a change.
                    boolean isChecked = true;
                    if (gameInfosDetailsRecently.size() == gameInfosDetails.size()) {
                        for (int i = 0; i < gameInfosDetailsRecently.size(); i++) {
                            if (gameInfosDetailsRecently.get(i).getServiceId() == null || !gameInfosDetailsRecently.get(i).getServiceId().equals(gameInfosDetails.get(i).getServiceId())) {
                                isChecked = false;
                                break;
                            }
                        }
                    } else {
                        isChecked = false;
                    }
                    if (!isChecked) {
                        // The index of the focused child is read before rebuilding, so focus can
                        // be restored to the same slot afterwards.
                        int index = generateGameRecentlyView.getIndexOfFocusView();
                        gameInfosDetailsRecently.clear();
                        rlGameRecently.setVisibility(View.VISIBLE);
                        gameInfosDetailsRecently.addAll(gameInfosDetails);

                        generateGameRecentlyView.initChildView();
                        if (index != -1) {
                            generateGameRecentlyView.setChildFocus(index);
                        }
                    }
                }
            }

        }.execute("");
    }

    /**
     * Fetches the video watch record and rebuilds the recent-video row when
     * Utilities.ifEqualsVideo reports a difference.
     */
    private void refreshVidoRecently() {
        if (generateVideoRecentlyView == null) {
            return;
        }
        new AsyncWeakTask<Object, String, QueryVideoRecordResponse.ResultData>() {

            @Override
            protected QueryVideoRecordResponse.ResultData doInBackgroundImpl(Object... params) throws Exception {
                return NetManager.queryVideoRecord();
            }

            @Override
            protected void onPostExecute(Object[] params,
                                         QueryVideoRecordResponse.ResultData vedioRecord) {
                if (rlVideoRecently == null) {
                    return;
                }
                // A null record, a null list or an empty list all hide the row and detach it from
                // the adapter.
                if (vedioRecord == null || vedioRecord.vedioRecordList == null || vedioRecord.vedioRecordList.isEmpty()) {
                    videosRecently.clear();
                    rlVideoRecently.setVisibility(View.GONE);
                    adapter.removeMineRecentlyVideoView();
                } else {
                    adapter.setMineRecentlyVideoView(rlVideoRecently);
                    if (!Utilities.ifEqualsVideo(vedioRecord.vedioRecordList, videosRecently)) {
                        // Focus is not restored here; isMyVideoChange asks onResume to focus the
                        // first video instead.
                        int index = generateVideoRecentlyView.getIndexOfFocusView();
                        videosRecently.clear();
                        rlVideoRecently.setVisibility(View.VISIBLE);
                        videosRecently.addAll(vedioRecord.vedioRecordList);
                        generateVideoRecentlyView.initChildView();
                        if (index != -1) {
                            isMyVideoChange = true;
                        }
                    }
                }
            }

        }.execute("");
    }

    /**
     * 应用更新
     */
    public void checkUpgrade(Context context) {

        // Shows a progress dialog while the latest version info is fetched, then passes it to
        // checkClientUpdate with checkType 1, so the user sees a toast when nothing newer exists.
        mCheckVersionTask = new AsyncWeakTask<Object, Integer, Object>() {
            ProgressDialog pDialog = null;
            boolean isCancelled = false;

            protected void onPreExecute(Object[] params) {
                super.onPreExecute(params);
                pDialog = DialogManager.showProgressDialog(context,
                        R.string.generic_dialog_title_tips,
                        R.string.version_update_checking, null, null,
                        true, false);
                // Dismissing the progress dialog (e.g. with Back) marks the task cancelled, and
                // later results are then ignored.
                pDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        isCancelled = true;
                    }

                });
            }

            @Override
            protected Object doInBackgroundImpl(Object... params) throws Exception {
                return NetManager.getVersionUp();
            }

            protected void onPostExecute(Object[] params, Object result) {
                super.onPostExecute(params, result);
                LogPrint.d("swg", "onPostExecute");
                LogPrint.d("swg", "result :　" + result);
                // The listener is removed before dismissing, so the task's own dismissal does not
                // count as a cancellation.
                if (!isCancelled) {
                    pDialog.setOnDismissListener(null);
                    pDialog.dismiss();
                    if (result != null) {
                        checkClientUpdate(context,
                                (ClientVersionInfo) result, 1);
                    } else {
                        ToastManager.showLong(getActivity(), R.string.version_no_update);
                    }
                }
            }

            protected void onException(Object[] params, Exception ex) {
                if (!isCancelled) {
                    pDialog.setOnDismissListener(null);
                    pDialog.dismiss();
                    // Error code "-100" gets the network-error message; any other failure gets the
                    // generic error dialog.
                    if (ex instanceof CodeException && "-100".equals(((CodeException) ex).getCode())) {
                        DialogManager.showAlertDialog(
                                context,
                                R.string.generic_dialog_title_tips,
                                R.string.login_tip_net_error,
                                new int[]{R.string.generic_dialog_btn_confirm},
                                null, true, false);
                    } else {
                        LogPrint.e(MainNewFragment.class, "check client update failed", ex);
                        DialogManager.showAlertDialog(
                                context,
                                R.string.generic_dialog_title_tips,
                                R.string.registeruser_tip_error,
                                new int[]{R.string.generic_dialog_btn_confirm},
                                null, true, false);
                    }

                }
            }

        };
        mCheckVersionTask.execute("");
    }

    /**
     * Decides whether an update exists, queues silent updates, and otherwise builds the
     * full-screen update dialog. That dialog offers either installing an already downloaded
     * matching package or starting a download.
     */
    private void checkClientUpdate(Context context, ClientVersionInfo clientInfo,
                                   int checkType) {

        LogPrint.d("swg", "checkClientUpdate");

        // No update when the info or its version is missing, when compareVersion against the
        // current version is <= 0 (equal or older), or when there is no download URL.
        if (clientInfo == null || clientInfo.getVersionCodeTwo() == null
                || AppUpdateUtil.compareVersion(clientInfo.getVersionCodeTwo(),
                NetManager.getVersionShow()) <= 0
                || clientInfo.getVersionUpUrl() == null) {
            // Only checkType 1 reports "no update" to the user; other callers return silently.
            if (checkType == 1) {
                ToastManager.showLong(getActivity(), R.string.version_no_update);
            }
            return;
        }
        // 1:强制更新; 3:静默更新
        if (clientInfo.getVersionType().equals("3")) {
            AppSilentUpdate.addTask(new AppUpdateTask(clientInfo),"MyApplicationFragment");
            return;
        }

        // Broadcast so that other dialogs listening for this action close before the update dialog
        // opens.
        Intent dialogIntent = new Intent("com.talrario.gamehalltv.dismiss.dialog");
        getActivity().sendBroadcast(dialogIntent);

        final Dialog taskDialog = new Dialog(context, R.style.common_dialog_new);
        View view = LayoutInflater.from(context).inflate(
                R.layout.client_update_dialog, null);
        taskDialog.setContentView(view);
        WindowManager.LayoutParams lp = taskDialog.getWindow()
                .getAttributes();
        lp.width = LinearLayout.LayoutParams.MATCH_PARENT;
        lp.height = LinearLayout.LayoutParams.MATCH_PARENT;
        lp.gravity = Gravity.CENTER;
        taskDialog.getWindow().setAttributes(lp);
        // Not cancelable, so outside touches do nothing; the Back key is handled by the key
        // listener set below.
        taskDialog.setCancelable(false);

        TextView tvDialogTitle = (TextView) view
                .findViewById(R.id.tvDialogRecTitle);
        RelativeLayout.LayoutParams tvDialogTitleLayoutParams = (RelativeLayout.LayoutParams) tvDialogTitle
                .getLayoutParams();
        // Margins and sizes are design units scaled to the current screen through Utilities.
        tvDialogTitleLayoutParams.topMargin = Utilities.getCurrentHeight(170);
        tvDialogTitleLayoutParams.bottomMargin = Utilities.getCurrentHeight(50);
        if (clientInfo.getVersionTitle() != null) {
            tvDialogTitle.setText(clientInfo.getVersionTitle());
            tvDialogTitle.setVisibility(View.VISIBLE);
        } else {
            tvDialogTitle.setVisibility(View.INVISIBLE);
        }
        tvDialogTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(48));

        View vWhiteLine = view.findViewById(R.id.vWhiteLine);
        RelativeLayout.LayoutParams vWhiteLineLayoutParams = (RelativeLayout.LayoutParams) vWhiteLine.getLayoutParams();
        vWhiteLineLayoutParams.width = Utilities.getCurrentWidth(1620);
        final TextProgress pb = (TextProgress) view.findViewById(R.id.pbClientInfo);
        pb.setTextColor(Color.WHITE);
        pb.setTextSize(20);
        RelativeLayout.LayoutParams pbLayoutParams = (RelativeLayout.LayoutParams) pb.getLayoutParams();
        pbLayoutParams.height = Utilities.getCurrentWidth(90);
        pbLayoutParams.width = Utilities.getCurrentWidth(600);
        TextView tv_tip = (TextView) view.findViewById(R.id.tv_tip);
        RelativeLayout.LayoutParams tv_tipLayoutParams = (RelativeLayout.LayoutParams) tv_tip.getLayoutParams();
        tv_tip.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(34));
        tv_tipLayoutParams.topMargin = Utilities.getCurrentHeight(40);
        final View rlProgress = view.findViewById(R.id.rlProgress);

        TextView tvDialogRecContent = (TextView) view
                .findViewById(R.id.tvDialogRecContent);
        RelativeLayout.LayoutParams contentLayoutParams = (RelativeLayout.LayoutParams) tvDialogRecContent
                .getLayoutParams();
        contentLayoutParams.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
        contentLayoutParams.leftMargin = Utilities.getCurrentWidth(544);
        contentLayoutParams.rightMargin = Utilities.getCurrentWidth(300);
        contentLayoutParams.topMargin = Utilities.getCurrentHeight(30);
        contentLayoutParams.bottomMargin = Utilities.getCurrentHeight(60);
        tvDialogRecContent.setText(clientInfo.getBriefing());
        tvDialogRecContent.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(38));
        tvDialogRecContent.setMovementMethod(ScrollingMovementMethod.getInstance());


        final LinearLayout btnDialogRecs = (LinearLayout) view
                .findViewById(R.id.btnDialogRecs);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) btnDialogRecs.getLayoutParams();

        Button btnsecond = (Button) view.findViewById(R.id.btnDialogRecSecond);
        LinearLayout.LayoutParams btnSecondLayoutParams = (LinearLayout.LayoutParams) btnsecond.getLayoutParams();
        btnSecondLayoutParams.height = Utilities.getCurrentWidth(90);
        btnSecondLayoutParams.width = Utilities.getCurrentWidth(600);
        btnSecondLayoutParams.topMargin = Utilities.getCurrentWidth(40);
        btnsecond.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(38));
        // For type "1" the second button exits the app; for other types it only closes the dialog.
        if (!clientInfo.getVersionType().equals("1")) {
            btnsecond.setText("暂不更新");
        } else {
            btnsecond.setText("狠心退出");
        }
        btnsecond.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                taskDialog.dismiss();
                if (clientInfo.getVersionType().equals("1")) {
                    ((BaseActivity) getActivity()).exitApp(true, true);
                }

            }
        });

        final Button btnfirst = (Button) view.findViewById(R.id.btnDialogRecFirst);
        LinearLayout.LayoutParams btnFirstLayoutParams = (LinearLayout.LayoutParams) btnfirst.getLayoutParams();
        btnFirstLayoutParams.height = Utilities.getCurrentWidth(90);
        btnFirstLayoutParams.width = Utilities.getCurrentWidth(600);
        btnfirst.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(38));
        // Posted so that focus is requested after the dialog's views are attached.
        btnfirst.post(new Runnable() {
            public void run() {
                btnfirst.requestFocus();
            }
        });

        // Reset on every dialog, so a package found for an earlier version info is not reused.
        isDownLoadFileExist = false;
        // 检查是否已有与本次更新信息一致且可安装的安装包
        try {
            File filesDir = NetManager.getAPP_CONTEXT().getFilesDir();
            if (!filesDir.exists()) {
                filesDir.mkdirs();
            }
            // The package file name is derived from the target version, so each version has its
            // own file in the app's files directory.
            String fileName = "migugame" + clientInfo.getVersionCodeTwo() + ".apk";
            downLoadFile = new File(filesDir, fileName);
            // A stored package is reused only when the saved update info equals this one and the
            // APK can be installed. A file left by an interrupted download fails the install
            // check.
            if (downLoadFile.exists() && !TextUtils.isEmpty(SPManager.getAppUpdateMsg(context))) {
                ClientVersionInfo saveClientInfo = GsonUtilities.toObject(SPManager.getAppUpdateMsg(context), ClientVersionInfo.class);
                if (saveClientInfo != null && saveClientInfo.equals(clientInfo)
                        && AppUtils.isApkCanInstall(context, downLoadFile.getAbsolutePath())) {
                    isDownLoadFileExist = true;
                }
            }
            // With a reusable package the first button becomes "install" and the tip text is shown
            // without the progress bar.
            if (isDownLoadFileExist) {
                btnfirst.setText(R.string.gamedetail_install);
                rlProgress.setVisibility(View.VISIBLE);
                pb.setVisibility(View.GONE);
                tv_tip.setVisibility(View.VISIBLE);
            } else {
                btnfirst.setText(R.string.update_now);
            }
        } catch (Exception e) {
        }

        // Three cases: a stored package without silent install is installed after closing the
        // dialog; with silent install the dialog stays open and shows an "installing" state;
        // otherwise the buttons are hidden and the download starts.
        btnfirst.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (isDownLoadFileExist && downLoadFile != null && downLoadFile.exists()
                        && !AppUtils.judgeIsSilentInstall(getActivity(), downLoadFile.getAbsolutePath(), true, getActivity().getPackageName(), "")) {
                    taskDialog.dismiss();
                    AppUtils.installApk(getActivity(), downLoadFile.getAbsolutePath(), true, getActivity().getPackageName(), "");
                } else if (isDownLoadFileExist && downLoadFile != null && downLoadFile.exists()
                        && AppUtils.judgeIsSilentInstall(getActivity(), downLoadFile.getAbsolutePath(), true, getActivity().getPackageName(), "")) {
                    btnfirst.setText(R.string.gamedetail_installing);
                    btnfirst.setBackgroundResource(R.drawable.bg_version_up_installing);
                    AppUtils.installApk(getActivity(), downLoadFile.getAbsolutePath(), true, getActivity().getPackageName(), "");
                } else {
                    btnDialogRecs.setVisibility(View.GONE);
                    rlProgress.setVisibility(View.VISIBLE);
                    pb.setVisibility(View.VISIBLE);
                    tv_tip.setVisibility(View.VISIBLE);
                    versionInfo(clientInfo, pb, taskDialog);
                }
            }
        });

        // Consumes DPAD_UP on the first button so focus cannot leave it upward.
        btnfirst.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP) {
                    return true;
                }
                return false;
            }
        });
        // Back is always consumed, so it never reaches the activity; it closes the dialog only
        // when the update is not type "1".
        taskDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode,
                                 KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (!clientInfo.getVersionType().equals("1")) {
                        taskDialog.dismiss();
                    }
                    return true;
                } else {
                    return false;
                }
            }
        });
        taskDialog.show();

    }

    /**
     * Downloads the package for the given version into the app's files directory, updates the
     * progress bar and then installs the package. The dialog is closed when the download finishes
     * or fails.
     */
    private void versionInfo(final ClientVersionInfo client, final TextProgress pb, final Dialog dialog) {
        mVersionTask = new AsyncWeakTask<Object, Integer, Object>(getActivity()) {
            boolean isCancelled = false;

            protected void onPreExecute(Object[] params) {
                super.onPreExecute(params);
            }

            @Override
            protected Object doInBackgroundImpl(Object... params) throws Exception {
                // Removes a pending silent update so it does not download the same package
                // alongside this one.
                AppSilentUpdate.removeTask("cancel");
                long curAllSize = 0, mAllSize = 0;

                File filesDir = NetManager.getAPP_CONTEXT().getFilesDir();
                if (!filesDir.exists()) {
                    filesDir.mkdirs();
                }
                String fileName = "migugame" + client.getVersionCodeTwo() + ".apk";
                File targetFile = new File(filesDir, fileName);
                // Deletes every earlier package with either prefix spelling before writing the new
                // file, which leaves only one package on disk.
                File[] files = filesDir.listFiles();
                for (File file1 : files) {
                    if (file1.getName().startsWith("migugame") || file1.getName().startsWith("miguGame")) {
                        file1.delete();
                    }
                }

                HttpResponseResultStream inputResult = null;
                FileOutputStream output = null;
                try {
                    inputResult = NetManager.requestUpdate(
                            client.getVersionUpUrl(), true);
                    InputStream input = inputResult.getResultStream();
                    // From Android N onward the file is opened directly by path; older releases
                    // open it through openFileOutput with the given mode.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        output = new FileOutputStream(targetFile);
                    } else {
                        output = NetManager.getAPP_CONTEXT().openFileOutput(fileName, Context.MODE_WORLD_READABLE);
                    }

                    // 可用内部存储空间不足80MB时中止下载
                    if (FileUtils.getAvailableInternalMemorySize() < (80 * 1024 * 1024)) {
                        throw new DownloadException(11, "内部存储空间不足，请清理后重试！");
                    }

                    // The stream is copied in 2 KB blocks; the inner loop keeps reading until a
                    // block is full or the stream ends.
                    byte[] cache = new byte[2 * 1024];
                    int temp = 0, offset = 0;
                    // Without a content-length header the size is -1; then no percentages are
                    // published and a short stream is not treated as an error.
                    mAllSize = inputResult.getResponseHeaders().get("content-length") == null ? -1
                            : Long.parseLong(inputResult.getResponseHeaders()
                            .get("content-length").get(0));

                    // Shows 0% as soon as the connection and space checks have passed.
                    publishProgress(0);
                    int percent;
                    while (!isCancelled) {
                        offset = 0;
                        do {
                            temp = input.read(cache, offset, cache.length - offset);
                            if (temp == -1) {
                                break;
                            }
                            offset += temp;
                        } while (offset != cache.length);
                        // Percent is bytes so far times 100 divided by the total. For 5000 bytes
                        // the blocks give 2048*100/5000 = 40, then 4096*100/5000 = 81, then 100
                        // after the last 904 bytes.
                        if (offset > 0) {
                            output.write(cache, 0, offset);
                            curAllSize += offset;
                            if (mAllSize > 0) {
                                percent = (int) ((curAllSize * 100) / mAllSize);
                                publishProgress(percent);
                            }
                        }
                        // A block that is not full means the stream ended. Fewer bytes than
                        // content-length raises an IOException, which ends in onException.
                        if (offset < cache.length) {
                            if (curAllSize < mAllSize) {
                                throw new IOException("the input read stream has been interrupted");
                            }
                            output.flush();
                            publishProgress(100);
                            return targetFile;
                        }
                    }
                    return targetFile;
                } finally {
                    // Nested finally blocks make sure the output file is closed even if closing
                    // the HTTP stream throws.
                    try {
                        if (inputResult != null) {
                            inputResult.close();
                        }
                    } finally {
                        if (output != null) {
                            output.close();
                        }
                    }
                }
            }

            protected void onProgressUpdate(Object[] params,
                                            Integer... values) {
                super.onProgressUpdate(params, values);
                // Progress values are written to both the bar and its percent label.
                if (pb != null) {
                    pb.setProgress(values[0]);
                    pb.setText(values[0] + "%");
                }
            }

            protected void onPostExecute(Object[] params, Object result) {
                super.onPostExecute(params, result);
                // The first callback parameter is cast to BaseActivity; its package manager,
                // package name and install helpers are used below.
                BaseActivity activity = (BaseActivity) params[0];
                if (!isCancelled) {
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    File targetFile = (File) result;
                    if (targetFile.getAbsolutePath() != null) {
                        // The update info is saved as JSON, so checkClientUpdate can later
                        // recognize this file as a matching, reusable package.
                        SPManager.setAppUpdateMsg(getActivity(), GsonUtilities.toString(client));
                        // Type "3" installs automatically, but only if the downloaded APK's
                        // package name equals this app's; other types use the normal installer.
                        if (client.getVersionType().equals("3")) {
                            PackageManager pm = activity.getPackageManager();
                            PackageInfo info = pm.getPackageArchiveInfo(targetFile.getAbsolutePath(),
                                    PackageManager.GET_ACTIVITIES);
                            String apkPkgName = info == null ? null : info.packageName;
                            if (activity.getPackageName().equals(apkPkgName)) {
                                AppUtils.autoInstall(activity,
                                        targetFile.getAbsolutePath());
                            }

                        } else {
                            AppUtils.installApk(activity, targetFile.getAbsolutePath(),
                                    false, activity.getPackageName(), "");
                        }
                    }
                }

            }

            // On failure the dialog closes, the error goes to the monitor log, and an alert shows
            // the failure text followed by the exception message, if there is one.
            protected void onException(Object[] params, Exception ex) {
                BaseActivity activity = (BaseActivity) params[0];
                if (!isCancelled) {

                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    LogPrint.e(MainNewFragment.class, ex.getMessage(), ex);
                    // The monitor entry is the download log type followed by "^errorMsg:", the
                    // exception text and "^;".
                    MonitorLogUpload.getSingleTon().addMonitorLog(
                            MonitorLogUpload.TYPE_APP_DOWN + "^errorMsg:"
                                    + ex.toString() + "^;");
                    // The message gets a leading space so it reads as a separate phrase after the
                    // failure text; a null message adds nothing.
                    String s = (ex.getMessage() == null ? "" : " "
                            + ex.getMessage());
                    DialogManager.showAlertDialog(activity,
                            getString(R.string.generic_dialog_title_tips),
                            getString(R.string.version_failed) + s,
                            new String[]{getString(R.string.generic_dialog_btn_confirm)},
                            null, true, false);
                }
            }

        };
        mVersionTask.execute("");
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Only the six header tiles change appearance; any other view id is ignored.
        switch (v.getId()) {
            case R.id.layout_card:
            case R.id.layout_member:
            case R.id.layout_order_history:
            case R.id.layout_setting:
            case R.id.layout_update:
            case R.id.layout_vip_game:
                if (hasFocus) {
                    // The focused tile gets a light stroke 5 scaled units wide and a corner radius
                    // of 8 scaled units on all corners, applied only when the background is a
                    // GradientDrawable.
                    v.setBackgroundResource(R.drawable.bg_mine_focus_round);
                    if (v.getBackground() != null && v.getBackground() instanceof GradientDrawable) {
                        GradientDrawable drawable = (GradientDrawable) v.getBackground();
                        drawable.setStroke(Utilities.getCurrentWidth(5), Color.parseColor("#f5f5f5"));
                        int w = Utilities.getCurrentWidth(8);
                        drawable.setCornerRadii(new float[]{w, w, w, w, w, w, w, w});
                    }
                } else {
                    // Unfocused tiles return to the default background with a radius of 7 scaled
                    // units, matching initHeaderView.
                    v.setBackgroundResource(R.drawable.bg_mine_item_bg_default);
                    ViewUtils.setCornerRadii(v, Utilities.getCurrentWidth(7));
                }
                break;


            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Each tile reports a click event with its own code before it acts.
        switch (v.getId()) {
            case R.id.layout_card:
                WorkStation.get().dispatch(new EventUploadTask(EventUploadTask.EVENT_TYPE_CLICK, "1-1-1", "17", "", "卡券激活", ""));
                if (!Utilities.isLogged() && "40415842874".equals("40350742295")) {
                    ToastManager.showLong(getContext(), getString(R.string.guangdong_login_failed));
                    break;
                }
                Action actionCard = new Action();
                actionCard.setType("card_active");
                Map<String, Object> datas1 = new HashMap<>();
                // The card screen receives the VIP state and, when the intro fetch has finished,
                // the tag id.
                datas1.put("mIsOrdered", mIsOrdered);
                if (vipDetail != null && vipDetail.getTagId() != null) {
                    datas1.put("tagId", vipDetail.getTagId());
                }
                actionCard.setEverything(datas1);
                startFragment(actionCard, "");
                break;

            case R.id.layout_member:
                WorkStation.get().dispatch(new EventUploadTask(EventUploadTask.EVENT_TYPE_CLICK, "1-1-3", "17", "", "会员中心", ""));

                Action action1 = new Action();
                action1.setType("member_guide");
                action1.setServiceId("");
                action1.setEventName("");
                startFragment(action1, "");
                break;

            case R.id.layout_order_history:
                WorkStation.get().dispatch(new EventUploadTask(EventUploadTask.EVENT_TYPE_CLICK, "1-1-4", "17", "", "订购记录", ""));
                // A logged-out user is first sent to a channel-specific login or the login dialog.
                // isRequestLogin lets the later login refresh open the order list.
                if (!Utilities.isLogged()) {
                    isRequestLogin = true;
                    if (JumpOrderUtil.isLeTVChannel()) {
                        leTvLogin();
                    } else if (JumpOrderUtil.isHisenseChannel()) {
                        Utilities.HisenseLogin(getActivity());
                    } else {
                        startLoginDialog();
                    }
                } else {
                    // Clicks are ignored while an order-list request is still running.
                    if (!isRequestOrderList)
                        goToMemberOrderList();
                }
                break;

            case R.id.layout_update:
                WorkStation.get().dispatch(new EventUploadTask(EventUploadTask.EVENT_TYPE_CLICK, "1-1-5", "17", "", "版本更新", ""));
                checkUpgrade(getActivity());
                break;

            case R.id.layout_setting:
                WorkStation.get().dispatch(new EventUploadTask(EventUploadTask.EVENT_TYPE_CLICK, "1-1-6", "17", "", "帮助中心", ""));

                //帮助中心
                Action action2 = new Action();
                action2.setType("helpCenter");
                startFragment(action2, "");
                break;

            case R.id.layout_vip_game:
                // The tile's label, set by initHeaderView from displayModelChange, decides whether
                // it opens the tag library or the mode-switch dialog.
                if ("游戏库".equals(tvVipGame.getText())) {
                    WorkStation.get().dispatch(new EventUploadTask(EventUploadTask.EVENT_TYPE_CLICK, "1-1-2", "17", "", "游戏库", ""));

                    Action action3 = new Action();
                    action3.setType("tag");
                    // The library uses the VIP intro's tag id as its common id when that id has
                    // been loaded.
                    if (vipDetail != null && vipDetail.getTagId() != null) {
                        action3.setCommonId(vipDetail.getTagId());
                    }
                    action3.setTagName("");
                    action3.setTagType(1);
                    startFragment(action3, "");
                } else if ("模式切换".equals(tvVipGame.getText())) {
                    WorkStation.get().dispatch(new EventUploadTask(EventUploadTask.EVENT_TYPE_CLICK, "1-1-2", "17", "", "模式切换", ""));
                    ChangeModeDialog dialog = new ChangeModeDialog(getActivity());
                    dialog.show();
                }
                break;
        }
    }

    private void leTvLogin() {
        Utilities.LeTvLogin(getActivity());

    }

    private void startLoginDialog() {
        // Confirm opens the login screen unless a login is already in progress, in which case only
        // a toast is shown. Cancel drops the pending order-list request.
        startLoginFragment(new AccountManageDialog.onClickListener() {
            @Override
            public void onConfirm() {
                if (!Utilities.isLogged()) {
                    if (MyApplication.isLogining) {
                        ToastManager.showShort(getActivity(), getResources()
                                .getString(R.string.login_ing));
                    } else {
                        Action action = new Action();
                        action.setType("userLogin");
                        startPersonalFragment(action, "");
                        // Counts this as an activity launch in MainActivity's counter.
                        MainActivity.activityTime++;
                    }
                }
            }

            @Override
            public void onCancel() {
                if (isRequestLogin)
                    isRequestLogin = false;
            }
        });
    }

    /**
     * Opens GenericActivity with the title and the Action as extras, with request code 1000.
     */
    public void startMemberGuideListFragment(Action action, String title) {
        Intent intent = new Intent();
        intent.putExtra("android.intent.extra.TITLE_NAME", title);
        intent.putExtra("android.intent.extra.ACTION", action);
        intent.setClass(getActivity(), GenericActivity.class);
        startActivityForResult(intent, 1000);
    }

    @Override
    protected String[] getRefreshTypes() {
        return new String[]{"EXTRA_USER_INFO_LOGINUSER",
                "TYPE_LOIGN_UPDATE_SUCCESS",
        };
    }


    @Override
    protected void onRefresh(String refreshType, Bundle bundle) {
        super.onRefresh(refreshType, bundle);
        // Re-runs AI recommendations over the current list when that refresh type arrives.
        if (refreshType.equals("TYPE_REFRESH_AI_RECOMMEND")) {
            if (resultData != null) {
                AIRecommendUtil.refreshRecommend(resultData.getModelList(), adapter, rlv);
            }
        } else if (refreshType.equals("EXTRA_USER_INFO_LOGINUSER")) {

            // After a login change, the user UI is refreshed and a pending order-history request
            // continues only if the user is now logged in. The request flag is cleared either way.
            updateUserUI();
            if (isRequestLogin && Utilities.isLogged()) {
                goToMemberOrderList();
            }
            isRequestLogin = false;
            LogPrint.e("GuangDong", "updateUserUI");
        } else if (refreshType
                .equals("TYPE_LOIGN_UPDATE_SUCCESS")) {
        }
    }

    private void goToMemberOrderList() {
        // Both queries run on a worker thread; isRequestOrderList marks the request as running
        // until it ends, whether it succeeded or failed.
        WorkStation.get().dispatch(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            isRequestOrderList = true;
                            MemberPackageOrder memberPackageOrder = NetManager
                                    .queryMemberPackInfoOrder();

                            List<OrderedHistoryResponse.Record> memberOrderHistoryInfos = NetManager.getOrderHistory();
                            Action action2 = new Action();
                            action2.setType("member_list");
                            // Data is attached only when there is order history. With none, the
                            // member list screen opens with an Action that carries no data.
                            if (memberOrderHistoryInfos != null && memberOrderHistoryInfos.size() > 0) {
                                Map<String, Object> datas = new HashMap<String, Object>();

                                // miniVip and leftTimeInt are always sent as 0; the order list is
                                // added only when every level of the response is present.
                                datas.put("miniVip", 0);
                                datas.put("leftTimeInt", 0);

                                if (memberPackageOrder != null && memberPackageOrder.getResultData() != null
                                        && memberPackageOrder.getResultData().getOrderList() != null) {
                                    datas.put("orderList", memberPackageOrder.getResultData().getOrderList());
                                }

                                datas.put("memberOrderHistoryInfos", memberOrderHistoryInfos);
                                action2.setEverything(datas);
                            }

                            startMemberGuideListFragment(action2, "");
                        } catch (Exception exception) {
                            LogPrint.e(MyApplicationFragment.class, "query order history failed", exception);
                            // The error toast is posted to the UI thread because this code runs on
                            // a worker.
                            WorkStation.get().runOnUiThreadDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    ToastManager.showLong(NetManager.getAPP_CONTEXT(), R.string.registeruser_tip_error);
                                }
                            }, 0);
                        }
                        isRequestOrderList = false;
                    }
                }
        );
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // DPAD_LEFT on the update tile and DPAD_RIGHT on the setting tile are consumed with a
        // shake, so focus does not move that way from these tiles.
        if ((event.getAction() == KeyEvent.ACTION_DOWN) && ((event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) && (v.getId() == R.id.layout_update))) {
            ViewUtils.shakeWidget(v);
            return true;
        }
        if ((event.getAction() == KeyEvent.ACTION_DOWN) && ((event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) && (v.getId() == R.id.layout_setting))) {
            ViewUtils.shakeWidget(v);
            return true;
        }
        return false;
    }

    @Override
    public void refreshData() {
        LogPrint.d("--------->MyApplicationFragment refreshout");
        if (view != null) {
            if (isNeedReload) {
                loadNewData();
            } else {
                if (resultData != null) {
                    isUpdateView = true;
                    // Both adapter and llList being null means initView has never run, e.g. when
                    // the first load had no data.
                    if (adapter == null && llList == null) {
                        initView(view);
                    } else {
                        refreshRvData(false);
                    }
                }
            }
        }
    }

    /**
     * 重新加载数据
     */
    private void loadNewData() {
        // A reload already in progress makes this call do nothing.
        if (!isLoading) {
            isLoading = true;
            new AsyncWeakTask<Object, Object, Boolean>() {

                @Override
                protected Boolean doInBackgroundImpl(Object... params) throws Exception {
                    LogPrint.d("--------->MyApplicationFragment loadNewData");
                    // A null result leaves loadedData unset, so the completion step keeps the
                    // current data and isNeedReload stays as it was.
                    GenericMouldResult.ResultDataBean result = NetManager.getMouldList(catalogId, catalogType);
                    if (result != null) {
                        loadedData = result;
                    }

                    String resultOri = SPManager.getMouldCacheDataById(NetManager.getAPP_CONTEXT(), catalogId);

                    // Returns true when the cache was written (first time, or the JSON differs)
                    // and false when the JSON is identical. An empty result or an exception falls
                    // through to true.
                    try {
                        if (!Utilities.isEmpty(result)) {
                            if (Utilities.isEmpty(resultOri)) {
                                SPManager.setMouldCacheDataById(NetManager.getAPP_CONTEXT(), catalogId, GsonUtilities.getJson(result));
                                return true;
                            } else {
                                if (!resultOri.equals(GsonUtilities.getJson(result))) {
                                    SPManager.setMouldCacheDataById(NetManager.getAPP_CONTEXT(), catalogId, GsonUtilities.getJson(result));
                                    return true;
                                } else {
                                    return false;
                                }
                            }
                        }
                    } catch (Exception e) {
                    }
                    return true;
                }

                @Override
                protected void onPostExecute(Object[] params, Boolean isNeedRefresh) {
                    super.onPostExecute(params, isNeedRefresh);
                    isLoading = false;
                    // The fetched data only replaces resultData here; the views change when
                    // refreshData runs next.
                    if (loadedData != null) {
                        resultData = loadedData;
                        loadedData = null;
                        isNeedReload = false;
                    }
                    // Unchanged data (false) sets isUpdateView to true; changed or unknown data
                    // sets it to false.
                    isUpdateView = !isNeedRefresh;
                }

                @Override
                protected void onCancelled(Object[] params) {
                    super.onCancelled(params);
                    isLoading = false;
                }

                @Override
                protected void onException(Object[] params, Exception ex) {
                    super.onException(params, ex);
                    // A failed reload leaves isNeedReload true so the next refreshData tries
                    // again.
                    isNeedReload = true;
                    isLoading = false;
                }
            }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "");
        }
    }

    //为远程类型的一级广告位重新请求广告数据
    private void refreshOneLevelAdvData() {
        // Walks the adapter's list and, for items of view type 5 whose first ad has type "2", asks
        // OneLevelAdverUtilsNew to load that ad for the item's position.
        ArrayList<GenericMould> genericMoulds = adapter.getModelList();
        if (genericMoulds != null && genericMoulds.size() > 0) {
            for (int i = 0; i < genericMoulds.size(); i++) {
                if (5 == adapter.getItemViewType(i)) {
                    int pos = i;
                    GenericMould genericMould = genericMoulds.get(i);
                    List<MouldAdv> mouldAdvs = genericMould.getAdvList();
                    if (mouldAdvs != null && mouldAdvs.size() > 0) {
                        MouldAdv mouldAdv = mouldAdvs.get(0);
                        if ("2".equals(mouldAdv.getAdvType())) {
                            OneLevelAdverUtilsNew.getOneLevelAdver(mouldAdv, pos, genericMould, adapter);
                        }
                    }
                }
            }
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // VIP state and the recent-game row are refreshed on every resume, so changes made on
        // other screens appear here.
        if (Utilities.isLogged()) {
            refreshVipInfo();
        }
        if (generateGameRecentlyView != null) {
            refreshGameRecently();
        }

        // Playback resumes only while the tab is shown; onStop stopped it.
        if (adapter != null && isShow) {
            adapter.startTimer();
            adapter.startVideo();
        }

        // Returning without having logged in drops the pending order-history request.
        if (isRequestLogin) {
            if (!Utilities.isLogged()) {
                isRequestLogin = false;
            }
        }
        // The recent-video row was rebuilt while it had focus, so focus goes to its first item
        // once the fragment is visible again.
        if (isMyVideoChange && generateVideoRecentlyView != null) {
            generateVideoRecentlyView.requestFirstFocus();
            isMyVideoChange = false;
        }
    }


    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Video and timers are stopped whenever the fragment stops, regardless of isShow.
        if (adapter != null) {
            adapter.stopTimer();
            adapter.stopVideo();
        }
    }


    /**
     * Sets up the header: user state, the mode flag, the update hint, and the size, listeners and
     * upward focus of all six tiles.
     */
    private void initHeaderView(View header) {
        updateUserUI();
        displayModelChange = checkDisplayModelChange();
        mHintIV = (ImageView) header.findViewById(R.id.iv_hint);
        LayoutParamsUtils.setViewLayoutParams(mHintIV, 14, 14,30, 30, 0,0);
        // The update hint is shown only when the latest version info has both a version code and a
        // download URL; it does not compare versions.
        mUpdateCheckTask = new AsyncWeakTask<Object, Object, Object>() {
            @Override
            protected Object doInBackgroundImpl(Object... params) throws Exception {
                return NetManager.getVersionUp();
            }

            @Override
            protected void onPostExecute(Object[] params, Object o) {
                super.onPostExecute(params, o);
                if (o == null) {
                    mHintIV.setVisibility(View.GONE);
                } else {
                    ClientVersionInfo cvi = (ClientVersionInfo) o;
                    if (TextUtils.isEmpty(cvi.getVersionCodeTwo()) || TextUtils.isEmpty(cvi.getVersionUpUrl())) {
                        mHintIV.setVisibility(View.GONE);
                    } else {
                        mHintIV.setVisibility(View.VISIBLE);
                    }
                }
            }
        };
        mUpdateCheckTask.execute("");

        layoutCard = (RelativeLayout) header.findViewById(R.id.layout_card);
        ((View) layoutCard.getParent()).setPadding(Utilities.getCurrentWidth(20), 0, 0, Utilities.getCurrentHeight(50));

        ViewUtils.setCornerRadii(layoutCard, Utilities.getCurrentWidth(7));
        LayoutParamsUtils.setViewLayoutParams(layoutCard, 272, 294, 0, 0, 20, 0);
        ivCard = (ImageView) header.findViewById(R.id.iv_card);
        LayoutParamsUtils.setViewLayoutParams(ivCard, 180, 166, 0, 20, 0, 0);
        tvCard = (TextView) header.findViewById(R.id.tv_card);
        tvCard.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(36));
        tvCard.setPadding(0, 0, 0, Utilities.getCurrentHeight(25));

        layoutVipGame = (RelativeLayout) header.findViewById(R.id.layout_vip_game);
        ViewUtils.setCornerRadii(layoutVipGame, Utilities.getCurrentWidth(7));
        LayoutParamsUtils.setViewLayoutParams(layoutVipGame, 272, 294, 0, 0, 20, 0);
        ivVipGame = (ImageView) header.findViewById(R.id.iv_vip_game);
        tvVipGame = (TextView) header.findViewById(R.id.tv_vip_game);
        tvVipGame.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(36));
        tvVipGame.setPadding(0, 0, 0, Utilities.getCurrentHeight(25));
        // The tile shows mode switching when more than one play model is saved, and the game
        // library otherwise; onClick relies on the label set here.
        if (displayModelChange) {
            tvVipGame.setText("模式切换");
            LayoutParamsUtils.setViewLayoutParams(ivVipGame, 180, 180, 0, 20, 0, 0);
            ivVipGame.setImageResource(R.drawable.mine_pic_model_change);
        } else {
            tvVipGame.setText("游戏库");
            LayoutParamsUtils.setViewLayoutParams(ivVipGame, 180, 121, 0, 46, 0, 0);
            ivVipGame.setImageResource(R.drawable.mine_vip_icon);
        }


        layoutMember = (RelativeLayout) header.findViewById(R.id.layout_member);
        ViewUtils.setCornerRadii(layoutMember, Utilities.getCurrentWidth(7));
        LayoutParamsUtils.setViewLayoutParams(layoutMember, 272, 294, 0, 0, 20, 0);
        ivMember = (ImageView) header.findViewById(R.id.iv_member);
        LayoutParamsUtils.setViewLayoutParams(ivMember, 171, 180, 0, 30, 0, 0);
        tvMember = (TextView) header.findViewById(R.id.tv_member);
        tvMember.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(36));
        tvMember.setPadding(0, 0, 0, Utilities.getCurrentHeight(25));

        layoutOrderHistory = (RelativeLayout) header.findViewById(R.id.layout_order_history);
        ViewUtils.setCornerRadii(layoutOrderHistory, Utilities.getCurrentWidth(7));
        LayoutParamsUtils.setViewLayoutParams(layoutOrderHistory, 272, 294, 0, 0, 20, 0);
        ivOrderHistory = (ImageView) header.findViewById(R.id.iv_order_history);
        LayoutParamsUtils.setViewLayoutParams(ivOrderHistory, 168, 180, 0, 18, 0, 0);
        tvOrderHistory = (TextView) header.findViewById(R.id.tv_order_history);
        tvOrderHistory.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(36));
        tvOrderHistory.setPadding(0, 0, 0, Utilities.getCurrentHeight(25));

        layoutUpdate = (RelativeLayout) header.findViewById(R.id.layout_update);
        ViewUtils.setCornerRadii(layoutUpdate, Utilities.getCurrentWidth(7));
        LayoutParamsUtils.setViewLayoutParams(layoutUpdate, 272, 294, 0, 0, 20, 0);
        ivUpdate = (ImageView) header.findViewById(R.id.iv_update);
        LayoutParamsUtils.setViewLayoutParams(ivUpdate, 117, 180, 0, 18, 0, 0);
        tvUpdate = (TextView) header.findViewById(R.id.tv_update);
        tvUpdate.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(36));
        tvUpdate.setPadding(0, 0, 0, Utilities.getCurrentHeight(25));

        layoutSetting = (RelativeLayout) header.findViewById(R.id.layout_setting);
        ViewUtils.setCornerRadii(layoutSetting, Utilities.getCurrentWidth(7));
        // The setting tile is sized like the others but uses 0 where the other tiles use 20.
        LayoutParamsUtils.setViewLayoutParams(layoutSetting, 272, 294, 0, 0, 0, 0);
        ivSetting = (ImageView) header.findViewById(R.id.iv_setting);
        LayoutParamsUtils.setViewLayoutParams(ivSetting, 133, 180, 0, 18, 0, 0);
        tvSetting = (TextView) header.findViewById(R.id.tv_setting);
        tvSetting.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(36));
        tvSetting.setPadding(0, 0, 0, Utilities.getCurrentHeight(25));

        layoutCard.setOnClickListener(this);
        layoutVipGame.setOnClickListener(this);
        layoutMember.setOnClickListener(this);
        layoutOrderHistory.setOnClickListener(this);
        layoutUpdate.setOnClickListener(this);
        layoutSetting.setOnClickListener(this);
        layoutCard.setOnFocusChangeListener(this);
        layoutVipGame.setOnFocusChangeListener(this);
        layoutMember.setOnFocusChangeListener(this);
        layoutOrderHistory.setOnFocusChangeListener(this);
        layoutUpdate.setOnFocusChangeListener(this);
        layoutSetting.setOnFocusChangeListener(this);
        // Only these two tiles need the key listener that blocks focus leaving sideways.
        layoutUpdate.setOnKeyListener(this);
        layoutSetting.setOnKeyListener(this);
        // UP from any tile returns to the menu tab whose view id the Action carries as a string.
        if (mAction != null && mAction.getTabIndex() != null) {
            layoutCard.setNextFocusUpId(Integer.valueOf(mAction.getTabIndex()));
            layoutVipGame.setNextFocusUpId(Integer.valueOf(mAction.getTabIndex()));
            layoutMember.setNextFocusUpId(Integer.valueOf(mAction.getTabIndex()));
            layoutOrderHistory.setNextFocusUpId(Integer.valueOf(mAction.getTabIndex()));
            layoutUpdate.setNextFocusUpId(Integer.valueOf(mAction.getTabIndex()));
            layoutSetting.setNextFocusUpId(Integer.valueOf(mAction.getTabIndex()));
        }
    }

    /**
     * The game row is created hidden and shown only when the loader already provided entries; the
     * view renders from the shared list.
     */
    private void initRecentlyView(View view) {
        rlGameRecently = (LinearLayout) view.findViewById(R.id.rlGameRecently);
        rlGameRecently.setVisibility(View.GONE);
        generateGameRecentlyView = new GenerateGameRecentlyView(this, gameInfosDetailsRecently, rlGameRecently);
        if (gameInfosDetailsRecently.size() > 0) {
            rlGameRecently.setVisibility(View.VISIBLE);
            generateGameRecentlyView.initChildView();
        } else {
            rlGameRecently.setVisibility(View.GONE);
        }
    }


    /**
     * Same setup as the game row, for the shared recent-video list.
     */
    private void initRecentlyVideoView(View view) {
        rlVideoRecently = (LinearLayout) view.findViewById(R.id.rlVideoRecently);
        rlVideoRecently.setVisibility(View.GONE);
        generateVideoRecentlyView = new GenerateVideoRecentlyView(this, videosRecently, rlVideoRecently);
        if (videosRecently.size() > 0) {
            rlVideoRecently.setVisibility(View.VISIBLE);
            generateVideoRecentlyView.initChildView();
        } else {
            rlVideoRecently.setVisibility(View.GONE);
        }
    }


    /**
     * On the jump-to-top broadcast, when the menu is hidden, the list is scrolled to the top and
     * the menu is shown again with the same broadcast onScrolled uses.
     */
    private BroadcastReceiver jumpToTopReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("com.talrario.gamehalltv.main_menu_jump_top")) {
                if (rlv != null && !rlv.isCheckMenuVisible()) {
                    rlv.scrollToPosition(0);
                    rlv.setCheckMenuVisible(true);
                    Intent intent1 = new Intent("com.talrario.gamehalltv.main_menu_show");
                    intent1.putExtra("isShow", true);
                    getActivity().sendBroadcast(intent1);
                }
            }
        }
    };

    /**
     * Called with true when the tab becomes visible and false when it is hidden; it starts or
     * stops the adapter's video and timer and records the state for the scroll listener and
     * onResume.
     */
    public void changeVideo(boolean change) {
        isShow = change;
        if (adapter != null) {
            if (isShow) {
                adapter.startVideo();
                adapter.startTimer();
            } else {
                adapter.stopVideo();
                adapter.stopTimer();
                LogPrint.e("changeVideo", "adapter.stopVideo();");
            }
        }
    }


    /**
     * True only when more than one play model is saved and a current model is set; one model,
     * none, or an empty current model gives false.
     */
    private boolean checkDisplayModelChange() {
        ArrayList<ModelBean> modelBeans = SharedPreferencesUtils.getModelList();
        String curModel = SPUtils.getShareString("play_model", "curModel");
        if (!Utilities.isEmpty(modelBeans) && !Utilities.isEmpty(curModel) && modelBeans.size() > 1) {
            return true;
        } else {
            return false;
        }
    }


    /**
     * Runs on the main thread for each video-change event and reloads the recent-video row if it
     * exists.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void myVideoChangeEvent(MyVideoChangeEvent event) {
        if (generateVideoRecentlyView != null) {
            refreshVidoRecently();
        }
    }

    /**
     * True only when the recent-game row exists and is visible.
     */
    public boolean isHasRlGameRecently() {
        return rlGameRecently != null && rlGameRecently.getVisibility() == View.VISIBLE;
    }

}

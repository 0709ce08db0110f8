/*
 * Shows the signed-in user's games in a five-column grid. The loader's server list is filtered so
 * that entries with game type "6" always show and other games show only when installed, and the
 * installed ones are stored as JSON in shared preferences. refreshGameData rebuilds the grid from
 * a new list and swaps between the grid and an empty-state view, moving focus as needed. EventBus
 * handlers launch cloud games on click and relaunch the pending one after a matching successful
 * payment, with clickGamedetail tracking that pending launch.
 */
package com.talrario.gamehalltv.fragment;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.emagsoftware.content.pm.PackageMgr;
import cn.emagsoftware.ui.BaseTaskLoader;

import com.talrario.gamehalltv.MyApplication;
import com.talrario.gamehalltv.R;
import com.talrario.gamehalltv.Utilities;
import com.talrario.gamehalltv.adapter.TvAdapter;
import com.talrario.gamehalltv.cashier.event.PayEvent;
import com.talrario.gamehalltv.cashier.event.PaySuccessEvent;
import com.talrario.gamehalltv.event.CloudGameClickEvent;
import com.talrario.gamehalltv.loader.GameManageNewLoader;
import com.talrario.gamehalltv.manager.entity.Action;
import com.talrario.gamehalltv.manager.entity.GameInfosDetail;
import com.talrario.gamehalltv.task.LauchCloudGameTask;
import com.talrario.gamehalltv.util.GsonUtilities;
import com.talrario.gamehalltv.util.LayoutParamsUtils;
import com.talrario.gamehalltv.util.LogPrint;
import com.talrario.gamehalltv.util.SPUtils;
import com.talrario.gamehalltv.util.ViewUtils;
import com.talrario.gamehalltv.view.DataViewHolder;
import com.talrario.gamehalltv.view.MineGameItemHolderNew;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The result type is the full server game list that GameManageNewLoader produces; mShowList is the
 * filtered view of it.
 */
public class MineGameFragmentNew extends LoaderFragment<ArrayList<GameInfosDetail>> {

    LinearLayout llTotal;

    private GridView gvMouldContent;

    private TvAdapter gaAdapter;

    private ArrayList<GameInfosDetail> gameDetailList; // 从服务器上拿到的游戏数据

    /**
     * Set to null in onDestroyView and recreated in onCreateResult, so a rebuilt view starts from
     * an empty list.
     */
    private ArrayList<GameInfosDetail> mShowList = new ArrayList<>();// 筛选和本地服务器对比的过的游戏

    private ImageView ivEmpty;

    private TextView emptyHint1;

    private TextView emptyHint2;

    /**
     * Set true once the view is built and reset in onPause and onDestroyView; in the shown code it
     * is only read in a log line.
     */
    private boolean isFirstLoadView = false; // 第一次刷新

    private boolean isOpenGame = false;

    // 正在启动的云游戏，启动结束或收到订购事件后置空
    private GameInfosDetail clickGamedetail;
    /**
     * Must be set through setParentFragment before initView runs with a non-empty list, because
     * initView dereferences it.
     */
    private MineFragmentNew parentFragment;
    int focusPosition = 0;

    @Override
    protected BaseTaskLoader<ArrayList<GameInfosDetail>> onCreateLoader() {
        return new GameManageNewLoader(getActivity());
    }

    @Override
    protected View onCreateResult(BaseTaskLoader<ArrayList<GameInfosDetail>> loader, ArrayList<GameInfosDetail> gameDetailList) {

        // The reference is kept so onDestroyView can clear it.
        this.gameDetailList = gameDetailList;

        // Inflated without a parent; child 0 is the grid content and an empty-state view, when
        // needed, is appended as child 1, which refreshGameData relies on.
        llTotal = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.gamemine, null);

        gvMouldContent = (GridView) llTotal.findViewById(R.id.gvMouldContent);
        gaAdapter = new TvAdapter(getActivity());

        if (mShowList == null) {
            mShowList = new ArrayList<>();
        }
        // The list and the stored "game_download_local" values are reset before
        // compareAppLocalServer rewrites them, so games that are no longer installed drop out.
        mShowList.clear();
        SPUtils.removeShareValue("game_download_local");

        compareAppLocalServer(gameDetailList); // 和本地应用列表对比

        initView();

        // On an empty result the empty view becomes child 1 and the content at child 0 is hidden,
        // leaving two children for refreshGameData's checks.
        if (mShowList.size() == 0) {
            LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            llTotal.addView(getEmptyView(), ll);
            llTotal.getChildAt(0).setVisibility(View.GONE);
        }
        isFirstLoadView = true;
        return llTotal;
    }

    public void initView() {
        RelativeLayout.LayoutParams gvMouldContentLp = (RelativeLayout.LayoutParams) gvMouldContent.getLayoutParams();
        // The negative left margin and negative horizontal spacing are scaled to the current
        // screen, so neighbouring cells overlap slightly.
        gvMouldContentLp.setMargins(Utilities.getCurrentWidth(-5), Utilities.getCurrentHeight(116), 0, 0);

        gvMouldContent.setNumColumns(5);
        gvMouldContent.setHorizontalSpacing(Utilities.getCurrentWidth(-30));

        if (mShowList != null && mShowList.size() > 0) {

            // The parent receives the same list object, not a copy.
            parentFragment.setMineGameList(mShowList);

            List<DataViewHolder> dataHolders = new ArrayList<>();
            int size = mShowList.size();
            for (int i = 0; i < size; i++) {
                // Each cell gets its game, this fragment, the total count and the constant 2.
                dataHolders.add(new MineGameItemHolderNew(getActivity(), mShowList.get(i), this, mShowList.size(), 2));
            }
            gaAdapter.addDataHolders(dataHolders);
            gvMouldContent.setAdapter(gaAdapter);
        } else {
            // Clearing keeps stale holders from an earlier load out of an empty grid.
            gaAdapter.clearDataHolders();
            gvMouldContent.setAdapter(gaAdapter);
        }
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
        return view;
    }

    @Override
    protected String getRefreshType() {
        return null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Reset so a launch left pending from the old view does not block clicks once the view is
        // rebuilt.
        clickGamedetail = null;

        isFirstLoadView = false;
        if (mShowList != null) {
            mShowList.clear();
            mShowList = null;
        }
        if (gameDetailList != null) {
            gameDetailList.clear();
            gameDetailList = null;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration lasts from onCreate to onDestroy, so events can arrive while the view is
        // destroyed.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        isFirstLoadView = false;
    }

    /**
     * 云游戏直接显示，其他游戏只显示本地已安装的，并保存到本地
     */
    private void compareAppLocalServer(ArrayList<GameInfosDetail> gameInfosDetails) {
        // Keeps the server order. For example, with A of type "6", B installed and C not
        // installed, mShowList becomes [A, B], and only B is saved under its package name.
        if (!Utilities.isEmpty(gameInfosDetails)) {
            // 扫描本地应用
            Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
            mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
            // Only activities that answer MAIN/LAUNCHER count as installed games.
            List<ResolveInfo> games = PackageMgr.queryIntentActivities(MyApplication.getInstance(), mainIntent, true);
            Iterator<GameInfosDetail> iterator = gameInfosDetails.iterator();
            while (iterator.hasNext()) {
                GameInfosDetail serverApp = iterator.next();
                String packageName = serverApp.getPackageName();
                if ("6".equals(serverApp.getGameType())) {
                    mShowList.add(serverApp);
                } else {
                    for (ResolveInfo resolveInfo : games) {
                        // The break adds a game once even when its package has several launcher
                        // activities. A game with a null package name never matches and is left
                        // out.
                        if (resolveInfo.activityInfo.packageName.equals(packageName)) {
                            mShowList.add(serverApp);
                            String json = GsonUtilities.toString(serverApp);
                            SPUtils.putShareValue("game_download_local", serverApp.getPackageName(), json);
                            break;
                        }
                    }
                }
            }
        }
    }

    @Override
    protected void onRefresh(String refreshType, Bundle bundle) {
        super.onRefresh(refreshType, bundle);

    }

    @Override
    protected String[] getRefreshTypes() {
        // These are the refresh broadcasts this fragment listens for; onRefresh only passes them
        // to the base class.
        return new String[]{"TYPE_MINE_FRAGMENT_CHANGED", "TYPE_ALL_UPDATE_FOUCUS_CHANGED",
                "TYPE_MINE_GAME_FRAGMENT_CHANGED", "TYPE_COLLECTION_CHANGED"};
    }

    /**
     * 列表有变化时刷新显示的游戏
     *
     * @param list 新的游戏列表
     */
    public void refreshGameData(ArrayList<GameInfosDetail> list) {

        LogPrint.e("ClientGamePackageChangeEvent", "卸载刷新1" + isFirstLoadView);
        LogPrint.e("ClientGamePackageChangeEvent", list.size() + " " + gameDetailList.size());
        // When the lists match, nothing is rebuilt, but clickGamedetail is still cleared at the
        // end.
        if (Utilities.ifEquals(list, mShowList)) {
            // 一样则什么也不做
        } else {
            // 不一样则更新            UI数据
            LogPrint.e("ClientGamePackageChangeEvent", "refresh");

            boolean isFocusCheck = false;
            // Focus is checked before the adapter is cleared, because rebuilding the cells loses
            // the focused view. Later steps move focus only if it was inside the grid.
            int count = gvMouldContent.getChildCount();
            View v;
            int i;
            for (i = 0; i < count; i++) {
                v = gvMouldContent.getChildAt(i).findViewById(R.id.rlGameContent);
                if (v.isFocused()) {
                    isFocusCheck = true;
                    break;
                }
            }

            gaAdapter.clearDataHolders();
            LogPrint.e("ClientGamePackageChangeEvent", "卸载刷新2");
            List<DataViewHolder> dataHolders = new ArrayList<>();
            int size = list.size();
            for (i = 0; i < size; i++) {
                dataHolders.add(new MineGameItemHolderNew(getActivity(), list.get(i), this, list.size(), 2));
            }
            gaAdapter.addDataHolders(dataHolders);
            // From here the caller's list object becomes mShowList.
            mShowList = list;

            if (mShowList.size() == 0) {
                // The empty view is added only once. A second empty refresh sees two children and
                // only hides the content again.
                if (llTotal.getChildCount() == 1) {
                    LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                    llTotal.addView(getEmptyView(), ll);
                }

                llTotal.getChildAt(0).setVisibility(View.GONE);

                // The serializable argument's tab index is parsed as a view id, so focus can
                // return to that tab once the grid is empty.
                final Action action = (Action) getSerializable();
                if (isFocusCheck && action != null && action.getTabIndex() != null) {
                    final View temp = gvMouldContent.getRootView().findViewById(Integer.valueOf(action.getTabIndex()));
                    if (temp != null) {
                        // The focus request waits 100 ms before it runs.
                        temp.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                temp.requestFocus();
                                temp.setFocusable(true);
                            }
                        }, 100L);
                    }
                }

            } else {
                // Going from empty to non-empty removes the empty view at index 1 and shows the
                // content again.
                if (llTotal.getChildCount() > 1) {
                    llTotal.getChildAt(0).setVisibility(View.VISIBLE);
                    llTotal.removeViewAt(1);
                }
                // 删除无数据界面
                if (isFocusCheck) {
                    // Focus moves to the first cell only when the user was already inside the
                    // grid.
                    View view = gvMouldContent.getChildAt(0).findViewById(R.id.rlGameContent);
                    view.requestFocus();
                    view.setFocusable(true);
                }
            }
            isOpenGame = false;
        }
        // Any refresh, even one that changes nothing, ends a pending cloud launch.
        clickGamedetail = null;
    }

    public void setParentFragment(MineFragmentNew parentFragment) {
        this.parentFragment = parentFragment;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHandleCloudGameClick(final CloudGameClickEvent clickEvent) {

        // Clicks are ignored while one launch is pending, which keeps a second cloud game from
        // starting.
        if (ViewUtils.isFastClick() || (clickGamedetail != null)) {
            return;
        }

        if (!Utilities.isLogged()) {//如果未登录 让用户去登录
            startLoginFragment();
        } else {

            //非空判断
            if (Utilities.isEmpty(clickEvent.gameInfosDetail)) {
                return;
            }

            // 启动云游戏
            new LauchCloudGameTask(this, clickEvent.gameInfosDetail, false
                    , clickEvent.gameInfosDetail.getServiceId(), null, null,
                    new LauchCloudGameTask.LaunchedCloudGameCallBack() {
                        @Override
                        public void launchBegin() {
                            // Stored only once the task reports that it began, so the guard above
                            // blocks later clicks from then on.
                            clickGamedetail = clickEvent.gameInfosDetail;
                        }

                        @Override
                        public void launchDone(boolean turnToCashier) {
                            // When the task turns to the cashier, the game stays pending so
                            // onPaySuccessEvent can relaunch it after payment.
                            if (!turnToCashier) {
                                clickGamedetail = null;
                            }
                        }
                    }).execute("");
        }
    }

    /**
     * 订购事件
     * 订购成功则重新启动云游戏
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPaySuccessEvent(PayEvent payEvent) {
        // Only a successful PaySuccessEvent can relaunch. Other PayEvents fall through and just
        // clear the pending game.
        if (payEvent.isSuccess && payEvent instanceof PaySuccessEvent) {
            PaySuccessEvent successEvent = (PaySuccessEvent) payEvent;
            if (!Utilities.isEmpty(successEvent.getFeatureId()) && !Utilities.isEmpty(clickGamedetail)) {
                // The feature id must equal the pending game's service id. With a pending service
                // id "X", a payment for "X" relaunches the game, while a payment for anything else
                // does not.
                if (successEvent.getFeatureId().equals(clickGamedetail.getServiceId())) {
                    // 启动云游戏
                    new LauchCloudGameTask(this, clickGamedetail, true
                            , clickGamedetail.getServiceId(), null, null,
                            new LauchCloudGameTask.LaunchedCloudGameCallBack() {
                                @Override
                                public void launchBegin() {
                                }

                                @Override
                                public void launchDone(boolean turnToCashier) {
                                    if (!turnToCashier) {
                                        clickGamedetail = null;
                                    }
                                }
                            }).execute("");
                }
            }
        }
        // Runs after every payment event, so a pending game is launched at most once per payment
        // and a failed payment also ends it.
        clickGamedetail = null;
    }
}

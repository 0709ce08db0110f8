/*
 * Loads the user's games through GameManageNewLoader, keeps the type "1" entries whose package is
 * installed with a launcher activity, and shows them as cells in a five-column grid, or shows an
 * empty-state view when none remain. Each loader result rebuilds the filtered list, hands it to
 * the parent fragment, and builds either the grid or the empty view. refreshGameData later swaps
 * in a new list from outside: it either rebuilds the cells in place or reloads when no grid was
 * built. The EventBus registration is tied to the view, from onCreateResult to onDestroyView.
 * onRefresh moves focus into the grid for one refresh type.
 */
package com.talrario.gamehalltv.fragment;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.emagsoftware.content.pm.PackageMgr;
import cn.emagsoftware.ui.BaseTaskLoader;

import com.talrario.gamehalltv.MyApplication;
import com.talrario.gamehalltv.R;
import com.talrario.gamehalltv.Utilities;
import com.talrario.gamehalltv.adapter.TvAdapter;
import com.talrario.gamehalltv.event.ClientGamePackageChangeEvent;
import com.talrario.gamehalltv.loader.GameManageNewLoader;
import com.talrario.gamehalltv.manager.entity.Action;
import com.talrario.gamehalltv.manager.entity.GameInfosDetail;
import com.talrario.gamehalltv.util.LogPrint;
import com.talrario.gamehalltv.view.DataViewHolder;
import com.talrario.gamehalltv.view.MineGameItemHolderNew;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 待卸载 的Fragement
 */
public class MineGameUninstallFragment extends LoaderFragment<ArrayList<GameInfosDetail>> {
    /**
     * Root of the gamemine layout. Its first child holds the grid, and refreshGameData appends the
     * empty view as a second child. On the empty path of onCreateResult it is inflated but not
     * returned, so it is not on screen.
     */
    private LinearLayout llTotal;

    private GridView gvMouldContent;

    private TvAdapter gaAdapter;

    /**
     * Filtered list shown in the grid. refreshGameData replaces it with the caller's own list
     * object, so the two then share contents.
     */
    List<GameInfosDetail> UnInstallGameList;// 待卸载游戏
    private ArrayList<GameInfosDetail> updateGames; // 从服务器上拿到的游戏数据

    private boolean isFirstLoadView = false; // 第一次刷新

    /**
     * May be null. onCreateResult skips the hand-off to the parent in that case.
     */
    private MineFragmentNew parentFragment;

    @Override
    protected BaseTaskLoader<ArrayList<GameInfosDetail>> onCreateLoader() {
        return new GameManageNewLoader(getActivity());
    }

    @Override
    protected View onCreateResult(BaseTaskLoader<ArrayList<GameInfosDetail>> loader, ArrayList<GameInfosDetail> updateGameList) {
        // Registered on each result and unregistered in onDestroyView. EventBus throws if a
        // subscriber registers twice, so every result must follow a destroyed view.
        EventBus.getDefault().register(this);
        updateGames = new ArrayList<GameInfosDetail>();

        // After this line updateGames is the loader's own list object, not a copy.
        updateGames = updateGameList;
        llTotal = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.gamemine, null);
        gvMouldContent = (GridView) llTotal.findViewById(R.id.gvMouldContent);

        // A fresh list on each load. It is passed to the parent before the empty check, so the
        // parent also receives empty lists.
        UnInstallGameList = new ArrayList<>();
        // compareAppLocalServer only appends, so the list must be created first, as on the line
        // above.
        compareAppLocalServer(updateGames);// 筛选本地已安装的游戏

        if (parentFragment != null) {
            parentFragment.setUnInstallGameList( UnInstallGameList);
        }
        // On this path initView is skipped and gaAdapter is set to null. refreshGameData uses that to
        // tell the grid was never built and reloads instead.
        if (Utilities.isEmpty(UnInstallGameList)) {
            gaAdapter = null;
            return getEmptyView();
        } else {
            initView();
            if (llTotal != null && getActivity() != null) {
                llTotal.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (getActivity() == null) {
                            return;
                        }
                    }
                }, 2000);
            }
            // Set only on the non-empty path and cleared in onDestroyView.
            isFirstLoadView = true;
            return llTotal;
        }
    }

    @NonNull
    private View getEmptyView() {
        // A new view is inflated on every call. The button and the trailing text are hidden, so
        // only the leading text with the uninstall message shows.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.collect_generic_no_data, null);
        TextView game_no_data_text_before = (TextView) view.findViewById(R.id.game_no_data_text_before);
        Button game_no_data_btn = (Button) view.findViewById(R.id.game_no_data_button);
        game_no_data_btn.setVisibility(View.GONE);
        TextView game_no_data_text_after = (TextView) view.findViewById(R.id.game_no_data_text_after);
        game_no_data_text_after.setVisibility(View.GONE);

        game_no_data_text_before.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(40));
        game_no_data_text_after.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(40));

        game_no_data_text_before.setText(getResources().getString(R.string.uninstall_empty_message));
        return view;
    }


    /**
     * Precondition: gvMouldContent has been inflated and sits in a RelativeLayout, otherwise the
     * cast below throws ClassCastException. A new adapter replaces any earlier one on each call.
     */
    public void initView() {
        // The adapter exists only after this method has run, which is what refreshGameData checks.
        gaAdapter = new TvAdapter(getActivity());
        RelativeLayout.LayoutParams gvMouldContentLp = (RelativeLayout.LayoutParams) gvMouldContent.getLayoutParams();
        // Margins and spacing are scaled to the screen. The negative values pull the five columns
        // together so neighbouring cells overlap sideways.
        gvMouldContentLp.setMargins(Utilities.getCurrentWidth(-5), Utilities.getCurrentHeight(116), 0, 0);

        gvMouldContent.setNumColumns(5);
        gvMouldContent.setHorizontalSpacing(Utilities.getCurrentWidth(-30));
        if (UnInstallGameList != null && UnInstallGameList.size() > 0) {
            List<DataViewHolder> dataHolders = new ArrayList<>();
            for (int i = 0; i < UnInstallGameList.size(); i++) {
                // Every cell receives the total count and mode 3, whereas MineGameFragmentNew uses
                // mode 2 with the same holder class.
                dataHolders.add(new MineGameItemHolderNew(getActivity(), UnInstallGameList.get(i), this, UnInstallGameList.size(), 3));
            }
            gaAdapter.addDataHolders(dataHolders);
            gvMouldContent.setAdapter(gaAdapter);
        } else {
            // Reached only with a null or empty list. onCreateResult calls initView only after
            // finding the list non-empty.
            gaAdapter.clearDataHolders();
            gvMouldContent.setAdapter(gaAdapter);
        }
    }

    @Override
    protected String getRefreshType() {
        return null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        isFirstLoadView = false;
    }

    /**
     * 事件接收回调
     *
     * @param entity 事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void packageChangeEvent(ClientGamePackageChangeEvent entity) {
    }

    @Override
    protected void onRefresh(String refreshType, Bundle bundle) {
        super.onRefresh(refreshType, bundle);

        // Only TYPE_MINE_GAME_FRAGMENT_CHANGED acts. It hands focus to the grid 3 s later, and
        // only if the grid has children and is visible when the task is posted.
        if (refreshType.equals("TYPE_ALL_UPDATE_FOUCUS_CHANGED")) {
        } else if (refreshType.equals("TYPE_MINE_GAME_FRAGMENT_CHANGED")) {
            // These checks are made when the task is posted, not when it runs 3000 ms later.
            if (gvMouldContent != null && gvMouldContent.getChildCount() > 0 && gvMouldContent.getVisibility() == View.VISIBLE) {
                gvMouldContent.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        gvMouldContent.setFocusable(true);
                        // 焦点停在第三个位置
                        View child = gvMouldContent.getChildAt(2);
                        if (child != null) {
                            child.requestFocus();
                        }
                    }
                }, 3000);
            }
        } else if (refreshType.equals("TYPE_COLLECTION_CHANGED")) {
        }

    }

    @Override
    protected String[] getRefreshTypes() {
        // All four types are subscribed, but onRefresh acts only on
        // TYPE_MINE_GAME_FRAGMENT_CHANGED.
        return new String[]{"TYPE_MINE_FRAGMENT_CHANGED", "TYPE_ALL_UPDATE_FOUCUS_CHANGED",
                "TYPE_MINE_GAME_FRAGMENT_CHANGED", "TYPE_COLLECTION_CHANGED"};
    }

    /**
     * 列表有变化时刷新待卸载游戏，界面未初始化则重新加载
     */
    public void refreshGameData(List<GameInfosDetail> list) {

        // Equal lists need no UI work; the new list object is just adopted.
        if (Utilities.ifEquals(list, UnInstallGameList)) {
            // 一样则什么也不做
            UnInstallGameList = list;
        } else {
            // 不一样则更新UI数据
            if (gaAdapter == null || gvMouldContent == null) {
                // A null gaAdapter means onCreateResult returned the bare empty view, so llTotal
                // is not on screen. Editing cells here would have no visible effect, and the
                // method returns before touching llTotal.
                refresh();
                return;
            }

            // The focus scan must happen before the cells are cleared.
            boolean isCheck = false;
            int i = 0;
            for (; i < gvMouldContent.getChildCount(); i++) {
                // Every grid child is expected to contain R.id.rlGameContent. A child without it
                // makes v null and the isFocused call throws.
                View v = gvMouldContent.getChildAt(i).findViewById(R.id.rlGameContent);
                if (v.isFocused()) {
                    isCheck = true;
                    break;
                }
            }
            // From here on, UnInstallGameList and list are the same object, so the loop below may
            // read either.
            UnInstallGameList = list;
            gaAdapter.clearDataHolders();
            LogPrint.e("ClientGamePackageChangeEvent", "卸载刷新2");
            List<DataViewHolder> dataHolders = new ArrayList<>();
            for (i = 0; i < list.size(); i++) {
                dataHolders.add(new MineGameItemHolderNew(getActivity(), UnInstallGameList.get(i), this, UnInstallGameList.size(), 3));
            }
            gaAdapter.addDataHolders(dataHolders);

            // Unlike MineGameFragmentNew, the empty view is added here without checking whether
            // one is already present.
            if (UnInstallGameList.size() == 0) {
                LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                // Reaching here means gaAdapter was set, so llTotal is the on-screen root and its
                // first child is the grid container hidden on the next line.
                llTotal.addView(getEmptyView(), ll);
                llTotal.getChildAt(0).setVisibility(View.GONE);

                final Action action = (Action) getSerializable();
                if (isCheck && action != null && action.getTabIndex() != null) {
                    // The tab index string is used as a view id and looked up from the window's
                    // root view. A non-numeric value makes Integer.valueOf throw
                    // NumberFormatException.
                    final View temp = gvMouldContent.getRootView().findViewById(Integer.valueOf(action.getTabIndex()));
                    if (temp != null) {
                        // The 100 ms delay lets the focus request run after this pass has
                        // finished.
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
                // A second child means an empty view was added earlier. Removing index 1 and
                // showing index 0 brings the grid back.
                if (llTotal.getChildCount() > 1) {
                    llTotal.getChildAt(0).setVisibility(View.VISIBLE);
                    llTotal.removeViewAt(1);
                }

                // 删除无数据界面
                if (isCheck) {
                    // Posted so the grid has a chance to lay out the new cells first. The runnable
                    // re-checks child 0 because the list might still have no laid-out cells.
                    gvMouldContent.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (gvMouldContent.getChildAt(0) == null) {
                                return;
                            }
                            gvMouldContent.getChildAt(0).findViewById(R.id.rlGameContent).requestFocus();
                        }
                    }, 100L);
                }
            }
        }
    }

    /**
     * Keeps only type "1" entries whose package has a launcher activity. It adds one entry per
     * matching game and, unlike MineGameFragmentNew, writes nothing to shared preferences.
     */
    private void compareAppLocalServer(List<GameInfosDetail> gameInfosDetails) {
        // A null or empty input leaves UnInstallGameList as it was.
        if (!Utilities.isEmpty(gameInfosDetails)) {
            // 扫描本地应用
            Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
            mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
            // Launcher activities are queried once per call. Each game is then matched by a linear
            // scan, so the cost is the number of games times the number of launcher activities.
            List<ResolveInfo> games = PackageMgr.queryIntentActivities(MyApplication.getInstance(), mainIntent, true);
            Iterator<GameInfosDetail> iterator = gameInfosDetails.iterator();
            while (iterator.hasNext()) {
                GameInfosDetail serverApp = iterator.next();
                String packageName = serverApp.getPackageName();
                    // Entries of any other type are dropped, including type "6", which
                    // MineGameFragmentNew always shows.
                    if ("1".equals(serverApp.getGameType())) {
                    for (ResolveInfo resolveInfo : games) {
                        // A game with a null package name never matches, because
                        // String.equals(null) returns false.
                        if (resolveInfo.activityInfo.packageName.equals(packageName)) {
                            UnInstallGameList.add(serverApp);
                            break;
                        }
                    }
                }
            }
        }
    }
    /**
     * Must be called before a loader result arrives if the parent is to receive the filtered list
     * from onCreateResult.
     */
    public void setParentFragment(MineFragmentNew parentFragment) {
        this.parentFragment = parentFragment;
    }
}

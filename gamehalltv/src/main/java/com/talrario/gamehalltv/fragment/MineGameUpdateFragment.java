/*
 * Builds a five-column TV grid of games that are either partly downloaded, read from the
 * "game_download_history" shared preferences, or installed at an older version than the loader's
 * server list reports. onCreateResult stores the loaded list and runs initData before initView,
 * because initView makes one MineGameItemHolderNew per showList entry that initData fills.
 * initData drops history entries whose package is already installed at the same version: it
 * removes their download, sends an "install" report, and passes the surviving and the combined
 * lists to the parent fragment when one is set. Main-thread EventBus handlers update the matching
 * visible cell, and refreshGameData swaps the whole list, moves focus and toggles an empty-state
 * view.
 */
package com.talrario.gamehalltv.fragment;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.emagsoftware.content.pm.PackageMgr;
import cn.emagsoftware.ui.BaseTaskLoader;
import cn.emagsoftware.util.StringUtilities;

import com.talrario.gamehalltv.MyApplication;
import com.talrario.gamehalltv.R;
import com.talrario.gamehalltv.Utilities;
import com.talrario.gamehalltv.adapter.TvAdapter;
import com.talrario.gamehalltv.event.DownloadGameEvent;
import com.talrario.gamehalltv.event.GameInstallIngEvent;
import com.talrario.gamehalltv.loader.GameManageNewLoader;
import com.talrario.gamehalltv.manager.UpLoadInstallInfoThreadNew;
import com.talrario.gamehalltv.manager.entity.Action;
import com.talrario.gamehalltv.manager.entity.GameInfosDetail;
import com.talrario.gamehalltv.util.AppUtils;
import com.talrario.gamehalltv.util.GsonUtilities;
import com.talrario.gamehalltv.util.LogPrint;
import com.talrario.gamehalltv.util.SPUtils;
import com.talrario.gamehalltv.util.gameDownload.DownloadService;
import com.talrario.gamehalltv.util.gameDownload.DownloadStatusRefreshHelper;
import com.talrario.gamehalltv.util.gameDownload.callback.DownloadManager;
import com.talrario.gamehalltv.util.gameDownload.domain.DownloadInfo;
import com.talrario.gamehalltv.view.CircleProgressBar;
import com.talrario.gamehalltv.view.DataViewHolder;
import com.talrario.gamehalltv.view.MineGameItemHolderNew;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MineGameUpdateFragment extends LoaderFragment<ArrayList<GameInfosDetail>> {

    private LinearLayout llTotal;
    private TvAdapter gaAdapter;
    private GridView gvMouldContent;
    /**
     * History entries kept by initData; checkIfIndownloadingListTotal matches update candidates
     * against it by package name.
     */
    List<GameInfosDetail> downloadingListTotal;
    /**
     * Downloads come first, then update candidates. Index i here is assumed to be adapter position
     * i in gvMouldContent, which both event handlers rely on to find a cell.
     */
    List<GameInfosDetail> showList;
    /**
     * Set true once the first result view is built and cleared in onDestroyView; in this file it
     * is only read in a log message.
     */
    private boolean isFirstLoadView = false;
    /**
     * May be null; every use in this class checks for null first.
     */
    private MineFragmentNew parentFragment;
    /**
     * The loader's server list, kept so that initData can pass it to getUpdateGames.
     */
    private ArrayList<GameInfosDetail> updateGames;

    @Override
    protected BaseTaskLoader<ArrayList<GameInfosDetail>> onCreateLoader() {
        return new GameManageNewLoader(getActivity());
    }

    @Override
    protected View onCreateResult(BaseTaskLoader<ArrayList<GameInfosDetail>> loader, ArrayList<GameInfosDetail> updateGameList) {

        // Registered each time a result view is built and unregistered in onDestroyView, so the
        // subscribers below only run while gvMouldContent exists.
        EventBus.getDefault().register(this);
        updateGames = updateGameList;
        llTotal = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.gamemine, null);
        gvMouldContent = (GridView) llTotal.findViewById(R.id.gvMouldContent);

        // 初始化数据和列表
        initData();
        initView();

        isFirstLoadView = true;
        // With nothing to show, the empty view becomes llTotal's second child and the first child
        // is hidden. refreshGameData reads a child count of 1 as "no empty view" and more than 1
        // as "empty view present".
        if (showList.size() == 0) {
            LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            llTotal.addView(getEmptyView(), ll);
            llTotal.getChildAt(0).setVisibility(View.GONE);
        }

        return llTotal;
    }

    @NonNull
    private View getEmptyView() {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.collect_generic_no_data, null);
        TextView game_no_data_text_before = (TextView) view.findViewById(R.id.game_no_data_text_before);
        Button game_no_data_btn = (Button) view.findViewById(R.id.game_no_data_button);
        game_no_data_btn.setVisibility(View.GONE);
        TextView game_no_data_text_after = (TextView) view.findViewById(R.id.game_no_data_text_after);
        game_no_data_text_after.setVisibility(View.GONE);
        game_no_data_text_before.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(40));
        game_no_data_text_after.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(40));
        game_no_data_text_before.setText(getResources().getString(R.string.update_empty_message));
        return view;
    }

    public void initView() {

        gaAdapter = new TvAdapter(getActivity());

        RelativeLayout.LayoutParams gvMouldContentLp = (RelativeLayout.LayoutParams) gvMouldContent.getLayoutParams();
        // The negative left margin and negative horizontal spacing pull the grid left and draw
        // neighbouring cells closer together.
        gvMouldContentLp.setMargins(Utilities.getCurrentWidth(-5), Utilities.getCurrentHeight(116), 0, 0);
        gvMouldContent.setNumColumns(5);
        gvMouldContent.setHorizontalSpacing(Utilities.getCurrentWidth(-30));

        // Each holder receives the item, this fragment and the total item count. The else branch
        // still attaches the (cleared) adapter, so the grid always has one.
        if (showList != null && showList.size() > 0) {
            List<DataViewHolder> dataHolders = new ArrayList<>();
            for (int i = 0; i < showList.size(); i++) {
                dataHolders.add(new MineGameItemHolderNew(getActivity(), showList.get(i), this, showList.size(), 1));
            }
            gaAdapter.addDataHolders(dataHolders);
            gvMouldContent.setAdapter(gaAdapter);
        } else {
            gaAdapter.clearDataHolders();
            gvMouldContent.setAdapter(gaAdapter);
        }
    }

    public void initData() {
        downloadingListTotal = new ArrayList<GameInfosDetail>();
        showList = new ArrayList<GameInfosDetail>();

        // Every key of the history preferences is read back on its own and parsed from JSON into a
        // GameInfosDetail.
        Map<String, String> all_game = SPUtils.getShareStr(getContext(), "game_download_history");
        Set<String> keySet = all_game.keySet();
        for (String key : keySet) {
            String jsonString = SPUtils.getShareString("game_download_history", key);
            GameInfosDetail gameInfosDetail = GsonUtilities.toObject(jsonString, GameInfosDetail.class);
            try {
                // The installed-package check needs an integer version code. A non-numeric code
                // makes parseInt throw, the empty catch absorbs the exception, and the entry falls
                // through and is kept as a download.
                if (AppUtils.checkTheSameApkExist(MyApplication.getInstance(), gameInfosDetail.getPackageName(), Integer.parseInt(gameInfosDetail.getVersionCode()))) {
                    // The game is already installed at this version, so its download record is
                    // dropped by numeric id and its history entry by package name. An install
                    // report is then sent, and continue keeps the game out of the download list.
                    DownloadManager downloadManager = DownloadService.getDownloadManager();
                    DownloadInfo downloadInfo = downloadManager.getDownloadById(Utilities.string2Long(gameInfosDetail.getId()));
                    if (downloadInfo != null) {
                        downloadManager.remove(downloadInfo);
                    }
                    SPUtils.removeShareValue("game_download_history", gameInfosDetail.getPackageName());
                    new UpLoadInstallInfoThreadNew(gameInfosDetail.getId(), gameInfosDetail.getVersionCode(), "install").execute("");
                    continue;
                }

            } catch (Exception e) {
            }
            downloadingListTotal.add(gameInfosDetail);
        }
        // The parent first gets only the download list. After getUpdateGames has appended update
        // candidates, it gets the full showList.
        if (parentFragment != null) {
            parentFragment.setDownloadingListTotal(downloadingListTotal);
        }

        // Downloads must be in place before getUpdateGames runs, because checkUpdate skips any
        // package that already appears in downloadingListTotal.
        this.showList.addAll(downloadingListTotal);
        getUpdateGames(updateGames);

        if (parentFragment != null) {
            parentFragment.setDownloadAndUpdateGameList(showList);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void downloadGameEvent(DownloadGameEvent event) {

        // An event id of 0 is treated as carrying no game, and an empty list has no cell to
        // update.
        if (showList == null || showList.size() == 0 || event.id == 0) {
            return;
        }
        for (int i = 0; i < showList.size(); i++) {
            // Ids are compared as strings because GameInfosDetail holds its id as a String.
            if (("" + event.id).equals(showList.get(i).getId())) {
                // Takes the grid's child at position i, offset by the first visible position, to be
                // the cell for showList item i.
                View child = gvMouldContent.getChildAt(i - gvMouldContent.getFirstVisiblePosition());
                // If the cell is off screen or not yet laid out, the loop stops and no view is
                // touched. Example: with first visible position 5, item 7 maps to child index 2.
                if (child == null) {
                    break;
                }
                TextView tvProgress = (TextView) child.findViewById(R.id.tv_progress);
                CircleProgressBar circleBar = (CircleProgressBar) child.findViewById(R.id.circleBar);
                TextView tvInstall = (TextView) child.findViewById(R.id.tvInstall);
                RoundedImageView ivPause = (RoundedImageView) child.findViewById(R.id.iv_pause);
                // Hands the item and its four cell views to DownloadStatusRefreshHelper, which
                // sets the progress text, the ring and the pause and install views from the item's
                // state.
                DownloadStatusRefreshHelper.refreshProgresss(getContext(), showList.get(i), tvProgress, circleBar, tvInstall, ivPause);
                break;
            }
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
     * 游戏安装中
     *
     * @param gameInstallIngEvent
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void GameInstallIngEvent(GameInstallIngEvent gameInstallIngEvent) {
        // Same lookup as downloadGameEvent, but the match is on the event's serviceId string and
        // an empty id is ignored.
        if (showList == null || showList.size() == 0 || TextUtils.isEmpty(gameInstallIngEvent.serviceId)) {
            return;
        }
        for (int i = 0; i < showList.size(); i++) {
            if (gameInstallIngEvent.serviceId.equals(showList.get(i).getId())) {
                View child = gvMouldContent.getChildAt(i - gvMouldContent.getFirstVisiblePosition());
                if (child == null) {
                    break;
                }
                TextView tvProgress = (TextView) child.findViewById(R.id.tv_progress);
                CircleProgressBar circleBar = (CircleProgressBar) child.findViewById(R.id.circleBar);
                TextView tvInstall = (TextView) child.findViewById(R.id.tvInstall);
                RoundedImageView view = (RoundedImageView) child.findViewById(R.id.iv_pause);

                // The progress views are hidden and the label reads "installing". The contains
                // check adds the package to the shared MyApplication.installingPackages set at
                // most once, and only when the package name is non-null.
                tvProgress.setVisibility(View.GONE);
                circleBar.setVisibility(View.GONE);
                tvInstall.setText("安 装 中");
                if (showList.get(i).getPackageName() != null && !MyApplication.installingPackages.contains(showList.get(i).getPackageName())) {
                    MyApplication.installingPackages.add(showList.get(i).getPackageName());
                }
                tvInstall.setVisibility(View.VISIBLE);
                break;
            }
        }
    }


    @Override
    protected void onRefresh(String refreshType, Bundle bundle) {
        super.onRefresh(refreshType, bundle);
    }

    @Override
    protected String[] getRefreshTypes() {
        return new String[]{
                "TYPE_MINE_FRAGMENT_CHANGED",
                "TYPE_ALL_UPDATE_FOUCUS_CHANGED",
                "TYPE_MINE_GAME_FRAGMENT_CHANGED",
                "TYPE_COLLECTION_CHANGED"
        };
    }

    /**
     * If the adapter does not exist yet, no view has been built, so refresh() is used to reload
     * instead of rebuilding cells. Otherwise the method returns early when Utilities.ifEquals
     * reports the list unchanged.
     */
    public void refreshGameData(List<GameInfosDetail> list) {
        LogPrint.e("ClientGamePackageChangeEvent", "卸载刷新1" + isFirstLoadView);
        if (gaAdapter == null) {
            refresh();
        } else {
            if (Utilities.ifEquals(list, showList)) {
                return;
            }
            LogPrint.e("ClientGamePackageChangeEvent", "refresh");
            boolean isFocusCheck = false;
            // Records whether any cell's rlGameContent holds focus before the cells are replaced,
            // so focus can be moved afterwards instead of being lost.
            for (int i = 0; i < gvMouldContent.getChildCount(); i++) {
                View v = gvMouldContent.getChildAt(i).findViewById(R.id.rlGameContent);
                if (v.isFocused()) {
                    isFocusCheck = true;
                    break;
                }
            }
            gaAdapter.clearDataHolders();
            List<DataViewHolder> dataHolders = new ArrayList<>();
            for (int i = 0; i < list.size(); i++) {
                dataHolders.add(new MineGameItemHolderNew(getActivity(), list.get(i), this, list.size(), 1));
            }
            gaAdapter.addDataHolders(dataHolders);
            // showList now refers to the caller's list itself, so later event lookups index into
            // that list.
            showList = list;
            if (showList.size() == 0) {
                // Adds the empty view only when it is not already present, keeping llTotal at no
                // more than two children.
                if (llTotal.getChildCount() == 1) {
                    LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    llTotal.addView(getEmptyView(), ll);
                }
                llTotal.getChildAt(0).setVisibility(View.GONE);
                // The Action's tab index string is parsed as a view id and looked up from the root
                // view. If the grid had focus, focus moves to that tab after 100 ms.
                Action action = (Action) getSerializable();
                if (isFocusCheck && action != null && action.getTabIndex() != null) {
                    final View v = gvMouldContent.getRootView().findViewById(Integer.valueOf(action.getTabIndex()));
                    if (v != null) {
                        v.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                v.requestFocus();
                                v.setFocusable(true);
                            }
                        }, 100);
                    }
                }
            } else {
                // There are games again, so the grid container is shown and the empty view at
                // index 1 is removed.
                if (llTotal.getChildCount() > 1) {
                    llTotal.getChildAt(0).setVisibility(View.VISIBLE);
                    llTotal.removeViewAt(1);
                }
                if (isFocusCheck) {
                    // The 100 ms delay gives the grid time to lay out the new cells before the
                    // first one takes focus. The null check covers a grid that still has no
                    // children.
                    gvMouldContent.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (gvMouldContent.getChildAt(0) == null) {
                                return;
                            }
                            View v = gvMouldContent.getChildAt(0).findViewById(R.id.rlGameContent);
                            v.requestFocus();
                        }
                    }, 100);
                }
            }
        }
    }

    /**
     * Launcher activities are queried once. For each server entry with gameType "1", the first
     * installed launcher activity with the same package decides whether checkGameIsUpDate runs.
     * Entries of other types, and packages that are not installed, are skipped.
     */
    private void getUpdateGames(ArrayList<GameInfosDetail> gameInfosDetails) {
        if (!Utilities.isEmpty(gameInfosDetails)) {
            Intent mainIntent = new Intent(Intent.ACTION_MAIN);
            mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
            List<ResolveInfo> games = PackageMgr.queryIntentActivities(MyApplication.getInstance(), mainIntent, true);

            for (Iterator<GameInfosDetail> iterator = gameInfosDetails.iterator(); iterator.hasNext(); ) {
                GameInfosDetail serverApp = iterator.next();
                String packageName = serverApp.getPackageName();

                if ("1".equals(serverApp.getGameType())) {//只对gameType为1的游戏比较版本号
                    for (ResolveInfo resolveInfo : games) {
                        if (resolveInfo.activityInfo.packageName.equals(packageName)) {//本地已安装判断是否更新
                            checkGameIsUpDate(serverApp, resolveInfo);
                            break;
                        }
                    }
                }

            }

        }
    }

    /**
     * The server version must be an integral string and strictly greater than the installed
     * versionCode. For example, server "12" against installed 10 adds the game, while "10" against
     * 10 does not. A game already listed as a download is not added a second time.
     */
    private void checkGameIsUpDate(GameInfosDetail serverApp, ResolveInfo resolveInfo) {
        if (serverApp != null) {
            String versionCode = serverApp.getVersionCode();//服务器返回的版本号
            PackageInfo info = PackageMgr.getInstalledPackage(MyApplication.getInstance(), serverApp.getPackageName());
            if (info != null) {
                int installVersionCode = info.versionCode;
                if (versionCode != null && StringUtilities.isIntegral(versionCode)) {
                    if (Integer.parseInt(versionCode) > installVersionCode) {

                        if (!checkIfIndownloadingListTotal(serverApp)) {
                            //需要更新
                            showList.add(serverApp);
                            if (parentFragment != null) {
                                parentFragment.addUpdateGameList(serverApp);
                            }
                        }
                    }
                }
            }
        }

    }

    /**
     * A linear scan by package name. It returns true when the game already appears as an
     * in-progress download.
     */
    private boolean checkIfIndownloadingListTotal(GameInfosDetail serverApp) {
        for (GameInfosDetail downloadingInfo : downloadingListTotal) {
            if (downloadingInfo.getPackageName().equals(serverApp.getPackageName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Must be set before onCreateResult runs if the parent is to receive the download and update
     * lists from initData.
     */
    public void setParentFragment(MineFragmentNew mineFragmentNew) {
        this.parentFragment = mineFragmentNew;
    }
}

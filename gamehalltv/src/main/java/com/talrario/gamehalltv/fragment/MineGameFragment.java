/*
 * Shows the user's games on a TV grid and offers a one-click update for the installed ones. The
 * loader's server game list is merged with download-history records kept in shared preferences,
 * and the result feeds both the grid and the update count shown on the button. The view is built
 * once in onCreateResult, which also registers with EventBus; onDestroyView unregisters it. After
 * that, initView rebuilds the grid from scratch whenever packages change, downloads are queued or
 * new data arrives through refreshGameData. Static helpers install, detect, launch and uninstall
 * games, and the uninstall route depends on the distribution channel and the device model.
 */
package com.talrario.gamehalltv.fragment;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.emagsoftware.content.pm.PackageMgr;
import cn.emagsoftware.ui.BaseTaskLoader;
import cn.emagsoftware.ui.GenericActivity;
import cn.emagsoftware.ui.ToastManager;
import cn.emagsoftware.ui.adapterview.DataHolder;
import cn.emagsoftware.ui.adapterview.GenericAdapter;
import cn.emagsoftware.util.AsyncWeakTask;
import cn.emagsoftware.util.StringUtilities;

import com.talrario.gamehalltv.MyApplication;
import com.talrario.gamehalltv.R;
import com.talrario.gamehalltv.Utilities;
import com.talrario.gamehalltv.event.ClientGamePackageChangeEvent;
import com.talrario.gamehalltv.event.DownloadGameEvent;
import com.talrario.gamehalltv.loader.GameManagerLoader;
import com.talrario.gamehalltv.manager.DataBaseManager;
import com.talrario.gamehalltv.manager.Downloadedable;
import com.talrario.gamehalltv.manager.NetManager;
import com.talrario.gamehalltv.manager.entity.GameInfosDetail;
import com.talrario.gamehalltv.manager.entity.GameUpdate;
import com.talrario.gamehalltv.manager.entity.GameUpdateList;
import com.talrario.gamehalltv.util.AidlUtil;
import com.talrario.gamehalltv.util.AppUtils;
import com.talrario.gamehalltv.util.FileUtils;
import com.talrario.gamehalltv.util.LogUtils;
import com.talrario.gamehalltv.util.ProvinceUtil;
import com.talrario.gamehalltv.util.SPUtils;
import com.talrario.gamehalltv.util.gameDownload.GameDownloadInfo;
import com.talrario.gamehalltv.util.gameDownload.GameDownloadUtils;
import com.talrario.gamehalltv.util.gameDownload.domain.DownloadInfo;
import com.talrario.gamehalltv.view.MemberHintDialog;
import com.talrario.gamehalltv.view.MineGameItemHolder;
import com.talrario.gamehalltv.view.MyButton;
import com.talrario.gamehalltv.view.MyGridView;
import com.google.gson.Gson;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MineGameFragment extends LoaderFragment<GameUpdateList> implements View.OnClickListener {

    /**
     * A new adapter is created on each initView call, so the grid never keeps holders from an
     * earlier build.
     */
    private GenericAdapter gaAdapter;
    /**
     * Server game list, taken from the loader result or from refreshGameData;
     * compareAppLocalServer reads it on every rebuild.
     */
    private GameUpdateList updateGames;
    private MyGridView gvMouldContent;

    private MyButton button;

    private ArrayList<GameUpdate> updateListTotal = new ArrayList<GameUpdate>();
    /**
     * Grid contents in adapter order: installed server games first, then history entries.
     * downloadGameEvent relies on index i here matching adapter position i.
     */
    private ArrayList<GameInfosDetail> mShowList = new ArrayList<GameInfosDetail>();
    /**
     * Installed games whose server versionCode is higher than the installed one; onClick works
     * through these.
     */
    private ArrayList<GameInfosDetail> mUpdateList = new ArrayList<GameInfosDetail>();

    /**
     * Reset in compareAppLocalServer and raised together with each mUpdateList add, so after
     * initView it equals mUpdateList.size().
     */
    private int mUpDateCount = 0;

    private long refreshTime;

    /**
     * The no-argument Handler binds to the looper of the thread creating the fragment; message 100
     * triggers refresh and stores the time in refreshTime.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 100:
                    LogUtils.printLn("---->mHandler:refresh");
                    refresh();
                    refreshTime = System.currentTimeMillis();
                    break;

                default:
                    break;
            }
        }
    };
    /**
     * Set once the view exists and cleared in onDestroyView; setViewPageFoucus and refreshGameData
     * do nothing while it is false.
     */
    private boolean isFirstLoadView = false;

    @Override
    protected BaseTaskLoader<GameUpdateList> onCreateLoader() {
        // The value from Utilities.isGameUpdate, with "none" passed as its second argument, is
        // handed to the loader unchanged.
        String gameUpdate = Utilities.isGameUpdate(getActivity(), "none");
        return new GameManagerLoader(getActivity(), gameUpdate);
    }

    @Override
    protected View onCreateResult(BaseTaskLoader<GameUpdateList> loader, GameUpdateList updateGameList) {
        // Paired with the unregister call in onDestroyView; the subscribers below only receive
        // events while the view exists.
        EventBus.getDefault().register(this);
        updateGames = updateGameList;
        final View llTotal = LayoutInflater.from(getActivity()).inflate(R.layout.gamemanager_new, null);

        button = (MyButton) llTotal.findViewById(R.id.btnAllUpdate);
        RelativeLayout.LayoutParams mLayoutLeftMenuParam = (RelativeLayout.LayoutParams) button.getLayoutParams();
        // The margins and size pass through Utilities.getCurrentWidth and getCurrentHeight, and
        // the font size through getFontSize, so the button scales with the screen.
        mLayoutLeftMenuParam.setMargins(0, Utilities.getCurrentWidth(62), Utilities.getCurrentWidth(32), 0);
        mLayoutLeftMenuParam.width = Utilities.getCurrentWidth(218);
        mLayoutLeftMenuParam.height = Utilities.getCurrentHeight(74);
        button.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(34));

        TextView tvDivider = (TextView) llTotal.findViewById(R.id.tvDivider);
        RelativeLayout.LayoutParams tvDividerLp = (RelativeLayout.LayoutParams) tvDivider.getLayoutParams();
        tvDividerLp.setMargins(Utilities.getCurrentWidth(20), 0, Utilities.getCurrentWidth(36), 0);
        // Drawable alpha runs from 0 to 255, so 51 draws the divider at 20% opacity.
        tvDivider.getBackground().setAlpha(51);

        gvMouldContent = (MyGridView) llTotal.findViewById(R.id.gvMouldContent);
        LogUtils.printLn("======1 ");
        // initView sets the listener and adapter on button and gvMouldContent, so both must be
        // looked up before this call.
        initView();

        if (llTotal != null && getActivity() != null) {
            // After two seconds, a TYPE_VIEW_PAGE_FOUCUS_CHANGED refresh is broadcast. The
            // activity is checked again inside run because the fragment may have detached during
            // the delay.
            llTotal.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (getActivity() != null) {
                        GenericActivity.sendRefresh(getActivity(), "TYPE_VIEW_PAGE_FOUCUS_CHANGED", null);
                    }
                }
            }, 2000);
        }
        isFirstLoadView = true;
        return llTotal;
    }


    /**
     * Posts the same delayed focus broadcast as onCreateResult, but only once the grid exists,
     * because gvMouldContent is null before that.
     */
    public void setViewPageFoucus() {
        if (isFirstLoadView) {
            gvMouldContent.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (getActivity() != null && getContext() != null) {
                        GenericActivity.sendRefresh(getContext(), "TYPE_VIEW_PAGE_FOUCUS_CHANGED", null);
                    }
                }
            }, 2000);
        }
    }

    /**
     * Rebuilds the grid and update count from updateGames plus download history. It runs at first
     * load, on package changes, after onClick queues a download and from refreshGameData.
     */
    public void initView() {
        LogUtils.printLn("======initView ");
        List<GameInfosDetail> downloadingListTotal = new ArrayList<GameInfosDetail>();
        Map<String, String> downloadHistoryMa = SPUtils.getShareStr(getContext(), "game_download_history");
        // Each history key is re-read through SPUtils.getShareString and parsed as a
        // GameInfosDetail JSON object; the entry is added to the list as parsed.
        for (String idIndex : downloadHistoryMa.keySet()) {//历史的下载游戏
            Gson gson = new Gson();
            String json = SPUtils.getShareString("game_download_history", idIndex);
            GameInfosDetail gameInfo = gson.fromJson(json, GameInfosDetail.class);
            downloadingListTotal.add(gameInfo);
        }
        button.setOnClickListener(this);

        gaAdapter = new GenericAdapter(getActivity());
        // compareAppLocalServer only appends, so both lists are emptied first to prevent
        // duplicates across rebuilds.
        mShowList.clear();
        mUpdateList.clear();
        compareAppLocalServer(updateGames, downloadingListTotal);
        RelativeLayout.LayoutParams gvMouldContentLp = (RelativeLayout.LayoutParams) gvMouldContent.getLayoutParams();
        gvMouldContentLp.setMargins(Utilities.getCurrentWidth(-5), Utilities.getCurrentHeight(10), 0, 0);
        // Six columns; the negative horizontal spacing pulls the items closer than their own
        // widths.
        gvMouldContent.setNumColumns(6);
        gvMouldContent.setHorizontalSpacing(Utilities.getCurrentWidth(-30));

        if (mShowList != null && mShowList.size() > 0) {
            List<DataHolder> dataHolders = new ArrayList<>();
            for (int i = 0; i < mShowList.size(); i++) {
                // Each holder gets the total item count as its last argument, so every holder is
                // rebuilt whenever the list size changes.
                dataHolders.add(new MineGameItemHolder(getActivity(), mShowList.get(i), 1, null, this,mShowList.size()));
            }
            gaAdapter.addDataHolders(dataHolders);
            gvMouldContent.setAdapter(gaAdapter);
        } else {
            gaAdapter.clearDataHolders();  //没有可显示的游戏时清空适配器数据，避免卸载游戏之后列表不刷新
            gvMouldContent.setAdapter(gaAdapter);
        }
        // Shows the number found by compareAppLocalServer as the button's badge.
        button.setMessageCount(mUpDateCount);
        button.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                boolean result = false;
                // DPAD_RIGHT is consumed so focus cannot leave the button to the right. DPAD_DOWN
                // moves focus to the first grid child when there is one, and is consumed either
                // way. Other keys return false and keep their default handling.
                if (keyEvent.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                    result = true;
                } else if (keyEvent.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                    if (gvMouldContent != null && gvMouldContent.getChildCount() > 0) {
                        gvMouldContent.setFocusable(true);
                        gvMouldContent.getChildAt(0).requestFocus();
                    }
                    result = true;
                }
                return result;
            }
        });
    }

    /**
     * Runs on the main thread. It refreshes the progress text of the first grid item whose id
     * string equals event.id; for example, id 42 matches "42". An id of 0 or an empty list is
     * ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void downloadGameEvent(DownloadGameEvent event) {
        if (mShowList == null || mShowList.size() == 0 || event.id == 0){
            return;
        }
        for (int i = 0; i < mShowList.size(); i++) {
            if ((""+event.id).equals(mShowList.get(i).getId())) {
                ((MineGameItemHolder) gaAdapter.queryDataHolder(i)).refreshTextProgresss();
                return;
            }
        }
    }

    /**
     * 安装游戏
     */
    public static void installGame(Context context, String path) {
        // Opens the APK at path through the system installer. FLAG_ACTIVITY_NEW_TASK lets this
        // work with a non-activity context.
        File file = new File(path);
        Uri uri = Uri.fromFile(file);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 判断应用是否已安装
     */
    public static boolean judgeInstall(String packgename, Context context) {
        // Returns true only when getPackageInfo finds the package; NameNotFoundException leaves
        // the result false.
        boolean result = false;

        PackageInfo packageInfo = null;
        try {
            packageInfo = context.getPackageManager().getPackageInfo(packgename, 0);
        } catch (PackageManager.NameNotFoundException e) {
            packageInfo = null;
            e.printStackTrace();
        }

        if (packageInfo == null) {
            //系统中不存在该应用
        } else {
            //系统中存在该应用

            result = true;
        }

        return result;
    }

    /**
     * 启动游戏
     */
    public static void open(Context context, String packgename) {


        // Starts the package's launch intent as returned by PackageMgr, passed straight to
        // startActivity.
        Intent intent = PackageMgr.getLaunchIntentForPackage(context, packgename);

        context.startActivity(intent);
    }

    /**
     * 卸载游戏
     */
    public static void uninstall(String packgename, Context context) {

        // The uninstall route depends on the channel. JiangSu uses the silent service. AnHui
        // chooses by Build.MODEL between the system dialog, an explicit proxy service and the
        // silent service. MIGU_BOX and MIGU_BOX_LAUNCHER go through AidlUtil, with exceptions
        // printed only. All others use the system ACTION_DELETE dialog.
        switch (ProvinceUtil.getChannel(MyApplication.getInstance())) {

            case JiangSu:
                autoUninstall(packgename, context);
                break;

            case AnHui:
                Log.i("", "anhui---------------->" + Build.MODEL);

                if ("B760HV2".equalsIgnoreCase(Build.MODEL)) {
                    Uri packageURI = Uri.parse("package:" + packgename);
                    Intent intent = new Intent(Intent.ACTION_DELETE, packageURI);
                    context.startActivity(intent);
                } else if ("IPBS8400".equalsIgnoreCase(Build.MODEL)) {
                    uninstalLangChao(packgename, context);
                } else {
                    autoUninstall(packgename, context);
                }
                break;


            case MIGU_BOX:
            case MIGU_BOX_LAUNCHER:

                try {
                    AidlUtil.unInstall(packgename);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            default:
                Uri packageURI = Uri.parse("package:" + packgename);
                Intent intent = new Intent(Intent.ACTION_DELETE, packageURI);
                context.startActivity(intent);

                break;

        }

    }

    public static void uninstalLangChao(String packgename, Context context) {
        // Sends the silent-uninstall action to an explicit service component. The package name is
        // parsed directly as the Uri data and given the APK MIME type.
        Intent intent = new Intent("com.android.SilenceUninstall.Start");
        ComponentName comp = new ComponentName("com.inspur.apkinstallproxy", "com.inspur.apkinstallproxy.ApkInstallProxyServer");
        intent.setComponent(comp);
        intent.setDataAndType(android.net.Uri.parse(packgename), "application/vnd.android.package-archive");
        context.startService(intent);
    }

    public static void autoUninstall(String packgename, Context context) {

        // Same action and data as uninstalLangChao but with no component set, so the system
        // resolves the service from the action alone.
        Intent intent = new Intent("com.android.SilenceUninstall.Start");

        intent.setDataAndType(android.net.Uri.parse(packgename), "application/vnd.android.package-archive");
        context.startService(intent);
    }

    @Override
    protected String getRefreshType() {
        // Returns null; the refresh types this fragment handles are listed in getRefreshTypes
        // instead.
        return null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        // Clearing the flag makes setViewPageFoucus and refreshGameData no-ops until
        // onCreateResult builds the view again.
        isFirstLoadView = false;
    }

    /**
     * 获得所有启动Activity的信息，类似于Launch界面
     *
     * @param context 上下文
     */
    public static ArrayList<Downloadedable> getAllPackageNames(Context context) {
        // Returns downloaded records from DataBaseManager whose package has at least one launcher
        // activity, in database order. Each record is checked against every launcher activity.
        Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
        mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        final List<ResolveInfo> games = PackageMgr.queryIntentActivities(context, mainIntent,
                true);
        List<Downloadedable> downloadeds = DataBaseManager.getDownloadeds();// 从数据库里拿到下载的游戏列表
        ArrayList<Downloadedable> list = new ArrayList<>();
        for (Downloadedable item : downloadeds) {
            String packageName = item.getPackageName();
            for (final ResolveInfo resolveInfo : games) {
                // The break keeps each downloaded item to one entry, even when it has several
                // launcher activities.
                if (resolveInfo.activityInfo.packageName.equals(packageName)) {
                    list.add(item);
                    break;
                }
            }
        }
        return list;
    }


    /**
     * Parses the server versionCode as an int and compares it with the installed versionCode. For
     * example, "12" against installed 10 adds the game and raises mUpDateCount. A null or
     * non-integral string, or an uninstalled package, is skipped.
     */
    private void checkGameIsUpDate(GameInfosDetail appServerInfo, ResolveInfo applicationInfo) {
        if (appServerInfo == null) {
            return;
        }
        String versionCode = appServerInfo.getVersionCode();
        PackageInfo packageInfo = PackageMgr.getInstalledPackage(getActivity(), appServerInfo.getPackageName());
        if (packageInfo == null) {
            return;
        }
        if (versionCode != null && StringUtilities.isIntegral(versionCode)) {
            if (Integer.parseInt(versionCode) > packageInfo.versionCode) {
                mUpdateList.add(appServerInfo);
                mUpDateCount++;
            }
        }
    }

    /**
     * Works in two passes over the server list. The first pass checks each installed entry for
     * updates, then removes any entry whose package also appears in download history. The second
     * pass puts the remaining installed entries into mShowList and into the "game_download_local"
     * preferences. History entries are appended last, even when the server list is null.
     */
    private void compareAppLocalServer(GameUpdateList gameUpdateList, List<GameInfosDetail> downloadingListTotal) {
        mUpDateCount = 0;
        if (gameUpdateList != null && gameUpdateList.getGameUpdateList() != null) {
            ArrayList<GameUpdate> gamesUpdateList = gameUpdateList.getGameUpdateList();
            Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
            mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
            final List<ResolveInfo> games = PackageMgr.queryIntentActivities(getActivity(), mainIntent, true);


            // 检查已安装游戏的更新，并去掉下载历史中已有的游戏
            for (Iterator<GameUpdate> iterator = gamesUpdateList.iterator(); iterator.hasNext(); ) {
                GameUpdate app = iterator.next();
                String appPackageName = app.getPackageName();
                for (final ResolveInfo resolveInfo : games) {
                    String apkPackageName = resolveInfo.activityInfo.packageName;
                    if (apkPackageName.equals(appPackageName)) {
                        GameInfosDetail object = new GameInfosDetail(app);
                        // The update check runs before the history removal below, so a game that
                        // is also in history can still count toward mUpdateList.
                        checkGameIsUpDate(object, resolveInfo);
                        break;
                    }

                }

                for (GameInfosDetail historyApp : downloadingListTotal) {
                    String historypackageName = historyApp.getPackageName();
                    if (historypackageName.equals(appPackageName)) {
                        // Removed through the iterator so the server list can be trimmed while it
                        // is being traversed; the game then appears in the grid only through its
                        // history record.
                        iterator.remove();
                    }
                }
            }

            // The stored local list is cleared first, so only games found in this pass remain,
            // keyed by package name.
            SPUtils.removeShareValue("game_download_local");
            for (GameUpdate app : gamesUpdateList) {
                String appPackageName = app.getPackageName();
                for (final ResolveInfo resolveInfo : games) {
                    String apkPackageName = resolveInfo.activityInfo.packageName;
                    if (apkPackageName.equals(appPackageName)) {
                        GameInfosDetail object = new GameInfosDetail(app);
                        mShowList.add(object);
                        Gson gson = new Gson();
                        String gameJson = gson.toJson(object);
                        SPUtils.putShareValue("game_download_local", object.getPackageName(), gameJson);
                        break;
                    }
                }
            }
        }
        // History entries follow the installed server games, which fixes the grid order used by
        // downloadGameEvent.
        mShowList.addAll(downloadingListTotal);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void packageChangeEvent(ClientGamePackageChangeEvent event) {
        // Any install or uninstall rebuilds the grid and the update count from the current package
        // state.
        initView();
        LogUtils.e("ClientGamePackageChangeEvent", event.packageName);
    }


    /**
     * Reset at the start of each update-all click and raised once for each download queued.
     */
    int tmpUpdate = 0;
    @Override
    public void onClick(View v) {//一键更新
        if (v.getId() == R.id.btnAllUpdate) {
            if (mUpdateList.size() > 0) {
                tmpUpdate = 0;
                for (int i = 0; i < mUpdateList.size(); i++) {
                    final GameInfosDetail gameManageItem = mUpdateList.get(i);
                    GameDownloadInfo gameDownloadInfo = GameDownloadUtils.getDownloadGame(gameManageItem.getId());
                    DownloadInfo loadInfo = null;
                    if (gameDownloadInfo != null) {
                        loadInfo = gameDownloadInfo.getDownloadInfo();
                    }
                    if (loadInfo != null) {
                        switch (loadInfo.getStatus()) {
                            case 1:
                            case 2:
                                ToastManager.showLong(getActivity(), gameManageItem.getGameName() + "已在下载列表");
                                return;
                            // With status 5, the loop returns if the installed app still needs
                            // this version and the file exists, or if the app is not installed and
                            // the file exists. Otherwise the game is downloaded again below.
                            case 5: //已下载成功
                                String filePath = loadInfo.getPath();
                                if (AppUtils.checkApkExist(getContext(), gameManageItem.getPackageName()) && !Utilities.isNull(gameManageItem)) {
                                    if (FileUtils.isFileExist(filePath)) {
                                        if (AppUtils.newNeedUpdate(gameManageItem.getPackageName(), gameManageItem.getVersionCode())) {
                                            ToastManager.showLong(getActivity(), gameManageItem.getGameName() + "已下载，请安装");
                                            return;
                                        }
                                    }
                                } else {
                                    if (FileUtils.isFileExist(filePath)) {
                                        ToastManager.showLong(getActivity(), gameManageItem.getGameName() + "已下载，请安装");
                                        return;
                                    }
                                }
                                break;
                        }
                    }
                    // Games with a packageId that are not tollgate games are queued only after
                    // NetManager.isOrderTvVip returns true on a background thread; a false result
                    // queues nothing. All other games are queued at once.
                    if (gameManageItem.getPackageId() != null && !gameManageItem.isTollgate()) {
                        if (gameManageItem.getPackageId() != null) {
                            new AsyncWeakTask<Object, Object, Boolean>() {
                                @Override
                                protected void onPreExecute(Object[] params) {
                                    super.onPreExecute(params);
                                }

                                @Override
                                protected Boolean doInBackgroundImpl(Object[] params) throws Exception {
                                    return NetManager.isOrderTvVip(gameManageItem.getId());
                                }

                                @Override
                                protected void onPostExecute(Object[] params, Boolean isOrder) {
                                    super.onPostExecute(params, isOrder);
                                    // On the UI thread, a true result queues the download, shows a
                                    // toast and rebuilds the grid.
                                    if (isOrder) {
                                        tmpUpdate++;
                                        GameDownloadUtils.queryDownloadUrlAndReport(getContext(), gameManageItem, false);
                                        ToastManager.showLong(getActivity(), R.string.download_task_success);
                                        initView();

                                    }
                                }


                            }.execute("");
                        } else {
                            if (gameManageItem.getPackageId() != null) {
                                new MemberHintDialog(getActivity(), true, gameManageItem.getId()).show();
                            }
                        }
                    } else {
                        // Queues the download, shows a toast and rebuilds the grid without the
                        // membership check.
                        tmpUpdate++;
                        GameDownloadUtils.queryDownloadUrlAndReport(getContext(), gameManageItem, false);
                        ToastManager.showLong(getActivity(), R.string.download_task_success);
                        initView();
                    }


                }
            } else {
                ToastManager.showLong(getActivity(), "恭喜您，当前游戏都是最新哦");
            }
        }
    }

    @Override
    protected void onRefresh(String refreshType, Bundle refreshContext) {
        super.onRefresh(refreshType, refreshContext);
        // The first two types need no action here but must still be matched, so they do not fall
        // into the later branches.
        if (refreshType.equals("TYPE_MINE_FRAGMENT_CHANGED") || refreshType.equals("TYPE_ALL_UPDATE_FOUCUS_CHANGED")) {
            // 这两种刷新类型此处不做处理
        } else if (refreshType.equals("TYPE_MINE_GAME_FRAGMENT_CHANGED")) {

            if (gvMouldContent != null && gvMouldContent.getChildCount() > 0) {
                // After 3 seconds the first grid item takes focus. The child count is checked
                // before posting and again when the task runs.
                gvMouldContent.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (gvMouldContent.getChildCount() > 0) {
                            gvMouldContent.setFocusable(true);
                            gvMouldContent.getChildAt(0).requestFocus();
                        }
                    }
                }, 3000);
            }
        } else if (refreshType.equals("TYPE_COLLECTION_CHANGED")) {
            // Takes the button out of the focus order for two seconds after a collection change,
            // then makes it focusable again.
            button.setFocusable(false);
            button.postDelayed(new Runnable() {
                @Override
                public void run() {
                    button.setFocusable(true);
                }
            }, 2000);

        }
    }

    @Override
    protected String[] getRefreshTypes() {
        // These strings must match the branches in onRefresh; any other type is not delivered to
        // this fragment.
        return new String[]{"TYPE_MINE_FRAGMENT_CHANGED", "TYPE_ALL_UPDATE_FOUCUS_CHANGED", "TYPE_MINE_GAME_FRAGMENT_CHANGED", "TYPE_COLLECTION_CHANGED"};
    }

    public void refreshGameData(GameUpdateList data) {
        // Before the view exists the new data is dropped, because onCreateResult takes its data
        // from the loader result instead.
        if (isFirstLoadView) {
            updateGames = data;
            initView();
        }
    }


}

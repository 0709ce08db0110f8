/*
 * Builds a two-row grid of games from three sources: the server update list from the loader, the
 * downloaded and downloading records in DataBaseManager, and the packages that have launcher
 * activities. onCreateResult stores the loader result, inflates the layout and finds the button
 * and grid, then calls initView and registers a broadcast receiver. initView calls
 * compareAppLocalServer to rebuild mShowList and mUpDateCount, then reorders the items for the
 * grid. The receiver keeps the grid current by calling refresh() (throttled through refreshTime
 * and mHandler) or initView again. Static helpers install, detect, launch and uninstall packages.
 */
package com.talrario.gamehalltv.fragment;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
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
import cn.emagsoftware.ui.ToastManager;
import cn.emagsoftware.ui.adapterview.DataHolder;
import cn.emagsoftware.ui.adapterview.GenericAdapter;
import cn.emagsoftware.ui.adapterview.ViewHolder;
import cn.emagsoftware.util.StringUtilities;

import com.talrario.gamehalltv.MyApplication;
import com.talrario.gamehalltv.GameManagerActivity;
import com.talrario.gamehalltv.R;
import com.talrario.gamehalltv.Utilities;
import com.talrario.gamehalltv.loader.GameManagerLoader;
import com.talrario.gamehalltv.manager.DataBaseManager;
import com.talrario.gamehalltv.manager.DownloadTask;
import com.talrario.gamehalltv.manager.Downloadable;
import com.talrario.gamehalltv.manager.Downloadedable;
import com.talrario.gamehalltv.manager.entity.GameManageItem;
import com.talrario.gamehalltv.manager.entity.GameUpdate;
import com.talrario.gamehalltv.manager.entity.GameUpdateList;
import com.talrario.gamehalltv.util.AidlUtil;
import com.talrario.gamehalltv.util.LogUtils;
import com.talrario.gamehalltv.util.ProvinceUtil;
import com.talrario.gamehalltv.view.GameManageItemDataHolder;
import com.talrario.gamehalltv.view.MyButton;
import com.talrario.gamehalltv.view.TextProgress;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class GameManagerFragment extends LoaderFragment<GameUpdateList> implements View.OnClickListener {
	
	/**
	 * Last loader result; compareAppLocalServer reads it on every initView and handles null as "no
	 * server data".
	 */
	private GameUpdateList updateGames;
	private MyButton button;
	private GridView gvGameList;
	private GenericAdapter gaAdapter;
	private BroadcastReceiver mDownloadReceiver;
	/**
	 * Time of the last refresh, used to throttle refreshes; it starts at 0, so the first event
	 * always refreshes at once.
	 */
	private long refreshTime;
	// 更新列表
	private ArrayList<GameUpdate> updateListTotal = new ArrayList<GameUpdate>();
	/**
	 * Rows shown in the grid, cleared and refilled by each initView in compareAppLocalServer's key
	 * order; onClick reads it to decide what to download.
	 */
	private ArrayList<GameManageItem> mShowList = new ArrayList<GameManageItem>();
	/**
	 * Number of installed games whose server versionCode is higher than the installed one; it is
	 * reset in compareAppLocalServer and shown as the count on the update-all button.
	 */
	private int mUpDateCount = 0;

	/**
	 * Message 100 is the deferred refresh posted by the receiver's throttle; each throttled event
	 * posts its own message, so a burst of events leads to one refresh per message about 3 s
	 * later.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 100:
				LogUtils.printLn("---->mHandler:refresh");
				refresh();
				refreshTime = System.currentTimeMillis();
				break;
			}
		}
	};


	// 实现方法
	@Override
	protected BaseTaskLoader<GameUpdateList> onCreateLoader() {
		String gameUpdate = Utilities.isGameUpdate(getActivity(), "none");
		// 使用服务器的数据
		return new GameManagerLoader(getActivity(), gameUpdate);
	}

	@Override
	protected View onCreateResult(BaseTaskLoader<GameUpdateList> loader,
			GameUpdateList updateGameList) {
		LogUtils.printLn("---->GameManagerFragment-->onCreateResult:");
		// Must be stored before initView, because compareAppLocalServer reads this field; it is
		// also published in GameManagerActivity's static field.
		updateGames = updateGameList;
		GameManagerActivity.GAME_UPDATE_LIST = updateGameList;
		View llTotal = LayoutInflater.from(getActivity()).inflate(
				R.layout.gamemanager, null);
		RelativeLayout rlGameDetailTitle = (RelativeLayout) llTotal.findViewById(R.id.rlGameDetailTitle);
		final TextView tvSubjectTitle = (TextView)llTotal.findViewById(R.id.tvSubjectTitle);
		final ImageView ivGameDetailtitle = (ImageView)llTotal.findViewById(R.id.ivGameDetailtitle);
		// 1. rlGameDetailTitle
		LinearLayout.LayoutParams lpTitle = (LinearLayout.LayoutParams) rlGameDetailTitle.getLayoutParams();
		// Margins are given in design units and converted to the current screen size by Utilities.
		lpTitle.setMargins(Utilities.getCurrentWidth(70), Utilities.getCurrentHeight(88), 0, 0);
		
		// Deferred with post so these child adjustments run from the view's message queue after
		// inflation, not during this call.
		rlGameDetailTitle.post(new Runnable() {
			@Override
			public void run() {
				// 3. tvSubjectTitle
				RelativeLayout.LayoutParams lpSubject = (RelativeLayout.LayoutParams) tvSubjectTitle.getLayoutParams();
				lpSubject.leftMargin = Utilities.getCurrentWidth(10);
				tvSubjectTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(50));
				// 2. ivGameDetailtitle
				RelativeLayout.LayoutParams lpIv = (RelativeLayout.LayoutParams) ivGameDetailtitle.getLayoutParams();
				lpIv.rightMargin = Utilities.getCurrentWidth(70);
			}
		});
		button = (MyButton) llTotal.findViewById(R.id.btnAllUpdate);
		gvGameList = (GridView) llTotal.findViewById(R.id.gvGameList);
		// initView dereferences button and gvGameList, so both findViewById calls above have to
		// come first.
		initView();
		// Dispatches on the action string; each branch looks up the item by the id carried in the
		// intent and leaves the grid unchanged when no grid item matches.
		mDownloadReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				if (intent.getAction().equals("android.intent.action.STATE_CHANGED")) {
					LogUtils.printLn("---->ACTION_STATE_CHANGED:");
					String id = intent.getStringExtra("android.intent.extra.STATE_ID");
					// checkStatus yields a Downloadedable for a finished download or a
					// DownloadTask for one still in progress; only the finished case rebuilds the
					// list.
					Object temTask = DownloadTask.checkStatus(context, id, "");
					if(temTask instanceof Downloadedable){
						LogUtils.printLn("---->ACTION_STATE_CHANGED:refresh");
						// Throttle: with refreshTime at 10000 ms and an event at 10500 ms the gap
						// is 500 ≤ 1000, so the refresh is deferred by posting message 100 with a
						// 3000 ms delay.
						if(System.currentTimeMillis() - refreshTime > 1000){
							refresh();
							refreshTime = System.currentTimeMillis();
						}else{
							LogUtils.printLn("---->ACTION_STATE_CHANGED:refresh:else");
							mHandler.sendEmptyMessageDelayed(100, 3000);
						}
					}else
					if(temTask instanceof DownloadTask){
						// For a running task this branch only reads and logs its state and stops
						// at the first matching item; the grid is not changed.
						for (int j = 0; j < gaAdapter.getCount(); j++) {
							GameManageItem item = (GameManageItem) ((GameManageItemDataHolder) gaAdapter
									.queryDataHolder(j)).getData();
							if (item.getId().equals(id)) {
								DownloadTask downloadTask = (DownloadTask) temTask;
								int state = downloadTask.getState();
								LogUtils.printLn("------>ACTION_STATE_CHANGED:state:" + state);
								return;
							}
						}
					}
				} else if (intent
						.getAction().equals("android.intent.action.PROGRESS_CHANGED_DETAIL")) {
					// The child view at index j is treated as the view for adapter position j, and
					// its ViewHolder params slot 2 holds the TextProgress.
					for (int j = 0; j < gaAdapter.getCount(); j++) {
						View view = gvGameList.getChildAt(j);
						GameManageItem item = (GameManageItem) ((GameManageItemDataHolder) gaAdapter
								.queryDataHolder(j)).getData();
						String id = intent.getStringExtra("android.intent.extra.PROGRESS_ID");
						ViewHolder viewHolder = (ViewHolder) view.getTag();
						if (item.getId().equals(id)) {
							Object temTask = DownloadTask.checkStatus(context, id, "");
							if(temTask instanceof DownloadTask){
								DownloadTask downloadTask = (DownloadTask) temTask;
								int progressNum = downloadTask.getProgress();
								TextProgress progress =  (TextProgress) viewHolder.getParams()[2];
								progress.setVisibility(View.VISIBLE);
								progress.setProgress(progressNum);
								// For example, progress 42 sets the bar to 42 and its label to
								// "42%".
								progress.setText(progressNum+ "%");
								return;
							}
						}
					}
				} else if (intent
						.getAction().equals("android.intent.action.DOWNLOADED_CHANGED")) {
					String addOrDelete = intent.getStringExtra("android.intent.extra.DOWNLOADED_ADD_OR_DELETE");
					Downloadedable downloadedable = (Downloadedable) intent.getSerializableExtra("android.intent.extra.DOWNLOADED_DOWNLOADEDABLE");
					// Only "ADD" and "DELETE" are handled, and only for an id already in the grid;
					// the refresh then goes through the same 1000 ms throttle.
					if ("ADD".equals(addOrDelete) || "DELETE".equals(addOrDelete)) {
						for (int i = 0; i < gaAdapter.getCount(); i++) {
							DataHolder downloading = gaAdapter.queryDataHolder(i);
							GameManageItem data = (GameManageItem) downloading.getData();
							if (data.getId().equals(downloadedable.getId())){
								LogUtils.printLn("---->ACTION_DOWNLOADED_CHANGED:refresh");
								if(System.currentTimeMillis() - refreshTime >1000){
									refresh();
									refreshTime = System.currentTimeMillis();
								}else{
									LogUtils.printLn("---->ACTION_DOWNLOADED_CHANGED:refresh:else");
									mHandler.sendEmptyMessageDelayed(100, 3000);
								}
								return ;
							}
						}
					}
				} else if (intent
						.getAction().equals("android.intent.action.DOWNLOADED_CHANGED_LOACL")) {
					String addOrDelete = intent.getStringExtra("android.intent.extra.DOWNLOADED_ADD_OR_DELETE");
					Downloadedable downloadedable = (Downloadedable) intent.getSerializableExtra("android.intent.extra.DOWNLOADED_DOWNLOADEDABLE");
					// Unlike the branch above, this local variant rebuilds at once through
					// initView, with no throttle and no reload.
					if ("ADD".equals(addOrDelete) || "DELETE".equals(addOrDelete)) {
						for (int i = 0; i < gaAdapter.getCount(); i++) {
							DataHolder downloading = gaAdapter.queryDataHolder(i);
							GameManageItem data = (GameManageItem) downloading.getData();
							if (data.getId().equals(downloadedable.getId())){
								LogUtils.printLn("---->ACTION_DOWNLOADED_CHANGED_LOACL:initView");
								initView();
								return ;
							}
						}
					}
				} else if (intent.getAction().equals("android.intent.extra.DOWNLOADED_CHANGED_AAP_DELETE")) {
					LogUtils.printLn("---->ACTION_DOWNLOADED_CHANGED_AAP_DELETE:");
					refresh();
				} else if (intent.getAction().equals("android.intent.action.STATE_GO_UPDATE")) {
					LogUtils.printLn("---->ACTION_STATE_GO_UPDATE:");
					initView();
				}
			}
		};
		IntentFilter filter = new IntentFilter();
		filter.addAction("android.intent.action.STATE_CHANGED");
		filter.addAction("android.intent.action.PROGRESS_CHANGED_DETAIL");
		filter.addAction("android.intent.action.DOWNLOADED_CHANGED");
		filter.addAction("android.intent.extra.DOWNLOADED_CHANGED_AAP_DELETE");
		filter.addAction("android.intent.action.STATE_GO_UPDATE");
		filter.addAction("android.intent.action.DOWNLOADED_CHANGED_LOACL");
		// Registered on the activity for as long as the view lives; onDestroyView unregisters it.
		getActivity().registerReceiver(mDownloadReceiver, filter);
		return llTotal;
	}
	
	/**
	 * Rebuilds the whole grid: it takes fresh downloaded and downloading lists from the database,
	 * makes a new adapter, merges them with the stored server list, and lays the grid out for the
	 * resulting item count.
	 */
	public void initView(){
		List<Downloadedable> installListTotal = DataBaseManager.getDownloadeds();
		List<Downloadable> downloadingListTotal = DataBaseManager.getDownloadingList();
		// Gives the update-all button focus each time the grid is rebuilt.
		button.requestFocus();
		button.setOnClickListener(this);
		gaAdapter = new GenericAdapter(getActivity());
        mShowList.clear();
        compareAppLocalServer(installListTotal,updateGames,downloadingListTotal);

		List<DataHolder> listHolders = new ArrayList<DataHolder>();
		// 先添加偶数位置的项，再添加奇数位置的项，使两行网格按列顺序显示
		int count = mShowList.size();
		// midPos is the number of even indices: for count 5 it is 3, so holders become
		// [0,2,4,1,3]; with (5+1)/2 = 3 columns, row one shows 0,2,4 and row two 1,3, so item i
		// lands in column i/2, row i%2.
		int midPos = 0;
		if(count%2==0){
			midPos = count/2;
		}else{
			midPos = count/2+1;
		}
		for (int i = 0; i < midPos; i++) {
			GameManageItem data = mShowList.get(i*2);
			GameManageItemDataHolder dataHolder = new GameManageItemDataHolder(data,
					getActivity(), this);
			listHolders.add(dataHolder);
		}
		for (int i=1;i<count;i+=2) {
			GameManageItem data = mShowList.get(i);
			GameManageItemDataHolder dataHolder = new GameManageItemDataHolder(data,
					getActivity(), this);
			listHolders.add(dataHolder);
		}
		
		int itemWidth = Utilities.getCurrentWidth(410);
		int space = Utilities.getCurrentWidth(34);
		int mSpaceX = Utilities.getCurrentWidth(119);
		int mSpaceY = Utilities.getCurrentWidth(56);
		//定义gv根view的宽度
		int gridviewWidth;
		// Width covers one column per pair of items: 5 items → 3 columns → 3 × (itemWidth +
		// space); with two or fewer items there is a single column and no spacing is added; with
		// no items the width and column count are 0.
		if(mShowList.size()<=2){
			gridviewWidth = (mShowList.size()+1)/2 * itemWidth;
		}else{			
			gridviewWidth = (mShowList.size()+1)/2 * (itemWidth + space);
		}
		RelativeLayout.LayoutParams paramGridView ;
		
		System.out.println("----->Build.VERSION.SDK_INT"+Build.VERSION.SDK_INT);
		// On API 23 and above the grid gets extra width, a fixed column width and stretch mode 0
		// (no stretching), so columns keep their design width.
		if(Build.VERSION.SDK_INT < 23){
			paramGridView = new RelativeLayout.LayoutParams(gridviewWidth, Utilities.getCurrentHeight(330) * 2 + mSpaceY);
		}else{
			paramGridView = new RelativeLayout.LayoutParams(gridviewWidth + mSpaceX 
					+ space ,Utilities.getCurrentHeight(330) * 2 + mSpaceY);
			gvGameList.setColumnWidth(itemWidth + space);
			gvGameList.setStretchMode(0);
		}
		// These spacings scale directly from a 1920×1080 design size instead of going through
		// Utilities.
		gvGameList.setHorizontalSpacing(MyApplication.getInstance().CURRENT_WIDTH * 34 / 1920);
		paramGridView.setMargins(MyApplication.getInstance().CURRENT_WIDTH * 86 / 1920, MyApplication.getInstance().CURRENT_HEIGHT * 90 / 1080, space/2, mSpaceY);
		gvGameList.setVerticalSpacing(MyApplication.getInstance().CURRENT_HEIGHT * 56 / 1080);
		gvGameList.setLayoutParams(paramGridView);
		gvGameList.setNumColumns((mShowList.size()+1)/2);
		gaAdapter.addDataHolders(listHolders);
		gvGameList.setAdapter(gaAdapter);
		// Shows the mUpDateCount just computed by compareAppLocalServer.
		button.setMessageCount(mUpDateCount);
	}

	/**
	 * Opens the package installer on a file URI with the APK MIME type; NEW_TASK lets a
	 * non-activity context start it.
	 */
	public static void installGame(Context context,String path) {
		File file = new File(path);
		Uri uri = Uri.fromFile(file);
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(uri, "application/vnd.android.package-archive");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
	
	/**
	 * Returns true when the package manager has the package; NameNotFoundException is caught and
	 * turned into false.
	 */
	public static boolean judgeInstall(String packageName, Context context){
		
		PackageInfo packageInfo = null;
		try {
			packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
		} catch (PackageManager.NameNotFoundException e) {
			packageInfo = null;
			e.printStackTrace();
		}
		return packageInfo != null?true:false;
	}
	
	/**
	 * Starts whatever launch intent PackageMgr returns for the package, passing it straight to
	 * startActivity.
	 */
	public static void open(Context context,String packageName){
		Intent intent = PackageMgr.getLaunchIntentForPackage(context, packageName);
		context.startActivity(intent);
	}
	
	/**
	 * Chooses an uninstall route by distribution channel: JiangSu uses the silent-uninstall
	 * service; AnHui picks by device model; the MIGU box channels go through AidlUtil with
	 * exceptions only printed; any other channel opens the system delete screen for the package:
	 * URI.
	 */
	public static void uninstall(String packageName, Context context){
		switch (ProvinceUtil.getChannel(MyApplication.getInstance())) {
		case JiangSu:{
			autoUninstall(packageName, context);
			break;
		}
		case AnHui:{
			Log.i("", "anhui---------------->" + Build.MODEL);
			if ("B760HV2".equalsIgnoreCase(Build.MODEL)) {
				Uri uri = Uri.parse("package:" + packageName);
				Intent intent = new Intent(Intent.ACTION_DELETE, uri);
				context.startActivity(intent);
			} else if ("IPBS8400".equalsIgnoreCase(Build.MODEL)) {
				uninstalLangChao(packageName, context);
			} else {
				autoUninstall(packageName, context);
			}
			break;
		}
		case MIGU_BOX:
		case MIGU_BOX_LAUNCHER:{
			try {
				AidlUtil.unInstall(packageName);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		}
		default:{
			Uri uri = Uri.parse("package:" + packageName);
			Intent intent = new Intent(Intent.ACTION_DELETE, uri);
			context.startActivity(intent);
			break;
		}
		}
	}
	
	/**
	 * Sends the silent-uninstall action to an explicit service component, carrying the bare
	 * package name as the intent's data URI.
	 */
	public static void uninstalLangChao(String packageName, Context context){
		Intent intent=new Intent("com.android.SilenceUninstall.Start");
		ComponentName comp = new ComponentName("com.inspur.apkinstallproxy", "com.inspur.apkinstallproxy.ApkInstallProxyServer");
		intent.setComponent(comp);
		intent.setDataAndType(Uri.parse(packageName), "application/vnd.android.package-archive");
		context.startService(intent);
	}
	
	/**
	 * Same request as uninstalLangChao but without a component, so the target service is resolved
	 * from the action alone.
	 */
	public static void autoUninstall(String packageName, Context context){
		Intent intent = new Intent("com.android.SilenceUninstall.Start");
		intent.setDataAndType(Uri.parse(packageName), "application/vnd.android.package-archive");
		context.startService(intent);
	}

	@Override
	protected String getRefreshType() {
		return null;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// unregisterReceiver throws IllegalArgumentException when the receiver is not registered,
		// so the call is wrapped and the exception only printed.
		if (mDownloadReceiver != null) {
			try {
				getActivity().unregisterReceiver(mDownloadReceiver);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnAllUpdate:{
			// Only items that have an update and are in INSTALL status start a download;
			// already-downloaded and downloading ones just show a toast. The grid is rebuilt only
			// if at least one download started, and the "all games up to date" toast appears only
			// when the list is empty.
			if(mShowList.size()>0){
				int tmpUpdate = 0;
				for (int i = 0; i < mShowList.size(); i++) {
					GameManageItem gameManageItem = mShowList.get(i);
					if(gameManageItem.getmGameUpdate()!=null&&(gameManageItem.getmDownStatus()==GameManageItem.GAMEMANAGE_INSTALL)){
						tmpUpdate++;
						DownloadTask.download(getActivity(),gameManageItem.getmGameUpdate(),
								new DownloadTask.DownloadCallBack() {

									@Override
									public void onSuccess() {
										ToastManager.showLong(
												getActivity(),
												R.string.download_task_success);
									}

									@Override
									public void onCancel() {

									}
								});
					}else if(gameManageItem.getmGameUpdate()!=null&&(gameManageItem.getmDownStatus()==GameManageItem.GAMEMANAGE_NotInstalled)){
						ToastManager.showLong(getActivity(), gameManageItem.getmGameName()+"已下载，请安装");
					}else if(gameManageItem.getmGameUpdate()!=null&&(gameManageItem.getmDownStatus()==GameManageItem.GAMEMANAGE_DOWNING)){
						ToastManager.showLong(getActivity(), gameManageItem.getmGameName()+"已在下载列表");
					}
				}
				if(tmpUpdate>0){
					initView();
				}
			}else{
				ToastManager.showLong(getActivity(), "恭喜您，当前游戏都是最新哦");
			}
			break;
		}
		default:
			break;
		}
	}

	/**
	 * 获取已下载且已安装的应用
	 */
	public static ArrayList<Downloadedable> getAllPackageNames(Context mContext) {
		// Keeps the downloaded records whose package has a launcher activity, in database order;
		// each record is added at most once because of the break.
		Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
		mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);

		List<ResolveInfo> games = PackageMgr.queryIntentActivities(mContext,mainIntent, true);

		// 已下载的列表
		List<Downloadedable> downloadeds = DataBaseManager.getDownloadeds();
		ArrayList<Downloadedable> list = new ArrayList<Downloadedable>();
		for (Downloadedable item :downloadeds){
			String packageName = item.getPackageName();
			for(ResolveInfo resolveInfo : games){
				if(resolveInfo.activityInfo.packageName.equals(packageName)){
					list.add(item);
					break;
				}
			}
		}

		return list;
	}
	/**
	 * 获取已下载列表中有更新的GameUpdate
	 */
	private void checkGameIsUpDate(List<Downloadedable> installListTotal, GameUpdateList updateGames){
		// Parses getCount as an int, so a non-numeric count throws NumberFormatException; it fills
		// updateListTotal with the server updates that are newer than the installed version and
		// whose id matches a downloaded record, in downloaded-list order.
		if(updateGames != null && Integer.parseInt(updateGames.getCount()) > 0){
			// 更新列表
			updateListTotal.clear();
			ArrayList<GameUpdate> gamesUpdateList = updateGames.getGameUpdateList();
			if (gamesUpdateList != null) {
				ArrayList<GameUpdate> updateList = new ArrayList<GameUpdate>();
				for (GameUpdate update : gamesUpdateList) {
					PackageInfo info = PackageMgr.getInstalledPackage(getActivity(), update.getPackageName());
					if(info!=null){
						String versionCode = update.getVersionCode();
						if (versionCode != null && StringUtilities.isIntegral(versionCode)) {
							if (Integer.parseInt(versionCode) > info.versionCode) {
								update.setOldVersion(info.versionName);
								updateList.add(update);
							}
						}
					}
				}
				for (int i = 0; i < installListTotal.size(); i++) {
					Downloadedable item = installListTotal.get(i);
					for (GameUpdate update : updateList) {
						if(update.getId().equals(item.getId())){
							updateListTotal.add(update);
							break;
						}
					}
				}
			}
		}
	}

	/**
	 * 比较本地与服务器的信息
	 */
	private void compareAppLocalServer(List<Downloadedable> installListTotal,
									   GameUpdateList updateGames, List<Downloadable> downloadingListTotal) {
		// The map holds one item per id, and keyList keeps insertion order so mShowList order is
		// stable: server items first, then downloaded-but-uninstalled ones, then downloading-only
		// ones.
		HashMap<String, GameManageItem> gameManageMap = new HashMap<String, GameManageItem>();
		ArrayList<String> keyList = new ArrayList<String>();
		mUpDateCount = 0;
		// 服务器中存在的数据
		if (updateGames != null && updateGames.getGameUpdateList() != null) {
			ArrayList<GameUpdate> gamesUpdateList = updateGames
					.getGameUpdateList();
			Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
			mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);

			List<ResolveInfo> games = PackageMgr.queryIntentActivities(
					getActivity(), mainIntent, true);

			// A server entry is included only if some launcher activity belongs to its package;
			// the break stops after the first matching activity so each entry is added once.
			for (GameUpdate serverApp : gamesUpdateList) {
				String packageName = serverApp.getPackageName();
				for (ResolveInfo resolveInfo : games) {
					if (resolveInfo.activityInfo.packageName
							.equals(packageName)) {
						GameManageItem object = new GameManageItem(serverApp);
						// key
						keyList.add(object.getId());
						gameManageMap.put(object.getId(), object);
						// 比版本号
						String versionCode = serverApp.getVersionCode();
						PackageInfo info = PackageMgr.getInstalledPackage(
								getActivity(), serverApp.getPackageName());

						// Example: server versionCode "12" against installed 10 marks an update
						// and increments mUpDateCount; a downloaded record for the same package
						// with versionCode 12 then sets the status to NotInstalled.
						if (info != null && versionCode != null
								&& StringUtilities.isIntegral(versionCode)) {
							if (Integer.parseInt(versionCode) > info.versionCode) {
								// 已安装版本低于Service中包
								serverApp.setOldVersion(info.versionName);
								object.setmGameUpdate(serverApp);
								// 更新箭头
								mUpDateCount++;
								for (Downloadedable downloadedable : installListTotal) {
									LogUtils.printLn("----->downloadedable.getVersionCode():"+downloadedable.getName()+":"+downloadedable.getVersionCode()
											+":"+downloadedable.getPackageName()+":"+downloadedable.getPath());
									if (downloadedable.getPackageName().equals(
											packageName)
											&& downloadedable.getVersionCode() != null
											&& StringUtilities.isIntegral(downloadedable.getVersionCode())
											&&  Integer.parseInt(downloadedable.getVersionCode()) == Integer.parseInt(versionCode) ) {
										LogUtils.printLn("----->downloadedable.getPackageName():"+downloadedable.getPackageName());
										// 已经下该版本，但没有安装。
										object.setmDownStatus(GameManageItem.GAMEMANAGE_NotInstalled);
										break;
									}
								}
							}
						}
						break;
					}
				}
			}
		}
		// 已下载的数据
		for (Downloadedable downloadedable : installListTotal) {
			// A downloaded record not already from the server is added only when its package has
			// no launcher activity, so installed packages without a server update are dropped; a
			// record that matches a server item only passes on its file path.
			GameManageItem object = gameManageMap.get(downloadedable.getId());
			if(object == null){
				object = new GameManageItem(downloadedable);
				
				boolean isInstall = checkInstall(getActivity(), downloadedable);
				if(!isInstall){
					object.setmDownStatus(GameManageItem.GAMEMANAGE_NotInstalled);
					keyList.add(object.getId());
					gameManageMap.put(downloadedable.getId(), object);
				}
			}else{
				object.setPath(downloadedable.getPath());
			}
		
		}
		// 正在下载
		for (Downloadable item : downloadingListTotal) {
			LogUtils.printLn("------>item.getName:" + item.getName());
			GameManageItem object = gameManageMap.get(item.getId());
			if (object != null) {
				object.setmDownStatus(GameManageItem.GAMEMANAGE_DOWNING);
			} else {
				object = new GameManageItem(item);
				keyList.add(object.getId());
			}
			gameManageMap.put(object.getId(), object);
		}
		//按顺序添加
		for (int i = 0; i < keyList.size(); i++) {
			GameManageItem item = gameManageMap.get(keyList.get(i));
			LogUtils.printLn("----->item:keyList："+item.getmGameName());
			mShowList.add(item);
		}
	}
	
	/**
	 * Returns true if any launcher activity belongs to the record's package; it queries the
	 * package manager again on every call.
	 */
	public static boolean checkInstall(Context context, Downloadedable item) {
		Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
		mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
		List<ResolveInfo> games = PackageMgr.queryIntentActivities(context,
				mainIntent, true);
		String packageName = item.getPackageName();
		for (ResolveInfo resolveInfo : games) {
			if (resolveInfo.activityInfo.packageName
					.equals(packageName)) {
				return true;
			}
		}
		return false;
	}
}

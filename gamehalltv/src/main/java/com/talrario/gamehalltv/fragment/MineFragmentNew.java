/*
 * Builds a TV "mine" screen: a left column of five radio buttons, one per menu node from
 * getMenuNodes, beside a ViewPager holding one child fragment per node, made by FragmentFactory.
 * Focusing a button turns the pager to its page, and D-pad handling in onKey decides whether focus
 * may leave the menu for the pager. Focus stays in the menu while the current page's list is
 * empty. The fragment holds the lists the pages show: downloads plus updates, installed games,
 * uninstallable games, collections and videos. It rebuilds them from the download history in
 * shared preferences and a background server query when EventBus or refresh events arrive. Refresh
 * code fetches pages by index 0 to 2, so the page order must stay as getMenuNodes builds it.
 */
package com.talrario.gamehalltv.fragment;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import cn.emagsoftware.content.pm.PackageMgr;
import cn.emagsoftware.util.AsyncWeakTask;
import cn.emagsoftware.util.StringUtilities;

import com.talrario.gamehalltv.MyApplication;
import com.talrario.gamehalltv.R;
import com.talrario.gamehalltv.Utilities;
import com.talrario.gamehalltv.adapter.VerticalPagerAdapter;
import com.talrario.gamehalltv.event.ClientGamePackageChangeEvent;
import com.talrario.gamehalltv.event.StartGameDownloadEvent;
import com.talrario.gamehalltv.event.StartGameEvent;
import com.talrario.gamehalltv.manager.NetManager;
import com.talrario.gamehalltv.manager.entity.Action;
import com.talrario.gamehalltv.manager.entity.GameInfosDetail;
import com.talrario.gamehalltv.manager.entity.MenuNode;
import com.talrario.gamehalltv.manager.entity.MouldVideo;
import com.talrario.gamehalltv.manager.entity.MyCollectGameBean;
import com.talrario.gamehalltv.util.FusionFeild;
import com.talrario.gamehalltv.util.LogPrint;
import com.talrario.gamehalltv.util.SPUtils;
import com.talrario.gamehalltv.util.ViewUtils;
import com.talrario.gamehalltv.view.MyRadioButton;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Listens to keys on every menu button; the child pages get this fragment through
 * setParentFragment so they can push their lists back through the public setters.
 */
public class MineFragmentNew extends BaseFragment implements View.OnKeyListener {

	/**
	 * Action type of the tab to open first, set in onCreate; the empty default matches no tab, so
	 * mJumpIndex stays 0.
	 */
	public String mJumpType = "";

	public String mJumpParam = "";

	/**
	 * Index of the selected tab, first set to the tab matching mJumpType, then updated by
	 * onPageSelected; onKey uses it to pick which list to test for emptiness.
	 */
	public int mJumpIndex = 0;

	private List<Fragment> mFragments;

	private RelativeLayout mLayoutLeftMenu;

	private RelativeLayout llTotal;

	private ImageView mRedPoint;

	private ViewPager mViewPager;

	private RadioGroup radios;

	private LinearLayout viewpagerLayout;

	/**
	 * List shown by page 0: download history entries first, then installed games with a newer
	 * server version; null until a refresh or the setter runs.
	 */
	List<GameInfosDetail> downloadAndUpdateGameList;

	List<GameInfosDetail> downloadingListTotal;
	/**
	 * Installed games whose server version code is higher than the installed one; when non-empty,
	 * the red point is shown.
	 */
	List<GameInfosDetail> updateGameList = new ArrayList<>();
	private List<GameInfosDetail> UnInstallGameList;
	public List<MouldVideo> myVideos = new ArrayList<>();
	/**
	 * Keeps the last non-empty server result from the background query in refreshMineAndUninstall.
	 */
	private ArrayList<GameInfosDetail> gameDetailLists = new ArrayList<>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registration here is paired with unregister in onDestroy, so the @Subscribe methods
		// below get events for the fragment's whole life.
		EventBus.getDefault().register(this);
		// The argument is cast to Action, and its catalog name is matched against the five names
		// used in getMenuNodes. Each name is turned into the same type string that tab's Action
		// gets, so the loop in onCreateView can find its index. A null or unmatched name leaves
		// mJumpType empty.
		Action action = (Action) getSerializable();
		if (action.getCatalogName() != null && action.getCatalogName().equals("我的游戏")) {
			mJumpType = "mineGameNew";
		} else if (action.getCatalogName() != null && action.getCatalogName().equals("下载更新")) {
			mJumpType = "mineGameUpdate";
		} else if (action.getCatalogName() != null && action.getCatalogName().equals("卸载管理")) {
			mJumpType = "mineUninstall";
		} else if (action.getCatalogName() != null && action.getCatalogName().equals("我的收藏")) {
			mJumpType = "mineCollectNew";
		} else if (action.getCatalogName() != null && action.getCatalogName().equals("我的视频")) {
			mJumpType = "mineVideo";
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Always the five fixed nodes from getMenuNodes, in the order the pages and indexes
		// elsewhere rely on.
		ArrayList<MenuNode> nodeList = getMenuNodes();
		llTotal = (RelativeLayout) inflater.inflate(R.layout.mine_main_index, null);
		mLayoutLeftMenu = (RelativeLayout) llTotal.findViewById(R.id.layout_left_menu);
		RelativeLayout.LayoutParams mLayoutLeftMenuParam = (RelativeLayout.LayoutParams) mLayoutLeftMenu.getLayoutParams();
		mLayoutLeftMenuParam.width = Utilities.getCurrentWidth(300);
		mLayoutLeftMenuParam.leftMargin = Utilities.getCurrentWidth(20);
		mLayoutLeftMenuParam.setMargins(mLayoutLeftMenuParam.leftMargin, Utilities.getCurrentWidth(138), 0, 0);
		viewpagerLayout = (LinearLayout) llTotal.findViewById(R.id.layout_viewpager);
		mViewPager = (ViewPager) llTotal.findViewById(R.id.flMainIndex);
		mRedPoint = (ImageView) llTotal.findViewById(R.id.iv_red_point);
		RelativeLayout.LayoutParams rlPl = (RelativeLayout.LayoutParams) mRedPoint.getLayoutParams();
		rlPl.width = Utilities.getCurrentWidth(16);
		rlPl.height = Utilities.getCurrentHeight(16);
		rlPl.rightMargin = Utilities.getCurrentWidth(30);
		rlPl.topMargin = Utilities.getCurrentHeight(30);
		radios = (RadioGroup) llTotal.findViewById(R.id.radioGroup);
		if (nodeList != null) {
			List<Fragment> frags = new ArrayList<>();
			int nodeSize = nodeList.size();
			if (nodeSize > 0) {
				for (int i = 0; i < nodeSize; i++) {
					final MenuNode node = nodeList.get(i);
					// The tab whose Action type equals mJumpType becomes the start index; for
					// example, "mineUninstall" gives index 2.
					if (mJumpType.equals(node.getAction().getType())) {
						mJumpIndex = i;
					}
					final MyRadioButton radio = (MyRadioButton) inflater.inflate(R.layout.index_radios_item2, null);
					// Button ids run from 10000; the same number is written as the tab index on
					// the node's Action below, which ties each page to its button.
					radio.setId(10000 + i);
					radio.setRadioText(node.getCatalogName());
					if (isAdded()) {
						radio.setTextColor(getResources().getColor(R.color.color_member_guide_price));
					}
					radio.setTag(node.getAction().getType());
					radio.setLayoutParams(
							new RadioGroup.LayoutParams(Utilities.getCurrentWidth(278), Utilities.getCurrentHeight(100)));
					radios.addView(radio);
					radio.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(38));
					final int screen = i;
					// Only the unchecked case is handled here: the button goes back to the normal
					// color, and the focus listener sets the checked color.
					radio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
						@Override
						public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
							if (!isChecked) {
								if (isAdded()) {
									radio.setTextColor(getResources().getColor(R.color.color_member_guide_price));
								}
							}
						}
					});
					// Gaining focus jumps the pager to this page with no animation and checks the
					// button. Losing focus while still checked switches to the selected color, so
					// the current tab stays marked when focus moves into the pager.
					radio.setOnFocusChangeListener(new View.OnFocusChangeListener() {
						@Override
						public void onFocusChange(View v, boolean hasFocus) {
							if (hasFocus) {
								mViewPager.setCurrentItem(screen, false);
								radio.setChecked(true);
								if (isAdded()) {
									radio.setTextColor(getResources().getColor(R.color.color_member_guide_price));
								}
							} else {
								if (radio.isChecked()) {
									radio.setTextColor(getResources().getColor(R.color.color_vip_bg));
								} else {
									if (isAdded()) {
										radio.setTextColor(getResources().getColor(R.color.color_member_guide_price));
									}
								}
							}
						}
					});
					radio.setOnKeyListener(this);
					// A new fragment per node; the instanceof checks give each of the five page
					// types a link back to this fragment.
					BaseFragment frag = FragmentFactory.createFragment(node.getAction());
					if (!frag.isAdded()) {
						node.getAction().setTabIndex(Integer.valueOf(10000 + i).toString());
						frags.add(frag);
						if (frag instanceof MineGameUpdateFragment) {
							((MineGameUpdateFragment) frag).setParentFragment(this);
						}
						if (frag instanceof MineGameFragmentNew) {
							((MineGameFragmentNew) frag).setParentFragment(this);
						}
						if (frag instanceof MineGameUninstallFragment) {
							((MineGameUninstallFragment) frag).setParentFragment(this);
						}
						if (frag instanceof MineCollectFragmentNew) {
							((MineCollectFragmentNew) frag).setParentFragment(this);
						}
						if (frag instanceof MineVideoFragment) {
							((MineVideoFragment) frag).setParentFragment(this);
						}
						// Assigned on every pass, but always the same list object that the adapter
						// gets below, so mFragments.get(i) is page i.
						mFragments = frags;
					}
				}
			}
			// With the limit equal to the node count, the ViewPager keeps every page alive, so the
			// refresh calls on mFragments can reach pages that are not on screen.
			mViewPager.setOffscreenPageLimit(nodeSize);
			ViewPager.OnPageChangeListener listener = new ViewPager.OnPageChangeListener() {

				@Override
				public void onPageScrolled(int arg0, float arg1, int arg2) {

				}

				@Override
				public void onPageScrollStateChanged(int arg0) {

				}

				@Override
				public void onPageSelected(int position) {
					// Unchecking every button and then checking only the new position keeps a
					// single tab checked; the RadioGroup is not relied on for that.
					FusionFeild.loginFromMineCollect = false;
					for (int j = 0; j < radios.getChildCount(); j++) {
						RadioButton radio = (RadioButton) radios.getChildAt(j);
						radio.setChecked(false);
					}
					((RadioButton) radios.getChildAt(position)).setChecked(true);
					mJumpIndex = position;
					String tag = (String) radios.getChildAt(position).getTag();
					// While focus is on the first or second button, focus into the pager is
					// blocked, so the page change does not pull focus out of the menu.
					boolean radiosIsFoucus = radios.getChildAt(0).isFocused() || radios.getChildAt(1).isFocused();
					if (radiosIsFoucus) {
						viewpagerLayout.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
					}
					LogPrint.d("----->onPageSelected:" + position);
				}
			};
			VerticalPagerAdapter fragmentAdapter = new VerticalPagerAdapter(getChildFragmentManager(), frags);
			mViewPager.setAdapter(fragmentAdapter);
			mViewPager.setOnPageChangeListener(listener);
			// Runs 100 ms later on the UI thread, after the buttons were added. Index 0 only
			// checks the first button. Any other index is clamped to the last page, e.g. 7 with
			// five pages becomes 4. Focus and the check then move to that button, and the pager
			// turns to it.
			radios.postDelayed(new Runnable() {
				@Override
				public void run() {
					if (mJumpIndex == 0) {
						if (radios.getChildAt(0) != null) {
							((RadioButton) radios.getChildAt(0)).setChecked(true);
						}
					} else {
						if (mJumpIndex >= frags.size()) {
							mJumpIndex = (frags.size() - 1);
						}
						// Index 4 is the video page in getMenuNodes' order; it is told that it was
						// opened by a jump.
						if (mJumpIndex == 4) {
							Fragment frag = frags.get(4);
							if (frag instanceof MineVideoFragment) {
								((MineVideoFragment) frag).isFirstJump = true;
							}
						}
						((RadioButton) radios.getChildAt(mJumpIndex)).requestFocus();
						((RadioButton) radios.getChildAt(mJumpIndex)).setChecked(true);
						mViewPager.setCurrentItem(mJumpIndex);
					}
				}
			}, 100);
		}
		llTotal.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		// Initial focus goes to the menu, not to the pages.
		radios.requestFocus();
		return llTotal;
	}

	@NonNull
	private ArrayList<MenuNode> getMenuNodes() {
		ArrayList<MenuNode> nodeList;
		ArrayList<MenuNode> menuNodeList = new ArrayList<MenuNode>();
		MenuNode menuNode1 = new MenuNode();
		menuNode1.setCatalogId("2281");
		menuNode1.setCatalogName("下载更新");
		menuNode1.setParentId("110");
		menuNode1.setOrderFlag("101");
		menuNode1.setCatalogLevel("2");
		menuNode1.setCatalogType("108");
		menuNodeList.add(menuNode1);

		MenuNode menuNode2 = new MenuNode();
		menuNode2.setCatalogId("2282");
		menuNode2.setCatalogName("我的游戏");
		menuNode2.setParentId("110");
		menuNode2.setOrderFlag("101");
		menuNode2.setCatalogLevel("2");
		menuNode2.setCatalogType("106");
		menuNodeList.add(menuNode2);

		MenuNode menuNode3 = new MenuNode();
		menuNode3.setCatalogId("2283");
		menuNode3.setCatalogName("卸载管理");
		menuNode3.setParentId("110");
		menuNode3.setOrderFlag("101");
		menuNode3.setCatalogLevel("2");
		menuNode3.setCatalogType("109");
		menuNodeList.add(menuNode3);


		MenuNode menuNode4 = new MenuNode();
		menuNode4.setCatalogId("2284");
		menuNode4.setCatalogName("我的收藏");
		menuNode4.setParentId("110");
		menuNode4.setOrderFlag("101");
		menuNode4.setCatalogLevel("2");
		menuNode4.setCatalogType("107");
		menuNodeList.add(menuNode4);


		MenuNode menuNode5 = new MenuNode();
		menuNode5.setCatalogId("2285");
		menuNode5.setCatalogName("我的视频");
		menuNode5.setParentId("110");
		menuNode5.setOrderFlag("101");
		menuNode5.setCatalogLevel("2");
		menuNode5.setCatalogType("110");
		menuNodeList.add(menuNode5);
		// Each node gets its own Action carrying the node's name, id and catalog type.
		for (int i = 0; i < menuNodeList.size(); i++) {
			Action action = new Action();
			action.setCatalogName(menuNodeList.get(i).getCatalogName());
			action.setCatalogId(menuNodeList.get(i).getCatalogId());
			action.setCatalogType(menuNodeList.get(i).getCatalogType());
			if (menuNodeList.get(i).getCatalogType().trim().equals("106")) {
				action.setType("mineGameNew");
			} else if (menuNodeList.get(i).getCatalogType().trim().equals("108")) {
				action.setType("mineGameUpdate");
			} else if (menuNodeList.get(i).getCatalogType().trim().equals("109")) {
				action.setType("mineUninstall");
			} else if (menuNodeList.get(i).getCatalogType().trim().equals("107")) {
				action.setType("mineCollectNew");
			} else if (menuNodeList.get(i).getCatalogType().trim().equals("110")) {
				action.setType("mineVideo");
			}
			menuNodeList.get(i).setAction(action);
		}
		nodeList = menuNodeList;
		return nodeList;
	}

	@Override
	protected String getRefreshType() {
		return null;
	}

	@Override
	protected String[] getRefreshTypes() {
		// Of these types, only the login type is acted on in onRefresh here.
		return new String[]{
				"TYPE_COLLECTION_CHANGED",
				"EXTRA_USER_INFO_LOGINUSER",
				"TYPE_VIEW_PAGE_FOUCUS_CHANGED",
				"TYPE_REFRESH_COLLECT_DATA",
		};
	}

	@Override
	protected void onRefresh(String refreshType, Bundle bundle) {
		super.onRefresh(refreshType, bundle);
		// After a login, the download, installed and uninstall lists are rebuilt.
		if ("EXTRA_USER_INFO_LOGINUSER".equals(refreshType)) {
			refreshMineAndUninstall();
		}
	}

	@Override
	public boolean onKey(View view, int i, KeyEvent keyEvent) {
		if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
			if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {
				ViewUtils.shakeWidget(view);
				return true;
			} else if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN && mJumpIndex == 0) {
				viewpagerLayout.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
			} else if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP && mJumpIndex == 1) {
				viewpagerLayout.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
			} else if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {
				// Keep focus on the menu when the selected page has nothing to show
				if ((mJumpIndex == 0 && Utilities.isEmpty(downloadAndUpdateGameList)) || (mJumpIndex == 1 && Utilities.isEmpty(MineGameList)) || (mJumpIndex == 2 && Utilities.isEmpty(UnInstallGameList)) || (mJumpIndex == 3 && Utilities.isEmpty(mCollectGameList)) || (mJumpIndex == 4 && Utilities.isEmpty(myVideos))) {
					return true;
				}
				// Returning false after this lets the default focus search enter the pager. One
				// second later the current tab is checked again, so it stays marked after losing
				// focus.
				viewpagerLayout.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
				radios.postDelayed(new Runnable() {
					@Override
					public void run() {
						((RadioButton) radios.getChildAt(mJumpIndex)).setChecked(true);
					}
				}, 1000);
			}
		}
		return false;
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void packageChangeEvent(ClientGamePackageChangeEvent event) {
		refreshMineAndUninstall();
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void packageChangeEvent(StartGameEvent event) {
		refreshMineAndUninstall();
	}

	/**
	 * A download of a game already in the combined list changes nothing. Otherwise the download
	 * history is reloaded and placed before the current updateGameList, without a server query,
	 * and page 0 is refreshed. Any exception in the block is caught and ignored.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void packageChangeEvent(StartGameDownloadEvent event) {
		try {
			boolean isContains = false;
			for (int i = 0; i < downloadAndUpdateGameList.size(); i++) {
				if (downloadAndUpdateGameList.get(i).getId().equals(event.serviceId)) {
					isContains = true;
					break;
				}
			}
			if (!isContains) {
				//刷新
				downloadingListTotal = new ArrayList<>();
				// The map is used only for its keys; each entry is read again as a JSON string and
				// parsed into a GameInfosDetail.
				Map<String, String> downloadHistoryMap = SPUtils.getShareStr(getContext(), "game_download_history");
				for (String key : downloadHistoryMap.keySet()) {
					Gson gson = new Gson();
					String json = SPUtils.getShareString("game_download_history", key);
					GameInfosDetail gameInfo = gson.fromJson(json, GameInfosDetail.class);
					downloadingListTotal.add(gameInfo);
				}
				downloadAndUpdateGameList = new ArrayList<>();
				downloadAndUpdateGameList.addAll(downloadingListTotal);
				downloadAndUpdateGameList.addAll(updateGameList);
				MineGameUpdateFragment mgf = (MineGameUpdateFragment) mFragments.get(0);
				if (mgf != null) {
					mgf.refreshGameData(downloadAndUpdateGameList);
				}
			}
			LogPrint.e("StartGameDownloadEvent");
		} catch (Exception e) {

		}

	}

	/**
	 * The order of steps matters. The download history fills the combined list first, and
	 * updateGameList is cleared. The background result then appends any updates through
	 * getUninstallAndMineGames and checkGameIsUpDate, so downloads always come before updates.
	 */
	private void refreshMineAndUninstall() {
		downloadingListTotal = new ArrayList<>();
		Map<String, String> downloadHistoryMap = SPUtils.getShareStr(getContext(), "game_download_history");
		for (String key : downloadHistoryMap.keySet()) {
			Gson gson = new Gson();
			String json = SPUtils.getShareString("game_download_history", key);
			GameInfosDetail gameInfo = gson.fromJson(json, GameInfosDetail.class);
			downloadingListTotal.add(gameInfo);
		}
		downloadAndUpdateGameList = new ArrayList<>();
		updateGameList.clear();
		downloadAndUpdateGameList.addAll(downloadingListTotal);
		new AsyncWeakTask<Object, Object, ArrayList<GameInfosDetail>>() {

			@Override
			protected ArrayList<GameInfosDetail> doInBackgroundImpl(Object... objects) throws Exception {

				// Runs off the UI thread; an empty server list is turned into null, which
				// getUninstallAndMineGames treats as nothing installed.
				ArrayList<GameInfosDetail> gameDetailList = NetManager
						.getMyNewGameManage();
				if (!Utilities.isEmpty(gameDetailList)) {
					LogPrint.e("ClientGamePackageChangeEvent", gameDetailList.size() + " rrrrr");
					gameDetailLists = gameDetailList;
				} else {
					gameDetailList = null;
				}
				return gameDetailList;
			}

			@Override
			protected void onPostExecute(Object[] params,
										 ArrayList<GameInfosDetail> mGameUpdateList) {
				super.onPostExecute(params, mGameUpdateList);
				// Rebuilds the installed and uninstall lists and fills updateGameList before the
				// red point check below reads it.
				getUninstallAndMineGames(mGameUpdateList);
				if (Utilities.isEmpty(updateGameList)) {
					mRedPoint.setVisibility(View.INVISIBLE);
				}
				// Pages are taken by fixed index: 0 download/update, 1 my games, 2 uninstall, as
				// getMenuNodes orders them.
				if (mFragments != null && mFragments.size() > 0) {
					MineGameUpdateFragment mgf = (MineGameUpdateFragment) mFragments.get(0);
					if (mgf != null) {
						mgf.refreshGameData(downloadAndUpdateGameList);
					}
					MineGameFragmentNew mgfs = (MineGameFragmentNew) mFragments.get(1);
					if (mgfs != null) {
						mgfs.refreshGameData(MineGameList);
					}

					MineGameUninstallFragment mgfa = (MineGameUninstallFragment) mFragments.get(2);
					if (mgfa != null) {
						mgfa.refreshGameData(UnInstallGameList);
					}
				}
			}

		}.execute("");
	}

	/**
	 * Type "1" games count only when a launcher activity of the same package is installed. The
	 * first matching activity adds the game and checks it for an update. Type "6" games go to my
	 * games without an install check, and other types are dropped.
	 */
	private void getUninstallAndMineGames(ArrayList<GameInfosDetail> gameInfosDetails) {
		// New lists are made on every call, so lists passed in earlier through the setters are
		// replaced.
		UnInstallGameList = new ArrayList<>();
		MineGameList = new ArrayList<>();
		if (!Utilities.isEmpty(gameInfosDetails)) {
			final Intent mainIntent = new Intent(Intent.ACTION_MAIN);
			mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
			// Launcher activities are queried once per call and reused for every server game; the
			// break adds a package with several launcher activities only once.
			final List<ResolveInfo> games = PackageMgr.queryIntentActivities(
					MyApplication.getInstance(), mainIntent, true);
			for (GameInfosDetail serverApp : gameInfosDetails) {
				String packageName = serverApp.getPackageName();
				if ("1".equals(serverApp.getGameType())) {
					for (ResolveInfo resolveInfo : games) {
						if (resolveInfo.activityInfo.packageName.equals(packageName)) {
							UnInstallGameList.add(serverApp);
							MineGameList.add(serverApp);
							checkGameIsUpDate(serverApp, resolveInfo);
							break;
						}
					}
				} else if ("6".equals(serverApp.getGameType())) {
					MineGameList.add(serverApp);
				}
			}
		}
	}

	/**
	 * Stops event delivery to the handlers above.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	public void setOnResume() {
	}

	/**
	 * These setters replace the shared references that onKey tests and that the refresh code hands
	 * to the pages.
	 */
	public void setUnInstallGameList(List<GameInfosDetail> unInstallGameList) {
		UnInstallGameList = unInstallGameList;
	}

	private ArrayList<GameInfosDetail> MineGameList;

	public void setmCollectGameList(List<MyCollectGameBean.ResultDataEntity.CollectionEntity> mCollectGameList) {
		this.mCollectGameList = mCollectGameList;
	}

	/**
	 * Filled only through its setter; onKey tests it for tab 3.
	 */
	private List<MyCollectGameBean.ResultDataEntity.CollectionEntity> mCollectGameList = new ArrayList<>();

	public void setDownloadingListTotal(List<GameInfosDetail> downloadingListTotal) {
		this.downloadingListTotal = downloadingListTotal;
	}

	public void setDownloadAndUpdateGameList(List<GameInfosDetail> downloadAndUpdateGameList) {
		this.downloadAndUpdateGameList = downloadAndUpdateGameList;
	}

	public void setMineGameList(ArrayList<GameInfosDetail> mineGameList) {
		MineGameList = mineGameList;
	}

	/**
	 * Adds an installed game to both update lists when its server version code is a whole number
	 * above the installed one. For example, server "12" against installed 10 is added. Server
	 * "12a" or a package that is not installed is skipped.
	 */
	private void checkGameIsUpDate(final GameInfosDetail serverApp,
								   ResolveInfo resolveInfo) {
		if (serverApp != null) {
			String versionCode = serverApp.getVersionCode();
			PackageInfo info = PackageMgr.getInstalledPackage(
					MyApplication.getInstance(), serverApp.getPackageName());
			if ((info != null
					&& versionCode != null
					&& StringUtilities.isIntegral(versionCode) && Integer
					.parseInt(versionCode) > info.versionCode)) {
				updateGameList.add(serverApp);
				downloadAndUpdateGameList.add(serverApp);
			}
			// The red point is shown here. refreshMineAndUninstall hides it when no updates remain.
			if (!Utilities.isEmpty(updateGameList)) {
				mRedPoint.setVisibility(View.VISIBLE);
			}

		}

	}

	/**
	 * Called from outside, this adds to updateGameList only, not to the combined list for page 0;
	 * the duplicate test relies on GameInfosDetail's equals.
	 */
	public void addUpdateGameList(GameInfosDetail gameInfosDetail) {
		if (!updateGameList.contains(gameInfosDetail)) {
			updateGameList.add(gameInfosDetail);
		}
		if (!Utilities.isEmpty(updateGameList)) {
			mRedPoint.setVisibility(View.VISIBLE);
		}
	}
}

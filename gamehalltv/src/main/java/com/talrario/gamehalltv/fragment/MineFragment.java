/*
 * Hosts the "mineGame" and "mineCollect" pages in a view pager, with a left-hand radio menu, and
 * keeps radio check state, the current page and focus in step for D-pad use. onCreateView builds
 * one radio and one child fragment per node from getMenuNodes. It picks the start page from
 * mJumpType, which onCreate sets from the Action's catalog name and epgGo can set later. Focusing
 * a radio turns the pager to its page, and a page change checks the matching radio. onRefresh
 * handles the refresh types listed in getRefreshTypes, and a receiver registered in onCreate jumps
 * to the collection page.
 */
package com.talrario.gamehalltv.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.emagsoftware.util.AsyncWeakTask;

import com.talrario.gamehalltv.R;
import com.talrario.gamehalltv.Utilities;
import com.talrario.gamehalltv.adapter.VerticalPagerAdapter;
import com.talrario.gamehalltv.manager.NetManager;
import com.talrario.gamehalltv.manager.entity.Action;
import com.talrario.gamehalltv.manager.entity.ClientVersionInfo;
import com.talrario.gamehalltv.manager.entity.GameUpdateList;
import com.talrario.gamehalltv.manager.entity.LoginUserDetail;
import com.talrario.gamehalltv.manager.entity.MenuNode;
import com.talrario.gamehalltv.util.FusionFeild;
import com.talrario.gamehalltv.util.LogUtils;
import com.talrario.gamehalltv.util.ViewUtils;
import com.talrario.gamehalltv.view.MyRadioButton;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MineFragment extends BaseFragment implements View.OnKeyListener {

	public final static String ACTION_CHANGE_INTO_RECOMMEND = "android.intent.action.intoRecommend";
	public final static String ACTION_CHANGE_FOCUS = "android.intent.action.changeFocus";
	public final static String ACTION_CHANGE_SIGNIN = "android.intent.action.signIn";

	private RelativeLayout llTotal;
	private RelativeLayout mLayoutLeftMenu;
	private LinearLayout llSearch;
	/**
	 * Last page index reported to the pager listener.
	 */
	private Integer mCurrentSelect = 0;
	/**
	 * Action type of the page to open; a value that matches no node, such as the empty default,
	 * leaves mJumpIndex unchanged.
	 */
	public String mJumpType = "";
	public String mJumpParam = "";

	/**
	 * Index of the page to show. It is set from mJumpType, from page changes or after login, and
	 * onKey reads it to tell which page is current.
	 */
	public int mJumpIndex = 0;
	private RadioGroup radios;
	private List<Fragment> mFragments;
	private ViewPager mViewPager;
	private int onKeyLeftTimes;
	/**
	 * Container of the pager; its descendant focusability decides whether D-pad focus can move
	 * from the radios into the page content.
	 */
	private LinearLayout viewpagerLayout;

	private RelativeLayout mLayoutUserProfile;
	private ImageView mUserProfile;
	private TextView mUserTel;
	private RelativeLayout mMyInfoBg;
	private ImageView mMyInfo;
	private ImageView mMyInfoFlash;
	private LoginUserDetail user;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.talrario.gamehalltv.switch.mine.collect.page.action");
		// Registered on the activity here and unregistered in onDestroy, so the two calls stay
		// paired.
		getActivity().registerReceiver(mChangeBGReceiver, intentFilter);
		// The argument must be an Action. A catalog name matching one of the two node names picks
		// that page; any other name leaves mJumpType empty, and page 0 is shown.
		Action tempAction = (Action) getSerializable();
		if (tempAction.getCatalogName() != null && tempAction.getCatalogName().equals("我的游戏"))
			mJumpType = "mineGame";
		else if (tempAction.getCatalogName() != null && tempAction.getCatalogName().equals("我的收藏"))
			mJumpType = "mineCollect";
	}

	@Override
	protected String getRefreshType() {
		return null;
	}

	@Override
	protected String[] getRefreshTypes() {
		// onRefresh has a branch for each of these six types, so a type added here needs a branch
		// there.
		return new String[] { "TYPE_COLLECTION_CHANGED", "EXTRA_USER_INFO_LOGINUSER",
				"TYPE_VIEW_PAGE_FOUCUS_CHANGED", "TYPE_PAGE_FOUCUS_MINE_GAME",
				"TYPE_PAGE_FOUCUS_MINE_COLLECT", "TYPE_REFRESH_COLLECT_DATA" };
	}

	@Override
	protected void onRefresh(String refreshType, Bundle data) {
		super.onRefresh(refreshType, data);
		if (refreshType.equals("TYPE_COLLECTION_CHANGED")) {
			String type = data.getString("type");
			// Assumes the collection page is the second child, as getMenuNodes orders them;
			// mFragments is set only once onCreateView has built the nodes.
			MineCollectFragment mcf = (MineCollectFragment) this.mFragments.get(1);
			if (mcf != null && type != null) {
				// 切换到我的收藏列表时radios不能获取到焦点
				radios.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
				// Type "1" calls refreshData; any other type is handed to the collection page so
				// it reloads itself with that type.
				if (type.equals("1")) {
					refreshData();
				} else {
					mcf.refreshMineCollectData(type);
				}

				// 当前未选中我的游戏时，延时选中我的收藏
				if (radios.getCheckedRadioButtonId() != radios.getChildAt(0).getId()) {
					// Only the check state changes here; the pager page follows radio focus, not
					// checking.
					radios.postDelayed(new Runnable() {
						@Override
						public void run() {
							((RadioButton) radios.getChildAt(1)).setChecked(true);
						}
					}, 700);
				}
			}
		} else if(refreshType.equals("TYPE_REFRESH_COLLECT_DATA")){
			// Undoes the focus block set under TYPE_COLLECTION_CHANGED so the radios can take
			// focus again, then focuses the collection radio unless the game radio is checked.
			radios.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
			if (radios.getCheckedRadioButtonId() != radios.getChildAt(0).getId()) {
				((RadioButton) radios.getChildAt(1)).requestFocus();
				
			}
		}
		else if (refreshType.equals("EXTRA_USER_INFO_LOGINUSER")) {
			if (Utilities.isLogged()) {
				Log.e("1213","==========");
				refreshData();
				// After a login that began from the collection page, this returns the view to that
				// page once, then clears the flag so later logins don't.
				if(FusionFeild.loginFromMineCollect){
					mJumpIndex = 1;
					((RadioButton) radios.getChildAt(mJumpIndex)).requestFocus();
					((RadioButton) radios.getChildAt(mJumpIndex)).setChecked(true);
					mViewPager.setCurrentItem(mJumpIndex);
					FusionFeild.loginFromMineCollect = false;
				}
			}

		} else if (refreshType.equals("TYPE_VIEW_PAGE_FOUCUS_CHANGED")) {
			// Lets focus enter the pager again after onKey or onPageSelected blocked it.
			viewpagerLayout.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
		} else if (refreshType.equals("TYPE_PAGE_FOUCUS_MINE_GAME")) {
			((RadioButton) radios.getChildAt(0)).requestFocus();
		} else if (refreshType.equals("TYPE_PAGE_FOUCUS_MINE_COLLECT")) {
			((RadioButton) radios.getChildAt(1)).requestFocus();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		ArrayList<MenuNode> nodeList = getMenuNodes();
		llTotal = (RelativeLayout) inflater.inflate(R.layout.mine_main_index, null);

		mLayoutLeftMenu = (RelativeLayout) llTotal.findViewById(R.id.layout_left_menu);
		RelativeLayout.LayoutParams mLayoutLeftMenuParam = (RelativeLayout.LayoutParams) mLayoutLeftMenu
				.getLayoutParams();
		// Sizes are design units scaled to the screen by Utilities; setMargins then sets the top
		// margin and keeps the left margin just assigned.
		mLayoutLeftMenuParam.width = Utilities.getCurrentWidth(300);
		mLayoutLeftMenuParam.leftMargin = Utilities.getCurrentWidth(20);
		mLayoutLeftMenuParam.setMargins(mLayoutLeftMenuParam.leftMargin, Utilities.getCurrentWidth(196), 0, 0);
		viewpagerLayout = (LinearLayout) llTotal.findViewById(R.id.layout_viewpager);
		mViewPager = (ViewPager) llTotal.findViewById(R.id.flMainIndex);
		radios = (RadioGroup) llTotal.findViewById(R.id.radioGroup);

		if (nodeList != null) {
			final List<Fragment> frags = new ArrayList<Fragment>();
			int nodeSize = nodeList.size();
			if (nodeSize > 0) {
				for (int i = 0; i < nodeSize; i++) {
					final MenuNode node = nodeList.get(i);
					// The last node whose Action type equals mJumpType gives the start page; with
					// no match, mJumpIndex keeps its value.
					if (mJumpType.equals(node.getAction().getType()))
						mJumpIndex = i;
					final int screen = i;
					final MyRadioButton radio = (MyRadioButton) inflater.inflate(R.layout.index_radios_item1, null);
					// Ids are 10000 plus the node index, and the same string is stored as the
					// Action's tab index.
					radio.setId(10000 + i);
					radio.setRadioText(node.getCatalogName());
					// The tag holds the Action type, which onPageSelected reads back.
					radio.setTag(node.getAction().getType());
					radio.setLayoutParams(new RadioGroup.LayoutParams(Utilities.getCurrentWidth(200 + 30 + 48),
							Utilities.getCurrentHeight(100)));
					radios.addView(radio);
					radio.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(38));
					radio.setOnFocusChangeListener(new View.OnFocusChangeListener() {
						@Override
						public void onFocusChange(View v, boolean hasFocus) {
							if (hasFocus) {
								// Focus, not a click, drives paging: moving the D-pad onto a radio
								// switches to its page without animation and checks it.
								mViewPager.setCurrentItem(screen, false);
								radio.setChecked(true);
								// 我的游戏获取焦点
								if ("mineGame".equals(node.getAction().getType())) {
									radioMineGameIsFocused = true;
								}
								// 我的收藏获取焦点
								if ("mineCollect".equals(node.getAction().getType())) {
									radioMineCollectIsFocused = true;
								}
							} else {
								// 我的游戏失去焦点
								if ("mineGame".equals(node.getAction().getType())) {
									radioMineGameIsFocused = false;
								}
								// 我的收藏失去焦点
								if ("mineCollect".equals(node.getAction().getType())) {
									radioMineCollectIsFocused = false;
								}
							}

						}
					});
					radio.setOnKeyListener(this);
					// Fragments are added in radio order, so page i belongs to radio i.
					BaseFragment frag = FragmentFactory.createFragment(node.getAction());
					node.getAction().setTabIndex(((Integer) (10000 + i)).toString());
					frags.add(frag);
					mFragments = frags;
				}

			}
			// Keeps every page alive so none is rebuilt on switching; with the two nodes this
			// limit is 2.
			mViewPager.setOffscreenPageLimit(nodeSize);

			ViewPager.OnPageChangeListener listener = new ViewPager.OnPageChangeListener() {
				@Override
				public void onPageSelected(int arg0) {

					// Unchecks all radios first so that only the radio of the selected page ends
					// up checked.
					for (int i = 0; i < radios.getChildCount(); i++) {
						((RadioButton) radios.getChildAt(i)).setChecked(false);
					}

					((RadioButton) radios.getChildAt(arg0)).setChecked(true);
					mJumpIndex = arg0;
					String type = (String) ((RadioButton) radios.getChildAt(arg0)).getTag();

					boolean radiosIsFoucus = false;
					for (int i = 0; i < radios.getChildCount(); i++) {
						radiosIsFoucus = radios.getChildAt(0).isFocused() | radios.getChildAt(1).isFocused();

					}
					// While either of the first two radios holds focus, the pager content is
					// blocked from taking focus, so the D-pad stays in the menu.
					if (radiosIsFoucus) {
						viewpagerLayout.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
					}

					// The newly shown child is told through setViewPageFoucus; fragments of other
					// types are left alone.
					Fragment fragment = frags.get(arg0);
					if (fragment instanceof MineGameFragment) {
						MineGameFragment mineGameFragment = (MineGameFragment) fragment;
						mineGameFragment.setViewPageFoucus();
					} else if (fragment instanceof MineCollectFragment) {
						MineCollectFragment mineCollectFragment = (MineCollectFragment) fragment;
						mineCollectFragment.setViewPageFoucus();
					}
					LogUtils.d("----->onPageSelected:" + arg0);
					mCurrentSelect = arg0;
				}

				@Override
				public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

				}

				@Override
				public void onPageScrollStateChanged(int state) {

				}
			};

			VerticalPagerAdapter fragmentAdapter = new VerticalPagerAdapter(getChildFragmentManager(), frags);
			mViewPager.setAdapter(fragmentAdapter);
			mViewPager.setOnPageChangeListener(listener);

			// 初次加载时会将默认选中的项更新到VerticalViewPager中去
			radios.postDelayed(new Runnable() {
				@Override
				public void run() {

					if (mJumpIndex == 0) {
						if (radios.getChildAt(0) != null)
							((RadioButton) radios.getChildAt(0)).setChecked(true);
					} else {
						if (mJumpIndex >= frags.size()) {
							mJumpIndex = frags.size() - 1;
						}
						((RadioButton) radios.getChildAt(mJumpIndex)).requestFocus();
						((RadioButton) radios.getChildAt(mJumpIndex)).setChecked(true);
						mViewPager.setCurrentItem(mJumpIndex);
					}
				}
			}, 100);

		}

		llTotal.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));

		radios.requestFocus();

		return llTotal;
	}

	@NonNull
	private ArrayList<MenuNode> getMenuNodes() {
		// Builds the two fixed nodes. Catalog type 106 maps to Action type "mineGame" and 107 to
		// "mineCollect", so the game page is index 0 and the collection page index 1. Any other
		// type would leave the Action without a type.
		ArrayList<MenuNode> menuNodeList = new ArrayList<MenuNode>();
		MenuNode menuNode = new MenuNode();
		menuNode.setCatalogId("2283");
		menuNode.setCatalogName("我的游戏");
		menuNode.setParentId("110");
		menuNode.setOrderFlag("101");
		menuNode.setCatalogLevel("2");
		menuNode.setCatalogType("106");
		menuNodeList.add(menuNode);

		MenuNode menuNode1 = new MenuNode();
		menuNode1.setCatalogId("2284");
		menuNode1.setCatalogName("我的收藏");
		menuNode1.setParentId("110");
		menuNode1.setOrderFlag("101");
		menuNode1.setCatalogLevel("2");
		menuNode1.setCatalogType("107");
		menuNodeList.add(menuNode1);

		for (int i = 0; i < menuNodeList.size(); i++) {
			Action action = new Action();
			action.setCatalogName(menuNodeList.get(i).getCatalogName());
			action.setCatalogId(menuNodeList.get(i).getCatalogId());
			action.setCatalogType(menuNodeList.get(i).getCatalogType());
			if (menuNodeList.get(i).getCatalogType().trim().equals("106")) {
				action.setType("mineGame");
			} else if (menuNodeList.get(i).getCatalogType().trim().equals("107")) {
				action.setType("mineCollect");
			}
			menuNodeList.get(i).setAction(action);
		}
		ArrayList<MenuNode> nodeList = menuNodeList;
		return nodeList;
	}

	// 我的游戏、我的收藏切换的Broadcast
	private BroadcastReceiver mChangeBGReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Any broadcast with this action jumps to the collection page through epgGo.
			if (intent.getAction().equals("com.talrario.gamehalltv.switch.mine.collect.page.action")) {
				epgGo("mineCollect", "");
			}
		}
	};

	@Override
	public void onDestroy() {
		super.onDestroy();

		if (mChangeBGReceiver != null) {
			// Guarded because unregistering throws when the receiver is not registered; the error
			// is only printed.
			try {
				getActivity().unregisterReceiver(mChangeBGReceiver);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();

	}

	@Override
	public void onPause() {
		super.onPause();
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message clientMsg) {
			ClientVersionInfo clientInfo = (ClientVersionInfo) clientMsg.obj;
			Log.d("update", "clientInfo :　" + clientInfo.toString());
		}
	};

	/**
	 * Returns today's local date as an eight-digit year, month, day integer, so later dates
	 * compare larger.
	 */
	public int getDate() {
		SimpleDateFormat timeformat = new SimpleDateFormat("yyyyMMdd");
		Date now = new Date();
		String dateString = timeformat.format(now);
		int dateInt = Integer.parseInt(dateString);
		return dateInt;
	}

	/**
	 * Records the page to open and, once the view exists, moves to it. Before onCreateView runs,
	 * radios is null, so only mJumpType and mJumpIndex are set, and the delayed post in
	 * onCreateView uses them. An unknown jump type keeps the previous index.
	 */
	public void epgGo(String jumpType, String jumpParam) {
		LogUtils.printLn("------>epgGo");
		mJumpType = jumpType;
		mJumpParam = jumpParam;

		ArrayList<MenuNode> nodeList = getMenuNodes();

		if (nodeList != null) {
			int nodeSize = nodeList.size();
			if (nodeSize > 0) {
				for (int i = 0; i < nodeSize; i++) {
					final MenuNode node = nodeList.get(i);
					LogUtils.printLn("------>mJumpType:" + mJumpType + ":" + node.getAction().getType());
					if (mJumpType.equals(node.getAction().getType()))
						mJumpIndex = i;

				}

			}
		}

		if (radios != null && mViewPager != null) {
			// Clamps to the last radio when the index points past the radios built.
			if (mJumpIndex >= radios.getChildCount())
				mJumpIndex = radios.getChildCount() - 1;

			((RadioButton) radios.getChildAt(mJumpIndex)).requestFocus();
			((RadioButton) radios.getChildAt(mJumpIndex)).setChecked(true);
			mViewPager.setCurrentItem(mJumpIndex);

		}

	}

	@Override
	public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
		// Only key-down is acted on; returning false lets every key except left go on to normal
		// focus handling.
		if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
			if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {
				// Left is consumed with a shake, so focus cannot leave the menu to the left.
				ViewUtils.shakeWidget(view);
				return true;
			}
			// Moving down from the game radio, or up from the collection radio, blocks focus into
			// the pager so the D-pad stays on the menu.
			if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN && mJumpIndex == 0) {
				fromMineGameDown = true;
				viewpagerLayout.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
			}
			if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP && mJumpIndex == 1) {
				fromMineCollectUp = true;
				viewpagerLayout.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
			}
			// Right lets focus into the pager again, and one second later checks the radio of the
			// current page once more.
			if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {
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

	private boolean radioMineGameIsFocused = false;
	private boolean radioMineCollectIsFocused = false;
	private boolean fromMineGameDown = false;
	private boolean fromMineCollectUp = false;

	public void setOnResume() {
		refreshMineGameData();
	}

	/**
	 * Reads the local update marker from Utilities, fetches the update list off the UI thread, and
	 * passes a non-null result to the first child, which getMenuNodes makes the game page.
	 */
	private void refreshMineGameData() {
		final String gameUpdate = Utilities.isGameUpdate(getActivity(), "none");
		new AsyncWeakTask<Object, Object, GameUpdateList>() {
			@Override
			protected GameUpdateList doInBackgroundImpl(Object... params) throws Exception {
				GameUpdateList mGameUpdateList = NetManager.getCheckGameUpdata(gameUpdate);
				return mGameUpdateList;
			}

			@Override
			protected void onPostExecute(Object[] t, GameUpdateList result) {
				super.onPostExecute(t, result);
				// Skips a null result, and a view not yet built, since mFragments is set only in
				// onCreateView.
				if (result != null && mFragments != null && mFragments.size() > 0) {
					MineGameFragment mgf = (MineGameFragment) mFragments.get(0);
					if (mgf != null) {
						mgf.refreshGameData(result);
					}
				}
			}

		}.execute("");
	}

}

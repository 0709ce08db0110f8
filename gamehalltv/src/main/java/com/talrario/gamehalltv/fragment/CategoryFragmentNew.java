/*
 * Shows a TV category screen: the loader fetches the category list for the action's catalog id,
 * and onCreateResult builds a sidebar ListView of categories beside a GridView of games. Selecting
 * a sidebar row calls loadGame, which fetches that category's games on a background task while a
 * loading animation runs. When the task ends, the screen shows the grid or a retry button. The
 * views are assigned only in resetView, so loadGame, setFocus and onFocusChange depend on
 * onCreateResult having run first. setCategoryId can preselect a category by catalog id, and
 * onFocusChange resizes the selected category's text and highlights grid items as D-pad focus
 * moves.
 */
package com.talrario.gamehalltv.fragment;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.Button;
import android.widget.FrameLayout.LayoutParams;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.emagsoftware.ui.BaseTaskLoader;
import cn.emagsoftware.util.AsyncWeakTask;

import com.talrario.gamehalltv.R;
import com.talrario.gamehalltv.Utilities;
import com.talrario.gamehalltv.adapter.CategroySidebarAdapter;
import com.talrario.gamehalltv.adapter.GameViewAdapter;
import com.talrario.gamehalltv.loader.CategoryLoaderNew;
import com.talrario.gamehalltv.manager.NetManager;
import com.talrario.gamehalltv.manager.entity.Action;
import com.talrario.gamehalltv.manager.entity.CatalogGameList;
import com.talrario.gamehalltv.manager.entity.CatalogList;
import com.talrario.gamehalltv.util.LogUtils;
import com.talrario.gamehalltv.util.ViewUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CategoryFragmentNew extends LoaderFragment<List<CatalogList>> implements OnFocusChangeListener {

	/**
	 * Each map holds one entry ("current_item" or "current_game_item") for the last highlighted
	 * view, so its highlight can be removed when the selection moves.
	 */
	private Map<String, View> mCategoryMap = new HashMap<String, View>();
	private Map<String, View> mGameMap = new HashMap<String, View>();
	
	private CategroySidebarAdapter mSidebarAdapter;
	
	private ListView sidebarLV;
	
	private RelativeLayout itemLayout1;
	private RelativeLayout itemLayout2;
	private RelativeLayout itemLayout3;
	private RelativeLayout itemLayout4;
	
	
	private Button retryBtn;
	private TextView loadingTV;
	private GridView gameGV;
	
	/**
	 * While true, the sidebar selection handler keeps selection on the first row until the user
	 * reaches row 1.
	 */
	private boolean isCategoryFirstFocus = true;
	private boolean isGameFirstFocus = true;
	
	/**
	 * Index into categorys of the selected sidebar row; the retry button, the focus text sizing
	 * and the replayed selection in adapte4TV all read it.
	 */
	private int currentPosition;
	
	/**
	 * Catalog id requested through setCategoryId. It starts non-null so setCategoryId can call
	 * equals on it, and an empty value means no category was requested.
	 */
	private String mExtraID = "";
	
	private List<CatalogList> categorys;
	
	private Action action;
	
	private ImageView mLoadingIV;
	private AnimationDrawable mLoadingAD;
	private View mChildView;
	
	private ArrayList<CatalogGameList> games;
	/**
	 * Incremented by every loadGame call; each task keeps its own copy and drops its result if a
	 * newer request has started since.
	 */
	private int mGameLoadSeq;
	
	/**
	 * Receives the messages sent by the grid's scroll listener; MyCallback consumes them without
	 * acting on them.
	 */
	private final Handler mHandler = new Handler(new MyCallback());
	private final int COVER_HIDE_WHAT = 0x457;
	private final int COVER_SHOW_WHAT = 0x458;
	private boolean isFirst=true;
	/**
	 * Set to false for a single replayed selection from a sidebar child's focus listener, so the
	 * games are not fetched again; the selection handler resets it to true.
	 */
	private boolean isGameReload = true;
	
	
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
	}
	
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
	}



	/**
	 * Becomes true once adapte4TV has found sidebar children, so their ids and listeners are set
	 * up only once.
	 */
	private boolean isSidebarInit=false;
	
	@Override
	protected BaseTaskLoader<List<CatalogList>> onCreateLoader() {
		
		// The action's catalog id scopes the loader, and its tab index is later parsed as a view
		// id for down-focus targets.
		action = (Action) getSerializable();
		
		return new CategoryLoaderNew(getActivity(), action.getCatalogId());
	}

	@Override
	protected View onCreateResult(BaseTaskLoader<List<CatalogList>> loader, List<CatalogList> datas) {
		View rootView = LayoutInflater.from(getActivity()).inflate(R.layout.game_category, null);
		categorys = datas;
		sendBroadcast();
		resetView(rootView, categorys);
		return rootView;
	}

	@Override
	protected String getRefreshType() {
		return null;
	}
	
	@Override
	public void onPause() {
		
		super.onPause();
	
	}
	
	/**
	 * Sizes the views with Utilities' screen scaling and wires the sidebar, grid, retry and focus
	 * listeners. It applies a pending category id last, once the adapter holds the categories.
	 */
	private void resetView(final View view, final List<CatalogList> categorys) {
		
		
		RelativeLayout sideLayout = (RelativeLayout) view.findViewById(R.id.side_layout);
		LinearLayout.LayoutParams sideLayoutLP = (LinearLayout.LayoutParams) sideLayout.getLayoutParams();
		sideLayoutLP.width = Utilities.getCurrentWidth(370);
		sideLayoutLP.rightMargin = Utilities.getCurrentWidth(88);
		
		
		sidebarLV = (ListView)view.findViewById(R.id.sidebar_list);
		sidebarLV.setPadding(0, Utilities.getCurrentHeight(30), 0, Utilities.getCurrentHeight(30) + 32);
		
		mSidebarAdapter = new CategroySidebarAdapter(getActivity(), categorys);
		sidebarLV.setAdapter(mSidebarAdapter);
		
		sidebarLV.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View selectedView,
					int position, long id) {
				
				// On the first selection while an id is pending, return if row 0 is not that
				// category, so loadCategory's choice wins. For example, with mExtraID "X" and row
				// 0 id "Y", row 0's games are not loaded.
				if(isFirst && !TextUtils.isEmpty(mExtraID))
				{
					CatalogList cl =  (CatalogList)sidebarLV.getItemAtPosition(0);
					isCategoryFirstFocus = false;
					isFirst = false;
					if(cl != null && !cl.getCatalogId().equals(mExtraID))
					{
						return;
					}
				}
				
				// During first focus, selection is pinned to row 0 and child 4 is made
				// unfocusable. Moving to row 1 places it at a scaled 124 px from the top, restores
				// focusability and ends the phase; any other row is ignored.
				if (isCategoryFirstFocus) {
					sidebarLV.setSelection(0);
					View v = sidebarLV.getChildAt(4);
					if(v != null)
						sidebarLV.getChildAt(4).setFocusable(false);
					if (position == 1) {
						isCategoryFirstFocus = false;
						sidebarLV.setSelectionFromTop(1, Utilities.getCurrentHeight(124));
						if(v != null)
							v.setFocusable(true);
					}
					else if (position != 0) {
						return;
					}
				}
				
				// setFocus makes the grid unfocusable, so this restores it once a category is
				// selected and the grid is shown.
				if(gameGV.getVisibility()==View.VISIBLE)
					gameGV.setFocusable(true);
				
				// 下面的代码是添加选中时的背景
				TextView preView = (TextView)mCategoryMap.get("current_item");
				// The previous row loses its background and returns from size 50 to 40.
				if (preView != null) {
					preView.setBackgroundResource(0);
					preView.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(40));
				}
				
				TextView tv = (TextView)selectedView.findViewById(R.id.item_text);
				mCategoryMap.put("current_item", tv);
				tv.setBackgroundResource(R.drawable.bg_category_focus);
				tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(50));// 改变文字大小
				
				currentPosition = position;
				mChildView = selectedView;
				
				// Skipped for replayed selections from adapte4TV, so refocusing the sidebar
				// redraws the highlight without fetching the games again.
				if (isGameReload) {
					loadGame(position);
				}
				isFirst = false;
				if(!isSidebarInit)adapte4TV();
				isGameReload = true;
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				
			}
		});
		
		sidebarLV.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View clickedView, int position, long id) {
				loadGame(position);
			}
		});
		
		ImageView flagIV = (ImageView) view.findViewById(R.id.sidebar_flag);
		// The flag is shown only when there are more than five categories.
		flagIV.setVisibility(categorys != null && categorys.size() > 5 ? View.VISIBLE : View.GONE);
		flagIV.setOnFocusChangeListener(this);
		
		mLoadingIV = (ImageView) view.findViewById(R.id.img_loading);
		// Loaded once here; loadGame starts it through a post on the image view and stops it when
		// the task ends.
		mLoadingAD = (AnimationDrawable) getResources().getDrawable(R.drawable.baseload_loading);
		mLoadingIV.setBackgroundDrawable(mLoadingAD);
		
		retryBtn = (Button) view.findViewById(R.id.retry_btn);
		retryBtn.setPadding(Utilities.getCurrentWidth(10), Utilities.getCurrentHeight(5), Utilities.getCurrentWidth(10), Utilities.getCurrentHeight(5));
		retryBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(30));
		
		retryBtn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				loadGame(currentPosition);
			}
		});
		
		gameGV = (GridView) view.findViewById(R.id.game_list);
		LayoutParams gameLP = (LayoutParams) gameGV.getLayoutParams();
		gameLP.height = Utilities.getCurrentHeight(740);
		
		gameGV.setPadding(0, 0, 0, 0);
		gameGV.setHorizontalSpacing(Utilities.getCurrentWidth(26));
		gameGV.setVerticalSpacing(Utilities.getCurrentHeight(38));
		gameGV.setColumnWidth(Utilities.getCurrentWidth(330));
		
		// Grid selection moves the focus look to the new item and marquees its name.
		gameGV.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View selectedView,
					int position, long id) {
				if (selectedView != null) {
					View preView = mGameMap.get("current_game_item");
					if (preView != null) {
						ViewUtils.setFocusUI(preView, false);
					}
					TextView tv = (TextView)selectedView.findViewById(R.id.name_text);
					if(tv != null)
					{
						tv.setSelected(true);
					}
					RelativeLayout layout = (RelativeLayout)selectedView.findViewById(R.id.layout_game);
					ViewUtils.setFocusUI(layout, true);
					mGameMap.put("current_game_item", layout);
					
					// Positions 0–3 send up-focus to the search view. Positions divisible by 4 (0,
					// 4, 8…) send right-focus to the grid itself.
					if(position < 4)
						selectedView.setNextFocusUpId(R.id.llMainSearch);
					if(position % 4 == 0)
						selectedView.setNextFocusRightId(R.id.game_list);
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				
			}
		});
		
		gameGV.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View clickedView, int position, long id) {
				// games and the adapter are set from the same result in onPostExecute, so the
				// click position indexes the same list.
				CatalogGameList game = games.get(position);
				if (game != null) {
					String sid = games.get(position).getServiceId();
					if (!TextUtils.isEmpty(sid)) {
						Action action = new Action();
						action.setType("gameDetail");
						action.setServiceId(sid);
						startFragment(action, game.getServiceName());
					}
				}
			}
		});
		
		gameGV.setOnScrollListener(new OnScrollListener() 
		{
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				
			}
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				LogUtils.d("debug_firstVisibleItem", String.valueOf(firstVisibleItem));
				LogUtils.d("debug_visibleItemCount", String.valueOf(visibleItemCount));
				LogUtils.d("debug_totalItemCount", String.valueOf(totalItemCount));
				int lastPosition = view.getLastVisiblePosition();
				LogUtils.d("debug_lastPosition", String.valueOf(lastPosition));
				LogUtils.d("debug_view.getCount() - 1", String.valueOf(view.getCount() - 1));
				
				// Fires when the visible range is contiguous, sending lastPosition % 4 as the
				// message code; for example, last position 10 sends 2.
				if (lastPosition - firstVisibleItem == visibleItemCount - 1) {
					mHandler.sendEmptyMessage(lastPosition % 4);
				}
			}
		});
		
		setFocus();
		if(!TextUtils.isEmpty(mExtraID))
		{
			loadCategory();
		}
	}

	private void setFocus() {
		sidebarLV.setOnFocusChangeListener(this);
		sidebarLV.setNextFocusRightId(R.id.game_list);
		// The tab index must be a numeric string, or Integer.parseInt throws
		// NumberFormatException.
		sidebarLV.setNextFocusDownId(Integer.parseInt(action.getTabIndex()));
		
		gameGV.setFocusable(false);
		gameGV.setOnFocusChangeListener(this);
		gameGV.setNextFocusDownId(Integer.parseInt(action.getTabIndex()));
		gameGV.setNextFocusUpId(R.id.llMainSearch);
	}
	
	/**
	 * Hides the grid and retry button, shows the animation, then fetches the games for
	 * categorys[position]; position must be a valid index into categorys.
	 */
	private void loadGame(final int position) {
		mLoadingIV.setVisibility(View.VISIBLE);
		mLoadingIV.post(new Runnable() {
			
			@Override
			public void run() {
				if (mLoadingAD != null) {
					mLoadingAD.start();
				}
			}
		});
		gameGV.setVisibility(View.GONE);
		retryBtn.setVisibility(View.GONE);
		// If category A (seq 1) is requested, then B (seq 2), and A's reply arrives later, 1 != 2,
		// so A's reply is ignored.
		final int seq = ++mGameLoadSeq;
		new AsyncWeakTask<String, Object, ArrayList<CatalogGameList>>() {

			protected ArrayList<CatalogGameList> doInBackgroundImpl(String... params) throws Exception {
				return NetManager.getCatalogGameList(categorys.get(position).getCatalogId(), "0");
			}

			@Override
			protected void onPostExecute(Object[] tag,
					ArrayList<CatalogGameList> result) {
				super.onPostExecute(tag, result);
				if (seq != mGameLoadSeq) {
					return;
				}
				games = result;
				// A null or empty list hides the grid and leaves the retry button hidden too, so
				// only the emptied area shows.
				boolean isNull = result == null || result.size() == 0;
				gameGV.setAdapter(isNull ? null : new GameViewAdapter(getActivity(), result));
				gameGV.setVisibility(isNull ? View.GONE : View.VISIBLE);
				if (mLoadingAD != null) {
					mLoadingAD.stop();
				}
				mLoadingIV.setVisibility(View.GONE);
				if(!isNull)
				{
					retryBtn.setVisibility(View.GONE);
					sidebarLV.setNextFocusRightId(R.id.game_list);
				}
			}

			@Override
			protected void onException(Object[] tag, Exception e) {
				super.onException(tag, e);
				if (seq != mGameLoadSeq) {
					return;
				}
				gameGV.setAdapter(null);
				gameGV.setVisibility(View.GONE);
				if (mLoadingAD != null) {
					mLoadingAD.stop();
				}
				mLoadingIV.setVisibility(View.GONE);
				retryBtn.setVisibility(View.VISIBLE);
				retryBtn.setBackgroundResource(R.drawable.game_detail_selector);
				sidebarLV.setNextFocusRightId(R.id.retry_btn);
				retryBtn.setNextFocusDownId(Integer.parseInt(action.getTabIndex()));
			}
		}.execute();
	}
	
	/**
	 * The sidebar gaining focus enlarges the current row's text to 50, and losing it shrinks the
	 * text to 40. childPosition maps the adapter index to a visible child: currentPosition 7 with
	 * first visible 5 gives child 2. The child is null when that row is scrolled off.
	 */
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		switch (v.getId()) {
		case R.id.sidebar_list:
			LogUtils.d("focus_sidebar: " + String.valueOf(hasFocus));
			if(hasFocus) {
				int firstVisible = sidebarLV.getFirstVisiblePosition();
				int childPosition = currentPosition - firstVisible;
				View v1 = sidebarLV.getChildAt(childPosition);
				if(v1 != null)
				{
					TextView mTvNavsName = (TextView) v1.findViewById(R.id.item_text);
					mTvNavsName.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(50));// 改变文字大小
				}	
				if(isCategoryFirstFocus && currentPosition != 0)
				{
					mSidebarAdapter.changeSelectedItem(currentPosition);
				}
				isGameFirstFocus = true;
			} else {
				int firstVisible = sidebarLV.getFirstVisiblePosition();
				int childPosition = currentPosition - firstVisible;
				View v1 = sidebarLV.getChildAt(childPosition);
				if(v1 != null)
				{
					TextView mTvNavsName = (TextView) v1.findViewById(R.id.item_text);
					mTvNavsName.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(40));// 改变文字大小
				}
			}
			break;
		case R.id.game_list:
			LogUtils.d("focus_games: " + String.valueOf(hasFocus));
			// Leaving the grid clears the highlight and the selection, so the next entry starts
			// again at the first item.
			if (!hasFocus) {
				View preView = mGameMap.get("current_game_item");
				if (preView != null) {
					ViewUtils.setFocusUI(preView, false);
				}
				mGameMap.clear();
				gameGV.setSelection(-1);
				isGameFirstFocus = true;
			} else {
				int firstVisible = sidebarLV.getFirstVisiblePosition();
				int childPosition = currentPosition - firstVisible;
				View v1 = sidebarLV.getChildAt(childPosition);
				if(v1 != null)
				{
					TextView mTvNavsName = (TextView) v1.findViewById(R.id.item_text);
					mTvNavsName.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(40));// 改变文字大小
				}
				// On the first focus after entering, focus moves to child 0 and the selection
				// listener is called by hand to draw its highlight.
				if (isGameFirstFocus) {
					isGameFirstFocus = false;
					View child = gameGV.getChildAt(0);
					if (child != null) {
						child.requestFocus();
						gameGV.getOnItemSelectedListener().onItemSelected(gameGV, child, 0, 0);
					}
				}
			}
			break;
		default:
			LogUtils.d("category_fragment_focus", String.valueOf(hasFocus));
			break;
		}
	}
	
	/**
	 * An id equal to the previous one does nothing. If categories are not loaded yet, the id is
	 * only stored, and resetView applies it after loading.
	 */
	public void setCategoryId(String id)
	{
		String preID = mExtraID;
		mExtraID = id;
		if(preID.equals(id))
		{
			return;
		}
		if(categorys == null || categorys.size() == 0)
		{
			return;
		}
		loadCategory();
	}
	
	/**
	 * Searches linearly for mExtraID. A match selects that row, loads its games and updates
	 * currentPosition. No match loads category 0's games and leaves currentPosition unchanged.
	 */
	private void loadCategory()
	{
		boolean hasID = false;
		if(categorys != null && categorys.size() != 0)
		{
			for(int i=0;i<categorys.size();i++)
			{
				CatalogList cl = categorys.get(i);
				if(mExtraID.equals(cl.getCatalogId()))
				{
					hasID = true;
					mSidebarAdapter.changeSelectedItem(i);
					loadGame(i);
					currentPosition = i;
					break;
				}
			}
			if(!hasID)
			{
				loadGame(0);
			}
		}
	}
	
	/**
	 * The broadcast is sent only when at least one category loaded.
	 */
	private void sendBroadcast(){
		if (categorys != null && categorys.size() != 0) {
			getActivity().sendBroadcast(new Intent("android.intent.action.CATEGORY_SUCCESS"));
		}
	}
	
	/**
	 * Returns true for every message, so all messages count as handled.
	 */
	private class MyCallback implements Handler.Callback {

		public boolean handleMessage(Message msg) {
			int what = msg.what;
			switch (what) {
			default:
				break;
			}
			return true;
		}
	}
	
	/**
	 * Gives each sidebar child that exists now the id 100000000+i and a focus listener. When a
	 * child gains focus, the listener replays the selection for currentPosition with isGameReload
	 * false, which redraws the highlight without fetching the games.
	 */
	private void adapte4TV() {
		int count  = sidebarLV.getChildCount();
		if(count > 0) {
			for(int i = 0;i < count; i++) {
				View view =sidebarLV.getChildAt(i);
				view.setId(100000000+i);
				view.setOnFocusChangeListener(new OnFocusChangeListener() {
					
					@Override
					public void onFocusChange(View v, boolean hasFocus) {
						if(hasFocus){
							isGameReload = false;
							sidebarLV.getOnItemSelectedListener().onItemSelected(sidebarLV, mChildView, currentPosition, 0);
						}
					}

				});
				isSidebarInit=true;
			}
			
		}
	}
	
	
}

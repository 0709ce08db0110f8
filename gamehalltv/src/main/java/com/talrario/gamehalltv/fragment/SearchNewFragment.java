/*
 * Drives a TV search screen for games and videos. An on-screen keyboard writes into a text field,
 * and each change to the trimmed text cancels the running background search and starts a new one
 * for the type that isGame selects. Three panels share the right side: a preview panel with up to
 * nine random recommendations while the query is blank, a results panel, and a no-result panel
 * with three random recommendations. Recommendation lists are cached per type and reshuffled by
 * change buttons. isGame and mDatas are shared state, rewritten by the radio buttons and by
 * getResultDataholder, and the grids' click handlers read them to open game or video detail.
 */
package com.talrario.gamehalltv.fragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.emagsoftware.ui.ToastManager;
import cn.emagsoftware.ui.adapterview.DataHolder;
import cn.emagsoftware.ui.adapterview.GenericAdapter;
import cn.emagsoftware.ui.dialog.DialogManager;
import cn.emagsoftware.util.AsyncWeakTask;
import cn.emagsoftware.util.CodeException;
import cn.emagsoftware.util.LogManager;

import com.talrario.gamehalltv.MyApplication;
import com.talrario.gamehalltv.R;
import com.talrario.gamehalltv.Utilities;
import com.talrario.gamehalltv.keyboard.SkbContainer;
import com.talrario.gamehalltv.keyboard.SoftKey;
import com.talrario.gamehalltv.keyboard.SoftKeyBoardListener;
import com.talrario.gamehalltv.manager.NetManager;
import com.talrario.gamehalltv.manager.entity.Action;
import com.talrario.gamehalltv.manager.entity.MenuNode;
import com.talrario.gamehalltv.manager.entity.MouldVideo;
import com.talrario.gamehalltv.manager.entity.SearchAllPlayGame;
import com.talrario.gamehalltv.manager.entity.SearchAllPlayResult;
import com.talrario.gamehalltv.manager.entity.SearchData;
import com.talrario.gamehalltv.manager.entity.SearchResult;
import com.talrario.gamehalltv.manager.entity.SearchVideo;
import com.talrario.gamehalltv.manager.entity.SearchVideoResult;
import com.talrario.gamehalltv.task.EventUploadTask;
import com.talrario.gamehalltv.task.WorkStation;
import com.talrario.gamehalltv.util.LoginUtils;
import com.talrario.gamehalltv.util.ProvinceUtil;
import com.talrario.gamehalltv.util.ViewUtils;
import com.talrario.gamehalltv.view.SearchResultDataHolder;
import com.talrario.gamehalltv.view.SearchVideoDataHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 游戏搜索 fragment
 */
public class SearchNewFragment extends BaseFragment{
	/**
	 * Text field that holds the query. The on-screen keyboard writes into it, and its text watcher
	 * starts each search.
	 */
	private TextView search_tv;
	/**
	 * Trimmed copy of search_tv's text, refreshed in afterTextChanged. It is passed to every
	 * search task and to the uploaded visit event.
	 */
	private String searchWord;
	private GridView mResultGV,mResultPreGV,mNoResultGV;
	private LinearLayout noResultLayout,searchPreLayout,rl_AllUpdate;
	private RelativeLayout resultLayout,dataLayout;
	private RadioButton rbSearchGame,rbSearchVideo,rbSearchGameNoResult,btnSearchVideoNoResult;
	private RadioButton btnSearchGamePre,btnSearchVideoPre;
	private GenericAdapter listadapter,noResultAdapter;
    private Button noResultChangeBtn,nineChange;
    private int mGalleryItemWidth;
    /**
     * Raw entity list from the most recent call to getResultDataholder, holding either game or
     * video entities. The result grid resolves clicks by position in it, and the other two grids
     * ignore clicks while it is empty.
     */
    private List mDatas = new ArrayList<SearchAllPlayGame>();
    
	/**
	 * Only one search task is kept at a time. Every caller cancels and clears the previous one
	 * before it builds and executes a new one.
	 */
	private AsyncWeakTask<Object, Object, Object> searchThinkTask;
	private ImageView loadingIV;
	/**
	 * Each of these three maps holds at most one view under a fixed key: the tile that currently
	 * carries the focus frame in its grid. Keeping it lets the frame be removed when selection
	 * moves or the grid loses focus.
	 */
	private Map<String, View> mSearchPreMap = new HashMap<String, View>();
	private Map<String, View> mSearchResultMap = new HashMap<String, View>();
	private Map<String, View> mSearchNoResultMap = new HashMap<String, View>();
	
	/**无结果时推荐展示的holder**/
	private List<DataHolder> noReslutHolders;
	/**首页推荐的游戏或视频的holder**/
	private List<DataHolder> recommGameHolders,recommVideoHolders;

	private Animation mFocusAni;
	private SkbContainer keyboard;
	private boolean isGame = true;// 用来标记当前切换的是游戏列表还是视频列表
	private boolean isPreGVFirstFocus = true,isResultGVFirstFocus = true;//用来标记GridView是否第一次获取焦点
	/**
	 * True until rbSearchGame's change listener fires for the first time. That first call runs no
	 * search whatever the checked state; every later check of the button reruns the current word
	 * as a game search.
	 */
	private boolean isFirstSearchGame = true;
	private Button hotRecommBtn;
	private String shareUrl;
	public static ArrayList<SearchResult> SEARCH_KEYWORD_LIST = new ArrayList<SearchResult>();
	private SearchData mSearchData;

	/**
	 * Full list of recommendation holders for the preview grid. nineAdapter shows at most nine of
	 * them, and the change button draws a fresh nine at random from this list.
	 */
	private List<DataHolder> nineHolders;
	private GenericAdapter nineAdapter;
	
	/**
	 * Inflates the search layout without a parent and hands it to resetUI. resetUI wires every
	 * view and starts the first game recommendation load before the view is returned.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		LinearLayout mView = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.searchnew, null);
		resetUI(mView);
		return mView;
	}
	
	/**
	 * Builds a new search task into searchThinkTask but does not start it; callers execute it with
	 * the word as the first parameter. The background step runs the game or video search according
	 * to isGame and also dispatches a visit event. The UI step shows either the results grid or,
	 * for an empty list, the no-result panel. With isTextChanged true, both adapters are emptied
	 * before new items go in.
	 */
	@SuppressLint({ "InflateParams", "NewApi" })
	private void initSearchThinkTask(final boolean isTextChanged) {
		searchThinkTask = new AsyncWeakTask<Object, Object, Object>() {
    		ProgressDialog pDialog = null;
			boolean isCancelled = false;
			// Shows the loading image and hides the result and preview grids, so old tiles stay
			// out of view while the request runs.
			@Override
			protected void onPreExecute(Object[] objs) {
				super.onPreExecute(objs);
				loadingIV.setVisibility(View.VISIBLE);
				if(mResultGV.getVisibility() == View.VISIBLE){
					mResultGV.setVisibility(View.GONE);
				}
				if(mResultPreGV.getVisibility() == View.VISIBLE){
					mResultPreGV.setVisibility(View.GONE);
				}
			}
			
			// Returns the game or video list, or null when the response or any level inside it is
			// missing. The two branches differ only in the event codes and the service call, and
			// isGame is read on the worker thread.
			@SuppressWarnings("unchecked")
			@Override
			protected Object doInBackgroundImpl(Object... params) throws Exception {
				if (isGame) {
					WorkStation.getInstance().dispatch(new EventUploadTask(EventUploadTask.EVENT_TYPE_VISIT, "8", "5", "", searchWord,""));
					// The first parameter passed to execute is the query word.
					SearchAllPlayResult searchAllPlayResult = NetManager.getSearchTvGame((String) params[0]);
					if(searchAllPlayResult != null && searchAllPlayResult.getResultData() != null && searchAllPlayResult.getResultData().getTvSearchGameList() != null){
						return searchAllPlayResult.getResultData().getTvSearchGameList();
					}
				} else {
					WorkStation.getInstance().dispatch(new EventUploadTask(EventUploadTask.EVENT_TYPE_VISIT, "8", "4", "", searchWord,""));
					SearchVideoResult searchVideoResult = NetManager.getSearchTvVideo((String) params[0]);
					if(searchVideoResult != null && searchVideoResult.getResultData() != null && searchVideoResult.getResultData().getTvSearchVideoList() != null){
						return searchVideoResult.getResultData().getTvSearchVideoList();
					}
				}
				return null;
			}
			
			// A null result changes nothing except hiding the loader. Otherwise the adapters are
			// emptied first when isTextChanged is true, so a non-empty list takes the
			// empty-adapter branch below: it fills the results grid and hides the preview and
			// no-result panels.
			@Override
			protected void onPostExecute(Object[] objs, Object result) {
				ArrayList<Object> results = (ArrayList<Object>) result;
				loadingIV.setVisibility(View.GONE);
				if (results != null) {
					if(isTextChanged){
						if(listadapter != null)listadapter.clearDataHolders();
						if(noResultAdapter != null)noResultAdapter.clearDataHolders();
					}
	
					// An empty list switches to the no-result panel only while the result adapter
					// holds nothing. Recommendations for the current type come from the cache, or
					// are fetched once.
					if (results.size() == 0) {
						if (listadapter.isEmpty()) {
							//判断还没有显示首页推荐的游戏或视频
							if(isGame){
								noReslutHolders = recommGameHolders;
							}else{
								noReslutHolders = recommVideoHolders;
							}
							
							// The nested task fills the cache for the current type. Its call to
							// getResultDataholder also resets isGame and mDatas from the type of
							// the first recommendation.
							if(noReslutHolders == null){
								//还没推荐过游戏或视频,获取游戏或视频推荐数据
								AsyncWeakTask<Object, Object, Object> task = new AsyncWeakTask<Object, Object, Object>() {
									@Override
									protected Object doInBackgroundImpl(Object... params) throws Exception {
										if (isGame) {
											//首页推荐游戏列表
											SearchAllPlayResult searchAllPlayResult = NetManager.getRecommTvGame();
											if(searchAllPlayResult != null && searchAllPlayResult.getResultData() != null && searchAllPlayResult.getResultData().getTvTjGameList() != null){
												return searchAllPlayResult.getResultData().getTvTjGameList();
											}
										} else {
											//首页推荐视频列表
											SearchVideoResult searchVideoResult = NetManager.getRecommTvVideo();
											if(searchVideoResult != null && searchVideoResult.getResultData() != null && searchVideoResult.getResultData().getTvTjSearchVideoList() != null){
												return searchVideoResult.getResultData().getTvTjSearchVideoList();
											}
										}
										
										return null;
									}
									
									@Override
									protected void onPostExecute(Object[] objs, Object result) {
										ArrayList<Object> results = (ArrayList<Object>) result;
										// If the recommendations are missing or empty, the screen
										// stays as it was, so the no-result panel is never shown
										// without tiles.
										if(results != null && results.size() > 0){
											noReslutHolders = getResultDataholder(results);
											if(isGame){
												recommGameHolders = noReslutHolders;
											}else{
												recommVideoHolders = noReslutHolders;
											}
											
											noResultLayout.setVisibility(View.VISIBLE);
											searchPreLayout.setVisibility(View.GONE);
											resultLayout.setVisibility(View.GONE);
											List<DataHolder> holders;
											// With more than three holders, three distinct ones
											// are drawn at random: seven cached holders yield
											// three of the seven. Two holders are shown as they
											// are.
											if(noReslutHolders.size() > 3){
												holders = getRandomItems(3, noReslutHolders);//随机取三个
											}else{
												holders = noReslutHolders;
											}
											
											noResultAdapter.addDataHolders(holders);
											mNoResultGV.setAdapter(noResultAdapter);
											// Posting defers the focus request until after the
											// layout pass, so the keyboard rather than the newly
											// filled grid ends up focused.
											keyboard.post(new Runnable() {
												@Override
												public void run() {
													keyboard.requestFocus();
												}
											});
										}
									}
								};
								
								// The empty argument is not read by the background step, which
								// only looks at isGame.
								task.execute("");
							}else{
								//已经推荐显示过游戏或视频
								noResultLayout.setVisibility(View.VISIBLE);
								searchPreLayout.setVisibility(View.GONE);
								resultLayout.setVisibility(View.GONE);
								List<DataHolder> holders;
								if(noReslutHolders.size() > 3){
									holders = getRandomItems(3, noReslutHolders);//随机取三个
								}else{
									holders = noReslutHolders;
								}
								
								noResultAdapter.addDataHolders(holders);
								mNoResultGV.setAdapter(noResultAdapter);
								keyboard.post(new Runnable() {
									@Override
									public void run() {
										keyboard.requestFocus();
									}
								});
							}
						}
					} else {
						// The conversion also records mDatas and isGame from the first result; the
						// result grid's click and selection handlers read both later.
						List<DataHolder> holders = getResultDataholder(results);
						if(listadapter != null && listadapter.isEmpty()){
							listadapter.addDataHolders(holders);
							mResultGV.setAdapter(listadapter);
							resultLayout.setVisibility(View.VISIBLE);
							mResultGV.setVisibility(View.VISIBLE);
							
							if(noResultLayout.getVisibility() == View.VISIBLE) noResultLayout.setVisibility(View.GONE);
							if(searchPreLayout.getVisibility() == View.VISIBLE) searchPreLayout.setVisibility(View.GONE);
						}else if(listadapter != null && !listadapter.isEmpty()){
							listadapter.addDataHolders(holders);
						}else if(listadapter == null){
							listadapter.addDataHolders(holders);
							mResultGV.setAdapter(listadapter);
							resultLayout.setVisibility(View.VISIBLE);
							mResultGV.setVisibility(View.VISIBLE);
							
							if(noResultLayout.getVisibility() == View.VISIBLE) noResultLayout.setVisibility(View.GONE);
							if(searchPreLayout.getVisibility() == View.VISIBLE) searchPreLayout.setVisibility(View.GONE);
						}
						
						keyboard.post(new Runnable() {
							@Override
							public void run() {
								keyboard.requestFocus();
							}
						});
						
						mResultGV.postDelayed(new Runnable() { 
						    public void run() { 
							}
						}, 100); 
					}
				}
			}

			// Hides the loader and shows a one-button tips dialog. A CodeException with code -100
			// gets the network error text; any other failure is logged and gets the generic error
			// text.
			@Override
			protected void onException(Object[] objs, Exception e) {
				if(!isCancelled) {
					loadingIV.setVisibility(View.GONE);
					if(e instanceof CodeException && ((CodeException)e).getCode() == "-100") {
						AlertDialog alerDialog = DialogManager.showAlertDialog( 
								getActivity(), 
								R.string.generic_dialog_title_tips, 
								R.string.login_tip_net_error, 
								new int[] { R.string.generic_dialog_btn_confirm }, 
								null, 
								true, 
								false);
						alerDialog.setOnDismissListener(new OnDismissListener() {
							@Override
							public void onDismiss(DialogInterface dialog) {
							}
						});
					} else {
						LogManager.logE(MainNewFragment.class, "check client update failed", e);
						AlertDialog alerDialog = DialogManager.showAlertDialog( 
								getActivity(), 
								R.string.generic_dialog_title_tips, 
								R.string.registeruser_tip_error, 
								new int[] { R.string.generic_dialog_btn_confirm }, 
								null, 
								true,
								false);
						alerDialog.setOnDismissListener(new OnDismissListener() {
							@Override
							public void onDismiss(DialogInterface dialog) {
							}
						});
					}
				}
			}
		};
	}
	
	/**
	 * Wires the whole screen. Sizes are scaled from a 1920 by 1080 design to the screen size held
	 * in MyApplication. The method binds the three panels and their type radio buttons, creates
	 * the three adapters, connects the soft keyboard to the search text, and installs focus,
	 * selection and click handlers on all three grids. It ends by loading game recommendations, so
	 * everything above must already be set up when that call runs.
	 */
	@SuppressWarnings("deprecation")
	private void resetUI(View mView) {
		LinearLayout topLayout = (LinearLayout) mView.findViewById(R.id.layout_top_title);
		((LinearLayout.LayoutParams)topLayout.getLayoutParams()).topMargin = Utilities.getCurrentHeight(88);

		TextView title = (TextView) mView.findViewById(R.id.tvGenericTopToolbarChild);
		// Widths follow CURRENT_WIDTH * design / 1920 with integer division. On a 1280-wide
		// screen, 70 design pixels become 1280 * 70 / 1920 = 46.
		title.setPadding(MyApplication.getInstance().CURRENT_WIDTH * 70 / 1920, 0, 0, 0);
		title.setText(R.string.main_search_text);
		title.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(50));
		// Each click that ViewUtils.isFastClick accepts increments clickCount and calls
		// LoginUtils.setKeyBoard. On the fourth such click, a toast shows the channel and province
		// values and the count returns to zero. Any exception is only printed.
		title.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					if (ViewUtils.isFastClick()) {
						clickCount++;
						if(getActivity() != null) {
							LoginUtils.getInstance(getActivity().getApplicationContext()).setKeyBoard();
							if (clickCount >= 4) {
								ToastManager.showShort(getActivity(), "channel:" + NetManager.getChannel() + "----province:" + ProvinceUtil.getChannel(getActivity()).toString());
								clickCount = 0;
							}
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		
		LinearLayout leftLayout = (LinearLayout) mView.findViewById(R.id.left_layout);
		leftLayout.setPadding(MyApplication.getInstance().CURRENT_WIDTH * 70 / 1920, 0, MyApplication.getInstance().CURRENT_WIDTH * 40 / 1920, 0);
		
		RelativeLayout searchLayout = (RelativeLayout) mView.findViewById(R.id.search_input_layout);
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) searchLayout.getLayoutParams();
		layoutParams.topMargin = MyApplication.getInstance().CURRENT_HEIGHT * 20 / 1080;
		searchLayout.setPadding(MyApplication.getInstance().CURRENT_WIDTH * 20 / 1920, MyApplication.getInstance().CURRENT_HEIGHT * 10 / 1080, MyApplication.getInstance().CURRENT_WIDTH * 20 / 1920, MyApplication.getInstance().CURRENT_HEIGHT * 20 / 1080);
		
		search_tv = (TextView) mView.findViewById(R.id.search_text);
		search_tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(28));
		// Colours characters 2 to 4 (end exclusive) of the hint red. The hint needs at least four
		// characters, or setSpan throws.
		SpannableStringBuilder builder = new SpannableStringBuilder(search_tv.getHint().toString());
		ForegroundColorSpan gameSpan = new ForegroundColorSpan(Color.RED);
		ForegroundColorSpan videoSpan = new ForegroundColorSpan(Color.RED);
		builder.setSpan(gameSpan, 2, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		search_tv.setHint(builder);
		ImageView searchIV = (ImageView) mView.findViewById(R.id.search_button);
		RelativeLayout.LayoutParams rLayoutParams = (RelativeLayout.LayoutParams) searchIV.getLayoutParams();
		rLayoutParams.width = MyApplication.getInstance().CURRENT_WIDTH * 30 / 1920;
		rLayoutParams.height = MyApplication.getInstance().CURRENT_HEIGHT * 30 / 1080;
		
		// The keyboard starts on the QWERTY layout at position (1, 0) and takes focus, so remote
		// key presses reach it first.
		keyboard = (SkbContainer) mView.findViewById(R.id.keyboard);
		keyboard.setSkbLayout(R.xml.search_sbd_qwerty);
		keyboard.setInitPosition(1, 0);
		keyboard.setFocusable(true);
		keyboard.requestFocus();
		keyboard.setFocusableInTouchMode(true);
		
		final LinearLayout rightLayout = (LinearLayout) mView.findViewById(R.id.right_layout);
		dataLayout = (RelativeLayout) mView.findViewById(R.id.layout_data);
		LinearLayout.LayoutParams layoutParams_data = (LinearLayout.LayoutParams) dataLayout.getLayoutParams();
		layoutParams_data.leftMargin = MyApplication.getInstance().CURRENT_WIDTH * 35 / 1920;
		
		loadingIV = (ImageView) mView.findViewById(R.id.searchLoading);
		RelativeLayout.LayoutParams loadingIVlayoutParams = (RelativeLayout.LayoutParams) loadingIV.getLayoutParams();
		loadingIVlayoutParams.width = MyApplication.getInstance().CURRENT_WIDTH * 80 / 1920;
		loadingIVlayoutParams.height = MyApplication.getInstance().CURRENT_HEIGHT * 80 / 1080;
		loadingIVlayoutParams.bottomMargin = MyApplication.getInstance().CURRENT_HEIGHT * 30 / 1080;
		
		//------------------------------------------------------------------------搜索结果----------------------------------------------------------------------------------
		resultLayout = (RelativeLayout) mView.findViewById(R.id.layout_result);
		// The results panel starts hidden and appears only once a search returns entries.
		resultLayout.setVisibility(View.GONE);
		
		LinearLayout llResultTitle = (LinearLayout) mView.findViewById(R.id.layout_result_title);
		llResultTitle.setPadding(MyApplication.getInstance().CURRENT_WIDTH * 30 / 1920, 0, MyApplication.getInstance().CURRENT_WIDTH * 190 / 1920, 0);
		RelativeLayout rlResultGV = (RelativeLayout) mView.findViewById(R.id.layout_result_games);
		rlResultGV.setPadding(MyApplication.getInstance().CURRENT_WIDTH * 30 / 1920, MyApplication.getInstance().CURRENT_HEIGHT * 20 / 1080, MyApplication.getInstance().CURRENT_WIDTH * 190 / 1920, 0);
		mResultGV = (GridView) mView.findViewById(R.id.gvSearchGames);
		mResultGV.setPadding(0, 0, 0, Utilities.getCurrentHeight(10));
		RelativeLayout.LayoutParams gvParam = (RelativeLayout.LayoutParams) mResultGV.getLayoutParams();
		gvParam.leftMargin =  MyApplication.getInstance().CURRENT_WIDTH * 70 / 1920;
		mResultGV.setVerticalSpacing(MyApplication.getInstance().CURRENT_HEIGHT * 15 / 1080);
		mResultGV.setHorizontalSpacing(MyApplication.getInstance().CURRENT_WIDTH * 18 / 1920);
		mResultGV.setLayoutParams(gvParam);
		mResultGV.setScrollBarSize(MyApplication.getInstance().CURRENT_WIDTH*15/1920);
		rbSearchGame = (RadioButton) resultLayout.findViewById(R.id.btnSearchGame);
		setCheckDrawable(rbSearchGame);
		rbSearchGame.clearFocus();
		// Checking the game button restores the grid's 70-design-pixel left margin, cancels any
		// running search and reruns the current word as a game search.
		rbSearchGame.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked){
					if(!isFirstSearchGame){
						isGame = true;
						RelativeLayout.LayoutParams preGVParam = (RelativeLayout.LayoutParams) mResultGV.getLayoutParams();
						preGVParam.leftMargin = MyApplication.getInstance().CURRENT_WIDTH * 70 / 1920;
						mResultGV.setLayoutParams(preGVParam);
						if (searchThinkTask != null) {
							searchThinkTask.cancel(true);
							searchThinkTask = null;
						}
						initSearchThinkTask(true);
						searchThinkTask.execute(searchWord, 0);
					}
				}
				isFirstSearchGame = false;
			}
		});
		rbSearchVideo = (RadioButton) resultLayout.findViewById(R.id.btnSearchVideo);
		setCheckDrawable(rbSearchVideo);
		// The video button removes the left margin; otherwise it cancels and reruns the search
		// like the game button, with isGame false.
		rbSearchVideo.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked){
					isGame = false;
					RelativeLayout.LayoutParams preGVParam = (RelativeLayout.LayoutParams) mResultGV.getLayoutParams();
					preGVParam.leftMargin = 0;
					mResultGV.setLayoutParams(preGVParam);
					if (searchThinkTask != null) {
						searchThinkTask.cancel(true);
						searchThinkTask = null;
					}
					initSearchThinkTask(true);
					searchThinkTask.execute(searchWord, 0);
				}
			}
		});
		
		//------------------------------------------------------------------------搜索预览--------------------------------------------------------------------------------------------
		searchPreLayout = (LinearLayout) mView.findViewById(R.id.layout_result_pre);
		RelativeLayout rlNoResultTitle = (RelativeLayout) mView.findViewById(R.id.rl_null_title);
		rlNoResultTitle.setPadding(MyApplication.getInstance().CURRENT_WIDTH * 30 / 1920, 0, MyApplication.getInstance().CURRENT_WIDTH * 190 / 1920, 0);
		LinearLayout llNoResultGV = (LinearLayout) mView.findViewById(R.id.layout_change);
		llNoResultGV.setPadding(MyApplication.getInstance().CURRENT_WIDTH * 30 / 1920, 0, MyApplication.getInstance().CURRENT_WIDTH * 190 / 1920, 0);
		mNoResultGV = (GridView) mView.findViewById(R.id.gvSearchNoGames);
		mNoResultGV.setPadding(0, 0, 0, Utilities.getCurrentHeight(10));
		mNoResultGV.setHorizontalSpacing(MyApplication.getInstance().CURRENT_WIDTH * 18 / 1920);
		
		//无结果以及没玩过的游戏推荐
		noResultLayout = (LinearLayout) mView.findViewById(R.id.layout_result_null);
		// Also hidden at start; initSearchThinkTask shows it when a search finds nothing.
		noResultLayout.setVisibility(View.GONE);

		RelativeLayout.LayoutParams layoutParams_mJump = (RelativeLayout.LayoutParams) ((LinearLayout) noResultLayout.findViewById(R.id.jump_layout)).getLayoutParams();
		layoutParams_mJump.topMargin = MyApplication.getInstance().CURRENT_HEIGHT * 15 / 1080;

		// Runs after layout, when the window position is known. The right column gets a top
		// padding that lines it up with the search field: y 200, height 40 and screen height 1080
		// give 200 - 20 - 25 - 10 = 145.
		search_tv.post(new Runnable() {
			@Override
			public void run() {
				int[] xy = new int[2];
				search_tv.getLocationInWindow(xy);
				rightLayout.setPadding(0, xy[1] - search_tv.getHeight() / 2 -25-MyApplication.getInstance().CURRENT_HEIGHT * 10 / 1080, 0, 0);
			}
		});
		
		//标题及内容的字体大小
		((TextView)mView.findViewById(R.id.title_search_pre)).setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(45));
		((TextView)mView.findViewById(R.id.result_null_title)).setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(50));
		((TextView)mView.findViewById(R.id.result_null_text)).setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(45));
		((TextView)mView.findViewById(R.id.text_to)).setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(45));
		((TextView)mView.findViewById(R.id.text_look)).setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(45));
		
		hotRecommBtn = (Button) noResultLayout.findViewById(R.id.btn_hot_recommend);
		LinearLayout.LayoutParams recommBtnLayoutParams = (LinearLayout.LayoutParams) hotRecommBtn.getLayoutParams();
		recommBtnLayoutParams.width = Utilities.getCurrentWidth(274);
		recommBtnLayoutParams.height = Utilities.getCurrentHeight(124);

		hotRecommBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(45));
		// Broadcasts the intoRecommend action with menu index 1, then finishes the hosting
		// activity. getActivity must not be null at this point.
		hotRecommBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent("android.intent.action.intoRecommend");
				intent.putExtra("KEY_MENU_INDEX", 1);
				getActivity().sendBroadcast(intent);
				getActivity().finish();
			}
		});
		
		TextView hotTitle = (TextView) noResultLayout.findViewById(R.id.text_all_play);
		hotTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(50));
		
		rbSearchGameNoResult = (RadioButton) noResultLayout.findViewById(R.id.btnSearchGameNoResult);
		setCheckDrawable(rbSearchGameNoResult);
		rbSearchGameNoResult.clearFocus();
		// Shows three random game recommendations from recommGameHolders, but only refills when
		// the no-result grid already holds tiles. Focus returns to this button.
		rbSearchGameNoResult.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked){
					isGame = true;
					LinearLayout.LayoutParams mNoResultGVParam = (LinearLayout.LayoutParams) mNoResultGV.getLayoutParams();
					mNoResultGVParam.leftMargin =  MyApplication.getInstance().CURRENT_WIDTH * 70 / 1920;
					mNoResultGV.setLayoutParams(mNoResultGVParam);
					if(noResultAdapter != null && !noResultAdapter.isEmpty()){
						noResultAdapter.clearDataHolders();
						noReslutHolders = recommGameHolders;
						
						List<DataHolder> holders;
						if(noReslutHolders.size() > 3){
							holders = getRandomItems(3, noReslutHolders);
						}else{
							holders = noReslutHolders;
						}
						
						noResultAdapter.addDataHolders(holders);
						mNoResultGV.setAdapter(noResultAdapter);
					}
					rbSearchGameNoResult.requestFocus();
					mNoResultGV.postDelayed(new Runnable() {
						public void run() {  
						}
					}, 100); 
				}
			}
		});
		btnSearchVideoNoResult = (RadioButton) noResultLayout.findViewById(R.id.btnSearchVideoNoResult);
		setCheckDrawable(btnSearchVideoNoResult);
		// Video recommendations are fetched once and cached in recommVideoHolders, and later
		// checks reuse the cache. In both cases the grid is refilled only if it already had tiles.
		btnSearchVideoNoResult.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked){
					isGame = false;
					LinearLayout.LayoutParams mNoResultGVParam = (LinearLayout.LayoutParams) mNoResultGV.getLayoutParams();
					mNoResultGVParam.leftMargin = 0;
					mNoResultGV.setLayoutParams(mNoResultGVParam);
					if(recommVideoHolders == null){
						//还没推荐过视频,获取视频推荐数据
						AsyncWeakTask<Object, Object, Object> getRecommVideoTask = new AsyncWeakTask<Object, Object, Object>() {
				    		@Override
							protected void onPreExecute(Object[] objs) {
								super.onPreExecute(objs);
								loadingIV.setVisibility(View.VISIBLE);
							}
				    		
							@Override
							protected Object doInBackgroundImpl(Object... params) throws Exception {
								SearchVideoResult searchVideoResult = NetManager.getRecommTvVideo();
								if(searchVideoResult == null || searchVideoResult.getResultData() == null || searchVideoResult.getResultData().getTvTjSearchVideoList() == null){
									return null;
								}
								return searchVideoResult.getResultData().getTvTjSearchVideoList();
							}
		
							// A null list changes nothing. Otherwise the cache and noReslutHolders
							// are set, and getResultDataholder also sets isGame and mDatas.
							@Override
							protected void onPostExecute(Object[] objs, Object result) {
								ArrayList<SearchVideo> results = (ArrayList<SearchVideo>) result;
								loadingIV.setVisibility(View.GONE);
								
								if(results != null){
									recommVideoHolders = getResultDataholder(results);
									
									noReslutHolders = recommVideoHolders;
									if(noResultAdapter != null && !noResultAdapter.isEmpty()){
										noResultAdapter.clearDataHolders();
										
										List<DataHolder> holders;
										if(noReslutHolders.size() > 3){
											holders = getRandomItems(3, noReslutHolders);
										}else{
											holders = noReslutHolders;
										}
										
										noResultAdapter.addDataHolders(holders);
										mNoResultGV.setAdapter(noResultAdapter);
									}
									
									btnSearchVideoNoResult.requestFocus();
									mNoResultGV.postDelayed(new Runnable() { 
										public void run() { 
										}
									}, 100); 

								}
							}
		
							// Hides the loader, logs the failure and shows the generic error
							// dialog. The cache stays null, so the next check of the button
							// fetches again.
							@Override
							protected void onException(Object[] objs, Exception e) {
								loadingIV.setVisibility(View.GONE);
								LogManager.logE(MainNewFragment.class, "check client update failed", e);
								AlertDialog alerDialog = DialogManager.showAlertDialog( 
										getActivity(), 
										R.string.generic_dialog_title_tips, 
										R.string.registeruser_tip_error, 
										new int[] { R.string.generic_dialog_btn_confirm }, 
										null, 
										true,
										false);
								alerDialog.setOnDismissListener(new OnDismissListener() {
									@Override
									public void onDismiss(DialogInterface dialog) {
									}
								});
							}
						};
						getRecommVideoTask.execute();
					}else{
						noReslutHolders = recommVideoHolders;
						if(noResultAdapter != null && !noResultAdapter.isEmpty()){
							noResultAdapter.clearDataHolders();
							
							List<DataHolder> holders;
							if(noReslutHolders.size() > 3){
								holders = getRandomItems(3, noReslutHolders);
							}else{
								holders = noReslutHolders;
							}
							
							noResultAdapter.addDataHolders(holders);
							mNoResultGV.setAdapter(noResultAdapter);
						}
						
						btnSearchVideoNoResult.requestFocus();
						mNoResultGV.postDelayed(new Runnable() { 
							public void run() { 
							}
						}, 100); 

					}
				}
			}
		});
		
		noResultChangeBtn = (Button) noResultLayout.findViewById(R.id.btn_change);
		RelativeLayout.LayoutParams sureBtnLayoutParams = (RelativeLayout.LayoutParams) noResultChangeBtn.getLayoutParams();
		sureBtnLayoutParams.width = Utilities.getCurrentWidth(218);
		sureBtnLayoutParams.height = Utilities.getCurrentHeight(74);
		noResultChangeBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(45));
		// Redraws three random tiles from the current recommendation list; with three or fewer
		// holders, the same holders are shown again. Nothing happens while the list is null or
		// empty.
		noResultChangeBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(noResultAdapter != null && noReslutHolders != null && noReslutHolders.size() >0){
					noResultAdapter.clearDataHolders();
					List<DataHolder> holders = new ArrayList<DataHolder>();
					if(noReslutHolders.size() > 3){
						holders = getRandomItems(3, noReslutHolders);
					}else{
						holders = noReslutHolders;
					}
					
					noResultAdapter.addDataHolders(holders);
					noResultAdapter.notifyDataSetChanged();
					noResultChangeBtn.requestFocus();
					mNoResultGV.postDelayed(new Runnable() { 
						public void run() { 
						}
					}, 100); 

				}
			}
		});
						
		//------------------------------------------------------------------------全玩推荐--------------------------------------------------------------------------------------------		
		RelativeLayout rlResultPreGV = (RelativeLayout) mView.findViewById(R.id.layout_result_games);
		RelativeLayout.LayoutParams resLayoutParams = (RelativeLayout.LayoutParams) rlResultPreGV.getLayoutParams();
		resLayoutParams.topMargin = MyApplication.getInstance().CURRENT_HEIGHT * 30 / 1080;
		((TextView)mView.findViewById(R.id.title_searching)).setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(50));
		RelativeLayout rlResultPreTitle = (RelativeLayout) mView.findViewById(R.id.pre_low_layout);
		rlResultPreTitle.setPadding(MyApplication.getInstance().CURRENT_WIDTH * 30 / 1920, 0, MyApplication.getInstance().CURRENT_WIDTH * 190 / 1920, 0);
		RelativeLayout rlResultPreNullGV = (RelativeLayout) mView.findViewById(R.id.rlAllPlayGames);
		rlResultPreNullGV.setPadding(MyApplication.getInstance().CURRENT_WIDTH * 30 / 1920, 0, MyApplication.getInstance().CURRENT_WIDTH * 190 / 1920, 0);
		mResultPreGV = (GridView) mView.findViewById(R.id.gvAllPlayGames);
		mResultPreGV.setPadding(0, 0, 0, Utilities.getCurrentHeight(10));
		RelativeLayout.LayoutParams preGVParam = (RelativeLayout.LayoutParams) mResultPreGV.getLayoutParams();
		preGVParam.leftMargin =  MyApplication.getInstance().CURRENT_WIDTH * 70 / 1920;
		mResultPreGV.setVerticalSpacing(MyApplication.getInstance().CURRENT_HEIGHT * 15 / 1080);
		mResultPreGV.setHorizontalSpacing(MyApplication.getInstance().CURRENT_WIDTH * 18 / 1920);
		mResultPreGV.setLayoutParams(preGVParam);
		
		nineChange = (Button) searchPreLayout.findViewById(R.id.btnAllUpdate);
		rl_AllUpdate = (LinearLayout) searchPreLayout.findViewById(R.id.rl_AllUpdate);
		RelativeLayout.LayoutParams nineBtnLayoutParams = (RelativeLayout.LayoutParams) rl_AllUpdate.getLayoutParams();
		nineBtnLayoutParams.height = Utilities.getCurrentHeight(74);
		nineBtnLayoutParams.width = Utilities.getCurrentWidth(218);
		
		nineChange.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(45));
		LinearLayout.LayoutParams nineParams = (LinearLayout.LayoutParams) nineChange.getLayoutParams();
		nineParams.height = Utilities.getCurrentHeight(74);
		nineParams.width = Utilities.getCurrentWidth(218);
		// Same reshuffle for the preview grid with up to nine tiles: twelve holders yield nine
		// distinct ones at random.
		nineChange.setOnClickListener(new OnClickListener() {
			@SuppressLint("NewApi")
			@Override
			public void onClick(View v) {
				if(nineAdapter != null && nineHolders != null && nineHolders.size() >0){
					nineAdapter.clearDataHolders();
					List<DataHolder> holders = new ArrayList<DataHolder>();
					if(nineHolders.size() > 9){
						holders = getRandomItems(9, nineHolders);
					}else{
						holders = nineHolders;
					}
					
					nineAdapter.addDataHolders(holders);
					nineAdapter.notifyDataSetChanged();
					nineChange.requestFocus();
					mResultPreGV.postDelayed(new Runnable() { 
						public void run() {  
						}
					}, 100);
				}
			}
		});
		
		btnSearchGamePre = (RadioButton) searchPreLayout.findViewById(R.id.btnSearchGamePre);
		setCheckDrawable(btnSearchGamePre);
		btnSearchGamePre.setChecked(true);
		btnSearchGamePre.clearFocus();
		// Clears the remembered focus frame, restores the 70-design-pixel margin and reloads game
		// recommendations. isGame must be set before initRecommTask runs, because its background
		// step reads it.
		btnSearchGamePre.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked){
					isGame = true;
					mSearchPreMap.clear();
					RelativeLayout.LayoutParams preGVParam = (RelativeLayout.LayoutParams) mResultPreGV.getLayoutParams();
					preGVParam.leftMargin = MyApplication.getInstance().CURRENT_WIDTH * 70 / 1920;
					mResultPreGV.setLayoutParams(preGVParam);
					initRecommTask(btnSearchGamePre);
				}
			}
		});
		btnSearchVideoPre = (RadioButton) searchPreLayout.findViewById(R.id.btnSearchVideoPre);
		setCheckDrawable(btnSearchVideoPre);
		// Video counterpart of the preview game button: no left margin, and video recommendations
		// are loaded.
		btnSearchVideoPre.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked){
					isGame = false;
					mSearchPreMap.clear();
					RelativeLayout.LayoutParams preGVParam = (RelativeLayout.LayoutParams) mResultPreGV.getLayoutParams();
					preGVParam.leftMargin = 0;
					mResultPreGV.setLayoutParams(preGVParam);
					initRecommTask(btnSearchVideoPre);
				}
			}
		});
		// The adapters are created once here and reused; the tasks clear and refill them rather
		// than replacing them.
		listadapter = new GenericAdapter(getActivity());
		noResultAdapter = new GenericAdapter(getActivity());
		nineAdapter = new GenericAdapter(getActivity());
		
        // The listener stays registered, but the flag limits the width measurement to the first
        // layout pass. A 1200-pixel-wide data area gives 300.
        dataLayout.getViewTreeObserver().addOnGlobalLayoutListener(  
                new ViewTreeObserver.OnGlobalLayoutListener() {  
                    boolean islayout = false;  
                    @Override  
                    public void onGlobalLayout() {  
                        if (islayout == false) {  
                            int searchWidth = dataLayout.getWidth();
                            mGalleryItemWidth = searchWidth / 4;  
                            islayout = true;  
                        }  
                    }  
                });  
        // Keys with a label append it to the query, which starts a new search through the text
        // watcher. Keys without a label act by code: 1001 loads the number layout, 1002 the QWERTY
        // layout, 1006 clears the text, and DEL removes the last character. The DEL case falls
        // into default, which only breaks.
        keyboard.setOnSoftKeyBoardListener(new SoftKeyBoardListener() {
					@Override
					public void onCommitText(SoftKey key) {
						String keyLabel = key.getKeyLabel();
						if (!TextUtils.isEmpty(keyLabel)) {
							search_tv.setText(String.format("%s%s", search_tv.getText(), key.getKeyLabel()));
						} else {
							switch (key.getKeyCode()) {
								case 1001:
									keyboard.setSkbLayout(R.xml.search_sbd_number);
									break;
								case 1002:
									keyboard.setSkbLayout(R.xml.search_sbd_qwerty);
									break;
				
								case 1006:
									search_tv.setText("");
									break;
								
								case KeyEvent.KEYCODE_DEL:
									String text = search_tv.getText().toString();
									if (!TextUtils.isEmpty(text)) {
										search_tv.setText(text.substring(0, text.length() - 1));
									}
								default:
									break;
								}
						}
					}
	
					@Override
					public void onDelete(SoftKey key) {
					}
	
					// Back removes one character while text remains. With empty text, onKeyDown
					// does not pass Back to the keyboard at all.
					@Override
					public void onBack(SoftKey key) {
						String text= search_tv.getText().toString();
						if (key.getKeyCode()==KeyEvent.KEYCODE_BACK && !TextUtils.isEmpty(text)) {
							search_tv.setText(text.substring(0, text.length() - 1));
						}
					}
				});	
        
        // Passes focus changes to the keyboard through setHaveFouse.
        keyboard.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				keyboard.setHaveFouse(hasFocus);
			}
        });
        
		search_tv.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			// Every edit restarts the search: a non-blank trimmed word cancels the running task
			// and starts a new one. Blank text, including text of only spaces, cancels any task,
			// hides the results and no-result panels, and shows the preview panel with its grid
			// again.
			@Override
			public void afterTextChanged(Editable s) {
				searchWord = search_tv.getText().toString().trim();
				if (!TextUtils.isEmpty(s) && !TextUtils.isEmpty(searchWord)) {
					if(searchThinkTask != null) {
						searchThinkTask.cancel(true);
						searchThinkTask = null;
					}
					initSearchThinkTask(true);
					searchThinkTask.execute(searchWord, 0);
				} else {
					if(searchThinkTask != null) {
						searchThinkTask.cancel(true);
						searchThinkTask = null;
						loadingIV.setVisibility(View.GONE);
					}
					if(resultLayout.getVisibility() == View.VISIBLE){
						resultLayout.setVisibility(View.GONE);
					}
					
					if(noResultLayout.getVisibility() == View.VISIBLE){
						noResultLayout.setVisibility(View.GONE);
					}
					
					if(searchPreLayout.getVisibility() != View.VISIBLE){
						searchPreLayout.setVisibility(View.VISIBLE);
					}
					mResultPreGV.setVisibility(View.VISIBLE);
				}
			}
		});
		
		//搜索预览时gridView焦点获取
		mResultPreGV.setOnFocusChangeListener(new OnFocusChangeListener() {
			// Selection is reset to -1 on every focus change. On losing focus, the framed tile
			// also loses its frame and is forgotten.
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				mResultPreGV.setSelection(-1);
				if(!hasFocus){
					View mView = mSearchPreMap.get("search_pre");
					if (mView != null) {
						ViewUtils.setFocusUI(mView, false);
					}
					mSearchPreMap.clear();
					mResultPreGV.setSelection(-1);
				}
			}
		});
		
        // Moves the focus frame from the previous tile to the new one. The new tile gets a
        // 1.1-scale focus background whose first layer is stroked 5 design pixels wide and inset
        // by 5. Game tiles use layout_out and video tiles use llVideo, chosen by the entity type
        // of the holder at that position.
        mResultPreGV.setOnItemSelectedListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> arg0, View view, int position, long arg3) {
				if(view != null){
					View mView = mSearchPreMap.get("search_pre");
					mResultPreGV.setSelection(position);
					if (mView != null) {
						ViewUtils.setFocusUI(mView, false);
					}
					if(nineAdapter.queryDataHolder(position).getData() instanceof SearchAllPlayGame){
						RelativeLayout rlOut = (RelativeLayout)view.findViewById(R.id.layout_out);
						ViewUtils.setFocusUI(rlOut, R.drawable.bg_item_focus_tag, 1.1f, true);
						if(rlOut.getBackground() instanceof LayerDrawable){
							LayerDrawable drawable = (LayerDrawable) rlOut.getBackground();
							((GradientDrawable)drawable.getDrawable(0)).setStroke(Utilities.getCurrentWidth(5), Color.parseColor("#f38441"));
							drawable.setLayerInset(0, Utilities.getCurrentWidth(5), Utilities.getCurrentWidth(5), Utilities.getCurrentWidth(5), Utilities.getCurrentWidth(5));
						}
						mSearchPreMap.put("search_pre", rlOut);
					}else{
						LinearLayout llOut = (LinearLayout)view.findViewById(R.id.llVideo);
						ViewUtils.setFocusUI(llOut, R.drawable.bg_item_focus_tag, 1.1f, true);
						if(llOut.getBackground() instanceof LayerDrawable){
							LayerDrawable drawable = (LayerDrawable) llOut.getBackground();
							((GradientDrawable)drawable.getDrawable(0)).setStroke(Utilities.getCurrentWidth(5), Color.parseColor("#f38441"));
							drawable.setLayerInset(0, Utilities.getCurrentWidth(5), Utilities.getCurrentWidth(5), Utilities.getCurrentWidth(5), Utilities.getCurrentWidth(5));
						}
						mSearchPreMap.put("search_pre", llOut);
					}
				}
			}
			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});
        
		// Opens detail for the clicked preview tile. Games go to gameDetail by id; videos go to
		// VideoDetailNewPlay with a one-item list built from the entity, and a blank watch count
		// becomes 0. Does nothing while mDatas is empty.
		mResultPreGV.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (mDatas == null || mDatas.size() == 0) {
					return;
				}
				if (nineAdapter.queryDataHolder(position).getData() instanceof SearchAllPlayGame) {
					SearchAllPlayGame data = (SearchAllPlayGame) nineAdapter.queryDataHolder(position).getData();
					Action action = new Action();
					action.setType("gameDetail");
					action.setServiceId(data.getGameId());
					startFragment(action, data.getGameName());
				} else {
					SearchVideo searchVideo = (SearchVideo) nineAdapter.queryDataHolder(position).getData();
					if (searchVideo != null) {
						MouldVideo mouldVideo = new MouldVideo();
						mouldVideo.setId(searchVideo.getVideoId());
						mouldVideo.setMovieName(searchVideo.getVideoName());
						mouldVideo.setMovieUrl(searchVideo.getLinkUrl());
						if (TextUtils.isEmpty(searchVideo.getWatchCount())) {
							mouldVideo.setCount("0");
						} else {
							mouldVideo.setCount(searchVideo.getWatchCount());
						}
						Action action = new Action();
						action.setType("VideoDetailNewPlay");
						List<MouldVideo> mouldVideos = new ArrayList<MouldVideo>();
						mouldVideos.add(mouldVideo);
						action.setEverything(mouldVideos);
						action.setVideoPosition(position);
						startFragment(action, searchVideo.getVideoName());
					}
				}
			}
		});
		
		//搜索结果展示时gridView焦点获取
		mResultGV.setOnFocusChangeListener(new OnFocusChangeListener() {
			// On gaining focus with one to three game results, the first tile is selected and the
			// selection listener is called directly, so that tile gets its frame at once. On
			// losing focus, the frame is removed and the selection cleared.
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(!hasFocus){
					View mView = mSearchResultMap.get("search_result");
					if (mView != null) {
						ViewUtils.setFocusUI(mView, false);
					}
					mSearchResultMap.clear();
					mResultGV.setSelection(-1);
				}else{
					if(isGame && mDatas.size() <= 3 && mDatas.size() > 0){
						mResultGV.setSelection(0);
						View itemView = mResultGV.getSelectedView();
						mResultGV.getOnItemSelectedListener().onItemSelected(mResultGV, itemView, 
								mResultGV.getSelectedItemPosition(), mResultGV.getAdapter().getItemId(mResultGV.getSelectedItemPosition()));
					}
				}
			}
		});
		//搜索结果展示时gridview选中效果
        mResultGV.setOnItemSelectedListener(new OnItemSelectedListener() {
			// Same frame logic as the preview grid, with three differences: the tile type follows
			// isGame, the item's own background is cleared first, and video tiles are inset by 15
			// design pixels instead of 5.
			@Override
			public void onItemSelected(AdapterView<?> arg0, View view, int position, long arg3) {
				if(view != null){
					View mView = mSearchResultMap.get("search_result");
					ViewUtils.setFocusUI(mView, false);
					view.setBackgroundResource(0);
					if(isGame){
						RelativeLayout rlOut = (RelativeLayout)view.findViewById(R.id.layout_out);
						ViewUtils.setFocusUI(rlOut, R.drawable.bg_item_focus_tag, 1.1f, true);
						if(rlOut.getBackground() instanceof LayerDrawable){
							LayerDrawable drawable = (LayerDrawable) rlOut.getBackground();
							((GradientDrawable)drawable.getDrawable(0)).setStroke(Utilities.getCurrentWidth(5), Color.parseColor("#f38441"));
							drawable.setLayerInset(0, Utilities.getCurrentWidth(5), Utilities.getCurrentWidth(5), Utilities.getCurrentWidth(5), Utilities.getCurrentWidth(5));
						}
						mSearchResultMap.put("search_result", rlOut);
					}else{
						LinearLayout llOut = (LinearLayout)view.findViewById(R.id.llVideo);
						ViewUtils.setFocusUI(llOut, R.drawable.bg_item_focus_tag, 1.1f, true);
						if(llOut.getBackground() instanceof LayerDrawable){
							LayerDrawable drawable = (LayerDrawable) llOut.getBackground();
							((GradientDrawable)drawable.getDrawable(0)).setStroke(Utilities.getCurrentWidth(5), Color.parseColor("#f38441"));
							drawable.setLayerInset(0, Utilities.getCurrentWidth(15), Utilities.getCurrentWidth(15), Utilities.getCurrentWidth(15), Utilities.getCurrentWidth(15));
						}
						mSearchResultMap.put("search_result", llOut);
					}
				}
			}
			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});
        
        // Reads the entity straight from mDatas by position, so mDatas must be the list this grid
        // shows. The cast follows isGame.
        mResultGV.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if(view != null){
					if (isGame) {
						SearchAllPlayGame data = (SearchAllPlayGame) mDatas.get(position);
						Action action = new Action();
						action.setType("gameDetail");
						action.setServiceId(data.getGameId());
						startFragment(action, data.getGameName());
					} else {
						SearchVideo searchVideo = (SearchVideo) mDatas.get(position);
						if (searchVideo != null) {
							MouldVideo mouldVideo = new MouldVideo();
							mouldVideo.setId(searchVideo.getVideoId());
							mouldVideo.setMovieName(searchVideo.getVideoName());
							mouldVideo.setMovieUrl(searchVideo.getLinkUrl());
							if (TextUtils.isEmpty(searchVideo.getWatchCount())) {
								mouldVideo.setCount("0");
							} else {
								mouldVideo.setCount(searchVideo.getWatchCount());
							}
							Action action = new Action();
							action.setType("VideoDetailNewPlay");
							List<MouldVideo> mouldVideos = new ArrayList<MouldVideo>();
							mouldVideos.add(mouldVideo);
							action.setEverything(mouldVideos);
							action.setVideoPosition(position);
							startFragment(action, searchVideo.getVideoName());
						}
					}
				}
			}
		});
        
		//无结果时gridView焦点获取
		mNoResultGV.setOnFocusChangeListener(new OnFocusChangeListener() {
			// Gaining focus selects the first tile; losing it removes the frame and clears the
			// selection.
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(!hasFocus){
					View mView = mSearchNoResultMap.get("search_no_result");
					if (mView != null) {
						ViewUtils.setFocusUI(mView, false);
					}
					mSearchNoResultMap.clear();
					mNoResultGV.setSelection(-1);
				}else{
					mNoResultGV.setSelection(0);
				}
			}
		});
		
        // Same frame logic as the results grid, keyed on isGame, with both tile types inset by 5
        // design pixels.
        mNoResultGV.setOnItemSelectedListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> arg0, View view, int position, long arg3) {
				if(view != null){
					View mView = mSearchNoResultMap.get("search_no_result");
					ViewUtils.setFocusUI(mView, false);
					mNoResultGV.setSelection(position);
					if(isGame){
						RelativeLayout rlOut = (RelativeLayout)view.findViewById(R.id.layout_out);
						ViewUtils.setFocusUI(rlOut, R.drawable.bg_item_focus_tag, 1.1f, true);
						if(rlOut.getBackground() instanceof LayerDrawable){
							LayerDrawable drawable = (LayerDrawable) rlOut.getBackground();
							((GradientDrawable)drawable.getDrawable(0)).setStroke(Utilities.getCurrentWidth(5), Color.parseColor("#f38441"));
							drawable.setLayerInset(0, Utilities.getCurrentWidth(5), Utilities.getCurrentWidth(5), Utilities.getCurrentWidth(5), Utilities.getCurrentWidth(5));
						}
						mSearchNoResultMap.put("search_no_result", rlOut);
					}else{
						LinearLayout llOut = (LinearLayout)view.findViewById(R.id.llVideo);
						ViewUtils.setFocusUI(llOut, R.drawable.bg_item_focus_tag, 1.1f, true);
						if(llOut.getBackground() instanceof LayerDrawable){
							LayerDrawable drawable = (LayerDrawable) llOut.getBackground();
							((GradientDrawable)drawable.getDrawable(0)).setStroke(Utilities.getCurrentWidth(5), Color.parseColor("#f38441"));
							drawable.setLayerInset(0, Utilities.getCurrentWidth(5), Utilities.getCurrentWidth(5), Utilities.getCurrentWidth(5), Utilities.getCurrentWidth(5));
						}
						mSearchNoResultMap.put("search_no_result", llOut);
					}
				}
			}
			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});
        
		// Resolves the clicked item through noResultAdapter and casts it according to isGame.
		// Returns early while mDatas is empty.
		mNoResultGV.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (mDatas == null || mDatas.size() == 0) {
					return;
				}
				if (isGame) {
					SearchAllPlayGame data = (SearchAllPlayGame) noResultAdapter.queryDataHolder(position).getData();
					Action action = new Action();
					action.setType("gameDetail");
					action.setServiceId(data.getGameId());
					startFragment(action, data.getGameName());
				} else {
					SearchVideo searchVideo = (SearchVideo) noResultAdapter.queryDataHolder(position).getData();
					if (searchVideo != null) {
						MouldVideo mouldVideo = new MouldVideo();
						mouldVideo.setId(searchVideo.getVideoId());
						mouldVideo.setMovieName(searchVideo.getVideoName());
						mouldVideo.setMovieUrl(searchVideo.getLinkUrl());
						if (TextUtils.isEmpty(searchVideo.getWatchCount())) {
							mouldVideo.setCount("0");
						} else {
							mouldVideo.setCount(searchVideo.getWatchCount());
						}
						Action action = new Action();
						action.setType("VideoDetailNewPlay");
						List<MouldVideo> mouldVideos = new ArrayList<MouldVideo>();
						mouldVideos.add(mouldVideo);
						action.setEverything(mouldVideos);
						action.setVideoPosition(position);
						startFragment(action, searchVideo.getVideoName());
					}
				}
			}
		});
		
		// First load: game recommendations for the preview panel, matching the preselected game
		// button.
		initRecommTask(btnSearchGamePre);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected String getRefreshType() {
		return null;
	}

	/**
	 * Returns false for Back while the query is empty, leaving the key to the host. Any other key,
	 * or Back with text, goes to the keyboard, and its result is returned.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return (keyCode != KeyEvent.KEYCODE_BACK || !TextUtils.isEmpty(search_tv.getText().toString())) && keyboard.onSoftKeyDown(keyCode, event);
	}

	/**
	 * Counts accepted fast clicks on the title for the toast; reset to zero after the fourth.
	 */
	int clickCount = 0;

	/**
	 * Wraps entities in holders by the type of the first element: games become
	 * SearchResultDataHolder and videos SearchVideoDataHolder. As a side effect it sets isGame and
	 * points mDatas at the given list, so the last converted list drives later clicks. An empty
	 * list, or one whose first element is neither type, returns an empty list and changes nothing.
	 */
	private List<DataHolder> getResultDataholder(List results){
		List<DataHolder> mDataholder = new ArrayList<DataHolder>();
		if(results.size()>0 && results.get(0) instanceof SearchAllPlayGame){
			isGame = true;
			mDatas = results;
			for (SearchAllPlayGame result:(ArrayList<SearchAllPlayGame>)mDatas) {
				mDataholder.add(new SearchResultDataHolder(result,getActivity(),this));
			}
		}else if(results.size()>0 && results.get(0) instanceof SearchVideo){
			isGame = false;
			mDatas = results;
			for (SearchVideo result:(ArrayList<SearchVideo>)mDatas) {
				mDataholder.add(new SearchVideoDataHolder(result));
			}
		}
		return mDataholder;
	}
	
	/**
	 * Loads recommendations for the preview grid, games or videos according to isGame as read in
	 * the background. The grid stays hidden and unfocusable while loading. Afterwards it is filled
	 * with up to nine random holders, the full list is cached per type, the keyboard is focused,
	 * and the grid becomes focusable again after 100 ms.
	 */
	@SuppressWarnings("unchecked")
	private void initRecommTask(final View view){
		
		final AsyncWeakTask<Object, Object, Object> allPlayTask = new AsyncWeakTask<Object, Object, Object>() {
			@Override
			protected void onPreExecute(Object[] objs) {
				super.onPreExecute(objs);
				loadingIV.setVisibility(View.VISIBLE);
				mResultPreGV.setVisibility(View.GONE);
				mResultPreGV.setFocusable(false);
			}
			
			@Override
			protected Object doInBackgroundImpl(Object... params) throws Exception {
				if (isGame) {
					SearchAllPlayResult searchAllPlayResult = NetManager.getRecommTvGame();
					if(searchAllPlayResult == null || searchAllPlayResult.getResultData() == null || searchAllPlayResult.getResultData().getTvTjGameList() == null){
						return null;
					}
					return searchAllPlayResult.getResultData().getTvTjGameList();
				} else {
					SearchVideoResult searchVideoResult = NetManager.getRecommTvVideo();
					if(searchVideoResult == null || searchVideoResult.getResultData() == null || searchVideoResult.getResultData().getTvTjSearchVideoList() == null){
						return null;
					}
					return searchVideoResult.getResultData().getTvTjSearchVideoList();
				}
			}

			@Override
			protected void onPostExecute(Object[] objs, Object result) {
				ArrayList<Object> results = (ArrayList<Object>) result;
				loadingIV.setVisibility(View.GONE);
				mResultPreGV.setVisibility(View.VISIBLE);
				
				if(results != null){
					// Old tiles are cleared first, so the empty-adapter branch below normally runs
					// and sets the adapter on the grid.
					if(nineAdapter != null && !nineAdapter.isEmpty()){
						nineAdapter.clearDataHolders();
					}
					// An empty list leaves the grid cleared and both caches untouched.
					if(results.size() != 0){
						nineHolders = getResultDataholder(results);
						if(isGame){
							recommGameHolders = nineHolders;
						}else{
							recommVideoHolders = nineHolders;
						}
						
						List<DataHolder> holders = new ArrayList<DataHolder>();
						
						if(nineHolders.size() > 9){
							holders = getRandomItems(9, nineHolders);
						}else{
							holders = nineHolders;
						}
						
						if(nineAdapter != null && nineAdapter.isEmpty()){
							nineAdapter.addDataHolders(holders);
							mResultPreGV.setAdapter(nineAdapter);
						}else if(nineAdapter != null && !nineAdapter.isEmpty()){
							nineAdapter.addDataHolders(holders);
						}else if(nineAdapter == null){
							nineAdapter = new GenericAdapter(getActivity());
							nineAdapter.addDataHolders(holders);
							mResultPreGV.setAdapter(nineAdapter);
						}
						
					}
					
					keyboard.post(new Runnable() {
						@Override
						public void run() {
							keyboard.requestFocus();
						}
					});
					
					//展示出结果后Gridview恢复可获取焦点
					mResultPreGV.postDelayed(new Runnable() {
						// Focusability returns only after a 100 ms delay, after the keyboard's
						// posted focus request has run.
						@SuppressLint("NewApi")
						public void run() {  
							mResultPreGV.setFocusable(true);
						}
					}, 100); 
				}
			}

			// Hides the loader, logs the failure and shows the generic error dialog. The preview
			// grid stays hidden and unfocusable.
			@Override
			protected void onException(Object[] objs, Exception e) {
				loadingIV.setVisibility(View.GONE);
				LogManager.logE(MainNewFragment.class, "check client update failed", e);
				AlertDialog alerDialog = DialogManager.showAlertDialog( 
						getActivity(), 
						R.string.generic_dialog_title_tips, 
						R.string.registeruser_tip_error, 
						new int[] { R.string.generic_dialog_btn_confirm }, 
						null, 
						true,
						false);
				alerDialog.setOnDismissListener(new OnDismissListener() {
					@Override
					public void onDismiss(DialogInterface dialog) {
					}
				});
			}
		};
		
		allPlayTask.execute();
	}
	
	 /**
	  * Picks randomNum distinct holders in random order by drawing indexes until that many unused
	  * ones are found, marking each one in b. Returns null when randomNum is negative or larger
	  * than the list. With ten holders and randomNum 3, drawing continues until three different
	  * indexes, such as 7, 2 and 9, are marked. Callers only pass lists longer than randomNum.
	  */
	 @SuppressWarnings("unchecked")
	private List<DataHolder> getRandomItems(int randomNum, List<DataHolder> dataHolders){
	        int number = randomNum;
	        int len = dataHolders.size();
	        boolean[] b = new boolean[len];
	        int temp;
	        int n = 0;
	        List<DataHolder> newPlayGames = new ArrayList<DataHolder>();

	        if(number > len || number < 0){
	            return null;
	        }else{
	            do{
	                temp = countNumber(len);
	                if(b[temp] == false){
	                    // Only true on the first pass when number is 0, which returns the empty
	                    // list.
	                    if(n == number)return newPlayGames;
	                    n++;
	                    newPlayGames.add(dataHolders.get(temp));
	                    b[temp] = true;
	                }
	            }while(n != number);
	        }
	        return newPlayGames;
	    }

	    /**
	     * Rounds a uniform value in [0, len - 1) to the nearest integer, giving an index from 0 to
	     * len - 1. For len 4 the value lies in [0, 3), so 0 and 3 each come up half as often as 1
	     * or 2.
	     */
	    private int countNumber(int len) {
	        int number = (int) Math.rint(Math.random() * (len - 1));
	        return number;
	    }
	    
	    /**
	     * Sets the checked-state selector as the left compound drawable, spanning 20 to 60 design
	     * pixels across and 0 to 40 down. On a 1920 by 1080 screen the bounds are (20, 0, 60, 40).
	     */
	    private void setCheckDrawable(RadioButton rb){
			Drawable checkDrawable = getResources().getDrawable(R.drawable.rb_search_checked_selector);
			checkDrawable.setBounds(MyApplication.getInstance().CURRENT_WIDTH * 20 / 1920, 0, MyApplication.getInstance().CURRENT_WIDTH * 60 / 1920, MyApplication.getInstance().CURRENT_HEIGHT * 40 / 1080);
			rb.setCompoundDrawables(checkDrawable, null, null, null);
	    }

		/**
		 * Returns the share URL of the first menu node whose action type is tvVideo, or an empty
		 * string when there are no nodes or none match.
		 */
		private String getShareUrl() {
			List<MenuNode> menunodList = NetManager.getMenuNodes();
			if (menunodList != null) {
				for (int i = 0; i < menunodList.size(); i++) {
					MenuNode menu = menunodList.get(i);
					if(menu.getAction().getType().equals("tvVideo")){
						return menu.getAction().getShareUrl();
					}
				}
			}
			return "";
		}
	    
		/**
		 * On focus, sets a flash background and scales the view to 1.2 around its centre over 200
		 * ms, keeping that scale. On losing focus, it removes padding, sets a transparent
		 * background and clears the animation. The animation is built once and shared.
		 */
		private void videoFocusChange(View v, boolean hasFocus) {
			if (mFocusAni == null) {
				mFocusAni = new ScaleAnimation(1f, 1.2f, 1f, 1.2f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
				mFocusAni.setFillAfter(true);
				mFocusAni.setDuration(200);
			}
			if (hasFocus) {
				v.setBackgroundResource(R.drawable.bg_flash);
				v.startAnimation(mFocusAni);
			} else {
				v.setPadding(0, 0, 0, 0);
				v.setBackgroundResource(R.drawable.transparent);
				v.clearAnimation();
			}
		}

}

/*
 * Shows the games or videos under one tag as a grid on a TV screen. The loader supplies the first
 * result, onCreateResult picks the game or video branch from the tag type, and initWidget builds
 * the matching grid and feeds it through loadNewPage. Worker threads build item holders and pass
 * them to mHandler, whose callback appends them to the one shared adapter. Games arrive all at
 * once and are sliced locally 18 at a time, while further videos are fetched from the server 12 at
 * a time by getNewVideos. Selection listeners record the focused cell and position, which
 * onKeyDown uses to shake the cell when the D-pad would leave the grid, and clicks open a game
 * detail or a video player.
 */
package com.talrario.gamehalltv.fragment;

import android.graphics.drawable.LayerDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.emagsoftware.ui.BaseTaskLoader;
import cn.emagsoftware.ui.adapterview.DataHolder;
import cn.emagsoftware.ui.adapterview.GenericAdapter;
import cn.emagsoftware.util.CodeException;

import com.talrario.gamehalltv.R;
import com.talrario.gamehalltv.Utilities;
import com.talrario.gamehalltv.loader.TagLoader;
import com.talrario.gamehalltv.manager.NetManager;
import com.talrario.gamehalltv.manager.entity.Action;
import com.talrario.gamehalltv.manager.entity.GameInfosDetail;
import com.talrario.gamehalltv.manager.entity.MouldVideo;
import com.talrario.gamehalltv.manager.entity.TagPojo;
import com.talrario.gamehalltv.util.LogUtils;
import com.talrario.gamehalltv.util.ViewUtils;
import com.talrario.gamehalltv.view.TagGameHolder;
import com.talrario.gamehalltv.view.TagVideoHolder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 标签游戏详情 或 标签视频详情
 * 
 */
public class TagFragment extends LoaderFragment<TagPojo.ResultData> {

	/**
	 * Tag type from the action: 0 builds the game grid, 1 the video grid, and any other value
	 * builds neither.
	 */
	private int mType;
	private String mTagName;
	/**
	 * Cell that last received the focus look, kept so the next selection can remove it.
	 */
	private View mCurrentItemView;
	private GridView mGameGridView,mVideoGridView;
	private TagPojo.ResultData mData;
	private List<GameInfosDetail> mGames = new ArrayList<GameInfosDetail>();
	private List<MouldVideo> mVideos = new ArrayList<MouldVideo>();
	private GenericAdapter mAdapter;
	private List<DataHolder> mHolders = new ArrayList<DataHolder>();
	private String mTagId;
	/**
	 * Adapter position of the current selection, read by onKeyDown and by the FOCUS_GAMELINE case.
	 */
	private int mCurrentPosition;
	/**
	 * For games, the number of 18-item slices handed to the adapter so far; for videos, the number
	 * of server pages held.
	 */
	private int mCurrentPage = 0;
	/**
	 * Created with the fragment, so messages are handled on the thread that constructed it; the
	 * worker threads in loadNewPage and getNewVideos go through it to reach the adapter.
	 */
	private Handler mHandler = new Handler(new MyCallBack());
	private final static int LOAD_GAMEPAGE = 10000000;
	private final static int LOAD_GAMEPAGE_MORE = 10000001;
	private final static int FOCUS_GAMELINE = 10000002;
	private final static int LOAD_VIDEOPAGE = 20000000;
	/**
	 * Set once the final game slice has been taken, which stops is2Load from requesting more.
	 */
	private boolean isAllLoad = false;
	/**
	 * Raised while a batch is being built or fetched, so selection events arriving meanwhile do
	 * not start another one.
	 */
	private boolean isLoading = false;
	/**
	 * Number of cells the grid will eventually hold: the whole game list, or the video total
	 * reported by the server even before every page has arrived.
	 */
	private int mCount;

	@Override
	protected String getRefreshType() {
		return null;
	}

	@Override
	protected BaseTaskLoader<TagPojo.ResultData> onCreateLoader() {
		// The argument is taken to be an Action; mType, mTagName and mTagId are stored here and
		// read later by onCreateResult, initWidget and getNewVideos.
		Action mAction = (Action) getSerializable();
		mType = mAction.getTagType();
		mTagName = mAction.getTagName();
		mTagId = mAction.getCommonId();
		return new TagLoader(getActivity(),mTagId,mType);
	}

	@Override
	protected View onCreateResult(BaseTaskLoader<TagPojo.ResultData> loader, TagPojo.ResultData data) {
		// With no data only the empty layout is returned, and initWidget never runs, so no grid or
		// listener exists.
		if (data == null) {
			View emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.view_empty,null);
			return emptyView;
		} else {
			mData = data;
			if (mType == 0) {
				mGames = mData.getGameList();
				if (mGames != null) {
					mCount = mGames.size();//此时游戏列表一次性返回
				}
			} else if (mType == 1) {
				mVideos = mData.getVideoList();
				mCount = mData.getTotal();//此时视频列表分页返回
			}
			View rootView = LayoutInflater.from(getActivity()).inflate(R.layout.ui_tag,null);
			initWidget(rootView);
			return rootView;
		}
	}
	
	private void initWidget(View rootView) {

		LinearLayout mTopLayout = (LinearLayout) rootView.findViewById(R.id.layout_top);
		LinearLayout.LayoutParams tlLP = (LinearLayout.LayoutParams) mTopLayout.getLayoutParams();
		tlLP.height = Utilities.getCurrentHeight(170);
		tlLP.leftMargin = Utilities.getCurrentWidth(70);
		
		ImageView returnIV = (ImageView) rootView.findViewById(R.id.img_return);
		LinearLayout.LayoutParams rIVLP = (LinearLayout.LayoutParams) returnIV.getLayoutParams();
		rIVLP.width = Utilities.getCurrentWidth(24);
		rIVLP.height = Utilities.getCurrentHeight(44);
		rIVLP.rightMargin = Utilities.getCurrentWidth(18);
		
		TextView titleTV = (TextView) rootView.findViewById(R.id.tv_title);
		titleTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(48));
		titleTV.setText(mTagName);
		
		TextView lineTV = (TextView) rootView.findViewById(R.id.tv_line);
		LinearLayout.LayoutParams lineLP = (LinearLayout.LayoutParams) lineTV.getLayoutParams();
		lineLP.width = Utilities.getCurrentWidth(1780);
		lineLP.height = Utilities.getCurrentHeight(2);
		lineLP.leftMargin = Utilities.getCurrentWidth(70);
		lineTV.getBackground().setAlpha(102);//百分之四十
		
		// The adapter starts over mHolders while it is still empty; rows are added later only
		// through the handler.
		mAdapter = new GenericAdapter(getActivity(), mHolders);
		if (mType == 0) {
			mGameGridView = (GridView) rootView.findViewById(R.id.gridview_game);
			LinearLayout.LayoutParams gvLP = (LinearLayout.LayoutParams) mGameGridView.getLayoutParams();
			gvLP.leftMargin = Utilities.getCurrentWidth(30);
			gvLP.topMargin = Utilities.getCurrentHeight(5);
			mGameGridView.setColumnWidth(Utilities.getCurrentWidth(360));
			// Negative spacing draws neighbouring cells overlapping by a scaled 60 px horizontally
			// and 30 px vertically.
			mGameGridView.setHorizontalSpacing(Utilities.getCurrentWidth(-60));
			mGameGridView.setVerticalSpacing(Utilities.getCurrentHeight(-30));
			mGameGridView.setVisibility(View.VISIBLE);
			mGameGridView.setAdapter(mAdapter);
			// The first slice is loaded only when there are games; an empty list falls through to
			// the empty view set up at the end of this method.
			if(mGames != null && mGames.size() != 0){
				loadNewPage();//初始化数据
			}
			mGameGridView.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
				public void onItemSelected(AdapterView<?> parent, View view,int position, long id) {
					// Return the previously selected cell to its normal look before focusing the
					// new one.
					if(mCurrentItemView != null){
						ViewUtils.setFocusUI(mCurrentItemView,R.drawable.bg_item_focus_tag, 1.01f, false);
						mCurrentItemView.getBackground();
						TextView tv1 = (TextView) mCurrentItemView.findViewById(R.id.tv_name);
						if (tv1 != null) {
							tv1.setEllipsize(TextUtils.TruncateAt.END);
						}
					}
					if(view != null){
						TextView tv2 = (TextView) view.findViewById(R.id.tv_name);
						if (tv2 != null) {
							tv2.setEllipsize(TextUtils.TruncateAt.END);
						}
						// The focus look goes on the inner layout_game view rather than the whole
						// cell, and that inner view is what mCurrentItemView keeps.
						mCurrentItemView = view.findViewById(R.id.layout_game);
		                ViewUtils.setFocusUI(mCurrentItemView,R.drawable.bg_item_focus_tag, 1.01f, true);
		                if (mCurrentItemView.getBackground() instanceof LayerDrawable) {
		                    LayerDrawable drawable = (LayerDrawable) mCurrentItemView.getBackground();
		                    // Layer 0 of the focus background is inset by a scaled 30 px on every
		                    // side.
		                    drawable.setLayerInset(0, Utilities.getCurrentWidth(30), Utilities.getCurrentWidth(30), Utilities.getCurrentWidth(30),
		                            Utilities.getCurrentWidth(30));
		                }
		                mCurrentPosition = position;
		                /** 分页加载 */
		                if(is2Load(position)){
		                	// Appends the next 18-game slice as the selection nears the end of
		                	// what is shown.
		                	loadNewPage();
		                }
					}
				}
				public void onNothingSelected(AdapterView<?> parent) {
					
				}
			});
			mGameGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
					// The position indexes mGames directly, which matches because slices are
					// appended in list order.
					GameInfosDetail gd = mGames.get(position);
					if (gd != null) {
						Action action = new Action();
						action.setType("gameDetail");
						action.setServiceId(gd.getServiceId());
						startFragment(action, gd.getGameName());
					}
				}
			});
		} else if (mType == 1) {
			mVideoGridView = (GridView) rootView.findViewById(R.id.gridview_video);
			LinearLayout.LayoutParams vgvLP = (LinearLayout.LayoutParams) mVideoGridView.getLayoutParams();
			vgvLP.leftMargin = Utilities.getCurrentWidth(30);
			vgvLP.topMargin = Utilities.getCurrentHeight(5);
			mVideoGridView.setColumnWidth(Utilities.getCurrentWidth(506));
			mVideoGridView.setHorizontalSpacing(Utilities.getCurrentWidth(-60));
			mVideoGridView.setVerticalSpacing(Utilities.getCurrentHeight(-30));
			mVideoGridView.setVisibility(View.VISIBLE);
			mVideoGridView.setAdapter(mAdapter);
			if(mVideos != null && mVideos.size() != 0){
				loadNewPage();//初始化数据
			}
			mVideoGridView.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
				public void onItemSelected(AdapterView<?> parent, View view,int position, long id) {
					if (mCurrentItemView != null) {
						// Video cells use the focus call with an extra flag, unlike game cells.
						ViewUtils.setFocusUI(mCurrentItemView,R.drawable.bg_item_focus_tag, 1.01f, false,true);
						TextView tv1 = (TextView) mCurrentItemView.findViewById(R.id.tv_title);
						if (tv1 != null) {
							tv1.setEllipsize(TextUtils.TruncateAt.END);
						}
					}
					if (view != null) {
						// If a cell has no layout_video_out view, neither the focus look nor the
						// position is updated, but the paging check below still runs.
						View outView = view.findViewById(R.id.layout_video_out);
						if (outView != null) {
							TextView tv2 = (TextView) view.findViewById(R.id.tv_title);
							if (tv2 != null) {
								tv2.setEllipsize(TextUtils.TruncateAt.MARQUEE);
							}
							ViewUtils.setFocusUI(outView,R.drawable.bg_item_focus_tag, 1.01f, true,true);
			                if (outView.getBackground() instanceof LayerDrawable) {
			                    LayerDrawable drawable = (LayerDrawable) outView.getBackground();
			                    drawable.setLayerInset(0, Utilities.getCurrentWidth(30), Utilities.getCurrentWidth(30), Utilities.getCurrentWidth(30),
			                            Utilities.getCurrentWidth(30));
			                }
			                mCurrentItemView = outView;
			                mCurrentPosition = position;
						}
		                /** 分页加载 */
		                if(is2Load4Video(position)){
		                	// Unlike games, more videos come from the network.
		                	getNewVideos();
		                }
					}
				}
				public void onNothingSelected(AdapterView<?> parent) {
					
				}
			});
			mVideoGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
					// getNewVideos appends every fetched page to mVideos, so the adapter position
					// also indexes this list.
					MouldVideo vp = mVideos.get(position);
					if (vp != null) {
						Action action = new Action();
						action.setType("VideoDetailNewPlay");
						// The player receives a window of up to 20 videos with the clicked one
						// first, built by getPartVideos.
						action.setEverything(getPartVideos(position));
						startFragment(action, vp.getMovieName());
					}
				}
			});
		}
		
		// Only when both lists are null or empty does the grid of the current type get an empty
		// view, inflated into the grid's parent.
		if( (mData.getGameList() == null || mData.getGameList().size() == 0) 
				&& (mData.getVideoList() == null || mData.getVideoList().size() == 0) ){
			GridView emptyGrid = mType == 0 ? mGameGridView : mVideoGridView;
			emptyGrid.setVisibility(View.VISIBLE);
			View emptyView = View.inflate(getActivity(), R.layout.view_empty,(ViewGroup) emptyGrid.getParent());
			emptyGrid.setEmptyView(emptyView);
		}
	}
	
	/**
	 * 分页加载
	 */
	private void loadNewPage(){
		// Each call builds one batch of holders off the main thread and hands it to mHandler.
		new Thread(new Runnable() {
			public void run() {
				/** 游戏分页 */
				if(mType == 0){
					if(mGames != null){
						int size = mGames.size();
						if(size > 0){//isLoading防止连续快速加载
							isLoading = true;
							mCurrentPage ++;
							// With 40 games, page 1 takes 0–18 and page 2 takes 18–36; page 3
							// computes 54, which exceeds 39, so it is cut to 40 and isAllLoad is
							// set.
							int startPosition = ( mCurrentPage - 1 ) * 18;
							int endPosition = mCurrentPage * 18;
							if(endPosition > size - 1){
								endPosition = size;
								isAllLoad = true;
							}
							List<GameInfosDetail> newGames = mGames.subList(startPosition, endPosition);
							// mHolders keeps only the newest batch; the handler stores it there and
							// appends it to the adapter, which keeps the earlier ones.
							List<DataHolder> holders = new ArrayList<DataHolder>();
							for(GameInfosDetail ng : newGames){
								holders.add(new TagGameHolder(getActivity(),ng));
							}
							// The first slice also selects cell 0; later slices are only appended.
							mHandler.obtainMessage(mCurrentPage == 1 ? LOAD_GAMEPAGE : LOAD_GAMEPAGE_MORE, holders).sendToTarget();
							isLoading = false;
						}
					}
				}
				/** 视频分页 */
				else if(mType == 1){
					if(mVideos != null){
						int size = mVideos.size();
						if(size > 0){//isLoading防止连续快速加载
							isLoading = true;
							mCurrentPage ++;
							List<DataHolder> holders = new ArrayList<DataHolder>();
							// All videos held are wrapped in a single batch; this runs once, as
							// page 1, so getNewVideos next requests page 2.
							for(MouldVideo vp : mVideos){
								holders.add(new TagVideoHolder(getActivity(),vp));//创建多个界面
							}
							// A repeated call would be sent as LOAD_GAMEPAGE_MORE and would append
							// the whole list again.
							mHandler.obtainMessage(mCurrentPage == 1 ? LOAD_VIDEOPAGE : LOAD_GAMEPAGE_MORE, holders).sendToTarget();
							isLoading = false;
						}
					}
				}
			}
		}).start();
	}
	
    /**
     * Returns true, and shakes the focused cell, when the key would move off an edge of the grid;
     * the grid is taken to be 6 columns for games and 4 for videos.
     */
    public boolean onKeyDown(KeyEvent event) {
        View shakeView = null;
        int perLine = 0;
        boolean result = false;
        if(mType == 0){
        	perLine = 6;
        }else {
        	perLine = 4;
        }
        switch (event.getKeyCode()) {
	        case KeyEvent.KEYCODE_DPAD_UP:
	            // Any position in the first row is at the top edge.
	            if (mCurrentPosition < perLine) {
	                shakeView = mCurrentItemView;
	            }
	            break;
	        case KeyEvent.KEYCODE_DPAD_DOWN:
	        	boolean is2Shake = false;
	        	if(mCount <= perLine){
	        		is2Shake = true;
	        	}else{
	        		// The last row may be partial: with 14 games and 6 per row, 14 % 6 = 2, so
	        		// positions 12 and 13 shake; with 12 games, the whole row 6–11 does.
	        		int downSize = mCount % perLine == 0 ? perLine : mCount % perLine;
	        		int downStartPosition = mCount - downSize;
	        		if(mCurrentPosition >= downStartPosition){
	        			is2Shake = true;
	        		}
	        	}
	            if (is2Shake) {
	                shakeView = mCurrentItemView;
	            }
	            break;
	        case KeyEvent.KEYCODE_DPAD_LEFT:
	            if (mCurrentPosition % perLine == 0) {
	                shakeView = mCurrentItemView;
	            }
	            break;
	        case KeyEvent.KEYCODE_DPAD_RIGHT:
	            // A cell is at the right edge when it ends a row, as with position 5 of 6 per row,
	            // or when it is the last item.
	            if ((mCurrentPosition + 1) % perLine == 0 || mCurrentPosition == mCount - 1) {
	                shakeView = mCurrentItemView;
	            }
	            break;
        }
        if (shakeView != null) {
	        ViewUtils.shakeWidget(shakeView);
	        result = true;
        }
        return result;
    }
	
    /**
     * 游戏列表是否需要加载下一页
     */
    private boolean is2Load(int position){
    	// Once every game slice has been added this never loads again; otherwise it loads when the
    	// selection comes within 12 (games) or 8 positions of the end of the grid.
    	return isAllLoad ? false : !isLoading && position >= mAdapter.getCount() - (mType == 0 ? 12 : 8);
    }
    
    /**
     * 视频列表是否需要请求下一页
     */
    private boolean is2Load4Video(int position){
    	// Pages hold 12 videos, so with a total of 30, page 2 (24 < 30) still fetches but page 3
    	// (36) does not; fetching starts within 8 positions of the end.
    	return !isLoading && mCurrentPage * 12 < mCount && position >= mAdapter.getCount() - 8;
    }
    
	/**
	 * Runs on the handler's thread and returns false, so the Handler's own handleMessage runs
	 * afterwards.
	 */
	private class MyCallBack implements Handler.Callback{
		public boolean handleMessage(Message msg) {
			if (msg.obj != null) {
				// mHolders ends up holding only the batch in this message.
				mHolders.clear();
				mHolders.addAll((List<DataHolder>) msg.obj);
			}
			switch (msg.what) {
				case LOAD_GAMEPAGE://加载首页游戏
					mAdapter.addDataHolders(mHolders);
					// Posted so that selection happens after the grid has laid out its children.
					mGameGridView.post(new Runnable() {
						public void run() {
							if(mGameGridView.getChildCount() > 0){
								mGameGridView.setSelection(0);//需要先拿当前视图
							}
						}
					});
					break;
				case LOAD_GAMEPAGE_MORE://加载更多页面
					mAdapter.addDataHolders(mHolders);
					LogUtils.d(TagFragment.class.getSimpleName(), "load_page：" + mCurrentPage);
					break;
				case FOCUS_GAMELINE:
					// Rows are 6 wide; only a selection in an even-numbered row is scrolled to the
					// top.
					int ln = mCurrentPosition / 6;
					if(ln % 2 == 0){
						mGameGridView.smoothScrollToPositionFromTop(mCurrentPosition, 0);
						mGameGridView.setSelection(mCurrentPosition);
					}
					break;
				case LOAD_VIDEOPAGE:
					mAdapter.addDataHolders(mHolders);
					mVideoGridView.post(new Runnable() {
						public void run() {
							if(mVideoGridView.getChildCount() > 0){
								mVideoGridView.setSelection(0);//需要先拿当前视图
							}
						}
					});
					break;
			}
			return false;
		}
	}
	
	/**
	 * 视频获取方式不同于与游戏，其要获取接口并且更新视频列表
	 */
	private void getNewVideos(){
		// Set before the thread starts, so is2Load4Video rejects further selections straight away.
		isLoading = true;//video请求耗时，所以此处也要同步
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// Requests the next page, 12 videos per page.
					TagPojo.ResultData pojo = NetManager.getTagVideoList(mTagId, "12", String.valueOf(mCurrentPage + 1));
					if(pojo != null){
						List<MouldVideo> videos = pojo.getVideoList();
						List<DataHolder> holders = new ArrayList<DataHolder>();
						for(MouldVideo video : videos){
							holders.add(new TagVideoHolder(getActivity(), video));//创建多个界面
						}
						// The videos are appended and the page advanced only on success; on an
						// exception or a null result the same page is requested next time.
						mVideos.addAll(videos);
						mCurrentPage ++;
						mHandler.obtainMessage(LOAD_GAMEPAGE_MORE, holders).sendToTarget();
					}
				} catch (CodeException e) {
					e.printStackTrace();
				}
				// Cleared after both success and failure, so paging can be tried again.
				isLoading = false;
			}
		}).start();
	}
	
	/**
	 * 从当前选择处获取20个视频列表
	 */
	private List<MouldVideo> getPartVideos(int position){
		// Returns an empty list when there are no videos.
		List<MouldVideo> result = new ArrayList<MouldVideo>();
		if(mVideos != null){
			int size = mVideos.size();
			if(size > 0){
				if(size <= 20){
					result = new ArrayList<MouldVideo>(mVideos);
					// This is a swap, not a rotation: with 8 videos and position 5, items 0 and 5
					// trade places.
					Collections.swap(result, 0, position);//当前的位置在首位
				}else {
					int endSize = size - position;
					// For example, with 50 videos and position 10, the 20 from position 10 are
					// taken as they are, so the clicked one is already first.
					if( endSize >= 20){//后面还有足够多的数量
						List<MouldVideo> parts = mVideos.subList(position, position + 20);
						result = new ArrayList<MouldVideo>(parts);
					}else {
						// With 50 videos and position 40, only 10 remain, so the last 20 (30–49)
						// are taken and index 10 is swapped with index 0.
						int startPostion = size - 20;
						result = new ArrayList<MouldVideo>(mVideos.subList(size - 20, size));
						int swapIndex = position - startPostion;
						Collections.swap(result, 0, swapIndex);//当前的位置在首位
					}
				}
			}
		}
		return result;
	}
	
}

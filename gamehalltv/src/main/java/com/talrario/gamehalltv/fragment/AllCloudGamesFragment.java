/*
 * Lists every cloud game from CloudGameLoader in a grid that scales up and frames the selected
 * item. Clicking an item starts that game through the cloud-game client when a user is logged in.
 * Otherwise it opens a login page and stores the position, so a later
 * CloudGameFragment.ACTION_CLOUD_STATRT broadcast can replay the click. Start status comes back
 * through receiveCyberState, which records the session in SPManager or ends the CloudGameTask.
 * onResume stores an entry time, and onPause turns it into an uploaded stay event.
 */
package com.talrario.gamehalltv.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.emagsoftware.ui.BaseTaskLoader;
import cn.emagsoftware.ui.adapterview.DataHolder;
import cn.emagsoftware.ui.adapterview.GenericAdapter;
import cn.emagsoftware.util.Base64;
import cn.emagsoftware.util.CryptoUtilities;

import com.talrario.gamehalltv.R;
import com.talrario.gamehalltv.Utilities;
import com.talrario.gamehalltv.loader.CloudGameLoader;
import com.talrario.gamehalltv.manager.CloudGameTask;
import com.talrario.gamehalltv.manager.NetManager;
import com.talrario.gamehalltv.manager.SPManager;
import com.talrario.gamehalltv.manager.entity.Action;
import com.talrario.gamehalltv.manager.entity.CloudGameInfo;
import com.talrario.gamehalltv.manager.entity.LoginUserDetail;
import com.talrario.gamehalltv.task.EventUploadTask;
import com.talrario.gamehalltv.util.LogUtils;
import com.talrario.gamehalltv.util.SharedPreferencesUtils;
import com.talrario.gamehalltv.util.ViewUtils;
import com.talrario.gamehalltv.view.AllCloudGameDataHolder;
import com.caltetix.CalteTix;
import com.caltetix.MessageCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class AllCloudGamesFragment extends LoaderFragment<ArrayList<CloudGameInfo>> implements MessageCallback {
	private LoginUserDetail user;
	/**
	 * gameMap and frameMap each hold at most one entry, under a fixed key, for the item layout and
	 * frame that are currently highlighted. The selection and focus listeners read them to undo
	 * the old highlight before drawing a new one.
	 */
	private Map<String, View> gameMap = new HashMap<String, View>();
	private Map<String, View> frameMap = new HashMap<String, View>();
	/**
	 * Set on each logged-in click, just before the launch. receiveCyberState reads it later to
	 * store the running game's id.
	 */
	private String mStartAppId;
	private GridView gridView;
	/**
	 * -1 means no click is waiting for a login. Otherwise it holds the grid position that was
	 * clicked while the user was logged out.
	 */
	private int clickIndex = -1;
	/**
	 * Created on the first focusChange call and reused by every item after that.
	 */
	private Animation mFocusAni;

	@Override
	protected BaseTaskLoader<ArrayList<CloudGameInfo>> onCreateLoader() {
		return new CloudGameLoader( getActivity() );
	}

	@Override
	protected View onCreateResult( BaseTaskLoader<ArrayList<CloudGameInfo>> loader,
			final ArrayList<CloudGameInfo> data ) {
		LogUtils.d( "----->AllCloudGamesFragment" );
		IntentFilter filter = new IntentFilter();
		filter.addAction( CloudGameFragment.ACTION_CLOUD_STATRT );
		// The receiver is registered each time a result view is built, and it is unregistered in
		// onDestroy.
		getActivity().registerReceiver( mCloudReceiver, filter );
		View view = LayoutInflater.from( getActivity() ).inflate( R.layout.all_cloud_game, null );
		gridView = (GridView) view.findViewById( R.id.gridview_all_cloud );
		gridView.setHorizontalSpacing( Utilities.getCurrentWidth( 20 ) );
		gridView.setVerticalSpacing( Utilities.getCurrentHeight( 20 ) );
		// The cast assumes the grid's parent in all_cloud_game is a FrameLayout. The margins are
		// written into the existing params object, in screen-scaled units.
		FrameLayout.LayoutParams rlParams = (FrameLayout.LayoutParams) gridView.getLayoutParams();
		rlParams.leftMargin = Utilities.getCurrentWidth( 30 );
		rlParams.rightMargin = Utilities.getCurrentWidth( 30 );
		rlParams.topMargin = Utilities.getCurrentHeight( 15 );
		rlParams.bottomMargin = Utilities.getCurrentHeight( 60 );
		gridView.requestFocus();
		gridView.setFocusable( true );

		if( gridView != null ) {
			// Deferred with post so it runs after the adapter and the item-selected listener below
			// are set. It selects position 0 and calls the listener directly, so the first item is
			// highlighted without a key press.
			gridView.post( new Runnable() {

				@Override
				public void run() {
					View view = gridView.getChildAt( 0 );
					gridView.setSelection( 0 );
					gridView.getOnItemSelectedListener().onItemSelected( gridView, view, 0, 0 );
				}
			} );

		}

		final ImageView cover = (ImageView) view.findViewById( R.id.all_cloud_game_cover );
		rlParams = (FrameLayout.LayoutParams) cover.getLayoutParams();
		rlParams.height = Utilities.getCurrentHeight( 200 );
		gridView.setOnItemSelectedListener( new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected( AdapterView<?> parent, View view, int position, long id ) {
				if( view != null ) {
					View layout = gameMap.get( "current_game_item" );
					View frame = frameMap.get( "current_frame" );
					// The previous highlight and frame are cleared first, so only one item at a
					// time looks selected.
					if( layout != null ) {
						ViewUtils.setFocusUI( layout, false );

					}
					if( frame != null ) {
						frame.setVisibility( View.GONE );
					}
					RelativeLayout game_itemLayout = (RelativeLayout) view.findViewById( R.id.all_cloud_game_layout );
					focusChange( game_itemLayout, true );

					gameMap.put( "current_game_item", game_itemLayout );
					FrameLayout frameLayout = (FrameLayout) view.findViewById( R.id.frame_all_cloud_game_item );
					frameLayout.setVisibility( View.VISIBLE );
					frameMap.put( "current_frame", frameLayout );

				}
			}

			@Override
			public void onNothingSelected( AdapterView<?> parent ) {

			}
		} );

		gridView.setOnItemClickListener( new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick( AdapterView<?> parent, View view, int position, long id ) {

				if( isLogin() ) {
					LogUtils.d( "------>clickIndex:position:" + position );
					// The position indexes data directly. This matches the adapter, which holds
					// one holder per entry in the same order.
					mStartAppId = data.get( position ).getApplicationId();
					startYunGame( getActivity(), AllCloudGamesFragment.this, mStartAppId );
					new EventUploadTask( EventUploadTask.EVENT_TYPE_START, EventUploadTask.CLOUD_GAME_SECOND_APP, "",
							mStartAppId, "", "" )
									.setMsisdn( SPManager.getMsisdn( getActivity() ) )
									.setPassId( SPManager.getPassid( getActivity() ) )
									.start();
				} else {
					Action action = new Action();
					action.setType( "userLogin" );
					action.setFinishFlag( 2 );
					startPersonalFragment( action, getActivity().getString( R.string.login_title_new ) );
					// Kept so the broadcast receiver can click this item again once login has
					// finished.
					clickIndex = position;
					// EventUploadTask上报
					new EventUploadTask( EventUploadTask.EVENT_TYPE_CLICK, EventUploadTask.CLOUD_GAME_SECOND_APP,
							"", data.get( position ).getApplicationId(), "", "" ).start();
				}

			}

		} );

		gridView.setOnFocusChangeListener( new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange( View v, boolean hasFocus ) {
				// Losing focus removes the highlight, empties both maps and clears the selection.
				// Regaining focus highlights child 0, the first visible child, not the item that
				// was selected before.
				if( !hasFocus ) {
					View layout = gameMap.get( "current_game_item" );
					View frame = frameMap.get( "current_frame" );
					if( layout != null ) {
						ViewUtils.setFocusUI( layout, false );

					}
					if( frame != null ) {
						frame.setVisibility( View.GONE );
					}
					frameMap.clear();
					gameMap.clear();
					gridView.setSelection( -1 );
				} else {
					View view = gridView.getChildAt( 0 );
					if( view != null ) {
						RelativeLayout game_itemLayout = (RelativeLayout) view.findViewById( R.id.all_cloud_game_layout );
						focusChange( game_itemLayout, true );
						gameMap.put( "current_game_item", game_itemLayout );
						FrameLayout frameLayout = (FrameLayout) view.findViewById( R.id.frame_all_cloud_game_item );
						frameLayout.setVisibility( View.VISIBLE );
						frameMap.put( "current_frame", frameLayout );
					}
				}

			}
		} );
		ArrayList<DataHolder> dataHolders = new ArrayList<DataHolder>();
		// Null or empty data leaves the adapter empty.
		if( data != null && data.size() > 0 ) {
			for( int i = 0; i < data.size(); i++ ) {
				dataHolders.add( new AllCloudGameDataHolder( data.get( i ), AllCloudGamesFragment.this ) );
			}
			// The cover image is made visible only when there are more than six games; for
			// example, seven games show it and six do not.
			if( data.size() > 6 ) {
				cover.setVisibility( View.VISIBLE );
			}
		}

		GenericAdapter adapter = new GenericAdapter( getActivity(), dataHolders );
		gridView.setAdapter( adapter );
		return view;
	}

	@Override
	protected String getRefreshType() {
		return null;
	}

	/**
	 * 游戏启动状态回调方法
	 */
	@Override
	public void receiveCyberState( int returnCode ) {
		// Code 0 stores the app id, the start time and the zone in SPManager, then obtains the
		// CloudGameTask instance. Codes 1 and 2 both quit the current task, obtain an instance
		// again and upload the play time. Any other code is ignored.
		LogUtils.d( "----->receiveCyberState:" + mStartAppId + ":" + returnCode );
		Log.i( "cloudGame", "returnCode :" + returnCode );
		switch( returnCode ) {
			case 0:
				SPManager.setCloudAppId( getActivity(), mStartAppId );
				SPManager.setCloudStartTime( getActivity(), System.currentTimeMillis() );
				SPManager.setCloudZoneid( getActivity(), EventUploadTask.CLOUD_GAME_SECOND_APP );
				CloudGameTask.getInstance( getActivity() );
				break;
			case 1:
				CloudGameTask.getInstance( getActivity() ).quit();
				CloudGameTask.getInstance( getActivity() );
				CloudGameTask.uploadCloudGameAppTime();
				break;
			case 2:
				CloudGameTask.getInstance( getActivity() ).quit();
				CloudGameTask.getInstance( getActivity() );
				CloudGameTask.uploadCloudGameAppTime();
				break;
			default:
				break;
		}
	}

	/**
	 * 焦点放大缩小
	 * 
	 * @param v
	 *            焦点控件
	 * @param hasFocus
	 *            是否有焦点
	 */
	private void focusChange( View v, boolean hasFocus ) {
		// Scales from 1.0 to 1.1 about the view's centre over 200 ms. fillAfter keeps the item
		// enlarged until clearAnimation is called in the unfocused branch.
		if( mFocusAni == null ) {
			mFocusAni = new ScaleAnimation( 1.0f, 1.1f, 1.0f, 1.1f, Animation.RELATIVE_TO_SELF, 0.5f,
					Animation.RELATIVE_TO_SELF, 0.5f );
			mFocusAni.setFillAfter( true );
			mFocusAni.setDuration( 200 );
		}
		if( hasFocus ) {
			v.bringToFront();
			v.setBackgroundResource( R.drawable.bg_flash );
			v.startAnimation( mFocusAni );
		} else {
			v.setBackgroundResource( R.drawable.transparent );
			v.clearAnimation();
		}
	}

	/**
	 * 启动云游戏
	 * 
	 * @param mContext
	 * @param messageCallback
	 * @param applicationid
	 *            applicationid
	 */
	private void startYunGame( Context mContext, MessageCallback messageCallback, String applicationid ) {
		// 创建游戏的实例cloudGame
		CalteTix cloudGame = new CalteTix( (Activity) mContext );
		// The callback passed in, this fragment in the one shown call, receives the start status
		// through receiveCyberState.
		cloudGame.setMessageCallback( messageCallback );
		String phoneNumber = NetManager.getTelIsNotNull();
		String userInfo = "";
		// The phone number is DES-encrypted with the given key string and then Base64-encoded. If
		// anything throws, userInfo stays empty and the URL carries an empty phoneNumber value.
		try {
			// 生成手机认证
			userInfo = Base64.encode( CryptoUtilities.encryptByDES(
					phoneNumber.getBytes( "UTF-8" ), "PLACEHOLDER_DES_KEY".getBytes( "UTF-8" ) ) );
		} catch( Exception e ) {
		}
		// 拼接出 请求URL
		String CyberGameID = "CyberGameID=" + applicationid;
		// For example, an application id of 42 produces a URL ending in "?phoneNumber=<encoded
		// number>&CyberGameID=42".
		String gameID = userInfo;
		// 云游戏接口
		// the setting caltetix.dispatcher points it at another server, e.g. one on this machine
		String url = System.getProperty( "caltetix.dispatcher", "http://203.0.113.10:10980/CalteTix_Dispatcher.htm" )
				+ "?phoneNumber=" + gameID + "&" + CyberGameID;
		cloudGame.startCloud( url );
		LogUtils.d( "---->startYunGame:url:" + url );
	}

	private BroadcastReceiver mCloudReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive( Context context, Intent intent ) {
			if( intent.getAction().equals( CloudGameFragment.ACTION_CLOUD_STATRT ) ) {
				// A replay happens only when a login-blocked click is stored. performItemClick
				// passes the child view at that index and runs onItemClick again, which checks the
				// login once more.
				if( clickIndex >= 0 ) {
					if( gridView != null && gridView.getChildCount() > 0 ) {
						LogUtils.d( "------>clickIndex:AllCloudGamesFragment:" + clickIndex );
						gridView.performItemClick( gridView.getChildAt( clickIndex ), clickIndex, 111111111 );
					}

				}
			}
		}
	};

	private boolean isLogin() {
		// Also caches the login user in the user field.
		user = (LoginUserDetail) NetManager.getLoginUser();
		// A user counts as logged in only with a non-null result whose identity ID is not blank
		// after trimming.
		if( user != null && user.getResultData() != null
				&& user.getResultData().getIdentityID() != null
				&& !TextUtils.isEmpty( user.getResultData().getIdentityID().trim() )
		) { // 检验用户登陆信息
			return true;

		}
		return false;
	}

	@Override
	public void onPause() {
		super.onPause();
		// EventUploadTask停留时长上报
		long enterTime =
				SharedPreferencesUtils.getPageEnterInTime( getActivity(), EventUploadTask.CLOUD_GAME_SECOND );
		// An entry time of 0 means no visit is being timed. Only visits longer than three seconds
		// are reported, in whole seconds; for example, 7,500 ms gives a stay of 7.
		if( enterTime > 0 && (System.currentTimeMillis() - enterTime) > 3000 ) {
			long stayTime = (System.currentTimeMillis() - enterTime) / 1000; // 秒为单位
			new EventUploadTask( EventUploadTask.EVENT_TYPE_STAY, EventUploadTask.CLOUD_GAME_SECOND, "", "", "",
					stayTime + "" )
							.start();
		}
		// Resetting to 0 stops a second onPause without an onResume in between from reporting the
		// same visit again.
		SharedPreferencesUtils.setPageEnterInTime( getActivity(), EventUploadTask.CLOUD_GAME_SECOND, 0 );
		LogUtils.d( "----->onPause:AllCloudGamesFragment:" + enterTime );
	}

	@Override
	public void onResume() {
		super.onResume();
		LogUtils.d( "----->onresume:AllCloudGamesFragment:" + EventUploadTask.CLOUD_GAME_SECOND );
		SharedPreferencesUtils.setPageEnterInTime( getActivity(), EventUploadTask.CLOUD_GAME_SECOND,
				System.currentTimeMillis() );
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if( mCloudReceiver != null ) {
			// unregisterReceiver throws IllegalArgumentException for a receiver that was never
			// registered, for instance when no result view was built. That exception is caught
			// here.
			try {
				getActivity().unregisterReceiver( mCloudReceiver );
			} catch( Exception e ) {
				e.printStackTrace();
			}
		}
	}

}

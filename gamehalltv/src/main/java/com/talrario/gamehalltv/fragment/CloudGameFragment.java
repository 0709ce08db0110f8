/*
 * Shows a preview of at most four cloud games in a grid, plus an all-games image that starts a
 * fragment from an Action of type allCloudGames. Its public ACTION_CLOUD_STATRT string is the
 * broadcast action that this fragment and AllCloudGamesFragment both register for. When that
 * broadcast arrives and a click index has been stored through setClickIndex, the receiver clicks
 * that item's button again. receiveCyberState only logs the status code.
 */
package com.talrario.gamehalltv.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.emagsoftware.ui.BaseTaskLoader;
import cn.emagsoftware.ui.adapterview.DataHolder;
import cn.emagsoftware.ui.adapterview.GenericAdapter;

import com.talrario.gamehalltv.R;
import com.talrario.gamehalltv.Utilities;
import com.talrario.gamehalltv.loader.CloudGameLoader;
import com.talrario.gamehalltv.manager.entity.Action;
import com.talrario.gamehalltv.manager.entity.CloudGameInfo;
import com.talrario.gamehalltv.util.LogUtils;
import com.talrario.gamehalltv.view.CloudGameDataHolder;
import com.caltetix.MessageCallback;

import java.util.ArrayList;

public class CloudGameFragment extends LoaderFragment<ArrayList<CloudGameInfo>> implements View.OnClickListener,
		View.OnFocusChangeListener, MessageCallback {

	private RelativeLayout rlCloudGameImage;
	private GridView gridView;
	private RelativeLayout.LayoutParams tvParams;
	private ImageView allGames;
	/**
	 * Shared with AllCloudGamesFragment, which registers its own receiver for the same action
	 * string.
	 */
	public static String ACTION_CLOUD_STATRT = "ACTION_CLOUD_STATRT";
	/**
	 * -1 means no click is waiting to be replayed. Only setClickIndex sets a position, and opening
	 * the all-games page resets it to -1.
	 */
	private int clickIndex = -1;

	@Override
	protected BaseTaskLoader<ArrayList<CloudGameInfo>> onCreateLoader() {
		return new CloudGameLoader( getActivity() );
	}

	@Override
	protected View onCreateResult( BaseTaskLoader<ArrayList<CloudGameInfo>> loader,
			ArrayList<CloudGameInfo> data ) {
		IntentFilter filter = new IntentFilter();
		filter.addAction( ACTION_CLOUD_STATRT );
		getActivity().registerReceiver( mCloudReceiver, filter );
		View view = LayoutInflater.from( getActivity() ).inflate( R.layout.cloud_game, null );
		gridView = (GridView) view.findViewById( R.id.gridview_cloud );
		gridView.setHorizontalSpacing( Utilities.getCurrentWidth( 32 ) );
		// The cast assumes the grid's parent in cloud_game is a LinearLayout. Sizes and margins
		// are in screen-scaled units.
		LinearLayout.LayoutParams rlParams = (LinearLayout.LayoutParams) gridView.getLayoutParams();
		rlParams.width = Utilities.getCurrentWidth( 1648 );
		rlParams.leftMargin = Utilities.getCurrentWidth( 66 );
		rlParams.topMargin = Utilities.getCurrentHeight( 60 );
		gridView.setPadding( 0, 0, 20, 0 );

		ArrayList<DataHolder> dataHolders = new ArrayList<DataHolder>();
		if( data != null && data.size() > 0 ) {
			int size = data.size();
			// For example, six games produce four holders, and three games produce three.
			if( data.size() > 4 ) {
				size = 4;
			}
			for( int i = 0; i < size; i++ ) {
				dataHolders.add( new CloudGameDataHolder( data.get( i ), this, CloudGameFragment.this ) );
			}

		}

		GenericAdapter adapter = new GenericAdapter( getActivity(), dataHolders );
		gridView.setAdapter( adapter );

		allGames = (ImageView) view.findViewById( R.id.tv_allgames );
		tvParams = (RelativeLayout.LayoutParams) allGames.getLayoutParams();
		tvParams.width = Utilities.getCurrentWidth( 100 );
		tvParams.height = Utilities.getCurrentHeight( 518 );
		rlCloudGameImage = (RelativeLayout) view.findViewById( R.id.rl_cloud_game_image );
		rlParams = (LinearLayout.LayoutParams) rlCloudGameImage.getLayoutParams();
		rlParams.width = Utilities.getCurrentWidth( 118 );
		rlParams.height = Utilities.getCurrentHeight( 578 );
		rlParams.topMargin = Utilities.getCurrentHeight( 50 );
		rlParams.leftMargin = Utilities.getCurrentWidth( 20 );
		if( data != null ) {
			// The side image appears once there are more than three games, that is, from four
			// upward.
			if( data.size() > 3 ) {
				rlCloudGameImage.setVisibility( View.VISIBLE );
			}
		}

		allGames.setOnClickListener( this );
		allGames.setOnFocusChangeListener( this );
		// Pressing down on the all-games image moves focus into the grid.
		allGames.setNextFocusDownId( R.id.gridview_cloud );
		return view;
	}

	@Override
	protected String getRefreshType() {
		return null;
	}

	@Override
	public void onClick( View v ) {
		switch( v.getId() ) {
		case R.id.tv_allgames:
			Action action1 = new Action();
			action1.setType( "allCloudGames" );
			startFragment( action1, "云游戏" );
			// Resetting the index here keeps a later broadcast from replaying an older grid click
			// after the all-games page opens.
			clickIndex = -1;
			break;
		}
	}

	/**
	 * 游戏启动状态回调方法
	 */
	@Override
	public void receiveCyberState( int returnCode ) {
		Log.i( "cloudGame", "returnCode :" + returnCode );
		// Every code, including any outside 0 to 2, is only logged. No launch state is stored by
		// this fragment.
		switch( returnCode ) {
		case 0:
			break;
		case 1:
			break;
		case 2:
			break;
		}
	}

	@Override
	public void onFocusChange( View v, boolean hasFocus ) {

		switch( v.getId() ) {
		case R.id.tv_allgames:
			// On focus the all-games image grows from 100×518 to 118×558 scaled units and switches
			// to the focus background. On blur it goes back to the smaller size and the plain
			// background.
			if( hasFocus ) {
				tvParams.width = Utilities.getCurrentWidth( 118 );
				tvParams.height = Utilities.getCurrentHeight( 558 );
				v.setBackgroundResource( R.drawable.cloud_game_focus );
			} else {
				tvParams.width = Utilities.getCurrentWidth( 100 );
				tvParams.height = Utilities.getCurrentHeight( 518 );
				v.setBackgroundResource( R.drawable.cloud_all_game );
			}
			break;
		}
	}

	private void focusChange( View v, boolean hasFocus ) {
		ScaleAnimation mFocusAni = new ScaleAnimation( 1.0f, 1.0f, 1.0f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f );
		mFocusAni.setFillAfter( true );
		mFocusAni.setDuration( 200 );
		if( hasFocus ) {
			v.bringToFront();
			v.setPadding( 8, 8, 8, 8 );
			v.setBackgroundResource( R.drawable.cloud_game_focus );
			v.startAnimation( mFocusAni );
		} else {
			v.setPadding( 0, 0, 0, 0 );
			v.setBackgroundResource( R.drawable.transparent );

			v.clearAnimation();
		}
	}

	private BroadcastReceiver mCloudReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive( Context context, Intent intent ) {
			if( intent.getAction().equals( ACTION_CLOUD_STATRT ) ) {
				// The replay looks up btn_cloud_game_item inside the child at clickIndex and calls
				// performClick on that button.
				if( clickIndex >= 0 ) {
					if( gridView != null && gridView.getChildCount() > 0 ) {
						LogUtils.d( "------>clickIndex:" + clickIndex );
						gridView.getChildAt( clickIndex ).findViewById( R.id.btn_cloud_game_item ).performClick();
					}

				}
			}
		}
	};

	@Override
	public void onDestroy() {
		super.onDestroy();
		if( mCloudReceiver != null ) {
			try {
				// Caught for the same reason as in AllCloudGamesFragment: unregistering a receiver
				// that was never registered throws.
				getActivity().unregisterReceiver( mCloudReceiver );
			} catch( Exception e ) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Lets callers outside this fragment record which item to click again when ACTION_CLOUD_STATRT
	 * arrives.
	 */
	public void setClickIndex( int clickIndex ) {
		this.clickIndex = clickIndex;
	}

}

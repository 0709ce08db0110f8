/*
 * Holds one tile of a "guess you like" RecyclerView. The constructor sizes the tile's views from
 * values passed through Utilities and wires a click on the whole tile. The bound game is not set
 * at construction. The adapter must call setGame when binding, and the click reads the game at
 * click time, opening GenericActivity with a gameDetail Action for the game's id and its name as
 * the title extra.
 */
package com.talrario.gamehalltv.view;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrario.gamehalltv.GenericActivity;
import com.talrario.gamehalltv.R;
import com.talrario.gamehalltv.Utilities;
import com.talrario.gamehalltv.manager.entity.Action;
import com.talrario.gamehalltv.manager.entity.GameInfosDetail;

public class GuessGamesHolder extends RecyclerView.ViewHolder {
	/**
	 * Used only to start the detail Activity on click.
	 */
	private Context mContext;
	public TextView tv_gameType;
	public ImageView mGameIV;
	public TextView mNameTV;
	private GameInfosDetail.GuessYouLikeList mGame;

	public GuessGamesHolder(Context context, View itemView) {
		super(itemView);
		mContext = context;
		// Runs after super, so itemView is already set; init relies on this when it looks up
		// tv_gameType.
		init(itemView);
	}

	private void init(View view) {
		RelativeLayout gameLayout = (RelativeLayout) view.findViewById(R.id.layout_game);
		// The LayoutParams are edited in place, and each number, such as 302 by 378 for the tile,
		// goes through Utilities.getCurrentWidth or getCurrentHeight before assignment.
		RelativeLayout.LayoutParams glLP = (RelativeLayout.LayoutParams) gameLayout.getLayoutParams();
		glLP.width = Utilities.getCurrentWidth(302);
		glLP.height = Utilities.getCurrentHeight(378);

		tv_gameType = (TextView) itemView.findViewById(R.id.tv_gameType);
		// COMPLEX_UNIT_PX makes the returned font size count as raw pixels, not sp.
		tv_gameType.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(26));
		tv_gameType.setPadding(Utilities.getCurrentWidth(12), Utilities.getCurrentWidth(8), Utilities.getCurrentWidth(12), Utilities.getCurrentWidth(8));

		mGameIV = (ImageView) view.findViewById(R.id.img_game);
		FrameLayout.LayoutParams gameIVLP = (FrameLayout.LayoutParams) mGameIV.getLayoutParams();
		gameIVLP.width = Utilities.getCurrentWidth(242);
		gameIVLP.height = Utilities.getCurrentHeight(318);

		RelativeLayout cl = (RelativeLayout) view.findViewById(R.id.layout_cover);
		FrameLayout.LayoutParams clLP = (FrameLayout.LayoutParams) cl.getLayoutParams();
		clLP.width = Utilities.getCurrentWidth(242);
		clLP.height = Utilities.getCurrentHeight(121);

		mNameTV = (TextView) view.findViewById(R.id.tv_name);
		RelativeLayout.LayoutParams nameTVLP = (RelativeLayout.LayoutParams) mNameTV.getLayoutParams();
		nameTVLP.bottomMargin = Utilities.getCurrentHeight(28);
		mNameTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(30));

		//设置整个布局可以点击跳转使用
		gameLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clicks made before setGame, or after setGame(null), do nothing.
				if (mGame != null) {
					Intent intent = new Intent();
					Action action = new Action();
					action.setType("gameDetail");
					// The service id comes from the game's getId().
					action.setServiceId(mGame.getId());
					intent.putExtra("android.intent.extra.TITLE_NAME", mGame.getServiceName());
					intent.putExtra("android.intent.extra.ACTION", action);
					intent.setClass(mContext, GenericActivity.class);
					mContext.startActivity(intent);
				}
			}
		});
	}

	public GameInfosDetail.GuessYouLikeList getGame() {
		return mGame;
	}

	/**
	 * Must be called on each bind, because the click listener registered once in init reads this
	 * field when the tile is clicked.
	 */
	public void setGame(GameInfosDetail.GuessYouLikeList mGame) {
		this.mGame = mGame;
	}
}

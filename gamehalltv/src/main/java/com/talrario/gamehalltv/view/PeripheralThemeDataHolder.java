/*
 * Binds a ThemeGame to a grid cell. onCreateView inflates grid_peripheral_item, sizes its frame,
 * poster and containers through Utilities, and stores eight child views in a ViewHolder tag that
 * onUpdateView reads back by index. Both binding methods cast the item to ThemeGame and overwrite
 * the game field. imageOnClick therefore works on whichever item was bound last: it opens the game
 * manager for an installed game and a gameDetail fragment otherwise.
 */
package com.talrario.gamehalltv.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.emagsoftware.ui.adapterview.DataHolder;
import cn.emagsoftware.ui.adapterview.ViewHolder;

import com.bumptech.glide.Glide;
import com.talrario.gamehalltv.R;
import com.talrario.gamehalltv.Utilities;
import com.talrario.gamehalltv.fragment.BaseFragment;
import com.talrario.gamehalltv.fragment.GameManagerFragment;
import com.talrario.gamehalltv.manager.entity.Action;
import com.talrario.gamehalltv.manager.entity.ThemeGame;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

/**
 * Grid cell for one theme game. The view is built once in onCreateView; onUpdateView rebinds
 * the name, the poster and the play icon.
 */
public class PeripheralThemeDataHolder extends DataHolder {

	/**
	 * Replaced on every create and update call, so it holds the item most recently bound, which
	 * need not be the item a given view shows.
	 */
	private ThemeGame game;
	
	/**
	 * The hosting fragment; imageOnClick uses it for its activity and to start fragments.
	 */
	private BaseFragment mContext;
	
	public PeripheralThemeDataHolder(Object data,
			DisplayImageOptions[] options,BaseFragment context) {
		super(data, options);
		mContext = context;
	}

	@Override
	public View onCreateView(final Context context, int position, Object obj) {
		game = (ThemeGame) obj;
		View convertView = LayoutInflater.from(context).inflate(
				R.layout.grid_peripheral_item, null);
		TextView name = (TextView) convertView.findViewById(R.id.tvGrid_peripheral);
		name.setTextSize(Utilities.getFontSize(24));
		FrameLayout frameLayout=(FrameLayout)convertView.findViewById(R.id.frameGrid_peripheral);
		// These params objects are the ones the inflated views already hold, so changing their
		// fields before the first layout takes effect without a setLayoutParams call; onUpdateView
		// skips this sizing because a reused view keeps it.
		RelativeLayout.LayoutParams layoutParams=(RelativeLayout.LayoutParams)frameLayout.getLayoutParams();
		layoutParams.height=Utilities.getCurrentHeight(70);
		layoutParams.width=Utilities.getCurrentWidth(400);
		ImageView iv = (ImageView) convertView.findViewById(R.id.imgGrid_peripheral);
		RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) iv.getLayoutParams();
		param.width = Utilities.getCurrentWidth(388);
		param.height = Utilities.getCurrentHeight(552);
		RelativeLayout rlGrid=(RelativeLayout)convertView.findViewById(R.id.rl_grid_peripheral);
		RelativeLayout.LayoutParams rlParam=(RelativeLayout.LayoutParams)rlGrid.getLayoutParams();
		rlParam.width = Utilities.getCurrentWidth(388);
		rlParam.height = Utilities.getCurrentHeight(552);
		RelativeLayout llTemp = (RelativeLayout) convertView.findViewById(R.id.rllayout_peripheral);
		LinearLayout.LayoutParams llTempParam = (LinearLayout.LayoutParams) llTemp.getLayoutParams();
		llTempParam.width = Utilities.getCurrentWidth(420);
		llTempParam.height = Utilities.getCurrentHeight(590);
		ImageView imgPlay=(ImageView)convertView.findViewById(R.id.ivPlayIcon_peripheral);
		ImageView ivksTagIcon=(ImageView)convertView.findViewById(R.id.ivksTagIcon);
		ImageView ivykTagIcon=(ImageView)convertView.findViewById(R.id.ivykTagIcon);
		ImageView ivsbTagIcon=(ImageView)convertView.findViewById(R.id.ivsbTagIcon);
		// The play icon is set here and again in onUpdateView, so a reused view shows the icon
		// state of the item it is bound to.
		if (game.isInstall()) {
			imgPlay.setVisibility(View.VISIBLE);
		}else{
			imgPlay.setVisibility(View.GONE);
		}
		// The argument order fixes the indices onUpdateView casts back: 0 name, 1 poster, 2
		// rlGrid, 3 llTemp, 4 play icon, 5 to 7 the three tag icons. Changing one side without the
		// other gives a ClassCastException or silently the wrong view.
		ViewHolder viewHolder = new ViewHolder(name, iv,rlGrid,llTemp,imgPlay,ivksTagIcon,ivykTagIcon,ivsbTagIcon);
		name.setText(game.getServiceName());
		// default_icon shows until the poster loads; a later load into the same ImageView on
		// rebind replaces this request.
		Glide.with(context)
				.load(game.getPosterUrl()).placeholder(R.drawable.default_icon).into(iv);
		convertView.setTag(viewHolder);
		return convertView;
	}
	

	@Override
	public void onUpdateView(final Context context, int position, View convertView,
			Object obj) {
		game = (ThemeGame) obj;
		// The tag is the ViewHolder set in onCreateView, so this only works on views created by
		// this class.
		ViewHolder viewHolder = (ViewHolder) convertView.getTag();
		TextView name = (TextView) viewHolder.getParams()[0];
		final ImageView iv = (ImageView) viewHolder.getParams()[1];
		RelativeLayout rlGrid=(RelativeLayout)viewHolder.getParams()[2];
		RelativeLayout llTemp = (RelativeLayout) viewHolder.getParams()[3];
		ImageView imgPlay=(ImageView)viewHolder.getParams()[4];
		ImageView ivksTagIcon=(ImageView)viewHolder.getParams()[5];
		ImageView ivykTagIcon=(ImageView)viewHolder.getParams()[6];
		ImageView ivsbTagIcon=(ImageView)viewHolder.getParams()[7];
		if (game.isInstall()) {
			imgPlay.setVisibility(View.VISIBLE);
		}else{
			imgPlay.setVisibility(View.GONE);
		}
		name.setText(game.getServiceName());
		Glide.with(context)
				.load(game.getPosterUrl()).placeholder(R.drawable.default_icon).into(iv);
	}
	
	/**
	 * Reads the game field, so it acts on the last bound item. An installed game opens
	 * GameManagerFragment by package name; otherwise an Action of type "gameDetail" carrying the
	 * service id is passed to the fragment together with the package name.
	 */
	private void imageOnClick(){
		if (game.isInstall()) {
			GameManagerFragment.open(mContext.getActivity(), game.getPackName());
		} else {
			Action act = new Action();
			act.setType("gameDetail");
			act.setServiceId(game.getServiceId());
			mContext.startFragment(act, game.getPackName());
		}
	}
	

}

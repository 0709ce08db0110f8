/*
 * Binds game catalog entries to square grid tiles that react to focus. The DataHolder base calls
 * onCreateView for a new tile and onUpdateView for a recycled one. Both fill the tile from a
 * CatalogGameList and open GenericActivity with a gameDetail Action on click. On focus, both scale
 * the tile up and report its position to the owning GameListFragment. Each bind also copies the
 * logo, name and background onto one shared set of clone views inflated in the constructor, so
 * those hold the most recently bound entry. Both methods depend on the index order of the five
 * child views cached in a ViewHolder.
 */
package com.talrario.gamehalltv.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.emagsoftware.ui.adapterview.DataHolder;
import cn.emagsoftware.ui.adapterview.ViewHolder;

import com.bumptech.glide.Glide;
import com.talrario.gamehalltv.GenericActivity;
import com.talrario.gamehalltv.R;
import com.talrario.gamehalltv.Utilities;
import com.talrario.gamehalltv.fragment.GameListFragment;
import com.talrario.gamehalltv.manager.entity.Action;
import com.talrario.gamehalltv.manager.entity.CatalogGameList;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

public class GameListDataHolder extends DataHolder {

    private int mSquareWidth;
    private WindowManager wm;
    private WindowManager.LayoutParams mParam;

    private RelativeLayout mLlClone;
    private ImageView mIvClone;
    private TextView mTvClone;
    private ImageView mIvCloneBg;
    private ImageView mIvCloneCorner;

    /**
     * One instance shared by every tile's focus listener, created lazily on the first focus
     * change, so all tiles run the same ScaleAnimation.
     */
    private Animation mFocusAni;
    
    /**
     * Owning fragment, used as the Glide lifecycle scope, as the source of the Activity, and as
     * the receiver of selectItem on focus.
     */
    private GameListFragment gameListFragment;

    /**
     * options go straight to DataHolder, and squareWidth is the side in pixels of every tile. The
     * fragment must already be attached, because getActivity() is dereferenced here.
     */
    public GameListDataHolder(Object data, DisplayImageOptions[] options, int squareWidth, GameListFragment context) {
		super(data, options);

		gameListFragment = context;
		mSquareWidth = squareWidth;
		wm = (WindowManager) gameListFragment.getActivity().getSystemService(context.getActivity().WINDOW_SERVICE);
        mLlClone = (RelativeLayout) LayoutInflater.from(gameListFragment.getActivity()).inflate(R.layout.grid_item_game_list_clone, null);
        mLlClone.setBackgroundResource(R.drawable.yellow_round);
        mIvClone = (ImageView) mLlClone.findViewById(R.id.ivGridItemGameList);
        mTvClone = (TextView) mLlClone.findViewById(R.id.tvGridItemGameList);
        mIvCloneBg = (ImageView) mLlClone.findViewById(R.id.ivGridItemGameListBg);
        mIvCloneCorner = (ImageView) mLlClone.findViewById(R.id.ivGridItemGameListCorner);
        
        mParam = new WindowManager.LayoutParams();
        mParam.gravity = Gravity.LEFT | Gravity.TOP;
        mParam.format = PixelFormat.RGBA_8888;
        mParam.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
    }

	public View onCreateView(Context context, final int position, Object item) {
        final CatalogGameList game = (CatalogGameList) item;
        RelativeLayout ll = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.grid_item_game_list, null);
        // The grid sizes its children from AbsListView.LayoutParams, so each tile becomes a
        // mSquareWidth by mSquareWidth square; for example, 240 gives a 240x240 px cell.
        ll.setLayoutParams(new AbsListView.LayoutParams(mSquareWidth, mSquareWidth));
        RelativeLayout rlGame = (RelativeLayout) ll.findViewById(R.id.rlGridItemGameList);
        ImageView iv = (ImageView) ll.findViewById(R.id.ivGridItemGameList);
        // Glide shows default_icon until the image at getLogoUrl() arrives, and scoping the
        // request to the fragment ties it to that fragment's lifecycle.
        Glide.with(gameListFragment).load(game.getLogoUrl()).placeholder(R.drawable.default_icon).into(iv);
        Glide.with(gameListFragment).load(game.getLogoUrl()).placeholder(R.drawable.default_icon).into(mIvClone);
        TextView tv = (TextView) ll.findViewById(R.id.tvGridItemGameList);
        tv.setVisibility(View.VISIBLE);
        tv.setText(game.getServiceName());
        mTvClone.setVisibility(View.VISIBLE);
        mTvClone.setText(game.getServiceName());
        ImageView ivBg = (ImageView) ll.findViewById(R.id.ivGridItemGameListBg);
        // The cast requires gamelist_item_bg to be a bitmap drawable; any other drawable type
        // would throw ClassCastException here.
        ivBg.setBackgroundDrawable(Utilities.getRoundDrawable(((BitmapDrawable) context.getResources().getDrawable(R.drawable.gamelist_item_bg)).getBitmap()));
        mIvCloneBg.setBackgroundDrawable(Utilities.getRoundDrawable(((BitmapDrawable) context.getResources().getDrawable(R.drawable.gamelist_item_bg)).getBitmap()));
        ImageView ivCorner = (ImageView) ll.findViewById(R.id.ivGridItemGameListCorner);
        ivCorner.setVisibility(View.GONE);
        mIvCloneCorner.setVisibility(View.GONE);

        // The argument order fixes the indexes that onUpdateView reads: 0 logo, 1 name, 2
        // clickable container, 3 background, 4 corner. Reordering them here breaks every recycled
        // bind.
        ViewHolder viewHolder = new ViewHolder(iv, tv, rlGame, ivBg, ivCorner);
        rlGame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Action action = new Action();
                action.setType("gameDetail");
                action.setServiceId(game.getServiceId());
                // A game with no service id ignores clicks; the Action is still built but then
                // discarded.
                if (game.getServiceId() != null) {
                    Intent intent = new Intent();
                    intent.putExtra("android.intent.extra.ACTION", action);
                    intent.setClass(context, GenericActivity.class);
                    context.startActivity(intent);
                }
            }
        });
        rlGame.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Lazy init scales from 1.0 to 1.3 on both axes around the view's centre (0.5, 0.5
                // relative to self) over 200 ms. fillAfter keeps the tile enlarged after the
                // animation ends instead of letting it snap back.
                if (mFocusAni == null) {
					mFocusAni = new ScaleAnimation(1f, 1.3f, 1f, 1.3f, Animation.RELATIVE_TO_SELF,
							0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
					mFocusAni.setFillAfter(true);
					mFocusAni.setDuration(200);
				}
				if (hasFocus) {
					// Moves the view to the end of its parent's child order so it draws above its
					// siblings while enlarged.
					v.bringToFront();
					v.setPadding(8, 8, 8, 8);
					v.setBackgroundResource(R.drawable.item_select_bg);
					v.startAnimation(mFocusAni);
					// Reports the adapter position, captured as a final from this bind call, to
					// the fragment.
					gameListFragment.selectItem(position);
				} else {
					// Undoes each focus-gain step; clearAnimation drops the fill-after transform
					// so the tile returns to its normal size.
					v.setPadding(0, 0, 0, 0);
					v.setBackgroundResource(R.drawable.transparent);
					v.clearAnimation();
				}
            }
        });
        // The holder is stored as the tile's tag so onUpdateView can recover the child views
        // without findViewById.
        ll.setTag(viewHolder);
        return ll;
    }

    /**
     * Receives a convertView built by onCreateView, so its tag must be the ViewHolder created
     * there. The content and both listeners are rebound because the old listeners captured the
     * previous position and game.
     */
    public void onUpdateView(Context context, final int position, View convertView, Object item) {
        final CatalogGameList game = (CatalogGameList) item;
        ViewHolder viewHolder = (ViewHolder) convertView.getTag();
        ImageView iv = (ImageView) viewHolder.getParams()[0];
        Glide.with(gameListFragment).load(game.getLogoUrl()).placeholder(R.drawable.default_icon).into(iv);
        Glide.with(gameListFragment).load(game.getLogoUrl()).placeholder(R.drawable.default_icon).into(mIvClone);
        TextView tv = (TextView) viewHolder.getParams()[1];
        tv.setText(game.getServiceName());
        mTvClone.setText(game.getServiceName());
        ImageView ivBg = (ImageView) viewHolder.getParams()[3];
        ivBg.setBackgroundDrawable(Utilities.getRoundDrawable(((BitmapDrawable) context.getResources().getDrawable(R.drawable.gamelist_item_bg)).getBitmap()));
        mIvCloneBg.setBackgroundDrawable(Utilities.getRoundDrawable(((BitmapDrawable) context.getResources().getDrawable(R.drawable.gamelist_item_bg)).getBitmap()));

        RelativeLayout rlGame = (RelativeLayout) viewHolder.getParams()[2];
        ImageView ivCorner = (ImageView) viewHolder.getParams()[4];
        ivCorner.setVisibility(View.GONE);
        mIvCloneCorner.setVisibility(View.GONE);
        // Replaces the earlier item's listener; without this step, a click would open the game the
        // view showed before it was recycled.
        rlGame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Action action = new Action();
                action.setType("gameDetail");
                action.setServiceId(game.getServiceId());
                if (game.getServiceId() != null) {
                    Intent intent = new Intent();
                    intent.putExtra("android.intent.extra.ACTION", action);
                    intent.setClass(context, GenericActivity.class);
                    context.startActivity(intent);
                }
            }
        });
        // Same focus behaviour as in onCreateView, registered again so it captures the new
        // position.
        rlGame.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (mFocusAni == null) {
					mFocusAni = new ScaleAnimation(1f, 1.3f, 1f, 1.3f, Animation.RELATIVE_TO_SELF,
							0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
					mFocusAni.setFillAfter(true);
					mFocusAni.setDuration(200);
				}
				if (hasFocus) {
					v.bringToFront();
					v.setPadding(8, 8, 8, 8);
					v.setBackgroundResource(R.drawable.item_select_bg);
					v.startAnimation(mFocusAni);
					gameListFragment.selectItem(position);
				} else {
					v.setPadding(0, 0, 0, 0);
					v.setBackgroundResource(R.drawable.transparent);
					v.clearAnimation();
				}
            }
        });
    }

}

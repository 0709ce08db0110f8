/*
 * Builds a theme page from a loaded ThemeGameList. The loader is created from the Action passed in
 * as the fragment's serializable argument. When loading finishes, null data gives an empty layout.
 * Otherwise the page shows a poster, a title, body text and a grid holding at most the first three
 * games. getRefreshType returns null.
 */
package com.talrario.gamehalltv.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.emagsoftware.ui.BaseTaskLoader;
import cn.emagsoftware.ui.adapterview.DataHolder;
import cn.emagsoftware.ui.adapterview.GenericAdapter;

import com.bumptech.glide.Glide;
import com.talrario.gamehalltv.R;
import com.talrario.gamehalltv.Utilities;
import com.talrario.gamehalltv.loader.ThemeListLoader;
import com.talrario.gamehalltv.manager.entity.Action;
import com.talrario.gamehalltv.manager.entity.ThemeGame;
import com.talrario.gamehalltv.manager.entity.ThemeGameList;
import com.talrario.gamehalltv.view.GameHDDataHolder;
import com.talrario.gamehalltv.view.MyGridView;

import java.util.ArrayList;
import java.util.List;

public class ActiveFragment extends LoaderFragment<ThemeGameList> {

	private String url;
	/**
	 * The value is computed once, when the fragment object is created. It is the screen-scaled
	 * height of 500 design units divided by five, using integer division.
	 */
	private int reflectionHeight = Utilities.getCurrentHeight( 500 ) / 5;

	@Override
	protected BaseTaskLoader<ThemeGameList> onCreateLoader() {
		// The serializable argument must be an Action. Any other type throws a ClassCastException,
		// and a null argument throws a NullPointerException at getCatalogId.
		Action action = (Action) getSerializable();
		String catalogId = action.getCatalogId();
		String type = action.getThemeType();
		return new ThemeListLoader( getActivity(), catalogId, type );
	}

	@Override
	protected View onCreateResult( BaseTaskLoader<ThemeGameList> loader, ThemeGameList data ) {
		View view;
		if( data == null ) {
			view = LayoutInflater.from( getActivity() ).inflate( R.layout.view_empty, null );
		} else {
			view = LayoutInflater.from( getActivity() ).inflate( R.layout.theme_activity, null );
			ImageView ivIcon = (ImageView) view.findViewById( R.id.ivIcon );
			final TextView tvThemeTitle = (TextView) view.findViewById( R.id.tvThemeTitle );

			url = data.getCatalogPoster();
			// The poster is requested only when its URL is non-null. Glide shows default_icon
			// while the image loads; with no URL, ivIcon keeps whatever the layout gives it.
			if( url != null ) {
				Glide.with( this ).load( url ).placeholder( R.drawable.default_icon ).into( ivIcon );
			}
			TextView tvContext = (TextView) view.findViewById( R.id.tvContext );
			tvContext.setText( data.getThemContent() );
			tvThemeTitle.setText( data.getThemName() );
			final View svContent = view.findViewById( R.id.svContent );

			// The request is posted so that it runs on a later main-thread pass, after the
			// inflated view has been returned and attached; before that, focus cannot land on it.
			svContent.post( new Runnable() {

				@Override
				public void run() {
					svContent.requestFocus();
				}

			} );

			MyGridView mGridView = (MyGridView) view.findViewById( R.id.gvGameList );
			// getGame() must return a non-null list, otherwise size() throws.
			List<ThemeGame> gamelikeImageList = data.getGame();
			int length = gamelikeImageList.size();
			ArrayList<DataHolder> gamelikeHolders = new ArrayList<DataHolder>();
			int mGalleryItemWidth = Utilities.getCurrentWidth( 300 );
			// at most the first three games are shown
			for( int i = 0; i < gamelikeImageList.size(); i++ ) {
				// For example, five games produce holders for indices 0, 1 and 2 only, while two
				// games produce two holders.
				if( i < 3 ) {
					gamelikeHolders.add( new GameHDDataHolder( gamelikeImageList.get( i ), null, mGalleryItemWidth, this ) );

				}
			}

			GenericAdapter gvAdapter = new GenericAdapter( getActivity() );
			gvAdapter.addDataHolders( gamelikeHolders );
			mGridView.setAdapter( gvAdapter );
		}

		return view;
	}

	@Override
	protected String getRefreshType() {
		return null; // I don't need to refresh
	}
}

/*
 * Fetches one page of games for a catalog, starting at a given offset, and wraps each game in a
 * GameListDataHolder. Each holder gets the square width and the owning GameListFragment, and the
 * holders are then used by the adapter view.
 */
package com.talrario.gamehalltv.loader;

import android.util.Log;

import cn.emagsoftware.ui.adapterview.BaseLoader;
import cn.emagsoftware.ui.adapterview.DataHolder;

import com.talrario.gamehalltv.fragment.GameListFragment;
import com.talrario.gamehalltv.manager.NetManager;
import com.talrario.gamehalltv.manager.entity.CatalogGameList;
import com.talrario.gamehalltv.view.GameListDataHolder;

import java.util.ArrayList;
import java.util.List;

public class GameListLoader extends BaseLoader {
	private int mSquareWidth;
	private GameListFragment mContext;
	private int mOffest;
    private String mCatalogId;

	public GameListLoader(GameListFragment context, int p_squareWidth, int offest, String catalogId) {
		super(context.getActivity());
		mSquareWidth = p_squareWidth;
		mContext = context;
		mOffest = offest;
        mCatalogId = catalogId;
	}

	@Override
	protected List<DataHolder> loadInBackgroundImpl(boolean forceLoad)
			throws Exception {
		List<DataHolder> dataHolders = new ArrayList<DataHolder>();
		Log.i("hijack", "mOffest  " + mOffest);

		// The offset is sent as a decimal string, so an offset of 20 goes out as "20".
		ArrayList<CatalogGameList> gameList = NetManager.getCatalogGameList(mCatalogId,
                Integer.toString(mOffest));
		// A null or empty response yields an empty list, never null.
		if (gameList != null && gameList.size() > 0) {
			for (int i = 0; i < gameList.size(); i++) {
				dataHolders.add(new GameListDataHolder(gameList.get(i),
						null, mSquareWidth, mContext));
			}
		}
		return dataHolders;

	}

}

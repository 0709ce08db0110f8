/*
 * Fetches the ranking game lists for one catalog in the background through NetManager.getRankGame
 * and returns that result list.
 */
package com.talrario.gamehalltv.loader;

import android.content.Context;

import cn.emagsoftware.ui.BaseTaskLoader;

import com.talrario.gamehalltv.manager.NetManager;
import com.talrario.gamehalltv.manager.entity.RankGameList;
import com.talrario.gamehalltv.manager.entity.RankGameListResult;

import java.util.ArrayList;
import java.util.List;

public class RankLoader extends BaseTaskLoader<ArrayList<RankGameListResult>> {
	private Context mContext;
	private String mCatalogId;
	private int mSquareWidth;

	public RankLoader(Context context, final String catalogId) {
		super(context);
		mContext = context;
		mCatalogId = catalogId;
	}

	@Override
	protected ArrayList<RankGameListResult> loadInBackgroundImpl(boolean forceLoad) throws Exception {
		List<List<RankGameList>> datas = new ArrayList<List<RankGameList>>();
		ArrayList<RankGameListResult> results = NetManager.getRankGame(mCatalogId);
		// Null or empty results skip the loop and are returned as they came.
		if (results != null && results.size() != 0) {
			for (int i = 0; i < results.size(); i++) {
				List<RankGameList> dataHolder = results.get(i).getGameList();
				// A list longer than 20 games is replaced by subList(0, 20), which is a view
				// sharing the original list's storage, not a copy.
				if (dataHolder.size() > 20) {
					dataHolder = dataHolder.subList(0, 20);
				}
				datas.add(dataHolder);
			}
		}
		// The list returned is the one NetManager produced, each entry still holding its own game
		// list.
		return results;
    }

	@Override
	protected void onReleaseData(ArrayList<RankGameListResult> data) {

	}

}

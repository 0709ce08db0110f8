/*
 * Fetches the VIP rights list in a background load through NetManager. It needs only a Context,
 * and the list goes to the caller just as NetManager returns it.
 */
package com.talrario.gamehalltv.loader;

import android.content.Context;

import cn.emagsoftware.ui.BaseTaskLoader;

import com.talrario.gamehalltv.manager.NetManager;
import com.talrario.gamehalltv.manager.entity.VipRightsList;

import java.util.List;

public class RightsLoader extends BaseTaskLoader<List<VipRightsList>> {
    private Context mContext;

	public RightsLoader(Context context) {
		super(context);
        mContext = context;
	}

	/**
	 * Every load sends the same request, "gameEventHandler"/"getVipRightsList", with no other
	 * arguments.
	 */
	@Override
	protected List<VipRightsList> loadInBackgroundImpl(boolean forceLoad) throws Exception {
		return NetManager.getRightsList("gameEventHandler","getVipRightsList");
	}

	/**
	 * Left empty because there is nothing to free for the list.
	 */
	@Override
	protected void onReleaseData(List<VipRightsList> vipRightsLists) {
		
	}

}

/*
 * A loader typed for video query results whose background load always returns null, whichever
 * constructor built it; releasing data does nothing.
 */
package com.talrario.gamehalltv.loader;

import android.content.Context;

import cn.emagsoftware.ui.BaseTaskLoader;

import com.talrario.gamehalltv.manager.entity.Action;
import com.talrario.gamehalltv.manager.entity.QueryVideosResponse;

public class VideoPlayLoader extends BaseTaskLoader<QueryVideosResponse.ResultData>{

	private Action mAction;
	private int mPlayIndex = 0;

	public VideoPlayLoader(Context context) {
		super(context);
	}
	
	public VideoPlayLoader(Context context, Action action) {
		super(context);
		this.mAction = action;
	}
	
	@Override
	protected QueryVideosResponse.ResultData loadInBackgroundImpl(boolean arg0) throws Exception {
		// Callers therefore always receive null and must handle that case.
		return null;
	}

	@Override
	protected void onReleaseData(QueryVideosResponse.ResultData arg0) {
		
	}

}

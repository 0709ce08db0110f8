/*
 * Loads the games or videos for one tag, chooses the query by the type given at construction, and
 * keeps the result.
 */
package com.talrario.gamehalltv.loader;

import android.content.Context;

import cn.emagsoftware.ui.BaseTaskLoader;

import com.talrario.gamehalltv.manager.NetManager;
import com.talrario.gamehalltv.manager.entity.TagPojo;

public class TagLoader extends BaseTaskLoader<TagPojo.ResultData> {
	
	private int mType;
	private String mTagId;
	
	private TagPojo.ResultData mResult;
	
	public TagLoader(Context context, String tagId, int type) {
		super(context);
		this.mTagId = tagId;
		mType = type;
	}

	@Override
	protected TagPojo.ResultData loadInBackgroundImpl(boolean arg0) throws Exception {
		if (mResult == null) {
			// 0: game tag list, 1: video tag list
			if (mType == 0) {
				mResult = NetManager.getTagGameList(mTagId);
			}else if (mType == 1) {
				// Videos are requested with the fixed strings "12" and "1", passed as they are.
				mResult = NetManager.getTagVideoList(mTagId, "12", "1");
			}
		}
		return mResult;
	}

	@Override
	protected void onReleaseData(TagPojo.ResultData arg0) {
		
	}

}

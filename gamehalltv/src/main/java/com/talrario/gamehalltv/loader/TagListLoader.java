/*
 * Fetches the tag list for one tag type and keeps it, so after a successful fetch the loader does
 * not query again.
 */
package com.talrario.gamehalltv.loader;

import android.content.Context;

import cn.emagsoftware.ui.BaseTaskLoader;

import com.talrario.gamehalltv.manager.NetManager;
import com.talrario.gamehalltv.manager.entity.Tag;

import java.util.ArrayList;

public class TagListLoader extends BaseTaskLoader<ArrayList<Tag>> {
	
	private String mTagType;
	
	private ArrayList<Tag> mResult;
	
	public TagListLoader(Context context, String tagType) {
		super(context);
		this.mTagType = tagType;
	}

	@Override
	protected ArrayList<Tag> loadInBackgroundImpl(boolean arg0) throws Exception {
		// Null results are not kept, so a failed fetch is tried again on the next load.
		if (mResult == null) {
			mResult = NetManager.getTagList(mTagType);
		}
		return mResult;
	}

	@Override
	protected void onReleaseData(ArrayList<Tag> arg0) {
		
	}

}

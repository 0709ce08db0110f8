/*
 * Loads one subject's content once per loader, using the page size given at construction, and
 * returns the held result on later loads.
 */
package com.talrario.gamehalltv.loader;

import android.content.Context;

import cn.emagsoftware.ui.BaseTaskLoader;

import com.talrario.gamehalltv.manager.NetManager;
import com.talrario.gamehalltv.manager.entity.subject.SubjectInfoPojo;

public class SubjectLoader extends BaseTaskLoader<SubjectInfoPojo>{

	private String mSubjectId;
	private int mPageSize;

	private SubjectInfoPojo mResult;
	
	public SubjectLoader(Context context, String subjectId, int pageSize) {
		super(context);
		this.mSubjectId = subjectId;
		this.mPageSize = pageSize;
	}

	@Override
	protected SubjectInfoPojo loadInBackgroundImpl(boolean arg0)
			throws Exception {
		if (mResult == null) {
			// Always asks for page 1 with mPageSize items; the last argument is fixed at 2.
			mResult = NetManager.getDissertation(mSubjectId,1,mPageSize,2);
		}
		return mResult;
	}

	@Override
	protected void onReleaseData(SubjectInfoPojo arg0) {
		
	}

}

/*
 * Waits 3 seconds, measures cache and file sizes with DataCleanUtil, and clears internal cache,
 * internal files and unneeded files only if the file size is nonzero. It returns that size and
 * afterwards calls setStop(true) on the wave view. The image view is made non-clickable when the
 * work starts.
 */
package com.talrario.gamehalltv.task;

import android.content.Context;
import android.widget.ImageView;

import cn.emagsoftware.util.AsyncWeakTask;

import com.talrario.gamehalltv.util.DataCleanUtil;
import com.talrario.gamehalltv.util.LogUtils;
import com.talrario.gamehalltv.view.DynamicWave;

public class CleanFileTask extends AsyncWeakTask<Object, Object, Object>{

	private Context mContext;

	private DynamicWave mView;
	private ImageView mImageView;

	
	
	public CleanFileTask(Context mContext, DynamicWave mView,ImageView mImageView){
		this.mContext = mContext;
		this.mView = mView;	
		this.mImageView = mImageView;
	}

	@Override
	protected Object doInBackgroundImpl(Object... arg0) throws Exception {
		
		mImageView.setClickable(false);
		
		Thread.sleep(3000);
		DataCleanUtil.caculateCacheSize(mContext);
	    DataCleanUtil.caculateFileSize(mContext);
		// fileSize is a static field filled by caculateFileSize, so it is read only after that
		// call.
		long tmpSize = DataCleanUtil.fileSize;
		
		// A measured size of 0 skips all cleaning.
		if (tmpSize!=0){
			DataCleanUtil.cleanInternalCache(mContext);
			DataCleanUtil.cleanInternalFiles(mContext);
			DataCleanUtil.cleanNoUsefulFiles(mContext);
		}
		return tmpSize;
	}

	@Override
	protected void onPostExecute(Object[] arg0, Object arg1) {
		super.onPostExecute(arg0, arg1);
		LogUtils.d("----->clean onPostExecute");
		// arg1 is the boxed long returned by doInBackgroundImpl.
		long bite = (Long)arg1;
		mView.setStop(true);
	}

}

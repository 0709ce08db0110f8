/*
 * Handles a click on a game in a subject list, through one shared instance that getInstance
 * creates lazily. For game type "6", performClick launches a cloud game with LauchCloudGameTask if
 * the user is logged in and opens the login fragment if not. Any other type opens a gameDetail
 * fragment carrying the subject id and name. The launch and detail cases both dispatch a click
 * EventUploadTask. The last game and subject are kept in fields so that refreshPerformClick can
 * replay the click; the login branch leaves the game stored for that purpose.
 */
package com.talrario.gamehalltv.adapter;

import com.talrario.gamehalltv.Utilities;
import com.talrario.gamehalltv.fragment.BaseFragment;
import com.talrario.gamehalltv.manager.entity.Action;
import com.talrario.gamehalltv.manager.entity.subject.SubjectGamePojo;
import com.talrario.gamehalltv.task.EventUploadTask;
import com.talrario.gamehalltv.task.LauchCloudGameTask;
import com.talrario.gamehalltv.task.WorkStation;
import com.talrario.gamehalltv.util.ViewUtils;

import java.util.HashMap;
import java.util.Map;

public class SubjectMajorClickHelper {
	private static SubjectMajorClickHelper subjectMajorClickHelper;

	public static SubjectMajorClickHelper getInstance() {
		if (subjectMajorClickHelper == null) {
			synchronized (SubjectMajorClickHelper.class) {
				subjectMajorClickHelper = new SubjectMajorClickHelper();
			}
			
		}
		return subjectMajorClickHelper;
	}
	
	/**
	 * This is true from the start of a cloud launch until launchDone runs; while it is set,
	 * performClick returns at once, so repeated presses cannot start a second launch.
	 */
	private boolean isLoading = false;
	/**
	 * The game waiting for a possible replay. It is cleared when a launch ends without payment or
	 * when the detail page opens, and kept when launchDone reports toPay or when login is needed.
	 */
	private SubjectGamePojo mhandleDetail = null;
	private String subjectId;
	private String subjectName;
	
	public void performClick(BaseFragment mBaseFragment, SubjectGamePojo mDetail, String subjectId, String subjectName, final boolean hasOrdered){
		
		if (isLoading || ViewUtils.isFastClick() ) {
			return;
		}

		if (mBaseFragment == null || mBaseFragment.getActivity() == null) {
			return;
		}
		
		mhandleDetail = mDetail;
		this.subjectId = subjectId;
		this.subjectName = subjectName;
		// The flag is set before branching; each path that finishes at once clears it again, and
		// only the launch path waits for the callback to clear it.
		isLoading = true;
		
		if ("6".equals(mDetail.getGameType())) {
			if (Utilities.isLogged()) {
				new LauchCloudGameTask(mBaseFragment, null, hasOrdered, mDetail.getId(), subjectId, subjectName,
						new LauchCloudGameTask.LaunchedCloudGameCallBack() {
							
							@Override
							public void launchDone(boolean toPay) {
								if (!toPay) {
									mhandleDetail = null;
								}
								isLoading = false;
								
							}
							
							@Override
							public void launchBegin() {

							}
						}).execute("");
				
				WorkStation.get()
				.dispatch(
						new EventUploadTask(EventUploadTask.EVENT_TYPE_CLICK, "12-3", "12", mDetail
								.getId(), mDetail.getServiceName(), ""));
			} else {
				isLoading = false;
				mBaseFragment.startLoginFragment();
			}
		} else{
			mhandleDetail = null;
			isLoading = false;
			Action action = new Action();
			action.setType("gameDetail");
			action.setServiceId(mDetail.getId());
			Map<String, Object> datas = new HashMap<String, Object>();
			datas.put("subjectId", subjectId);
			datas.put("subjectName", subjectName);
			action.setEverything(datas);
			mBaseFragment.startFragment(action, mDetail.getServiceName());
			WorkStation.get().dispatch(
					new EventUploadTask(EventUploadTask.EVENT_TYPE_CLICK,
							"12-3", "2", mDetail.getId(), mDetail
									.getServiceName(), ""));
		} 
	}
	
	/**
	 * Replays the stored click using the stored subject id and name rather than this method's own
	 * subjectId and subjectName. If no game is stored or no activity is attached, it only clears
	 * the stored game. The replay still passes through performClick's isLoading and fast-click
	 * checks.
	 */
	public void refreshPerformClick(BaseFragment mBaseFragment, String subjectId, String subjectName, final boolean hasOrdered){
		if(mBaseFragment != null && mBaseFragment.getActivity() != null && mhandleDetail != null){
			performClick(mBaseFragment, mhandleDetail, this.subjectId, this.subjectName, hasOrdered);
		}else{
			mhandleDetail = null;
		}
	}
}

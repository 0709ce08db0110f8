/*
 * Shows a loading placeholder, runs a background loader, and swaps the placeholder for the
 * subclass's result view when data arrives. onCreateView builds an outer wrap holding an inner
 * column with a frame animation and a randomly picked tip, then starts the loader. The first
 * success clears wrap, adds onCreateResult's view and reports the page load time. A failure before
 * any success puts an error layout in the column, and its retry click sets isFailed and calls
 * refresh. Once a result view exists, later results and failures go to onUpdateResult and
 * onUpdateFailed instead. setAction and setCatalogId only take effect if called before the
 * callbacks that read them.
 */
package com.talrario.gamehalltv.fragment;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v4.content.Loader;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.emagsoftware.ui.BaseLoaderCallbacks;
import cn.emagsoftware.ui.BaseTaskLoader;
import cn.emagsoftware.ui.LoaderResult;

import com.talrario.gamehalltv.R;
import com.talrario.gamehalltv.Utilities;
import com.talrario.gamehalltv.manager.entity.Action;
import com.talrario.gamehalltv.manager.entity.LoadPageInfo;
import com.talrario.gamehalltv.manager.entity.LoadPageResponse;
import com.talrario.gamehalltv.task.MonitorLogUpload;
import com.talrario.gamehalltv.util.LogPrint;
import com.talrario.gamehalltv.util.SharedPreferencesUtils;
import com.talrario.gamehalltv.view.DataErrorLayout;

import java.util.Random;

public abstract class LoaderFragment<D> extends BaseFragment {

	/**
	 * Comes from the loading image's background; it stays null for VideoPlayFragment, so every
	 * stop is null-checked.
	 */
	private AnimationDrawable mAnim = null;
	/**
	 * Set on the first success and reset on each onCreateView; a failure leaves it false, so a
	 * later success still builds the result view.
	 */
	private boolean isCreateResult = false;
	/**
	 * Set by the retry click so the next result view takes focus in place of the removed error
	 * layout, then cleared.
	 */
	private boolean isFailed = false;
	private long starttime;
	private String catalogId;
	private Action action;
	/**
	 * Picked once per onCreateView and null when no tips are saved, so the text views stay empty.
	 */
	LoadPageInfo loadPageInfo;
	@Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        starttime = System.currentTimeMillis();
        isCreateResult = false;
        loadPageInfo = getRandomLoadPageInfo();
		// Returned as the fragment's view; the loader callbacks below keep references to it and to
		// llTotal.
		final LinearLayout wrap = new LinearLayout(getActivity());
		wrap.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT));
		wrap.setGravity(Gravity.CENTER_HORIZONTAL);

		final LinearLayout llTotal = new LinearLayout(getActivity());
		llTotal.setGravity(Gravity.CENTER_HORIZONTAL);
		llTotal.setOrientation(LinearLayout.VERTICAL);
		wrap.addView(llTotal, new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT));

		getActivity().getWindowManager()
				.getDefaultDisplay();

		// VideoPlayFragment gets an empty placeholder, with no animation or tip text.
		if (!(this instanceof VideoPlayFragment)) {
            ImageView img = new ImageView(getActivity());
            img.setBackgroundResource(R.drawable.baseload_loading_new);

            LinearLayout.LayoutParams dpLP = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            // Sizes and margins are scaled by Utilities from fixed values, so the placeholder
            // keeps its proportions across screens.
            dpLP.width = Utilities.getCurrentWidth(246);
            dpLP.height = Utilities.getCurrentHeight(246);
            dpLP.topMargin = Utilities.getCurrentHeight(262);
            mAnim = (AnimationDrawable) img.getBackground();
            // Starting is posted so it runs from the view's message queue, after the view is
            // attached, instead of during view creation.
            img.post(new Runnable() {

                @Override
                public void run() {
                    mAnim.start();
                }
            });
            llTotal.addView(img, dpLP);

            TextView content = new TextView(getActivity());
            content.getPaint().setFakeBoldText(true);
            if (loadPageInfo != null) {
                content.setText(loadPageInfo.getContent());
            }
            content.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(54));
            content.setTextColor(getResources().getColor(R.color.color_tag_text));
            LinearLayout.LayoutParams dcLP = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            dcLP.topMargin = Utilities.getCurrentHeight(60);
            dcLP.bottomMargin = Utilities.getCurrentHeight(30);
            llTotal.addView(content, dcLP);

            TextView signature = new TextView(getActivity());
            signature.getPaint().setFakeBoldText(true);
            // The signature line gets a dash prefix only when a non-empty signature exists;
            // otherwise it stays blank.
            if (loadPageInfo != null && !TextUtils.isEmpty(loadPageInfo.getSignature())) {
                signature.setText("—— " + loadPageInfo.getSignature());
            }
            signature.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(36));
            signature.setTextColor(getResources().getColor(R.color.color_tag_text));

            LinearLayout.LayoutParams dcsLP = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            llTotal.addView(signature, dcsLP);
        }
		// 后台异步加载
		getLoaderManager().initLoader(7448738, null, new BaseLoaderCallbacks<D>(){

			@Override
			public Loader<LoaderResult<D>> onCreateLoader(int id, Bundle args) {
                return LoaderFragment.this.onCreateLoader();
			}

			@Override
			protected void onLoadSuccess(Loader<LoaderResult<D>> loader,D result,boolean emptyTip) {
				LogPrint.d("----->LoaderFragment.this.toString()：onLoadSuccess"
						+ getClass().getSimpleName()+":"+System.currentTimeMillis());
				// After the first result view exists, later results are passed on without
				// rebuilding the layout.
				if (isCreateResult) {
                    LoaderFragment.this.onUpdateResult((BaseTaskLoader<D>) loader, result, emptyTip);
				} else {
					isCreateResult = true;
					if (mAnim != null) {
						mAnim.stop();
					}
					wrap.removeAllViews();
					// Top gravity replaces the centred placeholder layout so the result fills
					// downward.
					wrap.setGravity(Gravity.TOP);
					View view = LoaderFragment.this.onCreateResult((BaseTaskLoader<D>) loader, result);
					if (isFailed) {
						view.requestFocus();
					}
					// Cleared after the focus check so only the first result after a retry takes
					// focus.
					isFailed = false;
					wrap.addView(view,
							new LayoutParams(LayoutParams.MATCH_PARENT,
									LayoutParams.MATCH_PARENT));
					// Load time is reported only when the result view is first built, not on
					// updates.
					setClassLoadTime();
				}
			}

			@Override
			protected void onLoadFailure(Loader<LoaderResult<D>> loader,
					Exception e, boolean emptyTip) {
				if (isCreateResult) {
                    LoaderFragment.this.onUpdateFailed((BaseTaskLoader<D>) loader, e, emptyTip);
				} else {
					LogPrint.e(LoaderFragment.class, "do background load failed.", e);
					if (mAnim != null) {
						mAnim.stop();
					}
					// Only the inner column is replaced; wrap keeps its centring so the error
					// layout appears in the same place.
					llTotal.removeAllViews();
					llTotal.setGravity(Gravity.CENTER);
					llTotal.setOrientation(LinearLayout.HORIZONTAL);
					final DataErrorLayout dataErrorLayout = new DataErrorLayout(getActivity());
					dataErrorLayout.textHint2.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							isFailed = true;
							// With an action set, the retry also broadcasts the action's menu
							// position before reloading.
							if (action != null) {
								Intent in = new Intent("android.intent.action.intoRecommend");
								in.putExtra("KEY_MENU_INDEX", action.getMenuPosition());
								getActivity().sendBroadcast(in);
							}
							LoaderFragment.this.refresh();
						}
					});

                    llTotal.addView(dataErrorLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
					// The tab index is used as the view id for left focus; Integer.parseInt throws
					// on a non-numeric value.
					if (action != null && !TextUtils.isEmpty(action.getTabIndex())) {
						dataErrorLayout.textHint2.setNextFocusLeftId(Integer.parseInt(action.getTabIndex()));
					}
				}
			}
			
		}).startLoading();

		return wrap;

	}

	/**
	 * Called from the callbacks' onCreateLoader; the returned loader's results drive the callbacks
	 * below.
	 */
	protected abstract BaseTaskLoader<D> onCreateLoader();

	/**
	 * Must return a non-null view, because it is added to wrap and may be asked to take focus.
	 */
	protected abstract View onCreateResult(BaseTaskLoader<D> loader, D result);

	/**
	 * Does nothing by default; it receives every result after the first.
	 */
	protected void onUpdateResult(BaseTaskLoader<D> loader, D result,
			boolean passive) {

	}

	protected void onUpdateFailed(BaseTaskLoader<D> loader, Exception e,
			boolean passive) {

	}
	public void setCatalogId(String catalogId) {
		this.catalogId = catalogId;
	}
	/*
	 * 上报界面加载时间
	 */
	private void setClassLoadTime(){
		// Record format is TYPE_PAGE^page^ms^date;, for example a MessageFragment with catalog 12
		// loading in 850 ms gives page MessageFragment|12 and 850.
		long endtime = System.currentTimeMillis();
		long loadTime = System.currentTimeMillis()-starttime;
		String pageName = getClass().getSimpleName();
		if(!Utilities.isEmpty(catalogId))
			pageName = pageName+"|"+catalogId;
		MonitorLogUpload.getSingleTon().addMonitorLog(MonitorLogUpload.TYPE_PAGE
				+"^"+pageName+"^"+loadTime+"^"+Utilities.getYearMonthDay(endtime)+";"
		);
		LogPrint.d("----->LoaderFragment.this.toString()"
			+getClass().getSimpleName()+":"+loadTime);
	}
	public void setAction(Action action) {
		this.action = action;
	}
	/**
	 * Reads the saved tip list under key loadpageData; any Exception or LinkageError leaves the
	 * empty default object.
	 */
	public LoadPageInfo getRandomLoadPageInfo(){
		LoadPageResponse.LoadPageDataResult loadPageDataResult = new LoadPageResponse.LoadPageDataResult();
		try {
			loadPageDataResult = SharedPreferencesUtils.getLoadPageDataResult(getContext(),"loadpageData");
		} catch (Exception | LinkageError e) {

		}
		Random rand = new Random();
		int myRand = 0;
		LoadPageInfo loadPageInfo = null;
		// A null or empty list yields null; otherwise, for a size of 3, nextInt(3) picks index 0,
		// 1 or 2 with equal chance.
		if(loadPageDataResult != null && loadPageDataResult.getLoadPage() != null && loadPageDataResult.getLoadPage().size() != 0){
			myRand = rand.nextInt(loadPageDataResult.getLoadPage().size());
			loadPageInfo = loadPageDataResult.getLoadPage().get(myRand);
		}
		return loadPageInfo;
	}
}

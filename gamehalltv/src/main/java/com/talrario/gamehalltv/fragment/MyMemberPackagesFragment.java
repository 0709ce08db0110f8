/*
 * Shows loaded DataHolder items as a single horizontal row. The loader fetches the items, and
 * onCreateResult either fills a NewGridView inside a HorizontalScrollView or shows the empty text
 * instead. The fragment runs its loader again when a login-user refresh arrives.
 */
package com.talrario.gamehalltv.fragment;

import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.emagsoftware.ui.BaseTaskLoader;
import cn.emagsoftware.ui.adapterview.DataHolder;
import cn.emagsoftware.ui.adapterview.GenericAdapter;

import com.talrario.gamehalltv.R;
import com.talrario.gamehalltv.Utilities;
import com.talrario.gamehalltv.loader.MyMemberPackagesLoader;
import com.talrario.gamehalltv.manager.entity.Action;
import com.talrario.gamehalltv.view.NewGridView;

import java.util.List;

public class MyMemberPackagesFragment extends LoaderFragment<List<DataHolder>> implements View.OnClickListener {
	private NewGridView mGridView;
	private HorizontalScrollView scrollView;
	private Animation mFocusAni;
	private Action action;
	private boolean isFirst;
	
	public MyMemberPackagesFragment() {
	}
	
	/**
	 * The framework re-creates fragments through the no-argument constructor, in which case action
	 * stays null.
	 */
	public MyMemberPackagesFragment(Action action) {
		this.action = action;
	}
	
	@Override
	protected BaseTaskLoader<List<DataHolder>> onCreateLoader() {
		return new MyMemberPackagesLoader(getActivity(), this);
	}

	@Override
	protected View onCreateResult(BaseTaskLoader<List<DataHolder>> loader,
			List<DataHolder> data) {

		View view = LayoutInflater.from(getActivity()).inflate(
				R.layout.month_pay, null);
		TextView mEmptyText = (TextView) view.findViewById(R.id.tvEmpty);
		scrollView = (HorizontalScrollView) view.findViewById(R.id.hsMyMonthPay);
		RelativeLayout.LayoutParams scrollViewParams = (RelativeLayout.LayoutParams) scrollView.getLayoutParams();
		scrollViewParams.leftMargin = Utilities.getCurrentWidth(150);
		scrollViewParams.rightMargin = Utilities.getCurrentWidth(150);
		if (data != null && data.size() > 0) {
			mEmptyText.setVisibility(View.GONE);
			scrollView.setVisibility(View.VISIBLE);
			mGridView = (NewGridView) view.findViewById(R.id.gvMonthPayList);
			int itemWidth = Utilities.getCurrentWidth(350);
			int space = Utilities.getCurrentWidth(60);
			// The grid is made wide enough to hold every item and its gap side by side, so the
			// scroll view can scroll it. If getCurrentWidth returned its argument unchanged, 3
			// items would give 3 * (350 + 60) = 1230 px.
			int gridviewWidth = data.size() * (itemWidth + space);
			RelativeLayout.LayoutParams paramGridView = new RelativeLayout.LayoutParams(gridviewWidth, RelativeLayout.LayoutParams.WRAP_CONTENT);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) { //拉间距拉大后用于调整间距
				mGridView.setVerticalSpacing(space);
				mGridView.setColumnWidth(itemWidth + space);
				mGridView.setStretchMode(GridView.NO_STRETCH);
			}
			mGridView.setLayoutParams(paramGridView);
			// The params object is already set on the grid, so these margins still take effect at
			// the next layout.
			paramGridView.setMargins(space, 0, 0, space);
			// One column per item keeps all items in a single row.
			mGridView.setNumColumns(data.size());
			
			GenericAdapter gvAdapter = new GenericAdapter(getActivity());
			gvAdapter.addDataHolders(data);
			mGridView.setAdapter(gvAdapter);
			// Posted so the first item is selected after the grid has been laid out.
			mGridView.post(new Runnable() {

				@Override
				public void run() {
					mGridView.setSelection(0);
				}
			});
		} else {
			mEmptyText.setVisibility(View.VISIBLE);
			scrollView.setVisibility(View.GONE);
		}

		return view;
	}


	@Override
	public void onClick(View v) {
	}

	@Override
	protected String getRefreshType() {
		return null;
	}

	/**
	 * Registers for the single refresh type that onRefresh handles.
	 */
	@Override
	protected String[] getRefreshTypes() {
		return new String[] { "EXTRA_USER_INFO_LOGINUSER" };
	}

	/**
	 * When the EXTRA_USER_INFO_LOGINUSER refresh arrives, the loader runs again so the items are
	 * fetched anew.
	 */
	@Override
	protected void onRefresh(String refreshType, Bundle oldResult) {
		super.onRefresh(refreshType, oldResult);
		if (refreshType.equals("EXTRA_USER_INFO_LOGINUSER")) {
			refresh();
		}
	}
}

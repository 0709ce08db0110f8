/*
 * Shows a horizontal grid of packages whose loader is picked from the type of the serialized
 * Action, and reloads it when the login-user refresh event arrives. onCreateLoader reads the
 * Action and chooses the loader. onCreateResult then sizes a GridView with one column per item
 * plus one extra, and binds the results through a GenericAdapter. The Action kept in a field by
 * onCreateLoader is read again in onCreateResult to set the downward focus target.
 */
package com.talrario.gamehalltv.fragment;

import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;
import android.widget.RelativeLayout;

import cn.emagsoftware.ui.BaseTaskLoader;
import cn.emagsoftware.ui.adapterview.DataHolder;
import cn.emagsoftware.ui.adapterview.GenericAdapter;

import com.talrario.gamehalltv.MyApplication;
import com.talrario.gamehalltv.R;
import com.talrario.gamehalltv.Utilities;
import com.talrario.gamehalltv.loader.OrderPackageListLoder;
import com.talrario.gamehalltv.loader.PackageLoader;
import com.talrario.gamehalltv.manager.entity.Action;

import java.util.List;

public class PackageFragment extends LoaderFragment<List<DataHolder>> {
	private GridView mGridView;
	private GenericAdapter gvAdapter;
    private Action action;
	@Override
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
	protected BaseTaskLoader<List<DataHolder>> onCreateLoader() {
        // The Action is kept in a field because onCreateResult later reads its tab index. A type
        // other than "TVMember" or "orderPackageList" yields a null loader.
        action = (Action) getSerializable();
        String type = action.getType();
        String serviceId = action.getServiceId();
        return "TVMember".equals(type) ? new PackageLoader(getActivity(), this)
                : "orderPackageList".equals(type) ? new OrderPackageListLoder(getActivity(), serviceId, this) : null;
    }
    @Override
	protected View onCreateResult(BaseTaskLoader<List<DataHolder>> loader, List<DataHolder> data) {
        View totalView = LayoutInflater.from(getActivity()).inflate(R.layout.member, null);
        mGridView = (GridView) totalView.findViewById(R.id.gvPackageList);

		int itemWidth = Utilities.getCurrentWidth(410);
		int space = Utilities.getCurrentWidth(70);
		int gridviewWidth;
		// Width follows the column count of size + 1, and spacing is only counted above two items.
		// If getCurrentWidth returned 410 and 70 unchanged, three items give 4 × 480 = 1920, while
		// two items give 3 × 410 = 1230.
		if(data.size() <= 2) {
			gridviewWidth = (data.size() + 1) * itemWidth;
		} else {
			gridviewWidth = (data.size() + 1) * (itemWidth + space);
		}
		int itemHeight = Utilities.getCurrentHeight(600);

		RelativeLayout.LayoutParams paramGridView = new RelativeLayout.LayoutParams(gridviewWidth, itemHeight);
		paramGridView.setMargins(80, 0, 0, 50);
		// Scales 70 from a 1920-wide reference, multiplying before dividing so integer division
		// loses less. For example, a 1280 width gives 89600 / 1920 = 46.
		mGridView.setHorizontalSpacing(MyApplication.getInstance().CURRENT_WIDTH * 70 / 1920);
		mGridView.setLayoutParams(paramGridView);
		mGridView.setNumColumns(data.size() + 1);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			// keep fixed column width and spacing instead of stretching
			mGridView.setStretchMode(GridView.NO_STRETCH);
			mGridView.setHorizontalSpacing(MyApplication.getInstance().CURRENT_WIDTH * 70 / 1920);
			mGridView.setColumnWidth(itemWidth);
		}
		
		gvAdapter = new GenericAdapter(getActivity());
        gvAdapter.setDataHolders(data);
        mGridView.setAdapter(gvAdapter);
		// The tab index string is parsed as a view id, so a non-numeric value throws
		// NumberFormatException here.
		if (action != null && !TextUtils.isEmpty(action.getTabIndex()))
			mGridView.setNextFocusDownId(Integer.parseInt(action.getTabIndex()));
		return totalView;
    }

    public void setItemSelect(int pos) {
    }

    @Override
    protected String getRefreshType() {
        return null;
    }

    @Override
    protected String[] getRefreshTypes() {
        return new String[]{"EXTRA_USER_INFO_LOGINUSER"};
    }

    @Override
    protected void onRefresh(String refreshType, android.os.Bundle bundle) {
        super.onRefresh(refreshType, bundle);
        // Only the login-user event reloads the data through refresh(). It is the single type
        // returned by getRefreshTypes.
        if (refreshType.equals("EXTRA_USER_INFO_LOGINUSER")) {
            refresh();
        }
    }
}

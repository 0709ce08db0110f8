/*
 * Fetches all monthly packages with the "monthlyEventHandler"/"getMonthly" pair and moves packages
 * the user has not ordered ahead of ordered ones. Each package is then wrapped in a
 * PackageDataHolder that also receives the total package count.
 */
package com.talrario.gamehalltv.loader;

import android.content.Context;

import cn.emagsoftware.ui.adapterview.BaseLoader;
import cn.emagsoftware.ui.adapterview.DataHolder;

import com.talrario.gamehalltv.fragment.PackageFragment;
import com.talrario.gamehalltv.manager.NetManager;
import com.talrario.gamehalltv.manager.entity.Monthly;
import com.talrario.gamehalltv.view.PackageDataHolder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 包月功能
 *
 */
public class PackageLoader extends BaseLoader {

    private Context mContext;
    private PackageFragment mFragment;


    public PackageLoader(Context paramContext, PackageFragment fragment) {
        super(paramContext);
        mContext = paramContext;
        mFragment = fragment;
    }

    @Override
    protected List<DataHolder> loadInBackgroundImpl(boolean arg0)
            throws Exception {
    	List<DataHolder> listHolders = new ArrayList<DataHolder>();
        ArrayList<Monthly> packageList =  NetManager.getPackageList(
                "monthlyEventHandler", "getMonthly");
    	if(packageList!=null && packageList.size()>0){
    		
    		// The comparator only separates rows by isOrder and returns 0 within a group;
    		// Collections.sort is stable, so server order is kept inside each group, e.g. [ordered
    		// A, unordered B, ordered C] becomes [B, A, C].
    		Collections.sort(packageList, new Comparator<Monthly>() {

				@Override
				public int compare(Monthly lhs, Monthly rhs) {
					if(lhs.isOrder()&&(!rhs.isOrder())) {
						return 1;
					}else if((!lhs.isOrder())&&rhs.isOrder()) {
						return -1;
					}
					return 0;
				}
			});
    		
    		for(Monthly data : packageList) {
    			// 每一行的界面和数据
            	PackageDataHolder dataHolder = new PackageDataHolder(data, mFragment,packageList.size());
            	listHolders.add(dataHolder);
    		}
    	}
    	
    	return listHolders;
    }


}

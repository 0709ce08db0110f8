/*
 * Loads the packages tied to one service id via NetManager.getOrderPackageList and wraps each in a
 * PackageDataHolder bound to the given fragment, keeping the server's order. Unlike PackageLoader,
 * it does no sorting and passes -1 as the holder's third argument instead of the list size.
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
import java.util.List;

public class OrderPackageListLoder extends BaseLoader {
	private String serviceId;
	private PackageFragment mFragment;
    public OrderPackageListLoder(Context paramContext, String serviceId, PackageFragment fragment) {
        super(paramContext);
        this.serviceId = serviceId;
        this.mFragment = fragment;
    }

    @Override
    protected List<DataHolder> loadInBackgroundImpl(boolean arg0)
            throws Exception {
    	List<DataHolder> listHolders = new ArrayList<DataHolder>();
        ArrayList<Monthly> packageList =  NetManager.getOrderPackageList(serviceId);
    	// Null or empty results give an empty, non-null list.
    	if(packageList!=null && packageList.size()>0){
    		for(Monthly data: packageList) {
    			// 每一行的界面和数据
            	PackageDataHolder dataHolder = new PackageDataHolder(data, mFragment, -1);
            	listHolders.add(dataHolder);
    		}
    	}
    	return listHolders;
    }


}

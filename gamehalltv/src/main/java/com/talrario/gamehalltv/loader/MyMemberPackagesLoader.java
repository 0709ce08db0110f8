/*
 * Fetches the current user's monthly packages through NetManager.getMyPackageList with the fixed
 * "monthlyEventHandler"/"getMyMonthly" pair. Each Monthly becomes a MyMemberPackagesDataHolder
 * row, in the order the network call returned them. The context and fragment passed to the
 * constructor go to every row, and the rows use that fragment for dialogs and navigation.
 */
package com.talrario.gamehalltv.loader;

import android.content.Context;

import cn.emagsoftware.ui.adapterview.BaseLoader;
import cn.emagsoftware.ui.adapterview.DataHolder;

import com.talrario.gamehalltv.fragment.MyMemberPackagesFragment;
import com.talrario.gamehalltv.manager.NetManager;
import com.talrario.gamehalltv.manager.entity.Monthly;
import com.talrario.gamehalltv.view.MyMemberPackagesDataHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 月包列表加载类
 *
 */
public class MyMemberPackagesLoader extends BaseLoader {

    private Context mContext;
    private MyMemberPackagesFragment mMyMemberPackagesFragment;


    public MyMemberPackagesLoader(Context paramContext,MyMemberPackagesFragment myMemberPackagesFragment) {
        super(paramContext);
        mContext=paramContext;
        mMyMemberPackagesFragment=myMemberPackagesFragment;
    }

    @Override
    protected List<DataHolder> loadInBackgroundImpl(boolean arg0)
            throws Exception {
    	List<DataHolder> listHolders = new ArrayList<DataHolder>();
        ArrayList<Monthly> myMemberPackageList =  NetManager.getMyPackageList(
                "monthlyEventHandler", "getMyMonthly");
    	// A null or empty result yields an empty list rather than null, so the caller gets a list
    	// to bind whenever the call does not throw.
    	if(myMemberPackageList!=null && myMemberPackageList.size()>0){
    		for(int i=0;i<myMemberPackageList.size();i++) {
    			Monthly data = myMemberPackageList.get(i);
    			// 每一行的界面和数据
            	MyMemberPackagesDataHolder dataHolder = new MyMemberPackagesDataHolder(data,mContext,mMyMemberPackagesFragment);
            	listHolders.add(dataHolder);
    		}
    	}
    	return listHolders;
    }
   
}

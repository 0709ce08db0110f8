/*
 * Loads the themes of one catalog and wraps each in a ThemeDataHolder for an adapter view. The
 * list is reordered so that all items at even positions come first and all items at odd positions
 * follow.
 */
package com.talrario.gamehalltv.loader;

import android.content.Context;

import cn.emagsoftware.ui.adapterview.BaseLoader;
import cn.emagsoftware.ui.adapterview.DataHolder;

import com.talrario.gamehalltv.fragment.ThemeFragment;
import com.talrario.gamehalltv.manager.NetManager;
import com.talrario.gamehalltv.manager.entity.ThemeCatalogList;
import com.talrario.gamehalltv.view.ThemeDataHolder;

import java.util.ArrayList;
import java.util.List;

public class ThemeLoader extends BaseLoader {
    
	private Context mContext;
	private ThemeFragment mFragment;
	private int itemWidth;
	private String mCatalogId;
	private String mShareUrl;

    public ThemeLoader(Context context,ThemeFragment fragment,int itemWidth,String catalogId,String shareUrl) {
        super(context);
        mContext = context;
        mFragment = fragment; 
        this.itemWidth = itemWidth;
        this.mCatalogId = catalogId;
        mShareUrl=shareUrl;
    }

    @Override
    protected List<DataHolder> loadInBackgroundImpl(boolean z) throws Exception {
        List<DataHolder> listHolders = new ArrayList<DataHolder>();
        ArrayList<ThemeCatalogList> subjectList = NetManager.getThemeCatalogList(mCatalogId);
        // midPos is count/2 rounded up, which is the number of even positions.
        int count = subjectList.size();
        int midPos;
        if (count % 2 == 0) {
        	midPos = count/2;
		}else {
			midPos = count/2 + 1;
		}
        
       
        // For count 5, midPos is 3: this loop takes positions 0, 2, 4 and the next takes 1, 3,
        // giving 0, 2, 4, 1, 3. An empty list yields no holders.
        for (int i = 0; i < midPos; i++) {
				ThemeCatalogList data = subjectList.get(i*2);
				// Every item is given the total count, which each holder then gets through its
				// data.
				data.setCount(count);
				ThemeDataHolder dataHolder = new ThemeDataHolder(data,
						null, mFragment, itemWidth,mContext,mShareUrl);
				listHolders.add(dataHolder);
		}
        // Stepping by 2 from 1 visits only the odd positions.
        for (int i = 1; i < count;) {
			ThemeCatalogList data = subjectList.get(i);
			data.setCount(count);
			ThemeDataHolder dataHolder = new ThemeDataHolder(data, null,
					mFragment, itemWidth,mContext,mShareUrl);
			i += 2;
			listHolders.add(dataHolder);
		}
        return listHolders;
    }
    
}

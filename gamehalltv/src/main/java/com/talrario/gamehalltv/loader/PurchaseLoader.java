/*
 * Loads the peripheral list for a given peripheral type and id. The list is kept on the loader, so
 * repeat loads return it without querying again.
 */
package com.talrario.gamehalltv.loader;

import android.content.Context;

import cn.emagsoftware.ui.BaseTaskLoader;

import com.talrario.gamehalltv.manager.NetManager;
import com.talrario.gamehalltv.manager.entity.PurchaseNew;

import java.util.List;

public class PurchaseLoader extends BaseTaskLoader<List<PurchaseNew.ResultDataEntity.TvPeripheralsEntity>> {

    private Context mContext;

    private String mPeripheralsType;
    private String mId;

    /**
     * Both arguments are passed to the query unchanged.
     */
    public PurchaseLoader(Context context, String peripheralsType, String id) {
        super(context);
        mContext = context;
        mPeripheralsType = peripheralsType;
        mId = id;
    }

    private List<PurchaseNew.ResultDataEntity.TvPeripheralsEntity> mList;


    @Override
    protected List<PurchaseNew.ResultDataEntity.TvPeripheralsEntity> loadInBackgroundImpl(boolean b) throws Exception {
        // Only a non-null list is kept; a null reply leads to a new query on the next load.
        if (mList == null) {
            mList = NetManager.getPeripherals(mPeripheralsType, mId);
        }
        return mList;
    }

    @Override
    protected void onReleaseData(List<PurchaseNew.ResultDataEntity.TvPeripheralsEntity> peripheralses) {

    }

}

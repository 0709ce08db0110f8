/*
 * Returns the purchase peripheral list straight from NetManager on each load, with no caching, so
 * every reload queries again.
 */
package com.talrario.gamehalltv.loader;

import android.content.Context;

import cn.emagsoftware.ui.BaseTaskLoader;

import com.talrario.gamehalltv.manager.NetManager;
import com.talrario.gamehalltv.manager.entity.PeripheralPurchaseResponse;

public class PurchasePeripheralLoader extends BaseTaskLoader<PeripheralPurchaseResponse.ResultData> {

    public PurchasePeripheralLoader(Context context) {
        super(context);
    }

    @Override
    protected PeripheralPurchaseResponse.ResultData loadInBackgroundImpl(boolean b) throws Exception {
        return NetManager.getPurchasePeripheralList();
    }

    @Override
    protected void onReleaseData(PeripheralPurchaseResponse.ResultData resultData) {

    }

}

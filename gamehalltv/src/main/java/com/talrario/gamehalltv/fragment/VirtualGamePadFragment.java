/*
 * Shows a virtual gamepad page. Creating the fragment calls wsServerStart on the shared
 * GamePadHelper, and a loader fetches peripheral purchase data. The page then shows the helper's
 * view for the returned virtual handle URL, or the empty view when there is none.
 */
package com.talrario.gamehalltv.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import cn.emagsoftware.ui.BaseTaskLoader;

import com.talrario.gamehalltv.R;
import com.talrario.gamehalltv.Utilities;
import com.talrario.gamehalltv.gamepad.GamePadHelper;
import com.talrario.gamehalltv.loader.PurchasePeripheralLoader;
import com.talrario.gamehalltv.manager.entity.PeripheralPurchaseResponse;
import com.talrario.gamehalltv.task.EventUploadTask;
import com.talrario.gamehalltv.task.WorkStation;

/**
 * 虚拟手柄页面
 */
public class VirtualGamePadFragment extends LoaderFragment<PeripheralPurchaseResponse.ResultData> {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This runs on every creation, before the loader returns, so it happens even when the page
        // ends up empty.
        GamePadHelper.getInstance().wsServerStart();
    }

    @Override
    protected BaseTaskLoader<PeripheralPurchaseResponse.ResultData> onCreateLoader() {
        return new PurchasePeripheralLoader(getActivity());
    }

    @Override
    protected View onCreateResult(BaseTaskLoader<PeripheralPurchaseResponse.ResultData> loader, PeripheralPurchaseResponse.ResultData data) {
        View v = null;
        // A null response or an empty handle URL shows the empty view and sends no visit event.
        if (data == null || Utilities.isEmpty(data.getVirtualHandleUrl())) {
            v = LayoutInflater.from(getActivity()).inflate(R.layout.view_empty, null);
        } else {
            // The visit event is sent only when the gamepad view is actually built.
            WorkStation.get().dispatch(new EventUploadTask(EventUploadTask.EVENT_TYPE_VISIT, EventUploadTask.VIRTUAL_GAMEPAD_PAGE_ID, "", "", "", ""));
            v = GamePadHelper.getInstance().getGamePadView(data.getVirtualHandleUrl());
        }
        return v;
    }

    @Override
    protected String getRefreshType() {
        return null;
    }

}

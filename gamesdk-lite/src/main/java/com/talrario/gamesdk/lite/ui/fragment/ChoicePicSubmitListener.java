/*
 * Handles the submit tap in ChoicePicPayFragment. It copies the typed number into the fragment's
 * phoneNum, then reports a click event whose type and id depend on the fragment's type; type 2
 * also adds the package id. Next it validates the number: an empty number, or one that fails
 * DeviceInfo.containsMobileNumber, shows an error. Otherwise a loading indicator is shown and a
 * verification code is requested through the fragment's logic, cast to PayManager.
 */
package com.talrario.gamesdk.lite.ui.fragment;

import android.text.TextUtils;
import android.view.View;

import com.talrario.gamesdk.lite.init.PayManager;
import com.talrario.gamesdk.lite.util.DeviceInfo;
import com.talrario.gamesdk.lite.util.LoadingManager;

class ChoicePicSubmitListener implements View.OnClickListener
{
    final ChoicePicPayFragment payFragment;
    
    ChoicePicSubmitListener(ChoicePicPayFragment payFragment)
    {
        this.payFragment = payFragment;
    }
    
    @Override
    public void onClick(View v)
    {
        payFragment.phoneNum = payFragment.numberInput.toString();
        if (payFragment.type == 1)
        {
            payFragment.reportEvent("2", "E0002_1", "");
        }
        else if (payFragment.type == 2)
        {
            payFragment.reportEvent("3",
                "E0003_1",
                payFragment.subscribeInfo.getPackageId());
        }
        if (TextUtils.isEmpty(payFragment.phoneNum))
        {
            payFragment.showError("输入的号码有误");
        }
        else if (!DeviceInfo.containsMobileNumber(payFragment.phoneNum))
        {
            payFragment.showError("输入的不是中国移动号码");
        }
        else
        {
            LoadingManager.getInstance().showLoading(payFragment.getActivity(), true);
            ((PayManager)payFragment.logic).requestChoicePicVCode(payFragment.phoneNum, String.valueOf(payFragment.type));
        }
    }
}

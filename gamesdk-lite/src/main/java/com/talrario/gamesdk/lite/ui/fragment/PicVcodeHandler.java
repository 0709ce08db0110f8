/*
 * Handles the outcome of a picture verification-code request for ChoicePicPayFragment. Message
 * 4119 carries the token and image, starts the resend countdown and shows a PicVcodeDialog.
 * Message 4120 reports a failure, and 4115 is accepted and ignored.
 */
package com.talrario.gamesdk.lite.ui.fragment;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

import com.talrario.gamesdk.lite.ui.dialog.PicVcodeDialog;
import com.talrario.gamesdk.lite.util.LoadingManager;
import com.talrario.gamesdk.lite.util.LocalStorage;

class PicVcodeHandler extends Handler {
    final ChoicePicPayFragment fragment;

    PicVcodeHandler(ChoicePicPayFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);

        switch (msg.what) {
            case 4119:
                // The countdown starts before the dialog is touched, so the resend button locks
                // even when an already open dialog only gets a new token and image.
                fragment.startCountdown();
                // The dialog is created once per fragment and reused for later refreshes, keeping
                // the type passed at first creation.
                if (fragment.picVcodeDialog == null) {
                    fragment.picVcodeDialog = new PicVcodeDialog(fragment.getActivity(),
                            fragment.type);
                }

                Object vcodeObj = msg.obj;
                // The payload is an Object[] whose first element is the token string and whose
                // second is the bitmap. A shorter array leaves the dialog's earlier values in
                // place.
                Object[] objs = (Object[]) vcodeObj;

                if (objs.length > 0)
                    fragment.picVcodeDialog.setToken((String) objs[0]);
                if (objs.length > 1)
                    fragment.picVcodeDialog.setBitmap((Bitmap) objs[1]);
                fragment.picVcodeDialog.setPhone(fragment.phoneNum);
                // Loading is dismissed only when the dialog is newly shown.
                if (!fragment.picVcodeDialog.isShowing()) {
                    LoadingManager.getInstance().dismissLoading();
                    fragment.picVcodeDialog.show();
                }

                // Each successful fetch records the fragment's numberInput text through
                // LocalStorage.saveVerifyCode.
                LocalStorage.saveVerifyCode(fragment.getActivity(), fragment.numberInput.toString());

                break;
            case 4120:
                // A failure is shown only when no dialog is visible. While the dialog is showing,
                // the failure is silent and the loading indicator is left as it is.
                if (fragment.picVcodeDialog == null || !fragment.picVcodeDialog.isShowing()) {
                    fragment.showError("获取图形验证码失败");
                    LoadingManager.getInstance().dismissLoading();
                }
                break;
            case 4115:
                break;
        }
    }
}

/*
 * Handles PayManager messages for PicVcodeDialog on the looper of the thread that created it,
 * chosen by message code, and each handled code first hides the loading view. Code 4119 stores the
 * token and bitmap from an Object[] and refreshes, and 4120 shows an error. For a few status
 * codes, 4116 and 4118 report an error event, show an error and refresh so the user can try again;
 * any other status dismisses. Codes 4113, 4115 and 4117 dismiss.
 */
package com.talrario.gamesdk.lite.ui.dialog;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.talrario.gamesdk.lite.util.LoadingManager;
import com.elrotec.plugable.api.entity.SubResult;

class VcodeHandler extends Handler {

    final PicVcodeDialog dialog;

    VcodeHandler(PicVcodeDialog dialog) {
        this.dialog = dialog;
    }

    @SuppressWarnings("deprecation")
    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 4119) {
            // 获取图片成功
            LoadingManager.getInstance().dismissLoading();
            Object[] objs = (Object[]) msg.obj;

            // A shorter array keeps the current token or bitmap; a one-element array updates only
            // the token.
            if (objs.length > 0) {
                dialog.token = (String) objs[0];
            }
            if (objs.length > 1) {
                dialog.bitmap = (Bitmap) objs[1];
            }

            // A recycled bitmap is not drawn.
            if (dialog.bitmap != null && !dialog.bitmap.isRecycled()) {
                dialog.contentImage.setImageBitmap(dialog.bitmap);
            }
            dialog.refresh();
        } else if (msg.what == 4120) {
            // 获取图片失败
            LoadingManager.getInstance().dismissLoading();
            dialog.showError("\u83b7\u53d6\u9a8c\u8bc1\u7801\u5931\u8d25");
        } else if (msg.what == 4113) {
            LoadingManager.getInstance().dismissLoading();

            dialog.dismiss();
        } else if (msg.what == 4118) {
            // 订购校验结果
            LoadingManager.getInstance().dismissLoading();
            SubResult result = (SubResult) msg.obj;
            // A null result or an empty status falls through to dismiss.
            if (result != null && !TextUtils.isEmpty(result.getStatus())) {
                if ("601112".equals(result.getStatus())) {
                    dialog.reportEvent("3", "E0003_4");
                    dialog.showError("\u9a8c\u8bc1\u7801\u5931\u6548");
                    dialog.refresh();
                    return;
                } else if ("600069".equals(result.getStatus())
                        || "201243".equals(result.getStatus())) {
                    dialog.reportEvent("3", "E0003_4");
                    dialog.showError("\u9a8c\u8bc1\u7801\u9519\u8bef");
                    dialog.refresh();
                    return;
                }
            }

            // 其他状态，关闭界面
            dialog.dismiss();
        } else if (msg.what == 4117) {
            LoadingManager.getInstance().dismissLoading();
            dialog.dismiss();
        } else if (msg.what == 4116) {
            // 支付校验结果
            Bundle b = msg.getData();
            String status = "";
            if (b != null) {
                // The status is an int turned into a string; a missing key gives "0", which
                // dismisses.
                status = String.valueOf(b.getInt("status", 0));
            }
            LoadingManager.getInstance().dismissLoading();
            // Both error branches here report E0002_5 with type "2" and keep the dialog open,
            // unlike the subscribe branch above.
            if ("600069".equals(status)
                    || "201243".equals(status)) {
                dialog.reportEvent("2", "E0002_5");
                dialog.showError("\u9a8c\u8bc1\u7801\u8f93\u5165\u9519\u8bef");
                dialog.refresh();
            } else if ("601112".equals(status)) {
                dialog.reportEvent("2", "E0002_5");
                dialog.showError("\u9a8c\u8bc1\u7801\u5931\u6548");
                dialog.refresh();
            } else {
                dialog.dismiss();
            }
        } else if (msg.what == 4115) {
            LoadingManager.getInstance().dismissLoading();
            dialog.dismiss();
        }
    }
}

/*
 * Handles the confirm button of PhonePayConfirmDialog. Without a network it shows a short toast
 * and stops; otherwise it shows a loading dialog and starts a bill payment through MiguSdk.pay,
 * whose result goes to PayCallbackHandler. It reads and writes the dialog's package-private
 * fields, so it relies on onCreateView having already set context and payBean.
 */
package app.login;

import android.text.TextUtils;
import android.view.View;

import com.cmcc.util.CommonUtils;
import com.zendarel.sdk.api.MiguSdk;

final class ConfirmClickListener implements View.OnClickListener {
    final PhonePayConfirmDialog dialog;

    ConfirmClickListener(PhonePayConfirmDialog dialog) {
        this.dialog = dialog;
    }
    @Override
    public final void onClick(View v) {
        if (!CommonUtils.hasNetwork(dialog.context)) {
            if (!TextUtils.isEmpty("\u8fde\u63a5\u5931\u8d25\uff0c\u8bf7\u68c0\u67e5\u60a8\u7684\u7f51\u7edc\u8bbe\u7f6e")) {
                dialog.messageDialog = new HomeSimpleToast(dialog.context,
                        "\u8fde\u63a5\u5931\u8d25\uff0c\u8bf7\u68c0\u67e5\u60a8\u7684\u7f51\u7edc\u8bbe\u7f6e", 2);
                dialog.messageDialog.show();
            }
        } else {
            // Created once and kept on the dialog, so repeated taps reuse it, and the isShowing
            // check keeps it from being shown twice.
            if (dialog.loadingDialog == null) {
                dialog.loadingDialog = new LoadingDialog(dialog.context, "支付中");
            }
            if (!dialog.loadingDialog.isShowing()) {
                dialog.loadingDialog.show();
            }
            String cpParam = dialog.payBean.getCpparam();
            String reservedParam = dialog.payBean.getReservedParam();
            String tel = dialog.payBean.getCommonInfo().getTel();
            // Pay type "1" is sent with no VerifyInfo, using the phone number from the bean's
            // CommonInfo; the callback is given this listener so it can reach the dialog.
            MiguSdk.pay(dialog.context, false, tel, "1", null, cpParam, reservedParam, new PayCallbackHandler(this));
        }
    }
}

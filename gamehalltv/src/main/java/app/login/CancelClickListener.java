/*
 * Click handler for the cancel button of PhonePayConfirmDialog; a click simply dismisses the
 * dialog it was built with.
 */
package app.login;

import android.view.View;

// 取消按钮点击监听
final class CancelClickListener implements View.OnClickListener {
    private PhonePayConfirmDialog dialog;

    CancelClickListener(PhonePayConfirmDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        dialog.dismiss();
    }
}

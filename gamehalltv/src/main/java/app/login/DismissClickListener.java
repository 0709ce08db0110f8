/*
 * Closes the dialog it was built with when a view is clicked, and does nothing if that dialog is
 * null or not showing.
 */
package app.login;

import android.view.View;

/**
 * ClassName  : DismissClickListener
 * Description  : 对话框点击监听器。
 */
final class DismissClickListener implements View.OnClickListener {
    private MessageDialog dialog;

    DismissClickListener(MessageDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}

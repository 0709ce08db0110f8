/*
 * Opens the keyboard helper's keyboard for a clicked HomeEditText. Clicks on other views, and
 * clicks that come while the helper reports the keyboard already showing, are ignored.
 */
package app.login;

import android.view.View;

import com.cmcc.migusso.sdk.homesdk.view.HomeEditText;

/**
 * 输入框的点击监听。
 */
public final class EditTextClickListener implements View.OnClickListener {
    private KeyboardDialogHelper presenter;

    public EditTextClickListener(KeyboardDialogHelper presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void onClick(View v) {
        if (v instanceof HomeEditText) {
            if (!presenter.isKeyboardShowing()) {
                presenter.showKeyboard((HomeEditText) v);


            }
        }
    }
}

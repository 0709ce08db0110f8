package app.login;

import android.view.KeyEvent;
import android.view.View;

import com.cmcc.migusso.sdk.homesdk.view.HomeEditText;

final class FragmentEditTextKeyListener implements View.OnKeyListener {

    private HomeBaseFragment fragment;
    private HomeEditText editText;

    FragmentEditTextKeyListener(HomeBaseFragment fragment, HomeEditText editText) {
        this.fragment = fragment;
        this.editText = editText;
    }

    @Override
    public final boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
        // Acts only when the custom keyboard is absent or hidden. On DPAD_UP the caret goes
        // to the start if an upward focus target is set, and to the end otherwise.
        if (this.fragment.keyboard == null || !this.fragment.keyboard.isKeyboardShowing()) {
            if (keyCode == KeyEvent.KEYCODE_DPAD_UP && editText.getNextFocusUpId() != 0) {
                editText.setSelection(0);
            } else {
                editText.setSelection(editText.getText().length());
            }
        }
        // Returning false lets the key continue to normal handling, including focus moves.
        return false;
    }
}

package app.login;

import com.cmcc.migusso.sdk.homesdk.keyboard.HomeKeyboardView;

final class KeyboardListener2 implements HomeKeyboardView.KeyboardActionListener {

    private HomeBaseFragment fragment;

    KeyboardListener2(HomeBaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onCancel() {
        // Attached only when the keyboard was created in onCreate, so keyboard is set here. Cancel
        // also shows the placeholder view, and confirm hides it.
        fragment.keyboard.dismissKeyboard();
        this.fragment.setHideViewVisible(true);
    }

    @Override
    public final void onConfirm() {
        this.fragment.setHideViewVisible(false);
    }
}

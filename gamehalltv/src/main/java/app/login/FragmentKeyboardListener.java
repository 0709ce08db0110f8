/*
 * Custom keyboard callbacks for a HomeBaseFragment: cancel dismisses the keyboard and shows the
 * v_hideview view, and confirm hides that view; cancel relies on the fragment's keyboard being
 * non-null.
 */
package app.login;

import com.cmcc.migusso.sdk.homesdk.keyboard.HomeKeyboardView;

final class FragmentKeyboardListener implements HomeKeyboardView.KeyboardActionListener {

    private HomeBaseFragment fragment;

    FragmentKeyboardListener(HomeBaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onCancel() {
        fragment.keyboard.dismissKeyboard();
        this.fragment.setHideViewVisible(true);
    }

    @Override
    public final void onConfirm() {
        this.fragment.setHideViewVisible(false);
    }
}

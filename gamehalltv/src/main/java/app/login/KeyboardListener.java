/*
 * Connects HomeKeyboardView actions to an SSO activity: cancel dismisses the keyboard through
 * getKeyboardHelper and shows the title again, while confirm only hides the title.
 */
package app.login;

import com.cmcc.migusso.sdk.activity.AbstractSsoBaseActivity;
import com.cmcc.migusso.sdk.homesdk.keyboard.HomeKeyboardView;

public final class KeyboardListener implements HomeKeyboardView.KeyboardActionListener {

	private AbstractSsoBaseActivity activity;

	public KeyboardListener(AbstractSsoBaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onCancel() {
		AbstractSsoBaseActivity.getKeyboardHelper(activity).dismissKeyboard();
		activity.setTitleVisible(true);
	}

	@Override
	public final void onConfirm() {
		activity.setTitleVisible(false);
	}

}

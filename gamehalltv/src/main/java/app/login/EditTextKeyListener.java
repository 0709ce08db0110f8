/*
 * Moves the cursor of a HomeEditText on each key while the on-screen keyboard is absent or hidden;
 * returning false lets the key still reach normal handling.
 */
package app.login;

import android.view.KeyEvent;
import android.view.View;

import com.cmcc.migusso.sdk.activity.AbstractSsoBaseActivity;
import com.cmcc.migusso.sdk.homesdk.view.HomeEditText;

public final class EditTextKeyListener implements View.OnKeyListener {

	private AbstractSsoBaseActivity activity;
	private HomeEditText text;

	public EditTextKeyListener(AbstractSsoBaseActivity activity,
			HomeEditText text) {
		this.activity = activity;
		this.text = text;
	}

	@Override
	public final boolean onKey(View v, int code, KeyEvent event) {
		if (AbstractSsoBaseActivity.getKeyboardHelper(activity) == null
				|| !AbstractSsoBaseActivity.getKeyboardHelper(activity).isKeyboardShowing()) {
			// DPAD_UP on a field that has a next-up focus target puts the cursor at the start; any
			// other key puts it at the end.
			if (code == KeyEvent.KEYCODE_DPAD_UP
					&& text.getNextFocusUpId() != 0) {
				this.text.setSelection(0);
			} else {
				this.text.setSelection(text.getText().length());
			}
		}

		return false;
	}

}

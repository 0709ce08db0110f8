/*
 * Animation listener built with an SSO activity; its start, repeat and end callbacks each return
 * without doing anything, so attaching it leaves an animation's behaviour unchanged.
 */
package app.login;

import android.view.animation.Animation;

import com.cmcc.migusso.sdk.activity.AbstractSsoBaseActivity;

public final class BlankAnimationListener implements Animation.AnimationListener {

	private AbstractSsoBaseActivity activity;

	public BlankAnimationListener(AbstractSsoBaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {
	}

	@Override
	public final void onAnimationStart(Animation animation) {
	}

}

/*
 * Reports screen-off and user-present events to one ScreenListener. start stores the listener,
 * registers a receiver for screen on, screen off and user present broadcasts, then checks
 * PowerManager once so a screen that is already off is reported at once. The receiver stays
 * registered until unregisterScreenReceiver is called.
 */
package app.login;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.PowerManager;

public final class ScreenStateMonitor {
	public interface ScreenListener {
		void onScreenOff();

		void onUserPresent();
	}

	final class ScreenReceiver extends BroadcastReceiver {

		private ScreenStateMonitor owner;
		private String lastAction = null;

		private ScreenReceiver() {
			owner = ScreenStateMonitor.this;
		}

		@Override
		public final void onReceive(Context context, Intent intent) {
			lastAction = intent.getAction();
			if ("android.intent.action.SCREEN_ON"
					.equals(lastAction)) {
			} else if ("android.intent.action.SCREEN_OFF"
					.equals(lastAction)) {
				// The listener is read at each broadcast; start assigns it before it registers the
				// receiver.
				owner.listener.onScreenOff();
			} else if ("android.intent.action.USER_PRESENT"
					.equals(lastAction)) {
				owner.listener.onUserPresent();
			}
		}

	}

	private Context context;
	private ScreenReceiver receiver;
	ScreenListener listener;

	public ScreenStateMonitor(Context context) {
		this.context = context;
		receiver = new ScreenReceiver();
	}

	private void checkScreenState() {
		if (((PowerManager) context.getSystemService("power")).isScreenOn()) {
			if (listener != null) {
			}
		} else if (listener != null) {
			listener.onScreenOff();
		}
	}

	private void registerScreenReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("android.intent.action.SCREEN_ON");
		filter.addAction("android.intent.action.SCREEN_OFF");
		filter.addAction("android.intent.action.USER_PRESENT");
		context.registerReceiver(receiver, filter);
	}

	/**
	 * Throws IllegalArgumentException if start has not registered the receiver on this context, or
	 * if it was already unregistered.
	 */
	public final void unregisterScreenReceiver() {
		context.unregisterReceiver(receiver);
	}

	public final void start(ScreenListener screenListener) {
		listener = screenListener;
		registerScreenReceiver();
		checkScreenState();
	}
}

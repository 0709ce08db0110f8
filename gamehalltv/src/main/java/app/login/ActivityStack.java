/*
 * Keeps one process-wide list of activities, newest last, so callers can read the newest one,
 * finish it, or finish every one. All list methods are synchronized on the single instance. The
 * list is made on the first push; peek and both finish methods treat it as empty before then.
 */
package app.login;

import android.app.Activity;

import java.util.Stack;

public class ActivityStack {
	private static ActivityStack instance;
	private Stack<Activity> activities;

	private ActivityStack() {
	}

	/**
	 * The second null check inside the lock stops two threads that both saw null from each making
	 * an instance.
	 */
	public static ActivityStack getInstance() {
		if (instance == null) {
			synchronized (ActivityStack.class) {
				if (instance == null) {
					instance = new ActivityStack();
				}
			}
		}
		return instance;
	}

	public final synchronized void push(Activity activity) {
		if (activities == null) {
			activities = new Stack<Activity>();
		}
		activities.add(activity);
	}

	public final synchronized Activity peek() {
		if (activities == null || activities.isEmpty()) {
			return null;
		}
		return activities.lastElement();
	}

	public final synchronized void removeActivity(Activity activity) {
		if (activity != null) {
			activities.remove(activity);
			if (activities.isEmpty()) {
				HomeConfig.getInstance();
			}
		}
	}

	public final synchronized void finishTop() {
		Activity activity;
		if (activities == null || activities.isEmpty()) {
			return;
		}
		activity = activities.lastElement();
		if (activity != null) {
			activity.finish();
			removeActivity(activity);
		}
		return;
	}

	public final synchronized void finishAll() {
		if (activities != null) {
			for (int i = 0; i < activities.size(); i++) {
				if (activities.get(i) != null) {
					activities.get(i).finish();
				}
			}
			activities.clear();
		}
	}
}

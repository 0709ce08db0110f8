/*
 * Polls InputDevice.getDeviceIds every 500 ms on its own thread and compares the result with the
 * ids it tracks, calling onHotPlugAdd for new ids and onHotPlugDel for vanished ones. Call
 * setListener and startListen before polling does anything. stop reports every tracked id as
 * removed and ends the loop. stop and each poll lock the same object, so they never interleave.
 */
package com.cloud.cyber.utils;

import android.util.Log;
import android.view.InputDevice;

import java.util.ArrayList;
import java.util.Arrays;

public class DeviceListen implements Runnable  {
	
	public synchronized void stop () {

		if (mIds != null) {
			for (int i = 0; i < mIds.size(); i++) {
				listener.onHotPlugDel(mIds.get(i));
			}
		}
		mExit = true;
		listener = null;
		mIds = null;
	}
	
	public void startListen () {
		mIds = new ArrayList<Integer>();
		new Thread(this).start();
	}

	@Override
	public void run() {

		while (!mExit) {
			try {
				Thread.sleep(500);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}

			synchronized (this) {
			if (listener == null) {
				continue;
			}
			int[] ids = InputDevice.getDeviceIds();
			// With nothing tracked yet, every current id is offered. Ids the listener rejects are
			// never recorded, so they are offered again on every poll.
			if (mIds.isEmpty() || ids == null) {
				if (ids != null && mIds.isEmpty()) {
					for (int i = 0; i < ids.length; i++) {
						if (listener != null) {
							boolean add = listener.onHotPlugAdd(true, ids[i]);
							if (add) {
								mIds.add(ids[i]);
							}
						}
					}
				}
				continue;
			}
			// 判断新增
			for (int i = 0; i < ids.length; i++) {
				boolean hot = true;
				for (int j = 0; j < mIds.size(); j++) {
					if (mIds.get(j) == ids[i]) {
						hot = false;
						break;
					}
				}
				if (hot && listener != null) {
					boolean add = listener.onHotPlugAdd(true, ids[i]);
					if (add) {
						mIds.add(ids[i]);
					}
				}
			}

			Log.i("DeviceListen", " ids " + Arrays.toString(ids));
			Log.i("DeviceListen", " mIds " + mIds.toString());
			// 判断删除
			for (int i = 0; i < mIds.size(); i++) {
				boolean hot = true;
				for (int j = 0; j < ids.length; j++) {
					if (mIds.get(i) == ids[j]) {
						hot = false;
						break;
					}
				}
				if (hot && listener != null) {
					listener.onHotPlugDel(mIds.get(i));
					// remove(Object) with the Integer drops the id by value, and i-- revisits the
					// index the next id shifted into.
					mIds.remove(mIds.get(i));
					i--;
				}
			}
			}
		}
	}

	public void setListener(DeviceHotPlugListener listener) {
		this.listener = listener;
	}
	private volatile boolean mExit = false;
	private ArrayList<Integer> mIds = null;

	private DeviceHotPlugListener listener = null;
}

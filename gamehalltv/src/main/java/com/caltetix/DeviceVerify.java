/*
 * Checks a hardware, model and device triple against a blacklist of DeviceParameters supplied
 * beforehand through setBlacklist. verify returns true as soon as one entry matches all three
 * values exactly, and false when no entry matches or no list is set.
 */
package com.caltetix;

import android.util.Log;

import java.util.ArrayList;

public class DeviceVerify {
	
	private ArrayList<DeviceParameters> blacklist;
	
	/**
	 * 验证Build中的3个参数是否存在于黑名单中
	 * 
	 * @param hardware
	 * @param model
	 * @param device
	 * @return 如果verify成功，则返回true,verify失败返回false.
	 * @throws RuntimeException
	 *             . if hardware or model or device is null.
	 */
	public boolean verify(String hardware, String model, String device) {
		Log.i("DeviceVerify","hardware = " + hardware + " model = " + model + " device = " + device);
		// A null or empty list returns false before the arguments are used, so null arguments only
		// throw once the list has an entry.
		if (blacklist == null || blacklist.isEmpty())
			return false;

		for (int i = 0; i < blacklist.size(); i++) {
			DeviceParameters params = blacklist.get(i);
			// equals is called on the arguments, so a null field inside an entry simply fails to
			// match instead of throwing.
			boolean hardwareEuals = hardware
					.equals(params.getHardware());
			boolean modelEuals = model
			.equals(params.getModel());
			boolean deviceEuals = device
			.equals(params.getDevice());
			
			if (hardwareEuals && modelEuals && deviceEuals) {
				return true;
			}
		}

		return false;
	}

	public ArrayList<DeviceParameters> getBlacklist() {
		return blacklist;
	}

	public void setBlacklist(ArrayList<DeviceParameters> blacklist) {
		this.blacklist = blacklist;
	}

}

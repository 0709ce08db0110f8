package com.caltetix;

/**
 * One device of the black list: the Build hardware, model and device names it is matched by.
 */
public class DeviceParameters {
	private String hardware;
	private String model;
	private String device;

	public DeviceParameters(String hardware, String model, String device) {
		this.hardware = hardware;
		this.model = model;
		this.device = device;
	}

	public String getHardware() {
		return hardware;
	}

	public String getModel() {
		return model;
	}

	public String getDevice() {
		return device;
	}
}

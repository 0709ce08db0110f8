// Stand-in for the cyber cloud player's USB HID hot-plug watcher: reports the attached HID devices,
// then checks the USB device list once a second and reports devices that come and go.
package com.cloud.cyber.input;

import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;

import java.util.HashMap;
import java.util.Map;

public class HidHotPlug {
    private static final long POLL_MS = 1000;
    private final UsbManager usbManager;
    private HidHotPlugListener listener;
    private volatile boolean listening;
    private final Map<String, UsbDevice> known = new HashMap<>();

    public HidHotPlug(UsbManager usbManager) {
        this.usbManager = usbManager;
    }

    public void setListener(HidHotPlugListener listener) {
        this.listener = listener;
    }

    public void startListen() {
        if (listening) {
            return;
        }
        listening = true;
        scan();
        if (listener != null) {
            listener.onHotPlugFinish();
        }
        Thread poller = new Thread(new Runnable() {
            @Override
            public void run() {
                while (listening) {
                    try {
                        Thread.sleep(POLL_MS);
                    } catch (InterruptedException e) {
                        return;
                    }
                    if (listening) {
                        scan();
                    }
                }
            }
        }, "HidHotPlug");
        poller.setDaemon(true);
        poller.start();
    }

    public void stop() {
        listening = false;
    }

    private static boolean isHid(UsbDevice device) {
        for (int i = 0; i < device.getInterfaceCount(); i++) {
            if (device.getInterface(i).getInterfaceClass() == UsbConstants.USB_CLASS_HID) {
                return true;
            }
        }
        return false;
    }

    private synchronized void scan() {
        Map<String, UsbDevice> now = new HashMap<>();
        if (usbManager != null && usbManager.getDeviceList() != null) {
            for (UsbDevice device : usbManager.getDeviceList().values()) {
                if (isHid(device)) {
                    now.put(device.getDeviceName(), device);
                }
            }
        }
        for (Map.Entry<String, UsbDevice> entry : now.entrySet()) {
            if (!known.containsKey(entry.getKey()) && listener != null) {
                listener.onHotPlugAdd(entry.getValue());
            }
        }
        for (Map.Entry<String, UsbDevice> entry : known.entrySet()) {
            if (!now.containsKey(entry.getKey()) && listener != null) {
                listener.onHotPlugDel(entry.getValue());
            }
        }
        known.clear();
        known.putAll(now);
    }
}

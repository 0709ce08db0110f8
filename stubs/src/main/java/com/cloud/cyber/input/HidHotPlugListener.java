// Stand-in for the cyber cloud player's USB HID hot-plug callback.
package com.cloud.cyber.input;

import android.hardware.usb.UsbDevice;

public interface HidHotPlugListener {
    void onHotPlugAdd(UsbDevice device);

    void onHotPlugFinish();

    void onHotPlugDel(UsbDevice device);
}

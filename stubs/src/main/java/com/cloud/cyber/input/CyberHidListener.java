// Stand-in for the cyber cloud player's HID device callback.
package com.cloud.cyber.input;

public interface CyberHidListener {
    void hidConnect(Hid devInfo);

    void hidDisConnect(Hid devInfo);

    void hidOnReport(Hid devInfo);

    void hidOnOutReport(Hid outdata);
}

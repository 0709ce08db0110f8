// Stand-in for the cyber cloud player's gamepad quirk entry: its type, and its key and axis orders
// (null keeps the default order).
package com.cloud.cyber.utils;

public class SpecialDevice {
    public int joyType;
    public int[] keyMap;
    public int[] axisMap;

    public SpecialDevice(int joyType, int[] keyMap, int[] axisMap) {
        this.joyType = joyType;
        this.keyMap = keyMap;
        this.axisMap = axisMap;
    }
}

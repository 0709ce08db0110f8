// Stand-in for the cyber cloud player's HID packet: the packet bytes and how many of them are used.
package com.cloud.cyber.input;

public class Hid {
    public byte[] pdata;
    public int dataSize;
}

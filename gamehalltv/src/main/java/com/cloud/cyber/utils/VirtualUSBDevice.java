/*
 * Emulates a USB HID device by wrapping connect, disconnect and report messages in HidReportPacket
 * frames with type codes 0x01, 0x02 and 0x03. Each message carries the device id and handle held
 * in static fields. A connect draws a new random id and increments the handle; disconnect and
 * report messages reuse them, so a connect should come first. Each message comes in two forms: one
 * passes a Hid to the CyberNative instance, the other returns the packet bytes trimmed to
 * getLastPacketSize.
 */
package com.cloud.cyber.utils;

import android.util.Log;

import com.cloud.cyber.input.Hid;
import com.cloud.cyber.input.HidReportPacket;
import com.cloud.cyber.jni.CyberNative;

import java.util.Arrays;
import java.util.Random;

public class VirtualUSBDevice {
    /**
     * Base handle. Each connect increments the shared handle, so the first connect uses
     * 0xB0000001.
     */
    public static final long VIRVUAL_USB_DEVICE_HANDLE = 0xB0000000L;
    private static int virvuralUSBDeviceId = 0;
    public static long virvuralUSBDeviceHandle = VIRVUAL_USB_DEVICE_HANDLE;
    /**
     * Set by every constructor call, so getExistInstance returns the most recently built instance,
     * or null before any.
     */
    private static VirtualUSBDevice sInstance = null;

    /**
     * Sent as the payload of both connect and disconnect messages.
     */
    public final byte VIRVUAL_USB_DEVICE_DESCRIPTOR[] = {
            0x06, (byte) 0x11, (byte) 0xff,
            (byte) 0x0a, (byte) 0x37, (byte) 0x12,
            (byte) 0xfe, (byte) 0x05, (byte) 0xff,
            (byte) 0x56, (byte) 0x44, (byte) 0x58,
            (byte) 0xa1, (byte) 0x01, (byte) 0x15,
            (byte) 0x00, (byte) 0x26, (byte) 0xff,
            (byte) 0x00, (byte) 0x75, (byte) 0x08,
            (byte) 0x96, (byte) 0x00, (byte) 0x80,
            (byte) 0x81, (byte) 0x02, (byte) 0x75,
            (byte) 0x08, (byte) 0x96, (byte) 0x00,
            (byte) 0x80, (byte) 0x91, (byte) 0x02,
            (byte) 0xc0
    };

    public VirtualUSBDevice() {
        sInstance = this;
    }

    public static VirtualUSBDevice getExistInstance() {
        return sInstance;
    }

    public void virtualUSBDeviceConnect() {
        Log.i("VirtualUSBDevice", "VirtualUSBDeviceConnect");
        Random rand = new Random();
        // Each connect gets a fresh id: a random int offset by 100000.
        virvuralUSBDeviceId = rand.nextInt() + 100000;
        ++virvuralUSBDeviceHandle;
        HidReportPacket packet = new HidReportPacket();
        // For a connect, the size argument is 20 plus the descriptor length. Disconnect passes 512
        // and reports pass 64.
        packet.start((byte) 0x01, 20 + VIRVUAL_USB_DEVICE_DESCRIPTOR.length);
        packet.packet(virvuralUSBDeviceId, virvuralUSBDeviceHandle, VIRVUAL_USB_DEVICE_DESCRIPTOR, (short) VIRVUAL_USB_DEVICE_DESCRIPTOR.length);
        Hid hid = new Hid();
        hid.pdata = packet.finish();
        // The native side gets the whole finish() array with getLastPacketSize as its length. The
        // get variants instead copy just that many bytes.
        hid.dataSize = packet.getLastPacketSize();
        CyberNative.getExistInstance().hidConnect(hid);

        Log.i("VirtualUSBDevice", "VirvuralUSBDeviceId = " + virvuralUSBDeviceId);
        Log.i("VirtualUSBDevice", "VirvuralUSBDeviceHandle = " + virvuralUSBDeviceHandle);
    }

    /**
     * Makes the same id and handle update as virtualUSBDeviceConnect but returns the bytes instead
     * of sending them. Calling both therefore advances the handle twice.
     */
    public byte[] getVirtualUSBDeviceConnectData() {
        Log.i("VirtualUSBDevice", "getVirtualUSBDeviceConnectData");
        Random rand = new Random();
        virvuralUSBDeviceId = rand.nextInt() + 100000;
        ++virvuralUSBDeviceHandle;
        HidReportPacket packet = new HidReportPacket();
        packet.start((byte) 0x01, 20 + VIRVUAL_USB_DEVICE_DESCRIPTOR.length);
        packet.packet(virvuralUSBDeviceId, virvuralUSBDeviceHandle, VIRVUAL_USB_DEVICE_DESCRIPTOR, (short) VIRVUAL_USB_DEVICE_DESCRIPTOR.length);
        byte[] Data = packet.finish();
        return Arrays.copyOfRange(Data, 0, packet.getLastPacketSize());
    }

    /**
     * Uses the id and handle from the last connect. Before any connect, the id is 0 and the handle
     * is the base value.
     */
    public byte[] getVirtualUSBDeviceDisconnect() {
        Log.i("VirtualUSBDevice", "getVirtualUSBDeviceDisconnect");
        HidReportPacket packet = new HidReportPacket();
        packet.start((byte) 0x02, 512);
        packet.packet(virvuralUSBDeviceId, virvuralUSBDeviceHandle, VIRVUAL_USB_DEVICE_DESCRIPTOR, (short) VIRVUAL_USB_DEVICE_DESCRIPTOR.length);
        byte Data[] = packet.finish();
        return Arrays.copyOfRange(Data, 0, packet.getLastPacketSize());
    }

    /**
     * Wraps caller-supplied report bytes, with data.length cast to short.
     */
    public byte[] getHidReportData(byte[] data) {
        Log.i("VirtualUSBDevice", "getHidReportData HidReport");
        HidReportPacket packet = new HidReportPacket();
        packet.start((byte) 0x03, 64);
        packet.packet(virvuralUSBDeviceId, virvuralUSBDeviceHandle, data, (short) data.length);

        byte Data[] = packet.finish();
        return Arrays.copyOfRange(Data, 0, packet.getLastPacketSize());
    }

    public void virturalUSBDeviceDisconnect() {
        Log.i("VirtualUSBDevice", "VirtualUSBDeviceDisconnect");
        HidReportPacket packet = new HidReportPacket();
        packet.start((byte) 0x02, 512);
        packet.packet(virvuralUSBDeviceId, virvuralUSBDeviceHandle, VIRVUAL_USB_DEVICE_DESCRIPTOR, (short) VIRVUAL_USB_DEVICE_DESCRIPTOR.length);
        Hid hid = new Hid();
        hid.pdata = packet.finish();
        hid.dataSize = packet.getLastPacketSize();
        // Reuses the current id and handle, and leaves them unchanged after disconnecting.
        CyberNative.getExistInstance().hidDisConnect(hid);
    }

    public void HidReport(byte[] data) {
        Log.i("VirtualUSBDevice", "VirtualUSBDevice HidReport");
        HidReportPacket packet = new HidReportPacket();
        packet.start((byte) 0x03, 64);
        packet.packet(virvuralUSBDeviceId, virvuralUSBDeviceHandle, data, (short) data.length);
        Hid hid = new Hid();
        hid.pdata = packet.finish();
        hid.dataSize = packet.getLastPacketSize();
        CyberNative.getExistInstance().hidOnReport(hid);
    }

    /**
     * Returns the low two bytes of value, least significant first, and drops the higher bits. For
     * example, 0x1234 gives {0x34, 0x12}.
     */
    public static byte[] toByteArray(int value) {
        byte[] result = new byte[2];
        for (int i = 0; i < 2; ++i) {
            result[i] = (byte) ((value >> 8 * i) & 0xFF);
        }
        return result;
    }
}

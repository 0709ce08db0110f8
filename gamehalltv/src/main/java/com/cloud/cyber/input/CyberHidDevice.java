/*
 * Opens one USB input device, forwards its HID traffic to a CyberHidListener, and reports connect
 * and disconnect events. isHidDevice() decides whether the device qualifies and whether every
 * interface counts. hidStart() claims the qualifying interfaces, queues one interrupt read per
 * interface, fetches each HID report descriptor and sends a single connect packet. It then starts
 * run(), which loops on requestWait, wraps each completed read into a report packet for the
 * listener and re-queues the read. hidStop() releases everything, sends a disconnect packet and
 * ends the loop, so hidStart() must come first.
 */
package com.cloud.cyber.input;

import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbRequest;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

public class CyberHidDevice implements Runnable {

	/**
	 * Initial size of the connect packet and of each report-descriptor read; HidReportPacket grows
	 * past it if needed.
	 */
	public static final int DESCRIPTOR_MAX_DATASIZE = 256;
	/**
	 * Initial size of the disconnect packet, which holds a 4-byte count plus 8 bytes per handle.
	 */
	public static final int CONNECT_MAX_DATASIZE = 512;
	
	private CyberHidListener mListener = null;
	private boolean mListening = false;
	private Thread mThread  = null;
	private UsbDeviceConnection mConnection = null;
	private List<UsbInterface> mUsbInterfaces = null;
	/**
	 * Kept in step with mUsbInterfaces, one handle per claimed interface, so disconnect packets
	 * name the same handles as the connect packet.
	 */
	private List<Integer> mHandles = null;
	private List<UsbRequest> mRequests = null;
	/**
	 * Set only by isHidDevice(); when true, hidStart() claims interfaces of every class, not only
	 * HID.
	 */
	private boolean mIsSpecialDevice = false;
		
	private UsbDevice mDevice;
	private int mDeviceId; 
	/**
	 * Shared by all instances and incremented before use, so the first handle handed out is 0x11
	 * and handles never repeat while the process runs.
	 */
	static private int sHandle = 0x10;
	/**
	 * Vendor IDs accepted as input devices even without a HID-class interface.
	 */
	private static final int [] SPECIAL_DEVICE = {
		0x045e,
	};

	public CyberHidDevice(UsbDevice device) {
		super();
		mDevice = device;
		// Cached so packets can still name the device after the connection is closed.
		mDeviceId = mDevice.getDeviceId();
		mUsbInterfaces = new ArrayList<UsbInterface>();
		mHandles = new ArrayList<Integer>();
		mRequests = new ArrayList<UsbRequest>();
	}
	
	public UsbDevice getDevice(){
		return mDevice;
	}
	/**
	 * Must run before hidStart(), since it is the only place that sets mIsSpecialDevice.
	 */
	public boolean isHidDevice() {
		for(int i = 0; i < SPECIAL_DEVICE.length; i++) {
 			if(mDevice.getVendorId() == SPECIAL_DEVICE[i]) {
 				mIsSpecialDevice = true;
 				return true;
 			}
 		} 
 		// Otherwise the device qualifies if at least one interface reports the HID class.
 		for(int i = 0; i < mDevice.getInterfaceCount(); i++) {
 			if(mDevice.getInterface(i).getInterfaceClass() == UsbConstants.USB_CLASS_HID) {
 				return true;
 			}
 		} 
 		return false;
	}
	
	/**
	 * The connection must already be open with permission granted; the listener receives the
	 * connect packet synchronously before the read thread starts.
	 */
	public void hidStart(UsbDeviceConnection connection, CyberHidListener listener) {
		mListener = listener;
		/* connect */
		mConnection = connection;

		HidReportPacket connectPacket = new HidReportPacket();
		// One packet collects a record for every claimed interface.
		connectPacket.start(HidReportPacket.TYPE_CONNECT_DATA, DESCRIPTOR_MAX_DATASIZE);
	
		for(int i = 0; i < mDevice.getInterfaceCount(); i++) {
			
			UsbInterface usbInterface = mDevice.getInterface(i);
			// Non-HID interfaces are skipped unless the vendor is in SPECIAL_DEVICE.
			if(!mIsSpecialDevice && usbInterface.getInterfaceClass() != UsbConstants.USB_CLASS_HID)
				continue;
			
			// An interface with no endpoints ends the scan, so later interfaces are not claimed.
			if(usbInterface.getEndpointCount() <= 0)
				break;

			mUsbInterfaces.add(usbInterface);
			UsbEndpoint endPoint = usbInterface.getEndpoint(0);
			boolean forceClaim = true;
			// forceClaim detaches any kernel driver bound to the interface.
			mConnection.claimInterface(usbInterface, forceClaim);

			//Get Max Packet Data Size
			int MaxPacketSize = endPoint.getMaxPacketSize();
			// Sized to one packet of endpoint 0; run() forwards this whole array on every read.
			ByteBuffer buffer = ByteBuffer.allocate(MaxPacketSize);

			// Pre-increment on the shared static counter gives this interface a new handle.
			int handle = ++sHandle;
			mHandles.add(handle);
			//request read ,will be handle at the other place
			UsbRequest request = new UsbRequest();
			// The client data lets run() tell which interface and buffer a completed request
			// belongs to.
			request.setClientData(new HidRequestData(handle, buffer));
			request.initialize(mConnection, endPoint);
			mRequests.add(request);
			// The read is queued now but only collected by requestWait() in run().
			request.queue(buffer, MaxPacketSize);

			// GET_DESCRIPTOR with descriptor type 0x22 in the high byte of wValue fetches the HID
			// report descriptor; wIndex carries the interface number.
			final int USB_REQUEST_GET_DESCRIPTOR = 0x06;
			final int USB_DESCRIPTOR_TYPE_HID_REPORT = 0x22;
			byte[] descriptor = new byte[DESCRIPTOR_MAX_DATASIZE];
			// device-to-host, standard request, interface recipient
			int ret = mConnection.controlTransfer((1 << 7) | UsbConstants.USB_TYPE_STANDARD | 0x01, USB_REQUEST_GET_DESCRIPTOR,
			                            (USB_DESCRIPTOR_TYPE_HID_REPORT << 8), usbInterface.getId(), descriptor, DESCRIPTOR_MAX_DATASIZE, 1000);

			// Only interfaces whose descriptor read returns data get a connect record; their
			// handle is still kept for disconnect.
			if(ret > 0)
				connectPacket.packet(mDeviceId,handle,descriptor,(short)ret);
			else
				System.err.println("lt---> occured err controlTransfer for the descritor err");
		}
		// finish() writes the record count, and dataSize tells the listener how many bytes of the
		// array are used.
		Hid hidConnect = new Hid();
		hidConnect.pdata = connectPacket.finish();
		hidConnect.dataSize = connectPacket.getLastPacketSize();
		//notify the listener
		mListener.hidConnect(hidConnect);
		// Set before the thread starts so run() enters its loop.
		mListening  = true;
		mThread = new Thread(this);
		mThread.start();
	}

	/**
	 * Synchronized and guarded by mListening, so a stop from run() and one from the manager cannot
	 * both send a disconnect.
	 */
	public synchronized void hidStop() {
		// Clearing the flag first makes run() leave its loop after the current requestWait
		// returns.
		if(mListening) {
			System.out.println("lt---> hidStop");
			mListening = false;
			//release
			for(int i = 0; i < mUsbInterfaces.size(); i++) {
				// Interfaces are released before the connection is closed.
				mConnection.releaseInterface(mUsbInterfaces.get(i));
			}
			mConnection.close();

			// Each disconnect record holds only the device ID and handle; the null data is never
			// read for this type.
			HidReportPacket disconnectPacket = new HidReportPacket();
			disconnectPacket.start(HidReportPacket.TYPE_DISCONNECT_DATA, CONNECT_MAX_DATASIZE);

			for(int i = 0; i < mHandles.size(); i++) {
				// Handles come from the list built in hidStart(), including interfaces whose
				// descriptor read failed.
				disconnectPacket.packet(mDeviceId, mHandles.get(i), null, (short)0);
			}

			Hid hidDisConnect = new Hid();
			hidDisConnect.pdata = disconnectPacket.finish();
			hidDisConnect.dataSize = disconnectPacket.getLastPacketSize();
			//notify the listener
			mListener.hidDisConnect(hidDisConnect);
			System.out.println("lt---> hidStop");
			// Interrupting the thread does not by itself end requestWait(); the closed connection
			// and the cleared flag end the loop.
			mThread.interrupt();
		}
	}
	
	/**
	 * Attached to each UsbRequest, pairing the interface handle with the buffer the request fills.
	 */
	class HidRequestData {
		public HidRequestData(int handle, ByteBuffer byteBuffer) {
			super();
			this.handle = handle;
			this.byteBuffer = byteBuffer;
		}
		int handle;
		ByteBuffer byteBuffer;
	}

	@Override
	public void run() {
		// Both objects are reused for every report, so the listener receives the same Hid instance
		// each time.
		HidReportPacket reportPacket = new HidReportPacket();
		Hid report = new Hid();
		while(mListening) {
			// Blocks until any queued request on this connection completes; null is treated as the
			// device having gone away.
			UsbRequest request = mConnection.requestWait();
			if(request != null){
				HidRequestData hidRequest = (HidRequestData)request.getClientData();
				UsbEndpoint endPoint = request.getEndpoint();
				// Adds 20 bytes of headroom over the 6-byte record header plus data.
				reportPacket.start(HidReportPacket.TYPE_REPORT_DATA, endPoint.getMaxPacketSize() + 20);
				// The full backing array is sent, not just the bytes actually transferred; for
				// example, a 64-byte endpoint always yields a 64-byte report.
				reportPacket.packet(mDeviceId, hidRequest.handle, hidRequest.byteBuffer.array(), (short)hidRequest.byteBuffer.array().length);
				report.pdata = reportPacket.finish();
				report.dataSize = reportPacket.getLastPacketSize();
				//notify the listener
				mListener.hidOnReport(report);
	
				// Re-queueing the same buffer keeps exactly one read pending per interface.
				request.queue(hidRequest.byteBuffer, endPoint.getMaxPacketSize());
			}else{
				System.out.println("lt--->mConnection.requestWait null");
				// Clears mListening, so this is the last pass of the loop.
				hidStop();
			}
		}
		// Requests are closed only after the loop has ended, so no requestWait() is still using
		// them.
		for(int i = 0; i < mRequests.size(); i++) {
			mRequests.get(i).close();
		}
	}
}

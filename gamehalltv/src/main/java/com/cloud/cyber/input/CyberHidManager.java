/*
 * Tracks USB input devices as they are plugged in and asks the user for permission to use them one
 * at a time. HidHotPlug reports each attached device through onHotPlugAdd, and onHotPlugFinish
 * starts the permission chain. Each permission broadcast, caught by mUsbReceiver, starts the
 * device just asked about and then requests the next. mCurrentSet counts the devices at the front
 * of mHidDevices that have already been asked. onHotPlugDel keeps that count correct when a device
 * is removed.
 */
package com.cloud.cyber.input;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbManager;

import java.util.ArrayList;
import java.util.List;

public class CyberHidManager implements HidHotPlugListener {
	private CyberHidListener mCyberHidListener = null;
	private Context mContext = null;
	private UsbManager mUsbManager = null;
	private HidHotPlug mHotPlug = null;
	private List<CyberHidDevice> mHidDevices  = null;
    /**
     * True while a permission request is outstanding; it stops onHotPlugFinish from starting a
     * second chain.
     */
    private boolean mWaitingForPermission = false;
	/**
	 * Index of the next device to ask about, so the device awaiting an answer is at mCurrentSet -
	 * 1.
	 */
	private int mCurrentSet = 0;
	
	public CyberHidManager(Context context, CyberHidListener cyberHidListener) {
		mContext = context;
		mCyberHidListener = cyberHidListener;
		mHidDevices = new ArrayList<CyberHidDevice>();
   }
	
	/**
	 * The receiver is registered before hot-plug listening starts, so no permission reply can
	 * arrive unheard.
	 */
	public void managerStart() {
		mUsbManager = (UsbManager) mContext.getSystemService(Context.USB_SERVICE);
		IntentFilter filter = new IntentFilter(ACTION_USB_PERMISSION);
		// Only permission replies with ACTION_USB_PERMISSION reach this receiver.
		mContext.registerReceiver(mUsbReceiver, filter);
		
		mHotPlug = new HidHotPlug(mUsbManager);
		mHotPlug.setListener(this);
		mHotPlug.startListen();
	}

	/**
	 * Must follow managerStart(), since it unregisters the receiver and uses mHotPlug.
	 */
	public void managerStop() {
		// unregister USB receiver
		mContext.unregisterReceiver(mUsbReceiver);
		mHotPlug.stop();
		for(int i = 0; i < mHidDevices.size(); i++) {
			mHidDevices.get(i).hidStop();
        }
	}
	 /**
	  * Devices that fail isHidDevice() are dropped; the ones kept wait until the permission chain
	  * reaches them.
	  */
	 @Override
	    public void onHotPlugAdd(UsbDevice device) {
			CyberHidDevice hidDevice = new CyberHidDevice(device);
			if(hidDevice.isHidDevice()) {
				System.out.println("lt--->usbhost" + "onHotPlugAdd " + device.getVendorId());
				mHidDevices.add(hidDevice);
			}
	    }
	 
	 /**
	  * Asks about only one device; the rest are requested one by one from mUsbReceiver.
	  */
	 @Override
	 public void onHotPlugFinish () {
		 // Does nothing while a request is outstanding or when every listed device has already
		 // been asked.
		 if(mCurrentSet < mHidDevices.size() && !mWaitingForPermission) {
			 mWaitingForPermission = true;
			 PendingIntent permissionIntent = PendingIntent.getBroadcast(mContext, 0, new Intent(ACTION_USB_PERMISSION), 0);
			 mUsbManager.requestPermission(mHidDevices.get(mCurrentSet++).getDevice(), permissionIntent);
		 }
	 }
	 
	 /**
	  * Matches by device ID, stops that device and removes it.
	  */
	 @Override
	 public void onHotPlugDel(UsbDevice device) {
		// USB hot plugging device, find the phase-out classes and stop.  
		 for(int i = 0; i < mHidDevices.size(); i++) {
			if(mHidDevices.get(i).getDevice().getDeviceId() == device.getDeviceId()) {
				mHidDevices.get(i).hidStop();
				mHidDevices.remove(i);
				// Removing an already-asked entry shifts the list left, so the index drops too.
				// With [A,B,C] and mCurrentSet 2, removing A gives [B,C] and 1, leaving C next.
				if(i < mCurrentSet) {
					mCurrentSet--;
				}
				System.out.println("lt--->usbhost" + "onHotPlugDel mCurrentSet:" + mCurrentSet );
				break;
			}
		 }
	 }
	 
	public static final String ACTION_USB_PERMISSION = "com.android.example.USB_PERMISSION";
	/**
	 * Handles each permission answer, then moves the chain on to the next device.
	 */
	private final BroadcastReceiver mUsbReceiver = new BroadcastReceiver() {
	    public void onReceive(Context context, Intent intent) {
	        String action = intent.getAction();
	        if (ACTION_USB_PERMISSION.equals(action)) {
        		UsbDevice device;
	        	synchronized (this) {
	            	device = (UsbDevice)intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
					// A denied answer or a missing device leaves that device unstarted, but the
					// chain still moves on below.
					if (intent.getBooleanExtra(UsbManager.EXTRA_PERMISSION_GRANTED, false)) {
						if(device != null){
							UsbDeviceConnection conn = mUsbManager.openDevice(device);
							if(conn != null) {
								// Relies on the answer being for the device at mCurrentSet - 1,
								// the one most recently requested.
								mHidDevices.get(mCurrentSet - 1).hidStart(conn, mCyberHidListener);      
							}else{
								System.out.println("lt--->usbhost" + "openDevice return null");
							}
						
						}
					}
	        	}
				System.out.println("lt--->usbhost" + "currentset:" + mCurrentSet + " size:" + mHidDevices.size());
            	// The chain continues even if this device could not be opened.
            	if(mCurrentSet < mHidDevices.size()) {
	            	PendingIntent permissionIntent = PendingIntent.getBroadcast(mContext, 0, new Intent(ACTION_USB_PERMISSION), 0);
	            	mUsbManager.requestPermission(mHidDevices.get(mCurrentSet++).getDevice(), permissionIntent);
	        	}else{
	        		// Cleared only when no device is left to ask, letting a later onHotPlugFinish
	        		// start a new chain.
	        		mWaitingForPermission = false;
        		    System.out.println("lt--->usbhost" + "apply usb host permission over");
            	}
			}
	    }
	};
			
}

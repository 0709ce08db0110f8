/*
 * Builds a JoyMapping2.JoyEvent for controllers listed in a static table keyed by InputDevice
 * descriptor. It copies the table's joyType and key map and records, for each known axis, its
 * position in the device's axis order. That order comes from the table when the table gives one,
 * otherwise from the order of the device's motion ranges. Devices not in the table, and any device
 * on SDK 15 or lower, get null.
 */
package com.cloud.cyber.utils;

import android.os.Build;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;

import java.util.HashMap;
import java.util.Map;

//该类用已对特殊机型的特殊按键映射处理。
public class JoyMappingSpecial {
	
	private static final	String BTP_2175_android="f5b8168fb8fa992f9a649127ed8271c87d5deefa";
	private static final	String BTP_1126="5b3d96abb148fa3763d7f22f5d4b0795d94fc2a8";
	private static final	String Logitch_F710_dinput="5b3d96abb148fa3763d7f22f5d4b0795d94fc2a8";
	
	private static Map<String, SpecialDevice> specialDeviceMap=new HashMap<String, SpecialDevice>();
	
	static{//初始化特殊设备映射
		//BTP_1126
		specialDeviceMap.put(BTP_1126, 
			new SpecialDevice(65, 
					null,
					new int[]{-1,-1,-1,MotionEvent.AXIS_HAT_X,MotionEvent.AXIS_HAT_Y}
					));
		
		//Logitch_F710_dinput，与BTP_1126的描述符相同，会覆盖上一项
		specialDeviceMap.put(Logitch_F710_dinput, 
			new SpecialDevice(33, 
					new int[]{KeyEvent.KEYCODE_BUTTON_B,KeyEvent.KEYCODE_BUTTON_C,KeyEvent.KEYCODE_BUTTON_A,
					 KeyEvent.KEYCODE_BUTTON_X,KeyEvent.KEYCODE_BUTTON_Y,KeyEvent.KEYCODE_BUTTON_Z,KeyEvent.KEYCODE_BUTTON_L1,KeyEvent.KEYCODE_BUTTON_R1,KeyEvent.KEYCODE_BUTTON_L2,KeyEvent.KEYCODE_BUTTON_R2,
					 KeyEvent.KEYCODE_BUTTON_SELECT,KeyEvent.KEYCODE_BUTTON_START},
					null
					));
		
		//BTP_2175_android
		specialDeviceMap.put(BTP_2175_android, 
				new SpecialDevice(18, 
						null,
						new int[]{MotionEvent.AXIS_X,MotionEvent.AXIS_Y,MotionEvent.AXIS_Z,
						MotionEvent.AXIS_RZ,MotionEvent.AXIS_BRAKE,MotionEvent.AXIS_GAS,
						MotionEvent.AXIS_HAT_X, MotionEvent.AXIS_HAT_Y}
						));
	
		
	}
	
	public JoyMapping2.JoyEvent isSpecial(InputDevice dev)
	{
		JoyMapping2.JoyEvent special=null;
		// InputDevice.getDescriptor exists only from API 16, so older systems never match.
		if ( Build.VERSION.SDK_INT <= 15 )
			return special;

		SpecialDevice sp=specialDeviceMap.get(dev.getDescriptor());
		if (sp!=null)
		{
			// An inner-class instance bound to the JoyMapping2 singleton; fields not set below
			// keep whatever JoyEvent gives them.
			special=JoyMapping2.getInstance().new JoyEvent(dev);
			special.joyType=sp.joyType;
			
			if (sp.keyMap!=null)
				special.keyMap=sp.keyMap;
			int[] axismap=null;
			if (sp.axisMap!=null)
			{
				axismap=sp.axisMap;
			}else
			{
				// Without a table order, positions follow getMotionRanges: for example, ranges for
				// X, Y and HAT_X give axis_x=0, axis_y=1 and hat_x=2.
				Object[] ranges=dev.getMotionRanges().toArray();
				axismap=new int[ranges.length];
				for (int i=0;i<axismap.length;i++)
				{
					axismap[i]=( (InputDevice.MotionRange)ranges[i]).getAxis();
				}
			}
			
			// Entries of -1, and axes without a case, are skipped but still use up their position.
			// The table {-1,-1,-1,HAT_X,HAT_Y} sets only hat_x=3 and hat_y=4. A repeated axis
			// keeps its last position.
			for(int i=0;i<axismap.length;i++)
			{
				switch (axismap[i]) {
				case MotionEvent.AXIS_X:
					special.axis_x=i;
					break;
				case MotionEvent.AXIS_Y:
					special.axis_y=i;
					break;
				case MotionEvent.AXIS_Z:
					special.axis_z=i;
					break;
				case MotionEvent.AXIS_RX:
					special.axis_rx=i;
					break;
				case MotionEvent.AXIS_RY:
					special.axis_ry=i;
					break;
				case MotionEvent.AXIS_RZ:
					special.axis_rz=i;
					break;
				case MotionEvent.AXIS_HAT_X:
					special.hat_x=i;
					break;
				case MotionEvent.AXIS_HAT_Y:
					special.hat_y=i;
					break;
				case MotionEvent.AXIS_LTRIGGER:
					special.axis_lt=i;
					break;
				case MotionEvent.AXIS_RTRIGGER:
					special.axis_rt=i;
					break;
				case MotionEvent.AXIS_GAS:
					special.axis_gas=i;
					break;
				case MotionEvent.AXIS_BRAKE:
					special.axis_brake=i;
					break;
				default:
					break;
				}
	 
			}
			
		}
			
		return special;
	}
	
}

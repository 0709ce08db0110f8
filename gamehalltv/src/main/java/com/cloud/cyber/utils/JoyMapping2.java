/*
 * Bridges Android game controllers to a native HID layer: each connected device is classified by
 * its motion axes, registered with a report descriptor, then sent fresh input reports.
 * onJoyConnect builds a JoyEvent (or takes one from JoyMappingSpecial), stores it in joyList under
 * the device id with a new handle, and sends the X-input or D-input descriptor through
 * CyberNative.hidConnect. mapping and keyMapping update that JoyEvent's axis values or button bits
 * and call hidReport, which packs toData() into a report for hidOnReport. Events from devices that
 * were never connected are only logged, and onJoyDisconnect sends a disconnect and drops the
 * entry.
 */
package com.cloud.cyber.utils;

import android.annotation.SuppressLint;
import android.util.Log;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.cloud.cyber.input.Hid;
import com.cloud.cyber.input.HidReportPacket;
import com.cloud.cyber.jni.CyberNative;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class JoyMapping2 {
	private final static String TAG = "JoyMapping2";

	/**
	 * Each CYBER_JOYKEY value is a bit position in JoyEvent.button. X_INPUTKEYMAPPING lists key
	 * codes in the same order, so index i sets bit i; for example BUTTON_L2 at index 6 sets the LT
	 * bit that xinputToData tests.
	 */
	public final static int CYBER_JOYKEY_A = 0;
	public final static int CYBER_JOYKEY_B = 1;
	public final static int CYBER_JOYKEY_X = 2;
	public final static int CYBER_JOYKEY_Y = 3;
	public final static int CYBER_JOYKEY_LB = 4;
	public final static int CYBER_JOYKEY_RB = 5;
	public final static int CYBER_JOYKEY_LT = 6;
	public final static int CYBER_JOYKEY_RT = 7;
	public final static int CYBER_JOYKEY_START = 8;
	public final static int CYBER_JOYKEY_BARK = 9;
	public final static int CYBER_JOYKEY_THUMBL = 10;
	public final static int CYBER_JOYKEY_THUMBR = 11;

	public final static int[] X_INPUTKEYMAPPING = new int[] {
		KeyEvent.KEYCODE_BUTTON_A,
		KeyEvent.KEYCODE_BUTTON_B,
		KeyEvent.KEYCODE_BUTTON_X,
		KeyEvent.KEYCODE_BUTTON_Y,
		KeyEvent.KEYCODE_BUTTON_L1,
		KeyEvent.KEYCODE_BUTTON_R1,
		KeyEvent.KEYCODE_BUTTON_L2,
		KeyEvent.KEYCODE_BUTTON_R2,
		KeyEvent.KEYCODE_BUTTON_START,
		KeyEvent.KEYCODE_BUTTON_SELECT,
		KeyEvent.KEYCODE_BUTTON_THUMBL,
		KeyEvent.KEYCODE_BUTTON_THUMBR
	};

	/**
	 * A key's position in this table is the button bit it sets: BUTTON_C sets bit 0 and
	 * BUTTON_START sets bit 11. Only the X-input table lines up with the CYBER_JOYKEY names.
	 */
	public final static int[] D_INPUT1KEYMAPPING = new int[] {
		KeyEvent.KEYCODE_BUTTON_C,
		KeyEvent.KEYCODE_BUTTON_B,
		KeyEvent.KEYCODE_BUTTON_X,
		KeyEvent.KEYCODE_BUTTON_A,
		KeyEvent.KEYCODE_BUTTON_Y,
		KeyEvent.KEYCODE_BUTTON_Z,
		KeyEvent.KEYCODE_BUTTON_L1,
		KeyEvent.KEYCODE_BUTTON_R1,
		KeyEvent.KEYCODE_BUTTON_L2,
		KeyEvent.KEYCODE_BUTTON_R2,
		KeyEvent.KEYCODE_BUTTON_SELECT,
		KeyEvent.KEYCODE_BUTTON_START
	};

	/**
	 * BUTTON_1 to BUTTON_12 set bits 0 to 11 in order. onKeyEvent also picks this table for any
	 * device with exactly D_INPUT_AXISNUM_S motion ranges.
	 */
	public final static int[] D_INPUT2KEYMAPPING = new int[] {
			KeyEvent.KEYCODE_BUTTON_1,
			KeyEvent.KEYCODE_BUTTON_2,
			KeyEvent.KEYCODE_BUTTON_3,
			KeyEvent.KEYCODE_BUTTON_4,
			KeyEvent.KEYCODE_BUTTON_5,
			KeyEvent.KEYCODE_BUTTON_6,
			KeyEvent.KEYCODE_BUTTON_7,
			KeyEvent.KEYCODE_BUTTON_8,
			KeyEvent.KEYCODE_BUTTON_9,
			KeyEvent.KEYCODE_BUTTON_10,
			KeyEvent.KEYCODE_BUTTON_11,
			KeyEvent.KEYCODE_BUTTON_12
	};

	/**
	 * Input report layout: 2 header bytes, 4 D-pad bits plus 12 button bits, 2 trigger bytes, four
	 * 16-bit stick axes and 6 vendor bytes. That totals 20 bytes, equal to
	 * JoyEvent.XINPUT_DATASIZE, and xinputToData fills data[] in this order.
	 */
	public static final byte[] X_INPUT_DESCRIPTOR = {
			(byte) 0x05, (byte) 0x01,            //usage page (Generic Desktop)
			(byte) 0x09, (byte) 0x05,            //usage (Game Pad)
			(byte) 0xfe, (byte) 0x05, (byte) 0xff,    //long item, 5 bytes data
			(byte) 0x58, (byte) 0x2d, (byte) 0x42, (byte) 0x4f, (byte) 0x58,
			(byte) 0xa1, (byte) 0x01,            //collection (Application)
			//2 byte 头部
			(byte) 0x15, (byte) 0x00,            //logical min
			(byte) 0x26, (byte) 0xff, (byte) 0x00,    //logical max
			(byte) 0x35, (byte) 0x00,            //physical min
			(byte) 0x46, (byte) 0xff, (byte) 0x00,    //physical max
			(byte) 0x75, (byte) 0x08,            //report size
			(byte) 0x95, (byte) 0x02,            //report count
			(byte) 0x81, (byte) 0x02,            //input
			//方向键 4bit
			(byte) 0x15, (byte) 0x00,            //logical min
			(byte) 0x25, (byte) 0x01,            //logical max
			(byte) 0x35, (byte) 0x00,            //physical min
			(byte) 0x45, (byte) 0x01,            //physical max
			(byte) 0x19, (byte) 0x90,            //usage min (D-pad Up)
			(byte) 0x29, (byte) 0x93,            //usage max (D-pad Left)
			(byte) 0x75, (byte) 0x01,            //report size(1)
			(byte) 0x95, (byte) 0x04,            //report count(4)
			(byte) 0x81, (byte) 0x02,            //input
			//12 按键
			(byte) 0x05, (byte) 0x09,            //usage page (Button)
			(byte) 0x19, (byte) 0x09,            //usage min(9)
			(byte) 0x29, (byte) 0x0c,            //usage max(12)
			(byte) 0x09, (byte) 0x05,            //usage(5)
			(byte) 0x09, (byte) 0x06,            //usage(6)
			(byte) 0x09, (byte) 0x0d,            //usage(13)
			(byte) 0x09, (byte) 0x0e,            //usage(14)
			(byte) 0x19, (byte) 0x01,            //usage min(1)
			(byte) 0x29, (byte) 0x04,            //usage max(4)
			(byte) 0x75, (byte) 0x01,            //report size(1)
			(byte) 0x95, (byte) 0x0c,            //report count(12)
			(byte) 0x81, (byte) 0x02,            //input
			//LT RT 扳机
			(byte) 0x05, (byte) 0x02,            //usage page (Simulation Controls)
			(byte) 0x26, (byte) 0xff, (byte) 0x00,    //logical max(255), not the D-pad's 1
			(byte) 0x09, (byte) 0xc0,            //usage (Trigger)
			(byte) 0x09, (byte) 0xc0,            //usage (Trigger)
			(byte) 0x75, (byte) 0x08,            //report size(8)
			(byte) 0x95, (byte) 0x02,            //report count(2)
			(byte) 0x81, (byte) 0x02,            //input
			//左右摇杆
			(byte) 0x05, (byte) 0x01,            //usage page (Generic Desktop)
			(byte) 0x16, (byte) 0x00, (byte) 0x80,    //logical min(-32768)
			(byte) 0x26, (byte) 0xff, (byte) 0x7f,    //logical max(32767)
			(byte) 0x36, (byte) 0x00, (byte) 0x80,    //physical min(-32768)
			(byte) 0x46, (byte) 0xff, (byte) 0x7f,    //physical max(32767)
			(byte) 0x09, (byte) 0x30,            //usage X
			(byte) 0x09, (byte) 0x31,            //usage Y
			(byte) 0x09, (byte) 0x32,            //usage Z
			(byte) 0x09, (byte) 0x35,            //usage Rz
			(byte) 0x75, (byte) 0x10,            //report size(16)
			(byte) 0x95, (byte) 0x04,            //report count(4)
			(byte) 0x81, (byte) 0x02,            //input
			//6 byte 厂商数据
			(byte) 0x06, (byte) 0xff, (byte) 0x00,    //usage page (0xff)
			(byte) 0x15, (byte) 0x00,            //logical min
			(byte) 0x26, (byte) 0xff, (byte) 0x00,    //logical max
			(byte) 0x35, (byte) 0x00,            //physical min
			(byte) 0x46, (byte) 0xff, (byte) 0x00,    //physical max
			(byte) 0x75, (byte) 0x08,            //report size(8)
			(byte) 0x95, (byte) 0x06,            //report count(6)
			(byte) 0x81, (byte) 0x02,            //input
			//输出报告
			(byte) 0x06, (byte) 0xff, (byte) 0x00,    //usage page (0xff)
			(byte) 0x75, (byte) 0x08,            //report size(8)
			(byte) 0x95, (byte) 0x08,            //report count(8)
			(byte) 0x91, (byte) 0x02,            //output
			(byte) 0xc0,                    //end collection
	};

	/**
	 * Input report layout: 6 axis bytes (X, Y, Z, Rx, Ry, Rz, each 0..255), a 4-bit hat, 4 bits of
	 * padding and 32 button bits. That totals 11 bytes, equal to JoyEvent.DINPUT_DATASIZE, which
	 * dinputToData fills.
	 */
	public static final byte[] D_INPUT_DESCRIPTOR = {
		(byte) 0x05, (byte) 0x01,           // Page 1
		(byte) 0x09, (byte) 0x04,            // Usage 4 - Joystick
		(byte) 0xa1, (byte) 0x01,            // Collection 1
		(byte) 0x09, (byte) 0x01,            // Usage 1 - Pointer
		(byte) 0xa1, (byte) 0x00,            // Collection 0
		(byte) 0x09, (byte) 0x30,            // Axis 48 - X-Axis(左摇杆)
		(byte) 0x09, (byte) 0x31,          //  Axis 49 - Y-Axis(左摇杆)
		(byte) 0x09, (byte) 0x32,            // Axis 50 - Axis Z(右摇杆)
		(byte) 0x09, (byte) 0x33,            // Axis 51 - Rotate X-Axis
		(byte) 0x09, (byte) 0x34,            // Axis 52 - Rotate Y-Axis
		(byte) 0x09, (byte) 0x35,            // Axis 53 - Rotate Z-Axis
		(byte) 0x15, (byte) 0x00,            // 逻辑最小值(0)
		(byte) 0x26, (byte) 0xff, (byte) 0x00,   // 逻辑最大值(255)
		(byte) 0x75, (byte) 0x08,            // Report Size(8)
		(byte) 0x95, (byte) 0x06,            // Report Count(6)
		(byte) 0x81, (byte) 0x02,            // Input 6 bytes
		(byte) 0xc0,                    //End Collection
		//帽子开关
		(byte) 0x09, (byte) 0x39,           // usage (Hat switch)
		(byte) 0x15, (byte) 0x00,            // Logical Minimum (0)
		(byte) 0x25, (byte) 0x07,            // Logical Maximum (7)，0~7 八个方向，没有为8
		(byte) 0x35, (byte) 0x00,            // Physical Minimum (0)
		(byte) 0x46, (byte) 0x3b, (byte) 0x01,    //Physical Maximum (315)
		(byte) 0x65, (byte) 0x14,            //  unit (Eng Rot:Angular Pos) 角度刻度单位
		(byte) 0x75, (byte) 0x04,            //  Report Size (4)
		(byte) 0x95, (byte) 0x01,            //  Report Count (1)
		(byte) 0x81, (byte) 0x42,            //   Input (null state)
		//4bit 填充
		(byte) 0x75, (byte) 0x04,            //  Report Size (4)
		(byte) 0x95, (byte) 0x01,            //  Report Count (1)
		(byte) 0x81, (byte) 0x01,            //  Input (Constant)
		//32 buttons数据
		(byte) 0x05, (byte) 0x09,           //  page(按键)
		(byte) 0x19, (byte) 0x01,            // usagemin 1
		(byte) 0x29, (byte) 0x20,            // usagemax 32
		(byte) 0x15, (byte) 0x00,            // logical min
		(byte) 0x25, (byte) 0x01,            // logical max
		(byte) 0x75, (byte) 0x01,            //  报告大小
		(byte) 0x95, (byte) 0x20,        //  报告计数
		(byte) 0x81, (byte) 0x02,            //  输入（数据，变量，绝对）
		// 以下为反馈指令
		(byte) 0x05, (byte) 0x8c,          // 使用页面（0x8c）
		(byte) 0x09, (byte) 0x01,            // 使用 （1）
		(byte) 0xa1, (byte) 0x00,            // Collection 0
		(byte) 0x09, (byte) 0x02,            // 使用 （2）
		(byte) 0x15, (byte) 0x00,//逻辑最小值
		(byte) 0x26, (byte) 0xff, (byte) 0x00,// logical max（255）
		(byte) 0x75, (byte) 0x08,
		(byte) 0x95, (byte) 0x03,//数据大小：3* 8 bit
		(byte) 0x91, (byte) 0x02,           // output 变量，绝对
		(byte) 0x09, (byte) 0x02,            // 使用 （2）
		(byte) 0xb1, (byte) 0x02,           // feature
		(byte) 0xc0,                        // 标记（collection）结束
		(byte) 0xc0,                       //结束HID reports
	};

	/**
	 * Consulted first on every connect. A non-null JoyEvent from it skips the axis scan and is
	 * registered as returned.
	 */
	private JoyMappingSpecial mMappingSpecial = new JoyMappingSpecial();
	
	private static JoyMapping2 sInstance = null;
	/**
	 * Called by keyMapping after each key event from a registered device, with the button bits
	 * already updated and before the report is sent.
	 */
	public interface JoyMappingCallback{
		public void joyMappinged(int deviceId,
				int joyType, short button);
	}
	private JoyMappingCallback mCallback;
	
	/**
	 * Created lazily on first call. The constructor is private, so every caller shares one
	 * joyList, one callback and one handle counter.
	 */
	public static JoyMapping2 getInstance(){
		if(sInstance == null){
			sInstance = new JoyMapping2();
		}
		return sInstance;
	}
	
	public void setCallback(JoyMappingCallback cb){
		mCallback = cb;
	}
	
	private JoyMapping2(){};
	
	/**
	 * Keyed by Android device id. onJoyConnect adds entries and onJoyDisconnect removes them;
	 * motion and key events whose device id is absent are logged and dropped.
	 */
	private Map<Integer, JoyEvent> joyList = new HashMap<Integer, JoyEvent>();
	/**
	 * A device whose motion range count equals D_INPUT_AXISNUM_S is handled as D-input for
	 * descriptor, key map and report, whatever its joyType says. D_INPUT_AXISNUM is the number of
	 * axis bytes in a D-input report.
	 */
	public static final int D_INPUT_AXISNUM = 6;
	public static final int D_INPUT_AXISNUM_S = 7;
	public static final int X_INPUT_AXISNUM = 8;
	/**
	 * Static and pre-incremented, so the first connection gets 513. Every connect, including a
	 * reconnect of the same device id, gets a fresh handle.
	 */
	private static int sHandle = 512;
	/**
	 * The flags combine by OR. Values 18, 10 and 6 all contain the JOYTYPE_X_INPUT bit (2), so
	 * finding a brake, left-trigger or RX axis makes a device X-input; for example LTRIGGER plus
	 * RX gives 10 | 6 = 14.
	 */
	public static final int JOYTTYPE_UNKOWN = 0;
	public static final int JOYTYPE_D_INPUT = 1;
	public static final int JOYTYPE_X_INPUT = 2;
	public static final int JOYTYPE_X_BOX_RXY = 6;
	public static final int JOYTYPE_X_BOX_LRT = 10;
	public static final int JOYTYPE_ANDROID = 18;
	//高位用来分辨不同类型的D-Input手柄
	public static final int JOYTYPE_D_INPUT1 = 33;
	/**
	 * 33 = 1 | 32 and 65 = 1 | 64, so both subtypes keep the JOYTYPE_D_INPUT bit and the D-input
	 * tests in toData and dataSize still match after a subtype is added.
	 */
	public static final int JOYTYPE_D_INPUT2 = 65;
	/**
	 * Returns false and registers nothing when Android knows no device for the id. Otherwise it
	 * stores the device, sends its descriptor to native code and returns true.
	 */
	@SuppressLint("NewApi")
	public boolean onJoyConnect(int deviceId){
		InputDevice device = InputDevice.getDevice(deviceId);
		if (device == null) {
			return false;
		}
		JoyEvent joy = mMappingSpecial.isSpecial(device);
		if(joy == null){
			// Records where each known axis sits in the device's motion-range list. JoyEvent later
			// reads axisVal by these positions, not by MotionEvent axis constants.
			List<InputDevice.MotionRange> motions = device.getMotionRanges();
			joy = new JoyEvent(device);
			// A missing hat, Z or RZ axis keeps index -1 and reads as 0. Any other axis the device
			// lacks keeps index 0, so reads of it fall on the first motion range.
			joy.axis_count = motions.size();
			for (int idx = 0; idx < motions.size(); idx++) {
				int axis = motions.get(idx).getAxis();
				// Flags are set independently of the index switch below. A device with both
				// LTRIGGER and RX ends up with both trigger-style and RXY bits.
				if(axis == MotionEvent.AXIS_BRAKE){
					joy.joyType |= JOYTYPE_ANDROID;
				}
				if(axis == MotionEvent.AXIS_LTRIGGER){
					joy.joyType |= JOYTYPE_X_BOX_LRT;
				}
				if(axis == MotionEvent.AXIS_RX){
					joy.joyType |= JOYTYPE_X_BOX_RXY;
				}
				switch (axis) {
				case MotionEvent.AXIS_X:
					joy.axis_x = idx;
					break;
				case MotionEvent.AXIS_Y:
					joy.axis_y = idx;
					break;
				case MotionEvent.AXIS_Z:
					joy.axis_z = idx;
					break;
				case MotionEvent.AXIS_RX:
					joy.axis_rx = idx;
					break;
				case MotionEvent.AXIS_RY:
					joy.axis_ry = idx;
					break;
				case MotionEvent.AXIS_RZ:
					joy.axis_rz = idx;
					break;
				case MotionEvent.AXIS_HAT_X:
					joy.hat_x = idx;
					break;
				case MotionEvent.AXIS_HAT_Y:
					joy.hat_y = idx;
					break;
				case MotionEvent.AXIS_LTRIGGER:
					joy.axis_lt = idx;
					break;
				case MotionEvent.AXIS_RTRIGGER:
					joy.axis_rt = idx;
					break;
				case MotionEvent.AXIS_GAS:
					joy.axis_gas = idx;
					break;
				case MotionEvent.AXIS_BRAKE:
					joy.axis_brake = idx;
					break;
				default:
					break;
				}
			}
			// JOYTYPE_D_INPUT is set only when none of the X-style flags matched. A device built
			// by this scan therefore never carries both the X-input bit and the D-input bit.
			if(joy.joyType == JOYTTYPE_UNKOWN){
				joy.joyType = JOYTYPE_D_INPUT;
			}
			Log.i(TAG, "JoyConnect axis_gas:" + joy.axis_gas + " axis_brake:" + joy.axis_brake);
		}
		// put replaces any earlier entry for the same id without sending a disconnect for its old
		// handle.
		joy.deviceId = deviceId;
		joy.handle = ++sHandle;
		joyList.put(deviceId, joy);
		// Message kind 1 is used for connect, 2 for disconnect and 3 for reports. The same size
		// argument is passed whichever descriptor follows.
		HidReportPacket packet = new HidReportPacket();
		packet.start(1, X_INPUT_DESCRIPTOR.length + 20);
		// Same precedence as JoyEvent.toData and dataSize: seven ranges, then the D-input bit,
		// otherwise X-input. This keeps the registered descriptor and the later reports in the
		// same format.
		if(joy.axis_count == D_INPUT_AXISNUM_S){
			packet.packet(joy.deviceId, joy.handle, D_INPUT_DESCRIPTOR, (short) D_INPUT_DESCRIPTOR.length);
		}else{
			if((joy.joyType & JOYTYPE_D_INPUT) != 0){
				packet.packet(joy.deviceId, joy.handle, D_INPUT_DESCRIPTOR, (short) D_INPUT_DESCRIPTOR.length);
			}else{
				packet.packet(joy.deviceId, joy.handle, X_INPUT_DESCRIPTOR, (short) X_INPUT_DESCRIPTOR.length);
			}
		}
		// The native side receives the finished packet bytes together with the length of the last
		// packet built.
		Hid hid = new Hid();
		hid.pdata = packet.finish();
		hid.dataSize = packet.getLastPacketSize();
		CyberNative.getExistInstance().hidConnect(hid);
		Log.i(TAG, "Joy Connect Type: " + joy.joyType + " name :" + device.getName());
		return true;
	}
	
	/**
	 * Ids that were never connected are ignored. The disconnect carries the handle assigned at
	 * connect and no payload, and the entry is removed only after the native call.
	 */
	public void onJoyDisconnect(int deviceId){
		JoyEvent joy = joyList.get(deviceId);
		if(joy != null){
			HidReportPacket packet = new HidReportPacket();
			packet.start(2, 512);
			packet.packet(deviceId, joy.handle, null, (short) 0);
			Hid hid = new Hid();
			hid.pdata = packet.finish();
			hid.dataSize = packet.getLastPacketSize();
			CyberNative.getExistInstance().hidDisConnect(hid);
			joyList.remove(deviceId);
		}
	}
	
	/**
	 * A null device is ignored silently. A registered one has its whole axis snapshot refreshed
	 * and then a full report sent, even if only one axis moved.
	 */
	public void mapping(MotionEvent event){
		InputDevice device = event.getDevice();
		if (device != null) {
			JoyEvent joy = joyList.get(device.getId());
			if(joy != null){
				joy.onMotionEvent(event);
				hidReport(joy);
			}else{
				Log.i(TAG, "Mapping Device id:" + device.getId() + " find null");
			}			
		}
	}
	
	/**
	 * The callback sees the button word after this key is applied; the report then carries the
	 * same bits.
	 */
	public void keyMapping(KeyEvent event){
		InputDevice device = event.getDevice();
		if (device != null) {
			JoyEvent joy = joyList.get(device.getId());
			if(joy != null){
				joy.onKeyEvent(event);
				if(mCallback != null){
					mCallback.joyMappinged(joy.deviceId,
							joy.joyType, joy.button);
				}
				hidReport(joy);
			}else{
				Log.i(TAG, "keyMapping Device id:" + device.getId() + " find null");
			}			
		}
	}
	
	/**
	 * Centre value for D-input axis bytes. (v + 1) * 127 maps -1 to 0, 0 to 127 and 1 to 254.
	 */
	private static final int DINPUT_MOTIONDEFAULT_VALUE = 127;
	//映射遥感误差
	private static final float MOTIONINVALID_VALUE = 0.003921628f;
	//摇杆最大值映射
	private static final int XINPUT_MOtTIONAXIS_MAXVAL = Short.MAX_VALUE;
	/**
	 * Scale for trigger bytes: a 0..1 trigger value times 255 gives 0..255, and casting 255 to
	 * byte stores 0xFF.
	 */
	private static final int RIGGER_MAXVAL = 255;
	/**
	 * motion值按min-max范围线性转换到-1~1之间，误差范围内的值视为0
	 */
	private float joyMotion(float motion, float min, float max){
		// The dead-zone test looks at the raw motion, not its distance from the midpoint. With min
		// -1 and max 1, mid is 0 and range 2, so val equals motion; motion 0.002 gives 0.
		float val = 0;
		if(motion > MOTIONINVALID_VALUE || motion < - MOTIONINVALID_VALUE){
			val = (motion - ((max + min) / 2)) / ((max - min)) * 2;
			Log.i(TAG, "motion" + motion+ " min " + min + "  max " + max + 
					" range " + (max - min) + "  mid " + (max + min) / 2 + " val "+ val);
		}
		return val;
	}
	
	/**
	 * toData returns the one shared buffer. dataSize trims what is sent, so a D-input device sends
	 * only the first 11 of its 20 bytes.
	 */
	private void hidReport(JoyEvent joy){
		HidReportPacket packet = new HidReportPacket();
		packet.start(3, 64);
		byte[] data = joy.toData();
		packet.packet(joy.deviceId, joy.handle, data, joy.dataSize());
		Hid hid = new Hid();
		hid.pdata = packet.finish();
		hid.dataSize = packet.getLastPacketSize();
		CyberNative.getExistInstance().hidOnReport(hid);
	}
	
	/**
	 * Per-device state: axis positions found on connect, the latest normalised axis values, the
	 * button bits, and the report buffer rebuilt on every hidReport.
	 */
	class JoyEvent{
		public static final short XINPUT_DATASIZE = 20;
		public static final short DINPUT_DATASIZE = 11;
		int deviceId;
		int handle;
		int joyType;
		/**
		 * These hold positions in the device's getMotionRanges list, not axis constants. Z, RZ and
		 * the hats start at -1 so axisValue can tell when they are absent.
		 */
		int axis_x;
		int axis_y;
		int axis_z = -1;
		int axis_rx;
		int axis_ry;
		int axis_rz = -1;
		int hat_x = -1;
		int hat_y = -1;
		int axis_lt;
		int axis_rt;
		int axis_gas;
		int axis_brake;
		/**
		 * Bit i is set while key map entry i is held. Only bits 0 to 11 are used.
		 */
		short button;
		/**
		 * Left null until the first key event, which picks the table from axis_count and joyType.
		 */
		public int[] keyMap;
		int axis_count;
		/**
		 * Allocated once at XINPUT_DATASIZE. Both report builders write into it, so each call
		 * overwrites the previous report.
		 */
		byte[] data;
		/**
		 * One slot per motion range, in the same order as the axis positions above.
		 */
		float[] axisVal;
		
		public JoyEvent(InputDevice device){
			Log.i(TAG, "JoyMapping2 onMotionEvent1： " + device.getMotionRanges().size());
			data = new byte[XINPUT_DATASIZE];
			axisVal = new float[device.getMotionRanges().size()];
		}
 
		/**
		 * Rewrites every slot of axisVal from the event's device. It relies on that device listing
		 * the same number of ranges as when this JoyEvent was built, because idx indexes axisVal.
		 */
		public void onMotionEvent(MotionEvent event){
			InputDevice device = event.getDevice();
			List<InputDevice.MotionRange> motions = device.getMotionRanges();
			Log.i(TAG, "JoyMapping2 onMotionEvent： " + motions.size());
			for (int idx = 0; idx < motions.size(); idx++) {
				InputDevice.MotionRange range = motions.get(idx);
				int axis = range.getAxis();
				float motion = event.getAxisValue(axis);
				// Sticks and hats go through joyMotion; a hat range of -1 to 1 comes out
				// unchanged. Trigger-type axes are then recomputed from the raw motion.
				float val = joyMotion(motion, range.getMin(), range.getMax());
				// Triggers (and brake/gas, the Android triggers) go on a 0..1 scale, 0 when released.
				if(axis == MotionEvent.AXIS_LTRIGGER || axis == MotionEvent.AXIS_RTRIGGER
						|| axis == MotionEvent.AXIS_BRAKE || axis == MotionEvent.AXIS_GAS){
					// For example, with min 0 and max 1, motion 0.5 gives 0.5, while joyMotion
					// would have given 0.
					val = (motion - range.getMin()) / (range.getMax() - range.getMin());
				}
				axisVal[idx] = val;
			}
		}
 
		/**
		 * An index of -1, or one past the array, reads as a centred or released 0 instead of
		 * throwing.
		 */
		private float axisValue(int idx){
			return (idx >= 0 && idx < axisVal.length) ? axisVal[idx] : 0;
		}

		/**
		 * Chooses the subtype from the first key seen. A code from BUTTON_A to BUTTON_MODE gives
		 * JOYTYPE_D_INPUT1; anything else, such as BUTTON_1, gives JOYTYPE_D_INPUT2.
		 */
		private int dInputDevice(int key){
			Log.i(TAG, "JoyMapping2 onMotionEvent1： " + "dInputDevice");
			if(key >= KeyEvent.KEYCODE_BUTTON_A && key <= KeyEvent.KEYCODE_BUTTON_MODE){
				return JOYTYPE_D_INPUT1;
			}
			return JOYTYPE_D_INPUT2;
		}

		/**
		 * Picks keyMap once, then sets or clears the button bit matching the key's position in
		 * that table.
		 */
		public void onKeyEvent(KeyEvent event){
			Log.i(TAG, "JoyMapping2 onKeyEvent ");
			int idx = -1;
			if(keyMap == null){
				if(axis_count == D_INPUT_AXISNUM_S){
					keyMap = D_INPUT2KEYMAPPING;
					Log.i(TAG, "JOYTYPE_D_INPUT2");
				}else if ((joyType & JOYTYPE_X_INPUT) != 0) {
					keyMap = X_INPUTKEYMAPPING;
					Log.i(TAG, "JOYTYPE_X_INPUT");
				} else if ( (joyType & JOYTYPE_D_INPUT1) == JOYTYPE_D_INPUT1) {
					keyMap = D_INPUT1KEYMAPPING;
					Log.i(TAG, "JOYTYPE_D_INPUT1");
				} else if((joyType & JOYTYPE_D_INPUT2) == JOYTYPE_D_INPUT2) {
					keyMap = D_INPUT2KEYMAPPING;
					Log.i(TAG, "JOYTYPE_D_INPUT2");
				}else if((joyType & JOYTYPE_D_INPUT) != 0){
					Log.i(TAG, "JOYTYPE_D_INPUT");
					joyType |= dInputDevice(event.getKeyCode());
					onKeyEvent(event);
					Log.i(TAG, "JoyMapping2 onKeyEvent dinputDevice type:" + joyType);
					return;
				}
			}
			// An unmapped key leaves idx at -1. Java masks shift counts to 31, so the mask becomes
			// 0x80000000, whose low 16 bits are zero; after narrowing back to short, neither a
			// press nor a release changes button.
			for(int i = 0; i < keyMap.length; i++){
				if(keyMap[i] == event.getKeyCode()){
					idx = i;
					break;
				}
			}
			// Any action other than ACTION_DOWN clears the bit. A repeated DOWN just sets it
			// again.
			if (event.getAction() == KeyEvent.ACTION_DOWN) {
				button |= ((short) 1 << idx);
			} else {
				button &= ~((short) 1 << idx);
			}
		}
		
		/**
		 * Precedence matches onJoyConnect's descriptor choice: seven ranges first, then the
		 * X-input bit, then the D-input bit; any other type returns the buffer untouched.
		 */
		public byte[] toData(){
			Log.i(TAG, "JoyMapping2 onMotionEvent1： " + "toData");
			if(axis_count == D_INPUT_AXISNUM_S){
				return dinputToData();
			}
			if((joyType & JOYTYPE_X_INPUT) != 0){
				return xinputToData();
			} else if((joyType & JOYTYPE_D_INPUT) != 0){
				return dinputToData();
			}
			return data;
		}
		
		/**
		 * Uses the same tests in the same order as toData, so the length sent matches the builder
		 * that ran.
		 */
		public short dataSize(){
			Log.i(TAG, "JoyMapping2 onMotionEvent1： " + "dataSize");
			if(axis_count == D_INPUT_AXISNUM_S){
				return DINPUT_DATASIZE;
			}
			if((joyType & JOYTYPE_X_INPUT) != 0){
				return XINPUT_DATASIZE;
			} else  if((joyType & JOYTYPE_D_INPUT) != 0){
				return DINPUT_DATASIZE;
			}
			return (short) data.length;
		}
		
		//mapping xinput report data
		private byte[] xinputToData(){
			// Every field is added with |= below, so the buffer is zeroed first to drop the
			// previous report's bits.
			Log.i(TAG, "JoyMapping2 onMotionEvent1： " + "xinputToData");
			for(int i = 0; i < data.length; i++){
				data[i] = 0;
			}
			// data[2] bits 0 to 3 are the four D-pad bits in descriptor order: bit 0 from hat_y <
			// 0, bit 1 from hat_y > 0, bit 2 from hat_x < 0, bit 3 from hat_x > 0.
			if(axisValue(hat_x) < 0) {
				data[2] |= (byte) (1 << 2);
			} else if(axisValue(hat_x) > 0) {
				data[2] |= (byte) (1 << 3);
			} else {
				data[2] &= ~(byte) (1 << 3);
				data[2] &= ~(byte) (1 << 2);
			}
			
			if(axisValue(hat_y) < 0) {
				data[2] |= (byte) (1 << 0);
			} else if(axisValue(hat_y) > 0) {
				data[2] |= (byte) (1 << 1);
			} else {
				data[2] &= ~(byte) (1 << 1);
				data[2] &= ~(byte) (1 << 0);
			}
			Log.i(TAG, "data[2] = " + data[2] +" x = " + axisValue(hat_x) + " y = " + axisValue(hat_y));
			
			// The stick value is scaled to 16 bits and stored low byte first. For example 1.0
			// gives 32767, so data[6] = 0xFF and data[7] = 0x7F.
			short lx = (short)(axisVal[axis_x] * XINPUT_MOtTIONAXIS_MAXVAL);
			short ly = (short)(axisVal[axis_y] * XINPUT_MOtTIONAXIS_MAXVAL);
			// The Y sign is flipped, so a stick value of -1 is reported as +32767.
			ly = (short) -ly;
			data[6] |= (lx);
			data[7] |= (lx >> 8);
			data[8] |= (ly);
			data[9] |= (ly >> 8);
			Log.i(TAG, "lxy" + " lx:" + lx + " ly:" + ly + " axisx:" + axisVal[axis_x] + " axisy:" + axisVal[axis_y]);
			short rx = 0;
			short ry = 0;
			// The right stick defaults to Z/RZ for Android, trigger-style and D-input types. The
			// RXY check after it overrides that with RX/RY, and any other type sends 0.
			if((joyType & (JOYTYPE_ANDROID)) == JOYTYPE_ANDROID ||
					(joyType & (JOYTYPE_X_BOX_LRT)) == JOYTYPE_X_BOX_LRT || 
					(joyType & JOYTYPE_D_INPUT) != 0 ){
				rx = (short)(axisValue(axis_z) * XINPUT_MOtTIONAXIS_MAXVAL);
				ry = (short)(axisValue(axis_rz) * XINPUT_MOtTIONAXIS_MAXVAL);
			}
			if((joyType & (JOYTYPE_X_BOX_RXY)) == JOYTYPE_X_BOX_RXY){
				rx = (short)(axisVal[axis_rx] * XINPUT_MOtTIONAXIS_MAXVAL);
				ry = (short)(axisVal[axis_ry] * XINPUT_MOtTIONAXIS_MAXVAL);
			}
			ry = (short) -ry;
			data[10] |= (rx);
			data[11] |= (rx >> 8);
			data[12] |= (ry);
			data[13] |= (ry >> 8);
			
			byte lt = 0;
			byte rt = 0;
			// RXY is tested first, so a device with both RX and LTRIGGER takes its triggers from
			// Z/RZ rather than LTRIGGER/RTRIGGER.
			if((joyType & (JOYTYPE_X_BOX_RXY)) == JOYTYPE_X_BOX_RXY){
				lt = (byte)(axisValue(axis_z) * RIGGER_MAXVAL);
				rt = (byte)(axisValue(axis_rz) * RIGGER_MAXVAL);
				Log.i(TAG, "JOYTYPE_X_BOX_RXY: axis_z = " + axisValue(axis_z) + "axis_rz = " + axisValue(axis_rz));
			}else if ((joyType & (JOYTYPE_X_BOX_LRT)) == JOYTYPE_X_BOX_LRT) {
				lt = (byte)(axisVal[axis_lt] * RIGGER_MAXVAL);
				rt = (byte)(axisVal[axis_rt] * RIGGER_MAXVAL);
				Log.i(TAG, "JOYTYPE_X_BOX_LRT: axis_lt = " + axisVal[axis_lt] + "axis_rt = " + axisVal[axis_rt]);
			}else if ((joyType & (JOYTYPE_ANDROID)) == JOYTYPE_ANDROID) {
				lt = (byte)(axisVal[axis_brake] * RIGGER_MAXVAL);
				rt = (byte)(axisVal[axis_gas] * RIGGER_MAXVAL);
				Log.i(TAG, "Android mode : brake = " + axisVal[axis_brake] + "gas = " + axisVal[axis_gas]);
			    
				//在android模式下将rt,lt 设置为0 or 255
				data[4] = (byte) ((button & (1 << (CYBER_JOYKEY_LT))) != 0 ? 0xff : 0);
				data[5] = (byte) ((button & (1 << (CYBER_JOYKEY_RT))) != 0 ? 0xff : 0);
			}
			if(data[4] != 0 || data[5] != 0){
				
			}else{
				Log.i(TAG, "JoyType:" + joyType + " lt:" + lt + " rt:" + rt);
				// When both analog triggers read 0, the L2/R2 button bits decide instead, so
				// triggers that arrive only as keys still show as 0 or 255.
				if(lt == 0 && rt == 0){//将rt,lt 设置为0 or 255
					data[4] = (byte) ((button & (1 << (CYBER_JOYKEY_LT))) != 0 ? 0xff : 0);
					data[5] = (byte) ((button & (1 << (CYBER_JOYKEY_RT))) != 0 ? 0xff : 0);
				}else{
					data[4] =  lt;//LT
					data[5] =  rt;//RT
				}
			}

			//按键8~11放到data[2]高4位，按键0~3放到data[3]高4位，按键4~7放到data[3]低4位
			data[2] |= ((button & 0xf00) >> 4); 
			
			// Button bits follow the order in which X_INPUT_DESCRIPTOR declares button usages: 9
			// to 12, then 5, 6, 13, 14, then 1 to 4. So START, BARK, THUMBL and THUMBR fill
			// data[2]'s high nibble, and A/B/X/Y take usages 1 to 4.
			data[3] |= ((button & 0xf) << 4);
			data[3] |= ((button & 0xf0) >> 4);
			
			Log.i(TAG, "Button:" + button + " data[3]" + data[3]  +" data[4]" + data[4] + " data[5]" + data[5]);	
			return data;
		}

		/**
		 * Converts hat axes to the descriptor's 0..7 scale of 45° steps, counting clockwise from 0
		 * when y < 0 is up, and returns 8 for the null state when both are 0. For example x > 0
		 * with y > 0 gives 3, which is 135°.
		 */
		private byte joyHatSwitch(float x, float y){
			Log.i(TAG, "JoyMapping2 onMotionEvent1： " + "joyHatSwitch");
			byte hatvalue = 8;
			if(x == 0){
				if(y < 0){
					hatvalue = 0;
				}else if(y > 0){
					hatvalue = 4;
				}else if(y == 0){
					hatvalue = 8;
				}
			}else if(x > 0){
				if(y < 0){
					hatvalue = 1;
				}else if(y == 0){
					hatvalue = 2;
				}else if(y > 0){
					hatvalue = 3;
				}
			}else if(x < 0){
				if(y < 0){
					hatvalue = 7;
				}else if(y == 0){
					hatvalue = 6;
				}else if(y > 0){
					hatvalue = 5;
				}
			}
			return hatvalue;
		}
		
		/**
		 * Starts from a neutral report each time: axes at 127, hat at 8, buttons clear. It then
		 * writes the device's values over the fields it maps.
		 */
		private byte[] dinputToData(){
			Log.i(TAG, "JoyMapping2 onMotionEvent1： " + "dinputToData");
			for(int i = 0; i < D_INPUT_AXISNUM; i++){
				data[i] = DINPUT_MOTIONDEFAULT_VALUE;
			}
			data[6] = 8;
			for(int i = 7; i < DINPUT_DATASIZE; i++){
				data[i] = 0;
			}
			
			// For example an axis value of 0.5 gives 1.5 * 127 = 190.5, which truncates to 190; -1
			// gives 0.
			byte x = (byte)((axisValue(axis_x) + 1) * DINPUT_MOTIONDEFAULT_VALUE);
			byte y = (byte)((axisValue(axis_y) + 1) * DINPUT_MOTIONDEFAULT_VALUE);
			// The Z and RZ axes fill report bytes 2 (Z) and 5 (Rz). Bytes 3 and 4 (Rx, Ry) stay at
			// 127.
			byte rx = (byte)((axisValue(axis_z) + 1) * DINPUT_MOTIONDEFAULT_VALUE);
			byte ry = (byte)((axisValue(axis_rz) + 1) * DINPUT_MOTIONDEFAULT_VALUE);
			data[0] = x;
			data[1] = y;
			data[2] = rx;
			data[5] = ry;
			data[6] = joyHatSwitch(axisValue(hat_x), axisValue(hat_y));
			// The low 8 button bits go to byte 7 and bits 8 to 11 to byte 8. Bytes 9 and 10 stay
			// zero, so only the first 12 of the 32 declared buttons can ever be set.
			data[7] |= button;
			data[8] |= (button >> 8);
			return data;
		}
	}
}

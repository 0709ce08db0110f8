/*
 * Bridges an Android app and the native CalteTix cloud library: Java calls go out through the
 * native methods, and the native side calls back into cyberTextMsg, cyberAudio, cyberAudioMute,
 * cyberLoginCallback, cyberStatus and appExit. The singleton from getExistInstance is set up by
 * cyberSetup, which records the screen size, the audio state and a Handler, and connectCloud then
 * starts a background loop that logs in again every five seconds until cyberExit sets closeFlag.
 * Text messages and audio changes go through that Handler, so JSON notices are parsed in
 * parserNotifyData and passed to the message callback on the Handler's thread. Input devices are
 * sorted into joystick, mouse or keyboard by onHotPlugAdd, using the ignore lists and the
 * name-based remapping table; onHotPlugDel releases them. cyberExit clears the shared lists, drops
 * the singleton and frees the native side.
 */
package com.cloud.cyber.jni;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.InputDevice;
import android.view.SurfaceView;

import com.cloud.cyber.CyberPlayer;
import com.cloud.cyber.Setting;
import com.cloud.cyber.callback.CyberPlayerMessageCallback;
import com.cloud.cyber.decoder.DecoderInterface;
import com.cloud.cyber.input.CyberHidListener;
import com.cloud.cyber.input.Hid;
import com.cloud.cyber.utils.ControlData;
import com.cloud.cyber.utils.DeviceHotPlugListener;
import com.cloud.cyber.utils.JoyMapping2;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * Java side of the "CalteTix" native library. It is a lazily created singleton that forwards
 * input, audio and login calls to native code and receives native callbacks such as cyberTextMsg,
 * cyberAudio, cyberLoginCallback and cyberStatus. It also handles device hot-plug events.
 */
public class CyberNative implements DeviceHotPlugListener, CyberHidListener,
		JoyMapping2.JoyMappingCallback {
	/**
	 * Log tag for most messages from this class; cyberExit and cyberAudio log under other tags.
	 */
	private static final String TAG = "CyberNative";

	/**
	 * Set by the private constructor and by getExistInstance, and set back to null by cyberExit so
	 * that the next getExistInstance builds and initialises a fresh instance.
	 */
	private static CyberNative sInstance = null;

	/**
	 * One remapping rule stored by setDeviceTypeByName: a device whose name matches and that was
	 * classified as srcType is connected as dstType by onHotPlugAdd.
	 */
	public class DeviceInfo {
		private String name = null;// 设备名
		private int srcType = -1;// 源设备
		private int dstType = -1;// 目标设备

		public DeviceInfo(String name, int srcType, int dstType) {
			this.name = name;
			this.srcType = srcType;
			this.dstType = dstType;
		}

		public String getDeviceName() {
			return name;
		}

		public int getSrcType() {
			return srcType;
		}

		public int getDstType() {
			return dstType;
		}

	}

	/**
	 * One entry returned by cyberGetAddDeviceInfo: an input device ID and the CYBER_DEVICE_TYPE_*
	 * value that onHotPlugAdd would pick for it.
	 */
	public class AddDeviceInfo {
		private int deviceId = -1;// 设备id
		private int deviceType = -1;// 设备类型

		public AddDeviceInfo(int deviceId, int deviceType) {
			this.deviceId = deviceId;
			this.deviceType = deviceType;
		}

		public int getDeviceId() {
			return deviceId;
		}

		public void setDeviceId(int deviceId) {
			this.deviceId = deviceId;
		}

		public int getDeviceType() {
			return deviceType;
		}

		public void setDeviceType(int deviceType) {
			this.deviceType = deviceType;
		}

	}

	/************************ 提示信息文本 ********************************/
	public static final String DIALOG_TITLE = "提示信息";
	/**
	 * Prompt texts passed to the message callback by parserNotifyData; the hex part of each name
	 * is the content_code string that selects it.
	 */
	public static final String DESC_0x00000001 = "正在启动云服务，请稍候";
	public static final String DESC_0x00000002 = "正在启动应用，请稍候";
	public static final String DESC_0x00000003 = "正在收取数据";
	public static final String DESC_0x00000004 = "确认要退出应用吗?";
	public static final String DESC_0x00000005 = "确认要退出云服务吗?";
	public static final String DESC_0x00000006 = "正在退出云服务";
	public static final String DESC_0x0000FE00 = "正在测速，";
	public static final String DESC_0x00160502 = "亲爱的用户，您的存档正在上传，请稍后尝试。对给您造成的不便深表歉意。";
	public static final String DESC_0x00701407 = "亲爱的用户，非常抱歉的通知您，您的网络环境不佳，我们艰难的决定暂时不给您提供服务。";
	public static final String DESC_0x00702001 = "网络连接异常,请检查网络!";
	public static final String DESC_0x33100013 = "系统正在升级中。对给您造成的不便，深表歉意!";
	public static final String DESC_0x33100014 = "亲爱的用户，目前资源已经爆棚，请稍后尝试登陆!";
	public static final String DESC_0x33100015 = "系统找不到应用ID，请检查中心网站配置!";
	public static final String DESC_0x33110012 = "您所使用的用户名不存在，请确认后重新登陆!";
	public static final String DESC_0x33141301 = "您所输入的密码有误，请确认后重新输入!";
	public static final String DESC_0x33143200 = "亲爱的用户，您所剩余的云币已经不足够启动该应用。请充值后再次尝试!";
	public static final String DESC_0x33143415 = "您已关闭该业务，如需重新开通请致电客服电话";
	public static final String DESC_0x34110010 = "用户信息不正确，请重新登录。如有疑问，请致电客服电话!";
	public static final String DESC_0x34319002 = "管理员强制用户退出。如有疑问，请致电客服电话!";
	public static final String DESC_0x34319008 = "因网络异常服务发生中断。对给您造成的不便深表歉意。";
	public static final String DESC_0x34319009 = "非常抱歉的通知您，您的相同账号已经在其他地方登陆,您已被迫下线";
	public static final String DESC_0x34319011 = "亲爱的用户，因系统正在升级，后台停止服务，您被强制退出。对给您造成的不便深表歉意！如有疑问，请致电客服电话!";
	public static final String DESC_0x34321002 = "亲爱的用户，目前资源已经被完全占满，请稍后尝试!";
	public static final String DESC_0x34321004 = "亲爱的用户，目前资源已经被完全占满，请稍后尝试!";
	public static final String DESC_0x34321005 = "亲爱的用户，目前资源已经被完全占满，请稍后尝试!";
	public static final String DESC_0x34321006 = "亲爱的用户，目前资源已经被完全占满，请稍后尝试!";
	public static final String DESC_0x34321007 = "亲爱的用户，目前资源已经被完全占满，请稍后尝试!";
	public static final String DESC_GAME2PROTAL = "正在返回门户，请稍候";
	public static final String DESC_OTHER = "网络连接异常,请按确认键退出!";
	public static final String DESC_PORTAL2GAME = "正在启动应用，请稍候";

	/**
	 * Values of gConnectCloudFlag; connectCloud, its retry thread and cyberLoginCallback move the
	 * flag between them.
	 */
	public int CONNECT_CLOUD_UNINIT = 0;
	public int CONNECT_CLOUD_INIT = 1;
	public int CONNECT_CLOUD_START = 2;
	public int CONNECT_CLOUD_SUCCESS = 3;
	public int CONNECT_CLOUD_FAILURE = 4;

	private Context mContext = null;// 应用上下文
	public int mScreenWidth = 0;// 屏幕宽度
	public int mScreenHeight = 0;// 屏幕高度
	private CyberPlayerMessageCallback messageCallback = null;// 提示消息回调接口
	/**
	 * Set true only by the first successful cyberLoginCallback and cleared by cyberExit; it
	 * decides whether a login result is reported as a first result (1 or 0) or a later one (3 or
	 * 2).
	 */
	private boolean loginIsOK = false;// use for cyber_login success or failure
	/**
	 * Volatile because the connectCloud thread reads it in its loop while cyberExit writes it from
	 * another thread.
	 */
	public volatile boolean closeFlag = false;
	/**
	 * Holds one of the CONNECT_CLOUD_* values; written through setConnectFlag by connectCloud, its
	 * thread and cyberLoginCallback.
	 */
	public int gConnectCloudFlag; // 0->uninit, 1->init, 2->start, 3->success, 4->failure
	/**
	 * Both action callbacks get 0xF001 messages; only acitonCallback gets 0xF002 messages.
	 */
	private CyberPlayer.VirtualAcitonCallback acitonCallback; // 切换屏动作回调
	private CyberPlayer.VirtualAcitonCallback acitonCallbackforswitch; // 切入切出回调
	/**
	 * Filled by setIgnoreDeviceDescriptors and setIgnoreDeviceIDs and read by onHotPlugAdd; both
	 * are null until the first set call and again after cyberExit.
	 */
	private ArrayList<String> ignoreDeviceDescriptors;// 忽略的设备描述符
	private ArrayList<Integer> ignoreDeviceIDs;// 忽略的设备ID
	/**
	 * JNI方法加载
	 */
	public native void cyberInit();

	/**
	 * Native entry points; their behaviour lives in the CalteTix library loaded by the static
	 * block.
	 */
	public native void cyberNativeInit(Activity act, SurfaceView sv);

	public native void cloudButtonClick(int id);

	public native void SetExitCallback();

	public native void calteTixStop();

	public native void calteTixFinal();

	public native int calteTixInit();

	public native int calteTixLogout();

	// jni函数
	public native void deviceConnect(int deviceId, int joyType);

	public native void deviceDisConnect(int deviceId);

	public native void cloudJoystickKey(int deviceId, int key, int action);

	public native void cloudJoystickMotion(int deviceId, int key, int actionX,
			int actionY, int actionZ, int actionRZ, int posHatX, int posHatY);

	public native void cloudMouseMove(int x, int y, int buttostate);

	public native void cloudMouseClick(int x, int y, int buttotype, int down,
			int SaveKeydown);

	public native void cloudMouseWheel(int scancode, int wheel);

	public native void onKeyToCloud(int scancode, int down, int keyboardType);

	public native void onRCToCloud(int scancode, int down);

	public native int cyberStart(int mode, String key);

	public native int cyberStartApp(int mode, String key);

	public native void cyberStartDecoder();

	public native void cyberStopApp();

	public native void cyberSetPackagePath(String path);

	public native void cloudPlayerSetAudio(int vol);

	public native int calteTixLogin(int loginType, String json);

	public static native String getCloudLibVersion();

	public static native String getMacAddr(String name);

	public native void cyberRegistLoginCallBack();

	public native void setIsWinsend(boolean isWinsend);

	public native int Control(String params);

	public native void calteTixStopDecoder();

	public native int uploadCustomData(String customData);

	public native void setStartUSBHIDACQ();

	public native int cyberNativeLoadDecoder(String name, String path,
			int width, int height);

	public native void cyberNativeMainThreadCalled(int what, int arg);

	public native void setDecoderInterface(DecoderInterface decoderInterface);

	public native void setDecoderStatus(int status);

	public native void setDecoderStreamType(int streamType);

	public native void setEncryptMode(int mode);

	public native int setTerminalType(int terminalType);

	/*****
	 * hid
	 ********/
	public native void cloudHidConnect(Hid hid);

	public native void cloudHidDisconnect(Hid hid);

	public native void cloudHidReport(Hid hid);

	/*******************************************************************************
	 * 函数名称: CyberNative 功能描述: CyberNative构造函数 参数说明: 无
	 * 返回值:@return 无
	 ******************************************************************************/
	private CyberNative() {
		// Also assigns the singleton, so even a direct construction would replace sInstance.
		sInstance = this;
	}

	/*******************************************************************************
	 * 函数名称: getExistInstance 功能描述: 获取sInstance实例 参数说明: 无
	 * 返回值:@return CyberNative
	 ******************************************************************************/
	public static CyberNative getExistInstance() {
		// Lazily creates the instance and runs the native cyberInit once for it; a later call
		// returns the same object until cyberExit clears sInstance.
		if (sInstance == null) {
			sInstance = new CyberNative();
			sInstance.cyberInit();
		}

		return sInstance;
	}

	static {
		// Runs when the class is initialised, so the library is loaded before any native method
		// here can be called.
		System.loadLibrary("CalteTix");
	}

	/*******************************************************************************
	 * 函数名称: setIsListenDeviceType 功能描述: 设置监听外设相关属性
	 * 参数说明:
	 * 
	 * @param isJoyEventCollect
	 *            是否开启手柄监听
	 * @param isKeyboardEventCollect
	 *            是否开启键盘监听
	 * @param isMouseEventCollect
	 *            是否开启鼠标监听 返回值:@return 无
	 ******************************************************************************/
	public void setIsListenDeviceType(boolean isJoyEventCollect,
			boolean isKeyboardEventCollect, boolean isMouseEventCollect) {
		// These flags gate the three branches of onHotPlugAdd; a device whose class is switched
		// off falls through to the next class or is rejected.
		IsJoyEventCollect = isJoyEventCollect;
		IsKeyboardEventCollect = isKeyboardEventCollect;
		IsMouseEventCollect = isMouseEventCollect;
	}

	/************************ 声音控制部分 ********************************/
	public static final int CYBER_TEXTMSG = 0;
	/**
	 * Values used as Message.what for mHandler; only CYBER_AUDIO, CYBER_AUDIO_MUTE and
	 * SHOW_MESSAGE_JSON are handled in handleMessage.
	 */
	public static final int CYBER_TEXT_WITHONEBUTTON = 1;
	public static final int CYBER_TEXT_WITHTWOBUTTON = 2;
	public static final int CYBER_TEXTMSG_HID = 3;
	public static final int CYBER_AUDIO = 4;
	public static final int CYBER_AUDIO_MUTE = 5;
	public static final int SHOW_MESSAGE_JSON = 0x9001;
	/**
	 * Created in cyberSetup; cyberAudio and cyberAudioMute use it without a null check, so
	 * cyberSetup must run before the native side sends audio callbacks.
	 */
	private Handler mHandler = null;
	private AudioManager mAudioManager;
	/**
	 * Last stream volume on the Android 0–15 scale, kept in step by the handler so a mute toggle
	 * can restore it.
	 */
	public int mVol;
	public boolean mMuteState;
	/**
	 * Float so the scale factors are computed in floating point: 15.0f / 100 = 0.15 and 100 /
	 * 15.0f ≈ 6.67.
	 */
	public static final float ANDROID_MAX_AUDIO = 15.0f;
	public static final int CYBER_MAX_AUDIO = 100;

	/**
	 * Both listeners must be set before login results arrive: cyberLoginCallback and the
	 * connectCloud thread call mLoginStatusListener without a null check.
	 */
	private CyberPlayer.PlayStatusSyncInterface mStatusListener;// 取流状态改变回调对象
	private CyberPlayer.LoginStatusListener mLoginStatusListener;// 登录状态改变回调对象

	/**
	 * Runs on the Handler's thread. The branches are tested in order and the first match wins,
	 * keyed on scene_code, content_code, action and ext_info; most branches end in normalHint,
	 * exceptionHint, alertDialog or clearScreen. In the calls, 4097 goes with a Show action and
	 * 4098 with a Hide action.
	 */
	private void parserNotifyData(String jsonData) {
		Log.i(TAG, "parserNotifyData " + jsonData);
		// With no message callback the notice is only logged and dropped, including the
		// 0xF001/0xF002 switch messages that do not use messageCallback.
		if (null != messageCallback) {
			ControlData data = null;
			try {
				// A malformed JSON string is logged and the message is ignored.
				Gson gson = new GsonBuilder().create();
				data = gson.fromJson(jsonData, ControlData.class);
			} catch (JsonSyntaxException e) {
				e.printStackTrace();
				Log.e(TAG, "json format error");
				return;
			}

			String action = data.getAction();
			String content_code = data.getContent_code();
			String ext_info = data.getExt_info();
			data.getPrompt_code();
			String scene_code = data.getScene_code();
			// Scene 0x1001 with content 0x00000001 only shows the startup hint and scene 0x1002
			// only hides it; any other content code for these scenes falls into the generic branch
			// below.
			if ("0x1001".equals(scene_code)
					&& "0x00000001".equals(content_code)) {
				if ("Show".equals(action)) {
					messageCallback.normalHint(268435457, 4097,
							DESC_0x00000001, 0, content_code);
				}
			} else if ("0x1002".equals(scene_code)
					&& "0x00000001".equals(content_code)) {
				if ("Hide".equals(action)) {
					messageCallback.normalHint(268435457, 4098,
							DESC_0x00000001, 0, content_code);
				}
			} else if ("0x1003".equals(scene_code)) {// 测速进度
				// Speed-test progress is the last two hex digits of content_code. For example,
				// "0x0000FE00" gives "00" and so 0, and "0x0000FE64" gives "64" and so 100, so the
				// hint is shown at 0% and hidden at 100%.
				int i = content_code.length();
				String str1 = content_code.substring(i - 2, i);
				String str2 = "0x" + str1;
				int speed = Integer.valueOf(str2, 16);
				if ("Show".equals(action) && "0x0000FE00".equals(content_code)) {
					messageCallback.normalHint(268435458, 4097,
							DESC_0x0000FE00 + speed + "%", speed, content_code);
				}
				if ("Hide".equals(action) && "0x0000FE64".equals(content_code)) {
					messageCallback.normalHint(268435458, 4098,
							DESC_0x0000FE00 + speed + "%", speed, content_code);
				}
			} else if ("0x3001".equals(scene_code)
					&& "0x0000FF03".equals(content_code)) {
				messageCallback.clearScreen();
			} else if ("0x1004".equals(scene_code)
					&& "0x00000002".equals(content_code)) {
				if ("Show".equals(action)) {
					messageCallback.normalHint(268435459, 4097,
							DESC_0x00000002, 0, content_code);
				}
			} else if ("0x1005".equals(scene_code)) {
				// Scene 0x1005 hides the portal-to-game hint for 0x0000FF01 and raises a
				// one-button resource-full alert for the 0x343210xx codes; other codes in this
				// scene do nothing.
				if ("0x0000FF01".equals(content_code)) {
					if ("Hide".equals(action)) {
						messageCallback.normalHint(268435459, 4098,
								DESC_PORTAL2GAME, 0, content_code);
					}
				} else if ("0x34321002".equals(content_code)) { // 弹性资源
					messageCallback.alertDialog(268435491, 1,
							DESC_0x34321002, content_code);
				} else if ("0x34321004".equals(content_code)) {// 弹性资源
					messageCallback.alertDialog(268435491, 1,
							DESC_0x34321004, content_code);
				} else if ("0x34321005".equals(content_code)) {// 弹性资源
					messageCallback.alertDialog(268435491, 1,
							DESC_0x34321005, content_code);
				} else if ("0x34321006".equals(content_code)) {// 弹性资源
					messageCallback.alertDialog(268435491, 1,
							DESC_0x34321006, content_code);
				} else if ("0x34321007".equals(content_code)) {// 弹性资源
					messageCallback.alertDialog(268435491, 1,
							DESC_0x34321007, content_code);
				}
			} else if (!"0x2001".equals(scene_code)
					&& !"0x3001".equals(scene_code)) {
				// Any scene other than 0x2001 and 0x3001 that was not claimed above lands in this
				// branch, so every content-code branch after it is reached only for scene 0x2001
				// or 0x3001.
				if ("0x5001".equals(scene_code)
						&& "Rc_Exit".equals(content_code)
						&& "Press".equals(action)) {
					if ("0x3001".equals(ext_info)) { // 弹框
						messageCallback.alertDialog(268435460, 2,
								DESC_0x00000004, content_code);
					} else if ("0x2001".equals(ext_info)) {// 弹框
						messageCallback.alertDialog(268435461, 2,
								DESC_0x00000005, content_code);
					}
				} else if ("0x5001".equals(scene_code)
						&& "Rc_Back".equals(content_code)
						&& "Press".equals(action)) {
					if ("0x3001".equals(ext_info)) {// 弹框
						messageCallback.alertDialog(268435460, 2,
								DESC_0x00000004, content_code);
					} else if ("0x2001".equals(ext_info)) {// 弹框
						messageCallback.alertDialog(268435461, 2,
								DESC_0x00000005, content_code);
					}
				} else if ("0x5001".equals(scene_code)
						&& "Rc_Menu".equals(content_code)
						&& "Press".equals(action)) {
					messageCallback.alertDialog(268435461, 2,
							DESC_0x00000005, content_code);
				} else if ("0x4001".equals(scene_code)) {// 退出云服务
					if ("Show".equals(action)) {
						messageCallback.normalHint(268435463, 4097,
								DESC_0x00000006, 0, content_code);
					} else if ("Hide".equals(action)) {
						messageCallback.normalHint(268435463, 4098,
								DESC_0x00000006, 0, content_code);
					}
				} else if ("0xF001".equals(scene_code)) {// 切屏code
					// If neither action callback is set, the message is ignored and nothing is
					// shown.
					if (acitonCallback != null
							|| acitonCallbackforswitch != null) {
						// 跳过首字节，其后两字节为channelId，余下为信息内容
						ext_info = ext_info.replaceAll("0x", "");
						// After every "0x" is removed, the first byte (two hex digits) is skipped,
						// the next two bytes form a big-endian channelId and the rest is the text.
						// For example, "0x01000A6869" becomes "01000A6869", bytes {00,0A,68,69},
						// channelId 10 and info "hi".
						byte[] bytes = new byte[(ext_info.length() - 2) / 2];
						// The loop starts at k=0 but skips it, so hex pair k lands at index k/2-1
						// in bytes.
						for (int k = 0; k < ext_info.length(); k += 2) {
							if (k != 0) {
								String tmps = ext_info.substring(k, k + 2);
								bytes[k / 2 - 1] = (byte) (Integer.valueOf(tmps, 16) & 0xff);
							}
						}
						int channelId = ((bytes[0] & 0xff) << 8)
								+ (bytes[1] & 0xff);
						// The payload bytes are decoded with the platform default charset.
						String info = new String(Arrays.copyOfRange(bytes, 2,
								bytes.length));
						Log.i(TAG, "channelId = "
								+ Integer.toHexString(channelId) + "  info = "
								+ info);
						if (acitonCallback != null) {
							acitonCallback.CallbackAction(channelId, info);
						}
						if (acitonCallbackforswitch != null) {
							acitonCallbackforswitch.CallbackAction(channelId, info);
						}
						// Returns right away so the generic handling that follows is not applied
						// to a switch message.
						return;
					}
				} else if ("0xF002".equals(scene_code)) {
					Log.i(TAG, "wei----------F002---------->ext_info : "
							+ ext_info);
					// Unlike 0xF001, no leading byte is skipped and only acitonCallback is
					// notified. For example, "0x000A6869" gives bytes {00,0A,68,69}, channelId 10
					// and info "hi".
					if (acitonCallback != null) {
						ext_info = ext_info.replaceAll("0x", "");
						byte[] source = new byte[ext_info.length() / 2];
						for (int k = 0; k < ext_info.length(); k += 2) {// 还原分数据
							String tmps = ext_info.substring(k, k + 2);
							source[k / 2] = (byte) (Integer.valueOf(tmps, 16) & 0xff);
						}
						int channelId = ((source[0] & 0xff) << 8)
								+ (source[1] & 0xff);
						String info = new String(Arrays.copyOfRange(source, 2,
								source.length));
						Log.i(TAG, "channelId = "
								+ Integer.toHexString(channelId) + "  info = "
								+ info);

						acitonCallback.CallbackAction(channelId, info);
						return;
					}
				} else {
					// Scenes in this branch that match no known code raise the generic exit alert,
					// but only on Show.
					if ("Show".equals(action)) {
						messageCallback.alertDialog(268435493, 1,
								DESC_OTHER, content_code);
					}
					Log.i(TAG, "其它错误码  ");
				}
			} else if ("0x00702001".equals(content_code)) {
				if ("Show".equals(action)) {
					// Codes 0x00702001 and 0x00702002 both use the same network-error text and the
					// same hint ID.
					messageCallback.exceptionHint(275783681, 4097,
							DESC_0x00702001, content_code);
				} else if ("Hide".equals(action)) {
					messageCallback.exceptionHint(275783681, 4098,
							DESC_0x00702001, content_code);
				}
			} else if ("0x00702002".equals(content_code)) {
				if ("Show".equals(action)) {
					messageCallback.exceptionHint(275783681, 4097,
							DESC_0x00702001, content_code);
				} else if ("Hide".equals(action)) {
					messageCallback.exceptionHint(275783681, 4098,
							DESC_0x00702001, content_code);
				}
			} else if ("0x00000003".equals(content_code)) {
				if ("Show".equals(action)) {
					messageCallback.normalHint(268435462, 4097,
							DESC_0x00000003, 0, content_code);
				} else if ("Hide".equals(action)) {
					messageCallback.normalHint(268435462, 4098,
							DESC_0x00000003, 0, content_code);
				}
			} else if ("0x0000FF01".equals(content_code)) {
				// The 0x0000FF01 transition hint reads in one direction or the other depending on
				// the scene: 0x2001 shows the return-to-portal text and 0x3001 shows the
				// launch-application text.
				if ("0x2001".equals(scene_code)) {
					if ("Show".equals(action)) {
						messageCallback.normalHint(268435464, 4097,
								DESC_GAME2PROTAL, 0, content_code);
					} else if ("Hide".equals(action)) {
						messageCallback.normalHint(268435464, 4098,
								DESC_GAME2PROTAL, 0, content_code);
					}
				} else if ("0x3001".equals(scene_code)) {
					if ("Show".equals(action)) {
						messageCallback.normalHint(268435465, 4097,
								DESC_PORTAL2GAME, 0, content_code);
					} else if ("Hide".equals(action)) {
						messageCallback.normalHint(268435465, 4098,
								DESC_PORTAL2GAME, 0, content_code);
					}
				}
			} else if ("Show".equals(action)) {
				// Error alerts are raised only when ext_info is "One"; other ext_info values on a
				// Show produce nothing here.
				if ("One".equals(ext_info)) {
					if ("0x00160502".equals(content_code)) { // 存档上传中
						messageCallback.alertDialog(268435472, 1,
								DESC_0x00160502, content_code);
					} else if ("0x00701407".equals(content_code)) { // 网络质量差
						messageCallback.alertDialog(268435473, 1,
								DESC_0x00701407, content_code);
					} else if ("0x33100013".equals(content_code)) { // 系统升级中
						messageCallback.alertDialog(268435474, 1,
								DESC_0x33100013, content_code);
					} else if ("0x33110012".equals(content_code)) { // 用户名不存在
						messageCallback.alertDialog(268435475, 1,
								DESC_0x33110012, content_code);
					} else if ("0x34110010".equals(content_code)) { // 用户信息不正确
																	// 重新登陆
						messageCallback.alertDialog(268435476, 1,
								DESC_0x34110010, content_code);
					} else if ("0x33143200".equals(content_code)) { // 云币不足 充值
						messageCallback.alertDialog(268435477, 1,
								DESC_0x33143200, content_code);
					} else if ("0x33141301".equals(content_code)) {// 密码有误
																	// 重新输入
						messageCallback.alertDialog(268435478, 1,
								DESC_0x33141301, content_code);
					} else if ("0x33100015".equals(content_code)) {// 找不到应用ID
						messageCallback.alertDialog(268435479, 1,
								DESC_0x33100015, content_code);
					} else if ("0x34319002".equals(content_code)) {// 管理员强制用户退出
						messageCallback.alertDialog(268435480, 1,
								DESC_0x34319002, content_code);
					} else if ("0x34319008".equals(content_code)) {// 网络中断
						messageCallback.alertDialog(268435481, 1,
								DESC_0x34319008, content_code);
					} else if ("0x34319009".equals(content_code)) {// 被挤下线
						messageCallback.alertDialog(268435488, 1,
								DESC_0x34319009, content_code);
					} else if ("0x34319011".equals(content_code)) {// 系统升级
						messageCallback.alertDialog(268435489, 1,
								DESC_0x34319011, content_code);
					} else if ("0x33100014".equals(content_code)) {// 资源爆棚
						messageCallback.alertDialog(268435490, 1,
								DESC_0x33100014, content_code);
					} else if ("0x34321002".equals(content_code)) {// 弹性资源
						messageCallback.alertDialog(268435491, 1,
								DESC_0x34321002, content_code);
					} else if ("0x34321004".equals(content_code)) {// 弹性资源
						messageCallback.alertDialog(268435491, 1,
								DESC_0x34321004, content_code);
					} else if ("0x34321005".equals(content_code)) {// 弹性资源
						messageCallback.alertDialog(268435491, 1,
								DESC_0x34321005, content_code);
					} else if ("0x34321006".equals(content_code)) {// 弹性资源
						messageCallback.alertDialog(268435491, 1,
								DESC_0x34321006, content_code);
					} else if ("0x34321007".equals(content_code)) {// 弹性资源
						messageCallback.alertDialog(268435491, 1,
								DESC_0x34321007, content_code);
					} else if ("0x33143415".equals(content_code)) {// 业务已关闭
						messageCallback.alertDialog(268435492, 1,
								DESC_0x33143415, content_code);
					} else {
						// Any unlisted code with ext_info "One" falls back to the generic
						// network-error alert.
						messageCallback.alertDialog(268435493, 1,
								DESC_OTHER, content_code);
					}

				}
			}

		} else {
			// Reached when setMessageCallback has not been called yet or was given null.
			Log.e(TAG, "\tCyberPlayerMessageCallback is null");
		}
	}

	/**
	 * gConnectCloudFlag is an ordinary field, so reads in the connectCloud thread and writes from
	 * native callbacks are not ordered against each other.
	 */
	public void setConnectFlag(int flag) {
		gConnectCloudFlag = flag;
	}

	public int getConnectFlag() {
		return gConnectCloudFlag;
	}

	// native 应用退出状态通知回调
	public void appExit(int exit, String id) {
		// Only reports status 2 with the app id to the play-status listener; the exit code itself
		// is not forwarded.
		Log.i(TAG, "AppExit");
		if (null != mStatusListener) {
			mStatusListener.StatusSync(2, id);
		}

	}

	/******************************************************************************
	 * 功能描述: native 静音切换回调
	 *
	 * @param mute
	 *            静音参数
	 ******************************************************************************/
	public void cyberAudioMute(int mute) {
		// Moves the toggle onto the Handler's thread; the handler flips its own mMuteState and
		// uses the mute argument only for logging.
		Message msg = new Message();
		msg.what = CYBER_AUDIO_MUTE;
		msg.arg1 = mute;
		mHandler.sendMessage(msg);
		Log.i(TAG, "cyberAudioMute mute: " + mute);
	}

	public void cyberAudio(int arg1) {
		Log.i("cyberlog", "audio:" + arg1);
		int audio = arg1;
		Message msg = new Message();
		msg.what = CYBER_AUDIO;
		// Scales the cloud 0–100 volume to Android's 0–15 and truncates. For example, 100 × 0.15 =
		// 15 and 50 × 0.15 = 7.5, which gives 7.
		msg.arg1 = (int) (audio * (ANDROID_MAX_AUDIO / CYBER_MAX_AUDIO)); // 转换成Android支持的音量大小范围
		mHandler.sendMessage(msg);
		Log.i(TAG, "cyberAudio  audio:" + arg1);
	}

	/*******************************************************************************
	 * 函数名称: cyberSetup 功能描述: 云加速环境初始化。 参数说明:
	 * 
	 * @param ctx
	 *            ctx SurfaceView的上下文，必须是在UI线程调用。
	 * @param width
	 *            width 云加速SurfaceView宽度。
	 * @param height
	 *            height 云加速SurfaceView高度。 返回值:@return 无
	 ******************************************************************************/
	public void cyberSetup(Context ctx, int width, int height) {
		Log.i(TAG, "Thread Exit");
		// Saved for callers that read mScreenWidth and mScreenHeight.
		mScreenWidth = width;
		mScreenHeight = height;
		// Registers this instance so that JoyMapping2 reports mapped keys back through
		// joyMappinged.
		JoyMapping2.getInstance().setCallback(this);

		// With a null ctx, mContext and mAudioManager are left as they were, so the audio cases
		// below need an earlier call that passed a context.
		if (ctx != null) {
			mContext = ctx;
			mAudioManager = (AudioManager) ctx
					.getSystemService(Context.AUDIO_SERVICE);

			// Reads the Android music volume (0–15) into mVol, which keeps the Android scale used
			// by the handler, and scales a copy to the cloud range. For example,
			// 7 × (100 / 15.0) = 46.67, which gives 46, and 15 gives 100. A volume of 0 is treated
			// as muted.
			mVol = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
			int cyberVol = (int) (mVol * (CYBER_MAX_AUDIO / ANDROID_MAX_AUDIO));
			if (cyberVol == 0) {
				mMuteState = true;
			} else {
				mMuteState = false;
			}
			Log.v(TAG, "get mute status: " + mMuteState);

		}

		// The no-argument Handler binds to the Looper of the calling thread, which is why this
		// method has to run on the UI thread as its Javadoc requires.
		mHandler = new Handler() {

			@Override
			@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
			public void handleMessage(Message msg) {
				Log.i(TAG, "HandleMessage msg.what:" + msg.what);

				switch (msg.what) {
				// Setting a volume always unmutes first, and mVol then tracks the new
				// Android-scale value.
				case CYBER_AUDIO: {
					mMuteState = false;
					mAudioManager.setStreamMute(AudioManager.STREAM_MUSIC,
							false);
					mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
							msg.arg1, -2);
					mVol = msg.arg1;
					Log.v(TAG, "\tcyberSetup->audio set vol:" + msg.arg1);
				}
					break;
				case CYBER_AUDIO_MUTE: {
					// Raises a zero volume to 1 so that unmuting never restores a silent level.
					if (mVol == 0) {
						mVol = 1;
					}
					// Mutes when the current state is unmuted and the reverse, then flips
					// mMuteState to match the new state.
					mAudioManager.setStreamMute(AudioManager.STREAM_MUSIC,
							!mMuteState);
					mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
							mVol, -2);
					mMuteState = !mMuteState;
					Log.v(TAG, "\tcyberSetup-->audio set mute:"
							+ msg.arg1);
				}
					break;
				// JSON notices from cyberTextMsg are parsed here, on the Handler's thread.
				case SHOW_MESSAGE_JSON: {
					String jsonData = (String) msg.obj;
					parserNotifyData(jsonData);
				}
					break;
				default:
					break;
				}

			}
		};
	}

	/******************************************************************************
	 * 功能描述: 云端消息
	 * 
	 * @param arg
	 *            云端消息json
	 ******************************************************************************/
	public void cyberTextMsg(String arg) {

		// Messages that arrive before cyberSetup has created mHandler are dropped.
		if (mHandler != null) {
			Log.d(TAG, "移植库状态通知 : msg = " + arg);
			Message msg = Message.obtain();
			msg.what = SHOW_MESSAGE_JSON;
			msg.obj = arg;
			mHandler.sendMessage(msg);

		}
	}

	/******************************************************************************
	 * 功能描述: native 登录结果回调，登录信息封装为Login_Info数组
	 ******************************************************************************/
	public void cyberLoginCallback(int login_status, int count, Login_Info[] arry) {
		Log.i(TAG, "Lib call login ErrorCode:" + login_status
				+ "count:" + count);

		// Status 0 means success. The listener then gets 1 for the first success and 3 for any
		// later one (for example after a relogin); a failure gives 0 before any success and 2
		// after one.
		if (login_status == 0) {
			setConnectFlag(CONNECT_CLOUD_SUCCESS);

			// loginIsOK stays true until cyberExit, so a failure followed by a later success is
			// also reported as 3.
			if (!loginIsOK) {
				loginIsOK = true;
				mLoginStatusListener.loginStatus(1);
			} else {
				mLoginStatusListener.loginStatus(3);
			}
		} else {
			// Setting FAILURE lets the connectCloud thread try the login again on its next
			// five-second pass.
			setConnectFlag(CONNECT_CLOUD_FAILURE);

			if (loginIsOK) {
				mLoginStatusListener.loginStatus(2);
			} else {
				mLoginStatusListener.loginStatus(0);
			}
		}

		// Expects arry to hold at least count entries; each entry's IP is only logged.
		for (int i = 0; i < count; i++) {

			Log.i(TAG, "Lib Call login-egw ip:" + arry[i].IP);
		}

	}

	/******************************************************************************
	 * 功能描述: native 状态通知回调
	 * 
	 * @param status
	 *            状态值
	 ******************************************************************************/
	public void cyberStatus(int status) {
		// Forwards the raw status to the CyberPlayer instance and then tells the play-status
		// listener (code 1, no id) that the status changed.
		CyberPlayer player = CyberPlayer
				.Cyber_getCyberPlayerInstance(null);
		player.cyberStatus(status);

		if (null != mStatusListener) {
			mStatusListener.StatusSync(1, null);
		}

	}

	public void cyberVirtualUSB(int channelID, String jsonData) {
		Log.i(TAG, "channelID = " + channelID + " jsonData = " + jsonData);
	}

	/****************************** 手柄加载部分 ************************************/
	public static boolean isExternal(InputDevice dev) {
		// InputDevice.isExternal is called by reflection; any lookup or call failure is printed
		// and treated as not external.
		Class<?> cls = InputDevice.class;
		try {
			Method method = cls.getMethod("isExternal");
			boolean isExternal = (Boolean) method.invoke(dev);
			return isExternal;
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}

		return false;
	}

	public static final int CYBER_DEVICE_TYPE_KEYBOARD = 0x02;
	public static final int CYBER_DEVICE_TYPE_MOUSEREL = 0x03;
	public static final int CYBER_DEVICE_TYPE_MOUSEABS = 0x04;
	public static final int CYBER_DEVICE_TYPE_JOYSTICK = 0x05;
	public static final int CYBER_DEVICE_TYPE_IGNORE = 0x06;

	/**
	 * Remapping rules from setDeviceTypeByName, null until the first rule and again after
	 * cyberExit.
	 */
	private ArrayList<DeviceInfo> deviceInfolist = null;
	private boolean IsJoyEventCollect = true;// 是否开启手柄采集和加载
	private boolean IsKeyboardEventCollect = true;// 是否开启键盘采集和加载
	private boolean IsMouseEventCollect = true;// 是否开启鼠标采集和加载
	/**
	 * Maps each connected joystick ID to the type passed to joyConnect; entries are removed in
	 * onHotPlugDel.
	 */
	private Map<Integer, Short> joyKeyStore = new HashMap<Integer, Short>();// 手柄键值
	public final int DINPUT_MENUGROUP = 0x140;
	public final int XINPUT_MENUGROUP = 0x240;

	public void setDeviceTypeByName(String deviceName, int sourceType,
			int targetType) {
		// A null name is ignored. A rule is skipped only if all three fields match an existing
		// one, so the same name can have several rules and onHotPlugAdd uses the first whose
		// source type matches.
		if (deviceName == null) {
			return;
		}

		DeviceInfo deviceinfo = new DeviceInfo(deviceName, sourceType,
				targetType);
		if (deviceInfolist == null) {
			deviceInfolist = new ArrayList<DeviceInfo>();
		}
		// 如果已经存在该条信息，就不再添加到列表中
		for (int i = 0; i < deviceInfolist.size(); i++) {
			// Looks for an exact duplicate of the new rule.
			if (deviceName.equals(deviceInfolist.get(i).getDeviceName())
					&& deviceInfolist.get(i).getSrcType() == sourceType
					&& deviceInfolist.get(i).getDstType() == targetType) {
				Log.i(TAG, "this device info has already exist!");
				return;
			}
		}
		deviceInfolist.add(deviceinfo);

	}

	@SuppressLint("NewApi")
	@Override
	public boolean onHotPlugAdd(Boolean bConnect, int hashid) {
		// Returns true when the device is accepted and false when it is unknown, ignored,
		// internal, matched by an IGNORE rule or of a disabled class. With bConnect false nothing
		// is sent to native code; only deviceType is recorded, which is how cyberGetAddDeviceInfo
		// uses it.
		InputDevice dev = InputDevice.getDevice(hashid);
		if (dev == null) {
			return false;
		}

		// 特殊类型设备处理（按设备描述符和设备ID忽略）
		if (android.os.Build.VERSION.SDK_INT > 15) {
			// getDescriptor is only called above SDK 15.
			String devDescriptor = dev.getDescriptor();
			// A listed descriptor ignores the device when no IDs are listed, or when its ID is
			// also listed; a listed descriptor with a different ID, or a listed ID alone, does not
			// ignore it.
			if (ignoreDeviceDescriptors != null
					&& ignoreDeviceDescriptors.size() > 0) {
				if (ignoreDeviceDescriptors.contains(devDescriptor)) {
					if (ignoreDeviceIDs == null || ignoreDeviceIDs.size() <= 0) {
						Log.i(TAG,
								"onHotPlugAdd device is ignore device by DeviceDescriptors id = "
										+ hashid);
						return false;
					} else if (ignoreDeviceIDs.contains(hashid)) {
						Log.i(TAG,
								"onHotPlugAdd device is ignore device by id = "
										+ hashid);
						return false;
					}

				}
			}
		}

		// On SDK above 16 only external devices are accepted, and a failed reflective check counts
		// as internal. On older SDKs this check does not reject any device.
		if (!isExternal(dev) && android.os.Build.VERSION.SDK_INT > 16) {
			return false;
		}

		Log.i(TAG, "onHotPlugAdd " + dev.getId() + "  name  = "
				+ dev.getName() + "  sources = " + dev.getSources());

		// 采集和加载手柄
		if (IsJoyEventCollect
				&& ((dev.getSources() & 0x1000000) != 0)
				&& (dev.getName().trim().startsWith("alitv-Vgamepad") || dev
						.getKeyboardType() != InputDevice.KEYBOARD_TYPE_ALPHABETIC)) {

			// The first remapping rule with this exact device name and a JOYSTICK source type
			// decides the connection, and its IGNORE target rejects the device.
			if (deviceInfolist != null) {
				for (int i = 0; i < deviceInfolist.size(); i++) {
					if (deviceInfolist.get(i).getDeviceName()
							.equals(dev.getName())
							&& deviceInfolist.get(i).getSrcType() == CYBER_DEVICE_TYPE_JOYSTICK) {
						// Targets KEYBOARD and MOUSEABS connect as plain devices of that type,
						// JOYSTICK goes through JoyMapping2, and any other value, such as
						// MOUSEREL, keeps the joystick default.
						switch (deviceInfolist.get(i).getDstType()) {
						case CYBER_DEVICE_TYPE_KEYBOARD:
							onDeviceConnect(bConnect, hashid,
									CYBER_DEVICE_TYPE_KEYBOARD);
							break;
						case CYBER_DEVICE_TYPE_MOUSEABS:
							onDeviceConnect(bConnect, hashid,
									CYBER_DEVICE_TYPE_MOUSEABS);
							break;
						case CYBER_DEVICE_TYPE_JOYSTICK:
							onJoyConnect(bConnect, dev.getId(), 0);
							break;
						case CYBER_DEVICE_TYPE_IGNORE:
							return false;
						default:
							onJoyConnect(bConnect, dev.getId(), 0);
							break;
						}
						return true;
					}
				}
			}
			// With no matching rule, any device reaching this branch connects as a joystick.
			Log.i(TAG,
					"onHotPlugAdd SOURCE_JOYSTICK: "
							+ hashid + "SourceCode: " + dev.getSources()
							+ "  device  boardType " + dev.getKeyboardType()
							+ dev);
			onJoyConnect(bConnect, dev.getId(), 0);
			return true;
		}
		// 采集和加载鼠标
		else if (IsMouseEventCollect
				&& ((dev.getSources() & 0x2000) != 0)
				&& dev.getKeyboardType() != InputDevice.KEYBOARD_TYPE_ALPHABETIC) {
			// Same rule lookup as the joystick branch, keyed on a MOUSEABS source type; unknown
			// targets fall back to MOUSEABS.
			if (deviceInfolist != null) {
				for (int i = 0; i < deviceInfolist.size(); i++) {
					if (deviceInfolist.get(i).getDeviceName()
							.equals(dev.getName())
							&& deviceInfolist.get(i).getSrcType() == CYBER_DEVICE_TYPE_MOUSEABS) {
						switch (deviceInfolist.get(i).getDstType()) {
						case CYBER_DEVICE_TYPE_KEYBOARD:
							onDeviceConnect(bConnect, hashid,
									CYBER_DEVICE_TYPE_KEYBOARD);
							break;
						case CYBER_DEVICE_TYPE_MOUSEABS:
							onDeviceConnect(bConnect, hashid,
									CYBER_DEVICE_TYPE_MOUSEABS);
							break;
						case CYBER_DEVICE_TYPE_JOYSTICK:
							onJoyConnect(bConnect, dev.getId(), 0);
							break;
						case CYBER_DEVICE_TYPE_IGNORE:
							return false;
						default:
							onDeviceConnect(bConnect, hashid,
									CYBER_DEVICE_TYPE_MOUSEABS);
							break;
						}
						return true;
					}
				}
			}
			// With no matching rule, the device connects as an absolute mouse.
			Log.i(TAG, "onHotPlugAdd SOURCE_MOUSE " + hashid
					+ "SourceCode: " + dev.getSources());
			onDeviceConnect(bConnect, hashid, CYBER_DEVICE_TYPE_MOUSEABS);
			return true;
		}
		// 采集和加载键盘
		else if (IsKeyboardEventCollect
				&& ((dev.getSources() & 0x100) != 0)
				&& dev.getKeyboardType() == InputDevice.KEYBOARD_TYPE_ALPHABETIC) {
			// The keyboard branch requires KEYBOARD_TYPE_ALPHABETIC, so a device reaches it only if the
			// joystick and mouse branches did not take it. Unknown targets fall back to KEYBOARD.
			if (deviceInfolist != null) {
				for (int i = 0; i < deviceInfolist.size(); i++) {
					if (deviceInfolist.get(i).getDeviceName()
							.equals(dev.getName())
							&& deviceInfolist.get(i).getSrcType() == CYBER_DEVICE_TYPE_KEYBOARD) {
						switch (deviceInfolist.get(i).getDstType()) {

						case CYBER_DEVICE_TYPE_KEYBOARD:
							onDeviceConnect(bConnect, hashid,
									CYBER_DEVICE_TYPE_KEYBOARD);
							break;
						case CYBER_DEVICE_TYPE_MOUSEABS:
							onDeviceConnect(bConnect, hashid,
									CYBER_DEVICE_TYPE_MOUSEABS);
							break;
						case CYBER_DEVICE_TYPE_JOYSTICK:
							onJoyConnect(bConnect, dev.getId(), 0);
							break;
						case CYBER_DEVICE_TYPE_IGNORE:
							return false;
						default:
							onDeviceConnect(bConnect, hashid,
									CYBER_DEVICE_TYPE_KEYBOARD);
							break;
						}
						return true;
					}
				}
			}
			Log.i(TAG, "onHotPlugAdd SOURCE_KEYBOARD " + hashid
					+ "SourceCode: " + dev.getSources());
			onDeviceConnect(bConnect, hashid, CYBER_DEVICE_TYPE_KEYBOARD);
			return true;
		}
		return false;
	}

	/**
	 * Side-channel output of onHotPlugAdd: onDeviceConnect and onJoyConnect write the chosen type
	 * here for cyberGetAddDeviceInfo to read.
	 */
	private int deviceType = 0;

	// 获取已加载到的所有外设信息
	public ArrayList<AddDeviceInfo> cyberGetAddDeviceInfo() {
		// This local list shadows the deviceInfolist field that holds the remapping rules.
		ArrayList<AddDeviceInfo> deviceInfolist = new ArrayList<AddDeviceInfo>();

		int[] deviceIds = InputDevice.getDeviceIds();
		if (deviceIds == null) {
			return deviceInfolist;
		}

		for (int i = 0; i < deviceIds.length; i++) {
			// Reset before each probe so a rejected device cannot carry over the previous device's
			// type.
			deviceType = 0;
			// Probes with bConnect false, so the same rules classify each device without
			// connecting it natively.
			if (onHotPlugAdd(false, deviceIds[i])) {
				AddDeviceInfo di = new AddDeviceInfo(deviceIds[i], deviceType);
				deviceInfolist.add(di);
			}
		}

		return deviceInfolist;
	}

	/**
	 * Records the chosen type even when bConnect is false, so a dry run through onHotPlugAdd still
	 * reports it.
	 */
	private void onDeviceConnect(Boolean bConnect, int hashid, int type) {
		if (bConnect) {
			deviceConnect(hashid, type);
		}

		deviceType = type;
	}

	/**
	 * The type stored in joyKeyStore comes from the third argument, while deviceType always
	 * becomes JOYSTICK.
	 */
	private void onJoyConnect(Boolean bConnect, int hashid, int type) {
		if (bConnect) {
			joyConnect(hashid, type);
		}
		deviceType = CYBER_DEVICE_TYPE_JOYSTICK;
	}

	/**
	 * Hands the device to JoyMapping2 and then records it in joyKeyStore.
	 */
	private void joyConnect(int hashid, int type) {
		JoyMapping2.getInstance().onJoyConnect(hashid);
		joyKeyStore.put(hashid, (short) type);
	}

	@Override
	public boolean onHotPlugDel(int hashid) {
		// Tears down any removed device the same way, whatever class it was added as, and always
		// reports success.
		Log.i(TAG, "onHotPlugDel " + hashid);
		// Disconnects natively first, then from JoyMapping2, then drops the joyKeyStore entry;
		// removing an ID that is not stored does nothing.
		deviceDisConnect(hashid);
		JoyMapping2.getInstance().onJoyDisconnect(hashid);

		joyKeyStore.remove(hashid);

		return true;
	}

	/**************************** 销毁部分 *******************************/
	public void cyberExit() {
		// Clears the ignore lists and remapping rules, so a later instance starts with none.
		Log.i("CyberPlayer", "cyberExit");
		if (ignoreDeviceDescriptors != null) {
			ignoreDeviceDescriptors.clear();
			ignoreDeviceDescriptors = null;
		}
		if (ignoreDeviceIDs != null) {
			ignoreDeviceIDs.clear();
			ignoreDeviceIDs = null;
		}
		if (deviceInfolist != null) {
			deviceInfolist.clear();
			deviceInfolist = null;
		}

		// Stops the connectCloud loop after its current sleep, so no new login attempt starts from
		// that pass onwards.
		closeFlag = true;
		// closeFlag is set first. The loop reads the flag of its own instance and does not call
		// getExistInstance, so it cannot build a new instance once sInstance is null.
		sInstance = null;// 将单例对象置为null
		// The next session's first successful login is again reported as 1.
		loginIsOK = false;
		// Native teardown runs in this order: calteTixFinal, then cyberNativeUnInit.
		calteTixFinal();

		cyberNativeUnInit();

		// Uses the context saved by cyberSetup.
		Setting.getSetting(mContext).destroy();
	}

	/**************************** Hid部分 *******************************/

	@Override
	public void hidConnect(Hid devInfo) {
		// The three HID listener methods pass the Hid object straight to the matching native call.
		cloudHidConnect(devInfo);
		Log.i(TAG, "hidConnect");
	}

	@Override
	public void hidDisConnect(Hid devInfo) {
		cloudHidDisconnect(devInfo);
		Log.i(TAG, "hidDisConnect");
	}

	@Override
	public void hidOnReport(Hid devInfo) {
		cloudHidReport(devInfo);
		Log.i(TAG, "hidOnReport");
	}

	@Override
	public void hidOnOutReport(Hid outdata) {

	}

	public void connectCloud(final String loginInfo, final int loginType) {
		// Marks INIT before the first native init; if that init fails the flag drops to UNINIT so
		// that the thread retries it.
		setConnectFlag(CONNECT_CLOUD_INIT);
		if (calteTixInit() != 0) {//如果初始化失败，将标记重置，下次线程起来尝试reinit
			setConnectFlag(CONNECT_CLOUD_UNINIT);
		}
		// Registers the native login callback before the thread's first login, so results reach
		// cyberLoginCallback.
		cyberRegistLoginCallBack();

		// Retry loop that runs until closeFlag is set, one pass every five seconds.
		new Thread() {
			@Override
			public void run() {
				Log.i(TAG, "CloseFlag " + closeFlag);
				// closeFlag is read once per pass, so cyberExit stops the loop only after the
				// current sleep ends.
				while (!closeFlag) {
					Log.i(TAG, "Run Start"
							+ getConnectFlag());
					// While the flag is UNINIT, each pass calls calteTixInit again.
					if (getConnectFlag() == CONNECT_CLOUD_UNINIT) {
						if (calteTixInit() != 0) {
							setConnectFlag(CONNECT_CLOUD_UNINIT);
						}
					} else if (getConnectFlag() != CONNECT_CLOUD_SUCCESS
							&& getConnectFlag() != CONNECT_CLOUD_START) {// 登录成功或正在登录时不重新登录
						// INIT and FAILURE both lead to a new login; START is set first so that
						// later passes wait while cyberLoginCallback settles the outcome.
						setConnectFlag(CONNECT_CLOUD_START);
						// Logs out before each login so that a retry starts from a logged-out
						// session.
						calteTixLogout();
						// A non-zero return means the login request itself failed. The listener
						// gets the same 0/2 codes as a failed callback, and the FAILURE flag makes
						// the next pass retry.
						if (calteTixLogin(loginType, loginInfo) != 0) {
							setConnectFlag(CONNECT_CLOUD_FAILURE);
							if (loginIsOK) {
								mLoginStatusListener.loginStatus(2);
							} else {
								mLoginStatusListener.loginStatus(0);
							}
						}
					}
					try {
						Log.i(TAG, "Connect Cloud Sleep 5000");
						// Five-second pause between passes; an interrupt is only printed and the
						// loop goes on.
						sleep(5000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
		}.start();
	}

	/**************************** JoyMapping部分 *******************************/
	@Override
	public void joyMappinged(int hashId, int keycode, short keyDown) {

	}

	/**
	 * parserNotifyData reads this callback; while it is null, notices are only logged.
	 */
	public void setMessageCallback(CyberPlayerMessageCallback callback) {
		Log.i(TAG, "setMessageCallback");
		messageCallback = callback;
	}

	/*******************************************************************************
	 * 函数名称: getMessageCallback() 功能描述: 获取CyberPlayerMessageCallback对象
	 * 参数说明: 无 返回值:@return CyberPlayerMessageCallback
	 ******************************************************************************/
	public CyberPlayerMessageCallback getMessageCallback() {
		return messageCallback;
	}

	/*******************************************************************************
	 * 函数名称: setVirtualAcitonCallback() 功能描述: 设置VirtualAcitonCallback对象
	 * 参数说明:
	 * 
	 * @param acitonCallback
	 *            动作回调对象
	 ******************************************************************************/
	public void setVirtualAcitonCallback(
			CyberPlayer.VirtualAcitonCallback acitonCallback) {
		// Receives both 0xF001 and 0xF002 switch messages.
		this.acitonCallback = acitonCallback;
	}

	public void setVirtualAcitonCallbackforswitch(
			CyberPlayer.VirtualAcitonCallback acitonCallbackforswitch) {
		this.acitonCallbackforswitch = acitonCallbackforswitch;
	}

	/*******************************************************************************
	 * 函数名称: setPlayStatusListener() 功能描述: 设置PlayStatusSyncInterface对象
	 * 间接设置具体播放中的相关状态的监听回调 参数说明:
	 * 
	 * @param listener
	 *            监听回调对象
	 ******************************************************************************/
	public void setPlayStatusListener(
			CyberPlayer.PlayStatusSyncInterface listener) {
		// Gets code 1 from cyberStatus and code 2 with the app id from appExit.
		mStatusListener = listener;
	}

	/*******************************************************************************
	 * 函数名称: setLoginStatusListener() 功能描述: 设置LoginStatusListener对象,
	 * 间接设置登录状态监听 参数说明:
	 * 
	 * @param listener
	 *            监听回调对象
	 ******************************************************************************/
	public void setLoginStatusListener(
			CyberPlayer.LoginStatusListener listener) {
		// Must be non-null before connectCloud runs or login results arrive.
		mLoginStatusListener = listener;

	}

	/*******************************************************************************
	 * 函数名称: setIgnoreDeviceDescriptors() 功能描述: 设置需要忽略的设备描述符,适用于某些不想采集设备的过滤
	 * 参数说明:
	 * 
	 * @param deviceDescriptor
	 *            传入的一系列设备描述符字符串
	 ******************************************************************************/
	public void setIgnoreDeviceDescriptors(String... deviceDescriptor) {
		// Adds to the list and skips duplicates; entries are only cleared by cyberExit.
		if (ignoreDeviceDescriptors == null) {
			ignoreDeviceDescriptors = new ArrayList<String>();
		}
		for (int i = 0; i < deviceDescriptor.length; ++i) {
			if (!ignoreDeviceDescriptors.contains(deviceDescriptor[i])) {
				ignoreDeviceDescriptors.add(deviceDescriptor[i]);
			}
		}
	}

	/*******************************************************************************
	 * 函数名称: setIgnoreDeviceIDs() 功能描述: 设置需要忽略的设备ID,适用于某些不想采集设备的过滤
	 * 参数说明:
	 * 
	 * @param deviceID
	 *            传入的一系列设备ID
	 ******************************************************************************/
	public void setIgnoreDeviceIDs(int... deviceID) {
		// Adds IDs, skipping duplicates. An ID takes effect only for devices whose descriptor is
		// also in the ignore list.
		if (ignoreDeviceIDs == null) {
			ignoreDeviceIDs = new ArrayList<Integer>();
		}
		for (int i = 0; i < deviceID.length; ++i) {
			if (!ignoreDeviceIDs.contains(deviceID[i])) {
				ignoreDeviceIDs.add(deviceID[i]);
			}
		}
	}

	/*******************************************************************************
	 * Description: Android应用关闭时，需要将Native层和Jni层的资源进行反初始化释放
	 ******************************************************************************/
	public native void cyberNativeUnInit();
}

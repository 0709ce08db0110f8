/*
 * Turns TV remote keys and gamepad input into text messages for the remote instance behind
 * mWebSocketManager, in whichever of three modes mCurrentInputMode holds. In GAMEPAD_MODE_NONE,
 * raw key codes and stick or hat values are forwarded. GAMEPAD_MODE_MOUSE drives an on-screen
 * pointer through TcMouseManager and the TVHandler repeat loop. GAMEPAD_MODE_MAP turns buttons and
 * sticks into touch points taken from a mapping parsed out of meta info; the legacy path is
 * ButtonMappings and the versioned path is mappingEventMap. While input is held, downEventMap,
 * mapModeEventMap and mapFnModeEventMap keep what must be released later, so clearAllKeyDown and
 * sendMorePointEvent can lift everything. Timed motion runs on a CountDownTimer and on two worker
 * threads that share these maps and the morePointIsRun flag.
 */
package com.privilin.hmcp.widgets;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.input.InputManager;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.privilin.hmcp.beans.ButtonMappings;
import com.privilin.hmcp.beans.IntroImageInfo;
import com.privilin.hmcp.beans.PointCoord;
import com.privilin.hmcp.beans.PointCoord2;
import com.privilin.hmcp.beans.ResolutionInfo;
import com.privilin.hmcp.beans.TipsInfo;
import com.privilin.hmcp.business.WebSocketManager;
import com.privilin.hmcp.utils.ButtonMappingUtil;
import com.privilin.hmcp.utils.CountlyUtil;
import com.privilin.hmcp.utils.LogUtils;
import com.privilin.hmcp.utils.StringUtils;

import java.lang.ref.WeakReference;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TelevisionVideoView extends HmcpVideoView {

    private static final String TAG = "TelevisionVideoView";

    // 触摸事件类型
    private static final int ACTION_DOWN_TYPE = 1;
    /**
     * These type codes go unchanged to the inherited sendMotionEvent. In the fn handling of
     * processKey and processKey2, any type other than ACTION_DOWN_TYPE counts as a release.
     */
    private static final int ACTION_UP_TYPE = 2;
    private static final int ACTION_MOVE_TYPE = 3;

    // key value
    public static final int GAMEPAD_MODE_NONE = 1;
    /**
     * setButtonMappingMode stores one of these values in mCurrentInputMode, and every input
     * handler compares it by equality, so the values are never combined as bit flags.
     */
    public static final int GAMEPAD_MODE_MOUSE = 2;
    public static final int GAMEPAD_MODE_MAP = 4;

    /**
     * Values of PointCoord2.keyType that MorePointThread.processMorePoint switches on. 0 lifts and
     * ends the sequence, 1 drags to the next point, 2 taps in place and then waits runTime, and 3
     * drags to the next point and taps twice there.
     */
    public static final int MORE_POINT_END_TYPE = 0;
    public static final int MORE_POINT_MOVE_TYPE = 1;
    public static final int MORE_POINT_CLICK_TYPE = 2;
    public static final int MORE_POINT_MOVEANDCLICK_TYPE = 3;

    /**
     * KEYBOARD_DOWN and KEYBOARD_UP prefix the "keyDown:<code>" messages for keys found in KeyMap.
     * KEYBOARD_DOWN_FLAG and KEYBOARD_UP_FLAG are the trailing 1 or 0 of "gamePad:<key
     * name>:<flag>" messages for every other key.
     */
    private final String KEYBOARD_DOWN = "keyDown";
    private final String KEYBOARD_UP = "keyUp";
    /**
     * Sent verbatim by sendMessageToInstance. The connected string also decides which status value
     * goes with the recorded event.
     */
    private final String GAMEPAD_CONNECTED = "startGamePad:";
    private final String GAMEPAD_DISCONNECTED = "stopGamePad:";
    private final String GAMEPAD_STATUS_CONNECTED = "1"; // 插入手柄
    private final String GAMEPAD_STATUS_DISCONNECTED = "0"; // 拔出手柄

    /**
     * Fixed keys in mapModeEventMap for touches that belong to a named mapping point and not to a
     * coordinate string. clearMapModeEvent dispatches on these keys to lift the right point.
     */
    private final String CACHE_EVENT_DPAD_DIRECTION = "dpadDirection"; // 按下缓存方向键buttonDirection
    private final String CACHE_EVENT_TRACKBALL_LEFT = "trackBallL"; // 按下缓存左摇杆
    private final String CACHE_EVENT_TRACKBALL_RIGHT = "trackBallR"; // 按下缓存右摇杆移动
    private final String CACHE_EVENT_TRACKBALL_RIGHT_MOVE = "trackBallRMove"; // 开始缓存右摇杆按下到移动位置;
    /**
     * Keys in downEventMap for NONE-mode stick and hat state. The stick values are ready messages
     * that re-center that stick. The hat value is empty, because clearAllKeyDown builds the hat
     * reset itself.
     */
    private final String GAME_PAD_EVENT_TRACKBALL = "gamePadTrackBallL";
    private final String GAME_PAD_EVENT_TRACKBALR = "gamePadTrackBallR";
    private final String GAME_PAD_EVENT_ABS = "gamePadABS";
    private final String CACHE_EVENT_MORE_POINT_MOVE = "morePointMove"; // 按下多点移动
    private final String KEYBOARD_DOWN_FLAG = "1";
    private final String KEYBOARD_UP_FLAG = "0";

    public static final int MSG_INIT_BUTTON_MAPPING = 0;
    /**
     * These are the what-codes TVHandler handles. setButtonMappingMode posts show or hide, and
     * processJoystickInput starts the move loop.
     */
    public static final int MSG_SHOW_MOUSE = 0x1;
    public static final int MSG_HIDE_MOUSE = 0x2;
    public static final int MSG_MOVE_MOUSE = 0x3;


    /**
     * Created in init with the no-argument Handler constructor, so it runs on the looper of the
     * thread that builds the view.
     */
    private Handler mTVHandler;

    private TcMouseManager mMouseManager;
    /**
     * True once startGamePad has been sent. Start messages are sent only while it is false and
     * stop messages only while it is true, so each plug or unplug change is announced once. The
     * receiver, onInstanceConnected and the key and motion handlers all set it.
     */
    private boolean gamepadEventDetected = false;

    /**
     * processKey sets and clears this directly with the legacy fn button. In processKey2 it is set
     * on any fn press and cleared only when fnList becomes empty.
     */
    private boolean mFnDown = false;


    /**
     * Last axis values sent in NONE mode. A message goes out only when a sample differs from
     * these.
     */
    private float mLastX = 0;
    private float mLastY = 0;
    private float mLastZ = 0;
    private float mLastRZ = 0;
    private float mLastHatX = 0;
    private float mLastHatY = 0;

    private int mCurrentInputMode;
    /**
     * In mouse mode these hold the left stick X and Y values, not the Z and RZ axes. moveMouse
     * reads them on each 50 ms handler tick.
     */
    private float mZ;
    private float mRZ;
    /**
     * True while the MSG_MOVE_MOUSE repeat loop is running, so a further stick sample does not
     * post a second loop.
     */
    private boolean mMouseMoving;

    /**
     * True when the right-stick mapping has a nonzero sp. The right stick then drags a touch
     * continuously through TrackBallRMoveThread instead of offsetting around a fixed center.
     */
    private boolean mTrackBallRMove = false;

    /**
     * Filled either from ButtonMappings fields or from the mappingEventMap entries 999, 998 and
     * 993. cacheModeMapEvent compares against these fields by reference.
     */
    private PointCoord mTrackBallL = null;// 左摇杆
    private PointCoord mTrackBallR = null;// 右摇杆
    private PointCoord buttonDirection = null;// 方向键

    /**
     * Drag anchor used when there is no right-stick mapping. The first mapped button pressed
     * records its point in oX/oY and x/y and its key in keyCode. The right stick then shifts x/y,
     * and the release of that key lifts at the shifted position. A keyCode of 0 means no anchor is
     * held.
     */
    private PointCoord mTrackBallRZ = new PointCoord();//右摇杆按下点坐标

    private ButtonMappings mCurrentButtonMappings;
    /**
     * Step per 80 ms tick of TrackBallRMoveThread, in the 0..1 range that chooseNo clamps to. Full
     * deflection at the default 0.04 moves 0.04 per tick. A nonzero sp in the right-stick mapping
     * replaces it.
     */
    private float moveSpeed = 0.04f;

    /**
     * NONE-mode held input. Each key maps to the message that releases it, which clearAllKeyDown
     * sends when the mode changes.
     */
    private ConcurrentHashMap<String, String> downEventMap = new ConcurrentHashMap<>();

    /**
     * MAP-mode held touches. A key is either an x+y coordinate string, with the release message as
     * value, or a CACHE_EVENT constant, with coordinate text as value. Worker threads write to it
     * too, which is why a concurrent map is used.
     */
    private ConcurrentHashMap<String, String> mapModeEventMap = new ConcurrentHashMap<>();
    /**
     * Touches pressed through sendMappingEvent, keyed by mapping key (a plain key code or
     * fn*1000+code) and holding the release message.
     */
    private ConcurrentHashMap<Integer, String> mapFnModeEventMap = new ConcurrentHashMap<>();

    /**
     * Fn key codes currently held, in press order. processKey2 walks it from the end, so the most
     * recent fn is tried first.
     */
    private ArrayList<Integer> fnList = new ArrayList<>();

    private ButtonMappingUtil buttonMappingUtil;

    /**
     * When empty, the legacy ButtonMappings path (processKey and the button fields in
     * mappingProcessDpad) is used. When non-empty, the mappingEventMap path (processKey2 and keys
     * 994-997) is used.
     */
    private String mappingVersion;

    /**
     * Keyed by Android key code, or by fn*1000+key for combinations. For example, fn code 96 held
     * with code 97 looks up 96097. The entries 993 and 998/999 supply the direction pad and stick
     * points.
     */
    private ConcurrentHashMap<Integer, PointCoord> mappingEventMap;

    /**
     * 0 means the stick has not been used yet, 1 means it is deflected and the touch is down, and
     * 2 means it returned to center and the touch was lifted. Only moves between 1 and the other
     * states send down or up.
     */
    private int mAxisStatus = 0;
    private int mAxisStatusR = 0;

    /**
     * Every constructor calls init after the superclass constructor, so the handler, mode and
     * mouse manager exist before any input arrives.
     */
    public TelevisionVideoView(Context context) {
        super(context);
        init(context);
    }

    public TelevisionVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TelevisionVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Vendor and product pairs that isGamePad accepts in addition to any device with a HID-class
     * interface.
     */
    private static final GamePadId[] __GAME_PAD_LIST = {
            new GamePadId(0x20bc, 0x5500),
    };

    private static class GamePadId {
        public int vendorId;
        public int productId;

        public GamePadId(int vendorId, int productId) {
            this.vendorId = vendorId;
            this.productId = productId;
        }
    }

    /**
     * Speed is the absolute axis value times 3, truncated. For example, mZ 0.9 gives speedX 2 and
     * mZ 0.5 gives 1. Values within ±0.1 send nothing on that axis. X and Y are dispatched
     * separately, so a diagonal moves in two steps per tick.
     */
    public void moveMouse() {
        int speedX = (int) (Math.abs(mZ) * 3);// 可根据实际需要自定义
        int speedY = (int) (Math.abs(mRZ) * 3);
        if (mZ > 0.1) {// 鼠标右移
            mMouseManager.dispatchKeyCodeToMouse(KeyEvent.KEYCODE_DPAD_RIGHT, speedX);
        } else if (mZ < -0.1) {// 鼠标左移
            mMouseManager.dispatchKeyCodeToMouse(KeyEvent.KEYCODE_DPAD_LEFT, speedX);
        }
        if (mRZ > 0.1) {// 鼠标下移
            mMouseManager.dispatchKeyCodeToMouse(KeyEvent.KEYCODE_DPAD_DOWN, speedY);
        } else if (mRZ < -0.1) {// 鼠标上移
            mMouseManager.dispatchKeyCodeToMouse(KeyEvent.KEYCODE_DPAD_UP, speedY);
        }

    }

    /**
     * The mode starts as NONE, so input is forwarded raw until setButtonMappingMode changes it.
     * The pointer is created but hidden.
     */
    private void init(Context context) {
        mTVHandler = new TVHandler(this);
        mCurrentInputMode = GAMEPAD_MODE_NONE;
        buttonMappingUtil = new ButtonMappingUtil();
        // 初始化鼠标
        initMouse();
    }

    private void showMouse() {
        if (mMouseManager != null) {
            mMouseManager.setShowMouse(true);
        }
    }

    private void hideMouse() {
        if (mMouseManager != null) {
            mMouseManager.setShowMouse(false);
        }
    }

    // 初始化鼠标
    public void initMouse() {
        initMouseMrg();
    }

    // 初始化自定义鼠标
    public void initMouseMrg() {
        // The pointer view is attached and then hidden at once, so it exists when mouse mode posts
        // MSG_SHOW_MOUSE. Calling this again replaces the manager.
        mMouseManager = new TcMouseManager();
        mMouseManager.init(this, 0);
        mMouseManager.showMouseView();
        // 默认隐藏
        hideMouse();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        LogUtils.i(TAG, "=====onAttachedToWindow===========");
        registerReceiver();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        LogUtils.i(TAG, "=====onDetachedFromWindow===========");
        unregisterReceiver();
        // Drops any pending move tick and resets the flag, so the next stick deflection after
        // reattaching can post a fresh loop.
        mTVHandler.removeMessages(MSG_MOVE_MOUSE);
        mMouseMoving = false;
    }

    /**
     * Listens for USB attach and detach broadcasts for as long as the view is attached. Nothing is
     * registered if the receiver field is null.
     */
    private void registerReceiver() {
        if (usbDetectReceiver != null) {
            IntentFilter filter = new IntentFilter();
            filter.addAction(UsbManager.ACTION_USB_DEVICE_ATTACHED);
            filter.addAction(UsbManager.ACTION_USB_DEVICE_DETACHED);
            getContext().registerReceiver(usbDetectReceiver, filter);
        }
    }

    private void unregisterReceiver() {
        if (usbDetectReceiver != null) {
            try {
                LogUtils.i(TAG, "=====unregisterReceiver======usbDetectReceiver=====");
                // unregisterReceiver throws IllegalArgumentException for a receiver that is not
                // registered, which the catch absorbs.
                getContext().unregisterReceiver(usbDetectReceiver);
                usbDetectReceiver = null;
            } catch (Exception e) {
                LogUtils.e(TAG, "==unregisterReceiver usbDetectReceiver==" + e.toString());
            }
        }
    }

    /**
     * On attach, startGamePad is sent only if none was sent yet and some input device now reports
     * joystick source. On detach, stopGamePad is sent only if one was announced and no joystick
     * remains. The flag changes only when the send reports success, which needs mWebSocketManager.
     */
    BroadcastReceiver usbDetectReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            LogUtils.e(TAG, action);
            if (UsbManager.ACTION_USB_DEVICE_ATTACHED.equals(action)) {
                LogUtils.d(TAG, "BroadcastReceiver GAMEPAD_CONNECTED:" + joyStickInsert());
                if (!gamepadEventDetected && joyStickInsert() && sendMessageToInstance(GAMEPAD_CONNECTED)) {
                    gamepadEventDetected = true;
                }
            } else if (UsbManager.ACTION_USB_DEVICE_DETACHED.equals(action)) {
                LogUtils.d(TAG, "BroadcastReceiver GAMEPAD_DISCONNECTED:" + !joyStickInsert() + " :" + gamepadEventDetected);
                if (gamepadEventDetected && !joyStickInsert() && sendMessageToInstance(GAMEPAD_DISCONNECTED)) {
                    gamepadEventDetected = false;
                }
            }
        }
    };

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void onInstanceConnected() {
        // Announces a joystick that was already plugged in when the instance connected. Here the
        // flag is set whether or not the send succeeded.
        if (joyStickInsert()) {
            sendMessageToInstance(GAMEPAD_CONNECTED);
            gamepadEventDetected = true;
        }
    }

    /**
     * Scans the USB device list and stops at the first device isGamePad accepts. It is the
     * fallback for joyStickInsert below API 16 and the check usbDeviceRemoved uses.
     */
    private boolean hidDeviceInsert() {
        boolean result = false;
        final UsbManager usbManager = (UsbManager) getContext().getSystemService(Context.USB_SERVICE);
        final HashMap<String, UsbDevice> usbDeviceList = usbManager.getDeviceList();

        for (UsbDevice usbDevice : usbDeviceList.values()) {
            LogUtils.i(TAG, String.format("hidDeviceInser inserted device: %s", usbDevice.toString()));
            if (isGamePad(usbDevice)) {
                result = true;
                break;
            }
        }
        return result;
    }

    /**
     * Accepts a listed vendor/product pair first, then any device with an interface of
     * USB_CLASS_HID. Keyboards and mice expose that class too, so they also pass.
     */
    private boolean isGamePad(UsbDevice usbDevice) {
        boolean result = false;
        for (GamePadId gamePadId : __GAME_PAD_LIST) {
            if (gamePadId.vendorId == usbDevice.getVendorId() && gamePadId.productId == usbDevice.getProductId()) {
                result = true;
                break;
            }
        }
        if (!result) {
            for (int i = 0; i < usbDevice.getInterfaceCount(); i++) {
                UsbInterface usbConfig = usbDevice.getInterface(i);
                if (usbConfig.getInterfaceClass() == UsbConstants.USB_CLASS_HID) {
                    result = true;
                    break;
                }
            }
        }
        return result;

    }

    /**
     * On API 16 and later, any input device with joystick source counts. Older systems fall back
     * to scanning USB devices.
     */
    private boolean joyStickInsert() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            final InputManager inputManager = (InputManager) getContext().getSystemService(Context.INPUT_SERVICE);
            final int deviceIds[] = inputManager.getInputDeviceIds();
            for (int i = 0; i < deviceIds.length; i++) {
                final InputDevice device = inputManager.getInputDevice(deviceIds[i]);
                if (isJoystick(device)) {
                    return true;
                }
            }
            return false;
        }
        return hidDeviceInsert();
    }

    private boolean isJoystick(InputDevice device) {
        LogUtils.d(TAG, "isJoystick: " + device.getName() + ", source: " + device.getSources());
        // All bits of SOURCE_JOYSTICK must be set. Devices that share only some of those bits do
        // not match.
        return (device.getSources() & InputDevice.SOURCE_JOYSTICK) == InputDevice.SOURCE_JOYSTICK;
    }

    /**
     * Records event "13001" with "1" for the connect string and "0" for any other string, before
     * and independent of sending. Returns true only when a WebSocket manager exists, and callers
     * use that to decide whether to flip gamepadEventDetected.
     */
    private boolean sendMessageToInstance(String contentStringValue) {
        if (GAMEPAD_CONNECTED.equals(contentStringValue)) {
            CountlyUtil.recordEvent("13001", GAMEPAD_STATUS_CONNECTED);
        } else {
            CountlyUtil.recordEvent("13001", GAMEPAD_STATUS_DISCONNECTED);
        }
        boolean result = false;
        if (mWebSocketManager != null) {
            mWebSocketManager.sendTextMessage(WebSocketManager.WebSocketType.TYPE_INSTANCE, contentStringValue);
            result = true;
        }
        return result;
    }

    public boolean setButtonMappingMode(int mode) {
        boolean result = false;
        // Refuses the change only when the game has not started and a point sequence is running at
        // the same time. Either condition alone does not block.
        if (!isGameStart && morePointIsRun) {
            return result;
        }
        LogUtils.d(TAG, "set button mapping mode: " + mode);
        // 如果没有映射信息，直接返回
        if (mode == GAMEPAD_MODE_MAP && (mCurrentButtonMappings == null && MappingEventMapIsEmpty())) {
            LogUtils.i("setButtonMappingMode", "set button mapping mode: " + mode + "fail");
            return result;
        }
        // The mode is stored before clearAllKeyDown runs, so the clearing branch is chosen by the
        // new mode. Pointer visibility is changed through the handler, not directly.
        mCurrentInputMode = mode;
        if (mCurrentInputMode == GAMEPAD_MODE_MOUSE) {
            // 显示指针
            mTVHandler.sendEmptyMessage(MSG_SHOW_MOUSE);
        } else {
            // 隐藏指针
            mTVHandler.sendEmptyMessage(MSG_HIDE_MOUSE);
        }
        clearAllKeyDown();
        LogUtils.i("setButtonMappingMode", "set button mapping mode: " + mCurrentInputMode + "success");
        result = true;
        return result;
    }

    private void clearAllKeyDown() {
        if (mWebSocketManager != null) {
            // Moving into mouse mode with no mapping of either kind releases the NONE-mode keys
            // and sticks. With a mapping, the MAP-mode touches and fn combinations are released.
            // Any other target mode only clears the pointer state.
            if (mCurrentInputMode == GAMEPAD_MODE_MOUSE && mCurrentButtonMappings == null && MappingEventMapIsEmpty()) {
                Iterator<String> it = downEventMap.keySet().iterator();
                while (it.hasNext()) {
                    String key = it.next();
                    // The hat entry stores no message, so both hat axes are reset to 0.0000 here.
                    if (GAME_PAD_EVENT_ABS.equals(key)) {
                        String sendtoString = String.format("gamePad:ABS_HAT0X:%.4f", 0f);
                        mWebSocketManager.sendTextMessage(WebSocketManager.WebSocketType.TYPE_INSTANCE, sendtoString);
                        sendtoString = String.format("gamePad:ABS_HAT0Y:%.4f", 0f);
                        mWebSocketManager.sendTextMessage(WebSocketManager.WebSocketType.TYPE_INSTANCE, sendtoString);
                    } else {
                        mWebSocketManager.sendTextMessage(WebSocketManager.WebSocketType.TYPE_INSTANCE, downEventMap.get(key));
                    }
                }
                downEventMap.clear();
            } else if (mCurrentInputMode == GAMEPAD_MODE_MOUSE && (mCurrentButtonMappings != null || !MappingEventMapIsEmpty())) {
                Iterator<String> it = mapModeEventMap.keySet().iterator();
                while (it.hasNext()) {
                    String key = it.next();
                    LogUtils.e(TAG, "clearAllKeyDown: " + key);
                    clearMapModeEvent(key);
                }
                mapModeEventMap.clear();
                Iterator<Integer> it2 = mapFnModeEventMap.keySet().iterator();
                while (it2.hasNext()) {
                    int key = it2.next();
                    clearFnModeMapEvent(key);
                }
                mapFnModeEventMap.clear();
                // Also drops all held fn keys, so a fn still physically down is no longer combined
                // after the switch.
                fnList.clear();
                mFnDown = false;
            } else if (mMouseManager != null) {
                mMouseManager.clearFPoint();
            }
        }
    }


    public int getButtonMappingMode() {
        return mCurrentInputMode;
    }

    public void setButtonMapping(ButtonMappings mapping) {
        // A null mapping is ignored and the previous one stays. When trackBallR is absent,
        // mTrackBallRMove and moveSpeed keep their previous values.
        if (mapping != null) {
            mCurrentButtonMappings = mapping;
            mTrackBallL = mCurrentButtonMappings.trackBallL;
            mTrackBallR = mCurrentButtonMappings.trackBallR;
            buttonDirection = mCurrentButtonMappings.buttonDirection;
            if (mTrackBallR != null) {
                if (mTrackBallR.sp == 0) {
                    mTrackBallRMove = false;
                } else {
                    mTrackBallRMove = true;
                    moveSpeed = mTrackBallR.sp;
                }
            }
        }
    }

    @Override
    public void onReceiveMetaInfos(int showLevel, HashMap<String, String> supportInputPeripherals, List<TipsInfo> tipsInfos, List<ResolutionInfo> resolutionList, List<IntroImageInfo> introImageInfo) {
        super.onReceiveMetaInfos(showLevel, supportInputPeripherals, tipsInfos, resolutionList, introImageInfo);
        // Empty meta info leaves any earlier mapping in place. A version string in the parsed
        // content picks the key-map path. Without one, the legacy ButtonMappings object is applied
        // through setButtonMapping.
        String buttonMapping = getMetaInfoByKey("key_map_content_tv");
        if (!TextUtils.isEmpty(buttonMapping)) {
            buttonMapping = StringUtils.replaceSpecialStr(buttonMapping);
            buttonMappingUtil.initButtonMappings(buttonMapping);
            mappingVersion = buttonMappingUtil.getVersion();
            if (TextUtils.isEmpty(mappingVersion)) {
                setButtonMapping(buttonMappingUtil.getButtonMapping());
            } else {
                // In the versioned format, the sticks and direction pad come from reserved keys:
                // 999 for the left stick, 998 for the right stick and 993 for the direction pad.
                mappingEventMap = buttonMappingUtil.getMappingEventMap();
                mTrackBallL = mappingEventMap.get(999);
                mTrackBallR = mappingEventMap.get(998);
                buttonDirection = mappingEventMap.get(993);
                if (mTrackBallR != null) {
                    if (mTrackBallR.sp == 0) {
                        mTrackBallRMove = false;
                    } else {
                        mTrackBallRMove = true;
                        moveSpeed = mTrackBallR.sp;
                    }
                }
            }
        }

    }


    /**
     * A null device is logged and ignored. An accepted device announces startGamePad and sets the
     * flag only if the send succeeds.
     */
    private void usbDeviceInserted(UsbDevice usbDevice) {
        if (usbDevice == null) {
            LogUtils.e(TAG, "_usbDeviceInserted got device is null");
            return;
        }
        LogUtils.i(TAG, String.format("_usbDeviceInserted got inserted device: %s", usbDevice.toString()));
        if (isGamePad(usbDevice)) {
            if (sendMessageToInstance(GAMEPAD_CONNECTED)) {
                gamepadEventDetected = true;
            }
        }
    }

    private void usbDeviceRemoved(UsbDevice usbDevice) {
        if (usbDevice == null) {
            LogUtils.e(TAG, "_usbDeviceRemoved got device is null");
            return;
        }
        LogUtils.i(TAG, String.format("_usbDeviceRemoved got removed device: %s", usbDevice.toString()));
        if (isGamePad(usbDevice)) {
            // stopGamePad is sent only when no other HID or listed device is still on the USB bus.
            if (!hidDeviceInsert() && sendMessageToInstance(GAMEPAD_DISCONNECTED)) {
                gamepadEventDetected = false;
            }
        }
    }

    /**
     * Always returns false, so the event also continues through the platform's normal key
     * handling. In MAP mode, a first press of an arrow key starts the direction-pad touch before
     * the general routing below.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        LogUtils.d(TAG, "onKeyDown -----------: " + keyCode + ", " + event.getKeyCode() + "\n event: " + event.getKeyCharacterMap() + "\n characters: " + event.getCharacters() + "\n unicode: " + event.getUnicodeChar() + "\n source: " + event.getSource() + "\n string: " + event.toString() + "\n scan: " + event.getScanCode() + "\n number: " + event.getNumber());

        // 方向键触摸处理
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_UP:
            case KeyEvent.KEYCODE_DPAD_DOWN:
            case KeyEvent.KEYCODE_DPAD_LEFT:
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                if (mCurrentInputMode == GAMEPAD_MODE_MAP && event.getRepeatCount() <= 0 && isDirectionKey(keyCode)) {
                    processDpadInput(keyCode, ACTION_DOWN_TYPE);
                }
                break;
            default:
                break;
        }

        // Used only in NONE mode. A table hit sends "keyDown:<code>", for example ENTER gives
        // "keyDown:232". A miss (0) sends the key name instead, for example
        // "gamePad:KEYCODE_BUTTON_X:1".
        int passKey = KeyMap.androidKeyCode2PASSKey(keyCode);
        if (mCurrentInputMode == GAMEPAD_MODE_MAP) {
            if (KeyEvent.isGamepadButton(keyCode)) {
                // A button press also counts as proof of a gamepad, so startGamePad is sent even
                // if no USB or joystick event was seen.
                if (!gamepadEventDetected && sendMessageToInstance(GAMEPAD_CONNECTED)) {
                    gamepadEventDetected = true;
                }
                LogUtils.e(TAG, "onKeyDown -----------:KeyEvent.isGamepadButton(keyCode) " + keyCode);
                mappingProcessKey(event, ACTION_DOWN_TYPE);
            } else if (isNumKey(keyCode) || keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
                LogUtils.e(TAG, "onKeyDown  isNumKey(keyCode) -----------: mCurrentInputMode == GAMEPAD_MODE_MAP");
                mappingProcessKey(event, ACTION_DOWN_TYPE);
            }
        } else if (mCurrentInputMode == GAMEPAD_MODE_MOUSE) {
            if (KeyEvent.isGamepadButton(keyCode)) {
                LogUtils.e(TAG, "onKeyDown -----------:KeyEvent.GAMEPAD_MODE_MOUSE(keyCode) " + keyCode);
                // In mouse mode only button A clicks, and only on its first press. Arrow repeats
                // are let through so a held arrow keeps the pointer moving, while center repeats
                // are dropped.
                if (keyCode == KeyEvent.KEYCODE_BUTTON_A && event.getRepeatCount() == 0) {
                    processMouseMove(event);
                }
            } else if (isDirectionKey(keyCode) && (keyCode != KeyEvent.KEYCODE_DPAD_CENTER || event.getRepeatCount() == 0)) {
                processMouseMove(event);
            }
        } else {
            if (passKey != 0) {
                sendKeyboardEvent(KEYBOARD_DOWN, passKey);
            } else {
                sendKeyboardEvent(KEYBOARD_DOWN_FLAG, KeyEvent.keyCodeToString(event.getKeyCode()));
            }
        }
        return false;
    }

    /**
     * True only for the ten digit keys; in MAP mode these go to the mapping like gamepad buttons.
     */
    private boolean isNumKey(int keyCode) {
        boolean result = false;
        switch (keyCode) {
            case KeyEvent.KEYCODE_0:
            case KeyEvent.KEYCODE_1:
            case KeyEvent.KEYCODE_2:
            case KeyEvent.KEYCODE_3:
            case KeyEvent.KEYCODE_4:
            case KeyEvent.KEYCODE_5:
            case KeyEvent.KEYCODE_6:
            case KeyEvent.KEYCODE_7:
            case KeyEvent.KEYCODE_8:
            case KeyEvent.KEYCODE_9:
                result = true;
                break;
            default:
                break;
        }
        return result;
    }

    /**
     * Includes DPAD_CENTER as well as the four arrows.
     */
    private boolean isDirectionKey(int keyCode) {
        boolean result = false;
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_UP:
            case KeyEvent.KEYCODE_DPAD_DOWN:
            case KeyEvent.KEYCODE_DPAD_LEFT:
            case KeyEvent.KEYCODE_DPAD_RIGHT:
            case KeyEvent.KEYCODE_DPAD_CENTER:
                result = true;
                break;
            default:
                break;
        }
        return result;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Mirrors onKeyDown without any repeat filtering, so every release reaches the same
        // handlers that saw the press. In MAP mode, an arrow release always ends the direction-pad
        // touch.
        LogUtils.d(TAG, "onKeyUp -----------: " + keyCode);

        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_UP:
            case KeyEvent.KEYCODE_DPAD_DOWN:
            case KeyEvent.KEYCODE_DPAD_LEFT:
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                if (mCurrentInputMode == GAMEPAD_MODE_MAP) {
                    processDpadInput(keyCode, ACTION_UP_TYPE);
                }
                break;
            default:
                break;
        }

        int passKey = KeyMap.androidKeyCode2PASSKey(keyCode);
        if (mCurrentInputMode == GAMEPAD_MODE_MAP) {
            if (KeyEvent.isGamepadButton(keyCode)) {
                if (!gamepadEventDetected && sendMessageToInstance(GAMEPAD_CONNECTED)) {
                    gamepadEventDetected = true;
                }
                LogUtils.e(TAG, "onKeyup -----------:KeyEvent.isGamepadButton(keyCode) " + keyCode);
                mappingProcessKey(event, ACTION_UP_TYPE);
            } else if (isNumKey(keyCode) || keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
                LogUtils.e(TAG, "onKeyup  isNumKey(keyCode) -----------: mCurrentInputMode == GAMEPAD_MODE_MAP");
                mappingProcessKey(event, ACTION_UP_TYPE);
            }
        } else if (mCurrentInputMode == GAMEPAD_MODE_MOUSE) {
            if (KeyEvent.isGamepadButton(keyCode)) {
                LogUtils.e(TAG, "onKeyup -----------:KeyEvent.GAMEPAD_MODE_MOUSE(keyCode) " + keyCode);
                if (keyCode == KeyEvent.KEYCODE_BUTTON_A) {
                    processMouseMove(event);
                }
            } else if (isDirectionKey(keyCode)) {
                processMouseMove(event);
            }
        } else {
            if (passKey != 0) {
                sendKeyboardEvent(KEYBOARD_UP, passKey);
            } else {
                sendKeyboardEvent(KEYBOARD_UP_FLAG, KeyEvent.keyCodeToString(event.getKeyCode()));
            }
        }
        return false;
    }

    /**
     * Passes the six listed keys to TcMouseManager.onclick and ignores the rest. It returns true
     * in every case, and the callers do not use the result.
     */
    public boolean processMouseMove(KeyEvent event) {
        int keyCode = event.getKeyCode();
        switch (keyCode) {
            case KeyEvent.KEYCODE_BUTTON_A:
            case KeyEvent.KEYCODE_DPAD_CENTER:
            case KeyEvent.KEYCODE_DPAD_RIGHT:
            case KeyEvent.KEYCODE_DPAD_LEFT:
            case KeyEvent.KEYCODE_DPAD_UP:
            case KeyEvent.KEYCODE_DPAD_DOWN:
                mMouseManager.onclick(this, event);
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * Legacy MAP-mode path. Repeats and a missing ButtonMappings are ignored. The fn button only
     * toggles mFnDown and is consumed. Keys with no case return false, and a case whose mapping
     * field is null also ends with false, so nothing is cached for it.
     */
    public boolean processKey(KeyEvent event, int type) {
        boolean handled = false;

        if (event.getRepeatCount() != 0 || mCurrentButtonMappings == null) {
            return handled;
        }

        int keyCode = event.getKeyCode();
        if (mCurrentButtonMappings.buttonFn == keyCode) {
            if (type == ACTION_DOWN_TYPE) {
                mFnDown = true;
            } else {
                mFnDown = false;
            }
            handled = true;
            return handled;
        }

        PointCoord br = null;
        switch (keyCode) {
            case KeyEvent.KEYCODE_0:
                br = mCurrentButtonMappings.buttonNum0;
                break;
            case KeyEvent.KEYCODE_1:
                br = mCurrentButtonMappings.buttonNum1;
                break;
            case KeyEvent.KEYCODE_2:
                br = mCurrentButtonMappings.buttonNum2;
                break;
            case KeyEvent.KEYCODE_3:
                br = mCurrentButtonMappings.buttonNum3;
                break;
            case KeyEvent.KEYCODE_4:
                br = mCurrentButtonMappings.buttonNum4;
                break;
            case KeyEvent.KEYCODE_5:
                br = mCurrentButtonMappings.buttonNum5;
                break;
            case KeyEvent.KEYCODE_6:
                br = mCurrentButtonMappings.buttonNum6;
                break;
            case KeyEvent.KEYCODE_7:
                br = mCurrentButtonMappings.buttonNum7;
                break;
            case KeyEvent.KEYCODE_8:
                br = mCurrentButtonMappings.buttonNum8;
                break;
            case KeyEvent.KEYCODE_9:
                br = mCurrentButtonMappings.buttonNum9;
                break;
            case KeyEvent.KEYCODE_BUTTON_L1:
                br = mCurrentButtonMappings.buttonL1;
                break;
            case KeyEvent.KEYCODE_BUTTON_R1:
                br = mCurrentButtonMappings.buttonR1;
                break;
            case KeyEvent.KEYCODE_BUTTON_L2:
                br = mCurrentButtonMappings.buttonL2;
                break;
            case KeyEvent.KEYCODE_BUTTON_R2:
                br = mCurrentButtonMappings.buttonR2;
                break;
            case KeyEvent.KEYCODE_BUTTON_A:
                br = mCurrentButtonMappings.buttonA;
                break;
            case KeyEvent.KEYCODE_BUTTON_B:
                br = mCurrentButtonMappings.buttonB;
                break;
            case KeyEvent.KEYCODE_BUTTON_X:
                br = mCurrentButtonMappings.buttonX;
                break;
            case KeyEvent.KEYCODE_BUTTON_Y:
                br = mCurrentButtonMappings.buttonY;
                break;
            case KeyEvent.KEYCODE_DPAD_CENTER:
                br = mCurrentButtonMappings.buttonCenter;
                break;
            default:
                return handled;
        }
        // mTrackBallR == null 普通模式， mTrackBallR != null 右摇杆模式
        if (br != null && mTrackBallR == null) {
            if (type == ACTION_DOWN_TYPE) {
                if (mTrackBallRZ.keyCode == 0) {
                    mTrackBallRZ.oX = br.x;
                    mTrackBallRZ.oY = br.y;
                    mTrackBallRZ.x = br.x;
                    mTrackBallRZ.y = br.y;
                    mTrackBallRZ.keyCode = keyCode;
                }
            } else if (type == ACTION_UP_TYPE) {
                if (mTrackBallRZ.keyCode == keyCode) {
                    mTrackBallRZ.keyCode = 0;
                    sendMotionEvent(type, new FPoint(mTrackBallRZ.x, mTrackBallRZ.y));
                    cacheModeMapEvent(type, mTrackBallRZ.x, mTrackBallRZ.y, null);
                    return true;
                }
            }
        }

        handled = sendMotionEvent(type, br);
        if (handled) {
            cacheModeMapEvent(type, br.x, br.y, null);
        }
        return handled;
    }

    /**
     * Values inside the axis flat zone read as 0. For example, flat 0.05 and value 0.03 give 0.
     * historyPos ≥ 0 reads that batched sample, and a negative value reads the current one. A
     * device without a range for the axis returns the raw value.
     */
    private static float getCenteredAxis(MotionEvent event, InputDevice device, int axis, int historyPos) {
        final InputDevice.MotionRange range = device.getMotionRange(axis, event.getSource());
        if (range != null) {
            final float flat = range.getFlat();
            final float value = historyPos < 0 ? event.getAxisValue(axis) : event.getHistoricalAxisValue(axis, historyPos);
            // Ignore axis values that are within the 'flat' region of the joystick axis center.
            // A joystick at rest does not always report an absolute position of (0,0).
            if (Math.abs(value) > flat) {
                return value;
            }
        } else {
            return event.getAxisValue(axis);
        }
        return 0;
    }

    /**
     * Does nothing without a direction mapping. A press puts the touch down at the center and
     * restarts the timer that slides it toward the pressed direction. A release cancels the timer,
     * then moves to and lifts at dpadPoint, the last position the timer reached.
     */
    private void processDpadInput(int keycode, int type) {
        if (buttonDirection != null) {
            if (type == ACTION_DOWN_TYPE) {
                sendMotionEvent(type, buttonDirection);
                cacheModeMapEvent(type, 0, 0, buttonDirection);
                cleanDpadTimer();
                startDpadTimer(keycode, buttonDirection);
            } else if (type == ACTION_UP_TYPE) {
                switch (keycode) {
                    case KeyEvent.KEYCODE_DPAD_UP:
                    case KeyEvent.KEYCODE_DPAD_DOWN:
                    case KeyEvent.KEYCODE_DPAD_LEFT:
                    case KeyEvent.KEYCODE_DPAD_RIGHT:
                        cleanDpadTimer();
                        sendMotionEvent(ACTION_MOVE_TYPE, dpadPoint);
                        sendMotionEvent(type, dpadPoint);
                        cacheModeMapEvent(type, 0, 0, buttonDirection);
                        break;
                    default:
                        break;
                }
            }
        }
    }

    private void processJoystickInput(MotionEvent event, int historyPos) {


        // A null device, as for injected events, skips the whole sample.
        InputDevice mInputDevice = event.getDevice();

        if (mInputDevice != null) {
            // Get joystick position.
            float x = getCenteredAxis(event, mInputDevice, MotionEvent.AXIS_X, historyPos);
            float xHat = getCenteredAxis(event, mInputDevice, MotionEvent.AXIS_HAT_X, historyPos);
            float z = getCenteredAxis(event, mInputDevice, MotionEvent.AXIS_Z, historyPos);
            float y = getCenteredAxis(event, mInputDevice, MotionEvent.AXIS_Y, historyPos);
            float yHat = getCenteredAxis(event, mInputDevice, MotionEvent.AXIS_HAT_Y, historyPos);
            float rz = getCenteredAxis(event, mInputDevice, MotionEvent.AXIS_RZ, historyPos);
            if (mCurrentInputMode == GAMEPAD_MODE_MOUSE) {
                mZ = x;
                mRZ = y;
                LogUtils.d(TAG, "processJoystickInput mRZ ---" + mZ + ", " + mRZ);
                // MSG_MOVE_MOUSE is posted only on the transition to moving. The handler then
                // reposts it every 50 ms, and it stops when both axes return to zero, the mode
                // leaves mouse or the view is detached.
                if (mZ == 0 && mRZ == 0) {
                    // Both axes at exact zero (after the flat-zone filtering) end the pointer
                    // loop. Any other value starts it only if it is not already running.
                    mMouseMoving = false;
                    mTVHandler.removeMessages(MSG_MOVE_MOUSE);
                } else {
                    if (!mMouseMoving) {
                        mMouseMoving = true;
                        mTVHandler.sendEmptyMessage(MSG_MOVE_MOUSE);
                    }
                }
            } else if (mCurrentInputMode == GAMEPAD_MODE_MAP) {
                // Built for logging only; nothing is sent in MAP mode with this string.
                String sendtoString = String.format("mode map:%.4f:%.4f:%.4f:%.4f", x, y, xHat, yHat);
                LogUtils.d("ButtonMapp", "processJoystickInput: " + sendtoString);

                if (mTrackBallL != null) {
                    LogUtils.d("ButtonMapp", "processJoystickInput: " + "mTrackBallL != null");
                    // The first deflection only presses at the stick center. Later samples move to
                    // center plus radius times axis, and the return to (0,0) moves back to center
                    // and lifts. For example, center (0.2,0.7) with rx 0.1, ry 0.18, x=1 and
                    // y=-0.5 moves to (0.3,0.61).
                    if (x == 0 && y == 0) {
                        if (mAxisStatus == 1) {
                            mAxisStatus = 2;
                            sendMotionEvent(ACTION_MOVE_TYPE, mTrackBallL);
                            sendMotionEvent(ACTION_UP_TYPE, mTrackBallL);
                            cacheModeMapEvent(ACTION_UP_TYPE, 0, 0, mTrackBallL);
                        }
                    } else {
                        if (mAxisStatus != 1) {
                            mAxisStatus = 1;
                            sendMotionEvent(ACTION_DOWN_TYPE, mTrackBallL);
                            cacheModeMapEvent(ACTION_DOWN_TYPE, 0, 0, mTrackBallL);
                        } else {
                            if (mTrackBallL.rx == 0) {
                                LogUtils.d(TAG, "init mTrackBallL.rx");
                                // Default radii are written into the shared mapping object, so
                                // they persist for later samples and later sessions with the same
                                // mapping.
                                mTrackBallL.rx = 0.1f;
                            }
                            if (mTrackBallL.ry == 0) {
                                LogUtils.d(TAG, "init mTrackBallL.ry");
                                mTrackBallL.ry = 0.18f;
                            }
                            sendMotionEvent(ACTION_MOVE_TYPE, new FPoint(mTrackBallL.x + mTrackBallL.rx * x, mTrackBallL.y + mTrackBallL.ry * y));
                        }
                    }
                }

                if (mTrackBallR != null) {
                    if (z == 0 && rz == 0) {
                        if (mAxisStatusR == 1) {
                            mAxisStatusR = 2;
                            // With continuous drag the worker thread owns the touch. Here it is
                            // only told to stop, and it lifts on its own.
                            if (mTrackBallRMove) {
                                sendTrackBallRMove(false, z, rz);
                            } else {
                                sendMotionEvent(ACTION_MOVE_TYPE, mTrackBallR);
                                sendMotionEvent(ACTION_UP_TYPE, mTrackBallR);
                                cacheModeMapEvent(ACTION_UP_TYPE, 0, 0, mTrackBallR);
                            }
                        }
                    } else {
                        if (mAxisStatusR != 1) {
                            mAxisStatusR = 1;
                            if (!mTrackBallRMove) {
                                sendMotionEvent(ACTION_DOWN_TYPE, mTrackBallR);
                                cacheModeMapEvent(ACTION_DOWN_TYPE, 0, 0, mTrackBallR);
                            } else {
                                // The down is sent here at the stick center, and the thread then
                                // starts moving from that same center.
                                sendMotionEvent(ACTION_DOWN_TYPE, mTrackBallR);
                                sendTrackBallRMove(true, z, rz);
                                cacheModeMapEvent(ACTION_DOWN_TYPE, 0, 0, mTrackBallR);
                            }
                        } else {
                            if (mTrackBallR.rx == 0) {
                                LogUtils.d(TAG, "init mTrackBallR.rx");
                                mTrackBallR.rx = 0.18f;
                            }
                            if (mTrackBallR.ry == 0) {
                                LogUtils.d(TAG, "init mTrackBallR.ry");
                                mTrackBallR.ry = 0.18f;
                            }
                            if (mTrackBallRMove) {
                                sendTrackBallRMove(true, z, rz);
                            } else {
                                sendMotionEvent(ACTION_MOVE_TYPE, new FPoint(mTrackBallR.x + mTrackBallR.rx * z, mTrackBallR.y + mTrackBallR.ry * rz));
                            }
                        }
                    }
                }
                // Anchor drag runs only while a mapped button holds the anchor and the right stick
                // is off center. Offsets are fixed at 0.1 and 0.18 from the anchor origin.
                if (mTrackBallRZ != null && mTrackBallRZ.keyCode != 0 && (rz != 0 || z != 0)) {
                    mTrackBallRZ.x = mTrackBallRZ.oX + 0.1f * z;
                    mTrackBallRZ.y = mTrackBallRZ.oY + 0.18f * rz;
                    sendMotionEvent(ACTION_MOVE_TYPE, new FPoint(mTrackBallRZ.x, mTrackBallRZ.y));
                }
                // The hat goes to the mapping on every sample, whichever stick branch ran above.
                mappingProcessDpad(xHat, yHat);
            } else if (mCurrentInputMode == GAMEPAD_MODE_NONE && null != mWebSocketManager) {
                // NONE mode sends one MOVE_EVENT with all four stick axes whenever any of them
                // changed. The downEventMap entry is the message that zeros only the stick that
                // moved, using the other stick's values at that moment. It is removed once that
                // stick is centered.
                boolean trackSend = false;
                boolean trackBallRSend = false;
                boolean hatSend = false;
                if (mLastX != x) {
                    trackSend = true;
                    mLastX = x;
                }
                if (mLastY != y) {
                    trackSend = true;
                    mLastY = y;
                }
                if (mLastZ != z) {
                    trackBallRSend = true;
                    mLastZ = z;
                }
                if (mLastRZ != rz) {
                    trackBallRSend = true;
                    mLastRZ = rz;
                }

                if (trackSend || trackBallRSend) {
                    String sendtoString = String.format("gamePad:MOVE_EVENT:%.4f:%.4f:%.4f:%.4f", x, y, z, rz);
                    mWebSocketManager.sendTextMessage(WebSocketManager.WebSocketType.TYPE_INSTANCE, sendtoString);
                    if (trackSend && x == 0 && y == 0) {
                        downEventMap.remove(GAME_PAD_EVENT_TRACKBALL);
                    } else if (trackSend) {
                        sendtoString = String.format("gamePad:MOVE_EVENT:%.4f:%.4f:%.4f:%.4f", 0f, 0f, z, rz);
                        downEventMap.put(GAME_PAD_EVENT_TRACKBALL, sendtoString);
                    }
                    if (trackBallRSend && z == 0 && rz == 0) {
                        downEventMap.remove(GAME_PAD_EVENT_TRACKBALR);
                    } else if (trackBallRSend) {
                        sendtoString = String.format("gamePad:MOVE_EVENT:%.4f:%.4f:%.4f:%.4f", x, y, 0f, 0f);
                        downEventMap.put(GAME_PAD_EVENT_TRACKBALR, sendtoString);
                    }
                }

                if (mLastHatX != xHat) {
                    hatSend = true;
                    mLastHatX = xHat;
                }
                if (mLastHatY != yHat) {
                    hatSend = true;
                    mLastHatY = yHat;
                }
                // Both hat axes are sent whenever either changes. The ABS entry only marks that
                // the hat is off center, for clearAllKeyDown.
                if (hatSend) {
                    String sendtoString = String.format("gamePad:ABS_HAT0X:%.4f", xHat);
                    mWebSocketManager.sendTextMessage(WebSocketManager.WebSocketType.TYPE_INSTANCE, sendtoString);
                    sendtoString = String.format("gamePad:ABS_HAT0Y:%.4f", yHat);
                    mWebSocketManager.sendTextMessage(WebSocketManager.WebSocketType.TYPE_INSTANCE, sendtoString);
                    if (yHat == 0 && xHat == 0) {
                        downEventMap.remove(GAME_PAD_EVENT_ABS);
                    } else {
                        downEventMap.put(GAME_PAD_EVENT_ABS, "");
                    }
                }
            }
        }
    }

    @Override
    public boolean onGenericMotionEvent(MotionEvent event) {
        boolean handled = true;
        // While a point sequence plays, every generic motion event is refused, so sticks cannot
        // interfere with the macro.
        if (morePointIsRun) {
            return false;
        }
        // Joystick move events: process every historical sample, then the current one.
        else if ((event.getSource() & InputDevice.SOURCE_JOYSTICK) == InputDevice.SOURCE_JOYSTICK) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_MOVE:
                    if (!gamepadEventDetected && sendMessageToInstance(GAMEPAD_CONNECTED)) {
                        gamepadEventDetected = true;
                    }
                    // Batched samples are replayed oldest first, then the current one (-1), so
                    // fast stick motion is not lost between frames. Joystick actions other than
                    // ACTION_MOVE and all other sources go to the superclass.
                    int historySize = event.getHistorySize();
                    for (int i = 0; i < historySize; i++) {
                        processJoystickInput(event, i);
                    }
                    processJoystickInput(event, -1);
                    break;
                default:
                    handled = super.onGenericMotionEvent(event);
            }
        } else {
            // Handle non-joystick events.
            handled = super.onGenericMotionEvent(event);
        }
        return handled;
    }

    // 发送移动事件
    private boolean sendMotionEvent(int type, PointCoord pointCoord) {
        // Returns false for a null point without sending anything. processKey and sendMappingEvent
        // rely on that false to skip caching.
        boolean result = false;
        if (pointCoord != null) {
            FPoint point = new FPoint(pointCoord.x, pointCoord.y);
            sendMotionEvent(type, point);
            result = true;
        }
        return result;
    }

    // android 键盘事件转成 webSocket事件
    private void sendKeyboardEvent(String key, int value) {
        // For example, value 232 sends "keyDown:232" and stores "keyUp:232" under "232". Any key
        // string other than KEYBOARD_DOWN, including KEYBOARD_UP, removes the entry.
        if (mWebSocketManager != null) {
            String sendtoString = "" + key + ":" + value;
            LogUtils.d("WebSocketManager", "sendKeyboardEvent" + "---" + "sendtoString:" + sendtoString);
            mWebSocketManager.sendTextMessage(WebSocketManager.WebSocketType.TYPE_INSTANCE, sendtoString);
            if (KEYBOARD_DOWN.equals(key)) {
                String downMapValue = KEYBOARD_UP + ":" + value;
                downEventMap.put("" + value, downMapValue);
            } else {
                downEventMap.remove("" + value);
            }
        }
    }

    // 新按键消息
    private void sendKeyboardEvent(String type, String value) {
        // For example, "1" with KEYCODE_BUTTON_X sends "gamePad:KEYCODE_BUTTON_X:1" and stores the
        // ":0" form under the name. Names and numeric codes share downEventMap without colliding.
        if (mWebSocketManager != null) {
            String sendtoString = "gamePad:" + value + ":" + type;
            LogUtils.d("WebSocketManager", "sendKeyboardEvent" + "---" + "sendtoString==null:" + sendtoString);
            mWebSocketManager.sendTextMessage(WebSocketManager.WebSocketType.TYPE_INSTANCE, sendtoString);
            if ("1".equals(type)) { //down事件
                String downMapValue = "gamePad:" + value + ":" + KEYBOARD_UP_FLAG;
                downEventMap.put(value, downMapValue);
            } else {
                downEventMap.remove(value);
            }
        }
    }

    protected void startDpadTimer(int keycode, PointCoord coord) {
        LogUtils.e(TAG, "===startTimer ====");
        // An 80 ms timer with a 20 ms interval, so about four ticks. It starts only when none
        // exists, which is why processDpadInput cancels first.
        if (dpadtimer == null) {
            dpadtimer = new DpadTimer(80, 20, keycode, coord);
            dpadtimer.start();
        }
    }


    protected void cleanDpadTimer() {
        if (dpadtimer != null) {
            // 关闭定时器
            LogUtils.e("mTimeOutTask", "cleanTimer");
            dpadtimer.cancel();
            dpadtimer = null;
        }
    }

    /**
     * Each tick raises i, capped at 4, and moves the touch by i×0.25 of the radius. For example,
     * center (0.5,0.5) with ry 0.2 held UP reaches y 0.45, 0.40, 0.35 and 0.30. The point stays at
     * the last tick until release, since onFinish does nothing.
     */
    class DpadTimer extends CountDownTimer {

        private PointCoord coord;
        private int i = 0;
        private int keycode;

        public DpadTimer(long millisInFuture, long countDownInterval, int keycode, PointCoord coord) {
            super(millisInFuture, countDownInterval);
            this.keycode = keycode;
            this.coord = coord;
        }

        @Override
        public void onTick(long l) {
            i++;
            i = Math.min(i, 4);
            switch (keycode) {
                case KeyEvent.KEYCODE_DPAD_UP:
                    // Assigning dpadPoint inside the call records the latest position for the
                    // release in processDpadInput and clearMapModeEvent.
                    sendMotionEvent(ACTION_MOVE_TYPE,dpadPoint = new FPoint(coord.x, coord.y + coord.ry * (i * -0.25f)));
                    break;
                case KeyEvent.KEYCODE_DPAD_DOWN:
                    sendMotionEvent(ACTION_MOVE_TYPE,dpadPoint = new FPoint(coord.x, coord.y + coord.ry * (i * 0.25f)));
                    break;
                case KeyEvent.KEYCODE_DPAD_LEFT:
                    sendMotionEvent(ACTION_MOVE_TYPE, dpadPoint = new FPoint(coord.x + coord.rx * (i * -0.25f), coord.y));
                    break;
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    sendMotionEvent(ACTION_MOVE_TYPE,dpadPoint = new FPoint(coord.x + coord.rx * (i * 0.25f), coord.y));
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onFinish() {

        }
    }

    private DpadTimer dpadtimer;
    /**
     * Stays null until the timer's first tick.
     */
    private FPoint dpadPoint;


    public boolean setMouseMoveStep(int step) {
        boolean result = false;
        // Returns false only when no mouse manager exists.
        if (mMouseManager == null) {
            return result;
        }
        mMouseManager.setMouseMoveStep(step);
        result = true;
        return result;
    }

    /**
     * 获取按键映射列表
     */
    public List getButtonMappings() {
        // Returns null for empty meta info. Each entry gets mappingName and key lists: legacy
        // content is split by getKeymappingList into joystick (0) and dpad (1) lists, while
        // versioned content passes its "mapping" array unchanged. A JSON error stops the loop and
        // returns the entries built so far.
        String buttonMappings = getMetaInfoByKey("key_map_content_tv");
        if (TextUtils.isEmpty(buttonMappings)) {
            LogUtils.e(TAG, "getButtonMappings:mButtonMappingsList数据为空");
            return null;
        }

        buttonMappings = StringUtils.replaceSpecialStr(buttonMappings);

        List<JSONObject> result = new ArrayList();

        try {
            LogUtils.e(TAG, "getButtonMappings:" + buttonMappings);
            JSONObject rootObject = new JSONObject(buttonMappings);
            JSONArray mappingList = rootObject.getJSONArray("buttonMappingsList");
            for (int i = 0; i < mappingList.length(); i++) {
                JSONObject itemLevelJSON = mappingList.getJSONObject(i);
                JSONObject mapping = new JSONObject();
                mapping.put("mappingName", itemLevelJSON.getString("mappingName"));
                if (TextUtils.isEmpty(mappingVersion)) {
                    mapping.put("joyKeymappingList", buttonMappingUtil.getKeymappingList(itemLevelJSON, 0));
                    mapping.put("dpadKeymappingList", buttonMappingUtil.getKeymappingList(itemLevelJSON, 1));
                } else {
                    mapping.put("joyKeymappingList", itemLevelJSON.getJSONArray("mapping"));
                }
                result.add(mapping);
            }
        } catch (JSONException e) {
            LogUtils.e(TAG, e.toString());

        }
        return result;
    }


    /**
     * At most one worker exists. It is created on the first deflection and dropped when the stick
     * centers.
     */
    private TrackBallRMoveThread moveThread;

    /**
     * true starts a worker at the right-stick center, or updates the speed of the running one.
     * false signals it to stop and forgets it, and the thread lifts the touch after its current 80
     * ms sleep.
     */
    private void sendTrackBallRMove(boolean isSend, float x, float y) {
        if (isSend) {
            if (moveThread == null) {
                moveThread = new TrackBallRMoveThread(mTrackBallR.x, mTrackBallR.y);
                moveThread.setMoveSp(x, y);
                moveThread.start();
            } else {
                moveThread.setMoveSp(x, y);
            }
        } else {
            if (moveThread != null) {
                moveThread.setIsSend(false);
                moveThread = null;
            }
        }
    }


    /**
     * z and rz are volatile because the main thread updates them while this thread reads them
     * every tick. x/y hold the current point and mx/my the center to restart from.
     */
    class TrackBallRMoveThread extends Thread {
        private float x, y;
        private float mx, my;
        private volatile float z, rz;
        private volatile boolean isSend = true;

        public TrackBallRMoveThread(float x, float y) {
            this.mx = x;
            this.my = y;
            this.x = x;
            this.y = y;
        }

        @Override
        public void run() {
            super.run();
            // Marks the drag as held, so clearMapModeEvent can lift it at the right-stick center
            // if the mode changes.
            mapModeEventMap.put(CACHE_EVENT_TRACKBALL_RIGHT_MOVE, "" + x + y);
            while (isSend && !morePointIsRun) {
                // For example, from 0.5 at speed 0.04 with z=1, x steps 0.54, 0.58, … and is
                // clamped to 1.0 on the 13th tick. That hits the edge, so the touch lifts there,
                // presses again at 0.5 and steps to 0.54.
                x = chooseNo(x + moveSpeed * z);
                y = chooseNo(y + moveSpeed * rz);
                if (x <= 0 || x >= 1 || y <= 0 || y >= 1) {
                    sendMotionEvent(ACTION_MOVE_TYPE, new FPoint(x, y));
                    sendMotionEvent(ACTION_UP_TYPE, new FPoint(x, y));
                    x = mx;
                    y = my;
                    LogUtils.e("sendMotionEvent", "x<=0||x>=1||y<=0||y>=1:" + x + " , " + y);
                    sendMotionEvent(ACTION_DOWN_TYPE, new FPoint(x, y));
                    x = chooseNo(x + moveSpeed * z);
                    y = chooseNo(y + moveSpeed * rz);
                    sendMotionEvent(ACTION_MOVE_TYPE, new FPoint(x, y));
                } else {
                    LogUtils.e("sendMotionEvent", ":" + x + " , " + y);
                    sendMotionEvent(ACTION_MOVE_TYPE, new FPoint(x, y));
                }
                try {
                    Thread.sleep(80);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            LogUtils.e("sendMotionEvent", ":" + x + " , " + y);
            // When a point sequence ended the loop, sendMorePointEvent has already lifted this
            // touch and cleared the map, so nothing is sent.
            if (!morePointIsRun) {
                sendMotionEvent(ACTION_MOVE_TYPE, new FPoint(x, y));
                sendMotionEvent(ACTION_UP_TYPE, new FPoint(x, y));
                mapModeEventMap.remove(CACHE_EVENT_TRACKBALL_RIGHT_MOVE);
            }
        }

        public void setIsSend(boolean isSend) {
            this.isSend = isSend;
        }

        public void setMoveSp(float x, float y) {
            this.z = x;
            this.rz = y;
        }

        /**
         * Clamps to [0,1]. The edge test above then sees exactly 0 or 1.
         */
        private float chooseNo(float result) {
            return Math.max(Math.min(result, 1), 0);
        }
    }

    /**
     * 抬起与keyCode相关的组合键映射; isFn为true时匹配组合键的fn部分，否则匹配按键部分
     */
    private void cleanFnModeMapEvent(int keyCode, boolean isFn) {
        int no;
        ArrayList<Integer> list = new ArrayList<>();
        Iterator<Integer> it2 = mapFnModeEventMap.keySet().iterator();
        while (it2.hasNext()) {
            int key = it2.next();
            if (isFn) {
                no = key / 1000;
            } else {
                no = key % 1000;
            }
            if (keyCode == no) {
                list.add(key);
            }
        }
        for (int key : list) {
            PointCoord point = mappingEventMap.get(key);
            sendMappingEvent(point, ACTION_UP_TYPE, key);

        }

    }


    private void cacheModeMapEvent(int type, float x, float y, PointCoord coord) {
        // Coordinates are joined without a separator. For example, x 0.3 and y 0.6 give the key
        // "0.30.6" and the value "mouse:2:0.3000,0.6000", which clearMapModeEvent later sends
        // as-is.
        String keyString = "" + x + y;
        if (type == ACTION_DOWN_TYPE) {
            if (coord == null) {
                String sendtoString = String.format("mouse:%d:%.4f,%.4f", 2, x, y);
                mapModeEventMap.put(keyString, sendtoString);
            } else if (coord == buttonDirection) {
                mapModeEventMap.put(CACHE_EVENT_DPAD_DIRECTION, keyString);
            } else if (coord == mTrackBallL) {
                mapModeEventMap.put(CACHE_EVENT_TRACKBALL_LEFT, keyString);
            } else if (coord == mTrackBallR) {
                mapModeEventMap.put(CACHE_EVENT_TRACKBALL_RIGHT, keyString);
            }
        } else if (type == ACTION_UP_TYPE) {
            if (coord == null) {
                mapModeEventMap.remove(keyString);
            } else if (coord == buttonDirection) {
                mapModeEventMap.remove(CACHE_EVENT_DPAD_DIRECTION);
            } else if (coord == mTrackBallL) {
                mapModeEventMap.remove(CACHE_EVENT_TRACKBALL_LEFT);
            } else if (coord == mTrackBallR) {
                mapModeEventMap.remove(CACHE_EVENT_TRACKBALL_RIGHT);
            }
        }
    }

    /**
     * Entries are keyed by mapping key, including fn combinations, and hold the release message
     * for clearFnModeMapEvent.
     */
    private void cacheFnModeMapEvent(int type, float x, float y, int key) {
        if (type == ACTION_DOWN_TYPE) {
            String sendtoString = String.format("mouse:%d:%.4f,%.4f", 2, x, y);
            mapFnModeEventMap.put(key, sendtoString);
        } else if (type == ACTION_UP_TYPE) {
            mapFnModeEventMap.remove(key);
        }
    }


    private void clearFnModeMapEvent(int key) {
        // Sends the stored release message; it needs mWebSocketManager to be set.
        mWebSocketManager.sendTextMessage(WebSocketManager.WebSocketType.TYPE_INSTANCE, mapFnModeEventMap.get(key));
    }

    private void clearMapModeEvent(String key) {
        // Named entries are lifted by replaying a move and then an up at the mapped point, or at
        // dpadPoint for the direction pad. The sequence entry sends its stored coordinate text
        // with codes 3 and then 2. Any other key sends its stored message.
        if (CACHE_EVENT_DPAD_DIRECTION.equals(key)) {
            sendMotionEvent(ACTION_MOVE_TYPE, dpadPoint);
            sendMotionEvent(ACTION_UP_TYPE, dpadPoint);
        } else if (CACHE_EVENT_TRACKBALL_LEFT.equals(key)) {
            sendMotionEvent(ACTION_MOVE_TYPE, mTrackBallL);
            sendMotionEvent(ACTION_UP_TYPE, mTrackBallL);
        } else if (CACHE_EVENT_TRACKBALL_RIGHT.equals(key)) {
            sendMotionEvent(ACTION_MOVE_TYPE, mTrackBallR);
            sendMotionEvent(ACTION_UP_TYPE, mTrackBallR);
        } else if (CACHE_EVENT_TRACKBALL_RIGHT_MOVE.equals(key)) {
            sendMotionEvent(ACTION_MOVE_TYPE, mTrackBallR);
            sendMotionEvent(ACTION_UP_TYPE, mTrackBallR);
        } else if (CACHE_EVENT_MORE_POINT_MOVE.equals(key)) {
            String sendtoString = String.format("mouse:%d:%s", 3, mapModeEventMap.get(key));
            mWebSocketManager.sendTextMessage(WebSocketManager.WebSocketType.TYPE_INSTANCE, sendtoString);
            sendtoString = String.format("mouse:%d:%s", 2, mapModeEventMap.get(key));
            mWebSocketManager.sendTextMessage(WebSocketManager.WebSocketType.TYPE_INSTANCE, sendtoString);
        } else {
            mWebSocketManager.sendTextMessage(WebSocketManager.WebSocketType.TYPE_INSTANCE, mapModeEventMap.get(key));
        }
    }

    public void processKey2(int keycode, int type) {
        // The KeyEvent's action field is never read by processKey2; only the key code and the zero
        // repeat count matter.
        KeyEvent event = new KeyEvent(type, keycode);
        processKey2(event, type);
    }

    public boolean processKey2(KeyEvent event, int type) {

        boolean handled = false;
        // Repeats and unmapped keys are ignored, and every path returns false.
        if (event.getRepeatCount() != 0 || mappingEventMap.isEmpty()) {
            return handled;
        }
        int keyCode = event.getKeyCode();
        PointCoord point = mappingEventMap.get(keyCode);

        if (point == null) {
            return handled;
        }
        // A fn press joins fnList. A fn release leaves fnList and lifts every combination pressed
        // under that fn, and mFnDown clears only when no fn remains.
        if (point.isFn) {

            if (type == ACTION_DOWN_TYPE) {
                mFnDown = true;
                fnList.add(keyCode);
            } else {
                //离开fn去掉相关映射
                int i = fnList.indexOf(keyCode);
                if (i >= 0) {
                    fnList.remove(i);
                    cleanFnModeMapEvent(keyCode, true);
                }
                if (fnList.isEmpty()) {
                    mFnDown = false;
                }
            }
            return false;
        }


        if (type == ACTION_DOWN_TYPE) {
            if (mFnDown) {
                boolean isFind = false;
                // Tries combinations from the most recent fn backwards, and every match fires. For
                // example, fnList [96,100] with key 97 tries 100097 and then 96097. The plain
                // mapping is sent only if no combination was sent; a combination that starts a
                // sequence sets morePointIsRun, which suppresses it.
                for (int i = fnList.size(); i > 0; i--) {
                    int newKeyCode = keyCode + fnList.get(i - 1) * 1000;
                    if (mappingEventMap.containsKey(newKeyCode)) {
                        point = mappingEventMap.get(newKeyCode);
                        if (point.pointList != null && point.pointList.size() > 0 && !morePointIsRun) {
                            sendMorePointEvent(point, type);
                        } else if (!morePointIsRun) {
                            sendMappingEvent(point, type, newKeyCode);
                            isFind = true;
                        }
                    }
                }
                if (!isFind) {
                    if (!morePointIsRun) {
                        sendMappingEvent(point, type, keyCode);
                    }
                }

            } else {
                if (point.pointList != null && point.pointList.size() > 0 && !morePointIsRun) {
                    sendMorePointEvent(point, type);
                } else if (!morePointIsRun) {
                    sendMappingEvent(point, type, point.keyCode);
                }
            }
        } else {
            if (!morePointIsRun) {
                // Lifts every cached entry whose key part equals this code, covering both the
                // plain mapping and combinations. For example, releasing 97 lifts 97 and 96097.
                cleanFnModeMapEvent(keyCode, false);
            }
        }

        return false;
    }

    /**
     * Same anchor handling as processKey, but keyed by point.keyCode. A normal press or release is
     * cached in mapFnModeEventMap under the given mapping key. The anchor release returns true
     * early.
     */
    private boolean sendMappingEvent(PointCoord point, int type, int keyCode) {
        boolean handled = true;
        // mTrackBallR == null 普通模式， mTrackBallR != null 右摇杆模式
        if (point != null && mTrackBallR == null) {
            if (type == ACTION_DOWN_TYPE) {
                if (mTrackBallRZ.keyCode == 0) {
                    mTrackBallRZ.oX = point.x;
                    mTrackBallRZ.oY = point.y;
                    mTrackBallRZ.x = point.x;
                    mTrackBallRZ.y = point.y;
                    mTrackBallRZ.keyCode = point.keyCode;
                }
            } else if (type == ACTION_UP_TYPE) {
                if (mTrackBallRZ.keyCode == point.keyCode) {
                    mTrackBallRZ.keyCode = 0;
                    sendMotionEvent(type, new FPoint(mTrackBallRZ.x, mTrackBallRZ.y));
                    cacheModeMapEvent(type, mTrackBallRZ.x, mTrackBallRZ.y, null);
                    return handled;
                }
            }
        }
        handled = sendMotionEvent(type, point);
        if (handled) {
            cacheFnModeMapEvent(type, point.x, point.y, keyCode);
        }
        return handled;
    }

    /**
     * Only a press does anything, and the result is always false. The flag is set first so other
     * input paths stop at once. Then every held map-mode touch and fn combination is lifted and
     * both caches are emptied before the sequence thread starts.
     */
    public boolean sendMorePointEvent(PointCoord point, int type) {
        boolean handled = false;
        if (type == ACTION_DOWN_TYPE) {
            setMorePointIsRun(true);
            Iterator<String> it = mapModeEventMap.keySet().iterator();
            while (it.hasNext()) {
                String key = it.next();
                clearMapModeEvent(key);
            }
            mapModeEventMap.clear();
            Iterator<Integer> it2 = mapFnModeEventMap.keySet().iterator();
            while (it2.hasNext()) {
                int key = it2.next();
                clearFnModeMapEvent(key);
            }
            mapFnModeEventMap.clear();
            MorePointThread morePointThread = new MorePointThread(point);
            morePointThread.start();
        }
        return handled;
    }


    public void setMappingVersion(String version) {
        // A non-empty version switches mappingProcessKey and mappingProcessDpad to the key-map
        // path.
        this.mappingVersion = version;
    }


    private void mappingProcessKey(KeyEvent event, int type) {
        if (TextUtils.isEmpty(mappingVersion)) {
            processKey(event, type);
        } else {
            processKey2(event, type);
        }
    }

    /**
     * The legacy hat point that is currently pressed, lifted before the next direction is pressed
     * or when the hat centers.
     */
    private PointCoord mHatCoord;

    private void mappingProcessDpad(float xHat, float yHat) {
        if (TextUtils.isEmpty(mappingVersion)) {
            PointCoord v1 = null;
            // The threshold is 0.5 per axis. The vertical check runs last, so a diagonal resolves
            // to up or down. The previous point is always lifted before the new one is pressed.
            if (xHat > 0.5) {
                v1 = mCurrentButtonMappings.buttonRight;

            } else if (xHat < -0.5) {
                v1 = mCurrentButtonMappings.buttonLeft;

            }
            if (yHat > 0.5) {
                v1 = mCurrentButtonMappings.buttonDown;

            } else if (yHat < -0.5) {
                v1 = mCurrentButtonMappings.buttonUp;
            }
            if (v1 != null) {
                if (mHatCoord != null) {
                    sendMotionEvent(ACTION_UP_TYPE, mHatCoord);
                    mHatCoord = null;
                }
                sendMotionEvent(ACTION_DOWN_TYPE, v1);
                mHatCoord = v1;
            } else if (mHatCoord != null) {
                sendMotionEvent(ACTION_UP_TYPE, mHatCoord);
                mHatCoord = null;
            }
        } else {
            // Keys 994–997 go through processKey2 as synthetic presses. pointCode remembers the
            // pressed one so that it can be released.
            int key = 0;
            if (xHat > 0.5) {
                key = 994;

            } else if (xHat < -0.5) {
                key = 995;

            }
            if (yHat > 0.5) {
                key = 996;

            } else if (yHat < -0.5) {
                key = 997;
            }
            if (key != 0) {
                if (pointCode != 0) {
                    processKey2(pointCode, ACTION_UP_TYPE);
                    pointCode = 0;
                }
                processKey2(key, ACTION_DOWN_TYPE);
                pointCode = key;
            } else if (pointCode != 0) {
                processKey2(pointCode, ACTION_UP_TYPE);
                pointCode = 0;
            }
        }
    }

    private int pointCode = 0;

    public void dis2Access() {
        mRequestManager.dis2Access();
    }

    public void setMorePointIsRun(boolean result) {
        morePointIsRun = result;
    }

    /**
     * Treats a missing map the same as an empty one.
     */
    private boolean MappingEventMapIsEmpty() {
        boolean result = false;
        if (mappingEventMap == null || mappingEventMap.isEmpty()) {
            result = true;
        }
        return result;
    }

    /**
     * Plays a point list on its own thread. Each point's action runs only once the next point is
     * known, because moves need a target. A final call with null finishes the last point. Taps
     * hold for 50 ms, and drags step every 18 ms.
     */
    class MorePointThread extends Thread {
        private PointCoord coord;
        private long clickTime = 50;
        private int moveTime = 18;
        private PointCoord2 hisPoint;
        private boolean isDown;

        public MorePointThread(PointCoord point) {
            super();
            this.coord = point;
        }


        @Override
        public void run() {
            super.run();
            try {
                // A runTime of 0 is replaced with 100 in the shared mapping object. For example,
                // [A move, B click, C end] presses at A and drags to B over about 100 ms, lifts,
                // taps B, waits B.runTime, then ends at C.
                for (PointCoord2 point : coord.pointList) {
                    if (point.runTime == 0) {
                        point.runTime = 100;
                    }
                    if (hisPoint != null) {
                        processMorePoint(point);
                    }
                    hisPoint = point;
                }
                processMorePoint(null);
                // Clears the flag even when the last point was not an end point, so input resumes
                // after every completed sequence.
                setMorePointIsRun(false);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        private void processMorePoint(PointCoord2 point) throws InterruptedException {
            // Dispatches on the previous point's type. A move or move-and-click with no next point
            // just lifts and ends the sequence.
            switch (hisPoint.keyType) {
                case MORE_POINT_END_TYPE:
                    reMovePoint();
                    break;
                case MORE_POINT_MOVE_TYPE:
                    if (point == null) {
                        reMovePoint();
                        break;
                    }
                    if (!isDown) {
                        sendMotionEvent(ACTION_DOWN_TYPE, new FPoint(hisPoint.x, hisPoint.y));
                        mapModeEventMap.put(CACHE_EVENT_MORE_POINT_MOVE, hisPoint.x + "," + hisPoint.y);
                        isDown = true;
                    }
                    pointMove(point);
                    break;
                case MORE_POINT_CLICK_TYPE:
                    if (isDown) {
                        sendMotionEvent(ACTION_UP_TYPE, new FPoint(hisPoint.x, hisPoint.y));
                        mapModeEventMap.remove(CACHE_EVENT_MORE_POINT_MOVE);
                        sleep(clickTime);
                    }
                    sendMotionEvent(ACTION_DOWN_TYPE, new FPoint(hisPoint.x, hisPoint.y));
                    mapModeEventMap.put(CACHE_EVENT_MORE_POINT_MOVE, hisPoint.x + "," + hisPoint.y);
                    sleep(clickTime);
                    sendMotionEvent(ACTION_UP_TYPE, new FPoint(hisPoint.x, hisPoint.y));
                    mapModeEventMap.remove(CACHE_EVENT_MORE_POINT_MOVE);
                    isDown = false;
                    sleep(hisPoint.runTime);
                    break;
                case MORE_POINT_MOVEANDCLICK_TYPE:
                    if (point == null) {
                        reMovePoint();
                        break;
                    }
                    if (!isDown) {
                        sendMotionEvent(ACTION_DOWN_TYPE, new FPoint(hisPoint.x, hisPoint.y));
                        mapModeEventMap.put(CACHE_EVENT_MORE_POINT_MOVE, hisPoint.x + "," + hisPoint.y);
                        isDown = true;
                    }
                    pointMove(point);
                    sendMotionEvent(ACTION_UP_TYPE, new FPoint(point.x, point.y));
                    mapModeEventMap.remove(CACHE_EVENT_MORE_POINT_MOVE);
                    sleep(clickTime);
                    sendMotionEvent(ACTION_DOWN_TYPE, new FPoint(point.x, point.y));
                    // The cached coordinate here is the previous point, not the tapped one.
                    mapModeEventMap.put(CACHE_EVENT_MORE_POINT_MOVE, hisPoint.x + "," + hisPoint.y);
                    sleep(clickTime);
                    sendMotionEvent(ACTION_UP_TYPE, new FPoint(point.x, point.y));
                    mapModeEventMap.remove(CACHE_EVENT_MORE_POINT_MOVE);
                    isDown = false;
                    break;
                default:
                    break;
            }

        }

        /**
         * Lifts at the previous point if it is held, and clears the flag so input paths resume.
         */
        private void reMovePoint() {
            if (isDown) {
                sendMotionEvent(ACTION_UP_TYPE, new FPoint(hisPoint.x, hisPoint.y));
                mapModeEventMap.remove(CACHE_EVENT_MORE_POINT_MOVE);
            }
            setMorePointIsRun(false);
        }

        private void pointMove(PointCoord2 point) throws InterruptedException {
            int i = 0;
            // Per-unit steps over runTime, advanced moveTime units per 18 ms sleep. For example,
            // (0.2,0.5) to (0.6,0.5) with runTime 100 moves through x 0.2, 0.272, 0.344, 0.416,
            // 0.488 and 0.56, then lands exactly on 0.6.
            float x = (point.x - hisPoint.x) / hisPoint.runTime;
            float y = (point.y - hisPoint.y) / hisPoint.runTime;
            while (i < hisPoint.runTime) {
                sendMotionEvent(ACTION_MOVE_TYPE, new FPoint(hisPoint.x + i * x, hisPoint.y + i * y));
                mapModeEventMap.put(CACHE_EVENT_MORE_POINT_MOVE, hisPoint.x + "," + hisPoint.y);
                i = Math.min(moveTime + i, hisPoint.runTime);
                sleep(moveTime);
            }
            sendMotionEvent(ACTION_MOVE_TYPE, new FPoint(point.x, point.y));
            mapModeEventMap.put(CACHE_EVENT_MORE_POINT_MOVE, point.x + "," + point.y);
        }

    }

    /**
     * A flat table of Android key code and code pairs, read with a stride of 2. The first match
     * wins, so ENTER and DPAD_CENTER both give the same value. Any key not listed returns 0, which
     * the callers treat as absent.
     */
    public static class KeyMap {

        private static final int KEY_MAP_LENGTH = 2;

        private static final int[] KeyMap_androidKeyCode2PASSKey = {
                KeyEvent.KEYCODE_SHIFT_LEFT, 16,
                KeyEvent.KEYCODE_ESCAPE, 27,
                KeyEvent.KEYCODE_TAB, 9,
                KeyEvent.KEYCODE_BACK, 0x9e,
                KeyEvent.KEYCODE_ENTER, 0xe8,
                KeyEvent.KEYCODE_DPAD_CENTER, 0xe8,
                KeyEvent.KEYCODE_CTRL_LEFT, 0x11,
                KeyEvent.KEYCODE_HOME, 0x24,
                KeyEvent.KEYCODE_DPAD_LEFT, 0x25,//左
                KeyEvent.KEYCODE_DPAD_UP, 0x26,//上
                KeyEvent.KEYCODE_DPAD_RIGHT, 0x27,//右
                KeyEvent.KEYCODE_DPAD_DOWN, 0x28,//下
                KeyEvent.KEYCODE_DEL, 0x2e,
                KeyEvent.KEYCODE_CAPS_LOCK, 0x14,
                KeyEvent.KEYCODE_NUM_LOCK, 0x90,
                KeyEvent.KEYCODE_ALT_LEFT, 0x12,
                KeyEvent.KEYCODE_0, 0x30,
                KeyEvent.KEYCODE_1, 0x31,
                KeyEvent.KEYCODE_2, 0x32,
                KeyEvent.KEYCODE_3, 0x33,
                KeyEvent.KEYCODE_4, 0x34,
                KeyEvent.KEYCODE_5, 0x35,
                KeyEvent.KEYCODE_6, 0x36,
                KeyEvent.KEYCODE_7, 0x37,
                KeyEvent.KEYCODE_8, 0x38,
                KeyEvent.KEYCODE_9, 0x39
        };

        public static int androidKeyCode2PASSKey(int keyCode) {
            int index;
            int result = 0;
            for (index = 0; index < KeyMap_androidKeyCode2PASSKey.length; index += KEY_MAP_LENGTH) {
                if (keyCode == KeyMap_androidKeyCode2PASSKey[index]) {
                    result = KeyMap_androidKeyCode2PASSKey[index + 1];
                    break;
                }
            }
            return result;
        }
    }

    /**
     * Holds the view weakly, so queued messages do not keep a detached view alive; messages for a
     * collected view are ignored.
     */
    private static class TVHandler extends Handler {

        private final WeakReference<TelevisionVideoView> mVideoView;

        public TVHandler(TelevisionVideoView contact) {
            mVideoView = new WeakReference<>(contact);
        }

        @Override
        public void handleMessage(Message msg) {
            if (mVideoView.get() != null) {
                switch (msg.what) {
                    case MSG_SHOW_MOUSE:
                        mVideoView.get().showMouse();
                        break;
                    case MSG_HIDE_MOUSE:
                        mVideoView.get().hideMouse();
                        break;
                    case MSG_MOVE_MOUSE:
                        // Leaving mouse mode ends the loop here by not reposting and resetting the
                        // flag, so a later return to mouse mode can restart it.
                        if (mVideoView.get().mCurrentInputMode != GAMEPAD_MODE_MOUSE) {
                            mVideoView.get().mMouseMoving = false;
                            break;
                        }
                        mVideoView.get().moveMouse();
                        // Reposts itself until processJoystickInput removes the pending message or
                        // the mode leaves mouse.
                        sendEmptyMessageDelayed(MSG_MOVE_MOUSE, 50);
                        break;
                    default:
                        super.handleMessage(msg);
                }
            }
        }
    }

}

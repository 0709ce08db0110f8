package com.talrario.gamehalltv;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.squareup.picasso.Transformation;
import com.talrario.gamehalltv.manager.ActionTask;
import com.talrario.gamehalltv.manager.NetManager;
import com.talrario.gamehalltv.manager.SPManager;
import com.talrario.gamehalltv.manager.entity.Action;
import com.talrario.gamehalltv.manager.entity.LoginUserDetail;
import com.talrario.gamehalltv.manager.entity.Province;
import com.talrario.gamehalltv.task.ImplicitLoginTask;
import com.talrario.gamehalltv.util.AESSecretUtil;
import com.talrario.gamehalltv.util.AppUtils;
import com.talrario.gamehalltv.util.LogPrint;
import com.talrario.gamehalltv.util.ProvinceInstallUtil;
import com.talrario.gamehalltv.util.ProvinceLoginUtil;
import com.talrario.gamehalltv.util.SharedPreferencesUtils;

import java.io.ByteArrayOutputStream;
import java.io.FileReader;
import java.io.BufferedReader;
import java.io.InputStream;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.security.MessageDigest;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.EnumMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

/**
 * Shared helpers of the app: sizes scaled from the 1920x1080 design to the screen, string and
 * number checks, device ids, images and QR codes, EPG jumps, sign-in shortcuts and exit.
 */
public class Utilities {

    private static final String TAG = "Utilities";

    /** Design size that every layout value is given in. */
    private static final int DESIGN_WIDTH = 1920;
    private static final int DESIGN_HEIGHT = 1080;

    /** The province the package was installed for, read from the package once. */
    public static Province PROVINCE_SETTING = MyApplication.getInstance() == null ? Province.Other
            : ProvinceInstallUtil.getChannel(MyApplication.getInstance());

    private static final Random RANDOM = new Random();

    // ---------------------------------------------------------------- sizes

    public static int getCurrentWidth(int width) {
        return (int) (width * (long) MyApplication.getInstance().CURRENT_WIDTH / DESIGN_WIDTH);
    }

    public static int getCurrentHeight(int height) {
        return (int) (height * (long) MyApplication.getInstance().CURRENT_HEIGHT / DESIGN_HEIGHT);
    }

    /** A width scaled like the height, so that a width and height of one value stay square. */
    public static int getCurrentSquareWidth(int width) {
        return getCurrentHeight(width);
    }

    public static int getFontSize(int size) {
        return getCurrentWidth(size);
    }

    public static int getFontSizeBySquareWidth(int size) {
        return getCurrentSquareWidth(size);
    }

    // ---------------------------------------------------------------- strings and numbers

    public static boolean isEmpty(String s) {
        return s == null || s.trim().length() == 0;
    }

    public static boolean isEmpty(Collection<?> c) {
        return c == null || c.isEmpty();
    }

    public static boolean isEmpty(Map<?, ?> m) {
        return m == null || m.isEmpty();
    }

    public static boolean isEmpty(Object[] a) {
        return a == null || a.length == 0;
    }

    public static boolean isEmpty(Object o) {
        if (o instanceof String) {
            return isEmpty((String) o);
        }
        if (o instanceof Collection) {
            return isEmpty((Collection<?>) o);
        }
        if (o instanceof Map) {
            return isEmpty((Map<?, ?>) o);
        }
        return o == null;
    }

    public static boolean isNull(Object o) {
        return o == null || (o instanceof String && ((String) o).length() == 0);
    }

    /** True when no value is null or an empty string. */
    public static boolean isAllNotNull(Object... values) {
        if (values == null) {
            return false;
        }
        for (Object value : values) {
            if (isNull(value)) {
                return false;
            }
        }
        return true;
    }

    public static String object2String(Object o) {
        return o == null ? "" : o.toString();
    }

    public static long string2Long(String s) {
        try {
            return Long.parseLong(s.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    public static int string2Int(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    /** A price or amount with at most two decimals and no trailing zeros: 19.9, 15, 0.99. */
    public static String getDoubleStr(double d) {
        return new DecimalFormat("0.##").format(d);
    }

    /** Puts the values into the {0}, {1}, ... places of the pattern, or its %s places. */
    public static String format(String pattern, String[] values) {
        if (pattern == null || values == null) {
            return pattern;
        }
        String result = pattern;
        for (int i = 0; i < values.length; i++) {
            result = result.replace("{" + i + "}", values[i] == null ? "" : values[i]);
        }
        if (result.equals(pattern) && pattern.contains("%")) {
            try {
                result = String.format(pattern, (Object[]) values);
            } catch (java.util.IllegalFormatException e) {
                return pattern;
            }
        }
        return result;
    }

    /** Hides the middle four digits of an 11 digit number: 138****5678. */
    public static String formatTelNum(String tel) {
        if (tel == null) {
            return "";
        }
        if (tel.length() == 11) {
            return tel.substring(0, 3) + "****" + tel.substring(7);
        }
        return tel;
    }

    public static String getYearMonthDay(long time) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(time));
    }

    /** Numbers of China Mobile: 11 digits with one of its prefixes. */
    public static boolean isChinaMobilePhoneNum(String tel) {
        return tel != null && tel.matches("^1(3[4-9]|47|5[0-27-9]|65|7[28]|8[2-478]|9[578])\\d{8}$");
    }

    /** An account identity of the HeNan boxes: two prefix characters and a mobile number. */
    public static boolean isHeNanPhoneNum(String identity) {
        return identity != null && identity.matches("^.{2}1\\d{10}$");
    }

    public static boolean isMatch4Num(String s) {
        return s != null && s.matches("^\\d{4}$");
    }

    public static boolean isMatch6Num(String s) {
        return s != null && s.matches("^\\d{6}$");
    }

    /** A picture code: four letters or digits. */
    public static boolean isMatch4(String s) {
        return s != null && s.matches("^[A-Za-z0-9]{4}$");
    }

    /** The exit key of the Fujian remote. */
    public static boolean isFujianExitKey(int keyCode) {
        return keyCode == KeyEvent.KEYCODE_ESCAPE;
    }

    /** Lists are the same when their items carry the same values. */
    public static boolean ifEquals(List<?> a, List<?> b) {
        return sameContent(a, b);
    }

    public static boolean ifEqualsVideo(List<?> a, List<?> b) {
        return sameContent(a, b);
    }

    public static boolean ifEqualsCollect(List<?> a, List<?> b) {
        return sameContent(a, b);
    }

    private static boolean sameContent(List<?> a, List<?> b) {
        if (a == null || b == null) {
            return a == b;
        }
        if (a.size() != b.size()) {
            return false;
        }
        Gson gson = new Gson();
        return gson.toJson(a).equals(gson.toJson(b));
    }

    // ---------------------------------------------------------------- sequences

    private static String timeStamp() {
        return new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.CHINA).format(new Date());
    }

    private static String randomDigits(int count) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < count; i++) {
            sb.append(RANDOM.nextInt(10));
        }
        return sb.toString();
    }

    public static String generateSDKSeq() {
        return timeStamp() + randomDigits(6);
    }

    public static String generateFeeRequestSeq() {
        return timeStamp() + randomDigits(8);
    }

    public static String generateSelfOrderid(String tel) {
        return timeStamp() + (tel == null ? "" : tel) + randomDigits(4);
    }

    // ---------------------------------------------------------------- device

    public static String getLocalIpAddress(Context context) {
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            LogPrint.e(TAG, "getLocalIpAddress " + e);
        }
        return "";
    }

    /** The wired address of the box, else the wireless one. */
    public static String getLocalMacAddress(Context context) {
        String mac = readFirstLine("/sys/class/net/eth0/address");
        if (isEmpty(mac)) {
            mac = getLocalMacAddressFromWifiInfo(context);
        }
        return mac == null ? "" : mac;
    }

    public static String getLocalMacAddressFromWifiInfo(Context context) {
        try {
            WifiManager wifi = (WifiManager) context.getApplicationContext()
                    .getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wifi == null ? null : wifi.getConnectionInfo();
            if (info != null && info.getMacAddress() != null) {
                return info.getMacAddress();
            }
        } catch (Exception e) {
            LogPrint.e(TAG, "getLocalMacAddressFromWifiInfo " + e);
        }
        return "";
    }

    /** The hardware address of the first interface that has one. */
    public static String getMacAddress() {
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                byte[] hw = ni.getHardwareAddress();
                if (hw == null || hw.length == 0) {
                    continue;
                }
                StringBuilder sb = new StringBuilder();
                for (byte b : hw) {
                    if (sb.length() > 0) {
                        sb.append(':');
                    }
                    sb.append(String.format("%02x", b));
                }
                return sb.toString();
            }
        } catch (Exception e) {
            LogPrint.e(TAG, "getMacAddress " + e);
        }
        return "";
    }

    public static String getIMEI(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String imei = tm == null ? null : tm.getDeviceId();
            return imei == null ? "" : imei;
        } catch (Exception e) {
            return "";
        }
    }

    private static String readFirstLine(String path) {
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader(path));
            String line = reader.readLine();
            return line == null ? null : line.trim();
        } catch (Exception e) {
            return null;
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (Exception ignored) {
                }
            }
        }
    }

    public static String readAssetsText(Context context, String name) {
        InputStream in = null;
        try {
            in = context.getAssets().open(name);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } catch (Exception e) {
            LogPrint.e(TAG, "readAssetsText " + name + " " + e);
            return "";
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception ignored) {
                }
            }
        }
    }

    /**
     * 1 when the package runs in front, 2 when it runs behind, 3 when it does not run.
     */
    public static int getAppSatus(Context context, String packageName) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                if (packageName.equals(process.processName)) {
                    return process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND ? 1 : 2;
                }
            }
        }
        return 3;
    }

    /**
     * The installed packages that are not part of the system, joined by commas, for the update
     * check; the given default when there is none.
     */
    public static String isGameUpdate(Context context, String none) {
        StringBuilder sb = new StringBuilder();
        for (PackageInfo info : context.getPackageManager().getInstalledPackages(0)) {
            if (info.applicationInfo != null
                    && (info.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0
                    && !context.getPackageName().equals(info.packageName)) {
                if (sb.length() > 0) {
                    sb.append(',');
                }
                sb.append(info.packageName);
            }
        }
        return sb.length() == 0 ? none : sb.toString();
    }

    /** "1" on a screen of full HD or more, where the HD games are offered, else "0". */
    public static String getHdGame() {
        return MyApplication.getInstance() != null && MyApplication.getInstance().CURRENT_WIDTH >= DESIGN_WIDTH
                ? "1" : "0";
    }

    /**
     * True when the package carries its signing certificate, that is when it was not re-packed
     * unsigned. The start stops with a notice otherwise.
     */
    public static boolean JavaValidateSign(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(),
                    PackageManager.GET_SIGNATURES);
            if (info.signatures == null || info.signatures.length == 0) {
                return false;
            }
            MessageDigest md = MessageDigest.getInstance("SHA1");
            for (Signature signature : info.signatures) {
                if (md.digest(signature.toByteArray()).length == 0) {
                    return false;
                }
            }
            return true;
        } catch (Exception e) {
            LogPrint.e(TAG, "JavaValidateSign " + e);
            return false;
        }
    }

    // ---------------------------------------------------------------- images

    /** Scales a loaded picture to the width of the view, keeping its ratio. */
    public static Transformation getTransformation(final ImageView view) {
        return new WidthTransformation() {
            @Override
            int targetWidth() {
                return view.getWidth();
            }
        };
    }

    /** Scales a loaded picture to the width, keeping its ratio. */
    public static Transformation getTransformation(final int width) {
        return new WidthTransformation() {
            @Override
            int targetWidth() {
                return width;
            }
        };
    }

    private abstract static class WidthTransformation implements Transformation {

        abstract int targetWidth();

        @Override
        public Bitmap transform(Bitmap source) {
            int targetWidth = targetWidth();
            if (targetWidth <= 0 || source.getWidth() == 0 || source.getWidth() == targetWidth) {
                return source;
            }
            int targetHeight = (int) (targetWidth * (double) source.getHeight() / source.getWidth());
            if (targetHeight <= 0) {
                return source;
            }
            Bitmap result = Bitmap.createScaledBitmap(source, targetWidth, targetHeight, false);
            if (result != source) {
                source.recycle();
            }
            return result;
        }

        @Override
        public String key() {
            return "width" + targetWidth();
        }
    }

    public static DisplayImageOptions createRoundedDisplayImageOptions(int defaultResId) {
        return createRoundedDisplayImageOptions(defaultResId, getCurrentHeight(10));
    }

    public static DisplayImageOptions createRoundedDisplayImageOptions(int defaultResId, int radius) {
        return new DisplayImageOptions.Builder()
                .showImageOnLoading(defaultResId)
                .showImageForEmptyUri(defaultResId)
                .showImageOnFail(defaultResId)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .displayer(new RoundedBitmapDisplayer(radius))
                .build();
    }

    public static DisplayImageOptions createNoRoundedDisplayImageOptions(int defaultResId) {
        return new DisplayImageOptions.Builder()
                .showImageOnLoading(defaultResId)
                .showImageForEmptyUri(defaultResId)
                .showImageOnFail(defaultResId)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
    }

    public static Drawable getRoundDrawable(Bitmap bitmap) {
        return getRoundDrawable(bitmap, 10);
    }

    /** The bitmap with corners rounded by the radius in design units. */
    public static Drawable getRoundDrawable(Bitmap bitmap, int radius) {
        return new BitmapDrawable(MyApplication.getInstance().getResources(),
                roundCorners(bitmap, getCurrentWidth(radius)));
    }

    /**
     * The bitmap with rounded corners; with recycle set the source is released.
     */
    public static Bitmap getRoundedCornerBitmap(Bitmap bitmap, boolean recycle) {
        if (bitmap == null) {
            return null;
        }
        Bitmap result = roundCorners(bitmap, getCurrentWidth(10));
        if (recycle && result != bitmap) {
            bitmap.recycle();
        }
        return result;
    }

    private static Bitmap roundCorners(Bitmap bitmap, float radius) {
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        canvas.drawRoundRect(new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()), radius, radius, paint);
        return output;
    }

    /**
     * The mirror image of the lower part of the bitmap, reflectionHeight high, fading out
     * downwards; with recycle set the source is released.
     */
    public static Bitmap createReflectedImage1(Bitmap bitmap, int reflectionHeight, boolean recycle) {
        if (bitmap == null) {
            return null;
        }
        int width = bitmap.getWidth();
        int height = Math.max(1, Math.min(reflectionHeight, bitmap.getHeight()));
        Matrix matrix = new Matrix();
        matrix.preScale(1, -1);
        Bitmap reflection = Bitmap.createBitmap(bitmap, 0, bitmap.getHeight() - height, width, height, matrix, false);
        Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        canvas.drawBitmap(reflection, 0, 0, null);
        Paint paint = new Paint();
        paint.setShader(new LinearGradient(0, 0, 0, height, 0x70ffffff, 0x00ffffff, Shader.TileMode.CLAMP));
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        canvas.drawRect(0, 0, width, height, paint);
        reflection.recycle();
        if (recycle) {
            bitmap.recycle();
        }
        return output;
    }

    public static Bitmap create2DCode(String content, int width, int height) throws WriterException {
        return create2DCode(content, width, height, Color.BLACK);
    }

    /** A QR code of the content, in the colour on white. */
    public static Bitmap create2DCode(String content, int width, int height, int color) throws WriterException {
        Map<EncodeHintType, Object> hints = new EnumMap<EncodeHintType, Object>(EncodeHintType.class);
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        hints.put(EncodeHintType.MARGIN, 0);
        BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, width, height, hints);
        int w = matrix.getWidth();
        int h = matrix.getHeight();
        int[] pixels = new int[w * h];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                pixels[y * w + x] = matrix.get(x, y) ? color : Color.WHITE;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
        return bitmap;
    }

    public static Bitmap createQRcodeBitmap(Context context, String content) {
        try {
            int size = getCurrentSquareWidth(400);
            return create2DCode(content, size, size, Color.BLACK);
        } catch (Exception e) {
            LogPrint.e(TAG, "createQRcodeBitmap " + e);
            return null;
        }
    }

    /** The page of the online service for the sequence, shown as a QR code. */
    public static String createFAQUrl(String seq) {
        return NetManager.URL_COOKIE + "onlineService?seq=" + seq + "&channelCode=" + NetManager.getChannel();
    }

    // ---------------------------------------------------------------- EPG jumps

    /**
     * Reads an EPG string such as "epg_type=member_guide;epg_name=...;epg_url&chargid=1&packageName=p"
     * into an Action; null when it names no type.
     */
    public static Action getEpgAtion(Context context, String epg) {
        String[] parts = parseEpg(epg);
        if (parts == null) {
            return null;
        }
        Action action = new Action();
        action.setType(parts[0]);
        action.setTitle(parts[1]);
        action.setEpgStr(epg);
        String url = parts[2];
        if (url.startsWith("&") || url.startsWith("?")) {
            for (String pair : url.substring(1).split("&")) {
                int eq = pair.indexOf('=');
                if (eq <= 0) {
                    continue;
                }
                String key = pair.substring(0, eq);
                String value = pair.substring(eq + 1);
                if ("chargid".equals(key)) {
                    action.setChargId(value);
                } else if ("packageName".equals(key)) {
                    action.setPackageName(value);
                }
            }
        } else {
            action.setUrl(url);
            action.setServiceId(url);
            action.setCommonId(url);
        }
        return action;
    }

    /** {type, name, url} of an EPG string, or null when it names no type. */
    private static String[] parseEpg(String epg) {
        if (TextUtils.isEmpty(epg)) {
            return null;
        }
        String type = null;
        String name = "";
        String url = "";
        for (String part : epg.split(";")) {
            if (part.startsWith("epg_type=")) {
                type = part.substring("epg_type=".length());
            } else if (part.startsWith("epg_name=")) {
                name = part.substring("epg_name=".length());
            } else if (part.startsWith("epg_url")) {
                url = part.substring("epg_url".length());
                if (url.startsWith("=")) {
                    url = url.substring(1);
                }
            }
        }
        if (TextUtils.isEmpty(type)) {
            return null;
        }
        return new String[] {type, name, url};
    }

    /** Opens the screen that the EPG string names; a plain web address opens in the web view. */
    public static void startEpg(Context context, String epg) {
        Action action = getEpgAtion(context, epg);
        if (action == null) {
            if (epg == null || !epg.startsWith("http")) {
                LogPrint.d(TAG, "startEpg: nothing to open for " + epg);
                return;
            }
            action = new Action();
            action.setType("webview");
            action.setUrl(epg);
        }
        startAction(context, action);
    }

    /**
     * Opens the screen that the long EPG string of a launch names. Returns {type, name, url}, or
     * null when the string names none.
     */
    public static String[] startEpgFromStart(Activity activity, String longEpg, String shortEpg, boolean start) {
        String[] parts = parseEpg(longEpg);
        if (parts != null && start) {
            startAction(activity, getEpgAtion(activity, longEpg));
        }
        return parts;
    }

    private static void startAction(Context context, Action action) {
        Intent intent = new Intent(context, GenericActivity.class);
        intent.putExtra("android.intent.extra.TITLE_NAME", action.getTitle() == null ? "" : action.getTitle());
        intent.putExtra("android.intent.extra.ACTION", action);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    // ---------------------------------------------------------------- sign-in

    /** A user who signed in with an account, not a guest. */
    public static boolean isLogged() {
        return !TextUtils.isEmpty(NetManager.getTel());
    }

    /** Signs in in the background with the device; a guest sign-in when nothing better is had. */
    public static void implicitLogin(Context context) {
        new ImplicitLoginTask(context, 6).execute((Object) null);
    }

    /** Signs in with the token a launch brought; the token type names the way, guest by default. */
    public static void implicitLoginNew(Context context, String token, String tokenType) {
        int type = string2Int(tokenType);
        new ImplicitLoginTask(context, type == 0 ? 6 : type).execute(token);
    }

    public static void implicitMiShiTongLogin(Context context, String token) {
        new ImplicitLoginTask(context, 7).execute(token);
    }

    /** Signs in the way the province of the package gives. */
    public static void provinceLogin(Context context, ImplicitLoginTask.OnLoginListener listener) {
        Province province = ProvinceLoginUtil.getChannel(context);
        int type = province == Province.LiaoNing ? 20 : 6;
        new ImplicitLoginTask(context, type, listener).execute((Object) null);
    }

    /** The LeTV account comes from the vendor's service; the device sign-in runs here. */
    public static void LeTvLogin(Context context) {
        implicitLogin(context);
    }

    /** The Hisense account comes from the vendor's service; the device sign-in runs here. */
    public static void HisenseLogin(Context context) {
        implicitLogin(context);
    }

    /** The user info stored by the login screen, which keeps it encrypted. */
    public static String decryptUserInfo(String storeInfo) {
        String plain = AESSecretUtil.decryption(storeInfo);
        return plain == null ? storeInfo : plain;
    }

    /** Drops the signed-in user and what is stored of them. */
    public static void clearLoginData(Context context, LoginUserDetail user) {
        SPManager.clearForeLogin(context);
        SPManager.setPassword(context, "");
        SharedPreferencesUtils.removeThirdAccount(context);
        NetManager.setLoginUser(null);
    }

    /**
     * Signs the user out: records the stay, clears the login, tells the other apps, and the open
     * screens, which show the visitor again.
     */
    public static void removeUserDate(Context context) {
        ActionTask.getInstance(context).insertDataBaseTime();
        ActionTask.getInstance(NetManager.getAPP_CONTEXT()).uploadStayTimeData();
        ActionTask.getInstance(NetManager.getAPP_CONTEXT()).saveUserStartLog();
        clearLoginData(context, (LoginUserDetail) NetManager.getLoginUser());
        shareUserInfo(context, null);
        cn.emagsoftware.ui.GenericActivity.sendRefresh(context, "EXTRA_USER_INFO_LOGINUSER", null);
    }

    /** Tells the other apps of the box which number is signed in; null when none is. */
    public static void shareUserInfo(Context context, String tel) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent("com.talrario.gamehalltv.action.SHARE_USER_INFO");
        intent.putExtra("tel", tel == null ? "" : tel);
        context.sendBroadcast(intent);
    }

    /** Tells the MiShiTong app, when it is installed, which user the hall runs for. */
    public static void sendMiShiTongMessage(Context context) {
        if (!AppUtils.checkApkExist(context, "com.bestv.mishitong.ott")) {
            return;
        }
        Intent intent = new Intent("com.talrario.gamehalltv.action.MISHITONG_MESSAGE");
        intent.setPackage("com.bestv.mishitong.ott");
        if (isLogged()) {
            intent.putExtra("token", AESSecretUtil.encryptionMiShiTong(NetManager.getTelIsNotNull()));
        }
        context.sendBroadcast(intent);
    }

    public static void showWelcomeBackToast(Context context) {
        if (context == null || !isLogged()) {
            return;
        }
        Toast.makeText(context, "欢迎回来 " + formatTelNum(NetManager.getTel()),
                Toast.LENGTH_SHORT).show();
    }

    /**
     * The user id (index 0) or token (index 1) that the LiaoNing box hands out; "" where the box
     * has none.
     */
    public static String getLiaoNingUserInfo(Context context, int index) {
        String key = index == 0 ? "liao_ning_userid" : "liao_ning_user_token";
        String value = context == null ? null : android.provider.Settings.System.getString(
                context.getContentResolver(), key);
        return value == null ? "" : value;
    }

    /** The number that the AnHui box signed in with; "" where the box has none. */
    public static String getAnhuiData(Context context) {
        String value = android.provider.Settings.System.getString(context.getContentResolver(), "anhui_tel");
        return value == null ? "" : value;
    }

    // ---------------------------------------------------------------- exit

    /** Leaves the app as BaseActivity.exitApp does; with no activity only the process ends. */
    public static void exitApp(Activity activity, boolean bForceExit, boolean isFinishActivity) {
        if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).exitApp(bForceExit, isFinishActivity);
            return;
        }
        SPManager.clearForeLogin(NetManager.getAPP_CONTEXT());
        NetManager.setMenuNodes(null);
        if (activity != null && isFinishActivity) {
            activity.finish();
        }
        if (NetManager.getAPP_CONTEXT() != null) {
            ActionTask.getInstance(NetManager.getAPP_CONTEXT()).quit();
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                System.exit(0);
            }
        }).start();
    }
}

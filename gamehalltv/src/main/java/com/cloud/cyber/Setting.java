/*
 * Keeps one shared per-process store of device settings: it copies a bundled SQLite file into app
 * storage, opens it, and answers terminal-id and gamepad lookups from it. It also probes the
 * hardware, using Build fields, /proc files and the library names in /system/lib, to choose a
 * video decoder name. It maps that name to a stream type (1 or 2) and loads the native libraries
 * one decoder needs. Callers obtain the instance through getSetting, which builds it once and
 * copies and opens the database in the constructor. destroy() clears the shared instance and
 * closes the database, so the next getSetting builds and copies afresh.
 */
package com.cloud.cyber;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.util.Log;

import com.cloud.cyber.jni.CyberNative;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;

public class Setting {

    private static final String TAG = "Setting";
    /**
     * Stream-type codes held in decoderSreamType: 1 is selected for the names grouped as ES in
     * setDecodeStreamType, 2 for those grouped as TS.
     */
    private static final int CalteTix_ES = 1;
    private static final int CalteTix_TS = 2;

    /**
     * Name of both the classpath resource that is copied and the target file in the app's files
     * directory.
     */
    private static final String DBNAME = "settings.db";

    /**
     * Starts at 2, so getDecoderStreamType reports 2 until setDecodeStreamType is given a name it
     * recognises.
     */
    private int decoderSreamType = CalteTix_TS;
    private Context mContext;
    /**
     * Stays -1 until setTerminalType is called; nothing in this class sets it on its own.
     */
    private int mTerminalType = -1;
    /**
     * Opened once in the constructor and closed only by destroy(); every query method reads
     * through it.
     */
    private SQLiteDatabase mDb = null;
    /**
     * Starts as an empty string, so getLoginUrl returns "" rather than null before any setLoginUrl
     * call.
     */
    private String mLoginUrl = "";

    /**
     * Private so that getSetting is the only way in. Each construction overwrites the stored
     * database with the bundled copy, so local changes to settings.db do not survive a new
     * instance.
     */
    private Setting(Context context) {
        mContext = context;
        // openFileOutput writes into getFilesDir(), so this path names the same file that
        // cpDatabaseFromResource has just written.
        File d = new File(mContext.getFilesDir().getPath() + "/" + DBNAME);
        // The copy must come before the open below; opening first would hold a handle to the file
        // the copy then truncates and rewrites.
        cpDatabaseFromResource();

        // openOrCreateDatabase creates an empty database if the file is absent, so a failed copy
        // leaves a database with none of the tables that the queries expect.
        mDb = SQLiteDatabase.openOrCreateDatabase(d.getAbsolutePath(), null);

        SystemInfo();

    }

    /**
     * Cached reflection handles, resolved lazily by classInit and shared by all callers of get.
     */
    private static  Class<?> mClassType = null;
    private static  Method mGetMethod = null;
    /**
     * Resolves the hidden SystemProperties class and its get(String) method once; after a success,
     * later calls see mClassType set and do nothing. A failure is only printed, so the handles may
     * stay null.
     */
    private static void classInit() {
        try {
            if (mClassType == null) {
                mClassType = Class.forName("android.os.SystemProperties");
            	mGetMethod = mClassType.getDeclaredMethod("get", String.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads an Android system property through the cached reflected method. The class object is
     * passed as the receiver, which reflection ignores for a static method. Any failure, including
     * null handles left by classInit (a NullPointerException is an Exception), is caught and
     * printed, and the method then returns null.
     */
    public static String get(String key) {
    	classInit();
        String r = null;
        try {
            r = (String) mGetMethod.invoke(mClassType, key);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return r;
    }

    public void setLoginUrl(String url) {
        mLoginUrl = url;
    }

    public String getLoginUrl(){
        return mLoginUrl;
    }

    private static Setting mSetting = null;
    /**
     * Synchronized so that concurrent first calls build only one instance. The context is used
     * only on that first build; later calls return the existing instance and ignore their argument
     * until destroy() clears it.
     */
    public static synchronized Setting getSetting(Context context) {
        if (mSetting == null) {
            Log.i(TAG, "new Setting");
            mSetting = new Setting(context);
        } else {
            Log.i(TAG, "Setting not's null");
        }
        return mSetting;
    }

    public void setTerminalType(int type) {
        mTerminalType = type;
    }

    public int getTerminalType() {
        return mTerminalType;
    }

    /**
     * Only writes Build fields to the log under the tag "SystemInfo" at construction; it has no
     * other effect on state.
     */
    private void SystemInfo() {
        Log.i("SystemInfo", "VERSION:" + Build.VERSION.SDK_INT);// 当前android版本

        Log.i("SystemInfo", "BOARD:" + Build.BOARD);
        Log.i("SystemInfo", "BOOTLOADER:" + Build.BOOTLOADER);
        Log.i("SystemInfo", "BRAND:" + Build.BRAND);
        Log.i("SystemInfo", "CPU_ABI:" + Build.CPU_ABI);
        Log.i("SystemInfo", "CPU_ABI2:" + Build.CPU_ABI2);
        Log.i("SystemInfo", "DEVICE:" + Build.DEVICE);
        Log.i("SystemInfo", "DISPLAY:" + Build.DISPLAY);
        Log.i("SystemInfo", "FINGERPRINT:" + Build.FINGERPRINT);
        Log.i("SystemInfo", "HARDWARE:" + Build.HARDWARE);
        Log.i("SystemInfo", "HOST:" + Build.HOST);
        Log.i("SystemInfo", "ID:" + Build.ID);
        Log.i("SystemInfo", "MANUFACTURER:" + Build.MANUFACTURER);
        Log.i("SystemInfo", "MODEL:" + Build.MODEL);
        Log.i("SystemInfo", "PRODUCT:" + Build.PRODUCT);
        Log.i("SystemInfo", "RADIO:" + Build.RADIO);
        Log.i("SystemInfo", "SERIAL:" + Build.SERIAL);
        Log.i("SystemInfo", "TAGS:" + Build.TAGS);
        Log.i("SystemInfo", "TIME:" + Build.TIME);
        Log.i("SystemInfo", "TYPE:" + Build.TYPE);
        Log.i("SystemInfo", "UNKNOWN:" + "unknown");
        Log.i("SystemInfo", "USER:" + Build.USER);
        Log.i("SystemInfo", "getRadioVersion:" + Build.getRadioVersion());
    }

    /**
     * Lists decoder plugins by file name. It looks in the lib folder beside the app's files
     * directory and falls back to /system/lib; it returns null only when neither folder exists.
     */
    public String[] decoderList() {
        File f = new File(mContext.getFilesDir().getParent() + "/lib");
        if (!f.exists()) {
            f = new File("/system/lib");
            if (!f.exists()) {
                return null;
            }
        }
        FilenameFilter filter = new FilenameFilter() {
            public boolean accept(File dir, String name) {
                return name.startsWith("libCyberPlayer_");
            }
        };
        final String prefix = "libCyberPlayer_";
        String[] list = f.list(filter);
        // Strips the fixed prefix and everything from the last dot on. For example
        // "libCyberPlayer_abc.so" becomes "abc".
        for (int i = 0; i < list.length; i++) {
            list[i] = list[i].substring(prefix.length(), list[i].lastIndexOf('.'));
        }
        return list;
    }

    /**
     * Copies the bundled settings.db resource over the private file of the same name in 4096-byte
     * chunks. Errors are logged and swallowed, so the constructor always goes on to open the
     * database.
     */
    private void cpDatabaseFromResource() {
        InputStream is = null;
        FileOutputStream os = null;
        try {
            is = getClass().getClassLoader().getResourceAsStream(DBNAME);
            // MODE_PRIVATE replaces any existing file content, so this copy always starts from the
            // bundled data.
            os = mContext.openFileOutput(DBNAME, Context.MODE_PRIVATE);

            byte[] buffer = new byte[4096];
            int count = 0;
            while ((count = is.read(buffer)) > 0) {
                os.write(buffer, 0, count);
            }
            is.close();
            os.close();
        } catch (Exception e) {
            Log.e(TAG, e.toString());
        } finally {
            try {
                if (is != null) {
                    is.close();
                }
            } catch (IOException e) {
                Log.e(TAG, e.toString());
            }
            try {
                if (os != null) {
                    os.close();
                }
            } catch (IOException e) {
                Log.e(TAG, e.toString());
            }
        }
    }

    /**
     * Finds the device's row in terminal_info with four queries joined by UNION ALL. Their bound
     * values relax the match step by step: hardware+model+device, then hardware+model with an
     * empty device, then hardware+device with an empty model, then hardware with both empty. It
     * returns the id of the first row the cursor yields, or 0 if no branch matches.
     */
    public int getTerminalId() {
        String selectSql = 
                "SELECT  id FROM   terminal_info WHERE   hardware = ? AND model = ? AND device = ?";
        String sql = selectSql;
        // Starts at 1 so the base SELECT is appended three more times, making four branches that
        // match the twelve bound arguments, three per branch.
        for (int i = 1; i < 4; ++i) {
            sql += " UNION ALL " + selectSql;
        }
        Cursor c = mDb.rawQuery(sql,
                new String[]{Build.HARDWARE, Build.MODEL, Build.DEVICE, Build.HARDWARE, Build.MODEL, "", Build.HARDWARE, "", Build.DEVICE, Build.HARDWARE, "", ""});
        c.moveToFirst();
        int id = 0;
        // The loop body always ends with break, so at most the first row is read.
        while (!c.isAfterLast()) {
            int index = c.getColumnIndex("id");
            id = c.getInt(index);
            break;
        }
        c.close();
        return id;
    }

    /**
     * Picks a decoder name for this device in stages. A missing or empty /system/lib gives the
     * default; one exact Build triple gives the MediaCodec decoder; a fixed hardware string in
     * /proc/cpuinfo gives the low-delay one. Otherwise the files of /system/lib are scanned in
     * listing order, and the first marker library found decides, often after a further look at
     * /proc files. Marker checks compare whole file names, and Build values are trimmed and
     * upper-cased before comparison.
     */
    public String autoDecoder() {
        String decoderName = CyberPlayer.Decoder.FFMPEG.toString();
        // counts Allwinner libraries; all three present means an Allwinner chip
        int aw_status = 0;
        File file = new File("/system/lib");
        BufferedReader br = null;
        String hardware = null;
        String product = null;
        String model = null;
        String line = null;

        File filemtk = null;
        if (!file.isDirectory()) {
            decoderName = CyberPlayer.Decoder.FFMPEG.toString();
        } else {
            File[] fileArray = file.listFiles();
            if (fileArray == null || fileArray.length == 0) {
                decoderName = CyberPlayer.Decoder.FFMPEG.toString();
            } else {
                // These upper-cased values are reused below; hardware is later overwritten by each
                // line read from /proc files.
                hardware = Build.HARDWARE.trim().toUpperCase();
                product = Build.PRODUCT.trim().toUpperCase();
                model = Build.MODEL.trim().toUpperCase();

                if ("GS703A".equals(hardware) && "FULL_GS703A".equals(product) &&
                        "10MOONS_ELF6".equals(model)
                        ) {
                    decoderName = CyberPlayer.Decoder.MEDIACODEC.toString();
                } else {

                    File fileBroadcom = new File("/proc/cpuinfo");
                    hardware = null;
                    try {
                        br = new BufferedReader(new FileReader(fileBroadcom));
                        while ((hardware = br.readLine()) != null) {
                            hardware = hardware.trim().toUpperCase();
                            // Lines are upper-cased, so the key matches "HARDWARE". Characters 11
                            // to 22 skip the 8-letter key plus three separator characters, such as
                            // a tab, a colon and a space, and take the first 12 characters of the
                            // value. These are compared with a 12-character string.
                            if (hardware.length() >= 23 &&
                                    "HARDWARE".equals(hardware.substring(0, 8))) {
                                hardware = hardware.substring(11, 23);
                                Log.i(TAG, "hardware = " + hardware);
                                if ("BROADCOM STB".equals(hardware)) {
                                    br.close();
                                    decoderName = CyberPlayer.Decoder.MEDIACODEC_LOWDELAY.toString();
                                    return decoderName;
                                }
                            }
                        }
                        br.close();
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    // The order of listFiles() is not defined, so when several marker libraries
                    // are present, whichever is listed first wins.
                    for (int i = 0; i < fileArray.length; i++) {
                        if ("libamplayer.so".equals(fileArray[i].getName().toString())) {
                            // Even with the marker library present, this one exact
                            // hardware/product/model triple keeps the FFMPEG default.
                            if ("AMLOGIC".equals(Build.HARDWARE.trim().toUpperCase()) && "DREDD".equals(product) && "MIBOX2".equals(model)) {
                                decoderName = CyberPlayer.Decoder.FFMPEG.toString();
                                return decoderName;
                            }
                            // A system property set to "true", in any case, selects the low-delay
                            // MediaCodec decoder ahead of the chip-specific one.
                            String lowLatency = get("ro.media.lowlatency");
                            if (lowLatency != null && "true".equalsIgnoreCase(lowLatency)) {
                                decoderName = CyberPlayer.Decoder.MEDIACODEC_LOWDELAY.toString();
                                return decoderName;
                            }
                            Log.i(TAG, "chip = amlogic");
                            decoderName = CyberPlayer.Decoder.AMLOGIC_DM.toString();
                            return decoderName;
                        } else if ("libmstarvdec.so".equals(fileArray[i].getName().toString())
                                || "libOMX.MStar.so".equals(fileArray[i].getName().toString())) {
                            filemtk = new File("/proc/cpuinfo");
                            try {
                                br = new BufferedReader(new FileReader(filemtk));
                                while ((line = br.readLine()) != null) {
                                    hardware = line.trim().toUpperCase();
                                    // Lines of 16 to 18 characters compare the 5 characters from
                                    // index 11. Longer lines are handled by the 8-character test
                                    // below. After a match here, hardware holds only 5 characters,
                                    // so that second test cannot also pass for the same line.
                                    if (hardware.length() >= 16 && hardware.length() < 19 &&
                                            "HARDWARE".equals(hardware.substring(0, 8))) {
                                        hardware = hardware.substring(11, 16);
                                        Log.i(TAG, "hardware = " + hardware);
                                        if ("CURRY".equals(hardware)) {
                                            br.close();
                                            decoderName = CyberPlayer.Decoder.MEDIACODEC_LOWDELAY.toString();
                                            return decoderName;
                                        }
                                    }
                                    if (hardware.length() >= 19 &&
                                            "HARDWARE".equals(hardware.substring(0, 8))) {
                                        hardware = hardware.substring(11, 19);
                                        Log.i(TAG, "hardware = " + hardware);
                                        if ("CLIPPERS".equals(hardware)) {
                                            br.close();
                                            decoderName = CyberPlayer.Decoder.MEDIACODEC_LOWDELAY.toString();
                                            return decoderName;
                                        }
                                    }
                                }
                                br.close();
                            } catch (FileNotFoundException e) {
                                e.printStackTrace();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            // Reached when no cpuinfo line matched or reading failed. The break
                            // leaves the file loop, and the method returns this name at the end.
                            decoderName = CyberPlayer.Decoder.MSTAR6A801.toString();
                            break;
                        } else if ("libmtkplayer.so".equals(fileArray[i].getName().toString())) {
                            Log.i(TAG, "chip = mtk");
                            filemtk = new File("/proc/cpuinfo");
                            try {
                                String[] split;
                                String type;
                                br = new BufferedReader(new FileReader(filemtk));
                                while ((line = br.readLine()) != null) {
                                    hardware = line.trim().toUpperCase();
                                    if ((hardware.length() > 7) &&
                                            "HARDWARE".equals(hardware.substring(0, 8))) {
                                        // Splits the upper-cased line on the two-letter chip
                                        // marker. The piece after the first marker must equal one
                                        // of the listed numbers exactly, so trailing text after
                                        // the number prevents a match and the scan continues.
                                        split = hardware.split("MT");
                                        if (split.length < 2) {
                                            continue;
                                        }
                                        type = split[1];
                                        if ("8680".equals(type) || "8685".equals(type)) {
                                            decoderName = CyberPlayer.Decoder.MTK8685.toString();
                                        } else if ("8580".equals(type)) {
                                            decoderName = CyberPlayer.Decoder.MTK8658.toString();
                                        } else {
                                            continue;
                                        }
                                        break;
                                    }
                                }
                                br.close();
                                // Returns decoderName whether or not a listed number was found.
                                // Only a read error falls through to the break below.
                                return decoderName;

                            } catch (FileNotFoundException e) {
                                e.printStackTrace();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            break;
                        } else if ("libhi_common.so".equals(fileArray[i].getName().toString())) {
                            Log.i(TAG, "chip = hisi");
                            File filehi = new File("/proc/msp/sys");
                            String chipversion = null;
                            try {
                                br = new BufferedReader(new FileReader(filehi));
                                while ((chipversion = br.readLine()) != null) {
                                    chipversion = chipversion.trim().toUpperCase();
                                    if ((chipversion.length() > 11) &&
                                            "CHIP_VERSION".equals(chipversion.substring(0, 12))) {
                                        // The key "CHIP_VERSION" itself contains the two-letter
                                        // marker once. The value's chip number is therefore the
                                        // third piece, and lines with fewer than three pieces are
                                        // skipped.
                                        String[] his = chipversion.split("HI");
                                        if (his.length < 3) {
                                            continue;
                                        }
                                        String type = his[2].trim();
                                        // The first four characters choose the family.
                                        // substring(0, 4) assumes the trimmed piece has at least 4
                                        // characters.
                                        if ("3716".equals(type.substring(0, 4))) {
                                            int sdkversion = Build.VERSION.SDK_INT;
                                            // For this family the SDK level decides: 14 or 15
                                            // gives one name, and 17 looks at the text after the
                                            // first underscore. Any other level skips the line and
                                            // keeps reading.
                                            if (14 == sdkversion
                                                    || 15 == sdkversion) {
                                                decoderName = CyberPlayer.Decoder.HI3716_4_0.toString();
                                            } else if (17 == sdkversion) {
                                                String[] dvs = type.split("_");
                                                // A type without an underscore gives an empty suffix
                                                // here, which selects the non-V200 name.
                                                String dv = dvs.length > 1 ? dvs[1] : "";
                                                if ("V200".equals(dv)) {
                                                    decoderName = CyberPlayer.Decoder.HI3716_4_2V200.toString();
                                                    Log.i(TAG, "Decoder.HI3716_4_2V200");
                                                } else {
                                                    decoderName = CyberPlayer.Decoder.HI3716_4_2.toString();
                                                }
                                            } else {
                                                continue;
                                            }
                                        } else if ("3718".equals(type.substring(0, 4))) {
                                            decoderName = CyberPlayer.Decoder.HI3719.toString();
                                        } else if ("3719".equals(type.substring(0, 4))) {
						if("EC6108V8U_pub_gdydx".equals(Build.HARDWARE) && "EC6108V8U_pub_gdydx".equals(Build.HARDWARE)){
							 decoderName = CyberPlayer.Decoder.MEDIACODEC.toString();
						}else{
							decoderName = CyberPlayer.Decoder.HI3719.toString();
						}
					} else if ("3798".equals(type.substring(0, 4))) {
                                            decoderName = CyberPlayer.Decoder.MEDIACODEC_LOWDELAY.toString();
                                        } else if ("3751".equals(type.substring(0, 4))) {
                                            decoderName = CyberPlayer.Decoder.HI3751_V800.toString();
                                            Log.i(TAG, "chip = HI3751_V800");
                                        } else if ("3796".equals(type.substring(0, 4))) {
                                            decoderName = CyberPlayer.Decoder.MEDIACODEC_LOWDELAY.toString();
                                            Log.i(TAG, "chip = HI3796_MV100");
                                        } else {
                                            continue;
                                        }
                                        break;
                                    }
                                }
                                br.close();
                                // Like the cpuinfo branches, this returns decoderName after the
                                // scan whether or not a line matched.
                                return decoderName;
                            } catch (FileNotFoundException e) {
                                e.printStackTrace();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            break;
                        } else if ("libRTMediaPlayer.so".equals(fileArray[i].getName().toString())) {
                            Log.i(TAG, "chip = Realtek");
                            decoderName = CyberPlayer.Decoder.MEDIACODEC.toString();
                            break;
                        } else if ("librk_hevcdec.so".equals(fileArray[i].getName().toString())) {
                            // Same scheme as the branch above with a different two-letter marker.
                            // Only the exact numbers listed choose a MediaCodec variant; other
                            // values keep scanning.
                            Log.i(TAG, "chip = 瑞芯微");
                            filemtk = new File("/proc/cpuinfo");
                            try {
                                String[] split;
                                String type;
                                br = new BufferedReader(new FileReader(filemtk));
                                while ((line = br.readLine()) != null) {
                                    hardware = line.trim().toUpperCase();
                                    if ((hardware.length() > 7) &&
                                            "HARDWARE".equals(hardware.substring(0, 8))) {
                                        split = hardware.split("RK");
                                        if (split.length < 2) {
                                            continue;
                                        }
                                        type = split[1];
                                        if ("3128".equals(type)) {
                                            decoderName = CyberPlayer.Decoder.MEDIACODEC.toString();
                                        } else if ("3228B".equals(type)) {
                                            decoderName = CyberPlayer.Decoder.MEDIACODEC_LOWDELAY.toString();
                                        } else {
                                            continue;
                                        }
                                        break;
                                    }
                                }
                                br.close();
                                return decoderName;

                            } catch (FileNotFoundException e) {
                                e.printStackTrace();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            break;
                        } else if ("libawplayer.so".equals(fileArray[i].getName().toString())) {
                            Log.i(TAG, "chip = 全志");
                            decoderName = CyberPlayer.Decoder.MEDIACODEC.toString();
                            break;
                        } else if ("libaw_audio.so".equals(fileArray[i].getName().toString())) {
                            aw_status++;
                        } else if ("libaw_audioa.so".equals(fileArray[i].getName().toString())) {
                            aw_status++;
                        } else if ("libaw_h264enc.so".equals(fileArray[i].getName().toString())) {
                            aw_status++;
                            if (aw_status == 3) {
                                Log.i(TAG, "chip = 全志");
                                decoderName = CyberPlayer.Decoder.MEDIACODEC.toString();
                                return decoderName;
                            }
                        } else if ("lib_k3_omx_avcenc.so".equals(fileArray[i].getName().toString())) {
                            decoderName = CyberPlayer.Decoder.MEDIACODEC.toString();
                            return decoderName;
                        } else {
                            // Any file name not matched above re-reads /proc/cpuinfo for two more
                            // hardware strings. This happens once for each unmatched file in the
                            // listing.
                            filemtk = new File("/proc/cpuinfo");
                            hardware = null;
                            try {
                                br = new BufferedReader(new FileReader(filemtk));
                                while ((hardware = br.readLine()) != null) {
                                    hardware = hardware.trim().toUpperCase();
                                    // Lines of 22 or more characters compare the 11 characters
                                    // from index 11. After a match, hardware is shortened to 11
                                    // characters, so the 20-to-21 test below cannot also pass for
                                    // that line.
                                    if (hardware.length() >= 22 && "HARDWARE".equals(hardware.substring(0, 8))) {
                                        hardware = hardware.substring(11, 22);
                                        Log.i(TAG, "hardware = " + hardware);
                                        if ("ZHAOXIN SOC".equals(hardware)) {
                                            Log.i(TAG, "chip = 兆芯");
                                            decoderName = CyberPlayer.Decoder.MEDIACODEC_LOWDELAY.toString();
                                        }
                                    }
                                    // Lines of exactly 20 or 21 characters compare the 9
                                    // characters from index 11.
                                    if (hardware.length() >= 20 && hardware.length() < 22 && "HARDWARE".equals(hardware.substring(0, 8))) {
                                        hardware = hardware.substring(11, 20);
                                        if ("ELITE1000".equals(hardware)) {
                                            Log.i(TAG, "chip = 兆芯");
                                            decoderName = CyberPlayer.Decoder.MEDIACODEC.toString();
                                        }
                                    }
                                }
                                br.close();
                            } catch (FileNotFoundException e) {
                                e.printStackTrace();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            if (decoderName != CyberPlayer.Decoder.FFMPEG.toString()) {
                                return decoderName;
                            }
                        }
                    }
                }
            }
        }
        // Reached when no branch returned early: the default, the device-triple result, or a name
        // set before a break.
        return decoderName;
    }

    //判断采用的硬件解码器传输流ts流， 还是es流 1代表es流， 2代表ts流
    public void setDecodeStreamType(String type) {

        if (CyberPlayer.Decoder.MEDIACODEC_LOWDELAY.toString().equals(type)
                ||
                CyberPlayer.Decoder.MEDIACODEC.toString().equals(type)) {
            decoderSreamType = CalteTix_ES;
        }

        if (CyberPlayer.Decoder.AMLOGIC_DM.toString().equals(type)
                ||
                CyberPlayer.Decoder.FFMPEG.toString().equals(type)) {
            decoderSreamType = CalteTix_ES;
        }

        if (CyberPlayer.Decoder.MSTAR6A801.toString().equals(type)
                ||
                CyberPlayer.Decoder.MTK8685.toString().equals(type)) {
            decoderSreamType = CalteTix_ES;
        }

        if (CyberPlayer.Decoder.HI3716_4_0.toString().equals(type)
                || CyberPlayer.Decoder.HI3716_4_2.toString().equals(type)
                || CyberPlayer.Decoder.HI3716_4_2V200.toString().equals(type)) {
            decoderSreamType = CalteTix_TS;
        }

        if (CyberPlayer.Decoder.HI3751_V800.toString().equals(type)
                || CyberPlayer.Decoder.HI3716_4_0.toString().equals(type)) {
            decoderSreamType = CalteTix_TS;
        }

        if (CyberPlayer.Decoder.HI3796_MV100.toString().equals(type)) {
            decoderSreamType = CalteTix_TS;
        }

        if (CyberPlayer.Decoder.HI3719.toString().equals(type)
                || CyberPlayer.Decoder.OMXAL.toString().equals(type)
                || CyberPlayer.Decoder.MTK8658.toString().equals(type)) {
            decoderSreamType = CalteTix_TS;
        }



    }

    /**
     * Logs and returns the code last chosen by setDecodeStreamType, or 2 if it was never given a
     * listed name.
     */
    public int getDecoderStreamType() {

        Log.i(TAG, "decoderSreamType == " + decoderSreamType);
        return decoderSreamType;
    }

    @SuppressLint("SdCardPath")
    public void loadDependLibs(String dec) {
        String userLibPath = "/data/data/" + mContext.getPackageName() + "/lib/";
        String sysLibPath = "/system/lib/";
        Log.i(TAG, "Load Dependent Libs Path:" + userLibPath);
        if ("amlogic".equals(dec)) {
            // Each flag starts true and is cleared when the matching file is found in /system/lib.
            boolean loadEsplayer = true;
            boolean loadAacdec = true;
            File file = new File(sysLibPath);
            File[] fileArray = file.listFiles();
            for (int i = 0; i < fileArray.length; i++) {
                if ("libesplayer.so".equals(fileArray[i].getName().toString())) {
                    loadEsplayer = false;
                } else if ("libaacdec.so".equals(fileArray[i].getName().toString())) {
                    loadAacdec = false;
                }
            }
            // If either library is missing from /system/lib, aacdec is always loaded from the app.
            // esplayer is loaded only if its file is in the app lib folder. When both exist in the
            // system, nothing is loaded here.
            if (loadAacdec || loadEsplayer) {
                Log.i(TAG, "load apk lib");

                // System.loadLibrary throws UnsatisfiedLinkError when the library cannot be found
                // on the app's library path, and nothing here catches it.
                System.loadLibrary("aacdec");

                file = new File(userLibPath);
                fileArray = file.listFiles();
                for (int i = 0; i < fileArray.length; i++) {
                    if ("libesplayer.so".equals(fileArray[i].getName().toString())) {
                        System.loadLibrary("esplayer");
                    }
                }
            }
        }
        if ("amlogic_dm1002".equals(dec)) {
            boolean loadSystemwriteservice = true;
            boolean loadEsplayer = true;
            boolean loadAmavutils = true;
            boolean loadAacdec = true;
            File file = new File(sysLibPath);
            if (file != null) {
                File[] fileArray = file.listFiles();
                if (fileArray != null && fileArray.length > 0) {
                    for (int i = 0; i < fileArray.length; i++) {
                        if ("libesplayer.so".equals(fileArray[i].getName().toString())) {
                            loadEsplayer = false;
                        } else if ("libaacdec.so".equals(fileArray[i].getName().toString())) {
                            loadAacdec = false;
                        } else if ("libsystemwriteservice.so".equals(fileArray[i].getName().toString())) {
                            loadSystemwriteservice = false;
                        } else if ("libamavutils.so".equals(fileArray[i].getName().toString())) {
                            loadAmavutils = false;
                        }
                    }
                }
            }

            // If any of the four libraries is missing from /system/lib, the first three are loaded
            // from the app's library path. Otherwise all four are loaded from /system/lib by
            // absolute path.
            if (loadSystemwriteservice || loadEsplayer || loadAacdec || loadAmavutils) {
                Log.i(TAG, "1002 load apk lib");
                System.loadLibrary("systemwriteservice");
                System.loadLibrary("amavutils");
                System.loadLibrary("aacdec");

                // load libesplayer.so from the apk lib directory if it is there
                file = new File(userLibPath);
                // new File never returns null, so this check does not trigger. The empty-listing
                // check below is what stops early when the app lib folder is absent or empty.
                if (file == null) {
                    Log.e(TAG, "1002 apk lib file is null");
                    return;
                }

                File[] fileArray = file.listFiles();
                if (fileArray == null || fileArray.length == 0) {
                    Log.e(TAG, "1002 apk lib fileArray is null or length = 0");
                    return;
                }

                for (int i = 0; i < fileArray.length; i++) {
                    if ("libesplayer.so".equals(fileArray[i].getName().toString())) {
                        System.loadLibrary("esplayer");
                    }
                }
            } else {
                Log.i(TAG, "1002 load system lib");
                System.load(sysLibPath + "libsystemwriteservice.so");
                System.load(sysLibPath + "libamavutils.so");
                System.load(sysLibPath + "libaacdec.so");
                System.load(sysLibPath + "libesplayer.so");
            }

            // These log lines run after loading, whichever branch was taken, and report each
            // library not found in /system/lib.
            if (loadSystemwriteservice) {
                Log.i(TAG, sysLibPath + " not contains libsystemwriteservice.so");
            }
            if (loadAmavutils) {
                Log.i(TAG, sysLibPath + " not contains libamavutils.so");
            }
            if (loadAacdec) {
                Log.i(TAG, sysLibPath + " not contains libaacdec.so");
            }
            if (loadEsplayer) {
                Log.i(TAG, sysLibPath + " not contains libesplayer.so");
            }
        }
    }

    /**
     * Looks up a gamepad keymap by terminal, descriptor and name. The second UNION ALL branch
     * binds terminal 0, so rows stored for terminal 0 also match any device. The first row
     * returned is used, and "" is returned when nothing matches.
     */
    public String getJoyKeymap(int terminal, String descriptor, String name) {
        String selectSql =
                "SELECT  keymap FROM   joy_info WHERE   terminal_id = ? AND descriptor = ? AND name = ?";
        String sql = selectSql;
        // Runs once, giving two branches that match the six bound arguments.
        for (int i = 1; i < 2; ++i) {
            sql += " UNION ALL " + selectSql;
        }
        String keymap = "";
        // The terminal id is bound as text, and the second branch repeats descriptor and name with
        // terminal "0".
        Cursor c = mDb.rawQuery(sql, new String[]{String.valueOf(terminal), descriptor, name, String.valueOf(0), descriptor, name});
        c.moveToFirst();
        if (!c.isAfterLast()) {
            int index = c.getColumnIndex("keymap");
            keymap = c.getString(index);
        } else if (name.equalsIgnoreCase("Microsoft X-Box 360 pad")) {
            keymap = "100,97,96,99,102,103,104,105,109,108,106,107";
        }
        c.close();
        return keymap;
    }

    /**
     * Same two-branch lookup as getJoyKeymap, but it reads the motion_method column and has its
     * own built-in fallback for the same controller name.
     */
    public String getJoyMotionMethod(int terminal, String descriptor, String name) {
        String selectSql =
                "SELECT  motion_method FROM   joy_info WHERE   terminal_id = ? AND descriptor = ? AND name = ?";
        String sql = selectSql;
        for (int i = 1; i < 2; ++i) {
            sql += " UNION ALL " + selectSql;
        }
        String method = "";
        Cursor c = mDb.rawQuery(sql, new String[]{String.valueOf(terminal), descriptor, name, String.valueOf(0), descriptor, name});
        c.moveToFirst();
        if (!c.isAfterLast()) {
            int index = c.getColumnIndex("motion_method");
            method = c.getString(index);
        } else if (name.equalsIgnoreCase("Microsoft X-Box 360 pad")) {
            method = "mappingForXBox360";
        }
        c.close();
        return method;
    }
    

    public String getCloudLibVersion(){    
        return CyberNative.getCloudLibVersion();
    }
    
    public String getMacAddr(){
        // Asks the native library for the address of the interface named "eth0" only; other
        // interfaces are not queried.
        return CyberNative.getMacAddr("eth0");
    }

    public String getSTBType() {
        return Build.MODEL;
    }

    /**
     * Clears the shared reference first, so the next getSetting builds a new instance and
     * re-copies the database. This instance's database is then closed, so its query methods must
     * not be used afterwards. The isOpen check makes a second call only log.
     */
    public void destroy() {
        mSetting = null;
        Log.i(TAG, "setting destroy");
        if (mDb != null) {
            if (mDb.isOpen()) {
                mDb.close();
                Log.i(TAG, "DB close");
            }
        }
    }

}

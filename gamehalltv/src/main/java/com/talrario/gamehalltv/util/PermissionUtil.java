/*
 * Answers permission checks purely from the platform API level: below 23 (Android M, where runtime
 * permissions began) every check reports granted, and from 23 upward every check reports false.
 * The request codes and permission name constants are public for callers. Within this class only
 * the camera pair is passed on, from checkPermissionOfCamera into checkPermission.
 */
package com.talrario.gamehalltv.util;

import android.app.Activity;
import android.os.Build;

/**
 * Build.VERSION_CODES 23 以下视为已有权限，23 及以上返回 false
 */
public class PermissionUtil {

    /**
     * Request codes run consecutively from 100 to 109, one for each permission name constant
     * below, and stay distinct from one another.
     */
    public static final int TYPE_READ_PHONE_STATE = 100;
    public static final int TYPE_FOR_SMS = 101;
    public static final int TYPE_FOR_STORAGE = 102;
    public static final int TYPE_FOR_LOCATION = 103;
    public static final int TYPE_FOR_CAMERA = 104;
    public static final int TYPE_FOR_SYSTEM_ALERT_WINDOW = 105;
    public static final int TYPE_FOR_ACCESS_COARSE_LOCATION = 106;
    public static final int TYPE_FOR_RECORD_AUDIO = 107;
    public static final int TYPE_FOR_READ_CONTACTS = 108;
    public static final int TYPE_FOR_ACCESS_FINE_LOCATION = 109;

    public static final String PERMISSION_PHONE = "android.permission.READ_PHONE_STATE";
    public static final String PERMISSION_SMS = "android.permission.SEND_SMS";
    public static final String PERMISSION_STORAGE = "android.permission.WRITE_EXTERNAL_STORAGE";
    public static final String PERMISSION_LOCATION = "android.permission.ACCESS_NETWORK_STATE";
    public static final String PERMISSION_CAMERA = "android.permission.CAMERA";
    public static final String PERMISSION_SYSTEM_ALERT_WINDOW = "android.permission.SYSTEM_ALERT_WINDOW";
    public static final String PERMISSION_ACCESS_COARSE_LOCATION = "android.permission.ACCESS_COARSE_LOCATION";
    public static final String PERMISSION_RECORD_AUDIO = "android.permission.RECORD_AUDIO";
    public static final String PERMISSION_READ_CONTACTS = "android.permission.READ_CONTACTS";
    public static final String PERMISSION_ACCESS_FINE_LOCATION = "android.permission.ACCESS_FINE_LOCATION";

    /**
     * 摄像头权限
     */
    public static boolean checkPermissionOfCamera(Activity activity) {

        // The result comes from checkPermission alone, so it follows the same API level rule.
        return checkPermission(activity, PERMISSION_CAMERA, TYPE_FOR_CAMERA);
    }



    /**
     * 检查当前权限
     *
     * @return SDK 版本低于 23 时为 true
     */
    public static boolean checkPermission(final Activity activity,
                                          final String permission, final int requestCode) {
        // The result depends only on the running API level. Example: on API 22 this yields true,
        // and on API 23 or later it yields false, whatever permission is named.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M;
    }








    /**
     * 存储 &  定位  权限
     */
    public static boolean checkPermissionOfStorageAndLocation(Activity activity) {
        // Uses the same API level test as checkPermission, so storage and location are reported
        // together.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M;
    }


}

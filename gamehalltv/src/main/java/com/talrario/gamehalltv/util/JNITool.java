/*
 * Loads the native library "jni_tool" once, when the class is first used, and exposes six native
 * methods that return strings. If loading fails, the class cannot be initialized.
 */
package com.talrario.gamehalltv.util;

public class JNITool {

    static {
        System.loadLibrary("jni_tool");
    }

    public static native String getiMiBitmapCode();

    public static native String getMiBitmapIvCode();

    public static native String getH5BitmapCode();

    public static native String getH5BitmapIvCode();

    public static native String getBitmapCode();

    public static native String getBitmapIvCode();
}

// Stand-in for the SaaS cloud-game SDK's settings.
package com.privilin.hmcp;

public class Constants {
    /** The kind of client: 2 is a TV box. */
    public static int ANDROID_TYPE = 2;
    public static boolean IS_DEBUG = false;
    public static int LOADING_BG = 0xFF000000;
    public static boolean PLAY_PREPARE = false;
    public static boolean GET_INPUT = false;
    public static final String MINIMUM_BITRATE = "minimum_bitrate";
}

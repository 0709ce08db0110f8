// Stand-in for the streaming client's stream settings, read from the app's default preferences.
package com.draletro.play.preferences;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class AppPreferences {
    private static AppPreferences instance;

    public int width;
    public int height;
    public int fps;
    public int bitrate;
    /** -1 asks for H.265 when the decoder has it, 0 is H.264. */
    public int codec;
    public boolean hdr;
    public boolean useFps;
    public boolean lowFps;
    public boolean gamepadOverlay;
    public boolean onlyL3R3;
    public boolean enableSops;
    public boolean localAudio;
    public boolean audioEnabled;
    public boolean sustainedPerformance;
    public boolean fixedSize;
    public boolean showTransient;

    public static synchronized AppPreferences getInstance(Context context) {
        if (instance == null) {
            instance = readPreferences(context);
        }
        return instance;
    }

    public static AppPreferences load(Context context) {
        return readPreferences(context);
    }

    public static AppPreferences readPreferences(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        AppPreferences config = new AppPreferences();
        config.width = prefs.getInt("lp_width", 1280);
        config.height = prefs.getInt("lp_height", 720);
        config.fps = prefs.getInt("lp_fps", 30);
        config.bitrate = prefs.getInt("lp_bitrate", 4000);
        config.codec = prefs.getInt("lp_codec", 0);
        config.hdr = prefs.getBoolean("lp_hdr", false);
        config.useFps = prefs.getBoolean("lp_use_fps", true);
        config.lowFps = prefs.getBoolean("lp_low_fps", false);
        config.gamepadOverlay = prefs.getBoolean("lp_gamepad_overlay", false);
        config.onlyL3R3 = prefs.getBoolean("lp_only_l3r3", false);
        config.enableSops = prefs.getBoolean("lp_sops", true);
        config.localAudio = prefs.getBoolean("lp_local_audio", false);
        config.audioEnabled = prefs.getBoolean("lp_audio", true);
        config.sustainedPerformance = prefs.getBoolean("lp_sustained", false);
        config.fixedSize = prefs.getBoolean("lp_fixed_size", false);
        config.showTransient = prefs.getBoolean("lp_show_transient", false);
        return config;
    }
}

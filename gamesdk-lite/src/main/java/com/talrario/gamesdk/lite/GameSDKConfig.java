/*
 * Holds the SDK settings read from the "sdk_configs" asset in one lazily created, process-wide
 * instance. Callers get the instance with getInstance, call loadConfigs once with a Context, and
 * then read values through the getters. Before a successful load every string field is null and
 * logLevel is 0. The enabled flag is not read from the file and changes only through setEnabled.
 */
package com.talrario.gamesdk.lite;

import android.content.Context;

import com.talrario.gamesdk.lite.log.LogUtil;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * SDK 配置文件访问，目前是单例模式
 */
public class GameSDKConfig {
    private static GameSDKConfig instance;
    //SDK版本号
    private String sdkVersion;
    //子版本号
    private String subVersion;
    //服务器域名或ip
    private String ip;
    //Normandie服务器域名或ip
    private String ipNormandie;

    private  boolean enabled;

    private String ipUpdate;

    private String channel;

    private int logLevel;
    private GameSDKConfig() {
    }

    /**
     * Synchronized so that two threads calling at the same time cannot both see null and each
     * create an instance.
     */
    public synchronized static GameSDKConfig getInstance() {
        if (instance == null) {
            instance = new GameSDKConfig();
        }
        return instance;
    }

    /**
     * Returns false only when the asset cannot be opened. Keys missing from the file leave the
     * matching field null, and the method still returns true.
     */
    public boolean loadConfigs(Context context) {
        Properties properties = null;
        // Try-with-resources closes the asset stream on both paths. If open throws, properties
        // stays null and the method falls through to the failure branch.
        try (InputStream inputStream = context.getAssets().open("sdk_configs")) {
            properties = new Properties();
            properties.load(inputStream);
        } catch (IOException e) {
            LogUtil.errorWithCause("GameSDKConfig", "", e);
        }

        if (properties != null) {
            sdkVersion = (String) properties.get("SDK_VER");
            subVersion = (String) properties.get("SUB_VER");
            ip = (String) properties.get("IP");
            ipNormandie = (String) properties.get("IP_NORMANDIE");
            ipUpdate = (String) properties.get("IP_UPDATE");
            channel = (String) properties.get("SDK_CHANNEL");
            // LOG_LEVEL must be present and numeric. A missing key passes null to parseInt, and
            // both that case and non-numeric text throw NumberFormatException, which is not caught
            // here and reaches the caller.
            logLevel = Integer.parseInt((String) properties.get("LOG_LEVEL"));
            return true;
        }

        LogUtil.error("GameSDKConfig", "initConfigs", "init configs failed");

        return false;
    }

    public String getSdkVersion() {
        return sdkVersion;
    }

    public String getSubVersion() {
        return subVersion;
    }

    public String getIp() {
        return ip;
    }


    public String getIpNormandie() {
        return ipNormandie;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public String getIpUpdate() {
        return ipUpdate;
    }

    public int getLogLevel() {
        return logLevel;
    }
}

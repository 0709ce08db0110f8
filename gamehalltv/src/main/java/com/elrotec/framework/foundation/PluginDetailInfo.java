/*
 * Parses names of the form odin_plugin_<name>_<major>x<minor>x<revision>, with or without .apk,
 * and compares versions. For example, odin_plugin_foo_1x2x3.apk gives raw name
 * odin_plugin_foo_1x2x3, plugin name odin_plugin_foo and version parts 1, 2 and 3.
 */
package com.elrotec.framework.foundation;

import com.elrotec.framework.utils.StringUtil;

class PluginDetailInfo {
    private static final String PLUGIN_APK_NAME_SEPERATOR = "_";
    private String rawName;
    private String pluginName;
    private String fullName;
    private int majorVersion;
    private int minorVersion;
    private int revisionVersion;

    /**
     * fullFileName says whether name ends in .apk; when it is false, .apk is appended to form
     * fullName. The version is the text after the last underscore and must split on x into exactly
     * three parts that StringUtil.isNumber accepts; any mismatch returns null.
     */
    static PluginDetailInfo fetch(String name, boolean fullFileName) {
        if (!name.startsWith("odin_plugin_")) {
            return null;
        }

        if (fullFileName && !name.endsWith(".apk")) {
            return null;
        }

        String newName = name;
        String fullName = name;
        if (fullFileName) {
            newName = newName.replace(".apk", "");
        } else {
            fullName = fullName + ".apk";
        }

        int pos = newName.lastIndexOf(PLUGIN_APK_NAME_SEPERATOR);
        if (pos == -1) {
            return null;
        }

        String pluginName = newName.substring(0, pos);

        String[] versions = newName.substring(pos + 1).split("x");
        if (versions.length != 3) {
            return null;
        } else {
            for (int i = 0; i < versions.length; i++) {
                if (!StringUtil.isNumber(versions[i])) {
                    return null;
                }
            }
        }

        PluginDetailInfo info = new PluginDetailInfo();
        info.fullName = fullName;
        info.rawName = newName;
        info.pluginName = pluginName;
        info.majorVersion = Integer.valueOf(versions[0]);
        info.minorVersion = Integer.valueOf(versions[1]);
        info.revisionVersion = Integer.valueOf(versions[2]);

        return info;
    }

    public String getRawName() {
        return rawName;
    }

    public String getPluginName() {
        return pluginName;
    }

    public String getFullName() {
        return this.fullName;
    }

    /**
     * Compares major, then minor, then revision. On equal versions it returns this, and callers
     * rely on that through == to keep the copy they already hold.
     */
    PluginDetailInfo judgeLatestVersion(PluginDetailInfo other) {
        if (majorVersion > other.majorVersion) {
            return this;
        } else if (majorVersion < other.majorVersion) {
            return other;
        } else if (minorVersion > other.minorVersion) {
            return this;
        } else if (minorVersion < other.minorVersion) {
            return other;
        } else if (revisionVersion > other.revisionVersion) {
            return this;
        } else if (revisionVersion < other.revisionVersion) {
            return other;
        } else {
            return this;
        }
    }

    /**
     * Turns the x-separated version into dotted form, so 1x2x3 becomes 1.2.3.
     */
    PluginInfo toInfo() {
        String version = majorVersion + "."
                + minorVersion + "." + revisionVersion;
        return PluginInfo.create(pluginName, version);
    }
}

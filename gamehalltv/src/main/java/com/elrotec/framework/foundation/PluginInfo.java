package com.elrotec.framework.foundation;

/**
 * Public description of a loaded plugin: its name (with the "odin_plugin_" prefix) and its
 * version as "major.minor.revision".
 */
public class PluginInfo {
    public String name;
    public String version;

    static PluginInfo create(String name, String version) {
        PluginInfo info = new PluginInfo();
        info.name = name;
        info.version = version;
        return info;
    }

    @Override
    public String toString() {
        return name + " " + version;
    }
}

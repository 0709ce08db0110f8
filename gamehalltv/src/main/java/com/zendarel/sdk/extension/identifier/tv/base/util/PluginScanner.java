package com.zendarel.sdk.extension.identifier.tv.base.util;

import android.content.Context;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import dalvik.system.DexFile;

/**
 * Finds plug-in classes in the app's own code, and turns field values into JSON values.
 */
public class PluginScanner {

    /**
     * Names of the classes in the app's code that lie under pkg and contain keyword; empty when
     * the code cannot be read.
     */
    public static List<String> scanClassNames(Context context, String pkg, String keyword) {
        List<String> names = new ArrayList<>();
        DexFile dex = null;
        try {
            dex = new DexFile(context.getPackageCodePath());
            Enumeration<String> entries = dex.entries();
            while (entries.hasMoreElements()) {
                String name = entries.nextElement();
                if (name != null && name.startsWith(pkg) && name.contains(keyword)) {
                    names.add(name);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (dex != null) {
                try {
                    dex.close();
                } catch (Exception ignored) {
                }
            }
        }
        return names;
    }

    /** The value for a JSON object; a missing value becomes JSON null. */
    public static Object toJsonValue(String value) {
        return value == null ? JSONObject.NULL : value;
    }
}

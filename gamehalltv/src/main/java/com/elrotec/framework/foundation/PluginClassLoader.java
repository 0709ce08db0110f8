package com.elrotec.framework.foundation;

import dalvik.system.BaseDexClassLoader;
import dalvik.system.DexClassLoader;

/**
 * Loads the classes of one installed plugin apk.
 */
public class PluginClassLoader extends DexClassLoader {

    PluginDetailInfo pluginDetailInfo;

    public PluginClassLoader(String dexPath, String optimizedDirectory, String librarySearchPath, ClassLoader parent) {
        super(dexPath, optimizedDirectory, librarySearchPath, parent);
    }

    /**
     * Looks only in this plugin's own dex, never through the parent: the host's parent chain
     * holds the Interceptor, which asks the plugins again. Returns null when the plugin lacks
     * the class. On a host that runs no dex (a plain JVM such as Robolectric, whose loader is no
     * BaseDexClassLoader), the plugin's classes sit on the host's class path and are taken from
     * there.
     */
    Class<?> searchClass(String name) {
        Class<?> cls = findLoadedClass(name);
        if (cls != null) {
            return cls;
        }
        try {
            return findClass(name);
        } catch (ClassNotFoundException | LinkageError e) {
            // not in this plugin's dex
        }
        ClassLoader parent = getParent();
        if (parent != null && !(parent instanceof BaseDexClassLoader)) {
            try {
                return parent.loadClass(name);
            } catch (ClassNotFoundException e) {
                // not on the host's class path either
            }
        }
        return null;
    }
}

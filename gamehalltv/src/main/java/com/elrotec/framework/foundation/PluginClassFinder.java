/*
 * Collects, as a PluginObserver, each activated plugin's class loader and resolves class names
 * against them. With an owner plugin name, only the loader for that plugin is searched. Without
 * one, loaders are asked in registration order and the first hit wins. findExposedClass adds a
 * cache keyed by class name alone, so a later call returns the cached class whatever owner it
 * names.
 */
package com.elrotec.framework.foundation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PluginClassFinder implements PluginCenter.PluginObserver {
    static class FindResultBundle {
        Class clazz;
        PluginDetailInfo extra;
    }

    private List<PluginClassLoader> pluginClsLoaders = new ArrayList<>();
    /**
     * Only successful lookups are stored; misses are searched again on each call.
     */
    private HashMap<String, Class> exposedClasses = new HashMap<>();

    @Override
    public void onPulginInstalled(PluginClassLoader classLoader) {
        pluginClsLoaders.add(classLoader);
    }

    Class findExposedClass(String fullName, String ownerPluginName) {
        Class targetCls = exposedClasses.get(fullName);
        if (targetCls == null) {
            targetCls = findAllClass(fullName, ownerPluginName);
            if (targetCls != null) {
                exposedClasses.put(fullName, targetCls);
            }
        }

        return targetCls;
    }

    public Class findAllClass(String fullName, String ownerPluginName) {
        FindResultBundle bundle = findClassBundle(fullName, ownerPluginName);
        if (bundle == null) {
            return null;
        } else {
            return bundle.clazz;
        }
    }

    /**
     * Stops at the first loader whose plugin name matches, found or not; a miss there returns null
     * without trying other plugins.
     */
    FindResultBundle findClassBundle(String fullName, String ownerPluginName) {
        if (ownerPluginName != null) {
            FindResultBundle bundle;

            for (PluginClassLoader classLoader : pluginClsLoaders) {
                if (ownerPluginName.equals(classLoader.pluginDetailInfo.getPluginName())) {
                    Class<?> clazz = classLoader.searchClass(fullName);
                    if (clazz != null) {
                        bundle = new FindResultBundle();
                        bundle.clazz = clazz;
                        bundle.extra = classLoader.pluginDetailInfo;
                        return bundle;
                    } else {
                        break;
                    }
                }
            }

            return null;
        } else {
            return findClassBundle(fullName);
        }
    }

    private FindResultBundle findClassBundle(String fullName) {
        for (PluginClassLoader classLoader : pluginClsLoaders) {
            Class<?> clazz = classLoader.searchClass(fullName);
            if (clazz != null) {
                FindResultBundle bundle = new FindResultBundle();
                bundle.clazz = clazz;
                bundle.extra = classLoader.pluginDetailInfo;

                return bundle;
            }
        }

        return null;
    }
}

/*
 * Builds ProvincePlugin instances by reflection, each through a public constructor that takes a
 * Context. Class names come from one of three sources: names built from AppConfig.PROVINCE_NAMES,
 * a PluginScanner scan of the package, or the entries of a jar copied from external storage and
 * loaded through a DexClassLoader. All three share instantiatePlugin or the same constructor
 * lookup, so a class without a Context constructor, or one that is not a ProvincePlugin, is
 * dropped and its stack trace printed. Callers should check for both a null result and an empty
 * list.
 */
package com.zendarel.sdk.extension.identifier.tv.base.core;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.zendarel.sdk.extension.identifier.tv.base.util.AppConfig;
import com.zendarel.sdk.extension.identifier.tv.base.util.FileUtils;
import com.zendarel.sdk.extension.identifier.tv.base.util.PluginScanner;

import dalvik.system.DexClassLoader;
import dalvik.system.DexFile;

import java.io.File;
import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

public class PluginLoader {
  /**
   * Copies the jar from the Download folder on external storage into the app's files directory and
   * returns the copy. Returns null if storage is not mounted or if any step throws.
   */
  private static File getPluginJar(Context context) {
    try {
      if (!Environment.MEDIA_MOUNTED.equalsIgnoreCase(Environment.getExternalStorageState())) {
        return null;
      }

      String filepath =
          Environment.getExternalStorageDirectory() + "/Download/migu.sdk.id" + File.separator
              + "identifier_dex.jar";
      File src = new File(filepath);
      File dest = new File(context.getFilesDir() + "/identify_plugin.jar");
      FileUtils.copyFile(src, dest);
      return dest;
    } catch (Exception e) {
    }

    return null;
  }

  /**
   * Scans every class name in the copied jar and instantiates those inside the province package
   * whose name contains PluginEntrance. One failing class throws out of the loop, and the list
   * keeps only the plugins built before it.
   */
  private static ArrayList<ProvincePlugin> loadDexPlugins(Context context) {
    File plugin = getPluginJar(context);

    ArrayList<ProvincePlugin> plugins = new ArrayList<ProvincePlugin>();
    if (plugin == null || !plugin.exists()) {
      return plugins;
    }

    try {
      DexFile dex = new DexFile(plugin.toString());
      Enumeration<String> entries = dex.entries();

      // The cache directory holds the optimized dex. The application class loader is the parent,
      // so ProvincePlugin resolves to the same class on both sides and the cast below works.
      DexClassLoader classLoader =
          new DexClassLoader(plugin.getAbsolutePath(), context.getCacheDir().getAbsolutePath(),
              null, context.getApplicationContext().getClassLoader());

      while (entries.hasMoreElements()) {
        String name = entries.nextElement();
        if (TextUtils.isEmpty(name)) {
          continue;
        }

        if (!name.contains("com.zendarel.sdk.extension.identifier.tv.business.province") || !name.contains(
            "PluginEntrance")) {
          continue;
        }

        Class<?> clazz = dex.loadClass(name, classLoader);
        Constructor<?> c = clazz.getConstructor(Context.class);
        c.setAccessible(true);

        ProvincePlugin instance = (ProvincePlugin) c.newInstance(context);
        plugins.add(instance);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }

    return plugins;
  }

  /**
   * Builds one fully qualified name per province entry. For example, item "abc" gives the province
   * package followed by .abc.PluginEntrance. Returns null when no names were built; otherwise it
   * returns the plugins that instantiated, which may be none.
   */
  public static ArrayList<ProvincePlugin> loadProvincePlugins(Context context) {
    long begin = System.currentTimeMillis();
    System.out.println("\u52a0\u8f7d\u63d2\u4ef6\u524d\uff1a");
    ArrayList<ProvincePlugin> plugins = new ArrayList<>();

    String[] provinceArray = AppConfig.PROVINCE_NAMES;

    // 主机包名 com.zendarel.sdk.extension.identifier.tv.business.province
    ArrayList<String> classes = new ArrayList<>();
    if (provinceArray != null && provinceArray.length > 0) {
      for (String item : provinceArray) {
        StringBuilder clazz = new StringBuilder();
        clazz.append("com.zendarel.sdk.extension.identifier.tv.business.province").append(".").append(item)
            .append(".PluginEntrance");

        // The name is built before this check, but only non-empty items are kept.
        if (!TextUtils.isEmpty(item)) {
          classes.add(clazz.toString());
        }
      }
    }

    System.out.println("" + (System.currentTimeMillis() - begin));

    if (classes == null) {
      return plugins;
    }

    int count = classes.size();
    if (count == 0) {
      return null;
    }

    for (int i = 0; i < count; i++) {
      ProvincePlugin instance = instantiatePlugin(context, classes.get(i));
      if (instance != null) {
        plugins.add(instance);
      }
    }

    return plugins;
  }

  /**
   * Same instantiation path as loadProvincePlugins, but the class names come from scanning the
   * package for the keyword. A null scan result gives an empty list, and an empty scan result
   * gives null.
   */
  public static ArrayList<ProvincePlugin> loadSdkPlugins(Context context) {
    String keyword = "PluginEntrance";
    String pkg = "com.zendarel.sdk.extension.identifier.tv.business.province";

    long begin = System.currentTimeMillis();
    System.out.println("");
    ArrayList<ProvincePlugin> plugins = new ArrayList<ProvincePlugin>();

    // find plugins
    List<String> classes = PluginScanner.scanClassNames(context, pkg, keyword);
    System.out.println("" + (System.currentTimeMillis() - begin));

    if (classes == null) {
      return plugins;
    }

    int count = classes.size();
    if (count == 0) {
      return null;
    }

    for (int i = 0; i < count; i++) {
      ProvincePlugin instance = instantiatePlugin(context, classes.get(i));
      if (instance != null) {
        plugins.add(instance);
      }
    }

    return plugins;
  }

  /**
   * Class.forName resolves through this class's own loader, so only classes already in the app can
   * be found here. A name without PluginEntrance, or any reflective or cast failure, gives null.
   */
  private static ProvincePlugin instantiatePlugin(Context context, String clazz) {
    if (!TextUtils.isEmpty(clazz) && clazz.contains("PluginEntrance")) {
      ProvincePlugin instance = null;
      try {
        Class<?> cls = Class.forName(clazz);
        Constructor<?> c = cls.getConstructor(Context.class);
        c.setAccessible(true);
        instance = (ProvincePlugin) c.newInstance(context);
      } catch (Exception e) {
        e.printStackTrace();
      }
      return instance;
    } else {
      return null;
    }
  }
}

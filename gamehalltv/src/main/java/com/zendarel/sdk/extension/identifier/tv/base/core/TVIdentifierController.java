/*
 * Ties the plugin list to the dispatcher. It loads province plugins at construction and again
 * before a query if the list has emptied. Queries go to the dispatcher. destroy releases the
 * dispatcher first, then destroys and clears the plugins, so a later getStbInfo loads them again.
 */
package com.zendarel.sdk.extension.identifier.tv.base.core;

import android.content.Context;

import com.zendarel.sdk.extension.identifier.tv.base.api.IStbInfoCallBack;
import com.zendarel.sdk.extension.identifier.tv.base.api.ITVIdentifierController;

import java.util.ArrayList;

import org.json.JSONObject;

public class TVIdentifierController implements ITVIdentifierController {
  private Context mContext;
  private ArrayList<ProvincePlugin> plugins;
  private PluginDispatcher dispatcher;

  public TVIdentifierController(Context context, PluginDispatcher dispatcher) {
    plugins = new ArrayList<>();
    this.mContext = context;
    this.dispatcher = dispatcher;
    loadPlugins();
  }

  @Override
  public void getStbInfo(Context context, JSONObject params, IStbInfoCallBack result) {
    if (result == null) {
      return;
    }

    loadPlugins();
    dispatcher.queryStbInfo(params, result);
  }

  @Override
  public void destroy() {
    dispatcher.onRelease();
    releasePlugins();
  }

  /**
   * Destroys each plugin and then empties the list, which makes hasPlugins false again.
   */
  private synchronized void releasePlugins() {
    synchronized (plugins) {
      int count = plugins.size();
      for (int i = 0; i < count; i++) {
        ProvincePlugin plugin = plugins.get(i);
        if (plugin != null) {
          plugin.destroy();
        }
      }

      plugins.clear();
    }
  }

  /**
   * Only loads when the list is empty, so each plugin's load runs once per load cycle. A null from
   * the loader becomes an empty copy, and no plugin is added.
   */
  private void loadPlugins() {
    if (hasPlugins()) {
      return;
    }

    ArrayList<ProvincePlugin> ps = PluginLoader.loadProvincePlugins(mContext);

    ArrayList<ProvincePlugin> copy = new ArrayList<>();
    if (ps != null) {
      copy.addAll(ps);
    }

    if (copy == null) {
      return;
    }

    synchronized (plugins) {
      plugins.addAll(copy);

      int count = plugins.size();
      if (count > 0) {
        for (int i = 0; i < count; i++) {
          ProvincePlugin plugin = plugins.get(i);
          if (plugin != null) {
            // Each plugin receives this controller, whose register and unregister pass straight to
            // the dispatcher.
            plugin.load(this);
          }
        }
      }
    }
  }

  private boolean hasPlugins() {
    synchronized (plugins) {
      return plugins.size() > 0;
    }
  }

  public void register(PluginHandler plugin) {
    dispatcher.register(plugin);
  }

  public void unregister(PluginHandler plugin) {
    dispatcher.unregister(plugin);
  }
}

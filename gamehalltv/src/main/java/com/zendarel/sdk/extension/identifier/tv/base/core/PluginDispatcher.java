/*
 * Contract for keeping a set of registered plugin handlers, routing STB info queries to them, and
 * dropping them on release.
 */
package com.zendarel.sdk.extension.identifier.tv.base.core;

import com.zendarel.sdk.extension.identifier.tv.base.api.IStbInfoCallBack;

import org.json.JSONObject;

public interface PluginDispatcher {
  void register(PluginHandler plugin);

  void unregister(PluginHandler plugin);

  void queryStbInfo(JSONObject userParams, IStbInfoCallBack callBack);

  void onRelease();
}

/*
 * Writes the device MAC address reported by NetworkUtils into a JSON object under the key
 * localmac; any failure is silently ignored.
 */
package com.zendarel.sdk.extension.identifier.tv.base.core;

import com.zendarel.sdk.extension.identifier.tv.base.util.NetworkUtils;

import org.json.JSONObject;

public class LocalMacInfo implements JsonWritable {
  public String macAddress;

  @Override
  public void writeTo(JSONObject object) {
    if (object == null) {
      return;
    }

    try {
      object.put("localmac", NetworkUtils.getMacAddress());
    } catch (Exception ignored) {
    }
  }
}

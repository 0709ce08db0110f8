/*
 * Nests a RequestParams inside a JSON object as a serialized string under userparam. The value is
 * an empty string when no params are set.
 */
package com.zendarel.sdk.extension.identifier.tv.base.core;

import org.json.JSONObject;

public class UserParams implements JsonWritable {
  public RequestParams params;

  @Override
  public void writeTo(JSONObject object) {
    if (object == null) {
      return;
    }

    try {
      String json = "";
      if (params != null) {
        JSONObject paramObj = new JSONObject();
        params.writeTo(paramObj);
        json = paramObj.toString();
      }

      object.put("userparam", json);
    } catch (Exception ignored) {
    }
  }
}

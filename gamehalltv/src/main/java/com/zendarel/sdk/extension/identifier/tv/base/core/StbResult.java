package com.zendarel.sdk.extension.identifier.tv.base.core;

import org.json.JSONObject;

/**
 * Wraps a result code and message around a JsonWritable payload.
 */
public class StbResult<T extends JsonWritable> implements JsonWritable {
  public static final int RESULT_SUCCESS = 0;
  public static final int RESULT_FAILURE = -1;

  public int resultCode;
  public String message = "";
  public T content;

  public StbResult(T t) {
    content = t;
  }

  @Override
  public void writeTo(JSONObject object) {
    if (object == null) {
      return;
    }

    // The payload's keys go into this same object beside result and msg, so a payload key with the
    // same name would replace them.
    try {
      object.put("result", resultCode);
      object.put("msg", message);

      if (content != null) {
        content.writeTo(object);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
}

/*
 * Holds the request fields reported back to the caller and writes them to JSON with a freshly
 * generated transaction id. fromQuery copies from a StbQuery, while merge only fills the fields
 * that are still empty.
 */
package com.zendarel.sdk.extension.identifier.tv.base.core;

import android.text.TextUtils;

import java.util.Random;

import org.json.JSONObject;

public class RequestParams implements JsonWritable {
  public String provinceid;
  public String mode;
  public String bizType;
  public String stbInfo;
  public String sdkVersion;
  public String tranId;

  /**
   * Every field starts as an empty string, not null, so merge treats a new instance as fully
   * unset.
   */
  public RequestParams() {
    provinceid = "";
    mode = "";
    bizType = "";
    stbInfo = "";
    sdkVersion = "";
    tranId = "";
  }

  /**
   * Fills only empty provinceid, mode and bizType from the query, so values already set win over
   * the query's.
   */
  public void merge(StbQuery query) {
    if (query == null) {
      return;
    }

    if (TextUtils.isEmpty(provinceid)) {
      provinceid = query.provinceid;
    }

    if (TextUtils.isEmpty(mode)) {
      mode = query.mode;
    }

    if (TextUtils.isEmpty(bizType)) {
      bizType = query.bizType;
    }
  }

  public static RequestParams fromQuery(StbQuery query) {
    RequestParams param = new RequestParams();
    if (query == null) {
      return param;
    }

    param.provinceid = query.provinceid;
    param.mode = query.mode;
    param.bizType = query.bizType;
    return param;
  }

  @Override
  public void writeTo(JSONObject object) {
    if (object == null) {
      return;
    }

    try {
      object.put("provinceid", provinceid);
      object.put("mode", mode);
      object.put("biztype", bizType);
      object.put("stbinfo", stbInfo);
      object.put("sdkversion", sdkVersion);
      object.put("tranid", generateTranId());
    } catch (Exception ignored) {
    }
  }

  /**
   * Overwrites tranId on each writeTo call with the current milliseconds, an underscore and a
   * random number from 0 to 999, for example 123456_789. Two writes of the same object therefore
   * give different ids.
   */
  private String generateTranId() {
    tranId = System.currentTimeMillis() + "_" + new Random().nextInt(1000);
    return tranId;
  }
}

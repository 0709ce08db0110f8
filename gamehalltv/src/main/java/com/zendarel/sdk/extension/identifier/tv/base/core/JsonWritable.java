package com.zendarel.sdk.extension.identifier.tv.base.core;

import org.json.JSONObject;

/**
 * Writes its fields into a JSON object.
 */
public interface JsonWritable {
    void writeTo(JSONObject object);
}

/*
 * Builds an event record as JSON from an event name, the build time, and an optional StbResult.
 * The values are taken once, at build.
 */
package com.zendarel.sdk.extension.identifier.tv.event;

import com.zendarel.sdk.extension.identifier.tv.base.core.StbResult;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

public class EventLog {
  private JSONObject json;

  private EventLog(JSONObject json) {
    this.json = json;
  }

  public void reset() {

  }

  public static class Builder {
    private String event;
    private String startTime;
    private StbResult result;

    public Builder setResult(StbResult result) {
      this.result = result;
      return this;
    }

    public Builder setEvent(String event) {
      this.event = event;
      return this;
    }

    /**
     * Stamps the local time as yyyy-MM-dd HH:mm:ss and takes the JSON at that moment, so later
     * setter calls only affect later builds.
     */
    public EventLog build() {
      startTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
      return new EventLog(toJsonObject());
    }

    private JSONObject toJsonObject() {
      JSONObject object = new JSONObject();
      try {
        object.put("event", event);
        object.put("starttime", startTime);

        // The result is written to its own object and stored as a string under object, not as a
        // nested JSON object.
        if (result != null) {
          JSONObject rsObject = new JSONObject();
          result.writeTo(rsObject);
          object.put("object", rsObject.toString());
        }
      } catch (Exception ignored) {
      }

      return object;
    }
  }
}

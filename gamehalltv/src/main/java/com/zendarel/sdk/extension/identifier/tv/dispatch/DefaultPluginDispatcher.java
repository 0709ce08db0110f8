/*
 * Keeps a registry of plugin handlers keyed by the province id each reports at registration. It
 * reads provinceid and mode from the caller's JSON and hands the query to the first handler whose
 * province matches. The StbResult the handler returns is turned into JSON, with its user parameter
 * string encoded and DES-encrypted, before the caller's callback receives it. Invalid input or no
 * matching handler ends in a failure result rather than silence. Whether a matched handler calls
 * back depends on that handler.
 */
package com.zendarel.sdk.extension.identifier.tv.dispatch;

import android.text.TextUtils;

import com.zendarel.sdk.extension.identifier.tv.base.api.IStbInfoCallBack;
import com.zendarel.sdk.extension.identifier.tv.base.api.OuterConstants;
import com.zendarel.sdk.extension.identifier.tv.base.core.PluginDispatcher;
import com.zendarel.sdk.extension.identifier.tv.base.core.PluginHandler;
import com.zendarel.sdk.extension.identifier.tv.base.core.QueryCallback;
import com.zendarel.sdk.extension.identifier.tv.base.core.StbQuery;
import com.zendarel.sdk.extension.identifier.tv.base.core.StbResult;
import com.zendarel.sdk.extension.identifier.tv.base.core.UserParams;
import com.zendarel.sdk.extension.identifier.tv.base.util.ByteCipher;
import com.zendarel.sdk.extension.identifier.tv.base.util.DesUtil;

import java.util.ArrayList;

import org.json.JSONObject;

public class DefaultPluginDispatcher implements PluginDispatcher {
  private ArrayList<Entry> entries;

  public DefaultPluginDispatcher() {
    entries = new ArrayList<>();
  }

  /**
   * Handlers are compared by identity, so registering the same instance twice adds one entry. The
   * province id is read once here, and later changes to it are not seen.
   */
  @Override
  public void register(PluginHandler plugin) {
    if (plugin == null || findEntry(plugin) != null) {
      return;
    }

    synchronized (entries) {
      Entry entry = new Entry();
      entry.plugin = plugin;
      entry.province = plugin.getProvinceId();
      entries.add(entry);
    }
  }

  @Override
  public void unregister(PluginHandler plugin) {
    if (plugin == null) {
      return;
    }

    Entry entry = findEntry(plugin);
    if (entry != null) {
      synchronized (entries) {
        entries.remove(entry);
      }
    }
  }

  @Override
  public void queryStbInfo(final JSONObject userParams, final IStbInfoCallBack callBack) {
    if (callBack == null) {
      return;
    }

    // A handler that reports a null result is turned into a failure with empty UserParams, so the
    // caller always gets a JSON object.
    dispatchQuery(userParams, new QueryCallback() {
      @Override
      public void onResult(StbResult<UserParams> result) {
        if (result == null) {
          result = new StbResult<>(new UserParams());
          result.resultCode = StbResult.RESULT_FAILURE;
          result.message = "";
        }

        JSONObject userParamObject = toJson(result);
        callBack.onResult(userParamObject);
      }
    });
  }

  private void dispatchQuery(final JSONObject userParams, final QueryCallback callback) {
    if (callback == null) {
      return;
    }

    final StbResult<UserParams> result = new StbResult<>(new UserParams());
    if (userParams == null) {
      result.resultCode = StbResult.RESULT_FAILURE;
      result.message = "";
      callback.onResult(result);
      return;
    }

    String provinceid = "";
    String mode = "";
    // A missing key or a non-string value throws. That leaves the field at its default, and
    // isValid then decides.
    try {
      provinceid = (String) userParams.get(OuterConstants.StbConfig.provinceid);
      mode = (String) userParams.get(OuterConstants.StbConfig.mode);
    } catch (Exception ignored) {
    }

    final StbQuery query = new StbQuery();
    query.mode = mode;
    query.provinceid = provinceid;

    if (!query.isValid()) {
      result.resultCode = StbResult.RESULT_FAILURE;
      result.message = "";
      callback.onResult(result);
      return;
    }

    final Entry entry = findEntryByProvince(query);
    if (entry != null) {
      PluginHandler plugin = entry.plugin;
      if (plugin != null) {
        plugin.handle(query, new QueryCallback() {
          @Override
          public void onResult(StbResult<UserParams> result) {
            // Fills the blank fields of the returned params from the original query before the
            // result reaches the caller.
            recordResult(query, result);
            callback.onResult(result);
          }
        });

        return;
      }
    }

    result.resultCode = StbResult.RESULT_FAILURE;
    // The failure message carries the requested province id when no handler matched.
    result.message = "" + provinceid;
    callback.onResult(result);
  }

  private void recordResult(StbQuery query, StbResult<UserParams> result) {
    if (query == null || result == null || result.content == null) {
      return;
    }

    if (result.content.params != null) {
      result.content.params.merge(query);
    }
  }

  @Override
  public void onRelease() {
    synchronized (entries) {
      entries.clear();
    }
  }

  private Entry findEntry(PluginHandler plugin) {
    if (plugin == null) {
      return null;
    }

    synchronized (entries) {
      int count = entries.size();
      for (int i = 0; i < count; i++) {
        Entry entry = entries.get(i);
        if (entry == null) {
          continue;
        }

        if (entry.plugin == plugin) {
          return entry;
        }
      }
    }

    return null;
  }

  /**
   * Linear search that returns the first entry whose province equals the resolved id, ignoring
   * case.
   */
  private Entry findEntryByProvince(StbQuery query) {
    if (query == null) {
      return null;
    }

    String provinceid = resolveProvince(query);

    synchronized (entries) {
      int count = entries.size();
      for (int i = 0; i < count; i++) {
        Entry entry = entries.get(i);
        if (entry == null) {
          continue;
        }

        if (provinceid.equalsIgnoreCase(entry.province)) {
          return entry;
        }
      }
    }

    return null;
  }

  /**
   * The mode can replace the query's province id before matching.
   */
  private String resolveProvince(StbQuery query) {
    if (query == null) {
      return "";
    }

    String provinceid = query.provinceid;
    if ("".equalsIgnoreCase(query.mode)) {
      provinceid = "";
    }

    return provinceid;
  }

  private JSONObject toJson(StbResult<UserParams> result) {
    if (result == null) {
      return null;
    }

    JSONObject object = new JSONObject();
    result.writeTo(object);

    // If the user parameter key is missing, get throws. The stack trace is printed and the object
    // is returned unencrypted.
    try {
      // The user parameters are returned encrypted
      String userParam = (String) object.get(OuterConstants.StbResult.userparam);
      if (!TextUtils.isEmpty(userParam)) {
        // The string goes through ByteCipher on its UTF-8 bytes, is decoded back as UTF-8, and is
        // then DES-encrypted by DesUtil. The encrypted value replaces the plain value under the
        // same key.
        byte[] userParamBytes = userParam.getBytes("UTF-8");
        userParamBytes = ByteCipher.encode(userParamBytes);
        userParam = DesUtil.encrypt(new String(userParamBytes, "UTF-8"), "YOUR_DES_KEY");

        object.remove(OuterConstants.StbResult.userparam);
        object.put(OuterConstants.StbResult.userparam, userParam);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }

    return object;
  }

  private class Entry {
    public PluginHandler plugin;
    public String province;
  }
}

package com.zendarel.sdk.extension.identifier.tv.base.core;

/**
 * Answers the queries for one province.
 */
public interface PluginHandler {

    void handle(StbQuery query, QueryCallback callback);

    String getProvinceId();

    void onDestroy();
}

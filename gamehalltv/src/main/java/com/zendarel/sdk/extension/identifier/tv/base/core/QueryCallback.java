package com.zendarel.sdk.extension.identifier.tv.base.core;

/**
 * Receives the result of one province query.
 */
public interface QueryCallback {
    void onResult(StbResult<UserParams> result);
}

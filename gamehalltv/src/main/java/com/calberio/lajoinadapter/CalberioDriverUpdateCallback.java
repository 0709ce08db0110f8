package com.calberio.lajoinadapter;

/**
 * CalberioDriver 升级回调
 *
 */

public interface CalberioDriverUpdateCallback {
    void onResult(final int code, final String msg);
}

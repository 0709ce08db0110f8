package com.zendarel.sdk.extension.identifier.tv.base.core;

import android.text.TextUtils;

/**
 * A query for set-top box information: the province whose plug-in answers it, and the mode.
 */
public class StbQuery {
    public String provinceid = "";
    public String mode = "";
    public String bizType = "";

    /** A query needs a province to go to. */
    public boolean isValid() {
        return !TextUtils.isEmpty(provinceid);
    }
}

/*
 * Lazily builds one shared controller wired to a DefaultPluginDispatcher, using double-checked
 * locking on a volatile field so that concurrent first calls create only one.
 */
package com.zendarel.sdk.extension.identifier.tv.base.api;

import android.content.Context;

import com.zendarel.sdk.extension.identifier.tv.dispatch.DefaultPluginDispatcher;
import com.zendarel.sdk.extension.identifier.tv.base.core.TVIdentifierController;

/**
 * Description: 接码请求Controller工厂
 *
 */
public class TVIdentifierFactory {
    private static volatile ITVIdentifierController instance = null;

    public static ITVIdentifierController CreateTVIdentifierController(Context context) {
        if (null == instance) {
            synchronized (TVIdentifierFactory.class) {
                if (null == instance) {
                    // Only the first caller's context reaches the controller; later calls return
                    // this same instance and never use their own context argument.
                    instance = new TVIdentifierController(context, new DefaultPluginDispatcher());
                }
            }
        }
        return instance;
    }

}

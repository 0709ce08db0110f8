// Stand-in for the sign-in SDK's MiguAuthFactory: creates the app's MiguAuthApi implementation (app.login.MiguAuthApiImpl) by name.
package com.cmcc.migusso.sdk.auth;

import android.content.Context;

public final class MiguAuthFactory {
    private static final String IMPL = "app.login.MiguAuthApiImpl";

    private MiguAuthFactory() {
    }

    public static MiguAuthApi createMiguApi(Context context) {
        try {
            return (MiguAuthApi) Class.forName(IMPL).getConstructor(Context.class).newInstance(context);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot create " + IMPL, e);
        }
    }
}

// Stand-in for the sign-in SDK's LoginInfo: remembers the last account that signed in.
package com.cmcc.migusso.auth.common;

import android.content.Context;

public final class LoginInfo {
    private LoginInfo() {
    }

    public static String getLastLoginUser(Context context) {
        return context.getSharedPreferences("sso_login", Context.MODE_PRIVATE).getString("lastUser", null);
    }

    public static void setLastLoginUser(Context context, String username) {
        context.getSharedPreferences("sso_login", Context.MODE_PRIVATE).edit().putString("lastUser", username).apply();
    }
}

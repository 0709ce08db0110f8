// Stand-in for the sign-in SDK's ResUtil: dp conversion and drawables read from the app's assets (<name>.png).
package com.cmcc.migusso.ssoutil;

import android.content.Context;
import android.graphics.drawable.Drawable;

import java.io.InputStream;

public final class ResUtil {
    private ResUtil() {
    }

    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** Null when the asset is missing. */
    public static Drawable getDrawableFromAsserts(Context context, String name) {
        try (InputStream in = context.getAssets().open(name + ".png")) {
            return Drawable.createFromStream(in, name);
        } catch (Exception e) {
            return null;
        }
    }
}

// Stand-in for the SDK's ResourceUtil: looks resources up by name with Resources.getIdentifier in the app's package.
package com.cmcc.util;

import android.content.Context;

import java.lang.reflect.Field;

public final class ResourceUtil {
    /** Package whose R holds the resources; the context's package when none was set. */
    private static String rjavaPkgName;

    private ResourceUtil() {
    }

    public static void setRjavaPkgName(String pkgName) {
        rjavaPkgName = pkgName;
    }

    private static int get(Context context, String type, String name) {
        String pkg = rjavaPkgName != null ? rjavaPkgName : context.getPackageName();
        return context.getResources().getIdentifier(name, type, pkg);
    }

    public static int getId(Context context, String name) {
        return get(context, "id", name);
    }

    public static int getLayoutId(Context context, String name) {
        return get(context, "layout", name);
    }

    public static int getStringId(Context context, String name) {
        return get(context, "string", name);
    }

    public static int getDrawableId(Context context, String name) {
        return get(context, "drawable", name);
    }

    public static int getXmlId(Context context, String name) {
        return get(context, "xml", name);
    }

    public static int getAnimatorId(Context context, String name) {
        return get(context, "anim", name);
    }

    public static int getStyleId(Context context, String name) {
        return get(context, "style", name);
    }

    public static int getColorId(Context context, String name) {
        return get(context, "color", name);
    }

    public static int getColor(Context context, int colorId) {
        return context.getResources().getColor(colorId);
    }

    public static float getDimen(Context context, String name) {
        return context.getResources().getDimension(get(context, "dimen", name));
    }

    /** Styleable arrays have no resource id, so they are read from the generated R class. */
    public static int[] getStyleableArray(Context context, String name) {
        return (int[]) styleableField(context, name);
    }

    public static int getStyleable(Context context, String name) {
        return (Integer) styleableField(context, name);
    }

    private static Object styleableField(Context context, String name) {
        String pkg = rjavaPkgName != null ? rjavaPkgName : context.getPackageName();
        try {
            Field field = Class.forName(pkg + ".R$styleable").getField(name);
            return field.get(null);
        } catch (Exception e) {
            throw new IllegalArgumentException("no styleable " + name, e);
        }
    }
}

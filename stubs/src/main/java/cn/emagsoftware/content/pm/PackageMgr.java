// Stand-in for the outside UI/net/util library cn.emagsoftware: package queries, handed on to PackageManager.
package cn.emagsoftware.content.pm;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import java.util.ArrayList;
import java.util.List;

public final class PackageMgr {

    private PackageMgr() {
    }

    /** The installed package of that name, or null when it is not installed. */
    public static PackageInfo getInstalledPackage(Context context, String packageName) {
        try {
            return context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static Intent getLaunchIntentForPackage(Context context, String packageName) {
        return context.getPackageManager().getLaunchIntentForPackage(packageName);
    }

    /** Activities answering the intent; system apps are left out when excludeSystemApps is set. */
    public static List<ResolveInfo> queryIntentActivities(Context context, Intent intent, boolean excludeSystemApps) {
        List<ResolveInfo> all = context.getPackageManager().queryIntentActivities(intent, 0);
        if (!excludeSystemApps) {
            return all;
        }
        List<ResolveInfo> result = new ArrayList<ResolveInfo>();
        for (ResolveInfo info : all) {
            ApplicationInfo app = info.activityInfo.applicationInfo;
            if (app == null || (app.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                result.add(info);
            }
        }
        return result;
    }
}

// Stand-in for the outside UI/net/util library cn.emagsoftware: device and storage queries.
package cn.emagsoftware.telephony;

import android.content.Context;
import android.os.Build;
import android.os.Environment;

import java.io.File;

public final class TelephonyMgr {

    private TelephonyMgr() {
    }

    public static int getSDKVersion() {
        return Build.VERSION.SDK_INT;
    }

    /** True when shared external storage is mounted for reading and writing. */
    public static boolean isExternalStorageValid() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static File getExternalStorageDirectory() {
        return Environment.getExternalStorageDirectory();
    }

    /** The app's own directory on external storage, or its internal files directory when none. */
    public static File getSdCardDirectory(Context context) {
        File dir = context.getExternalFilesDir(null);
        return dir != null ? dir : context.getFilesDir();
    }

    /**
     * From API 14 the positive button of an AlertDialog stands at the right end, so the library
     * places its first button in the negative slot to keep it leftmost (see DialogManager).
     */
    public static boolean isUsingNewButtonPlacementStyle() {
        return Build.VERSION.SDK_INT >= 14;
    }
}

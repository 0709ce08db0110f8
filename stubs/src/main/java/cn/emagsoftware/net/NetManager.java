// Stand-in for the outside UI/net/util library cn.emagsoftware: the current network, from ConnectivityManager.
package cn.emagsoftware.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public final class NetManager {

    private NetManager() {
    }

    /**
     * "WIFI" on Wi-Fi, the subtype name (such as "LTE") on a mobile network, the type name on any
     * other network, and null with no active network.
     */
    public static String getCurNetworkDetailType(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        if (info == null) {
            return null;
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return "WIFI";
        }
        return info.getType() == ConnectivityManager.TYPE_MOBILE ? info.getSubtypeName() : info.getTypeName();
    }
}

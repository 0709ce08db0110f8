// Stand-in for the outside UI/net/util library cn.emagsoftware: the library's screen class, whose static sendRefresh tells the open screens to refresh.
package cn.emagsoftware.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class GenericActivity extends GenericFragmentActivity {

    /**
     * Broadcasts a refresh message inside this app: the action is packageName + "@" + refreshType
     * and the extras are the bundle. Screens and fragments listening for that type
     * (GenericFragment.getRefreshTypes) receive it.
     */
    public static void sendRefresh(Context context, String refreshType, Bundle bundle) {
        Intent intent = new Intent(context.getPackageName() + "@" + refreshType);
        intent.setPackage(context.getPackageName());
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        context.sendBroadcast(intent);
    }
}

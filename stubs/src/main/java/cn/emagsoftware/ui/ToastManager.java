// Stand-in for the outside UI/net/util library cn.emagsoftware: toasts that are shown at once and handed back.
package cn.emagsoftware.ui;

import android.content.Context;
import android.widget.Toast;

public final class ToastManager {

    private ToastManager() {
    }

    public static Toast showLong(Context context, CharSequence text) {
        return show(Toast.makeText(context, text, Toast.LENGTH_LONG));
    }

    public static Toast showLong(Context context, int resId) {
        return show(Toast.makeText(context, resId, Toast.LENGTH_LONG));
    }

    public static Toast showShort(Context context, CharSequence text) {
        return show(Toast.makeText(context, text, Toast.LENGTH_SHORT));
    }

    public static Toast showShort(Context context, int resId) {
        return show(Toast.makeText(context, resId, Toast.LENGTH_SHORT));
    }

    private static Toast show(Toast toast) {
        toast.show();
        return toast;
    }
}

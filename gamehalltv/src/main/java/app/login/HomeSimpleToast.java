/*
 * Custom toast with an icon and a message, inflated from the home_simple_toast layout in the
 * constructor and shown on demand. Type 1 sets the correct icon and type 2 the wrong icon; any
 * other type leaves the image background as the layout defines it.
 */
package app.login;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.cmcc.migusso.ssoutil.ResUtil;
import com.cmcc.util.LogUtil;
import com.cmcc.util.ResourceUtil;

public final class HomeSimpleToast {

    private Toast toast;
    private Context context;
    private View view;
    private ImageView icon;
    private TextView text;
    private int type;

    public HomeSimpleToast(Context context, String message, int type) {
        this.context = context;
        this.type = type;
        // Inflated with no parent, so the root view's layout params from the layout are not
        // applied.
        View toastView = LayoutInflater.from(this.context).inflate(ResourceUtil.getLayoutId(context, "home_simple_toast"), null);

        LogUtil.info("HomeSimpleToast : type " + type);
        icon = (ImageView) toastView.findViewById(ResourceUtil.getId(context, "home_simple_toast_img"));
        if (type == 1) {
            icon.setBackgroundDrawable(ResUtil.getDrawableFromAsserts(context, "icon_correct"));
        } else if (type == 2) {
            icon.setBackgroundDrawable(ResUtil.getDrawableFromAsserts(context, "icon_wrong"));
        }

        text = (TextView) toastView.findViewById(ResourceUtil.getId(context, "home_simple_toast_tv"));
        text.setText(message);
        view = toastView;
    }

    public final void show() {
        // The Toast is created on the first show, bottom-centred 48 dp above the edge with short
        // duration; later show calls reuse it with the same view.
        if (toast == null) {
            toast = new Toast(context);
            toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, ResUtil.dp2px(context, 48.0F));
            toast.setDuration(Toast.LENGTH_SHORT);
            toast.setView(view);
        }
        toast.show();
    }
}

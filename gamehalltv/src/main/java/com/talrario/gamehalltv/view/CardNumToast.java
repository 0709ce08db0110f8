/*
 * Shows a long toast near the bottom of the screen with a custom layout whose rounded message box
 * is sized to fit its text. The two overloads take the same steps, one for a string resource id
 * and one for a plain string. Each inflates the layout, sets the text and its size, sets the width
 * to the measured text plus padding on both sides, rounds the background corners and shows the
 * toast.
 */
package com.talrario.gamehalltv.view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talrario.gamehalltv.R;
import com.talrario.gamehalltv.Utilities;

public class CardNumToast {
    /**
     * Computed once when the class loads, so later changes to Utilities scaling do not affect it;
     * the same radius is used for every corner.
     */
    private static final int tvCardRadiiW = Utilities.getCurrentHeight(45);

    public static void showToast(Context mContext, int action) {

        View view = LayoutInflater.from(mContext).inflate(R.layout.card_num_active_toast, null);
        TextView tvMessage = (TextView) view.findViewById(R.id.tvMessage);
        tvMessage.setText(action);
        // The size is set before measureText below, so the measured width matches the text as it
        // is drawn.
        tvMessage.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(34));
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) tvMessage.getLayoutParams();
        // The width is the left and right padding plus the text width; if the scaled padding is 66
        // and the text measures 300 px, the width is 66 * 2 + 300 = 432.
        layoutParams.width = Utilities.getCurrentWidth(66) * 2 + (int) tvMessage.getPaint().measureText(mContext.getString(action));
        layoutParams.height = Utilities.getCurrentHeight(90);
        tvMessage.setPadding(Utilities.getCurrentWidth(66), 0, Utilities.getCurrentWidth(66), 0);
        // Corners are rounded only when the layout's background is a GradientDrawable; any other
        // background is left as it is.
        if (tvMessage.getBackground() instanceof android.graphics.drawable.GradientDrawable) {
            GradientDrawable drawable = (GradientDrawable) tvMessage.getBackground();
            // Eight values, an x and a y radius for each of the four corners, all equal, so each
            // end of the box is rounded the same way.
            drawable.setCornerRadii(new float[]{tvCardRadiiW, tvCardRadiiW, tvCardRadiiW, tvCardRadiiW, tvCardRadiiW, tvCardRadiiW, tvCardRadiiW, tvCardRadiiW});
        }

        // The toast itself uses the application context, while the view was inflated from the
        // context passed in.
        Toast toast = new Toast(mContext.getApplicationContext());
        // Placed at the bottom, shifted by 12 px horizontally and 20 px vertically.
        toast.setGravity(Gravity.BOTTOM, 12, 20);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setView(view);
        toast.show();
    }

    /**
     * Same steps as the resource-id overload, but it measures the given string directly.
     */
    public static void showToast(Context context, String action) {

        View view = LayoutInflater.from(context).inflate(R.layout.card_num_active_toast, null);
        TextView tvMessage = (TextView) view.findViewById(R.id.tvMessage);
        tvMessage.setText(action);

        tvMessage.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(34));
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) tvMessage.getLayoutParams();
        layoutParams.width = Utilities.getCurrentWidth(66) * 2 + (int) tvMessage.getPaint().measureText(action);
        layoutParams.height = Utilities.getCurrentHeight(90);
        tvMessage.setPadding(Utilities.getCurrentWidth(66), 0, Utilities.getCurrentWidth(66), 0);
        if (tvMessage.getBackground() instanceof android.graphics.drawable.GradientDrawable) {
            GradientDrawable drawable = (GradientDrawable) tvMessage.getBackground();
            drawable.setCornerRadii(new float[]{tvCardRadiiW, tvCardRadiiW, tvCardRadiiW, tvCardRadiiW, tvCardRadiiW, tvCardRadiiW, tvCardRadiiW, tvCardRadiiW});
        }

        Toast toast = new Toast(context.getApplicationContext());
        toast.setGravity(Gravity.BOTTOM, 12, 20);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setView(view);
        toast.show();
    }
}

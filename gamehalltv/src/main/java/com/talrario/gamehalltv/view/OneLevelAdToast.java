/*
 * Builds and shows a short custom toast from the one_level_ad_toast layout: it sizes the container
 * and three text views with Utilities scaling and writes the given time followed by a fixed
 * suffix. The toast is stored in the static field, so each call replaces the previous reference
 * without cancelling it.
 */
package com.talrario.gamehalltv.view;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talrario.gamehalltv.R;
import com.talrario.gamehalltv.Utilities;
import com.talrario.gamehalltv.util.LogPrint;

public class OneLevelAdToast {
    static Toast toast;

    public static void showToast(Context mContext, int time) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.one_level_ad_toast, null);
        LinearLayout allLayout = (LinearLayout) view.findViewById(R.id.ll_total);
        LinearLayout.LayoutParams allLayoutLp = (LinearLayout.LayoutParams) allLayout.getLayoutParams();
        allLayoutLp.width = Utilities.getCurrentWidth(600);
        allLayoutLp.height = Utilities.getCurrentHeight(74);
        allLayoutLp.bottomMargin = Utilities.getCurrentHeight(38);
        TextView tv_skip = (TextView) view.findViewById(R.id.tv_skip);
        tv_skip.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(34));
        TextView tv_time = (TextView) view.findViewById(R.id.tv_time);
        tv_time.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(34));
        tv_time.setText(time + "秒");
        TextView tv_ad = (TextView) view.findViewById(R.id.tv_ad);
        tv_ad.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(34));
        toast = new Toast(mContext.getApplicationContext());
        // Anchored at the bottom with offsets of 12 and 20 pixels, shown for LENGTH_SHORT.
        toast.setGravity(Gravity.BOTTOM, 12, 20);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(view);
        toast.show();
        LogPrint.e("ExitToast", "ExitToast");
    }
}

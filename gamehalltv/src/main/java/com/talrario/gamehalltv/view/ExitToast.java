/*
 * Shows a custom bottom toast built from the exit_toast layout and lets callers cancel it later.
 * Before showing it, the code sizes the container, text and menu icon through Utilities scaling
 * and colours part of the text. The last toast created is kept in a static field, so hideToast
 * only reaches the toast from the most recent showToast call.
 */
package com.talrario.gamehalltv.view;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talrario.gamehalltv.R;
import com.talrario.gamehalltv.Utilities;
import com.talrario.gamehalltv.util.LogPrint;

public class ExitToast {

    /**
     * Replaced on each showToast without cancelling the earlier toast. It stays null until the
     * first show, which is why hideToast checks it.
     */
    static Toast toast;

    public static void showToast(Context mContext) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.exit_toast, null);
        RelativeLayout allLayout = (RelativeLayout) view.findViewById(R.id.rl_fast_click);
        LinearLayout.LayoutParams allLayoutLp = (LinearLayout.LayoutParams) allLayout.getLayoutParams();
        allLayoutLp.width = Utilities.getCurrentWidth(700);
        allLayoutLp.height = Utilities.getCurrentHeight(100);
        allLayoutLp.bottomMargin = Utilities.getCurrentHeight(40);

        TextView tv_fastclick = (TextView) view.findViewById(R.id.tv_fastclick);
        tv_fastclick.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(38));
        SpannableStringBuilder builder = new SpannableStringBuilder(tv_fastclick.getText().toString());
        ForegroundColorSpan redSpan = new ForegroundColorSpan(mContext.getResources().getColor(R.color.recommend_bg));
        // Colours the characters at indices 4 and 5 of the layout's text. That text must be at
        // least six characters long, or setSpan throws an IndexOutOfBoundsException.
        builder.setSpan(redSpan, 4, 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_fastclick.setText(builder);

        ImageView iv_menu = (ImageView) view.findViewById(R.id.iv_menu);
        RelativeLayout.LayoutParams iv_menuParams = (RelativeLayout.LayoutParams) iv_menu.getLayoutParams();
        iv_menuParams.height = Utilities.getCurrentHeight(40);
        iv_menuParams.width = Utilities.getCurrentWidth(40);
        iv_menuParams.rightMargin = Utilities.getCurrentWidth(15);
        iv_menuParams.leftMargin = Utilities.getCurrentWidth(30);

        toast = new Toast(mContext.getApplicationContext());
        // Bottom gravity with an x offset of 12 and a y offset of 20 pixels; the container's own
        // scaled bottom margin of 40 adds to this.
        toast.setGravity(Gravity.BOTTOM, 12, 20);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setView(view);
        toast.show();
        LogPrint.e("ExitToast", "ExitToast");
    }

    public static void hideToast() {

        if (toast != null) {
            toast.cancel();
        }

    }

}

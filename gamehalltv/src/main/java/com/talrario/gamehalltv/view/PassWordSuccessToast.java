/*
 * Builds a custom toast showing the child password stored in SharedPreferencesUtils, one character
 * per box, and can keep it on screen for a chosen time. showToast only inflates, sizes and
 * configures the toast and returns it without showing it. showMyToast takes that toast and uses
 * two Timers: one calls show every 3000 ms starting at once, and the other cancels the toast and
 * the repeating timer after cnt milliseconds.
 */
package com.talrario.gamehalltv.view;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talrario.gamehalltv.R;
import com.talrario.gamehalltv.Utilities;
import com.talrario.gamehalltv.util.LayoutParamsUtils;
import com.talrario.gamehalltv.util.SharedPreferencesUtils;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 修改密码成功浮窗
 */
public class PassWordSuccessToast {
    public static Toast showToast(Context mContext) {

        View view = LayoutInflater.from(mContext).inflate(R.layout.password_success_toast, null);
        LinearLayout llBottom = (LinearLayout) view.findViewById(R.id.llBottom);
        LayoutParamsUtils.setViewLayoutParams(llBottom, 1920, 88);
        llBottom.setPadding(Utilities.getCurrentWidth(590), 0, 0, 0);
        ImageView ivBird = (ImageView) view.findViewById(R.id.ivBird);
        LayoutParamsUtils.setViewLayoutParams(ivBird, 225, 106, 350, 0, 27, 0);

        TextView tvChangePassword = (TextView) view.findViewById(R.id.tvChangePassword);
        tvChangePassword.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(36));
        TextView tv1Password1 = (TextView) view.findViewById(R.id.tv1Password1);
        tv1Password1.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(36));
        LayoutParamsUtils.setViewLayoutParams(tv1Password1, 72, 72, 28, 0, 0, 0);
        TextView tv1Password2 = (TextView) view.findViewById(R.id.tv1Password2);
        tv1Password2.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(36));
        LayoutParamsUtils.setViewLayoutParams(tv1Password2, 72, 72, 20, 0, 0, 0);
        TextView tv1Password3 = (TextView) view.findViewById(R.id.tv1Password3);
        tv1Password3.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(36));
        LayoutParamsUtils.setViewLayoutParams(tv1Password3, 72, 72, 20, 0, 0, 0);
        TextView tv1Password4 = (TextView) view.findViewById(R.id.tv1Password4);
        tv1Password4.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(36));
        LayoutParamsUtils.setViewLayoutParams(tv1Password4, 72, 72, 20, 0, 0, 0);

        // Only the first four characters are shown; a stored value shorter than four characters
        // makes charAt throw StringIndexOutOfBoundsException.
        String key = SharedPreferencesUtils.getKeyChildPassword();
        tv1Password1.setText(key.charAt(0) + "");
        tv1Password2.setText(key.charAt(1) + "");
        tv1Password3.setText(key.charAt(2) + "");
        tv1Password4.setText(key.charAt(3) + "");

        Toast toast = new Toast(mContext.getApplicationContext());
        // Anchored to the bottom-left corner with no offset, the layout padding set above
        // positions the content horizontally.
        toast.setGravity(Gravity.BOTTOM | Gravity.LEFT, 0, 0);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setView(view);

        return toast;
    }

    /**
     * Re-showing every 3000 ms keeps the toast visible past one LENGTH_LONG period until the
     * second timer stops it. For example, cnt = 7000 shows it at 0, 3000 and 6000 ms, then cancels
     * at 7000.
     */
    public static void showMyToast(Context mContext,final int cnt) {
        final Toast toast = showToast(mContext);
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                toast.show();
            }
        }, 0, 3000);
        Timer timerCnt = new Timer();
        timerCnt.schedule(new TimerTask() {
            @Override
            public void run() {
                // The repeating timer is also cancelled, so no later tick shows the toast again.
                toast.cancel();
                timer.cancel();
            }
        }, cnt);
    }
}

/*
 * A confirmation dialog with one OK button that closes itself one second after it is shown.
 * Pressing the button runs the OnConfirmClick callback, if one was given, and then dismisses. The
 * timed close dismisses without calling the callback. The handler and runnable are shared by show
 * and dismiss, so any dismissal also drops a pending timed close.
 */
package com.talrario.gamehalltv.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;

import com.talrario.gamehalltv.R;
import com.talrario.gamehalltv.Utilities;

public class FeedbackOkDialog extends Dialog {

    private Button okBt;
    private OnConfirmClick confirmClick;

    /**
     * Created with no arguments, so it binds to the Looper of the thread that constructs the
     * dialog; that thread must have one, normally the main thread.
     */
    private Handler handler = new Handler();

    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            dismiss();
        }
    };

    public FeedbackOkDialog(Context context, OnConfirmClick onConfirmClick) {
        super(context, R.style.feedback_dialog);
        confirmClick = onConfirmClick;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.feedback_ok_dialog);
        initView();
    }

    private void initView() {
        okBt = (Button) findViewById(R.id.ok_bt);
        okBt.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(34));
        LinearLayout.LayoutParams mOnlineSeviceBtLP = (LinearLayout.LayoutParams) okBt.getLayoutParams();
        mOnlineSeviceBtLP.height = Utilities.getCurrentHeight(90);
        mOnlineSeviceBtLP.width = Utilities.getCurrentWidth(500);
        // Used for all eight radii values, which are four corners given as x/y pairs, so every
        // corner gets the same rounding.
        int w = Utilities.getCurrentWidth(10);
        if (okBt.getBackground() instanceof GradientDrawable) {
            GradientDrawable drawable = (GradientDrawable)okBt.getBackground();
            drawable.setColor(Color.parseColor("#4cffffff"));
            drawable.setCornerRadii(new float[]{w, w, w, w, w, w,w, w});
        }
        // Focus is requested 100 ms later through the button's own message queue rather than
        // directly inside onCreate.
        okBt.postDelayed(new Runnable() {
            @Override
            public void run() {
                okBt.requestFocus();
            }
        }, 100);
        okBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (confirmClick != null) {
                    confirmClick.onConfirm();
                }
                dismiss();
            }
        });
    }


    @Override
    public void show() {
        // super.show runs onCreate on the first show, so the content view and window exist before
        // the attributes are changed below.
        super.show();
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().setGravity(Gravity.CENTER);
        getWindow().setAttributes(layoutParams);
        // Auto-close after 1000 ms. Showing twice queues two runnables, but dismiss removes every
        // pending copy.
        handler.postDelayed(runnable, 1000);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        handler.removeCallbacks(runnable);
    }

    public interface OnConfirmClick {
        void onConfirm();
    }

}

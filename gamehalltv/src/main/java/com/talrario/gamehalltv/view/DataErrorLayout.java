/*
 * A placeholder layout for failed or empty data. It inflates data_error_empty into itself, centers
 * the content and scales both hint texts and the image. It then moves focus to the second hint,
 * which is public so callers can change its text.
 */
package com.talrario.gamehalltv.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrario.gamehalltv.R;
import com.talrario.gamehalltv.Utilities;
import com.talrario.gamehalltv.util.LayoutParamsUtils;

public class DataErrorLayout extends LinearLayout {

    private TextView textHint1;
    public TextView textHint2;
    private ImageView emptyIv;
    private Context mContext;

    public DataErrorLayout(Context context) {
        super(context);
        init(context);
        // mContext is assigned after init, so init and initView must use the context parameter
        // rather than this field.
        mContext = context;
    }

    public DataErrorLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
        mContext = context;
    }

    private void init(Context context) {
        setGravity(Gravity.CENTER);
        View view = LayoutInflater.from(context).inflate(R.layout.data_error_empty, this);
        // inflate with a non-null root returns the root, so this padding applies to this layout
        // itself and pushes its content down by the scaled 290.
        view.setPadding(0, Utilities.getCurrentHeight(290), 0, 0);
        initView();
    }

    private void initView() {
        textHint1 = (TextView) findViewById(R.id.text_hint1);
        textHint1.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(40));
        textHint1.setPadding(Utilities.getCurrentWidth(10), 0, 0, Utilities.getCurrentHeight(10));
        textHint2 = (TextView) findViewById(R.id.text_hint2);
        textHint2.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(36));
        textHint2.setPadding(Utilities.getCurrentWidth(10), 0, 0, 0);
        emptyIv = (ImageView) findViewById(R.id.emptyIv);
        LayoutParamsUtils.setViewLayoutParams(emptyIv, 450, 450);
        // post() defers the focus request until the view is attached and in the message queue's
        // turn.
        textHint2.post(new Runnable() {
            @Override
            public void run() {
                textHint2.requestFocus();
            }
        });

    }
}

/*
 * Shows a dialog that displays a supplied QR bitmap or, when the flag is off or no bitmap is
 * given, hides the QR area, shows a hint and closes itself after two seconds. The constructor only
 * stores the flag and the bitmap. onCreate sets the layout and then calls init, which sizes the
 * views through Utilities, chooses the branch and wires up the cancel area. Clicking that area
 * dismisses the dialog, and its focus changes swap between the plain button drawable and the focus
 * drawable.
 */
package com.talrario.gamehalltv.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrario.gamehalltv.R;
import com.talrario.gamehalltv.Utilities;
import com.talrario.gamehalltv.util.ViewUtils;

/**
 * 二维码的对话框
 */
public class QuestionDialog extends Dialog implements View.OnFocusChangeListener,
        View.OnClickListener {

    private Context mContext;

    /**
     * The QR code shows only when this flag is true and mBitmap is not null.
     */
    private boolean mIsEnable;
    private Bitmap mBitmap;
    private RelativeLayout mCancelLayout;
    private TextView mCancelBtn;

    public QuestionDialog(Context context, boolean isEnable, Bitmap bitmap) {
        super(context, R.style.common_dialog);
        this.mContext = context;
        this.mIsEnable = isEnable;
        mBitmap = bitmap;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // init must run after setContentView because it finds every view by id.
        this.setContentView(R.layout.ui_dialog_question);

        init();
    }


    private void init() {

        RelativeLayout allLayout = (RelativeLayout) findViewById(R.id.layout_all);
        // The layout params are edited in place rather than reassigned, and the values take effect
        // at the layout pass after onCreate.
        ViewGroup.LayoutParams alLP = allLayout.getLayoutParams();
        alLP.width = Utilities.getCurrentWidth(844);
        alLP.height = Utilities.getCurrentHeight(706);


        //二维码背景
        RelativeLayout qrOutLayout = (RelativeLayout) findViewById(R.id.layout_qr_out);
        // The cast assumes that the view's parent is a RelativeLayout; the image and scan text
        // below use LinearLayout params to match their own parent.
        RelativeLayout.LayoutParams qolLP =
                (RelativeLayout.LayoutParams) qrOutLayout.getLayoutParams();
        qolLP.width = Utilities.getCurrentWidth(430);
        qolLP.height = Utilities.getCurrentHeight(470);
        qolLP.topMargin = Utilities.getCurrentHeight(50);


        //二维码背景
        RelativeLayout qrLayout = (RelativeLayout) findViewById(R.id.layout_qr);
        RelativeLayout.LayoutParams qlLP = (RelativeLayout.LayoutParams) qrLayout.getLayoutParams();
        qlLP.width = Utilities.getCurrentWidth(382);
        qlLP.height = Utilities.getCurrentHeight(428);

        //二维码
        ImageView qrIV = (ImageView) findViewById(R.id.img_qr);
        LinearLayout.LayoutParams qriLP = (LinearLayout.LayoutParams) qrIV.getLayoutParams();
        qriLP.width = Utilities.getCurrentWidth(344);
        qriLP.height = Utilities.getCurrentHeight(344);
        qrIV.setPadding(
                Utilities.getCurrentWidth(18),
                Utilities.getCurrentHeight(18),
                Utilities.getCurrentWidth(18),
                0
        );

        TextView scanTV = (TextView) findViewById(R.id.tv_scan);
        LinearLayout.LayoutParams stLP = (LinearLayout.LayoutParams) scanTV.getLayoutParams();
        stLP.width = Utilities.getCurrentWidth(344);
        stLP.height = Utilities.getCurrentHeight(65);
        scanTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(26));


        //没有开通游戏中心的情况
        TextView hintTV = (TextView) findViewById(R.id.tv_hint);
        RelativeLayout.LayoutParams htLP = (RelativeLayout.LayoutParams) hintTV.getLayoutParams();
        htLP.topMargin = Utilities.getCurrentHeight(200);
        hintTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(36));


        // A true flag with a null bitmap, or a false flag with any bitmap, takes the hint branch.
        if (mIsEnable && mBitmap != null) {
            qrIV.setImageBitmap(mBitmap);
        } else {
            qrOutLayout.setVisibility(View.GONE);
            hintTV.setVisibility(View.VISIBLE);
            // The Handler binds to the thread running onCreate, and no reference to it is kept, so
            // the delayed dismiss runs even if the dialog was already closed.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    dismiss();
                }
            }, 2000);
        }


        mCancelLayout = (RelativeLayout) findViewById(R.id.layout_cancel);
        RelativeLayout.LayoutParams clLP =
                (RelativeLayout.LayoutParams) mCancelLayout.getLayoutParams();
        clLP.width = Utilities.getCurrentWidth(300);
        clLP.height = Utilities.getCurrentHeight(102);
        clLP.bottomMargin = Utilities.getCurrentHeight(50);

        mCancelBtn = (TextView) findViewById(R.id.button_cancel);
        RelativeLayout.LayoutParams ctLP =
                (RelativeLayout.LayoutParams) mCancelBtn.getLayoutParams();
        ctLP.width = Utilities.getCurrentWidth(300);
        ctLP.height = Utilities.getCurrentHeight(102);
        mCancelBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(46));


        // The listeners sit on the outer layout, so the ids checked in onClick and onFocusChange
        // are R.id.layout_cancel.
        mCancelLayout.setOnClickListener(this);
        mCancelLayout.setOnFocusChangeListener(this);

        // Posting delays the focus request until after init returns and the view is attached, so
        // the cancel area starts out focused.
        mCancelLayout.post(new Runnable() {
            @Override
            public void run() {
                mCancelLayout.requestFocus();
            }
        });
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        switch (v.getId()) {

            case R.id.layout_cancel:
                if (hasFocus) {
                    // The TextView's background is cleared first because a child draws over its
                    // parent's background, which would otherwise hide the focus drawable that
                    // setFocusUI puts on the layout at scale 1.01. On focus loss the steps
                    // reverse.
                    mCancelBtn.setBackgroundResource(0);
                    ViewUtils.setFocusUI(mCancelLayout, R.drawable.bg_dialog_button_focus, 1.01f, true);
                } else {
                    ViewUtils.setFocusUI(mCancelLayout, R.drawable.bg_dialog_button_focus, 1.01f, false);
                    mCancelBtn.setBackgroundResource(R.drawable.bg_dialog_button);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.layout_cancel:
                dismiss();
                break;
            default:
                break;
        }
    }

}

/*
 * Full-screen confirmation dialog with a message and either one confirm button or confirm plus
 * cancel, chosen by the type passed in. The constructor only stores the texts, type and listener;
 * onCreate inflates the layout and initView sizes, labels and wires the buttons. A click on either
 * button reports to the caller's onClickListener and then dismisses the dialog, and show stretches
 * the window to fill the screen.
 */
package com.talrario.gamehalltv.cashier.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrario.gamehalltv.R;
import com.talrario.gamehalltv.Utilities;

public class PayConfirmDialog extends Dialog implements View.OnClickListener {
    private Context mContext;
    /**
     * Values for the type argument: CHOOSEONE shows only the confirm button, CHOOSETWO shows both.
     */
    public static int CHOOSEONE = 1;
    public static int CHOOSETWO = 2;
    int type = 0;
    String message;
    String confirmMes;
    String cancleMes;
    onClickListener mClickListener;
    TextView btn_confirm, btn_cancel;


    /**
     * @param context        上下文
     * @param type           CHOOSEONE 一个确定选择 CHOOSETWO连个确定取消按钮
     * @param message        TextView文本内容
     * @param confirmMes     确定按钮内容
     * @param cancleMes      取消按钮内容
     * @param mClickListener 按钮监听接口
     */
    public PayConfirmDialog(Context context, int type, String message, String confirmMes, String cancleMes, onClickListener mClickListener) {
        super(context, R.style.common_dialog_new);
        this.mContext = context;
        this.type = type;
        this.message = message;
        this.confirmMes = confirmMes;
        this.cancleMes = cancleMes;
        this.mClickListener = mClickListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_confirm_dialog);
        initView();
    }

    private void initView() {
        LinearLayout layout = (LinearLayout) findViewById(R.id.commen_layout);
        TextView tv_message = (TextView) findViewById(R.id.tv_message);
        // Layout params are edited in place without setLayoutParams; this takes effect because it
        // runs in onCreate, before the first layout pass.
        LinearLayout.LayoutParams mesPm = (LinearLayout.LayoutParams) tv_message.getLayoutParams();
        mesPm.topMargin = Utilities.getCurrentHeight(300);
        // Text size is set in raw pixels (COMPLEX_UNIT_PX), so the value from
        // Utilities.getFontSize is applied without further density scaling.
        tv_message.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(38));
        tv_message.setText(message);
        btn_confirm = (TextView) findViewById(R.id.btn_confirm);
        if ("40306042297".equals("40415842874")||"40304841914".equals("40415842874")){
            btn_confirm.setFocusable(false);
        }
        LinearLayout.LayoutParams conPm = (LinearLayout.LayoutParams) btn_confirm.getLayoutParams();
        conPm.topMargin = Utilities.getCurrentHeight(50);
        conPm.width = Utilities.getCurrentWidth(600);
        conPm.height = Utilities.getCurrentHeight(90);
        btn_confirm.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(38));
        // A null or empty confirmMes falls back to the label 确定; cancleMes below falls back to 取消
        // the same way.
        btn_confirm.setText(TextUtils.isEmpty(confirmMes) ? "确定" : confirmMes);
        btn_confirm.setOnClickListener(this);

        btn_cancel = (TextView) findViewById(R.id.btn_cancel);
        LinearLayout.LayoutParams canPm = (LinearLayout.LayoutParams) btn_cancel.getLayoutParams();
        canPm.width = Utilities.getCurrentWidth(600);
        canPm.height = Utilities.getCurrentHeight(90);
        canPm.topMargin = Utilities.getCurrentHeight(50);
        btn_cancel.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(38));
        btn_cancel.setText(TextUtils.isEmpty(cancleMes) ? "取消" : cancleMes);
        btn_cancel.setOnClickListener(this);

        // Any type other than CHOOSEONE or CHOOSETWO leaves both buttons with the visibility the
        // layout gives them.
        if (type == this.CHOOSEONE) {
            btn_confirm.setVisibility(View.VISIBLE);
            btn_cancel.setVisibility(View.GONE);
        } else if (type == this.CHOOSETWO) {
            btn_confirm.setVisibility(View.VISIBLE);
            btn_cancel.setVisibility(View.VISIBLE);
        }

        // Initial focus is set from a runnable posted 100 ms later, so it runs after onCreate and
        // show have returned and the window is in place.
        btn_confirm.postDelayed(new Runnable() {
            @Override
            public void run() {
                if ("40304642276".equals("40415842874")||"40306042297".equals("40415842874")||"40304841914".equals("40415842874")){
                    //这些渠道默认选中取消按钮，但是允许使用遥控器选中确定按钮
                    btn_cancel.requestFocus();
                    btn_confirm.setFocusable(true);
                } else {
                    // Confirm takes focus, so the remote's center key confirms right away.
                    btn_confirm.requestFocus();
                }
            }
        }, 100);
    }

    /**
     * mClickListener must be non-null; it is notified first and the dialog dismisses itself
     * afterwards. Clicks from other views are ignored.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_cancel:
                mClickListener.onCancel();
                dismiss();
                break;
            case R.id.btn_confirm:
                mClickListener.onConfirm();
                dismiss();
                break;
        }
    }


    /**
     * After super.show(), the window attributes are widened to MATCH_PARENT in both directions
     * each time the dialog is shown.
     */
    @Override
    public void show() {
        super.show();
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(layoutParams);
    }

    /**
     * 点击策略接口
     */
    public interface onClickListener {
        /**
         * Runs on a confirm-button click, before dismissal.
         */
        void onConfirm();

        /**
         * Runs on a cancel-button click, before dismissal.
         */
        void onCancel();
    }
}

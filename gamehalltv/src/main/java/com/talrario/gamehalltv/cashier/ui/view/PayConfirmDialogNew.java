/*
 * Full-screen payment confirmation dialog that shows a payment description, a number and an
 * amount, each formatted into a string resource, above a PayButton confirm button and a cancel
 * button. The constructor stores the values and listener; onCreate inflates the layout and
 * initView sizes, formats and wires the views. Cancel gets initial focus, and a click on either
 * button reports to the caller's onClickListener and then dismisses the dialog; show stretches the
 * window to fill the screen.
 */
package com.talrario.gamehalltv.cashier.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextPaint;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrario.gamehalltv.R;
import com.talrario.gamehalltv.Utilities;
import com.talrario.gamehalltv.util.LayoutParamsUtils;
import com.zendarel.sdk.api.PayButton;

public class PayConfirmDialogNew extends Dialog implements View.OnClickListener {
    private Context mContext;
    int type = 0;
    String message;
    onClickListener mClickListener;
    PayButton btn_confirm;
    TextView btn_cancel;
    /**
     * money and number are shown as given, inserted into the make_sure_money and make_sure_tel
     * strings; no parsing or formatting of the amount happens here.
     */
    private String money;
    private String number;

    /**
     * @param context        上下文
     * @param type           对话框类型
     * @param message        支付内容
     * @param number         号码
     * @param money          金额
     * @param mClickListener 按钮监听接口
     */
    public PayConfirmDialogNew(Context context, int type, String message, String number, String money, onClickListener mClickListener) {
        super(context, R.style.common_dialog_new);
        this.mContext = context;
        this.type = type;
        this.message = message;
        this.money = money;
        this.number = number;
        this.mClickListener = mClickListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_confirm_dialog_new);
        initView();
    }

    private void initView() {
        LinearLayout layout = (LinearLayout) findViewById(R.id.commen_layout);

        // The outer container's size and position come from fixed design values passed to
        // LayoutParamsUtils.
        LayoutParamsUtils.setViewLayoutParams(layout, 986, 630, 370, 220, -1, -1);

        TextView tv_message = (TextView) findViewById(R.id.tv_message);
        LinearLayout.LayoutParams mesPm = (LinearLayout.LayoutParams) tv_message.getLayoutParams();
        mesPm.topMargin = Utilities.getCurrentHeight(221);
        mesPm.leftMargin = Utilities.getCurrentWidth(400);
        tv_message.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(28));
        // getString with a format argument runs String.format on the make_sure_pay resource, so
        // message fills its placeholder.
        tv_message.setText(mContext.getString(R.string.make_sure_pay, message));

        TextView tv_number = (TextView) findViewById(R.id.tv_number);
        LayoutParamsUtils.setViewLayoutParams(tv_number, -1, -1, 400, 40, -1, -1);
        tv_number.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(28));
        tv_number.setText(mContext.getString(R.string.make_sure_tel, number));

        TextView tv_money = (TextView) findViewById(R.id.tv_money);
        LayoutParamsUtils.setViewLayoutParams(tv_money, -1, -1, 400, 40, -1, -1);
        tv_money.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(28));
        tv_money.setText(mContext.getString(R.string.make_sure_money, money));

        // Fake bold is set on each text's paint, so the three lines render bold without a bold
        // typeface.
        TextPaint tp = tv_message.getPaint();
        tp.setFakeBoldText(true);
        TextPaint tm = tv_number.getPaint();
        tm.setFakeBoldText(true);
        TextPaint tMoney = tv_money.getPaint();
        tMoney.setFakeBoldText(true);

        btn_confirm = (PayButton) findViewById(R.id.btn_confirm);
        LinearLayout ll_choose = (LinearLayout) findViewById(R.id.ll_choose);
        LayoutParamsUtils.setViewLayoutParams(ll_choose, -1, -1, 350, 82, -1, -1);
        // Both buttons get the same scaled width and height; only confirm also gets a left margin.
        LinearLayout.LayoutParams conPm = (LinearLayout.LayoutParams) btn_confirm.getLayoutParams();
        conPm.width = Utilities.getCurrentWidth(231);
        conPm.height = Utilities.getCurrentHeight(74);
        conPm.leftMargin = Utilities.getCurrentWidth(44);
        btn_confirm.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(40));
        btn_confirm.setOnClickListener(this);

        btn_cancel = (TextView) findViewById(R.id.btn_cancel);
        LinearLayout.LayoutParams canPm = (LinearLayout.LayoutParams) btn_cancel.getLayoutParams();
        canPm.width = Utilities.getCurrentWidth(231);
        canPm.height = Utilities.getCurrentHeight(74);
        btn_cancel.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(40));
        btn_cancel.setOnClickListener(this);

        // Cancel, not confirm, takes initial focus, from a runnable posted 100 ms later so it runs
        // once the dialog is set up; a center-key press right away therefore cancels rather than
        // pays.
        btn_confirm.postDelayed(new Runnable() {
            @Override
            public void run() {
                btn_cancel.requestFocus();
            }
        }, 100);
    }

    /**
     * mClickListener must be non-null; it is notified first and the dialog dismisses itself
     * afterwards, and clicks from other views are ignored.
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
     * Widens the window to MATCH_PARENT in both directions after super.show(), on every show.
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

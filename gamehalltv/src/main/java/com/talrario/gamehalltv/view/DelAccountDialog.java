/*
 * A full-screen dialog that asks to confirm an account action. It shows a nickname, an avatar view
 * and two buttons, all scaled by Utilities. Views are created in onCreate and focus starts on the
 * cancel button. Each button calls the matching listener method and then dismisses the dialog.
 * show() stretches the window to match its parent.
 */
package com.talrario.gamehalltv.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrario.gamehalltv.R;
import com.talrario.gamehalltv.Utilities;
import com.makeramen.roundedimageview.RoundedImageView;

public class DelAccountDialog extends Dialog implements View.OnClickListener{

    private Context mContext;
    TextView btn_confirm;
    TextView btn_cancel;
    /**
     * The constructor always overwrites this default, even with null.
     */
    private String nickName = "示例用户";
    onClickListener mClickListener;

    /**
     * The listener is called without a null check in onClick, so it must be non-null before either
     * button is pressed.
     */
    public DelAccountDialog(Context context, String nickName, onClickListener listener) {
        super(context, R.style.common_dialog_new);
        this.mContext = context;
        this.nickName = nickName;
        this.mClickListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.del_account_dialog);
        initView();
    }

    private void initView() {
        LinearLayout layout = (LinearLayout) findViewById(R.id.commen_layout);

        TextView tv_message = (TextView) findViewById(R.id.tv_message);
        LinearLayout.LayoutParams mesPm = (LinearLayout.LayoutParams) tv_message.getLayoutParams();
        mesPm.topMargin = Utilities.getCurrentHeight(288);
        mesPm.bottomMargin = Utilities.getCurrentHeight(70);
        tv_message.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(38));

        btn_confirm = (TextView) findViewById(R.id.btn_confirm);
        LinearLayout.LayoutParams conPm = (LinearLayout.LayoutParams) btn_confirm.getLayoutParams();
        conPm.topMargin = Utilities.getCurrentHeight(63);
        conPm.width = Utilities.getCurrentWidth(600);
        conPm.height = Utilities.getCurrentHeight(90);
        btn_confirm.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(38));
        btn_confirm.setOnClickListener(this);


        btn_cancel = (TextView) findViewById(R.id.btn_cancel);
        LinearLayout.LayoutParams canPm = (LinearLayout.LayoutParams) btn_cancel.getLayoutParams();
        canPm.width = Utilities.getCurrentWidth(600);
        canPm.height = Utilities.getCurrentHeight(90);
        canPm.topMargin = Utilities.getCurrentHeight(70);
        btn_cancel.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(38));
        btn_cancel.setOnClickListener(this);
        // After a 100 ms delay the initial focus goes to cancel, so pressing center right after
        // opening cancels rather than confirms.
        btn_cancel.postDelayed(new Runnable() {
            @Override
            public void run() {
                btn_cancel.requestFocus();
            }
        }, 100);

        RoundedImageView ivHead = (RoundedImageView) findViewById(R.id.ivHead);
        LinearLayout.LayoutParams ivHeadLp = (LinearLayout.LayoutParams) ivHead.getLayoutParams();
        // Only the avatar's size and margin are set here; no image is loaded.
        ivHeadLp.width = Utilities.getCurrentWidth(58);
        ivHeadLp.height = Utilities.getCurrentHeight(58);
        ivHeadLp.rightMargin = Utilities.getCurrentWidth(30);

        TextView tvAccountNickname = (TextView) findViewById(R.id.tvAccountNickname);
        tvAccountNickname.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(48));
        tvAccountNickname.setText(nickName);
    }

    @Override
    public void onClick(View v) {
        // The listener runs before dismiss(), so its callback executes while the dialog is still
        // showing; clicks from any other id are ignored.
        switch (v.getId()) {
            case R.id.btn_confirm:
                mClickListener.onConfirm();
                dismiss();
                break;

            case R.id.btn_cancel:
                mClickListener.onCancel();
                dismiss();
                break;
        }
    }

    @Override
    public void show() {
        super.show();
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        // The window is set to full size after super.show(), once the window has its attributes.
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(layoutParams);
    }

    public interface onClickListener {
        void onConfirm();

        void onCancel();
    }
}

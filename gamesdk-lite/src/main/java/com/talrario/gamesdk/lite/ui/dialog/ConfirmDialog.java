/*
 * Two-button confirmation dialog with the small rateType 2 size and an optional message from a
 * string resource. Both buttons dismiss the dialog first and then forward the click to
 * confirmListener or cancelListener, if one is set. Both dispatcher and handler are null, so
 * BaseDialog registers nothing for it.
 */
package com.talrario.gamesdk.lite.ui.dialog;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.talrario.gamesdk.lite.R;
import com.talrario.gamesdk.lite.event.MessageDispatcher;

/**
 * This class is confirm dialog</br>
 * The dialog has two buttons: Confirm button and Cancel button
 */
public class ConfirmDialog extends BaseDialog {
    private Button cancelButton;
    private Button confirmButton;
    View.OnClickListener confirmListener;
    View.OnClickListener cancelListener;

    private TextView messageText;
    private int messageResId;//message resource id

    public ConfirmDialog(Context context) {
        super(context, R.style.PayBaseInsideDialog, R.layout.dialog_confirm, 2);
    }

    public ConfirmDialog(Context context, int messageResId) {
        this(context);
        this.messageResId = messageResId;
    }

    @Override
    public void initViews() {
        cancelButton = (Button) getContentView().findViewById(R.id.btn_cancel);
        confirmButton = (Button) getContentView().findViewById(R.id.btn_confirm);
        // Cancel gets the initial focus on every start.
        cancelButton.requestFocus();
        messageText = (TextView) getContentView().findViewById(R.id.tv_pay_giveup_msg);
        // A messageResId of 0, as left by the one-argument constructor, keeps the layout's own
        // text.
        if (messageResId > 0) {
            String message = getContext().getResources().getString(messageResId);
            messageText.setText(message);
        }
    }


    @Override
    public void bindListeners() {
        confirmButton.setOnFocusChangeListener(focusListener);
        cancelButton.setOnFocusChangeListener(focusListener);
        // The two wrapper listeners dismiss before calling confirmListener or cancelListener, so
        // those callbacks run after the dialog is closed.
        confirmButton.setOnClickListener(new ConfirmClickListener(this));
        cancelButton.setOnClickListener(new CancelClickListener(this));
    }

    @Override
    public MessageDispatcher createDispatcher() {
        // Returning null keeps BaseDialog from registering or unregistering any handler.
        return null;
    }

    @Override
    public Handler createHandler() {
        return null;
    }

    public void setConfirmListener(View.OnClickListener confirmListener) {
        this.confirmListener = confirmListener;
    }

}

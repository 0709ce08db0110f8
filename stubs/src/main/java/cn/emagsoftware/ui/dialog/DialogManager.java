// Stand-in for the outside UI/net/util library cn.emagsoftware: alert and progress dialogs over android.app.AlertDialog.
package cn.emagsoftware.ui.dialog;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.Button;

import cn.emagsoftware.telephony.TelephonyMgr;

/**
 * Buttons are given in order: the first answers DialogInterface.BUTTON_POSITIVE, the second
 * BUTTON_NEUTRAL, the third BUTTON_NEGATIVE. With the new button placement the first button is
 * put in the negative slot (and the third in the positive one), so that it stays leftmost; the
 * listener still receives the logical value. With dismissOnClick false a click leaves the dialog
 * open.
 */
public final class DialogManager {

    private static final int THEME = android.R.style.Theme_DeviceDefault_Light_Dialog_Alert;

    private static final int[] LOGICAL = {DialogInterface.BUTTON_POSITIVE,
            DialogInterface.BUTTON_NEUTRAL, DialogInterface.BUTTON_NEGATIVE};

    private DialogManager() {
    }

    /** A context in the theme these dialogs use, for inflating views shown in them. */
    public static Context convertToSystemDialogTheme(Context context) {
        return new ContextThemeWrapper(context, THEME);
    }

    public static AlertDialog showAlertDialog(Context context, int titleId, int messageId, int[] buttonIds,
            DialogInterface.OnClickListener listener, boolean dismissOnClick, boolean cancelable) {
        return showAlertDialog(context, context.getString(titleId), context.getString(messageId),
                texts(context, buttonIds), listener, dismissOnClick, cancelable);
    }

    public static AlertDialog showAlertDialog(Context context, String title, String message, String[] buttons,
            DialogInterface.OnClickListener listener, boolean dismissOnClick, boolean cancelable) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context, THEME).setTitle(title).setMessage(message);
        return show(builder.create(), buttons, listener, dismissOnClick, cancelable);
    }

    public static AlertDialog showAlertDialog(Context context, String title, View view, String[] buttons,
            DialogInterface.OnClickListener listener, boolean dismissOnClick, boolean cancelable) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context, THEME).setTitle(title).setView(view);
        return show(builder.create(), buttons, listener, dismissOnClick, cancelable);
    }

    public static ProgressDialog showProgressDialog(Context context, int titleId, int messageId, int[] buttonIds,
            DialogInterface.OnClickListener listener, boolean dismissOnClick, boolean cancelable) {
        ProgressDialog dialog = new ProgressDialog(context, THEME);
        dialog.setTitle(context.getString(titleId));
        dialog.setMessage(context.getString(messageId));
        dialog.setIndeterminate(true);
        return show(dialog, texts(context, buttonIds), listener, dismissOnClick, cancelable);
    }

    private static String[] texts(Context context, int[] ids) {
        if (ids == null) {
            return null;
        }
        String[] texts = new String[ids.length];
        for (int i = 0; i < ids.length; i++) {
            texts[i] = context.getString(ids[i]);
        }
        return texts;
    }

    private static int slot(int logical) {
        if (!TelephonyMgr.isUsingNewButtonPlacementStyle()) {
            return logical;
        }
        if (logical == DialogInterface.BUTTON_POSITIVE) {
            return DialogInterface.BUTTON_NEGATIVE;
        }
        return logical == DialogInterface.BUTTON_NEGATIVE ? DialogInterface.BUTTON_POSITIVE : logical;
    }

    private static <T extends AlertDialog> T show(final T dialog, String[] buttons,
            final DialogInterface.OnClickListener listener, final boolean dismissOnClick, boolean cancelable) {
        int count = buttons == null ? 0 : Math.min(buttons.length, LOGICAL.length);
        for (int i = 0; i < count; i++) {
            // Placeholder listener; the real one is set on the button once shown.
            dialog.setButton(slot(LOGICAL[i]), buttons[i], (DialogInterface.OnClickListener) null);
        }
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        for (int i = 0; i < count; i++) {
            final int logical = LOGICAL[i];
            Button button = dialog.getButton(slot(logical));
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onClick(dialog, logical);
                    }
                    if (dismissOnClick) {
                        dialog.dismiss();
                    }
                }
            });
        }
        return dialog;
    }
}

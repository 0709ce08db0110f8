/*
 * Builds simple modal dialogs on a `Dialog` that the caller supplies. Each builder inflates a
 * layout, puts the content text into `tvDialogRecContent` and sizes the window as a fraction of
 * the screen size held by `MyApplication`. It then centres the window, shows it, and only
 * afterwards gives its buttons their text and listeners. `showSubscribeTipDialog` and
 * `showDeleteAppDialog` add no layout of their own: they reuse the one-button and two-button
 * builders. The buttons never dismiss the dialog themselves, so each listener decides whether to
 * close it.
 */
package com.talrario.gamehalltv.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.talrario.gamehalltv.MyApplication;
import com.talrario.gamehalltv.R;
import com.talrario.gamehalltv.util.AppUtils;

public final class ChooseDialog {
    public static void showHighGameTipDialog(Context context, Dialog dialog, String msg,
                                       String content, View.OnClickListener clickListener) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // The layout is inflated with no parent, so the dialog's content view alone decides where
        // it sits.
        View v = inflater.inflate(R.layout.choose_highgame, null);

        TextView edtDialogRecContent = (TextView) v.findViewById(R.id.tvDialogRecContent);
        edtDialogRecContent.setText(content);
        dialog.setContentView(v);
        WindowManager.LayoutParams wl = dialog.getWindow().getAttributes();
        // Half the screen wide and two thirds high, using integer division: a height of 1000 gives
        // 1000 / 3 = 333, then 333 * 2 = 666.
        wl.width = MyApplication.getInstance().CURRENT_WIDTH / 2;
        wl.height = MyApplication.getInstance().CURRENT_HEIGHT / 3 * 2;


        wl.gravity = Gravity.CENTER;
        dialog.getWindow().setAttributes(wl);
        // The buttons are found on the already inflated view, so wiring them after show() still
        // reaches the visible dialog.
        dialog.show();

        Button btnPositive = (Button) v.findViewById(R.id.btnDialogRecFirst);
        btnPositive.setText(R.string.subscribe_tip_OK);
        // Only the caller's listener runs on click; nothing here closes the dialog.
        btnPositive.setOnClickListener(clickListener);


    }

    /** Two-button choice on the quit_app_dialog layout, a third of the screen wide. */
    public static void showDialog(Context context, Dialog dialog, String msg, String content,
                                  View.OnClickListener firstListener, View.OnClickListener secondListener) {
        View v = LayoutInflater.from(context).inflate(R.layout.quit_app_dialog, null);
        ((TextView) v.findViewById(R.id.tvDialogRecContent)).setText(content);
        dialog.setContentView(v);
        WindowManager.LayoutParams wl = dialog.getWindow().getAttributes();
        // Only the width is changed; the height keeps whatever the dialog's window attributes
        // already had.
        wl.width = MyApplication.getInstance().CURRENT_WIDTH / 3;
        wl.gravity = Gravity.CENTER;
        dialog.getWindow().setAttributes(wl);
        dialog.show();

        Button btnFirst = (Button) v.findViewById(R.id.btnDialogRecFirst);
        btnFirst.setText(R.string.generic_dialog_btn_confirm);
        btnFirst.setOnClickListener(firstListener);
        Button btnSecond = (Button) v.findViewById(R.id.btnDialogRecSecond);
        btnSecond.setText(R.string.generic_dialog_btn_cancel);
        btnSecond.setOnClickListener(secondListener);
    }

    /** One-button tip after a subscribe or unsubscribe; same layout as the high-game tip. */
    public static void showSubscribeTipDialog(Context context, Dialog dialog, String msg,
                                              String content, View.OnClickListener clickListener) {
        // Gives the same layout, size and OK button text as the high-game tip.
        showHighGameTipDialog(context, dialog, msg, content, clickListener);
    }

    /** Asks before uninstalling an installed game; confirm hands the package to AppUtils.uninstall. */
    public static void showDeleteAppDialog(final Context context, String gameName, final String pkgName) {
        // A new dialog is made for each call, and it is final so that both click handlers can
        // dismiss this exact instance.
        final Dialog dialog = new Dialog(context, R.style.task_dialog);
        showDialog(context, dialog, gameName, "您是否要删除此游戏?", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog closes before the uninstall request, so the prompt does not stay over
                // whatever the uninstall shows next.
                dialog.dismiss();
                AppUtils.uninstall(pkgName, context);
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
    }
}

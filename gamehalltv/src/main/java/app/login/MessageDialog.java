/*
 * Shows a prompt with a title, or a title and subtitle, and a single confirm button that dismisses
 * the dialog through DismissClickListener. The constructors only store the texts. Views are looked
 * up and filled in onCreate, so the texts given to the constructor are applied once, when the
 * dialog is created. The confirm button's background comes from the shared HomeConfig cursor
 * resource when one is set.
 */
package app.login;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cmcc.util.ResourceUtil;

/**
 * ClassName  : MessageDialog
 * Description  : 提示对话框。
 */
public final class MessageDialog extends Dialog implements View.OnFocusChangeListener {
    private TextView mainTitle;
    private TextView minorTitle;
    private Button confirmButton;
    private LinearLayout cancelBtnLayout;
    private String title;
    private String subtitle;
    private Context context;

    public MessageDialog(Context context, String title) {
        super(context);
        this.context = context;
        this.title = title;
    }

    public MessageDialog(Context context, String title, String subtitle) {
        super(context);
        this.context = context;
        this.title = title;
        this.subtitle = subtitle;
    }

    /**
     * Focus changes are received but ignored.
     */
    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        int layoutResId = ResourceUtil.getLayoutId(context, "home_dialog");
        setContentView(layoutResId);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        cancelBtnLayout = (LinearLayout) findViewById(ResourceUtil.getId(context, "home_cancel_btn_layout"));
        mainTitle = (TextView) findViewById(ResourceUtil.getId(context, "main_title"));
        minorTitle = (TextView) findViewById(ResourceUtil.getId(context, "minor_title"));
        confirmButton = (Button) findViewById(ResourceUtil.getId(context, "home_confirm_btn"));
        // The cancel button row is hidden when the layout has one, which leaves confirm as the
        // only button.
        if (cancelBtnLayout != null) {
            cancelBtnLayout.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(title)) {
            mainTitle.setText(title);
        }
        // A null or empty subtitle hides the second line entirely, so the one-argument constructor
        // gives a single-line dialog.
        if (TextUtils.isEmpty(subtitle)) {
            minorTitle.setVisibility(View.GONE);
        } else {
            minorTitle.setVisibility(View.VISIBLE);
            minorTitle.setText(subtitle);
        }

        confirmButton.setOnClickListener(new DismissClickListener(this));

        LinearLayout confirmLayout = (LinearLayout) findViewById(ResourceUtil
                .getId(context, "home_confirm_btn_layout"));
        // A positive cursorResId from HomeConfig takes priority; zero or below falls back to the
        // home_cursor drawable looked up by name.
        final int cursorResId = HomeConfig.getInstance().cursorResId;
        if (cursorResId > 0) {
            confirmLayout.setBackgroundResource(cursorResId);
        } else {
            confirmLayout.setBackgroundResource(ResourceUtil.getDrawableId(context, "home_cursor"));
        }

    }

}

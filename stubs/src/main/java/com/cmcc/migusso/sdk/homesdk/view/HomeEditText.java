// Stand-in for the sign-in SDK's HomeEditText: the text field of the TV sign-in screens.
package com.cmcc.migusso.sdk.homesdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;

public class HomeEditText extends EditText {
    /** Input type the SDK keyboard picks its key layout by: the layout's android:inputType. */
    public int inputType = getInputType();
    /** Longest text the SDK keyboard lets the user type. */
    public int maxLength;

    public HomeEditText(Context context) {
        super(context);
    }

    public HomeEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HomeEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** A Get code that counts down is disabled and can't take the focus: the arrow goes on past it. */
    @Override
    public View focusSearch(int direction) {
        View next = super.focusSearch(direction);
        return next != null && !next.isEnabled() ? next.focusSearch(direction) : next;
    }
}

/*
 * A Button for remote-control use that starts a payment when the D-pad center or Enter key goes
 * down: it first calls the listener given to setOnClickListener, then asks a PayButtonHandle to
 * pay with the constructing Context. The listener is kept in a field instead of being registered
 * with the view, and touch listeners are dropped. As a result, the stored listener is called only
 * from onKeyDown.
 */
package com.zendarel.sdk.api;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import com.zendarel.sdk.apiiner.PayButtonHandle;

public final class PayButton extends Button {
    private static final String TAG = "System.out";
    private PayButtonHandle payHandle;
    private Context mContext = null;
    private View.OnClickListener clickListener;

    public PayButton(Context context) {
        super(context);
        setupButton(context);
    }

    public PayButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupButton(context);
    }

    public PayButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setupButton(context);
    }

    /**
     * A null context leaves mContext and payHandle unset; onKeyDown detects this through mContext
     * and then runs only the default key handling.
     */
    private void setupButton(Context context) {
        if (context != null) {
            mContext = context;
            setClickable(true);
            setFocusable(true);
            payHandle = new PayButtonHandle();
        }
    }

    @Override
    public void setOnClickListener(View.OnClickListener l) {
        clickListener = l;
    }

    @Override
    public void setOnTouchListener(OnTouchListener l) {
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Log.v(TAG, "pay button api 13");
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_CENTER:
            case KeyEvent.KEYCODE_ENTER:
                if (mContext == null) {
                    return super.onKeyDown(keyCode, event);
                }
                // Holding a key delivers repeated key-down events with a positive repeat count, so
                // only the first press starts a payment.
                if (event.getRepeatCount() > 0) {
                    return super.onKeyDown(keyCode, event);
                }

                if (clickListener != null) {
                    clickListener.onClick(this);
                }
                payHandle.pay(mContext);
                break;
        }
        // Handled keys also fall through to the default Button key handling.
        return super.onKeyDown(keyCode, event);
    }
}

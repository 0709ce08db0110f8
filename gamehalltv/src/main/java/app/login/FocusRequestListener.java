/*
 * Focus listener that, on every focus change of its view, gained or lost, moves focus to the
 * pay-type screen's ViewPager.
 */
package app.login;

import android.view.View;

import com.cmcc.migupaysdk.ui.PayTypeActivity;

public final class FocusRequestListener implements View.OnFocusChangeListener {

    private PayTypeActivity activity;

    public FocusRequestListener(PayTypeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        PayTypeActivity.getViewPager(activity).requestFocus();
    }
}

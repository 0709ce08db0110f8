/*
 * Reacts to a canceled SMS-login dialog by setting the shared HomeConfig showHint flag and
 * cancelling the token request; unlike the registration cancel listener it posts no handler
 * message.
 */
package app.login;

import android.content.DialogInterface;

import com.cmcc.migusso.sdk.homesdk.HomeSmsLoginActivity;

/**
 * 取消登录后调用。
 */
public final class SmsLoginCancelListener implements DialogInterface.OnCancelListener {
    private HomeSmsLoginActivity activity;

    public SmsLoginCancelListener(HomeSmsLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {

        //标记已取消，之后的登录回调不再处理
        HomeConfig.getInstance().showHint = true;
        //回调取消
        HomeSmsLoginActivity.getTokenProcess(activity).loginCancel(true);
    }
}

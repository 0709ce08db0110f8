/*
 * Reacts to a canceled security-verify dialog by setting the shared showHint flag, which
 * RegisterLoginListener reads before it handles a result, and then cancelling the pending token
 * request.
 */
package app.login;

import android.content.DialogInterface;

import com.cmcc.migusso.sdk.homesdk.HomeSecurityVerifyActivity;

/**
 * 登陆取消
 */
public final class VerifyCancelListener implements DialogInterface.OnCancelListener {
    private HomeSecurityVerifyActivity activity;

    public VerifyCancelListener(HomeSecurityVerifyActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        //标记已取消，之后的登录回调不再处理
        HomeConfig.getInstance().showHint = true;
        //回调取消
        HomeSecurityVerifyActivity.getTokenProcess(activity).loginCancel(true);

    }
}

/*
 * Reacts to a canceled registration dialog by setting the shared showHint flag, cancelling the
 * token request, then posting message 22 to the activity's handler.
 */
package app.login;

import android.content.DialogInterface;
import android.os.Message;

import com.cmcc.migusso.sdk.homesdk.HomeRegisterActivity;

/**
 * 取消注册后调用。
 */
public final class RegisterCancelListener implements DialogInterface.OnCancelListener {
    private HomeRegisterActivity activity;

    public RegisterCancelListener(HomeRegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        //标记已取消，之后的登录回调不再处理
        HomeConfig.getInstance().showHint = true;
        //回调取消
        HomeRegisterActivity.getTokenProcess(activity).loginCancel(true);
        Message message = Message.obtain();
        // Only this cancel path also sends what 22.
        message.what = 22;
        // With a null handler the flag and the cancel still apply; only the message is skipped.
        if (HomeRegisterActivity.getHandler(activity) != null) {
            HomeRegisterActivity.getHandler(activity).sendMessage(message);
        }
    }
}

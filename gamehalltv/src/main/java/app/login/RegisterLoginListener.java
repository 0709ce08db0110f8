package app.login;

import com.cmcc.migusso.sdk.auth.TokenListener;
import com.cmcc.migusso.sdk.homesdk.HomeRegisterActivity;

import org.json.JSONObject;

/**
 * 登录
 */
public final class RegisterLoginListener implements TokenListener {
    private HomeRegisterActivity activity;

    public RegisterLoginListener(HomeRegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onGetTokenComplete(JSONObject jsonObject) {
        // setConfirmEnabled(true) runs even after a cancel. Only the forwarding of the result, possibly null,
        // depends on the flag.
        activity.setConfirmEnabled(true);
        //未取消时才处理
        if (!HomeConfig.getInstance().showHint) {
            //处理登陆接口回调
            HomeRegisterActivity.handleTokenResult(activity, jsonObject);
        }
    }

}

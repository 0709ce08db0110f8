/*
 * Handles the QR image token reply for LoginPresenter. It stores sessionid and path on the
 * presenter. When both are non-empty it posts message 512 to tokenHandler and then notifies the
 * app's session id listener if AuthApi has one; otherwise it posts 514. A null reply posts
 * nothing.
 */
package app.login;

import android.os.Message;
import android.text.TextUtils;

import com.cmcc.migusso.sdk.auth.TokenListener;
import com.cmcc.util.LogUtil;

import org.json.JSONObject;

final class ImageTokenListener implements TokenListener {

    private LoginPresenter presenter;

    ImageTokenListener(LoginPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void onGetTokenComplete(JSONObject ret) {
        if (ret != null) {
            LogUtil.info("home getImg onGetTokenComplete");

            // optString yields an empty string for a missing key, so both fields are overwritten
            // on every non-null reply, including failed ones.
            presenter.session = ret.optString("sessionid");
            presenter.qrImagePath = ret.optString("path");

            if (!TextUtils.isEmpty(presenter.qrImagePath) && !TextUtils.isEmpty(presenter.session)) {

                // 获取成功，通知
                Message message = Message.obtain();
                message.what = 512;
                presenter.tokenHandler.sendMessage(message);

                if (presenter.authApi != null && presenter.authApi.getSessionidListener() != null) {
                    LogUtil.info("home getSessionidListener not null");
                    presenter.notifyApp(presenter.authApi.getSessionidListener());
                } else {
                    LogUtil.info("home getSessionidListener  null");

                }
            } else {
                // 获取失败，通知
                Message message = Message.obtain();
                message.what = 514;
                presenter.tokenHandler.sendMessage(message);
            }
        }
    }
}

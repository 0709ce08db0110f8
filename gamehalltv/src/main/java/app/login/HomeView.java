package app.login;

import android.graphics.Bitmap;

import org.json.JSONObject;

/**
 * Login功能View的抽象接口
 */
public interface HomeView extends LoginView {

    // 显示二维码
    void showQrCode(Bitmap imgdata);

    // 显示提示
    void setPhone(String msg);

    /**
     * Takes a numeric result code, unlike setPhone, which takes text.
     */
    void showResultCode(int resultCode);

    // 获取用户手机号码
    String getPhone();

    // 获取用户输入的短信验证码
    String getSmsCode();

    // 获取用户输入的验证码
    String getCode();

    void startTimer();

    void stopTimer();

    boolean isCodeComplete();

    void showError();

    // 清除填入的数据
    void clearInput();

    void resendCode();

    // 隐藏动画
    void hideLoading();

    void finishView();

    void showResult(JSONObject ret);
}

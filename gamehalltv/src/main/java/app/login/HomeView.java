package app.login;

import android.graphics.Bitmap;

import org.json.JSONObject;

/**
 * Login功能View的抽象接口
 */
public interface HomeView extends LoginView {

    // 显示二维码
    void showQrCode(Bitmap imgdata);

    // 填入用户手机号码
    void setPhone(String phone);

    /**
     * Takes the seconds left before a new code can be requested.
     */
    void showCountdown(int remainSecond);

    // 获取用户手机号码
    String getPhone();

    // 获取用户输入的短信验证码
    String getSmsCode();

    // 获取用户输入的验证码
    String getCode();

    void disableCodeButton();

    void enableCodeButton();

    boolean isViewFinishing();

    void resetCodeButton();

    // 清除填入的数据
    void clearInput();

    void focusCodeInput();

    // 关闭登录页面
    void finishLogin();

    void showCodeInput();

    void showResult(JSONObject ret);
}

package app.login;

/**
 * ClassName  : LoginView
 * Description  : 登录View
 */
public interface LoginView {

    /**
     * A presenter binds to this through MvpPresenter, reading user input and driving feedback.
     */
    String getAppId();

    String getAppKey();

    void showMessage(String msg);

    void dismissLoading();

    void showDialog(String title, String message);

    void showDialog(String title);

    void showResult(String result, int code);

    void setConfirmEnabled(boolean enabled);

    void setTitle(String title);
}

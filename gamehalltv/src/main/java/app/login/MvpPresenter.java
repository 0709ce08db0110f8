package app.login;

/**
 * ClassName  : MvpPresenter
 * Description  : Presenter层的基类
 */
public interface MvpPresenter<V extends LoginView> {
    /**
     * 将要和Presenter关联的view传进来
     *
     * @param view 要关联的view
     */
    void attachView(V view);

    /**
     * 断开Presenter和该view的关联
     */
    void detachView();
}

package app.login;

/**
 * Holds at most one view. checkAttached throws NotAttachedException between detachView and the
 * next attachView.
 */
public class BasePresenter<V extends LoginView> implements MvpPresenter<V> {
	private V view;
	
	@Override
	public final void attachView(V view) {
		this.view = view;
	}

	@Override
	public final void detachView() {
		this.view = null;
	}
	
	public final void checkAttached(){
		if (!(view != null)) {
			throw new NotAttachedException();
		}
	}

	public static final class NotAttachedException extends RuntimeException {
		
		public NotAttachedException (){
			super("请求数据前请先调用 attachView(MvpView) 方法与View建立连接");
		}
	}

}

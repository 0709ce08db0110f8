/*
 * Runnable that asks its LoginPresenter to request the QR code each time it runs.
 */
package app.login;

final class PollRunnable implements Runnable {

    private LoginPresenter presenter;

    PollRunnable(LoginPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void run() {
        presenter.requestQrCode();
    }
}

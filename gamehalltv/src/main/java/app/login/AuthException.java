package app.login;

/**
 * ClassName  : AuthException
 * Description  : 鉴权异常
 */
public final class AuthException extends Exception {
    /**
     * Only a no-argument form exists, so it carries no message or cause.
     */
    public AuthException() {
        super();
    }
}

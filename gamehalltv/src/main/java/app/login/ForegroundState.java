/*
 * Holds one eagerly created shared instance with a public isForeground flag that any caller can
 * read or set.
 */
package app.login;

public final class ForegroundState {
    private static ForegroundState instance = new ForegroundState();
    public boolean isForeground;
    private ForegroundState(){}

    public static ForegroundState getInstance(){
        return instance;
    }
}

/*
 * Handler base that holds its target weakly, so pending messages do not keep the target alive;
 * subclasses handle messages in onMessage, which is skipped once the target has been collected.
 */
package app.login;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

public abstract class WeakHandler<T> extends Handler {
    private WeakReference<T> ref;

    public WeakHandler(T reference) {
        ref = new WeakReference<>(reference);
    }

    public abstract void onMessage(T reference, Message msg);

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        T reference = this.ref.get();
        if(reference != null) {
            this.onMessage(reference, msg);
        }

    }
}

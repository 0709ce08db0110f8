// Stand-in for the outside UI/net/util library cn.emagsoftware: a task holding its owners weakly; once one is gone its UI callbacks are skipped.
package cn.emagsoftware.util;

import java.lang.ref.WeakReference;

/**
 * The owners given to the constructor are held weakly and handed back, strongly, to each UI
 * callback. If any owner has been collected the callback is not called. An exception thrown by
 * doInBackgroundImpl goes to onException instead of onPostExecute.
 */
public abstract class AsyncWeakTask<Params, Progress, Result> extends OptionalExecutorTask<Params, Progress, Result> {

    private final WeakReference<?>[] mOwners;

    private volatile Exception mException;

    public AsyncWeakTask(Object... owners) {
        mOwners = new WeakReference<?>[owners.length];
        for (int i = 0; i < owners.length; i++) {
            mOwners[i] = new WeakReference<Object>(owners[i]);
        }
    }

    protected abstract Result doInBackgroundImpl(Params... params) throws Exception;

    @Override
    protected final Result doInBackground(Params... params) {
        try {
            return doInBackgroundImpl(params);
        } catch (Exception e) {
            mException = e;
            return null;
        }
    }

    @Override
    protected final void onPreExecute() {
        Object[] owners = owners();
        if (owners != null) {
            onPreExecute(owners);
        }
    }

    @Override
    protected final void onPostExecute(Result result) {
        Object[] owners = owners();
        if (owners == null) {
            return;
        }
        if (mException != null) {
            onException(owners, mException);
        } else {
            onPostExecute(owners, result);
        }
    }

    @Override
    protected final void onProgressUpdate(Progress... values) {
        Object[] owners = owners();
        if (owners != null) {
            onProgressUpdate(owners, values);
        }
    }

    @Override
    protected final void onCancelled() {
        Object[] owners = owners();
        if (owners != null) {
            onCancelled(owners);
        }
    }

    protected void onPreExecute(Object[] owners) {
    }

    protected void onPostExecute(Object[] owners, Result result) {
    }

    protected void onException(Object[] owners, Exception e) {
        LogManager.logE(getClass(), "background work failed", e);
    }

    protected void onProgressUpdate(Object[] owners, Progress... values) {
    }

    protected void onCancelled(Object[] owners) {
    }

    /** The owners, or null once any of them has been collected. */
    private Object[] owners() {
        Object[] owners = new Object[mOwners.length];
        for (int i = 0; i < mOwners.length; i++) {
            owners[i] = mOwners[i].get();
            if (owners[i] == null) {
                return null;
            }
        }
        return owners;
    }
}

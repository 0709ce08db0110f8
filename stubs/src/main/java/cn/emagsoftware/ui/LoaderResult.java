// Stand-in for the outside UI/net/util library cn.emagsoftware: what a BaseTaskLoader delivers: its data, or the exception that stopped it.
package cn.emagsoftware.ui;

public class LoaderResult<D> {

    private final Exception mException;
    private final D mData;
    private final boolean mIsRefresh;

    public LoaderResult(Exception exception, D data, boolean isRefresh) {
        mException = exception;
        mData = data;
        mIsRefresh = isRefresh;
    }

    public Exception getException() {
        return mException;
    }

    public D getData() {
        return mData;
    }

    /** True when the load ran again after a result had already been delivered. */
    public boolean isRefresh() {
        return mIsRefresh;
    }
}

// Stand-in for the outside UI/net/util library cn.emagsoftware: a loader running loadInBackgroundImpl off the main thread, over AsyncTaskLoader.
package cn.emagsoftware.ui;

import android.content.Context;
import android.support.v4.content.AsyncTaskLoader;

/**
 * Runs loadInBackgroundImpl on a background thread and delivers a LoaderResult holding its data or
 * its exception. The last result is kept and delivered again when loading restarts; a forced load
 * runs the work again, with isRefresh true once a result exists. Data that is replaced or reset
 * goes to onReleaseData.
 */
public abstract class BaseTaskLoader<D> extends AsyncTaskLoader<LoaderResult<D>> {

    private LoaderResult<D> mResult;

    public BaseTaskLoader(Context context) {
        super(context);
    }

    protected abstract D loadInBackgroundImpl(boolean isRefresh) throws Exception;

    protected abstract void onReleaseData(D data);

    @Override
    public LoaderResult<D> loadInBackground() {
        boolean isRefresh = mResult != null;
        try {
            return new LoaderResult<D>(null, loadInBackgroundImpl(isRefresh), isRefresh);
        } catch (Exception e) {
            return new LoaderResult<D>(e, null, isRefresh);
        }
    }

    @Override
    public void deliverResult(LoaderResult<D> result) {
        if (isReset()) {
            release(result);
            return;
        }
        LoaderResult<D> old = mResult;
        mResult = result;
        if (isStarted()) {
            super.deliverResult(result);
        }
        if (old != null && old != result && old.getData() != result.getData()) {
            release(old);
        }
    }

    @Override
    protected void onStartLoading() {
        if (mResult != null) {
            deliverResult(mResult);
        }
        if (takeContentChanged() || mResult == null) {
            forceLoad();
        }
    }

    @Override
    protected void onStopLoading() {
        cancelLoad();
    }

    @Override
    public void onCanceled(LoaderResult<D> result) {
        if (result != null && (mResult == null || result.getData() != mResult.getData())) {
            release(result);
        }
    }

    @Override
    protected void onReset() {
        onStopLoading();
        if (mResult != null) {
            release(mResult);
            mResult = null;
        }
    }

    private void release(LoaderResult<D> result) {
        if (result != null && result.getData() != null) {
            onReleaseData(result.getData());
        }
    }
}

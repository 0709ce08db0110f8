// Stand-in for the outside UI/net/util library cn.emagsoftware: loader callbacks that split a LoaderResult into success and failure.
package cn.emagsoftware.ui;

import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;

public abstract class BaseLoaderCallbacks<D> implements LoaderManager.LoaderCallbacks<LoaderResult<D>> {

    @Override
    public final void onLoadFinished(Loader<LoaderResult<D>> loader, LoaderResult<D> result) {
        if (result.getException() != null) {
            onLoadFailure(loader, result.getException(), result.isRefresh());
        } else {
            onLoadSuccess(loader, result.getData(), result.isRefresh());
        }
    }

    @Override
    public void onLoaderReset(Loader<LoaderResult<D>> loader) {
    }

    /** isRefresh: the data comes from a load run again after an earlier result. */
    protected abstract void onLoadSuccess(Loader<LoaderResult<D>> loader, D data, boolean isRefresh);

    protected abstract void onLoadFailure(Loader<LoaderResult<D>> loader, Exception e, boolean isRefresh);
}

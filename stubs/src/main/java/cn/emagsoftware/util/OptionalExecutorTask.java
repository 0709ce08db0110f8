// Stand-in for the outside UI/net/util library cn.emagsoftware: an AsyncTask whose executor may be chosen per run; by default runs run in parallel.
package cn.emagsoftware.util;

import android.os.AsyncTask;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * The work is handed to an android.os.AsyncTask. Runs started without an executor go to a shared
 * pool that grows as needed, so a task looping for the life of the app blocks no other task.
 */
public abstract class OptionalExecutorTask<Params, Progress, Result> {

    private static final ExecutorService DEFAULT_EXECUTOR = Executors.newCachedThreadPool(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "OptionalExecutorTask");
            thread.setDaemon(true);
            return thread;
        }
    });

    private final Worker mWorker = new Worker();

    public final OptionalExecutorTask<Params, Progress, Result> execute(Params... params) {
        return executeOnExecutor(DEFAULT_EXECUTOR, params);
    }

    public final OptionalExecutorTask<Params, Progress, Result> execute(Executor executor, Params... params) {
        return executeOnExecutor(executor, params);
    }

    public final OptionalExecutorTask<Params, Progress, Result> executeOnExecutor(Executor executor,
            Params... params) {
        mWorker.executeOnExecutor(executor, params);
        return this;
    }

    public final boolean cancel(boolean mayInterruptIfRunning) {
        return mWorker.cancel(mayInterruptIfRunning);
    }

    public final boolean isCancelled() {
        return mWorker.isCancelled();
    }

    protected abstract Result doInBackground(Params... params);

    protected void onPreExecute() {
    }

    protected void onPostExecute(Result result) {
    }

    protected void onProgressUpdate(Progress... values) {
    }

    /** Runs on the main thread instead of onPostExecute once the task was cancelled. */
    protected void onCancelled(Result result) {
        onCancelled();
    }

    protected void onCancelled() {
    }

    protected final void publishProgress(Progress... values) {
        mWorker.publish(values);
    }

    private class Worker extends AsyncTask<Params, Progress, Result> {

        @Override
        protected Result doInBackground(Params... params) {
            return OptionalExecutorTask.this.doInBackground(params);
        }

        @Override
        protected void onPreExecute() {
            OptionalExecutorTask.this.onPreExecute();
        }

        @Override
        protected void onPostExecute(Result result) {
            OptionalExecutorTask.this.onPostExecute(result);
        }

        @Override
        protected void onProgressUpdate(Progress... values) {
            OptionalExecutorTask.this.onProgressUpdate(values);
        }

        @Override
        protected void onCancelled(Result result) {
            OptionalExecutorTask.this.onCancelled(result);
        }

        void publish(Progress... values) {
            publishProgress(values);
        }
    }
}

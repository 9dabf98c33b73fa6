/*
 * Runs doInBackground on a shared thread pool and hands its result or progress to the main thread
 * as messages. execute stores the params in the BackgroundCall worker and submits the TaskFuture
 * to one shared SerialExecutor, created lazily like the main-thread InternalHandler. Results go
 * out through postResult as message 1 and progress through publishProgress as message 2, each
 * wrapped in a TaskMessage. finish, given a result, picks onCancelled or onPostExecute by the
 * cancelled flag.
 */
package cn.com.oblenex.venvy.task;

import android.os.Looper;
import android.os.Message;

import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Work done on a pool thread whose result comes back on the main thread (like AsyncTask). Tasks
 * go through a {@link SerialExecutor} that limits how many run at once.
 */
public abstract class BackgroundTask {

    /**
     * Clamped to 2 through 4 threads: 8 processors give 4, a single processor gives 2.
     */
    static final int CORE_POOL_SIZE = Math.max(2, Math.min(Runtime.getRuntime().availableProcessors(), 4));

    private static final ThreadFactory THREAD_FACTORY = new ThreadFactory() {
        private final AtomicInteger count = new AtomicInteger(1);

        @Override
        public Thread newThread(Runnable r) {
            return new Thread(r, "BackgroundTask #" + count.getAndIncrement());
        }
    };

    /**
     * The maximum is twice the core plus one, for example 9 for a core of 4, and idle threads
     * above the core end after one second; because the queue is unbounded, the pool does not start
     * threads beyond its core size.
     */
    static final ThreadPoolExecutor THREAD_POOL_EXECUTOR = new ThreadPoolExecutor(CORE_POOL_SIZE,
            CORE_POOL_SIZE * 2 + 1, 1, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(), THREAD_FACTORY);

    private static SerialExecutor sSerialExecutor;
    private static InternalHandler sHandler;

    /**
     * Read by postFutureResult, which posts the result itself only while this is false.
     */
    final AtomicBoolean taskInvoked = new AtomicBoolean();
    private final AtomicBoolean cancelled = new AtomicBoolean();
    private final BackgroundCall worker;
    private final TaskFuture future;

    public BackgroundTask() {
        worker = new BackgroundCall(this);
        future = new TaskFuture(this, worker);
    }

    private static synchronized InternalHandler getHandler() {
        if (sHandler == null) {
            // Bound to the main looper, so results and progress are handled on the main thread
            // whichever thread posts them.
            sHandler = new InternalHandler(Looper.getMainLooper());
        }
        return sHandler;
    }

    private static synchronized Executor getExecutor() {
        if (sSerialExecutor == null) {
            sSerialExecutor = new SerialExecutor();
        }
        return sSerialExecutor;
    }

    /**
     * Runs on a pool thread.
     */
    protected abstract Object doInBackground(Object... params);

    /**
     * Runs on the main thread with the result.
     */
    protected void onPostExecute(Object result) {
    }

    protected void onCancelled(Object result) {
    }

    /**
     * Progress hook on the main thread.
     */
    protected void onProgressUpdate(Object... values) {
    }

    public final BackgroundTask execute(Object... params) {
        // Params are set before the future is submitted, so the worker sees them when it runs on
        // its pool thread.
        worker.params = params;
        getExecutor().execute(future);
        return this;
    }

    public final boolean cancel(boolean mayInterruptIfRunning) {
        // The flag is set even when the future has already finished, so a later finish calls
        // onCancelled rather than onPostExecute.
        cancelled.set(true);
        return future.cancel(mayInterruptIfRunning);
    }

    public final boolean isCancelled() {
        return cancelled.get();
    }

    /**
     * Sends the progress to the main thread.
     */
    protected final void publishProgress(Object... values) {
        // Progress is dropped once the task is cancelled.
        if (!isCancelled()) {
            Message.obtain(getHandler(), 2, new TaskMessage(this, values)).sendToTarget();
        }
    }

    Object postResult(Object result) {
        Message.obtain(getHandler(), 1, new TaskMessage(this, result)).sendToTarget();
        // Returns the result unchanged so the caller can pass it on.
        return result;
    }

    void postFutureResult(Object result) {
        if (!taskInvoked.get()) {
            postResult(result);
        }
    }

    void finish(Object result) {
        if (isCancelled()) {
            onCancelled(result);
        } else {
            onPostExecute(result);
        }
    }
}

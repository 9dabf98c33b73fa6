/*
 * Forwards the future's outcome to its task when it completes. A normal result is posted through
 * postFutureResult, and cancellation posts null. A failure inside the callable is rethrown as a
 * RuntimeException with the original cause, while interruption is only logged.
 */
package cn.com.oblenex.venvy.task;

import android.util.Log;

import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

final class TaskFuture extends FutureTask {
  final BackgroundTask task;

  TaskFuture(BackgroundTask task, Callable callable) {
    super(callable);
    this.task = task;
  }

  @Override
  protected final void done() {
    try {
      // done() runs after completion, so get() returns at once or throws for the failed or
      // cancelled case.
      Object val = get();
      task.postFutureResult(val);
    } catch (InterruptedException ie) {
      Log.w("AsyncTask", ie);
    } catch (ExecutionException ee) {
      throw new RuntimeException("An error occured while executing doInBackground()",
          ee.getCause());
    } catch (CancellationException ce) {
      task.postFutureResult(null);
    }
  }
}

/*
 * Runs a task's background work on a pool thread at background priority after flagging it as
 * invoked. It then hands the doInBackground result to postResult.
 */
package cn.com.oblenex.venvy.task;

import android.os.Process;

final class BackgroundCall extends WorkerCallable {
  final BackgroundTask task;

  BackgroundCall(BackgroundTask task) {
    super();
    this.task = task;
  }

  @Override
  public final Object call() {
    task.taskInvoked.set(true);
    Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
    BackgroundTask backgroundTask = task;
    return backgroundTask.postResult(backgroundTask.doInBackground(params));
  }
}

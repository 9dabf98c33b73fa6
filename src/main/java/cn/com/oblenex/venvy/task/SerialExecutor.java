/*
 * Throttles submissions to the shared pool. A command goes straight to the pool while its active
 * count is below maxActive; otherwise it is queued. next() moves one queued runnable into the
 * pool, newest first under the LIFO order set here. Both methods are synchronized, so the queue is
 * only touched under this executor's lock.
 */
package cn.com.oblenex.venvy.task;

import java.util.concurrent.Executor;

/**
 *线程池运行的任务环境
 */
final class SerialExecutor implements Executor {
  // Created before the constructor sets queueCapacity
  private TaskQueue<Runnable> tasks = new TaskQueue<Runnable>(queueCapacity);
  private QueueOrder order;
  private static int queueCapacity,maxActive;
  private int corePoolSize;

  public SerialExecutor() {
    corePoolSize = BackgroundTask.CORE_POOL_SIZE;
    order = QueueOrder.LIFO;

    maxActive = corePoolSize;
    // For example, a CORE_POOL_SIZE of 4 gives 16 * 7 = 112 queued entries.
    queueCapacity = 16 * (BackgroundTask.CORE_POOL_SIZE + 3);
  }
  @Override
  public synchronized void execute(final Runnable command) {
    // The command is wrapped together with this executor before it is run or queued.
    ScheduledRunnable runnable = new ScheduledRunnable(this, command);
    if (BackgroundTask.THREAD_POOL_EXECUTOR.getActiveCount() < maxActive) {
      BackgroundTask.THREAD_POOL_EXECUTOR.execute(runnable);
    } else {
      // When the queue is full, the oldest entry is dropped so the newest always fits.
      if (tasks.size() >= queueCapacity) {
        tasks.pollFirst();
      }
      tasks.offerLast(runnable);
    }
  }

  public synchronized void next() {
    Runnable r = null;
    switch (order) {
    case LIFO:
      r = tasks.pollLast();
      break;
    case FIFO:
      r = tasks.pollFirst();
      break;
    default:
      r = tasks.pollLast();
      break;
    }
    if (r != null) {
      BackgroundTask.THREAD_POOL_EXECUTOR.execute(r);
    }
  }
}

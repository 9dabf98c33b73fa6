package cn.com.oblenex.venvy.task;

/**
 * A result or progress of a task, sent to the main thread.
 */
final class TaskMessage {
    final BackgroundTask task;
    final Object[] data;

    TaskMessage(BackgroundTask task, Object... data) {
        this.task = task;
        this.data = data;
    }
}

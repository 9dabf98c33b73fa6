package cn.com.oblenex.venvy.task;

/**
 * Runs a task, then lets the executor start the next waiting one.
 */
final class ScheduledRunnable implements Runnable {
    private final SerialExecutor executor;
    private final Runnable command;

    ScheduledRunnable(SerialExecutor executor, Runnable command) {
        this.executor = executor;
        this.command = command;
    }

    @Override
    public void run() {
        try {
            command.run();
        } finally {
            executor.next();
        }
    }
}

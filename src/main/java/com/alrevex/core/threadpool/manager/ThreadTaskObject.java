package com.alrevex.core.threadpool.manager;

/**
 * A task for {@link ThreadPoolManager}: subclasses put their work in run(). The task id chooses
 * the pool it runs in.
 */
public class ThreadTaskObject implements Runnable {

    public static final int DEFAULT_TASK_ID = 0;

    private final int taskId;

    public ThreadTaskObject() {
        this(DEFAULT_TASK_ID);
    }

    public ThreadTaskObject(int taskId) {
        this.taskId = taskId;
    }

    public int getTaskId() {
        return taskId;
    }

    @Override
    public void run() {
    }
}

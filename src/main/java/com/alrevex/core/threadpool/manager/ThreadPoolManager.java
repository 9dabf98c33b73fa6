package com.alrevex.core.threadpool.manager;

import android.util.SparseArray;

import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * Runs tasks on background threads, one pool per task id. A task still waiting or running can be
 * removed, which cancels it (interrupting its thread).
 */
public class ThreadPoolManager {

    private final SparseArray<ExecutorService> pools = new SparseArray<ExecutorService>();
    private final Map<ThreadTaskObject, Future<?>> futures = new WeakHashMap<ThreadTaskObject, Future<?>>();

    /**
     * The pool of the task id, made on first use.
     */
    public synchronized ExecutorService getThreadPool(int taskId) {
        ExecutorService pool = pools.get(taskId);
        if (pool == null || pool.isShutdown()) {
            pool = Executors.newCachedThreadPool();
            pools.put(taskId, pool);
        }
        return pool;
    }

    public synchronized void addTask(ThreadTaskObject task) {
        if (task == null) {
            return;
        }
        futures.put(task, getThreadPool(task.getTaskId()).submit(task));
    }

    public synchronized void removeTask(ThreadTaskObject task) {
        if (task == null) {
            return;
        }
        Future<?> future = futures.remove(task);
        if (future != null) {
            future.cancel(true);
        }
    }
}

/*
 * getThreadPoolManager() makes the manager on its first call and returns that one afterwards;
 * because it is synchronized, concurrent first calls still share a single instance.
 */
package com.alrevex.core.threadpool;

import com.alrevex.core.threadpool.manager.ThreadPoolManager;

/**
 * Gives the app's one thread-pool manager.
 */
public class ThreadPoolFactory {

    private static ThreadPoolManager sThreadPoolManager;

    public static synchronized ThreadPoolManager getThreadPoolManager() {
        if (sThreadPoolManager == null) {
            sThreadPoolManager = new ThreadPoolManager();
        }
        return sThreadPoolManager;
    }
}

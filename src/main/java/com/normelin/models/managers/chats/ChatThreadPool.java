package com.normelin.models.managers.chats;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs chat work (such as parsing offline messages) off the main thread. One worker thread, so
 * batches are handled in the order they were handed in.
 */
public class ChatThreadPool {

    private static ExecutorService executor;

    public static synchronized void execute(Runnable runnable) {
        if (executor == null || executor.isShutdown()) {
            executor = Executors.newSingleThreadExecutor();
        }
        executor.execute(runnable);
    }
}

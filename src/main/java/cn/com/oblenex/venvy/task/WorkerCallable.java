package cn.com.oblenex.venvy.task;

import java.util.concurrent.Callable;

/**
 * The work of a {@link BackgroundTask}, holding the parameters it was started with.
 */
abstract class WorkerCallable implements Callable<Object> {
    Object[] params;
}

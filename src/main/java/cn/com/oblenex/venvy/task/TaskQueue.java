package cn.com.oblenex.venvy.task;

import java.util.concurrent.LinkedBlockingDeque;

/**
 * The tasks waiting for a free worker.
 */
final class TaskQueue<E> extends LinkedBlockingDeque<E> {

    TaskQueue(int capacity) {
        super(Math.max(1, capacity));
    }
}

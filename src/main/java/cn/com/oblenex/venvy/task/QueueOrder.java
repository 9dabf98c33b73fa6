package cn.com.oblenex.venvy.task;

/**
 * Which waiting task runs next: the newest (LIFO) or the oldest (FIFO).
 */
enum QueueOrder {
    LIFO,
    FIFO
}

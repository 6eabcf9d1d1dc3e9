/*
 * Wraps a Runnable so that calling cancel before it runs makes run do nothing; a task that has
 * already started is not stopped.
 */
package com.telvolio.webapp.utils;

/**
 * 可取消的任务: 取消后不再执行
 */
public class CancelableTask implements Runnable {
    private final Runnable task;
    /**
     * Volatile, so a cancel made on one thread is seen by run on another.
     */
    private volatile boolean cancelled;

    public CancelableTask(Runnable task) {
        this.task = task;
    }

    public void cancel() {
        cancelled = true;
    }

    @Override
    public void run() {
        if (!cancelled) {
            task.run();
        }
    }
}

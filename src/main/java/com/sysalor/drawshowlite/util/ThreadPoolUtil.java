/*
 * Runs background tasks on one shared static pool of 3 core threads and at most 5 threads. By
 * ThreadPoolExecutor rules, the first 3 tasks start core threads and the next 10 wait in the
 * bounded queue. Only then are up to 2 extra threads started, and beyond that execute throws
 * RejectedExecutionException from the default abort policy. Extra threads that stay idle end after
 * 3 seconds.
 */
package com.sysalor.drawshowlite.util;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.FutureTask;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class ThreadPoolUtil {
    private static int CORE_POOL_SIZE = 3;
    private static int MAX_POOL_SIZE = 5;
    private static int KEEP_ALIVE_TIME = 3;

    private ThreadPoolUtil() {

    }

    /*
    * 任务等待队列
    */
    private static BlockingQueue workQueue = new ArrayBlockingQueue<Runnable>(10);

    /**
     * 线程工厂
     */
    private static ThreadFactory threadFactory = new ThreadFactory() {
        private final AtomicInteger threadCount = new AtomicInteger();

        public Thread newThread(Runnable r) {
            // Threads are numbered from 0 in the order they are created.
            return new Thread(r, "myThreadPool thread:" + threadCount.getAndIncrement());
        }
    };

    /**
     * Creates a new {@code ThreadPoolExecutor} with the given initial
     * parameters.
     *
     * @param corePoolSize    CORE_POOL_SIZE
     * @param maximumPoolSize MAX_POOL_SIZE
     * @param keepAliveTime   KEEP_ALIVE_TIME
     * @param unit            TimeUnit.SECONDS
     * @param workQueue       workQueue
     * @param threadFactory   threadFactory
     */
    private static ThreadPoolExecutor threadPool = new ThreadPoolExecutor(CORE_POOL_SIZE, MAX_POOL_SIZE, KEEP_ALIVE_TIME, TimeUnit.SECONDS, workQueue, threadFactory);

    //传递runnable到线程池，让线程池执行
    public static void execute(Runnable runnable) {
        threadPool.execute(runnable);
    }

    //传递task到线程池
    public static void execute(FutureTask task) {
        threadPool.execute(task);
    }

    public static void cancel(FutureTask task) {
        // cancel(true) interrupts the task's thread if the task is running; a task that is still
        // queued returns at once when the pool runs it.
        task.cancel(true);
    }
}

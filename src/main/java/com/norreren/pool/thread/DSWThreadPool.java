/*
 * Runs submitted tasks on a lazily created fixed-size thread pool. Each task is wrapped in a
 * pooled runnable that renames the worker thread with the caller's label. When the pool is missing
 * or shut down, the task runs synchronously on the calling thread instead.
 */
package com.norreren.pool.thread;

import androidx.annotation.Keep;

import com.norreren.util.debug.DSWDebug;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class DSWThreadPool {
    private static ExecutorService fixedPool;
    private static ExecutorService boundedPool;
    public static int threadCount = 5;

    /**
     * Creates the pools, as the first submitted task would.
     */
    public void start() {
        initPools(threadCount);
    }

    @Keep
    public static void Submit(String threadLabel, Runnable runnable) {
        submitTask(threadLabel, runnable, "");
    }

    /**
     * Only pools that are still null get created, so once they exist a later call with a different
     * count changes nothing; threadCount is read only at that first creation.
     */
    public static void initPools(int count) {
        if (fixedPool == null) {
            fixedPool = Executors.newFixedThreadPool(count);
        }

        if (boundedPool == null) {
            // Four core threads, eight maximum and a 16-slot queue: with eight threads busy and 16
            // tasks waiting, the next execute throws RejectedExecutionException under AbortPolicy.
            boundedPool = new ThreadPoolExecutor(
                    4, 8, 0, TimeUnit.MILLISECONDS,
                    new LinkedBlockingQueue<>(16),
                    Executors.defaultThreadFactory(),
                    new ThreadPoolExecutor.AbortPolicy()
            );
        }
    }

    /**
     * 提交任务
     *
     * @param threadLabel     子线程名前缀
     * @param runnable        待处理的任务
     */
    public static void submitTask(String threadLabel, final Runnable runnable, String tag) {
        if (fixedPool == null) {
            initPools(threadCount);
        }
        DSWDebug.LogD("dsw_common", "DSWThreadPool Submit thread name is : ", Thread.currentThread().getName(), ",mContent=", threadLabel);
        if (fixedPool == null || fixedPool.isShutdown()) {
            DSWDebug.LogE("dsw_common", "DSWThreadPool Submit isShutdown = true");
            if (runnable != null) {
                runnable.run();
            }
            return;
        }
        // The tag goes to the runnable.
        PooledRunnable pooledRunnable = PooledRunnable.obtain(threadLabel, runnable, tag);
        fixedPool.execute(pooledRunnable);
    }
}

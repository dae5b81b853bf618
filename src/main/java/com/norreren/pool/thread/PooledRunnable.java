/*
 * Reusable Runnable wrapper taken from and returned to ObjectPool. obtain fills it with a task,
 * label and tag, and run renames the current thread, runs the task, then clears the task and label
 * and recycles itself.
 */
package com.norreren.pool.thread;

import pool.ObjectPool;

import com.norreren.util.debug.DSWDebug;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import core.PoolObject;

public class PooledRunnable extends PoolObject implements Runnable {
    protected static boolean logClean = false;
    /**
     * Keyed by thread id and holding each thread's first-seen name; entries are never removed.
     */
    private static final Map threadNames = new ConcurrentHashMap();
    /**
     * 子线程名
     */
    private String label = "";
    private String tag = "";
    private Runnable task;

    protected static PooledRunnable obtain(String label, Runnable task, String tag) {
        PooledRunnable pooledRunnable = (PooledRunnable) ObjectPool.obtain(PooledRunnable.class);
        if (pooledRunnable == null) {
            pooledRunnable = new PooledRunnable();
        }
        pooledRunnable.task = task;
        pooledRunnable.label = label;
        pooledRunnable.tag = tag;

        if (logClean) {
            DSWDebug.LogInfo("DSWRunnable is Clean");
        }
        return pooledRunnable;
    }

    @Override
    public void clear() {

    }

    private void clearFields() {
        task = null;
        label = null;
    }

    @Override
    public void run() {
        Thread curThread = Thread.currentThread();
        // 记录线程原始名称
        if (!threadNames.containsKey(curThread.getId())) {
            threadNames.put(curThread.getId(), curThread.getName());
        }
        // Built from the stored original name, so repeated runs give names like
        // label(pool-1-thread-2)#57 rather than nesting earlier labels; the name is not restored
        // afterwards.
        curThread.setName(this.label + "(" + (String) threadNames.get(curThread.getId()) + ")#" + curThread.getId());
        DSWDebug.LogI("DSWThreadPool DSWRunnable thread name is : " + curThread.getName());
        if (this.task != null) {
            this.task.run();
        }
        // If the task throws, these steps are skipped, and the object is neither cleared nor
        // recycled.
        clearFields();
        ObjectPool.recycle(this);
    }
}

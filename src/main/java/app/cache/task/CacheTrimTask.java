/*
 * Runnable that calls trim on the held cache's store whenever it runs.
 */
package app.cache.task;

public final class CacheTrimTask implements Runnable {
    public final Cache cache;

    public CacheTrimTask(Cache cache) {
        this.cache = cache;
    }

    @Override
    public final void run() {
        cache.store.trim();
    }
}

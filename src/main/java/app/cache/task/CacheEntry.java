/*
 * Immutable pair of a cache key and a long timestamp.
 */
package app.cache.task;

public final class CacheEntry {
    public final String key;
    public final long timestamp;

    public CacheEntry(String key, long timestamp) {
        this.key = key;
        this.timestamp = timestamp;
    }
}

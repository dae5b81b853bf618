/*
 * In-memory cache entries kept to a size limit by trimming the oldest first.
 */
package app.cache.task;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * A cache whose store keeps at most maxSize entries.
 */
public final class Cache {
    public final Store store;

    public Cache(int maxSize) {
        this.store = new Store(maxSize);
    }

    public static final class Store {
        private final int maxSize;
        public final Map<String, CacheEntry> entries = new HashMap<>();

        Store(int maxSize) {
            this.maxSize = maxSize;
        }

        /**
         * Drops the oldest entries (smallest timestamp first) until at most maxSize remain.
         */
        public void trim() {
            while (entries.size() > maxSize) {
                // Removal goes by the entry's own key, so each entry must be stored under it. With
                // maxSize 2 and timestamps 5, 1 and 9, the entry stamped 1 goes.
                CacheEntry oldest = Collections.min(entries.values(), (a, b) -> Long.compare(a.timestamp, b.timestamp));
                entries.remove(oldest.key);
            }
        }
    }
}

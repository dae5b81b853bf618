/*
 * Derives a cache key from a File's path, appending its modification time when includeTimestamp is
 * set.
 */
package app.cache.key;

import java.io.File;

import app.request.CacheRequest;

public final class FileCacheKeyFactory implements CacheKeyFactory {
    private final boolean includeTimestamp;

    public FileCacheKeyFactory(boolean includeTimestamp) {
        this.includeTimestamp = includeTimestamp;
    }

    @Override
    public String key(Object data, CacheRequest cacheRequest) {
        return keyOf((File) data, cacheRequest);
    }

    public String keyOf(File file, CacheRequest cacheRequest) {
        // For example, path a/b last modified at 1000 gives "a/b:1000" with timestamps on, and
        // "a/b" without.
        return includeTimestamp ? file.getPath() + ":" + file.lastModified() : file.getPath();
    }
}

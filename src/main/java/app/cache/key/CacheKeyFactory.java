/*
 * Contract for turning data and its request into a string cache key.
 */
package app.cache.key;

import app.request.CacheRequest;

/**
 * Makes the cache key for a piece of data.
 */
public interface CacheKeyFactory {
    String key(Object data, CacheRequest cacheRequest);
}

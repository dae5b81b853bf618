package app.request;

/**
 * The request a cache key is made for; FileCacheKeyFactory keys by the file alone.
 */
public final class CacheRequest {
}

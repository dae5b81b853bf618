/*
 * Two-value origin tag that FetchResult and DrawableResult carry.
 */
package app.decode;

/**
 * Where fetched data came from.
 */
public enum DataSource {
    MEMORY,
    DISK
}

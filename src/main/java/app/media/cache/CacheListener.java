/*
 * Callbacks for span events on a DataSource. Each one carries the span's StreamSpec and whether
 * the span came from cache, and onSpanTouched also passes a count.
 */
package app.media.cache;

import androidx.media3.datasource.DataSource;

/**
 * Span callbacks; CacheDataSource.addTransferListener passes its listener straight to upstream.
 */
public interface CacheListener {
    void onSpanAdded(DataSource cache, StreamSpec spanAdded, boolean fromCache);

    void onSpanTouched(DataSource cache, StreamSpec span, boolean fromCache, int count);

    void onSpanRemoved(DataSource cache, StreamSpec span, boolean fromCache);

    void onSpanUpdated(DataSource cache, StreamSpec span, boolean fromCache);
}

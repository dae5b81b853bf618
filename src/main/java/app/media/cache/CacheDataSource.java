/*
 * Wraps an upstream DataSource so that every byte read is also written to a StreamSink. open opens
 * upstream and then the sink, read copies each chunk into the sink and counts down the remaining
 * length, and close shuts upstream and then the sink if it was opened. Header and URI calls go
 * straight to upstream.
 */
package app.media.cache;

import android.net.Uri;

import androidx.media3.datasource.AssetDataSource;
import androidx.media3.datasource.ContentDataSource;
import androidx.media3.datasource.DataSource;
import androidx.media3.datasource.FileDataSource;
import androidx.media3.datasource.HttpDataSource$HttpDataSourceException;
import androidx.media3.datasource.RawResourceDataSource;
import androidx.media3.datasource.cache.CacheDataSink;

import java.io.IOException;
import java.util.Map;

import mediautil.Checks;

/**
 * Reads from an upstream source and writes every byte read into a sink.
 */
public final class CacheDataSource implements DataSource {
    private final StreamSink cacheSink;
    /**
     * Bytes left to read. A value of -1 means the length is unknown and it is never decremented; a
     * value of 0 makes read return -1 at once.
     */
    private long bytesRemaining;
    /**
     * Set only when the sink was opened, so close closes the sink at most once.
     */
    private boolean opened;
    private final DataSource upstream;

    public CacheDataSource(DataSource upstream,
                           StreamSink cacheSink) {
        this.upstream = Checks.checkNotNull(upstream);
        this.cacheSink = Checks.checkNotNull(cacheSink);
    }

    @Override
    public long open(StreamSpec dataSpec) throws IOException {
        long length = upstream.open(dataSpec);
        this.bytesRemaining = length;
        // A zero-length open never opens the sink, so close leaves the sink alone.
        if (length == 0) {
            return 0L;
        }
        // An unbounded spec is narrowed to the length upstream reported, so the sink gets a known
        // size. Example: a length of 500 gives subrange(0, 500).
        if (dataSpec.length == -1 && length != -1) {
            dataSpec = dataSpec.subrange(0L, length);
        }
        this.opened = true;
        this.cacheSink.open(dataSpec);
        return this.bytesRemaining;
    }

    @Override
    public void addTransferListener(CacheListener cacheListener) {
        Checks.checkNotNull(cacheListener);
        this.upstream.addTransferListener(cacheListener);
    }

    @Override
    public void close() throws AssetDataSource.AssetDataSourceException, ContentDataSource.ContentDataSourceException, FileDataSource.FileDataSourceException, HttpDataSource$HttpDataSourceException, RawResourceDataSource.RawResourceDataSourceException, CacheDataSink.CacheDataSinkException {
        try {
            this.upstream.close();
        } finally {
            if (this.opened) {
                this.opened = false;
                this.cacheSink.close();
            }
        }
    }

    @Override
    public Map getResponseHeaders() {
        return this.upstream.getResponseHeaders();
    }

    @Override
    public Uri getUri() {
        return this.upstream.getUri();
    }

    @Override
    public int read(byte[] buffer, int offset, int max) throws IOException {
        if (this.bytesRemaining == 0) {
            return -1;
        }
        int bytesRead = this.upstream.read(buffer, offset, max);
        // Only positive counts are written to the sink; an end-of-input -1 or a 0 is returned
        // unchanged.
        if (bytesRead > 0) {
            this.cacheSink.write(buffer, offset, bytesRead);
            long remaining = this.bytesRemaining;
            if (remaining != -1) {
                this.bytesRemaining = remaining - bytesRead;
            }
        }
        return bytesRead;
    }
}

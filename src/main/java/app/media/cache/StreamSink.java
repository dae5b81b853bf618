/*
 * Each write passes a slice of buffer, starting at offset and running for length bytes; close
 * reports a failure as a CacheDataSinkException.
 */
package app.media.cache;

import androidx.media3.datasource.cache.CacheDataSink;

import java.io.IOException;

/**
 * Where CacheDataSource writes the bytes it reads: opened for a region, written to, then closed.
 */
public interface StreamSink {
    void open(StreamSpec spec) throws IOException;

    void write(byte[] buffer, int offset, int length) throws IOException;

    void close() throws CacheDataSink.CacheDataSinkException;
}

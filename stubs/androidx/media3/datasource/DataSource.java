// Stand-in for media3's DataSource (not available here: media3 is served only from Google's repository), with the
// members the project implements: open opens a region, addTransferListener adds a listener.
package androidx.media3.datasource;

import android.net.Uri;

import androidx.media3.datasource.cache.CacheDataSink;

import java.io.IOException;
import java.util.Map;

import app.media.cache.CacheListener;
import app.media.cache.StreamSpec;

public interface DataSource {
    /** Opens the region and returns its length, or -1 when unknown. */
    long open(StreamSpec dataSpec) throws IOException;

    /**
     * media3's DataSource takes a DataSpec in open and a TransferListener here, not StreamSpec and
     * CacheListener.
     */
    void addTransferListener(CacheListener listener);

    /** Bytes read into buffer, or -1 at the end of the input. */
    int read(byte[] buffer, int offset, int length) throws IOException;

    Uri getUri();

    Map getResponseHeaders();

    void close() throws AssetDataSource.AssetDataSourceException, ContentDataSource.ContentDataSourceException, FileDataSource.FileDataSourceException, HttpDataSource$HttpDataSourceException, RawResourceDataSource.RawResourceDataSourceException, CacheDataSink.CacheDataSinkException;
}

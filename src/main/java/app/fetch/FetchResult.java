/*
 * Immutable value of three fields, set once by its constructor.
 */
package app.fetch;

import app.decode.DataSource;
import app.decode.ImageSources;

/**
 * What a Fetcher gives for undecoded data: its source, the MIME type when known, and where it came from.
 */
public final class FetchResult {
    public final ImageSources source;
    /**
     * Can be null, for instance when Utils.getMimeType finds no extension.
     */
    public final String mimeType;
    public final DataSource dataSource;

    public FetchResult(ImageSources source, String mimeType, DataSource dataSource) {
        this.source = source;
        this.mimeType = mimeType;
        this.dataSource = dataSource;
    }
}

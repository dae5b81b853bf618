/*
 * Immutable description of a byte range in a stream, from which narrower ranges are derived.
 */
package app.media.cache;

import android.net.Uri;

/**
 * A region of a stream: its URI, the position it starts at, and its length (-1 when unknown).
 */
public final class StreamSpec {
    public final Uri uri;
    public final long position;
    public final long length;

    public StreamSpec(Uri uri, long position, long length) {
        this.uri = uri;
        this.position = position;
        this.length = length;
    }

    /**
     * The part of this region that starts offset bytes in and is length bytes long.
     */
    public StreamSpec subrange(long offset, long length) {
        // The offset is relative to this region, so position 100 with offset 20 and length 50
        // gives position 120 and length 50.
        return new StreamSpec(uri, position + offset, length);
    }
}

/*
 * Stream helpers: source passes the stream through unchanged, and buffer wraps it.
 */
package app.streams;

import java.io.BufferedInputStream;
import java.io.InputStream;

/**
 * Turns an input stream into a readable source and buffers it.
 */
public final class Sources {
    private Sources() {
    }

    public static InputStream source(InputStream input) {
        return input;
    }

    public static BufferedInputStream buffer(InputStream source) {
        // Closing the buffered stream also closes the stream it wraps.
        return new BufferedInputStream(source);
    }
}

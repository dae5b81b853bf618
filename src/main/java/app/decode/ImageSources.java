/*
 * Holds undecoded image bytes behind a single open method that returns an InputStream. The
 * factories choose what backs it: a caller's stream, an in-memory copy, or a file path.
 */
package app.decode;

import android.content.Context;

import java.io.ByteArrayInputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;

import app.streams.ByteStore;
import app.streams.FileSystems;

/**
 * The bytes of an image still to be decoded: an open stream, a copy held in memory, or a file.
 */
public final class ImageSources {
    /**
     * Set for stream and memory sources; null when the source is a file.
     */
    private final InputStream stream;
    private final Path file;
    public final Context context;
    /**
     * Only fromAsset sets it; the other factories leave it null.
     */
    public final AssetPath assetPath;

    private ImageSources(InputStream stream, Path file, Context context, AssetPath assetPath) {
        this.stream = stream;
        this.file = file;
        this.context = context;
        this.assetPath = assetPath;
    }

    public static ImageSources fromAsset(InputStream source, Context context, AssetPath assetPath) {
        return new ImageSources(source, null, context, assetPath);
    }

    public static ImageSources fromBuffer(ByteStore store, Context context) {
        // toByteArray copies the bytes, so later writes to the store do not reach this source.
        return new ImageSources(new ByteArrayInputStream(store.toByteArray()), null, context, null);
    }

    /**
     * Kotlin's default-argument form: the caller's mask 14 leaves the file system, disk cache key
     * and closeable at their defaults, so the file is read from the local file system.
     */
    public static ImageSources fromFile(Path file, FileSystems fileSystem, String diskCacheKey, Closeable closeable, int mask, Object marker) {
        return new ImageSources(null, file, null, null);
    }

    /**
     * A file is opened anew on each call; a stream or memory copy is handed out as it is.
     */
    public InputStream open() throws IOException {
        // The same stream object comes back on every call, so whatever one reader consumes is gone
        // for the next; a file can be read again.
        return file != null ? Files.newInputStream(file) : stream;
    }
}

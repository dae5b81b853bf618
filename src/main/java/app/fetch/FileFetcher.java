/*
 * Reads an image from a File. fetch opens the file through FileSystems, wraps it as an image
 * source and looks up the MIME type from the file's extension, marking the data as coming from
 * disk. The factory casts data to File and ignores options and registry.
 */
package app.fetch;

import android.webkit.MimeTypeMap;

import java.io.File;

import kotlin.coroutines.Continuation;
import app.decode.DataSource;
import app.decode.ImageSources;
import app.files.FileUtils;
import app.loader.Registry;
import app.request.Options;
import app.streams.FileSystems;

public final class FileFetcher implements Fetcher {

    private final File file;

    public FileFetcher(File file) {
        this.file = file;
    }

    @Override
    public Object fetch(Continuation continuation) {
        // MimeTypeMap returns null for an extension it does not know, which leaves the result
        // without a MIME type.
        return new FetchResult(ImageSources.fromFile(FileSystems.Companion.source(FileSystems.INSTANCE, file, false, 1, null), null, null, null, 14, null), MimeTypeMap.getSingleton().getMimeTypeFromExtension(FileUtils.extension(file)), DataSource.DISK);
    }

    public static final class Factory implements Fetcher.Factory {
        @Override
        public Fetcher create(Object data, Options options, Registry registry) {
            return createIfFile((File) data, options, registry);
        }

        public Fetcher createIfFile(File file, Options options, Registry registry) {
            return new FileFetcher(file);
        }
    }
}

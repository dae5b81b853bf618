/*
 * Loads an image from an app asset named by a URI. The factory accepts only URIs that Utils
 * recognises as asset URIs. fetch turns the path after the first segment into an asset path, opens
 * it through the context's AssetManager and wraps the buffered stream in an image source. The
 * result carries a MIME type guessed from the path and marks the data as coming from disk.
 */
package app.fetch;

import android.net.Uri;
import android.webkit.MimeTypeMap;

import app.collections.CollectionOps;
import kotlin.coroutines.Continuation;
import app.decode.AssetPath;
import app.decode.DataSource;
import app.decode.ImageSources;
import app.loader.Registry;
import app.request.Options;
import app.streams.Sources;
import app.util.Utils;

public final class AssetUriFetcher implements Fetcher {

    private final Uri uri;
    private final Options options;

    public AssetUriFetcher(Uri uri, Options options) {
        this.uri = uri;
        this.options = options;
    }

    @Override
    public Object fetch(Continuation continuation) {
        try {
            // Drops the first path segment and joins the rest with slashes. For example, segments
            // [x, images, logo.png] give images/logo.png, which is opened relative to the assets
            // root.
            String path = CollectionOps.join(CollectionOps.drop(uri.getPathSegments(), 1), "/", null, null, 0, null, null, 62, null);
            return new FetchResult(ImageSources.fromAsset(
                    Sources.buffer(Sources.source(options.getContext().getAssets().open(path))),
                    options.getContext(),
                    new AssetPath(path)
            ), Utils.getMimeType(MimeTypeMap.getSingleton(), path), DataSource.DISK);
        } catch (Throwable throwable) {
            // Any failure, including a missing asset, reaches the caller unchanged rather than
            // wrapped.
            throw sneakyThrow(throwable);
        }
    }

    // Rethrows checked exceptions (such as the IOException from opening the asset) without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    public static final class Factory implements Fetcher.Factory {
        @Override
        public Fetcher create(Object data, Options options, Registry registry) {
            // Casts data to Uri, so passing any other type throws ClassCastException.
            return createIfAssetUri((Uri) data, options, registry);
        }

        public Fetcher createIfAssetUri(Uri uri, Options options, Registry registry) {
            // Returning null tells the caller that this factory does not handle the URI.
            if (!Utils.isAssetUri(uri)) {
                return null;
            }
            return new AssetUriFetcher(uri, options);
        }
    }
}

/*
 * Wraps an in-memory Bitmap in a BitmapDrawable using the request context's resources and reports
 * it as a memory-sourced drawable. The factory casts any data object to Bitmap.
 */
package app.fetch;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import kotlin.coroutines.Continuation;
import app.decode.DataSource;
import app.loader.Registry;
import app.request.Options;

public final class BitmapFetcher implements Fetcher {
    private final Bitmap bitmap;
    private final Options options;

    public BitmapFetcher(Bitmap bitmap, Options options) {
        this.bitmap = bitmap;
        this.options = options;
    }

    @Override
    public Object fetch(Continuation continuation) {
        // Passes false for the flag that DrawableFetcher sets only when it had to convert, since
        // this bitmap is used as is.
        return new DrawableResult(new BitmapDrawable(options.getContext().getResources(), bitmap), false, DataSource.MEMORY);
    }

    public static final class Factory implements Fetcher.Factory {
        @Override
        public Fetcher create(Object data, Options options, Registry registry) {
            return createIfBitmap((Bitmap) data, options, registry);
        }

        public Fetcher createIfBitmap(Bitmap bitmap, Options options, Registry registry) {
            return new BitmapFetcher(bitmap, options);
        }
    }
}

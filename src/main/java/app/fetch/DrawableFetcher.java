/*
 * Returns a Drawable for loading, first converting it to a bitmap-backed drawable when Utils says
 * conversion is needed. The conversion renders at the request's width, height and bitmap config
 * with its transforms. The result records whether conversion happened.
 */
package app.fetch;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import kotlin.coroutines.Continuation;
import app.decode.DataSource;
import app.loader.Registry;
import app.request.Options;
import app.util.Transformations;
import app.util.Utils;

public final class DrawableFetcher implements Fetcher {

    private final Drawable drawable;
    private final Options options;

    public DrawableFetcher(Drawable drawable, Options options) {
        this.drawable = drawable;
        this.options = options;
    }

    @Override
    public Object fetch(Continuation continuation) {
        boolean needsConversion = Utils.needsBitmapConversion(drawable);
        // The local drawable shadows the field, and this.drawable is always the original input.
        // The transformed bitmap is wrapped using the context's resources.
        Drawable drawable = needsConversion ? new BitmapDrawable(options.getContext().getResources(), Transformations.INSTANCE.transform(this.drawable, options.getWidth(), options.getHeight(), options.getConfig(), options.getTransforms())) : this.drawable;
        return new DrawableResult(drawable, needsConversion, DataSource.MEMORY);
    }

    public static final class Factory implements Fetcher.Factory {
        @Override
        public Fetcher create(Object data, Options options, Registry registry) {
            return createIfDrawable((Drawable) data, options, registry);
        }

        public Fetcher createIfDrawable(Drawable drawable, Options options, Registry registry) {
            return new DrawableFetcher(drawable, options);
        }
    }
}

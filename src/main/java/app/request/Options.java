/*
 * Immutable fetch parameters read through getters; nothing is checked when the object is built.
 */
package app.request;

import android.content.Context;
import android.graphics.Bitmap;

import java.util.List;

import kotlin.jvm.functions.Function1;

/**
 * What a fetch is asked for: the context, the target size and bitmap config, and the transforms
 * applied to a redrawn bitmap.
 */
public final class Options {
    private final Context context;
    private final int width;
    private final int height;
    /**
     * The bitmap config for redrawn output, such as ARGB_8888.
     */
    private final Bitmap.Config config;
    private final List<Function1<Bitmap, Bitmap>> transforms;

    public Options(Context context, int width, int height, Bitmap.Config config, List<Function1<Bitmap, Bitmap>> transforms) {
        this.context = context;
        this.width = width;
        this.height = height;
        this.config = config;
        // The caller's list itself is kept, so changing it later changes what this request
        // applies.
        this.transforms = transforms;
    }

    public Context getContext() {
        return context;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public Bitmap.Config getConfig() {
        return config;
    }

    public List<Function1<Bitmap, Bitmap>> getTransforms() {
        return transforms;
    }
}

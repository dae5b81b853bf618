package app.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import java.util.List;

import kotlin.jvm.functions.Function1;

/**
 * Draws drawables into new bitmaps through a single shared instance.
 */
public final class Transformations {
    public static final Transformations INSTANCE = new Transformations();

    /**
     * Draws the drawable into a new width x height bitmap of the given config, then applies each
     * transform in order to the result. The drawable's bounds are restored afterwards.
     */
    public Bitmap transform(Drawable drawable, int width, int height, Bitmap.Config config, List<Function1<Bitmap, Bitmap>> transforms) {
        // Width and height must both be positive, or createBitmap throws IllegalArgumentException.
        Bitmap bitmap = Bitmap.createBitmap(width, height, config);
        // getBounds hands back the drawable's own rect, which setBounds overwrites, so a copy is
        // taken for the restore.
        Rect bounds = new Rect(drawable.getBounds());
        drawable.setBounds(0, 0, width, height);
        drawable.draw(new Canvas(bitmap));
        drawable.setBounds(bounds);
        for (Function1<Bitmap, Bitmap> transform : transforms) {
            // Each transform receives the previous result; with an empty list the drawn bitmap
            // itself is returned.
            bitmap = transform.invoke(bitmap);
        }
        return bitmap;
    }
}

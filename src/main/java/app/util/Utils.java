/*
 * Small static checks on URIs, file names and drawables.
 */
package app.util;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.VectorDrawable;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import java.util.List;
import java.util.Locale;

public final class Utils {
    private Utils() {
    }

    /**
     * A file URI under /android_asset/, such as file:///android_asset/images/a.png.
     */
    public static boolean isAssetUri(Uri uri) {
        List<String> segments = uri.getPathSegments();
        return "file".equals(uri.getScheme()) && !segments.isEmpty() && "android_asset".equals(segments.get(0));
    }

    /**
     * The MIME type for the extension of the path's last segment, or null when it has none.
     */
    public static String getMimeType(MimeTypeMap map, String path) {
        // Only the last segment is searched for a dot, so dir.v2/readme yields null. The extension
        // is lowercased, so Photo.JPG looks up "jpg".
        String name = path.substring(path.lastIndexOf('/') + 1);
        int dot = name.lastIndexOf('.');
        return dot < 0 ? null : map.getMimeTypeFromExtension(name.substring(dot + 1).toLowerCase(Locale.ROOT));
    }

    /**
     * Vector drawables have no pixels of their own, so they are drawn into a bitmap first.
     */
    public static boolean needsBitmapConversion(Drawable drawable) {
        // instanceof also accepts subclasses of VectorDrawable.
        return drawable instanceof VectorDrawable;
    }
}

// Stand-in for media3's AssetDataSource (not available here: media3 is served only from Google's repository): its exception alone.
package androidx.media3.datasource;

import java.io.IOException;

public final class AssetDataSource {
    public static final class AssetDataSourceException extends IOException {
    }
}

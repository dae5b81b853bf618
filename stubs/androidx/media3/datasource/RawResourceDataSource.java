// Stand-in for media3's RawResourceDataSource (not available here: media3 is served only from Google's repository): its exception alone.
package androidx.media3.datasource;

import java.io.IOException;

public final class RawResourceDataSource {
    public static final class RawResourceDataSourceException extends IOException {
    }
}

// Stand-in for media3's FileDataSource (not available here: media3 is served only from Google's repository): its exception alone.
package androidx.media3.datasource;

import java.io.IOException;

public final class FileDataSource {
    public static final class FileDataSourceException extends IOException {
    }
}

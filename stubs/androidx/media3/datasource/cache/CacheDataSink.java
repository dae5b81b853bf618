// Stand-in for media3's CacheDataSink (not available here: media3 is served only from Google's repository): its exception alone.
package androidx.media3.datasource.cache;

import java.io.IOException;

public final class CacheDataSink {
    public static final class CacheDataSinkException extends IOException {
    }
}

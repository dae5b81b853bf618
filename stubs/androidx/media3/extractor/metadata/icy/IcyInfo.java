// Stand-in for media3's IcyInfo (not available here: media3 is served only from Google's repository): the raw ICY bytes with the title and URL parsed from them.
package androidx.media3.extractor.metadata.icy;

import androidx.media3.common.Metadata;

public final class IcyInfo implements Metadata.Entry {
    public final byte[] rawMetadata;
    public final String title;
    public final String url;

    public IcyInfo(byte[] rawMetadata, String title, String url) {
        this.rawMetadata = rawMetadata;
        this.title = title;
        this.url = url;
    }
}

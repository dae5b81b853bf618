// Stand-in for media3's Metadata (not available here: media3 is served only from Google's repository): a list of entries.
package androidx.media3.common;

public final class Metadata {
    public interface Entry {
    }

    private final Entry[] entries;

    public Metadata(Entry[] entries) {
        this.entries = entries;
    }

    public int length() {
        return entries.length;
    }

    public Entry get(int index) {
        return entries[index];
    }
}

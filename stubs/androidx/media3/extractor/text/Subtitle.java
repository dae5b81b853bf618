// Stand-in for media3's Subtitle (not available here: media3 is served only from Google's repository): the cues shown at a time, and the times at which they change.
package androidx.media3.extractor.text;

import java.util.List;

public interface Subtitle {
    List getCues(long timeUs);

    long getEventTime(int index);

    int getEventTimeCount();

    int getNextEventTimeIndex(long timeUs);
}

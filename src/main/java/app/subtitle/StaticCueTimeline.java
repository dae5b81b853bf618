/*
 * Subtitle with one event at time 0: the same cue list applies from 0 onward, and nothing shows
 * before it.
 */
package app.subtitle;

import androidx.media3.common.util.Assertions;
import androidx.media3.extractor.text.Subtitle;

import java.util.Collections;
import java.util.List;

final class StaticCueTimeline implements Subtitle {
    private final List cues;

    public StaticCueTimeline(List cues) {
        this.cues = cues;
    }

    @Override
    public List getCues(long timeUs) {
        // Negative times get an empty list; every time from 0 on gets the whole list.
        return timeUs >= 0 ? this.cues : Collections.emptyList();
    }

    @Override
    public long getEventTime(int index) {
        // Only index 0 is valid, matching the count of 1.
        Assertions.checkArgument(index == 0);
        return 0L;
    }

    @Override
    public int getEventTimeCount() {
        return 1;
    }

    @Override
    public int getNextEventTimeIndex(long timeUs) {
        // Index 0 is the next event only for negative times; from 0 on there is none, which -1
        // signals.
        return timeUs < 0 ? 0 : -1;
    }
}

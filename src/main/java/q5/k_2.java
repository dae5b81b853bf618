package q5;

import java.util.List;

/**
 * Subtitle cues over time: the cues shown at a time, and the times at which they change.
 */
public interface k_2 {
    List getCues(long timeUs);

    long getEventTime(int index);

    int getEventTimeCount();

    int getNextEventTimeIndex(long timeUs);
}

/*
 * Covers several small pieces in one Robolectric run: file cache keys, cache trimming, byte
 * converters, a single-event cue timeline and typeface spans. Each piece is built directly and
 * checked against its output, and the two tests share no state.
 */
package app.subtitle;

import static org.junit.Assert.*;

import android.graphics.Typeface;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.bytes.ByteArrayToBufferConverter;
import app.bytes.ByteStringConverter;
import app.cache.key.FileCacheKeyFactory;
import app.cache.task.Cache;
import app.cache.task.CacheEntry;
import app.cache.task.CacheTrimTask;
import app.text.TypefaceSpans;
import bq.u_2;

@RunWith(RobolectricTestRunner.class)
public class CacheKeysConvertersCuesTest {

    @Test
    public void keysTrimConvertersCuesAndSpans() throws Exception {
        File file = File.createTempFile("img", ".png");
        file.setLastModified(5000);
        // Without the flag the key is just the path. With it, the last-modified time is appended
        // after a colon, so touching the file gives it a new key.
        assertEquals(file.getPath(), new FileCacheKeyFactory(false).key(file, null));
        assertEquals(file.getPath() + ":5000", new FileCacheKeyFactory(true).key(file, null));

        // The cache is built with 1 and holds two entries. The trim keeps new, created with 2, and
        // drops old, created with 1.
        Cache cache = new Cache(1);
        cache.store.entries.put("old", new CacheEntry("old", 1));
        cache.store.entries.put("new", new CacheEntry("new", 2));
        new CacheTrimTask(cache).run();
        assertEquals(Collections.singleton("new"), cache.store.entries.keySet());

        byte[] array = {1, 2};
        ByteBuffer buffer = new ByteArrayToBufferConverter().convert(array, null);
        // A write to the array after conversion shows up in the buffer, so the buffer shares the
        // array instead of holding a copy.
        array[0] = 9;
        assertEquals(9, buffer.get(0));
        // UTF-8 bytes wrapped in u_2 convert back to the same string, accent included.
        assertEquals("héllo", new ByteStringConverter().convert(new u_2("héllo".getBytes(StandardCharsets.UTF_8)), null));

        List<String> cues = List.of("cue");
        // The timeline has one event at time 0, whose cues are the given list itself. There is no
        // event after time 0, hence the next index is -1.
        StaticCueTimeline timeline = new StaticCueTimeline(cues);
        assertEquals(1, timeline.getEventTimeCount());
        assertEquals(0L, timeline.getEventTime(0));
        assertSame(cues, timeline.getCues(0));
        assertEquals(-1, timeline.getNextEventTimeIndex(0));

        assertSame(Typeface.MONOSPACE, TypefaceSpans.create(Typeface.MONOSPACE).getTypeface());
    }

    @Test
    public void beforeTheOnlyEventNoCuesAndAskingForAnotherEventFails() {
        StaticCueTimeline timeline = new StaticCueTimeline(List.of("cue"));
        // Before time 0 there are no cues, and the next event is index 0. Index 1 is out of range
        // for a one-event timeline, so it throws.
        assertTrue(timeline.getCues(-1).isEmpty());
        assertEquals(0, timeline.getNextEventTimeIndex(-1));
        assertThrows(IllegalArgumentException.class, () -> timeline.getEventTime(1));
    }
}

/*
 * Tests two things. CacheDataSource reads from an upstream DataSource and copies every byte it
 * returns into a StreamSink. IcyMetadataDecoder parses key='value'; pairs from a MetadataBuffer
 * into an IcyInfo. Upstream and Sink are in-test implementations that record what the wrapper
 * does: the length reported on open, the reads, the closes, the spec the sink was opened with and
 * how often it was closed. The cache tests follow the order open, read until -1, then close.
 */
package app.media;

import static org.junit.Assert.*;

import android.net.Uri;

import androidx.media3.datasource.DataSource;
import androidx.media3.datasource.FileDataSource;
import androidx.media3.extractor.metadata.icy.IcyInfo;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.media.cache.CacheDataSource;
import app.media.cache.CacheListener;
import app.media.cache.StreamSink;
import app.media.cache.StreamSpec;
import app.media.metadata.IcyMetadataDecoder;
import decoder.MetadataBuffer;

@RunWith(RobolectricTestRunner.class)
public class MediaTest {
    /**
     * The request's length is -1, so any concrete length the sink sees must have come from
     * upstream's open.
     */
    private static final StreamSpec SPEC = new StreamSpec(Uri.parse("file:///a"), 0, -1);

    /** Serves its bytes, reporting the given length on open. */
    static final class Upstream implements DataSource {
        final byte[] data;
        final long length;
        int pos;
        /**
         * failClose makes close throw after it has marked itself closed. This lets a test check
         * that the wrapper still closes the sink when upstream's close fails.
         */
        boolean closed, failClose;

        Upstream(byte[] data, long length) {
            this.data = data;
            this.length = length;
        }

        /**
         * Ignores the spec and returns the configured length, so each test can choose 5, 0 or -1.
         */
        public long open(StreamSpec spec) { return length; }
        public void addTransferListener(CacheListener listener) { }
        public int read(byte[] buf, int off, int max) {
            // Serves at most max bytes starting at pos. Once the array is used up, n is 0 and -1
            // signals end of input. Example: 5 bytes read with max 3, then max 4, give 3, then 2,
            // then -1.
            int n = Math.min(max, data.length - pos);
            if (n <= 0) return -1;
            System.arraycopy(data, pos, buf, off, n);
            pos += n;
            return n;
        }
        public Uri getUri() { return SPEC.uri; }
        public Map getResponseHeaders() { return null; }
        public void close() throws FileDataSource.FileDataSourceException {
            closed = true;
            if (failClose) throw new FileDataSource.FileDataSourceException();
        }
    }

    /**
     * Keeps the spec it was opened with, every written byte in order, and a close count.
     */
    static final class Sink implements StreamSink {
        final ByteArrayOutputStream out = new ByteArrayOutputStream();
        StreamSpec opened;
        int closes;

        public void open(StreamSpec spec) { opened = spec; }
        public void write(byte[] b, int off, int len) { out.write(b, off, len); }
        public void close() { closes++; }
    }

    @Test
    public void cacheDataSourceCopiesWhatItReadsAndClosesBoth() throws IOException {
        Upstream up = new Upstream(new byte[]{1, 2, 3, 4, 5}, 5);
        Sink sink = new Sink();
        CacheDataSource source = new CacheDataSource(up, sink);
        assertEquals(5, source.open(SPEC));
        byte[] buf = new byte[8];
        // The offsets into buf do not matter to the sink: it receives exactly the bytes each read
        // returned, in read order.
        assertEquals(3, source.read(buf, 1, 3));
        assertEquals(2, source.read(buf, 4, 4));
        assertEquals(-1, source.read(buf, 0, 8));
        source.close();
        assertArrayEquals(new byte[]{1, 2, 3, 4, 5}, sink.out.toByteArray());
        assertEquals(5, sink.opened.length); // the sink gets the length only upstream knew
        assertTrue(up.closed);
        assertEquals(1, sink.closes);
    }

    @Test
    public void emptySourceNeverOpensTheSinkAndAFailingUpstreamStillClosesIt() throws IOException {
        Sink sink = new Sink();
        // When upstream reports length 0, the sink is never opened. Close then skips the sink too,
        // so sink opens and closes stay paired.
        CacheDataSource empty = new CacheDataSource(new Upstream(new byte[0], 0), sink);
        assertEquals(0, empty.open(SPEC));
        empty.close();
        assertNull(sink.opened);
        assertEquals(0, sink.closes);

        // A length of -1 still opens the sink and passes the unknown length through. The sink is
        // closed exactly once even though upstream's close throws, and that exception then
        // propagates out of close.
        Upstream failing = new Upstream(new byte[]{1}, -1);
        failing.failClose = true;
        CacheDataSource source = new CacheDataSource(failing, sink);
        source.open(SPEC);
        assertEquals(-1, sink.opened.length);
        assertThrows(FileDataSource.FileDataSourceException.class, source::close);
        assertEquals(1, sink.closes);
    }

    private static IcyInfo icy(byte[] bytes) {
        // Wraps the bytes in a MetadataBuffer, decodes them and takes the first entry, which must
        // be an IcyInfo.
        return (IcyInfo) new IcyMetadataDecoder().decode(new MetadataBuffer(ByteBuffer.wrap(bytes))).get(0);
    }

    @Test
    public void icyDecoderParsesTitleAndUrl() {
        // UTF-8 input decodes as UTF-8, so the non-ASCII title round-trips, and rawMetadata keeps
        // the original bytes unchanged.
        byte[] raw = "StreamTitle='Ünë';StreamUrl='http://u';".getBytes(StandardCharsets.UTF_8);
        IcyInfo info = icy(raw);
        assertEquals("Ünë", info.title);
        assertEquals("http://u", info.url);
        assertArrayEquals(raw, info.rawMetadata);
    }

    @Test
    public void icyKeysIgnoreCaseLaterWinsAndLatin1IsTheFallback() {
        // Keys match regardless of case, and a repeated key overwrites the earlier value, so the
        // title is b. The unknown key x is dropped and url stays null.
        IcyInfo info = icy("STREAMTITLE='a';x='y';streamtitle='b';".getBytes(StandardCharsets.ISO_8859_1));
        assertEquals("b", info.title);
        assertNull(info.url);
        // The lone byte 0xE9 is not valid UTF-8, so decoding falls back to ISO-8859-1, where that
        // byte is é.
        assertEquals("\u00e9", icy(new byte[]{'S', 't', 'r', 'e', 'a', 'm', 'T', 'i', 't', 'l', 'e', '=', '\'', (byte) 0xE9, '\'', ';'}).title);
    }
}

/*
 * Exercises each fetcher factory and fetcher under Robolectric's application context. A factory's
 * create builds a fetcher from one kind of source (an asset Uri, a File, a ByteBuffer, a Bitmap or
 * a Drawable), or returns null when the source is not one it accepts. fetch(null) then yields one
 * of two results: a FetchResult with an openable source, a MIME type and a DataSource, or a
 * DrawableResult with a drawable and an isSampled flag. Every case shares one Options except the
 * vector test, which adds a crop transform. The read helper compares a prefix of a result's bytes.
 */
package app.fetch;

import static org.junit.Assert.*;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.VectorDrawable;
import android.net.Uri;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.decode.DataSource;
import app.request.Options;
import kotlin.jvm.functions.Function1;

@RunWith(RobolectricTestRunner.class)
public class FetchersTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final Options options = new Options(context, 4, 3, Bitmap.Config.ARGB_8888, Collections.emptyList());

    /**
     * Opens a new stream on the result's source, reads at most n bytes and closes it again.
     * readNBytes stops early at end of stream, so asking for 5 bytes from a 2-byte source returns
     * just those 2, which the buffer test depends on.
     */
    private static byte[] read(FetchResult result, int n) throws Exception {
        try (InputStream in = result.source.open()) {
            return in.readNBytes(n);
        }
    }

    @Test
    public void eachFetcherGivesItsResult() throws Exception {
        FetchResult asset = (FetchResult) new AssetUriFetcher.Factory()
                .create(Uri.parse("file:///android_asset/images/android-logo-mask.png"), options, null).fetch(null);
        // The asset's first four bytes are the PNG signature, and the result reports image/png as
        // its MIME type and disk as its DataSource.
        assertArrayEquals(new byte[]{(byte) 0x89, 'P', 'N', 'G'}, read(asset, 4));
        assertEquals("image/png", asset.mimeType);
        assertEquals(DataSource.DISK, asset.dataSource);
        // With an https scheme the factory declines, returning null rather than a fetcher, even
        // though the path contains android_asset.
        assertNull(new AssetUriFetcher.Factory().create(Uri.parse("https://x/android_asset/a.png"), options, null));

        // The content is three arbitrary bytes, so the image/gif type expected below can only
        // follow from the .gif file name.
        File file = File.createTempFile("img", ".gif");
        Files.write(file.toPath(), new byte[]{1, 2, 3});
        FetchResult fromFile = (FetchResult) new FileFetcher.Factory().create(file, options, null).fetch(null);
        assertArrayEquals(new byte[]{1, 2, 3}, read(fromFile, 3));
        assertEquals("image/gif", fromFile.mimeType);
        assertEquals(DataSource.DISK, fromFile.dataSource);

        FetchResult bytes = (FetchResult) new ByteBufferFetcher.Factory().create(ByteBuffer.wrap(new byte[]{7, 8}), options, null).fetch(null);
        assertArrayEquals(new byte[]{7, 8}, read(bytes, 2));
        // A raw buffer has no name or path, so mimeType stays null, and the bytes are reported as
        // coming from memory.
        assertNull(bytes.mimeType);
        assertEquals(DataSource.MEMORY, bytes.dataSource);

        Bitmap bitmap = Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888);
        DrawableResult fromBitmap = (DrawableResult) new BitmapFetcher.Factory().create(bitmap, options, null).fetch(null);
        // The same Bitmap instance is wrapped in a BitmapDrawable without being copied, and it is
        // marked unsampled.
        assertSame(bitmap, ((BitmapDrawable) fromBitmap.drawable).getBitmap());
        assertFalse(fromBitmap.isSampled);
        assertEquals(DataSource.MEMORY, fromBitmap.dataSource);

        ColorDrawable color = new ColorDrawable(0xff00ff00);
        DrawableResult plain = (DrawableResult) new DrawableFetcher.Factory().create(color, options, null).fetch(null);
        // A ColorDrawable comes back as the very same instance, unlike the vector case below,
        // where a new bitmap is produced.
        assertSame(color, plain.drawable);
        assertFalse(plain.isSampled);
    }

    @Test
    public void vectorIsRedrawnAtTheRequestedSizeThroughTheTransforms() {
        // The transform keeps only the top-left 2x1 region. An output of exactly 2x1 therefore
        // shows that the redrawn bitmap went through the transforms in Options.
        Function1<Bitmap, Bitmap> crop = b -> Bitmap.createBitmap(b, 0, 0, 2, 1);
        Options withCrop = new Options(context, 4, 3, Bitmap.Config.ARGB_8888, List.of(crop));
        DrawableResult result = (DrawableResult) new DrawableFetcher(new VectorDrawable(), withCrop).fetch(null);
        Bitmap out = ((BitmapDrawable) result.drawable).getBitmap();
        assertEquals(2, out.getWidth());
        assertEquals(1, out.getHeight());
        // The rasterized vector is flagged as sampled, in contrast to the pass-through Bitmap and
        // ColorDrawable cases.
        assertTrue(result.isSampled);
    }

    @Test
    public void bufferEndsAtPositionZeroWithOnlyTheRemainingBytesCopied() throws Exception {
        ByteBuffer buffer = ByteBuffer.wrap(new byte[]{1, 2, 3});
        // With the position at 1, two bytes remain: only 2 and 3 are copied, and afterwards the
        // buffer's position is 0, neither 1 nor the limit.
        buffer.position(1);
        FetchResult result = (FetchResult) new ByteBufferFetcher(buffer, options).fetch(null);
        assertArrayEquals(new byte[]{2, 3}, read(result, 5));
        assertEquals(0, buffer.position());
    }

    /**
     * The test method declares no checked exceptions, yet the missing asset's
     * FileNotFoundException surfaces as itself, not wrapped in another exception.
     */
    @Test(expected = FileNotFoundException.class)
    public void missingAssetThrowsItsCheckedExceptionUnwrapped() {
        new AssetUriFetcher(Uri.parse("file:///android_asset/none.png"), options).fetch(null);
    }
}

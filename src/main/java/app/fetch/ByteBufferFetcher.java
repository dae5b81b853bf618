/*
 * Copies a ByteBuffer into a ByteStore and builds an image source from that copy. The result is
 * reported as coming from memory with no MIME type. The factory casts its data to ByteBuffer.
 */
package app.fetch;

import java.nio.Buffer;
import java.nio.ByteBuffer;

import kotlin.coroutines.Continuation;
import app.decode.DataSource;
import app.decode.ImageSources;
import app.loader.Registry;
import app.request.Options;
import app.streams.ByteStore;

public final class ByteBufferFetcher implements Fetcher {
    private final ByteBuffer buffer;
    private final Options options;

    public ByteBufferFetcher(ByteBuffer buffer, Options options) {
        this.buffer = buffer;
        this.options = options;
    }

    @Override
    public Object fetch(Continuation continuation) {
        ByteStore store;
        // The finally resets the buffer's position to 0 even if the write throws, so the caller's
        // buffer can be read again from the start.
        try {
            store = new ByteStore();
            store.write(buffer);
        } finally {
            ((Buffer) buffer).position(0);
        }
        // The MIME type is null because nothing here inspects the bytes to find the format.
        return new FetchResult(ImageSources.fromBuffer(store, options.getContext()), null, DataSource.MEMORY);
    }

    public static final class Factory implements Fetcher.Factory {
        @Override
        public Fetcher create(Object data, Options options, Registry registry) {
            return createIfByteBuffer((ByteBuffer) data, options, registry);
        }

        public Fetcher createIfByteBuffer(ByteBuffer buffer, Options options, Registry registry) {
            return new ByteBufferFetcher(buffer, options);
        }
    }
}

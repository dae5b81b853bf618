/*
 * In-memory byte sink that also accepts a ByteBuffer.
 */
package app.streams;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;

/**
 * Bytes held in memory.
 */
public final class ByteStore extends ByteArrayOutputStream {

    /**
     * Copies the buffer's remaining bytes, moving its position to its limit.
     */
    public void write(ByteBuffer buffer) {
        byte[] bytes = new byte[buffer.remaining()];
        // A buffer at position 2 with limit 10 yields 8 bytes and ends at position 10.
        buffer.get(bytes);
        write(bytes, 0, bytes.length);
    }
}

package app.bytes;

import java.nio.ByteBuffer;

import u7.l_2;

/**
 * Data type to convert from: ByteArray
 * Data type to convert to: ByteBuffer
 */
public final class ByteArrayToBufferConverter implements Converter<byte[], ByteBuffer> {
    @Override
    public ByteBuffer convert(byte[] value, l_2 options) {
        // The buffer shares the array, so writes through either one show in both.
        return ByteBuffer.wrap(value);
    }
}

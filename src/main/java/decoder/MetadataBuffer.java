/*
 * Carries one ByteBuffer of metadata, fixed at construction, to a decoder.
 */
package decoder;

import java.nio.ByteBuffer;

/**
 * A buffer holding one sample of metadata to decode.
 */
public class MetadataBuffer {
    public final ByteBuffer data;

    public MetadataBuffer(ByteBuffer data) {
        this.data = data;
    }
}

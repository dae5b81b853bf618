/*
 * Splits decoding into a final entry point that reads the buffer's data and an abstract step that
 * each subclass applies to those bytes.
 */
package decoder;

import androidx.media3.common.Metadata;

import java.nio.ByteBuffer;

/**
 * Decodes a metadata buffer by handing its data to the subclass.
 */
public abstract class BufferMetadataDecoder {

    public final Metadata decode(MetadataBuffer buffer) {
        return decode(buffer, buffer.data);
    }

    protected abstract Metadata decode(MetadataBuffer buffer, ByteBuffer bytes);
}

/*
 * Wraps its own copy of a byte array and decodes it as UTF-8 text on each toString call.
 */
package bq;

import java.nio.charset.StandardCharsets;

/**
 * An immutable string of bytes whose text form is the bytes read as UTF-8.
 */
public final class u_2 {
    private final byte[] data;

    public u_2(byte[] data) {
        this.data = data.clone();
    }

    @Override
    public String toString() {
        return new String(data, StandardCharsets.UTF_8);
    }
}

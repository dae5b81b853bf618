package app.bytes;

import bq.u_2;

import u7.l_2;

/**
 * Data type to convert to: [String]
 */
public final class ByteStringConverter implements Converter<u_2, String> {
    @Override
    public String convert(u_2 value, l_2 options) {
        // The text form comes only from the input's own toString.
        return value.toString();
    }
}

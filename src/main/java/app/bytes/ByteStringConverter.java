package app.bytes;

import okio.ByteString;

import u7.l_2;

/**
 * Data type to convert to: [String]
 */
public final class ByteStringConverter implements Converter<ByteString, String> {
    @Override
    public String convert(ByteString value, l_2 options) {
        // The text form comes only from the input's own toString.
        return value.toString();
    }
}

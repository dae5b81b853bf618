/*
 * Holder that cannot be instantiated and re-exposes the JDK's standard UTF-8 and ISO-8859-1
 * Charset constants under one class.
 */
package text;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public final class TextCharsets {
    public static final Charset UTF_8 = StandardCharsets.UTF_8;
    public static final Charset ISO_8859_1 = StandardCharsets.ISO_8859_1;

    private TextCharsets() {
    }
}

/*
 * Decodes Base64 text to a UTF-8 string, or to bytes, with the platform Base64 codec, logging and
 * returning null on bad input.
 */
package app.support;

import android.util.Base64;

import com.norreren.util.debug.DSWDebug;

import java.nio.charset.StandardCharsets;

public abstract class Base64Utils {
    /**
     * The source is turned into bytes with the platform default charset.
     */
    public static String decodeString(String src) {
        return decodeToString(src.getBytes());
    }

    public static String decodeToString(byte[] bytes) {
        try {
            // If decodeBase64 returned null, the String constructor throws and this method also
            // returns null.
            return new String(decodeBase64(bytes), StandardCharsets.UTF_8);
        } catch (Exception e) {
            DSWDebug.LogE("dsw_common", e);
        }
        return null;
    }

    public static byte[] decodeBase64(byte[] bytes) {
        try {
            return Base64.decode(bytes, Base64.NO_WRAP);
        } catch (Exception e) {
            DSWDebug.LogE("dsw_common", e);
        }
        return null;
    }
}

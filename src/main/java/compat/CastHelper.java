/*
 * Unchecked generic cast; because of erasure, a wrong type fails where the result is used, not
 * here.
 */
package compat;

public abstract class CastHelper {
    @SuppressWarnings("unchecked")
    public static <T> T cast(Object obj) {
        return (T) obj;
    }
}

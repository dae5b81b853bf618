// Stand-in for media3's Assertions (not available here: media3 is served only from Google's repository): checkArgument alone, which throws IllegalArgumentException when the expression is false.
package androidx.media3.common.util;

public final class Assertions {
    private Assertions() {
    }

    public static void checkArgument(boolean expression) {
        if (!expression) {
            throw new IllegalArgumentException();
        }
    }
}

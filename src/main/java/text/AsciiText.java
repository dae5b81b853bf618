/*
 * Lower-cases A-Z in a copied char array and returns a new string; a null argument throws at
 * toCharArray.
 */
package text;

public final class AsciiText {
    private AsciiText() {
    }

    /**
     * Lower-cases A-Z only; every other character, non-ASCII included, is kept.
     */
    public static String toLowerCase(String s) {
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            if (chars[i] >= 'A' && chars[i] <= 'Z') {
                // 'a' - 'A' is 32, so 'Q' (81) becomes 'q' (113).
                chars[i] += 'a' - 'A';
            }
        }
        return new String(chars);
    }
}

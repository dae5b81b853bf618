/*
 * Holds a null check that returns its argument, so it can wrap an expression inline; the class
 * can't be instantiated.
 */
package mediautil;

public final class Checks {
    private Checks() {
    }

    /**
     * Returns the reference, or throws NullPointerException when it is null.
     */
    public static <T> T checkNotNull(T reference) {
        if (reference == null) {
            throw new NullPointerException();
        }
        return reference;
    }
}

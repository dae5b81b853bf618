package f4;

public final class a_2 {
    private a_2() {
    }

    /**
     * Argument check: throws IllegalArgumentException when the expression is false.
     */
    public static void a(boolean expression) {
        if (!expression) {
            throw new IllegalArgumentException();
        }
    }
}

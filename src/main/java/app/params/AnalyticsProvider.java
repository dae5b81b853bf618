/*
 * Enumerates two analytics providers, each carrying a fixed integer code returned by getCode.
 */
package app.params;

public enum AnalyticsProvider {
    Firebase(0x01),
    Singular(0x02);

    private final int code;

    AnalyticsProvider(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}

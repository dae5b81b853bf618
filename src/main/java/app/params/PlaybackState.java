/*
 * Three playback states, each built with a fixed integer code from 1 to 3.
 */
package app.params;

public enum PlaybackState {
    Resume(0x01),
    Pause(0x02),
    Stop(0x03);

    private final int code;

    PlaybackState(int code) {
        this.code = code;
    }
}

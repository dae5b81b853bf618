package core;

import com.norreren.util.debug.DSWDebug;

/**
 * Takes the remote value of the keys ending in paramKey113.
 */
public class KeyHandler {
    public void handle(String value) {
        DSWDebug.LogD("dsw_common", "KeyHandler handle: ", value);
    }
}

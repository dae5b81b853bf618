/*
 * Callback that receives each delivered DSWEvent; it is also Serializable.
 */
package app.event;

import com.norreren.event.DSWEvent;

import java.io.Serializable;

public interface EventListener extends Serializable {
    void onEvent(DSWEvent event);
}

package app.event;

import com.norreren.event.DSWEvent;

/**
 * An exclusive listener must implement this for request calls to return a value.
 */
public interface ResultEventListener extends EventListener {
    Object onEventResult(DSWEvent event);
}

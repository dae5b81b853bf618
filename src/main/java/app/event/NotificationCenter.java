package app.event;

import com.norreren.event.DSWEvent;
import com.norreren.util.DSWBundle;
import com.norreren.util.debug.DSWDebug;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import pool.ObjectPool;

public class NotificationCenter {
    /**
     * Keyed by the provider constant, with one Subscription per provider, created on the first
     * register call.
     */
    private final Map<AnalyticsProvider, Subscription> subscribers = new HashMap<AnalyticsProvider, Subscription>() {};

    /**
     * Events are sent only for registered providers. Otherwise a warning is logged and the event
     * is dropped.
     */
    private boolean isRegistered(AnalyticsProvider AnalyticsProvider, String str) {
        if (this.subscribers.containsKey(AnalyticsProvider)) {
            return true;
        }
        DSWDebug.LogW("dsw_common_notification", "push not find ", AnalyticsProvider.getKey(), " type:", str);
        return false;
    }

    /**
     * Unlike sendAndRecycle, the event is not cleaned or returned to the pool after dispatch.
     */
    private Object sendWithResult(AnalyticsProvider AnalyticsProvider, String str, Object obj, Object obj2, Object obj3, Object obj4) {
        DSWEvent obtainEvent = obtainEvent(AnalyticsProvider, str);
        if (obtainEvent != null) {
            obtainEvent.resetData(AnalyticsProvider, str, obj, obj2, obj3, obj4);
            return dispatchResult(obtainEvent);
        }
        return null;
    }

    /**
     * Reuses a pooled event when one is available, else builds a new one. Any exception yields
     * null, and callers then send nothing.
     */
    private DSWEvent obtainEvent(AnalyticsProvider AnalyticsProvider, String str) {
        try {
            DSWEvent pooled = (DSWEvent) ObjectPool.obtain(DSWEvent.class);
            return pooled == null ? new DSWEvent(AnalyticsProvider.getKey(), str) : pooled;
        } catch (Exception e) {
            DSWDebug.LogE("DSWNotification getNFEvent=", e);
            return null;
        }
    }

    /**
     * A set exclusive listener replaces the list, so list listeners are not called. A listener
     * exception is logged and skips the listeners after it.
     */
    private void deliverEvent(DSWEvent DSWEvent) {
        if (DSWEvent != null) {
            try {
                Subscription subscription = this.subscribers.get(DSWEvent.mEventTrack);
                if (subscription != null) {
                    EventListener exclusive = subscription.exclusive;
                    if (exclusive != null) {
                        exclusive.onEvent(DSWEvent);
                    } else {
                        List<EventListener> listeners = subscription.listeners;
                        if (listeners != null && !listeners.isEmpty()) {
                            for (EventListener eventListener : subscription.listeners) {
                                eventListener.onEvent(DSWEvent);
                            }
                        }
                    }
                }
            } catch (Exception e) {
                DSWDebug.LogE("DSWEventMgr push=", e);
            }
        }
    }

    /**
     * The event is cleaned and pooled right after delivery, so listeners must not keep it beyond
     * onEvent.
     */
    private void deliverAndRecycle(DSWEvent DSWEvent) {
        deliverEvent(DSWEvent);
        DSWEvent.clean();
        ObjectPool.recycle(DSWEvent);
    }

    private void sendAndRecycle(AnalyticsProvider AnalyticsProvider, String str, Object obj, Object obj2, Object obj3, Object obj4) {
        DSWEvent obtainEvent = obtainEvent(AnalyticsProvider, str);
        if (obtainEvent != null) {
            obtainEvent.resetData(AnalyticsProvider, str, obj, obj2, obj3, obj4);
            deliverAndRecycle(obtainEvent);
        }
    }

    /**
     * Returns null when the provider is unregistered, the event cannot be obtained, or no
     * exclusive listener answers.
     */
    public Object request(AnalyticsProvider AnalyticsProvider, String str) {
        if (isRegistered(AnalyticsProvider, str)) {
            return sendWithResult(AnalyticsProvider, str, null, null, null, null);
        }
        return null;
    }

    public Object requestWith(AnalyticsProvider AnalyticsProvider, String str, Object obj) {
        if (isRegistered(AnalyticsProvider, str)) {
            return sendWithResult(AnalyticsProvider, str, obj, null, null, null);
        }
        return null;
    }

    public void notify(AnalyticsProvider AnalyticsProvider, String str) {
        if (isRegistered(AnalyticsProvider, str)) {
            sendAndRecycle(AnalyticsProvider, str, null, null, null, null);
        }
    }

    public void notifyWithData(AnalyticsProvider AnalyticsProvider, String str, Object obj) {
        if (isRegistered(AnalyticsProvider, str)) {
            sendAndRecycle(AnalyticsProvider, str, obj, null, null, null);
        }
    }

    public void notifyWithData2(AnalyticsProvider AnalyticsProvider, String str, Object obj, Object obj2) {
        if (isRegistered(AnalyticsProvider, str)) {
            sendAndRecycle(AnalyticsProvider, str, obj, obj2, null, null);
        }
    }

    public void notifyWithData3(AnalyticsProvider AnalyticsProvider, String str, Object obj, Object obj2, Object obj3) {
        if (isRegistered(AnalyticsProvider, str)) {
            sendAndRecycle(AnalyticsProvider, str, obj, obj2, obj3, null);
        }
    }

    /**
     * The bundle travels as the second payload under a fixed event type, with str first. It is
     * recycled even when the provider is unregistered, so listeners must not keep it.
     */
    public void notifyWithBundle(AnalyticsProvider AnalyticsProvider, String str, DSWBundle bundle) {
        notifyWithData2(AnalyticsProvider, "0cfc506b2694a6dc315f8767c5ea6fb4", str, bundle);
        bundle.recycle();
    }

    /**
     * A named analytics event with its bundle, sent as notifyWithBundle sends it. The caller keeps
     * and recycles its bundle.
     */
    public void logEvent(String eventName, DSWBundle bundle) {
        notifyWithData2(AnalyticsProvider.FirebaseEvent, "0cfc506b2694a6dc315f8767c5ea6fb4", eventName, bundle);
    }

    /**
     * A user property travels as a one-key bundle, recycled after delivery.
     */
    public void setUserProperty(String key, String value) {
        DSWBundle bundle = DSWBundle.ofString(key, value);
        notifyWithData(AnalyticsProvider.FirebaseEvent, "765a09a0c1c775fa7df2a6ac8ad3015e", bundle);
        bundle.recycle();
    }

    /**
     * Only an exclusive listener can answer. If it is not a ResultEventListener, the
     * ClassCastException is logged and null returned.
     */
    protected Object dispatchResult(DSWEvent DSWEvent) {
        if (DSWEvent != null) {
            try {
                Subscription subscription = this.subscribers.get(DSWEvent.mEventTrack);
                if (subscription != null) {
                    EventListener exclusive = subscription.exclusive;
                    if (exclusive != null) {
                        return ((ResultEventListener) exclusive).onEventResult(DSWEvent);
                    }
                }
            } catch (Exception e) {
                DSWDebug.LogE("dsw_common", e);
            }
        }
        return null;
    }

    // multicast adds to the listener list; otherwise the exclusive listener is set only on first registration
    public void register(AnalyticsProvider provider, EventListener listener, boolean multicast) {
        if (!this.subscribers.containsKey(provider)) {
            Subscription subscription = new Subscription();
            if (multicast) {
                subscription.addListener(listener);
            } else {
                subscription.exclusive = listener;
            }
            this.subscribers.put(provider, subscription);
        } else if (multicast) {
            Subscription existing = this.subscribers.get(provider);
            if (existing != null) {
                existing.addListener(listener);
            }
        }
    }

    /**
     * Exclusive registration: a no-op if the provider already has a subscription.
     */
    public void subscribe(AnalyticsProvider provider, EventListener listener) {
        register(provider, listener, false);
    }

    /**
     * Holds an exclusive listener or a lazily created list. Delivery checks exclusive first.
     */
    protected static class Subscription {
        public EventListener exclusive;
        public List<EventListener> listeners;

        public void addListener(EventListener listener) {
            if (this.listeners == null) {
                this.listeners = new ArrayList<>();
            }
            // Duplicates are not filtered, so a listener added twice is called twice.
            this.listeners.add(listener);
        }
    }
}

/*
 * Routes events to listeners registered per AnalyticsProvider. Each public send first checks that
 * the provider has a Subscription, logging a warning and dropping the send if not. It then takes a
 * DSWEvent from ObjectPool, or builds one, fills it with the action and up to four payloads and
 * passes it on. Notify-style calls deliver to the exclusive listener or else to each multicast
 * listener, then clean the event and return it to the pool. Request-style calls ask only the
 * exclusive listener, which must be a ResultEventListener, for a return value.
 */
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
     * Holds one Subscription per provider; it is created on the first register for that provider,
     * and this class never removes it.
     */
    private final Map<AnalyticsProvider, Subscription> subscribers = new HashMap<AnalyticsProvider, Subscription>() {};

    /**
     * Gate for every public send: an unknown provider logs a warning with its key and the action,
     * and the send is skipped, so request methods then return null.
     */
    private boolean isRegistered(AnalyticsProvider provider, String action) {
        if (this.subscribers.containsKey(provider)) {
            return true;
        }
        DSWDebug.LogW("dsw_common_notification", "push not find ", provider.getKey(), " type:", action);
        return false;
    }

    /**
     * Returns the exclusive listener's answer, or null when no event could be obtained.
     */
    private Object sendWithResult(AnalyticsProvider provider, String action, Object data0, Object data1, Object data2, Object data3) {
        DSWEvent event = obtainEvent(provider, action);
        if (event != null) {
            event.resetData(provider, action, data0, data1, data2, data3);
            return dispatchResult(event);
        }
        return null;
    }

    /**
     * When the pool returns null, a fresh event is built from the provider key and the action. An
     * exception while obtaining is logged and yields null, which both callers treat as nothing to
     * send.
     */
    private DSWEvent obtainEvent(AnalyticsProvider provider, String action) {
        try {
            DSWEvent pooled = (DSWEvent) ObjectPool.obtain(DSWEvent.class);
            return pooled == null ? new DSWEvent(provider.getKey(), action) : pooled;
        } catch (Exception e) {
            DSWDebug.LogE("DSWNotification getNFEvent=", e);
            return null;
        }
    }

    /**
     * An exclusive listener takes precedence and suppresses the multicast list completely. An
     * exception from any listener is logged and stops delivery to the rest of the list.
     */
    private void deliverEvent(DSWEvent event) {
        if (event != null) {
            try {
                Subscription subscription = this.subscribers.get(event.mEventProvider);
                if (subscription != null) {
                    EventListener exclusive = subscription.exclusive;
                    if (exclusive != null) {
                        exclusive.onEvent(event);
                    } else {
                        List<EventListener> listeners = subscription.listeners;
                        if (listeners != null && !listeners.isEmpty()) {
                            for (EventListener eventListener : subscription.listeners) {
                                eventListener.onEvent(event);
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
     * The event is cleaned and pooled right after delivery, so listeners must not keep it past
     * onEvent. Because deliverEvent catches listener exceptions, those do not skip the recycle.
     */
    private void deliverAndRecycle(DSWEvent event) {
        deliverEvent(event);
        event.clean();
        ObjectPool.recycle(event);
    }

    private void sendAndRecycle(AnalyticsProvider provider, String action, Object data0, Object data1, Object data2, Object data3) {
        DSWEvent event = obtainEvent(provider, action);
        if (event != null) {
            event.resetData(provider, action, data0, data1, data2, data3);
            deliverAndRecycle(event);
        }
    }

    /**
     * Null means one of these: the provider is unregistered, no event was obtained, there is no
     * exclusive listener, a listener threw, or the listener itself answered null.
     */
    public Object request(AnalyticsProvider provider, String action) {
        if (isRegistered(provider, action)) {
            return sendWithResult(provider, action, null, null, null, null);
        }
        return null;
    }

    public Object requestWith(AnalyticsProvider provider, String action, Object data) {
        if (isRegistered(provider, action)) {
            return sendWithResult(provider, action, data, null, null, null);
        }
        return null;
    }

    /**
     * Fire-and-forget sends. The number in each name counts the payload slots filled, and unused
     * slots stay null.
     */
    public void notify(AnalyticsProvider provider, String action) {
        if (isRegistered(provider, action)) {
            sendAndRecycle(provider, action, null, null, null, null);
        }
    }

    public void notifyWithData(AnalyticsProvider provider, String action, Object data) {
        if (isRegistered(provider, action)) {
            sendAndRecycle(provider, action, data, null, null, null);
        }
    }

    public void notifyWithData2(AnalyticsProvider provider, String action, Object data0, Object data1) {
        if (isRegistered(provider, action)) {
            sendAndRecycle(provider, action, data0, data1, null, null);
        }
    }

    public void notifyWithData3(AnalyticsProvider provider, String action, Object data0, Object data1, Object data2) {
        if (isRegistered(provider, action)) {
            sendAndRecycle(provider, action, data0, data1, data2, null);
        }
    }

    /**
     * The bundle travels as the second payload under a fixed event type, with eventName first. It is
     * recycled even when the provider is unregistered, so listeners must not keep it.
     */
    public void notifyWithBundle(AnalyticsProvider provider, String eventName, DSWBundle bundle) {
        notifyWithData2(provider, "0cfc506b2694a6dc315f8767c5ea6fb4", eventName, bundle);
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
        // Unlike logEvent, the bundle here is the first payload and not the second.
        notifyWithData(AnalyticsProvider.FirebaseEvent, "765a09a0c1c775fa7df2a6ac8ad3015e", bundle);
        bundle.recycle();
    }

    /**
     * Only an exclusive subscription can answer, so a multicast-only provider yields null. If the
     * exclusive listener is a plain EventListener, the cast throws ClassCastException, which is
     * caught, logged and turned into null.
     */
    protected Object dispatchResult(DSWEvent event) {
        if (event != null) {
            try {
                Subscription subscription = this.subscribers.get(event.mEventProvider);
                if (subscription != null) {
                    EventListener exclusive = subscription.exclusive;
                    if (exclusive != null) {
                        return ((ResultEventListener) exclusive).onEventResult(event);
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
        // Example: register(p, a, false) followed by register(p, b, false) keeps a and ignores b.
        // A later register(p, c, true) adds c to the list, but deliverEvent still sends only to a.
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
     * Shorthand for an exclusive registration, which is ignored if the provider already has a
     * subscription.
     */
    public void subscribe(AnalyticsProvider provider, EventListener listener) {
        register(provider, listener, false);
    }

    /**
     * Holds both forms of subscription; the list is created lazily on the first addListener.
     */
    protected static class Subscription {
        public EventListener exclusive;
        public List<EventListener> listeners;

        public void addListener(EventListener listener) {
            if (this.listeners == null) {
                this.listeners = new ArrayList<>();
            }
            this.listeners.add(listener);
        }
    }
}

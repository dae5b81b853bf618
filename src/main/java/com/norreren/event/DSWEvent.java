/*
 * Carries one notification's provider, action and four payload slots. resetData fills every slot
 * in one call, and clean nulls them all, so a reused event holds no references from its last use.
 */
package com.norreren.event;

import app.event.AnalyticsProvider;
import core.PoolObject;

/**
 * One notification: the provider it goes to, its action and up to four payloads. Pooled by
 * NotificationCenter.
 */
public class DSWEvent extends PoolObject {
    public AnalyticsProvider mEventProvider;
    public String mEventAction;
    /**
     * Fixed at four slots; an index outside 0 to 3 throws ArrayIndexOutOfBoundsException.
     */
    private final Object[] data = new Object[4];

    public DSWEvent() {
    }

    public DSWEvent(String providerKey, String action) {
        this.mEventAction = action;
    }

    public void resetData(AnalyticsProvider provider, String action, Object first, Object second, Object third, Object fourth) {
        mEventProvider = provider;
        mEventAction = action;
        data[0] = first;
        data[1] = second;
        data[2] = third;
        data[3] = fourth;
    }

    public void clean() {
        resetData(null, null, null, null, null, null);
    }

    public String getString() {
        return getString(0);
    }

    public String getString(int index) {
        // Throws ClassCastException when the slot holds a non-string; a null slot gives null.
        return (String) data[index];
    }

    public Object getObject(int index) {
        return data[index];
    }
}

package com.norreren.event;

import app.event.AnalyticsProvider;
import core.PoolObject;

/**
 * One notification: the provider it goes to, its action and up to four payloads. Pooled by
 * NotificationCenter.
 */
public class DSWEvent extends PoolObject {
    public AnalyticsProvider mEventTrack;
    public String mEventAction;
    private final Object[] data = new Object[4];

    public DSWEvent() {
    }

    public DSWEvent(String trackKey, String action) {
        this.mEventAction = action;
    }

    public void resetData(AnalyticsProvider track, String action, Object obj, Object obj2, Object obj3, Object obj4) {
        mEventTrack = track;
        mEventAction = action;
        data[0] = obj;
        data[1] = obj2;
        data[2] = obj3;
        data[3] = obj4;
    }

    public void clean() {
        resetData(null, null, null, null, null, null);
    }

    public String getString() {
        return getString(0);
    }

    public String getString(int index) {
        return (String) data[index];
    }

    public Object getObject(int index) {
        return data[index];
    }
}

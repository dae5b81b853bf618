/*
 * Carries two strings through the pool; clear nulls both, so an obtained instance holds no earlier
 * event's values.
 */
package events;

import core.PoolObject;

/**
 * A pooled analytics event: its type picks how a tracker handles it, and its ad format says which
 * kind of ad it came from.
 */
public class AnalyticsEvent extends PoolObject {
    public String eventType;
    public String adFormat;

    @Override
    public void clear() {
        eventType = null;
        adFormat = null;
    }
}

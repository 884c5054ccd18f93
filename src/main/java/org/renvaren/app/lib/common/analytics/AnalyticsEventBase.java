/*
 * Base of every analytics event: a name fixed by the subclass, plus string attributes and numeric
 * metrics that callers fill in before sending.
 */
package org.renvaren.app.lib.common.analytics;

import java.util.HashMap;
import java.util.Map;

public abstract class AnalyticsEventBase {
    private final String mEventName;
    private final Map<String, String> mAttributes = new HashMap<>();
    private final Map<String, Number> mMetrics = new HashMap<>();

    protected AnalyticsEventBase(String eventName) {
        this.mEventName = eventName;
    }

    public String getEventName() {
        return mEventName;
    }

    /**
     * Returns the event's own map, not a copy, so a caller's puts change this event.
     */
    public Map<String, String> getAttributes() {
        return mAttributes;
    }

    public Map<String, Number> getMetrics() {
        return mMetrics;
    }
}

/*
 * Holds one analytics service's settings in a map that getParameters hands out as is, for callers
 * to fill before initialisation.
 */
package org.renvaren.app.lib.common.config;

import java.util.HashMap;
import java.util.Map;

/** An analytics service's settings, such as its "api-key"; a value need not be a String. */
public class AnalyticsProvider {
    private final Map<String, Object> mParameters = new HashMap<>();

    public Map<String, Object> getParameters() {
        return mParameters;
    }
}

/*
 * An event with no fields of its own, always named "ShareApp".
 */
package org.renvaren.app.lib.common.analytics;

public class AnalyticsEventShareApp extends AnalyticsEventBase {
    public AnalyticsEventShareApp() {
        super("ShareApp");
    }
}

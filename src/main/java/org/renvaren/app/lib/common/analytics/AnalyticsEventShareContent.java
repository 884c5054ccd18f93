/*
 * An event with no fields of its own, always named "ShareContent".
 */
package org.renvaren.app.lib.common.analytics;

public class AnalyticsEventShareContent extends AnalyticsEventBase {
    public AnalyticsEventShareContent() {
        super("ShareContent");
    }
}

/*
 * A "ScreenView" event that also carries the screen's name, set once and kept apart from the
 * attribute map.
 */
package org.renvaren.app.lib.common.analytics;

public class AnalyticsEventScreenView extends AnalyticsEventBase {
    private final String mScreenName;

    public AnalyticsEventScreenView(String screenName) {
        super("ScreenView");
        this.mScreenName = screenName;
    }

    public String getScreenName() {
        return mScreenName;
    }
}

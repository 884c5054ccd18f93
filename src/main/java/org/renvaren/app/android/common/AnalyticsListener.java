/*
 * Declares the callbacks that hand the app's analytics to one analytics service: an initialise
 * call with the provider's settings, a setter for an attribute not tied to one event, one method
 * per event type, and a pause and a resume with no arguments.
 */
package org.renvaren.app.android.common;

import org.renvaren.app.lib.common.analytics.AnalyticsEventAddUser;
import org.renvaren.app.lib.common.analytics.AnalyticsEventAudioDuration;
import org.renvaren.app.lib.common.analytics.AnalyticsEventAudioPlay;
import org.renvaren.app.lib.common.analytics.AnalyticsEventRegisterUser;
import org.renvaren.app.lib.common.analytics.AnalyticsEventScreenView;
import org.renvaren.app.lib.common.analytics.AnalyticsEventShareApp;
import org.renvaren.app.lib.common.analytics.AnalyticsEventShareContent;
import org.renvaren.app.lib.common.config.AnalyticsProvider;

public interface AnalyticsListener {
    /**
     * Receives the provider's settings map; the shown callers call it before sending any event.
     */
    void onInitialise(AnalyticsProvider analyticsProvider);
    void setGlobalAttribute(String key, String value);
    void onScreenView(AnalyticsEventScreenView analyticsEvent);
    void onAudioPlay(AnalyticsEventAudioPlay analyticsEvent);
    void onAudioDuration(AnalyticsEventAudioDuration analyticsEvent);
    void onShareApp(AnalyticsEventShareApp analyticsEvent);
    void onShareContent(AnalyticsEventShareContent analyticsEvent);
    void onAddUser(AnalyticsEventAddUser analyticsEvent);
    void onRegisterUser(AnalyticsEventRegisterUser analyticsEvent);
    void onSessionPause();
    void onSessionResume();
}

/*
 * Forwards the app's analytics events to the Amplitude SDK. onInitialise must run before any event
 * handler: it reads the "api-key" provider parameter and initialises the shared Amplitude instance
 * with foreground tracking. Each event handler builds a fresh JSONObject. It copies in the four
 * book-position attributes and its own event-specific values through the putAttributeIfNotEmpty
 * chain, logs the object to Amplitude under the event's name, and writes the same payload to the
 * Android log under the "AB-Analytics" tag.
 */
package org.renvaren.app.android.common.analytics.amp;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.amplitude.api.Amplitude;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.renvaren.app.android.common.AnalyticsListener;
import org.renvaren.app.lib.common.analytics.AnalyticsEventAddUser;
import org.renvaren.app.lib.common.analytics.AnalyticsEventAudioDuration;
import org.renvaren.app.lib.common.analytics.AnalyticsEventAudioPlay;
import org.renvaren.app.lib.common.analytics.AnalyticsEventBase;
import org.renvaren.app.lib.common.analytics.AnalyticsEventRegisterUser;
import org.renvaren.app.lib.common.analytics.AnalyticsEventScreenView;
import org.renvaren.app.lib.common.analytics.AnalyticsEventShareApp;
import org.renvaren.app.lib.common.analytics.AnalyticsEventShareContent;
import org.renvaren.app.lib.common.config.AnalyticsProvider;
import org.renvaren.app.lib.common.utils.StringUtils;

public class AmplitudeAnalyticsListener implements AnalyticsListener {
    private final Context mContext;
    /**
     * Holds the key read in onInitialise; it stays null until that method runs.
     */
    private String mApiKey;

    public AmplitudeAnalyticsListener(Context context) {
        this.mContext = context;
    }

    public void onInitialise(AnalyticsProvider analyticsProvider) {
        // The cast assumes the provider stores the key as a String; any other type throws
        // ClassCastException here, before Amplitude is touched.
        mApiKey = (String)analyticsProvider.getParameters().get("api-key");
        Log.i("AB-Analytics", "amp-analytics: onInitialise");
        // The application context is cast to Application because enableForegroundTracking needs it
        // to follow activity lifecycles for the whole app, not just one screen.
        Amplitude.getInstance().initialize(mContext, mApiKey).enableForegroundTracking((Application) mContext.getApplicationContext());
    }

    /**
     * Global attributes are accepted but not forwarded to Amplitude.
     */
    public void setGlobalAttribute(String key, String value) {
    }

    /**
     * Values rejected by StringUtils.isNotBlank are left out of the payload. A JSONException is
     * printed and swallowed, so a failed put only drops that one key and the event is still sent.
     */
    private void putAttributeIfNotEmpty(JSONObject json, String key, String value) {
        if (StringUtils.isNotBlank(value)) {
            try {
                json.put(key, value);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * A key missing from the map yields null, which then goes through the same blank check as any
     * other value.
     */
    private void putAttributeIfNotEmpty(JSONObject json, String key, Map<String, String> attributes) {
        putAttributeIfNotEmpty(json, key, attributes.get(key));
    }
    /**
     * Takes the event before the key, unlike the other overloads, and reads the value from the
     * event's attribute map under that same key.
     */
    private void putAttributeIfNotEmpty(JSONObject json, AnalyticsEventBase analyticsEvent, String key) {
        putAttributeIfNotEmpty(json, key, analyticsEvent.getAttributes());
    }
    /**
     * Adds the same four position keys to the payload of every event that this class sends.
     */
    private void putBaseAttributes(JSONObject json, AnalyticsEventBase analyticsEvent) {
        putAttributeIfNotEmpty(json, analyticsEvent, "bookCol");
        putAttributeIfNotEmpty(json, analyticsEvent, "bookId");
        putAttributeIfNotEmpty(json, analyticsEvent, "chapter");
        putAttributeIfNotEmpty(json, analyticsEvent, "verse");
    }
    public void onScreenView(AnalyticsEventScreenView analyticsEvent) {
        JSONObject json = new JSONObject();
        putBaseAttributes(json, analyticsEvent);
        // The screen name comes from the event's getter rather than from its attribute map.
        putAttributeIfNotEmpty(json, "screenName", analyticsEvent.getScreenName());
        Amplitude.getInstance().logEvent(analyticsEvent.getEventName(), json);
        Log.i("AB-Analytics", String.format("amp-analytics: %s: %s", analyticsEvent.getEventName(), json.toString()));
    }

    public void onAudioPlay(AnalyticsEventAudioPlay analyticsEvent)
    {
        JSONObject json = new JSONObject();
        putBaseAttributes(json, analyticsEvent);
        putAttributeIfNotEmpty(json, "damId", analyticsEvent.getAttributes());
        putAttributeIfNotEmpty(json, "access", analyticsEvent.getAttributes());
        Amplitude.getInstance().logEvent(analyticsEvent.getEventName(), json);
        Log.i("AB-Analytics", String.format("amp-analytics: %s: %s", analyticsEvent.getEventName(), json.toString()));
    }

    public void onAudioDuration(AnalyticsEventAudioDuration analyticsEvent)
    {
        JSONObject json = new JSONObject();
        putBaseAttributes(json, analyticsEvent);
        putAttributeIfNotEmpty(json, "damId", analyticsEvent.getAttributes());
        // The metric is cast to Integer, so a value of another numeric type throws
        // ClassCastException. If the metric is absent, playDuration is null, and org.json's put
        // with a null value removes the key instead of storing it.
        Integer playDuration = (Integer) analyticsEvent.getMetrics().get("playDuration");
        try {
            json.put("playDuration", playDuration);
        } catch (JSONException e) { e.printStackTrace(); }
        Amplitude.getInstance().logEvent(analyticsEvent.getEventName(), json);
        Log.i("AB-Analytics", String.format("amp-analytics: %s: %s", analyticsEvent.getEventName(), json.toString()));
    }

    public void onShareApp(AnalyticsEventShareApp analyticsEvent) {
        JSONObject json = new JSONObject();
        putBaseAttributes(json, analyticsEvent);
        putAttributeIfNotEmpty(json, "shareType", analyticsEvent.getAttributes());
        putAttributeIfNotEmpty(json, "shareAppName", analyticsEvent.getAttributes());
        putAttributeIfNotEmpty(json, "shareAppVersion", analyticsEvent.getAttributes());
        Amplitude.getInstance().logEvent(analyticsEvent.getEventName(), json);
        Log.i("AB-Analytics", String.format("amp-analytics: %s: %s", analyticsEvent.getEventName(), json.toString()));
    }

    public void onShareContent(AnalyticsEventShareContent analyticsEvent) {
        JSONObject json = new JSONObject();
        putBaseAttributes(json, analyticsEvent);
        putAttributeIfNotEmpty(json, "contentType", analyticsEvent.getAttributes());
        Amplitude.getInstance().logEvent(analyticsEvent.getEventName(), json);
        Log.i("AB-Analytics", String.format("amp-analytics: %s: %s", analyticsEvent.getEventName(), json.toString()));
    }
    public void onAddUser(AnalyticsEventAddUser analyticsEvent) {
        JSONObject json = new JSONObject();
        putBaseAttributes(json, analyticsEvent);
        putAttributeIfNotEmpty(json, "addUserAppName", analyticsEvent.getAttributes());
        putAttributeIfNotEmpty(json, "addUserAppVersion", analyticsEvent.getAttributes());
        putAttributeIfNotEmpty(json, "addUserAdminId", analyticsEvent.getAttributes());
        Amplitude.getInstance().logEvent(analyticsEvent.getEventName(), json);
        Log.i("AB-Analytics", String.format("amp-analytics: %s: %s", analyticsEvent.getEventName(), json.toString()));

    }
    /**
     * Registration events are received but nothing is sent to Amplitude.
     */
    public void onRegisterUser(AnalyticsEventRegisterUser analyticsEvent) {
    }
    /**
     * Pause and resume are only logged here; session timing is left to the foreground tracking
     * enabled in onInitialise.
     */
    public void onSessionPause() {
        Log.i("AB-Analytics", "amp-analytics: onSessionPause");
    }
    public void onSessionResume() {
        Log.i("AB-Analytics", "amp-analytics: resumeSession");
    }
}

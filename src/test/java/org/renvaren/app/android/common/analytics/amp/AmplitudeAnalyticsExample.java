/*
 * Drives an AmplitudeAnalyticsListener under Robolectric through one initialisation and one call
 * of each event kind but register, so its log lines appear on standard output. It puts the api-key
 * into the provider first, fills a screen view and an audio duration with attributes and a metric,
 * sends four events empty, then pauses and resumes. It asserts nothing.
 */
package org.renvaren.app.android.common.analytics.amp;

import com.amplitude.api.Amplitude;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.renvaren.app.lib.common.analytics.*;
import org.renvaren.app.lib.common.config.AnalyticsProvider;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/** Plays the app's part and prints the "AB-Analytics" log; not a test (see the README). */
@RunWith(RobolectricTestRunner.class)
public class AmplitudeAnalyticsExample {
    @Test
    public void run() {
        // Sends Robolectric's captured android.util.Log output to System.out, where the run shows
        // it.
        ShadowLog.stream = System.out;
        Amplitude.getInstance().setOffline(true); // Events stay on this machine.
        AmplitudeAnalyticsListener listener = new AmplitudeAnalyticsListener(RuntimeEnvironment.getApplication());
        AnalyticsProvider provider = new AnalyticsProvider();
        provider.getParameters().put("api-key", "example-api-key");
        // Initialises before any event is sent, with the api-key already in the map.
        listener.onInitialise(provider);
        AnalyticsEventScreenView screenView = new AnalyticsEventScreenView("Reader");
        screenView.getAttributes().put("bookId", "JHN");
        listener.onScreenView(screenView);
        AnalyticsEventAudioDuration audioDuration = new AnalyticsEventAudioDuration();
        audioDuration.getAttributes().put("damId", "ENGESVN2DA");
        // A metric is a Number and is kept apart from the string attributes.
        audioDuration.getMetrics().put("playDuration", 42);
        listener.onAudioDuration(audioDuration);
        listener.onAudioPlay(new AnalyticsEventAudioPlay());
        listener.onShareApp(new AnalyticsEventShareApp());
        listener.onShareContent(new AnalyticsEventShareContent());
        listener.onAddUser(new AnalyticsEventAddUser());
        listener.onSessionPause();
        listener.onSessionResume();
    }
}

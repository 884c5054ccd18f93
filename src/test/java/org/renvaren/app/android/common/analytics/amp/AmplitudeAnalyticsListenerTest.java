/*
 * Checks, under Robolectric, what an AmplitudeAnalyticsListener writes to Amplitude's local SQLite
 * store and to the "AB-Analytics" log for each event kind. setUp initialises a new listener before
 * every test; send fills an event from name/value pairs, dispatches it through a listener method
 * reference, then compares the newest events row's type and properties, and the log line, with
 * what was sent. The asserted property counts show that every non-blank attribute and metric is
 * stored and nothing more, except the screen view's added screenName.
 */
package org.renvaren.app.android.common.analytics.amp;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;

import com.amplitude.api.Amplitude;

import java.util.function.Consumer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.renvaren.app.lib.common.analytics.*;
import org.renvaren.app.lib.common.config.AnalyticsProvider;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class AmplitudeAnalyticsListenerTest {
    // Amplitude keeps the Context of its first initialisation, and so its database, for the run.
    private static String sDatabase;
    /**
     * Replaced in every setUp, so no test sees another's listener.
     */
    private AmplitudeAnalyticsListener mListener;

    @Before
    public void setUp() {
        Amplitude.getInstance().setOffline(true); // Events stay in the SDK's local store.
        mListener = new AmplitudeAnalyticsListener(RuntimeEnvironment.getApplication());
        AnalyticsProvider provider = new AnalyticsProvider();
        provider.getParameters().put("api-key", "test-api-key");
        mListener.onInitialise(provider);
        if (sDatabase == null) {
            sDatabase = RuntimeEnvironment.getApplication().getDatabasePath("com.amplitude.api").getPath();
        }
    }

    /**
     * Runs every task queued on any Robolectric looper first, so pending writes reach the database
     * before this read-only query; stringForQuery returns the first column of the first row and
     * throws if there is none.
     */
    private static String query(String sql, String... args) {
        for (Looper looper : ShadowLooper.getAllLoopers()) {
            shadowOf(looper).idle();
        }
        try (SQLiteDatabase db = SQLiteDatabase.openDatabase(sDatabase, null, SQLiteDatabase.OPEN_READONLY)) {
            return DatabaseUtils.stringForQuery(db, sql, args);
        }
    }

    // Line 0 is onInitialise's.
    private static String logged(int index) {
        // Assumes the log holds only the current test's lines, so index 1 is the first line after
        // initialisation.
        return ShadowLog.getLogsForTag("AB-Analytics").get(index).msg;
    }

    /** Sends the event with these attributes; checks what Amplitude stored and logged. */
    private static <T extends AnalyticsEventBase> JSONObject send(Consumer<T> job, T analyticsEvent, String... attributes) throws Exception {
        // Attributes come as name, value pairs: ("damId", "D1") puts damId=D1; an odd count throws
        // ArrayIndexOutOfBoundsException at the last name.
        for (int i = 0; i < attributes.length; i += 2) {
            analyticsEvent.getAttributes().put(attributes[i], attributes[i + 1]);
        }
        job.accept(analyticsEvent);
        // The highest id is taken as the event just sent.
        JSONObject event = new JSONObject(query("SELECT event FROM events ORDER BY id DESC LIMIT 1"));
        JSONObject stored = event.getJSONObject("event_properties");
        assertEquals(analyticsEvent.getEventName(), event.getString("event_type"));
        for (int i = 0; i < attributes.length; i += 2) {
            assertEquals(attributes[i + 1], stored.getString(attributes[i]));
        }
        // The log line must equal the stored properties' JSON text exactly, key order included.
        assertEquals("amp-analytics: " + analyticsEvent.getEventName() + ": " + stored, logged(1));
        return stored;
    }

    @Test
    public void initialiseStartsAmplitudeOnTheApplication() {
        // query throws rather than returning null if the device_id row is absent.
        assertEquals(Amplitude.getInstance().getDeviceId(), query("SELECT value FROM store WHERE key = ?", "device_id"));
    }

    @Test
    public void screenViewSendsLocationAndScreenName() throws Exception {
        // Four pairs plus the screen name give five properties.
        JSONObject stored = send(mListener::onScreenView, new AnalyticsEventScreenView("Reader"), "bookCol", "OT", "bookId", "GEN", "chapter", "1", "verse", "2");
        assertEquals("Reader", stored.getString("screenName"));
        assertEquals(5, stored.length());
    }

    @Test
    public void audioPlaySendsDamIdAndAccess() throws Exception {
        assertEquals(3, send(mListener::onAudioPlay, new AnalyticsEventAudioPlay(), "verse", "2", "damId", "D1", "access", "free").length());
    }

    @Test
    public void audioDurationSendsPlayDuration() throws Exception {
        AnalyticsEventAudioDuration analyticsEvent = new AnalyticsEventAudioDuration();
        // Metrics are stored beside attributes, so two pairs plus playDuration make three
        // properties, read back as the int 95.
        analyticsEvent.getMetrics().put("playDuration", 95);
        JSONObject stored = send(mListener::onAudioDuration, analyticsEvent, "bookId", "GEN", "damId", "D1");
        assertEquals(95, stored.getInt("playDuration"));
        assertEquals(3, stored.length());
    }

    @Test
    public void shareAppSendsTypeNameAndVersion() throws Exception {
        // Four pairs in, four properties out: this event adds and drops nothing.
        assertEquals(4, send(mListener::onShareApp, new AnalyticsEventShareApp(), "verse", "2", "shareType", "link", "shareAppName", "Bible", "shareAppVersion", "2.1").length());
    }

    @Test
    public void shareContentSendsContentType() throws Exception {
        assertEquals(2, send(mListener::onShareContent, new AnalyticsEventShareContent(), "verse", "2", "contentType", "verse").length());
    }

    @Test
    public void addUserSendsAppAndAdmin() throws Exception {
        assertEquals(4, send(mListener::onAddUser, new AnalyticsEventAddUser(), "verse", "2", "addUserAppName", "Bible", "addUserAppVersion", "2.1", "addUserAdminId", "a7").length());
    }

    @Test
    public void sessionPauseAndResumeLogAndSendNothing() {
        // COUNT(*) comes back as text, which is enough to compare before and after.
        String count = query("SELECT COUNT(*) FROM events");
        mListener.onSessionPause();
        mListener.onSessionResume();
        assertEquals(count, query("SELECT COUNT(*) FROM events"));
        // Indexes 1 and 2 are the two lines after initialisation's, in call order.
        assertEquals("amp-analytics: onSessionPause", logged(1));
        assertEquals("amp-analytics: resumeSession", logged(2));
    }

    @Test
    public void blankAndMissingValuesAreLeftOut() throws Exception {
        AnalyticsEventAudioDuration analyticsEvent = new AnalyticsEventAudioDuration();
        // The empty value and the tab-and-space value are both blank, so only damId is stored and
        // the count is 1.
        analyticsEvent.getAttributes().put("bookCol", "");
        analyticsEvent.getAttributes().put("chapter", "\t ");
        assertEquals(1, send(mListener::onAudioDuration, analyticsEvent, "damId", "D1").length());
    }
}

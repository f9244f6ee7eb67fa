/*
 * Checks, through the log lines that the analytics and crash classes write under their own tags,
 * that one event built with EventBuilder reaches both the Facebook and the Firebase logger with
 * its type, params and source, and that a reported throwable reaches the crash log unchanged.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.facebook.appevents.AppEventsLogger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest {

    /**
     * Returns the newest message under tag; with no entries, get(-1) throws, so a tracker that
     * logged nothing fails here before any assertion.
     */
    private static String lastLog(String tag) {

        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag(tag);
        return logs.get(logs.size() - 1).msg;
    }

    @Test
    public void eventsReachEveryTrackerAfterStart() {

        // AppEventsLogger holds null until setUserID runs, so this checks that start-up set an id
        // before any event was sent.
        assertNotNull(AppEventsLogger.getUserID());
        AnalyticsManager.getInstance().trackEvent(new EventBuilder("search", EventType.SEARCH)
                .putParam("query", "lo fi").setSourceEvent("home"));
        // The expected name joins the event's name and type, "search_search" for name search and
        // type SEARCH, and the printed Bundle holds each param plus the source as source_event.
        for (String tracker : new String[]{"AppEventsLogger", "FirebaseAnalytics"}) {
            String sent = lastLog(tracker);
            assertTrue(sent, sent.startsWith("logEvent search_search Bundle[{")
                    && sent.contains("query=lo fi") && sent.contains("source_event=home"));
        }

        // An event with no type, params or source: Facebook gets the one-argument logEvent, so no
        // Bundle is printed, while Firebase always gets a Bundle, here an empty one.
        AnalyticsManager.getInstance().trackEvent(new EventBuilder("open"));
        assertEquals("logEvent open", lastLog("AppEventsLogger"));
        assertEquals("logEvent open Bundle[{}]", lastLog("FirebaseAnalytics"));
    }

    @Test
    public void crashesReachTheReporter() {

        Throwable crash = new IllegalStateException("boom");
        CrashReporterManager.getInstance().report(crash);
        // get(0) takes the first crash log line; Robolectric clears ShadowLog between tests, so
        // reports from other tests don't come first.
        assertSame(crash, ShadowLog.getLogsForTag("FirebaseCrash").get(0).throwable);
    }

}

/*
 * Fans each analytics event out to every tracker from TrackerFactory. getInstance lazily creates
 * one shared manager. initialize must get the Application before any event is tracked, because the
 * trackers set up their loggers there. trackEvent flattens an EventBuilder into an event name and
 * a Bundle and gives both to each tracker in list order.
 */
package unnamed;

import android.app.Application;
import android.os.Bundle;

import java.util.List;

public class AnalyticsManager {

    private static AnalyticsManager instance = null;

    private final List<Tracker> trackers;

    private AnalyticsManager() {

        TrackerFactory factory = new TrackerFactory();
        trackers = factory.getTrackers();
    }

    public static AnalyticsManager getInstance() {

        if (instance == null) {

            synchronized (AnalyticsManager.class) {

                if (instance == null)
                    instance = new AnalyticsManager();

            }

        }

        return instance;
    }

    public void initialize(Application application) {

        for (Tracker tracker : trackers)
            tracker.initialize(application);

    }

    public void trackEvent(EventBuilder builder) {

        // Name "play" with EventType.CLICK gives "play_click"; without a type the name is sent as
        // is.
        String name = builder.type == null ? builder.name : builder.name + "_" + builder.type.name().toLowerCase();
        if (builder.subEvent != null)
            builder.params.putString("sub_event", builder.subEvent);
        if (builder.sourceEvent != null)
            builder.params.putString("source_event", builder.sourceEvent);
        dispatchEvent(name, builder.params);
    }

    private void dispatchEvent(String name, Bundle params) {

        for (Tracker tracker : trackers)
            tracker.logEvent(name, params);
    }

}

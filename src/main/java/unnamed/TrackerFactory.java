/*
 * Builds the tracker list that AnalyticsManager fans events to: Facebook first, then Firebase,
 * which sets the order in which each event reaches them.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

class TrackerFactory {

    private List<Tracker> trackers;

    TrackerFactory() {

        trackers = new ArrayList<>();
        trackers.add(new FacebookTracker());
        trackers.add(new FirebaseTracker());
    }

    List<Tracker> getTrackers() {

        return trackers;
    }

}

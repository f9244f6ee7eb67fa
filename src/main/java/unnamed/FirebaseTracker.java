/*
 * Passes events to Firebase Analytics unchanged. logEvent needs initialize to have run first,
 * because it uses the instance stored there.
 */
package unnamed;

import android.app.Application;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

class FirebaseTracker implements Tracker {

    private FirebaseAnalytics analytics;

    @Override
    public void initialize(Application application) {

        analytics = FirebaseAnalytics.getInstance(application);
    }

    @Override
    public void logEvent(String name, Bundle params) {

        analytics.logEvent(name, params);
    }

}

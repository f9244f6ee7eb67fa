/*
 * Sends events through the Facebook SDK. initialize sets up the SDK and the logger, and must run
 * before logEvent.
 */
package unnamed;

import android.app.Application;
import android.os.Bundle;

import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;

class FacebookTracker implements Tracker {

    private AppEventsLogger logger;

    @Override
    public void initialize(Application application) {

        FacebookSdk.sdkInitialize(application);
        AppEventsLogger.activateApp(application);
        logger = AppEventsLogger.newLogger(application);
        // With no user id yet, the current time in milliseconds becomes the id.
        if (AppEventsLogger.getUserID() == null)

            AppEventsLogger.setUserID(String.valueOf(System.currentTimeMillis()));
    }

    @Override
    public void logEvent(String name, Bundle params) {

        // An empty Bundle is logged by name only.
        if (params.isEmpty()) {

            logger.logEvent(name);
        } else logger.logEvent(name, params);
    }

}

/*
 * Analytics backend: set up once with the Application, then given each event name and Bundle.
 */
package unnamed;

import android.app.Application;
import android.os.Bundle;

interface Tracker {

    void initialize(Application application);

    void logEvent(String name, Bundle params);
}

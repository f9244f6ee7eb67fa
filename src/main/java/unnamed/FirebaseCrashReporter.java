/*
 * Forwards each reported Throwable to Firebase crash reporting.
 */
package unnamed;

import com.google.firebase.crash.FirebaseCrash;

class FirebaseCrashReporter implements CrashReporter {

    @Override
    public void report(Throwable throwable) {

        FirebaseCrash.report(throwable);
    }

}

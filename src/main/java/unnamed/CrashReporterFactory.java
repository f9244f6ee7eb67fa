/*
 * Builds the crash backend list handed whole to CrashReporterManager, which here holds one
 * FirebaseCrashReporter.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

class CrashReporterFactory {

    private List<CrashReporter> reporters;

    CrashReporterFactory() {

        reporters = new ArrayList<>();
        reporters.add(new FirebaseCrashReporter());
    }

    List<CrashReporter> getReporters() {

        return reporters;
    }

}

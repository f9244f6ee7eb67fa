/*
 * Single shared entry point for crash reporting. The manager takes its backend list from
 * CrashReporterFactory once, and report passes each Throwable to every backend in order.
 */
package unnamed;

import java.util.List;

public class CrashReporterManager {

    private static CrashReporterManager instance;

    private final List<CrashReporter> reporters;

    private CrashReporterManager() {

        CrashReporterFactory factory = new CrashReporterFactory();
        reporters = factory.getReporters();
    }

    public static CrashReporterManager getInstance() {

        if (instance == null) {

            synchronized (CrashReporterManager.class) {

                // Checked again under the lock so that two racing first callers build only one
                // manager.
                if (instance == null)
                    instance = new CrashReporterManager();

            }

        }

        return instance;
    }

    public void report(Throwable throwable) {

        for (CrashReporter reporter : reporters)
            reporter.report(throwable);
    }

}

/*
 * One crash backend that CrashReporterManager forwards each reported Throwable to.
 */
package unnamed;

interface CrashReporter {

    void report(Throwable throwable);
}

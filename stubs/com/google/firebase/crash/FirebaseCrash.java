/*
 * Nothing is uploaded, unlike Firebase Crash Reporting, which sends each report as a non-fatal
 * error.
 */
package com.google.firebase.crash;

import android.util.Log;

/**
 * Stand-in for Firebase Crash Reporting, which is not served here: it writes each report that it
 * would send to the log, under its class name.
 */
public class FirebaseCrash {

    public static void report(Throwable throwable) {

        Log.e("FirebaseCrash", "report", throwable);
    }

}

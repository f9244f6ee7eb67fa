/*
 * newLogger ignores its context and nothing is uploaded, unlike the Facebook SDK, which sends
 * events to its servers.
 */
package com.facebook.appevents;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

/**
 * Stand-in for Facebook App Events, an analytics client that is not rebuilt here: it keeps the user
 * id and writes each event that it would send to the log, under its class name.
 */
public class AppEventsLogger {

    private static final String TAG = "AppEventsLogger";

    private static String userId;

    public static void activateApp(Application application) {

        Log.i(TAG, "activateApp " + application.getPackageName());
    }

    public static AppEventsLogger newLogger(Context context) {

        return new AppEventsLogger();
    }

    public static String getUserID() {

        return userId;
    }

    public static void setUserID(String userId) {

        AppEventsLogger.userId = userId;
    }

    public void logEvent(String name) {

        Log.i(TAG, "logEvent " + name);
    }

    public void logEvent(String name, Bundle params) {

        Log.i(TAG, "logEvent " + name + " " + params);
    }

}
